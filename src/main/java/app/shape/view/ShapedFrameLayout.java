/*
 * Clips its child views to a shape by compositing over them after super.dispatchDraw.
 * invalidateShape sets needsUpdate and schedules a draw; onLayout, setClipPathCreator and
 * setDrawable all go through it. The next dispatchDraw rebuilds a full-view rectangle in
 * outlinePath, a regular polygon when a creator is set, and, when hasCustomClip holds, a mask
 * bitmap from the drawable or the path. Each draw then composites that mask or a path over the
 * children with a Porter-Duff mode.
 */
package app.shape.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.drarelor.krushnapetroleum.View.ShapeViews.shapes.PolygonView;

import com.drarelor.krushnapetroleum.R;
import app.shape.model.ClipPathShape;
import app.shape.model.ClipShape;

public class ShapedFrameLayout extends FrameLayout {
    /**
     * DST_IN keeps drawn content only where the mask bitmap is opaque and clears it elsewhere.
     */
    private static final PorterDuff.Mode DST_MODE = PorterDuff.Mode.DST_IN;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public Bitmap maskBitmap;
    /**
     * DST_OUT clears content where the source is drawn; on newer APIs that source is outlinePath,
     * the area outside the shape.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    public Drawable drawable = null;
    /**
     * Starts true so the first dispatchDraw builds the paths before anything is composited.
     */
    public boolean needsUpdate = true;
    /**
     * Every constructor sets a ClipPathShape, and the casts below rely on that.
     */
    public ClipShape shapeModel;
    public final Path outlinePath = new Path();

    public ShapedFrameLayout(Context context) {
        super(context);
        this.shapeModel = new ClipPathShape();
        this.init(context, null);
    }

