// Stand-in for the Baidu map SDK's Stroke (not served by any registry): width and colour of an outline.
package com.baidu.mapapi.map;

public class Stroke {
    public final int width;
    public final int color;

    public Stroke(int width, int color) {
        this.width = width;
        this.color = color;
    }
}
