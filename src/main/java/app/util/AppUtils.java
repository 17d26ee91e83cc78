/*
 * Helpers the screens share: one progress dialog held in a static field, toasts, alert and custom
 * message dialogs, field highlighting, keyboard and shake effects, the device's hardware address,
 * and the reaction to a session the server rejects. showProgress and hideProgress pair up around
 * requests; the custom dialogs are built by messageBox and closed through dismissOnClick.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;
import com.drarelor.krushnapetroleum.R;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Dialogs, messages and small view helpers shared by the screens.
 */
public class AppUtils {
    /**
     * The only progress dialog AppUtils tracks, null when none is shown; it is separate from the
     * dialog PaymentUtils keeps.
     */
    public static ProgressDialog progressDialog;

    public static void showProgress(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes any earlier dialog first, so only the newest one is tracked and an older one is
        // not left open without a reference.
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already closed, so the next showProgress starts from
        // null.
        progressDialog = null;
    }

    public static void showMessage(Activity activity, String message) {
        // A null activity shows nothing rather than throwing.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showMessageDialog(Activity activity, String message) {
        Dialog dialog = messageBox(activity, R.layout.dialog_error_message_box, message);
        Button button = dialog.findViewById(R.id.btnOk);
        button.getBackground().setLevel(5);
        button.setOnClickListener(dismissOnClick(dialog));
        dialog.show();
    }

    /**
     * Yes closes the activity, No closes the dialog.
     */
    public static void showExitDialog(final Activity activity, String message) {
        final Dialog dialog = messageBox(activity, R.layout.dialog_exit_message_box, message);
        Button yes = dialog.findViewById(R.id.btnyes);
        Button no = dialog.findViewById(R.id.btnno);
        yes.getBackground().setLevel(6);
        no.getBackground().setLevel(7);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        no.setOnClickListener(dismissOnClick(dialog));
        dialog.show();
    }

    /** A title-less dialog of the given layout, its idTvDialogMsg showing the message. */
    static Dialog messageBox(Activity activity, int layout, String message) {
        Dialog dialog = new Dialog(activity);
        // The title feature has to be requested before setContentView, and the transparent window
        // background removes the window's default frame behind the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        ((TextView) dialog.findViewById(R.id.idTvDialogMsg)).setText(message);
        return dialog;
    }

    static View.OnClickListener dismissOnClick(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
    }

    /**
     * The text that a field's setError shows, in the error colour.
     */
    public static CharSequence errorText(Context context, String message) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new ForegroundColorSpan(Color.RED), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static void focusField(Context context, EditText field) {
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT asks for
        // the keyboard without forcing it.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void shakeView(Context context, View view) {
        // With CycleInterpolator(5) the 10 pixel move swings each way five times within 500 ms and
        // ends where it started.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    /**
     * The hardware address of the first network interface that has one.
     */
    public static String getMacAddress() {
        try {
            // Interfaces are checked in the order the system lists them; those with a null or
            // empty address are passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder address = new StringBuilder();
                for (byte part : mac) {
                    // Masking with 0xFF prints each byte unsigned as two hex digits, so -1 becomes
                    // "ff" and not "ffffffff"; the trailing colon is cut off below.
                    address.append(String.format("%02x:", part & 0xFF));
                }
                return address.substring(0, address.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no interface has an address or listing them fails.
        return "02:00:00:00:00:00";
    }

    /**
     * Status -1: the session is no longer valid. The message is shown, the login flag cleared, and
     * the login screen replaces the app's screens.
     */
    public static void handleSessionError(Activity activity, String key, String uid, String message) {
        if (activity == null) {
            return;
        }
        showMessage(activity, message);
        // Clearing isloging stops LoginActivity's onCreate from going straight back to
        // MainActivity.
        PreferenceHelper.putBoolean(activity, "isloging", false);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back from the login screen
        // cannot return to an earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
