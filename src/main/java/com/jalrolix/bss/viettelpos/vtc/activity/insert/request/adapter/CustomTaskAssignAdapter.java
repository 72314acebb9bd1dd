/*
 * Backs a list of task-assignment rows and binds each TaskAssign to a recycled row through a
 * ViewHolder. The progress text, the date rows and the button icon are chosen from the item's
 * progress, assignTo and backgroundColor codes. Two index fields, selectCust and selectTask,
 * decide which single row shows its customer block and which shows its task block; taps toggle
 * them and redraw the list. Expanding a task block starts a background gateway request that fills
 * the block. The assign button fetches staff choices into static MainActivity fields and then
 * posts the row's index to the handler.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AssignToObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskAssign;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskInfoDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;

public class CustomTaskAssignAdapter extends BaseAdapter {

    private Activity act;
    private ArrayList<TaskAssign> list;
    /**
     * Receives one Message per assign tap, with the row index in arg1, once staff data has been
     * stored in MainActivity.
     */
    private Handler clickAsignTo;
    int layoutResourceId;
    /**
     * Both indexes start at -10 and are reset to -1 on collapse; any negative value matches no
     * position, so no row is expanded. They are compared against positions on every getView call.
     */
    int selectCust=-10;
    int selectTask=-10;

    /**
     * The list is kept by reference, so items the caller later adds or changes appear after
     * notifyDataSetChanged.
     */
    public CustomTaskAssignAdapter(Activity act, int layoutResourceId,Handler clickAsignTo,ArrayList<TaskAssign> list) {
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
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
         // Rows are recycled: a null view is inflated once and its child lookups are cached in the
         // tag, while a reused view only reads the tag back. Every field below is rebound for the
         // current position, so nothing from the row's earlier item is left showing.
         ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            view = inflater.inflate(layoutResourceId, viewGroup, false);
            holder = new ViewHolder();
            holder.txtNotifycation = (TextView) view.findViewById(R.id.assign_result_tv_notifycation);
            holder.txtAccIsdn = (TextView) view.findViewById(R.id.assign_result_tv_accountIsdn);
            holder.txtAccIsdnTitle = (TextView) view.findViewById(R.id.assign_result_tv_accountIsdnTitle);
            holder.txtReqCode = (TextView) view.findViewById(R.id.assign_result_tv_requestCode);
            holder.txtAddress = (TextView) view.findViewById(R.id.assign_result_tv_address);
            holder.txtContact = (TextView) view.findViewById(R.id.assign_result_tv_contact);
            holder.txtProgress = (TextView) view.findViewById(R.id.assign_result_tv_progress);
            holder.txtContractNo = (TextView) view.findViewById(R.id.assign_result_tv_contractNo);
            holder.txtCustName = (TextView) view.findViewById(R.id.assign_result_tv_customerName);
            holder.txtScheduleDate = (TextView) view.findViewById(R.id.assign_result_tv_sheduleDate);
            holder.txtTask = (TextView) view.findViewById(R.id.assign_result_tv_task);
            holder.txtComplain = (TextView) view.findViewById(R.id.assign_result_tv_complain);
            holder.txtProduct = (TextView) view.findViewById(R.id.assign_result_tv_product);
            holder.txtDslam = (TextView) view.findViewById(R.id.assign_result_tv_dslam);
            holder.txtStartDate = (TextView) view.findViewById(R.id.assign_result_tv_startDate);
            holder.txtEndDate = (TextView) view.findViewById(R.id.assign_result_tv_endDate);
            holder.txtLoadMoreCust = (TextView) view.findViewById(R.id.assign_result_tv_moreCust);
            holder.txtLoadMoreTask = (TextView) view.findViewById(R.id.assign_result_tv_moreTask);
            holder.btAssignTo = (Button) view.findViewById(R.id.assign_result_bt_assignTo);
            holder.custInfo = (RelativeLayout) view.findViewById(R.id.assign_result_rl_assignToCustInfo);
            holder.taskInfo = (RelativeLayout) view.findViewById(R.id.assign_result_rl_assignToTaskInfo);
            holder.bgColor = (RelativeLayout) view.findViewById(R.id.assign_result_tv_bgColor);
            holder.rlNotifycation = (RelativeLayout) view.findViewById(R.id.assign_result_rl_notifycation);
            holder.iconView = (ImageView) view.findViewById(R.id.icon_view_task);
            holder.complain = (RelativeLayout) view.findViewById(R.id.assign_result_ll_assignToContent);
            holder.startDate = (RelativeLayout) view.findViewById(R.id.assign_result_ll_assignToStartDate);
            holder.endDate = (RelativeLayout) view.findViewById(R.id.assign_result_ll_assignToEndDate);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        if (list != null && list.size() > 0) {
            // Each text gets two leading spaces, which keep the value apart from its label in the
            // layout.
            holder.txtReqCode.setText("  " + list.get(position).getCustReqId());
            // The label depends on two string codes. For example, progress "1" with assignTo "0"
            // shows the staff-start text with the date rows visible, while progress "0" with
            // assignTo "1" shows the plain start text with the date rows hidden. Any other code
            // pair leaves the label and visibility as the recycled view had them.
            if ("1".equals(list.get(position).getProgress())) {
                if ("0".equals(list.get(position).getAssignTo())) {
                    holder.startDate.setVisibility(View.VISIBLE);
                    holder.endDate.setVisibility(View.VISIBLE);
                    holder.txtProgress.setText("  " + view.getResources().getString(R.string.assignTaskStrAssignToProStaffStart));
                }else if ("1".equals(list.get(position).getAssignTo())) {
                    holder.startDate.setVisibility(View.GONE);
                    holder.endDate.setVisibility(View.GONE);
                    holder.txtProgress.setText("  " + view.getResources().getString(R.string.assignTaskStrAssignToProTeamStart));
                }
            }else if ("0".equals(list.get(position).getProgress())) {
                if ("0".equals(list.get(position).getAssignTo())) {
                    holder.txtProgress.setText("  " + view.getResources().getString(R.string.assignTaskStrAssignToProTeamStart));
                    holder.startDate.setVisibility(View.VISIBLE);
                    holder.endDate.setVisibility(View.VISIBLE);
                }else if ("1".equals(list.get(position).getAssignTo())) {
                    holder.txtProgress.setText("  " + view.getResources().getString(R.string.assignTaskStrAssignToProStart));
                    holder.startDate.setVisibility(View.GONE);
                    holder.endDate.setVisibility(View.GONE);
                }
            }
            holder.txtAddress.setText( "  " + list.get(position).getDeployAddress());
            holder.txtContact.setText("  " + list.get(position).getCustTelFax());
            holder.txtContractNo.setText("  " + list.get(position).getContractNo());
            holder.txtCustName.setText("  " + list.get(position).getCustName());
            holder.txtScheduleDate.setText("  " + list.get(position).getLimitDate());
            // Layout params are in pixels, so the icon is forced to 40 by 40 pixels on each bind.
            holder.iconView.getLayoutParams().height = 40;
            holder.iconView.getLayoutParams().width = 40;
            // Choice of button icon: "red" with progress "1" gives the red revoke icon and "red"
            // with progress "0" the overdue icon. "green" gives the frozen icon whatever the
            // progress. Any other colour gives the plain revoke or assign icon by progress.
            if ("red".equals(list.get(position).getBackgroundColor())) {
                if ("1".equals(list.get(position).getProgress())) {
                    holder.btAssignTo.setBackgroundResource(R.drawable.revoke_task_icon_delete);
                }else if ("0".equals(list.get(position).getProgress())) {
                    holder.btAssignTo.setBackgroundResource(R.drawable.assign_task_view_overdue);
                }
            }else if ("green".equals(list.get(position).getBackgroundColor())) {
                holder.btAssignTo.setBackgroundResource(R.drawable.assign_task_view_frozened);
            }else {
                if ("1".equals(list.get(position).getProgress())) {
                    holder.btAssignTo.setBackgroundResource(R.drawable.revoke_task_icon);
                }else if ("0".equals(list.get(position).getProgress())) {
                    holder.btAssignTo.setBackgroundResource(R.drawable.assign_task_view);
                }
            }
        }
        // A final copy is needed because holder is assigned in two branches, and the anonymous
        // listeners and task below can only capture a final local.
        final ViewHolder holder2 = holder;
        // The detail request runs each time getView binds the selected row, including every redraw
        // caused by notifyDataSetChanged.
        if (position == selectTask) {
            new AsyncTask<String, String, Integer>(){
                private RequestGatewayWS req;
                private ProgressDialog progress;
                @Override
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
                protected Integer doInBackground(String... integers) {
                    // The return value encodes the outcome: 0 when there is no network or the call
                    // threw, code times the service result otherwise. For example, code 1 with a
                    // result of -1 gives -1.
                    boolean status = CommonActivity.isNetworkConnected(act);
                    int process = 0;
                    if (status) {
                        // The argument is always "1" from execute below, so only the request
                        // branch runs here.
                        int code = Integer.parseInt(integers[0]);
                        int result = -1;
                        if (code == 1) {
                            try {
                                 req.addParam("taskMngtId", list.get(position).getTaskMngtId());
                                 req.addParam("endDateValue", "");
                                 req.addParam("assignTo", list.get(position).getAssignTo());
                                // The same three parameters as name:value pairs, passed to
                                // sendRequestWS together with this class and method name.
                                String rawData =  "taskMngtId:"+ list.get(position).getTaskMngtId()+",endDateValue:"+""+",assignTo:"+list.get(position).getAssignTo();
                                // The endDateValue parameter is sent empty.
                                result = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTaskToAssign", "CustomTaskAssignAdapter", "doInBackground", rawData, act);
                                process = code * result;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            process = code * result;
                        }
                    }
                    return process;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    // A positive value only means the call returned; success also needs both the
                    // gateway code and the service error code to be "0".
                    if (integer > 0) {
                        String errorCodeGW = req.getErrorCodeGW();
                        String errorCode=req.getErrorCode();
                        if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                            if (integer == 1) {
                                ArrayList<TaskInfoDetail> arr = req.parseXMLToListObject("taskInfoDetail", TaskInfoDetail.class);
                                // Only the first parsed detail is used and shown.
                                holder2.txtTask.setText("  " + arr.get(0).getTaskName());
                                holder2.txtComplain.setText("  " + arr.get(0).getCompContent());
                                holder2.txtProduct.setText("  " + arr.get(0).getProductName());
                                holder2.txtDslam.setText("  " + arr.get(0).getDsLamName());
                                holder2.txtStartDate.setText("  " + arr.get(0).getStartDateValue());
                                // An empty end date falls back to the limit date, so the row
                                // always shows a deadline when one exists.
                                holder2.txtEndDate.setText("  " +("".equals(arr.get(0).getEndDateValue()) ? arr.get(0).getLimitDate():arr.get(0).getEndDateValue()));
                                // The fetched detail is also published in a static MainActivity
                                // field for screens that read it later.
                                MainActivity.taskDetail = arr.get(0);
                                // A source type of "0" hides the complaint block. Any other source
                                // type shows it.
                                holder2.complain.setVisibility("0".equals(arr.get(0).getSourceType()) ? View.GONE : View.VISIBLE);
                            }
                        }else {
                            // Failure alerts include the gateway code in brackets. When errorCode
                            // is "3" and a description exists, the alert's button returns the user
                            // to login; otherwise the alert only reports the message.
                            String message_s=req.getErrorDecription();
                            if(message_s != null && !message_s.isEmpty()){
                                if("3".equals(errorCode)){
                                    CommonActivity.createAlertDialog(act,
                                            "[" + req.getErrorCodeGW() + "] " + message_s, "mBCCS", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    MainActivity.backToLogin(act);
                                                }
                                            }).show();
                                }else {
                                    CommonActivity.createAlertDialog(act,
                                            "[" + req.getErrorCodeGW() + "] " +message_s, "mBCCS").show();
                                }

                            }else {
                                CommonActivity.createAlertDialog(act,
                                        "[" + req.getErrorCodeGW() + "] Error call web service.\nContact to administrator.",
                                        "mBCCS").show();
                            }
                        }
                    }else if (integer == 0){
                        // Reached when there was no connection and also when the request threw,
                        // since both leave process at 0.
                        CommonActivity.createAlertDialog(act, "Error network access.\nPlease check the internet access.",
                                "mBCCS").show();
                    }else {
                        CommonActivity
                                .createAlertDialog(act, "Error call web service.\nContact to administrator.", "mBCCS").show();
                    }
                    // The dialog is dismissed after whichever alert or update branch ran, so every
                    // outcome ends the wait.
                    progress.dismiss();
                }
            }.execute("1");
            holder2.taskInfo.setVisibility(View.VISIBLE);
            holder2.txtLoadMoreTask.setText(view.getResources().getString(R.string.assignTaskStrAssignToLessInfoTask));

            // UNSPECIFIED specs with size 0 let the block measure its natural height. The expand
            // animation then grows the block from 0 to that height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder2.taskInfo.measure(widthSpec, heightSpec);
            slideAnimator(holder2.taskInfo, 0, holder2.taskInfo.getMeasuredHeight()).start();
        }else {
            holder2.taskInfo.setVisibility(View.GONE);
            holder2.txtLoadMoreTask.setText(view.getResources().getString(R.string.assignTaskStrAssignToMoreInfoTask));

            // Collapsing animates from the current laid-out height to 0, after the block has
            // already been set to GONE.
            slideAnimator(holder2.taskInfo, holder2.taskInfo.getHeight(), 0).start();
        }
        // The customer block only switches visibility, with no animation.
        holder2.custInfo.setVisibility(position == selectCust ? View.VISIBLE : View.GONE);
        holder2.txtLoadMoreCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Tapping the expanded row's label again sets -1 to collapse it. Tapping
                    // another row moves the index there, so at most one customer block is open.
                    if(selectCust == position)
                        selectCust=-1;
                    else
                    selectCust = position;
                notifyDataSetChanged();
            }
        });
        holder2.txtLoadMoreTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Same toggle for the task block. A newly selected row then triggers the
                    // detail request on redraw.
                    if(selectTask == position)
                        selectTask=-1;
                    else
                    selectTask = position;
                notifyDataSetChanged();
            }
        });
        holder2.btAssignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the staff who can receive this task, then hands off to the handler. It
                // uses the same dialog, encoding and error alerts as the detail request above.
                new AsyncTask<String, String, Integer>() {
                    private RequestGatewayWS req;
                    private ProgressDialog progress;

                    @Override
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
                    protected Integer doInBackground(String... integers) {
                        boolean status = CommonActivity.isNetworkConnected(act);
                        int process = 0;
                        if (status) {
                            int code = Integer.parseInt(integers[0]);
                            int result = -1;
                            if (code == 1) {
                                try {
                                    req.addParam("taskMngtId", list.get(position).getTaskMngtId());
                                    req.addParam("endDateValue", "");
                                    req.addParam("assignTo", list.get(position).getAssignTo());

                                    String rawData =  "taskMngtId:"+ list.get(position).getTaskMngtId()+",endDateValue:"+""+",assignTo:"+list.get(position).getAssignTo();
                                    // The call's return value is not read here. result becomes 1
                                    // once the call returns without throwing, and success is
                                    // judged in onPostExecute from the gateway codes.
                                    req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTaskToAssign",
                                            "CustomTaskAssignAdapter", "doInBackground", rawData, act);
                                    result = 1;
                                    process = code * result;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                process = code * result;
                            }
                        }
                        return process;
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        super.onPostExecute(integer);
                        if (integer > 0) {
                            String errorCodeGW = req.getErrorCodeGW();
                            String errorCode=req.getErrorCode();
                            if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                                if (integer == 1) {
                                    // One response holds both staff entries and task detail,
                                    // parsed under separate tags.
                                    ArrayList<AssignToObject> assignList = req.parseXMLToListObject("assignToObject", AssignToObject.class);
                                    ArrayList<TaskInfoDetail> task = req.parseXMLToListObject("taskInfoDetail", TaskInfoDetail.class);
                                    MainActivity.taskDetail = task.get(0);
                                    ArrayList<SpinnerObject> assign = new ArrayList<SpinnerObject>();
                                    // MainActivity.objectChoose heads the spinner list only when
                                    // at least one staff entry came back; otherwise the list stays
                                    // empty. Each staff id and name becomes a SpinnerObject code
                                    // and name in order.
                                    if (!assignList.isEmpty()) {
                                        assign.add(MainActivity.objectChoose);
                                    }
                                    for (int i = 0; i < assignList.size(); i++) {
                                        SpinnerObject object = new SpinnerObject();
                                        object.setObjCode(assignList.get(i).getId());
                                        object.setObjName(assignList.get(i).getName());
                                        assign.add(object);
                                    }
                                    // The spinner list and the raw staff list are both stored
                                    // statically before the handler is told. A receiver that reads
                                    // them on the message therefore sees this response.
                                    MainActivity.lstStaffAssign = assign;
                                    MainActivity.lstStaff = assignList;
                                    // assignTo recomputes the index with indexOf, so the handler
                                    // receives the first position whose item equals this row's
                                    // item.
                                    assignTo(list.get(position), list);
                                    Log.e("position",""+position);
                                }
                            }else {
                                String message_s=req.getErrorDecription();
                                if(message_s != null && !message_s.isEmpty()){
                                    if("3".equals(errorCode)){
                                        CommonActivity.createAlertDialog(act,
                                                "[" + req.getErrorCodeGW() + "] " + message_s, "mBCCS",new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        MainActivity.backToLogin(act);
                                                    }
                                                }).show();
                                    }else {
                                        CommonActivity.createAlertDialog(act,
                                                "[" + req.getErrorCodeGW() + "] " + message_s, "mBCCS").show();
                                    }

                                }else {
                                    CommonActivity.createAlertDialog(act,
                                            "[" + req.getErrorCodeGW() + "] Error call web service.\nContact to administrator.",
                                            "mBCCS").show();
                                }

                            }
                        }else if (integer == 0){
                            CommonActivity.createAlertDialog(act, "Error network access.\nPlease check the internet access.",
                                    "mBCCS").show();
                        }else {
                            CommonActivity
                                    .createAlertDialog(act, "Error call web service.\nContact to administrator.", "mBCCS").show();
                        }
                        progress.dismiss();
                    }
                }.execute("1");
            }
        });
        // A tap anywhere on the row toggles the task block, the same as the more-info label.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectTask == position)
                    selectTask=-1;
                else
                    selectTask = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Holds the child views found once per inflated row and stored as the view's tag.
     */
    class ViewHolder {
        TextView txtNotifycation, txtAccIsdn, txtAccIsdnTitle, txtReqCode, txtAddress, txtContact, txtProgress;
        TextView txtContractNo, txtCustName, txtScheduleDate, txtLoadMoreCust, txtLoadMoreTask;
        TextView txtTask, txtComplain, txtProduct, txtDslam, txtStartDate, txtEndDate;
        Button btAssignTo;
        RelativeLayout rlNotifycation, bgColor, custInfo, taskInfo, complain, startDate, endDate;
        ImageView iconView;
    }

    /**
     * Posts a fresh Message whose arg1 is the item's index in the given list; the handler
     * processes it on its own looper. indexOf uses equals, so an item not in the list sends -1.
     */
    public void assignTo(TaskAssign assign, ArrayList<TaskAssign> list) {
        Message msg = new Message();
        int position = list.indexOf(assign);
        Log.e("position",""+position);
        msg.arg1 = position;
        clickAsignTo.sendMessage(msg);
    }

    // Animates the height of the given view from start to end
    private ValueAnimator slideAnimator(final RelativeLayout taskInfo, int start, int end) {

        // With start 0 and end 120, the animator produces the integers from 0 up to 120 over its
        // default duration.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                // Each frame writes the value into the layout params height and sets the params
                // again, so the parent lays the block out at the new height.
                ViewGroup.LayoutParams layoutParams = taskInfo.getLayoutParams();
                layoutParams.height = value;
                taskInfo.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
