/*
 * Drives SiteListActivity under Robolectric. Each test starts from a freshly set-up activity
 * showing its first page. It then clicks paging buttons or rows, or types into the menu's
 * SearchView, and checks the rows, the INFO label, the started Intent or the latest Toast. The
 * expected figures are 20 rows a page, three pages and ten rows on the last page, so 50 sites in
 * all. tap and screen keep each paging step to one call and one string comparison.
 */
package jsx.ametyst.op;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import jsx.ametyst.AppTest;
import jsx.ametyst.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The site list, its paging and its search. */
public class SiteListActivityTest extends AppTest {

    /**
     * Set anew by openTheList before every test. rows is the LIST view and info is the INFO label,
     * which reads "page of pages".
     */
    private SiteListActivity list;
    private ListView rows;
    private TextView info;

    @Before
    public void openTheList() {
        // Hands await the first page's label, so every test begins on the loaded first page and
        // not on an empty list.
        list = Robolectric.buildActivity(SiteListActivity.class).setup().get();
        rows = list.findViewById(R.id.LIST);
        info = list.findViewById(R.id.INFO);
        await(() -> info.getText().toString().equals("1 of 3"));
    }

    /**
     * button is a view id and page is the label the click should lead to; for example,
     * tap(R.id.NEXT, "2 of 3") is used from page one.
     */
    private void tap(int button, String page) {
        list.findViewById(button).performClick();
        await(() -> info.getText().toString().equals(page));
    }

    /** The first site shown, then the buttons that are enabled. */
    private String screen() {
        // The adapter's items must be DataSite objects for this cast; the FL of item 0 opens the
        // summary.
        StringBuilder s = new StringBuilder(((DataSite) rows.getItemAtPosition(0)).FL);
        // The order is fixed as First, Prev, Next, Last. On page one, First and Prev are disabled,
        // so the summary is "JKT001 Next Last".
        for (int id : new int[]{R.id.FRST, R.id.PREV, R.id.NEXT, R.id.LAST}) {
            View button = list.findViewById(id);
            // Disabled buttons add nothing, so a single page with every button off gives just the
            // FL, as in "BDG001".
            if (button.isEnabled()) s.append(' ').append(((TextView) button).getText());
        }
        return s.toString();
    }

    @Test
    public void theFirstPageShowsTwentySitesAndARowOpensItsProfile() {
        assertEquals(20, rows.getCount());
        assertEquals("Site Kemang", ((TextView) rows.getChildAt(0).findViewById(R.id.DESC)).getText().toString());

        // Position 1 is the second row, so the profile must open for JKT002 with PID-0002, both
        // passed as extras.
        shadowOf(rows).performItemClick(1);

        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(SiteProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("JKT002", profile.getStringExtra("FL"));
        assertEquals("PID-0002", profile.getStringExtra("PID"));
    }

    @Test
    public void pagingButtonsLoadTheirPagesAndTheEndsDisableTheirWay() {
        assertEquals("JKT001 Next Last", screen());
        tap(R.id.NEXT, "2 of 3");
        // A middle page enables all four buttons, and its first site JKT021 follows the 20 sites
        // of page one.
        assertEquals("JKT021 First Prev Next Last", screen());
        tap(R.id.NEXT, "3 of 3");
        // The last page holds the remaining 10 rows and disables Next and Last.
        assertEquals(10, rows.getCount());
        assertEquals("SBY001 First Prev", screen());

        // Walks back with each of the other buttons, so every button is checked from a page where
        // it is enabled.
        tap(R.id.PREV, "2 of 3");
        assertEquals("JKT021 First Prev Next Last", screen());
        tap(R.id.FRST, "1 of 3");
        assertEquals("JKT001 Next Last", screen());
        tap(R.id.LAST, "3 of 3");
        assertEquals("SBY001 First Prev", screen());
    }

    @Test
    public void leavingTheListBeforeItsReplyClosesTheLoadingDialog() {
        // The AppTest helper is given only the activity class; the dialog it returns must no
        // longer be showing.
        assertFalse(dialogOfScreenClosedBeforeItsReply(SiteListActivity.class).isShowing());
    }

    @Test
    public void searchShowsOnlyMatchesClearingReloadsAllAndNoHitShowsTheServersMessage() {
        // Calls onCreateOptionsMenu directly on a RoboMenu so the SearchView can be taken as the
        // SRCH item's action view.
        Menu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.SRCH).getActionView();

        // Submitting true sends the query. "bandung" gives a single page of 10 rows starting at
        // BDG001.
        search.setQuery("bandung", true);
        await(() -> info.getText().toString().equals("1 of 1"));
        assertEquals(10, rows.getCount());
        assertEquals("BDG001", screen());

        // Clearing without submitting must still reload the full three-page list.
        search.setQuery("", false);
        await(() -> info.getText().toString().equals("1 of 3"));
        assertEquals(20, rows.getCount());

        // A query with no match shows the server's message in a Toast and leaves the list as it
        // was, still at "1 of 3".
        search.setQuery("zzz", true);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No site matches 'zzz'", ShadowToast.getTextOfLatestToast());
        assertEquals("1 of 3", info.getText().toString());
    }
}
