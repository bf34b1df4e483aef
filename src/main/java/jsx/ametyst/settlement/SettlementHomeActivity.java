/*
 * Shows a settlement home page from IO.SIMS_HOME inside a WebView, with a modal "Loading..."
 * dialog that stays up until a page finishes loading. onCreate sets up the action bar and layout,
 * then builds a circular floating menu whose six sub-buttons each open a settlement screen. It
 * then wires the WebView client, creates and shows the dialog, and only then starts the load. The
 * client's finish callback shares the PDLG field, so the dialog has to exist before loadUrl runs.
 * The options menu gives back navigation through the home button and a sign-out item.
 */
package jsx.ametyst.settlement;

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

public class SettlementHomeActivity extends AppCompatActivity {

    private WebView WEBV;
    private WebSettings WEBS;
    private ProgressDialog PDLG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ACBAR = getSupportActionBar();
        // Enabling the home button makes taps on it reach onOptionsItemSelected as
        // android.R.id.home.
        ACBAR.setHomeButtonEnabled(true);
        ACBAR.setElevation(0);

        setContentView(R.layout.activity_settlement_home);
        initMenu();

        WEBV = findViewById(R.id.WEBV);
        // The client is attached before PDLG is assigned, which works only because the callback
        // cannot fire until loadUrl below starts a load.
        WEBV.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire again for redirects or later navigation inside the
                // WebView, so the check stops a second dismiss of a dialog that is already hidden.
                if(PDLG.isShowing()){PDLG.dismiss();}
            }
        });
        WEBS = WEBV.getSettings();
        WEBS.setJavaScriptEnabled(true);
        // Scripts are enabled but may not open new windows on their own.
        WEBS.setJavaScriptCanOpenWindowsAutomatically(false);
        PDLG = new ProgressDialog(this);
        // With the dialog not cancelable, the back key cannot hide it; only a finished page does.
        PDLG.setCancelable(false);
        PDLG.setMessage("Loading...");
        PDLG.show();
        WEBV.loadUrl(IO.SIMS_HOME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home arrow behaves exactly like the back key.
        if (id == android.R.id.home){onBackPressed();}
        else if (id == R.id.SOUT){IO.getInstance().signout(this,LoginActivity.class);}
        // Every item is reported as handled, including any id matched by neither branch.
        return true;
    }

    //initFAB
    FloatingActionButton fab;
    FloatingActionMenu fam;
    /**
     * The plus button sits at bottom center, and its six sub-buttons fan out at radius 300 across
     * the arc from 0 to -180 degrees. The listener swaps the icon to its black version while the
     * menu is open. That swap assumes the button's first child is the ImageView passed as its
     * content view.
     */
    void initMenu() {
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.ic_plus);
        fab = new FloatingActionButton.Builder(this).setTheme(FloatingActionButton.THEME_LIGHT)
                .setContentView(icon).setPosition(FloatingActionButton.POSITION_BOTTOM_CENTER).build();
        fam = new FloatingActionMenu.Builder(this)
                .addSubActionView(SAB(R.drawable.sim_s_status, ADKActivity.class))
                .addSubActionView(SAB(R.drawable.sim_s_planda, PlanActivity.class))
                .addSubActionView(SAB(R.drawable.sim_s_accure, AccrueBAKPActivity.class))
                .addSubActionView(SAB(R.drawable.sim_s_nillaikewa, AccrueAssetActivity.class))
                .addSubActionView(SAB(R.drawable.sim_s_asset, AssetBalanceActivity.class))
                .addSubActionView(SAB(R.drawable.sim_s_portf, PortofolioActivity.class))
                .attachTo(fab).setStartAngle(0).setRadius(300).setEndAngle(-180).setAnimationHandler(new SlideInAnimationHandler()).build();
        fam.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                ((ImageView)fab.getChildAt(0)).setImageResource(R.drawable.ic_plus_black);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                ((ImageView)fab.getChildAt(0)).setImageResource(R.drawable.ic_plus);
            }
        });
    }

    /**
     * Builds a 160 by 160 sub-button showing the given drawable on a blue background; each tap
     * starts a new instance of class_, and a null class_ gives a button with no click action.
     */
    SubActionButton SAB(int drawable, final Class<?> class_){
        ImageView image = new ImageView(this);
        image.setImageResource(drawable);
        SubActionButton sab = new SubActionButton.Builder(this)
                .setContentView(image)
                .setLayoutParams(new FloatingActionButton.LayoutParams(160, 160))
                .build();
        sab.setBackgroundResource(R.drawable.button_action_blue);
        if(class_!=null){
            sab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettlementHomeActivity.this.startActivity(new Intent(SettlementHomeActivity.this,class_));
                }
            });
        }
        return sab;
    }
}
