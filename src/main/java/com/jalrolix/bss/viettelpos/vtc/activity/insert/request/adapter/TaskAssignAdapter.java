/*
 * Binds TaskAssign records to task rows: account, task text, limit date, VIP and HOT labels,
 * customer phone, distance and a progress label picked from the progress and assignTo codes.
 * Numeric words in the task text are underlined and turned into myClickableSpan links. The row's
 * status strip is coloured from the item's own colour or, failing that, from how far the limit
 * date lies ahead. Row taps go to the item click listener, and tapping the distance area opens
 * MapViewActivity when the item has two coordinates. The item click listener is called without a
 * null check, so setOnItemClickListener must run before any row is tapped.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MapViewActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter.OnTextClickListener;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter.myClickableSpan;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskAssign;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TaskAssignAdapter extends RecyclerView.Adapter<TaskAssignAdapter.ViewHolder> {

    /**
     * Shared by all rows and overwritten on every bind; it holds only the date parsed for the row
     * being bound.
     */
    private Date endDate;
    public Activity activity;
    public ArrayList<TaskAssign> items;
    private OnTextClickListener mOnTextClickListener;
    /**
     * isNumericWord is shared by all rows and words, and it is reset for each word before use.
     */
    private boolean isNumericWord = false;
    private OnItemClickListener mOnItemClickListener;
    private String phone;


    public TaskAssignAdapter(Activity activity, ArrayList<TaskAssign> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Each span takes the listener current when its row is bound, so a later call reaches only
     * rows bound afterwards.
     */
    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.mOnTextClickListener = onTextClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_assign_task_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvAccountNo.setText(items.get(position).getAccount());

        // The raw progress code stays shown unless the progress and assignTo pair below maps to a
        // label.
        holder.tvProgress.setText(items.get(position).getProgress());


        // Every space-separated word that parses as a long is marked up and made tappable, with
        // the word handed to myClickableSpan, so numbers with 11 digits are tappable too.
        String[] words = items.get(position).getTaskName().split(" ");
        String concatString = items.get(position).getTaskName();
        final String plainText = Html.fromHtml(concatString).toString();
        int searchFrom = 0;
        SpannableString lastSs = null;

        // An empty task name splits into one empty word, which fails to parse, so the text is set
        // to the empty string. A null task name throws at the split.
        for (int i = 0; i < words.length; i++) {
            // When the word is not in the rendered text, for instance because HTML rendering
            // changed it, indexOf gives -1 and searchFrom stays put. For a numeric word, a span
            // start of -1 makes setSpan throw, and the catch below logs it.
            final int wordStart = plainText.indexOf(words[i], searchFrom);
            if (wordStart >= 0) {
                searchFrom = wordStart + words[i].length();
            }

            try {
                // parseLong accepts a leading sign, so "+123" and "-5" count as numbers. "123,"
                // with a trailing comma does not, and neither does anything past the range of a
                // long.
                Long.parseLong(words[i]);
                isNumericWord = true;
            } catch (Exception e) {
                Log.d("", "is not phonenumber");
                isNumericWord = false;
            }

            if (isNumericWord) {

                final String _phone = words[i];

                try
                {

                    // replace marks up every copy of these digits in the markup, so a number that
                    // appears twice, or inside a longer number, is styled at each copy, while only
                    // the copy found at wordStart gets a span.
                    concatString = concatString.replace(words[i],
                            "<font color=\"blue\"><big><u>" + words[i]
                                    + "</u></big></font>");
                    // Rendering the markup again yields a fresh SpannableString without the
                    // earlier links, so the spans from the previous pass are copied over at the
                    // same offsets. Those offsets stay valid because the added tags render as
                    // styling, not characters.
                    final SpannableString ss = new SpannableString(Html.fromHtml(concatString));
                    if (lastSs != null) {
                        for (myClickableSpan span : lastSs.getSpans(0, lastSs.length(), myClickableSpan.class)) {
                            ss.setSpan(span, lastSs.getSpanStart(span), lastSs.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    lastSs = ss;
                    // Indices come from the rendered text, searching on from the previous word, so
                    // tags from earlier matches and earlier copies of the digits do not shift them.
                    int startIdx = wordStart;
                    int endIdx = startIdx + words[i].length();

                    // Each link carries this row's position and the digits it covers.
                    ClickableSpan clickableSpan = new myClickableSpan(position, _phone, mOnTextClickListener, activity);

                    ss.setSpan(clickableSpan, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvTask.setText(ss);
                    // LinkMovementMethod is what lets ClickableSpan receive taps in a TextView.
                    holder.tvTask.setMovementMethod(LinkMovementMethod.getInstance());

                } catch (Exception ex) {
                    Log.d("GGG", ex.getMessage());
                }
            } else if (concatString.equals(items.get(position).getTaskName())) {
                // Plain text is set only while no number has been marked up, so a later plain
                // word does not overwrite the linked text.
                holder.tvTask.setText(concatString);
            }

        }
        holder.tvEndDate.setText(items.get(position).getLimitDate());

        if (items.get(position).getIsVip() == 1) {

            holder.tvAccountIsVip.setVisibility(View.VISIBLE);
            holder.tvAccountIsVip.setText(activity.getResources().getString(R.string.accountIsVip));

        } else {

            holder.tvAccountIsVip.setVisibility(View.GONE);
        }

        // The match ignores case, and the label shows the stored value in parentheses, so "hot" is
        // shown as "(hot)".
        if (items.get(position).getCompPriority() != null && !items.get(position).getCompPriority().isEmpty() &&

                       (items.get(position).getCompPriority().equalsIgnoreCase("HOT")))
           {
               holder.tvAccountIsHot.setVisibility(View.VISIBLE);
               holder.tvAccountIsHot.setText("("+items.get(position).getCompPriority()+")");

           }else{

               holder.tvAccountIsHot.setVisibility(View.GONE);

        }

       String distanceStr = items.get(position).getDistanceToInfra();
        boolean isNumber = isParsableAsDouble(distanceStr);

        if (isNumber) {

            // Divides by 1000 and floors to two decimals: "12345" gives 12.345, then floor(1234.5)
            // / 100 = 12.34. Flooring goes toward negative infinity, so "-1234" gives -1.24.
            double distance = Math.floor(Double.parseDouble(distanceStr) / 1000 * 100) / 100;

            holder.tvDistance.setText(distance + "");
            holder.tvKmCustomer.setVisibility(View.VISIBLE);
            holder.imgTracking.setVisibility(View.VISIBLE);
        } else {

            holder.tvDistance.setText(items.get(position).getDistanceToInfra());
            // A value that is not a number is shown as it is, with tvKmCustomer and the tracking
            // icon hidden but still taking their space.
            holder.tvKmCustomer.setVisibility(View.INVISIBLE);
            holder.imgTracking.setVisibility(View.INVISIBLE);
        }


        if (items != null && items.size() > 0) {

            // Progress "1" maps assignTo "0" to assignTaskStrAssignToProStaffStart and "1" to
            // assignTaskStrAssignToProTeamStart. Progress "0" maps assignTo "0" to
            // assignTaskStrAssignToProTeamStart and "1" to assignTaskStrAssignToProStart. Any
            // other pair keeps the raw progress set above.
            if ("1".equals(items.get(position).getProgress())) {

                if ("0".equals(items.get(position).getAssignTo())) {

                    holder.tvProgress.setText("" + holder.itemView.getResources().getString(R.string.assignTaskStrAssignToProStaffStart));
                } else if ("1".equals(items.get(position).getAssignTo())) {
                    holder.tvProgress.setText("" + holder.itemView.getResources().getString(R.string.assignTaskStrAssignToProTeamStart));
                }

            } else if ("0".equals(items.get(position).getProgress())) {

                if ("0".equals(items.get(position).getAssignTo())) {
                    holder.tvProgress.setText("" + holder.itemView.getResources().getString(R.string.assignTaskStrAssignToProTeamStart));
                } else if ("1".equals(items.get(position).getAssignTo())) {
                    holder.tvProgress.setText("" + holder.itemView.getResources().getString(R.string.assignTaskStrAssignToProStart));
                }
            }
        }
            holder.tvCustomerPhone.setText(items.get(position).getCustTelFax());


        // The limit date must match "dd/MM/yyyy HH:mm". If it is missing or parsing fails,
        // endDate is null for this row.
        String endDateStr = items.get(position).getLimitDate();
        // Cleared first because the field outlives the bind; a failed parse would otherwise leave
        // the previous row's date in place.
        endDate = null;
        try {
            // The pattern is read in the device's default time zone. SimpleDateFormat is lenient
            // by default, so out-of-range fields roll over and day 32 of a month lands in the next
            // month.
            endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(endDateStr);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        Date nowDate = new Date();

        long diff = endDate == null ? 0 : endDate.getTime() - nowDate.getTime();

        // The conversion truncates: 47 hours left gives 1 day and a yellow strip, while 48 hours
        // gives 2 and green. Negative differences are caught by the diff check before diffDays is
        // used.
        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        // An explicit colour from the item wins over the date rule. An unknown colour name falls
        // back to the date rule.
        if ("green".equals(items.get(position).getBackgroundColor()) || "yellow".equals(items.get(position).getBackgroundColor()) || "red".equals(items.get(position).getBackgroundColor())){
            switch (items.get(position).getBackgroundColor()){
                case "green":
                    holder.status.setBackgroundResource(R.color.green_dark);
                    break;
                case "yellow":
                    holder.status.setBackgroundResource(R.color.yellow_dark);
                    break;
                case "red":
                    holder.status.setBackgroundResource(R.color.red_dark);
                    break;
            }
        }else{
            // Red means overdue, yellow means less than 2 whole days left, and green means
            // anything later. Without a date the background is cleared.
            if (endDate == null) {
                holder.status.setBackgroundResource(0);
            } else if (diff < 0) {
                holder.status.setBackgroundResource(R.color.red_dark);
            } else if (diffDays < 2) { //color Yellow
                holder.status.setBackgroundResource(R.color.yellow_dark);
            } else {
                holder.status.setBackgroundResource(R.color.green_dark);
            }
        }


        // Both click handlers use the position captured at this bind and call the item listener
        // with no null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.setOnItemClickListener(v, position);
            }
        });

        holder.lnDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first two coordinates are used, passed as strings; with fewer than two
                // the tap is treated as a row tap.
                if (items.get(position).getCoordinates() != null && items.get(position).getCoordinates().size() >= 2) {

                    Intent intent = new Intent(v.getContext(), MapViewActivity.class);

                    intent.putExtra("locationlat1", items.get(position).getCoordinates().get(0).getLat() + "");
                    intent.putExtra("locationlng1", items.get(position).getCoordinates().get(0).getLng() + "");
                    intent.putExtra("locationlat2", items.get(position).getCoordinates().get(1).getLat() + "");
                    intent.putExtra("locationlng2", items.get(position).getCoordinates().get(1).getLng() + "");

                    intent.putExtra("isShowDirection", true);
                    v.getContext().startActivity(intent);
                } else {
                    mOnItemClickListener.setOnItemClickListener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the row's views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        View status;
        TextView tvAccountNo, tvDistance, tvProgress, tvTask, tvEndDate, tvKmCustomer, tvCustomerPhone, tvAccountIsVip, tvAccountIsHot;
        LinearLayout lnDistance;
        ImageView imgTracking;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAccountNo = itemView.findViewById(R.id.tvAccountNo);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvProgress = itemView.findViewById(R.id.tvProgress);
            tvTask = itemView.findViewById(R.id.tvTask);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);
            tvKmCustomer = itemView.findViewById(R.id.tvKmCustomer);
            status = itemView.findViewById(R.id.status);
            lnDistance = itemView.findViewById(R.id.lnDistance);
            imgTracking = itemView.findViewById(R.id.imgTracking);
            tvCustomerPhone = itemView.findViewById(R.id.tvCustPhone);
            tvAccountIsVip = itemView.findViewById(R.id.tvAccountIsVip);
            tvAccountIsHot = itemView.findViewById(R.id.tvAccountIsHot);

            // onBindViewHolder replaces this with its own listener, so the empty handler below
            // applies only until the first bind.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Double.valueOf also accepts forms like "NaN", "Infinity" and "1e3". A null input returns
     * false.
     */
    private static boolean isParsableAsDouble(String input) {
        try {
            Double.valueOf(input);
            return true;
        } catch (final NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Receives the tapped view and the position the row was bound at, from both the row and the
     * distance area.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(View view, int position);
    }
}
