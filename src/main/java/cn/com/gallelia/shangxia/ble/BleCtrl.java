/*
 * Drives one Bluetooth LE vehicle unit through a process-wide singleton. setBlueToothArgs stores
 * the target MAC. connect then scans and schedules a connection through BluetoothDeviceManager.
 * When the manager reports success, connectCallback binds the write, read and notify channels of
 * the matching GATT service. The on* command methods write fixed text commands over the write
 * channel and record the pending action in bleCtrlType. Results go to whichever of the two
 * listener slots holds a real listener, while the other slot holds a no-op; parseData separately
 * decodes a binary status report into thirteen strings.
 */
package cn.com.gallelia.shangxia.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.gallelia.shangxia.ble.event.CallbackDataEvent;
import cn.com.gallelia.shangxia.ble.event.ConnectEvent;
import cn.com.gallelia.shangxia.ble.event.NotifyDataEvent;
import cn.com.gallelia.shangxia.utils.DataUtil;
import cn.com.gallelia.shangxia.utils.LogUtil;

import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.HexUtil;
import com.vise.log.ViseLog;

import java.util.Arrays;
import java.util.List;

/**蓝牙操作类*/
public class BleCtrl implements BluetoothDeviceListener {
    /**
     * Created lazily by getInstance with a double check under the class lock, so concurrent first
     * calls build a single instance.
     */
    private static BleCtrl mInstance;

    /**
     * Action codes kept in bleCtrlType and handed back to listeners in bluetooth_start_success and
     * bluetooth_conn_success, so a caller can tell which action the connection was for.
     */
    public static final int FINDCAR = 0;
    public static final int OPENDDOR = 1;
    public static final int CLOSEDOOR = 2;
    public static final int RETURNCAR = 3;
    public static final int QUERY = 4;

    /**
     * Reply texts exposed as public constants; this class does not compare incoming data against
     * them itself.
     */
    public static final String LOCK_SUCCESS = "lock door ok";
    public static final String UNLOCK_SUCCESS = "open door ok";
    public static final String FINDCAR_SUCCESS = "find car ok";
    public static final String RETURN_SUCCESS = "return car ok";

    /**
     * Command texts that the on* methods write to the device, one per action.
     */
    private static final String ORDER_LOCK = "cf<closedoor100810>";
    private static final String ORDER_UNLOCK = "cf<opendoor100810>";
    private static final String ORDER_FINDCAR = "cf<findcar100810>";
    private static final String ORDER_RETURN = "cf<returncar100810>";
    private static final String ORDER_QUERY = "cf<gpsdata100810>";

    /**
     * Rebuilt from deviceMac on each connect while the adapter is enabled; isConnect, closeBle,
     * the commands and receiveCallback all act on whatever this holds.
     */
    public BluetoothLeDevice mDevice;
    private boolean mbBleStatusBefore = false;

    /**
     * Empty scan record passed when mDevice is built by hand from a MAC rather than taken from a
     * scan result.
     */
    private byte[] bytes = new byte[]{};
    private String deviceMac = "";
    private String deviceSn = "";
    private String deviceKey = "";
    private StringBuilder mOutputInfo = new StringBuilder();
    /**
     * Stays -1 until connect or a command method sets it; it is reported back unchanged in the
     * success callbacks.
     */
    public int bleCtrlType = -1;

