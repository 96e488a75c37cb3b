/*
 * Tests of the CountryPrefixes singleton. findInfo maps a code's prefix to type, country and flag
 * file, and rejects bad input. checkChecksum verifies the last digit of 8-, 12- and 13-digit
 * codes.
 */
package orc.scan.scaninfo.b;

import org.junit.Test;

import orc.scan.scaninfo.entities.BarCodeInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class CountryPrefixesTest {
    private final CountryPrefixes prefixes = CountryPrefixes.getInstance();

    @Test
    public void findInfoGivesTypeAndCountryOfThePrefix() throws Exception {
        // Prefix 400 is in Germany's range, and a 13-digit code is typed EAN-13.
        BarCodeInfo info = prefixes.findInfo("4006381333931");
        assertEquals("EAN-13", info.getType());
        // The country text keeps its leading space.
        assertEquals(" Germany", info.getCountry());
        assertEquals("EAN.UCC-12", prefixes.findInfo("036000291452").getType());
        // The 8-digit code 40170725 is typed EAN-8.
        assertEquals("EAN-8", prefixes.findInfo("40170725").getType());
        assertEquals(" United States", prefixes.findInfo("712345678904").getCountry());
        // Prefix 140 is in no range, which gives null, not an exception.
        assertNull(prefixes.findInfo("1400000000000"));
    }

    @Test
    public void findInfoRejectsWrongLengthAndNonDigits() {
        // Both a 14-digit code and a code with a letter must throw.
        assertThrows(Exception.class, () -> prefixes.findInfo("40063813339312"));
        assertThrows(Exception.class, () -> prefixes.findInfo("40063813339x1"));
    }

    @Test
    public void linesOnceRunTogetherParseAndKeepTheirWords() throws Exception {
        // Neighbouring entries such as 385 and 387, and the 955 to 990 tail, must each resolve to
        // their own full country text.
        assertEquals(" Croatia", prefixes.findInfo("3850000000000").getCountry());
        assertEquals(" BIH (Bosnia-Herzegovina)", prefixes.findInfo("3870000000000").getCountry());
        assertEquals(" Malaysia", prefixes.findInfo("9550000000000").getCountry());
        // 978 is the book prefix, so this ISBN barcode resolves to Bookland.
        assertEquals(" Bookland (ISBN)", prefixes.findInfo("9780306406157").getCountry());
        assertEquals(" Refund receipts", prefixes.findInfo("9800000000000").getCountry());
        assertEquals(" Coupons", prefixes.findInfo("9900000000000").getCountry());
    }

    @Test
    public void flagFileIsTheCountrysOwn() throws Exception {
        // Flag names are lower-case .png files, hyphenated between words.
        assertEquals("india.png", prefixes.findInfo("8900000000000").getFileFlag());
        assertEquals("united-kingdom.png", prefixes.findInfo("5000000000000").getFileFlag());
    }

    @Test
    public void checkDigitOfEan13Ean8AndUpcA() throws Exception {
        // GS1 weights 1,3,1,3… on the first 12 digits give 4+0+0+18+3+24+1+9+3+9+9+9 = 89, and (10
        // - 89 % 10) % 10 = 1 matches the last digit.
        assertTrue(prefixes.checkChecksum("4006381333931"));
        assertFalse(prefixes.checkChecksum("4006381333932"));
        // EAN-8 weights 3,1,3… give 27+6+9+8+15+0+21 = 86, so the check digit is 4.
        assertTrue(prefixes.checkChecksum("96385074"));
        assertFalse(prefixes.checkChecksum("96385075"));
        // Spaces between digit groups are accepted, and the 12 digits are checked as UPC-A.
        assertTrue(prefixes.checkChecksum("0360 0029 1452"));
        // Ten digits is not a handled length, so the call throws.
        assertThrows(Exception.class, () -> prefixes.checkChecksum("1234567890"));
        assertThrows(Exception.class, () -> prefixes.checkChecksum("40063813339x1"));
    }
}
