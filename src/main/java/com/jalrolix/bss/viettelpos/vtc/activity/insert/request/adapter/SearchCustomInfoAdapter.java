/*
 * Shows a list of images, each loaded with Picasso from its item's resultUri and scaled to fit its
 * image view, with a delete icon on each row. Tapping delete opens a yes/no dialog. On the
 * confirming button the ClickListener, if set, gets the row position, and then the item is removed
 * from the list with a removal animation. setData swaps in a new list and redraws everything.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.SearchCustomInfoItems;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchCustomInfoAdapter extends RecyclerView.Adapter<SearchCustomInfoAdapter.ViewHolder> {
    List<SearchCustomInfoItems> list;
    Uri uri;
    /**
     * Must be an Activity, because the delete dialog casts it to one; it is also used for Picasso
     * and for string lookups.
     */
    Context context;
    private ClickListener clickListener;


    public SearchCustomInfoAdapter(Context context, Uri resultUri) {
        this.context = context;
        this.uri = resultUri;
        // Starting with an empty list makes getItemCount return 0 until setData is called.
        list = new ArrayList<>();

    }

    /**
     * The list is kept by reference and must be non-null; later removals also change the caller's
     * list.
     */
    public void setData(List<SearchCustomInfoItems> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_info_detail_layout_items, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // fit() waits until the image view has been measured and resizes the image to its bounds.
        Picasso.with(context).load(list.get(i).resultUri).fit().into(viewHolder.imgResultSearchInfoItems);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }




    public void setOnItemsClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemsRemoveClick(int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgResultSearchInfoItems, imgDeleteSearchInfoItems;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            imgResultSearchInfoItems = itemView.findViewById(R.id.imgResultSearchInfoItems);
            imgDeleteSearchInfoItems = itemView.findViewById(R.id.imgDeleteSearchInfoItems);
            tvTitle = itemView.findViewById(R.id.tvTitle);


            // The listener is attached once per holder, so it looks up the row position when
            // pressed instead of capturing it.
            imgDeleteSearchInfoItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String textNo = context.getResources().getString(R.string.no_);
                    String textYes = context.getResources().getString(R.string.yes_);
                    CommonActivity.createDialog((Activity) context,
                            "Do you want to delete photo?", "Delete Image", textNo, textYes,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is read at confirm time, so earlier deletions
                                    // that shifted rows are already accounted for.
                                    int adapterPosition = getAdapterPosition();
                                    // NO_POSITION means the holder is no longer bound to an item,
                                    // for instance because it was already removed, so nothing is
                                    // deleted.
                                    if (adapterPosition == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    Log.d("pos", "values: " + adapterPosition);
                                    if (clickListener != null) {
                                        // The listener is told the position before the item leaves
                                        // the list, so it can still read that item.
                                        clickListener.onItemsRemoveClick(getAdapterPosition());
                                        Log.d("pos", "values: " + adapterPosition);
                                    }
                                    removeAt(getAdapterPosition());

                                }
                            }).show();

                }
            });
        }

        /**
         * For example, with 4 items removeAt(1) leaves 3. Row 1 animates out, and the rows from 1
         * onward are rebound so they show the items that moved up.
         */
        private void removeAt(int position) {
            list.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size());
        }
    }



}
