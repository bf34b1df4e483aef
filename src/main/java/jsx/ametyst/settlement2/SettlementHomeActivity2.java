/*
 * Shows a monthly settlement summary built from JSON fetched at IO.SIMS_HOME, instead of rendering
 * that address as a page. onCreate builds the same floating menu of settlement screens, starts the
 * request through data(), and sets the month title, all synchronously. The data arrives later on a
 * Volley callback. A successful reply has its "D" object passed to parsingData, which hands each
 * of five categories to txtbuild to fill a detail card and a total. A failed request only clears
 * the spinner and shows a toast.
 */
package jsx.ametyst.settlement2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.text.DecimalFormat;
import java.util.Calendar;

import jsx.ametyst.IO;
import jsx.ametyst.R;
import jsx.ametyst.SlideInAnimationHandler;
import jsx.ametyst.settlement.ADKActivity;
import jsx.ametyst.settlement.AccrueAssetActivity;
import jsx.ametyst.settlement.AccrueBAKPActivity;
import jsx.ametyst.settlement.AssetBalanceActivity;
import jsx.ametyst.settlement.PlanActivity;
import jsx.ametyst.settlement.PortofolioActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementHomeActivity2 extends Activity {
    FloatingActionButton fab;
    FloatingActionMenu fam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initJudul and the later response callbacks look up their
        // TextViews.
        setContentView(R.layout.activity_settlement_home2);
        initMenu();
        data();
        initJudul();
    }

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
                ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus_black);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus);
            }
        });
    }

    SubActionButton SAB(int drawable, final Class<?> class_) {
        ImageView image = new ImageView(this);
        image.setImageResource(drawable);
        SubActionButton sab = new SubActionButton.Builder(this)
                .setContentView(image)
                .setLayoutParams(new FloatingActionButton.LayoutParams(160, 160))
                .build();
        sab.setBackgroundResource(R.drawable.button_action_blue);
        if (class_ != null) {
            sab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettlementHomeActivity2.this.startActivity(new Intent(SettlementHomeActivity2.this, class_));
                }
            });
        }
        return sab;
    }

    private void data() {
        // The only content is a bare ProgressBar, and the dialog cannot be cancelled, so it blocks
        // the screen until a listener dismisses it.
        final AlertDialog DLG = new AlertDialog.Builder(SettlementHomeActivity2.this).setCancelable(false).setView(new ProgressBar(this)).create();
        // A transparent window background leaves just the spinner visible instead of an empty
        // dialog frame.
        DLG.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DLG.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, IO.SIMS_HOME, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed body, a missing key or an amount that is
                // not a number still clears the spinner, leaving the later cards unfilled with only
                // a logged stack trace.
                DLG.dismiss();
                JSONObject JSN;
                try {
                    JSN = new JSONObject(response);
                    // The five categories are nested under the top-level key "D".
                    JSN = JSN.getJSONObject("D");
                    parsingData(JSN);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DLG.dismiss();
                // A failed request fills no cards and shows the error's message as a long toast.
                Toast.makeText(SettlementHomeActivity2.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // The request goes to the shared queue from IO under the tag "SIM-S Home". Its listeners
        // then run after onCreate has returned.
        IO.getInstance().addToRequestQueue(stringRequest, "SIM-S Home");
    }

    /**
     * The five category objects are all fetched before any card is written, so a missing category
     * key throws with nothing filled. A bad value inside one category throws from txtbuild after
     * the earlier cards are already set. The fill order is macro, micro, collocation, reseller,
     * then PAK TELKOM.
     */
    void parsingData(JSONObject jsn) throws JSONException {
        JSONObject microsite = jsn.getJSONObject("Micro Site");
        JSONObject macrosite = jsn.getJSONObject("Macro Site");
        JSONObject collocation = jsn.getJSONObject("Collocation");
        JSONObject reseller = jsn.getJSONObject("Reseller");
        JSONObject pakTelkom = jsn.getJSONObject("PAK TELKOM");
        txtbuild(R.id.settle_macro, R.id.settle_macro_total, macrosite);
        txtbuild(R.id.settle_micro, R.id.settle_micro_total, microsite);
        txtbuild(R.id.settle_collocation, R.id.settle_collocation_total, collocation);
        txtbuild(R.id.settle_reseller, R.id.settle_reseller_total, reseller);
        txtbuild(R.id.settle_pak, R.id.settle_pak_total, pakTelkom);
    }

    @SuppressLint("SetTextI18n")
    void txtbuild(int TXT_ID, int TXT_ID2, JSONObject JObject) throws JSONException {
        // The pattern groups digits in threes and keeps no decimals, rounding half-even. For
        // example 1234567.6 becomes 1,234,568 in a locale that uses a comma as its grouping
        // separator.
        DecimalFormat DF = new DecimalFormat("#,###,###");
        String BV = JObject.getString("ACQ_VAL");
        String DV = JObject.getString("DEP_VAL");
        String VALUE = JObject.getString("BOOK_VAL");
        // The values arrive as strings; a non-numeric one throws NumberFormatException, which
        // the response listener catches.
        BV = DF.format(Double.parseDouble(BV));
        DV = DF.format(Double.parseDouble(DV));
        VALUE = DF.format(Double.parseDouble(VALUE));
        TextView TXT = findViewById(TXT_ID);
        TextView TXT2 = findViewById(TXT_ID2);
        // The second view shows only the formatted JML_TOTAL, which is parsed the same way as the
        // other three amounts.
        TXT2.setText(DF.format(Double.parseDouble(JObject.getString("JML_TOTAL"))));
        // The first view holds three labelled lines: cost to build from ACQ_VAL, depreciation from
        // DEP_VAL and book value from BOOK_VAL.
        TXT.setText("Cost To Build: " + BV + "\nDep. Value: " + DV + "\nBook Value: " + VALUE);
    }

    void initJudul() {
        // The Indonesian month names are indexed by Calendar.MONTH, which runs from 0 for the
        // first entry to 11 for the last.
        String[] BLN = {"januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
        Calendar CLD = Calendar.getInstance();
        CLD.set(Calendar.DATE, CLD.getActualMaximum(Calendar.DATE));
        // A month index of 2, for example, gives "Maret" followed by a space and the four-digit
        // year.
        String currentMonth = BLN[CLD.get(Calendar.MONTH)] + " " + CLD.get(Calendar.YEAR);
        TextView TXT = findViewById(R.id.settle_judul);
        TXT.setText(currentMonth);
    }
}
