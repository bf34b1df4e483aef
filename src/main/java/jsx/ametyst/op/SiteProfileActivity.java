/*
 * Shows a site's profile as five swipeable tabs, each backed by a fragment. onCreate copies the
 * "FL" and "PID" intent extras into one Bundle, hands that Bundle to every fragment through
 * addToFragment, and binds the nested pager adapter to the ViewPager and the TabLayout. The
 * options menu signs out through IO, and the up button goes back.
 */
package jsx.ametyst.op;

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

@SuppressWarnings("ConstantConditions")
public class SiteProfileActivity extends AppCompatActivity {

    /**
     * One Bundle instance is shared by all five fragments as their arguments, so it must be filled
     * before the first addToFragment call.
     */
    private Bundle BUND;
    private ViewPager VPGR;
    private TabLayout TABL;
    private ViewPagerAdapter VPTR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setElevation(0);
        setContentView(R.layout.activity_site_profile);

        BUND = new Bundle();
        BUND.putString("FL", getIntent().getStringExtra("FL"));
        BUND.putString("PID", getIntent().getStringExtra("PID"));

        TABL = findViewById(R.id.TABL);
        VPGR = findViewById(R.id.VPGR);

        // The adapter must exist before addToFragment runs, because that method appends to it. The
        // tab order follows the order of these calls.
        VPTR = new ViewPagerAdapter(getSupportFragmentManager());
        addToFragment(new FragmentData(), "DATA");
        addToFragment(new FragmentMap(), "MAP");
        addToFragment(new FragmentSite(), "IMG");
        addToFragment(new FragmentTenant(), "TENANT");
        addToFragment(new FragmentMaintenance(), "MTNCE");

        VPGR.setAdapter(VPTR);
        // With five pages, a limit of 5 covers all four neighbours of any page, so no tab fragment
        // is torn down while swiping.
        VPGR.setOffscreenPageLimit(5);
        // Tab labels come from getPageTitle, which returns the titles passed to addToFragment.
        TABL.setupWithViewPager(VPGR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.SOUT :
                IO.getInstance().signout(this, LoginActivity.class);
                break;

            case android.R.id.home:
                onBackPressed();
        }

        // Every menu item is reported as handled, whether or not it matched a case above.
        return true;
    }

    private void addToFragment(Fragment frag, String title) {
        frag.setArguments(BUND);
        VPTR.addFragment(frag, title);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> FLST = new ArrayList<>();
        private final List<String> NAME = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            FLST.add(fragment);
            NAME.add(title);
        }

        /**
         * The shared Bundle is set again on every lookup, so each returned fragment carries the
         * extras even if it was added without them.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment frag = FLST.get(position);
            frag.setArguments(BUND);
            return frag;
        }

        @Override
        public int getCount() {
            return FLST.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return NAME.get(position);
        }
    }
}
