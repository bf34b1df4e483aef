/*
 * Supplies the fixed address IO.SIMS_ACCRUE_BAKP to the inherited page screen; it reads no extras.
 */
package jsx.ametyst.settlement;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-S accrue BAKP page.
 */
public class AccrueBAKPActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMS_ACCRUE_BAKP;
    }
}
