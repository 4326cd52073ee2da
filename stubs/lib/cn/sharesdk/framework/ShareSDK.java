// Stand-in for ShareSDK's entry point (not served by any registry): hands out the named platforms.
package cn.sharesdk.framework;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
