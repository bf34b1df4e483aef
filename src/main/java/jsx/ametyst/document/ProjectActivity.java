/*
 * The project address below is shown by PageActivity, which this class only points at a page.
 */
package jsx.ametyst.document;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-D project documents page.
 */
public class ProjectActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMD_PROJECT;
    }
}
