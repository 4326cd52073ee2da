// Stand-in for the Baidu map SDK's MKOfflineMap (not served by any registry): keeps the offline map records in memory; a download (a map server's job) is not done and is reported complete at once.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.FixSetting;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 1;

    /** The records of this process, shared by every instance as the device's storage would be. */
    private static final ArrayList<MKOLUpdateElement> ELEMENTS = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public void init(MKOfflineMapListener listener) {
        this.listener = listener;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (ELEMENTS) {
            return new ArrayList<>(ELEMENTS);
        }
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        synchronized (ELEMENTS) {
            for (MKOLUpdateElement element : ELEMENTS) {
                if (element.cityID == cityId) {
                    return element;
                }
            }
            return null;
        }
    }

    public void start(final int cityId) {
        synchronized (ELEMENTS) {
            MKOLUpdateElement element = getUpdateInfo(cityId);
            if (element == null) {
                element = new MKOLUpdateElement();
                element.cityID = cityId;
                element.cityName = cityName(cityId);
                ELEMENTS.add(element);
            }
            element.ratio = 100;
        }
        final MKOfflineMapListener target = listener;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                }
            });
        }
    }

    /** The city of the location_fix setting when its code is this id, else the id itself. */
    private static String cityName(int cityId) {
        BDLocation fix = FixSetting.read(FixSetting.application());
        if (fix != null && String.valueOf(cityId).equals(fix.getCityCode())) {
            return fix.getCity();
        }
        return String.valueOf(cityId);
    }
}
