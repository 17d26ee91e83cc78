/*
 * Draws a grey full ring, a blue arc over it starting at the top and running clockwise, and a
 * centred text. setValue and setText store their argument and invalidate, and onDraw derives every
 * size from the view's current width and height.
 */
package com.drarelor.krushnapetroleum.View.CircleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring with a text in its middle: the arc covers the part of the ring that the value is of the
 * maximum (100), a full ring from the maximum on.
 */
public class CircleProgressView extends View {

    public float value;
    /**
     * No setter changes it, so the value is always read as a share of 100.
     */
    public float maxValue = 100f;
    public String text = "";

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both ring paints use the same 8 dp stroke, so the arc lies exactly over the grey ring.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#1565C0"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#212121"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setText(String text) {
        // A null text becomes an empty one, so drawText is never handed null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke so that the stroke's outer edge stays inside the
        // view. Example: a 200 by 300 view with a 16 px stroke gives (8, 58, 192, 242).
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawOval(bounds, ringPaint);
        // Example: value 40 gives 144 degrees; 150 is clamped to a full 360, and a negative value
        // to 0.
        float sweep = 360f * Math.max(0f, Math.min(1f, value / maxValue));
        // A start angle of -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90f, sweep, false, arcPaint);
        // Moving the baseline by half of ascent plus descent puts the middle of the glyphs at the
        // view's centre.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
