/*
 * PageActivity calls getPageUrl once in onCreate and loads this address into its WebView.
 */
package jsx.ametyst.assurance;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-A claim dashboard page.
 */
public class DBClaimActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMA_DB_CLAIM;
    }
}
