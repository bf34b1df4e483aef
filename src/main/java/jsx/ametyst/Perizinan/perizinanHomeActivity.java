/*
 * Shows a WebView home page from IO.SIMS_HOME under a title naming the current month and year,
 * with a floating plus button at the bottom. onCreate sets the title, builds the floating menu,
 * then sets up the WebView and a blocking progress dialog that the WebView client dismisses once a
 * page finishes. Tapping the plus button fans out two image sub buttons, and each one starts the
 * activity class it was built with. The options menu offers sign-out through IO, and the home item
 * acts as Back.
 */
package jsx.ametyst.Perizinan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.Calendar;

import jsx.ametyst.IO;
import jsx.ametyst.LoginActivity;
import jsx.ametyst.R;
import jsx.ametyst.SlideInAnimationHandler;
import jsx.ametyst.settlement.AssetBalanceActivity;
import jsx.ametyst.settlement.PortofolioActivity;

public class perizinanHomeActivity extends Activity{
    private WebView     WEBV;
    private WebSettings WEBS;
    private ProgressDialog PDLG;
    FloatingActionButton fab;
    FloatingActionMenu fam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perizinan_home);

        initJudul();
        initMenu();

        // JavaScript is enabled below, but scripts may not open new windows on their own.
        WEBV = findViewById(R.id.WEBV);
        // The client is set before loadUrl so the first page's onPageFinished reaches it. That
        // callback reads PDLG, which is assigned further down, so PDLG must be created before
        // loadUrl runs.
        WEBV.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once, for example on redirects or later
                // navigation, so the guard dismisses the dialog only while it is still showing.
                if(PDLG.isShowing()) PDLG.dismiss();
            }
        });

        WEBS = WEBV.getSettings();
        WEBS.setJavaScriptEnabled(true);
        WEBS.setJavaScriptCanOpenWindowsAutomatically(false);

        PDLG = new ProgressDialog(this);
        // The dialog is not cancelable, so the user waits for the first page, and the WebView
        // client is the only code here that dismisses it.
        PDLG.setCancelable(false);
        PDLG.setMessage("Loading...");
        PDLG.show();
        WEBV.loadUrl(IO.SIMS_HOME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        // Returning true makes the inflated sign-out menu show.
        return true;
    }

    // menu item select listener
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.SOUT:
                // Sign-out goes through the IO singleton, which is given LoginActivity as the
                // screen to go to.
                IO.getInstance().signout(this, LoginActivity.class);
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        // Any other item is also reported as handled, with no action taken.
        return true;
    }
    // custom menu
    void initMenu(){
        // This ImageView becomes child 0 of the plus button, and the state listener casts that
        // child back to ImageView to swap its icon.
        ImageView icon = new ImageView(this); // Create an icon
        icon.setImageResource(R.drawable.ic_plus);
        // The button is pinned bottom-centre. The menu built next attaches two sub buttons to it,
        // spread between start angle 0 and end angle -180 at radius 270, using the slide-in
        // animation.
        fab = new FloatingActionButton.Builder(this)
            .setTheme(FloatingActionButton.THEME_LIGHT)
            .setContentView(icon)
            .setPosition(FloatingActionButton.POSITION_BOTTOM_CENTER)
            .build();

        // Set up customized SubActionButtons for the menu
        fam = new FloatingActionMenu.Builder(this)
            .addSubActionView(SAB(R.drawable.sim_p_imb,AssetBalanceActivity.class))
            .addSubActionView(SAB(R.drawable.sim_p_dashboardpks,PortofolioActivity.class))
            .attachTo(fab)
            .setStartAngle(0)
            .setRadius(270)
            .setEndAngle(-180)
            .setAnimationHandler(new SlideInAnimationHandler())
            .build();
    //handle menu state on open-close
        fam.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            // Opening shows the black plus icon, and onMenuClosed below puts the plain one back,
            // so the icon reflects whether the menu is open.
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
        // Builds a 160 by 160 sub button showing the given drawable on the blue action background.
        // With a null class it gets no click listener, and tapping it does nothing.
        ImageView icon1 = new ImageView(this); // Create an icon
        icon1.setImageResource(drawable);

        final SubActionButton sab = new SubActionButton.Builder(this)
            .setContentView(icon1)
            .setLayoutParams(new FloatingActionButton.LayoutParams(160, 160))
            .build();
        sab.setBackgroundResource(R.drawable.button_action_blue);
        if(class_!=null){
            sab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the target without flags, so this screen stays on the back stack
                    // beneath it.
                    startActivity(new Intent(perizinanHomeActivity.this,class_));
                }
            });
        }
        return sab;
    }
    void initJudul(){
        // The month names are indexed by Calendar.MONTH, which runs from 0 for January to 11 for
        // December.
        String[] month = {"januari","Februari","Maret","April","Mei","Juni","Juli","Agustus","September","Oktober","November","Desember"};
        Calendar cal = Calendar.getInstance();
        // Moving the day to the last of the month leaves month and year unchanged. For example,
        // any day in March becomes the 31st, and the title reads Maret followed by the year.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        String judul = month[cal.get(Calendar.MONTH)] +" "+ cal.get(Calendar.YEAR);
        ((TextView)findViewById(R.id.settle_judul)).setText(judul);
    }
}
