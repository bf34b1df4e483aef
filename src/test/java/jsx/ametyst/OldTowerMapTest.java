/*
 * Drives the older mtower MTowerActivity over its DB table. openMap grants location permissions,
 * builds the screen, waits for the six bundled rows, takes the GoogleMap from the map fragment and
 * simulates a fix at tower PRJ-JKT001-05. The screen, map and table fields are set only by
 * openMap, so every test that reads them calls it first. The tests cover the nearby marker and its
 * goto button, asking for permission and the listener's lifetime, failed renews, and search,
 * radius, renew and the client's headers.
 */
package jsx.ametyst;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsx.ametyst.mtower.DB;
import jsx.ametyst.mtower.MTowerActivity;
import jsx.ametyst.op.SiteDataImageActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old tower map, over its bundled tower list (src/main/assets/v_mtower.json, 6 towers). */
public class OldTowerMapTest extends AppTest {

    private MTowerActivity screen;
    private GoogleMap map;
    private DB table;

    /** First start (the bundled list fills the table), then the device is at tower PRJ-JKT001-05. */
    private void openMap() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the screen is built, so it finds them already held when
        // it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen = Robolectric.buildActivity(MTowerActivity.class).setup().get();
        table = new DB(app);
        // Six rows mean the bundled list has been fully stored.
        await(() -> table.numberOfRows() == 6);
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.238293);
        here.setLongitude(106.895707);
        here.setTime(System.currentTimeMillis());
        // The simulated fix is delivered to the listeners registered on the shadow
        // LocationManager.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // A non-empty location label shows the screen has received the fix.
        await(() -> text(R.id.my_location).length() > 0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the marker titles in the map's marker order, which the tests compare as whole lists.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void firstStartShowsTheBundledTowersNearMeAndGotoOpensTheTappedSite() {
        openMap();
        // The label is " : " followed by latitude and longitude, exactly as simulated.
        assertEquals(" : -6.238293, 106.895707", text(R.id.my_location));
        // The first marker is the device's own place; of the six towers, only the one at the
        // device shows up at this radius.
        assertEquals(Arrays.asList("My Location", "PRJ-JKT001-05"), titles());
        // 5000 m is the starting radius of the search circle.
        assertEquals(5000, map.getCircles().get(0).getRadius(), 0);

        map.clickMarker(map.getMarkers().get(1));
        assertEquals("PRJ-JKT001-05", text(R.id.goto_datek));
        screen.findViewById(R.id.goto_datek).performClick();
        Intent data = shadowOf(screen).getNextStartedActivity();
        assertEquals(SiteDataImageActivity.class.getName(), data.getComponent().getClassName());
        // FL is the middle part of the project id: PRJ-JKT001-05 gives JKT001.
        assertEquals("JKT001", data.getStringExtra("FL"));

        map.clickInfoWindow(map.getMarkers().get(0)); // my own place has no site to open
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void locationPermissionIsAskedForAndFixesAreHeardOnlyWithItAndUntilTheMapCloses() {
        String fine = Manifest.permission.ACCESS_FINE_LOCATION, coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        Application app = RuntimeEnvironment.getApplication();
        LocationManager location = app.getSystemService(LocationManager.class);
        MTowerActivity bare = Robolectric.buildActivity(MTowerActivity.class).setup().get();
        // Without permission no listener is registered, and the request asks for fine and then
        // coarse location.
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
        assertEquals(Arrays.asList(fine, coarse), Arrays.asList(shadowOf(bare).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(fine, coarse);
        ActivityController<MTowerActivity> granted = Robolectric.buildActivity(MTowerActivity.class).setup();
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());
        granted.destroy();
        // Destroying the screen removes the listener that was added once the permission was
        // granted.
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aRefusedOrUnreadableRenewClosesItsProgressSaysSoAndKeepsTheTowers() throws Exception {
        openMap();
        try (AutoCloseable refused = towerClient(MTowerActivity.class, IO.SERVER + "nothere/", new OkHttpClient())) {
            screen.findViewById(R.id.fab_renew).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The 404 toast and the closed dialog are awaited together.
            await(() -> "Server error 404".equals(ShadowToast.getTextOfLatestToast()) && !progress.isShowing());
        }
        // The interceptor swaps the real body for an HTML page, so the reply cannot be parsed as
        // JSON.
        OkHttpClient maintenance = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request())
                .newBuilder().body(ResponseBody.create(MediaType.get("text/html"), "<p>Maintenance</p>")).build()).build();
        try (AutoCloseable unreadable = towerClient(MTowerActivity.class, IO.MTOWER, maintenance)) {
            screen.findViewById(R.id.fab_renew).performClick();
            // The toast text starts with the JSONException's class name.
            await(() -> ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
        }
        // Neither failure touched the six bundled rows.
        assertEquals(6, table.numberOfRows());
    }

    @Test
    public void searchRadiusAndRenewWork() throws Exception {
        openMap();
        screen.findViewById(R.id.fab_search_by).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_search)).setText("JKT006");
        dialog.findViewById(R.id.dialog_btn_search).performClick();
        // A search that finds a tower leaves only its marker and moves the camera onto it.
        assertEquals(Arrays.asList("PRJ-JKT006-07"), titles());
        assertEquals(new LatLng(-6.155281, 106.960431), map.getCameraPosition().target);
        screen.findViewById(R.id.fab_search_by).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_search)).setText("BDG001");
        dialog.findViewById(R.id.dialog_btn_search).performClick();
        // BDG001 matches no tower in the table, so the search toasts instead.
        assertEquals("Tower not found", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.fab_radius).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.dialog_sp_radius)).setSelection(1);
        dialog.findViewById(R.id.dialog_btn_set).performClick();
        assertEquals(10000, map.getCircles().get(0).getRadius(), 0);
        // After the radius change the first marker has no title, and the searched tower's marker
        // is still there.
        assertEquals(Arrays.asList(null, "PRJ-JKT006-07"), titles());

        // renew downloads the whole list from the server
        screen.findViewById(R.id.fab_renew).performClick();
        // Renew replaces the bundled six rows with the server's 40.
        await(() -> table.numberOfRows() == 40);
        // Here the lookup is given the short code SBY007, not a full PRJ- id.
        assertEquals("-7.222332", table.getTowerByProjectId("SBY007").getLatitude());

        // the tower API's client sends no credentials over plain http
        String[] sent = {"nothing yet"};
        // newBuilder keeps the tower API client's setup and only adds an interceptor that records
        // the Authorization header.
        OkHttpClient client = ((OkHttpClient) MTowerActivity.getClient().callFactory()).newBuilder().addInterceptor(chain -> {
            sent[0] = chain.request().header("Authorization");
            return chain.proceed(chain.request());
        }).build();
        client.newCall(new Request.Builder().url(IO.MTOWER + "index.php/api_mtower/getalltower").build()).execute().close();
        // sent starts non-null, so a null here shows the interceptor ran and found no header.
        assertNull(sent[0]);
    }
}
