/*
 * Sets up the start screen: a three-page intro pager whose pages are IntroFragment instances given
 * their index, and a vertical quick menu with one row per scan code in the list. The tests show
 * that the rows -1, -2, 2 and 3 start the text scanner with that Type, and that -11 starts the
 * barcode scanner. Pressing back opens a ShowMoreDialog and does not leave at once.
 */
package orc.scan.scaninfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;
import java.util.Random;

import orc.scan.scaninfo.adapter.QuickMenuAdapter;

/**
 * Start screen: the intro pages above the quick menu of scan types. Back offers another app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager introPager = findViewById(R.id.vpIntro);
        introPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter keeps the fragments it has made and calls getItem only for
                // a missing page, so setPage must run before the fragment is returned.
                IntroFragment page = new IntroFragment();
                page.setPage(position);
                return page;
            }

            @Override
            public int getCount() {
                // The pager asks only for positions 0 to 2.
                return 3;
            }
        });

        RecyclerView quickMenu = findViewById(R.id.rcvQuickMenu);
        quickMenu.setLayoutManager(new LinearLayoutManager(this));
        // Row order follows this list. The codes are the Type extra that OcrCaptureActivity reads
        // (-1 URL, -2 e-mail, 2 and 3 phone) and the view type -11 that the barcode screen uses.
        quickMenu.setAdapter(new QuickMenuAdapter(Arrays.asList(-1, -2, 2, 3, -11), this));
    }

    /**
     * Back never finishes directly. nextInt(7) gives an index from 0 to 6, which is handed to the
     * dialog unchanged.
     */
    @Override
    public void onBackPressed() {
        // ShowMoreDialog finishes this activity on Close or Download.
        new ShowMoreDialog(this, new Random().nextInt(7)).show();
    }
}
