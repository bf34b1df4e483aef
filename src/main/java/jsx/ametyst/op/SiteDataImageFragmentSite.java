package jsx.ametyst.op;

import jsx.ametyst.IO;

/**
 * Site data tab Site: the site's data page.
 */
public class SiteDataImageFragmentSite extends PageFragment {

    /**
     * Same page as FragmentData. PageFragment appends FL to it.
     */
    @Override
    protected String address() {
        return IO.SIMOP_SITE_DATA;
    }
}
