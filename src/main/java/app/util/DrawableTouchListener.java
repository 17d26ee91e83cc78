package app.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A class, that can be used as a TouchListener on any view (e.g. a EditText).
 * It cares about the four different drawables (left, top, right, bottom), given by an array
 */
public abstract class DrawableTouchListener implements View.OnTouchListener {
    /**
     * the tolerance of the touch-event-position, compared to the size of the Button (or whatever)
     * -> if |size-position| <= tolerance then the touched spot is in the boundaries
     */
    public final int touchSlop = 10;

    /**
     * the drawable, the listener is made for
     */
    public Drawable drawable = null;

    /**
     * Constructor of the DrawableTouchListener
     *
     * @param textView the TextView, on which the DrawableTouchListener is used on
     * @param code     the index of the compound drawable to handle (0 left, 1 top, 2 right, 3 bottom)
     */
    public DrawableTouchListener(TextView textView, int code) {
        // If the array is not of length 4, drawable stays null, and onTouch then always returns
        // false. A code outside 0..3 throws ArrayIndexOutOfBoundsException.
        final Drawable[] compoundDrawables = textView.getCompoundDrawables();
        if (compoundDrawables != null && compoundDrawables.length == 4) {
            this.drawable = compoundDrawables[code];
        }
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        // Only ACTION_DOWN is tested. Moves and releases are always passed on by returning false.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.drawable != null) {
            if (isTouchOnDrawable((int) event.getX(), (int) event.getY(), view, drawable.getBounds(), touchSlop)) {
                return onDrawableClick();
            }
        }

        return false;
    }

    /**
     * is touched on drawable or not
     *
     * @param touchX      x - coordinate
     * @param touchY      y - coordinate
     * @param v           the view on which we want to check the touch - event
     * @param drawable    the bounds of the Drawable
     * @param touchSlop   the tolerance of the touch-event-position, compared to the size of the Button (or whatever)
     * @return yes or no
     */
    public abstract boolean isTouchOnDrawable(int touchX, int touchY, View v, Rect drawable, int touchSlop);

/**
 * What to do, when the touchevent was on the current given Drawable?
 *  @return true, if you did "consume" the event; otherwise false, if you want to send the event further to it's original receiver (e.g. the EditText itself)
 */
    public abstract boolean onDrawableClick();

    /**
     * A class, that can be used as a TouchListener on an EditText (or similar).
     * It only reacts when the Drawable at position "right" is touched by user.
     */
    public static abstract class RightDrawableTouchListener extends DrawableTouchListener {

        /**
         * Constructor of the RightDrawableTouchListener
         *
         * @param textView the EditText, on which the DrawableTouchListener is used on
         */
        public RightDrawableTouchListener(TextView textView) {
            super(textView, 2);
        }

        @Override
        public boolean isTouchOnDrawable(int touchX, int touchY, View v, Rect drawable, int touchSlop) {
            // Example: width 400, paddingRight 20, a 48px-wide drawable and slop 10 accept x from
            // 322 to 390. Y must lie within paddingTop and height minus paddingBottom, widened by
            // 10 on each side.
            return touchX >= (v.getWidth() - v.getPaddingRight()-drawable.width() - touchSlop) && touchX <= (v.getWidth() - v.getPaddingRight() + touchSlop) &&
                    touchY >= (v.getPaddingTop() - touchSlop) && touchY <= (v.getHeight() - v.getPaddingBottom() + touchSlop);
        }
    }
}
