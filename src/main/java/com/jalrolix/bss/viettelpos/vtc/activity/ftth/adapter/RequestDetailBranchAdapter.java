/*
 * Renders each RegOnlineFtthInfo as an expandable card (item_detail_request) and sends taps on its
 * action controls, by position, to an IClickItemListener supplied by the caller. onBindViewHolder
 * builds most rows as a label-value SpannableString: the label from string resources is bold at
 * normal size, and the value after it is drawn at 80 percent. When a field is empty, the row shows
 * a placeholder or is hidden. Four integer flags decide which action controls appear, and the
 * record's isOpen flag decides whether the lower section is expanded. No code here changes record
 * state; expanding and acting are left to the listener.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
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

public class RequestDetailBranchAdapter extends RecyclerView.Adapter<RequestDetailBranchAdapter.ViewHolder>{
    Context context;
    List<RegOnlineFtthInfo> list;
    /**
     * Gets one callback per control tap, each carrying the position captured when the row was
     * bound.
     */
    IClickItemListener iClickItemListener;
    public RequestDetailBranchAdapter(Context context, List<RegOnlineFtthInfo> list, IClickItemListener iClickItemListener) {
        this.context = context;
        this.iClickItemListener = iClickItemListener;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detail_request, viewGroup, false);
        return new ViewHolder(view);
    }




    /**
     * Looks up every control once per inflated row, so later binds do not repeat findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * lnBottom is the collapsible section shown or hidden by the record's isOpen flag.
         */
        LinearLayout lnTop, lnBottom;
        ImageView ivArrrow;
        TextView tvCustomerName, tvRequestId, tvSpeed, tvBranch, tvPhone, tvRequestDate, tvOverDue, tvRequestBy, tvEmail, tvAddress,
                tvStatus, tvDescription, tvReason,tvPayaddvance, tvFee, tvModem, tvDeposit, tvHistory, tvAccount, tvCancel;
        ImageView ivConnect, ivChangeProvince, ivChangeAssignStaff;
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
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvReason = itemView.findViewById(R.id.tvReason);
            tvPayaddvance = itemView.findViewById(R.id.tvPayaddvance);
            tvFee = itemView.findViewById(R.id.tvFee);
            tvModem = itemView.findViewById(R.id.tvModem);
            tvDeposit = itemView.findViewById(R.id.tvDeposit);
            tvHistory = itemView.findViewById(R.id.tvHistory);
            tvAccount = itemView.findViewById(R.id.tvAccount);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            ivConnect = itemView.findViewById(R.id.ivConnect);
            ivChangeProvince = itemView.findViewById(R.id.ivChangeProvince);
            ivChangeAssignStaff= itemView.findViewById(R.id.ivChangeAssignStaff);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Every bind rewrites each field it manages, because a holder is reused across different
        // records.
        final RegOnlineFtthInfo request = list.get(i);
        // New span objects are created on each bind and reused across the label-value strings
        // below.
        StyleSpan bold =  new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan normalSize =  new RelativeSizeSpan(1f);
        RelativeSizeSpan smallSize =  new RelativeSizeSpan(0.8f);

        // The customer name gets bold and normal size over its whole length, with no label and no
        // small part.
        SpannableString customerNameStr = new SpannableString(request.getCustomerName());
        customerNameStr.setSpan(bold, 0, customerNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        customerNameStr.setSpan(normalSize, 0, customerNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvCustomerName.setText(customerNameStr);
        // The request id row has no bold label; one normal-size span covers the title, the single
        // space and the id.
        SpannableString requestIdStr = new SpannableString(context.getString(R.string.request_id) + " " + request.getId());
        requestIdStr.setSpan(normalSize, 0, requestIdStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvRequestId.setText(requestIdStr);
        viewHolder.tvSpeed.setText(request.getSpeed());
        //branch
        SpannableString branchStr= new SpannableString(context.getString(R.string.branch_title)+ " " + request.getProvince());
        // This pattern repeats for each labelled row. With a title of length n, bold and normal
        // size cover [0, n) and small size covers [n, end), so the separating space and the value
        // are both shrunk. The title is fetched again for each span only to get n.
        branchStr.setSpan(bold, 0, context.getString(R.string.branch_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        branchStr.setSpan(normalSize, 0,  context.getString(R.string.branch_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        branchStr.setSpan(smallSize, context.getString(R.string.branch_title).length(), branchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvBranch.setText(branchStr);
        SpannableString phoneStr = new SpannableString(context.getString(R.string.phone_title)+ " " + request.getCustomerPhone());
        phoneStr.setSpan(bold, 0, context.getString(R.string.phone_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneStr.setSpan(normalSize, 0,  context.getString(R.string.phone_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneStr.setSpan(smallSize, context.getString(R.string.phone_title).length(), phoneStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvPhone.setText(phoneStr);
        SpannableString requestDateStr= new SpannableString(context.getString(R.string.request_date_title)+ " " + request.getCreateDateStr());
        requestDateStr.setSpan(bold, 0, context.getString(R.string.request_date_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        requestDateStr.setSpan(normalSize, 0,  context.getString(R.string.request_date_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        requestDateStr.setSpan(smallSize, context.getString(R.string.request_date_title).length(), requestDateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvRequestDate.setText(requestDateStr);
        // When the request has no code (null or empty), the customer_request string is shown as
        // the requester.
        SpannableString requestByStr= new SpannableString(context.getString(R.string.request_by_title)+ " " + (TextUtils.isEmpty(request.getCode()) ? context.getString(R.string.customer_request): request.getCode()));
        requestByStr.setSpan(bold, 0, context.getString(R.string.request_by_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        requestByStr.setSpan(normalSize, 0,  context.getString(R.string.request_by_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        requestByStr.setSpan(smallSize, context.getString(R.string.request_by_title).length(), requestByStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvRequestBy.setText(requestByStr);
        // Email and address values are joined as given, so a null value appears as the text null.
        SpannableString emailStr= new SpannableString(context.getString(R.string.email_title)+ " " + (request.getCustomerMail()));
        emailStr.setSpan(bold, 0, context.getString(R.string.email_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailStr.setSpan(normalSize, 0,  context.getString(R.string.email_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailStr.setSpan(smallSize, context.getString(R.string.email_title).length(), emailStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvEmail.setText(emailStr);
        SpannableString addressStr= new SpannableString(context.getString(R.string.address_title)+ " " + (request.getAddress()));
        addressStr.setSpan(bold, 0, context.getString(R.string.address_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressStr.setSpan(normalSize, 0,  context.getString(R.string.address_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressStr.setSpan(smallSize, context.getString(R.string.address_title).length(), addressStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvAddress.setText(addressStr);
        SpannableString statusStr= new SpannableString(context.getString(R.string.status_title)+ " " + (request.getStatusDes()));
        statusStr.setSpan(bold, 0, context.getString(R.string.status_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusStr.setSpan(normalSize, 0,  context.getString(R.string.status_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusStr.setSpan(smallSize, context.getString(R.string.status_title).length(), statusStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvStatus.setText(statusStr);
        // A null or empty reason hides the whole row instead of showing a bare label. The GONE
        // branch is needed so a recycled holder does not keep an earlier record's reason.
        String reasonStr = request.getReason();
        if (reasonStr != null && !reasonStr.isEmpty()) {
            viewHolder.tvReason.setVisibility(View.VISIBLE);
            SpannableString reasonDetailStr= new SpannableString(context.getString(R.string.reason_detail_title)+ " " + (reasonStr));
            reasonDetailStr.setSpan(bold, 0, context.getString(R.string.reason_detail_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reasonDetailStr.setSpan(normalSize, 0,  context.getString(R.string.reason_detail_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reasonDetailStr.setSpan(smallSize, context.getString(R.string.reason_detail_title).length(), reasonDetailStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvReason.setText(reasonDetailStr);
        } else {
            viewHolder.tvReason.setVisibility(View.GONE);
        }
        // Follows the same rule as the reason row, applied to the description.
        String descriptionStr = request.getDescription();
        if (descriptionStr != null && !descriptionStr.isEmpty()) {
            viewHolder.tvDescription.setVisibility(View.VISIBLE);
            SpannableString descriptionDetailStr= new SpannableString(context.getString(R.string.description_detail_title)+ " " + (descriptionStr));
            descriptionDetailStr.setSpan(bold, 0, context.getString(R.string.description_detail_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionDetailStr.setSpan(normalSize, 0,  context.getString(R.string.description_detail_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionDetailStr.setSpan(smallSize, context.getString(R.string.description_detail_title).length(), descriptionDetailStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvDescription.setText(descriptionDetailStr);
        } else {
            viewHolder.tvDescription.setVisibility(View.GONE);
        }


        // A null or empty account shows five dashes as a placeholder.
        SpannableString accountStr = new SpannableString(context.getString(R.string.account_title)+" "+ (TextUtils.isEmpty(request.getAccount())? "-----" : request.getAccount()));
        accountStr.setSpan(bold, 0, context.getString(R.string.account_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountStr.setSpan(normalSize, 0,  context.getString(R.string.account_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountStr.setSpan(smallSize, context.getString(R.string.account_title).length(), accountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvAccount.setText(accountStr);
        // The package detail uses the literal marker newLine as a line separator. A leading marker
        // is cut off first so the text does not open with a blank line. For example,
        // "newLineAnewLineB" becomes "AnewLineB" and then "A\nB", while "AnewLineB" skips the cut
        // and also gives "A\nB".
        String modemStr = null;
        if (request.getPackageDetail().startsWith("newLine")) {
            modemStr = request.getPackageDetail().substring("newLine".length(), request.getPackageDetail().length()).replace("newLine", "\n");
        } else {
            modemStr = request.getPackageDetail().replace("newLine", "\n");
        }

        // The package text has no label and is drawn small over its whole length.
        SpannableString modemEndStr = new SpannableString(modemStr);
        modemEndStr.setSpan(smallSize, 0, modemEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvModem.setText(modemEndStr);
        //over due
        SpannableString overDueStr = new SpannableString(context.getString(R.string.overdue_title)+ " " + (TextUtils.isEmpty(request.getOvertime()) ? "---" : request.getOvertime()));
        // A missing overtime shows three dashes. The value part, from the end of the title to the
        // end of the string, is both red and small, and the title stays bold at normal size.
        overDueStr.setSpan(new ForegroundColorSpan(context.getColor(R.color.red_normal)), context.getString(R.string.overdue_title).length(), overDueStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        overDueStr.setSpan(bold, 0, context.getString(R.string.overdue_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        overDueStr.setSpan(normalSize, 0,  context.getString(R.string.overdue_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        overDueStr.setSpan(smallSize, context.getString(R.string.overdue_title).length(), overDueStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvOverDue.setText(overDueStr);
        // hide show button
        if (request.getShowAssignProvince() == 1) {
            // Each action control appears only when its flag equals 1 and is hidden for any other
            // value. Both branches run so that recycled rows are reset.
            viewHolder.ivChangeProvince.setVisibility(View.VISIBLE);
        } else viewHolder.ivChangeProvince.setVisibility(View.GONE);

        if (request.getShowAssignStaff() == 1) {
            viewHolder.ivChangeAssignStaff.setVisibility(View.VISIBLE);
        } else viewHolder.ivChangeAssignStaff.setVisibility(View.GONE);

        if (request.getShowCancel() == 1) {
            viewHolder.tvCancel.setVisibility(View.VISIBLE);
        } else viewHolder.tvCancel.setVisibility(View.GONE);

        if (request.getShowConnect() == 1) {
            viewHolder.ivConnect.setVisibility(View.VISIBLE);
        } else viewHolder.ivConnect.setVisibility(View.GONE);

        // An open record shows the lower section and turns the arrow 180 degrees; a closed one
        // hides it and leaves the arrow at 0. Nothing here flips isOpen, so the card changes only
        // when the row is bound again after the flag changes elsewhere.
        if (request.isOpen()) {
            viewHolder.lnBottom.setVisibility(View.VISIBLE);
            viewHolder.ivArrrow.setRotation(180);
        } else {
            viewHolder.lnBottom.setVisibility(View.GONE);
            viewHolder.ivArrrow.setRotation(0);
        }

        // Each listener is replaced on every bind and passes the position i captured at that bind
        // to the matching listener method.
        viewHolder.ivConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickConnect(i);
            }
        });
        viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickCancel(i);
            }
        });

        // The history control is wired for every row, with no flag controlling whether it shows.
        viewHolder.tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickHistory(i);
            }
        });
        viewHolder.ivChangeProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickChangeProvice(i);
            }
        });
        viewHolder.ivChangeAssignStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickChangeStaff(i);
            }
        });
        // The arrow only reports the tap. Expanding or collapsing depends on the listener updating
        // the record's isOpen and the row being bound again.
        viewHolder.ivArrrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.iClickArrow(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each method receives the position of the tapped row, which indexes the same list that was
     * passed to the constructor.
     */
    public interface IClickItemListener {
        void iClickConnect(int post);
        void iClickCancel(int post);
        void iClickHistory(int post);
        void iClickChangeProvice(int post);
        void iClickChangeStaff(int post);
        void iClickArrow(int post);
    }
}
