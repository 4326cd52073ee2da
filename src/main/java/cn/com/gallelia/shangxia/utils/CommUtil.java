/*
 * Static helpers called from screens that keep no state between calls. The network and permission
 * checks turn system results into booleans. The formatting helpers turn prices, ID strings and
 * date strings into display text or yes/no answers. The content, package and list helpers work
 * through the Context or views passed in.
 */
package cn.com.gallelia.shangxia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import cn.com.gallelia.shangxia.globle.MyApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Small helpers the screens share: network state, toasts, prices, permissions, list empty views,
 * ID numbers, photo paths, dates and installed apps.
 */
public class CommUtil {

    /**
     * This uses the application context from MyApplication, so callers need no Context. A missing
     * service and no active network both give false.
     */
    public static boolean isNetworkAvaliable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The result always has two decimals and at least one integer digit, so 3 gives "3.00" and 0.5
     * gives "0.50". Rounding follows DecimalFormat's default HALF_EVEN mode.
     */
    public static String getDecimalFormatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * An empty array counts as denied. Otherwise every entry must be PERMISSION_GRANTED, and the
     * first other value returns false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Shows emptyView in the list's place while its adapter is empty. */
    public static void setEmptyView(AbsListView listView, View emptyView) {
        // The view is hidden first, and setEmptyView then toggles it by adapter state. It is added
        // to the list's parent with the list's layout params, so that parent must be a ViewGroup
        // and emptyView must not already have a parent.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView, listView.getLayoutParams());
        listView.setEmptyView(emptyView);
    }

    /** A mainland ID number: 18 characters, the last a check digit over the first 17. */
    public static boolean isRealIDCard(String idCard) {
        // The regex rejects the wrong length, letters in the first 17 places and an X anywhere but
        // last, so the loop below only sees digits.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // The remainder indexes checks. For example, a weighted sum of 189 gives 189 % 11 = 2, so
        // the last character must be X or x.
        return checks.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI carries its path directly. Any other URI is queried through the content
        // resolver for the MediaStore DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and the finally block closes the cursor even if reading
            // throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** True when day1 (yyyy-MM-dd) is after day2. */
    public static boolean compareDate(String day1, String day2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Equal dates give false, and a string that fails to parse gives true.
            return format.parse(day1).after(format.parse(day2));
        } catch (ParseException e) {
            return true;
        }
    }

    public static boolean isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
