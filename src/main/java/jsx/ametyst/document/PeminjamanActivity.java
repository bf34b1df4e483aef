/*
 * Returns the loans address, which PageActivity's onCreate loads into a WebView with JavaScript
 * enabled.
 */
package jsx.ametyst.document;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;

/**
 * SIM-D peminjaman (document loans) page.
 */
public class PeminjamanActivity extends PageActivity {

    @Override
    protected String getPageUrl() {
        return IO.SIMD_PEMINJAMAN;
    }
}
