package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.com.gallelia.shangxia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The plate field must be filled before a car is looked up. */
@RunWith(RobolectricTestRunner.class)
public class ScannerPlatNoActivityTest {

    @Test
    public void aBlankPlateIsRefused() {
        ScannerPlatNoActivity plate = Robolectric.buildActivity(ScannerPlatNoActivity.class).setup().get();
        ((EditText) plate.findViewById(R.id.et_platno)).setText("  ");
        plate.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plate).getNextStartedActivity());
    }
}
