package com.drarelor.krushnapetroleum;

import com.facebook.soloader.SoLoader;

/**
 * The app as Robolectric hosts it: the JVM has no native library folder, so SoLoader, which Fresco
 * starts, is put in test mode before the app's own start.
 */
public class TestCustomFontApp extends CustomFontApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
