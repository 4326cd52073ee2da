/*
 * Base for the app's screens. It logs each created activity's class name and sends network
 * requests to a shared queue only after a connectivity check. Its other methods are thin wrappers
 * around the loading indicator and the door-status dialog.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.com.gallelia.shangxia.net.RequestManager;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.LoadingTool;

import com.android.volley.Request;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("acitivity", "onCreate: " + this.getClass().getSimpleName());
    }

    /**
     * Passes true for showProgress.
     */
    public void executeRequest(Request request) {
        executeRequest(request, true);
    }

    public void executeRequest(Request request, boolean showProgress) {
        // When offline nothing is queued; a toast is shown and any running loading indicator is
        // ended so it does not stay on screen.
        if (!CommUtil.isNetworkAvaliable()) {
            CommUtil.showToast(getApplicationContext(), "网络异常，请检查网络连接是否正常");
            LoadingTool.EndLoading(this);
        } else {

            RequestManager.addToRequestQueue(request, this);
        }
    }

    public void showProgress() {
        LoadingTool.StartLoading(this);
    }

    public void showDoorStatusDialog(int type) {
        // The type value is passed unchanged to DialogUtil to pick the dialog shown.
        DialogUtil.showDoorStatusDialog(this, type);
    }

    /**
     * 关闭进度框
     */
    public void dismissProgress() {
        LoadingTool.EndLoading(this);
    }

    public void dismissDoor() {
        DialogUtil.dismissDoor();
    }
}
