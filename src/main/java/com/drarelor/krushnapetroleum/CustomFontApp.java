/*
 * Application class that initialises libraries at startup, builds the app-wide dependency
 * component and exposes itself through a static singleton.
 */
package com.drarelor.krushnapetroleum;

import android.app.Application;
import android.content.IntentFilter;

import app.component.AppComponent;
import app.component.module.AppModule;
import app.init.LibraryInitializer;
import app.strings.StringResources;
import app.support.AppComponentFactory;

public class CustomFontApp extends Application {
    public static CustomFontApp instance;
    public AppComponent appComponent;

    /**
     * Returns null until onCreate has run, since instance is set last there.
     */
    public static synchronized CustomFontApp getInstance() {
        return instance;
    }

    /**
     * Lazily creates a component with an AppModule if none exists; after onCreate it normally
     * returns the one built there.
     */
    public AppComponent getAppComponent() {
        if (this.appComponent == null) {
            this.appComponent = AppComponentFactory.createWithModule(getApplicationContext(), new AppModule());
        }
        return this.appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LibraryInitializer.init(this);
        IntentFilter intentFilter = new IntentFilter(StringResources.get(0));
        intentFilter.addAction(StringResources.get(1));
        intentFilter.addAction(StringResources.get(2));
        this.appComponent = AppComponentFactory.create(this);
        // Assigned after the component is built, so getInstance callers see a fully set up
        // application.
        instance = this;
    }
}
