/*
 * Binds UpdateServiceModel records to item_custom_service rows in a RecyclerView: each row shows
 * the reformatted creation time, branch, reason type and detail, plus a label chosen from the
 * influence scope. Four buttons on each row report that row's position to a single
 * UpdateServiceCallback set through setCallbackUpdateService, and until one is set, clicks do
 * nothing. The cancel button is shown only for records created by the logged-in staff member that
 * have status "0".
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.UpdateServiceModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UpdateServiceAdapter extends RecyclerView.Adapter<UpdateServiceAdapter.ViewHolder> {
    private ArrayList<UpdateServiceModel> arrayList;
    private Context context;
    /**
     * Optional, because each click handler checks it for null before forwarding.
     */
    private UpdateServiceCallback listen;

    public UpdateServiceAdapter(Context context, ArrayList<UpdateServiceModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_custom_service, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UpdateServiceModel updateServiceModel = arrayList.get(position);


        // Starts as the current time, so if the stored text does not match the pattern, the row
        // shows the time of binding instead of the creation time.
        Date date = new Date();
        try {
            // Reads text made of year-month-day, a literal T, then hours:minutes:seconds; a
            // ParseException is only printed.
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(updateServiceModel.getCreateDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the same instant as day/month/year with a 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        holder.txt_created_at.setText(format.format(date));
        holder.txt_branch.setText(updateServiceModel.getShopBranchName());
        holder.txt_reason_type.setText(updateServiceModel.getReasonTypeName());
        holder.txt_reason_detail.setText(updateServiceModel.getReasonDetailName());
        // The scope string must parse as an integer, or parseInt throws NumberFormatException and
        // binding stops. A value of 0 selects the entire-network label, and 1 and 2 select the BTS
        // and connector labels set below.
        if (Integer.parseInt(updateServiceModel.getInfluenceScope()) == 0) {
            holder.txt_influence.setText(context.getText(R.string.title_entire_network));
        }
        // Matches, ignoring case, the logged-in staff code held by
        // LoginActivity.objectIntentMainActivity against the record's creator, and also requires
        // status "0". Both branches set visibility, so a recycled row never keeps the previous
        // row's cancel state.
        if (LoginActivity.objectIntentMainActivity.getStaffCode().equalsIgnoreCase(updateServiceModel.getCreateUser()) && updateServiceModel.getStatus().equalsIgnoreCase("0")) {
            holder.txt_cancel.setVisibility(View.VISIBLE);
        } else {
            holder.txt_cancel.setVisibility(View.GONE);
        }
        if (Integer.parseInt(updateServiceModel.getInfluenceScope()) == 1) {
            holder.txt_influence.setText(context.getText(R.string.title_check_box_bts));
        }
        if (Integer.parseInt(updateServiceModel.getInfluenceScope()) == 2) {
            holder.txt_influence.setText(context.getText(R.string.title_check_box_connector));
        }
        // Each listener captures the position passed to this bind and forwards it to the callback.
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClickMore(position);
                }
            }
        });
        holder.txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClickView(position);
                }
            }
        });

        holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClickCancel(position);
                }
            }
        });

        holder.txt_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClickHistory(position);
                }
            }
        });

    }


    /**
     * Reads the list given to the constructor, which is held by reference.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Replaces any earlier callback; passing null turns the row buttons back into no-ops.
     */
    public void setCallbackUpdateService(UpdateServiceCallback listen) {
        this.listen = listen;
    }

    /**
     * Each method receives the adapter position of the clicked row, which can be used as an index
     * into the constructor's list.
     */
    public interface UpdateServiceCallback {
        public void onClickMore(int pos);

        public void onClickView(int pos);

        public void onClickCancel(int pos);

        public void onClickHistory(int pos);
    }

    /**
     * Looks up a row's views once, when the row is inflated, so onBindViewHolder can set them
     * without repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_created_at;
        private TextView txt_branch;
        private TextView txt_reason_type;
        private TextView txt_reason_detail;
        private TextView txt_history;
        private TextView txt_influence;
        private ImageButton img_more;
        private TextView txt_cancel;
        private TextView txt_view;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_created_at = (TextView) itemView.findViewById(R.id.txt_created_at);
            txt_branch = (TextView) itemView.findViewById(R.id.txt_branch);
            txt_reason_type = (TextView) itemView.findViewById(R.id.txt_reason_type);
            txt_reason_detail = (TextView) itemView.findViewById(R.id.txt_reason_detail);
            img_more = (ImageButton) itemView.findViewById(R.id.img_more);
            txt_view = (TextView) itemView.findViewById(R.id.txt_view);
            txt_cancel = (TextView) itemView.findViewById(R.id.txt_cancel);
            txt_history = (TextView) itemView.findViewById(R.id.txt_history);
            txt_influence = (TextView) itemView.findViewById(R.id.txt_influence);
        }
    }
}
