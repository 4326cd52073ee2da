package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.events.OrderPayStateEvent;
import cn.com.gallelia.shangxia.net.params.GetStatusParam;
import cn.com.gallelia.shangxia.net.response.GetStatusResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The deposit as a new member pays it, with the payment step answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DepositActivity2Test {

    private BackendServer server;
    private String memberNo;
    private int payStateEvents;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        memberNo = Backend.newMember(server, "13900000002");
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity2.class);
        intent.putExtra("isMainActivty", true);
        DepositActivity2 deposit = Robolectric.buildActivity(DepositActivity2.class, intent).setup().get();
        TextView due = deposit.findViewById(R.id.tv_deposit);
        Wait.until(() -> "1000.00元".equals(due.getText().toString()));

        deposit.findViewById(R.id.btn_pay).performClick();
        Wait.until(() -> "押金未缴纳：微信支付不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deposit.isFinishing());
        assertEquals(0, payStateEvents);
        GetStatusParam status = new GetStatusParam();
        status.setMemberNo(memberNo);
        GetStatusResponse state = Backend.call(status);
        assertEquals(0, state.getData().getDepositStatus());
    }
}
