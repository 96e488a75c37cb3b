/*
 * Intro page fragment that shows one of three images, chosen by the page number given to setPage
 * before its view is created.
 */
package orc.scan.scaninfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class IntroFragment extends Fragment {
    private ImageView introImage;
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        introImage = view.findViewById(R.id.ivIntro);
        // Pages 0, 1 and 2 map to the first, second and third image. page defaults to 0, and any
        // other value reuses the second image.
        switch (page){
            case 0:
                introImage.setImageResource(R.drawable.scan_intro_1);
                break;
            case 1:
                introImage.setImageResource(R.drawable.scan_intro_2);
                break;
            case 2:
                introImage.setImageResource(R.drawable.scan_intro_3);
                break;
            default:
                introImage.setImageResource(R.drawable.scan_intro_2);
                break;
        }
    }

    /**
     * Must be called before onViewCreated; a later call does not change the image already shown.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
