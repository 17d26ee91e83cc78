/*
 * Holds the path and paint that ShapedFrameLayout draws its clip mask with, plus the optional
 * creator that decides whether a polygon path is built; the paint starts as an opaque black fill.
 */
package app.shape.model;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A shape based on a custom Path
 */
public class ClipPathShape implements ClipShape {
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PathCreator pathCreator = null;

    public ClipPathShape() {
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0F);
    }

    public interface PathCreator {
    }
}
