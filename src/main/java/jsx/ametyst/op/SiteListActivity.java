/*
 * Lists sites in pages of 20 and opens a site's profile when one is tapped. request(offset) posts
 * the offset and an optional search query to the site list service, then fills the adapter from
 * the reply's rows and sets the page label. TROW, TPGE and OFST are shared between the request
 * callbacks and the four paging buttons. A reply carrying "size" sets the total rows and the page
 * count. Each button computes a new offset from OFST, then calls request and one of the state
 * methods that enable or disable the buttons. Submitting a search returns to the first page.
 */
package jsx.ametyst.op;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsx.ametyst.Env;
import jsx.ametyst.IO;
import jsx.ametyst.LoginActivity;
import jsx.ametyst.R;

public class SiteListActivity extends AppCompatActivity {

    private ListView listView;
    private DataSiteAdapter siteAdapter;

    private boolean init = true;
    private TextView INFO;

    private Button firstButton, PREV, NEXT, LAST;

    /**
     * Rows per page; offsets step by this amount.
     */
    private int LROW = 20; //20 PER CLICK ONLY
    /**
     * Total rows from the server's "size" field; 0 until a reply carries it.
     */
    private int TROW = 0;
    /**
     * Page count: TROW divided by LROW, rounded up.
     */
    private int TPGE = 0;
    /**
     * Offset of the page most recently requested; request sets it before the reply arrives.
     */
    private int OFST = 0;

    /**
     * Text sent as "query"; null until the first search, and "" after the search box is cleared.
     */
    private String queryFilter;
    private ProgressDialog PDLG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ACTB = getSupportActionBar();
        ACTB.setHomeButtonEnabled(true);
        ACTB.setElevation(0);

        setContentView(R.layout.activity_site_list);

