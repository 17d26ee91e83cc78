/*
 * Checks that Robolectric inflates one of the app's own layouts through the generated R ids: the
 * exit dialog holds its message view, its yes button reads YES, and that button's background
 * drawable keeps a level set on it.
 */
package com.drarelor.krushnapetroleum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutResourcesTest {
    @Test
    public void inflatesAnAppLayoutThroughTheGeneratedR() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_exit_message_box, null);
        Button yes = view.findViewById(R.id.btnyes);
        assertNotNull(view.findViewById(R.id.idTvDialogMsg));
        assertEquals("YES", yes.getText().toString());
        yes.getBackground().setLevel(6);
        assertEquals(6, yes.getBackground().getLevel());
    }
}
