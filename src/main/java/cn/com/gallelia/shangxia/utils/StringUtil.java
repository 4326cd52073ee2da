package cn.com.gallelia.shangxia.utils;

import java.util.Locale;

/**
 * Text helpers: values for requests (null becomes ""), amounts with one or two decimals, and the
 * phone and password rules.
 */
public class StringUtil {

    public static String toStringValues(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String toSingleFloat(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static String toDoubleFloat(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 6 to 20 letters and digits. */
    public static boolean isPassWord(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,20}");
    }

    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }
}
