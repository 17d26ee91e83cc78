/*
 * Receives the Facebook Graph profile JSON during login and copies id, name and email into the
 * LoginActivity reached through the callback owner. It sets platform to "2" and then calls
 * checkSignUp. Any exception is printed and the sign-up check is skipped.
 */
package app.ui.auth;

import android.util.Log;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookProfileResponseListener  implements GraphRequest.GraphJSONObjectCallback {
  public final LoginActivity.LoginFacebookCallback callbackOwner;

  public FacebookProfileResponseListener(LoginActivity.LoginFacebookCallback owner) {
    this.callbackOwner = owner;
  }

  @Override
  public void onCompleted(JSONObject object, GraphResponse response) {
    try {
      // Extract user data
      callbackOwner.activity.webId = object.getString("id");
      callbackOwner.activity.userName = object.getString("name");
      object.getJSONObject("picture")
          .getJSONObject("data")
          .getString("url")
          .toString();
      // Email is optional in the reply, so a missing key stores an empty string instead of
      // throwing.
      if (object.has("email")) {
        callbackOwner.activity.userEmail = object.getString("email");
      } else {
        callbackOwner.activity.userEmail = "";
      }
      callbackOwner.activity.platform = "2";
      Log.e(callbackOwner.activity.logTag, "onCompleted: " + callbackOwner.activity.userEmail);
      // Reached only when id, name and the picture url were all present, because getString or
      // getJSONObject throws on a missing key before this line.
      callbackOwner.activity.checkSignUp();

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
