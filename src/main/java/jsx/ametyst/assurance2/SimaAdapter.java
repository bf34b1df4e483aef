/*
 * Binds Jklaim_model items to listview_row views, filling in a 1-based row number, a flag label,
 * four area amounts and a total. It uses the same holder pattern as MonitoringAdapter: a recycled
 * view carries its holder in its tag, so view lookups happen only when a row is first inflated.
 */
package jsx.ametyst.assurance2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jsx.ametyst.R;

public class SimaAdapter extends BaseAdapter {

	/**
	 * Stored by reference, so the adapter's count and items follow any changes the owner makes to
	 * this list.
	 */
	public ArrayList<Jklaim_model> sima;
	Activity activity;
	
	public SimaAdapter(Activity activity, ArrayList<Jklaim_model> sima) {
		super();
		this.activity = activity;
		this.sima = sima;
	}

	@Override
	public int getCount() {
		return sima.size();
	}

	@Override
	public Object getItem(int position) {
		return sima.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = activity.getLayoutInflater();
		ViewHolder holder;
		
		// A fresh view gets all seven TextViews looked up once; a recycled one supplies them from
		// its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listview_row, null);

			holder = new ViewHolder();

			holder.no = convertView.findViewById(R.id.No);
			holder.progressklaim = convertView.findViewById(R.id.progressklaim);
			holder.area1 = convertView.findViewById(R.id.area1);
			holder.area2 = convertView.findViewById(R.id.area2);
			holder.area3 = convertView.findViewById(R.id.area3);
			holder.area4 = convertView.findViewById(R.id.area4);
			holder.total = convertView.findViewById(R.id.total);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Jklaim_model mod = sima.get(position);

		// The number is built as a String because TextView.setText(int) treats an int as a
		// resource id. Position 0 shows "1".
		holder.no.setText("" + (position+1));
		holder.progressklaim.setText(mod.nama_flag);
		holder.area1.setText(mod.jumlah1);
		holder.area2.setText(mod.getJumlah2());
		holder.area3.setText(mod.getJumlah3());
		holder.area4.setText(mod.getJumlah4());
		holder.total.setText(mod.getJumlah());

		return convertView;
	}

	private class ViewHolder {
		TextView no;
		TextView progressklaim;
		TextView total;
		TextView area1;
		TextView area2;
		TextView area3;
		TextView area4;
	}

}
