/*
 * Shows a claims summary screen. A Volley GET to IO.SIMA_HOME returns JSON whose D.jklaim object
 * is split into two parts: the SUM entry fills four area buttons and five total labels, and every
 * other entry except JML_DATA becomes a row in a list backed by SimaAdapter. A transparent
 * progress dialog blocks the screen until the request succeeds or fails, and onDestroy dismisses
 * it if it is still up. Tapping an area button shows a Snackbar with that area and its total. A
 * floating plus button fans out three sub buttons that open other activities, and the title shows
 * the current month and year.
 */
package jsx.ametyst.assurance2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import jsx.ametyst.IO;
import jsx.ametyst.R;
import jsx.ametyst.SlideInAnimationHandler;
import jsx.ametyst.assurance.DBClaimActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AssuranceHomeActivity2 extends Activity implements View.OnClickListener{
    FloatingActionButton fab;
    FloatingActionMenu fam;
    SimaAdapter adapter;
    /**
     * The list rows are owned here and shared with the adapter. initjklaim edits this list in
     * place, then notifies the adapter.
     */
    private ArrayList<Jklaim_model> sima;
    /**
     * The progress dialog is kept in a field so onDestroy can dismiss it. It is assigned in
     * data(), which onCreate always calls.
     */
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assurance_home2);

        sima      = new ArrayList<>();
        ListView listView = findViewById(R.id.listviewsima);
        // The adapter is attached before data() starts the request, so the response only has to
        // fill sima and notify.
        adapter   = new SimaAdapter(this,sima);
        listView.setAdapter(adapter);

        data();
        initJudul();
        initMenu();
    }
    private void data() {
        // A ProgressBar is used as the whole dialog view, and the dialog is not cancelable, so it
        // blocks until a response arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false).setView(new ProgressBar(this));
        dialog = builder.create();
        // A transparent window background leaves only the spinner visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Volley delivers both listeners on the main thread, which is why they can touch the
        // dialog and views directly.
        StringRequest SR = new StringRequest(Request.Method.GET, IO.SIMA_HOME, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed first so it closes even when parsing below fails.
                dialog.dismiss();
                try{
                    // Expects a top-level object D containing an object jklaim. A missing key or
                    // wrong type throws, and the error is only logged, leaving the list and totals
                    // unchanged.
                    JSONObject json = new JSONObject(response).getJSONObject("D");
                    initjklaim(json.getJSONObject("jklaim"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // On network or HTTP failure, the Volley error message is shown as a long toast.
                Toast.makeText(AssuranceHomeActivity2.this,error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        // The request is added to IO's shared queue under the tag "SIM-A Home".
        IO.getInstance().addToRequestQueue(SR,"SIM-A Home");
    }

    @Override
    protected void onDestroy() {
        // A dialog still up when the screen goes would leak its window.
        dialog.dismiss();
        super.onDestroy();
    }
    void initjklaim(JSONObject jklaim) throws JSONException{
        // Keys are visited in the order the JSON object iterates them, and list rows follow that
        // order.
        Iterator<String> it = jklaim.keys();
        Jklaim_model klaim;
        Gson gson = new Gson();
        // Clearing first means a repeated load replaces the rows rather than appending to them.
        sima.clear();
        while(it.hasNext()){
            String key = it.next();
            // JML_DATA is skipped before any parsing, so its value need not be an object.
            if(key.equals("JML_DATA")) continue;
            // Every other key's value must be a JSON object, or getJSONObject throws and the loop
            // stops there. Gson maps the object's fields onto Jklaim_model.
            klaim = gson.fromJson(jklaim.getJSONObject(key).toString(),Jklaim_model.class);
            // SUM is routed to the totals and kept out of the list. For example, with keys
            // JML_DATA, A, B and SUM, the list gets A and B, and SUM fills the buttons and labels.
            if(key.equals("SUM")){
                inittotal(klaim);
                continue;
            }
            sima.add(klaim);
        }
        // A single notify after the loop redraws the list once with all rows.
        adapter.notifyDataSetChanged();
    }
    void inittotal(Jklaim_model klaim){
        // Looks up the four area buttons and five total labels in the activity layout each time
        // the totals are filled.
        Button b1 = findViewById(R.id.map_b1);
        Button b2 = findViewById(R.id.map_b2);
        Button b3 = findViewById(R.id.map_b3);
        Button b4 = findViewById(R.id.map_b4);
        TextView t1 = findViewById(R.id.total_1);
        TextView t2 = findViewById(R.id.total_2);
        TextView t3 = findViewById(R.id.total_3);
        TextView t4 = findViewById(R.id.total_4);
        TextView t5 = findViewById(R.id.total_5);

        // Buttons b1 to b4 and labels t1 to t4 show the same four counts, jumlah1 to jumlah4.
        b1.setText(klaim.jumlah1);
        b2.setText(klaim.jumlah2);
        b3.setText(klaim.jumlah3);
        b4.setText(klaim.jumlah4);

        t1.setText(klaim.jumlah1);
        t2.setText(klaim.jumlah2);
        t3.setText(klaim.jumlah3);
        t4.setText(klaim.jumlah4);
        // The fifth label alone shows jumlah.
        t5.setText(klaim.jumlah);

        // The activity is the listener for all four buttons, and onClick tells them apart by id.
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The cast assumes only the area buttons are registered with this listener.
        Button b =(Button)view;
        String txt="";
        // Each line keeps the previous label unless the id matches, so map_b3 yields "Area 3". An
        // id matching none of the buttons leaves the label empty.
        txt =view.getId()==R.id.map_b1?"Area 1":txt;
        txt =view.getId()==R.id.map_b2?"Area 2":txt;
        txt =view.getId()==R.id.map_b3?"Area 3":txt;
        txt =view.getId()==R.id.map_b4?"Area 4":txt;
        // The message puts the area on the first line and "Total: " with the button's current text
        // on the second.
        Snackbar.make(view,txt+"\nTotal: "+b.getText(),Snackbar.LENGTH_LONG).show();
    }

    // custom menu
    void initMenu(){
        // This icon is child 0 of the plus button, which the state listener casts back to
        // ImageView to swap images.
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
            // Opening switches to the black plus icon, and onMenuClosed below restores the plain
            // one.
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
        // Builds a 160 by 160 sub button showing the drawable. With a null class there is no
        // listener and a tap does nothing.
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
                    // Starts the target activity, leaving this one on the back stack.
                    startActivity(new Intent(AssuranceHomeActivity2.this,class_));
                }
            });
        }
        return sab;
    }

    void initJudul(){
        // The names are indexed by Calendar.MONTH, from 0 for January to 11 for December.
        String[] month = {"januari","Februari","Maret","April","Mei","Juni","Juli","Agustus","September","Oktober","November","Desember"};
        Calendar cal = Calendar.getInstance();
        // Moving the day to the month's last day keeps month and year as they are. For example,
        // any day in March gives Maret followed by the year.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        String judul = month[cal.get(Calendar.MONTH)] +" "+ cal.get(Calendar.YEAR);
        ((TextView)findViewById(R.id.settle_judul)).setText(judul);
    }
}
