/*
 * Exercises the profile page of a signed-in customer against a TestBackend: it shows the stored
 * details, edits the name through a dialog and uploads a picture picked with the gallery option.
 * loaded waits until the profile fragment in the content frame has filled in the name, and the
 * change-password test reuses it too. pickAndUpload writes a red JPEG to the given file, hands its
 * path back as the picker's result and waits for a new profile screen that shows an image. The two
 * picture tests differ only in where the file sits.
 */
package app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.TestBackend;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    static ProfileFragment loaded(MainActivity activity) throws Exception {
        final ProfileFragment profile = (ProfileFragment) MainScreen.current(activity);
        // The name text stays empty until the profile data arrives, so a non-empty name marks the
        // page as loaded.
        TestBackend.waitUntil(() -> profile.usernameText.getText().length() > 0);
        return profile;
    }

    @Test
    public void showsTheCustomersProfile() throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        MainScreen.openFromDrawer(activity, "Profile");
        ProfileFragment profile = loaded(activity);

        assertEquals("Ramesh Patel", profile.usernameText.getText().toString());
        assertEquals("9876543210", profile.contactText.getText().toString());
        assertEquals("ramesh@example.com", profile.emailText.getText().toString());
        assertEquals("1985-04-12", profile.birthdateText.getText().toString());
        assertEquals("5000.00", profile.balanceText.getText().toString());
        // The balance appears twice: as plain text and as the text of the progress view.
        assertEquals("5000.00", profile.balanceProgress.text);
    }

    @Test
    public void anEditedNameIsSavedAndShown() throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        MainScreen.openFromDrawer(activity, "Profile");
        ProfileFragment profile = loaded(activity);

        profile.editProfileLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.update_name);
        assertEquals("Ramesh Patel", name.getText().toString());
        name.setText("Ramesh K Patel");
        dialog.findViewById(R.id.btn_update).performClick();

        // A save shows a new ProfileFragment, so the test waits for the old instance to leave
        // before it loads the new one.
        TestBackend.waitUntil(() -> MainScreen.current(activity) != profile);
        assertEquals("Ramesh K Patel", loaded(activity).usernameText.getText().toString());
        // The backend store is checked too, so the new name must have reached the server and not
        // only the screen.
        assertEquals("Ramesh K Patel", backend.store().find("9876543210").name);
    }

    @Test
    public void aPickedPictureIsUploadedAndShown() throws Exception {
        pickAndUpload(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg"));
    }

    @Test
    public void aPictureFromThePicturesFolderIsUploadedAndKept() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.jpg");
        byte[] picked = pickAndUpload(picture);
        // The file in the public Pictures folder must hold the same bytes after the upload, so the
        // upload may not rewrite or remove it.
        assertArrayEquals(picked, Files.readAllBytes(picture.toPath()));
    }

    /** Picks the picture in the profile's gallery option; returns its bytes once the upload is shown. */
    byte[] pickAndUpload(File picture) throws Exception {
        MainActivity activity = MainScreen.open(backend, "9876543210");
        // Tapping the activity's profile image opens the profile page, a second way in besides the
        // drawer.
        activity.profileImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = loaded(activity);
        // The customer starts with no picture, so a drawable that appears later shows that the
        // upload was displayed.
        assertNull(profile.profileImage.getDrawable());

        profile.changeImageFab.performClick();
        profile.imagePickerDialog.findViewById(R.id.gallaryimg).performClick();
        // The gallery option starts the multiple images selector for a result. The test answers
        // that request itself instead of running the picker.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName(), picker.getComponent().getClassName());

        picture.getParentFile().mkdirs();
        // A 64 by 48 red bitmap saved as JPEG at quality 90 gives a real image file to upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] picked = Files.readAllBytes(picture.toPath());
        // The result lists the file's path as the single entry of the selector_results string list
        // extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selector_results", new ArrayList<>(Collections.singletonList(picture.getPath()))));

        // Waits until a new profile fragment has replaced the old one and is showing the uploaded
        // picture.
        TestBackend.waitUntil(() -> MainScreen.current(activity) != profile
                && ((ProfileFragment) MainScreen.current(activity)).profileImage.getDrawable() != null);
        Store.Customer ramesh = backend.store().find("9876543210");
        // The stored picture must be a URL under the test server's uploads path. The stored value
        // doubles as the failure message.
        assertTrue(ramesh.profilePic, ramesh.profilePic.startsWith(backend.server.url + "uploads/"));
        return picked;
    }
}
