package cn.com.gallelia.shangxia.inface;

/**
 * A single callback with no arguments, named for an unpaid order.
 */
public interface OnNeedPayOrderListener {

    void onHaveNeedPayOrder();

}
