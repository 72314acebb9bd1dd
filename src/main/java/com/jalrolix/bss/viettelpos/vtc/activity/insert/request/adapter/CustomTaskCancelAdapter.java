/*
 * Shows found tasks in a list where each row can be cancelled or expanded for detail. getView
 * binds one TaskLookFor per row and reads selectCust to decide whether the row is expanded.
 * Tapping a row toggles selectCust and redraws the list, so the chosen row starts a gateway
 * request in an AsyncTask. The reply fills that row's holder, stores the detail in
 * MainActivity.taskCancelDetail, and the detail panel grows from zero to its measured height. The
 * cancel button does not cancel anything here: it posts the task's list index to the Handler
 * supplied by the caller.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskCancelInfoDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskLookFor;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

/**
 * Adapter for the task list; the Handler passed in receives cancel-button taps, and the Activity
 * is used for inflating rows, resources, dialogs and the request object.
 */
@SuppressLint("HandlerLeak")
public class CustomTaskCancelAdapter extends BaseAdapter {

    /**
     * Backing list, kept by reference from the constructor, so changes the caller makes to it show
     * after notifyDataSetChanged.
     */
    private ArrayList<TaskLookFor> list;
    private Activity act;
    /**
     * Receives one Message per cancel-button tap, with the row index in arg1.
     */
    private Handler clickAsignTo;
    int layoutResourceId;
    /**
     * Position of the expanded row; -10 and -1 match no position, since positions start at 0, so
     * no row is expanded.
     */
    int selectCust = -10;
    int selectTask = -10;

