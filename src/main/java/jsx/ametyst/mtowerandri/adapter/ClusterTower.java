/*
 * Map cluster item that pairs a position with an optional title, snippet and Tower object for the
 * clustering renderer. A constructor sets the position once and it never changes. Title, snippet
 * and tower can be replaced later through setters.
 */
package jsx.ametyst.mtowerandri.adapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class ClusterTower implements ClusterItem {
    /**
     * Final, with no setter, so an item's map position is fixed for its lifetime.
     */
    private final LatLng mPosition;
    private String mTitle;
    private String mSnippet = null;
    private Tower mTower;

    /**
     * Title and snippet both start null here.
     */
    public ClusterTower(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
    }

    public ClusterTower(double lat, double lng, String title, String snippet) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
    }
    /**
     * Leaves the snippet at its null field initializer.
     */
    public ClusterTower(LatLng position, String title) {
        mPosition = position;
        mTitle = title;
    }

    public ClusterTower(LatLng position, String title, String snippet) {
        mPosition = position;
        mTitle = title;
        mSnippet = snippet;
    }

    /**
     * May return null when setmTower was never called; the renderer does not handle that case.
     */
    public Tower getTower() { return mTower; }

    /**
     * Set optional tower data
     */
    public void setmTower(Tower tower) {
        mTower = tower;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }
}
