/*
 * Click handler for a link on the registration screen; it opens the login screen, starting it from
 * the registration activity passed to the constructor.
 */
package app.ui.auth;

import android.content.Intent;
import android.view.View;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;
import com.drarelor.krushnapetroleum.Activity.RegistrationActivity;

public class LoginLinkListener implements View.OnClickListener {

    public final RegistrationActivity activity;

    public LoginLinkListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
