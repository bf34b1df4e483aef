/*
 * PageActivity loads the legal address below and gives it the back arrow and the sign-out menu.
 */
package jsx.ametyst.document;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-D legal documents page.
 */
public class LegalActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMD_LEGAL;
    }
}
