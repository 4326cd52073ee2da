/*
 * Exercises the order list screen and its tabs against the seeded backend for member M0001. Rows
 * are read through ListRows and compared as joined text. Clicks on the first row are checked
 * through the intent they start, and the invoice detail screen is built from that intent. The last
 * part changes backend state directly, renting and cancelling car C002, then opens a fresh list to
 * find the cancelled order first.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.net.params.CancelOrderParam;
import cn.com.gallelia.shangxia.net.params.GetNowadayOrderParam;
import cn.com.gallelia.shangxia.net.params.RentCarParam;
import cn.com.gallelia.shangxia.net.response.GetNowadayOrderResponse;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member's orders, what is left to invoice, and an invoice asked for, opened in detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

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
    public void listsOrdersAndInvoiceRecordsAndOpensAnInvoice() {
        MyOrderListActivity screen = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // The expected prefix spells out the first row's visible texts in layout order, each
        // followed by " | " as ListRows joins them.
        Wait.until(() -> ListRows.of(list).startsWith("沪A10001 Ei5 | 已完成 | 2025-03-01 18:05:00 | "));
        assertTrue(ListRows.of(list).contains("沪A10003 秦EV | 已完成 | 2025-02-10 08:40:00 | "));
        // A null view and id are enough for performItemClick; position 0 picks the top row.
        list.performItemClick(null, 0, 0);
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsWaitPayActivity.class.getName(), order.getComponent().getClassName());
        // The detail screen learns which order to show from its orderNo extra.
        assertEquals("O20250301001", order.getStringExtra("orderNo"));

        // the order already invoiced is not offered again
        screen.findViewById(R.id.tv_tab_order_invoice).performClick();
        // An empty visible field between the model and the plate still adds its separator, hence
        // the double space.
        Wait.until(() -> ListRows.of(list).startsWith("3月 | 荣威 Ei5 |  | 沪A10001 | "));
        assertFalse(ListRows.of(list).contains("沪A10003"));
        screen.findViewById(R.id.tv_tab_combo_invoice).performClick();
        Wait.until(() -> ListRows.of(list).contains("60分钟时长包 | "));

        screen.findViewById(R.id.tv_tab_invoice).performClick();
        Wait.until(() -> ListRows.of(list).startsWith("2025-02-12 10:00:00 | "));
        assertTrue(ListRows.of(list).contains("已开票"));
        list.performItemClick(null, 0, 0);
        Intent invoice = shadowOf(screen).getNextStartedActivity();
        // The detail screen receives the invoice record's id, not an order number.
        assertEquals("IV0001", invoice.getStringExtra("invoiceId"));
        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class, invoice).setup().get();
        Wait.until(() -> "张三".equals(text(details, R.id.tv_company)));
        assertEquals("纸质发票", text(details, R.id.tv_content));
        assertEquals("1张发票，包含1个订单", text(details, R.id.tv_other));

        // a reservation cancelled is listed first, free
        RentCarParam rent = new RentCarParam();
        rent.setCarNo("C002");
        rent.setMemberNo("M0001");
        // Renting and cancelling go straight to the backend, not through the UI, so only a list
        // loaded afterwards can show the cancellation.
        Backend.call(rent);
        GetNowadayOrderParam now = new GetNowadayOrderParam();
        now.setMemberNo("M0001");
        CancelOrderParam cancel = new CancelOrderParam();
        // The new rental's order number comes from the current-order query; the rent reply itself
        // is not read.
        cancel.setOrderNo(((GetNowadayOrderResponse) Backend.call(now)).getData().getOrderNo());
        Backend.call(cancel);
        // A new screen is built so the list loads again from the backend.
        ListView again = Robolectric.buildActivity(MyOrderListActivity.class).setup().get().findViewById(R.id.listview);
        Wait.until(() -> ListRows.of(again).startsWith("沪A10002 EU5 | 已取消 | "));
        // Splitting the first row on the escaped separator gives the car at index 0, the state at
        // 1, the time at 2 and the amount at 3.
        assertEquals("0.00元", ListRows.of(again).split(" \\| ")[3]);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
