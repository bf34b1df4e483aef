/*
 * Checks the SIM-P, SIM-C and SIM-D home screens with three helpers. assertShowsPage compares the
 * address the WebView last loaded, then fetches that page from the server and looks for a given
 * table cell. assertMenuOpens opens the circular floating menu and clicks each sub-button in turn.
 * It checks the started screen against triples of screen class, address and cell, and for a
 * non-null address builds that screen and runs assertShowsPage on it. monthTitle gives the
 * expected month heading.
 */
package jsx.ametyst;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jsx.ametyst.Perizinan.perizinanHomeActivity;
import jsx.ametyst.combat.CombatHomeActivity;
import jsx.ametyst.combat.JKActivity;
import jsx.ametyst.combat.ProfileActivity;
import jsx.ametyst.combat.StatusActivity;
import jsx.ametyst.document.DocumentHomeActivity;
import jsx.ametyst.document.KelengkapanActivity;
import jsx.ametyst.document.LegalActivity;
import jsx.ametyst.document.PeminjamanActivity;
import jsx.ametyst.document.ProjectActivity;
import jsx.ametyst.settlement.AssetBalanceActivity;
import jsx.ametyst.settlement.PortofolioActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** SIM-P, SIM-C and SIM-D homes and their screens. */
public class ModuleHomesTest extends AppTest {

    /** This month's Indonesian name and the year, as the homes title their page. */
    static String monthTitle() {
        // The "id" locale makes MMMM format the month name in Indonesian.
        return new SimpleDateFormat("MMMM yyyy", new Locale("id")).format(new java.util.Date());
    }

    /** The page a screen's WebView was given; checks the server's page there holds the data cell. */
    static void assertShowsPage(Activity screen, String address, String cell) throws Exception {
        // The shadow only records what was requested, so the fetch below is what ties that address
        // to the data.
        assertEquals(address, shadowOf((WebView) screen.findViewById(R.id.WEBV)).getLastLoadedUrl());
        String page = fetch("GET", address, null);
        // The whole page is the failure message, so a mismatch shows what the server sent.
        assertTrue(page, page.contains("<td>" + cell + "</td>"));
    }

    /**
     * Opens the home's circular menu and taps its buttons in turn; each (screen class, address,
     * data cell) says what the button starts and, given an address, that the screen shows its page.
     */
    @SuppressWarnings("unchecked")
    static void assertMenuOpens(Activity home, Object... screenAddressCell) throws Exception {
        ViewGroup content = home.findViewById(android.R.id.content);
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            // The floating button is found among the direct children of android.R.id.content, and
            // clicking it opens the menu.
            if (content.getChildAt(i) instanceof FloatingActionButton) content.getChildAt(i).performClick();
        }
        // Idling lets the menu finish adding its sub-buttons before the second scan.
        shadowMainLooper().idle();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SubActionButton) buttons.add(content.getChildAt(i));
        }
        // Arguments come in triples, so six arguments mean two sub-buttons.
        assertEquals(screenAddressCell.length / 3, buttons.size());
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            // This cast from Object is unchecked, which is what the annotation silences.
            Class<? extends Activity> screen = (Class<? extends Activity>) screenAddressCell[3 * i];
            assertEquals(screen.getName(), started.getComponent().getClassName());
            // A null address means only the started screen's class is checked for that button.
            if (screenAddressCell[3 * i + 1] != null) {
                // The screen is built from the started intent, so it gets the extras the home put
                // there.
                assertShowsPage(Robolectric.buildActivity(screen, started).setup().get(),
                        (String) screenAddressCell[3 * i + 1], (String) screenAddressCell[3 * i + 2]);
            }
        }
    }

    @Test
    public void permitHomeShowsItsPageMonthTitleAndMenu() throws Exception {
        perizinanHomeActivity home = Robolectric.buildActivity(perizinanHomeActivity.class).setup().get();

        assertShowsPage(home, IO.SIMS_HOME, "Micro Site");
        String title = ((TextView) home.findViewById(R.id.settle_judul)).getText().toString();
        // Letter case is ignored, so only the month name and year have to match the formatter's
        // output.
        assertTrue(title, monthTitle().equalsIgnoreCase(title));
        // The permit home's menu starts the two settlement screens, neither of which has a page
        // check.
        assertMenuOpens(home, AssetBalanceActivity.class, null, null, PortofolioActivity.class, null, null);
    }

    @Test
    public void combatHomeMenuOpensItsThreeScreens() throws Exception {
        CombatHomeActivity home = Robolectric.buildActivity(CombatHomeActivity.class).setup().get();

        assertShowsPage(home, IO.SIMC_HOME, "Area 2");
        assertMenuOpens(home, ProfileActivity.class, IO.SIMC_PROFILE, "Site Tebet",
                JKActivity.class, IO.SIMC_JENIS_KERUSAKAN, "Pencurian kabel grounding",
                StatusActivity.class, IO.SIMC_STATUS, "Vandalisme shelter");
    }

    @Test
    public void documentHomeMenuOpensItsFourScreens() throws Exception {
        DocumentHomeActivity home = Robolectric.buildActivity(DocumentHomeActivity.class).setup().get();

        assertShowsPage(home, IO.SIMD_HOME, "PKS Sewa Lahan");
        assertMenuOpens(home, KelengkapanActivity.class, IO.SIMD_KELENGKAPAN, "Belum",
                PeminjamanActivity.class, IO.SIMD_PEMINJAMAN, "Legal Area 1",
                ProjectActivity.class, IO.SIMD_PROJECT, "B2S 2017",
                LegalActivity.class, IO.SIMD_LEGAL, "Sengketa lahan");
    }
}
