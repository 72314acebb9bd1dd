/*
 * Lists Manager entries as cards with an icon and a title, alternating between two row layouts. A
 * tapped card is reported by posting its position to a Handler. The caller supplies that Handler
 * and reads the row index from the message's arg1.
 */
package com.jalrolix.bss.viettelpos.vtc.adapter;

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

public class FixBroadbandAdapter extends RecyclerView.Adapter<FixBroadbandAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Manager> mListManager;
    private Handler clickAssignTo;


    public FixBroadbandAdapter(Context context, ArrayList<Manager> listManager,
                               Handler clickAssignTo) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListManager = listManager;
        this.clickAssignTo = clickAssignTo;

    }

    /**
     * Sends a fresh Message with only arg1 set; what and obj keep their defaults, so the receiving
     * Handler can tell rows apart only by arg1.
     */
    public void assignTo(int position) {
        Message message = new Message();
        message.arg1 = position;
        clickAssignTo.sendMessage(message);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps even positions to 1 and odd positions to 2 (0 → 1, 1 → 2, 4 → 1), so
        // onCreateViewHolder alternates the two layouts row by row.
        return position % 2 + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 1 gets the second layout; both layouts need the ids that the
        // ViewHolder looks up.
        View itemView = viewType == 1 ? mInflater.inflate(R.layout.item_task_management_type1, viewGroup, false) :
                mInflater.inflate(R.layout.item_task_management_type2, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Copied into a final local so that the click listener can capture it.
        final int position = i;

        Manager infoTask = mListManager.get(i);
        viewHolder.imageView.setImageResource(infoTask.getResIcon());
        viewHolder.txtTitle.setText(infoTask.getNameManager());

        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignTo(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListManager.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public CardView rootLayout;
        public ImageView imageView;
        public TextView txtTitle, txtDescription, txtStart;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (CardView) itemView.findViewById(R.id.rootLayout);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtStart = (TextView) itemView.findViewById(R.id.txtStart);
        }


    }
}
