/*
 * Exchanges a coupon code for member M0001 and checks that the exchange screen opens
 * MyCouponActivity. It then builds that screen from the same Intent and waits until the list shows
 * the new coupon.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member exchanges a coupon code and finds the coupon in their list. */
@RunWith(RobolectricTestRunner.class)
public class CashCouponActivityTest {

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
        // The screens read the member from this preference; no login takes place.
        SPUtil.put("memberNo", "M0001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void exchangedCodeShowsInMyCoupons() {
        CashCouponActivity exchange = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        ((EditText) exchange.findViewById(R.id.et)).setText("WELCOME10");
        exchange.findViewById(R.id.btn_change).performClick();
        // peek does not remove the Intent, so the getNextStartedActivity call after it still
        // returns it.
        Wait.until(() -> shadowOf(exchange).peekNextStartedActivity() != null);
        Intent next = shadowOf(exchange).getNextStartedActivity();
        assertEquals(MyCouponActivity.class.getName(), next.getComponent().getClassName());

        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, next).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // Only the start and the end of the row text are checked, so the expiry date between them
        // stays unchecked.
        Wait.until(() -> ListRows.of(list).startsWith("10.00元 | 新用户立减券 | 有效期至"));
        assertEquals(true, ListRows.of(list).endsWith("可使用 | "));
    }
}
