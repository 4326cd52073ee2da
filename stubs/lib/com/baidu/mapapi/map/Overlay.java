// Stand-in for the Baidu map SDK's Overlay (not served by any registry): something added to a BaiduMap, which remove() takes off it again.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
