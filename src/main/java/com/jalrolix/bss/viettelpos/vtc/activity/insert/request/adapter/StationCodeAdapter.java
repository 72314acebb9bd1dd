/*
 * Feeds Station entries to a list-style widget, showing each station code in the tv_spin_item
 * view, and filters them by a case-insensitive substring match on the code. The filter always
 * searches the snapshot taken at construction and replaces the shown list with its result.
 * getView, getCount and getItems all read that shown list.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;

import java.util.ArrayList;
import java.util.List;

public class StationCodeAdapter extends ArrayAdapter<Station> {


    /**
     * items is the list currently shown; tempItems is the copy the filter searches.
     */
    private List<Station> items, tempItems;
    private Context mContext;
    private int mLayoutResourceId;

    public StationCodeAdapter(Context context, int layoutResourceId, List<Station> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        // unfiltered copy used as the source for filtering
        tempItems = new ArrayList<>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        // Reuses a recycled row when one is passed in and inflates only when none is.
        if (convertView == null) {
            view = inflater.inflate(mLayoutResourceId, parent, false);
        } else {
            view = convertView;
        }

        Log.d("Bruno ", "size " + items.size());
        Station station = items.get(position);
        TextView stationCode = (TextView) view.findViewById(R.id.tv_spin_item);
        stationCode.setText(station.getStationCode());
        return view;
    }

    /**
     * Returns the shown list, which after filtering is the filter's result rather than the list
     * passed to the constructor.
     */
    public List<Station> getItems() {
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

    @Override
    public Filter getFilter() {
        return codeFilter;
    }

    Filter codeFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<Station> filtered;
            // A null or empty constraint keeps every station. An empty constraint that is not a
            // String falls through to the loop, where contains("") matches every code, so the
            // result is the same.
            if (constraint != null && !constraint.equals("")) {
                List<Station> tempstationCode = new ArrayList<>();
                for (Station station : tempItems) {
                    // Both sides are lowercased, so "ab" matches a code such as "XAB1".
                    if (station.getStationCode().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempstationCode.add(station);
                    }
                }
                filtered = tempstationCode;
            } else {
                // The snapshot itself becomes the shown list, not a copy of it.
                filtered = tempItems;
            }
            filterResults.values = filtered;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the main thread after performFiltering has finished in the
            // background. The cast holds because both branches of performFiltering produce an
            // ArrayList.
            items = (ArrayList<Station>) results.values;
            Log.d("Bruno ", "filter size " + items.size());
            notifyDataSetChanged();
        }
    };

}
