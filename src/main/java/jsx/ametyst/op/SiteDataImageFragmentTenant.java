package jsx.ametyst.op;

import jsx.ametyst.IO;

/**
 * Site data tab Tenant: the site's tenant page.
 */
public class SiteDataImageFragmentTenant extends PageFragment {

    /**
     * Same page as FragmentTenant. PageFragment appends FL to it.
     */
    @Override
    protected String address() {
        return IO.SIMOP_SITE_TENANT;
    }
}
