/*
 * Holds one boolean, isRenct, set at construction and changeable through setRenct.
 */
package cn.com.gallelia.shangxia.events;

/**
 * RentEvent
 */

public class RentEvent {

    private boolean isRenct;

    public RentEvent(boolean isRenct) {
        this.isRenct = isRenct;
    }

    public boolean isRenct() {
        return isRenct;
    }

    public void setRenct(boolean renct) {
        isRenct = renct;
    }
}
