/*
 * Checks that PreferenceHelper reads back a string, an int and a boolean stored through the
 * application context. The boolean is written under " IsLoging" and read under "isloging", so the
 * test requires the helper to store both spellings under the same key.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    @Test
    public void valuesPutAreReadBackByTheirGetters() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putString(context, "key", "abc");
        PreferenceHelper.putInt(context, "user rights all dashboard show rights", 3);
        PreferenceHelper.putBoolean(context, " IsLoging", true);

        assertEquals("abc", PreferenceHelper.getString(context, "key", ""));
        assertEquals(3, PreferenceHelper.getInt(context, "user rights all dashboard show rights", 0));
        assertTrue(PreferenceHelper.getBoolean(context, "isloging", false));
    }
}
