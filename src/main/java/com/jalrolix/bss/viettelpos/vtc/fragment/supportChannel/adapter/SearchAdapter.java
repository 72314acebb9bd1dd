package com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object.ItemSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of the document search box: the titles of the loaded documents whose title or
 * content holds the typed text (case ignored). The list passed in is read at each filtering, so
 * the caller refills it and calls notifyDataSetChanged.
 */
public class SearchAdapter extends ArrayAdapter<ItemSearch> {
    private final int layout;
    private final List<ItemSearch> source;
    private final List<ItemSearch> shown = new ArrayList<>();

    public SearchAdapter(Context context, int layout, ArrayList<ItemSearch> items) {
        super(context, layout);
        this.layout = layout;
        this.source = items;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ItemSearch getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        TextView tv = view.findViewById(R.id.tvItemSearch);
        tv.setText(shown.get(position).getTitle());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ItemSearch> found = new ArrayList<>();
                String key = constraint == null ? "" : constraint.toString().toLowerCase();
                if (source != null) {
                    for (ItemSearch item : source) {
                        String title = item.getTitle() == null ? "" : item.getTitle().toLowerCase();
                        String content = item.getContent() == null ? "" : item.getContent().toLowerCase();
                        if (title.contains(key) || content.contains(key)) {
                            found.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown.clear();
                if (results.values != null) {
                    shown.addAll((List<ItemSearch>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((ItemSearch) resultValue).getTitle();
            }
        };
    }
}
