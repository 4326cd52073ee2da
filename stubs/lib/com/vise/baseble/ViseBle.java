// Stand-in for vise baseble's ViseBle (not served by any registry): no radio here, so a scan reports only the devices set up with addDevice and connecting always fails.
package com.vise.baseble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViseBle {
    private static ViseBle instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BluetoothLeDevice> devices = new ArrayList<>();
    private final Map<String, DeviceMirror> mirrors = new HashMap<>();
    private Context context;

    private ViseBle() {
    }

    public static synchronized ViseBle getInstance() {
        if (instance == null) {
            instance = new ViseBle();
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }

    /** Sets up a device that later scans report. */
    public synchronized void addDevice(BluetoothLeDevice device) {
        if (device != null) {
            devices.add(device);
        }
    }

    public synchronized void clearDevices() {
        devices.clear();
    }

    /** Reports the set-up devices and then the scan's end, or a timeout if there are none, on the main looper. */
    public void startScan(final ScanCallback callback) {
        if (callback == null) {
            return;
        }
        final List<BluetoothLeDevice> found;
        synchronized (this) {
            found = new ArrayList<>(devices);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.report(found);
            }
        });
    }

    /** Connecting needs a real device, so it always fails, reported on the main looper. */
    public void connect(final BluetoothLeDevice device, final IConnectCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFailure(new BleException("No Bluetooth device can be reached here: "
                        + (device == null ? null : device.getAddress())));
            }
        });
    }

    /** Nothing is ever connected, so there is nothing to disconnect. */
    public void disconnect(BluetoothLeDevice device) {
    }

    public boolean isConnected(BluetoothLeDevice device) {
        return false;
    }

    /** The mirror of a device, without a GATT. */
    public synchronized DeviceMirror getDeviceMirror(BluetoothLeDevice device) {
        String key = device == null ? "" : String.valueOf(device.getAddress());
        DeviceMirror mirror = mirrors.get(key);
        if (mirror == null) {
            mirror = new DeviceMirror(device);
            mirrors.put(key, mirror);
        }
        return mirror;
    }
}