    /**
     * Bound to the looper of the thread that constructs the singleton, so the delayed connect runs
     * there; it reads mDevice when it fires, not when the message was sent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           BluetoothDeviceManager.getInstance().connect(mDevice);
        }
    };

    /**
     * Only logs scan results; the connection target comes from deviceMac, not from anything found
     * here.
     */
    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice device) {
            ViseLog.i("Founded Scan Device:" + device);
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            ViseLog.i("scan finish "+bluetoothLeDeviceStore);
        }

        @Override
        public void onScanTimeout() {
            ViseLog.i("scan timeout" );
        }
    });

    private BlueToothStatesListener blueToothStatesListener = null;
    private BlueToothStatesListener2 blueToothStatesListener2 = null;
    private BluetoothAdapter bleAdapter;

    /**
     * Registers itself as the manager's listener, so every connection, notify and operation event
     * is routed into the three callbacks below.
     */
    public BleCtrl() {
        bleAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDeviceManager.getInstance().setBluetoothDeviceListener(this);
    }

    public static BleCtrl getInstance() {
        if (mInstance == null) {
            synchronized (BleCtrl.class) {
                if (mInstance == null) {
                    mInstance = new BleCtrl();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param deviceMac 设备Mac地址
     * @param deviceSn  SN号
     * @param deviceKey 设备密钥
     */
    public void setBlueToothArgs(String deviceMac, String deviceSn, String deviceKey) {
        this.deviceMac = deviceMac;
        this.deviceSn = deviceSn;
        this.deviceKey = deviceKey;
    }

    /**
     * 蓝牙连接设备
     * */
    public void connect(int type){
        // The type is recorded before any check, so even a call that ends in bluetooth_not_start
        // changes bleCtrlType.
        bleCtrlType = type;
        // With an empty MAC the call does nothing and no listener is told.
        if (!TextUtils.isEmpty(deviceMac)) {
            if (!bleAdapter.isEnabled()){
                // Both slots are called without null checks, so a listener setter must have run
                // before connect.
                blueToothStatesListener.bluetooth_not_start();
                blueToothStatesListener2.bluetooth_not_start();
            }else {
                scan();
                BluetoothDevice device = bleAdapter.getRemoteDevice(deviceMac);
                // The RSSI of -80 and the current time are placeholders needed by the
                // BluetoothLeDevice constructor, because the device is built from the MAC
                // directly.
                mDevice = new BluetoothLeDevice(device, -80, bytes, System.currentTimeMillis());
                //连接设备
                if (!isConnect())
                    handler.sendEmptyMessageDelayed(0,500);
            }
        }
    }

    private void scan(){
        ViseBle.getInstance().startScan(periodScanCallback);
    }
    /**
     * @return ture/false
     * @description 获取连接状态
     */
    public boolean isConnect() {
        // Returns false when no device has been built yet; otherwise asks the manager about
        // mDevice.
        return mDevice != null ? BluetoothDeviceManager.getInstance().isConnected(mDevice) : false;
    }

    /**
     * @description 断开连接
     */
    public void closeBle() {
        // Without a device there is nothing to disconnect and the call is ignored.
        if (mDevice != null)
            BluetoothDeviceManager.getInstance().disconnect(mDevice);
    }

    /**打开蓝牙*/
    public void onOpenBlueTooth() {
        if (bleAdapter != null) {
            // The adapter state is recorded before any attempt to enable it.
            mbBleStatusBefore = bleAdapter.isEnabled();
        }

        // The wait runs on a new thread, so the listener callbacks from this method arrive off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 150 ms for up to 15 s, which is at most 100 checks before giving up.
                int iTimeOut = 15 * 1000;
                int iInterval = 150;

                if (bleAdapter == null) {
                    blueToothStatesListener.bluetooth_not_start();
                    blueToothStatesListener2.bluetooth_not_start();
                    return;
                }
                // If Bluetooth is already on, neither callback fires, so callers get no reply in
                // that case.
                if (!bleAdapter.isEnabled()) {
                    bleAdapter.enable();

                    while (iTimeOut > 0 && !bleAdapter.isEnabled()) {
                        iTimeOut -= iInterval;
                        SystemClock.sleep(iInterval);
                    }
                    // After 100 failed polls iTimeOut reaches 0; the second isEnabled check still
                    // counts the case where the adapter came up during the last sleep as a
                    // success.
                    if (iTimeOut <= 0 && !bleAdapter.isEnabled()) {
                        blueToothStatesListener.bluetooth_not_start();
                        blueToothStatesListener2.bluetooth_not_start();
                    } else {
                        blueToothStatesListener.bluetooth_start_success(bleCtrlType);
                        blueToothStatesListener2.bluetooth_start_success(bleCtrlType);
                    }
                }
            }
        }).start();
    }

    /**@description 开门 **/
    public void onUnlock() {
        // The type is set before writing so that later callbacks report this action; the same
        // pattern holds for the other four commands.
        bleCtrlType = OPENDDOR;
        // The command text goes to HexUtil as hex characters and is decoded back to a byte array,
        // which is written to mDevice through the channel bound as PROPERTY_WRITE in
        // connectCallback.
        BluetoothDeviceManager.getInstance().write(mDevice, HexUtil.decodeHex(HexUtil.stringToHexString(ORDER_UNLOCK).toCharArray()));
    }

    /**
     * @description 关门
     */
    public void onLock() {
        bleCtrlType = CLOSEDOOR;
        BluetoothDeviceManager.getInstance().write(mDevice, HexUtil.decodeHex(HexUtil.stringToHexString(ORDER_LOCK).toCharArray()));
    }


    /**@description 寻车 */
    public void onFindCar() {
        bleCtrlType = FINDCAR;
        BluetoothDeviceManager.getInstance().write(mDevice, HexUtil.decodeHex(HexUtil.stringToHexString(ORDER_FINDCAR).toCharArray()));
    }

    /**@description 还车 */
    public void onReturnCar() {
        bleCtrlType = RETURNCAR;
        BluetoothDeviceManager.getInstance().write(mDevice, HexUtil.decodeHex(HexUtil.stringToHexString(ORDER_RETURN).toCharArray()));
    }
    /**@description 查询状态 */
    public void onQueryStates() {
        bleCtrlType = QUERY;
        BluetoothDeviceManager.getInstance().write(mDevice, HexUtil.decodeHex(HexUtil.stringToHexString(ORDER_QUERY).toCharArray()));
    }

    //######################################蓝牙回调监听区#######################################
    @Override
    public void connectCallback(ConnectEvent event) {
        // A null event is ignored.
        if (event != null) {
            if (event.isSuccess()) {//连接成功后,注册接收通知和订阅
                // The GATT handle comes from ViseBle's mirror of the singleton's device, so the
                // services must already be discovered when a success event arrives.
                DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(getInstance().mDevice);
                BluetoothGatt gatt = deviceMirror.getBluetoothGatt();
                //当前设备服务列表
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService bluetoothGattService : services) {
                   String key =  bluetoothGattService.getUuid().toString();
                   // Only the first eight characters of the service UUID string are compared, so
                   // any service whose UUID starts with 00001000 is used.
                   key = key.substring(0,8);
                    //特征列表
                    if (key.equals("00001000")) {
                        // Within that service, characteristics are matched the same way by
                        // eight-character prefix: 00001001 for write, 00001003 for read, 00001002
                        // for notify.
                        List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
                        //遍历特征，获取对应特征的属性值
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            //特征属性
                            int charaProp = characteristic.getProperties();
                            String ckey = characteristic.getUuid().toString();
                            ckey = ckey.substring(0,8);
                            // 该特征属性为写（带响应类型）
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 && ckey.equals("00001001")) {
                                //绑定写特征通道
                                BluetoothDeviceManager.getInstance().bindChannel(getInstance().mDevice,
                                        PropertyType.PROPERTY_WRITE, bluetoothGattService.getUuid(),
                                        characteristic.getUuid(), null);
                            }
                            // 该特征属性为读
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0 && ckey.equals("00001003")) {
                                //绑定读特征通道
                                BluetoothDeviceManager.getInstance().bindChannel(getInstance().mDevice,
                                        PropertyType.PROPERTY_READ, bluetoothGattService.getUuid(),
                                        characteristic.getUuid(), null);
                                //获取特征进行 读取操作
                                BluetoothDeviceManager.getInstance().read(getInstance().mDevice);
                            }

                            //该特征属性为订阅通知
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                // The notify test comes before the indicate test, so a
                                // characteristic flagged for both only takes the notify path; with
                                // a prefix other than 00001002 it is then not bound at all.
                                if (ckey.equals("00001002")) {
                                    // Notify is registered here, before any command can be
                                    // written, so the device's reply to a command is not lost.
                                    BluetoothDeviceManager.getInstance().bindChannel(getInstance().mDevice,
                                            PropertyType.PROPERTY_NOTIFY, bluetoothGattService.getUuid(),
                                            characteristic.getUuid(), null);
                                    //注册设备通知,该方法需要在执行操作之前调用，不然设备操作响应的数据会接收不到
                                    BluetoothDeviceManager.getInstance().registerNotify(getInstance().mDevice, false);
                                }
                                //该特征属性为指示
                            } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                                // Indicate has no UUID prefix check, so every indicate-only
                                // characteristic in the service is bound and registered.
                                BluetoothDeviceManager.getInstance().bindChannel(getInstance().mDevice,
                                        PropertyType.PROPERTY_INDICATE, bluetoothGattService.getUuid(),
                                        characteristic.getUuid(), null);
                                //注册设备通知
                                BluetoothDeviceManager.getInstance().registerNotify(getInstance().mDevice, true);
                            }
                        }
                    }
                }
                // Success is reported after all channels are bound, with the action stored by
                // connect, so the listener can send that command at once.
                blueToothStatesListener.bluetooth_conn_success(bleCtrlType);
                blueToothStatesListener2.bluetooth_conn_success(bleCtrlType);
            } else if(!event.isDisconnected()){
                blueToothStatesListener.bluetooth_conn_fail();
                blueToothStatesListener2.bluetooth_conn_fail();
            }
        }
    }

    /**
     * Each notify packet replaces the previous text, since the builder is cleared before the
     * checks.
     */
    @Override
    public void receiveCallback(NotifyDataEvent event) {
        //通知数据操作相应
        mOutputInfo.delete(0, mOutputInfo.length());
        // Packets from any address other than mDevice's are dropped, so only the device being
        // controlled reaches the listeners.
        if (event != null && event.getData() != null && event.getBluetoothLeDevice() != null
                && event.getBluetoothLeDevice().getAddress().equals(getInstance().mDevice.getAddress())) {
            // Raw bytes become hex text, two characters per byte, and both slots get the same
            // string.
            mOutputInfo.append(HexUtil.encodeHexStr(event.getData()));
            String receive = mOutputInfo.toString();
            blueToothStatesListener.bluetooth_receive_success(receive);
            blueToothStatesListener2.bluetooth_receive_success(receive);
        }
    }

    @Override
    public void bleCallback(CallbackDataEvent event) {
        //蓝牙操作数据响应
        if (event != null && event.isSuccess()) {
            event.getBluetoothGattChannel().getPropertyType();
            if (event.getBluetoothGattChannel() != null && event.getBluetoothGattChannel().getCharacteristic() != null) {
                if (event.getBluetoothGattChannel().getPropertyType() == PropertyType.PROPERTY_READ) {
                }
            }
        }
    }

    /**
     * The two setters exclude each other: each puts the given listener in its own slot and a no-op
     * in the other, so after either runs with a non-null listener, the calls to both slots
     * elsewhere reach one real listener.
     */
    public void setBlueToothStatesListener(BlueToothStatesListener blueToothStatesListener) {
        this.blueToothStatesListener = null;
        this.blueToothStatesListener2 = null;
        // This test always passes because the field was cleared on the line above.
        if (this.blueToothStatesListener==null) {
            this.blueToothStatesListener = blueToothStatesListener;
            this.blueToothStatesListener2 = new BlueToothStatesListener2() {
                @Override
                public void bluetooth_not_start() {

                }

                @Override
                public void bluetooth_start_success(int type) {

                }

                @Override
                public void bluetooth_conn_fail() {

                }

                @Override
                public void bluetooth_conn_success(int type) {

                }

                @Override
                public void bluetooth_receive_success(String result) {

                }
            };
        }
    }
    /**
     * The mirror of setBlueToothStatesListener: the real listener goes to the second slot and the
     * first slot gets the no-op.
     */
    public void setBlueToothStatesListener2(BlueToothStatesListener2 blueToothStatesListener) {
        this.blueToothStatesListener = null;
        this.blueToothStatesListener2 = null;
        if (this.blueToothStatesListener2==null){
            this.blueToothStatesListener = new BlueToothStatesListener() {
                @Override
                public void bluetooth_not_start() {

                }

                @Override
                public void bluetooth_start_success(int type) {

                }

                @Override
                public void bluetooth_conn_fail() {

                }

                @Override
                public void bluetooth_conn_success(int type) {

                }

                @Override
                public void bluetooth_receive_success(String result) {

                }
            };
            this.blueToothStatesListener2 = blueToothStatesListener;
        }
    }

    /**解析蓝牙返回数据 */
    public String[] parseData(byte[] data) {
        // Expects at least 28 bytes, since index 27 is read. All 13 slots are filled: [0] time,
        // [1] longitude, [2] latitude, [3] speed, [4] heading, [5] fix flag, [6] mileage, [7]-[9]
        // status bits, [10] trunk, [11] voltage, [12] signal.
        String[] arr = new String[13];
        StringBuffer sb = new StringBuffer();
        //日期
        String date =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,0,6));
        // The hex text is read as YYMMDDhhmmss and becomes 20YY-MM-DD hh:mm:ss, so it must hold at
        // least twelve digits.
        date = "20"+date.substring(0, 2) + "-" + date.substring(2, 4) + "-" + date.substring(4,6) + " " + date.substring(6, 8) +
                ":" + date.substring(8, 10) + ":" + date.substring(10, 12);
        arr[0] = date;
        sb.append("日期=" + date);
        //纬度
        String latitude =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,6,10));
        // The hex digits are parsed as decimal numbers, so each nibble must be 0-9.
        String du = latitude.substring(0, 2); //度数
        String fen = latitude.substring(2,8); //分
        // Two degree digits plus minutes scaled by 10000. For text 31123456: 31 + 123456/10000/60
        // = 31.205760. String.format uses the default locale, so the decimal separator can vary.
        latitude = String.format("%.6f",Integer.valueOf(du)+(Integer.valueOf(fen)/10000.0/60));
        arr[2] = latitude;
        sb.append(",纬度=" + latitude);

        //经度
        String longitude =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,10,14));
        du = longitude.substring(0, 3); //度数
        fen = longitude.substring(3,8); //分
        // Three degree digits plus minutes scaled by 1000. For text 12145678: 121 + 45678/1000/60
        // = 121.761300.
        longitude = String.format("%.6f",Integer.valueOf(du)+(Integer.valueOf(fen)/1000.0/60));
        arr[1] = longitude;
        sb.append(",经度=" + longitude);

        //速度
        String speed =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,14,16));
        // Decimal digits in tenths, so text 0123 gives 12.3.
        speed = Double.valueOf(speed)/10 + "";
        arr[3] = speed;
        sb.append(",速度=" + speed);//km/h

        //方向 (航向)
        String direction =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,16,18));
        int xiang = Integer.valueOf(direction);
        arr[4] = xiang+"";
        sb.append(",航向=" + xiang);//北0 东90 南180 西270 北360

        //高度
        String heigth =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,18,20));
        // Height is only logged and has no slot in the result.
        sb.append(",高度=" + heigth);//m

        //定位标志位
        byte[] flagByte = DataUtil.getBitArray(data[20]);
        // Only element 7 of the bit array from DataUtil.getBitArray is used as the fix flag.
        arr[5] = "" + flagByte[7];
        sb.append(",定位标志=" + flagByte[7]);//0：未定位1：定位
        //总里程
        String mileage =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,21,24));
        // Unlike the fields above, mileage is parsed as hexadecimal. For example, 0003E8 is 1000,
        // which gives 100.0.
        arr[6] = Integer.parseInt(mileage, 16)/10.0 + "";
        sb.append(",总里程=" + arr[6]);//单位：0.1km

        // Only elements 7, 6 and 0 of this status byte are returned; the other bits are only
        // logged.
        byte[] etc = DataUtil.getBitArray(data[24]);

        arr[7] = "" + etc[7];
        sb.append(",ACC状态-钥匙状态(0：关闭1：打开)=" + etc[7]);//0：ACC断开1：ACC接通
        arr[8] = "" + etc[6];
        sb.append(",车门状态(0：关闭1：打开)=" + etc[6]);//0：车门关闭1：车门打开
        sb.append(",油路状态(0：油路正常1：油路断开)=" + etc[5]);//0：油路正常1：油路断开
        sb.append(",登签(0：没有登签1：已登签)=" + etc[4]);
        sb.append(",警戒状态(0：撤防1：布防)=" + etc[3]);//0：撤防1：布防
        sb.append(",启动状态(0：未启动1：启动)=" + etc[1]);
        arr[9] = "" +  etc[0];
        sb.append(",手刹(0：手刹放下1：手刹拉起)=" + etc[0]);//0：脚刹，手刹放下1：脚刹，手刹拉起

        byte[] lockBytes = DataUtil.getBitArray(data[25]);
        arr[10] = "" +  lockBytes[7];
        sb.append(",行李箱(0：关闭1：打开)=" + lockBytes[7]);
        sb.append(",门锁状态(0 1：车门未锁1 0：车门已锁1 1：未知0 0：未知)=" + lockBytes[6] + lockBytes[5]);
        sb.append(",正/反转(00：停止01：正转10：反转)=" + lockBytes[4] + lockBytes[3]);

        // The masked value is the unsigned byte. It is scaled to tenths when flag element 7 is 0
        // and used as-is otherwise, so a raw 126 gives 12.6 or 126.
        int battery = data[26] & 0xFF;
        byte[] batterFlag =  DataUtil.getBitArray(data[26]);
        sb.append(",电压状态位=" + batterFlag[7]);
        if (batterFlag[7] == 0) {
            arr[11] = battery / 10.0+"";
            sb.append(",电瓶电压=" + battery / 10.0);
        } else {
            arr[11] = battery+"";
            sb.append(",电瓶电压=" + battery);
        }
        String csq =  DataUtil.getHexStringTrim(Arrays.copyOfRange(data,27,28));
        // The mask keeps the low six bits, so the result is between 0 and 63. For example, C5 is
        // 197, and masking gives 5.
        int signal = Integer.valueOf(csq, 16).byteValue() & 0x3F;
        arr[12] = signal+"";
        sb.append(",信号强度=" + signal); //不大于63
        LogUtil.e("领航畅行实时状态报文数据->"+sb.toString());
        return arr;
    }

}
