/*
 * Lists the BTS entries the user has picked, each with a delete button that removes the entry from
 * the list passed to the constructor and redraws the list. setClickable(false) turns deletion off
 * without hiding the button.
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
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BTS;

import java.util.ArrayList;

public class BTSSelectedAdapter extends RecyclerView.Adapter<BTSSelectedAdapter.ViewHolder> {
    private Context context;
    private ArrayList<BTS> arrayList;
    /**
     * Read when the button is pressed, so calling setClickable after binding also affects rows
     * already on screen.
     */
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

    public BTSSelectedAdapter(Context context, ArrayList<BTS> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bts_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BTS bts = arrayList.get(position);
        // An entry with a null or empty station code shows its general code instead.
        if (TextUtils.isEmpty(bts.getStationCode())) {
            holder.txt_bts.setText(bts.getCode());
        } else {
            holder.txt_bts.setText(bts.getStationCode());
        }
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    // Removes by equality from the caller's own list object, so the caller's
                    // selection shrinks too; notifyDataSetChanged then rebinds every row so the
                    // remaining positions line up.
                    arrayList.remove(bts);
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
