package jsx.ametyst.op;

import jsx.ametyst.IO;

/**
 * Site profile tab TENANT: the site's tenant page.
 */
public class FragmentTenant extends PageFragment {

    /**
     * Same page as SiteDataImageFragmentTenant. PageFragment appends FL to it.
     */
    @Override
    protected String address() {
        return IO.SIMOP_SITE_TENANT;
    }
}
