/*
 * Exercises LoginActivity against the seeded store in TestBackend. It covers credential login,
 * field validation, registration followed by OTP verification, forwarding an already signed-in
 * user, the links to other screens, and login from a social profile. Helpers fill in and submit
 * the form, and read the class of the next Intent the activity started. Results are checked
 * through that class, stored preferences, toasts, and the store's sessions and customers.
 */
package com.drarelor.krushnapetroleum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.auth.FacebookProfileResponseListener;
import app.util.PreferenceHelper;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A fresh backend with seeded customers is set up for each test.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Builds a new activity, types both fields and clicks login. It returns at once, so callers
     * must wait for the asynchronous outcome.
     */
    LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next started
     * activity, or null when there is none.
     */
    static String startedClass(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void seededCustomerLogsInAndMainActivityOpens() throws Exception {
        // Credentials of a seeded customer; the activity finishes once the server accepts them.
        final LoginActivity activity = login("9876543210", "ramesh123");
        TestBackend.waitUntil(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals("1", PreferenceHelper.getString(activity, "uid", ""));
        assertEquals("Ramesh Patel", PreferenceHelper.getString(activity, "name login", ""));
        assertTrue(PreferenceHelper.getBoolean(activity, "isloging", false));
        // The session key saved on the device maps in the store to customer id "1", which ties the
        // client's state to the server's.
        assertEquals("1", backend.store().sessions.get(PreferenceHelper.getString(activity, "key", "")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // An email is accepted as the username. The wrong password brings back the server's
        // message and the activity stays open.
        final LoginActivity activity = login("ramesh@example.com", "wrong");
        TestBackend.waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(startedClass(activity));
    }

    @Test
    public void emptyOrInvalidFieldsShowTheirErrorAndSendNothing() {
        // Three validation cases run in order: an empty username, a five-digit number that is
        // neither an email nor a contact, and an empty password.
        LoginActivity activity = login("", "ramesh123");
        assertEquals("Please enter Email or Contact number", activity.edtUsername.getError().toString());
        activity.edtUsername.setText("12345");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter valid Email or Contact number", activity.edtUsername.getError().toString());
        activity.edtUsername.setText("9876543210");
        activity.edtPassword.setText("");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter Password", activity.edtPassword.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Nothing was sent: there is no toast and no session was created in the store.
        assertTrue(backend.store().sessions.isEmpty());
    }

    @Test
    public void newCustomerRegistersConfirmsTheOtpAndLogsIn() throws Exception {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link's intent is used to build RegistrationActivity, so any extras it
        // carries reach the new screen.
        start.findViewById(R.id.tv_register).performClick();
        Intent toRegistration = shadowOf(start).getNextStartedActivity();
        final RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, toRegistration).setup().get();
        registration.fullNameEdit.setText("Naresh Joshi");
        registration.contactEdit.setText("9000000001");
        registration.emailEdit.setText("naresh@example.com");
        registration.passwordEdit.setText("naresh123");
        registration.confirmPasswordEdit.setText("naresh123");
        registration.findViewById(R.id.btn_register).performClick();
        // A successful registration finishes the screen and starts LoginActivity again.
        TestBackend.waitUntil(() -> registration.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());

        // Not verified yet: the login asks for the OTP sent to the number; a wrong one keeps the dialog.
        final LoginActivity activity = login("9000000001", "naresh123");
        // The new account is unverified, so login waits for the OTP dialog instead of finishing.
        TestBackend.waitUntil(() -> activity.otpDialog != null);
        Store.Customer customer = backend.store().find("9000000001");
        // Picks a code that cannot match the stored one: "111111" if the store holds "000000",
        // otherwise "000000".
        activity.otpEditText.setText("000000".equals(customer.otp) ? "111111" : "000000");
        activity.otpDialog.findViewById(R.id.fab_otpsend).performClick();
        TestBackend.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.otpDialog.isShowing());
        // The stored code verifies the customer and completes the login.
        activity.otpEditText.setText(customer.otp);
        activity.otpDialog.findViewById(R.id.fab_otpsend).performClick();
        TestBackend.waitUntil(() -> activity.isFinishing());
        assertTrue(customer.verified);
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals(customer.id, PreferenceHelper.getString(activity, "uid", ""));
    }

    @Test
    public void aLoggedInUserGoesStraightToTheMainScreen() {
        // signIn stores a logged-in state before launch, so the activity forwards to MainActivity
        // and finishes during setup.
        backend.signIn(RuntimeEnvironment.getApplication(), "9123456780");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void linksOpenForgotPasswordAndRegistration() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The two links are checked in turn. startedClass consumes each intent, so the second
        // check sees only the second one.
        activity.findViewById(R.id.tv_forgot_password).performClick();
        assertEquals(Forgot_passwordActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(RegistrationActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void facebookProfileOfANewUserGoesToSocialRegistration() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JSONObject profile = new JSONObject("{\"id\":\"fb-42\",\"name\":\"Dinesh Rao\",\"email\":\"dinesh@example.com\","
                + "\"picture\":{\"data\":{\"url\":\"https://graph.example/p.jpg\"}}}");
        // The profile listener is called directly with a JSON profile and a null second argument.
        // An unknown id leads to registration, carrying the profile id as webid and platform "2".
        new FacebookProfileResponseListener(new LoginActivity.LoginFacebookCallback(activity)).onCompleted(profile, null);
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fb-42", next.getStringExtra("webid"));
        assertEquals("2", next.getStringExtra("platform"));

        // Opened with that intent, registration prefills the name and hides the password field.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        assertEquals("Dinesh Rao", registration.fullNameEdit.getText().toString());
        assertEquals(android.view.View.GONE, registration.passwordEdit.getVisibility());
    }

    @Test
    public void facebookProfileOfAKnownUserLogsIn() throws Exception {
        Store.Customer customer = backend.store().find("9123456780");
        // Links the seeded customer to the profile's id, so the profile matches an existing
        // account.
        customer.webId = "fb-7";
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JSONObject profile = new JSONObject("{\"id\":\"fb-7\",\"name\":\"Suresh Shah\","
                + "\"picture\":{\"data\":{\"url\":\"https://graph.example/s.jpg\"}}}");
        new FacebookProfileResponseListener(new LoginActivity.LoginFacebookCallback(activity)).onCompleted(profile, null);
        TestBackend.waitUntil(() -> activity.isFinishing());
        // The profile JSON has no email field, so userEmail ends up as the empty string.
        assertEquals("", activity.userEmail);
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals(customer.id, PreferenceHelper.getString(activity, "uid", ""));
    }
}
