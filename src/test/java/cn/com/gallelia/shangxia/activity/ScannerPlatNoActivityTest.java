/*
 * Tests the plate-entry screen without a backend. A blank plate is refused before any lookup. The
 * flashlight's camera is released on pause and previewing again after resume. The camera object is
 * read by reflection from the activity's private field named camera.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.EditText;

import cn.com.gallelia.shangxia.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The plate field must be filled before a car is looked up; the light gives the camera back on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ScannerPlatNoActivityTest {

    @Test
    public void aBlankPlateIsRefused() {
        ScannerPlatNoActivity plate = Robolectric.buildActivity(ScannerPlatNoActivity.class).setup().get();
        ((EditText) plate.findViewById(R.id.et_platno)).setText("  ");
        // The field holds two spaces, so the screen must treat whitespace-only input as blank, not
        // just empty input.
        plate.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        // No started intent shows the refusal happened before any screen was opened.
        assertNull(shadowOf(plate).getNextStartedActivity());
    }

    @Test
    public void leavingWithTheLightOnGivesTheCameraBack() throws Exception {
        ActivityController<ScannerPlatNoActivity> plate = Robolectric.buildActivity(ScannerPlatNoActivity.class).setup();
        // Tapping iv_splash turns the light on, which is expected to open the camera and start
        // preview.
        plate.get().findViewById(R.id.iv_splash).performClick();
        // The field is read by name through reflection, so renaming it in ScannerPlatNoActivity
        // breaks this test at getDeclaredField.
        Field held = ScannerPlatNoActivity.class.getDeclaredField("camera");
        held.setAccessible(true);
        Camera camera = (Camera) held.get(plate.get());
        assertTrue(shadowOf(camera).isPreviewing());
        plate.pause();
        assertTrue(shadowOf(camera).isReleased());
        plate.resume();
        // The field is read again after resume because the camera released on pause can't be used
        // again, so a new, previewing instance is expected.
        assertTrue(shadowOf((Camera) held.get(plate.get())).isPreviewing());
    }
}
