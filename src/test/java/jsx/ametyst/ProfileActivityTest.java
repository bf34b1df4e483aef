/*
 * Checks that the profile menu's three buttons start the picture, username and full-name screens,
 * and that each screen, built from the intent it was started with, shows its title.
 */
package jsx.ametyst;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import jsx.ametyst.profilSetting.changeFullName;
import jsx.ametyst.profilSetting.changeProfilePict;
import jsx.ametyst.profilSetting.changeUsername;
import jsx.ametyst.profilSetting.profileActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile menu and its three screens. */
public class ProfileActivityTest extends AppTest {

    @Test
    public void eachProfileButtonOpensItsScreen() {
        Activity menu = Robolectric.buildActivity(profileActivity.class).setup().get();
        // The three arrays are read by the same index, so a button, the screen it must start and
        // that screen's title share one position; a new case needs an entry in all three.
        int[] buttons = {R.id.changepict, R.id.changeusername, R.id.changefullname};
        Class<?>[] screens = {changeProfilePict.class, changeUsername.class, changeFullName.class};
        String[] titles = {"Change profile picture", "Change username", "Change full name"};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each pass sees
            // only the intent its own click started.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building the screen from the started intent gives it whatever extras the menu put
            // there.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            ArrayList<View> shown = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views by their text; if no view has the title, the list
            // stays empty and get(0) throws instead of the assert failing.
            screen.getWindow().getDecorView().findViewsWithText(shown, titles[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(titles[i], ((TextView) shown.get(0)).getText().toString());
        }
    }
}
