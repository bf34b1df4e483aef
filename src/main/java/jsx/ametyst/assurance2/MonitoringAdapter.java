/*
 * Turns each MonitoringModel in a list into a list_monitor_klaim row showing its id, site, days
 * and progress text. getView reuses recycled rows and keeps their TextViews in a holder stored as
 * the view's tag, so the findViewById lookups run only when a row is first inflated.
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

public class MonitoringAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the count and items follow whatever the owner adds before
	 * it calls notifyDataSetChanged.
	 */
	public ArrayList<MonitoringModel> sima;
	Activity activity;
	
	public MonitoringAdapter(Activity activity, ArrayList<MonitoringModel> sima) {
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
		
		// Null means there is no row to recycle, so one is inflated and its holder attached;
		// otherwise the holder is read back from the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_monitor_klaim, null);

			holder = new ViewHolder();

			holder.id = convertView.findViewById(R.id.id);
			holder.site = convertView.findViewById(R.id.site);
			holder.days = convertView.findViewById(R.id.days);
			holder.progress = convertView.findViewById(R.id.progress);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MonitoringModel mod = sima.get(position);

		holder.id.setText(mod.getId());
		holder.site.setText(mod.getSite());
		holder.days.setText(mod.getDays());
		holder.progress.setText(mod.getProgress());

		return convertView;
	}

	private class ViewHolder {
		TextView id;
		TextView site;
		TextView days;
		TextView progress;
	}

}
