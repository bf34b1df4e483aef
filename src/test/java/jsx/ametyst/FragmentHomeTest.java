/*
 * Drives the Home tab's MTower tile from a main screen for user 1001 through the tower download
 * into the trimmed tower table. Each test taps the tile and then checks the progress dialog, the
 * row count of MTowerDBTrimmedHelper and which screen, if any, was started. The tests cover a good
 * download, a user who leaves the tab mid-download, a 404 reply and no network. towerClient swaps
 * the HTTP client behind ApiClientVM and is held in try-with-resources, so it is closed when the
 * test ends.
 */
package jsx.ametyst;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;

import jsx.ametyst.mtowerandri.MTowerActivity;
import jsx.ametyst.mtowerandri.builder.ApiClientVM;
import jsx.ametyst.mtowerandri.helper.MTowerDBTrimmedHelper;
import okhttp3.OkHttpClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's MTower tile loads the tower list into SQLite before it opens the tower map. */
public class FragmentHomeTest extends AppTest {

    @Test
    public void firstTowerTapDownloadsTheTowerListAndTheNextOpensTheMap() throws Exception {
        // The row count is read from the same endpoint the app calls, so the later table check
        // compares against the server's own list length.
        int serverRows = Env.json.decode(fetch("GET", IO.MTOWER + "index.php/api_mtower/getalltowertrimmed", null))
                .get("data", Env.json.class).size();
        Activity main = MainActivityTest.main("1001", "Andi Pratama", "andi.png", "0");
        MTowerDBTrimmedHelper towers = new MTowerDBTrimmedHelper(main);
        // The table starts empty, which is what makes the first tap download instead of opening
        // the map.
        assertEquals(0, towers.numberOfRows());

        // The first tap starts no screen; it only shows progress and fetches the list.
        assertNull(MainActivityTest.tap(main, R.id.MTower));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog closing is what marks the end of the download here.
        await(() -> !progress.isShowing());
        assertEquals(40, serverRows);
        assertEquals(serverRows, towers.numberOfRows());
        // One stored row is checked field by field, so the rows were saved with their contents and
        // not only counted.
        assertEquals("PID-0001", towers.getTowerByProjectId("PRJ-JKT001-05").getPID());

        // With the table now filled, the same tile opens the tower map.
        assertEquals(MTowerActivity.class.getName(), MainActivityTest.tap(main, R.id.MTower));
    }

    @Test
    public void leavingTheHomeTabDuringTheDownloadStillStoresTheTowers() throws Exception {
        // The latch is released only after the tab switch, so the reply reaches the app with the
        // Home tab already gone.
        CountDownLatch left = new CountDownLatch(1);
        OkHttpClient held = new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                left.await(); // the reply waits until the user has left the tab
            } catch (InterruptedException e) {
                // An interrupted wait becomes an InterruptedIOException, which is an IOException
                // an OkHttp interceptor may throw, so the call fails instead of hanging.
                throw new InterruptedIOException();
            }
            return chain.proceed(chain.request());
        }).build();
        try (AutoCloseable client = towerClient(ApiClientVM.class, IO.MTOWER, held)) {
            Activity main = MainActivityTest.main("1001", "Andi Pratama", "andi.png", "0");
            MainActivityTest.tap(main, R.id.MTower);
            // The dialog is cancelled and the Info tab opened before the reply is let through.
            ShadowDialog.getLatestDialog().cancel();
            MainActivityTest.tap(main, R.id.NAV_INFO);
            left.countDown();
            MTowerDBTrimmedHelper towers = new MTowerDBTrimmedHelper(main);
            // Reaching 40 rows shows that saving the list does not need the Home tab to still be
            // shown.
            await(() -> towers.numberOfRows() == 40);
        }
    }

    @Test
    public void aRefusedDownloadClosesTheProgressAndSaysSo() throws Exception {
        // The base address points at a path the server does not have, so every call gets a 404.
        try (AutoCloseable client = towerClient(ApiClientVM.class, IO.SERVER + "nothere/", new OkHttpClient())) {
            Activity main = MainActivityTest.main("1001", "Andi Pratama", "andi.png", "0");
            MainActivityTest.tap(main, R.id.MTower);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // Both conditions are awaited together because the toast and the dialog closing are
            // not tied to a fixed order here.
            await(() -> !progress.isShowing() && ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Server error 404", ShadowToast.getTextOfLatestToast());
            assertEquals(0, new MTowerDBTrimmedHelper(main).numberOfRows());
        }
    }

    @Test
    public void withoutANetworkTheTowerTileDoesNothing() {
        Activity main = MainActivityTest.main("1001", "Andi Pratama", "andi.png", "0");
        // With no active network info, the device counts as offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertNull(MainActivityTest.tap(main, R.id.MTower));
        // No dialog at all means the network check comes before any progress or request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, new MTowerDBTrimmedHelper(main).numberOfRows());
    }
}
