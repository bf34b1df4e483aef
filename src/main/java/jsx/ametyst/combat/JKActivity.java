package jsx.ametyst.combat;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-C jenis kerusakan (damage type) page.
 */
public class JKActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        // Follows the server root configured in IO.
        return IO.SIMC_JENIS_KERUSAKAN;
    }
}
