package cn.com.gallelia.shangxia.utils.imageupload;

/**
 * Converts Baidu (BD-09) coordinates to the Gaode map's (GCJ-02).
 */
public class MapUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * @return {longitude, latitude} in GCJ-02
     */
    public static double[] bdToGaoDe(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }
}
