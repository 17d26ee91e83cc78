/*
 * Drives a two-step sub-user registration: the form sends a registration request, and on success a
 * bottom-sheet dialog collects an OTP that a second request confirms. The helper listeners in this
 * package read and write the fragment's public inputs and flags directly. RegisterClickListener
 * validates the form before calling callRegistrationApi. key and uid come from stored preferences
 * and go with both requests. Once the OTP is confirmed, the sub-user list replaces this screen and
 * the inputs are cleared.
 */
package app.subuser;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;

import app.text.TextHelper;
import app.component.AppComponent;
import com.android.volley.ParseError;
import app.network.ApiClient;
import app.data.model.AppMenuPage;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;
import android.support.design.widget.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sub User Fragment for registration
 */
public class SubUserRegistrationFragment extends Fragment {


    public MainActivity activity;
    public String key;
    public String uid;
    public EditText fullNameInput;
    public EditText contactInput;
    public EditText emailInput;
    public EditText passwordInput;
    public Button registerButton;
    public EditText confirmPasswordInput;
    /**
     * Non-null while a dialog from showOtpDialog is in use. callRegistrationApi builds a new one
     * only when this is null, so a resend does not open a second sheet.
     */
    public BottomSheetDialog otpDialog;
    /**
     * name, contactNo, email and password are set by RegisterClickListener just before
     * callRegistrationApi runs; a resend reuses the values set last.
     */
    public String name;
    public String contactNo;
    public String email;
    public String password;
    public EditText otpInput;
    public TextView otpMessage;
    /**
     * With its default of "1" both password fields are shown. Any other value hides them, and
     * RegisterClickListener then skips the password checks.
     */
    public String passwordMode = "1";
    public Boolean passwordVisible;
    /**
     * The chained assignment sets both visibility flags to false, which the toggle listeners read
     * as masked.
     */
    public Boolean confirmPasswordVisible = passwordVisible = false;
    public ImageView passwordToggle, confirmPasswordToggle;
    public AppMenuPage subUserPage;
    public String pageTitle;

    public SubUserRegistrationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; the key listeners and the menu and
        // toolbar calls use this reference.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_sub_user_registration, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.selectMenuPage("SubUser");
        // pageTitle is set in onViewCreated, which runs before onResume.
        activity.setToolbarTitle(pageTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fullNameInput = view.findViewById(R.id.full_name);
        contactInput = view.findViewById(R.id.edt_contact);
        emailInput = view.findViewById(R.id.user_email);
        passwordInput = view.findViewById(R.id.user_password);
        registerButton = view.findViewById(R.id.btn_register);
        confirmPasswordInput = view.findViewById(R.id.user_confi_password);
        passwordToggle = view.findViewById(R.id.iv_hide_show);
        confirmPasswordToggle = view.findViewById(R.id.iv_hide_show_confirm);

        // Each field gets its own back-key listener that hands focus to the root view.
        fullNameInput.setOnKeyListener(new FullNameKeyListener(this, view));
        contactInput.setOnKeyListener(new ContactKeyListener(this, view));
        emailInput.setOnKeyListener(new EmailKeyListener(this, view));
        passwordInput.setOnKeyListener(new PasswordKeyListener(this, view));
        confirmPasswordInput.setOnKeyListener(new ConfirmPasswordKeyListener(this, view));

        // Read once per view creation and sent with both requests.
        key = PreferenceHelper.getString(getContext(), "key", "");
        uid = PreferenceHelper.getString(getContext(), "uid", "");

        // Page title from the navigation menu
        subUserPage = activity.findMenuPage("SubUser");
        // Assumes findMenuPage returns a page; its name becomes the toolbar title in onResume.
        pageTitle = subUserPage.pageName;


        passwordToggle.setOnClickListener(new PasswordVisibilityToggle(this));


        confirmPasswordToggle.setOnClickListener(new ConfirmPasswordVisibilityToggle(this));

        if (!passwordMode.equals("1")) {
            passwordInput.setVisibility(View.GONE);
            confirmPasswordInput.setVisibility(View.GONE);
        } else {
            passwordInput.setVisibility(View.VISIBLE);
            confirmPasswordInput.setVisibility(View.VISIBLE);
        }

        registerButton.setOnClickListener(new RegisterClickListener(this));

        // The root view takes focus so that its back-key listener receives back presses when no
        // field holds focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new DrawerBackKeyListener(this));

    }

