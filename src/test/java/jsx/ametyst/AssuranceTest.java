/*
 * Robolectric tests of the SIM-A screens against the stub server. They cover the native home's
 * claim list, area totals, title and menu, and how it behaves on an error reply, when left early
 * and with the server down. They also cover the banker clause and claim monitoring lists with
 * their row dialogs, and the web home's page. Each screen is built with setup(), then await idles
 * the main looper until the Volley reply has filled the adapter. The private helpers read rows
 * through the adapter's own getView, so values are checked as the list would draw them.
 */
package jsx.ametyst;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jsx.ametyst.assurance.AssuranceHomeActivity;
import jsx.ametyst.assurance.DBClaimActivity;
import jsx.ametyst.assurance2.AssuranceHomeActivity2;
import jsx.ametyst.assurance2.BankerKlause;
import jsx.ametyst.assurance2.MonitoringKlaim;
import jsx.ametyst.settlement2.SettlementHomeActivity2;

import static jsx.ametyst.ModuleHomesTest.assertMenuOpens;
import static jsx.ametyst.ModuleHomesTest.monthTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SIM-A. */
public class AssuranceTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the views with these ids, '|'-joined. */
    private static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        // The separator goes before every field but the first, so three ids give "a|b|c".
        for (int id : ids) b.append(b.length() == 0 ? "" : "|").append(text(root, id));
        return b.toString();
    }

    /** A list row's fields as the list shows them. */
    private static String row(ListView list, int position, int... ids) {
        // Passing null as convertView makes the adapter build a fresh row rather than reuse one.
        return texts(list.getAdapter().getView(position, null, list), ids);
    }

    /** Taps a list row as a user does; gives the dialog it opens. */
    private static ShadowAlertDialog tap(ListView list, int position) {
        // performItemClick calls the list's item-click listener as a tap would; the latest
        // AlertDialog is then the one that listener showed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void nativeHomeShowsClaimFlagsAreaTotalsTitleAndMenu() throws Exception {
        AssuranceHomeActivity2 home = Robolectric.buildActivity(AssuranceHomeActivity2.class).setup().get();
        ListView list = home.findViewById(R.id.listviewsima);
        // The reply arrives from the stub server on another thread; await keeps idling the main
        // looper until the adapter holds rows.
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(5, list.getAdapter().getCount());
        int[] fields = {R.id.No, R.id.progressklaim, R.id.area1, R.id.area2, R.id.area3, R.id.area4, R.id.total};
        // Fields in order are number, progress stage, four area counts and total: 1+0+2+1 gives 4.
        assertEquals("1|Pelaporan|1|0|2|1|4", row(list, 0, fields));
        // The last of the five rows sums the same way: 1+1+0+2 gives 4.
        assertEquals("5|Selesai|1|1|0|2|4", row(list, 4, fields));
        View screen = home.getWindow().getDecorView();
        // The four area buttons show 6, 3, 3, 6, the first four totals repeat them, and total_5 is
        // their sum, 18.
        assertEquals("6|3|3|6|6|3|3|6|18", texts(screen, R.id.map_b1, R.id.map_b2, R.id.map_b3, R.id.map_b4,
                R.id.total_1, R.id.total_2, R.id.total_3, R.id.total_4, R.id.total_5));
        home.findViewById(R.id.map_b4).performClick();
        // Tapping area 4 toasts its name and its total of 6 on two lines.
        assertEquals("Area 4\nTotal: 6", ShadowToast.getTextOfLatestToast());
        // The title is compared, ignoring case, with the current month title that ModuleHomesTest
        // builds.
        assertTrue(monthTitle().equalsIgnoreCase(text(screen, R.id.settle_judul)));

        assertMenuOpens(home, BankerKlause.class, null, null, DBClaimActivity.class, null, null,
                MonitoringKlaim.class, null, null);
    }

    @Test
    public void aReplyWithoutDLeavesTheListEmptyAndTheScreenUp() {
        // an app-level error, Q and I, no D
        cacheReply(IO.SIMA_HOME, "{\"Q\":500,\"I\":\"Session expired\"}");

        // The reply is already in Volley's cache, so the screen reads it without reaching the
        // server and gets only Q and I.
        AssuranceHomeActivity2 home = Robolectric.buildActivity(AssuranceHomeActivity2.class).setup().get();
        // No rows ever come, so the test waits for the loading dialog to close instead.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(0, ((ListView) home.findViewById(R.id.listviewsima)).getAdapter().getCount());
        // With no D the totals are never written, so the field keeps its empty text.
        assertEquals("", ((TextView) home.findViewById(R.id.total_5)).getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void leavingTheHomeBeforeItsReplyClosesTheSpinner() {
        // The queue is stopped, so no reply can close the spinner; only the screen's own teardown
        // can.
        assertFalse(dialogOfScreenClosedBeforeItsReply(AssuranceHomeActivity2.class).isShowing());
    }

    @Test
    public void noServerClosesEachNativeScreensSpinnerAndToastsTheError() throws Exception {
        // withServerDown restarts the server after the loop, even when an assertion fails.
        withServerDown(() -> {
            for (Class<? extends Activity> screen : List.of(AssuranceHomeActivity2.class, BankerKlause.class,
                    MonitoringKlaim.class, SettlementHomeActivity2.class)) {
                // Counting toasts before each build separates this screen's error toast from the
                // earlier screens' toasts.
                int toasts = ShadowToast.shownToastCount();
                Activity shown = Robolectric.buildActivity(screen).setup().get();
                await(() -> ShadowToast.shownToastCount() > toasts);
                // The class name is the assertion message, so a failure names the screen whose
                // spinner stayed up.
                assertFalse(screen.getName(), ShadowDialog.getLatestDialog().isShowing());
                // A failed request leaves the screen open rather than finishing it.
                assertFalse(shown.isFinishing());
            }
        });
    }

    @Test
    public void bankerClauseRowTapShowsItsDetails() {
        BankerKlause screen = Robolectric.buildActivity(BankerKlause.class).setup().get();
        ListView list = screen.findViewById(R.id.listbank);
        await(() -> list.getAdapter().getCount() > 0);

        // Row 1 is checked field by field: asset, site, acquisition value, TSI and premium.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("AST-10007|JKT004|1000000000|800000000|1200000",
                row(list, 1, R.id.asset, R.id.site, R.id.perolehan, R.id.tsi, R.id.premi));
        // The dialog takes the row's asset as its title and lists the other four fields, one per
        // line.
        ShadowAlertDialog dialog = tap(list, 1);
        assertEquals("AST-10007", dialog.getTitle().toString());
        assertEquals("Site: JKT004\nPerolehan: 1000000000\nTSI: 800000000\nPremi: 1200000",
                dialog.getMessage().toString());
    }

    @Test
    public void monitoringSkipsTwoHeaderRowsAndATapShowsDurationAndProgress() {
        MonitoringKlaim screen = Robolectric.buildActivity(MonitoringKlaim.class).setup().get();
        ListView list = screen.findViewById(R.id.listmon);
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(18, list.getAdapter().getCount());
        // Row 0 already holds a claim, KLM-001, so no header row reaches the list.
        assertEquals("KLM-001|JKT013", row(list, 0, R.id.id, R.id.site));
        // Row 6 is KLM-007; the title puts ID and site on two lines, and the message gives the
        // duration, then each progress step on its own line.
        ShadowAlertDialog closed = tap(list, 6);
        assertEquals("KLM-007\nBDG010", closed.getTitle().toString());
        assertEquals("Durasi: 15 hari\n\nProgress:\nLaporan diterima\nSurvey loss adjuster\nDokumen lengkap\n"
                + "Proses asuransi\nKlaim dibayar", closed.getMessage().toString());
        // a row with a single progress column shows it too
        assertTrue(tap(list, 2).getMessage().toString().matches("Durasi: \\d+ hari\n\nProgress:\nLaporan diterima"));
    }

    @Test
    public void webHomeLoadsTheClaimPageAndItsMenuOpensTheClaimScreens() throws Exception {
        AssuranceHomeActivity home = Robolectric.buildActivity(AssuranceHomeActivity.class).setup().get();

        // Robolectric's WebView only records the URL it was given, so the page's content is
        // fetched directly below.
        assertEquals(IO.SIMA_HOME, shadowOf((android.webkit.WebView) home.findViewById(R.id.WEBV)).getLastLoadedUrl());
        String page = fetch("GET", IO.SIMA_HOME, null);
        // The HTML table carries the same counts as the native home's first row and its totals
        // row.
        assertTrue(page, page.contains("<td>Pelaporan</td><td>1</td><td>0</td><td>2</td><td>1</td><td>4</td>"));
        assertTrue(page, page.contains("<td>Total</td><td>6</td><td>3</td><td>3</td><td>6</td><td>18</td>"));

        // The claim dashboard shows its own page, computed from the claim rows
        assertMenuOpens(home, BankerKlause.class, null, null, DBClaimActivity.class, IO.SIMA_DB_CLAIM, "KLM-018",
                MonitoringKlaim.class, null, null);
    }
}
