/*
 * RecyclerView adapter that shows potential customers as swipeable rows. Each bound row gets the
 * customer's text fields and a colour set by status. Row taps and delete taps go to the caller's
 * OnClickListener, and the history label opens PotentialCustomerHistoryActivity for that
 * customer's id. The swipe library's item manager keeps each row's open or closed state in step
 * with its position.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.history.PotentialCustomerHistoryActivity;

import java.util.ArrayList;

public class PotentialCustomerAdapter extends RecyclerSwipeAdapter<PotentialCustomerAdapter.PotentialCustomerHolder> {

    /**
     * The constructor replaces this initial list with the caller's list reference, so later
     * changes to that list show up only after the adapter is notified.
     */
    private ArrayList<PotentialCustomer> mList = new ArrayList<>();
    private OnClickListener onClickListener;
    private Context mContext;

    /**
     * The listener is called from click handlers without a null check, so it must be non-null
     * before any row is tapped.
     */
    public PotentialCustomerAdapter(Context context, ArrayList<PotentialCustomer> mList, OnClickListener onClickListener) {
        this.mContext = context;
        this.mList = mList;
        this.onClickListener = onClickListener;
    }

    @Override
    public PotentialCustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_potential_customer_item, parent, false);
        return new PotentialCustomerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PotentialCustomerHolder holder, final int position) {
        final PotentialCustomer potentialCustomer = mList.get(position);
        holder.name.setText(potentialCustomer.getName());
        holder.email.setText(potentialCustomer.getEmail());
        holder.address.setText(potentialCustomer.getAddress());
        holder.phone.setText(potentialCustomer.getPhoneNumber());
        // Only status 2 gets yellow for both the side bar and the name, and every other status
        // value gets green. For example, a status of 0 or 3 shows green.
        if (potentialCustomer.getStatus() == 2) {
            holder.colorStatus.setBackgroundResource(R.color.yellow_dark);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.yellow_dark));
        } else {
            holder.colorStatus.setBackgroundResource(R.color.green_dark);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.green_dark));
        }
        // The row's final customer is captured here, so each tap reports the item the row was
        // bound to, not whichever item a recycled holder shows later.
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickPotentialCustomer(potentialCustomer);
            }
        });
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // A drag from the left edge reveals bottomWrapper beneath the foreground. LayDown mode
        // keeps the bottom view fixed while the top view slides over it.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.bottomWrapper);
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index passed is the position at bind time, so the listener gets both that
                // position and the matching customer.
                onClickListener.deletePotentialCustomer(position, potentialCustomer);
            }
        });
        holder.tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PotentialCustomerHistoryActivity.class);
                // The history screen reads the customer id under the "custId" key.
                intent.putExtra("custId", potentialCustomer.getCustId());
                v.getContext().startActivity(intent);
            }
        });
        // Registers this row with the library's item manager at this position. This lets it
        // restore the open or closed swipe state when a recycled view is rebound.
        mItemManger.bindView(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe view id, so all rows share one layout.
        return R.id.swipe;
    }

    public interface OnClickListener {
        void onClickPotentialCustomer(PotentialCustomer potentialCustomer);

        void deletePotentialCustomer(int index, PotentialCustomer potentialCustomer);
    }

    /**
     * Looks up each child view once per inflated row so that binding only sets values.
     */
    public class PotentialCustomerHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView email;
        private TextView address;
        private TextView phone;
        private View colorStatus;
        public LinearLayout viewForeground;
        public LinearLayout bottomWrapper;
        public SwipeLayout swipeLayout;
        public TextView txtDelete;
        private TextView tvHistory;

        public PotentialCustomerHolder(View v) {
            super(v);
            colorStatus = v.findViewById(R.id.colorStatus);
            name = (TextView) v.findViewById(R.id.txtName);
            phone = (TextView) v.findViewById(R.id.txtPhone);
            email = (TextView) v.findViewById(R.id.txtEmail);
            address = (TextView) v.findViewById(R.id.txtAddress);
            bottomWrapper = (LinearLayout) v.findViewById(R.id.bottom_wrapper);
            viewForeground = (LinearLayout) v.findViewById(R.id.view_foreground);
            // The item layout's root view must itself be a SwipeLayout, or this cast fails.
            swipeLayout = (SwipeLayout) v;
            txtDelete = (TextView) v.findViewById(R.id.txtDelete);
            tvHistory = (TextView) v.findViewById(R.id.text_history);

        }
    }

}
