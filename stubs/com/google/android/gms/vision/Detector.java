/*
 * Stand-in for a device: a Mobile Vision detector, which runs on the phone's own recognizers. Its
 * frame is the text in front of the stand-in camera's lens.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public abstract SparseArray<T> detect(String frame);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * This stub takes the frame as a string, whereas Mobile Vision's Detector takes an image
     * Frame.
     */
    public void receiveFrame(String frame) {
        if (processor != null) {
            processor.receiveDetections(new Detections<T>(detect(frame)));
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
