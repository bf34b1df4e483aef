package jsx.ametyst.op;

import jsx.ametyst.IO;

/**
 * Site profile tab MTNCE: the site's maintenance page.
 */
public class FragmentMaintenance extends PageFragment {

    /**
     * PageFragment appends FL, and PID if given, to this address.
     */
    @Override
    protected String address() {
        return IO.SIMOP_SITE_MAINTENANCE;
    }
}
