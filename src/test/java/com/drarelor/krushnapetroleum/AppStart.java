package com.drarelor.krushnapetroleum;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelor.krushnapetroleum.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The host's part of the app's start (README): starts the stand-in backend, launches the launcher
 * activity, LoginActivity, as Android would, and prints what its screen holds. Run with
 * {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("Stand-in backend at " + backend.url);
            System.out.println("Started " + activity.getClass().getName() + ":");
            print(activity.findViewById(android.R.id.content), "  ");
        } finally {
            backend.stop();
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = "";
            try {
                id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // A view the framework made has no entry name.
            }
            String shown = text.getText().length() > 0 ? "\"" + text.getText() + "\"" : "hint \"" + text.getHint() + "\"";
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
