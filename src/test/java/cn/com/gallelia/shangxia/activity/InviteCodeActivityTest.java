/*
 * Opens the invitation screen with a local backend and member M0001. It waits for the code to
 * arrive, then shares through the second entry of the picker and expects a failure toast.
 */
package cn.com.gallelia.shangxia.activity;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invitation code is shown, and sharing it reports what the sharing service answered. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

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
    public void showsTheCodeAndReportsTheShare() {
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tv_code);
        // The code arrives from the backend after setup, so the test waits for the text.
        Wait.until(() -> "您的邀请码为：SX0001".equals(code.getText().toString()));

        invite.findViewById(R.id.btn_share).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 1, the second choice, from the share list. Its failure is reported by the
        // toast awaited next.
        pick.getListView().performItemClick(null, 1, 1);
        Wait.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
