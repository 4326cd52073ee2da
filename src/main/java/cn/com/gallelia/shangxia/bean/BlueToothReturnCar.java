package cn.com.gallelia.shangxia.bean;

/**
 * The payload of BlueToothReturnCarResponse. The caller only checks that it is there.
 */
public class BlueToothReturnCar {
}
