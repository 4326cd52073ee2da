/*
 * At process start, sets up the application context, the backend address and the request queue.
 * Holds, as static fields, the state that screens read and write. Those fields start empty and are
 * filled from elsewhere. getMemberno and getMember read from the preferences through SPUtil rather
 * than from memory.
 */
package cn.com.gallelia.shangxia.globle;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.bean.searchMemberCensor;
import cn.com.gallelia.shangxia.net.RequestManager;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * The application: the backend's address, the request queue, and what the screens share (the
 * member, the chosen city, the last location fix and the app config).
 */
public class MyApplication extends Application {

    /** The backend, from the base_url setting. */
    public static String BASE_URL;

    /**
     * City, province and point the member picked, kept apart from the device's own location fix in
     * mBdLocation.
     */
    public static String selCity;
    public static String selProvince;
    public static LatLng selLatLng;
    public static BDLocation mBdLocation;
    public static String mToken;
    public static int isPaper;
    /**
     * Same element type as the papers list in searchMemberCensor.
     */
    public static List<searchMemberCensor.PapersVo> papers;
    public static String unLockCarDoorDistance;
    public static double searchRange;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getContext works for anything that runs after this point; it returns
        // null before onCreate.
        context = getApplicationContext();
        BASE_URL = getString(R.string.base_url);
        RequestManager.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getMemberno() {
        // Returns an empty string, not null, when no member number has been stored.
        return SPUtil.getString("memberNo", "");
    }

    public static PersonalCenterBean getMember() {
        return SPUtil.getObject("PersonalCenterBean", PersonalCenterBean.class);
    }

    /** The last location fix, or null before the first. */
    public static LatLng getUserLatLng() {
        // Builds a new LatLng on each call from the stored BDLocation.
        return mBdLocation == null ? null : new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package lookup fails.
            return "";
        }
    }
}
