/*
 * onCreate sets up the action bar, the WebView's client and its settings, and shows the dialog
 * before it loads getPageUrl(). The dialog is assigned before loadUrl, so onPageFinished always
 * finds it; the client closes it when the page finishes. The menu handles sign-out and the up
 * arrow.
 */
package jsx.ametyst;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that shows one server page in a WebView, with "Loading..." until the page finishes, a
 * back arrow and the sign-out menu. Each page screen gives only its address.
 */
public abstract class PageActivity extends AppCompatActivity {

    private WebView WEBV;
    private WebSettings WEBS;
    private ProgressDialog PDLG;

    /**
     * The server address this screen shows, one of IO's.
     */
    protected abstract String getPageUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ACBAR = getSupportActionBar();
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        ACBAR.setDisplayHomeAsUpEnabled(true);
        ACBAR.setElevation(0);

        setContentView(R.layout.activity_page);

        WEBV = findViewById(R.id.WEBV);
        WEBV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once for one load, for example after a
                // redirect, so the dialog is closed only if it is still showing.
                if (PDLG.isShowing()) PDLG.dismiss();
            }
        });

        WEBS = WEBV.getSettings();
        WEBS.setJavaScriptEnabled(true);
        // Page scripts run, but they cannot open new windows without a user gesture.
        WEBS.setJavaScriptCanOpenWindowsAutomatically(false);

        PDLG = new ProgressDialog(this);
        PDLG.setCancelable(false);
        PDLG.setMessage("Loading...");
        PDLG.show();
        // getPageUrl() is called once each time the screen is created.
        WEBV.loadUrl(getPageUrl());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.SOUT:
                IO.getInstance().signout(this, LoginActivity.class);
                return true;
            case android.R.id.home:
                // The up arrow acts like the system back button and closes this screen.
                this.onBackPressed();
                return true;
        }
        // Any other item also returns true, so it is treated as handled.
        return true;
    }
}
