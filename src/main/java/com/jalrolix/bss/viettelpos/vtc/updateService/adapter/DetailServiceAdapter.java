/*
 * Lists BTS and connector codes with a customer count for each row, and reports taps on a row's
 * more button to one DetailServiceCallback. The host passes the list to the constructor and
 * registers the callback with setCallback; taps made before that are ignored. The callback
 * receives only the adapter position, so the host reads the row from its own list.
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
import com.jalrolix.bss.viettelpos.vtc.updateService.model.DetailServiceModel;

import java.util.ArrayList;

public class DetailServiceAdapter extends RecyclerView.Adapter<DetailServiceAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DetailServiceModel> arrayList;
    /**
     * Null until setCallback is called; it is read when a tap happens, so a later registration
     * still reaches rows already bound.
     */
    private DetailServiceCallback listen;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_bts;
        private TextView txt_connector;
        private TextView txt_customer;
        private ImageButton img_more;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_bts = itemView.findViewById(R.id.txt_bts);
            txt_connector = itemView.findViewById(R.id.txt_connector);
            txt_customer = itemView.findViewById(R.id.txt_customer);
            img_more = itemView.findViewById(R.id.img_more);
        }
    }

    public DetailServiceAdapter(Context context, ArrayList<DetailServiceModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_service, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailServiceModel model = arrayList.get(position);
        // An empty code clears the field, so a recycled holder does not keep the previous row's code
        // in that field.
        if (!TextUtils.isEmpty(model.getBtsCode())) {
            holder.txt_bts.setText(model.getBtsCode());
        } else {
            holder.txt_bts.setText("");
        }
        if (!TextUtils.isEmpty(model.getConnectorCode())) {
            holder.txt_connector.setText(model.getConnectorCode());
        } else {
            holder.txt_connector.setText("");
        }
        // The count is shown as returned, with no empty check, unlike the two code fields above.
        holder.txt_customer.setText(model.getCount());
        // Each bind replaces any earlier listener on the recycled button, so a tap reports the
        // position of the row most recently bound to this holder.
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onclickMore(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Has a single method; the host decides what the more action opens.
     */
    public interface DetailServiceCallback {
        void onclickMore(int position);
    }

    public void setCallback(DetailServiceCallback listen) {
        this.listen = listen;
    }
}
