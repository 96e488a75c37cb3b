/*
 * Finds which GS1 issuing region a retail barcode belongs to and checks EAN and UPC check digits.
 * getInstance builds a single instance and then parses an embedded text table of three-digit
 * prefix ranges into BarCodeInfo entries. Each entry gets a region name and a flag image file
 * name, matched against an embedded list of flag files. findInfo reads the first three digits of
 * an 8, 12 or 13 digit code, returns the first entry whose range holds them, and tags that entry
 * with the code format. checkChecksum does not use the table; it validates the final digit with
 * alternating weights of one and three.
 */
package orc.scan.scaninfo.b;

import java.util.ArrayList;
import java.util.List;

import orc.scan.scaninfo.entities.BarCodeInfo;

public class CountryPrefixes {
    /**
     * Created on the first getInstance call, which is also the only time the table is parsed.
     */
    private static CountryPrefixes instance;

    /**
     * One flag file name per line. Short of an exact name, findCountryFile takes the first name
     * that matches, so line order decides between similar names.
     */
    private String fileList = "abkhazia.png\n" +
            "afghanistan.png\n" +
            "aland-islands.png\n" +
            "albania.png\n" +
            "algeria.png\n" +
            "american-samoa.png\n" +
            "andorra.png\n" +
            "angola.png\n" +
            "anguilla.png\n" +
            "antigua-and-barbuda.png\n" +
            "argentina.png\n" +
            "armenia.png\n" +
            "aruba.png\n" +
            "australia.png\n" +
            "austria.png\n" +
            "azerbaijan.png\n" +
            "azores-islands.png\n" +
            "bahamas.png\n" +
            "bahrain.png\n" +
            "balearic-islands.png\n" +
            "bangladesh.png\n" +
            "barbados.png\n" +
            "basque-country.png\n" +
            "belarus.png\n" +
            "belgium.png\n" +
            "belize.png\n" +
            "benin.png\n" +
            "bermuda.png\n" +
            "bhutan-1.png\n" +
            "bhutan.png\n" +
            "bolivia.png\n" +
            "bonaire.png\n" +
            "bosnia-and-herzegovina.png\n" +
            "botswana.png\n" +
            "brazil.png\n" +
            "british-columbia.png\n" +
            "british-indian-ocean-territory.png\n" +
            "british-virgin-islands.png\n" +
            "brunei.png\n" +
            "bulgaria.png\n" +
            "burkina-faso.png\n" +
            "burundi.png\n" +
            "cambodia.png\n" +
            "cameroon.png\n" +
            "canada.png\n" +
            "canary-islands.png\n" +
            "cape-verde.png\n" +
            "cayman-islands.png\n" +
            "central-african-republic.png\n" +
            "ceuta.png\n" +
            "chad.png\n" +
            "chile.png\n" +
            "china.png\n" +
            "christmas-island.png\n" +
            "cocos-island.png\n" +
            "colombia.png\n" +
            "comoros.png\n" +
            "cook-islands.png\n" +
            "corsica.png\n" +
            "costa-rica.png\n" +
            "croatia.png\n" +
            "cuba.png\n" +
            "curacao.png\n" +
            "cyprus.png\n" +
            "czech-republic.png\n" +
            "democratic-republic-of-congo.png\n" +
            "denmark.png\n" +
            "djibouti.png\n" +
            "dominican-republic.png\n" +
            "dominica.png\n" +
            "east-timor.png\n" +
            "ecuador.png\n" +
            "egypt.png\n" +
            "england.png\n" +
            "equatorial-guinea.png\n" +
            "eritrea.png\n" +
            "estonia.png\n" +
            "ethiopia.png\n" +
            "european-union.png\n" +
            "falkland-islands.png\n" +
            "faroe-islands.png\n" +
            "fiji.png\n" +
            "filelist.txt\n" +
            "filename1.txt\n" +
            "finland.png\n" +
            "france.png\n" +
            "french-polynesia.png\n" +
            "gabon.png\n" +
            "galapagos-islands.png\n" +
            "gambia.png\n" +
            "georgia.png\n" +
            "germany.png\n" +
            "ghana.png\n" +
            "gibraltar.png\n" +
            "greece.png\n" +
            "greenland.png\n" +
            "grenada.png\n" +
            "guam.png\n" +
            "guatemala.png\n" +
            "guernsey.png\n" +
            "guinea-bissau.png\n" +
            "guinea.png\n" +
            "guyana.png\n" +
            "haiti.png\n" +
            "hawaii.png\n" +
            "honduras.png\n" +
            "hong-kong.png\n" +
            "hungary.png\n" +
            "iceland.png\n" +
            "india.png\n" +
            "indonesia.png\n" +
            "iran.png\n" +
            "iraq.png\n" +
            "ireland.png\n" +
            "isle-of-man.png\n" +
            "israel.png\n" +
            "italy.png\n" +
            "ivory-coast.png\n" +
            "jamaica.png\n" +
            "japan.png\n" +
            "jersey.png\n" +
            "jordan.png\n" +
            "kazakhstan.png\n" +
            "kenya.png\n" +
            "kiribati.png\n" +
            "kosovo.png\n" +
            "kuwait.png\n" +
            "kyrgyzstan.png\n" +
            "laos.png\n" +
            "latvia.png\n" +
            "lebanon.png\n" +
            "lesotho.png\n" +
            "liberia.png\n" +
            "libya.png\n" +
            "liechtenstein.png\n" +
            "lithuania.png\n" +
            "luxembourg.png\n" +
            "macao.png\n" +
            "madagascar.png\n" +
            "madeira.png\n" +
            "malawi.png\n" +
            "malaysia.png\n" +
            "maldives.png\n" +
            "mali.png\n" +
            "malta.png\n" +
            "marshall-island.png\n" +
            "martinique.png\n" +
            "mauritania.png\n" +
            "mauritius.png\n" +
            "melilla.png\n" +
            "mexico.png\n" +
            "micronesia.png\n" +
            "moldova.png\n" +
            "monaco.png\n" +
            "mongolia.png\n" +
            "montenegro.png\n" +
            "montserrat.png\n" +
            "morocco.png\n" +
            "mozambique.png\n" +
            "myanmar.png\n" +
            "namibia.png\n" +
            "nato.png\n" +
            "nauru.png\n" +
            "nepal.png\n" +
            "netherlands.png\n" +
            "new-zealand.png\n" +
            "nicaragua.png\n" +
            "nigeria.png\n" +
            "niger.png\n" +
            "niue.png\n" +
            "norfolk-island.png\n" +
            "northen-cyprus.png\n" +
            "northern-marianas-islands.png\n" +
            "north-korea.png\n" +
            "norway.png\n" +
            "oman.png\n" +
            "orkney-islands.png\n" +
            "ossetia.png\n" +
            "pakistan.png\n" +
            "palau.png\n" +
            "palestine.png\n" +
            "panama.png\n" +
            "papua-new-guinea.png\n" +
            "paraguay.png\n" +
            "peru.png\n" +
            "philippines.png\n" +
            "pitcairn-islands.png\n" +
            "portugal.png\n" +
            "puerto-rico.png\n" +
            "qatar.png\n" +
            "rapa-nui.png\n" +
            "republic-of-macedonia.png\n" +
            "republic-of-poland.png\n" +
            "republic-of-the-congo.png\n" +
            "romania.png\n" +
            "russia.png\n" +
            "rwanda.png\n" +
            "saba-island.png\n" +
            "saint-kitts-and-nevis.png\n" +
            "salvador.png\n" +
            "samoa.png\n" +
            "san-marino.png\n" +
            "sao-tome-and-principe.png\n" +
            "sardinia.png\n" +
            "saudi-arabia.png\n" +
            "scotland.png\n" +
            "senegal.png\n" +
            "serbia.png\n" +
            "seychelles.png\n" +
            "sierra-leone.png\n" +
            "singapore.png\n" +
            "sint-eustatius.png\n" +
            "sint-maarten.png\n" +
            "slovakia.png\n" +
            "slovenia.png\n" +
            "solomon-islands.png\n" +
            "somalia.png\n" +
            "somaliland.png\n" +
            "south-africa.png\n" +
            "south-korea.png\n" +
            "south-sudan.png\n" +
            "spain.png\n" +
            "sri-lanka.png\n" +
            "st-barts.png\n" +
            "st-lucia.png\n" +
            "st-vincent-and-the-grenadines.png\n" +
            "sudan.png\n" +
            "suriname.png\n" +
            "swaziland.png\n" +
            "sweden.png\n" +
            "switzerland.png\n" +
            "syria.png\n" +
            "taiwan.png\n" +
            "tajikistan.png\n" +
            "tanzania.png\n" +
            "thailand.png\n" +
            "tibet.png\n" +
            "togo.png\n" +
            "tokelau.png\n" +
            "tonga.png\n" +
            "transnistria.png\n" +
            "trinidad-and-tobago.png\n" +
            "tunisia.png\n" +
            "turkey.png\n" +
            "turkmenistan.png\n" +
            "turks-and-caicos.png\n" +
            "tuvalu.png\n" +
            "uganda.png\n" +
            "ukraine.png\n" +
            "united-arab-emirates.png\n" +
            "united-kingdom.png\n" +
            "united-nations.png\n" +
            "united-states-of-america.png\n" +
            "uruguay.png\n" +
            "uzbekistn.png\n" +
            "vanuatu.png\n" +
            "vatican-city.png\n" +
            "venezuela.png\n" +
            "vietnam.png\n" +
            "virgin-islands.png\n" +
            "wales.png\n" +
            "western-sahara.png\n" +
            "yemen.png\n" +
            "zambia.png\n" +
            "zimbabwe.png";

