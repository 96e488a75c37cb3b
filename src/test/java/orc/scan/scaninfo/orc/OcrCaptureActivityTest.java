/*
 * Robolectric tests of the text scanner, from menu tap to sheet actions. Each test sets what the
 * camera sees with CameraSource.setLensText, builds OcrCaptureActivity from the intent the real
 * menu row starts, and idles the main looper so the posted frame is detected and the sheet shown.
 * The static helpers are public so the barcode tests can reuse them to find the sheet by its
 * "detected" tag and to read row text.
 */
package orc.scan.scaninfo.orc;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import orc.scan.scaninfo.DetectedItemsSheet;
import orc.scan.scaninfo.MainActivityTest;
import orc.scan.scaninfo.R;
import orc.scan.scaninfo.adapter.MainDetectedAdapter;
import orc.scan.scaninfo.entities.DetectedItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OcrCaptureActivityTest {
    /**
     * These are quick-menu row indexes, not Type codes: rows 0, 1 and 2 carry types -1, -2 and 2.
     */
    static final int WEB = 0, EMAIL = 1, PHONE = 2;

    /** Taps the quick-menu row, opens the screen it starts and points the camera at lens. */
    static OcrCaptureActivity scan(int menuRow, String lens) {
        // The lens text is static and set before start, so the first frame after start already
        // carries it, and each test sets its own.
        CameraSource.setLensText(lens);
        OcrCaptureActivity screen = Robolectric
                .buildActivity(OcrCaptureActivity.class, MainActivityTest.tapMenuRow(menuRow)).setup().get();
        // The frame is posted, not delivered inside setup, so nothing is detected until this idle.
        idle();
        return screen;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DetectedItemsSheet sheet(FragmentActivity screen) {
        // Null while no detection has opened a sheet.
        return (DetectedItemsSheet) screen.getSupportFragmentManager().findFragmentByTag("detected");
    }

    public static RecyclerView sheetList(FragmentActivity screen) {
        // The list lives in the sheet's dialog, so this needs a sheet that is still showing.
        return sheet(screen).getDialog().findViewById(R.id.rcvListDetected);
    }

    public static String rowText(RecyclerView list, int row) {
        // The row must already be laid out, so callers idle after any change.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvContent)).getText().toString();
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void phoneScanListsNumbersOnScreenAndInSheet() {
        // Both numbers come out with their spaces and hyphens removed, in the same order, in the
        // sheet and on the screen list.
        OcrCaptureActivity screen = scan(PHONE, "Call 090-123 4567\nor 0912 345 678");
        RecyclerView sheetList = sheetList(screen);
        assertEquals(2, sheetList.getChildCount());
        assertEquals("0901234567", rowText(sheetList, 0));
        assertEquals("0912345678", rowText(sheetList, 1));
        RecyclerView screenList = screen.findViewById(R.id.rcvDetected);
        assertEquals(2, screenList.getChildCount());
        assertEquals("0912345678", rowText(screenList, 1));
    }

    @Test
    public void searchFiltersSheetRows() {
        OcrCaptureActivity screen = scan(PHONE, "Call 090-123 4567\nor 0912 345 678");
        EditText search = sheet(screen).getDialog().findViewById(R.id.etSearch);
        // Only the second number contains 0912, so one row remains; clearing the text brings both
        // rows back.
        search.setText("0912");
        idle();
        assertEquals(1, sheetList(screen).getChildCount());
        assertEquals("0912345678", rowText(sheetList(screen), 0));
        search.setText("");
        idle();
        assertEquals(2, sheetList(screen).getChildCount());
    }

    @Test
    public void restartDismissesSheetAndScansAgain() {
        OcrCaptureActivity screen = scan(PHONE, "Call 090-123 4567");
        DetectedItemsSheet first = sheet(screen);
        // The camera is stopped, so this text is not delivered yet.
        CameraSource.setLensText("Fax 024 3333 4444");
        // Restart dismisses the old sheet and starts the camera again, and that start posts a
        // frame with the new text.
        first.getDialog().findViewById(R.id.llRestart).performClick();
        idle();
        // getDialog is null once the sheet is dismissed.
        assertNull(first.getDialog());
        assertEquals("02433334444", rowText(sheetList(screen), 0));
    }

    @Test
    public void textWithoutItemsOfTheTypeOpensNoSheet() {
        // Neither the phone number nor example.com is an e-mail address, so no sheet opens and the
        // camera keeps running.
        OcrCaptureActivity screen = scan(EMAIL, "Call 090-123 4567 or see example.com");
        assertNull(sheet(screen));
        // The camera is still running, so this text is posted at once and found on the next idle.
        CameraSource.setLensText("write to bob@example.com");
        idle();
        assertEquals("bob@example.com", rowText(sheetList(screen), 0));
    }

    @Test
    public void sheetRowActions() {
        OcrCaptureActivity screen = scan(PHONE, "Call 090-123 4567");
        View row = sheetList(screen).getChildAt(0);

        // Share starts ACTION_SEND and also copies the text and shows the copy toast.
        row.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("0901234567", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("0901234567", clipboard(screen));
        assertEquals(screen.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.ivCall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0901234567", call.getDataString());

        row.findViewById(R.id.ivSMS).performClick();
        assertEquals("smsto:0901234567", shadowOf(screen).getNextStartedActivity().getDataString());

        ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // The clip was cleared just before, so this shows that Copy copies by itself and starts no
        // activity.
        row.findViewById(R.id.ivCopy).performClick();
        assertEquals("0901234567", clipboard(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());

        OcrCaptureActivity web = scan(WEB, "see www.example.org today");
        sheetList(web).getChildAt(0).findViewById(R.id.ivWebsite).performClick();
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.org", view.getDataString());
    }

    @Test
    public void screenRowWebsiteOpensTheLinkInTheText() {
        OcrCaptureActivity screen = scan(WEB, "see www.example.org today");
        // The row's content is whole text, and the website button opens the URL found inside it,
        // not the raw text.
        MainDetectedAdapter adapter = new MainDetectedAdapter(screen,
                Collections.singletonList(new DetectedItem("see www.example.org today")));
        MainDetectedAdapter.MainDetectedViewHolder row =
                adapter.createHolder((RecyclerView) screen.findViewById(R.id.rcvDetected), 0);
        adapter.bindHolder(row, 0);
        row.itemView.findViewById(R.id.ivWebsite).performClick();
        assertEquals("http://www.example.org", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void screenRowMailsOnEmailScan() {
        OcrCaptureActivity screen = scan(EMAIL, "write to bob@example.com");
        View row = ((RecyclerView) screen.findViewById(R.id.rcvDetected)).getChildAt(0);
        // On an e-mail scan the phone buttons are gone and the mail button is shown.
        assertEquals(View.GONE, row.findViewById(R.id.llPhoneAction).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivMail).getVisibility());
        row.findViewById(R.id.ivMail).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Mail goes through a chooser that wraps a mailto: intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:bob@example.com", mail.getDataString());
    }
}
