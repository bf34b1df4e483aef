/*
 * Tests the tower database helpers directly, each against a fresh SupportMapFragment map. Rows go
 * into the trimmed table, and in some tests into the older DB or the full helper, through tower or
 * the same setters. The tests check which towers fall inside the 5 km radius and how the mitratel
 * and other counts come out. They also cover comma and malformed coordinates, reads over 250 rows
 * with and without a filter, exact project-id lookup, the full table's portfolio field and how the
 * newest change is picked.
 */
package jsx.ametyst;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsx.ametyst.mtower.DB;
import jsx.ametyst.mtowerandri.adapter.ClusterTower;
import jsx.ametyst.mtowerandri.adapter.Tower;
import jsx.ametyst.mtowerandri.helper.MTowerDBHelper;
import jsx.ametyst.mtowerandri.helper.MTowerDBTrimmedHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the tower maps rest on: the radius test, coordinates, paging, the newest change. */
public class TowerRulesTest extends AppTest {

    /**
     * The same point the tower map test uses for the device's place.
     */
    private static final LatLng CENTRE = new LatLng(-6.243629, 106.926176);

    private final Context app = RuntimeEnvironment.getApplication();
    private final MTowerDBTrimmedHelper table = new MTowerDBTrimmedHelper(app);
    private GoogleMap map;

    /**
     * Inserts a row into the trimmed table with only these five fields set.
     */
    private void tower(String id, String lat, String lng, String owner, String changed) {
        Tower tower = new Tower();
        tower.setProject_id(id);
        tower.setLatitude(lat);
        tower.setLongitude(lng);
        tower.setOwner(owner);
        tower.setCHANGED(changed);
        table.insertData(tower);
    }

