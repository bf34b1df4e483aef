/*
 * Shows a WebView home page loaded from IO.SIMA_HOME, with a floating plus button that fans out
 * three image sub buttons, each opening its own activity. onCreate configures the action bar,
 * builds the menu, then sets up the WebView and shows a blocking progress dialog. The WebView
 * client dismisses the dialog when a page finishes, and onDestroy dismisses it again in case the
 * screen closes first. The options menu signs out through IO, and the action-bar home button acts
 * as Back.
 */
package jsx.ametyst.assurance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import jsx.ametyst.IO;
import jsx.ametyst.LoginActivity;
import jsx.ametyst.R;
import jsx.ametyst.SlideInAnimationHandler;
import jsx.ametyst.assurance2.BankerKlause;
import jsx.ametyst.assurance2.MonitoringKlaim;

public class AssuranceHomeActivity extends AppCompatActivity {
    private WebView         WEBV;
    private WebSettings     WEBS;
    FloatingActionButton fab;
    FloatingActionMenu fam;
    private ProgressDialog PDLG;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is set up before setContentView. Enabling the home button is what lets
        // the android.R.id.home case below receive taps.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
//        replacing actionbar drop shadow
        actionBar.setElevation(0);

        setContentView(R.layout.activity_assurance_home);

        initMenu();

        // JavaScript is enabled, but scripts may not open windows by themselves.
        WEBV = findViewById(R.id.WEBV);
        // The client must be set before loadUrl so the first page's onPageFinished reaches it.
        // That callback uses PDLG, so PDLG is created before the load starts.
        WEBV.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished may run several times per navigation, so the guard dismisses only
                // a dialog that is still up.
                if(PDLG.isShowing()) PDLG.dismiss();
            }
        });

        WEBS = WEBV.getSettings();
        WEBS.setJavaScriptEnabled(true);
        WEBS.setJavaScriptCanOpenWindowsAutomatically(false);

        PDLG = new ProgressDialog(this);
        // The dialog is not cancelable: the user waits until the page finishes or the activity is
        // destroyed.
        PDLG.setCancelable(false);
        PDLG.setMessage("Loading...");
        PDLG.show();
        WEBV.loadUrl(IO.SIMA_HOME);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here removes a still-visible dialog before the window goes away. This relies
        // on onCreate having already assigned PDLG.
        PDLG.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        // Returning true makes the sign-out menu visible.
        return true;
    }

    // menu item select listener
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.SOUT:
                // IO performs the sign-out and is given LoginActivity as the screen to go to.
                IO.getInstance().signout(this, LoginActivity.class);
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        // Unlisted items fall through and are still reported as handled.
        return true;
    }
    // custom menu
    void initMenu(){
        // This icon becomes child 0 of the plus button, and the state listener casts that child
        // back to ImageView.
        ImageView icon = new ImageView(this); // Create an icon
        icon.setImageResource(R.drawable.ic_plus);
        // The button sits bottom-centre. The menu built next spreads three sub buttons from angle
        // 0 to -180 at radius 270, with the slide-in animation.
        fab = new FloatingActionButton.Builder(this)
                .setTheme(FloatingActionButton.THEME_LIGHT)
                .setContentView(icon)
                .setPosition(FloatingActionButton.POSITION_BOTTOM_CENTER)
                .build();

        // Set up customized SubActionButtons for the menu
        fam = new FloatingActionMenu.Builder(this)
                .addSubActionView(SAB(R.drawable.sim_a_banker,BankerKlause.class))
                .addSubActionView(SAB(R.drawable.sim_a_dashboardkl,DBClaimActivity.class))
                .addSubActionView(SAB(R.drawable.sim_a_monitorklaim,MonitoringKlaim.class))
                .attachTo(fab)
                .setStartAngle(0)
                .setRadius(270)
                .setEndAngle(-180)
                .setAnimationHandler(new SlideInAnimationHandler())
                .build();
        //handle menu state on open-close
        fam.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            // While the menu is open the plus icon turns black, and onMenuClosed below restores
            // the plain icon.
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus_black);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus);
            }
        });
    }
    // Mendapatkan sub menu
    SubActionButton SAB(int drawable, final Class<?> class_){
        // Builds a 160 by 160 sub button with the given drawable and no custom background. A null
        // class leaves it without a click listener.
        ImageView icon1 = new ImageView(this); // Create an icon
        icon1.setImageResource(drawable);

        SubActionButton sab = new SubActionButton.Builder(this)
                .setContentView(icon1)
                .setLayoutParams(new FloatingActionButton.LayoutParams(160, 160))
                .build();
        if(class_!=null){
            sab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches the target on top of this screen, which stays on the back stack.
                    startActivity(new Intent(AssuranceHomeActivity.this,class_));
                }
            });
        }
        return sab;
    }
}
