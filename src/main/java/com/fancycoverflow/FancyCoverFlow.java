package com.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery showing its items as a cover flow: the farther an item is from the centre (up to one
 * item width, and within the action distance), the more it takes the unselected alpha,
 * saturation and scale, and the more it turns, up to the maximum rotation.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 1f;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 1f;
    private float scaleDownGravity = 0.5f;
    private int maxRotation = 75;
    /**
     * Integer.MAX_VALUE means no distance cut-off by default.
     */
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera camera = new Camera();
    private final Paint saturationPaint = new Paint();

    public FancyCoverFlow(Context context) {
        super(context);
        // Required so Gallery calls getChildStaticTransformation for every child; each constructor
        // enables it.
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Passed on to Gallery too; the value kept here is the alpha the transformation blends
        // toward.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    /**
     * 0 shows unselected items in grey, 1 in full colour.
     */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /**
     * Where on an item's height the scaling is centred: 0 top, 0.5 middle, 1 bottom.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /**
     * Degrees an item at full effect is turned about its vertical axis.
     */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /**
     * Distance in pixels from the centre beyond which items take no effect.
     */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /**
     * From -1 (one item width or more to the left) to 1 (to the right); 0 at the centre.
     */
    private float effectsAmount(View child) {
        // Pixels from the view's centre to the child's centre, negative to the left.
        int distance = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
        // A zero width would divide by zero. Example: width 200 and 100 px right gives 0.5; 300 px
        // right is clamped to 1.
        if (Math.abs(distance) > actionDistance || child.getWidth() == 0) {
            return 0f;
        }
        return Math.max(-1f, Math.min(1f, distance / (float) child.getWidth()));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float amount = effectsAmount(child);
        float strength = Math.abs(amount);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        // Linear blend from 1 at the centre: unselected alpha 0.4 at strength 0.5 gives (0.4 - 1)
        // * 0.5 + 1 = 0.7.
        t.setAlpha((unselectedAlpha - 1f) * strength + 1f);
        Matrix matrix = t.getMatrix();
        int width = child.getWidth();
        int height = child.getHeight();
        if (maxRotation != 0) {
            // save/restore keeps the shared camera from carrying one child's rotation into the
            // next.
            camera.save();
            camera.rotateY(-amount * maxRotation);
            camera.getMatrix(matrix);
            camera.restore();
            // The camera turns about the origin, so these translations move the pivot to the
            // item's centre.
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        // Scaling is applied after the rotation, about the horizontal centre and the height set by
        // scaleDownGravity.
        if (unselectedScale != 1f) {
            float scale = (unselectedScale - 1f) * strength + 1f;
            float pivotY = height * scaleDownGravity;
            matrix.postTranslate(-width / 2f, -pivotY);
            matrix.postScale(scale, scale);
            matrix.postTranslate(width / 2f, pivotY);
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float strength = Math.abs(effectsAmount(child));
        // Skips the offscreen layer when there is no desaturation to apply.
        if (unselectedSaturation == 1f || strength == 0f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation((unselectedSaturation - 1f) * strength + 1f);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The layer is bounded to the child's rectangle, so only the child is filtered;
        // restoreToCount composites it back through the saturation paint.
        int saved = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                saturationPaint, Canvas.ALL_SAVE_FLAG);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return result;
    }
}
