/*
 * Supplies the fixed address IO.SIMS_ACCRUE_ASSET to the inherited page screen; it reads no
 * extras.
 */
package jsx.ametyst.settlement;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-S accrue asset page.
 */
public class AccrueAssetActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMS_ACCRUE_ASSET;
    }
}
