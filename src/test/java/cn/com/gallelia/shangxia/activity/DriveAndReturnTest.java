package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.bean.GetNowadayOrderBean;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.ble.BleCtrl;
import cn.com.gallelia.shangxia.ble.event.NotifyDataEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractResponse;
import cn.com.gallelia.shangxia.net.params.BlueToothControlParam;
import cn.com.gallelia.shangxia.net.params.CarControlParam;
import cn.com.gallelia.shangxia.net.params.CarDoorParam;
import cn.com.gallelia.shangxia.net.params.GetNowadayOrderParam;
import cn.com.gallelia.shangxia.net.params.GetOrderDetailParam;
import cn.com.gallelia.shangxia.net.params.RentCarParam;
import cn.com.gallelia.shangxia.net.response.CarControlResponse;
import cn.com.gallelia.shangxia.net.response.GetNowadayOrderResponse;
import cn.com.gallelia.shangxia.net.response.OrderDetailResponse;
import cn.com.gallelia.shangxia.net.response.RentCarResponse;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.vise.baseble.utils.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * During a trip the doors and the return go to the backend from the return screen; a car with no
 * network is returned over Bluetooth, with the car's replies handed to the app as its box sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveAndReturnTest {

    private BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() {
        server = Backend.start();
        SPUtil.put("memberNo", "M0001");
        // the splash stores the door paths of the app config
        CarControlResponse config = Backend.call(new CarControlParam());
        SPUtil.put("carUnlock", config.getData().getUnLockCarDoor());
        SPUtil.put("carLock", config.getData().getLockCarDoor());
    }

    @After
    public void stop() {
        // the return screen polls the car until it is destroyed
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void doorsAndTheReturnGoToTheBackend() throws IOException {
        GetNowadayOrderBean trip = rent("C001");
        String orderNo = trip.getOrderNo();
        CarDoorParam unlock = new CarDoorParam();
        unlock.setUr(SPUtil.getString("carUnlock", ""));
        unlock.setMemberNo("M0001");
        unlock.setOrderNo(orderNo);
        assertTrue(Backend.<AbstractResponse>call(unlock).isSuccess());
        server.store().shiftOrderStart(orderNo, 20);
        server.store().driveOrderCar(orderNo, 8.5);

        MyOrderActivity2 screen = returnScreen(trip);
        assertEquals("确认还车", text(screen, R.id.tv_title));
        assertEquals("00:20", text(screen, R.id.tv_timenumber));
        assertEquals("8.5公里", text(screen, R.id.tv_march_mile));
        TextView money = screen.findViewById(R.id.tv_moneynumber);
        assertEquals(order(orderNo).getNowAmount() + " 元", money.getText().toString());
        assertEquals(2, ((Spanned) money.getText()).getSpans(0, money.length(), ForegroundColorSpan.class).length);

        // the home screen's poll brings the trip up to date
        server.store().driveOrderCar(orderNo, 3.5);
        MainActivity.mInstance.getOrderDetail(orderNo);
        Wait.until(() -> "12.0公里".equals(text(screen, R.id.tv_march_mile)));

        screen.findViewById(R.id.ll_closedoor).performClick();
        Wait.until(() -> "车门上锁成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.ll_opendoor).performClick();
        Wait.until(() -> "车门开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray doors = doorEvents(orderNo);
        assertEquals("lock", doors.get(doors.size() - 2).getAsJsonObject().get("action").getAsString());
        assertEquals("unlock", doors.get(doors.size() - 1).getAsJsonObject().get("action").getAsString());

        screen.findViewById(R.id.ll_confirm).performClick();
        Wait.until(screen::isFinishing);
        assertPaysNext(screen, orderNo);
    }

    @Test
    public void withTheBackendOutOfReachTheDoorsOfferBluetooth() {
        rent("C001");
        SPUtil.put("carFind", Backend.<CarControlResponse>call(new CarControlParam()).getData().getFindCar());
        SPUtil.put("carUnlock", "");
        // the home map, closed after the test, so that its order poll stops with it
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(home);
        MainActivity main = home.get();
        MainActivityTest.settleUntil(() -> main.findViewById(R.id.ll_opendoor).isShown());
        server.stop();
        // finding the car by its known path
        main.findViewById(R.id.ll_findcar).performClick();
        confirm(main.getString(R.string.ble_closedstate));
        // opening the doors, whose path is asked of the backend first
        main.findViewById(R.id.ll_opendoor).performClick();
        confirm("开门后将开始用车并计费，确认用车吗？");
        confirm(main.getString(R.string.ble_closedstate));
    }

    @Test
    public void anOfflineCarIsReturnedOverBluetooth() throws IOException {
        GetNowadayOrderBean trip = rent("C005");
        String orderNo = trip.getOrderNo();
        // the home map opens the doors: the car has no network, so the app offers Bluetooth
        MainActivity main = MainActivityTest.home();
        MainActivityTest.settleUntil(() -> main.findViewById(R.id.ll_opendoor).isShown());
        main.findViewById(R.id.ll_opendoor).performClick();
        confirm("开门后将开始用车并计费，确认用车吗？");
        confirm(main.getString(R.string.ble_closedstate));
        Wait.until(() -> BleCtrl.getInstance().mDevice != null);
        main.bluetooth_conn_success(BleCtrl.OPENDDOR);
        confirm(main.getString(R.string.ble_opendoor));
        carSends("1".getBytes(StandardCharsets.US_ASCII));
        Wait.until(() -> order(orderNo).getOrderStatus() == 2);
        JsonArray opened = doorEvents(orderNo);
        assertEquals("bluetooth", opened.get(opened.size() - 1).getAsJsonObject().get("via").getAsString());
        // its status read at the park was reported
        BlueToothControlParam atPark = new BlueToothControlParam();
        atPark.setCarPlateNo("沪A10005");
        atPark.setDeviceNo("SN10005");
        atPark.setLatitude(31.2317);
        atPark.setLongitude(121.4753);
        assertTrue(Backend.<AbstractResponse>call(atPark).isSuccess());

        MyOrderActivity2 screen = returnScreen(trip);
        screen.findViewById(R.id.ll_confirm).performClick();
        confirm(screen.getString(R.string.ble_closedstate));
        Wait.until(() -> BleCtrl.getInstance().mDevice != null
                && trip.getMacAddr().equals(BleCtrl.getInstance().mDevice.getAddress()));

        // the car's box is connected (there is no radio here, so the app is told as BleCtrl would)
        screen.bluetooth_conn_success(BleCtrl.RETURNCAR);
        confirm(screen.getString(R.string.ble_returncar));
        assertEquals(BleCtrl.RETURNCAR, BleCtrl.getInstance().bleCtrlType);
        carSends("1".getBytes(StandardCharsets.US_ASCII));
        assertEquals(BleCtrl.QUERY, BleCtrl.getInstance().bleCtrlType);
        carSends(statusFrame(31.2320, 121.4755, 15014.6));

        Wait.until(screen::isFinishing);
        assertPaysNext(screen, orderNo);
        JsonArray doors = doorEvents(orderNo);
        assertEquals("bluetooth", doors.get(doors.size() - 1).getAsJsonObject().get("via").getAsString());
        // the status the app read from the frame reached the backend: the car is where it said
        Wait.until(() -> Math.abs(order(orderNo).getLatitude() - 31.232) < 1e-6);
        assertEquals(121.4755, order(orderNo).getLongitude(), 1e-6);
    }

    /** Rents a car as member M0001 and returns the order with the car's device. */
    private static GetNowadayOrderBean rent(String carNo) {
        RentCarParam rent = new RentCarParam();
        rent.setCarNo(carNo);
        rent.setMemberNo("M0001");
        RentCarResponse rented = Backend.call(rent);
        assertTrue(rented.getMsg(), rented.isSuccess());
        GetNowadayOrderParam nowaday = new GetNowadayOrderParam();
        nowaday.setMemberNo("M0001");
        return Backend.<GetNowadayOrderResponse>call(nowaday).getData();
    }

    /** The home screen with the trip, and the return screen opened from its checklist. */
    private MyOrderActivity2 returnScreen(GetNowadayOrderBean trip) {
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        Intent intent = new Intent()
                .putExtra("mOrderNo", trip.getOrderNo())
                .putExtra("mac", trip.getMacAddr())
                .putExtra("sn", trip.getDeviceSn())
                .putExtra("key", trip.getDeviceKey())
                .putExtra("TripOrderBean", order(trip.getOrderNo()))
                .putExtra("mOrderStatus", 2)
                .putExtra("stop_type", 1);
        ActivityController<MyOrderActivity2> screen = Robolectric.buildActivity(MyOrderActivity2.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void assertPaysNext(MyOrderActivity2 screen, String orderNo) {
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsWaitPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("orderNo"));
        assertEquals(2, next.getIntExtra("from", 0));
        assertEquals(3, order(orderNo).getOrderStatus());
    }

    private static TripOrderBean order(String orderNo) {
        GetOrderDetailParam detail = new GetOrderDetailParam();
        detail.setOrderNo(orderNo);
        return Backend.<OrderDetailResponse>call(detail).getData();
    }

    /** Clicks 确定 on the shown dialog with this message. */
    private static void confirm(String message) {
        Dialog[] found = new Dialog[1];
        Wait.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(R.id.tv_content);
                if (d.isShowing() && content != null && message.equals(content.getText().toString())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        found[0].findViewById(R.id.tv_confirm).performClick();
    }

    /** The car's box notifies these bytes to the connected app. */
    private static void carSends(byte[] data) {
        BleCtrl.getInstance().receiveCallback(new NotifyDataEvent().setData(data)
                .setBluetoothLeDevice(BleCtrl.getInstance().mDevice));
    }

    /**
     * The box's answer to the status query: three leading bytes the app skips, then the status:
     * BCD date and time, BCD latitude (degrees, minutes x 10000) and longitude (degrees, minutes
     * x 1000), BCD speed, direction and height, the fix flag, the mileage in 0.1 km, the state bits
     * (ACC off, doors shut, handbrake up), the lock bits (doors locked), battery and signal.
     */
    private static byte[] statusFrame(double lat, double lon, double km) {
        String hex = "000000"
                + new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%02d%06d", (int) lat, Math.round((lat - (int) lat) * 60 * 10000))
                + String.format(Locale.US, "%03d%05d", (int) lon, Math.round((lon - (int) lon) * 60 * 1000))
                + "0000" + "0090" + "0004"
                + "01"
                + String.format("%06x", Math.round(km * 10))
                + "80" + "02" + "7c" + "1c";
        return HexUtil.decodeHex(hex);
    }

    /** The door commands and the return the backend recorded on the order. */
    private static JsonArray doorEvents(String orderNo) throws IOException {
        try (InputStream in = new URL(MyApplication.BASE_URL + "/app/order/getOrderDetail.do?orderNo=" + orderNo).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("doorEvents");
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
