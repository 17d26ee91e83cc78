/*
 * Tests the sub-user list screen and the registration form reached from it, against the test
 * backend's seeded store. Shared helpers open the list from the drawer, give its RecyclerView a
 * fixed size so that rows get bound, and fetch a row's view holder by position;
 * SubUserHistoryFragmentTest uses them too. The tests cover listing and search filtering, and the
 * redirect for a customer with no sub-users. They also cover the status switch's error path,
 * registration with OTP resend and verification, and the errors for invalid fields and a wrong
 * OTP.
 */
package app.subuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.MainScreen;
import app.user.adapter.UserListAdapter;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SubUserListFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /** Opens the sub-user list from the drawer and returns its rows once they have arrived. */
    static UserListAdapter openList(MainActivity activity) throws Exception {
        MainScreen.openFromDrawer(activity, "SubUser");
        final SubUserListFragment list = (SubUserListFragment) MainScreen.current(activity);
        // Polls until the fragment has set an adapter on the list; before that there are no rows
        // to read.
        TestBackend.waitUntil(() -> list.recyclerView.getAdapter() != null);
        // Without a measure and a layout the RecyclerView binds no rows, and row() would return
        // null. An exact 800x4000 size leaves room for every row of these small lists.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 800, 4000);
        return (UserListAdapter) list.recyclerView.getAdapter();
    }

    static UserListAdapter.UserViewHolder row(MainActivity activity, int position) {
        // Returns null for a position that has not been laid out, so openList must run first.
        RecyclerView list = ((SubUserListFragment) MainScreen.current(activity)).recyclerView;
        return (UserListAdapter.UserViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheCustomersSubUsersAndTheSearchNarrowsThem() throws Exception {
        Store store = backend.store();
        // Naresh is added under 9876543210 and Dinesh under 9123456780. Only Naresh joins this
        // customer's list, which gives two rows together with the seeded Mahesh.
        store.addCustomer("Naresh Shah", "9000000001", "naresh@example.com", "naresh123", store.find("9876543210").id);
        store.addCustomer("Dinesh Rao", "9000000002", "dinesh@example.com", "dinesh123", store.find("9123456780").id);
        MainActivity activity = MainScreen.open(backend, "9876543210");
        final UserListAdapter adapter = openList(activity);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Mahesh Patel", row(activity, 0).nameText.getText().toString());
        assertEquals("9988776655", row(activity, 0).contactText.getText().toString());
        assertEquals("300.0", row(activity, 0).walletText.getText().toString());
        assertEquals("Naresh Shah", row(activity, 1).nameText.getText().toString());

        adapter.getFilter().filter("NARESH@");
        TestBackend.waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals("Naresh Shah", adapter.users.get(0).name);
        // An empty query brings back both rows.
        adapter.getFilter().filter("");
        TestBackend.waitUntil(() -> adapter.getItemCount() == 2);
    }

    @Test
    public void aCustomerWithoutSubUsersIsSentToRegistration() throws Exception {
        // This customer owns no sub-user here, so the drawer item leads to the registration form
        // and not to the list.
        MainActivity activity = MainScreen.open(backend, "9123456780");
        MainScreen.openFromDrawer(activity, "SubUser");
        TestBackend.waitUntil(() -> MainScreen.current(activity) instanceof SubUserRegistrationFragment);
    }

    @Test
    public void theStatusToggleSendsItsHiddenRequestAndShowsTheError() throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        openList(activity);
        // The seeded sub-user is active, so its switch starts out checked.
        assertTrue(row(activity, 0).statusSwitch.isChecked());

        row(activity, 0).statusSwitch.performClick();
        // The status request's URL and keys are hidden strings: it ends in the app's error message.
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        // After the failed request the stored flag is still 1, so the click changed nothing in the
        // store.
        assertEquals(1, backend.store().find("9988776655").isActive);
    }

    @Test
    public void aSubUserRegisteredWithTheRightOtpJoinsTheList() throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        openList(activity);
        ((SubUserListFragment) MainScreen.current(activity)).addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final SubUserRegistrationFragment form = (SubUserRegistrationFragment) MainScreen.current(activity);
        fill(form, "Naresh Shah", "9000000001", "naresh@example.com", "naresh123", "naresh123");
        form.registerButton.performClick();

        TestBackend.waitUntil(() -> form.otpDialog != null);
        // The OTP is read straight from the store. After the resend the stored value must change,
        // and only the newest code is typed in.
        final String firstOtp = backend.store().find("9000000001").otp;
        form.otpDialog.findViewById(R.id.tv_resend_otp).performClick();
        TestBackend.waitUntil(() -> !firstOtp.equals(backend.store().find("9000000001").otp));
        form.otpInput.setText(backend.store().find("9000000001").otp);
        form.otpDialog.findViewById(R.id.fab_otpsend).performClick();

        TestBackend.waitUntil(() -> MainScreen.current(activity) instanceof SubUserListFragment
                && ((SubUserListFragment) MainScreen.current(activity)).recyclerView.getAdapter() != null);
        UserListAdapter adapter = (UserListAdapter) ((SubUserListFragment) MainScreen.current(activity)).recyclerView.getAdapter();
        // Mahesh plus the new Naresh makes two rows, and the new sub-user comes last.
        assertEquals(2, adapter.getItemCount());
        assertEquals("Naresh Shah", adapter.users.get(1).name);
    }

    @Test
    public void anInvalidFieldOrAWrongOtpShowsItsError() throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        openList(activity);
        ((SubUserListFragment) MainScreen.current(activity)).addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final SubUserRegistrationFragment form = (SubUserRegistrationFragment) MainScreen.current(activity);

        // Each attempt breaks one field: a five-digit contact, passwords that differ, then an
        // email with no domain. None of them gets a customer stored, which the assertNull below
        // checks.
        fill(form, "Naresh Shah", "90000", "naresh@example.com", "naresh123", "naresh123");
        form.registerButton.performClick();
        assertEquals("Please enter valid Contact number", form.contactInput.getError().toString());
        fill(form, "Naresh Shah", "9000000001", "naresh@example.com", "naresh123", "naresh321");
        form.registerButton.performClick();
        assertEquals("Password does not match", form.confirmPasswordInput.getError().toString());
        fill(form, "Naresh Shah", "9000000001", "naresh@", "naresh123", "naresh123");
        form.registerButton.performClick();
        assertEquals("Enter valid Email", form.emailInput.getError().toString());
        assertNull(backend.store().find("9000000001"));

        fill(form, "Naresh Shah", "9000000001", "naresh@example.com", "naresh123", "naresh123");
        form.registerButton.performClick();
        TestBackend.waitUntil(() -> form.otpDialog != null);
        String otp = backend.store().find("9000000001").otp;
        // Picks a code that cannot match the real one: 222222 if the OTP happens to be 111111,
        // otherwise 111111.
        form.otpInput.setText(otp.equals("111111") ? "222222" : "111111");
        form.otpDialog.findViewById(R.id.fab_otpsend).performClick();
        TestBackend.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.otpDialog.isShowing());
        // A wrong code leaves both the OTP dialog and the form on screen.
        assertTrue(MainScreen.current(activity) == form);
    }

    /**
     * Sets all five fields, so each call fully replaces the values from the previous attempt.
     */
    static void fill(SubUserRegistrationFragment form, String name, String contact, String email, String password, String confirmation) {
        form.fullNameInput.setText(name);
        form.contactInput.setText(contact);
        form.emailInput.setText(email);
        form.passwordInput.setText(password);
        form.confirmPasswordInput.setText(confirmation);
    }
}
