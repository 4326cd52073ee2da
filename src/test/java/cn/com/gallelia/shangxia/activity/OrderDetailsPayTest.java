/*
 * Covers a returned order's detail, fee, payment, comment and share screens for member M0001.
 * returnedOrder drives the rental by posting forms straight to the backend's HTTP endpoints and
 * moving the order's start back in the backend store. The trip's length therefore decides whether
 * the seed's 100 yuan balance covers it. The test subscribes to EventBus to count pay-state
 * events. It also swaps the static WXPay.instance for one that pays, and stop() restores it after
 * each test. dialogText reads the deducted amount from visible dialogs.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent2;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wxpay.WXPay;

/**
 * Returned orders as the member sees them: one taken whole from the balance, one left to pay with
 * the fee detail, the payment step, the comment and the share.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsPayTest {

    private BackendServer server;
    /**
     * Keeps the static payment instance as found, so stop() can put it back after a test replaces
     * it.
     */
    private final WXPay unpaying = WXPay.instance;
    /**
     * Counts OrderPayStateEvent2 posts received while this test is registered.
     */
    private int payEvents;

    @Before
    public void start() {
        server = Backend.start();
        SPUtil.put("memberNo", "M0001");
        // Registering relies on the @Subscribe method below; it is undone in stop() before the
        // backend stops.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        WXPay.instance = unpaying;
        server.stop();
    }

    @Subscribe
    public void onEvent(OrderPayStateEvent2 event) {
        payEvents++;
    }

    @Test
    public void balanceDeductsThenTheRestIsPaidCommentedAndShared() throws IOException {
        // a short trip: the balance covers it
        OrderDetailsWaitPayActivity paid = details(returnedOrder(0));
        Wait.until(() -> dialogText().contains("该订单已成功从您的账户余抵扣"));
        // Every character but digits and dots is stripped, so the dialog must hold a single
        // number; text holding 12.50 yields 12.5.
        double firstTaken = Double.parseDouble(dialogText().replaceAll("[^0-9.]", ""));
        Wait.until(() -> "订单详情".equals(text(paid, R.id.tv_title)));

        // a long trip: the balance covers only part of it
        OrderDetailsWaitPayActivity order = details(returnedOrder(300));
        Wait.until(() -> "待支付".equals(text(order, R.id.tv_title)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_waitpay).getVisibility());

        OrderChargeDetailActivity fees = open(order, R.id.ll_godetail, OrderChargeDetailActivity.class);
        assertTrue(text(fees, R.id.tv_duration), text(fees, R.id.tv_duration).startsWith("时长费(05:0"));
        assertEquals("起步费：5.0元", text(fees, R.id.tv_start));

        PayRechargeActivity pay = open(order, R.id.btn_gopay, PayRechargeActivity.class);
        // The pay screen shows the order's amount due with the yuan character appended.
        assertEquals(text(order, R.id.tv_shouldpay) + "元", text(pay, R.id.tv_amount));
        double due = Double.parseDouble(text(order, R.id.tv_shouldpay));
        pay.findViewById(R.id.btn_pay).performClick();
        Wait.until(() -> "支付未完成：微信支付不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // a payment step that pays: the billing service tells the backend, then the app
        WXPay.instance = new WXPay() {
            @Override
            public void pay(Activity activity, String prepayId, Callback callback) {
                // assertTrue here fails the test if the store had no prepay for M0001 to settle.
                assertTrue(server.store().settleLastPrepay("M0001"));
                callback.onResult(true, "");
            }
        };
        pay.findViewById(R.id.btn_pay).performClick();
        Wait.until(pay::isFinishing);
        // Success finishes the pay screen with result code 1 and posts exactly one pay-state
        // event.
        assertEquals(1, shadowOf(pay).getResultCode());
        assertEquals(1, payEvents);
        // peek leaves the pay request in place. Replaying it with result 1 makes the order screen
        // reload as paid.
        shadowOf(order).receiveResult(shadowOf(order).peekNextStartedActivityForResult().intent, 1, null);
        Wait.until(() -> "订单详情".equals(text(order, R.id.tv_title)));
        // what was asked is what the order cost less the rest of the seed's 100 yuan balance
        double cost = Double.parseDouble(text(order, R.id.tv_2_payed).replaceAll("[-元]", ""));
        // For example, a cost of 150 with 20 taken by the first order leaves 80 of balance, so 70
        // was due; the check allows 0.005.
        assertEquals(cost - (100 - firstTaken), due, 0.005);

        OrderCommentActivity comment = open(order, R.id.ll_comment, OrderCommentActivity.class);
        LinearLayout tags = comment.findViewById(R.id.ll_tags);
        // Six tag checkboxes load from the backend before the second one is ticked.
        Wait.until(() -> tags.getChildCount() == 6);
        ((CheckBox) tags.getChildAt(1)).setChecked(true);
        ((EditText) comment.findViewById(R.id.et_content)).setText("车很干净");
        comment.findViewById(R.id.btn_commit).performClick();
        Wait.until(comment::isFinishing);
        // Committing finishes with result 1, which is handed back to the order screen.
        assertEquals(1, shadowOf(comment).getResultCode());
        shadowOf(order).receiveResult(shadowOf(order).peekNextStartedActivityForResult().intent, 1, null);
        Wait.until(() -> "查看评价".equals(text(order, R.id.order_comment)));

        // the comment is opened as the 查看评价 row opens it
        Intent view = new Intent().putExtra("mOrderNo", order.getIntent().getStringExtra("orderNo"));
        // isComment set to true opens the saved comment for the order named by mOrderNo.
        OrderCommentActivity seen = Robolectric.buildActivity(OrderCommentActivity.class,
                view.putExtra("isComment", true)).setup().get();
        Wait.until(() -> "车很干净".equals(text(seen, R.id.et_content)));
        assertEquals("车况良好", ((CheckBox) ((LinearLayout) seen.findViewById(R.id.ll_tags)).getChildAt(0)).getText().toString());

        order.findViewById(R.id.ll_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theOrderShowsWhenTheBalanceCheckFails() throws IOException {
        Intent intent = new Intent().putExtra("orderNo", returnedOrder(0));
        // the balance check, sent as the page is created, meets a network error: nothing answers
        // at its address
        String live = MyApplication.BASE_URL;
        // Nothing answers at port 1 on loopback, so the request sent during create fails. The real
        // URL is restored right after create, before start and resume.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        ActivityController<OrderDetailsWaitPayActivity> page = Robolectric.buildActivity(OrderDetailsWaitPayActivity.class, intent).create();
        MyApplication.BASE_URL = live;
        OrderDetailsWaitPayActivity order = page.start().resume().visible().get();
        Wait.until(() -> "待支付".equals(text(order, R.id.tv_title)));
    }

    /** An order of car C001 rented, opened and returned at its park, as if begun minutes ago. */
    private String returnedOrder(int minutes) throws IOException {
        // Each call rents C001 for M0001, so a later returnedOrder rents the same car again after
        // the previous rental was returned.
        String rent = post("/app/car/rentCar.do", "carNo=C001&memberNo=M0001");
        String orderNo = JsonParser.parseString(rent).getAsJsonObject().getAsJsonObject("data").get("orderNo").getAsString();
        post("/app/car/unLockCarDoor.do", "memberNo=M0001&orderNo=" + orderNo);
        // Moves the order's start back by the given minutes in the store, so returning bills that
        // length; 0 bills a trip of no length.
        server.store().shiftOrderStart(orderNo, minutes);
        post("/app/car/returnCar.do", "orderNo=" + orderNo + "&carPosition=1");
        return orderNo;
    }

    private static String post(String path, String form) throws IOException {
        // Turning on output makes HttpURLConnection send a POST. The form is written as is, and
        // the whole reply body is read as UTF-8 text.
        HttpURLConnection c = (HttpURLConnection) new URL(MyApplication.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static OrderDetailsWaitPayActivity details(String orderNo) {
        Intent intent = new Intent().putExtra("orderNo", orderNo);
        return Robolectric.buildActivity(OrderDetailsWaitPayActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        // peek reads the started intent without removing it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.tv_content);
            if (content != null && d.isShowing()) {
                // Texts from several dialogs are joined with nothing between them.
                sb.append(content.getText());
            }
        }
        return sb.toString();
    }
}
