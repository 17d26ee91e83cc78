package app.init;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts the libraries the screens need before any of them is shown.
 */
public class LibraryInitializer {
    public static void init(Application application) {
        Fresco.initialize(application);
    }
}