    /**
     * Each line holds a start code, then optionally a dash and an end code, then a description.
     * buildBarCodes splits on single spaces and reads the dash and code tokens by position, so the
     * single-space layout matters. Ranges are inclusive at both ends.
     */
    private String prefixTable = "000 – 019 GS1 United States\n" +
            "020 – 029 Restricted distribution (MO defined, usually for internal use)\n" +
            "030 – 039 GS1 United States\n" +
            "040 – 049 Restricted distribution (MO defined, usually for internal use)\n" +
            "050 – 059 Coupons\n" +
            "060 – 139 GS1 United States\n" +
            "200 – 299 Restricted distribution (MO defined, usually for internal use)\n" +
            "300 – 379 GS1 France\n" +
            "380 GS1 Bulgaria\n" +
            "383 GS1 Slovenia\n" +
            "385 GS1 Croatia\n" +
            "387 GS1 BIH (Bosnia-Herzegovina)\n" +
            "400 – 440 GS1 Germany\n" +
            "450 – 459 GS1 Japan\n" +
            "450 – 459 GS1 Japan\n" +
            "460 – 469 GS1 Russia\n" +
            "470 GS1 Kurdistan\n" +
            "471 GS1 Taiwan\n" +
            "474 GS1 Estonia\n" +
            "475 GS1 Latvia\n" +
            "476 GS1 Azerbaijan\n" +
            "477 GS1 Lithuania\n" +
            "478 GS1 Uzbekistan\n" +
            "479 GS1 Sri Lanka\n" +
            "480 GS1 Philippines\n" +
            "481 GS1 Belarus\n" +
            "482 GS1 Ukraine\n" +
            "484 GS1 Moldova\n" +
            "485 GS1 Armenia\n" +
            "486 GS1 Georgia\n" +
            "487 GS1 Kazakhstan\n" +
            "489 GS1 Hong Kong\n" +
            "500 – 509 GS1 UK\n" +
            "520 GS1 Greece\n" +
            "528 GS1 Lebanon\n" +
            "529 GS1 Cyprus\n" +
            "530 GS1 Albania\n" +
            "531 GS1 MAC (FYR Macedonia)\n" +
            "535 GS1 Malta\n" +
            "539 GS1 Ireland\n" +
            "540 – 549 GS1 Belgium & Luxembourg\n" +
            "560 GS1 Portugal\n" +
            "569 GS1 Iceland\n" +
            "570 – 579 GS1 Denmark\n" +
            "590 GS1 Poland\n" +
            "594 GS1 Romania\n" +
            "599 GS1 Hungary\n" +
            "600 – 601 GS1 South Africa\n" +
            "603 GS1 Ghana\n" +
            "608 GS1 Bahrain\n" +
            "609 GS1 Mauritius\n" +
            "611 GS1 Morocco\n" +
            "613 GS1 Algeria\n" +
            "616 GS1 Kenya\n" +
            "618 GS1 Ivory Coast\n" +
            "619 GS1 Tunisia\n" +
            "621 GS1 Syria\n" +
            "622 GS1 Egypt\n" +
            "624 GS1 Libya\n" +
            "625 GS1 Jordan\n" +
            "626 GS1 Iran\n" +
            "627 GS1 Kuwait\n" +
            "628 GS1 Saudi Arabia\n" +
            "629 GS1 Emirates\n" +
            "640 – 649 GS1 Finland\n" +
            "690 – 695 GS1 China\n" +
            "700 – 709 GS1 Norway\n" +
            "729 GS1 Israel\n" +
            "730 – 739 GS1 Sweden\n" +
            "740 GS1 Guatemala\n" +
            "741 GS1 El Salvador\n" +
            "742 GS1 Honduras\n" +
            "743 GS1 Nicaragua\n" +
            "744 GS1 Costa Rica\n" +
            "745 GS1 Panama\n" +
            "746 GS1 Dominican Republic\n" +
            "750 GS1 Mexico\n" +
            "754 – 755 GS1 Canada\n" +
            "759 GS1 Venezuela\n" +
            "760 – 769 GS1 Switzerland\n" +
            "770 GS1 Colombia\n" +
            "773 GS1 Uruguay\n" +
            "775 GS1 Peru\n" +
            "777 GS1 Bolivia\n" +
            "779 GS1 Argentina\n" +
            "780 GS1 Chile\n" +
            "784 GS1 Paraguay\n" +
            "786 GS1 Ecuador\n" +
            "789 – 790 GS1 Brazil\n" +
            "800 – 839 GS1 Italy\n" +
            "840 – 849 GS1 Spain\n" +
            "850 GS1 Cuba\n" +
            "858 GS1 Slovakia\n" +
            "859 GS1 Czech\n" +
            "860 GS1 YU (Serbia & Montenegro)\n" +
            "865 GS1 Mongolia\n" +
            "867 GS1 North Korea\n" +
            "868 – 869 GS1 Turkey\n" +
            "870 – 879 GS1 Netherlands\n" +
            "880 GS1 South Korea\n" +
            "884 GS1 Cambodia\n" +
            "885 GS1 Thailand\n" +
            "888 GS1 Singapore\n" +
            "890 GS1 India\n" +
            "893 GS1 Vietnam\n" +
            "899 GS1 Indonesia\n" +
            "900 – 919 GS1 Austria\n" +
            "930 – 939 GS1 Australia\n" +
            "940 – 949 GS1 New Zealand\n" +
            "950 GS1 Global Office\n" +
            "955 GS1 Malaysia\n" +
            "958 GS1 Macau\n" +
            "977 Serial publications (ISSN)\n" +
            "978 – 979 Bookland (ISBN)\n" +
            "980 Refund receipts\n" +
            "981 – 982 Common Currency Coupons\n" +
            "990 – 999 Coupons";

