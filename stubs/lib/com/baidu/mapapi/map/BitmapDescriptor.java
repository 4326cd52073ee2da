// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): an icon, holding the view or drawable resource it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    private final View view;
    private final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    /** The view it was made from, or null. */
    public View getView() {
        return view;
    }

    /** The drawable resource it was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
