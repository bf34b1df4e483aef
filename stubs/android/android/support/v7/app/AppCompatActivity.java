// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7), built on the framework
// action bar of android.app.Activity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * The support action bar is the framework one; a theme without an action bar gives null.
 */
public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /**
     * Like the framework's setActionBar, this throws when the theme already gives the window an
     * action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
