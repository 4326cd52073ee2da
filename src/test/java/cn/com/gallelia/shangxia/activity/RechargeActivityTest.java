/*
 * Checks that tapping pay on the recharge screen with the amount field left empty shows a toast
 * asking for an amount. Like the other screen tests, it starts the backend and saves member M0001
 * first.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Paying with no amount typed asks for one. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
        SPUtil.put("memberNo", "M0001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anEmptyAmountIsAskedFor() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.btn_pay).performClick();
        // Pending main-looper tasks are run first, so a toast that is posted rather than shown at
        // once is recorded before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
    }
}
