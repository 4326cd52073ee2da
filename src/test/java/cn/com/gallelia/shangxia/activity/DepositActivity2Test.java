/*
 * In setup, the member M0001 is moved to having no deposit through the refund endpoint. The test
 * opens the home screen, waits for the unpaid banner and follows it to DepositActivity2. After the
 * amount due loads, it presses pay and expects a toast saying WeChat pay is not available. It then
 * checks that the screen stays open, that no OrderPayStateEvent was posted, and that the backend
 * still reports deposit status 0.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent;
import cn.com.gallelia.shangxia.net.params.GetStatusParam;
import cn.com.gallelia.shangxia.net.params.MyDepositRefundApplyParam;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The deposit, opened from the home map's banner and paid with the payment step answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DepositActivity2Test {

    private BackendServer server;
    /**
     * Counts every OrderPayStateEvent posted while this test is registered.
     */
    private int payStateEvents;

    @Before
    public void start() {
        server = Backend.start();
        // a checked member without a deposit: the seed's member once its deposit is refunded
        SPUtil.put("memberNo", "M0001");
        MyDepositRefundApplyParam refund = new MyDepositRefundApplyParam();
        refund.setMemberNo("M0001");
        // Blocks until the reply arrives; the server's message becomes the assertion text, so a
        // failed refund shows why.
        BaseResponse refunded = Backend.call(refund);
        assertTrue(refunded.getMsg(), refunded.isSuccess());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(OrderPayStateEvent event) {
        payStateEvents++;
    }

    @Test
    public void anUnpaidPaymentLeavesTheDepositUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView banner = main.findViewById(R.id.tv_censorstate);
        // Prefix match, so the check holds whatever text follows the unpaid state on the banner.
        Wait.until(() -> banner.getText().toString().startsWith("未支付预付费用"));
        banner.performClick();
        // Removes and returns the Intent the banner click started.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DepositActivity2.class.getName(), opened.getComponent().getClassName());

        DepositActivity2 deposit = Robolectric.buildActivity(DepositActivity2.class, opened).setup().get();
        TextView due = deposit.findViewById(R.id.tv_deposit);
        Wait.until(() -> "1000.00元".equals(due.getText().toString()));
        deposit.findViewById(R.id.btn_pay).performClick();
        // The wait ends only on this exact toast text, so any other reply times out here.
        Wait.until(() -> "押金未缴纳：微信支付不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deposit.isFinishing());
        // No pay-state event was posted to the bus during the payment attempt.
        assertEquals(0, payStateEvents);
        GetStatusParam status = new GetStatusParam();
        status.setMemberNo("M0001");
        // Asks the backend directly, so this checks the server's state rather than the screen's.
        GetStatusResponse state = Backend.call(status);
        assertEquals(0, state.getData().getDepositStatus());
    }
}
