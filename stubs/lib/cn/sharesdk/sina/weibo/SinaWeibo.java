// Stand-in for ShareSDK's SinaWeibo platform (not served by any registry): only the name that picks Sina Weibo as share target.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
