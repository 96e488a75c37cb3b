/*
 * Pulls phone numbers, URLs and e-mail addresses out of free text, and each public method returns
 * a new list in order of appearance. URLs and phone numbers come from private recursive helpers.
 * Each helper takes one match from the front of the text, adds it to the caller's list and calls
 * itself on the rest. E-mails come from one regular-expression scan, and the instance holds no
 * state.
 */
package orc.scan.scaninfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentParser {

    /**
     * Order matters when two suffixes start at the same index: the suffix loop keeps only a
     * strictly smaller index, so the earlier entry wins. Because ".com" is listed before ".co",
     * "x.com" ends after the "m".
     */
    public static final String[] domainSuffixes = {".com", ".vn", ".info", ".mobi", ".museum", ".aero",
            ".org", ".pro", ".asia", ".health", ".mil", ".edu",
            ".biz", ".name", ".tv", ".ws", ".net", ".gov", ".us", ".eu",
            ".tel", ".co", ".in"};

    public List<String> extractPhoneNumbers(String content) {
        List<String> phoneNumbers = new ArrayList<String>();
        addPhoneNumbers(content, phoneNumbers);
        return phoneNumbers;
    }

    public List<String> extractUrls(String content) {
        List<String> urls = new ArrayList<String>();
        addUrls(content, urls);
        return urls;
    }

    public List<String> extractEmails(String content) {
        Pattern pattern = Pattern.compile("\\b[\\w.%-]+@[-.\\w]+\\.[A-Za-z]{2,4}\\b");
        Matcher mat = pattern.matcher(content);
        List<String> arrEmails = new ArrayList<String>();
        while (mat.find()) {
            System.out.println(mat.group());
            arrEmails.add(mat.group());
        }
        return arrEmails;
    }

    private static void addUrls(String content, List<String> urls) {
        // Newlines are deleted, not turned into spaces, so text on either side of a line break
        // joins into one token.
        content = content.replaceAll("\n", "");

        int begin = content.indexOf("http://");
        if (begin == -1) {
            begin = content.indexOf("ttp://");
            if (begin != -1) {
                content = "h" + content.substring(begin, content.length());
                begin = content.indexOf("http://");

            } else {
                begin = content.indexOf("://");
                if (begin != -1) {
                    content = "http" + content.substring(begin, content.length());
                    begin = content.indexOf("http://");

                }
            }
        }

        if (begin != -1) {
            content = content.substring(begin, content.length());
            // The URL runs to the first space. The rest, starting at that space, is scanned again
            // by the recursive call, so later URLs with or without a scheme are still found.
            int endOfUrl = content.indexOf(" ");
            String url;
            if (endOfUrl != -1) {
                url = content.substring(0, endOfUrl);
                System.out.println(url);
            } else {
                url = content;
                endOfUrl = content.length();
            }
            urls.add(url);
            content = content.substring(endOfUrl, content.length());
            addUrls(content, urls);
        } else {
            // no scheme found: look for the earliest known domain suffix
            int minIndex = Integer.MAX_VALUE;
            int suffixEnd = Integer.MAX_VALUE;

            for (String domain : domainSuffixes) {
                int index = content.indexOf(domain);
                if (index < minIndex && index != -1) {

                    suffixEnd = index + domain.length();
                    minIndex = index;
                }
            }

            if (minIndex != Integer.MAX_VALUE) {
                String urlAndEnd = content.substring(suffixEnd, content.length());
                int endOfUrl = urlAndEnd.indexOf(" ");

                String domainName = content.substring(minIndex, endOfUrl != -1 ? suffixEnd + endOfUrl : suffixEnd + urlAndEnd.length());

                String textBeforeDomain = content.substring(0, minIndex);
                // The host starts after the last space before the suffix. Trace " and b.org": the
                // suffix is at 6 and the last space before it at 4, so url is "b" + ".org", and
                // end is 6 + 4 = 10, the full length, which stops the recursion.
                int start = textBeforeDomain.lastIndexOf(" ");

                int end;
                String url;
                if (start != -1) {
                    end = minIndex + domainName.length();
                    url = textBeforeDomain.substring(start, textBeforeDomain.length()).trim() + domainName;
                } else {
                    url = textBeforeDomain + domainName;
                    end = url.length();
                }
                urls.add("http://" + url);

                if (end != content.length()) {
                    String remainContent = content.substring(end, content.length());
                    addUrls(remainContent, urls);
                }

            }
        }
    }

    /**
     * A number starts at the first '+', '-' or digit. It extends over digits, and over a space,
     * '-' or '.' only when a digit follows. Dashes and spaces are stripped, dots kept: "call
     * 090-123 4567." gives "0901234567". A lone digit also counts as a number, but a '+' or '-'
     * with no digit after it, as in "well-known", gives none.
     */
    private void addPhoneNumbers(String content, List<String> phoneNumbers) {
        if (content == null || content.length() <= 0)
            return;

        // first character that can start a number: '+', '-' or a digit
        int firstIndex = content.length();
        // Integer.parseInt on a one-character string throws for anything but a digit, so the catch
        // skips that character. A '+', '-' or digit ends the search at its index, and text with
        // none leaves firstIndex at the length.
        for (int i = 0; i < content.length(); i++) {
            char currentChar = content.charAt(i);
            try {
                if (!("" + currentChar).equalsIgnoreCase("+")
                        && !("" + currentChar).equalsIgnoreCase("-")) {
                    Integer.parseInt("" + currentChar);
                } else {
                    firstIndex = i;
                    break;
                }
            } catch (Exception e) {
                continue;
            }
            firstIndex = i;
            break;
        }

        // With no start character firstIndex equals the length, so endPositionIndex is one past
        // it, the second loop never runs and the final check ends the recursion.
        int endPositionIndex = firstIndex + 1;
        boolean hasPhoneNumber = firstIndex != content.length() && Character.isDigit(content.charAt(firstIndex));
        for (int i = firstIndex + 1; i < content.length(); i++) {
            char currentChar = content.charAt(i);
            try {
                boolean isSeparator = false;
                if (("" + currentChar).equalsIgnoreCase(" ")
                        || ("" + currentChar).equalsIgnoreCase("-")
                        || ("" + currentChar).equalsIgnoreCase(".")) {
                    isSeparator = true;
                }
                if (isSeparator) {
                    // A separator at the very end, or one not followed by a digit, ends the number
                    // before it. "12-" gives "12", and the trailing "-" is scanned next and yields
                    // nothing.
                    if ((i + 1) >= content.length()) {
                        break;
                    }
                    char nextChar = content.charAt(i + 1);
                    try {
                        Integer.parseInt("" + nextChar);
                    } catch (Exception e) {
                        break;
                    }
                }
                if (!isSeparator) {
                    Integer.parseInt("" + currentChar);
                }
                endPositionIndex = i + 1;
                hasPhoneNumber = true;
            } catch (Exception e) {
                break;
            }
        }

        if (hasPhoneNumber) {
            phoneNumbers.add(content.substring(firstIndex, endPositionIndex).replaceAll("-", "").replaceAll(" ", ""));
        }

        // Trace "a 12-3x": the start is 2 and the end 6, so "12-3" is added as "123", then "x" is
        // scanned and gives nothing.
        if (endPositionIndex < content.length()) {
            String remain = content.substring(endPositionIndex, content.length());
            addPhoneNumbers(remain, phoneNumbers);
        }
    }
}
