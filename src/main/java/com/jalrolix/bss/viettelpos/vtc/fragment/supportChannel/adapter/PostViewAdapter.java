package com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object.DataPost;

import java.util.List;

/**
 * Rows of help documents (title and time). A null entry is the loading row at the end. Scrolling
 * to the last row calls ILoadMore once until setLoaded is called.
 */
public class PostViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface ILoadMore {
        void onLoadMore();
    }

    private final List<DataPost> list;
    private final onItemClickListener listener;
    private final Activity activity;
    private ILoadMore loadMore;
    private boolean isLoading;

    public PostViewAdapter(final LinearLayoutManager layoutManager, RecyclerView recyclerView,
                           List<DataPost> list, onItemClickListener listener, Activity activity) {
        this.list = list;
        this.listener = listener;
        this.activity = activity;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                int total = layoutManager.getItemCount();
                int last = layoutManager.findLastVisibleItemPosition();
                if (!isLoading && total > 0 && last >= total - 1 && dy > 0) {
                    isLoading = true;
                    if (loadMore != null) {
                        loadMore.onLoadMore();
                    }
                }
            }
        });
    }

    public void setLoadMore(ILoadMore loadMore) {
        this.loadMore = loadMore;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LOADING ? R.layout.item_post_loading : R.layout.item_post_view;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DataPost post = list.get(position);
        if (post == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tvPostTitle)).setText(post.getDocumentTitle());
        ((TextView) holder.itemView.findViewById(R.id.tvPostTime)).setText(post.getCreateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
