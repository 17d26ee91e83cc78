/*
 * Handles the server reply to a forgot-password OTP request and stores its status on the activity.
 * On status 1 it shows the server message, swaps the send-OTP section for the OTP entry section
 * and starts a 60-second countdown that ends by hiding the timer card and showing resend. Other
 * statuses bring back the send section and show the message. Parse failures show a generic error
 * built from a Volley ParseError.
 */
package app.ui.auth;

import android.os.CountDownTimer;
import android.view.View;

import com.android.volley.ParseError;
import com.drarelor.krushnapetroleum.Activity.Forgot_passwordActivity;

import app.component.AppComponent;
import app.util.AppUtils;
import app.util.ResponseListener;

import app.strings.StringResources;

import org.json.JSONObject;

public class OtpRequestResponseListener implements ResponseListener {
  public final Forgot_passwordActivity activity;

  public OtpRequestResponseListener(Forgot_passwordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response) {
    try {
      JSONObject parsed = new JSONObject(response);
      // Only the status 1 takes the success path.
      activity.responseStatus = parsed.getInt(StringResources.get(42));
      // Both keys are read before the status test, so a reply with no message fails even on status
      // 1.
      String message = parsed.getString(StringResources.get(43));
      if (activity.responseStatus == 1) {
        activity.cardmessage.setVisibility(View.VISIBLE);
        activity.tvMessage.setText(message);
          activity.relative_send_otp.setVisibility(View.GONE);
        activity.linear_enter_otp.setVisibility(View.VISIBLE);
        // The countdown lasts 60000 ms with 1000 ms ticks, and the label shows whole seconds left;
        // with 42750 ms remaining, the division gives 42.
        new CountDownTimer(60000L, 1000L) {
          @Override
          public void onTick(long millisUntilFinished) {
            activity.tvTimer.setText(StringResources.get(38) + (millisUntilFinished / 1000L));
            // Resend stays hidden on every tick and appears only in onFinish.
            activity.tvResendOtp.setVisibility(View.GONE);
          }

          @Override
          public void onFinish() {
              activity.cardtimer.setVisibility(View.GONE);
            activity.tvResendOtp.setVisibility(View.VISIBLE);
          }
        }.start();
      } else {
          activity.relative_send_otp.setVisibility(View.VISIBLE);
        AppUtils.showMessage(activity, message);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any exception above, including a missing key, ends in this generic message.
      AppUtils.showMessage(activity, AppComponent.getErrorMessage(new ParseError(ex), activity));
    }
  }
}
