// Stands in for android.support.v4.graphics.drawable.DrawableCompat (support-v4): on API 21+ a
// drawable needs no wrapper.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }
}
