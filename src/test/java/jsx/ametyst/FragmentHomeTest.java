package jsx.ametyst;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jsx.ametyst.mtowerandri.MTowerActivity;
import jsx.ametyst.mtowerandri.helper.MTowerDBTrimmedHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J3: the Home tab's MTower tile loads the tower list into SQLite before it opens the tower map. */
public class FragmentHomeTest extends AppTest {

    @Test
    public void firstTowerTapDownloadsTheTowerListAndTheNextOpensTheMap() throws Exception {
        int serverRows = Env.json.decode(fetch("GET", IO.MTOWER + "index.php/api_mtower/getalltowertrimmed", null))
                .get("data", Env.json.class).size();
        Activity main = MainActivityTest.main("1001", "Andi Pratama", "andi.png", "0");
        MTowerDBTrimmedHelper towers = new MTowerDBTrimmedHelper(main);
        assertEquals(0, towers.numberOfRows());

        assertNull(MainActivityTest.tap(main, R.id.MTower));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        assertEquals(40, serverRows);
        assertEquals(serverRows, towers.numberOfRows());
        assertEquals("PID-0001", towers.getTowerByProjectId("PRJ-JKT001-05").getPID());

        assertEquals(MTowerActivity.class.getName(), MainActivityTest.tap(main, R.id.MTower));
    }

    @Test
    public void withoutANetworkTheTowerTileDoesNothing() {
        Activity main = MainActivityTest.main("1001", "Andi Pratama", "andi.png", "0");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertNull(MainActivityTest.tap(main, R.id.MTower));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, new MTowerDBTrimmedHelper(main).numberOfRows());
    }
}
