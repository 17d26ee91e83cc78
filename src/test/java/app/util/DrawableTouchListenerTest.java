/*
 * Checks that RightDrawableTouchListener treats an ACTION_DOWN on the field's right compound
 * drawable as a click, calls onDrawableClick and returns its result, while other touches return
 * false.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableTouchListenerTest {
    @Test
    public void aPressOnTheRightDrawableIsItsClick() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        Drawable eye = new ColorDrawable(Color.BLACK);
        eye.setBounds(0, 0, 48, 48);
        field.setCompoundDrawables(null, null, eye, null);
        // The field is 400 wide with 20 px of right padding, so the 48 px drawable sits near the
        // right edge. A touch at x=350 lands on it and a touch at x=100 lands on the text.
        field.setPadding(0, 0, 20, 0);
        field.layout(0, 0, 400, 100);
        // A one-element array lets the anonymous subclass count calls through a final local.
        final int[] clicks = {0};
        DrawableTouchListener listener = new DrawableTouchListener.RightDrawableTouchListener(field) {
            @Override
            public boolean onDrawableClick() {
                clicks[0]++;
                return true;
            }
        };

        assertTrue(listener.onTouch(field, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 350, 50, 0)));
        // On the text, or a release on the drawable, is passed on to the field.
        assertFalse(listener.onTouch(field, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0)));
        assertFalse(listener.onTouch(field, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, 50, 0)));
        // Only the first event reached onDrawableClick.
        assertEquals(1, clicks[0]);
    }
}
