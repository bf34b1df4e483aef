/*
 * Supplies the fixed address IO.SIMS_PLAN to the inherited page screen; it reads no extras.
 */
package jsx.ametyst.settlement;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-S plan page.
 */
public class PlanActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMS_PLAN;
    }
}
