/*
 * Checks two site screens. SIMOPHomeActivity is started with an EXT extra and must load its page
 * and open the site list from its floating menu. SiteProfileActivity is started with FL and PID
 * and must give each tab a page for that site. tabs clicks every title in TABL in turn and records
 * each page of VPGR that is visible right after. Its result is a "title=address" line, with
 * IO.SERVER cut from the WebView's last loaded URL. fetch then calls a URL again so the test can
 * check the page's text as well as its address.
 */
package jsx.ametyst.op;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import jsx.ametyst.AppTest;
import jsx.ametyst.IO;
import jsx.ametyst.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMOP home; the site profile tabs. */
public class SiteScreensTest extends AppTest {

    /** Taps each tab in turn and gives "title=address" of the page then shown, one a line. */
    static String tabs(Activity screen) {
        // Each TABL child is a tab title, and each VPGR child is a page holding a WEBV; the tab
        // and page counts are not compared.
        ViewGroup titles = screen.findViewById(R.id.TABL);
        ViewGroup pages = screen.findViewById(R.id.VPGR);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < titles.getChildCount(); i++) {
            titles.getChildAt(i).performClick();
            // Every page is scanned and only visible ones are kept. If a click left two pages
            // visible, both would give a line and the expected string would fail.
            for (int p = 0; p < pages.getChildCount(); p++) {
                if (pages.getChildAt(p).getVisibility() == View.VISIBLE) {
                    WebView page = pages.getChildAt(p).findViewById(R.id.WEBV);
                    // replace strips IO.SERVER wherever it occurs, so the line for the data tab
                    // reads "DATA=simop/site_data?FL=JKT002&PID=PID-0002".
                    shown.append(((android.widget.TextView) titles.getChildAt(i)).getText()).append('=')
                            .append(shadowOf(page).getLastLoadedUrl().replace(IO.SERVER, "")).append('\n');
                }
            }
        }
        return shown.toString();
    }

    @Test
    public void smopHomeLoadsItsPageWithTheExtAndItsMenuOpensTheSiteList() throws Exception {
        SIMOPHomeActivity home = Robolectric.buildActivity(SIMOPHomeActivity.class,
                new Intent().putExtra("EXT", "1")).setup().get();

        String url = shadowOf((WebView) home.findViewById(R.id.WEBV)).getLastLoadedUrl();
        // The EXT value "1" must be appended to IO.SIMOP_HOME as it stands.
        assertEquals(IO.SIMOP_HOME + "1", url);
        // Fetches the same URL and checks the home page reports two of four modules open for
        // external access.
        assertTrue(fetch("GET", url, null).contains("Akses eksternal: 2 dari 4 modul terbuka"));

        // fab and fam are fields of the home activity. Clicking fab must attach the menu's first
        // sub-action view before that view can be clicked.
        home.fab.performClick();
        View siteList = home.fam.getSubActionItems().get(0).view;
        assertTrue(siteList.isAttachedToWindow());
        siteList.performClick();
        assertEquals(SiteListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void siteProfileTabsLoadTheSitesPages() throws Exception {
        Activity profile = Robolectric.buildActivity(SiteProfileActivity.class,
                new Intent().putExtra("FL", "JKT002").putExtra("PID", "PID-0002")).setup().get();

        // All five tabs share this query, so the expected string repeats it after each address, in
        // the tab order DATA, MAP, IMG, TENANT, MTNCE.
        String site = "?FL=JKT002&PID=PID-0002\n";
        assertEquals("DATA=simop/site_data" + site + "MAP=simop/site_map" + site + "IMG=simop/site_images" + site
                + "TENANT=simop/site_tenant" + site + "MTNCE=simop/site_maintenance" + site, tabs(profile));
        // The FL value follows IO.SIMOP_SITE_TENANT directly.
        String tenants = fetch("GET", IO.SIMOP_SITE_TENANT + "JKT002&PID=PID-0002", null);
        // The tenant page must name a tenant of JKT002 and must not carry the code of another
        // site, JKT001.
        assertTrue(tenants.contains("Telkomsel"));
        assertFalse(tenants.contains("JKT001"));
    }
}
