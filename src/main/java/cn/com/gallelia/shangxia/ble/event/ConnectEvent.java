/*
 * Two flags give three outcomes. Connected is success=true; a failed attempt is success=false with
 * disconnected=false; a dropped link is success=false with disconnected=true.
 */
package cn.com.gallelia.shangxia.ble.event;

/**
 * 蓝牙连接结果：连接成功、连接失败或连接断开。
 */
public class ConnectEvent {

    private boolean isSuccess;
    private boolean isDisconnected;

    public boolean isSuccess() {
        return isSuccess;
    }

    public ConnectEvent setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public boolean isDisconnected() {
        return isDisconnected;
    }

    public ConnectEvent setDisconnected(boolean disconnected) {
        isDisconnected = disconnected;
        return this;
    }
}
