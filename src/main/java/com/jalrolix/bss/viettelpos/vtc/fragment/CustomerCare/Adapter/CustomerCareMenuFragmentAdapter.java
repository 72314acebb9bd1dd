/*
 * Shows a list of Manager entries as clickable cards in a RecyclerView and reports taps back
 * through a Handler the caller supplies. Item layouts alternate by position between two types, and
 * one holder class serves both. The adapter keeps the caller's list itself rather than a copy, and
 * binding reads the icon, name and description from it. A tap on a card sends a Message whose arg1
 * is that card's position.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

public class CustomerCareMenuFragmentAdapter extends RecyclerView.Adapter<CustomerCareMenuFragmentAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Manager> mListManager;
    /**
     * Receives one Message per card tap. A null handler makes the first tap throw
     * NullPointerException.
     */
    private Handler clickAssignTo;


    /**
     * Both item layouts must define these ids, because onBindViewHolder dereferences imageView,
     * txtTitle, txtDescription and rootLayout without null checks.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public CardView rootLayout;

        public ImageView imageView;

        public TextView txtTitle;
        public TextView txtDescription;
        public TextView txtStart;


        public ViewHolder(View view) {
            super(view);
            rootLayout = (CardView) view.findViewById(R.id.rootLayout);


            imageView = (ImageView) view.findViewById(R.id.imageView);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            txtStart = (TextView) view.findViewById(R.id.txtStart);


        }


    }

    public CustomerCareMenuFragmentAdapter(Context context, ArrayList<Manager> listManager, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListManager = listManager;
        clickAssignTo = handler;
    }

    public void assignTo(int position) {
        // Only arg1 is set, so the handler can tell taps apart only by the position it carries.
        Message msg = new Message();
        msg.arg1 = position;
        clickAssignTo.sendMessage(msg);

    }


    // Alternates between the two item layouts (1 and 2)
    @Override
    public int getItemViewType(int position) {
        // Position 0 gives 1, position 1 gives 2, position 2 gives 1 again.
        return (position % 2) + 1;
    }

    @Override
    public CustomerCareMenuFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 inflates the type1 layout and any other value inflates type2. attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view = viewType == 1 ? mInflater.inflate(R.layout.item_task_management_type1, parent, false) : mInflater.inflate(R.layout.item_task_management_type2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Manager manager = mListManager.get(position);
        holder.imageView.setImageResource(manager.getResIcon());
        holder.txtTitle.setText(manager.getNameManager());
        // A null or empty description clears txtDescription.
        if (manager.getDescription() != null && !manager.getDescription().isEmpty()) {
            holder.txtDescription.setText(manager.getDescription());
        } else {
            holder.txtDescription.setText("");
        }

        // A new listener replaces the old one on every bind, so it reports the position this
        // holder was last bound to.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                assignTo(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mListManager.size();
    }
}
