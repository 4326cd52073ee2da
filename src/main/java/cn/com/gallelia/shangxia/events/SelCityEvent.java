/*
 * Holds one Baidu map LatLng, stored by reference as passed to the constructor and replaceable
 * through its setter.
 */
package cn.com.gallelia.shangxia.events;

import com.baidu.mapapi.model.LatLng;

/**
 * SelCityEvent
 */

public class SelCityEvent {

    private LatLng selLatlng;

    public SelCityEvent(LatLng selLatlng) {
        this.selLatlng = selLatlng;
    }

    public LatLng getSelLatlng() {
        return selLatlng;
    }

    public void setSelLatlng(LatLng selLatlng) {
        this.selLatlng = selLatlng;
    }
}
