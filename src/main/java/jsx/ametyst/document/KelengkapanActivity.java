/*
 * Opens the completeness page; PageActivity shows the loading dialog until the page finishes
 * loading.
 */
package jsx.ametyst.document;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-D kelengkapan (document completeness) page.
 */
public class KelengkapanActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMD_KELENGKAPAN;
    }
}
