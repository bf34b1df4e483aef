/*
 * Opens LogActivity, fills its ListView through the shadow, and checks the row count and the toast
 * shown when rows 11 and 21 are tapped.
 */
package jsx.ametyst;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import jsx.ametyst.sessionLog.LogActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The session log list. */
public class LogActivityTest extends AppTest {

    @Test
    public void listsTheSessionLogAndARowTapToastsItsFields() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        ListView list = log.findViewById(R.id.listview);
        // populateItems makes the list build its rows, which the count and the item clicks below
        // need.
        shadowOf(list).populateItems();
        assertEquals(22, list.getAdapter().getCount());

        // Positions are zero-based, so position 11 is the row numbered 12.
        shadowOf(list).performItemClick(11);
        assertEquals("No : 12\nUser : Demo User\nAddres : 192.168.0.1\nDate : 25/10/2018\nStatus : Login Acces",
                ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(21);
        // The last row's user name ends in a space ("Demo User "), and the expected text keeps it.
        assertEquals("No : 22\nUser : Demo User \nAddres : 192.168.0.1\nDate : 24/10/2018\nStatus : Login Acces",
                ShadowToast.getTextOfLatestToast());
    }
}
