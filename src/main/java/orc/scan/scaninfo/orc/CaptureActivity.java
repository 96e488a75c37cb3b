/*
 * Shared camera lifecycle for the scanning screens. A subclass sets a layout that contains the
 * preview view, then calls createCameraSource with its detector from onCreate. Every other method
 * dereferences cameraSource or preview, so that call must come first. The scanning flag stops
 * onResume from reopening the camera after stopScan, so a result stays on screen across pause and
 * resume until restartScan.
 */
package orc.scan.scaninfo.orc;

import android.hardware.Camera;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;

import orc.scan.scaninfo.R;

/**
 * A screen that scans through the camera. The camera runs while the screen is shown until a scan
 * finds something; restartScan starts it again.
 */
public abstract class CaptureActivity extends AppCompatActivity {
    private CameraSource cameraSource;
    private SurfaceView preview;
    /**
     * Starts true so that the first onResume opens the camera.
     */
    private boolean scanning = true;

    /**
     * Builds the camera over the layout's preview, focused and lit as the AutoFocus and UseFlash
     * extras say.
     */
    protected void createCameraSource(Detector<?> detector) {
        // The view is looked up only here, so setContentView must already have run.
        preview = findViewById(R.id.preview);
        cameraSource = new CameraSource.Builder(this, detector)
                .setAutoFocusEnabled(getIntent().getBooleanExtra("AutoFocus", false))
                .setFlashMode(getIntent().getBooleanExtra("UseFlash", false)
                        ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }

    protected void stopScan() {
        scanning = false;
        // The camera delivers no further detections while a result is shown.
        cameraSource.stop();
    }

    public void restartScan() {
        scanning = true;
        cameraSource.start(preview.getHolder());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanning) {
            cameraSource.start(preview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera without clearing scanning, so the next onResume restarts only a scan
        // that was still in progress.
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }
}
