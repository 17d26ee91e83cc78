/*
 * Handles the reply to a password reset by parsing JSON into the activity's responseMessage and
 * responseStatus. On status 1 it toasts the message, starts LoginActivity and finishes the
 * forgot-password screen. Other statuses show the message through AppUtils.showMessage, and
 * exceptions show a generic error built from a Volley ParseError.
 */
package app.ui.auth;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;
import com.drarelor.krushnapetroleum.Activity.LoginActivity;

import app.component.AppComponent;
import app.util.AppUtils;
import app.util.ResponseListener;

import app.strings.StringResources;

import org.json.JSONObject;

public class ResetPasswordResponseListener implements ResponseListener {
  public final Forgot_passwordActivity activity;
  public ResetPasswordResponseListener(Forgot_passwordActivity activity){this.activity=activity;}
  @Override
  public void onResponse(String response) {
    try {
      JSONObject parsed = new JSONObject(response);
      // The server message is shown on both success and failure.
      activity.responseMessage = parsed.getString(StringResources.get(39));
      // The message is read before the status, so a reply with no message key fails as a whole,
      // even one that would have status 1.
      activity.responseStatus = parsed.getInt(StringResources.get(40));
      if(activity.responseStatus==1){
          Toast.makeText(activity,activity.responseMessage,Toast.LENGTH_SHORT).show();
        Intent ResetIntent=new Intent(activity, LoginActivity.class);
        activity.startActivity(ResetIntent);
        // Finishing removes the reset screen, so the user is not sent back to it from login.
        activity.finish();
      }else{
          AppUtils.showMessage(activity,activity.responseMessage);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      AppUtils.showMessage(activity, AppComponent.getErrorMessage(new ParseError(ex), activity));
    }
  }
}
