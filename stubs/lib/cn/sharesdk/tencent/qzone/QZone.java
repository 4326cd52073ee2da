// Stand-in for ShareSDK's QZone platform (not served by any registry): only the name that picks QQ Zone as share target.
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