    public final void callRegistrationApi() {

        // All values are sent as strings; apptype is fixed at "1" and action selects registration
        // on the same address that confirmOtp uses.
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("uid", uid);
        params.put("action", "registration");
        params.put("name", name);
        params.put("contactno", contactNo);
        params.put("email", email);
        params.put("password", password);
        params.put("apptype", "1");

        // Only the parameter names are logged, not their values.
        Log.e("tag", "CallApiRegistration: " + params.keySet());

        ApiClient.request(getActivity(), "https://backend.example/service_customer/customer/", params, 1, true, new ResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String message = obj.optString("message");
                    // optInt yields 0 and optString an empty string when a key is missing, so such
                    // a reply takes the message branch instead of throwing.
                    int status = obj.optInt("status");

                    Log.e("Registration", "onResponse: " + s);
                    if (status == 1) {
                        // On a resend the dialog already exists, so only the request is repeated.
                        if (otpDialog == null) {
                            showOtpDialog();
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new ParseError(e), getActivity()));
                }
            }
        });
    }

    public final void confirmOtp() {

        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("uid", uid);
        params.put("action", "confirmotp");
        params.put("contactno", contactNo);
        // The OTP is read from the dialog's input, so this runs only after showOtpDialog has built
        // it.
        params.put("otp", otpInput.getText().toString());

        ApiClient.request(getActivity(), "https://backend.example/service_customer/customer/", params, 1, true, new ResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // getString and getInt throw when a key is missing. The catch below then
                    // shows the app's request error.
                    String msg = object.getString("message");
                    int status = object.getInt("status");
                    if (status == 1) {
                        // A failed dismiss is logged and ignored, so the success path still shows
                        // the message and navigates.
                        try {
                            otpDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AppUtils.showMessage(getActivity(), msg);

                        // Navigation happens before the inputs are cleared; the clearing acts on
                        // this fragment's own views.
                        activity.replaceFragment(new SubUserListFragment());
                        contactInput.setText("");
                        fullNameInput.setText("");
                        emailInput.setText("");
                        passwordInput.setText("");
                        confirmPasswordInput.setText("");

                    } else {
                        // On rejection the dialog stays open and the entered text is kept for
                        // correction.
                        otpInput.setHint("Please Enter OTP");
                        otpInput.setTextColor(getResources().getColor(R.color.primaryTextColor));
                        AppUtils.showMessage(getActivity(), msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new ParseError(e), getActivity()));
                }
            }
        });
    }

    public void showOtpDialog() {

        otpDialog = new BottomSheetDialog(getContext());
        otpDialog.setContentView(R.layout.dialog_enter_otp);
        // Not cancelable, so back presses and outside taps do not close it; the close icon or a
        // confirmed OTP dismisses it.
        otpDialog.setCancelable(false);
        otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        otpInput = otpDialog.findViewById(R.id.edt_otp);
        FloatingActionButton otpSend = otpDialog.findViewById(R.id.fab_otpsend);
        TextView resendOtp = otpDialog.findViewById(R.id.tv_resend_otp);
        otpMessage = otpDialog.findViewById(R.id.tv_otp_msg);
        ImageView closeImg = otpDialog.findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpDialog.dismiss();
                // Clearing the reference lets the next successful registration reply build a new
                // dialog.
                otpDialog = null;
            }
        });

        otpSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A length of 0 asks for an OTP, 1 to 5 reports a short code, and 6 or more goes
                // to confirmOtp; for example, "12345" is rejected as too short.
                if (TextHelper.textLength(otpInput) == 0) {
                    otpInput.setError(AppUtils.errorText(getActivity(), "Please enter OTP"));
                    otpInput.requestFocus();
                } else if (TextHelper.textLength(otpInput) < 6) {
                    otpInput.setError(AppUtils.errorText(getActivity(), "OTP length must be 6 characters"));
                    otpInput.requestFocus();
                } else {
                    confirmOtp();
                }
            }
        });

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resending repeats the full registration request with the stored field values;
                // the toast shows whatever the reply is.
                callRegistrationApi();
                Toast.makeText(getActivity(), TextHelper.newBuilder("OTP successfully sent to ").append(contactInput.getText().toString()).toString(), Toast.LENGTH_SHORT).show();
            }
        });


        // The message names the number currently typed in the contact field.
        otpMessage.setText(TextHelper.newBuilder("OTP successfully sent to ").append(contactInput.getText().toString()).toString());
        otpDialog.show();
    }

}
