/*
 * Binds location-update requests to rows of a RecyclerView. Each row shows a 1-based number, the
 * current and new X/Y values, the creator and creation date, the last updater and update date, and
 * a description. Each row's expanded or collapsed state lives in listIsVisible, keyed by the row's
 * cx location string. Tapping a row's title toggles that state and rebinds only that row. A status
 * of "1" picks the green divider and the approve labels; any other status picks the other divider
 * and the reject labels.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerViewDetail;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.RequestUpdateLocationFragmentParentItems;

import java.util.ArrayList;
import java.util.List;

public class RequestUpdateLocationDetailAdapter extends RecyclerView.Adapter<RequestUpdateLocationDetailAdapter.ViewHolder> {
    /**
     * Rows, read by position; setData stores the caller's list reference itself, so later changes
     * to that list show up here only after a notify call.
     */
    public List<RequestUpdateLocationFragmentParentItems>list;
    /**
     * Expansion state for rows, keyed by cx location and not by position, so two rows with the
     * same cx value share one entry and one expanded state.
     */
    public List<IsVisibleRecyclerViewDetail> listIsVisible;

    private ClickListenerDetail clickListenerDetail;
    /**
     * Used only to read the approve and reject label strings while binding.
     */
    Context context;

    /**
     * Both fields are still null when the constructor runs, so both lists start empty and
     * getItemCount returns 0 until setData is called.
     */
    public RequestUpdateLocationDetailAdapter(Context context) {
        if (list == null)
        {
            list = new ArrayList<>();
        }
        this.context = context;
        if (listIsVisible == null)
            listIsVisible = new ArrayList<>();

    }

    /**
     * Replaces the whole row list and redraws every row; listIsVisible is kept, so rows whose cx
     * value matches an earlier entry keep their expanded state.
     */
    public void setData(List<RequestUpdateLocationFragmentParentItems> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RequestUpdateLocationDetailAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_request_location_detaol_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RequestUpdateLocationDetailAdapter.ViewHolder holder, final int position) {
        // Numbering is 1-based: position 0 shows "1" and position 4 shows "5".
        String num = String.valueOf(position+1);
        holder.tvNumDetailLocation.setText(num);
        holder.tvCurrentRequestSeedetail.setText(list.get(position).getCxLocation());
        holder.tvCurrentRequestYSeedetail.setText(list.get(position).getCyLocation());
        holder.tvNewLocationSeeDeatil.setText(list.get(position).getxLocation());
        holder.tvNewLocationYSeeDetail.setText(list.get(position).getyLocation());
        holder.tvTitleRequestDetail.setText(list.get(position).getCreateUser());
        holder.tvRequestOnDetail.setText(list.get(position).getCreateDate());
        holder.tvApproveUserValues.setText(list.get(position).getLastUpdateUser());
        holder.tvApproveOnValues.setText(list.get(position).getLastUpdateDate());
        holder.tvDecreiptionValues.setText(list.get(position).getDescription());

        // Starts from a collapsed default that is not added to listIsVisible, then takes the first
        // stored entry whose pos equals this row's cx value.
        IsVisibleRecyclerViewDetail isV = new IsVisibleRecyclerViewDetail(list.get(position).getCxLocation());
        for (IsVisibleRecyclerViewDetail isV1: listIsVisible) {
            if (isV1.pos.equals(list.get(position).getCxLocation())){
                isV = isV1;
                break;
            }
        }
        if (isV.isVisible)
            holder.linearContentDetailLocation.setVisibility(View.VISIBLE);
        else
            holder.linearContentDetailLocation.setVisibility(View.GONE);
        // The listener keeps the position from this bind; notifyItemChanged below rebinds the row
        // with a fresh listener.
        holder.linearTitileDetailLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the same cx key as the bind step above, so the click and the bind use
                // the same entry.
                int posList = indexInList(list.get(position).getCxLocation());
                if (posList > -1)
                    listIsVisible.get(posList).isVisible = !listIsVisible.get(posList).isVisible;
                else {
                    // A row with no entry has been showing collapsed, so its first tap adds an
                    // entry already set to true: the first tap expands the row and the second tap
                    // flips it back to false.
                    IsVisibleRecyclerViewDetail isVisibleRecyclerViewDetail = new IsVisibleRecyclerViewDetail(list.get(position).getCxLocation());
                    isVisibleRecyclerViewDetail.isVisible = true;
                    listIsVisible.add(isVisibleRecyclerViewDetail);
                }
                // Rebinds just this row so the changed visibility is applied without redrawing the
                // others.
                notifyItemChanged(position);
            }
        });

        // getStatus() must be non-null here, since equals is called on it; the exact string "1"
        // gives the approve styling and anything else gives reject.
        if (list.get(position).getStatus().equals("1"))
        {
            holder.vLineDetail.setVisibility(View.GONE);
            holder.vLineDetailGreen.setVisibility(View.VISIBLE);
            holder.tvTitleApprovedBy.setText(context.getResources().getString(R.string.approve_by));
            holder.tvTitleApprovedOn.setText(context.getResources().getString(R.string.approve_on));
        }else {
            holder.vLineDetail.setVisibility(View.VISIBLE);
            holder.vLineDetailGreen.setVisibility(View.GONE);
            holder.tvTitleApprovedBy.setText(context.getResources().getString(R.string.reject_by));
            holder.tvTitleApprovedOn.setText(context.getResources().getString(R.string.reject_on));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListenner(ClickListenerDetail clickListenerDetail) {
        this.clickListenerDetail = clickListenerDetail;
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder only sets text and
     * visibility.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder
    {
       TextView tvApproveUserValues;
       TextView tvApproveOnValues;
       TextView tvTitleApprovedBy;
       TextView tvTitleApprovedOn;
       TextView tvNewLocationSeeDeatil;
       TextView tvNewLocationYSeeDetail;
       TextView tvNumDetailLocation;
       TextView tvCurrentRequestSeedetail;
       TextView tvCurrentRequestYSeedetail;
       TextView tvTitleRequestDetail;
       TextView tvRequestOnDetail;
       TextView tvDecreiptionValues;
       LinearLayout linearTitileDetailLocation;
       LinearLayout linearContentDetailLocation;
       View vLineDetail;
       View vLineDetailGreen;

        public ViewHolder(View itemView) {
            super(itemView);
            tvApproveUserValues = itemView.findViewById(R.id.tvApproveUserValues);
            tvApproveOnValues = itemView.findViewById(R.id.tvApproveOnValues);
            tvNewLocationSeeDeatil = itemView.findViewById(R.id.tvNewLocationSeeDeatil);
            tvNewLocationYSeeDetail = itemView.findViewById(R.id.tvNewLocationYSeeDetail);
            tvCurrentRequestSeedetail = itemView.findViewById(R.id.tvCurrentRequestSeedetail);
            tvCurrentRequestYSeedetail = itemView.findViewById(R.id.tvCurrentRequestYSeedetail);
            linearTitileDetailLocation = itemView.findViewById(R.id.linearTitileDetailLocation);
            linearContentDetailLocation = itemView.findViewById(R.id.linearContentDetailLocation);
            tvNumDetailLocation = itemView.findViewById(R.id.tvNumDetailLocation);
            tvRequestOnDetail = itemView.findViewById(R.id.tvRequestOnDetail);
            tvTitleRequestDetail = itemView.findViewById(R.id.tvTitleRequestDetail);
            tvDecreiptionValues = itemView.findViewById(R.id.tvDecreiptionValues);
            tvTitleApprovedBy = itemView.findViewById(R.id.tvTitleApprovedBy);
            tvTitleApprovedOn = itemView.findViewById(R.id.tvTitleApprovedOn);
            vLineDetail = itemView.findViewById(R.id.vLineDetail);
            vLineDetailGreen = itemView.findViewById(R.id.vLineDetailGreen);

        }

    }

    public interface  ClickListenerDetail
    {
    }
    /**
     * Linear scan that returns the index of the first entry whose pos equals the argument, or -1
     * if there is none; a null pos in any stored entry would throw.
     */
    private int indexInList(String pos)
    {
        for (int i = 0; i < listIsVisible.size(); i++)
            if(listIsVisible.get(i).pos.equals(pos))
                return i;
        return -1;
    }
}
