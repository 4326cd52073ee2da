/*
 * Holds one boolean, isNetCon, set at construction and changeable through setNetCon.
 */
package cn.com.gallelia.shangxia.events;

/**
 * NetEvent
 */

public class NetEvent {

    private boolean isNetCon;

    public NetEvent(boolean isNetCon) {
        this.isNetCon = isNetCon;
    }

    public boolean isNetCon() {
        return isNetCon;
    }

    public void setNetCon(boolean isNetCon) {
        this.isNetCon = isNetCon;
    }
}