    /**
     * Parsed entries in table order. findInfo scans this list from the front, so where ranges
     * overlap the earlier line wins. The entries are shared by every caller, and findInfo writes
     * their type.
     */
    private List<BarCodeInfo> barCodes;

    /**
     * Lazily creates the single instance and fills barCodes right after construction, before
     * returning it, so findInfo always has a list to scan.
     */
    public static CountryPrefixes getInstance() {
        if (instance == null) {
            instance = new CountryPrefixes();
            instance.barCodes = instance.buildBarCodes();
        }
        return instance;
    }

    // Parses the prefix table; stops at the first line whose prefix is not a number
    public List<BarCodeInfo> buildBarCodes() {
        // Each entry is added to the result before its numbers are parsed, and is filled in
        // afterwards.
        List<BarCodeInfo> result = new ArrayList<>();
        String[] lines = prefixTable.split("\n");
        for (int i = 0; i < lines.length; i++) {
            BarCodeInfo barCodeInfo = new BarCodeInfo();
            result.add(barCodeInfo);
            // For example, "000 – 019 GS1 United States" splits into 000, –, 019, GS1, United,
            // States. parts[1] is the dash, parts[2] the end code and parts[3] the GS1 marker.
            String[] parts = lines[i].split(" ");
            String country = "";
            // Both an ASCII hyphen and the en dash used in the table mark a range. Any other
            // second token means the line has a single code.
            if (parts[1].equalsIgnoreCase("-") || parts[1].equalsIgnoreCase("–")) {
                try {
                    barCodeInfo.setFrom(Integer.parseInt(parts[0]));
                    barCodeInfo.setTo(Integer.parseInt(parts[2]));
                } catch (Exception e) {
                    return result;
                }
                // Each word is appended with a leading space. The range above yields " United
                // States", and a line without GS1, such as "050 – 059 Coupons", yields " Coupons".
                if (parts[3].equalsIgnoreCase("GS1")) {
                    for (int j = 4; j < parts.length; j++) {
                        country += " " + parts[j];
                    }
                } else {
                    for (int j = 3; j < parts.length; j++) {
                        country += " " + parts[j];
                    }
                }
            } else {
                // A single-code line such as "380 GS1 Bulgaria" gives from = to = 380 and the name
                // " Bulgaria".
                try {
                    barCodeInfo.setFrom(Integer.parseInt(parts[0]));
                    barCodeInfo.setTo(Integer.parseInt(parts[0]));
                } catch (Exception e) {
                    return result;
                }
                // As on range lines, a GS1 token after the code is dropped from the name; other
                // descriptions keep all their words.
                for (int j = parts[1].equalsIgnoreCase("GS1") ? 2 : 1; j < parts.length; j++) {
                    country += " " + parts[j];
                }
            }
            barCodeInfo.setCountry(country);
            // Regions with no matching flag file get null here.
            barCodeInfo.setFileFlag(findCountryFile(country));
            System.out.println();
            // Entries left without a flag are printed to standard output. The blank line above is
            // printed for every entry.
            if (barCodeInfo.getFileFlag() == null) {
                System.out.println(barCodeInfo.getFrom()
                        + " - " + barCodeInfo.getTo()
                        + " - " + barCodeInfo.getCountry()
                        + " - " + barCodeInfo.getFileFlag());
            }
        }
        return result;
    }

