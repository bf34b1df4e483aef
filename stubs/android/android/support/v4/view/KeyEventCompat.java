// Stands in for android.support.v4.view.KeyEventCompat (support-v4): calls the framework KeyEvent.
package android.support.v4.view;

import android.view.KeyEvent;

public class KeyEventCompat {

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
