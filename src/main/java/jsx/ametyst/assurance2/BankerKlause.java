/*
 * Lists rows fetched from IO.SIMA_BANKER_CLAUSE and shows one row's details in a dialog when
 * tapped. onCreate wires a ListView to BankerAdapter, which reads the same bankerlist this
 * activity fills, then calls data(). data() shows a blocking progress dialog and sends a Volley
 * GET. Its response handler walks D.data.data, an array of arrays, turns each inner array into a
 * BankerModel, and notifies the adapter. Parse and network errors are shown as toasts.
 */
package jsx.ametyst.assurance2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import jsx.ametyst.IO;
import jsx.ametyst.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankerKlause extends Activity implements AdapterView.OnItemClickListener{
    BankerAdapter adapter;
    /**
     * The list is created with the activity and passed to the adapter by reference, so rows added
     * here appear after notifyDataSetChanged.
     */
    private ArrayList<BankerModel> bankerlist        = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banker_klause);
        ListView list = findViewById(R.id.listbank);
        adapter     = new BankerAdapter(bankerlist);
        list.setAdapter(adapter);
        // The activity handles row taps itself through onItemClick.
        list.setOnItemClickListener(this);
        data();
    }
    private void data() {
        // A ProgressBar is the whole dialog view. The dialog is not cancelable and has a
        // transparent background, so only the spinner shows until a response arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false).setView(new ProgressBar(this));
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Volley calls both listeners on the main thread, so they can update views and show toasts
        // directly.
        StringRequest SR = new StringRequest(Request.Method.GET, IO.SIMA_BANKER_CLAUSE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing before parsing keeps the spinner from staying up when the JSON is
                // malformed.
                dialog.dismiss();
                try{
                    // The path is D, then data (an object), then data (an array of row arrays).
                    // Any missing step throws into the catch below.
                    JSONObject D = new JSONObject(response).getJSONObject("D");
                    JSONObject data = D.getJSONObject("data");
                    JSONArray array = data.getJSONArray("data");
                    initArray(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse error is both logged and shown, so the user sees why the list is
                    // empty or short.
                    Toast.makeText(BankerKlause.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // A network or HTTP failure shows the Volley error message in a long toast.
                Toast.makeText(BankerKlause.this,error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        // The request joins IO's shared queue under the tag "SIM-A Banker Claim".
        IO.getInstance().addToRequestQueue(SR,"SIM-A Banker Claim");
    }
    void initArray(JSONArray array) throws JSONException{
        // Rows are appended without clearing the list first. onCreate calls data() once per
        // activity.
        for(int i=0;i<array.length();i++){
            // Each element must itself be a JSON array, or getJSONArray throws and the loop stops.
            JSONArray row = array.getJSONArray(i);
            Log.d("JSONROW",row.toString());
            // Each row must have at least five entries, or BankerModel throws, the rows after it are
            // not added and the error is shown.
            BankerModel model = new BankerModel(row);
            bankerlist.add(model);
        }
        // A single notify after all rows redraws the list once. It is skipped if any row threw.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bankerlist directly, because the adapter shows that same list in order.
        BankerModel m = bankerlist.get(position);
        String    txt="Site: "+m.getSite();
        txt+="\nPerolehan: "+m.getPerolehan();
        txt+="\nTSI: "+m.getTsi();
        txt+="\nPremi: "+m.getPremi();
        // The title is the asset name, and the message lists site, perolehan, TSI and premi on
        // separate lines.
        new AlertDialog.Builder(this).setTitle(m.getAsset()).setMessage(txt)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK simply closes the dialog.
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * This is an inner, non-static class so getView can use the activity's getLayoutInflater.
     */
    public class BankerAdapter extends BaseAdapter{
        ArrayList<BankerModel> list;
        /**
         * Keeps the caller's list itself rather than a copy, which is why changes to bankerlist
         * show after a notify.
         */
        BankerAdapter(ArrayList<BankerModel> list_){
            list    = list_;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater inflater = getLayoutInflater();
            // A new row view is inflated only when there is none to recycle. Its five TextViews
            // are looked up once and cached in the view's tag.
            if(view==null){
                view  = inflater.inflate(R.layout.list_banker_klause, null);
                holder = new ViewHolder();
                holder.asset     = view.findViewById(R.id.asset);
                holder.site      = view.findViewById(R.id.site);
                holder.perolehan = view.findViewById(R.id.perolehan);
                holder.tsi       = view.findViewById(R.id.tsi);
                holder.premi     = view.findViewById(R.id.premi);
                view.setTag(holder);
            }
            else {
                // A recycled view already carries its holder, so findViewById is not repeated.
                holder = (ViewHolder)view.getTag();
            }
            // The text is rebound on every call, so recycled rows never keep a previous row's
            // values.
            BankerModel mod = list.get(position);
            holder.asset.setText(mod.getAsset());
            holder.site.setText(mod.getSite());
            holder.perolehan.setText(mod.getPerolehan());
            holder.tsi.setText(mod.getTsi());
            holder.premi.setText(mod.getPremi());
            return view;
        }
        /**
         * Caches the five text views of one row layout.
         */
        class ViewHolder{
            TextView asset,site,perolehan,tsi,premi;
        }
    }
}
