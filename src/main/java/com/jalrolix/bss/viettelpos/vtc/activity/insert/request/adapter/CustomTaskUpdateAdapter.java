/*
 * Binds a list of TaskUpdate records into list rows and lets one row at a time expand to show
 * extra details. getView fills each row's text from the record at its position, picks the update
 * button's icon and the row background from the record's color and progress, and animates the
 * details panel open or closed depending on selectCust. Tapping the row or its more-info label
 * toggles selectCust and rebinds every row. Tapping the update button reports the record's index
 * to the caller's Handler through updateTo.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskUpdate;

import java.util.ArrayList;

public class CustomTaskUpdateAdapter extends BaseAdapter {
    private Activity act;
    /**
     * Backing data read by getCount and getView; getCount calls size on it, so it must not be
     * null.
     */
    private ArrayList<TaskUpdate> list;
    /**
     * Receives one Message per update-button tap, with arg1 holding the tapped record's index in
     * list.
     */
    private Handler clickAsignTo;
    int layoutResourceId;
    /**
     * Position of the expanded row. Positions start at 0, so -10 and -1 match no row: no row
     * starts expanded, and -1 collapses them all.
     */
    int selectCust = -10;
    int selectTask = -10;

    public CustomTaskUpdateAdapter(Activity act, int layoutResourceId, Handler clickAsignTo,
                                   ArrayList<TaskUpdate> list) {
        this.act = act;
        this.list = list;
        this.clickAsignTo = clickAsignTo;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled row keeps its cached ViewHolder, so the findViewById lookups run only when a row
     * is inflated. Every step after that runs on each bind, because a recycled row still shows the
     * previous record's values.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = act.getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtNotifycation = (TextView) view.findViewById(R.id.update_result_tv_notifycation);
            holder.txtAccIsdn = (TextView) view.findViewById(R.id.update_result_tv_accountIsdn);
            holder.txtAccIsdnTitle = (TextView) view.findViewById(R.id.update_result_tv_accountIsdnTitle);
            holder.txtEndDate = (TextView) view.findViewById(R.id.update_result_tv_endDate);
            holder.txtAddress = (TextView) view.findViewById(R.id.update_result_tv_address);
            holder.txtContact = (TextView) view.findViewById(R.id.update_result_tv_contact);
            holder.txtProgress = (TextView) view.findViewById(R.id.update_result_tv_progress);
            holder.txtProgressName = (TextView) view.findViewById(R.id.update_result_tv_progressName);
            holder.txtContractNo = (TextView) view.findViewById(R.id.update_result_tv_contractNo);
            holder.txtCustName = (TextView) view.findViewById(R.id.update_result_tv_customerName);
            holder.txtTask = (TextView) view.findViewById(R.id.update_result_tv_task);
            holder.txtLoadMore = (TextView) view.findViewById(R.id.update_result_tv_moreTask);
            holder.btUpdateTask = (Button) view.findViewById(R.id.updateTask_bt);
            holder.moreInfo = (RelativeLayout) view.findViewById(R.id.updateTask_result_rl_moreInfo);
            holder.bgColor = (RelativeLayout) view.findViewById(R.id.update_result_ll_bgColor);
            holder.rlNotifycation = (RelativeLayout) view.findViewById(R.id.update_result_rl_notifycation);
            holder.iconView = (ImageView) view.findViewById(R.id.icon_view_updateTask);
            holder.bgUpdateTask = (LinearLayout) view.findViewById(R.id.update_task_ll_layout);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (list != null && list.size() > 0) {
            // Each value is shown after two leading spaces; string concatenation prints a null
            // field as the text null.
            holder.txtAccIsdn.setText("  " + list.get(position).getAccount());
            holder.txtEndDate.setText("  "
                    + list.get(position).getLimitDate());
            holder.txtProgressName.setText("  " + list.get(position).getProgressName());
            holder.txtProgress.setText("  " + list.get(position).getProgress());
            holder.txtAddress.setText("  " + list.get(position).getDeployAddress());
            holder.txtContact.setText("  " + list.get(position).getCustTelFax());
            holder.txtContractNo.setText("  " + list.get(position).getContractNo());
            holder.txtCustName.setText("  " + list.get(position).getCustName());
            holder.txtTask.setText("  " + list.get(position).getTaskName());
            // Fixed at 40 by 40 in raw pixels, since layout params are measured in px, not dp.
            holder.iconView.getLayoutParams().height = 40;
            holder.iconView.getLayoutParams().width = 40;

            // "red" shows the close-task icon on white, "green" shows the update icon on gray, and
            // any other value, null included, shows the update icon on white. Every branch sets
            // both the icon and the background, so a reused row never keeps a previous record's
            // look.
            if ("red".equals(list.get(position).getBackgroundColor())) {
                holder.btUpdateTask.setBackgroundResource(R.drawable.icon_close_task);
                holder.bgUpdateTask.setBackgroundColor(act.getResources().getColor(R.color.white));
            } else if ("green".equals(list.get(position).getBackgroundColor())) {
                holder.btUpdateTask.setBackgroundResource(R.drawable.icon_update_view);
                holder.bgUpdateTask.setBackgroundColor(act.getResources().getColor(R.color.gray));
            } else {
                holder.btUpdateTask.setBackgroundResource(R.drawable.icon_update_view);
                holder.bgUpdateTask.setBackgroundColor(act.getResources().getColor(R.color.white));
            }

            // Progress "3" hides the button; every other value, null included, shows it. The show
            // branch is needed because a reused row may have been hidden before.
            if ("3".equals(list.get(position).getProgress())) {
                holder.btUpdateTask.setVisibility(View.GONE);
            } else {
                holder.btUpdateTask.setVisibility(View.VISIBLE);
            }

        }

        // Only the row whose position equals selectCust expands and gets the less-info label; all
        // other rows get the more-info label in the branch below.
        if (position == selectCust) {
            holder.moreInfo.setVisibility(View.VISIBLE);
            holder.txtLoadMore.setText(view.getResources().getString(
                    R.string.updateTaskStrAssignToLessInfoTask));

            // Prepare the View for the animation

            final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                    View.MeasureSpec.AT_MOST);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // The width is bounded by the list's width so wrapped text is counted, and the
            // UNSPECIFIED height lets moreInfo report its full content height. That height is
            // where the expand animation ends.
            holder.moreInfo.measure(widthSpec, heightSpec);

            // Grows the panel's layout height from 0 to the measured height, one update per
            // animation frame. For example, with a measured height of 300 the panel height runs
            // from 0 up to 300.
            ValueAnimator mAnimator = ValueAnimator.ofInt(0,
                    holder.moreInfo.getMeasuredHeight());
            mAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = holder.moreInfo
                                    .getLayoutParams();
                            layoutParams.height = val;
                            holder.moreInfo.setLayoutParams(layoutParams);
                        }
                    });
            mAnimator.start();
        } else {
            // Rows other than selectCust are hidden at once, and the animator below then drives
            // their layout height from the last laid-out height down to 0.
            holder.moreInfo.setVisibility(View.GONE);
            holder.txtLoadMore.setText(view.getResources().getString(
                    R.string.updateTaskStrAssignToMoreInfoTask));

            ValueAnimator mAnimator = ValueAnimator.ofInt(
                    holder.moreInfo.getHeight(), 0);
            mAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = holder.moreInfo
                                    .getLayoutParams();
                            layoutParams.height = val;
                            holder.moreInfo.setLayoutParams(layoutParams);
                        }
                    });
            mAnimator.start();
        }

        // Tapping the expanded row's label sets selectCust to -1 and collapses it; tapping another
        // row's label moves the expansion there. notifyDataSetChanged rebinds all rows, so the
        // previously expanded row collapses as well.
        holder.txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCust == position) {
                    selectCust = -1;
                } else {
                    selectCust = position;
                }
                notifyDataSetChanged();
            }
        });

        // The record is read at click time by the position captured at bind; updateTo then turns
        // it back into an index for the Handler.
        holder.btUpdateTask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaskUpdate taskUpdate = list.get(position);
                updateTo(taskUpdate, list);
            }
        });

        // The whole row toggles expansion the same way as the label, so both tap targets give the
        // same result.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCust == position) {
                    selectCust = -1;
                } else {
                    selectCust = position;
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Sends the record's index in listObject to clickAsignTo as arg1. What happens next is up to
     * the Handler's own code and thread.
     */
    public void updateTo(TaskUpdate taskUpdate, ArrayList<TaskUpdate> listObject) {
        Message message = new Message();
        // indexOf compares with equals, so it returns the index of the first matching element, or
        // -1 if taskUpdate is not in listObject.
        message.arg1 = listObject.indexOf(taskUpdate);
        clickAsignTo.sendMessage(message);
    }

    /**
     * Kept in the row's tag so getView looks up each child view only at inflate time.
     */
    class ViewHolder {

        TextView txtNotifycation;
        TextView txtAccIsdn;
        TextView txtAccIsdnTitle;
        TextView txtEndDate;
        TextView txtAddress;
        TextView txtContact;
        TextView txtProgress;
        TextView txtLoadMore;
        TextView txtProgressName;
        TextView txtContractNo;
        TextView txtCustName;
        TextView txtTask;
        Button btUpdateTask;
        RelativeLayout moreInfo;
        RelativeLayout bgColor;
        RelativeLayout rlNotifycation;
        ImageView iconView;
        LinearLayout bgUpdateTask;
    }
}
