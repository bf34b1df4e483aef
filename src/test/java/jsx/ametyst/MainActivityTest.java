/*
 * Builds MainActivity the way the sign-in screen starts it, with main(), and offers tap(), which
 * other test classes also use. The tests cover the Home tab's greeting, photo, slides and tiles,
 * the tiles hidden when EXT is "1", the seven Info screens and the Message list, and sign-out from
 * three screens. tap idles the main looper and takes the started intent, so each call sees only
 * what its own click started.
 */
package jsx.ametyst;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jsx.ametyst.Perizinan.perizinanHomeActivity;
import jsx.ametyst.assurance2.AssuranceHomeActivity2;
import jsx.ametyst.combat.CombatHomeActivity;
import jsx.ametyst.document.DocumentHomeActivity;
import jsx.ametyst.infoMenu.*;
import jsx.ametyst.op.SIMOPHomeActivity;
import jsx.ametyst.settlement2.SettlementHomeActivity2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The main screen's Home, Info and Message tabs; sign out. */
public class MainActivityTest extends AppTest {

    /** The main screen as the sign-in screen opens it for a user of the stub data. */
    static Activity main(String uid, String usr, String photo, String ext) {
        // The extras match the ones LoginActivityTest sees on a real sign-in: UID, USR, the photo
        // URL built from IO.SERVER, and EXT.
        Intent intent = new Intent().putExtra("UID", uid).putExtra("USR", usr)
                .putExtra("URL", IO.SERVER + "photo/" + photo).putExtra("EXT", ext);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps a view and names the screen it started, or null. */
    static String tap(Activity activity, int id) {
        // performClick runs the listener at once; idle then runs any work it posted before the
        // started intent is read.
        activity.findViewById(id).performClick();
        shadowMainLooper().idle();
        // getNextStartedActivity removes the intent it returns, so the next tap cannot see this
        // one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeTabGreetsTheUserWithPhotoSlidesAndModuleTiles() {
        Activity main = main("1001", "Andi Pratama", "andi.png", "0");

        assertEquals("Semangat Pagi! Great People \nAndi Pratama\n1001",
                ((TextView) main.findViewById(R.id.FOTO_TEXT)).getText().toString());
        NetworkImageView photo = main.findViewById(R.id.FOTO);
        assertEquals(IO.SERVER + "photo/andi.png", photo.getImageURL());
        // Each pass advances 100 ms of main-looper time and then checks whether the photo has
        // arrived.
        await(() -> {
            shadowMainLooper().idleFor(Duration.ofMillis(100)); // the image loader batches its replies
            return photo.getDrawable() != null;
        });
        SliderLayout slider = main.findViewById(R.id.slider);
        Set<String> slides = new HashSet<>();
        // Six moves over five slides wrap once, and the set drops the repeat. Equality with the
        // five names proves each slide appears and no other does.
        for (int i = 0; i < 6; i++, slider.moveNextPosition(false)) {
            slides.add(slider.getCurrentSlider().getBundle().getString("extra"));
        }
        assertEquals(Set.of("slide_a", "slide_b", "slide_c", "slide_d", "slide_e"), slides);

        assertEquals(AssuranceHomeActivity2.class.getName(), tap(main, R.id.SIMA));
        assertEquals(CombatHomeActivity.class.getName(), tap(main, R.id.SIMC));
        assertEquals(DocumentHomeActivity.class.getName(), tap(main, R.id.SIMD));
        assertEquals(SettlementHomeActivity2.class.getName(), tap(main, R.id.SIMS));
        assertEquals(perizinanHomeActivity.class.getName(), tap(main, R.id.SIMP));
        // SMOP is clicked by hand instead of through tap, because its intent's EXT extra is
        // checked too.
        main.findViewById(R.id.SMOP).performClick();
        Intent smop = shadowOf(main).getNextStartedActivity();
        assertEquals(SIMOPHomeActivity.class.getName(), smop.getComponent().getClassName());
        // EXT is passed on unchanged from the main screen's "0".
        assertEquals("0", smop.getStringExtra("EXT"));
    }

    @Test
    public void anExternalUserKeepsOnlyTheTowerAndSmopTiles() {
        Activity main = main("1003", "Budi Santoso", "budi.png", "1");

        // Each of these five tiles is both not shown and starts nothing when clicked.
        for (int id : new int[]{R.id.SIMA, R.id.SIMC, R.id.SIMD, R.id.SIMS, R.id.SIMP}) {
            assertFalse(main.findViewById(id).isShown());
            assertNull(tap(main, id));
        }
        assertTrue(main.findViewById(R.id.MTower).isShown());
        main.findViewById(R.id.SMOP).performClick();
        // The external user's EXT "1" reaches the SMOP screen.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("EXT"));
    }

    @Test
    public void infoTabOpensTheSevenInfoScreensAndMessageTabListsTheNotices() {
        Activity main = main("1002", "Sari Wulandari", "sari.png", "0");
        main.findViewById(R.id.NAV_INFO).performClick();
        shadowMainLooper().idle();
        // The three arrays line up by index: button i starts screens[i], which shows texts[i].
        int[] buttons = {R.id.btsima, R.id.btsimc, R.id.btsimd, R.id.btsimop, R.id.btsimp, R.id.btsims, R.id.btsimtower};
        Class<?>[] screens = {InfoSimA.class, InfoSimC.class, InfoSimD.class, InfoSImOp.class, InfoSimP.class,
                InfoSimS.class, InfoSimTower.class};
        String[] texts = {"SIM-A: assurance and claims", "SIM-C: profile, damage types and status", "SIM-D: documents",
                "SMOP: site operation, site list and site images", "SIM-P: permits", "SIM-S: settlement and assets",
                "MTower: tower map"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), tap(main, buttons[i]));
            // The info screen is built separately, because a started intent is only recorded and
            // never run.
            Activity info = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            ArrayList<View> shown = new ArrayList<>();
            info.getWindow().getDecorView().findViewsWithText(shown, texts[i], View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches substrings regardless of case, so the first match is also
            // checked for exact text.
            assertEquals(texts[i], ((TextView) shown.get(0)).getText().toString());
        }

        main.findViewById(R.id.NAV_MESSAGE).performClick();
        shadowMainLooper().idle();
        ListView notices = main.findViewById(R.id.listView1);
        shadowOf(notices).populateItems();
        // Four rows are laid out after populateItems.
        assertEquals(4, notices.getChildCount());
        assertEquals("Update : SIM-A Monitoring Klaim",
                ((TextView) notices.getChildAt(2).findViewById(R.id.judul)).getText().toString());
        assertEquals("Date : 03/03/2019", ((TextView) notices.getChildAt(0).findViewById(R.id.date)).getText().toString());
        ImageView icon = notices.getChildAt(3).findViewById(R.id.icon);
        // The icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.info_message, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** SOUT of the main screen and of a module screen, and the old home's LOGOUT tile. */
    @Test
    public void signOutReturnsToTheSignInScreenOnAFreshTask() {
        // Two callers sign out through the SOUT menu item and the old home through its LOGOUT
        // view.
        Activity[] callers = {
                main("1001", "Andi Pratama", "andi.png", "0"),
                Robolectric.buildActivity(CombatHomeActivity.class).setup().get(),
                Robolectric.buildActivity(HomeActivity.class).setup().get()};
        shadowOf(callers[0]).clickMenuItem(R.id.SOUT);
        shadowOf(callers[1]).clickMenuItem(R.id.SOUT);
        callers[2].findViewById(R.id.LOGOUT).performClick();
        for (Activity caller : callers) {
            Intent next = shadowOf(caller).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The flags are compared exactly, so NEW_TASK and CLEAR_TASK are both set and no other
            // flag is.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
            assertTrue(caller.isFinishing());
        }
    }
}
