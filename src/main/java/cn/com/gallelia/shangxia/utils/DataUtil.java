package cn.com.gallelia.shangxia.utils;

/**
 * Reading the car box's status bytes: hex digits and single bits.
 */
public class DataUtil {

    /** The bytes as hex digits with no spaces, e.g. {0x19, 0x05} gives "1905". */
    public static String getHexStringTrim(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** The 8 bits of a byte, the highest first: index 7 is the lowest bit. */
    public static byte[] getBitArray(byte b) {
        byte[] bits = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bits[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return bits;
    }
}
