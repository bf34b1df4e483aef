/*
 * Lists monitoring rows fetched over HTTP and shows a detail dialog for a tapped row. onCreate
 * hands monitorlist to a MonitoringAdapter that keeps the same list, then data() builds a Volley
 * GET to IO.SIMA_MONITORING and shows a blocking spinner while it waits. On success the JSON is
 * parsed, and initArray appends rows and notifies the adapter; parse and request failures end in a
 * toast.
 */
package jsx.ametyst.assurance2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class MonitoringKlaim extends Activity {

	private ArrayList<MonitoringModel> monitorlist;
	MonitoringAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitoring_klaim);

		monitorlist = new ArrayList<>();

		ListView listView = findViewById(R.id.listmon);

		adapter = new MonitoringAdapter(MonitoringKlaim.this, monitorlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes monitorlist directly, which matches the adapter because both
				// hold the same list. For days "5" the message begins "Durasi: 5 hari" followed by
				// a newline.
				MonitoringModel mod = monitorlist.get(position);
				String msgg = "Durasi: " + mod.getDays() + " hari" + '\n';
				// The progress block is added only when progress text is non-empty, which is the
				// case for rows with a fourth column.
				if (!mod.getProgress().isEmpty()) msgg += '\n' + "Progress:" + '\n' + mod.getProgress();
				new AlertDialog.Builder(MonitoringKlaim.this)
						.setTitle(mod.getId() + '\n' + mod.getSite())
						.setMessage(msgg)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});

		data();
	}

	private void data() {
		// A non-cancelable dialog holding only a ProgressBar, drawn on a transparent window
		// background.
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setView(new ProgressBar(this))
				.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

		StringRequest strObj = new StringRequest(Request.Method.GET, IO.SIMA_MONITORING, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Dismissed before parsing, and likewise on error, so the spinner closes whatever
				// the outcome.
				dialog.dismiss();

				try {
					// Expects an object whose "D" member holds a "data" array of row arrays. A
					// missing key or a wrong type throws JSONException, and its message is
					// toasted.
					JSONObject obj = new JSONObject(response);
					JSONObject obj2 = obj.getJSONObject("D");
					JSONArray array = obj2.getJSONArray("data");
					initArray(array);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MonitoringKlaim.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				Toast.makeText(MonitoringKlaim.this, error.getMessage(), Toast.LENGTH_LONG).show();
			}
		});

		IO.getInstance().addToRequestQueue(strObj, "SIM-A Monitoring Klaim");
	}

	void initArray(JSONArray array) throws JSONException {
		// Starts at index 2, so the first two entries of data never become rows; 5 entries yield 3
		// rows. A row with fewer than three columns makes getString throw into the caller's catch.
		// Rows are appended, and monitorlist is not cleared here.
		for (int i = 2; i < array.length(); i++) {
			JSONArray row = array.getJSONArray(i);
			Log.d("JSONROW", row.toString());
			MonitoringModel mod = new MonitoringModel(row.getString(0), row.getString(1), row.getString(2), "");
			// A row with three columns keeps empty progress; with four or more, columns 3 onward
			// are joined by newlines, e.g. columns 3 and 4 "a","b" give "a\nb".
			if (row.length() > 3) {
				StringBuilder sb = new StringBuilder();
				for (int j = 3; j < row.length(); j++) {
					sb.append(row.getString(j));
					if (j < row.length() - 1) {
						sb.append('\n');
					}
				}
				mod.progress = sb.toString();
			}
			monitorlist.add(mod);
		}
		// Makes the ListView redraw with the rows just added to the shared list.
		adapter.notifyDataSetChanged();
	}
}
