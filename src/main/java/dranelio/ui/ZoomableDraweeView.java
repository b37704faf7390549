/*
 * Zoom state is a scale plus a translation, turned into one Matrix: the gesture listeners change
 * them, applyTransform clamps them and rebuilds the matrix, and onDraw applies it before Fresco
 * draws. Every touch goes to both detectors, so pinch and drag come from one event stream.
 */
package dranelio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that can be pinched to zoom (1x to MAX_SCALE) and dragged while zoomed. A
 * double tap goes back to the whole image.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    static final float MAX_SCALE = 4f;

    private final Matrix transform = new Matrix();
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping first keeps the translation in step with the scale actually reached: at
                // scale 4, a pinch factor of 1.5 gives newScale 4 and factor 1, so nothing moves.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // With focus x 100, translateX 0 and factor 2, translateX becomes -100, so content
                // point 100 stays under the finger.
                float factor = newScale / scale;
                // Zoom around the focus point: it stays under the fingers.
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * factor;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * factor;
                scale = newScale;
                applyTransform();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is old position minus new for the last scroll step, so subtracting it
                // moves the image with the finger.
                translateX -= distanceX;
                translateY -= distanceY;
                applyTransform();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                translateX = 0f;
                translateY = 0f;
                applyTransform();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent, such as a pager, is told not to intercept, so drags pan the
        // image instead of scrolling it.
        if (scale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * Keeps the zoomed view covering its own bounds, so no empty edge can be dragged in.
     */
    private void applyTransform() {
        // At width 1000 and scale 2, translateX is held within -1000 to 0; at scale 1 the range is
        // just 0, so a drag cannot move an unzoomed image.
        translateX = Math.min(0f, Math.max(getWidth() - getWidth() * scale, translateX));
        translateY = Math.min(0f, Math.max(getHeight() - getHeight() * scale, translateY));
        // setScale replaces the whole matrix, and postTranslate then shifts in screen pixels after
        // the scaling.
        transform.setScale(scale, scale);
        transform.postTranslate(translateX, translateY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring confines the matrix to this draw, so the canvas goes back unchanged
        // to the caller.
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
