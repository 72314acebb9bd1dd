/*
 * Shows the connectors the user has selected, using the same row layout as the BTS selection, with
 * a delete button that removes an entry from the list given to the constructor. Deletion works
 * only while clickable is true, and the flag is read when the button is pressed.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.Connector;

import java.util.ArrayList;

public class ConnectorSelectedAdapter extends RecyclerView.Adapter<ConnectorSelectedAdapter.ViewHolder> {
    private Context context;
    /**
     * The same list instance the caller passed in, so removals made here are visible to the
     * caller.
     */
    private ArrayList<Connector> arrayList;
    private boolean clickable = true;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_bts;
        private ImageButton btn_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_bts = itemView.findViewById(R.id.txt_bts);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    public ConnectorSelectedAdapter(Context context, ArrayList<Connector> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the BTS selection row layout, which is why the label view is named txt_bts.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bts_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The text is cleared before a code is chosen because holders are recycled; without the
        // clear, a connector with neither code would show the previous row's label.
        Connector connector = arrayList.get(position);
        // When both codes are present, getCode wins because it is set last. When both are empty,
        // the row is left blank.
        holder.txt_bts.setText("");
        if (!TextUtils.isEmpty(connector.getConnectorCode())) {
            holder.txt_bts.setText(connector.getConnectorCode());
        }
        if (!TextUtils.isEmpty(connector.getCode())) {
            holder.txt_bts.setText(connector.getCode());
        }
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    // Removal is by equality and changes the caller's list; notifyDataSetChanged
                    // then redraws every row, so later rows move up by one.
                    arrayList.remove(connector);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
