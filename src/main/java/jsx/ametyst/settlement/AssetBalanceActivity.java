/*
 * Supplies the fixed address IO.SIMS_ASSET_BALANCE to the inherited page screen; it reads no
 * extras.
 */
package jsx.ametyst.settlement;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-S asset balance page.
 */
public class AssetBalanceActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMS_ASSET_BALANCE;
    }
}
