/*
 * Binds update-service requests into cards showing creation date, branch, reason type and detail,
 * influence scope and a status label, and sends each row action to one UpdateServiceCallback. The
 * host passes the list to the constructor and registers the callback later with
 * setCallbackUpdateService; until then, taps on the actions do nothing. onBindViewHolder fills the
 * text first, then picks the status and scope labels from string codes, and then wires the five
 * action listeners and the expand toggle. The approve and reject buttons sit in a panel that only
 * the toggle row reveals, and status "0" is the branch that shows that toggle row.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.UpdateServiceModel;

import java.util.ArrayList;

/**
 * The list object is held, not copied, so the caller changes rows by mutating that same list and
 * then notifying this adapter.
 */
public class ApproveServiceAdapter extends RecyclerView.Adapter<ApproveServiceAdapter.ViewHolder> {
    private Context context;
    private ArrayList<UpdateServiceModel> arrayList;
    /**
     * Stays null until setCallbackUpdateService is called, and each click handler checks it before
     * use.
     */
    private UpdateServiceCallback listen;

    public ApproveServiceAdapter(Context context, ArrayList<UpdateServiceModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Each method receives the adapter position that was bound when the row's listeners were set,
     * so the host looks the request up in its own list at that index.
     */
    public interface UpdateServiceCallback {
        void onClickMore(int position);

        void onClickView(int position);

        void onClickApprove(int position);

        void onClickReject(int position);

        void onClickHistory(int position);
    }

    /**
     * Looks up the card's views once per inflated row, so binding only sets values and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_created_at;
        private TextView txt_branch;
        private TextView txt_reason_type;
        private TextView txt_reason_detail;
        private ImageButton img_more;
        private TextView txt_view;
        private TextView txt_history;
        private LinearLayout ln_option;
        private ImageView img_arrow;
        private LinearLayout ln_show_btn;
        private Button btn_approve;
        private Button btn_reject;
        private TextView txt_influence;
        private TextView txt_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_created_at = itemView.findViewById(R.id.txt_created_at);
            txt_branch = itemView.findViewById(R.id.txt_branch);
            txt_reason_type = itemView.findViewById(R.id.txt_reason_type);
            txt_reason_detail = itemView.findViewById(R.id.txt_reason_detail);
            img_more = itemView.findViewById(R.id.img_more);
            txt_view = itemView.findViewById(R.id.txt_view);
            txt_history = itemView.findViewById(R.id.txt_history);
            ln_option = itemView.findViewById(R.id.ln_option);
            img_arrow = itemView.findViewById(R.id.img_arrow);
            ln_show_btn = itemView.findViewById(R.id.ln_show_btn);
            btn_approve = itemView.findViewById(R.id.btn_approve);
            btn_reject = itemView.findViewById(R.id.btn_reject);
            txt_influence = itemView.findViewById(R.id.txt_influence);
            txt_status = itemView.findViewById(R.id.txt_status);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list, so adding or removing items must be followed by a
        // notify call on this adapter.
        return arrayList.size();
    }

    /**
     * Listeners read this field when a tap happens, not when they are created, so a callback
     * registered after binding still reaches rows already on screen.
     */
    public void setCallbackUpdateService(UpdateServiceCallback listen) {
        this.listen = listen;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the row view
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approve_custom_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UpdateServiceModel updateServiceModel = arrayList.get(position);
        holder.txt_created_at.setText(updateServiceModel.getCreateDate());
        holder.txt_branch.setText(updateServiceModel.getShopBranchName());
        holder.txt_reason_type.setText(updateServiceModel.getReasonTypeName());
        holder.txt_reason_detail.setText(updateServiceModel.getReasonDetailName());
        // A waiting request shows the toggle row and resets the button panel to collapsed with a
        // down arrow, so a recycled holder that was expanded starts collapsed again.
        if (updateServiceModel.getStatus().equalsIgnoreCase("0")) {
            holder.txt_status.setText(context.getString(R.string.title_waiting));
            holder.ln_option.setVisibility(View.VISIBLE);
            holder.ln_show_btn.setVisibility(View.GONE);
            holder.img_arrow.setImageDrawable(context.getDrawable(R.drawable.background_arrow_down));
        }
        // Approved ("1") and rejected ("2") requests hide both the toggle row and the button
        // panel, which leaves only the status label.
        if (updateServiceModel.getStatus().equalsIgnoreCase("1")) {
            holder.txt_status.setText(context.getString(R.string.title_approved));
            holder.ln_option.setVisibility(View.GONE);
            holder.ln_show_btn.setVisibility(View.GONE);
        }
        if (updateServiceModel.getStatus().equalsIgnoreCase("2")) {
            holder.txt_status.setText(context.getString(R.string.title_rejected));
            holder.ln_option.setVisibility(View.GONE);
            holder.ln_show_btn.setVisibility(View.GONE);
        }
        // The scope arrives as a numeric string and is parsed in each check: 0 is the entire
        // network, 1 is BTS, 2 is connector; text that is not an integer makes Integer.parseInt
        // throw NumberFormatException during binding.
        if (Integer.parseInt(updateServiceModel.getInfluenceScope()) == 0) {
            holder.txt_influence.setText(context.getText(R.string.title_entire_network));
        }
        if (Integer.parseInt(updateServiceModel.getInfluenceScope()) == 1) {
            holder.txt_influence.setText(context.getText(R.string.title_check_box_bts));
        }
        if (Integer.parseInt(updateServiceModel.getInfluenceScope()) == 2) {
            holder.txt_influence.setText(context.getText(R.string.title_check_box_connector));
        }
        // Each action listener forwards only the position and does nothing when no callback is
        // registered.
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
        holder.txt_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClickHistory(position);
                }
            }
        });
        holder.btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClickApprove(position);
                }
            }
        });
        holder.btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    listen.onClickReject(position);
                }
            }
        });
        // Expands or collapses the approve/reject buttons and swaps the arrow to match. The
        // direction comes from this row's current visibility.
        holder.ln_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.ln_show_btn.getVisibility() == View.VISIBLE) {
                    holder.img_arrow.setImageDrawable(context.getDrawable(R.drawable.background_arrow_down));
                    holder.ln_show_btn.setVisibility(View.GONE);
                } else {
                    holder.img_arrow.setImageDrawable(context.getDrawable(R.drawable.background_arrow_up));
                    holder.ln_show_btn.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
