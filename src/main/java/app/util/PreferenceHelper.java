/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file named by
 * PREFS_NAME. Boolean keys are trimmed and lower-cased in both getter and setter, so they match
 * each other but not the same key used with the string or int methods.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * helper class for preferences setter and getter
 */
public class PreferenceHelper {
    static {
        // The result of this call is discarded.
        f.a.a.a_2.a(155);
    }

    /**
     * Every method opens this one preferences file, so a value put is found again by its getter.
     */
    public static final String PREFS_NAME = f.a.a.a_2.a(145);

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, but its result is not checked, so each put method returns
        // true whatever happens.
        editor.commit();
        return true;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // A null key throws NullPointerException here; e.g. " Dark " is looked up as "dark".
        key = key.trim().toLowerCase();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
        return true;
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        key = key.trim().toLowerCase();
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
        return true;
    }
}
