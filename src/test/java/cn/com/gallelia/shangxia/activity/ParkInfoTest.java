/*
 * Walks three screens in turn against a backend started before each test, with member M0001
 * already saved in preferences. First comes the park detail screen, which gets a ParkBean through
 * its intent. Next is the service point list, which gets the car's coordinates as double extras.
 * Last is the suggestion form. Results load asynchronously, so each step polls with Wait.until
 * before asserting. ListRows.of flattens a ListView's rows into one string so a list can be
 * compared in a single assertion.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A park's details, the service points around the car, and a suggestion for a new park. */
@RunWith(RobolectricTestRunner.class)
public class ParkInfoTest {

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
        // memberNo is saved before any screen is built so that requests go out for a logged-in
        // member.
        SPUtil.put("memberNo", "M0001");
    }

    @After
    public void stop() {
        // The server is stopped after each test so the next @Before can start a fresh one.
        server.stop();
    }

    @Test
    public void parkDetailNetPointsAndAdvice() {
        ParkBean park = new ParkBean();
        park.setParkNo("P001");
        park.setParkName("人民广场停车场");
        ParkDetailActivity detail = Robolectric.buildActivity(ParkDetailActivity.class,
                new Intent().putExtra("mSelectPark", park)).setup().get();
        // The car count arrives after a network reply, so the text is polled instead of read once.
        Wait.until(() -> "2辆车可用".equals(text(detail, R.id.tv_carNum)));
        assertEquals("上海市黄浦区人民大道200号", text(detail, R.id.tv_addressDetail));
        assertEquals("沪A10001 | 沪A10002 | ", ListRows.of(detail.findViewById(R.id.lv_car)));

        // These coordinates are expected to land on the nearest park itself, so the first row's
        // distance is checked as 0 m.
        Intent car = new Intent().putExtra("carLatitude", 31.2380).putExtra("carLongitude", 121.4800);
        NetPointActivity points = Robolectric.buildActivity(NetPointActivity.class, car).setup().get();
        ListView list = points.findViewById(R.id.lv_park);
        Wait.until(() -> ListRows.of(list).startsWith("南京东路停车场 | 0米 | 上海市黄浦区南京东路300号 | 空余车位11个 | "));

        ParkOpenAdviceActivity advice = Robolectric.buildActivity(ParkOpenAdviceActivity.class).setup().get();
        ((EditText) advice.findViewById(R.id.et_address)).setText("徐家汇地铁站");
        ((EditText) advice.findViewById(R.id.et_content)).setText("附近没有网点");
        advice.findViewById(R.id.btn_commit).performClick();
        // The form finishes only after its submission is handled, so waiting on isFinishing makes
        // the toast check follow the reply.
        Wait.until(advice::isFinishing);
        assertEquals("感谢您的建议", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The view is cast to TextView, so an id that points to any other view type throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
