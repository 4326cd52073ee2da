/*
 * Wraps the ViseBle singleton in one app-wide instance and turns its callbacks into event objects
 * for the one registered BluetoothDeviceListener. The calls need an order: init, then
 * setBluetoothDeviceListener, then connect, then bindChannel for each channel needed.
 * registerNotify comes last and only after a notify or indicate channel has been bound, because it
 * reuses the key that binding stored. Connect results come back through connectCallback, read and
 * write results through bleCallback, and notified bytes through receiveCallback.
 */
package cn.com.gallelia.shangxia.ble;

import android.content.Context;

import cn.com.gallelia.shangxia.ble.event.CallbackDataEvent;
import cn.com.gallelia.shangxia.ble.event.ConnectEvent;
import cn.com.gallelia.shangxia.ble.event.NotifyDataEvent;

import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.UUID;

/**蓝牙设备管理：连接、绑定通道、读写和通知，结果通过BluetoothDeviceListener回调*/
public class BluetoothDeviceManager {
    private static BluetoothDeviceManager instance;

    /**
     * The only receiver of all three callbacks; setting a new one replaces the old one for every
     * device.
     */
    private BluetoothDeviceListener bluetoothDeviceListener;
    /**
     * Key of the last notify or indicate channel bound. A later binding of either kind overwrites
     * it, and registerNotify listens on whichever key is stored here.
     */
    private String notifyKey;

    private IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onConnectSuccess(DeviceMirror deviceMirror) {
            bluetoothDeviceListener.connectCallback(new ConnectEvent().setSuccess(true));
        }

        @Override
        public void onConnectFailure(BleException exception) {
            bluetoothDeviceListener.connectCallback(new ConnectEvent().setSuccess(false).setDisconnected(false));
        }

        @Override
        public void onDisconnect(boolean isActive) {
            bluetoothDeviceListener.connectCallback(new ConnectEvent().setSuccess(false).setDisconnected(true));
        }
    };

    private IBleCallback bleCallback = new IBleCallback() {
        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
            // Only the outcome and the channel are passed on; the bytes read or written are not
            // put in this event.
            bluetoothDeviceListener.bleCallback(new CallbackDataEvent().setSuccess(true).setBluetoothGattChannel(bluetoothGattChannel));
        }

        @Override
        public void onFailure(BleException exception) {
            bluetoothDeviceListener.bleCallback(new CallbackDataEvent().setSuccess(false));
        }
    };

    private IBleCallback receiveCallback = new IBleCallback() {
        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
            // The notified bytes are passed on together with the device that sent them.
            bluetoothDeviceListener.receiveCallback(new NotifyDataEvent().setData(data).setBluetoothLeDevice(bluetoothLeDevice));
        }

        // Failures in receiving notifications are not passed to the listener.
        @Override
        public void onFailure(BleException exception) {
        }
    };

    public static BluetoothDeviceManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothDeviceManager.class) {
                if (instance == null) {
                    instance = new BluetoothDeviceManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        ViseBle.getInstance().init(context);
    }

    public void setBluetoothDeviceListener(BluetoothDeviceListener bluetoothDeviceListener) {
        this.bluetoothDeviceListener = bluetoothDeviceListener;
    }

    /**连接设备*/
    public void connect(BluetoothLeDevice bluetoothLeDevice) {
        ViseBle.getInstance().connect(bluetoothLeDevice, connectCallback);
    }

    /**断开连接*/
    public void disconnect(BluetoothLeDevice bluetoothLeDevice) {
        ViseBle.getInstance().disconnect(bluetoothLeDevice);
    }

    public boolean isConnected(BluetoothLeDevice bluetoothLeDevice) {
        return ViseBle.getInstance().isConnected(bluetoothLeDevice);
    }

    /**通过已绑定的写通道发送数据*/
    public void write(BluetoothLeDevice bluetoothLeDevice, byte[] data) {
        ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice).writeData(data);
    }

    /**通过已绑定的读通道读取数据*/
    public void read(BluetoothLeDevice bluetoothLeDevice) {
        ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice).readData();
    }

    /**绑定读、写、通知或指示通道*/
    public void bindChannel(BluetoothLeDevice bluetoothLeDevice, PropertyType propertyType, UUID serviceUUID,
                            UUID characteristicUUID, UUID descriptorUUID) {
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        // The channel is built on the BluetoothGatt of the device's mirror, so bindChannel belongs
        // after a successful connect.
        BluetoothGattChannel channel = new BluetoothGattChannel.Builder()
                .setBluetoothGatt(deviceMirror.getBluetoothGatt())
                .setPropertyType(propertyType)
                .setServiceUUID(serviceUUID)
                .setCharacteristicUUID(characteristicUUID)
                .setDescriptorUUID(descriptorUUID)
                .build();
        // Every bound channel shares bleCallback, so the listener tells results apart by the
        // channel carried in the event.
        deviceMirror.bindChannel(bleCallback, channel);
        if (propertyType == PropertyType.PROPERTY_NOTIFY || propertyType == PropertyType.PROPERTY_INDICATE) {
            notifyKey = channel.getGattInfoKey();
        }
    }

    /**注册通知（isIndicate为true时注册指示），设备的通知数据经receiveCallback回调*/
    public void registerNotify(BluetoothLeDevice bluetoothLeDevice, boolean isIndicate) {
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        // Notification or indication is switched on first; then receiveCallback is attached to the
        // stored key so that incoming data reaches the listener.
        deviceMirror.registerNotify(isIndicate);
        deviceMirror.setNotifyListener(notifyKey, receiveCallback);
    }
}
