/*
 * Drives the My QR screen end to end against the test backend. The wallet endpoint's QR timer is
 * set to 3000 ms, a signed-in user opens the screen from the menu, and the QR image is decoded and
 * compared with the number the fragment holds. Advancing the main looper's clock then checks the
 * countdown and the expired panel. It also checks regeneration with a fresh number, and that
 * closing the screen stops further changes to the wait text.
 */
package app.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.WalletEndpoint;

@RunWith(RobolectricTestRunner.class)
public class MyQrFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Copies the bitmap's ARGB pixels into a ZXing luminance source, binarizes it and reads the QR
     * text. If no code is found, decode throws and the test fails.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void myQrShowsTheServerNumberCountsDownAndRegeneratesAfterExpiry() throws Exception {
        ((WalletEndpoint) backend.server.endpoints.get("wallet")).qrTimerMillis = 3000;
        backend.signIn(RuntimeEnvironment.getApplication(), "9876543210");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> activity.menuAdapter != null);
        activity.menuAdapter.listener.onItemSelected("MYQR");
        shadowOf(Looper.getMainLooper()).idle();
        MyQrFragment qr = (MyQrFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        TestBackend.waitUntil(() -> qr.qrNum != null);
        String first = qr.qrNum;
        assertEquals(first, decode(((BitmapDrawable) qr.qrCodeView.getDrawable()).getBitmap()));
        // Looper time is virtual: idleFor runs the ticks posted within the next 1500 ms without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, qr.secondsLeft);
        assertEquals(View.GONE, qr.expiredLayout.getVisibility());

        // Here 1500 + 1600 = 3100 ms has passed, which is beyond the 3000 ms timer, so the expired
        // panel must now be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, qr.expiredLayout.getVisibility());
        qr.regenerateButton.performClick();
        // Regenerating asks the server again, so the test polls until the number differs from the
        // first one instead of idling the looper once.
        TestBackend.waitUntil(() -> !first.equals(qr.qrNum));
        assertEquals(qr.qrNum, decode(((BitmapDrawable) qr.qrCodeView.getDrawable()).getBitmap()));
        assertEquals(View.VISIBLE, qr.qrLayout.getVisibility());

        // Leaving the screen stops the wait text's ticks.
        qr.closeButton.performClick();
        TestBackend.waitUntil(() -> qr.getView() == null);
        // The real sleeps give work on other threads time to post to the main looper, and idle()
        // then runs whatever was posted. Matching text before and after a further 1500 ms shows
        // that no tick changed it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = qr.waitTextView.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, qr.waitTextView.getText().toString());
    }
}
