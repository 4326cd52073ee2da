// Part of the stand-in for the Baidu location SDK (not served by any registry): the device's fix comes from the app's string resource "location_fix", not from a device.
package com.baidu.location;

import android.content.Context;

public final class FixSetting {
    /** Name of the string resource: "lat,lon,city,province,cityCode,district". */
    public static final String NAME = "location_fix";

    private FixSetting() {
    }

    /** The fix the setting names, or null when the app has no such resource. */
    public static BDLocation read(Context context) {
        int id = context.getResources().getIdentifier(NAME, "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        String value = context.getString(id);
        String[] parts = value.split(",", -1);
        if (parts.length != 6) {
            throw new IllegalStateException(NAME + " must be lat,lon,city,province,cityCode,district: " + value);
        }
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(Double.parseDouble(parts[0].trim()));
        fix.setLongitude(Double.parseDouble(parts[1].trim()));
        fix.setCity(parts[2].trim());
        fix.setProvince(parts[3].trim());
        fix.setCityCode(parts[4].trim());
        fix.setDistrict(parts[5].trim());
        return fix;
    }

    /** The running application, for the SDK classes that are made without a Context. */
    public static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
