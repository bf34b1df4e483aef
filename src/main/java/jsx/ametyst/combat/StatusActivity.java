/*
 * The status address below is loaded once, in PageActivity's onCreate.
 */
package jsx.ametyst.combat;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-C status page.
 */
public class StatusActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMC_STATUS;
    }
}
