/*
 * Robolectric tests of the barcode screen that reuse the text-scan helpers. Each scan sets the
 * camera's lens text to the code, starts BarcodeCaptureActivity from the barcode row's intent and
 * idles so the frame is read. The tests check the info text for valid, invalid, unknown-prefix and
 * non-numeric codes, a restart, and the website button.
 */
package orc.scan.scaninfo.orc.barcode;

import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import orc.scan.scaninfo.MainActivityTest;
import orc.scan.scaninfo.R;

import static orc.scan.scaninfo.orc.OcrCaptureActivityTest.idle;
import static orc.scan.scaninfo.orc.OcrCaptureActivityTest.rowText;
import static orc.scan.scaninfo.orc.OcrCaptureActivityTest.sheet;
import static orc.scan.scaninfo.orc.OcrCaptureActivityTest.sheetList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeCaptureActivityTest {

    /** Taps the barcode row of the quick menu and points the camera at code. */
    private static BarcodeCaptureActivity scan(String code) {
        CameraSource.setLensText(code);
        BarcodeCaptureActivity screen = Robolectric
                .buildActivity(BarcodeCaptureActivity.class, MainActivityTest.tapMenuRow(4)).setup().get();
        idle();
        return screen;
    }

    private static String info(BarcodeCaptureActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvBarcodeInfo)).getText().toString();
    }

    @Test
    public void validCodeShowsTypeCountryAndCheckDigitThenRestartScansAgain() {
        BarcodeCaptureActivity screen = scan("4006381333931");
        // The three lines are the type, the trimmed country and the check-digit verdict.
        assertEquals("EAN-13\nGermany\nCheck digit valid", info(screen));
        assertEquals("4006381333931", rowText(sheetList(screen), 0));

        // The camera is stopped, so this code arrives only after restart starts it again.
        CameraSource.setLensText("4006381333932");
        sheet(screen).getDialog().findViewById(R.id.llRestart).performClick();
        idle();
        // Same prefix with the last digit one higher, so only the verdict changes.
        assertEquals("EAN-13\nGermany\nCheck digit not valid", info(screen));
        assertEquals("4006381333932", rowText(sheetList(screen), 0));
    }

    @Test
    public void codesWithoutAnswerSaySo() {
        // Text that is not a digit code ends in the catch of describe.
        assertEquals("Not an EAN or UPC code", info(scan("http://example.com")));
        // Prefix 140 is unknown, but weights 1,3 give 1+12 = 13 and check digit 7 fits, so both
        // lines appear.
        assertEquals("Prefix not known\nCheck digit valid", info(scan("1400000000007")));
    }

    @Test
    public void websiteButtonOpensTheLinkInTheCode() {
        // The barcode view type still offers the website button, which opens the URL found inside
        // the raw text.
        BarcodeCaptureActivity screen = scan("Visit www.example.org today");
        sheetList(screen).getChildAt(0).findViewById(R.id.ivWebsite).performClick();
        assertEquals("http://www.example.org", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
