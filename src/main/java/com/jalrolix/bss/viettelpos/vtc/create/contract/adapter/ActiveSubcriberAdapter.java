package com.jalrolix.bss.viettelpos.vtc.create.contract.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.ActiveSubcriberItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of the contract photos shown before the subscriber is activated.
 */
public class ActiveSubcriberAdapter extends RecyclerView.Adapter<ActiveSubcriberAdapter.ViewHolder> {

    private Context context;
    private List<ActiveSubcriberItems> listData = new ArrayList<>();

    public ActiveSubcriberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ActiveSubcriberItems> list) {
        this.listData = list == null ? new ArrayList<ActiveSubcriberItems>() : list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_active_subcriber, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActiveSubcriberItems item = listData.get(position);
        if (item.getBmp() != null) {
            holder.ivImage.setImageBitmap(item.getBmp());
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
