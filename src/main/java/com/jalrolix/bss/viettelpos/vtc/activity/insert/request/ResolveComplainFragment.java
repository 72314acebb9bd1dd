/*
 * Builds a screen for resolving one complaint task. On creation it fetches, in the background, the
 * complaint causes, satisfaction levels, earlier processing steps and complaint details for the
 * task held in SearchTaskUpdateFragment1.inforTaskUpdate. It fills two spinners, a list and three
 * read-only fields from the reply. The update button reads the chosen cause and satisfaction codes
 * and the treatment text into public static fields, and shows a message for each value that is
 * missing. Only when all three are present does it set TaskInfoFragment.updateComplain and show a
 * success message.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ActionTaskUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CompCause;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CompProcess;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CompSatisfiedLevel;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfoComplain;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;

public class ResolveComplainFragment extends Fragment {
    private Button btUpdateRc;
    private Spinner spCause, spSatisfaction;
    private EditText edTreatment, edComplainType, edContent, edScheduleDate;
    Activity act;
    View view;
    /**
     * Public static, so the values outlive this fragment instance. Each click resets them to "" or
     * to the latest input before they are checked.
     */
    public static String cause = "", satisfileLever = "", complainResuft = "";

    private ListView lvRComplain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.resolve_complain_fragment, container, false);
        act = getActivity();

        spCause = (Spinner) view.findViewById(R.id.updateComplaint_spin_Cause);
        spSatisfaction = (Spinner) view.findViewById(R.id.updateComplaint_spin_Satisfaction);
        lvRComplain = (ListView) view.findViewById(R.id.lv_resolve_complain);
        edTreatment = (EditText) view.findViewById(R.id.updateComplaint_edt_Treatment);
        edComplainType = (EditText) view.findViewById(R.id.updateComplaint_edt_ComplainType);
        edContent = (EditText) view.findViewById(R.id.updateComplaint_edt_Content);
        edScheduleDate = (EditText) view.findViewById(R.id.updateComplaint_edt_ScheduleDate);

        btUpdateRc = (Button) view.findViewById(R.id.updateResolveComplain_btt_update);

        // If no task is held, no request is made and the spinners never get adapters.
        // getSelectedView then returns null, so a click clears cause and satisfileLever and shows
        // their error messages.
        InforTaskToUpdate inforTaskUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;
        if (inforTaskUpdate != null) {
            // "1" selects the only working branch in doInBackground. The other two strings become
            // the custReqId and taskId request parameters.
            new CallWSAsynTask().execute("1", inforTaskUpdate.getCustReqId(), inforTaskUpdate.getTaskMngtId());

        }

        btUpdateRc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View selectedview = spCause.getSelectedView();
                if (selectedview != null) {
                    // The item's tag holds its code. "-1" marks the placeholder item and becomes
                    // "", so the checks below treat it as no choice. If no view is selected, cause
                    // is cleared.
                    cause = selectedview.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (cause.equals("-1"))
                        cause = "";
                } else {
                    cause = "";
                }

                // The check does not return here. All three fields are checked first, so the user
                // sees a message for every missing value, not just the first.
                if ("".equals(cause) || "-1".equals(cause)) {
                    Toast.makeText(act, act.getResources().getString(R.string.errorResolveComplainCause), Toast.LENGTH_LONG).show();
                }


                View selectedview2 = spSatisfaction.getSelectedView();
                if (selectedview2 != null) {
                    satisfileLever = selectedview2.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (satisfileLever.equals("-1"))
                        satisfileLever = "";
                } else {
                    satisfileLever = "";
                }

                if ("".equals(satisfileLever) || "-1".equals(satisfileLever)) {
                    Toast.makeText(act, act.getResources().getString(R.string.errorResolveComplainSatisfaction), Toast.LENGTH_LONG).show();
                }

                // Trimmed, so text made only of spaces counts as empty.
                complainResuft = edTreatment.getText().toString().trim();
                if ("".equals(complainResuft)) {
                    Toast.makeText(act, act.getResources().getString(R.string.errorResolveComplainTreatmentDetail), Toast.LENGTH_LONG).show();
                    edTreatment.requestFocus();
                }

                // A single exit after all checks. The flag below is set only when cause,
                // satisfaction and treatment are all non-empty.
                if ("".equals(cause) || "".equals(satisfileLever) || "".equals(complainResuft)) {
                    return;
                }

                TaskInfoFragment.updateComplain = true;
                Toast.makeText(act, act.getResources().getString(R.string.inforUpdateCusLocSuccess), Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    /**
     * The constructor runs on the calling thread and shows the progress dialog before execute
     * starts. doInBackground returns funcId times the request status, and onPostExecute branches
     * on that number: above zero means a reply arrived, zero means no network (or an exception
     * before a status was set), and below zero shows req.getErrorMsg(). For example, funcId 1 with
     * status 1 gives 1 and the reply is parsed; with status -1 it gives -1.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * One request object is shared by both phases. doInBackground adds the parameters and
         * sends, then onPostExecute reads the error codes and parses the reply from the same
         * object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result whose codes are both "0" is parsed only when it equals 1. Any
            // other positive value just dismisses the progress dialog.
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String errorWS = req.getErrorCode();
                // Success needs both the gateway code and the service code to be exactly "0". A
                // null in either goes to the error branch.
                if (errorGW != null && errorGW.equals("0") && errorWS != null && errorWS.equals("0")) {
                    //call ws success
                    if (result == 1) {
                        ArrayList<CompCause> listCause = req.parseXMLToListObject("compCause", CompCause.class);
                        ArrayList<SpinnerObject> listC = new ArrayList<>();
                        // The shared placeholder entry goes first, so the reply's causes start at
                        // spinner position 1.
                        listC.add(MainActivity.objectChoose);
                        for (int i = 0; i < listCause.size(); i++) {
                            SpinnerObject sO = new SpinnerObject();
                            sO.setObjCode(listCause.get(i).getCompCauseId());
                            sO.setObjName(listCause.get(i).getName());
                            listC.add(sO);
                        }


                        fillSpinner(spCause, listC);


                        ArrayList<CompSatisfiedLevel> listSL = req.parseXMLToListObject("satisfileLevel", CompSatisfiedLevel.class);
                        ArrayList<SpinnerObject> listS = new ArrayList<>();
                        // The same placeholder leads the satisfaction list, matching the cause
                        // spinner.
                        listS.add(MainActivity.objectChoose);
                        for (int i = 0; i < listSL.size(); i++) {
                            SpinnerObject sO = new SpinnerObject();
                            sO.setObjCode(listSL.get(i).getSatLevelId());
                            sO.setObjName(listSL.get(i).getName());
                            listS.add(sO);


                        }
                        fillSpinner(spSatisfaction, listS);

                        ArrayList<CompProcess> listActionReport = req.parseXMLToListObject("compProcess", CompProcess.class);
                        // The list is filled only when there are processing steps. Its height is
                        // then set to 300 pixels; with no rows it keeps the height from the
                        // layout.
                        if (listActionReport != null && !listActionReport.isEmpty()) {
                            fillListviewResult(listActionReport);
                            lvRComplain.getLayoutParams().height = 300;
                        }

                        ArrayList<InfoComplain> listComplain = req.parseXMLToListObject("detailComplain", InfoComplain.class);
                        if (listComplain != null && !listComplain.isEmpty()) {
                            // Only the first detail record is shown, even if the reply holds
                            // several.
                            InfoComplain detail = listComplain.get(0);
                            edComplainType.setText(detail.getCompTypeName());
                            edContent.setText(detail.getCompContent());
                            edScheduleDate.setText(detail.getLimitCustDate());
                        }
                    }
                } else {
                    String err = req.getErrorDecription();
                    if (err != null && !err.isEmpty()) {
                        // Service code "3" gets a dialog whose button sends the user back to
                        // login. Other codes with a description get a plain dialog showing
                        // "[gateway code] description".
                        if ("3".equals(errorWS)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + err, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);

                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + err, getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        // With no description, a generic web-service error is shown, still
                        // prefixed with the gateway code in brackets.
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            // Runs after every branch, so the progress dialog is closed whether the call succeeded
            // or failed.
            progress.dismiss();
        }

        @Override
        protected Integer doInBackground(String... params) {
            //1: getInforForResolveComplain
            int result = 0;
            // Without a network connection, result stays 0 and onPostExecute shows the network
            // error.
            if (CommonActivity.isNetworkConnected(act)) {
                int funcId = Integer.parseInt(params[0]);
                int status = -1;
                switch (funcId) {
                    case 1:
                        try {
                            // A text summary of the same two parameters is passed to
                            // sendRequestWS, along with this class and method name.
                            String input = "custReqId:" + params[1] + "," + "taskId:" + params[2];
                            req.addParam("custReqId", params[1]);
                            req.addParam("taskId", params[2]);

                            String url = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                            status = req.sendRequestWS(url, "getInforForResolveComplain", "ResolveComplainFragment", "doInBackground", input, act);

                            // If sendRequestWS throws, this line is skipped and result stays 0.
                            result = funcId * status;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // An unknown function id gives funcId times -1. For example, 2 gives -2,
                        // which leads to the req.getErrorMsg() dialog.
                        result = funcId * status;
                        break;
                }
            }
            return result;
        }

    }

    /**
     * A new adapter is made on every call, replacing any earlier one on the list.
     */
    private void fillListviewResult(ArrayList<CompProcess> ls) {
        ActionTaskUpdateAdapter adapterAction = new ActionTaskUpdateAdapter(act, R.layout.action_result_adapter, ls);
        lvRComplain.setAdapter(adapterAction);
        adapterAction.notifyDataSetChanged();
    }

    /**
     * Takes a View but casts it, so callers must pass a Spinner. A new adapter replaces any
     * earlier one.
     */
    private void fillSpinner(View spinner, ArrayList<SpinnerObject> list) {

        SpinnerAdapter adapter = new SpinnerAdapter(act, list);
        ((Spinner) spinner).setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
