// Stands in for android.support.v4.app.FragmentManager (support-v4): wraps the framework
// android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentById(int id) {
        // A found fragment that is not this stub's Fragment throws ClassCastException here.
        return (Fragment) manager.findFragmentById(id);
    }
}
