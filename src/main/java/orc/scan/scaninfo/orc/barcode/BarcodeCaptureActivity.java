/*
 * Barcode-scanning screen. The first barcode in a detection batch goes to onBarcode, which stops
 * the camera, writes a description into the info text and opens a DetectedItemsSheet holding the
 * raw value under view type -11. describe looks the code up in the CountryPrefixes singleton for
 * its type and country and checks its check digit. Any exception from those calls becomes the
 * not-EAN/UPC message. The tests show the sheet's restart row scanning again.
 */
package orc.scan.scaninfo.orc.barcode;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.List;

import orc.scan.scaninfo.DetectedItemsSheet;
import orc.scan.scaninfo.R;
import orc.scan.scaninfo.b.CountryPrefixes;
import orc.scan.scaninfo.entities.BarCodeInfo;
import orc.scan.scaninfo.entities.DetectedItem;
import orc.scan.scaninfo.orc.CaptureActivity;

/**
 * Scans one barcode through the camera and shows its type, country and check digit verdict.
 */
public class BarcodeCaptureActivity extends CaptureActivity {
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        infoText = findViewById(R.id.tvBarcodeInfo);

        BarcodeDetector detector = new BarcodeDetector.Builder(this).build();
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Only valueAt(0) is used, so other barcodes in the same batch are dropped, and an
                // empty batch keeps the camera running.
                if (detections.getDetectedItems().size() > 0) {
                    onBarcode(detections.getDetectedItems().valueAt(0).rawValue);
                }
            }
        });
        createCameraSource(detector);
    }

    private void onBarcode(String code) {
        stopScan();
        infoText.setText(describe(code));

        List<DetectedItem> items = new ArrayList<>();
        items.add(new DetectedItem(code));
        DetectedItemsSheet sheet = new DetectedItemsSheet();
        sheet.setDetectedItems(items);
        sheet.setViewType(-11);
        sheet.setBarcodeActivity(this);
        sheet.show(getSupportFragmentManager(), "detected");
    }

    private String describe(String code) {
        CountryPrefixes prefixes = CountryPrefixes.getInstance();
        try {
            BarCodeInfo info = prefixes.findInfo(code);
            // The check runs before the null test, so an unknown prefix still reports its check
            // digit, and a throw here also lands in the catch.
            String checksum = getString(prefixes.checkChecksum(code)
                    ? R.string.checksum_valid : R.string.checksum_invalid);
            if (info == null) {
                return getString(R.string.prefix_unknown) + "\n" + checksum;
            }
            // trim removes the leading space that the country text carries.
            return getString(R.string.barcode_info, info.getType(), info.getCountry().trim(), checksum);
        } catch (Exception e) {
            // findInfo throws for text that is not 8, 12 or 13 digits
            return getString(R.string.not_ean_upc);
        }
    }
}
