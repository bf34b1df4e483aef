package jsx.ametyst.op;

import jsx.ametyst.IO;

/**
 * Site profile tab DATA: the site's data page.
 */
public class FragmentData extends PageFragment {

    /**
     * Same page as SiteDataImageFragmentSite. PageFragment appends FL to it.
     */
    @Override
    protected String address() {
        return IO.SIMOP_SITE_DATA;
    }
}
