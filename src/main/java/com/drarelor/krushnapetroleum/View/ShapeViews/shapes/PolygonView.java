package com.drarelor.krushnapetroleum.View.ShapeViews.shapes;

import android.content.Context;
import android.util.AttributeSet;

import app.shape.model.ClipPathShape;
import app.shape.view.ShapedFrameLayout;

/**
 * A ShapedFrameLayout whose children are clipped to a regular polygon centred in the view.
 */
public class PolygonView extends ShapedFrameLayout {
    public int numberOfSides = 4;

    public PolygonView(Context context) {
        super(context);
        this.setClipPathCreator(new PolygonPathCreator(this));
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClipPathCreator(new PolygonPathCreator(this));
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setClipPathCreator(new PolygonPathCreator(this));
    }

    public static int getNumberOfSides(PolygonView polygonView) {
        return polygonView.numberOfSides;
    }

    /**
     * Marks the polygon as the shape to build; ShapedFrameLayout draws it from the view's side count.
     */
    public static class PolygonPathCreator implements ClipPathShape.PathCreator {
        public final PolygonView polygonView;

        public PolygonPathCreator(PolygonView polygonView) {
            this.polygonView = polygonView;
        }

        public PolygonView getPolygonView() {
            return this.polygonView;
        }

        // A plain path describes a polygon, so no bitmap is needed for it.
        public boolean requiresBitmap() {
            return false;
        }
    }
}
