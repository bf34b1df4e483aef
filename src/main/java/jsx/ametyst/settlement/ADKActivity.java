/*
 * Supplies the fixed address IO.SIMS_ADK to the inherited page screen; it reads no extras.
 */
package jsx.ametyst.settlement;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-S ADK page.
 */
public class ADKActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMS_ADK;
    }
}