    /**
     * Keeps the caller's list itself rather than a copy, and layoutResourceId must contain every
     * view id that getView looks up.
     */
    public CustomTaskCancelAdapter(Activity act, int layoutResourceId, Handler clickAsignTo, ArrayList<TaskLookFor> dataIn) {
        this.act = act;
        list = dataIn;
        this.clickAsignTo = clickAsignTo;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        // Row count comes straight from the list, so a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Binds summary text and colours, then either expands the row and fetches its detail or
     * collapses it, and finally wires the button and row click listeners.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // Fresh rows are inflated and their child views cached in a ViewHolder tag; recycled rows
        // reuse that tag, so every field must be rebound below.
        if (row == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.txtAccIsdn = (TextView) row.findViewById(R.id.cancel_result_tv_accountIsdn);
            holder.txtProgressName = (TextView) row.findViewById(R.id.cancel_result_tv_progressName);
            holder.txtTask = (TextView) row.findViewById(R.id.cancel_result_tv_task);
            holder.txtReqCode = (TextView) row.findViewById(R.id.cancel_result_tv_reqCode);

            holder.txtAddress = (TextView) row.findViewById(R.id.cancel_result_tv_address);
            holder.txtContractNo = (TextView) row.findViewById(R.id.cancel_result_tv_contractNumber);
            holder.txtCustName = (TextView) row.findViewById(R.id.cancel_result_tv_cusName);
            holder.txtContactPhone = (TextView) row.findViewById(R.id.cancel_result_tv_contactPhone);
            holder.txtDsLam = (TextView) row.findViewById(R.id.cancel_result_tv_dsLam);
            holder.txtTaskType = (TextView) row.findViewById(R.id.cancel_result_tv_tasType);
            holder.txtStartDatePlan = (TextView) row.findViewById(R.id.cancel_result_tv_planStartDate);
            holder.txtEndDatePlan = (TextView) row.findViewById(R.id.cancel_result_tv_planEndDate);

            holder.txtStartDateActual = (TextView) row.findViewById(R.id.cancel_result_tv_actualStartDate);
            holder.txtEndDateActual = (TextView) row.findViewById(R.id.cancel_result_tv_actualEndDate);
            holder.txtAssignTeam = (TextView) row.findViewById(R.id.cancel_result_tv_assignTeam);
            holder.txtAssignStaff = (TextView) row.findViewById(R.id.cancel_result_tv_assignStaff);

            holder.btCancelTask = (Button) row.findViewById(R.id.cancelTask_bt);
            holder.bgCancelTask = (LinearLayout) row.findViewById(R.id.cancel_task_ll_layout);

            holder.moreInfo = (RelativeLayout) row.findViewById(R.id.cancelTask_result_rl_moreInfo);
            holder.actualStartDate = (RelativeLayout) row.findViewById(R.id.cancel_result_ll_actualStartDate);
            holder.actualEndDate = (RelativeLayout) row.findViewById(R.id.cancel_result_ll_actualEndDate);
            holder.assignTeam = (RelativeLayout) row.findViewById(R.id.cancel_result_ll_assignTeam);
            holder.assignStaff = (RelativeLayout) row.findViewById(R.id.cancel_result_ll_assignStaff);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        if (list != null && list.size() > 0) {
            holder.txtAccIsdn.setText("  " + list.get(position).getAccount());
            String progress = list.get(position).getProgress();
            // Maps progress codes "0" to "3" to labels; any other value leaves whatever text the
            // recycled view already showed.
            if ("0".equals(progress)) {
                holder.txtProgressName.setText("  Start");
            } else if ("1".equals(progress)) {
                holder.txtProgressName.setText("  Performing");
            } else if ("2".equals(progress)) {
                holder.txtProgressName.setText("  Finish");
            } else if ("3".equals(progress)) {
                holder.txtProgressName.setText("  Canceled");
            }
            holder.txtContractNo.setText("  " + list.get(position).getContractNo());
            holder.txtReqCode.setText("  " + list.get(position).getCustReqId());
            holder.txtTask.setText("  " + list.get(position).getTaskName());
            // A "red" task gets the detail drawable on a white row; "green" gets the cancel icon
            // on gray; anything else, including null, gets the icon on white.
            if ("red".equals(list.get(position).getBackgroundColor())) {
                holder.btCancelTask.setBackgroundResource(R.drawable.cancel_task_detail);
                holder.bgCancelTask.setBackgroundColor(act.getResources().getColor(R.color.white));
            } else if ("green".equals(list.get(position).getBackgroundColor())) {
                holder.btCancelTask.setBackgroundResource(R.drawable.cancel_task_icon);
                holder.bgCancelTask.setBackgroundColor(act.getResources().getColor(R.color.gray));
            } else {
                holder.btCancelTask.setBackgroundResource(R.drawable.cancel_task_icon);
                holder.bgCancelTask.setBackgroundColor(act.getResources().getColor(R.color.white));
            }
        }

        // Each bind of the selected position starts a new detail request, including rebinds caused
        // by notifyDataSetChanged or scrolling.
        if (position == selectCust) {
            @SuppressLint("StaticFieldLeak") AsyncTask<String, String, Integer> async = new AsyncTask<String, String, Integer>() {
                private RequestGatewayWS req;
                private ProgressDialog progress;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    req = new RequestGatewayWS(act);

                    // A dialog that cannot be dismissed by the user blocks input until
                    // onPostExecute dismisses it.
                    progress = new ProgressDialog(act);
                    progress.setCanceledOnTouchOutside(false);
                    progress.setCancelable(false);
                    progress.setMessage(act.getResources().getString(R.string.waitting));
                    progress.show();
                }

                @Override
                protected Integer doInBackground(String... arg0) {
                    // 0 means no network or an exception; otherwise the result is functionType
                    // times the request code, so its sign picks the branch in onPostExecute.
                    int result = 0;
                    if (CommonActivity.isNetworkConnected(act)) {
                        // The function type comes from the argument given to execute; this adapter
                        // only passes "1".
                        int functionType = Integer.parseInt(arg0[0]);
                        switch (functionType) {
                            case 1:
                                try {

                                    // add param
                                    req.addParam("taskMngtId", list.get(position).getTaskMngtId());
                                    // end add param

                                    String tagParam = "taskMngtId:" + list.get(position).getTaskMngtId();

                                    int code = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "showDetailInfoTask", "CustomTaskCancelAdapter", "doInBackground", tagParam, act);
                                    // Example: functionType 1 with code 1 gives result 1, the only
                                    // value that later parses detail; code 0 gives 0, which is
                                    // reported as a network error.
                                    result = functionType * code;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            default:
                                // Unknown types give a negative result, which onPostExecute
                                // reports as a web service error.
                                result = functionType * -1;
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // Positive results reached the gateway. Both the gateway code and the service
                    // code must equal "0" before the reply is read.
                    if (result > 0) {
                        String errorCodeGw = req.getErrorCodeGW();
                        String errorCode = req.getErrorCode();
                        if (errorCodeGw == null || !errorCodeGw.equals("0") || errorCode == null || !errorCode.equals("0")) {
                            String des = req.getErrorDecription();

                            if (des != null && !des.isEmpty()) {
                                // Service error code "3" shows a dialog whose click sends the user
                                // back to login; other codes show the description only.
                                if ("3".equals(errorCode)) {
                                    CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + des, "mBCCS",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                MainActivity.backToLogin(act);
                                            }
                                        }).show();
                                } else {
                                    CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + des, "mBCCS").show();
                                }
                            } else {
                                // Without a description, only the gateway code is shown with a
                                // generic message.
                                CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + "Error call web service." + "\nContact to administrator.", "mBCCS").show();
                            }
                        } else {
                            // A positive result other than 1 with success codes shows nothing, and
                            // only the progress dialog is dismissed.
                            if (result == 1) {
                                // Only the first parsed entry is used, so a reply with no
                                // taskInfoDetail entries would throw on the get(0) below.
                                ArrayList<TaskCancelInfoDetail> lstTask = req.parseXMLToListObject("taskInfoDetail", TaskCancelInfoDetail.class);
                                holder.txtAddress.setText("  " + lstTask.get(0).getDeployAddress());
                                holder.txtCustName.setText("  " + lstTask.get(0).getCustName());
                                holder.txtContactPhone.setText("  " + lstTask.get(0).getTelFax());
                                holder.txtDsLam.setText("  " + lstTask.get(0).getDslamName());
                                holder.txtTaskType.setText("  " + lstTask.get(0).getSourceType());
                                holder.txtStartDatePlan.setText("  " + lstTask.get(0).getStartDate());
                                holder.txtEndDatePlan.setText("  " + lstTask.get(0).getEndDate());
                                // Optional fields, namely the actual dates, team and staff, hide
                                // their whole sub-layout when null or empty, so rows never show
                                // empty labels.
                                if (lstTask.get(0).getStartDateActual() != null && !lstTask.get(0).getStartDateActual().isEmpty()) {
                                    holder.txtStartDateActual.setText("  " + lstTask.get(0).getStartDateActual());
                                    holder.actualStartDate.setVisibility(View.VISIBLE);
                                } else {
                                    holder.actualStartDate.setVisibility(View.GONE);
                                }

                                if (lstTask.get(0).getEndDateActual() != null && !lstTask.get(0).getEndDateActual().isEmpty()) {
                                    holder.txtEndDateActual.setText("  " + lstTask.get(0).getEndDateActual());
                                    holder.actualEndDate.setVisibility(View.VISIBLE);
                                } else {
                                    holder.actualEndDate.setVisibility(View.GONE);
                                }

                                if (lstTask.get(0).getShopName() != null && !lstTask.get(0).getShopName().isEmpty()) {
                                    holder.txtAssignTeam.setText("  " + lstTask.get(0).getShopName());
                                    holder.assignTeam.setVisibility(View.VISIBLE);
                                } else {
                                    holder.assignTeam.setVisibility(View.GONE);
                                }

                                if (lstTask.get(0).getStaffName() != null && !lstTask.get(0).getStaffName().isEmpty()) {
                                    holder.txtAssignStaff.setText("  " + lstTask.get(0).getStaffName());
                                    holder.assignStaff.setVisibility(View.VISIBLE);
                                } else {
                                    holder.assignStaff.setVisibility(View.GONE);
                                }

                                // Shares the loaded detail through a static field on MainActivity
                                // so that other screens can read the last expanded task.
                                MainActivity.taskCancelDetail = lstTask.get(0);
                            }
                        }
                    } else if (result == 0) {
                        // Zero covers both no connection and an exception thrown while sending the
                        // request.
                        CommonActivity.createAlertDialog(act, "Error network access.\nPlease check the internet access.", "mBCCS").show();
                    } else {
                        CommonActivity.createAlertDialog(act, "Error call web service.\nContact to administrator.", "mBCCS").show();
                    }
                    // Runs after every branch, so the blocking dialog closes whatever the outcome.
                    progress.dismiss();
                }
            };
            async.execute("1");

            // The panel is made visible first so that measure gives a real size to animate to.
            holder.moreInfo.setVisibility(View.VISIBLE);
            // UNSPECIFIED lets the panel report its natural height whatever the parent width or
            // height limits are.
            final int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            holder.moreInfo.measure(widthSpec, heightSpec);
            // Animates the layout height from 0 to the measured height, writing each frame's value
            // back through the layout params so the row grows smoothly.
            ValueAnimator mAnimator = ValueAnimator.ofInt(0, holder.moreInfo.getMeasuredHeight());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    //Here change layoutParams
                    ViewGroup.LayoutParams layoutParams = holder.moreInfo.getLayoutParams();
                    layoutParams.height = value;
                    holder.moreInfo.setLayoutParams(layoutParams);
                }
            });
            mAnimator.start();
        } else {
            // Collapsing hides the panel at once, then animates its height from the current height
            // down to 0, so a later expand starts from a zero height.
            holder.moreInfo.setVisibility(View.GONE);
            ValueAnimator mAnimator = ValueAnimator.ofInt(holder.moreInfo.getHeight(), 0);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    //Here change layoutParams
                    ViewGroup.LayoutParams layoutParams = holder.moreInfo.getLayoutParams();
                    layoutParams.height = value;
                    holder.moreInfo.setLayoutParams(layoutParams);
                }
            });
            mAnimator.start();
        }

        // The click reads the position captured at bind time, which matches the row because
        // getView rebinds the listener on every call.
        holder.btCancelTask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TaskLookFor tlf = list.get(position);
                updateTo(tlf, list);
            }
        });

        row.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it by setting -1; tapping any other row moves
                // the expansion there, so at most one row is open.
                if (selectCust == position) {
                    selectCust = -1;
                } else {
                    selectCust = position;
                }
                // Forces all visible rows to rebind, which starts the fetch for the new selection
                // and collapses the old one.
                notifyDataSetChanged();
            }
        });

        return row;
    }

    /**
     * Child views cached once per inflated row and stored as the row's tag.
     */
    class ViewHolder {
        LinearLayout bgCancelTask;
        TextView txtAccIsdn;
        TextView txtProgressName;
        TextView txtTask;

        TextView txtReqCode;
        Button btCancelTask;

        TextView txtAddress;
        TextView txtContractNo;
        TextView txtCustName;
        TextView txtContactPhone;
        TextView txtDsLam;
        TextView txtTaskType;
        TextView txtStartDatePlan;
        TextView txtEndDatePlan;

        TextView txtStartDateActual;
        TextView txtEndDateActual;
        TextView txtAssignTeam;
        TextView txtAssignStaff;

        RelativeLayout moreInfo;

        /**
         * Wrappers around the optional detail fields, shown or hidden as a unit.
         */
        RelativeLayout actualStartDate, actualEndDate, assignTeam, assignStaff;
    }

    /**
     * Tells the owner which task was chosen for cancelling by sending its index; the owner's
     * Handler does the actual work.
     */
    public void updateTo(TaskLookFor tlf, ArrayList<TaskLookFor> lst) {
        Message msg = new Message();
        // indexOf compares with equals and returns the first match, or -1 if the task is not in
        // lst.
        msg.arg1 = lst.indexOf(tlf);
        clickAsignTo.sendMessage(msg);
    }

}
