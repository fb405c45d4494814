package com.ellanor.uichat.Util;

import java.nio.charset.Charset;

/**
 * Initials for the contact search: each common Chinese character becomes the upper-case first
 * letter of its pinyin ("张三" gives "ZS"); other characters stay as they are. The common
 * characters of GB2312 are ordered by pinyin, so a character's code tells its initial.
 */
public class ChineseToFirstCharUtil {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    /** First GB2312 code of each letter in LETTERS, then the end of the common characters. */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

    public static String getpells(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(initial(c));
        }
        return sb.toString();
    }

    private static char initial(char c) {
        if (c < 0x80) return c;
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length != 2) return c;
        int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) return LETTERS[i];
        }
        return c;
    }
}
