/*
 * Shows a change-password form of three password fields, each with a pair of show/hide icons, and
 * sends the change to the profile service. onViewCreated hands the fields and icons to the small
 * listener classes in this package, which read and write this fragment's public fields directly.
 * SubmitClickListener validates the form, copies the texts into oldPassword and newPassword, then
 * calls submitChangePassword. The reply's status decides what follows: 1 shows a dialog whose OK
 * button opens a fresh ProfileFragment, -1 goes to session-error handling, and any other value
 * shows an alert.
 */
package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.component.AppComponent;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;
import android.support.v4.app.Fragment;
import com.android.volley.ParseError;
import com.drarelor.krushnapetroleum.Activity.MainActivity;
import com.drarelor.krushnapetroleum.R;
import app.network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {

    /**
     * Reached by the back-key listener for the drawer and by the success dialog for fragment
     * navigation.
     */
    public MainActivity mainActivity;
    public EditText oldPasswordField, newPasswordField, confirmPasswordField;
    public ImageView oldShowIcon, oldHideIcon, newShowIcon, newHideIcon, confirmShowIcon, confirmHideIcon;
    public TextView submitText;
    /**
     * Kept as a field so the OK button's listener can dismiss it after swapping fragments.
     */
    public Dialog messageDialog;
    /**
     * apiKey and userId are read in onViewCreated. oldPassword and newPassword are set by
     * SubmitClickListener just before submitChangePassword.
     */
    public String apiKey, userId, oldPassword, newPassword;

    public ChangePasswordFragment() {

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
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Highlights the profile entry in the main menu, since this screen belongs under the
        // profile.
        mainActivity.selectMenuPage("Profile");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Change Password");

        oldShowIcon = (ImageView) view.findViewById(R.id.iv_old_show);
        oldHideIcon = (ImageView) view.findViewById(R.id.iv_old_hide);
        newShowIcon = (ImageView) view.findViewById(R.id.iv_new_show);
        newHideIcon = (ImageView) view.findViewById(R.id.iv_new_hide);
        confirmShowIcon = (ImageView) view.findViewById(R.id.iv_new_cnf_show);
        confirmHideIcon = (ImageView) view.findViewById(R.id.iv_new_cnf_hide);

        oldPasswordField = (EditText) view.findViewById(R.id.edt_old_password);
        newPasswordField = (EditText) view.findViewById(R.id.edt_new_password);
        confirmPasswordField = (EditText) view.findViewById(R.id.edt_cnf_new_password);
        submitText = (TextView) view.findViewById(R.id.tv_changepass);

        // Each field listener consumes back by moving focus to the root view, so the first back
        // press while typing only leaves the field. The next one reaches BackPressKeyListener.
        oldPasswordField.setOnKeyListener(new OldPasswordKeyListener(this, view));
        newPasswordField.setOnKeyListener(new NewPasswordKeyListener(this, view));
        confirmPasswordField.setOnKeyListener(new ConfirmPasswordKeyListener(this, view));

        // Both fall back to "" when nothing is stored, and are sent as they are.
        apiKey = PreferenceHelper.getString(getContext(), "key", "");
        userId =  PreferenceHelper.getString(getContext(), "uid", "");

        oldShowIcon.setOnClickListener(new ShowOldPasswordListener(this));
        oldHideIcon.setOnClickListener(new HideOldPasswordListener(this));
        newShowIcon.setOnClickListener(new ShowNewPasswordListener(this));
        newHideIcon.setOnClickListener(new HideNewPasswordListener(this));
        confirmShowIcon.setOnClickListener(new ShowConfirmPasswordListener(this));
        confirmHideIcon.setOnClickListener(new HideConfirmPasswordListener(this));
        submitText.setOnClickListener(new SubmitClickListener(this));


        // The root view must be focusable and focused to receive key events, or
        // BackPressKeyListener never sees the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackPressKeyListener(this));
    }

    public void submitChangePassword() {
        // HashMap accepts null values, so if this runs before SubmitClickListener has set the
        // passwords, nulls go into the map.
        Map<String, String> params = new HashMap<>();
        params.put("key", apiKey);
        params.put("uid", userId);
        params.put("action", "changepassword");
        params.put("oldpass", oldPassword);
        params.put("newpass", newPassword);
        params.put("macaddress", AppUtils.getMacAddress());

        String url = "https://api.example/service_customer/profile/";
        // The reply arrives below as a string that must be JSON with "message" and "status".
        ApiClient.request(getActivity(), url, params, 1, true, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String responseMsg = responseObject.getString("message");
                    int status = responseObject.getInt("status");


                    // 1 means success, -1 a session problem; any other status is shown as a plain
                    // alert with the server's message.
                    if (status == 1) {
                        messageDialog = new Dialog(getContext());
                        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        messageDialog.setContentView(R.layout.dialog_error_message_box);

                        TextView messageText = (TextView) messageDialog.findViewById(R.id.idTvDialogMsg);
                        // The message is parsed as HTML, so markup sent by the server is rendered
                        // rather than shown literally.
                        messageText.setText(Html.fromHtml(responseMsg));

                        Button messageButton = (Button) messageDialog.findViewById(R.id.btnOk);
                        messageButton.getBackground().setLevel(5);
                        messageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A new ProfileFragment replaces this screen before the dialog
                                // closes, so the profile is loaded again from the service.
                                mainActivity.replaceFragment(new ProfileFragment());
                                messageDialog.dismiss();
                            }
                        });

                        messageDialog.show();
                    } else if (status == -1) {
                        AppUtils.handleSessionError(getActivity(), apiKey, userId, responseMsg);
                    } else {
                        // The cast assumes the fragment's context is an Activity.
                        AppUtils.showAlert((Activity) getContext(), responseMsg);
                    }
                } catch (Exception e) {
                    // Invalid JSON, or a missing or mistyped "message" or "status", lands here and
                    // shows an error built from a ParseError wrapper.
                    e.printStackTrace();
                    AppUtils.showMessage(getActivity(), AppComponent.getErrorMessage(new ParseError(e), getActivity()));
                }
            }
        });

    }
}
