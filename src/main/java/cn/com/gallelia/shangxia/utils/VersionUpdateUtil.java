/*
 * Sends the installed version code to the backend and turns the answer into one
 * OnCheckVersionListener call or an update dialog. A failed reply calls onError, success without
 * data calls onHaventNew, and data opens a dialog that only its buttons can close. Confirming
 * starts DownLoadUtil for either kind of update; a forced one then hands over to forceConfirm, an
 * optional one shows the static progress dialog that setProgress later advances and closes.
 */
package cn.com.gallelia.shangxia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.gallelia.shangxia.bean.UpdateBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.inface.OnCheckVersionListener;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.RequestManager;
import cn.com.gallelia.shangxia.net.params.CheckVersionParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.CheckVersionResponse;

import com.android.volley.VolleyError;

/**
 * Asks the backend for a newer app version and offers it. A forced update can only be taken
 * (the caller then shows the download) or the app left; an optional one can be put off, or is
 * downloaded under a progress dialog of this class.
 */
public class VersionUpdateUtil {

    /**
     * Shared by showUpdateDialog, which creates it, and setProgress, which drives it; null until
     * an optional update is confirmed, and again after progress reaches 100.
     */
    private static ProgressDialog sProgressDialog;

    public static void checkUpdate(final Activity activity, final OnCheckVersionListener listener) {
        CheckVersionParam param = new CheckVersionParam();
        param.setVersionCode(MyApplication.getVersionCode(activity));
        RequestManager.addToRequestQueue(new BaseRequest<CheckVersionResponse>(param, new MyResponseListener<CheckVersionResponse>(activity) {
            @Override
            public void onResponse(CheckVersionResponse response) {
                super.onResponse(response);
                if (!response.isSuccess()) {
                    listener.onError();
                } else if (response.getData() == null) {
                    listener.onHaventNew();
                } else {
                    showUpdateDialog(activity, response.getData(), listener);
                }
            }
        }, new MyResponseErrorListener(activity, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures reach the same onError as an unsuccessful reply, after the base
                // error listener has run.
                super.onErrorResponse(error);
                listener.onError();
            }
        }), activity);
    }

    private static void showUpdateDialog(final Activity activity, final UpdateBean bean, final OnCheckVersionListener listener) {
        // With setCancelable(false), back or an outside tap cannot close the dialog, so every path
        // ends in one of the two buttons and one listener call.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + bean.getVersionName())
                .setMessage(bean.getDescription())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download starts for both kinds of update, before the branch on
                        // isForce.
                        DownLoadUtil.getInstance().download(bean.getDownloadUrl());
                        if (bean.isForce()) {
                            listener.forceConfirm(bean);
                        } else {
                            // A new dialog replaces any one still held in the field; its max of
                            // 100 matches the percentages setProgress receives.
                            sProgressDialog = new ProgressDialog(activity);
                            sProgressDialog.setTitle("正在下载新版本");
                            sProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            sProgressDialog.setMax(100);
                            sProgressDialog.show();
                            // Confirming and putting off an optional update both call onHaveNew,
                            // so the caller carries on either way.
                            listener.onHaveNew();
                        }
                    }
                });
        // A forced update offers only leaving, through forceCancel, as the other button.
        if (bean.isForce()) {
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.forceCancel();
                }
            });
        } else {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onHaveNew();
                }
            });
        }
        builder.show();
    }

    /** Moves the optional update's progress dialog on, and closes it at 100. */
    public static void setProgress(int progress, Context context) {
        // Progress arriving when no dialog is held, as during a forced update, is ignored.
        if (sProgressDialog != null) {
            sProgressDialog.setProgress(progress);
            // Only exactly 100 closes the dialog and clears the field, so the next optional update
            // builds a fresh one.
            if (progress == 100) {
                sProgressDialog.dismiss();
                sProgressDialog = null;
            }
        }
    }
}
