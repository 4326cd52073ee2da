/*
 * Takes a new member through the three identity screens against a local backend. CardActivity0
 * gets the credit page, the ID photo, the name and the ID number. CardActivity1 gets the licence
 * photo, number, class and expiry. CardActivity2 uploads the photos through UploadService and then
 * submits. The test plays the outside parts itself: takePhoto writes bytes into the file named by
 * the camera intent, runStartedUploads runs each service start that was queued, and hint picks out
 * the result dialog. Uploaded photos are fetched back from the URLs the backend returned and
 * compared byte for byte.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.response.UploadFileNewResponse;
import cn.com.gallelia.shangxia.utils.imageupload.AbstractUploadServiceReceiver;
import cn.com.gallelia.shangxia.utils.imageupload.UploadService;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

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

/** The identity check as a new member goes through it: ID, credit page, licence, upload, state. */
@RunWith(RobolectricTestRunner.class)
public class IdentityCheckTest {

    /** Two 1x1 PNGs, a red one for the ID card and a blue one for the licence. */
    private static final byte[] ID_PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    private static final byte[] LICENCE_PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // Each test gets its own member, so the check state that openCard0 waits for starts from
        // nothing.
        Backend.newMember(server, "13900000001");
        // FileProvider keeps its roots in a static cache, but each test has new directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void idLicenceAndUploadSubmitThePapersAndTheCheckIsShown() throws Exception {
        CardActivity0 card0 = openCard0();

