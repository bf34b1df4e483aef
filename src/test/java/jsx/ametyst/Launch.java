/*
 * Signs in on LoginActivity with the launch.user and launch.password properties, falling back to
 * andi and andi123. It then waits for either a started screen or a toast. On a toast it prints the
 * refusal and stops. Otherwise it builds MainActivity from the started intent and prints the
 * visible view tree with print.
 */
package jsx.ametyst;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, not part of the suite: opens the launcher screen, signs in with the
 * user given as -Dlaunch.user / -Dlaunch.password, and prints what the next screen shows.
 */
public class Launch extends AppTest {

    @Test
    public void run() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.USER)).setText(System.getProperty("launch.user", "andi"));
        ((EditText) login.findViewById(R.id.PASS)).setText(System.getProperty("launch.password", "andi123"));
        login.findViewById(R.id.LOGIN).performClick();
        // Either outcome ends the wait: a started screen on success or a toast on refusal. peek
        // leaves the intent in place for the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);

        // Unlike peek, this call takes the intent, and a null means the sign-in was refused.
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("Sign-in screen says: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // The started intent is used as is, so MainActivity gets the extras the sign-in screen put
        // there.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Screen: " + main.getClass().getSimpleName() + " (server " + IO.SERVER + ")");
        print(main.getWindow().getDecorView(), "");
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE returns before its children are
     * reached, so a hidden group hides its whole subtree. A TextView prints its entry name and
     * text, with newlines shown as " | ". Any other leaf prints only if it has an id. Groups print
     * nothing themselves.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up, so views with NO_ID (-1) get an empty name instead of a
        // resource lookup failure.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            System.out.println(indent + id + " \"" + ((TextView) view).getText().toString().replace("\n", " | ") + "\"");
        } else if (!id.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println(indent + id + " (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent grows only below groups that have an id, so unnamed wrapper layouts
                // add no depth to the output.
                print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
