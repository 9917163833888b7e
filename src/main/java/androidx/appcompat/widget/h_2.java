package androidx.appcompat.widget;

import android.widget.ImageView;

/**
 * Holds the zoomable picture of the field (c) and the animator that works on it (b).
 */
public class h_2 {

    public Runnable b;
    public final ImageView c;

    public h_2(ImageView image) {
        c = image;
    }
}
