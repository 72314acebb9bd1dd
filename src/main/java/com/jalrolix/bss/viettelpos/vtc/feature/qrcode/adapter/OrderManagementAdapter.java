/*
 * Renders order cards in a RecyclerView on top of BaseRecyclerViewAdapter, which takes the context
 * and list and passes bindItemView the OrderItem for each position. Each card gets a header colour
 * parsed from the item's colour string, HTML-formatted order fields, and a QR icon shown only for
 * pending orders. Click handlers forward the item to an optional IActionListener, so with a null
 * listener taps do nothing. getHeaderColor falls back to a resource colour when the string cannot
 * be parsed.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderItem;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;
import com.jalrolix.bss.viettelpos.vtc.utils.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class OrderManagementAdapter extends BaseRecyclerViewAdapter<OrderItem> {

    public static final String TAG = "OMAdapter";

    /**
     * May be null; each click handler checks it before calling.
     */
    private IActionListener listener;


    /**
     * The context goes to the base class; getContext() in this class reads it back for the format
     * methods and the fallback colour.
     */
    public OrderManagementAdapter(Context context, List<OrderItem> dataList, IActionListener listener) {
        super(context, dataList);

        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = layoutInflater.inflate(R.layout.item_order_management, parent, false);

        return new OrderManagementAdapter.ItemViewHolder(view);
    }


    /**
     * The cast to ItemViewHolder holds because createItemViewHolder only ever returns that type.
     * Visibility and click listeners are set on every bind, so a recycled row never keeps state
     * from its previous order.
     */
    @Override
    public void bindItemView(RecyclerView.ViewHolder viewHolder, final OrderItem item, int position) {

        // Ánh xạ view
        final OrderManagementAdapter.ItemViewHolder holder = (OrderManagementAdapter.ItemViewHolder) viewHolder;

        // Màu header theo colorOrder của item
        UIHelper.updateBackgroundColor(holder.rlHeader, getHeaderColor(item.getColorOrder()));

        // Hiển thị thông tin đơn hàng
        UIHelper.setTextHtml(holder.tvOrderCode, item.getOrderIdFormat(getContext()));
        UIHelper.setTextHtml(holder.tvTransactionType, item.getTransactionTypeFormat(getContext()));
        UIHelper.setTextHtml(holder.tvCustomerName, item.getCustomerNameFormat(getContext()));
        UIHelper.setTextHtml(holder.tvTotalAmount, item.getTotalAmountFormat(getContext()));
        UIHelper.setTextHtml(holder.tvStatus, item.getStatusStrFormat(getContext()));
        UIHelper.setTextHtml(holder.tvStaffCode, item.getStaffCodeFormat(getContext()));
        UIHelper.setTextHtml(holder.tvCreateDate, item.getCreateDateFormat(getContext()));


        // Chỉ hiển thị icon QR khi Order đang chờ thanh toán
        if (item.isStatusPending()) holder.ivQRCode.setVisibility(View.VISIBLE);
        else holder.ivQRCode.setVisibility(View.GONE);


        // Event Click QRCode Icon
        holder.ivQRCode.setOnClickListener(v -> {

            // The lambda captures this row's item, and the listener is replaced on each bind, so a
            // tap always reports the order currently shown.
            if (listener != null) listener.onQRCodeClick(item);

        });


        // Event Click Detail
        holder.tvDetail.setOnClickListener(v -> {

            // Unlike the QR icon, which is GONE for non-pending orders, the detail label is
            // clickable for every status.
            if (listener != null) listener.onDetailClick(item);

        });


    }


    /**
     * Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws for text it
     * cannot read. For example, "#FF0000" gives opaque red, while an unreadable value goes to the
     * catch block.
     */
    private int getHeaderColor(String color) {

        try {
            return Color.parseColor(color);

        } catch (Exception e) {
            e.printStackTrace();
            // A bad colour string does not stop binding; the trace is printed and the default
            // header colour from resources is used.
            return ContextCompat.getColor(getContext(), R.color.color_om_item_default);
        }

    }


    // ===========================================================================================
    // VIEW HOLDER
    // ===========================================================================================


    /**
     * ViewHolder ánh xạ layout item trong Adapter với Java
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlHeader;
        private TextView tvOrderCode, tvTransactionType, tvDetail, tvCustomerName, tvTotalAmount;
        private TextView tvStatus, tvStaffCode, tvCreateDate;
        private ImageView ivQRCode;

        public ItemViewHolder(View itemView) {
            super(itemView);


            // Ánh xạ view trong item recyclerview
            this.rlHeader = itemView.findViewById(R.id.rlHeader);
            this.tvOrderCode = itemView.findViewById(R.id.tvOrderCode);
            this.tvTransactionType = itemView.findViewById(R.id.tvTransactionType);
            this.tvDetail = itemView.findViewById(R.id.tvDetail);
            // Underlines the label once, when the row is created, using the text from the layout.
            // Binding never changes tvDetail's text, so the styling survives recycling.
            UIHelper.setUnderlinedText(tvDetail, tvDetail.getText().toString(), false);
            this.tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
            this.tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
            this.tvStatus = itemView.findViewById(R.id.tvStatus);
            this.tvStaffCode = itemView.findViewById(R.id.tvStaffCode);
            this.tvCreateDate = itemView.findViewById(R.id.tvCreateDate);
            this.ivQRCode = itemView.findViewById(R.id.ivQRCode);

        }
    }


    // ===========================================================================================
    // CALL BACK LISTENER
    // ===========================================================================================


    public interface IActionListener {

        /**
         * Receives the tapped row's item. It can only fire for pending orders, because the icon is
         * hidden otherwise.
         */
        void onQRCodeClick(OrderItem orderItem);

        /**
         * Receives the tapped row's item for orders of any status.
         */
        void onDetailClick(OrderItem orderItem);

    }


}
