package jsx.ametyst.mtowerandri.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Small helpers bound to one activity: network check, toasts that may be asked for from any
 * thread, and the location permission request.
 */
public class Utility {

    /**
     * Passed to requestPermissions. The activity's permission result callback gets it back to
     * match this request.
     */
    private static final int REQUEST_PERM_LOCATION = 112;

    private final Activity activity;

    public Utility(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the device has an active network that is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Callers run on background threads too, so the toast is always posted to the UI thread.
     */
    public void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the fine and coarse location permissions unless fine location is already granted.
     */
    public void requestPermission() {
        // Activity.checkSelfPermission and requestPermissions exist from API 23 only. Coarse
        // location is requested along with fine.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, REQUEST_PERM_LOCATION);
        }
    }
}
