/*
 * Supplies station-code suggestions for an auto-complete field by replacing the list it displays,
 * items, with the result of a case-insensitive substring search over the full list, allItems. The
 * framework runs performFiltering off the main thread and publishResults on it, and getCount and
 * getView read items, so the visible rows change only when publishResults assigns that field. A
 * null or empty query restores the full list.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BTS;

import java.util.ArrayList;

/**
 * Dropdown adapter that suggests BTS entries by station code. Filtering replaces items while
 * allItems keeps the full list.
 */
public class AutoCompleteBTS extends ArrayAdapter<BTS> {
    private ArrayList<BTS> items;
    private ArrayList<BTS> allItems;
    private Context mContext;
    private int mLayoutResourceId;

    public AutoCompleteBTS(Context context, int layoutResourceId, ArrayList<BTS> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        // Both fields start as the same list instance. Filtering only replaces items, so allItems
        // stays the full source to search.
        this.allItems = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the dropdown passes one and inflates the configured layout only
        // for a new row; each row shows just the station code.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(mLayoutResourceId, parent, false);
        }
        Log.d("Alex ", "size " + items.size());
        BTS bts = items.get(position);
        TextView tv_bts = convertView.findViewById(R.id.tv_spin_item);
        tv_bts.setText(bts.getStationCode());
        return convertView;
    }

    /**
     * Returns the filtered list, not the full one, so its indexes match the rows the dropdown
     * shows.
     */
    public ArrayList<BTS> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return codeFilter;
    }

    /**
     * Kept in a field so getFilter returns the same instance on every call.
     */
    Filter codeFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Example: the query "ha" keeps station code "HAN01", because both sides are
            // lower-cased before contains; a query with no match gives an empty list and count 0.
            if (constraint != null && !constraint.equals("")) {
                ArrayList<BTS> filterList = new ArrayList<BTS>();
                for (BTS bts : allItems) {
                    if (bts.getStationCode().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(bts);
                    }
                }
                filterResults.values = filterList;
                filterResults.count = filterList.size();
            } else {
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                items = (ArrayList<BTS>) results.values;
            } else {
                items = null;
            }
            // A non-empty result refreshes the rows, while an empty one invalidates the adapter
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
}
