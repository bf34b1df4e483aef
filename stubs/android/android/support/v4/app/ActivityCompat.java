// Stands in for android.support.v4.app.ActivityCompat (support-v4): calls the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No fallback below API 23, unlike ActivityCompat.
        activity.requestPermissions(permissions, requestCode);
    }
}
