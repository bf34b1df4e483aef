package jsx.ametyst.op;

import jsx.ametyst.IO;

/**
 * Site profile tab IMG: the site's images page.
 */
public class FragmentSite extends PageFragment {

    /**
     * PageFragment appends FL, and PID if given, to this address.
     */
    @Override
    protected String address() {
        return IO.SIMOP_SITE_IMAGES;
    }
}
