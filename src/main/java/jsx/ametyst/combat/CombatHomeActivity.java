/*
 * Shows a web page in a WebView beneath a circular floating-action menu whose three sub-buttons
 * open other activities, with a sign-out item in the options menu. onCreate builds the menu first,
 * then configures the WebView, shows a non-cancelable progress dialog and loads IO.SIMC_HOME. The
 * client's onPageFinished closes the dialog, so PDLG must be created before loadUrl starts.
 */
package jsx.ametyst.combat;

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

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import jsx.ametyst.IO;
import jsx.ametyst.LoginActivity;
import jsx.ametyst.R;
import jsx.ametyst.SlideInAnimationHandler;

public class CombatHomeActivity extends Activity {
	
	private ProgressDialog		PDLG;
	private WebSettings			WEBS;
	private WebView				WEBV;
	FloatingActionButton fab;
	FloatingActionMenu fam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combat_home);
		
		initMenu();
		
		WEBV = findViewById(R.id.WEBV);
		WEBV.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Every finished page reaches here, including pages opened later from links. Only
				// the first one after onCreate finds the dialog still showing.
				if(PDLG.isShowing()) PDLG.dismiss();
			}
		});
		WEBS = WEBV.getSettings();
		WEBS.setJavaScriptEnabled(true);
		// Scripts may run but cannot open new windows on their own.
		WEBS.setJavaScriptCanOpenWindowsAutomatically(false);

		PDLG = new ProgressDialog(this);
		PDLG.setCancelable(false);
		PDLG.setMessage("Loading...");
		PDLG.show();
		WEBV.loadUrl(IO.SIMC_HOME);
	}
	
@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_signout, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item returns true, including unrecognised ones. The home item acts like the back
		// key.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed(); 
				break;
			case R.id.SOUT:
				IO.getInstance().signout(CombatHomeActivity.this, LoginActivity.class);
				break;
		}
		return true;
	}
	
	void initMenu(){
		ImageView icon1 = new ImageView(this);
		icon1.setImageResource(R.drawable.ic_plus);
		// The main button, placed at the bottom centre with a plus icon; the menu below attaches
		// to it.
		fab = new FloatingActionButton.Builder(this)
				.setTheme(FloatingActionButton.THEME_LIGHT)
				.setContentView(icon1)
				.setPosition(FloatingActionButton.POSITION_BOTTOM_CENTER)
				.build();
		
		// The sub-buttons sit on an arc of radius 270 running from 0 to -180 degrees, in the order
		// they are added. Each one is built by SAB to launch its activity.
		fam = new FloatingActionMenu.Builder(this)
			  .addSubActionView(SAB(R.drawable.sim_c_profile, ProfileActivity.class))
			  .addSubActionView(SAB(R.drawable.sim_c_jeniskeru, JKActivity.class))
			  .addSubActionView(SAB(R.drawable.sim_c_status, StatusActivity.class))
			  .attachTo(fab)
			  .setStartAngle(0)
			  .setRadius(270)
			  .setEndAngle(-180)
			  .setAnimationHandler(new SlideInAnimationHandler())
			  .build();
		
		// Swaps the icon to a dark plus while the menu is open and back again on close, by casting
		// the button's first child to an ImageView.
		fam.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
			  @Override public void onMenuOpened(FloatingActionMenu menu) {
				  ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus_black);
			  }
			  @Override public void onMenuClosed(FloatingActionMenu menu) {
				  ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus);
			  }
		});
	}

	/**
	 * Builds a 160x160 pixel sub-button with the given icon on the blue action background. A
	 * non-null class_ makes a click start that activity with an explicit Intent; null leaves the
	 * button without a click action.
	 */
	SubActionButton SAB(int drawable, final Class<?> class_) {
		ImageView fabIcon1 = new ImageView(this);
		fabIcon1.setImageResource(drawable);
		SubActionButton sab = new SubActionButton.Builder(this)
				.setContentView(fabIcon1)
				.setLayoutParams(new FloatingActionButton.LayoutParams(160, 160))
				.build();
		sab.setBackgroundResource(R.drawable.button_action_blue);
		if(class_ != null){
			sab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(CombatHomeActivity.this, class_));
				}
			});
		}
		return sab;
	}

}
