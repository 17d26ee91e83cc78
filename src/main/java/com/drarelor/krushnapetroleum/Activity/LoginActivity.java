/*
 * Signs a customer in, either with a username and password checked locally and posted to the login
 * service, or through Facebook, whose profile is posted as a checksignup action. Both answers are
 * read the same way: status 1 stores the session and opens MainActivity, status 2 opens the OTP
 * dialog for an unverified contact number, and anything else shows the message or, for Facebook,
 * moves to registration. A confirmed OTP repeats whichever sign-in started, chosen by whether
 * webId is set. The activity's fields carry this shared state between the listeners and callbacks.
 */
package com.drarelor.krushnapetroleum.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.network.ApiClient;
import app.text.TextHelper;
import app.ui.auth.DialogDismissClickListener;
import app.ui.auth.FacebookProfileResponseListener;
import app.ui.auth.LoginClickListener;
import app.ui.auth.LoginOtpClickListener;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;

import com.drarelor.krushnapetroleum.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The app's start: signs in with contact number or email and password, or through Facebook. A
 * contact number not verified yet is confirmed with an OTP first. Fields are public and each
 * listener receives this activity.
 */
public class LoginActivity extends AppCompatActivity {
    public String logTag = "LoginActivity";
    public EditText edtUsername;
    public EditText edtPassword;
    /**
     * Null while no OTP dialog exists; showOtpDialog builds one only then, and a confirmed OTP
     * resets it so a later answer builds a fresh one.
     */
    public Dialog otpDialog;
    public EditText otpEditText;
    /**
     * Set from each status 2 answer and posted with the OTP, so verifyOtp confirms the number the
     * server last named.
     */
    public String contactNo;
    /**
     * A non-null webId marks a Facebook sign-in; verifyOtp and the resend link use it to choose
     * checkSignUp over triggerLogin.
     */
    public String webId;
    public String userName;
    public String userEmail;
    public String platform;
    /**
     * Created in onCreate and fed every activity result, which is how Facebook's login screen
     * reports back.
     */
    public CallbackManager callbackManager;

