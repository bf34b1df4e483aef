/*
 * PageActivity loads this profile address into its WebView when the screen is created.
 */
package jsx.ametyst.combat;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-C profile page.
 */
public class ProfileActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMC_PROFILE;
    }
}
