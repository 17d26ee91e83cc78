/*
 * Robolectric tests of the registration screen, each on a fresh RegistrationActivity while the
 * TestBackend rule runs the local test server around it. One flips the show/hide icons of the two
 * password fields; the other checks that a password mismatch is caught on the device, and that a
 * refusal from the server is shown as a toast while the screen stays open.
 */
package com.drarelor.krushnapetroleum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void visibilityIconsSwitchTheInputType() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        activity.hidePasswordIcon.performClick();
        // 1 is InputType.TYPE_CLASS_TEXT, plain visible text; 129 is that class with
        // TYPE_TEXT_VARIATION_PASSWORD (1 | 0x80), the masked form, so each click toggles between
        // the two.
        assertEquals(1, activity.passwordEdit.getInputType());
        activity.hidePasswordIcon.performClick();
        assertEquals(129, activity.passwordEdit.getInputType());
        activity.hideConfirmPasswordIcon.performClick();
        assertEquals(1, activity.confirmPasswordEdit.getInputType());
    }

    @Test
    public void mismatchedPasswordsStopAndATakenNumberShowsTheServersMessage() throws Exception {
        final RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        activity.fullNameEdit.setText("Ramesh Again");
        activity.contactEdit.setText("9876543210");
        activity.passwordEdit.setText("abc12345");
        activity.confirmPasswordEdit.setText("abc1234");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("Password does not match", activity.confirmPasswordEdit.getError().toString());

        activity.confirmPasswordEdit.setText("abc12345");
        activity.findViewById(R.id.btn_register).performClick();
        // The server's answer comes back through Volley on the main looper, so the looper is run
        // until a toast exists; asserting straight after the click would read null.
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Contact number or email is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
