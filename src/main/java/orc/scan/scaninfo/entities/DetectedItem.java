/*
 * Immutable holder of one found string, which the detected-item lists show as a row.
 */
package orc.scan.scaninfo.entities;

/**
 * One piece of text found by a scan: a URL, e-mail address, number or barcode.
 */
public class DetectedItem {
    private final String content;

    public DetectedItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
