/*
 * Renders a list of BundleHandsetPhone items as rows that show only each item's stock model name.
 * The layout resource id comes from the constructor and must contain a tvHandsetPhone TextView.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;

public class HandsetPhoneAdapter extends ArrayAdapter<BundleHandsetPhone> {

	    private Context mContext;
	    private int mResource;
	   
	    public HandsetPhoneAdapter(Context context, int resource, ArrayList<BundleHandsetPhone> objects) {
	        super(context, resource, objects);
	        this.mContext = context;
	        this.mResource = resource;
	    }
	   
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // Prefixes the name with a dash bullet, so a model name X shows as "- X". A null name
	        // shows as "- null" through string concatenation.
	        String stockModelName = "- " +getItem(position).getStockModelName();
	       
	        LayoutInflater inflater = LayoutInflater.from(mContext);
	        // Inflates a row for this call. Passing parent with attachToRoot false gives the root
	        // the list's layout params without adding it to the list yet.
	        convertView = inflater.inflate(mResource, parent, false);
	       
	        TextView txtStockModelName = (TextView) convertView.findViewById(R.id.tvHandsetPhone);
	       
	        txtStockModelName.setText(stockModelName);
	       
	        return convertView;
	    }
}
