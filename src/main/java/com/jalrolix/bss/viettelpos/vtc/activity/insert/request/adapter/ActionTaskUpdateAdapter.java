/*
 * Binds a list of CompProcess records to list rows, showing six text fields per row, and lets one
 * row at a time open an extra RelativeLayout section. Tapping either the row or its toggle text
 * flips selectCust and calls notifyDataSetChanged, which makes the list rebind its rows. For each
 * row, getView compares what the recycled ViewHolder last showed with the new selection. It uses
 * that to decide whether to animate the section open, animate it shut, or set it at once.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CompProcess;

import java.util.ArrayList;

public class ActionTaskUpdateAdapter extends BaseAdapter {
    private Activity act;
    int layoutResourceId;
    private ArrayList<CompProcess> list;
    /**
     * Index of the one expanded row: -10 before any tap and -1 after the open row is closed, so
     * either value matches no position.
     */
    int selectCust = -10;
    int selectTask = -10;

    class ViewHolder {
        RelativeLayout rlLoadMoreAction;
        TextView txtLoadMoreAction;
        TextView txtProcessingContent;
        TextView txtProcessingDate;
        TextView txtProcessingDepartment;
        TextView txtResultProcessing;
        TextView txtTreater;
        TextView txtTreatmentDate;
        ValueAnimator animator;
        /**
         * These record the position this holder was last bound to and whether it was shown
         * expanded then. getView uses them to tell a state change on the same row, which animates,
         * from recycling the view into another row, which does not.
         */
        int boundPosition = -1;
        boolean expanded;

        ViewHolder() {
        }
    }

    public ActionTaskUpdateAdapter(Activity act, int layoutResourceId, ArrayList<CompProcess> list) {
        this.act = act;
        this.list = list;
        this.layoutResourceId = layoutResourceId;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View row, ViewGroup parent) {
        final ViewHolder holder;
        if (row == null) {
            row = this.act.getLayoutInflater().inflate(this.layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtResultProcessing = (TextView) row.findViewById(R.id.resolve_complain_result_tv_processing);
            holder.txtProcessingDate = (TextView) row.findViewById(R.id.resolve_complain_result_tv_processingDate);
            holder.txtTreatmentDate = (TextView) row.findViewById(R.id.resolve_complain_result_tv_treatmentDate);
            holder.txtProcessingContent = (TextView) row.findViewById(R.id.resolve_complain_result_tv_processingContent);
            holder.txtProcessingDepartment = (TextView) row.findViewById(R.id.resolve_complain_result_tv_departement);
            holder.txtTreater = (TextView) row.findViewById(R.id.resolve_complain_result_tv_treater);
            holder.txtLoadMoreAction = (TextView) row.findViewById(R.id.resolve_complain_result_tv_moreAction);
            holder.rlLoadMoreAction = (RelativeLayout) row.findViewById(R.id.resolve_complain_result_rl_loadMoreAction);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        if (this.list != null && this.list.size() > 0) {
            holder.txtResultProcessing.setText("  " + this.list.get(position).getDepStatus());
            holder.txtProcessingDate.setText("  " + this.list.get(position).getProDate());
            holder.txtTreatmentDate.setText("  " + this.list.get(position).getFwDate());
            holder.txtProcessingContent.setText("  " + this.list.get(position).getResultContent());
            holder.txtProcessingDepartment.setText("  " + this.list.get(position).getDepName());
            holder.txtTreater.setText("  " + this.list.get(position).getUserName());
        }
        // sameItem is true when the holder is rebound to the row it already showed, as happens
        // after notifyDataSetChanged; false means the view was recycled from another position.
        boolean sameItem = holder.boundPosition == position;
        boolean wasExpanded = holder.expanded;
        holder.boundPosition = position;
        holder.expanded = position == this.selectCust;
        // A running animation is stopped when the holder now shows a different row or the row's
        // expanded state changed, so an old height animation cannot keep resizing the section; an
        // animation for an unchanged row is left to finish.
        if (holder.animator != null && !(sameItem && wasExpanded == holder.expanded)) {
            holder.animator.cancel();
            holder.animator = null;
        }
        if (position == this.selectCust) {
            holder.rlLoadMoreAction.setVisibility(View.VISIBLE);
            holder.txtLoadMoreAction.setText(row.getResources().getString(R.string.updateTaskStrAssignToLessInfoTask));
            // Measuring with UNSPECIFIED in both dimensions gives the section's natural
            // wrap-content height, which is the target height for expanding.
            int wrapContentSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.rlLoadMoreAction.measure(wrapContentSpec, wrapContentSpec);
            // A recycled view for the selected row gets the full height at once, with no
            // animation.
            if (!sameItem) {
                ViewGroup.LayoutParams layoutParams = holder.rlLoadMoreAction.getLayoutParams();
                layoutParams.height = holder.rlLoadMoreAction.getMeasuredHeight();
                holder.rlLoadMoreAction.setLayoutParams(layoutParams);
            } else if (!wasExpanded) {
                ValueAnimator mAnimator = ValueAnimator.ofInt(0, holder.rlLoadMoreAction.getMeasuredHeight());
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        ViewGroup.LayoutParams layoutParams = holder.rlLoadMoreAction.getLayoutParams();
                        layoutParams.height = val;
                        holder.rlLoadMoreAction.setLayoutParams(layoutParams);
                    }
                });
                holder.animator = mAnimator;
                mAnimator.start();
            }
        } else {
            holder.txtLoadMoreAction.setText(row.getResources().getString(R.string.updateTaskStrAssignToMoreInfoTask));
            // Same row going from open to closed: the height shrinks from its current on-screen
            // value to 0, and the section is hidden only when the animation ends.
            if (sameItem && wasExpanded) {
                ValueAnimator mAnimator2 = ValueAnimator.ofInt(holder.rlLoadMoreAction.getHeight(), 0);
                mAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        ViewGroup.LayoutParams layoutParams = holder.rlLoadMoreAction.getLayoutParams();
                        layoutParams.height = val;
                        holder.rlLoadMoreAction.setLayoutParams(layoutParams);
                    }
                });
                mAnimator2.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        holder.rlLoadMoreAction.setVisibility(View.GONE);
                    }
                });
                holder.animator = mAnimator2;
                mAnimator2.start();
            } else if (holder.animator == null) {
                holder.rlLoadMoreAction.setVisibility(View.GONE);
            }
        }
        // The toggle text and the whole row follow the same rule: tapping the expanded row closes
        // it by setting -1, and tapping any other row makes it the only expanded one.
        holder.txtLoadMoreAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActionTaskUpdateAdapter.this.selectCust == position) {
                    ActionTaskUpdateAdapter.this.selectCust = -1;
                } else {
                    ActionTaskUpdateAdapter.this.selectCust = position;
                }
                ActionTaskUpdateAdapter.this.notifyDataSetChanged();
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActionTaskUpdateAdapter.this.selectCust == position) {
                    ActionTaskUpdateAdapter.this.selectCust = -1;
                } else {
                    ActionTaskUpdateAdapter.this.selectCust = position;
                }
                ActionTaskUpdateAdapter.this.notifyDataSetChanged();
            }
        });
        return row;
    }
}
