/*
 * Shows the signed-in user's profile and loyalty card, and lets the user edit their name, change
 * the profile picture, or open the wallet or change-password screens. onViewCreated binds the
 * views and calls loadProfile. loadProfile reads the credentials, requests the "listprofile"
 * action with ProfileResponseListener handling the reply, and sets the click handlers. A new
 * picture comes from the gallery selector (request code 732) or the camera (135). onActivityResult
 * then writes a resized JPEG into the public Pictures folder and passes its path to updateProfile.
 * updateProfile posts a multipart "updateprofile" request and, on status 1, replaces this screen
 * with a fresh ProfileFragment.
 */
package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.model.AppMenuPage;
import app.home.WalletFragment;
import app.media.common.data.entity.item.ImageItem;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.component.AppComponent;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.SimpleMultiPartRequest;
import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.CustomFontApp;
import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.View.CircleImageView;
import com.drarelor.krushnapetroleum.View.CircleProgress.CircleProgressView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import app.network.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Prefills the edit-name dialog; starts as "".
     */
    public String currentName = "";
    public AppMenuPage navItem;
    public TextView usernameText, emailText, birthdateText, contactText, cardNumberText, cardNameText,
            cardValidDateText, cardValidLabelText, balanceText, earnPointsText, redeemPointsText;
    public CircleImageView profileImage;
    public Button changePasswordButton;
    public CircleProgressView balanceProgress;
    public FloatingActionButton changeImageFab;
    public RelativeLayout editProfileLayout, loyaltyCardLayout;
    /**
     * Cleared each time the gallery selector is opened.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public MainActivity mainActivity;
    public BottomSheetDialog imagePickerDialog;
    /**
     * imagePath holds the last resized picture's path. imageSource is "1" after the gallery is
     * chosen and "0" after the camera. profileTag becomes the toolbar title in onResume.
     */
    public String imagePath, profileTag, imageSource, userId, apiKey;
    public File imageFolder;
    /**
     * The camera's output file. After a capture it is replaced by the resized copy in Pictures.
     */
    public File imageFile;

    public ProfileFragment() {
        imagePath = "";

        new ArrayList<>();
    }

    /**
     * Static entry used by the edit-profile click handler; it only forwards to showEditNameDialog.
     */
    public static void openEditNameDialog(ProfileFragment profile) {
        profile.showEditNameDialog();
    }

    /**
     * A name that is blank after trimming shows an error and keeps the dialog open. Otherwise the
     * name goes to updateProfile with an empty image path, so no picture part is attached.
     */
    public final void showEditNameDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_edit_profile);

        final EditText nameInput = (EditText) dialog.findViewById(R.id.update_name);
        Button updateButton = (Button) dialog.findViewById(R.id.btn_update);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);

        nameInput.setText(currentName);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example "   " trims to "" and is rejected, while " Ann " passes.
                if (nameInput.getText().toString().trim().equals("")) {
                    nameInput.requestFocus();
                    nameInput.setError("Please enter name");
                } else {
                    // The untrimmed text is sent, so " Ann " keeps its spaces.
                    updateProfile(nameInput.getText().toString(), "");
                    dialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates an empty JPEG file in an app folder at the external storage root and starts the
     * camera with request code 135, asking it to write into that file. Any failure is only
     * printed, so no camera opens and nothing else happens.
     */
    public void launchCamera() {
        try {
            imageFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.foldername_name));
            if (!imageFolder.exists()) {
                // mkdir creates only the last directory level, and its result is not checked.
                imageFolder.mkdir();
            }
            // The name is "BJ" followed by the current epoch milliseconds, so two captures get
            // different names unless they fall in the same millisecond.
            imageFile = new File(imageFolder, "BJ" + System.currentTimeMillis() + ".jpg");

            try {
                imageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // FileProvider throws IllegalArgumentException if no provider with this authority is
            // declared. The outer catch then swallows it.
            Uri uri = FileProvider.getUriForFile(getContext(), "com.example.app", imageFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 135 is the code the camera branch of onActivityResult matches.
            startActivityForResult(intent, 135);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the request code. The gallery (732) and camera (135) branches act only on
     * RESULT_OK, while 12 reloads the profile whatever the result. super runs last in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent selectedImagesIntent) {

        // Shared by both branches; each closes it in its own finally block.
        FileOutputStream out = null;
        if (requestCode == 732) { //sellect image from sysytem
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // Only the first path is used, since the selector was opened with a limit of
                    // one image.
                    ArrayList<String> imagePaths = selectedImagesIntent.getStringArrayListExtra("selector_results");
                    File selectImgFil = new File(imagePaths.get(0));

                    String imgPath = getContext().getCacheDir().getPath() + File.separator + "images";
                    Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
                    String fullPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    String fileNamess = selectImgFil.getName();
                    // The resized copy keeps the source file name in the public Pictures folder,
                    // so an existing file with that name is overwritten; a picture picked from that
                    // folder itself gets a new name, so its copy does not overwrite it.
                    String abPath = fullPath + File.separator + fileNamess;
                    // Comparing canonical paths resolves "..", "." and symbolic links, so two
                    // different spellings of the same file still match.
                    if (new File(abPath).getCanonicalPath().equals(selectImgFil.getCanonicalPath())) {
                        abPath = fullPath + File.separator + "BJ" + System.currentTimeMillis() + ".jpg";
                    }
                    File file = new File(abPath);
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        // Creates the Pictures directory, and any missing parents, if it does not
                        // exist yet.
                        parent.mkdirs();
                    }
                    try {
                        out = new FileOutputStream(abPath);
                        // Saves the bitmap from ApiClient.resizeImage for 640 by 480 as a JPEG at
                        // quality 60. The finally block flushes and closes the stream even if
                        // compress throws.
                        ApiClient.resizeImage(selectImgFil, 640, 480).compress(Bitmap.CompressFormat.JPEG, 60, out);
                    } finally {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    }
                    imagePath = new File(abPath).getPath();
                    // The name argument is "", and updateProfile always sends the name part, so a
                    // picture change posts an empty name alongside the file.
                    updateProfile("", imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null intent, an empty result list or an I/O error all end here with an
                    // error message, and nothing is uploaded.
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new VolleyError(e), getActivity()));
                }

            }
        } else if (requestCode == 135) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeStream reads only the image header into
                    // options and returns no bitmap.
                    options.inJustDecodeBounds = true;
                    // The camera file's path is turned into a file URI and opened through the
                    // content resolver.
                    InputStream is = getActivity().getContentResolver().openInputStream(Uri.parse(String.valueOf(Uri.fromFile(new File(imageFile.getAbsolutePath())))));
                    BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    String imgPath = getContext().getCacheDir().getPath() + File.separator + "images";
                    Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
                    String fullPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The copy in Pictures keeps the camera file's "BJ" + milliseconds name.
                    String fileNamess = imageFile.getName();
                    String abPath = fullPath + File.separator + fileNamess;
                    File file = new File(abPath);

                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    try {
                        out = new FileOutputStream(abPath);
                        // The camera branch uses 612 by 816 and quality 80, unlike the gallery
                        // branch's 640 by 480 at 60.
                        ApiClient.resizeImage(imageFile, 612, 816).compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } finally {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    }
                    // From here imageFile points at the compressed copy rather than the camera's
                    // original.
                    imageFile = new File(abPath);
                    imagePath = imageFile.getPath();
                    updateProfile("", imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new VolleyError(e), getActivity()));
                }
            }
        } else if (requestCode == 12) {
            // The profile is loaded again for this request code, with no check of resultCode.
            loadProfile();
        }

        super.onActivityResult(requestCode, resultCode, selectedImagesIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is of any other type.
        mainActivity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.selectMenuPage("Profile");

        // profileTag is set by loadProfile, which runs from onViewCreated before onResume, so the
        // toolbar shows the menu page's name.
        mainActivity.setToolbarTitle(profileTag);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Profile");

        usernameText = (TextView) view.findViewById(R.id.tv_username);
        emailText = (TextView) view.findViewById(R.id.tv_email);
        birthdateText = (TextView) view.findViewById(R.id.tv_birthdate);
        contactText = (TextView) view.findViewById(R.id.tv_contact);
        profileImage = (CircleImageView) view.findViewById(R.id.profile_image);
        changeImageFab = (FloatingActionButton) view.findViewById(R.id.fab_cahngeimage);
        editProfileLayout = (RelativeLayout) view.findViewById(R.id.rl_editProfile);
        loyaltyCardLayout = (RelativeLayout) view.findViewById(R.id.rl_loyaltycard);
        cardNumberText = (TextView) view.findViewById(R.id.tv_card_number);
        cardNameText = (TextView) view.findViewById(R.id.tv_card_uname);
        cardValidDateText = (TextView) view.findViewById(R.id.tv_card_validdate);
        cardValidLabelText = (TextView) view.findViewById(R.id.tv_card_validlbel);
        balanceText = (TextView) view.findViewById(R.id.tv_available_balance);
        balanceProgress = (CircleProgressView) view.findViewById(R.id.progress_circle_balance);
        redeemPointsText = (TextView) view.findViewById(R.id.tv_reedempoint);
        earnPointsText = (TextView) view.findViewById(R.id.tv_earnpoint);
        changePasswordButton = (Button) view.findViewById(R.id.btn_change_pass);

        loadProfile();

        // The root view must be focusable and focused for ProfileBackKeyListener to receive the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new ProfileBackKeyListener(this));
    }

    /**
     * Credentials are read again on every call. Each call also sets the click handlers anew,
     * replacing the earlier ones with equivalent ones, so a reload from onActivityResult does not
     * stack them.
     */
    public final void loadProfile() {

        apiKey = PreferenceHelper.getString(getContext(), "key", "");
        userId = PreferenceHelper.getString(getContext(), "uid", "");

        navItem = mainActivity.findMenuPage("Profile");
        // If findMenuPage returns null, this throws NullPointerException.
        profileTag = navItem.pageName;

        Map<String, String> params = new HashMap<>();
        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("action", "listprofile");
        params.put("macaddress", AppUtils.getMacAddress());

        String url = "https://api.example/service_customer/profile/";
        // ProfileResponseListener receives this fragment so it can fill in the views from the
        // reply.
        ApiClient.request(getActivity(), url, params, 1, true, new ProfileResponseListener(this));


        balanceProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.replaceFragment(new WalletFragment());
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.replaceFragment(new ChangePasswordFragment());
            }
        });

        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditNameDialog(ProfileFragment.this);
            }
        });

        changeImageFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new bottom sheet is built on every click. It is kept in a field so the option
                // handlers can dismiss it.
                imagePickerDialog = new BottomSheetDialog(getContext());
                imagePickerDialog.setContentView(R.layout.dailog_filepicker);
                imagePickerDialog.setCancelable(true);
                final LinearLayout gallrylayout = (LinearLayout) imagePickerDialog.findViewById(R.id.gallaryimg);
                LinearLayout fileLayout = (LinearLayout) imagePickerDialog.findViewById(R.id.insertfileimg);
                LinearLayout cameraLayout = (LinearLayout) imagePickerDialog.findViewById(R.id.ll_camera);
                // The file option is hidden, so only the gallery and camera are offered.
                fileLayout.setVisibility(View.GONE);

                gallrylayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imagePickerDialog.dismiss();
                        selectedImages.clear();
                        Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intent.putExtra("selector_max_image_number", 1);
                        // min size of image which will be shown; to filter tiny images (mainly icons)
                        intent.putExtra("selector_min_image_size", 10);
                        // show camera or not
                        intent.putExtra("selector_show_camera", false);
                        // start the selector
                        startActivityForResult(intent, 732);
                        // Records the source only after the selector has been started.
                        imageSource = "1";
                    }
                });

                cameraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imagePickerDialog.dismiss();
                        launchCamera();
                        // Set even if launchCamera failed and no camera opened.
                        imageSource = "0";
                    }
                });
                imagePickerDialog.show();
            }
        });

    }

    /**
     * Used for both kinds of edit: a name change passes "" as the image path, and a picture change
     * passes "" as the name. A progress indicator shows until the reply or an error arrives.
     */
    public void updateProfile(String name, String imagePath) {
        AppUtils.showProgress(getActivity());

        SimpleMultiPartRequest multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, "https://api.example/service_customer/profile/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                int status;
                String message;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    message = jsonObject.getString("message");
                    // On success the screen is rebuilt from scratch so the new name or picture is
                    // fetched. On any other status the server's message is shown and the screen is
                    // left as it is.
                    if (status == 1) {
                        mainActivity.replaceFragment(new ProfileFragment());
                        AppUtils.showAlert(getActivity(), message);
                        AppUtils.hideProgress();
                    } else {
                        AppUtils.hideProgress();
                        AppUtils.showAlert(getActivity(), message);
                    }

                } catch (Exception e) {
                    // Invalid JSON or missing keys land here, and the progress indicator is still
                    // hidden.
                    e.printStackTrace();
                    AppUtils.hideProgress();
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new ParseError(e), getActivity()));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures hide the progress indicator here.
                AppUtils.hideProgress();
                AppComponent.getErrorMessage(error, getActivity());


            }
        });
        multipartRequest.addMultipartParam("key", "text/plain", apiKey);
        multipartRequest.addMultipartParam("uid", "text/plain", userId);
        multipartRequest.addMultipartParam("action", "text/plain", "updateprofile");
        multipartRequest.addMultipartParam("name", "text/plain", name);
        // Calling equals on a null path would throw NullPointerException; both callers pass either
        // "" or a real path.
        if (!imagePath.equals("")) {
            multipartRequest.addFile("profilepic", imagePath);
        }
        // The timeout is 1440 * 1000 = 1,440,000 ms (24 minutes), with 1 retry. A backoff
        // multiplier of 1.0 keeps the retry at the same timeout.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(1440 * 1000, 1, 1.0f));
        multipartRequest.setFixedStreamingMode(true);
        // Added to the application-wide queue; Volley delivers the listeners above on the main
        // thread.
        CustomFontApp.getInstance().getAppComponent().addToRequestQueue(multipartRequest);
    }
}
