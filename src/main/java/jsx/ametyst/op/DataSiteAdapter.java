/*
 * Fills a ListView from a list of DataSite rows. updateSites swaps the whole list and asks the
 * view to redraw, and getView then builds each row from the entry at its position. getCount,
 * getItem and getItemId all read that same list.
 */
package jsx.ametyst.op;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import jsx.ametyst.IO;
import jsx.ametyst.R;

/**
 * Rows of the site list: the site's image, loaded through IO's image loader, then FL, DESC and
 * ADDR.
 */
public class DataSiteAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount gives 0 before the first updateSites; afterwards the list passed
     * in is held by reference and must not be null, or getCount fails.
     */
    private List<DataSite> sites = new ArrayList<>();

    public DataSiteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces every row with the given page of sites and redraws the list.
     */
    public void updateSites(List<DataSite> sites) {
        this.sites = sites;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public DataSite getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the rows' order and say nothing about which
        // site a row holds after an update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // convertView is a row the ListView offers for reuse; a new one is inflated only when none
        // is offered, and all four fields are set below, so nothing from the row's old site is
        // left showing.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_site, parent, false);
        }

        DataSite site = getItem(position);

        ((NetworkImageView) view.findViewById(R.id.IMG)).setImageUrl(site.IMG, IO.getInstance().getImageLoader());
        ((TextView) view.findViewById(R.id.FL)).setText(site.FL);
        ((TextView) view.findViewById(R.id.DESC)).setText(site.DESC);
        ((TextView) view.findViewById(R.id.ADDR)).setText(site.ADDR);

        return view;
    }
}
