package com.drarelor.krushnapetroleum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import backend.BackendServer;
import backend.Store;

/**
 * Starts the stand-in backend around a test, signs a customer in as the login screen would, and
 * runs the main looper until the app's answers have arrived.
 */
public class TestBackend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // The progress dialog is static: one left by an earlier test's activity is gone with it.
        AppUtils.progressDialog = null;
        server = BackendServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public Store store() {
        return server.store;
    }

    public Store.Customer signIn(Context context, String contact) {
        Store.Customer customer = store().find(contact);
        PreferenceHelper.putString(context, "key", store().openSession(customer));
        PreferenceHelper.putString(context, "uid", customer.id);
        PreferenceHelper.putString(context, "name login", customer.name);
        PreferenceHelper.putBoolean(context, "isloging", true);
        return customer;
    }

    /** Volley answers on the main thread: runs its looper until the condition holds, at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }
}
