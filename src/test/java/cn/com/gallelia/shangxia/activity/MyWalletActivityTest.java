/*
 * Checks the wallet screen for member M0001 against the local backend. Balance, deposit and
 * package rows load, and each entry opens its screen through `open`, which asserts the started
 * class and builds that screen from the intent. A refunded deposit shows as zero once the wallet
 * resumes. A second test pulls the package list to refresh, leaves the screen while that reply is
 * still scheduled on the main looper, and opens a new wallet to prove each package is listed once.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.utils.SPUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet as a logged-in member uses it: its numbers, packages and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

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
    public void showsBalanceDepositAndPackagesAndOpensRechargeChargesAndRefund() {
        // The controller is kept so the wallet can later be paused, resumed and destroyed.
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        Wait.until(() -> "100.00".equals(text(wallet, R.id.tv_balance)));
        assertEquals("1000.00元", text(wallet, R.id.tv_deposit));
        Wait.until(() -> ListRows.of(wallet.findViewById(R.id.listview)).contains("剩余45分钟 / 共60分钟"));
        wallet.findViewById(R.id.tv_unuse).performClick();
        // After the tab switch, the list shows a package with 0 of its 60 minutes left.
        Wait.until(() -> ListRows.of(wallet.findViewById(R.id.listview)).contains("剩余0分钟 / 共60分钟"));

        // recharge: the payment step answers unpaid
        RechargeActivity recharge = open(wallet, R.id.tv_recharge, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("50");
        recharge.findViewById(R.id.btn_pay).performClick();
        // The payment step reports it is unavailable, so the recharge ends with this toast.
        Wait.until(() -> "充值未完成：微信支付不可用".equals(ShadowToast.getTextOfLatestToast()));

        ChargeListActivity charges = open(wallet, R.id.ll_chargelist, ChargeListActivity.class);
        Wait.until(() -> ListRows.of(charges.findViewById(R.id.listview)).contains("手工充值 | R0001 | 2025-01-20 09:30:00 | +100.00"));

        // deposit refund, confirmed in the dialog; the wallet shows no deposit afterwards
        ReturnDepositActivity refund = open(wallet, R.id.ll_deposit, ReturnDepositActivity.class);
        // The refund screen shows the deposit with one decimal (1000.0), while the wallet shows
        // two (1000.00).
        Wait.until(() -> "1000.0元".equals(text(refund, R.id.tv_deposit_num)));
        refund.findViewById(R.id.btn_returnDepositAmount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Wait.until(() -> shownText().contains("申请退款成功"));
        // The wallet reads its numbers again on resume, which the zero deposit below confirms.
        controller.pause().resume();
        Wait.until(() -> "0.00元".equals(text(wallet, R.id.tv_deposit)));
        controller.pause().stop().destroy();
    }

    @Test
    public void walletOpenedAgainAfterLeavingMidPullShowsEachPackageOnce() {
        ActivityController<MyWalletActivity> first = Robolectric.buildActivity(MyWalletActivity.class).setup();
        ListView firstList = first.get().findViewById(R.id.listview);
        Wait.until(() -> ListRows.of(firstList).contains("剩余45分钟"));
        // The pull starts a refresh whose reply is held on the main looper's clock.
        pull(firstList);
        // the pull's reply waits its 1500 ms on the clock; the wallet is left meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits until the next scheduled main-looper task lies in the future, meaning the held
        // reply is queued but has not run, then destroys the first wallet.
        Wait.until(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        first.pause().stop().destroy();

        ListView list = Robolectric.buildActivity(MyWalletActivity.class).setup().get().findViewById(R.id.listview);
        // Each poll advances the clock 1500 ms, enough for the held delay to pass, before reading
        // the list.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            return ListRows.of(list).contains("剩余45分钟");
        });
        String rows = ListRows.of(list);
        // The first and last index of the package text are equal only if it appears once; the
        // failure message is the whole row string.
        assertEquals(rows, rows.indexOf("剩余45分钟"), rows.lastIndexOf("剩余45分钟"));
    }

    /** Drags the list down from its top, as a finger asks it to refresh. */
    private static void pull(ListView list) {
        // The gesture is a down at (10, 10) and an up at (10, 600) with nothing in between, a 590
        // px drag with zero event times.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent it returns, so each entry's click is read
        // exactly once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shownText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that have a tv_content view and are still showing add to the text, one
            // line each.
            TextView content = d.findViewById(R.id.tv_content);
            if (content != null && d.isShowing()) {
                sb.append(content.getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
