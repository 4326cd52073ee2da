/*
 * Checks the member info screen against a local backend, with member M0001 stored before each
 * test. The level and name load first. A head photo chosen from the album is handed to
 * UploadService, and the resulting URL is saved. The points screen then opens showing progress to
 * the next level. Each screen and the service are built by hand from the intents the screens
 * start, and Wait.until polls for each loaded value.
 */
package cn.com.gallelia.shangxia.activity;

import static cn.com.gallelia.shangxia.activity.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.imageupload.UploadService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's info with the level, a new head photo, and the points. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoTest {

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
        // Stored before the screens are built, so they request this member's data.
        SPUtil.put("memberNo", "M0001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheLevelTakesAHeadPhotoAndOpensThePoints() throws Exception {
        UserInfoFixActivity info = Robolectric.buildActivity(UserInfoFixActivity.class).setup().get();
        // The name is read only after the level has loaded.
        Wait.until(() -> "白银会员".equals(text(info, R.id.tv_level)));
        assertEquals("张三", text(info, R.id.tv_name));

        // a photo picked from the album is uploaded, and the member keeps its address
        info.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        // The photo is a real file with bytes, so the upload has content to send; its file Uri
        // becomes the album's result.
        File photo = new File(info.getFilesDir(), "head.jpg");
        Files.write(photo.toPath(), "head photo".getBytes("UTF-8"));
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo makes the screen start UploadService. The service is built from that
        // intent and given a single start command with id 1.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        Wait.until(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        // The saved URL begins with the backend's base URL and upload path, so the service's reply
        // was stored.
        assertTrue(SPUtil.getString("url", ""), SPUtil.getString("url", "").startsWith(MyApplication.BASE_URL + "/upload/file/"));

        info.findViewById(R.id.rl_integral).performClick();
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class, next(info)).setup().get();
        Wait.until(() -> "320/1000".equals(text(points, R.id.tv_nextLevelPoint)));
        // 320 of 1000 points leaves 1000 − 320 = 680 to the next level, which this text states.
        assertEquals("还剩680积分升级为黄金会员", text(points, R.id.tv_nextLevel));
        assertEquals("白银会员", text(points, R.id.tv_level));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
