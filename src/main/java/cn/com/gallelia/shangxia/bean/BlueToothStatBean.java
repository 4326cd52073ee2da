package cn.com.gallelia.shangxia.bean;

/**
 * A car state read over Bluetooth, handed to OnCarControlListener.onBuleToothValue.
 */
public class BlueToothStatBean {
}