    /**
     * Throws when code is not numeric or not 8, 12 or 13 characters long. Returns the first entry
     * whose range holds the first three digits, or null when none does. A 12-digit UPC-A is read
     * with its implied leading 0, as EAN-13.
     */
    public BarCodeInfo findInfo(String code) throws Exception {
        // Parsed only so that non-numeric codes are rejected with a NumberFormatException; the
        // value itself is discarded.
        Long.parseLong(code);

        // This test comes after the numeric check. Non-numeric input therefore throws
        // NumberFormatException, while a numeric code of the wrong length throws a plain
        // Exception.
        if (code.length() != 8 && code.length() != 13 && code.length() != 12)
            throw new Exception();

        // Example: "4006381333931" gives prefix 400, inside the 400 – 440 range; UPC-A
        // "712345678904" gives 071.
        int prefix = Integer.parseInt((code.length() == 12 ? "0" + code : code).substring(0, 3));
        // Stays null when no range holds the prefix. For example, 150 falls in the gap between 139
        // and 200.
        BarCodeInfo result = null;
        for (BarCodeInfo entry : barCodes) {
            // Both bounds are inclusive. A single-code line has from equal to to, so only that one
            // prefix matches it.
            if (entry.getFrom() <= prefix && entry.getTo() >= prefix) {
                result = entry;

                // The type is written onto the shared cached entry, so it reflects the most recent
                // lookup that matched this entry.
                if (code.length() == 8)
                    result.setType("EAN-8");
                else if (code.length() == 13)
                    result.setType("EAN-13");
                else if (code.length() == 12)
                    result.setType("EAN.UCC-12");

                break;
            }
        }
        return result;
    }

