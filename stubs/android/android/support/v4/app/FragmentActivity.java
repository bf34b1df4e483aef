// Stands in for android.support.v4.app.FragmentActivity (support-v4), built on android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * An activity whose support fragment manager wraps the framework one.
 */
public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper each call, unlike FragmentActivity, which keeps one manager.
        return new FragmentManager(getFragmentManager());
    }
}
