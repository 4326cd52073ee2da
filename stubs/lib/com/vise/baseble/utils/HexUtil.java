// Stand-in for vise baseble's HexUtil (not served by any registry): real conversions between bytes, hex strings and the ASCII text they carry.
package com.vise.baseble.utils;

import java.nio.charset.StandardCharsets;

public final class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtil() {
    }

    /** Lower-case hex of the bytes, two digits each. */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    /** The bytes a hex string of either case gives. */
    public static byte[] decodeHex(String data) {
        return decodeHex(data.toCharArray());
    }

    public static byte[] decodeHex(char[] data) {
        if (data.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + data.length);
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) ((digit(data[2 * i]) << 4) | digit(data[2 * i + 1]));
        }
        return out;
    }

    /** The hex of the string's ASCII bytes: "1" gives "31". */
    public static String stringToHexString(String s) {
        return encodeHexStr(s.getBytes(StandardCharsets.US_ASCII));
    }

    /** The ASCII text whose bytes the hex gives: "31" gives "1". */
    public static String hexString2String(String hex) {
        return new String(decodeHex(hex), StandardCharsets.US_ASCII);
    }

    private static int digit(char c) {
        int d = Character.digit(c, 16);
        if (d < 0) {
            throw new IllegalArgumentException("Not a hex digit: " + c);
        }
        return d;
    }
}
