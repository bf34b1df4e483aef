/*
 * Tests both settlement home screens. The native home fills one card per asset category from the
 * home reply, and its menu opens six screens. A reply with an unusable amount must neither crash
 * the screen nor close it. The web home loads a page whose marker text is checked, and its menu
 * opens the same six screens, each with its own page and marker text. The page and menu checks are
 * shared helpers from ModuleHomesTest.
 */
package jsx.ametyst;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import jsx.ametyst.settlement.ADKActivity;
import jsx.ametyst.settlement.AccrueAssetActivity;
import jsx.ametyst.settlement.AccrueBAKPActivity;
import jsx.ametyst.settlement.AssetBalanceActivity;
import jsx.ametyst.settlement.PlanActivity;
import jsx.ametyst.settlement.PortofolioActivity;
import jsx.ametyst.settlement.SettlementHomeActivity;
import jsx.ametyst.settlement2.SettlementHomeActivity2;

import static jsx.ametyst.ModuleHomesTest.assertMenuOpens;
import static jsx.ametyst.ModuleHomesTest.assertShowsPage;
import static jsx.ametyst.ModuleHomesTest.monthTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SIM-S. */
public class SettlementTest extends AppTest {

    /**
     * Reads a TextView on the native home as a plain String; the ids passed here must name
     * TextViews or the cast fails.
     */
    private static String text(SettlementHomeActivity2 home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeHomeShowsEachCategoryOnItsOwnCardGrouped() throws Exception {
        SettlementHomeActivity2 home = Robolectric.buildActivity(SettlementHomeActivity2.class).setup().get();
        // The asserts below run only after the PAK card's count has text, which shows the reply
        // has reached the screen.
        await(() -> !text(home, R.id.settle_pak_total).isEmpty());

        // sums of assets.tsv per category: acquisition, depreciation, their difference, asset count
        assertEquals("Cost To Build: 975,001,059\nDep. Value: 501,000,218\nBook Value: 474,000,841",
                text(home, R.id.settle_micro));
        // The Micro numbers above show the book value as the difference of the first two:
        // 975,001,059 − 501,000,218 = 474,000,841.
        assertEquals("2", text(home, R.id.settle_micro_total));
        assertEquals("Cost To Build: 7,675,007,164\nDep. Value: 2,467,252,222\nBook Value: 5,207,754,942",
                text(home, R.id.settle_macro));
        assertEquals("15", text(home, R.id.settle_macro_total));
        // Only a prefix, suffix or part of some cards is checked, so these asserts pin a figure
        // without fixing the whole text.
        assertTrue(text(home, R.id.settle_collocation).startsWith("Cost To Build: 2,600,"));
        assertEquals("5", text(home, R.id.settle_collocation_total));
        assertTrue(text(home, R.id.settle_reseller).endsWith("Book Value: 498,000,678"));
        assertTrue(text(home, R.id.settle_pak).contains("Dep. Value: 279,000,230\n"));
        assertEquals("1", text(home, R.id.settle_pak_total));
        // The heading must match the month title, ignoring case.
        assertTrue(monthTitle().equalsIgnoreCase(text(home, R.id.settle_judul)));

        // The native home has no pages, so each screen's page and marker text are passed as null,
        // whereas the web home below passes both.
        assertMenuOpens(home, ADKActivity.class, null, null, PlanActivity.class, null, null,
                AccrueBAKPActivity.class, null, null, AccrueAssetActivity.class, null, null,
                AssetBalanceActivity.class, null, null, PortofolioActivity.class, null, null);
    }

    @Test
    public void anAmountThatIsNotANumberLeavesTheLaterCardsEmptyAndTheScreenUp() {
        // A cached reply replaces the server's. Micro's acquisition value is blank and so not a
        // number, Macro's values are well formed, and the other three categories are empty
        // objects.
        cacheReply(IO.SIMS_HOME, "{\"D\":{\"Micro Site\":{\"ACQ_VAL\":\"\",\"DEP_VAL\":\"1\",\"BOOK_VAL\":\"1\",\"JML_TOTAL\":\"1\"},"
                + "\"Macro Site\":{\"ACQ_VAL\":\"3\",\"DEP_VAL\":\"1\",\"BOOK_VAL\":\"2\",\"JML_TOTAL\":\"1\"},"
                + "\"Collocation\":{},\"Reseller\":{},\"PAK TELKOM\":{}}}");
        SettlementHomeActivity2 home = Robolectric.buildActivity(SettlementHomeActivity2.class).setup().get();
        // Waiting for the latest dialog to close shows that loading ended rather than stopping
        // partway with the dialog still up.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Amounts below a thousand show no grouping separator.
        assertEquals("Cost To Build: 3\nDep. Value: 1\nBook Value: 2", text(home, R.id.settle_macro));
        assertEquals("", text(home, R.id.settle_micro));
        // The bad amount neither crashed the test nor finished the activity.
        assertFalse(home.isFinishing());
    }

    @Test
    public void webHomeLoadsItsPageAndItsMenuOpensTheSixScreensEachOnItsPage() throws Exception {
        SettlementHomeActivity home = Robolectric.buildActivity(SettlementHomeActivity.class).setup().get();

        assertShowsPage(home, IO.SIMS_HOME, "Macro Site");
        // Arguments come in triples of screen class, page and a text that page must contain, in
        // menu order.
        assertMenuOpens(home, ADKActivity.class, IO.SIMS_ADK, "ADK-2018-002",
                PlanActivity.class, IO.SIMS_PLAN, "Februari",
                AccrueBAKPActivity.class, IO.SIMS_ACCRUE_BAKP, "BAKP-0019",
                AccrueAssetActivity.class, IO.SIMS_ACCRUE_ASSET, "AST-20002",
                AssetBalanceActivity.class, IO.SIMS_ASSET_BALANCE, "5400000000",
                PortofolioActivity.class, IO.SIMS_PORTOFOLIO, "B2S");
    }
}
