/*
 * Lists the config log entries of a request as cards that expand to show their content. Expansion
 * state is kept in listIsVisible, keyed by each entry's sub-config id. A tap on a card's title or
 * content passes the position and both lists to the ClickListenerDetail, which can update that
 * state, and onBindViewHolder reads it on the next bind. getStatus turns status codes into
 * localized text.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerViewDetail;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.SubFbConfigLog;

import java.util.ArrayList;
import java.util.List;

public class RequestFBBUpdateLocationDetailAdapter extends RecyclerView.Adapter<RequestFBBUpdateLocationDetailAdapter.ViewHolder>{
    private ClickListenerDetail clickListenerDetail;
    /**
     * Expansion state; the first entry whose pos equals a row's sub-config id decides that row.
     */
    public List<IsVisibleRecyclerViewDetail> listIsVisible;
    /**
     * Row data, which starts empty so getItemCount is 0 before setData.
     */
    public List<SubFbConfigLog> list;
    Context context;

    /**
     * Both lists are always null at this point, so each starts as a new empty list.
     */
    public RequestFBBUpdateLocationDetailAdapter(Context context){
        if (list == null) {
            list = new ArrayList<>();
        }
        this.context = context;
        if (listIsVisible == null) {
            listIsVisible = new ArrayList<>();
        }
    }

    /**
     * Keeps the given list object and redraws every row; a null list would fail in getItemCount.
     */
    public void setData(List<SubFbConfigLog> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public void setClickListenerDetail(ClickListenerDetail clickListenerDetail){
        this.clickListenerDetail = clickListenerDetail;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_request_fbb_location_detaol_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are numbered from 1, so position 0 shows "1".
        String no = String.valueOf(position + 1);
        holder.tvNumber.setText(no);
        holder.tvCreateUser.setText(list.get(position).getCreateUser());
        holder.tvRequestedOn.setText(list.get(position).getCreateDate());
        holder.tvRequest.setText(list.get(position).getRequest());
        holder.tvDescription.setText(list.get(position).getDescription());
        holder.tvAction.setText(list.get(position).getAction());
        // The raw status code is shown through getStatus, e.g. "2" becomes the failed string.
        holder.tvStatus.setText(getStatus(list.get(position).getStatusConfig()));


        // A fresh entry for this id is the fallback when listIsVisible has none, so the row takes
        // that entry's default visibility.
        IsVisibleRecyclerViewDetail isVisibleRecyclerViewDetail = new IsVisibleRecyclerViewDetail(list.get(position).getSubFbConfigId());
        for (IsVisibleRecyclerViewDetail isVisibleRecyclerViewDetail1 : listIsVisible) {
            if (isVisibleRecyclerViewDetail1.pos.equals(list.get(position).getSubFbConfigId())) {
                isVisibleRecyclerViewDetail = isVisibleRecyclerViewDetail1;
                break;

            }
        }

        // Expanded shows the content and the grey divider, and collapsed hides both; the title
        // stays visible and the green line hidden in either case.
        if (isVisibleRecyclerViewDetail.isVisible) {
            holder.linearTitileDetail.setVisibility(View.VISIBLE);
            holder.linearContentDetail.setVisibility(View.VISIBLE);
            holder.vLineDetail.setVisibility(View.VISIBLE);
            holder.vLineDetailGreen.setVisibility(View.GONE);

        } else {
            holder.linearTitileDetail.setVisibility(View.VISIBLE);
            holder.linearContentDetail.setVisibility(View.GONE);
            holder.vLineDetail.setVisibility(View.GONE);
            holder.vLineDetailGreen.setVisibility(View.GONE);

        }
    }

    // "0" waiting, "1" success, "2" failed
    private String getStatus(String index){
        // A null code and any code other than the three listed give "N/A", e.g. "3".
        if(index==null){
            return "N/A";
        }
        switch (index){
            case "0":
                return context.getString(R.string.status_waiting);
            case "2":
                return context.getString(R.string.fails);
            case "1":
                return context.getString(R.string.create_sale_trans_success);
        }
        return "N/A";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the card's views once and sends taps on both the title and the content area to the
     * same expand callback.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCreateUser, tvRequestedOn, tvNumber
                , tvRequest, tvDescription,
                tvAction, tvStatus;
        LinearLayout linearTitileDetail, linearContentDetail;
        View vLineDetail, vLineDetailGreen;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCreateUser = itemView.findViewById(R.id.tv_create_user);
            tvRequestedOn = itemView.findViewById(R.id.tv_requested_on);
            tvNumber = itemView.findViewById(R.id.tv_number);
            linearTitileDetail = itemView.findViewById(R.id.linearTitileDetail);
            linearContentDetail = itemView.findViewById(R.id.linearContentDetail);
            vLineDetail = itemView.findViewById(R.id.vLineDetail);
            vLineDetailGreen = itemView.findViewById(R.id.vLineDetailGreen);
            tvRequest = itemView.findViewById(R.id.tv_request);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvAction = itemView.findViewById(R.id.tv_action);
            tvStatus = itemView.findViewById(R.id.tv_status);

            linearContentDetail.setOnClickListener(this);
            linearTitileDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Title and content share one case, so tapping either reaches OnItemExpand; with no
            // listener set, the tap is ignored.
            switch (v.getId()) {
                case R.id.linearContentDetail:
                case R.id.linearTitileDetail: {
                    if (clickListenerDetail != null) {
                        clickListenerDetail.OnItemExpand(getAdapterPosition(), v, list, listIsVisible);
                    }
                    break;

                }
            }
        }
    }


    /**
     * Same effect as setClickListenerDetail; both set the one listener field.
     */
    public void setOnItemClickListenner(ClickListenerDetail clickListenerDetail) {
        this.clickListenerDetail = clickListenerDetail;
    }

    /**
     * Receives the adapter's own lists, so the handler can add or change entries in listIsVisible
     * and then refresh the adapter.
     */
    public interface ClickListenerDetail {
        void OnItemExpand(int position, View view, List<SubFbConfigLog> list, List<IsVisibleRecyclerViewDetail> listIsVisible);
    }
    /**
     * Returns the index of the first state entry whose pos equals id, or -1; e.g. entries "7", "9"
     * with id "9" give 1.
     */
    public int indexInList(String id) {
        for (int i = 0; i < listIsVisible.size(); i++) {
            if (listIsVisible.get(i).pos.equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
