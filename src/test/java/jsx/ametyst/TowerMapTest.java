/*
 * Drives the tower map from the home screen. openMap grants location permission, lets the MTower
 * tile download the tower table, opens the map and feeds in a device location. It stores the
 * screen, the GoogleMap and a helper over the tower table in fields that the tests then read. The
 * tests cover the nearby radius and marker actions, the permission request and location listener
 * lifetime, the globe view's clusters and counts, search, the radius dialog, the cluster icon,
 * filters and renewing the table from the server. Marker order matters: index 0 is always the
 * user's own place or the search result.
 */
package jsx.ametyst;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jsx.ametyst.mtowerandri.MTowerActivity;
import jsx.ametyst.mtowerandri.adapter.ClusterTower;
import jsx.ametyst.mtowerandri.adapter.Tower;
import jsx.ametyst.mtowerandri.builder.ApiClientVM;
import jsx.ametyst.mtowerandri.helper.MTowerDBTrimmedHelper;
import jsx.ametyst.op.SiteDataImageActivity;
import jsx.ametyst.op.SiteProfileActivity;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tower map, over the tower table that the home screen's MTower tile downloads. */
public class TowerMapTest extends AppTest {

    /** Tower PRJ-JKT009-03 stands here. */
    private static final double LAT = -6.243629, LNG = 106.926176;

    /**
     * Set by openMap; tests call it first.
     */
    private MTowerActivity screen;
    /**
     * Filled by the getMapAsync callback in openMap.
     */
    private GoogleMap map;
    /**
     * A helper over the table the home tile fills, used to count, insert, delete and read rows
     * directly.
     */
    private MTowerDBTrimmedHelper table;

