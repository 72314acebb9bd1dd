/*
 * Shows a flat list of salary tree entries in a RecyclerView, one row per BaseLeafNode. Each row
 * is bound by type: a Node gets a "+" marker and a click handler that passes it to the
 * CallbackListener, while a Leaf gets a "-" marker and no click handler. Title and value text come
 * from the entry's own getTitle and getValue. The list is replaced through intListAPSalary, which
 * refills the held list in place and then asks the RecyclerView to rebind every row.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.BaseLeafNode;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.Leaf;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.Node;

import java.util.ArrayList;
import java.util.List;

public class ApSalaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same list object the constructor received, not a copy, so the clear and addAll in
     * intListAPSalary change the caller's list too.
     */
    private List<BaseLeafNode> mValues;
    private CallbackListener mListener = null;


    public ApSalaryAdapter(List<BaseLeafNode> items, CallbackListener listener) {
        mValues = items;
        this.mListener = listener;

    }

    /**
     * Fires only for Node rows; Leaf rows never reach it.
     */
    public interface CallbackListener {
        void onItemClick(Node baseLeafNode);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ap_salary, parent, false);

        return new ViewHolderPayment(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderPayment instances.
        ViewHolderPayment viewHolderPayment = (ViewHolderPayment) holder;
        final BaseLeafNode baseLeafNode = mValues.get(position);
        viewHolderPayment.mItem = baseLeafNode;
        try {
            if (baseLeafNode instanceof Node) {
                viewHolderPayment.tvType.setText("+");
                viewHolderPayment.tvTitle.setText(((Node) baseLeafNode).getTitle());
                viewHolderPayment.tvValue.setText(((Node) baseLeafNode).getValue());
                viewHolderPayment.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick((Node) baseLeafNode);
                        }
                    }
                });
            }
            if (baseLeafNode instanceof Leaf) {
                viewHolderPayment.tvType.setText("-");
                viewHolderPayment.tvTitle.setText(((Leaf) baseLeafNode).getTitle());
                viewHolderPayment.tvValue.setText(((Leaf) baseLeafNode).getValue());
                // Holders are recycled, so a holder that last showed a Node would keep its old
                // click handler unless it is cleared here.
                viewHolderPayment.itemView.setOnClickListener(null);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void intListAPSalary(List<BaseLeafNode> list) {
        if (mValues == null) {
            mValues = new ArrayList<>();
        } else {
            mValues.clear();
        }
        // A null or empty list leaves the adapter with no rows.
        if (list != null && list.size() > 0) {
            mValues.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the three text views so binding does not search the layout again; mItem records the
     * entry last bound.
     */
    public class ViewHolderPayment extends RecyclerView.ViewHolder {
        public final View mView;


        public BaseLeafNode mItem;

        TextView tvValue;
        TextView tvTitle;
        TextView tvType;


        public ViewHolderPayment(View view) {
            super(view);
            mView = view;

            tvValue = (TextView) mView.findViewById(R.id.tvValue);
            tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
            tvType = (TextView) mView.findViewById(R.id.tvType);

        }

    }


}
