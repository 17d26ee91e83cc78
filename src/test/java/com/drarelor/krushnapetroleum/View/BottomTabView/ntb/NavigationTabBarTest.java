/*
 * Drives the wallet screen's tab bar end to end. The local test backend is seeded with one wallet
 * transfer and a customer is signed in; MainActivity opens, the wallet menu item is picked, and
 * the test waits for the history to load. It reads the highlighted cell by rendering the bar to a
 * bitmap, taps the third cell to check that the pager and title follow, then moves the pager to
 * check that the bar follows back. Native graphics mode is what makes draw() paint real pixels for
 * cellColour to read.
 */
package com.drarelor.krushnapetroleum.View.BottomTabView.ntb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.home.WalletFragment;
import app.util.AppUtils;
import backend.Store;
import backend.WalletEndpoint;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTabBarTest {
    @Rule
    public TestBackend backend = new TestBackend();

    static void tap(NavigationTabBar bar, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x, 50 ms apart and at mid-height, form a quick tap inside the
        // bar; the one-second idle lets the posted selection work and any animation finish.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Colour drawn in the middle of the bottom edge of a cell, below its icon and title. */
    static int cellColour(NavigationTabBar bar, int cell) {
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The bar is split into three equal cells, and cell c is sampled at width * (c + 0.5) / 3.
        // On a 300-pixel bar, cell 2 is read at x = 250, two pixels above the bottom edge.
        return bitmap.getPixel((int) (bar.getWidth() * (cell + 0.5f) / 3), bar.getHeight() - 2);
    }

    @Test
    public void walletTabBarTurnsThePagerAndFollowsIt() throws Exception {
        Store store = backend.store();
        // One transfer of 250 for "Fuel" between the customers the store finds under "1" and "3",
        // so the history has exactly the one entry the wait below expects.
        WalletEndpoint.move(store, store.find("1"), store.find("3"), 250, "Fuel");
        backend.signIn(RuntimeEnvironment.getApplication(), "9876543210");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu adapter may not exist right after setup, so the looper is run until it does;
        // Wallet is then chosen through its listener, as a tap would.
        TestBackend.waitUntil(() -> activity.menuAdapter != null);
        activity.menuAdapter.listener.onItemSelected("Wallet");
        shadowOf(Looper.getMainLooper()).idle();
        WalletFragment wallet = (WalletFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The history answer rebuilds the pages; the bar keeps following the new adapter.
        TestBackend.waitUntil(() -> wallet.allList != null && wallet.allList.size() == 1);
        NavigationTabBar bar = wallet.tabBar;
        int selected = activity.getResources().getColor(R.color.colorPrimaryDark);
        assertEquals(selected, cellColour(bar, 0));
        assertNotEquals(selected, cellColour(bar, 2));

        // 5/6 of the width is the centre of the third cell, index 2.
        tap(bar, bar.getWidth() * 5 / 6f);
        assertEquals(2, wallet.historyPager.getCurrentItem());
        assertEquals(selected, cellColour(bar, 2));
        assertNotEquals(selected, cellColour(bar, 0));
        assertEquals("Credit Transaction", activity.getTitle().toString());

        // A swipe selects the page; the bar follows it.
        wallet.historyPager.setCurrentItem(1);
        // modelIndex is the bar's selected cell; setCurrentItem alone, with no tap, moves it.
        assertEquals(1, bar.modelIndex);
        assertEquals(selected, cellColour(bar, 1));
        // The progress dialog is static: let the screen's requests end before the next test.
        TestBackend.waitUntil(() -> AppUtils.progressDialog == null);
    }
}
