package com.jalrolix.bss.viettelpos.vtc.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter dùng cho RecyclerView có hỗ trợ custom item view và layout loading khi load more data
 * Đối với adapter cần có loading view khi scroll load thêm data lần 2 phải v phải extends BaseRecyclerViewAdapter
 * và override {@link #createLoadingViewHolder(ViewGroup)}
 */

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses that return their own view types must not use 1, because onCreateViewHolder sends
     * that value to the loading view.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_LOADING = 1;

    private boolean isLoading = false;
    private boolean hasMoreData = true;

    private final List<T> items;
    private final Context context;

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            // The caller's list is kept, not copied, so the caller and the adapter change the same
            // list.
            this.items = items;
        }
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int itemViewType);

    public abstract void bindItemView(RecyclerView.ViewHolder holder, T item, int position);

    public RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_loading_default_recyclerview, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra slot just past the data is the loading row, and only while hasMoreData is
        // true.
        if (position == items.size() && hasMoreData) {
            return TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return createLoadingViewHolder(parent);
        }
        return createItemViewHolder(layoutInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The loading row and null items are never bound, so bindItemView always gets a non-null
        // item.
        if (viewType == TYPE_ITEM && position < items.size()) {
            T item = items.get(position);
            if (item != null) {
                bindItemView(holder, item, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the loading footer; 10 items give a count of 11, with position 10
        // as the footer.
        return hasMoreData ? items.size() + 1 : items.size();
    }

    /**
     * @param isLoading khi value cập nhật false và không còn data (hasMoreData false) tự động xóa loading view
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if (!isLoading && !hasMoreData) {
            // items.size() is the footer's position. While more data is left the footer stays, so
            // no removal is told then.
            notifyItemRemoved(items.size());
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        // This does not notify the view; the caller has to refresh so getItemCount is read again.
        this.hasMoreData = hasMoreData;
    }

    public void addItemsRangeInserted(List<T> items) {
        // Taken before addAll: with 10 existing and 5 new items, positions 10 to 14 are notified.
        int indexInsert = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(indexInsert, items.size());
    }

    public void addItemsRangeNotifyAll(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }



    public void updateAllData(List<T> items) {
        // Clears before copying, so passing the list from getItems() leaves the adapter empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }
}
