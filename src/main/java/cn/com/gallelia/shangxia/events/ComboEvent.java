/*
 * Holds a single pay-combo flag, set at construction and changeable through its setter.
 */
package cn.com.gallelia.shangxia.events;

/**
 * 促销event
 */

public class ComboEvent {

    public ComboEvent(boolean isPayCombo) {
        this.isPayCombo = isPayCombo;
    }

    private boolean isPayCombo;

    public boolean isPayCombo() {
        return isPayCombo;
    }

    public void setPayCombo(boolean payCombo) {
        isPayCombo = payCombo;
    }
}
