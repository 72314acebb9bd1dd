/*
 * Shows customer action details in a RecyclerView as either complaint rows or billing rows, with
 * each row's content block shown or hidden from a visibility list. setData replaces the rows and
 * sets one type for the whole list: 1 selects the complaint layout and holder, and any other value
 * selects the billing ones. Binding finds the row's entry in listIsVisible by its position string.
 * A tap on a row's title or content passes the position and both lists to the registered
 * ClickListenerDetail. indexInList finds an entry's index in listIsVisible by that same position
 * string.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ActionDetailCustomer;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerViewDetail;

import java.util.ArrayList;
import java.util.List;

public class CustomerActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Rows to bind; getItemCount uses its size, so setData must not be given null.
     */
    public List<ActionDetailCustomer> list;
    /**
     * Expansion state per row, matched to rows by the position number as a string such as "0". A
     * row with no entry is bound with a fresh default entry. The adapter only reads this list; the
     * click listener receives it to act on.
     */
    public List<IsVisibleRecyclerViewDetail> listIsVisible;
    private ClickListenerDetail clickListenerDetail;
    /**
     * One view type for every row: 1 means complaint rows, and any other value means billing rows.
     */
    int type;

    /**
     * Replaces the rows and the type together and rebinds. getItemViewType reports this type, so
     * after a change RecyclerView keeps holders of the old kind apart from the new one instead of
     * handing onBindViewHolder a holder of the wrong class to cast.
     */
    public void setData(List<ActionDetailCustomer> list,int type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    public void setClickListenerDetail(ClickListenerDetail clickListenerDetail) {
        this.clickListenerDetail = clickListenerDetail;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    /**
     * The fields are always null when the constructor runs, so both lists always start empty and
     * nothing is shown until setData.
     */
    public CustomerActionAdapter(Context context) {

        if (list == null) {
            list = new ArrayList<>();
        }
        this.context = context;

        if (listIsVisible == null) {
            listIsVisible = new ArrayList<>();
        }


    }

    /**
     * Picks the layout from the type field, which getItemViewType also returns, so it agrees with
     * viewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("test: ", "type: " + type);
        if (type == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_action_customer_item, parent, false);
            return new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_action_customer_billing_item, parent, false);
            return new ViewHolderBilling(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d("test: ", "type bind view holder: " + type);
        // Row numbers start at 1: position 0 shows "1" and position 4 shows "5".
        String txt = String.valueOf(position+1);
        if(type == 1){
            ViewHolder holder = (ViewHolder) viewHolder;

            holder.tvNumber.setText(txt);
            // The account cell shows the subscriber number and the complaint type joined by " - ".
            holder.tvAccount.setText(list.get(position).getSubNo() + " - " + list.get(position).getCompType());
            holder.tvReceivedDate.setText(list.get(position).getAcceptDate());
            holder.tvContent.setText(list.get(position).getContent());
            holder.tvReceivingStaff.setText(list.get(position).getAcceptUser());
            holder.tvProcessDate.setText(list.get(position).getCustLimitDate());
            holder.tvProcessingStaff.setText(list.get(position).getEndUser());
            holder.tvResult.setText(list.get(position).getResultContent());
            holder.tvStatus.setText(list.get(position).getStatus());
            holder.tvComplainCause.setText(list.get(position).getCompCauseName());

            // Starts from a new entry for this position and switches to the first stored entry
            // whose pos matches. The default entry is not added to listIsVisible.
            IsVisibleRecyclerViewDetail r = new IsVisibleRecyclerViewDetail("" + position);
            for (IsVisibleRecyclerViewDetail i : listIsVisible) {
                if (i.pos.equals("" + position)) {
                    r = i;
                    break;
                }
            }
            // Expanded rows show the content block and vLineDetail; collapsed rows keep only the
            // title. vLineDetailGreen stays hidden in both states.
            if (r.isVisible) {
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
        }else{
            // Billing rows are numbered, bound and checked for visibility the same way as
            // complaint rows, only with the billing fields.
            ViewHolderBilling holderBilling = (ViewHolderBilling) viewHolder;
            holderBilling.tvNumber.setText(txt);
            holderBilling.tvBilling.setText(list.get(position).getAppliedCycle());
            holderBilling.tvCollectionGroup.setText(list.get(position).getCollectionGroupName());
            holderBilling.tvCollectionStaff.setText(list.get(position).getCollectionStaffName());
            holderBilling.tvStaffCode.setText(list.get(position).getCollectionStaffCode());
            holderBilling.tvTel.setText(list.get(position).getCollectionStaffTel());

            IsVisibleRecyclerViewDetail r = new IsVisibleRecyclerViewDetail("" + position);
            for (IsVisibleRecyclerViewDetail i : listIsVisible) {
                if (i.pos.equals("" + position)) {
                    r = i;
                    break;
                }
            }
            if (r.isVisible) {
                holderBilling.linearTitileDetail.setVisibility(View.VISIBLE);
                holderBilling.linearContentDetail.setVisibility(View.VISIBLE);
                holderBilling.vLineDetail.setVisibility(View.VISIBLE);
                holderBilling.vLineDetailGreen.setVisibility(View.GONE);
            } else {
                holderBilling.linearTitileDetail.setVisibility(View.VISIBLE);
                holderBilling.linearContentDetail.setVisibility(View.GONE);
                holderBilling.vLineDetail.setVisibility(View.GONE);
                holderBilling.vLineDetailGreen.setVisibility(View.GONE);
            }
        }

    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for complaint rows; it handles clicks on its own title and content blocks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout linearTitileDetail, linearContentDetail;
        View vLineDetail, vLineDetailGreen;
        TextView tvNumber, tvAccount, tvReceivedDate, tvContent, tvReceivingStaff,
                                tvProcessDate, tvProcessingStaff, tvResult, tvStatus, tvComplainCause;

        public ViewHolder(View view) {
            super(view);

            linearTitileDetail = (LinearLayout) view.findViewById(R.id.linearTitileDetail);
            linearContentDetail = (LinearLayout) view.findViewById(R.id.linearContentDetail);
            vLineDetail = (View) view.findViewById(R.id.vLineDetail);
            vLineDetailGreen = (View) view.findViewById(R.id.vLineDetailGreen);

            linearContentDetail.setOnClickListener(this);
            linearTitileDetail.setOnClickListener(this);

            tvNumber = view.findViewById(R.id.tv_number);
            tvAccount = view.findViewById(R.id.tv_account);
            tvReceivedDate = view.findViewById(R.id.tv_received_date);
            tvContent = view.findViewById(R.id.tv_content);
            tvReceivingStaff = view.findViewById(R.id.tv_receiving_staff);
            tvProcessDate = view.findViewById(R.id.tv_process_date);
            tvProcessingStaff = view.findViewById(R.id.tv_processing_staff);
            tvResult = view.findViewById(R.id.tv_result);
            tvStatus = view.findViewById(R.id.tv_status);
            tvComplainCause = view.findViewById(R.id.tv_complain_cause);

        }

        /**
         * getAdapterPosition gives the row's position at tap time, not at bind time. The listener
         * receives the live list and listIsVisible, so it can read or change the expansion state.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.linearContentDetail || id == R.id.linearTitileDetail) {
                if (clickListenerDetail != null) {
                    clickListenerDetail.OnItemExpand(getAdapterPosition(), view, list, listIsVisible);
                }
            }
        }
    }

    /**
     * Holder for billing rows; its click handling is the same as in ViewHolder.
     */
    public class ViewHolderBilling extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout linearTitileDetail, linearContentDetail;
        View vLineDetail, vLineDetailGreen;
        TextView tvNumber, tvBilling, tvCollectionGroup, tvCollectionStaff, tvStaffCode, tvTel;

        public ViewHolderBilling(View view) {
            super(view);

            linearTitileDetail = (LinearLayout) view.findViewById(R.id.linearTitileDetail);
            linearContentDetail = (LinearLayout) view.findViewById(R.id.linearContentDetail);
            vLineDetail = (View) view.findViewById(R.id.vLineDetail);
            vLineDetailGreen = (View) view.findViewById(R.id.vLineDetailGreen);

            linearContentDetail.setOnClickListener(this);
            linearTitileDetail.setOnClickListener(this);

            tvNumber = view.findViewById(R.id.tv_number);
            tvBilling = view.findViewById(R.id.tv_billing);
            tvCollectionGroup = view.findViewById(R.id.tv_collection_group);
            tvCollectionStaff = view.findViewById(R.id.tv_collection_staff);
            tvStaffCode = view.findViewById(R.id.tv_staff_code);
            tvTel = view.findViewById(R.id.tv_tel);

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.linearContentDetail || id == R.id.linearTitileDetail) {
                if (clickListenerDetail != null) {
                    clickListenerDetail.OnItemExpand(getAdapterPosition(), view, list, listIsVisible);
                }
            }
        }
    }

    /**
     * Returns the index of the first entry whose pos equals string, for example "3" for the row at
     * position 3, or -1 when no entry matches.
     */
    public int indexInList(String string) {
        for (int i=0;i<listIsVisible.size();i++) {
            if(listIsVisible.get(i).pos.equals(string)) return i;
        }
            return -1;
    }

    /**
     * Callback set through setClickListenerDetail. Both holders call it on an expand tap, and
     * nothing is called while it is unset.
     */
    public interface ClickListenerDetail {
        void OnItemExpand(int position, View view, List<ActionDetailCustomer> list, List<IsVisibleRecyclerViewDetail> listIsVisible);
    }
}
