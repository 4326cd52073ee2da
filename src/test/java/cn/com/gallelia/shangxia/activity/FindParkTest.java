/*
 * Covers both ways of picking a return park against a local backend that is started fresh before
 * each test and stopped after it. A park picked by district comes back with result code 1 and,
 * when handed to the map with request code 4, moves the map's centre to it. A park found by typed
 * text travels from SearchActivity (code 2) through the park list, which finishes with the same
 * code. Opening a new search screen afterwards shows that the earlier hit was kept.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A park found by region, and one found by text, go back to the map; searches are remembered. */
@RunWith(RobolectricTestRunner.class)
public class FindParkTest {

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
        SPUtil.put("memberNo", "M0001");
        // Set before any screen opens, because the district rows expected below are those of
        // Shanghai.
        MyApplication.selProvince = "上海市";
        MyApplication.selCity = "上海市";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void byRegionAndByTextWithHistory() {
        AroundParkListByReturnActivity byRegion = parkList();
        ListView regions = byRegion.findViewById(R.id.lv_region);
        // ListRows.of joins the rows with " | ", including one after the last row. The first row
        // is the nearby entry, so the districts start at position 1, and each count in brackets is
        // the number of parks in that district.
        Wait.until(() -> ListRows.of(regions).equals("附近网点 | 黄浦区 (3) | 静安区 (1) | 浦东新区 (1) | "));
        // Position 2 is 静安区. It is passed as both the position and the id of the click.
        regions.performItemClick(null, 2, 2);
        ListView parks = byRegion.findViewById(R.id.lv_parks);
        // The joined rows are also the failure message, so a mismatch shows the whole list.
        assertTrue(ListRows.of(parks), ListRows.of(parks).startsWith("静安寺停车场 | "));
        parks.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(byRegion).getResultCode());
        assertEquals("P004", ((ParkBean) shadowOf(byRegion).getResultIntent().getSerializableExtra("data")).getParkNo());
        // handed back to the map, which centres on the park
        MainActivity main = MainActivityTest.home();
        // Request code 4 and result code 1 are what the map receives from this list. The expected
        // latitude is that of park P004.
        main.onActivityResult(4, 1, shadowOf(byRegion).getResultIntent());
        assertEquals(31.2240, MainActivityTest.map(main).getMapStatus().target.latitude, 1e-6);

        AroundParkListByReturnActivity list = parkList();
        list.findViewById(R.id.rl_search).performClick();
        Intent searchIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        ListView found = search.findViewById(R.id.lv_park);
        assertEquals("", ListRows.of(found));
        ((EditText) search.findViewById(R.id.et_search)).setText("陆家嘴");
        search.findViewById(R.id.tv_search).performClick();
        Wait.until(() -> ListRows.of(found).startsWith("陆家嘴停车场 | "));
        found.performItemClick(null, 0, 0);
        assertEquals(2, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("P005", ((ParkBean) result.getSerializableExtra("data")).getParkNo());
        // The result is delivered to the list under the request code of searchIntent, and the list
        // passes it on by finishing with code 2 itself.
        shadowOf(list).receiveResult(searchIntent, 2, result);
        assertTrue(list.isFinishing());
        assertEquals(2, shadowOf(list).getResultCode());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        assertTrue(ListRows.of(again.findViewById(R.id.lv_park)).startsWith("陆家嘴停车场 | "));
    }

    /**
     * Builds a new list screen and takes it through setup, centred on a fixed point in Shanghai.
     */
    private static AroundParkListByReturnActivity parkList() {
        Intent intent = new Intent().putExtra("latitude", 31.2304).putExtra("longitude", 121.4737);
        return Robolectric.buildActivity(AroundParkListByReturnActivity.class, intent).setup().get();
    }
}
