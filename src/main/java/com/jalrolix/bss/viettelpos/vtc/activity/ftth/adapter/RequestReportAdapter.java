/*
 * Renders each RegOnlineFtthInfo in a list as one expandable card in a RecyclerView, and passes
 * the card's arrow, approve and reject taps back to the screen through IClickItemListener.
 * onBindViewHolder builds most text fields as a SpannableString made of a localized title, a space
 * and the item's value. The title is bold at normal size and the value is shrunk to 0.8. Whether
 * the lower part of a card shows depends on the item's isOpen flag at bind time. The adapter never
 * changes that flag itself, so a change appears only when the row is bound again. The adapter
 * keeps the caller's list and listener exactly as given.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.RegOnlineFtthInfo;

import java.util.List;

public class RequestReportAdapter extends RecyclerView.Adapter<RequestReportAdapter.ViewHolder> {
    /**
     * Used for the localized titles and the overdue color; inflation instead uses the parent's own
     * context.
     */
    Context context;
    /**
     * The caller's own list, not a copy; getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    List<RegOnlineFtthInfo> list;
    /**
     * Receives the taps, each with the row position captured when the row was last bound.
     */
    IClickItemListener iClickItemListener;

    public RequestReportAdapter(Context context, List<RegOnlineFtthInfo> list, IClickItemListener iClickItemListener) {
        this.context = context;
        this.iClickItemListener = iClickItemListener;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_ftth, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every view that can change is set on every bind, in both branches where there is a
        // choice, because holders are recycled and would otherwise keep state from an earlier
        // item.
        final RegOnlineFtthInfo item = list.get(position);
        // The same three span objects are reused for every field of this row; the sizes are
        // relative, so 1f keeps a title at the TextView's own size and 0.8f shrinks the value.
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan bigNomalFont = new RelativeSizeSpan(1f);
        RelativeSizeSpan smallNomalFont = new RelativeSizeSpan(0.8f);

        SpannableString spannableString = new SpannableString(item.getCustomerName());
        spannableString.setSpan(boldSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(bigNomalFont, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvCustomerName.setText(spannableString);

        // This line gets only the size span, so unlike the other labeled lines its title is not
        // bold.
        String strTitle = context.getString(R.string.request_id);
        SpannableString spannableStringRequestId = new SpannableString(strTitle + " " + item.getId());
        spannableStringRequestId.setSpan(bigNomalFont, 0, spannableStringRequestId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvRequestId.setText(spannableStringRequestId);

        // Set as plain text, with no title and no spans.
        holder.tvSpeed.setText(item.getSpeed()); // Tốc độ gói

        // Pattern for the labeled lines below: with a title of length 6, the bold and 1f spans
        // cover characters 0 to 6 and the 0.8f span covers 6 to the end, so the separating space
        // shrinks along with the value; because the value is concatenated, a null value shows as
        // the text null.
        strTitle = context.getString(R.string.branch_title);
        SpannableString spannableStringBranch = new SpannableString(strTitle + " " + item.getProvince());
        spannableStringBranch.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBranch.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBranch.setSpan(smallNomalFont, strTitle.length(), spannableStringBranch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvBranch.setText(spannableStringBranch);


        strTitle = context.getString(R.string.phone_title);
        SpannableString spannableStringPhone = new SpannableString(strTitle + " " + item.getCustomerPhone());
        spannableStringPhone.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringPhone.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringPhone.setSpan(smallNomalFont, strTitle.length(), spannableStringPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvPhone.setText(spannableStringPhone);


        strTitle = context.getString(R.string.request_date_title);
        SpannableString spannableStringRequestDate = new SpannableString(strTitle + " " + item.getCreateDateStr());
        spannableStringRequestDate.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringRequestDate.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringRequestDate.setSpan(smallNomalFont, strTitle.length(), spannableStringRequestDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvRequestDate.setText(spannableStringRequestDate);


        strTitle = context.getString(R.string.request_by_title);
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing code
        // shows the customer_request text instead.
        SpannableString spannableStringRequestBy = new SpannableString(strTitle + " " + (TextUtils.isEmpty(item.getCode()) ? context.getString(R.string.customer_request) : item.getCode()));
        spannableStringRequestBy.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringRequestBy.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringRequestBy.setSpan(smallNomalFont, strTitle.length(), spannableStringRequestBy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvRequestBy.setText(spannableStringRequestBy);


        strTitle = context.getString(R.string.email_title);
        SpannableString spannableStringEmail = new SpannableString(strTitle + " " + item.getCustomerMail());
        spannableStringEmail.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringEmail.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringEmail.setSpan(smallNomalFont, strTitle.length(), spannableStringEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvEmail.setText(spannableStringEmail);


        strTitle = context.getString(R.string.address_title);
        SpannableString spannableStringAddress = new SpannableString(strTitle + " " + item.getAddress());
        spannableStringAddress.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringAddress.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringAddress.setSpan(smallNomalFont, strTitle.length(), spannableStringAddress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvAddress.setText(spannableStringAddress);

        strTitle = context.getString(R.string.status_title);
        SpannableString spannableStringStatus = new SpannableString(strTitle + " " + item.getStatusDes());
        spannableStringStatus.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringStatus.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringStatus.setSpan(smallNomalFont, strTitle.length(), spannableStringStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvStatus.setText(spannableStringStatus);


        // "newLine" markers in the package detail become line breaks; a leading marker is dropped
        String modemString = item.getPackageDetail();
        // getPackageDetail must not be null here; for example newLineAnewLineB becomes A, a line
        // break, then B with the first marker removed, and AnewLineB becomes A, a line break, then
        // B.
        if (modemString.startsWith("newLine")) {
            modemString = modemString.substring("newLine".length(), modemString.length()).replace("newLine", "\n");
        } else {
            modemString = modemString.replace("newLine", "\n");
        }
        SpannableString spannableStringModem = new SpannableString(modemString);
        // This line has no title, so only the 0.8f size span is applied, across the whole text.
        spannableStringModem.setSpan(smallNomalFont, 0, spannableStringModem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvModem.setText(spannableStringModem);


        String reasonString = item.getReason();
        // VISIBLE is set explicitly because a recycled holder may still be GONE from an earlier
        // item that had no reason.
        if (reasonString != null && !reasonString.isEmpty()) {
            holder.tvReason.setVisibility(View.VISIBLE);
            strTitle = context.getString(R.string.reason_detail_title);
            SpannableString spannableStringReason = new SpannableString(strTitle + " " + reasonString);
            spannableStringReason.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringReason.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringReason.setSpan(smallNomalFont, strTitle.length(), spannableStringReason.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvReason.setText(spannableStringReason);
        } else {
            holder.tvReason.setVisibility(View.GONE);
        }

        String description = item.getDescription();
        // Same rule as the reason: shown with a title only when the text is non-null and
        // non-empty, otherwise removed from layout.
        if (description != null && !description.isEmpty()) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            strTitle = context.getString(R.string.description_detail_title);
            SpannableString spannableStringDescription = new SpannableString(strTitle + " " + description);
            spannableStringDescription.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringDescription.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringDescription.setSpan(smallNomalFont, strTitle.length(), spannableStringDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvDescription.setText(spannableStringDescription);
        } else {
            holder.tvDescription.setVisibility(View.GONE);
        }

        // totalOverDue

        strTitle = context.getString(R.string.overdue_title);
        // TextUtils.isEmpty also covers null, so a missing value shows as --- rather than null.
        String strTotalOverDue = TextUtils.isEmpty(item.getOvertime()) ? "---" : item.getOvertime();
        SpannableString spannableStringOverDue = new SpannableString(strTitle + " " + strTotalOverDue);
        // The red covers everything from the end of the title, the space included; the title keeps
        // the TextView's own color.
        spannableStringOverDue.setSpan(new ForegroundColorSpan(
                        context.getColor(R.color.red_normal)), strTitle.length(),
                spannableStringOverDue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringOverDue.setSpan(boldSpan, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringOverDue.setSpan(bigNomalFont, 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringOverDue.setSpan(smallNomalFont, strTitle.length(), spannableStringOverDue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvOverDue.setText(spannableStringOverDue);

        // Only the exact value 1 shows the button; 0 or any other value hides it.
        if (item.getShowApprove() == 1) {
            holder.tvApprove.setVisibility(View.VISIBLE);
        } else {
            holder.tvApprove.setVisibility(View.GONE);
        }
        if (item.getShowReject() == 1) {
            holder.tvReject.setVisibility(View.VISIBLE);
        } else {
            holder.tvReject.setVisibility(View.GONE);
        }

        // An open card shows lnBottom and turns the arrow 180 degrees; a closed one resets the
        // rotation to 0, since the holder may come from an open card.
        if (item.isOpen()) {
            holder.lnBottom.setVisibility(View.VISIBLE);
            holder.ivArrrow.setRotation(180);
        } else {
            holder.lnBottom.setVisibility(View.GONE);
            holder.ivArrrow.setRotation(0);
        }

        // Listeners are replaced on every bind; each one captures position as a final value, so it
        // reports the position from this bind until the row is bound again.
        holder.ivArrrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickArrow(position);
            }
        });


        holder.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickReject(position);
            }
        });

        holder.tvApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickApprove(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the size of the caller's list each time it is called.
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds can set them without another
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnTop, lnBottom;
        ImageView ivArrrow;
        TextView tvCustomerName, tvRequestId, tvSpeed, tvBranch, tvPhone, tvRequestDate, tvOverDue,
                tvRequestBy, tvEmail, tvAddress, tvPayaddvance, tvStatus, tvFee, tvModem, tvDeposit, tvReason, tvReject, tvApprove, tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            lnTop = itemView.findViewById(R.id.lnTop);
            lnBottom = itemView.findViewById(R.id.lnBottom);

            ivArrrow = itemView.findViewById(R.id.ivArrrow);
            tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
            tvRequestId = itemView.findViewById(R.id.tvRequestId);
            tvSpeed = itemView.findViewById(R.id.tvSpeed);
            tvBranch = itemView.findViewById(R.id.tvBranch);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvRequestDate = itemView.findViewById(R.id.tvRequestDate);
            tvOverDue = itemView.findViewById(R.id.tvOverDue);
            tvRequestBy = itemView.findViewById(R.id.tvRequestBy);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvPayaddvance = itemView.findViewById(R.id.tvPayaddvance);
            tvFee = itemView.findViewById(R.id.tvFee);
            tvModem = itemView.findViewById(R.id.tvModem);
            tvDeposit = itemView.findViewById(R.id.tvDeposit);
            tvReject = itemView.findViewById(R.id.tvReject);
            tvApprove = itemView.findViewById(R.id.tvApprove);
            tvReason = itemView.findViewById(R.id.tvReason);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }

    /**
     * Implemented by the screen that owns the list; each method receives the position the row had
     * when its click listener was set.
     */
    public interface IClickItemListener {
        public void iClickArrow(int position);

        public void iClickReject(int position);

        public void iClickApprove(int position);
    }
}