    public ShapedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.shapeModel = new ClipPathShape();
        this.init(context, attrs);
    }

    public ShapedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.shapeModel = new ClipPathShape();
        this.init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        paint.setAntiAlias(true);
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Up to API 27 the clip path is painted with DST_IN to keep its inside; later APIs paint
        // the outside with DST_OUT instead, so both leave the children visible only inside the
        // shape.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
        } else {
            paint.setXfermode(xfermode);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeOfView);
            // shape_clip_drawable is a drawable reference. -1 means no resource, and the
            // drawable stays null.
            if (a.hasValue(R.styleable.ShapeOfView_shape_clip_drawable)) {
                int resourceId = a.getResourceId(R.styleable.ShapeOfView_shape_clip_drawable, -1);
                if (-1 != resourceId) {
                    setDrawable(resourceId);
                }
            }
            a.recycle();
        }
    }

    /**
     * All three background setters do nothing, so no background can be set on this layout.
     */
    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public void setBackground(Drawable background) {
    }

    @Override
    public void setBackgroundResource(int resId) {
    }

    /**
     * postInvalidate may be called from any thread; the rebuild itself waits for the next draw.
     */
    public void invalidateShape() {
        this.needsUpdate = true;
        this.postInvalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.needsUpdate) {
            // Mask and polygon use the canvas size, while the outline rectangle uses the view's
            // own size.
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            this.outlinePath.reset();
            this.outlinePath.addRect(0.0F, 0.0F, 1.0F * (float) this.getWidth(), 1.0F * (float) this.getHeight(), Path.Direction.CW);
            // Rebuilding is skipped at zero size, where Bitmap.createBitmap would throw; the
            // rectangle above is still reset.
            if (this.shapeModel != null && width > 0 && height > 0) {
                ClipPathShape clipPathShape = (ClipPathShape) this.shapeModel;
                clipPathShape.path.reset();
                ClipPathShape.PathCreator creator = clipPathShape.pathCreator;
                Path path;
                if (creator != null) {
                    // regular polygon centred in the view, first corner at angle 0
                    PolygonView.PolygonPathCreator polygonCreator = (PolygonView.PolygonPathCreator) creator;
                    // Example: 6 sides give an angle of π/3 ≈ 1.047. For a 201×100 canvas, integer
                    // division gives radius 50 and centre (100, 50), so the first corner is at
                    // (150, 50).
                    float angle = (float) (2.0 * Math.PI / PolygonView.getNumberOfSides(polygonCreator.getPolygonView()));
                    float radius = Math.min(width, height) / 2;
                    float centerX = width / 2;
                    float centerY = height / 2;
                    path = new Path();
                    path.moveTo((float) Math.cos(0.0) * radius + centerX, (float) Math.sin(0.0) * radius + centerY);
                    // Starting at 1 adds sides minus one lines; close() draws the last edge back
                    // to the first corner.
                    for (int side = 1; side < PolygonView.getNumberOfSides(polygonCreator.getPolygonView()); side++) {
                        double theta = side * angle;
                        path.lineTo((float) Math.cos(theta) * radius + centerX, (float) Math.sin(theta) * radius + centerY);
                    }
                    path.close();
                } else {
                    // Without a creator the shape path stays empty after the reset above.
                    path = null;
                }
                if (path != null) {
                    clipPathShape.path.set(path);
                }
                this.clipPath.reset();
                this.clipPath.set(((ClipPathShape) this.shapeModel).path);
                if (this.hasCustomClip()) {
                    // The old mask is recycled before it is replaced, so only one bitmap is held
                    // at a time.
                    if (this.maskBitmap != null) {
                        this.maskBitmap.recycle();
                    }
                    this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas clippingCanvas = new Canvas(this.maskBitmap);
                    // A drawable takes precedence: its pixels form the mask and the path is not
                    // drawn.
                    if (this.drawable != null) {
                        this.drawable.setBounds(0, 0, width, height);
                        this.drawable.draw(clippingCanvas);
                    } else {
                        clippingCanvas.drawPath(this.clipPath, ((ClipPathShape) this.shapeModel).paint);
                    }
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    // outlinePath becomes the view rectangle minus the shape, the region DST_OUT
                    // clears.
                    this.outlinePath.op(this.clipPath, Path.Op.DIFFERENCE);
                }

                // Only when the elevation is positive is the provider set again, so the
                // outline follows the new path. Exceptions are printed and the draw continues.
                if (ViewCompat.getElevation(this) > 0.0F) {
                    try {
                        this.setOutlineProvider(this.getOutlineProvider());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Clearing the flag after postInvalidate lets the scheduled frame composite without
            // rebuilding.
            this.postInvalidate();
            this.needsUpdate = false;
        }
        if (this.hasCustomClip()) {
            // This replaces the paint's mode from init with DST_IN for the mask.
            this.paint.setXfermode(new PorterDuffXfermode(DST_MODE));
            canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.paint);
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                canvas.drawPath(this.clipPath, this.paint);
            } else {
                canvas.drawPath(this.outlinePath, this.paint);
            }

        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // On API 27 and below, each draw ends by switching the software layer set in init to a
            // hardware one.
            this.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewOutlineProvider getOutlineProvider() {
        // A new provider is returned on each call; it uses the shape path as a convex outline,
        // does nothing in edit mode, and prints rather than throws the exception a non-convex path
        // can raise.
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (ShapedFrameLayout.this.shapeModel != null && !ShapedFrameLayout.this.isInEditMode()) {
                    Path path = ((ClipPathShape) ShapedFrameLayout.this.shapeModel).path;
                    if (path != null) {
                        try {
                            outline.setConvexPath(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change in bounds forces a rebuild, since the polygon and mask depend on size.
        if (changed) {
            this.invalidateShape();
        }
    }

    /**
     * The creator must be a PolygonView.PolygonPathCreator, since dispatchDraw and hasCustomClip
     * cast it to that type.
     */
    public void setClipPathCreator(ClipPathShape.PathCreator creator) {
        ((ClipPathShape) this.shapeModel).pathCreator = creator;
        this.invalidateShape();
    }

    public void setDrawable(Drawable drawable) {
        // A null drawable falls back to the polygon mask or plain path drawing, depending on
        // hasCustomClip.
        this.drawable = drawable;
        this.invalidateShape();
    }


    public void setDrawable(int drawableId) {
        // The id is resolved through AppCompatResources and passed to setDrawable(Drawable).
        this.setDrawable(AppCompatResources.getDrawable(this.getContext(), drawableId));
    }

    // true when the clip is drawn through the mask bitmap
    public final boolean hasCustomClip() {
        // In edit mode this returns true outright.
        if (!this.isInEditMode()) {
            if (this.shapeModel != null) {
                ClipPathShape.PathCreator creator = ((ClipPathShape) this.shapeModel).pathCreator;
                // Any creator forces the mask; the value of requiresBitmap is not used.
                if (creator != null) {
                    ((PolygonView.PolygonPathCreator) creator).requiresBitmap();
                    return true;
                }
            }
            // Otherwise a mask is needed only when a drawable is set.
            return this.drawable != null;
        }
        return true;
    }
}
