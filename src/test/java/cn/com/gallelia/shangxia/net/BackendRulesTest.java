/*
 * Sends requests through the app's own path. Each param is wrapped in a BaseRequest, queued on
 * RequestManager, and call polls until the success listener has stored the reply. A server is
 * started before each test, and BASE_URL is pointed at the port it reports. One test checks that
 * login refuses a wrong password and accepts the right one. The other runs a full rental: rent,
 * read the current order, unlock, move the order's start back 30 minutes, return the car, and read
 * the charged amounts.
 */
package cn.com.gallelia.shangxia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.bean.TripOrderBean;
import cn.com.gallelia.shangxia.config.Config;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.params.CarDoorParam;
import cn.com.gallelia.shangxia.net.params.GetNowadayOrderParam;
import cn.com.gallelia.shangxia.net.params.GetOrderDetailParam;
import cn.com.gallelia.shangxia.net.params.LoginParam;
import cn.com.gallelia.shangxia.net.params.RentCarParam;
import cn.com.gallelia.shangxia.net.params.ReturnCarParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.GetNowadayOrderResponse;
import cn.com.gallelia.shangxia.net.response.LoginResponse;
import cn.com.gallelia.shangxia.net.response.OrderDetailResponse;
import cn.com.gallelia.shangxia.net.response.RentCarResponse;
import cn.com.gallelia.shangxia.net.response.ReturnCarResponse;
import cn.com.gallelia.shangxia.utils.AESCipher;
import cn.com.gallelia.shangxia.utils.MD5;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the backend stand-in, through the app's own params and BaseRequest. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    private BackendServer server;

    @Before
    public void start() {
        // The port is read back with getPort, so the URL follows whatever port this server
        // reports.
        server = BackendServer.start(0);
        // BASE_URL is static and read when requests are built, so it must be set before any call.
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sends a param through BaseRequest and the app's queue and waits for its reply. */
    private <T> T call(AbstractParam param) {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<T> got = new AtomicReference<>();
        // super.onResponse still runs the app's listener logic before the reply is stored. T is
        // inferred from the caller's assignment, so a reply of a different type fails there with
        // ClassCastException.
        RequestManager.addToRequestQueue(new BaseRequest<T>(param, new MyResponseListener<T>(context) {
            @Override
            public void onResponse(T response) {
                super.onResponse(response);
                got.set(response);
            }
        }, new MyResponseErrorListener(context)), this);
        Wait.until(() -> got.get() != null);
        return got.get();
    }

    private LoginResponse login(String password) throws Exception {
        LoginParam param = new LoginParam();
        param.setMobilePhone("13800000000");
        // The password is MD5-hashed and then AES-encrypted with Config.AES_APPKEY before sending,
        // so the server gets it in that form.
        param.setPassword(AESCipher.aesEncryptString(MD5.Md5_(password), Config.AES_APPKEY));
        return call(param);
    }

    @Test
    public void loginRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
        LoginResponse wrong = login("abc124");
        assertFalse(wrong.isSuccess());
        // A refused login is expected to come back with code 0 and the message checked next.
        assertEquals(0, wrong.getCode());
        assertEquals("密码错误", wrong.getMsg());

        LoginResponse right = login("abc123");
        assertTrue(right.getMsg(), right.isSuccess());
        assertEquals("张三", right.getData().getMemberName());
    }

    @Test
    public void aReturnChargesByDuration() {
        RentCarParam rent = new RentCarParam();
        rent.setCarNo("C001");
        rent.setMemberNo("M0001");
        RentCarResponse rented = call(rent);
        assertTrue(rented.getMsg(), rented.isSuccess());

        GetNowadayOrderParam nowaday = new GetNowadayOrderParam();
        nowaday.setMemberNo("M0001");
        GetNowadayOrderResponse current = call(nowaday);
        String orderNo = current.getData().getOrderNo();
        // Right after renting, the current order is expected to be in status 0.
        assertEquals(0, current.getData().getOrderStatus());

        CarDoorParam unlock = new CarDoorParam();
        unlock.setUr("/app/car/unLockCarDoor.do");
        unlock.setMemberNo("M0001");
        unlock.setDeviceSn(current.getData().getDeviceSn());
        unlock.setOrderNo(orderNo);
        BaseResponse opened = call(unlock);
        assertTrue(opened.getMsg(), opened.isSuccess());

        // Moves the order's start 30 minutes earlier, so the return sees a 30-minute trip without
        // any real waiting.
        server.store().shiftOrderStart(orderNo, 30);

        ReturnCarParam back = new ReturnCarParam();
        back.setOrderNo(orderNo);
        back.setCarPosition(1);
        ReturnCarResponse returned = call(back);
        assertTrue(returned.getMsg(), returned.isSuccess());
        assertEquals(orderNo, returned.getData().getOrderNo());

        GetOrderDetailParam detail = new GetOrderDetailParam();
        detail.setOrderNo(orderNo);
        OrderDetailResponse shown = call(detail);
        TripOrderBean order = shown.getData();
        assertNotNull(order);
        // After the return the order is expected to be in status 3 with a 30-minute duration.
        assertEquals(3, order.getOrderStatus());
        assertEquals(30, order.getOrderDuration());
        // the seed's rule: 0.5 a minute, 1.5 a km, base fee 5; the car was not driven
        assertEquals(15.0, order.getMinutesAmount(), 0.001);
        // 30 minutes at 0.5 gives the 15.0 minute amount; adding 0 for distance and the base fee
        // of 5 gives a total of 20.0.
        assertEquals(20.0, order.getNowAmount(), 0.001);
    }
}
