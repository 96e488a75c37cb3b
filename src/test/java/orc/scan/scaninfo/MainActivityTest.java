/*
 * Robolectric tests of the start screen: the intro and quick menu appear, each menu row starts its
 * scan screen with the expected extras, and back shows ShowMoreDialog, whose buttons finish the
 * activity, with Download opening a store link. tapMenuRow is public and static so the
 * capture-screen tests can build their activities from the same intent a real tap starts.
 */
package orc.scan.scaninfo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import orc.scan.scaninfo.orc.OcrCaptureActivity;
import orc.scan.scaninfo.orc.barcode.BarcodeCaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the main screen and taps quick-menu row {@code row}; returns the intent it started. */
    public static Intent tapMenuRow(int row) {
        // Each call starts a fresh activity, so taps made in a loop never see intents from earlier
        // taps.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView menu = main.findViewById(R.id.rcvQuickMenu);
        // Idling runs pending main-thread work so the menu rows are laid out before getChildAt.
        shadowOf(main.getMainLooper()).idle();
        // row is an index among laid-out children, so it reaches only rows on screen; the test
        // below shows that all five are.
        menu.getChildAt(row).performClick();
        // This is null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsIntroPagesAndMenu() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main.getMainLooper()).idle();
        ImageView intro = main.findViewById(R.id.ivIntro);
        // Passes only if the pager built a page and that page set its image.
        assertNotNull(intro.getDrawable());
        // Five rows, one for each code in MainActivity's list.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rcvQuickMenu)).getChildCount());
    }

    @Test
    public void menuRowsStartTheirScreens() {
        // Rows 0 to 3 follow the list order -1, -2, 2, 3, and row 4 is the barcode code -11.
        int[] types = {-1, -2, 2, 3};
        for (int row = 0; row < types.length; row++) {
            Intent intent = tapMenuRow(row);
            assertEquals(OcrCaptureActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[row], intent.getIntExtra("Type", 0));
            // The defaults are the opposite of the expected values, so a missing extra fails these
            // checks.
            assertTrue(intent.getBooleanExtra("AutoFocus", false));
            assertFalse(intent.getBooleanExtra("UseFlash", true));
        }
        Intent barcode = tapMenuRow(4);
        assertEquals(BarcodeCaptureActivity.class.getName(), barcode.getComponent().getClassName());
    }

    private static ShowMoreDialog pressBack(Activity main) {
        main.onBackPressed();
        // The cast holds whatever random index the dialog was given.
        return (ShowMoreDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsDialogAndCloseFinishes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShowMoreDialog dialog = pressBack(main);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadOpensMarketLink() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        pressBack(main).findViewById(R.id.tvDownload).performClick();
        String link = shadowOf(main).getNextStartedActivity().getDataString();
        // Any word-character package under com.example. is accepted, so the test passes whichever
        // app the dialog offers.
        assertTrue(link, link.matches("market://details\\?id=com\\.example\\.\\w+"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadFallsBackToWebLinkWithoutMarket() {
        // Only a browser is installed: the market: link throws and the web link is opened.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // With this set, startActivity throws when no installed activity matches, so the market:
        // link fails and only the https browser filter can take the fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        pressBack(main).findViewById(R.id.tvDownload).performClick();
        String link = shadowOf(main).getNextStartedActivity().getDataString();
        // The fallback is the web store page for a com.example. package.
        assertTrue(link, link.startsWith("https://play.google.com/store/apps/details?id=com.example."));
        assertTrue(main.isFinishing());
    }
}
