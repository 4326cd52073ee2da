/*
 * Account and app settings menu. Most rows simply open another screen. The offline-map row starts
 * a download for the city of the last known location. Logout clears the stored session and
 * finishes the screen.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.MapOfflineUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;

/**
 * 设置：修改密码、修改手机号、用户反馈、使用指南、离线地图和退出登录。退出登录返回 100，首页据此刷新登录状态。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_fixpassword).setOnClickListener(this);
        findViewById(R.id.rl_updatephone).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_usemethod).setOnClickListener(this);
        findViewById(R.id.rl_offlinemap).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_fixpassword:
                startActivity(new Intent(this, FixPasswordActivity.class));
                break;
            case R.id.rl_updatephone:
                startActivity(new Intent(this, UpdatePhoneActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedbackListActivity.class));
                break;
            case R.id.rl_usemethod:
                startActivity(new Intent(this, UseMethodActivity.class));
                break;
            // MyApplication.mBdLocation holds the last location fix. Without it there is no city
            // code to download, so the row only shows a toast. An exception from the download
            // start is printed, and the start toast is then skipped.
            case R.id.rl_offlinemap://下载当前城市的离线地图
                if (MyApplication.mBdLocation == null) {
                    CommUtil.showToast(this, "定位失败，无法下载离线地图");
                    break;
                }
                try {
                    MapOfflineUtil.getmInstance().onStartDown(MyApplication.mBdLocation.getCityCode());
                    CommUtil.showToast(this, "开始下载" + MyApplication.mBdLocation.getCity() + "离线地图");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_logout:
                // The in-memory token is cleared, and each stored member key is overwritten with
                // an empty string rather than removed. Code that reads these keys must therefore
                // treat "" as logged out.
                MyApplication.mToken = null;
                SPUtil.put("member", "");
                SPUtil.put("memberNo", "");
                SPUtil.put("memberNick", "");
                SPUtil.put("url", "");
                SPUtil.put("PersonalCenterBean", "");
                setResult(100);
                finish();
                break;
            default:
                break;
        }
    }
}
