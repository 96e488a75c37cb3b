/*
 * Text-scanning screen. The TextRecognizer passes each batch of text blocks to onTextBlocks, which
 * runs every block through the ContentParser method chosen by type. The first batch that yields
 * anything stops the camera, refills the on-screen list and opens a DetectedItemsSheet with the
 * same items. A batch that yields nothing leaves the camera running. The sheet gets this activity,
 * and the tests show its restart row scanning again.
 */
package orc.scan.scaninfo.orc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.util.ArrayList;
import java.util.List;

import orc.scan.scaninfo.ContentParser;
import orc.scan.scaninfo.DetectedItemsSheet;
import orc.scan.scaninfo.R;
import orc.scan.scaninfo.adapter.MainDetectedAdapter;
import orc.scan.scaninfo.entities.DetectedItem;

/**
 * Reads text through the camera and pulls out the items of the Type extra: -1 URLs, -2 e-mail
 * addresses, 2 phone numbers and 3 phone-card numbers. The camera stops once items are found.
 */
public class OcrCaptureActivity extends CaptureActivity {
    private final ContentParser parser = new ContentParser();
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private final List<DetectedItem> detectedItems = new ArrayList<>();
    private MainDetectedAdapter adapter;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_capture);
        // If the extra is missing, the screen falls back to -1, the URL scan.
        type = getIntent().getIntExtra("Type", -1);

        RecyclerView list = findViewById(R.id.rcvDetected);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MainDetectedAdapter(this, detectedItems);
        // The tests show that this code decides the row buttons: an e-mail scan hides the phone
        // actions and shows mail.
        adapter.setViewType(type);
        list.setAdapter(adapter);

        TextRecognizer recognizer = new TextRecognizer.Builder(this).build();
        recognizer.setProcessor(new Detector.Processor<TextBlock>() {
            @Override
            public void receiveDetections(Detector.Detections<TextBlock> detections) {
                onTextBlocks(detections.getDetectedItems());
            }
        });
        // This call must come after setContentView so the preview view can be found.
        createCameraSource(recognizer);
    }

    /**
     * Items from all blocks are gathered in block order. On a phone scan, "Call 090-123 4567" and
     * "or 0912 345 678" give 0901234567 then 0912345678, as the tests check.
     */
    private void onTextBlocks(SparseArray<TextBlock> blocks) {
        List<DetectedItem> found = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            for (String content : extract(blocks.valueAt(i).getValue())) {
                found.add(new DetectedItem(content));
            }
        }
        // Returning before stopScan keeps the camera scanning and opens no sheet.
        if (found.isEmpty()) {
            return;
        }
        // Stopping first means no further frame replaces the list or opens a second sheet while
        // this result is shown.
        stopScan();
        detectedItems.clear();
        detectedItems.addAll(found);
        adapter.notifyDataSetChanged();

        DetectedItemsSheet sheet = new DetectedItemsSheet();
        sheet.setDetectedItems(found);
        sheet.setViewType(type);
        sheet.setOcrActivity(this);
        // The tests find the sheet by the tag "detected".
        sheet.show(getSupportFragmentManager(), "detected");
    }

    private List<String> extract(String text) {
        switch (type) {
            case -1:
                return parser.extractUrls(text);
            case -2:
                return parser.extractEmails(text);
            // Types 2 and 3 share one extractor, so a phone-card number is whatever the
            // phone-number parser accepts.
            case 2:
            case 3:
                return parser.extractPhoneNumbers(text);
            // Any other type finds nothing, so the camera never stops on its own.
            default:
                return new ArrayList<>();
        }
    }
}
