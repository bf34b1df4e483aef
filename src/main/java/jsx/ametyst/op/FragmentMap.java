package jsx.ametyst.op;

import jsx.ametyst.IO;

/**
 * Site profile tab MAP: the site's map page.
 */
public class FragmentMap extends PageFragment {

    /**
     * PageFragment appends FL, and PID if given, to this address.
     */
    @Override
    protected String address() {
        return IO.SIMOP_SITE_MAP;
    }
}
