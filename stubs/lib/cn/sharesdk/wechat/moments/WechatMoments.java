// Stand-in for ShareSDK's WechatMoments platform (not served by any registry): only the name that picks Wechat Moments as share target.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