    /** Home screen: MTower tile (downloads the table), tile again (opens the map); then a device location. */
    private void openMap() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted before the map opens because the map registers for location fixes
        // only when it holds permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("UID", "1001")
                .putExtra("USR", "Andi Pratama").putExtra("EXT", "0")).setup().get();
        table = new MTowerDBTrimmedHelper(app);
        // The first click downloads the table; the wait ends once 40 rows are stored.
        main.findViewById(R.id.MTower).performClick();
        await(() -> table.numberOfRows() == 40);
        // With the table present, the second click starts the map screen, which is built from that
        // intent.
        main.findViewById(R.id.MTower).performClick();
        screen = Robolectric.buildActivity(MTowerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setTime(System.currentTimeMillis());
        // The simulated fix is what centres the nearby view; the wait ends when the toolbar shows
        // coordinates.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        await(() -> text(R.id.toolbar_tv_coord).length() > 0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Titles in the map's marker order, so tests can compare whole lists.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * Returns the latest dialog, which is the one the click opened only if the click opens a
     * dialog at all.
     */
    private Dialog tap(int id) {
        screen.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the private mClusterManager by reflection and returns the project ids of its items,
     * sorted so the result does not depend on clustering order.
     */
    private List<String> clustered() throws Exception {
        Field field = MTowerActivity.class.getDeclaredField("mClusterManager");
        field.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (ClusterTower item : ((ClusterManager<ClusterTower>) field.get(screen)).getAlgorithm().getItems()) {
            ids.add(item.getTower().getProject_id());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void myLocationShowsTheTowersWithin5kmAndATowerOpensItsSite() {
        openMap();
        // The coordinates appear as Java's double text, for example " : -6.243629,106.926176".
        assertEquals(" : " + LAT + "," + LNG, text(R.id.toolbar_tv_coord));
        // Three towers lie within 5 km, after the own-place marker.
        assertEquals(Arrays.asList("My Location", "PRJ-JKT001-05", "PRJ-JKT004-08", "PRJ-JKT009-03"), titles());
        assertEquals(5000, map.getCircles().get(0).getRadius(), 0);
        // All three nearby towers are counted under the first count and none under the second.
        assertEquals(" : 3", text(R.id.tvInfoTowerMitratel));
        assertEquals(" : 0", text(R.id.tvInfoTowerLain));

        // Index 1 is PRJ-JKT001-05, the first tower in the list above.
        Marker jkt001 = map.getMarkers().get(1);
        map.clickMarker(jkt001);
        // The expected distance and bearing come from the same Location methods, so the displayed
        // float strings must match exactly.
        Location me = new Location("me"), tower = new Location("tower");
        me.setLatitude(LAT);
        me.setLongitude(LNG);
        tower.setLatitude(-6.238293);
        tower.setLongitude(106.895707);
        assertEquals(Float.toString(me.distanceTo(tower)), text(R.id.tvInfoDistance));
        assertEquals(Float.toString(me.bearingTo(tower)), text(R.id.tvInfoBearing));
        // A line is drawn from the device's place to the tapped tower.
        assertEquals(Arrays.asList(new LatLng(LAT, LNG), jkt001.getPosition()), map.getPolylines().get(0).getPoints());

        map.clickInfoWindow(jkt001);
        Dialog actions = ShadowDialog.getLatestDialog();
        // The site profile action passes the tower's FL and PID, and the technical data action
        // passes its FL.
        actions.findViewById(R.id.dialog_markerinfo_action_siteprofile).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(SiteProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("JKT001", profile.getStringExtra("FL"));
        assertEquals("PID-0001", profile.getStringExtra("PID"));
        actions.findViewById(R.id.dialog_markerinfo_action_sitedatateknis).performClick();
        Intent data = shadowOf(screen).getNextStartedActivity();
        assertEquals(SiteDataImageActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("JKT001", data.getStringExtra("FL"));

        map.clickInfoWindow(map.getMarkers().get(0)); // my own place has no site to open
        // The same dialog object is still the latest one, so tapping the own-place marker opened
        // no new dialog and started no activity.
        assertSame(actions, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theMapAsksForLocationPermissionAndHearsFixesOnlyWithItAndUntilItCloses() {
        String fine = Manifest.permission.ACCESS_FINE_LOCATION, coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        Application app = RuntimeEnvironment.getApplication();
        LocationManager location = app.getSystemService(LocationManager.class);
        // Without permission, the map registers no location listener and asks for coarse then fine
        // location, in that order.
        MTowerActivity bare = Robolectric.buildActivity(MTowerActivity.class).setup().get();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
        assertFalse(bare.checkPermission());
        assertEquals(Arrays.asList(coarse, fine), Arrays.asList(shadowOf(bare).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(fine, coarse);
        assertTrue(bare.checkPermission());
        // Once permission is granted, a new map screen registers a listener, and destroying it
        // removes the listener again.
        ActivityController<MTowerActivity> granted = Robolectric.buildActivity(MTowerActivity.class).setup();
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());
        granted.destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void globeClustersEveryTowerAndInfoTogglesTheLegendOrTheCounts() throws Exception {
        openMap();
        View legend = screen.findViewById(R.id.table_legend), counts = screen.findViewById(R.id.table_infosumtower);
        // In the nearby view, info shows the counts panel and hides the legend.
        screen.findViewById(R.id.fab_info).performClick();
        assertEquals(View.VISIBLE, counts.getVisibility());
        assertEquals(View.GONE, legend.getVisibility());

        screen.findViewById(R.id.action_globe).performClick();
        // The globe clusters the whole table of 40 towers and swaps the panels, showing the
        // legend.
        assertEquals(40, clustered().size());
        await(() -> !map.getMarkers().isEmpty());
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(View.GONE, counts.getVisibility());
        // The four type counts add up to the total: 11 + 19 + 6 + 4 = 40.
        assertEquals(Arrays.asList(" : 40", " : 11", " : 19", " : 6", " : 4"), Arrays.asList(text(R.id.legend_totaldata),
                text(R.id.legend_macro), text(R.id.legend_micro), text(R.id.legend_pak), text(R.id.legend_reseller)));
        // Pressing info again hides the legend.
        screen.findViewById(R.id.fab_info).performClick();
        assertEquals(View.GONE, legend.getVisibility());

        screen.findViewById(R.id.action_nearby).performClick();
        assertEquals(Arrays.asList("My Location", "PRJ-JKT001-05", "PRJ-JKT004-08", "PRJ-JKT009-03"), titles());
    }

    /**
     * Opens the search dialog, types the id and presses search.
     */
    private void search(String projectId) {
        Dialog dialog = tap(R.id.fab_search_by);
        ((EditText) dialog.findViewById(R.id.dialog_et_search)).setText(projectId);
        dialog.findViewById(R.id.dialog_btn_search).performClick();
    }

    @Test
    public void searchGoesToTheTowerSaysWhyNotOrDrawsA1kmRadiusAtAPlace() {
        openMap();
        // A fragment of an id finds its tower; the map then shows only that marker, with the
        // camera on it.
        search("JKT015");
        assertEquals(Collections.singletonList("PRJ-JKT015-08"), titles());
        assertEquals(new LatLng(-6.160320, 106.921334), map.getCameraPosition().target);
        search("");
        assertEquals("Form cannot be empty!", ShadowToast.getTextOfLatestToast());
        search("NOPE");
        assertEquals("Tower not found", ShadowToast.getTextOfLatestToast());

        // a decimal comma reads as a dot; a value left with two separators is not drawn
        Tower tower = new Tower();
        tower.setProject_id("PRJ-KOMA");
        tower.setLatitude("-6,5");
        tower.setLongitude("106,75");
        tower.setOwner("TBIG");
        table.insertData(tower);
        tower.setProject_id("PRJ-DOTS");
        tower.setLongitude("106.7,5");
        table.insertData(tower);
        search("KOMA");
        // "-6,5" and "106,75" are read as -6.5 and 106.75.
        assertEquals(new LatLng(-6.5, 106.75), map.getMarkers().get(0).getPosition());
        search("DOTS");
        // DOTS is not drawn, so the map still shows only the KOMA marker from the previous search.
        assertEquals(Collections.singletonList("PRJ-KOMA"), titles());

        // Searching on the map starts the place picker, and its result is handed back with
        // place_lat and place_lng extras.
        tap(R.id.fab_search_by).findViewById(R.id.dialog_btn_searchmap).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.android.gms.location.places.ui.PICK_PLACE", pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("place_lat", -6.200187).putExtra("place_lng", 106.830519));
        // A chosen place gets a 1 km circle around it, with the towers counted there.
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(new LatLng(-6.200187, 106.830519), map.getCircles().get(0).getCenter());
        assertTrue(titles().contains("PRJ-JKT012-03"));
        assertEquals(" : 1", text(R.id.tvInfoTowerMitratel));
        assertEquals(" : 0", text(R.id.tvInfoTowerLain));
    }

    @Test
    public void radiusDialogDrawsTheChosenRadiusAndDraggingItsCentreCountsThere() {
        openMap();
        Dialog dialog = tap(R.id.fab_radius);
        ((Spinner) dialog.findViewById(R.id.dialog_sp_radius)).setSelection(1);
        dialog.findViewById(R.id.dialog_btn_set).performClick();
        assertEquals(10000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(new LatLng(LAT, LNG), map.getCircles().get(0).getCenter());
        assertEquals(11, map.getCameraPosition().zoom, 0);
        assertEquals(" : 5", text(R.id.tvInfoTowerMitratel));
        assertEquals(" : 4", text(R.id.tvInfoTowerLain));

        // The circle's centre is the first marker and can be dragged; after a drag the circle
        // moves and the counts are taken at the new point.
        Marker centre = map.getMarkers().get(0);
        assertTrue(centre.isDraggable());
        map.dragMarker(centre, new LatLng(-7.25, 112.75));
        assertEquals(new LatLng(-7.25, 112.75), map.getCircles().get(0).getCenter());
        assertEquals(" : 4", text(R.id.tvInfoTowerMitratel));
        assertEquals(" : 3", text(R.id.tvInfoTowerLain));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cluster icon is drawn for real
    public void theGlobesClusterIsAColouredCircleLabelledWithItsSize() {
        openMap();
        screen.findViewById(R.id.action_globe).performClick();
        await(() -> !map.getMarkers().isEmpty());
        Bitmap icon = map.getMarkers().get(0).getIcon().getBitmap(); // all 40 towers in one cluster
        // The fill is sampled at the horizontal middle, a fifth of the way down, above the label;
        // it must not be black.
        int fill = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 5);
        assertNotEquals(Color.BLACK, fill);
        boolean label = false;
        // Any pixel in the middle third that differs from the fill shows a label was drawn.
        for (int x = icon.getWidth() / 3; x < icon.getWidth() * 2 / 3; x++) {
            for (int y = icon.getHeight() / 3; y < icon.getHeight() * 2 / 3; y++) {
                label |= icon.getPixel(x, y) != fill;
            }
        }
        assertTrue(label);
    }

    /**
     * Selects the entry equal to value; with no match the selection is unchanged, and with several
     * matches the last one wins.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    @Test
    public void filterNarrowsTheTowersToEveryChosenValue() throws Exception {
        openMap();
        Dialog dialog = tap(R.id.fab_filter);
        Spinner owner = dialog.findViewById(R.id.dialog_sp_owner), roid = dialog.findViewById(R.id.dialog_sp_roid);
        // The owner spinner starts with nothing selected and holds six entries.
        assertNull(owner.getSelectedItem());
        assertEquals(6, owner.getCount());
        select(owner, "MITRATEL");
        select(roid, "4");
        dialog.findViewById(R.id.dialog_btn_set).performClick();
        // Only towers that match both the owner and the roid chosen remain clustered.
        assertEquals(Arrays.asList("PRJ-BDG001-02", "PRJ-JKT009-03", "PRJ-JKT010-09", "PRJ-JKT016-02"), clustered());

        // a value with a quote stays one SQL string
        Tower tower = new Tower();
        // An owner containing an apostrophe, if pasted straight into SQL, would end the string
        // early; the filter must still select this one tower.
        tower.setProject_id("PRJ-QUOTE");
        tower.setLatitude("-6.2");
        tower.setLongitude("106.8");
        tower.setOwner("PT Jaya's");
        table.insertData(tower);
        dialog = tap(R.id.fab_filter);
        select((Spinner) dialog.findViewById(R.id.dialog_sp_owner), "PT Jaya's");
        dialog.findViewById(R.id.dialog_btn_set).performClick();
        assertEquals(Collections.singletonList("PRJ-QUOTE"), clustered());
    }

    @Test
    public void renewStoresTheTowersChangedSinceTheNewestOne() throws Exception {
        openMap();
        // With the full table already downloaded, renewing finds nothing newer.
        tap(R.id.action_menu).findViewById(R.id.dialog_btn_renew).performClick();
        await(() -> "No new data".equals(ShadowToast.getTextOfLatestToast()));

        // Deleting one row makes the newest change in the table older, so the next renewal fetches
        // that row again and the row count and newest change return to their earlier values.
        table.getWritableDatabase().delete("mtower", "project_id = ?", new String[]{"PRJ-JKT015-08"});
        assertEquals("2019-10-14 18:17:00", table.getLastChanged());
        tap(R.id.action_menu).findViewById(R.id.dialog_btn_renew).performClick();
        await(() -> "Data updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, table.numberOfRows());
        assertEquals("2019-10-15 10:24:56", table.getLastChanged());

        // ApiClientVM is pointed at a path the server lacks, and the resulting 404 is reported in
        // a toast.
        try (AutoCloseable refused = towerClient(ApiClientVM.class, IO.SERVER + "nothere/", new OkHttpClient())) {
            tap(R.id.action_menu).findViewById(R.id.dialog_btn_renew).performClick();
            await(() -> "Server error 404".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
