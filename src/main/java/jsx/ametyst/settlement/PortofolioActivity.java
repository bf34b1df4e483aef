/*
 * Supplies the fixed address IO.SIMS_PORTOFOLIO to the inherited page screen; it reads no extras.
 */
package jsx.ametyst.settlement;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-S portofolio page.
 */
public class PortofolioActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMS_PORTOFOLIO;
    }
}