        INFO = findViewById(R.id.INFO);
        firstButton = findViewById(R.id.FRST);
        PREV = findViewById(R.id.PREV);
        NEXT = findViewById(R.id.NEXT);
        LAST = findViewById(R.id.LAST);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request( 0 );
                stateFirst();
            }
        });

        PREV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page. From offset 0 the result is negative and nothing happens,
                // and landing on 0 disables FRST and PREV.
                int OFT = (OFST - LROW);
                if(OFT >= 0){
                    request( OFT );
                    if( OFT == 0 ){
                        stateFirst();
                    } else {
                        statePrevNext(false);
                    }
                }
            }
        });

        NEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward only while the new offset is inside the rows. For example, with 45
                // rows, 20 goes to 40, but 40 would give 60, so the buttons take the last-page
                // state and no request is made.
                int OFT = (OFST + LROW);
                if(OFT > 0 && OFT < TROW){
                    request( OFT );
                    statePrevNext(true);
                } else {
                    stateLast();
                }
            }
        });

        LAST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offset of the last page's first row; for example, 3 pages give 40. With no pages
                // this is -20, which request resets to 0.
                request( ((TPGE - 1) * LROW));
                stateLast();
            }
        });

        listView = findViewById(R.id.LIST);

        siteAdapter = new DataSiteAdapter(SiteListActivity.this);

        listView.setAdapter(siteAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped site's FL and PID are passed to the profile screen.
                DataSite SITE = (DataSite) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), SiteProfileActivity.class);
                intent.putExtra("FL", SITE.FL);
                intent.putExtra("PID", SITE.PID);
                startActivity(intent);
            }
        });

        // init starts true on each new instance, so the first page is requested once when the
        // screen is created.
        if (init) {
            request(0);
            init = false;
        }
    }

    /**
     * Disabled buttons are drawn light gray and enabled ones white.
     */
    private void buttonEnabled(Button B, boolean flag){
        B.setEnabled(flag);
        B.setTextColor( flag ? Color.WHITE : Color.LTGRAY );
    }

    private void stateFirst(){
        buttonEnabled(firstButton, false);
        buttonEnabled(PREV, false);
        buttonEnabled(NEXT, true);
        buttonEnabled(LAST, true);
    }

    private void statePrevNext(boolean IS_NEXT){
        // OFST / LROW is integer division, so pf is the zero-based page index, for example 2 when
        // OFST is 40. ceil does not change it. The last page's index is TPGE - 1.
        double pf = Math.ceil((OFST / LROW));
        // On the last page, a NEXT step sets the last-page state and a PREV step sets the
        // first-page state. On any other page all four buttons are enabled.
        if( pf == TPGE - 1){
            if (IS_NEXT) {
                stateLast();
            } else {
                stateFirst();
            }
        } else {
            buttonEnabled(firstButton, true);
            buttonEnabled(PREV, true);
            buttonEnabled(NEXT, true);
            buttonEnabled(LAST, true);
        }
    }

    private void stateLast(){
        buttonEnabled(firstButton, true);
        buttonEnabled(PREV, true);
        buttonEnabled(NEXT, false);
        buttonEnabled(LAST, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signout, menu);

        MenuItem SRCH = menu.findItem(R.id.SRCH);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(SRCH);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                queryFilter = query;
                request(0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not reload. Only clearing the box after a search resets the
                // filter to "" and reloads the first page without a query.
                if(queryFilter != null && newText.isEmpty()){
                    queryFilter = newText;
                    request(0);
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.SOUT:
                IO.getInstance().signout(SiteListActivity.this, LoginActivity.class);
                break;
            default:
                break;
        }
        return true;
    }

    private void request(int OFT){

        // An offset above TROW, or below 0 (LAST after a reply of no rows), is reset to 0, so any
        // offset above 0 becomes 0 before the first "size" is known.
        OFST = ( OFT  > TROW || OFT < 0) ? 0: OFT;

        if(OFST == 0){
            stateFirst();
        }

        PDLG = new ProgressDialog(this);

        PDLG.setCancelable(false);

        PDLG.setMessage("Loading...");

        // Each call creates and shows a new dialog, which the reply or error callback dismisses.
        PDLG.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IO.SIMOP_SITE_LIST,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if(PDLG.isShowing()){
                            PDLG.dismiss();
                        }

                        try{

                            Env.json JSON = Env.json.decode(response);

                            if( JSON.getInt("Q") == 200 ){

                                // The reply holds its data under "D", with the site list in "rows"
                                // and, optionally, the total in "size".
                                Env.json DS = JSON.get("D", Env.json.class);
                                Env.json D  = DS.get("rows", Env.json.class);

                                List<DataSite> DATA = new ArrayList<>();

                                for(int i=0; i < D.size(); i++ ) {

                                    Env.json INS = D.get(i, Env.json.class);

                                    // Null entries are skipped, so the list can hold fewer sites
                                    // than "rows".
                                    if(INS != null){

                                        DATA.add(new DataSite(
                                                INS.getString("IMG"),
                                                INS.getString("FL"),
                                                INS.getString("DESC"),
                                                INS.getString("ADDR"),
                                                INS.getString("PID")
                                        ));
                                    }
                                }

                                siteAdapter.updateSites(DATA);

                                int page;

                                // A reply with "size" sets TROW and TPGE; for example, 45 rows
                                // give ceil(45 / 20) = 3 pages. It also resets OFST to 0 and the
                                // label to page 1, and when there is a single page it disables
                                // NEXT and LAST.
                                if( DS.has("size") ){
                                    TROW = DS.getInt("size");
                                    TPGE = (int) Math.ceil(((double) TROW / LROW));
                                    OFST = 0;
                                    page = 1;

                                    if(TPGE == 1){
                                        buttonEnabled(NEXT, false);
                                        buttonEnabled(LAST, false);
                                    }
                                } else {
                                    // Without "size", the page number comes from the offset by
                                    // integer division; for example, OFST 40 gives (40 + 20) / 20
                                    // = 3, shown as "3 of 3".
                                    page = (int) Math.ceil(((OFST + LROW) / LROW));
                                }

                                INFO.setText( String.valueOf(page) + " of " + String.valueOf(TPGE));

                            } else {

                                // A non-200 reply shows its "I" text; a parse error or a network
                                // error shows the exception message.
                                Toast.makeText(getApplicationContext(), JSON.getString("I"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e){
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if(PDLG.isShowing()){
                            PDLG.dismiss();
                        }

                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                // offset is always sent and query only when non-empty, so a cleared search
                // requests the unfiltered list.
                Map<String, String> params = new HashMap<>();
                params.put("offset", String.valueOf(OFST));
                if(queryFilter != null && !queryFilter.isEmpty()){
                    params.put("query", queryFilter);
                }
                return params;
            }
        };

        IO.getInstance().addToRequestQueue(stringRequest, "Loading");
    }

    @Override
    protected void onDestroy() {
        // A dialog still up when the screen goes would leak its window.
        PDLG.dismiss();
        super.onDestroy();
    }

}
