/*
 * Pairs the field's image view, which is fixed at construction, with an animator field that stays
 * null until something assigns it.
 */
package androidx.appcompat.widget;

import android.widget.ImageView;

import com.brirelin.findtheanimal.FieldAnimator;

/**
 * Holds the zoomable picture of the field and the animator that works on it.
 */
public class ZoomHolder {

    public FieldAnimator animator;
    public final ImageView imageView;

    public ZoomHolder(ImageView image) {
        imageView = image;
    }
}
