/*
 * Binds a list of SearchCustomerHomeItems into rows of eight text fields and forwards row taps to
 * an optional ClickListener. Each ViewHolder is its own click handler and reads the adapter's
 * current listener at tap time, so a listener set after rows exist still applies. changeData
 * replaces the whole list and redraws every row.
 */
package com.jalrolix.bss.viettelpos.vtc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.Model.SearchCustomerHomeItems;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCustomerHomeAdapter extends RecyclerView.Adapter<SearchCustomerHomeAdapter.ViewHolder> {
    /**
     * Public and held by reference; changing it from outside without a notify call leaves the
     * shown rows out of step with the data.
     */
    public List<SearchCustomerHomeItems> list = new ArrayList<>();
    Context context;
    /**
     * Each adapter holds its own listener, replaced by setOnItemClickListener.
     */
    private ClickListener clickListener;
    public SearchCustomerHomeAdapter(List<SearchCustomerHomeItems> data) {
        list = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_search_customer_home_items, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each text is shown exactly as the item's getter returns it, with no formatting.
        holder.tvofAccount.setText(list.get(position).getAccount());
        holder.tvOfProgress.setText(list.get(position).getProgress());
        holder.tvOfTask.setText(list.get(position).getTask());
        holder.tvOfCustomerName.setText(list.get(position).getCustomerName());
        holder.tvOfEndDate.setText(list.get(position).getEndDate());
        holder.tvOfAddress.setText(list.get(position).getAddress());
        holder.tvOfContant.setText(list.get(position).getContact());
        holder.tvOfHaveImage.setText(list.get(position).getHaveImage());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void changeData(List<SearchCustomerHomeItems> listMy) {
        list = new ArrayList<>();
        // The list passed in becomes the adapter's own list, so the caller and the adapter share
        // one object.
        list = listMy;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ClickListener clickTask) {
        clickListener = clickTask;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvofAccount;
        TextView tvOfProgress;
        TextView tvOfTask;
        TextView tvOfCustomerName;
        TextView tvOfEndDate;
        TextView tvOfAddress;
        TextView tvOfContant;
        TextView tvOfHaveImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvofAccount = (TextView) itemView.findViewById(R.id.tvofAccount);
            tvOfProgress = (TextView) itemView.findViewById(R.id.tvOfProgress);
            tvOfTask = (TextView) itemView.findViewById(R.id.tvOfTask);
            tvOfCustomerName = (TextView) itemView.findViewById(R.id.tvOfCustomerName);
            tvOfEndDate = (TextView) itemView.findViewById(R.id.tvOfEndDate);
            tvOfAddress = (TextView) itemView.findViewById(R.id.tvOfAddress);
            tvOfContant = (TextView) itemView.findViewById(R.id.tvOfContant);
            tvOfHaveImage = (TextView) itemView.findViewById(R.id.tvOfHaveImage);
            // Registered once per holder, so rebinding a recycled holder needs no new listener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                // getAdapterPosition gives the row's current position, which is
                // RecyclerView.NO_POSITION (-1) if the item was removed while a layout is pending;
                // that value is passed on as is.
                clickListener.onClick(getAdapterPosition(), v);
            }


        }


    }

    public interface ClickListener {
        /**
         * Receives the tapped row's adapter position and the row view that was tapped.
         */
        void onClick(int pos, View v);

    }

}
