/*
 * Builds the AppComponent from an AppModule, always passing the application context so the
 * long-lived queue does not keep an activity.
 */
package app.support;

import android.content.Context;

import app.component.AppComponent;
import app.component.module.AppModule;

public class AppComponentFactory {
    public static AppComponent create(Context context) {
        return createWithModule(context, new AppModule());
    }

    public static AppComponent createWithModule(Context context, AppModule module) {
        return new AppComponent(module.provideRequestQueue(context.getApplicationContext()));
    }
}
