/*
 * Starts the older HomeActivity with USR and UID extras and checks its greeting, its banner
 * flipper and that each of six tiles starts its module screen. MainActivityTest.tap does the
 * tapping and returns the started class name.
 */
package jsx.ametyst;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import jsx.ametyst.assurance.AssuranceHomeActivity;
import jsx.ametyst.combat.CombatHomeActivity;
import jsx.ametyst.document.DocumentHomeActivity;
import jsx.ametyst.mtowerandri.MTowerActivity;
import jsx.ametyst.op.SIMOPHomeActivity;
import jsx.ametyst.settlement.SettlementHomeActivity;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The old home screen, which the host starts with the user's USR and UID. */
public class HomeActivityTest extends AppTest {

    @Test
    public void oldHomeWelcomesTheUserAndItsTilesOpenTheOlderModuleScreens() {
        Intent intent = new Intent().putExtra("USR", "Sari Wulandari").putExtra("UID", "1002");
        // setup runs the full create, start and resume cycle, so the greeting and flipper are
        // ready to read.
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        assertEquals("Selamat Datang Sari Wulandari", ((TextView) home.findViewById(R.id.WELCOME)).getText().toString());
        ViewFlipper banner = home.findViewById(R.id.VWFP);
        // The flipper is already flipping right after setup, so it starts itself.
        assertTrue(banner.isFlipping());
        // A ViewFlipper only advances while its window is visible, so its timer would not move the
        // banner without this.
        home.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // the host leaves it GONE
        // Five seconds of main-looper time is enough for the banner to move from child 0 to child
        // 1.
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(1, banner.getDisplayedChild());

        // The old home's tiles open the first Assurance and Settlement screens, while the main
        // screen's tiles open AssuranceHomeActivity2 and SettlementHomeActivity2.
        assertEquals(AssuranceHomeActivity.class.getName(), MainActivityTest.tap(home, R.id.SIMA));
        assertEquals(CombatHomeActivity.class.getName(), MainActivityTest.tap(home, R.id.SIMC));
        assertEquals(MTowerActivity.class.getName(), MainActivityTest.tap(home, R.id.MTower));
        assertEquals(SIMOPHomeActivity.class.getName(), MainActivityTest.tap(home, R.id.SMOP));
        assertEquals(DocumentHomeActivity.class.getName(), MainActivityTest.tap(home, R.id.SIMD));
        assertEquals(SettlementHomeActivity.class.getName(), MainActivityTest.tap(home, R.id.SIMS));
    }
}
