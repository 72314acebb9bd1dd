/*
 * Binds a list of revoke tasks to expandable rows and runs two background web-service calls from
 * those rows. Tapping a row toggles selectTask and redraws the list. The selected row then
 * requests the task's details and slides open its extra panel, while every other row collapses its
 * panel. The revoke button requests the revoke data, builds the reason list, stores it and the
 * task detail in static fields on MainActivity, and sends the row's index to the injected Handler.
 * All calls share the list, the service id and the revokeFor value given to the constructor.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.DetailRevokeTask;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Reason;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.RevokeTask;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;

/**
 * Each row shows fixed fields from its RevokeTask, and the position held in selectTask decides
 * which single row is expanded.
 */
public class CustomTaskRevokeAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list reference, so changes the caller makes show up after
     * notifyDataSetChanged; the position-based lookups below assume its order matches the rows.
     */
    private ArrayList<RevokeTask> list;
    /**
     * Used to inflate rows, build progress and alert dialogs, check the network and construct each
     * RequestGatewayWS.
     */
    private Activity act;
    /**
     * Row layout to inflate; it must contain every revoke_result_* id looked up in getView,
     * because findViewById returns null for any id that is missing.
     */
    int layoutResourceId;
    int selectCust = -10;
    /**
     * Position of the expanded row; -10 at start and -1 after a deselect both match no position,
     * since positions start at 0.
     */
    int selectTask = -10;
    /**
     * Receives a Message from assignTo whose arg1 is the index of the task chosen for revoke.
     */
    private Handler clickRevokeFor;
    /**
     * Defaults are always replaced by the constructor arguments; both values are sent unchanged as
     * the revokeFor and telServiceId request parameters.
     */
    String revokeFor = "0";
    String telservice = "4";

    public CustomTaskRevokeAdapter(Activity act, int layoutResourceId, Handler clickRevokeFor, ArrayList<RevokeTask> list, String revokeFor, String telservice) {
        super();
        this.act = act;
        this.list = list;
        this.clickRevokeFor = clickRevokeFor;
        this.layoutResourceId = layoutResourceId;
        this.revokeFor = revokeFor;
        this.telservice = telservice;
    }

    @Override
    public int getCount() {
        // Throws if list is null, although getView guards against a null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; getView reads row data straight from list by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView through the ViewHolder in its tag, fills the text fields, then expands or
     * collapses the extra panel depending on whether position equals selectTask, and finally
     * attaches the button and row click listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches every child view in a ViewHolder, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtAccIsdn = (TextView) convertView.findViewById(R.id.revoke_result_tv_accountIsdn);
            holder.txtProgress = (TextView) convertView.findViewById(R.id.revoke_result_tv_progress);
            holder.txtTask = (TextView) convertView.findViewById(R.id.revoke_result_tv_task);

            holder.txtTaskType = (TextView) convertView.findViewById(R.id.revoke_result_tv_taskType);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.revoke_result_tv_address);
            holder.txtContact = (TextView) convertView.findViewById(R.id.revoke_result_tv_contract);
            holder.txtContractNo = (TextView) convertView.findViewById(R.id.revoke_result_tv_contractNo);
            holder.txtAssignTeam = (TextView) convertView.findViewById(R.id.revoke_result_tv_assignTeam);
            holder.txtAssignStaff = (TextView) convertView.findViewById(R.id.revoke_result_tv_assignedStaff);
            holder.txtStartDate = (TextView) convertView.findViewById(R.id.revoke_result_tv_startDate);

            holder.txtEndDate = (TextView) convertView.findViewById(R.id.revoke_result_tv_endDate);
            holder.btRevoke = (Button) convertView.findViewById(R.id.revoke_result_bt);

            holder.bgColor = (RelativeLayout) convertView.findViewById(R.id.revoke_result_tv_bgColor);
            holder.moreInfo = (RelativeLayout) convertView.findViewById(R.id.revoke_result_rl_moreInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the summary fields are set here; task type, staff, team and dates stay empty until
        // the detail request for the selected row fills them in.
        if (list != null && list.size() > 0) {

            // Each value gets two leading spaces, and a null getter result prints as the text
            // null.
            holder.txtAccIsdn.setText("  " + list.get(position).getAccount());
            holder.txtAddress.setText("  " + list.get(position).getDeployAddress());
            holder.txtProgress.setText("  " + list.get(position).getTaskStaffProgressName());
            holder.txtTask.setText("  " + list.get(position).getTaskName());
            holder.txtContact.setText("  " + list.get(position).getTelFax());
            holder.txtContractNo.setText("  " + list.get(position).getContractNo());
        }
        // The async task and the animator listeners outlive this call, so they use this final copy
        // of the holder.
        final ViewHolder finalHolder = holder;

        //DetailTask
        if (position == selectTask) {
            // Runs on every rebind of the selected row, for example after notifyDataSetChanged, so
            // each redraw sends a new detail request and shows a new progress dialog.
            new AsyncTask<String, String, Integer>() {
                private RequestGatewayWS req;
                private ProgressDialog progress;

                // Runs on the UI thread before the background work; the dialog cannot be
                // cancelled, so it stays until onPostExecute dismisses it.
                protected void onPreExecute() {
                    super.onPreExecute();
                    req = new RequestGatewayWS(act);
                    progress = new ProgressDialog(act);
                    progress.setCanceledOnTouchOutside(false);
                    progress.setCancelable(false);
                    progress.setMessage(act.getResources().getString(R.string.waitting));
                    progress.show();
                }


                @Override
                protected Integer doInBackground(String... arg0) {
                    // Result codes: 0 means no network or an exception, a negative value means the
                    // call failed, and a positive value means the call returned and its gateway
                    // codes still need checking.
                    if (!CommonActivity.isNetworkConnected(act)) {
                        return 0; //no network
                    }

                    // The task is always started with "1"; with any other value rs stays -1 and
                    // the product goes to the failure branch.
                    int type = Integer.parseInt(arg0[0]);
                    int rs = -1;
                    if (type == 1) {
                        try {
                            // The task id is read from list at the row's position when the
                            // background thread runs, not when the row was drawn.
                            req.addParam("taskStaffMngtId", list.get(position).getTaskStaffMngtId());
                            req.addParam("telServiceId", telservice);
                            req.addParam("revokeFor", revokeFor);

                            // Builds a text summary of the same three parameters, passed to
                            // sendRequestWS together with the class and method names.
                            StringBuilder sbd = new StringBuilder();
                            sbd.append("taskStaffMngtId:").append(list.get(position).getTaskStaffMngtId()).append(",");
                            sbd.append("telServiceId:").append(telservice).append(",");
                            sbd.append("revokeFor:").append(revokeFor);

                            rs = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "detailRevokeTask",
                                    "CustomTaskRevokeAdapter", "doInBackground", sbd.toString(),
                                    act);
                            // Multiplying by type 1 leaves the returned value unchanged, so a
                            // positive return reaches the parse branch as 1 only when
                            // sendRequestWS returned 1.
                            rs = type * rs;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception is reported as 0, so the user sees the network-error
                            // dialog rather than the web-service one.
                            rs = 0;
                        }
                    } else {
                        rs = type * rs;
                    }
                    return rs;
                }

                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // A positive result still has to pass both codes below; for example, gateway
                    // code "0" with error code "3" goes to the error branch.
                    if (result > 0) {
                        String responseCode = req.getErrorCodeGW();
                        String errorCode = req.getErrorCode();
                        if (responseCode != null && responseCode.equals("0")
                                && errorCode != null && errorCode.equals("0")) {
                            // Expects at least one detailTask element in the response, because
                            // get(0) is called without a size check.
                            if (result == 1) {
                                ArrayList<DetailRevokeTask> lstDetailRevokeTask = req.parseXMLToListObject("detailTask", DetailRevokeTask.class);
                                finalHolder.txtTaskType.setText("  " + lstDetailRevokeTask.get(0).getSourceType());
                                finalHolder.txtAssignStaff.setText("  " + lstDetailRevokeTask.get(0).getStaffName());
                                finalHolder.txtAssignTeam.setText("  " + lstDetailRevokeTask.get(0).getShopName());
                                finalHolder.txtStartDate.setText("  " + lstDetailRevokeTask.get(0).getStartDate());
                                finalHolder.txtEndDate.setText("  " + lstDetailRevokeTask.get(0).getEndDate());
                                // Shares the first detail with the rest of the app through a
                                // static field, replacing whatever an earlier call stored there.
                                MainActivity.taskDetailRevoke = lstDetailRevokeTask.get(0); //1 item

                            }
                        } else {
                            // Picks one of three dialogs: the description with a back-to-login
                            // action when errorCode is "3", the plain description otherwise, or a
                            // generic message when no description came back.
                            String des = req.getErrorDecription();
                            if (des != null && !des.isEmpty()) {
                                // Pressing the dialog button for error code "3" sends the user
                                // back to the login screen.
                                if ("3".equals(errorCode)) {
                                    CommonActivity.createAlertDialog(act,
                                            "[" + req.getErrorCodeGW() + "] " + des, "mBCCS",
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.backToLogin(act);
                                                }
                                            }).show();
                                } else {
                                    CommonActivity.createAlertDialog(act,
                                            "[" + req.getErrorCodeGW() + "] " + des,
                                            "mBCCS").show();
                                }
                            } else {
                                CommonActivity.createAlertDialog(act,
                                        "[" + req.getErrorCodeGW()
                                                +
                                                "] Error call web service.\nContact to administrator.",
                                        "mBCCS").show();
                            }
                        }
                    } else if (result == 0) {
                        // Reached when doInBackground returned 0, whether from a missing network
                        // or a caught exception.
                        CommonActivity.createAlertDialog(act,
                                "Error network access.\nPlease check the internet access.", "mBCCS")
                                .show();
                    } else {
                        CommonActivity.createAlertDialog(act,
                                "Error call web service.\nContact to administrator.",
                                "mBCCS").show();
                    }
                    // Dismissed last, after any alert has been shown, so the dialog covers the
                    // whole request on every branch.
                    progress.dismiss();
                }

                ;
            }.execute("1");

            //hien thi more info
            holder.moreInfo.setVisibility(View.VISIBLE);
            // Measuring with UNSPECIFIED lets the panel report its natural height, which becomes
            // the end value of the expand animation.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); //width
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); //height
            holder.moreInfo.measure(widthSpec, heightSpec);

            // expand from 0 to the measured height
            ValueAnimator animator = ValueAnimator.ofInt(0, holder.moreInfo.getMeasuredHeight());
            // Each frame writes the animated value into the panel's layout height, for example
            // stepping from 0 up to a measured 180 pixels.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = finalHolder.moreInfo.getLayoutParams();
                    layoutParams.height = val;
                    //set height
                    finalHolder.moreInfo.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        } else {
            // The panel is hidden at once; the animation then shrinks its stored height from its
            // current getHeight value down to 0, so it starts expanding from 0 the next time.
            holder.moreInfo.setVisibility(View.GONE);
            // collapse from the current height to 0
            ValueAnimator animator = ValueAnimator.ofInt(holder.moreInfo.getHeight(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = finalHolder.moreInfo.getLayoutParams();
                    layoutParams.height = val;
                    //set height
                    finalHolder.moreInfo.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        }

        // Each rebind replaces the listener, so a click always uses the current position.
        holder.btRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // load the revoke reasons, then hand the task to the handler
                new AsyncTask<String, String, Integer>() {
                    private RequestGatewayWS req;
                    private ProgressDialog progress;

                    // Same dialog setup as the detail request, blocking input until the reasons
                    // have loaded.
                    protected void onPreExecute() {
                        super.onPreExecute();
                        req = new RequestGatewayWS(act);
                        progress = new ProgressDialog(act);
                        progress.setCanceledOnTouchOutside(false);
                        progress.setCancelable(false);
                        progress.setMessage(act.getResources().getString(R.string.waitting));
                        progress.show();
                    }


                    @Override
                    protected Integer doInBackground(String... arg0) {
                        // Uses the same result codes as the detail request: 0 for no network or an
                        // exception, a negative value for failure, a positive value for a returned
                        // call.
                        if (!CommonActivity.isNetworkConnected(act)) {
                            return 0; //no network
                        }

                        int type = Integer.parseInt(arg0[0]);
                        int rs = -1;
                        if (type == 1) {
                            try {
                                // Sends the same operation and parameters as the detail request;
                                // the response is read below for both reason and detailTask
                                // elements.
                                req.addParam("taskStaffMngtId", list.get(position).getTaskStaffMngtId());
                                req.addParam("telServiceId", telservice);
                                req.addParam("revokeFor", revokeFor);

                                StringBuilder sbd = new StringBuilder();
                                sbd.append("taskStaffMngtId:").append(list.get(position).getTaskStaffMngtId()).append(",");
                                sbd.append("telServiceId:").append(telservice).append(",");
                                sbd.append("revokeFor:").append(revokeFor);

                                rs = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "detailRevokeTask",
                                        "CustomTaskRevokeAdapter", "doInBackground", sbd.toString(),
                                        act);
                                rs = type * rs;
                            } catch (Exception e) {
                                e.printStackTrace();
                                rs = 0;
                            }
                        } else {
                            rs = type * rs;
                        }
                        return rs;
                    }

                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        // Only when both gateway codes are "0" and the result is 1 are the reasons
                        // parsed and the handler notified.
                        if (result > 0) {
                            String responseCode = req.getErrorCodeGW();
                            String errorCode = req.getErrorCode();
                            if (responseCode != null && responseCode.equals("0")
                                    && errorCode != null && errorCode.equals("0")) {
                                if (result == 1) {
                                    ArrayList<Reason> lstReasonForRevokeTasks = req.parseXMLToListObject("reason", Reason.class);
                                    ArrayList<SpinnerObject> lstSpinnerObjects = new ArrayList<SpinnerObject>();
                                    // The placeholder MainActivity.objectChoose goes first only
                                    // when reasons exist; with no reasons the spinner list stays
                                    // empty.
                                    if (!lstReasonForRevokeTasks.isEmpty()) {
                                        lstSpinnerObjects.add(MainActivity.objectChoose);
                                    }
                                    // Each reason becomes a SpinnerObject whose code is the reason
                                    // id and whose name is the reason name, keeping the server's
                                    // order after the placeholder.
                                    for (int i = 0; i < lstReasonForRevokeTasks.size(); i++) {
                                        Reason objectRevoke = lstReasonForRevokeTasks.get(i);
                                        SpinnerObject objectSpinner = new SpinnerObject();
                                        objectSpinner.setObjCode(objectRevoke.getReasonId());
                                        objectSpinner.setObjName(objectRevoke.getName());
                                        lstSpinnerObjects.add(objectSpinner);
                                    }
                                    // Stored statically so other screens can read it, replacing
                                    // any earlier list.
                                    MainActivity.lstReasonForRevoke = lstSpinnerObjects; //list for spinner
                                    // Sends the chosen task's index to the handler before
                                    // taskDetailRevoke below is reassigned.
                                    assignTo(list.get(position), list);
                                    //for Revoke Process
                                    ArrayList<DetailRevokeTask> lstDetailRevokeTask = req.parseXMLToListObject("detailTask", DetailRevokeTask.class);
                                    // Like the detail request, this needs at least one detailTask
                                    // element in the response.
                                    MainActivity.taskDetailRevoke = lstDetailRevokeTask.get(0); //1 item

                                }
                            } else {
                                String des = req.getErrorDecription();
                                if (des != null && !des.isEmpty()) {
                                    // Error code "3" again attaches the back-to-login action to
                                    // the alert.
                                    if ("3".equals(errorCode)) {
                                        CommonActivity.createAlertDialog(act,
                                                "[" + req.getErrorCodeGW() + "] " + des, "mBCCS",
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        MainActivity.backToLogin(act);
                                                    }
                                                }).show();
                                    } else {
                                        CommonActivity.createAlertDialog(act,
                                                "[" + req.getErrorCodeGW() + "] " + des,
                                                "mBCCS").show();
                                    }
                                } else {
                                    CommonActivity.createAlertDialog(act,
                                            "[" + req.getErrorCodeGW()
                                                    +
                                                    "] Error call web service.\nContact to administrator.",
                                            "mBCCS").show();
                                }
                            }
                        } else if (result == 0) {
                            // Shown when there is no network or an exception was caught in
                            // doInBackground.
                            CommonActivity.createAlertDialog(act,
                                    "Error network access.\nPlease check the internet access.", "mBCCS")
                                    .show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "Error call web service.\nContact to administrator.",
                                    "mBCCS").show();
                        }
                        // Dismissed after every outcome, including after the handler has been
                        // messaged on success.
                        progress.dismiss();
                    }

                    ;
                }.execute("1");
            }
        });

        // Clicking a row toggles its expansion: with selectTask at -10, tapping row 2 sets it to 2
        // and expands that row, and tapping row 2 again sets -1 and collapses it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting another row simply moves selectTask, so the previously expanded row
                // collapses on the redraw.
                if (selectTask == position) {
                    selectTask = -1;
                } else {
                    selectTask = position;
                }
                // Redraws all visible rows so getView runs the expand or collapse branch for each
                // one.
                CustomTaskRevokeAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Sends the task's index to the handler owned by the caller.
     */
    public void assignTo(RevokeTask item, ArrayList<RevokeTask> tasks) {
        Message msg = new Message();
        // indexOf uses equals, so with duplicates it gives the first match, and a task not in
        // tasks gives -1.
        msg.arg1 = tasks.indexOf(item);
        // Sent through the handler given in the constructor, so the message is handled on that
        // handler's thread.
        clickRevokeFor.sendMessage(msg);
    }


    /**
     * Caches one row's child views so recycled rows skip repeated lookups; bgColor is looked up
     * here but never used in getView.
     */
    class ViewHolder {
        TextView txtAccIsdn, txtProgress, txtTask, txtTaskType, txtAddress, txtContact, txtContractNo;
        TextView txtAssignTeam, txtAssignStaff, txtStartDate, txtEndDate;
        Button btRevoke;
        RelativeLayout bgColor, moreInfo;
    }
}
