/*
 * Second listener type with the same callbacks; BleCtrl keeps one slot of each, filling the unused
 * one with a no-op.
 */
package cn.com.gallelia.shangxia.ble;

public interface BlueToothStatesListener2 {

    //未开启
    void bluetooth_not_start();

    //开启成功
    void bluetooth_start_success(int type);

    //连接失败
    void bluetooth_conn_fail();

    //连接成功
    void bluetooth_conn_success(int type);

    //接收数据
    void bluetooth_receive_success(String result);

}