    /**
     * Compares with hyphens and spaces removed and case ignored. An exact name wins; else the
     * first file where either name contains the other. Returns null when no file matches.
     */
    private String findCountryFile(String country) {
        // Spaces, including the leading one, and hyphens are removed. For example, " Sri Lanka"
        // becomes "SriLanka", which equals sri-lanka.png once that file's hyphen is removed and
        // case is ignored.
        String countryKey = country.replaceAll("-", "").replaceAll(" ", "");
        String flag = null;
        String[] flags = fileList.split("\n");
        // "India" would otherwise match british-indian-ocean-territory.png, "Romania" oman.png
        for (String file : flags) {
            if (file.replaceAll("-", "").equalsIgnoreCase(countryKey + ".png"))
                return file;
        }
        // Returns on the first hit in list order. For Uzbekistan and UK the special branches fire
        // on the first file that does not match, before the rest of the list is scanned.
        for (int j = 0; j < flags.length; j++) {
            String file = flags[j];
            String plainFile = file.replaceAll("-", "");
            // Three containment tests, all in lower case: the file name contains the key, the key
            // contains the file stem, or the stem contains the key. For "Belgium & Luxembourg" the
            // key "belgium&luxembourg" contains the stem "belgium", so belgium.png is chosen.
            if (plainFile.toLowerCase().contains(countryKey.toLowerCase())
                    || countryKey.toLowerCase().contains(plainFile.toLowerCase().replaceAll(".png", ""))
                    || (plainFile.toLowerCase().replaceAll(".png", "").contains(countryKey.toLowerCase()))
                    ) {
                flag = file;
                break;
            } else if (countryKey.equals("Uzbekistan")) {
                // the flag file name is misspelled
                flag = "uzbekistn.png";
                break;
            } else if (countryKey.equals("UK")) {
                // "uk" is part of ukraine.png
                flag = "united-kingdom.png";
                break;
            }
        }
        return flag;
    }

