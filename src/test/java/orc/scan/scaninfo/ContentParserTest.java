/*
 * Unit tests of ContentParser's three extractors on plain strings, fixing the exact output and its
 * order.
 */
package orc.scan.scaninfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ContentParserTest {
    private final ContentParser parser = new ContentParser();

    @Test
    public void phoneNumbersJoinAcrossSeparatorsAndKeepLoneDigits() {
        // Hyphens and spaces inside a number are dropped, but a dot between digits stays, as in
        // +84912.345678. The dot after 4567 ends that number, and a lone 5 still counts as one.
        assertEquals(Arrays.asList("0901234567", "+84912.345678", "5"),
                parser.extractPhoneNumbers("Call 090-123 4567. or +84 912.345 678, room 5"));
        assertEquals(Collections.emptyList(), parser.extractPhoneNumbers("no number"));
        // A hyphen between letters gives no number.
        assertEquals(Collections.emptyList(), parser.extractPhoneNumbers("a well-known name"));
    }

    @Test
    public void urlsFoundBySchemeAndByDomainSuffix() {
        assertEquals(Arrays.asList("http://a.com/x", "http://www.example.org"),
                parser.extractUrls("see http://a.com/x and www.example.org today"));
        assertEquals(Collections.emptyList(), parser.extractUrls("no link here"));
    }

    @Test
    public void emailsNeedTwoToFourLettersAtTheEnd() {
        assertEquals(Arrays.asList("a.b@mail.example.com", "c_d@x.info"),
                parser.extractEmails("write a.b@mail.example.com or c_d@x.info, not e@f.comxx"));
    }
}