    /**
     * The checks run in order and stop at the first failure: empty or invalid username, then empty
     * password. Only input that passes them is sent.
     */
    public static void triggerLogin(final LoginActivity activity) {
        if (TextHelper.textLength(activity.edtUsername) == 0) {
            activity.edtUsername.setError(AppUtils.errorText(activity, "Please enter Email or Contact number"));
            activity.edtUsername.requestFocus();
        } else if (!ApiClient.isValidInput(activity.edtUsername)) {
            activity.edtUsername.setError(AppUtils.errorText(activity, "Please enter valid Email or Contact number"));
            activity.edtUsername.requestFocus();
        } else if (TextHelper.textLength(activity.edtPassword) == 0) {
            activity.edtPassword.setError(AppUtils.errorText(activity, "Please enter Password"));
            activity.edtPassword.requestFocus();
        } else {
            Map<String, String> params = new HashMap<>();
            // The username is trimmed but the password is sent exactly as typed, spaces included.
            params.put("username", activity.edtUsername.getText().toString().trim());
            params.put("password", activity.edtPassword.getText().toString());
            params.put("macaddress", AppUtils.getMacAddress());
            params.put("os", "a");
            // Method 1 makes ApiClient post these as a form behind the shared progress dialog; a
            // failed request only shows its error toast.
            ApiClient.request(activity, "https://portal.example/service_customer/login/", params, 1, true, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // optInt gives 0 when status is missing or not numeric, which falls to the
                        // message branch.
                        int status = object.optInt("status");
                        if (status == 1) {
                            activity.openSession(object);
                        } else if (status == 2) {
                            activity.showOtpDialog(object);
                        } else {
                            AppUtils.showMessage(activity, object.optString("message"));
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or a status 1 answer without key or uid, ends
                        // here with only a printed stack trace.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Signs in with the Facebook profile read into webId, userName, userEmail and platform. A
     * profile no customer holds yet goes on to registration with them.
     */
    public void checkSignUp() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "checksignup");
        params.put("webid", webId);
        params.put("name", userName);
        params.put("email", userEmail);
        params.put("platform", platform);
        // Posts to the same login address as the password sign-in, told apart by
        // action=checksignup.
        ApiClient.request(this, "https://portal.example/service_customer/login/", params, 1, true, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    if (status == 1) {
                        openSession(object);
                    } else if (status == 2) {
                        showOtpDialog(object);
                    } else {
                        // Any status other than 1 or 2, including a missing one, opens
                        // registration prefilled with the Facebook profile; this screen stays open
                        // beneath it.
                        Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                        intent.putExtra("webid", webId);
                        intent.putExtra("name", userName);
                        intent.putExtra("email", userEmail);
                        intent.putExtra("platform", platform);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirms the contact number with the OTP typed in the dialog, then signs in again the way
     * the user started.
     */
    public void verifyOtp() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "confirmotp");
        params.put("contactno", contactNo);
        params.put("otp", otpEditText.getText().toString().trim());
        ApiClient.request(this, "https://backend.example/service_customer/customer/", params, 1, true, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The server's message is shown whatever the status; only status 1 closes the
                    // dialog and continues.
                    AppUtils.showMessage(LoginActivity.this, object.optString("message"));
                    if (object.optInt("status") == 1) {
                        // Dismissing and clearing the field lets showOtpDialog build a new dialog
                        // if the repeated sign-in answers status 2 again.
                        otpDialog.dismiss();
                        otpDialog = null;
                        // Repeats the original sign-in, re-reading the username and password
                        // fields or reusing the Facebook profile fields.
                        if (webId != null) {
                            checkSignUp();
                        } else {
                            triggerLogin(LoginActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the session that MainActivity reads and opens it.
     */
    public void openSession(JSONObject answer) throws Exception {
        // getString throws when key or uid is missing; key is written before uid is read, so a
        // missing uid leaves key stored while isloging stays unchanged.
        PreferenceHelper.putString(this, "key", answer.getString("key"));
        PreferenceHelper.putString(this, "uid", answer.getString("uid"));
        PreferenceHelper.putString(this, "name login", answer.optString("name"));
        PreferenceHelper.putString(this, "user profile pic", answer.optString("profilepic"));
        // isloging is what onCreate checks to skip this screen next time and what
        // AppUtils.handleSessionError clears.
        PreferenceHelper.putBoolean(this, "isloging", true);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }

    /**
     * Opens the OTP dialog for the contact number the answer names; a dialog already open stays.
     */
    public void showOtpDialog(JSONObject answer) {
        // contactNo and the message text are refreshed on every call, even when the dialog already
        // exists.
        contactNo = answer.optString("contactno");
        if (otpDialog == null) {
            otpDialog = new Dialog(this);
            // The title feature must be requested before setContentView; the dialog cannot be
            // cancelled with Back, only through its own controls.
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            otpDialog.setContentView(R.layout.dialog_enter_otp);
            otpDialog.setCancelable(false);
            otpEditText = otpDialog.findViewById(R.id.edt_otp);
            otpDialog.findViewById(R.id.fab_otpsend).setOnClickListener(new LoginOtpClickListener(this));
            otpDialog.findViewById(R.id.iv_close).setOnClickListener(new DialogDismissClickListener(this));
            otpDialog.findViewById(R.id.tv_resend_otp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signing in again while the number is unverified sends a new OTP.
                    if (webId != null) {
                        checkSignUp();
                    } else {
                        triggerLogin(LoginActivity.this);
                    }
                }
            });
            otpDialog.show();
        }
        ((TextView) otpDialog.findViewById(R.id.tv_otp_msg)).setText(answer.optString("message"));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its custom fonts apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user still logged in goes straight to the main screen.
        if (PreferenceHelper.getBoolean(this, "isloging", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning right after finish skips building views and Facebook setup for a screen
            // that is closing.
            return;
        }
        // The Facebook SDK is initialised before CallbackManager and LoginManager are used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        this.edtUsername = (EditText) findViewById(R.id.edt_username);
        this.edtPassword = (EditText) findViewById(R.id.edt_password);
        findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
        findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Forgot_passwordActivity.class));
            }
        });
        this.callbackManager = CallbackManager.Factory.create();
        // Registered before the button can start a login, so the login result has a receiver.
        LoginManager.getInstance().registerCallback(callbackManager, new LoginFacebookCallback(this));
        findViewById(R.id.btn_facebook_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for public_profile and email, the permissions the Graph request for
                // id, name, email and picture relies on.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's login screen answers here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A Facebook login that succeeded asks the Graph API for the user's profile, which
     * FacebookProfileResponseListener reads.
     */
    public static class LoginFacebookCallback implements FacebookCallback<LoginResult> {
        /**
         * The activity the callback and the profile listener report to.
         */
        public final LoginActivity activity;

        public LoginFacebookCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            // The profile listener is given this callback, which carries the activity in its
            // public field.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileResponseListener(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,picture");
            request.setParameters(parameters);
            // executeAsync runs the request off the main thread and calls the listener back on it.
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            // A cancelled login is only logged; the screen stays as it was.
            Log.e(activity.logTag, "Facebook login cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            AppUtils.showMessage(activity, error.getMessage());
        }
    }
}
