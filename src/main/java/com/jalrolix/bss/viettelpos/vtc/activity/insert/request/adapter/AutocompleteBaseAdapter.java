/*
 * Feeds an autocomplete dropdown with AutoCompleteBase entries, showing each one's code. It keeps
 * two lists: items is what the dropdown currently shows, and tempItems is the full set that
 * filtering searches. The filter builds a new list of entries whose code contains the typed text,
 * ignoring case, and publishResults swaps that list in as items. addItems and clearItems change
 * both lists.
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AutoCompleteBase;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteBaseAdapter extends ArrayAdapter<AutoCompleteBase> {

    private Context mContext;
    private int mLayoutResourceId;
    private List<AutoCompleteBase> items;
    private List<AutoCompleteBase> tempItems;

    public AutocompleteBaseAdapter(Context context, int resource, List<AutoCompleteBase> objects) {
        super(context, resource, objects);
        this.items = objects;
        this.mContext = context;
        this.mLayoutResourceId = resource;
        // tempItems starts as a separate copy, so replacing items with a filtered list leaves the
        // full set intact for the next search.
        this.tempItems = new ArrayList<>(items);
    }

    public void addItems(List<AutoCompleteBase> items) {
        this.items.addAll(items);
        this.tempItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties both lists without calling notifyDataSetChanged, so the shown rows update only at
     * the next notify or filter pass.
     */
    public void clearItems() {
        this.items.clear();
        this.tempItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(mLayoutResourceId, parent, false);
        }
        Log.d("Bruno ","size "+items.size());

        AutoCompleteBase autoCompleteBase = items.get(position);
        TextView tvSpinItem = (TextView) convertView.findViewById(R.id.tv_spin_item);
        tvSpinItem.setText(autoCompleteBase.getCode());
        return convertView;
    }

    public List<AutoCompleteBase> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AutoCompleteBase getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they shift whenever the filter changes the list.
        return position;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter codeFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<AutoCompleteBase> tempList = new ArrayList<>();
            List<AutoCompleteBase> result;
            // An empty or null constraint returns a copy of every entry in tempItems instead of
            // filtering. For example, with codes "AB1" and "xb2", the text "B" matches both, since
            // both sides are lowercased.
            if (constraint != null && !constraint.equals("")) {

                for (AutoCompleteBase item : tempItems) {
                    // Compare item in original list if it contains constraints.
                    if (item.getCode().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempList.add(item);
                    }
                }
                result = tempList;
            } else {
                result = new ArrayList<>(tempItems);
            }
            // Finally assign the filtered values to return FilterResults

            filterResults.values = result;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // This cast holds because performFiltering always stores either tempList or a copy of
            // tempItems, and both are ArrayLists.
            List<AutoCompleteBase> filterList = (ArrayList<AutoCompleteBase>) filterResults.values;

            // items is replaced, not edited, so getCount, getItem and getView all read the
            // filtered list from here on.
            items = filterList;
            Log.d("Bruno ", "filter size "+items.size());
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return codeFilter;
    }
}
