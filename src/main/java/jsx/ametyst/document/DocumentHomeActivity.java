/*
 * Shows a web page in a WebView beneath a circular floating-action menu whose four sub-buttons
 * open other activities, with a sign-out item in the options menu. onCreate builds the menu,
 * configures the WebView, shows a non-cancelable progress dialog and then loads IO.SIMD_HOME.
 * onPageFinished closes the dialog, and onDestroy closes it as well if the activity ends first.
 * PDLG must exist before loadUrl, since the client reads it.
 */
package jsx.ametyst.document;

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

public class DocumentHomeActivity extends Activity {
	
	private ProgressDialog		PDLG;
	private WebSettings			WEBS;
	private WebView				WEBV;
	FloatingActionButton fab;
	FloatingActionMenu fam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_home);
		
		initMenu();
		
		WEBV = findViewById(R.id.WEBV);
		WEBV.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Runs for each finished page, including ones reached later through links. Only
				// the first after onCreate still has the dialog up.
				if(PDLG.isShowing()) PDLG.dismiss();
			}
		});
		WEBS = WEBV.getSettings();
		WEBS.setJavaScriptEnabled(true);
		// JavaScript is enabled but may not open windows automatically.
		WEBS.setJavaScriptCanOpenWindowsAutomatically(false);

		PDLG = new ProgressDialog(this);
		PDLG.setCancelable(false);
		PDLG.setMessage("Loading...");
		PDLG.show();
		WEBV.loadUrl(IO.SIMD_HOME);
	}
	
	@Override
	protected void onDestroy() {
		// Closes the progress dialog when the activity goes away before the page finishes, since a
		// dialog left attached to a destroyed activity's window is leaked.
		PDLG.dismiss();
		super.onDestroy();
	}

@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_signout, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True is returned for every item, unknown ones included. Home behaves like the back key.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed(); 
				break;
			case R.id.SOUT:
				IO.getInstance().signout(DocumentHomeActivity.this, LoginActivity.class);
				break;
		}
		return true;
	}
	
	void initMenu(){
		ImageView icon1 = new ImageView(this);
		icon1.setImageResource(R.drawable.ic_plus);
		fab = new FloatingActionButton.Builder(this)
				.setTheme(FloatingActionButton.THEME_LIGHT)
				.setContentView(icon1)
				.setPosition(FloatingActionButton.POSITION_BOTTOM_CENTER)
				.build();
		
		// Four sub-buttons are spread over a radius-270 arc from 0 to -180 degrees in the order
		// added. SAB wires each one to start its activity.
		fam = new FloatingActionMenu.Builder(this)
			  .addSubActionView(SAB(R.drawable.sim_d_keldatadok, KelengkapanActivity.class))
			  .addSubActionView(SAB(R.drawable.sim_d_dashpem, PeminjamanActivity.class))
			  .addSubActionView(SAB(R.drawable.sim_d_dokprojek, ProjectActivity.class))
			  .addSubActionView(SAB(R.drawable.sim_d_doklegal, LegalActivity.class))
			  .attachTo(fab)
			  .setStartAngle(0)
			  .setRadius(270)
			  .setEndAngle(-180)
			  .setAnimationHandler(new SlideInAnimationHandler())
			  .build();
		
		// While the menu is open, the main icon becomes a dark plus, and it reverts on close. The
		// button's first child is assumed to be an ImageView.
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
	 * Returns a 160x160 pixel sub-button showing the drawable over the blue action background.
	 * When class_ is non-null, a tap launches that activity from this one; when it is null, the
	 * tap does nothing.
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
					startActivity(new Intent(DocumentHomeActivity.this, class_));
				}
			});
		}
		return sab;
	}

}
