package com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

/**
 * The attachment names of a document; tapping one hands its position to the listener, which
 * downloads it.
 */
public class TextDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> listFileName;
    private final PostViewAdapter.onItemClickListener listener;

    public TextDownloadAdapter(List<String> listFileName, PostViewAdapter.onItemClickListener listener) {
        this.listFileName = listFileName;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_download, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tvFileDownload)).setText(listFileName.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFileName == null ? 0 : listFileName.size();
    }
}
