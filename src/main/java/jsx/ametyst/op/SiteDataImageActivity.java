/*
 * Shows one site's data as three swipeable tabs (images, site and tenant). Each tab is a fragment
 * that receives the "FL" string from the launching intent through one shared Bundle. onCreate
 * builds that Bundle before any fragment is added, registers the fragments in tab order with the
 * pager adapter, then binds the adapter to the pager and the pager to the tab strip. The options
 * menu offers going back and signing out.
 */
package jsx.ametyst.op;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import jsx.ametyst.IO;
import jsx.ametyst.LoginActivity;
import jsx.ametyst.R;

public class SiteDataImageActivity extends AppCompatActivity {

    private TabLayout TABL;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * One Bundle instance, holding only "FL", is given as arguments to every fragment, so all tabs
     * read the same site key.
     */
    private Bundle BUND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActionBar ACTB = getSupportActionBar();

        ACTB.setHomeButtonEnabled(true);
        ACTB.setElevation(0);

        setContentView(R.layout.activity_site_data_image);

        // This must be built before the addToFragment calls below, since each one attaches this
        // Bundle.
        BUND = new Bundle();
        BUND.putString("FL", getIntent().getStringExtra("FL"));

        TABL = findViewById(R.id.TABL);
        viewPager = findViewById(R.id.VPGR);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        addToFragment(new SiteDataImageFragmentImages(), "Images");

        addToFragment(new SiteDataImageFragmentSite(), "Site");

        addToFragment(new SiteDataImageFragmentTenant(), "Tenant");

        viewPager.setAdapter(pagerAdapter);

        // With three pages, a limit of 3 keeps every tab alive, so switching tabs does not
        // recreate a fragment and reload its content.
        viewPager.setOffscreenPageLimit(3);

        // Tab titles come from getPageTitle, so the strip shows the titles in the order the
        // fragments were added.
        TABL.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.SOUT:
                IO.getInstance().signout(SiteDataImageActivity.this, LoginActivity.class);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Backs the pager with two parallel lists in which a fragment and its tab title share one
     * index, so both lists must only grow through addFragment.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> NAME = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            NAME.add(title);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment FRGM = fragments.get(position);

            FRGM.setArguments(BUND);

            return FRGM;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return NAME.get(position);
        }
    }

    /**
     * Attaches the shared arguments and appends the fragment and title as the next tab.
     */
    private void addToFragment(Fragment FRGM, String TAB){
        FRGM.setArguments(BUND);
        pagerAdapter.addFragment(FRGM, TAB);
    }

    /**
     * The superclass dispatch delivers the camera result to the fragment that started the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
