/*
 * Drives the change-password screen of a signed-in customer against a TestBackend. open reaches it
 * through the drawer's Profile page and its change-password button, and submit fills the three
 * fields and taps submit. One test changes the password and then signs in with the new one on a
 * fresh LoginActivity. The other checks the mismatch error on the confirm field and the
 * wrong-old-password dialog, and that the stored password stays the same.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;
import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    ChangePasswordFragment open(MainActivity activity) throws Exception {
        MainScreen.openFromDrawer(activity, "Profile");
        ProfileFragmentTest.loaded(activity).changePasswordButton.performClick();
        // Idling the main looper runs the queued fragment change, so the content frame holds the
        // new screen before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ChangePasswordFragment) MainScreen.current(activity);
    }

    static void submit(ChangePasswordFragment screen, String oldPassword, String newPassword, String confirmation) {
        screen.oldPasswordField.setText(oldPassword);
        screen.newPasswordField.setText(newPassword);
        screen.confirmPasswordField.setText(confirmation);
        screen.submitText.performClick();
    }

    @Test
    public void theRightOldPasswordChangesItAndTheNewOneLogsIn() throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        ChangePasswordFragment screen = open(activity);
        submit(screen, "ramesh123", "fuel4567", "fuel4567");

        // The result comes back later, so the test polls until the fragment has built its message
        // dialog.
        TestBackend.waitUntil(() -> screen.messageDialog != null);
        Dialog dialog = screen.messageDialog;
        assertEquals("Password changed successfully", ((TextView) dialog.findViewById(R.id.idTvDialogMsg)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the success dialog must take the user back to the profile page.
        assertTrue(MainScreen.current(activity) instanceof ProfileFragment);

        // Resets the stored isloging flag before a fresh LoginActivity is built, so the login
        // below runs with the credentials typed into it.
        PreferenceHelper.putBoolean(activity, "isloging", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtUsername.setText("9876543210");
        login.edtPassword.setText("fuel4567");
        // The main screen's permission request is still in the application's list of started activities.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.btn_login).performClick();
        // A successful login shows as MainActivity being the next started activity.
        TestBackend.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordOrAMismatchedConfirmationShowsItsError() throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        ChangePasswordFragment screen = open(activity);

        // The confirmation differs by one character. The error is read at once, with no waiting,
        // as the error text of the confirm field.
        submit(screen, "ramesh123", "fuel4567", "fuel4568");
        assertEquals("Password not match", screen.confirmPasswordField.getError().toString());

        submit(screen, "wrong", "fuel4567", "fuel4567");
        // A wrong old password is reported in an AlertDialog, and the backend store must still
        // hold the old password ramesh123.
        TestBackend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Old password is incorrect", shadowOf(alert).getMessage().toString());
        assertEquals("ramesh123", backend.store().find("9876543210").password);
    }
}
