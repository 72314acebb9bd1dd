/*
 * Binds TaskUpdate records into RecyclerView rows. Each row shows the account with VIP and HOT
 * tags, progress, status, phone, limit date and distance, plus an optional bonus block. Number
 * tokens in the task name become clickable spans that report the row and token to the
 * OnTextClickListener. A side bar is coloured from a server colour or, failing that, from how
 * close the limit date is. A row tap goes to the item listener and then, through updateTo, to the
 * Handler as an index message. The distance area opens MapViewActivity, and a reason link, shown
 * for status "2", opens a dialog. Each bind overwrites the static ACCOUNT, so it always holds the
 * account of the most recently bound row.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MapViewActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter.OnTextClickListener;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter.myClickableSpan;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.BonusSalary;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskUpdate;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.FormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TaskUpdateAdapter extends RecyclerView.Adapter<TaskUpdateAdapter.ViewHolder> {
    public Activity activity;
    /**
     * Static, so it is shared by every instance and reflects the last bind, not the last tap.
     */
    public static String ACCOUNT = "";
    public ArrayList<TaskUpdate> items;
    private Handler clickAsignTo;
    private OnItemClickListener mOnItemClickListener;
    private OnTextClickListener mOnTextClickListener;
    /**
     * Reassigned by every onCreateViewHolder, so it only ever refers to the most recently inflated
     * row.
     */
    View view;

    public interface OnItemClickListener {
        void setOnItemClickListener(View view, int pos);
    }

    public TaskUpdateAdapter(Activity activity, Handler clickAsignTo, ArrayList<TaskUpdate> items) {
        this.activity = activity;
        this.items = items;
        this.clickAsignTo = clickAsignTo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_update_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAccountNo, tvDistance, tvProgress, tvTask, tvEndDate, tvKmCustomer, tvStatusConfig, tvReason, tvCustomerPhone, tvStatus, tvAccountIsVip, tvAccountIsHot;
        LinearLayout container, lnDistance, lnTotalTime, lnNextStep;
        View status;
        TextView tv_content_totalTime;
        TextView tv_content_next_step;


        public ViewHolder(View v) {
            super(v);
            lnTotalTime = (LinearLayout) v.findViewById(R.id.lnTotalTime);
            lnNextStep = (LinearLayout) v.findViewById(R.id.lnNextStep);
            tv_content_totalTime = (TextView) v.findViewById(R.id.tv_content_totalTime);
            tv_content_next_step = (TextView) v.findViewById(R.id.tv_content_next_step);
            container = (LinearLayout) v.findViewById(R.id.container);
            tvAccountNo = (TextView) v.findViewById(R.id.tvAccountNo);
            tvDistance = (TextView) v.findViewById(R.id.tvDistance);
            tvProgress = (TextView) v.findViewById(R.id.tvProgress);
            tvTask = (TextView) v.findViewById(R.id.tvTask);
            tvEndDate = (TextView) v.findViewById(R.id.tvEndDate);
            tvKmCustomer = (TextView) v.findViewById(R.id.tvKmCustomer);
            status = v.findViewById(R.id.status);
            lnDistance = (LinearLayout) v.findViewById(R.id.lnDistance);
            tvStatusConfig = (TextView) v.findViewById(R.id.tvStatusConfig);
            tvReason = (TextView) v.findViewById(R.id.tvReason);
            tvCustomerPhone = (TextView) v.findViewById(R.id.tvCustPhone);
            tvStatus = (TextView) v.findViewById(R.id.tv_Status_Config);
            tvAccountIsVip = (TextView) v.findViewById(R.id.tvAccountIsVip);
            tvAccountIsHot = (TextView) v.findViewById(R.id.tvAccountIsHot);
            // Each bind replaces this listener on itemView with its own.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * These are fields reused across binds rather than locals. isNumericToken is rewritten for
     * each token of the task name.
     */
    private Date currentDate, endDate;
    private boolean isNumericToken = false;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // items is read here before the guard below, so binding requires a non-null list.
        Log.d("onBindViewHolderss: ", items.get(position).toString());
        if (items != null && items.size() > 0) {
            // Holders are recycled, so the background is reset on every bind.
            holder.container.setBackgroundResource(R.color.white);
            ACCOUNT = items.get(position).getAccount();
            // Only the value 1 shows the VIP tag; any other value hides it.
            if (items.get(position).getIsVip() == 1) {
                (holder.tvAccountIsVip).setVisibility(View.VISIBLE);
                (holder.tvAccountIsVip).setText(activity.getResources().getString(R.string.accountIsVip));
            } else {
                (holder.tvAccountIsVip).setVisibility(View.GONE);
            }

            if (items.get(position).getCompPriority() != null) {
                if (!items.get(position).getCompPriority().isEmpty()) {
                    // The match ignores case, and the server's own spelling is shown, e.g. "hot"
                    // is displayed as "(hot)".
                    if (items.get(position).getCompPriority().equalsIgnoreCase("HOT")) {
                        (holder.tvAccountIsHot).setVisibility(View.VISIBLE);
                        (holder.tvAccountIsHot).setText("(" + items.get(position).getCompPriority() + ")");
                    } else {
                        (holder.tvAccountIsHot).setVisibility(View.GONE);
                    }
                } else {
                    (holder.tvAccountIsHot).setVisibility(View.GONE);
                }
            } else {
                (holder.tvAccountIsHot).setVisibility(View.GONE);
            }
            holder.tvAccountNo.setText(items.get(position).getAccount());
            holder.tvProgress.setText(items.get(position).getProgressName());
            String desContent = items.get(position).getTaskName();

            // Splitting on single spaces means consecutive spaces yield empty tokens, which fail
            // parsing. Long.parseLong accepts a sign ("+12", "-5") but rejects digit runs above
            // 9223372036854775807, so those tokens stay plain text.
            String delims = " ";
            // Tokens come from the raw task name, which may hold markup, while offsets are looked
            // up in plainContent, the text as rendered.
            String[] tokens = desContent.split(delims);
            final String plainContent = Html.fromHtml(desContent).toString();
            int searchFrom = 0;
            SpannableString lastContent = null;
            for (int i = 0; i < tokens.length; i++) {
                // Searching on from the previous token finds repeated text in order, e.g. in "call
                // 123 or 123" the first "123" is at 5, searchFrom becomes 8, and the second is
                // found at 12.
                final int tokenStart = plainContent.indexOf(tokens[i], searchFrom);
                // When a token isn't found in the rendered text, searchFrom is left unchanged.
                if (tokenStart >= 0) {
                    searchFrom = tokenStart + tokens[i].length();
                }
                try {
                    Long.parseLong(tokens[i]);
                    isNumericToken = true;
                } catch (Exception e) {
                    Log.d("", "is not phonenumber");
                    isNumericToken = false;
                }

                // numeric tokens are highlighted and made clickable
                if (isNumericToken) {
                    final String resultValue = tokens[i];
                    // String.replace wraps every occurrence of the token text. The tags only add
                    // styling, so the rendered characters and their offsets stay those of
                    // plainContent.
                    desContent = desContent.replace(tokens[i], "<font color=\"blue\"><big><u>" + tokens[i] + "</u></big></font>");

                    // Re-rendering yields fresh styling, but the click spans set on earlier passes
                    // are lost, so the loop below copies them across.
                    final SpannableString content = new SpannableString(Html.fromHtml(desContent));
                    if (lastContent != null) {
                        // The old offsets stay valid because the rendered text is the same on
                        // every pass.
                        for (myClickableSpan span : lastContent.getSpans(0, lastContent.length(), myClickableSpan.class)) {
                            content.setSpan(span, lastContent.getSpanStart(span), lastContent.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    lastContent = content;

                    // tokenStart is where this token occurs in the rendered plain text, searching
                    // on from the previous token.
                    // The span carries the row position and the token, and LinkMovementMethod is
                    // needed for the span to receive taps.
                    final int posStart = tokenStart;
                    final int posEnd = posStart + tokens[i].length();
                    // The span is handed the listener as it is at this moment; a listener set
                    // later does not reach rows already bound.
                    content.setSpan(new myClickableSpan(position, resultValue, mOnTextClickListener, activity),
                            posStart, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // tvTask is set on every numeric pass, and each pass carries over the spans of
                    // the earlier ones.
                    holder.tvTask.setText(content);
                    holder.tvTask.setMovementMethod(LinkMovementMethod.getInstance());

                } else if (lastContent == null) {
                    holder.tvTask.setText(desContent);
                }
            }

            holder.tvEndDate.setText(items.get(position).getLimitDate());
            holder.tvStatusConfig.setText(ConvertUtil.statusTaskUpdate(activity, items.get(position).getStatus()));
            holder.tvStatus.setText(ConvertUtil.statusConfigTaskUpdate(activity, items.get(position).getStatusConfig()));

            holder.tvCustomerPhone.setText(items.get(position).getCustTelFax());
            String tmpDis = items.get(position).getDistanceToInfra();

            // Same rule as the other adapter: "2500" is shown as 2.5 with the tvKmCustomer label;
            // any other text is shown unchanged with the label hidden.
            if (isParsableAsDouble(tmpDis)) {
                double dis = Double.parseDouble(tmpDis);
                dis = dis / 1000;

                holder.tvDistance.setText(FormatUtil.formatDistance(dis));
                holder.tvKmCustomer.setVisibility(View.VISIBLE);

            } else {
                holder.tvDistance.setText(items.get(position).getDistanceToInfra());
                holder.tvKmCustomer.setVisibility(View.INVISIBLE);
            }

            // Without bonus data both bonus lines are hidden. Otherwise both are shown first, and
            // the next-step line may be hidden again below.
            if (items.get(position).getBonusSalary() != null) {
                holder.lnTotalTime.setVisibility(View.VISIBLE);
                holder.lnNextStep.setVisibility(View.VISIBLE);
                BonusSalary model = items.get(position).getBonusSalary();
                Log.d("onBindViewHolde11r: ", model.toString());
                float fTotalTime = model.getTotalTime();
                float fCurrentBonus = model.getCurrentBonus();
                String strCurrentBonus = "";
                String strNextBonus = null;
                // The sign only picks the label and the amount is shown as an absolute value, e.g.
                // a total of 12.5 and a bonus of -5 give "12.5 (h) - " + the minus label + ":
                // 5.0$".
                if (fCurrentBonus >= 0) {
                    strCurrentBonus = activity.getResources().getString(R.string.contentBonus);
                } else {
                    strCurrentBonus = activity.getResources().getString(R.string.contentMinus);
                }
                float fCurrentBonusAbs = Math.abs(model.getCurrentBonus());

                // Stays 0 when there is no next step; that line is then hidden anyway.
                float fNextBonus = 0;
                // Without a next deadline or next bonus the next-step line is hidden. The next
                // bonus's sign picks its label the same way as the current bonus.
                if (model.getNextDeadline() == null || model.getNextBonus() == null) {
                    holder.lnNextStep.setVisibility(View.GONE);
                } else {
                    // The next bonus is unboxed here, after the null check above.
                    fNextBonus = Math.abs(model.getNextBonus());
                    if (model.getNextBonus() >= 0) {
                        strNextBonus = activity.getResources().getString(R.string.contentBonus);
                    } else {
                        strNextBonus = activity.getResources().getString(R.string.contentMinus);
                    }
                }
                holder.tv_content_totalTime.setText(fTotalTime + " (h)" + " - " + strCurrentBonus + ": " + fCurrentBonusAbs + "$");
                // The next step's threshold is nextDeadline, the hours at which the next bonus applies.
                holder.tv_content_next_step.setText(">= " + model.getNextDeadline() + " (h)" + " - " + strNextBonus + ": " + fNextBonus + "$");
            } else {
                holder.lnTotalTime.setVisibility(View.GONE);
                holder.lnNextStep.setVisibility(View.GONE);
            }
        }

        //end date
        endDate = null;
        try {
            // The limit date must match "dd/MM/yyyy HH:mm". A null date or one in another form is
            // caught, and endDate stays null.
            endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(items.get(position).getLimitDate());
        } catch (ParseException | NullPointerException e1) {
            e1.printStackTrace();
        }
        currentDate = new Date();
        // With no parsable date, the end counts as Long.MAX_VALUE, so the difference is large and
        // positive and the bar falls through to green.
        long endDateMilisecond = endDate != null ? endDate.getTime() : Long.MAX_VALUE;
        long currentDateMilisecond = currentDate.getTime();
        long different = endDateMilisecond - currentDateMilisecond;

        // DAYS.convert truncates to whole days, e.g. 36 hours left is 129600000 ms and gives 1, so
        // the bar is yellow; 49 hours gives 2, so it is green.
        long timeUnitHour = TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS);

        // Date.getDate returns the day of the month.
        Log.d("test", "current date: " + (endDate != null ? endDate.getDate() : null) + "++: " + timeUnitHour);
        // A colour from the server takes precedence over the deadline. Only "green", "yellow" and
        // "red" are taken from the server. Any other value falls back to the deadline.
        if ("green".equals(items.get(position).getBackgroundColor()) || "yellow".equals(items.get(position).getBackgroundColor()) || "red".equals(items.get(position).getBackgroundColor())) {
            switch (items.get(position).getBackgroundColor()) {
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
        } else {
            // A past deadline is red, less than two whole days left is yellow, and anything later
            // is green.
            if (different < 0) {
                holder.status.setBackgroundResource(R.color.red_dark);
            } else if (timeUnitHour < 2) {
                holder.status.setBackgroundResource(R.color.yellow_dark);
            } else {
                holder.status.setBackgroundResource(R.color.green_dark);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener is called without a null check, so it must be set before a row
                // is tapped; the position is the one captured at bind time.
                mOnItemClickListener.setOnItemClickListener(v, position);
                TaskUpdate taskUpdate = items.get(position);
                updateTo(taskUpdate, items);
            }
        });

        // Unlike the search adapter, this adds flags for direction display along with the infra
        // and service types.
        holder.lnDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.get(position).getCoordinates() != null && items.get(position).getCoordinates().size() >= 2) {
                    Intent intent = new Intent(view.getContext(), MapViewActivity.class);
                    intent.putExtra("locationlat1", "" + items.get(position).getCoordinates().get(0).getLat());
                    intent.putExtra("locationlng1", "" + items.get(position).getCoordinates().get(0).getLng());
                    intent.putExtra("locationlat2", "" + items.get(position).getCoordinates().get(1).getLat());
                    intent.putExtra("locationlng2", "" + items.get(position).getCoordinates().get(1).getLng());
                    intent.putExtra("isFromUpdate", true);
                    intent.putExtra("isShowDirection", true);
                    intent.putExtra("infraType", items.get(position).getInfraType());
                    intent.putExtra("serviceType", items.get(position).getServiceType());
                    view.getContext().startActivity(intent);
                } else {
                    CommonActivity.createAlertDialog(activity, "Can not access to the map !",
                            activity.getResources().getString(R.string.app_name)).show();
                }
            }
        });

        // The link shows only for status "2", but the click listener below is attached on every
        // bind.
        if (items.get(position).getStatus() != null && items.get(position).getStatus().equals("2")) {
            holder.tvReason.setVisibility(View.VISIBLE);
        } else {
            holder.tvReason.setVisibility(View.GONE);
        }
        holder.tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // custom dialog
                try {
                    // A new dialog is built on every tap. Because setCancelable(false) turns off
                    // back-press and outside-touch dismissal, only the close button closes it.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reason_suggest);

                    TextView tvAccountId = (TextView) dialog.findViewById(R.id.tv_account_id);
                    tvAccountId.setText(items.get(position).getAccount());

                    TextView tvkReason = (TextView) dialog.findViewById(R.id.tv_reason);
                    // Any null field is shown as empty text, so text from an earlier dialog never
                    // carries over.
                    if (items.get(position).getReason() != null) {
                        tvkReason.setText(items.get(position).getReason());
                    } else {
                        tvkReason.setText("");
                    }

                    TextView tvDescription = (TextView) dialog.findViewById(R.id.tv_description);
                    if (items.get(position).getDescriptionConfig() != null) {
                        tvDescription.setText(items.get(position).getDescriptionConfig());
                    } else {
                        tvDescription.setText("");
                    }

                    TextView tvSugget = (TextView) dialog.findViewById(R.id.tv_suggest);
                    if (items.get(position).getSuggest() != null) {
                        tvSugget.setText(items.get(position).getSuggest());
                    } else {
                        tvSugget.setText("");
                    }

                    Button dialogButton = (Button) dialog.findViewById(R.id.btn_close);
                    dialogButton.setText(activity.getString(R.string.btn_close));
                    dialog.setCancelable(false);
                    // if button is clicked, close the custom dialog
                    dialogButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The isShowing check makes a repeated tap on the button harmless.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The spans capture this listener during binding, so it should be set before the list is first
     * bound.
     */
    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.mOnTextClickListener = onTextClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * arg1 is the index of the first element equal to taskUpdate, or -1 if none matches.
     */
    public void updateTo(TaskUpdate taskUpdate, ArrayList<TaskUpdate> items) {
        Message message = new Message();
        message.arg1 = items.indexOf(taskUpdate);
        // The Handler processes the message on its own looper thread, after this click returns.
        clickAsignTo.sendMessage(message);
    }

    /**
     * Double.valueOf trims surrounding whitespace and accepts "NaN" and "Infinity", so " 12 " is
     * true while null, "" and "abc" are false.
     */
    private static boolean isParsableAsDouble(String value) {
        if (value == null) {
            return false;
        }
        try {
            Double.valueOf(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
