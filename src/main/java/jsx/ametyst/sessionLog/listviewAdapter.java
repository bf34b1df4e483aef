/*
 * Adapts a list of Model rows to a ListView. getView reuses recycled row views and keeps their
 * five TextViews in a ViewHolder stored as the view's tag, so the id lookups happen only when a
 * row is first inflated.
 */
package jsx.ametyst.sessionLog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jsx.ametyst.R;

public class listviewAdapter extends BaseAdapter{

    /**
     * This is the same list object the activity fills, so rows it adds show up after
     * notifyDataSetChanged without any copying.
     */
    public ArrayList<Model> logList;

    Activity activity;

    public listviewAdapter(Activity activity, ArrayList<Model> logList){
        super();
        this.activity = activity;
        this.logList = logList;
    }

    @Override
    public int getCount() {
        return logList.size();
    }

    @Override
    public Object getItem(int position) {
        return logList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if(convertView == null){
            // Passing a null parent means the row layout's own root layout parameters are ignored,
            // and the ListView supplies its defaults.
            vi = inflater.inflate(R.layout.log_raw, null);
            holder = new ViewHolder();
            holder.No = vi.findViewById(R.id.No);
            holder.user = vi.findViewById(R.id.user);
            holder.addres = vi.findViewById(R.id.addres);
            holder.date = vi.findViewById(R.id.date);
            holder.status = vi.findViewById(R.id.status);
            vi.setTag(holder);
        } else{
            holder = (ViewHolder) vi.getTag();
        }
        Model model = logList.get(position);

        // Calling toString on each field throws NullPointerException if any Model value is null,
        // so every row needs all five strings.
        holder.No.setText(model.getNo().toString());
        holder.user.setText(model.getUser().toString());
        holder.addres.setText((model.getAddres().toString()));
        holder.date.setText(model.getDate().toString());
        holder.status.setText(model.getStatus().toString());

        return vi;
    }

    private class ViewHolder {
        TextView No;
        TextView user;
        TextView addres;
        TextView date;
        TextView status;
    }
}
