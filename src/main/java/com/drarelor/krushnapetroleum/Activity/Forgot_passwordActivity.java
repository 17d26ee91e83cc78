/*
 * Screen for resetting a forgotten password. onCreate binds the layout's views, pre-fills the
 * identity field from the launching intent, and attaches listeners for sending the OTP, resending
 * it, resetting the password and toggling password visibility. requestOtp validates the identity
 * text and, if it passes, posts it with two fixed parameters through ApiClient, handing the reply
 * to OtpRequestResponseListener. The public fields hold the views and the values read from them or
 * from responses, and the listener classes receive this activity.
 */
package com.drarelor.krushnapetroleum.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.strings.StringResources;
import android.support.v7.app.AppCompatActivity;

import com.drarelor.krushnapetroleum.R;

import app.ui.auth.ConfirmPasswordVisibilityToggleListener;
import app.ui.auth.ForgotPasswordOtpClickListener;
import app.ui.auth.ForgotPasswordRequestClickListener;
import app.ui.auth.OtpRequestResponseListener;
import app.ui.auth.PasswordVisibilityToggleListener;
import app.ui.auth.ResetPasswordClickListener;

import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Forgot_passwordActivity extends AppCompatActivity {
    public CardView btnSendOtp;
    public CardView btnreset;
    public CardView cardmessage;
    public CardView cardtimer;
    public EditText edtIdentity;
    public EditText edtNewPassword;
    public EditText edtOtp;
    public EditText edt_confirm_password;
    public LinearLayout linear_enter_otp;
    public boolean passwordVisible;
    public RelativeLayout relative_send_otp;
    public int responseStatus;
    public String otp;
    public TextView tvMessage;
    public TextView tvResendOtp;
    public TextView tvTimer;
    public String newPassword;
    public String userIdentity;
    public String responseMessage;
    public String confirmPassword;

    /**
     * Reads the identity text into userIdentity first, so it is stored even when validation fails.
     * An empty value, or one rejected by ApiClient.isValidInput, sets an error on the field,
     * focuses it and sends nothing.
     */
    public static void requestOtp(Forgot_passwordActivity activity) {
        activity.userIdentity = activity.edtIdentity.getText().toString();
        if (activity.userIdentity.isEmpty()) {
            activity.edtIdentity.setError(StringResources.get(45));
            activity.edtIdentity.requestFocus();
        } else if (!ApiClient.isValidInput(activity.edtIdentity)) {
            activity.edtIdentity.setError(StringResources.get(46));
            activity.edtIdentity.requestFocus();
        } else {
            // The request body has three entries: two fixed key-value pairs from StringResources
            // and the user's identity.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(StringResources.get(47), StringResources.get(48));
            hashMap.put(StringResources.get(49), StringResources.get(50));
            hashMap.put(StringResources.get(51), activity.userIdentity);
            // The reply goes to OtpRequestResponseListener, which is given this activity.
            ApiClient.request(activity, StringResources.get(52), hashMap, 1, true, new OtpRequestResponseListener(activity));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation in the action bar behaves like the back button, and returning true marks
        // it as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        this.edtIdentity = (EditText) findViewById(R.id.edt_identity);
        this.edtNewPassword = (EditText) findViewById(R.id.edt_new_password);
        this.edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        this.edtOtp = (EditText) findViewById(R.id.edt_otp);
        this.btnSendOtp = (CardView) findViewById(R.id.btn_send_otp);
        this.tvTimer = (TextView) findViewById(R.id.tv_timer);
        this.tvResendOtp = (TextView) findViewById(R.id.tv_resend_otp);
        this.btnreset = (CardView) findViewById(R.id.btn_reset);
        this.cardtimer = (CardView) findViewById(R.id.card_timer);
        this.tvMessage = (TextView) findViewById(R.id.tv_message);
        this.cardmessage = (CardView) findViewById(R.id.card_messge);
        this.linear_enter_otp = (LinearLayout) findViewById(R.id.linear_enter_otp);
        this.relative_send_otp = (RelativeLayout) findViewById(R.id.relative_send_otp);
        // If the launching intent carries no such extra, getStringExtra returns null and the field
        // is left empty.
        String identity = getIntent().getStringExtra(StringResources.get(44));
        this.edtIdentity.setText(identity);
        this.tvResendOtp.setOnClickListener(new ForgotPasswordOtpClickListener(this));
        this.btnSendOtp.setOnClickListener(new ForgotPasswordRequestClickListener(this));
        this.btnreset.setOnClickListener(new ResetPasswordClickListener(this));
        EditText editText = this.edtNewPassword;
        // Each password field gets its own touch listener, bound to that field and to this
        // activity.
        editText.setOnTouchListener(new PasswordVisibilityToggleListener(this, editText));
        EditText editText2 = this.edt_confirm_password;
        editText2.setOnTouchListener(new ConfirmPasswordVisibilityToggleListener(this, editText2));
    }
}