    /**
     * A new fragment gives a fresh map each call; idling the main looper runs the getMapAsync
     * callback before the map is returned.
     */
    private GoogleMap map() {
        new SupportMapFragment().getMapAsync(ready -> map = ready);
        ShadowLooper.idleMainLooper();
        return map;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * Builds the map drawMarkerRadius is expected to return, keyed "mitratel" and "other".
     */
    private static Map<String, Integer> counts(int mitratel, int other) {
        Map<String, Integer> counts = new HashMap<>();
        counts.put("mitratel", mitratel);
        counts.put("other", other);
        return counts;
    }

    @Test
    public void theRadiusHoldsTowersStrictlyWithinItFromItsCentreOn() {
        // 0.044 degrees of latitude are 4.90 km, 0.046 are 5.12 km
        String[][] rows = {{"AT", "-6.243629", "MITRATEL"}, {"IN", "-6.199629", "TBIG"}, {"OUT", "-6.197629", "MITRATEL"}};
        DB old = new DB(app);
        for (String[] row : rows) {
            tower(row[0], row[1], "106.926176", row[2], "");
            jsx.ametyst.mtower.Tower tower = new jsx.ametyst.mtower.Tower();
            tower.setProject_id(row[0]);
            tower.setLatitude(row[1]);
            tower.setLongitude("106.926176");
            tower.setOwner(row[2]);
            old.insert(tower);
        }
        // The trimmed and older tables must agree: AT and IN are drawn and counted, one under each
        // owner, and OUT is not.
        assertEquals(counts(1, 1), table.drawMarkerRadius(map(), CENTRE));
        assertEquals(Arrays.asList("AT", "IN"), titles());
        assertEquals(counts(1, 1), old.drawMarkerRadius(map(), CENTRE));
        assertEquals(Arrays.asList("AT", "IN"), titles());
    }

    @Test
    public void aDecimalCommaReadsAsADotAndTwoSeparatorsOrNoneLeaveATowerOut() {
        tower("COMMA", "-6,24", "106,92", "MITRATEL", "");
        // TWO has a dot and a comma, NONE has no coordinates and TYPO has a letter in place of a
        // digit, so only COMMA is drawn.
        tower("TWO", "-6.243629", "106.926,176", "MITRATEL", "");
        tower("NONE", "", "", "MITRATEL", "");
        tower("TYPO", "-6.243629", "1O6.926176", "MITRATEL", "");
        assertEquals(counts(1, 0), table.drawMarkerRadius(map(), CENTRE));
        assertEquals(Arrays.asList("COMMA"), titles());

        ClusterManager<ClusterTower> clusters = new ClusterManager<>(app, map());
        // A null filter clusters the whole table, which here is the one readable tower at -6.24,
        // 106.92.
        table.drawMarker(clusters, null);
        assertEquals(1, clusters.getAlgorithm().getItems().size());
        assertEquals(new LatLng(-6.24, 106.92), clusters.getAlgorithm().getItems().iterator().next().getPosition());
    }

    @Test
    public void pagedReadsReachEveryRowWithAndWithoutAFilter() {
        for (int i = 0; i < 250; i++) {
            // Latitude is text, so row 7 is "-6.247" and row 150 is "-6.24150"; every row stays
            // within the radius. The first 150 rows are MITRATEL.
            tower("P" + i, "-6.24" + i, "106.92", i < 150 ? "MITRATEL" : "TBIG", "");
        }
        ClusterManager<ClusterTower> clusters = new ClusterManager<>(app, map());
        table.drawMarker(clusters, null);
        assertEquals(250, clusters.getAlgorithm().getItems().size());
        // The filter is an SQL fragment appended to the query; it keeps the 150 MITRATEL rows.
        table.drawMarker(clusters, "AND owner = 'MITRATEL' ");
        assertEquals(150, clusters.getAlgorithm().getItems().size());
        assertEquals(counts(150, 100), table.drawMarkerRadius(map(), CENTRE));
    }

    @Test
    public void aWholeProjectIdFindsItsOwnTowerBeforeOnesThatContainIt() {
        DB old = new DB(app);
        // PRJ-10 is stored first, so a lookup that matched on containment would return it for
        // "PRJ-1".
        for (String id : new String[]{"PRJ-10", "PRJ-1"}) {
            tower(id, "", "", "", "");
            jsx.ametyst.mtower.Tower tower = new jsx.ametyst.mtower.Tower();
            tower.setProject_id(id);
            old.insert(tower);
        }
        assertEquals("PRJ-1", table.getTowerByProjectId("PRJ-1").getProject_id());
        assertEquals("PRJ-1", old.getTowerByProjectId("PRJ-1").getProject_id());
    }

    @Test
    public void theFullTowerTableKeepsThePortofolioAndPassesOverMissingValues() {
        MTowerDBHelper full = new MTowerDBHelper(app);
        Tower at = new Tower();
        at.setProject_id("AT");
        at.setLatitude("-6.243629");
        at.setLongitude("106.926176");
        at.setPortofolio("B2S");
        full.insertData(at);
        Tower nowhere = new Tower();
        nowhere.setProject_id("NOWHERE");
        // NOWHERE has no coordinates, so drawing skips it and only AT appears.
        full.insertData(nowhere);

        assertEquals("B2S", full.getAllData().get(0).getPortofolio());
        full.drawMarker(map());
        assertEquals(Arrays.asList("AT"), titles());
        ClusterManager<ClusterTower> clusters = new ClusterManager<>(app, map());
        full.drawMarker(clusters, null);
        assertEquals("B2S", clusters.getAlgorithm().getItems().iterator().next().getTower().getPortofolio());
        // AT has no owner, so it is counted as other.
        assertEquals(counts(0, 1), full.drawMarkerRadius(map(), CENTRE));
    }

    @Test
    public void lastChangedIsTheNewestDaysRowAndUnreadableDatesComeLast() {
        // An empty table has no last change.
        assertNull(table.getLastChanged());
        // Compared as text, "not a date" would sort after both timestamps, so returning B shows
        // that unreadable values are ranked below readable ones.
        tower("A", "", "", "", "not a date");
        tower("B", "", "", "", "2019-10-15 10:24:56");
        tower("C", "", "", "", "2019-10-14 23:00:00");
        assertEquals("2019-10-15 10:24:56", table.getLastChanged());
    }
}
