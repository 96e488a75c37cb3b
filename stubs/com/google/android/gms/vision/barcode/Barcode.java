/*
 * Stand-in for a device: one barcode that the on-device barcode detector read.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    /**
     * This stub has only rawValue, whereas Mobile Vision's Barcode also has fields such as format
     * and displayValue.
     */
    public final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
