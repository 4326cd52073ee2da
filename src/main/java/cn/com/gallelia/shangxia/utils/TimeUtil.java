package cn.com.gallelia.shangxia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of the backend (yyyy-MM-dd HH:mm:ss) and the durations the screens show.
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static char charToUpperCase(char c) {
        return Character.toUpperCase(c);
    }

    /** Minutes as "2小时5分钟" or "5分钟". */
    public static String getDateFormatCountMin(long minutes) {
        long hours = minutes / 60;
        return hours > 0 ? hours + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /** Minutes as hours and minutes, "02:05". */
    public static String getDateFormatCountHour(long minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Milliseconds as "04分59秒", or "299秒" without minutes. */
    public static String getDateFormatCountSecond(long millis, boolean withMinutes) {
        long seconds = millis / 1000;
        if (!withMinutes) {
            return seconds + "秒";
        }
        return String.format(Locale.US, "%02d分%02d秒", seconds / 60, seconds % 60);
    }

    /** The time in milliseconds, 0 when it can't be read. */
    public static long getDateFormat(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The time plus some minutes, in milliseconds. */
    public static long getDateFormat(String time, int minutes) {
        return getDateFormat(time) + minutes * 60000L;
    }
}
