/*
 * Stand-in for a device: the on-device barcode detector. What is in front of the lens is read as
 * one barcode whose raw value is that text.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    @Override
    public SparseArray<Barcode> detect(String frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        // Always one barcode, even for empty text, unlike the real detector.
        barcodes.append(0, new Barcode(frame));
        return barcodes;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
