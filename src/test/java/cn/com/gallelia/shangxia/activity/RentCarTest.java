/*
 * Tests renting in two ways. RentCarParam's request map is checked directly. Then the scan screen
 * and the plate-entry screen each open the confirmation screen, whose rent button publishes a
 * RentEvent and opens MainActivity. The test object subscribes itself to the default EventBus
 * around each test, so onEvent can keep the last RentEvent for the final assertion. The QR code is
 * drawn in memory with ZXing and passed straight to the scanner view's decode, so no camera is
 * used.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.events.RentEvent;
import cn.com.gallelia.shangxia.net.params.RentCarParam;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A car's code scanned, or its plate typed, leads to the confirmation, which rents the car. */
@RunWith(RobolectricTestRunner.class)
public class RentCarTest {

    private BackendServer server;
    /**
     * Stays null until a RentEvent is posted while this instance is registered.
     */
    private RentEvent rentEvent;

    @Before
    public void start() {
        server = Backend.start();
        SPUtil.put("memberNo", "M0001");
        // Registration must happen before the rent click, otherwise rentEvent stays null and the
        // isRenct call throws NullPointerException.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering keeps the process-wide default bus from holding this test object after the
        // test ends.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(RentEvent event) {
        rentEvent = event;
    }

    @Test
    public void aRentalSendsItsBusinessFlagAndParks() {
        RentCarParam rent = new RentCarParam();
        rent.setIsBizOrder(1);
        rent.setStartParkNo("P001");
        rent.setParkNo("P002");
        // Every value comes back as a string, so the int flag 1 is checked as "1".
        Map<String, String> sent = rent.getParams();
        assertEquals("1", sent.get("isBizOrder"));
        assertEquals("P001", sent.get("startParkNo"));
        assertEquals("P002", sent.get("parkNo"));
    }

    @Test
    public void scanningOrTypingOpensTheConfirmationWhichRents() throws WriterException {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        ((ScannerView) scanner.findViewById(R.id.scanner_view)).decode(qrCode("https://rent.example/app?carNo=C001"));
        // decode is called directly with the bitmap, so the carNo value C001 from the URL is
        // handled synchronously and the scanner can be checked as finishing without waiting.
        assertTrue(scanner.isFinishing());
        ConfirmRecentActivity scanned = confirmation(shadowOf(scanner).getNextStartedActivity());
        Wait.until(() -> text(scanned, R.id.tv_car).startsWith("沪A10001"));

        ScannerPlatNoActivity plate = Robolectric.buildActivity(ScannerPlatNoActivity.class).setup().get();
        ((EditText) plate.findViewById(R.id.et_platno)).setText("沪A10004");
        plate.findViewById(R.id.tv_confirm).performClick();
        // The typed plate is looked up on the backend before the confirmation opens, so this
        // polls; peek leaves the intent queued for getNextStartedActivity below.
        Wait.until(() -> shadowOf(plate).peekNextStartedActivity() != null);
        ConfirmRecentActivity typed = confirmation(shadowOf(plate).getNextStartedActivity());
        Wait.until(() -> "沪A10004  大众 朗逸".equals(text(typed, R.id.tv_car)));
        assertEquals("油量55%", text(typed, R.id.tv_power)); // a car without a range
        assertTrue(text(typed, R.id.tv_price).startsWith("0.5元/分钟 + 1.5元/公里"));

        typed.findViewById(R.id.btn_rent).performClick();
        Wait.until(typed::isFinishing);
        // isRenct is expected to be true on the event posted by the rent click.
        assertTrue(rentEvent.isRenct());
        Intent map = shadowOf(typed).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
    }

    /**
     * Both entry paths must target ConfirmRecentActivity with an empty parkNo extra. The screen is
     * built from that same intent so its extras reach onCreate.
     */
    private static ConfirmRecentActivity confirmation(Intent intent) {
        assertEquals(ConfirmRecentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra("parkNo"));
        return Robolectric.buildActivity(ConfirmRecentActivity.class, intent).setup().get();
    }

    private static Bitmap qrCode(String text) throws WriterException {
        // Encodes the text as a 240 by 240 QR matrix. The loop below maps each set module to
        // opaque black and each clear module to opaque white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
