package jsx.ametyst.mtowerandri.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and puts one extra row in front of its rows: position 0 shows the
 * given "nothing selected" layout, position n + 1 shows the wrapped row n. In the open list the
 * extra row is an empty, disabled view, so it cannot be picked again.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    /**
     * Number of rows put in front. Every position past them is shifted down by this before it
     * reaches the wrapped adapter.
     */
    private static final int EXTRA = 1;

    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    /**
     * Used only to create the empty drop-down view for position 0.
     */
    private final Context context;
    private final LayoutInflater layoutInflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return layoutInflater.inflate(nothingSelectedLayout, parent, false);
        }
        // The recycled view may be the "nothing selected" row, so the wrapped adapter gets none.
        return adapter.getView(position - EXTRA, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return new View(context);
        }
        return adapter.getDropDownView(position - EXTRA, null, parent);
    }

    @Override
    public int getCount() {
        // The extra row is there even when the wrapped list is empty, so position 0 always exists.
        return adapter.getCount() + EXTRA;
    }

    /**
     * Null at position 0, so a spinner left on the extra row has no selected item.
     */
    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type covers both the placeholder and the wrapped rows, which is why convertView
        // is never handed on.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // -1 for the placeholder row, which has no wrapped item.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : -1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Reports the wrapped adapter, so this is true with zero wrapped items even though
        // getCount() is 1.
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so its data changes refresh the spinner.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because position 0 is always disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