        // the credit page: opened for a result, read (as the web view would), closed
        card0.findViewById(R.id.ll_zhima).performClick();
        // The click starts the page later rather than at once, so the test waits. peek leaves the
        // intent queued for the next line.
        Wait.until(() -> shadowOf(card0).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult credit = shadowOf(card0).getNextStartedActivityForResult();
        shadowOf(card0).getNextStartedActivity();
        assertEquals(16, credit.intent.getIntExtra("from", 0));
        // The page is loaded as the web view would load it. The bytes are thrown away, and only
        // the request matters.
        fetch(credit.intent.getStringExtra("intent_url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, credit.intent).setup().get();
        web.findViewById(R.id.tv_back).performClick();
        // The original intent is passed so that card0 matches the result to the request it made.
        shadowOf(card0).receiveResult(credit.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        Wait.until(() -> card0.findViewById(R.id.ll_zhima_score).getVisibility() == View.VISIBLE);
        assertEquals("600", text(card0, R.id.tv_score));

        // the ID card
        card0.findViewById(R.id.iv_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        takePhoto(card0, ID_PHOTO);
        ImageView preview = card0.findViewById(R.id.iv_id);
        // the photo fades in over the placeholder
        Wait.until(() -> preview.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) preview.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        ((EditText) card0.findViewById(R.id.et_name)).setText("李四");
        ((EditText) card0.findViewById(R.id.et_idcard)).setText("11010519491231002X");
        // The only difference from the number refused in aWrongIdNumberIsRefused is the final
        // check character, X instead of 1.
        card0.findViewById(R.id.btn_commit).performClick();
        // The next screen starts only after the commit's work finishes, so the test waits until a
        // start is queued.
        Wait.until(() -> shadowOf(card0).peekNextStartedActivity() != null);
        Intent toLicence = shadowOf(card0).getNextStartedActivity();
        assertEquals(CardActivity1.class.getName(), toLicence.getComponent().getClassName());

        // the driving licence
        CardActivity1 card1 = Robolectric.buildActivity(CardActivity1.class, toLicence).setup().get();
        card1.findViewById(R.id.iv_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        takePhoto(card1, LICENCE_PHOTO);
        ((EditText) card1.findViewById(R.id.et_licenseid)).setText("110105000123");
        ((EditText) card1.findViewById(R.id.et_code)).setText("C1");
        card1.findViewById(R.id.tv_endtime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button left queued on the main thread before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2030-06-30", text(card1, R.id.tv_endtime));
        card1.findViewById(R.id.btn_commit).performClick();
        Intent toSubmit = shadowOf(card1).getNextStartedActivity();
        assertEquals(CardActivity2.class.getName(), toSubmit.getComponent().getClassName());

        // the upload: both photos posted to the stand-in, then UploadLicenseParam
        CardActivity2 card2 = Robolectric.buildActivity(CardActivity2.class, toSubmit).setup().get();
        assertEquals("李四", text(card2, R.id.tv_name));
        assertEquals("110105000123", text(card2, R.id.tv_filenum));
        // Gathers the URL from each completed upload's reply in the order the uploads complete.
        // Progress and errors are ignored, so a failed upload just leaves the list short.
        List<String> uploaded = new ArrayList<>();
        AbstractUploadServiceReceiver replies = new AbstractUploadServiceReceiver() {
            @Override
            public void onProgress(String uploadId, int progress) {
            }

            @Override
            public void onError(String uploadId, Exception exception) {
            }

            @Override
            public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                uploaded.add(new Gson().fromJson(serverResponseMessage, UploadFileNewResponse.class).getData());
            }
        };
        // Registered on the application so that the broadcasts from UploadService reach it.
        replies.register(RuntimeEnvironment.getApplication());
        card2.findViewById(R.id.btn_commit).performClick();
        // The uploads started by the click run only when runStartedUploads pulls them. The loop
        // runs them until the result dialog appears, which happens after both photos are up and
        // the papers are submitted.
        Wait.until(() -> {
            runStartedUploads();
            return hint() != null;
        });
        assertEquals("认证资料已提交，审核通过", ((TextView) hint().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(2, uploaded.size());
        // The ID photo is expected to finish first and the licence second, so each URL holds the
        // bytes for its own slot.
        assertArrayEquals(ID_PHOTO, fetch(uploaded.get(0)));
        assertArrayEquals(LICENCE_PHOTO, fetch(uploaded.get(1)));
        hint().findViewById(R.id.tv_confirm).performClick();
        // Confirming the hint opens the main screen and finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(card2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card2.isFinishing());

        // the check's state, shown when the screen is opened again
        CardActivity0 again = openCard0();
        // A fresh screen fetches the check state again. The submitted state shows ll_status_1 and
        // hides ll_status_0.
        Wait.until(() -> again.findViewById(R.id.ll_status_1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.ll_status_0).getVisibility());
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        CardActivity0 card0 = openCard0();
        card0.findViewById(R.id.iv_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        takePhoto(card0, ID_PHOTO);
        ((EditText) card0.findViewById(R.id.et_name)).setText("李四");
        ((EditText) card0.findViewById(R.id.et_idcard)).setText("110105194912310021");
        card0.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        // The refusal happens before anything starts, so no next screen is queued.
        assertNull(shadowOf(card0).getNextStartedActivity());
    }

    @Test
    public void aPaperThatFailsIsSentAgainWithTheOthersInTheirSlots() throws Exception {
        MyApplication.isPaper = 1;
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File id = new File(dir, "id.jpg"), licence = new File(dir, "licence.jpg"), paper = new File(dir, "paper.jpg");
        Files.write(id.toPath(), ID_PHOTO);
        Files.write(licence.toPath(), LICENCE_PHOTO);
        Files.write(paper.toPath(), new byte[0]);
        // Carries the extras CardActivity1 would pass on, pointing at files already on disk, so
        // the test starts at the upload screen.
        Intent toSubmit = new Intent(RuntimeEnvironment.getApplication(), CardActivity2.class)
                .putExtra("idcard", "11010519491231002X").putExtra("memberName", "李四")
                .putExtra("local_id", id.getPath()).putExtra("local_jiazhao", licence.getPath())
                .putExtra("licenseid", "110105000123").putExtra("endTime", "2030-06-30")
                .putExtra("paperType", "护照").putExtra("local_paper", paper.getPath());
        CardActivity2 card2 = Robolectric.buildActivity(CardActivity2.class, toSubmit).setup().get();

        // the empty paper is refused by the backend: a failure, and nothing is submitted
        card2.findViewById(R.id.btn_commit).performClick();
        Wait.until(() -> {
            runStartedUploads();
            return "上传图片失败！".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(hint());

        // taken again, it goes with the others, the licence staying the licence
        Files.write(paper.toPath(), LICENCE_PHOTO);
        card2.findViewById(R.id.btn_commit).performClick();
        Wait.until(() -> {
            runStartedUploads();
            return hint() != null;
        });
        // url2 is private, so it is read by reflection. It must still point at the licence photo
        // after the retry.
        Field url2 = CardActivity2.class.getDeclaredField("url2");
        url2.setAccessible(true);
        assertArrayEquals(LICENCE_PHOTO, fetch((String) url2.get(card2)));
        MyApplication.isPaper = 0;
    }

    /** Opens the first step and waits for the member's check to arrive. */
    private static CardActivity0 openCard0() {
        // Cleared first so that the wait below only passes once this screen's own fetch has filled
        // it.
        MyApplication.papers = null;
        CardActivity0 card0 = Robolectric.buildActivity(CardActivity0.class).setup().get();
        Wait.until(() -> MyApplication.papers != null);
        return card0;
    }

    /**
     * Plays the camera: writes the photo to the file the intent's FileProvider uri names (the app's
     * pictures directory) and hands RESULT_OK back.
     */
    private static void takePhoto(Activity screen, byte[] photo) throws Exception {
        // The intent is taken off both queues, as with the credit page, so later lookups of
        // started screens stay in step.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.com.gallelia.shangxia.fileprovider", out.getAuthority());
        // The photo must go through the app's FileProvider under its card_photos root. Otherwise
        // the file written below would not be the one the screen reads.
        assertTrue(out.getPath(), out.getPath().startsWith("/card_photos/"));
        // The uri's last segment is the file name inside the app's external pictures directory,
        // which the provider's root maps to.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        Files.write(file.toPath(), photo);
        // The data is null, as from a camera that wrote its result to EXTRA_OUTPUT. The screen
        // reads the file instead.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Plays the system: runs the upload service each time a screen starts it. */
    private static void runStartedUploads() {
        Intent started;
        // Drains the queue: each start is taken once, and one that is queued while another runs is
        // picked up on the next loop. The command is run with flags 0 and start id 1.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
        }
    }

    /** The hint dialog on screen, if any. */
    private static Dialog hint() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog with a tv_content view counts. Pickers and the date dialog have no
        // such view, and the method gives null when nothing matches.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null ? d : null;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body. A failed request throws, which fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
