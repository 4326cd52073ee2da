/*
 * Opens the violations screen for member M0001 and waits until the backend's rows appear. It
 * compares the list's text from ListRows.of with an expected string, then switches to the
 * accidents tab and does the same.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;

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

/** The violations of a member's trips, then their accidents. */
@RunWith(RobolectricTestRunner.class)
public class CarIllegalActivityTest {

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
        // Only the member-number preference is set; no login takes place.
        SPUtil.put("memberNo", "M0001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsViolationsThenAccidents() {
        CarIllegalActivity screen = Robolectric.buildActivity(CarIllegalActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_illegal);
        // The list loads asynchronously, so this waits until at least one row's text is present.
        Wait.until(() -> ListRows.of(list).length() > 0);
        assertEquals("2025-02-10 09:02:00 | 未处理 | 黄浦区延安东路 违反禁令标志指示，罚款200元，记3分 | 比亚迪 秦EV | 沪A10003 |  | ",
                ListRows.of(list));

        screen.findViewById(R.id.tv_tab_accident).performClick();
        // Waits for the accident date rather than just any text, since the violation rows are
        // still listed until the accident reply replaces them.
        Wait.until(() -> ListRows.of(list).startsWith("2025-03-01"));
        assertEquals("2025-03-01 18:40:00 | 已结案 | 浦东新区世纪大道与东方路口 | 事故等级： | 轻微 | 保险公司： | 中国平安财产保险 | ",
                ListRows.of(list));
    }
}
