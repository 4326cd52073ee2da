// Stand-in for the Baidu search SDK's GeoCoder (not served by any registry): answers on the main looper from the app's settings "geocode_cities" and "location_fix" instead of a map server.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.FixSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each lookup builds its result at once from the geocode_cities array and the location_fix
 * setting, then posts it to the listener held at call time; with no listener the result is
 * dropped.
 */
public class GeoCoder {
    /** Name of the string-array resource: items "city,province,lat,lon". */
    public static final String CITIES = "geocode_cities";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Lookups made after this reach no listener. */
    public void destroy() {
        listener = null;
    }

    /** The position is the city's entry in geocode_cities, else the location_fix position. */
    public void geocode(GeoCodeOption option) {
        Context context = FixSetting.application();
        LatLng location = cityPosition(context, option.city);
        if (location == null) {
            BDLocation fix = FixSetting.read(context);
            location = fix == null ? null : new LatLng(fix.getLatitude(), fix.getLongitude());
        }
        final GeoCodeResult result = new GeoCodeResult(location, option.address);
        if (location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetGeoCodeResult(result);
                }
            });
        }
    }

    /**
     * Echoes the position asked; the address is that of the location_fix setting, or of the
     * geocode_cities entry when one lies nearer the position.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        Context context = FixSetting.application();
        BDLocation fix = FixSetting.read(context);
        ReverseGeoCodeResult.AddressComponent address = null;
        if (fix != null) {
            address = new ReverseGeoCodeResult.AddressComponent();
            address.province = fix.getProvince();
            address.city = fix.getCity();
            address.district = fix.getDistrict();
            address.street = "";
            address.streetNumber = "";
            double nearest = DistanceUtil.getDistance(option.location, new LatLng(fix.getLatitude(), fix.getLongitude()));
            for (String[] city : cities(context)) {
                double d = DistanceUtil.getDistance(option.location,
                        new LatLng(Double.parseDouble(city[2].trim()), Double.parseDouble(city[3].trim())));
                // d >= 0 skips the -1 that DistanceUtil gives for a null position, so a null
                // option.location keeps the location_fix address.
                if (d >= 0 && d < nearest) {
                    nearest = d;
                    address.city = city[0].trim();
                    address.province = city[1].trim();
                    address.district = "";
                }
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
        if (address == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetReverseGeoCodeResult(result);
                }
            });
        }
    }

    /** The entry of geocode_cities for this city ("上海" and "上海市" match), or null. */
    private static LatLng cityPosition(Context context, String city) {
        if (city == null) {
            return null;
        }
        for (String[] parts : cities(context)) {
            if (bareName(parts[0]).equals(bareName(city))) {
                return new LatLng(Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
            }
        }
        return null;
    }

    private static List<String[]> cities(Context context) {
        List<String[]> cities = new ArrayList<>();
        // getIdentifier gives 0 when the app defines no such array, which leaves the list empty,
        // while a malformed item throws instead.
        int id = context.getResources().getIdentifier(CITIES, "array", context.getPackageName());
        if (id == 0) {
            return cities;
        }
        for (String item : context.getResources().getStringArray(id)) {
            String[] parts = item.split(",");
            if (parts.length != 4) {
                throw new IllegalStateException(CITIES + " items must be city,province,lat,lon: " + item);
            }
            cities.add(parts);
        }
        return cities;
    }

    private static String bareName(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
