package cn.com.gallelia.shangxia.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

/**
 * Distances as the screens show them.
 */
public class DistanceUtils {

    /** "850米" under a kilometre, else "1.25km". */
    public static String getDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return "";
        }
        double metres = DistanceUtil.getDistance(from, to);
        return metres < 1000 ? (int) metres + "米" : getTwoPoints(metres) + "km";
    }

    /** Metres as kilometres with two decimals. */
    public static String getTwoPoints(double metres) {
        return String.format(Locale.US, "%.2f", metres / 1000);
    }
}
