package cn.com.gallelia.shangxia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.com.gallelia.shangxia.bean.ShareBean;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Shares a title, text, link and picture through ShareSDK: to the platform the bean names, or to
 * one the user picks. How the share ended is shown in a toast.
 */
public class ShareUtil {

    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};

    /**
     * Lets the user pick a platform, then shares to it. The context must be an Activity.
     */
    public static void openShare(final Context context, final ShareBean bean) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bean.setPlatform(PLATFORMS[which]);
                        showShare(context, bean);
                    }
                })
                .show();
    }

    /**
     * Shares to the platform the bean names.
     */
    public static void showShare(final Context context, ShareBean bean) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(bean.getTitle());
        params.setText(bean.getContent());
        params.setUrl(bean.getUrl());
        params.setImageUrl(bean.getImageUrl());
        Platform platform = ShareSDK.getPlatform(bean.getPlatform());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                CommUtil.showToast(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                CommUtil.showToast(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                CommUtil.showToast(context, "分享已取消");
            }
        });
        platform.share(params);
    }
}
