/*
 * Two paths fill CONTENT: onCreate shows Home directly, and after that each bottom-navigation
 * selection builds a new fragment. show() swaps it in without adding a back-stack entry. home()
 * copies the four sign-in extras from this screen's intent into the new fragment's arguments. The
 * options menu gives sign-out, which clears the task and returns to LoginActivity.
 */
package jsx.ametyst;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Main screen: hosts the Home, Info and Message tabs in CONTENT and switches them from the bottom
 * navigation. Home gets the signed-in user's URL, USR, UID and EXT from this screen's intent.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView NAVI = findViewById(R.id.NAVI);
        NAVI.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.NAV_HOME:
                        // Each selection builds a new FragmentHome with fresh arguments, so
                        // nothing from an earlier Home tab is kept.
                        show(home());
                        return true;
                    case R.id.NAV_INFO:
                        show(new FragmentInfo());
                        return true;
                    case R.id.NAV_MESSAGE:
                        show(new FragmentMessage());
                        return true;
                }
                // Returning false for an unknown id tells the navigation view not to mark that
                // item as selected.
                return false;
            }
        });

        // Registering the listener does not select anything, so the first tab is shown here.
        show(home());
    }

    private Fragment home() {
        Bundle bundle = new Bundle();
        // getStringExtra gives null for a missing extra, so any value LoginActivity did not send
        // reaches Home as null.
        bundle.putString("URL", getIntent().getStringExtra("URL"));
        bundle.putString("USR", getIntent().getStringExtra("USR"));
        bundle.putString("UID", getIntent().getStringExtra("UID"));
        bundle.putString("EXT", getIntent().getStringExtra("EXT"));
        FragmentHome fragment = new FragmentHome();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void show(Fragment fragment) {
        // replace removes the current fragment, and because there is no back-stack entry, pressing
        // back leaves this screen instead of stepping through earlier tabs.
        getFragmentManager().beginTransaction().replace(R.id.CONTENT, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.SOUT) {
            IO.getInstance().signout(this, LoginActivity.class);
        }
        // Returns true for every item, including ids it does not handle.
        return true;
    }
}
