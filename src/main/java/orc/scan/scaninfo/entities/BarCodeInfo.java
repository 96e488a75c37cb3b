/*
 * Plain data holder returned by CountryPrefixes.findInfo, with a prefix range, the country or use
 * text, a flag image file name and the type of the code that was looked up.
 */
package orc.scan.scaninfo.entities;

/**
 * One line of the prefix table: the range of three-digit prefixes, its country or use, the flag
 * file for it and the type of the code last looked up in it.
 */
public class BarCodeInfo {
    private int from;
    private int to;
    /**
     * The text keeps a leading space, as the tests show with " Germany", and
     * BarcodeCaptureActivity trims it before display.
     */
    private String country;
    private String fileFlag;
    /**
     * The tests show EAN-13, EAN.UCC-12 and EAN-8 here, which match the 13-, 12- and 8-digit codes
     * looked up.
     */
    private String type;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
