package com.nex3z.notificationbadge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the NotificationBadge view of com.nex3z:notificationbadge (not served by any
 * registry here): shows a count, and nothing while the count is 0.
 */
public class NotificationBadge extends TextView {
    public NotificationBadge(Context context) {
        this(context, null);
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumber(0);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
        setVisibility(number == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
