/*
 * Each test fills the user and password fields of a fresh LoginActivity through signIn and clicks
 * LOGIN, then waits for the asynchronous result. A good sign-in starts MainActivity with UID, USR,
 * URL and EXT and finishes the sign-in screen. A refusal toasts the server's message and stays.
 * With the server down, the screen toasts IO.ERROR_CONNECT.
 */
package jsx.ametyst;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in. */
public class LoginActivityTest extends AppTest {

    /**
     * signIn returns right after the click, before any reply, so every caller has to wait for the
     * result itself.
     */
    private LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.USER)).setText(user);
        ((EditText) login.findViewById(R.id.PASS)).setText(password);
        login.findViewById(R.id.LOGIN).performClick();
        return login;
    }

    @Test
    public void signInOpensTheMainScreenWithTheUser() {
        LoginActivity login = signIn("budi", "budi123");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1003", main.getStringExtra("UID"));
        assertEquals("Budi Santoso", main.getStringExtra("USR"));
        // The photo address is the server base plus photo/ plus the user's file name.
        assertEquals(IO.SERVER + "photo/budi.png", main.getStringExtra("URL"));
        // EXT "1" is the value MainActivityTest gives an external user.
        assertEquals("1", main.getStringExtra("EXT"));
        // The sign-in screen finishes, so it does not stay under the main screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedSignInShowsTheServersMessageAndStays() {
        LoginActivity login = signIn("andi", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong user or password", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void noServerShowsTheConnectError() throws Exception {
        withServerDown(() -> {
            signIn("andi", "andi123");
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(IO.ERROR_CONNECT, ShadowToast.getTextOfLatestToast());
        });
    }
}
