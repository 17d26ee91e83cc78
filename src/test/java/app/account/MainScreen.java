package app.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.robolectric.Robolectric;

import app.ui.nav.NavMenuAdapter;

/** The main screen of a signed-in customer, driven as the user drives it. */
public class MainScreen {

    /** Signs the customer in and starts the main screen; returns once its drawer menu is built. */
    public static MainActivity open(TestBackend backend, String contact) throws Exception {
        backend.signIn(Robolectric.buildActivity(MainActivity.class).get(), contact);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> activity.menuAdapter != null);
        return activity;
    }

    /** Taps the drawer row of the page. */
    public static void openFromDrawer(MainActivity activity, String appMenuName) {
        RecyclerView menu = activity.menuRecyclerView;
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 800, 4000);
        for (int i = 0; i < activity.userList.size(); i++) {
            if (activity.userList.get(i).appMenuName.equals(appMenuName)) {
                ((NavMenuAdapter.NavMenuViewHolder) menu.findViewHolderForAdapterPosition(i)).container.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen shown in the content frame. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
