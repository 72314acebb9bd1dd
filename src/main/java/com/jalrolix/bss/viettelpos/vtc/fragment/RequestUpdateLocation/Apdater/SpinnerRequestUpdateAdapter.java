package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.SpinnerItems;

import java.util.ArrayList;

/**
 * Spinner of request statuses: each entry shows its icon and its name, in the layout the caller
 * passes (it holds imgSpinnerItem and tvSpinnerItem).
 */
public class SpinnerRequestUpdateAdapter extends ArrayAdapter<SpinnerItems> {
    private final int layout;

    public SpinnerRequestUpdateAdapter(Context context, int layout, ArrayList<SpinnerItems> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    private View bind(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        SpinnerItems item = getItem(position);
        ImageView img = view.findViewById(R.id.imgSpinnerItem);
        TextView tv = view.findViewById(R.id.tvSpinnerItem);
        if (item.getImgSpinner() != null) {
            img.setImageResource(item.getImgSpinner());
        } else {
            img.setImageDrawable(null);
        }
        tv.setText(item.getNameRequest());
        return view;
    }
}