    /**
     * Validates the last digit of an EAN-13, UPC-A or EAN-8 code after removing spaces. A 12-digit
     * code is padded with a leading 0 and checked as EAN-13. Any other length throws, and a
     * non-digit character makes Integer.parseInt throw.
     */
    public boolean checkChecksum(String code) throws Exception {
        // replaceAll already removes every space, so the loop body runs at most once.
        while (code.contains(" ")) {
            code = code.replaceAll(" ", "");
        }
        if (code.length() == 12)
            code = "0" + code;
        // One int per character of the padded code, so for a UPC-A digits[0] is the padding 0.
        int[] digits = new int[code.length()];
        for (int i = 0; i < code.length(); i++) {
            digits[i] = Integer.parseInt(Character.toString(code.charAt(i)));
        }
        int res = 0;
        if (code.length() == 13) {

            // Example: 4006381333931 gives sum1 = 4+0+3+1+3+9 = 20 and sum2 = 0+6+8+3+3+3 = 23, so
            // res = 20 + 69 = 89. Adding the check digit 1 gives 90, which ends in 0, so the code
            // is valid.
            int sum1 = digits[0] + digits[2] + digits[4] + digits[6] + digits[8] + digits[10];
            System.out.println(sum1);

            int sum2 = digits[1] + digits[3] + digits[5] + digits[7] + digits[9] + digits[11];
            System.out.println(sum2);

            res = sum1 + sum2 * 3;

            System.out.println(res + digits[12]);

            // A total ending in 0 is a multiple of ten. The total is never negative because every
            // digit is between 0 and 9.
            if (String.valueOf(res + digits[12]).endsWith("0"))
                return true;
            else
                return false;
        } else if (code.length() == 8) {

            // Example: 96385074 gives sum1 = 9+3+5+7 = 24 and sum2 = 6+8+0 = 14, so res = 72 + 14
            // = 86. With the check digit 4 the total is 90, so the code is valid.
            int sum1 = digits[0] + digits[2] + digits[4] + digits[6];
            System.out.println(sum1);

            int sum2 = digits[1] + digits[3] + digits[5];
            System.out.println(sum2);

            // EAN-8 weights the first digit with 3
            res = sum1 * 3 + sum2;

            System.out.println(res + digits[7]);

            if (String.valueOf(res + digits[7]).endsWith("0"))
                return true;
            else
                return false;
        } else
            throw new Exception();
    }
}
