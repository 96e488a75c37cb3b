/*
 * Stand-in for a device: the phone's camera as Google Play services' Mobile Vision drives it. No
 * picture is taken; what is in front of the lens is text set by setLensText, and the started camera
 * hands it to its detector on the main thread, once after each start and after each new text.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class CameraSource {
    private static String lensText;
    // The device has one camera, so at most one source is started at a time.
    private static CameraSource started;
    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static void setLensText(String text) {
        lensText = text;
        if (started != null) {
            started.postFrame();
        }
    }

    public CameraSource start(SurfaceHolder holder) {
        started = this;
        postFrame();
        return this;
    }

    public void stop() {
        if (started == this) {
            started = null;
        }
    }

    public void release() {
        stop();
    }

    /**
     * This stub posts a single frame to the main looper for each start or new text, unlike Mobile
     * Vision's CameraSource, which keeps feeding preview frames to the detector on its own
     * processing thread.
     */
    private void postFrame() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started == CameraSource.this && lensText != null) {
                    detector.receiveFrame(lensText);
                }
            }
        });
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        // The stand-in has no lens to focus and no flash to light.
        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public Builder setFlashMode(String flashMode) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
