// Stands in for android.support.v4.app.Fragment (support-v4): a framework android.app.Fragment, so
// the framework fragment manager and a layout's <fragment> tag handle it.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
