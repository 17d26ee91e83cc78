/*
 * Draws a PolygonView holding a red 100x100 child into a bitmap under Robolectric's native
 * graphics, so real clipping runs. It then samples pixels inside and outside the expected shape.
 * It also builds a ShapedFrameLayout from an attribute set to check that the mask drawable is
 * loaded from the layout attribute.
 */
package app.shape.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.drarelor.krushnapetroleum.R;
import com.drarelor.krushnapetroleum.View.ShapeViews.shapes.PolygonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapedFrameLayoutTest {
    @Test
    public void clipsItsChildrenToThePolygon() {
        Context context = RuntimeEnvironment.getApplication();
        PolygonView polygon = new PolygonView(context);
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        polygon.addView(child, new FrameLayout.LayoutParams(100, 100));
        // The view has no window to lay it out, so it is measured and laid out here to give it and
        // its child a 100x100 size before drawing.
        polygon.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        polygon.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        polygon.draw(new Canvas(bitmap));

        // Four sides from angle 0: a diamond with corners at the middle of each edge.
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // Inside the diamond, |x-50| + |y-50| is at most 50. (85,50) gives 35, so it is inside.
        // (10,10) gives 80 and (85,85) gives 70, both outside, so those pixels stay fully
        // transparent.
        assertEquals(Color.RED, bitmap.getPixel(85, 50));
        assertEquals(0, Color.alpha(bitmap.getPixel(10, 10)));
        assertEquals(0, Color.alpha(bitmap.getPixel(85, 85)));

        // The mask drawable is read from the layout attributes.
        ShapedFrameLayout masked = new ShapedFrameLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape_clip_drawable, "@drawable/bg_dialog_button").build());
        assertNotNull(masked.drawable);
    }
}
