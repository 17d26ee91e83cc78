/*
 * Builds and sends the customer registration request. onCreate binds the form views to public
 * fields and reads the optional social extras, and each button and icon listener receives this
 * activity and works through those fields. register() reads only the String fields, not the
 * EditTexts, so those Strings must already hold the form values when it runs. The response's
 * message is always shown, and only a status of 1 replaces this screen with the login screen.
 */
package com.drarelor.krushnapetroleum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.network.ApiClient;
import app.ui.auth.LoginLinkListener;
import app.ui.auth.RegistrationConfirmVisibilityListener;
import app.ui.auth.RegistrationPasswordVisibilityListener;
import app.ui.auth.RegistrationSubmitListener;
import app.util.AppUtils;
import app.util.ResponseListener;

import com.drarelor.krushnapetroleum.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers a new customer. Opened with a social profile (extras webid, name, email, platform),
 * the password fields are hidden and the profile's id is registered with the customer. Fields are
 * public and each listener receives this activity.
 */
public class RegistrationActivity extends AppCompatActivity {
    /**
     * The views are public so that the listeners given this activity can read and change them.
     */
    public EditText fullNameEdit;
    public EditText contactEdit;
    public EditText emailEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public ImageView hidePasswordIcon;
    public ImageView hideConfirmPasswordIcon;
    /**
     * Nothing in this file reads or changes these two flags; both start false.
     */
    public boolean passwordVisible;
    public boolean confirmPasswordVisible;
    /**
     * Nothing in this class sets these five Strings, and register() sends whatever they hold at
     * the moment it is called.
     */
    public String registrationName;
    public String contactNumber;
    public String email;
    public String password;
    /**
     * Set in onCreate from the intent extras; both are null when the screen is opened without a
     * social profile.
     */
    public String webId;
    public String platform;

    /**
     * Sends the values RegistrationSubmitListener copied; a successful registration goes back to
     * the login screen, where the contact number is confirmed with its OTP.
     */
    public void register() {
        // apptype is sent as "1" on every registration, social or not.
        Map<String, String> params = new HashMap<>();
        params.put("action", "registration");
        params.put("name", registrationName);
        params.put("contactno", contactNumber);
        params.put("email", email);
        params.put("password", password);
        params.put("apptype", "1");
        // Only a social registration adds webid and platform; platform is added even if its extra
        // was missing, as HashMap accepts a null value.
        if (webId != null) {
            params.put("webid", webId);
            params.put("platform", platform);
        }
        // The reply arrives later through the ResponseListener, so nothing after this call can
        // depend on the outcome.
        ApiClient.request(this, "https://backend.example/service_customer/customer/", params, 1, true, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    AppUtils.showMessage(RegistrationActivity.this, object.optString("message"));
                    // optInt gives 0 for a missing status, so a reply without one keeps the user
                    // on the form with only the message shown.
                    if (object.optInt("status") == 1) {
                        startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                        // Finishing removes the form from the back stack, so Back on the login
                        // screen does not return to it.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper must be applied here, before any view is inflated, for its fonts
        // to reach this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        this.fullNameEdit = (EditText) findViewById(R.id.full_name);
        this.contactEdit = (EditText) findViewById(R.id.edt_contact);
        this.emailEdit = (EditText) findViewById(R.id.user_email);
        this.passwordEdit = (EditText) findViewById(R.id.user_password);
        this.confirmPasswordEdit = (EditText) findViewById(R.id.user_confi_password);
        this.hidePasswordIcon = (ImageView) findViewById(R.id.iv_hide_show);
        this.hideConfirmPasswordIcon = (ImageView) findViewById(R.id.iv_hide_show_confirm);
        // getStringExtra gives null for an absent extra, and that null is what selects the plain
        // password registration.
        this.webId = getIntent().getStringExtra("webid");
        this.platform = getIntent().getStringExtra("platform");
        if (webId != null) {
            // A social profile signs in by its id, so no password is asked for.
            fullNameEdit.setText(getIntent().getStringExtra("name"));
            emailEdit.setText(getIntent().getStringExtra("email"));
            // GONE rather than INVISIBLE also frees the fields' space in the layout.
            passwordEdit.setVisibility(View.GONE);
            confirmPasswordEdit.setVisibility(View.GONE);
            hidePasswordIcon.setVisibility(View.GONE);
            hideConfirmPasswordIcon.setVisibility(View.GONE);
        }
        // The listeners are created once per onCreate, each holding this activity instance.
        findViewById(R.id.btn_register).setOnClickListener(new RegistrationSubmitListener(this));
        hidePasswordIcon.setOnClickListener(new RegistrationPasswordVisibilityListener(this));
        hideConfirmPasswordIcon.setOnClickListener(new RegistrationConfirmVisibilityListener(this));
        findViewById(R.id.tv_login).setOnClickListener(new LoginLinkListener(this));
    }
}
