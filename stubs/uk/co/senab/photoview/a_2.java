package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Replacement for the image zoom attacher that FTAActivity uses, whose library no registry here
 * serves under these names; written from FTAActivity's calls, with only the members it uses. It
 * takes over an ImageView: fits its picture, reports a single tap as fractions of the picture,
 * moves the zoomed picture with a drag and scales it with a pinch between a and c.
 */
public class a_2 implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface f_2 {
        void onPhotoTap(View view, float x, float y);
    }

    public interface g_2 {
        void onMatrixChanged(RectF displayRect);
    }

    /**
     * Nothing in the program is called through this listener.
     */
    public interface e_2 {
    }

    public float a = 1f;
    public float b_4 = 1.75f;
    public float c = 3f;
    public f_2 o;
    public g_2 p;
    public e_2 s;

    private final ImageView view;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ImageView.ScaleType fit = ImageView.ScaleType.FIT_CENTER;
    private final ScaleGestureDetector scaling;
    private final GestureDetector gestures;

    public a_2(ImageView imageView) {
        view = imageView;
        // A view has one attacher at a time: the one before stops following its layout.
        if (view.getTag() instanceof a_2) {
            view.removeOnLayoutChangeListener((a_2) view.getTag());
        }
        view.setTag(this);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        Context context = view.getContext();
        scaling = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(a, Math.min(c, l() * detector.getScaleFactor())) / l();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                update();
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RectF rect = f();
                if (o != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    o.onPhotoTap(view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scaling.isInProgress()) {
                    suppMatrix.postTranslate(-dx, -dy);
                    update();
                }
                return true;
            }
        });
        update();
    }

    /**
     * Throws unless min < mid < max.
     */
    public static void d(float min, float mid, float max) {
        if (!(min < mid && mid < max)) {
            throw new IllegalArgumentException("scales must rise: " + min + ", " + mid + ", " + max);
        }
    }

    /**
     * The picture's rectangle on the view now, or null without a picture.
     */
    public RectF f() {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    public float l() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Sets the scale about the view's centre, at once whatever animate says.
     */
    public void p(float scale, boolean animate) {
        float factor = scale / l();
        suppMatrix.postScale(factor, factor, view.getWidth() / 2f, view.getHeight() / 2f);
        update();
    }

    public void q(ImageView.ScaleType scaleType) {
        fit = scaleType;
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaling.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Fits the picture to the view, keeps the zoomed picture over the whole view, shows the result
     * and tells the listener p.
     */
    private void update() {
        Drawable drawable = view.getDrawable();
        if (drawable == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        baseMatrix.setRectToRect(picture, new RectF(0, 0, view.getWidth(), view.getHeight()),
                fit == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = f();
        float dx = shift(rect.left, rect.right, view.getWidth());
        float dy = shift(rect.top, rect.bottom, view.getHeight());
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        view.setImageMatrix(drawMatrix);
        if (p != null) {
            p.onMatrixChanged(f());
        }
    }

    /**
     * How far a side of the picture must move: centred when it is no longer than the view, else
     * so that it leaves no gap at either edge.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
