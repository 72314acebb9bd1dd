/*
 * Shows the BTS sites tied to the logged-in staff member and, on tap, one site's detail figures,
 * fetched from a remote gateway. Network work runs on a ProgressThread, which is started whenever
 * the progress dialog is prepared. The fields actionId and selectedBTSIndex tell it what to fetch.
 * Its outcome comes back as a Message to handler on the UI thread, which dismisses the progress
 * dialog and then fills the list, shows the detail dialog or shows an alert. The shared fields
 * lstItem, alertMsg, actionId and progressMessage are written by one side and read by the other.
 * Each site's detail is stored on its City row once fetched, so later taps show it without a new
 * request.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrolix.bss.pos.cm.parsexml.FormBeanHandler;
import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.SaleAreaListAdapter;
import com.jalrolix.bss.pos.sale.object.BTSDetail;
import com.jalrolix.bss.pos.sale.object.City;
import com.jalrolix.bss.pos.sale.parsexml.BTSDetailHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.HashMap;
import java.util.List;

public class ViewBTSActivity extends CommonActivity {
    ListView listView;

    List<City> lstItem;

    /**
     * Action ids (1, 2) and dialog ids (1, 2, 3) are separate sets that overlap in value; the
     * action id rides in the message bundle, while the dialog id picks the dialog.
     */
    private final int ACTION_GET_LST_BTS = 1;
    private final int ACTION_VIEW_BTS_DETAIL = ACTION_GET_LST_BTS + 1;
    private final int DIA_ID_ALERT = 1;
    private final int DIA_ID_PROGRESS = DIA_ID_ALERT + 1;
    private final int DIA_ID_VIEW_BTS_DETAIL = DIA_ID_PROGRESS + 1;

    /**
     * Read by onPrepareDialog when the progress dialog is shown, to tell the worker thread which
     * request to run, so it must be set before showDialog(DIA_ID_PROGRESS).
     */
    private int actionId = -1;

    /**
     * Set by the network methods on the worker thread just before they return 1, and shown later
     * by the alert dialog on the UI thread.
     */
    String alertMsg = "";

    String progressMessage = "";

    /**
     * The detail request and both dialogs read the row of lstItem at this index.
     */
    private int selectedBTSIndex = -1;
    // progress dialog variable
    private ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_only_listview);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Stored before viewDetail because getBTSDetail and both dialog callbacks look up
                // the row by this index, not by the City passed in.
                selectedBTSIndex = arg2;
                viewDetail(lstItem.get(arg2));
            }

        });

        // Showing the progress dialog is what starts the load: onPrepareDialog launches a
        // ProgressThread with this action.
        actionId = ACTION_GET_LST_BTS;
        progressMessage = getResources().getString(R.string.dialog);
        showDialog(DIA_ID_PROGRESS);
    }


    /**
     * Returns 0 when lstItem holds at least one site, or 1 with alertMsg set; it runs on the
     * worker thread and must not touch views.
     */
    private int getLstBTSByStaffCode() {
        try {
            if (checkTimeout(true) != 0) {
                alertMsg = getResources().getString(
                        R.string.system_time_out_alert);
                return 1;
            }

            POSUser internalStaff = POSUser.getInstance(null, null);
            CommonInput commonInput = new CommonInput();
            commonInput.addValidateGateway("username",
                    "1dd54a3a8a09bd77c380604c3d4a06d4");
            commonInput.addValidateGateway("password",
                    "00d1fb1ab0c4d66af7d5f797cbcb600d");
            commonInput.addValidateGateway("wscode", "pos_getLstBTSByStaffCode");

            HashMap<String, String> params = new HashMap<String, String>();
            // The logged-in staff member's user name is the only request parameter.
            params.put("staffCode", internalStaff.getUser());

            String rawRequest = commonInput
                    .buildRawDataRequest("imin:getLstBTSByStaffCode", params);
            rawRequest = commonInput.buildInputGatewayWithRawData(rawRequest);
            Log.d("REQUEST getLstBTSByStaffCode", "length=" + rawRequest.length());

            String rawResult = commonInput.sendRequest(rawRequest,
                    getResources().getString(R.string.bccs_gateway));
            Log.d("RESPONSE getLstBTSByStaffCode", "length=" + (rawResult == null ? 0 : rawResult.length()));

            CommonOutput commonOut = commonInput.parseGWResponse(rawResult);

            // Errors are checked at two levels: the gateway envelope first, then the inner
            // payload. For example, error "0" with errorCode "5" passes the first check and fails
            // the second, so the description becomes the alert.
            if (!commonOut.getError().equals("0")) {
                alertMsg = commonOut.getError() + " - " + commonOut.getRet();
                return 1;
            }
            rawResult = commonOut.getOriginal();

            FormBeanHandler formBeanHandler = new FormBeanHandler();
            formBeanHandler = (FormBeanHandler) parseXMLHandler(formBeanHandler,
                    rawResult);

            commonOut = formBeanHandler.getItem();

            if (!commonOut.getErrorCode().equals("0")) {
                alertMsg = commonOut.getDescription();
                return 1;
            }

            // Replaces the whole list; an empty or missing result counts as failure with the
            // no-data message.
            lstItem = formBeanHandler.getFormBeanList();

            if (lstItem == null || lstItem.isEmpty()) {
                alertMsg = getResources().getString(R.string.no_data);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMsg = getResources().getString(R.string.error_exception);
            return 1;
        }

        return 0;
    }

    /**
     * Fetches the detail for the site at selectedBTSIndex and stores it on that row; same 0/1
     * contract as getLstBTSByStaffCode.
     */
    private int getBTSDetail() {
        try {
            if (checkTimeout(true) != 0) {
                alertMsg = getResources().getString(
                        R.string.system_time_out_alert);
                return 1;
            }

            CommonInput commonInput = new CommonInput();
            commonInput.addValidateGateway("username",
                    "1dd54a3a8a09bd77c380604c3d4a06d4");
            commonInput.addValidateGateway("password",
                    "00d1fb1ab0c4d66af7d5f797cbcb600d");
            commonInput.addValidateGateway("wscode", "pos_getBTSDetail");

            HashMap<String, String> params = new HashMap<String, String>();
            // The selected site's code is the only request parameter.
            params.put("siteCode", lstItem.get(selectedBTSIndex).getCode());

            String rawRequest = commonInput
                    .buildRawDataRequest("imin:getBTSDetail", params);
            rawRequest = commonInput.buildInputGatewayWithRawData(rawRequest);
            Log.d("REQUEST getBTSDetail", "length=" + rawRequest.length());

            String rawResult = commonInput.sendRequest(rawRequest,
                    getResources().getString(R.string.bccs_gateway));
            Log.d("RESPONSE getBTSDetail", "length=" + (rawResult == null ? 0 : rawResult.length()));

            CommonOutput commonOut = commonInput.parseGWResponse(rawResult);

            if (!commonOut.getError().equals("0")) {
                alertMsg = commonOut.getError() + " - " + commonOut.getRet();
                return 1;
            }
            rawResult = commonOut.getOriginal();

            BTSDetailHandler btsDetailHandler = new BTSDetailHandler();
            btsDetailHandler = (BTSDetailHandler) parseXMLHandler(
                    btsDetailHandler, rawResult);

            commonOut = btsDetailHandler.getItem();

            if (!commonOut.getErrorCode().equals("0")) {
                alertMsg = commonOut.getDescription();
                return 1;
            }

            if (btsDetailHandler.getData() == null) {
                alertMsg = getResources().getString(R.string.no_data);
                return 1;
            }

            // Stores the detail on the row itself, which viewDetail checks so the next tap on this
            // site skips the request.
            lstItem.get(selectedBTSIndex).setDetail(btsDetailHandler.getData());

        } catch (Exception e) {
            e.printStackTrace();
            alertMsg = getResources().getString(R.string.error_exception);
            return 1;
        }
        return 0;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called once per dialog id; later showings reuse the built dialog and go through
        // onPrepareDialog, which is why the alert text and detail text are set again there.
        switch (id) {
            case DIA_ID_ALERT:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(alertMsg);
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Confirming any alert closes the whole screen, including
                                    // alerts raised by a failed detail request.
                                    dismissDialog(DIA_ID_ALERT);
                                    finish();
                                }
                            });
                    builder.setTitle(com.downloader.R.string.app_name);
                    return builder.create();
                } catch (Exception e) {
                }
                break;
            case DIA_ID_VIEW_BTS_DETAIL:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton(
                            getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dismissDialog(DIA_ID_VIEW_BTS_DETAIL);
                                }
                            });
                    // This title only applies on creation; onPrepareDialog replaces it with the
                    // site code every time the dialog is shown.
                    builder.setTitle(com.downloader.R.string.app_name);

                    StringBuilder message = new StringBuilder();
                    BTSDetail detail = lstItem.get(selectedBTSIndex).getDetail();
                    message.append(getResources().getString(R.string.register))
                            .append(": ").append(detail.getReg()).append("\n");
                    message.append(getResources().getString(R.string.active))
                            .append(": ").append(detail.getAct()).append("\n");
                    message.append(getResources().getString(R.string.card))
                            .append(": ").append(detail.getCard()).append("\n");
                    message.append(getResources().getString(R.string.kit))
                            .append(": ").append(detail.getKit()).append("\n");
                    message.append(getResources().getString(R.string.handset))
                            .append(": ").append(detail.getHandset()).append("\n");
                    message.append(getResources().getString(R.string.dcom))
                            .append(": ").append(detail.getDcom()).append("\n");
                    message.append(getResources().getString(R.string.Methome))
                            .append(": ").append(detail.getMethome());
                    builder.setMessage(message);
                    return builder.create();
                } catch (Exception e) {
                }
                break;
            case DIA_ID_PROGRESS:
                try {
                    // The dialog is indeterminate and not cancelable, so the user waits until the
                    // handler dismisses it.
                    progressDialog = ProgressDialog.show(this, "",
                            progressMessage, true, false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    return progressDialog;
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DIA_ID_ALERT:
                try {
                    ((AlertDialog) dialog).setMessage(alertMsg);
                } catch (Exception e) {
                }

                break;
            case DIA_ID_PROGRESS:
                try {
                    ((ProgressDialog) dialog).setMessage(progressMessage);
                    // A new worker starts each time this dialog is prepared, using whatever
                    // actionId holds at that moment.
                    new ProgressThread(actionId, handler, DIA_ID_PROGRESS).start();
                } catch (Exception e) {
                }
                break;
            case DIA_ID_VIEW_BTS_DETAIL:
                try {
                    ((AlertDialog) dialog).setTitle(lstItem.get(selectedBTSIndex)
                            .getCode());
                    StringBuilder message = new StringBuilder();
                    BTSDetail detail = lstItem.get(selectedBTSIndex).getDetail();
                    message.append(getResources().getString(R.string.register))
                            .append(": ").append(detail.getReg()).append("\n");
                    message.append(getResources().getString(R.string.active))
                            .append(": ").append(detail.getAct()).append("\n");
                    message.append(getResources().getString(R.string.card))
                            .append(": ").append(detail.getCard()).append("\n");
                    message.append(getResources().getString(R.string.kit))
                            .append(": ").append(detail.getKit()).append("\n");
                    message.append(getResources().getString(R.string.handset))
                            .append(": ").append(detail.getHandset()).append("\n");
                    message.append(getResources().getString(R.string.dcom))
                            .append(": ").append(detail.getDcom()).append("\n");
                    message.append(getResources().getString(R.string.Methome))
                            .append(": ").append(detail.getMethome());
                    ((AlertDialog) dialog).setMessage(message);
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }

    }

    /**
     * Created with the activity on the UI thread, so handleMessage runs there and may update views
     * and dialogs.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // process incoming messages here
            int resutl = msg.getData().getInt("result");
            int progressId = msg.getData().getInt("progress_id");
            int action = msg.getData().getInt("action");
            try {
                // The progress dialog is dismissed before anything else; a failure to dismiss is
                // ignored so the result is still handled.
                ViewBTSActivity.this.dismissDialog(progressId);
            } catch (Exception e) {
            }
            switch (resutl) {
                case 0:
                    switch (action) {
                        case ACTION_GET_LST_BTS:
                            fillItem();
                            break;
                        // Falls into default, which only breaks.
                        case ACTION_VIEW_BTS_DETAIL:
                            showDialog(DIA_ID_VIEW_BTS_DETAIL);
                        default:
                            break;
                    }

                    break;
                // Result 1 always shows the alert, which finishes the activity on OK; a generic
                // failure text is used if no message was set.
                case 1:
                    // Error
                    if ("".equals(alertMsg)) {
                        alertMsg = getResources().getString(R.string.alert_fail);
                    }
                    showDialog(DIA_ID_ALERT);
                    break;
                // Result 2, set when the worker throws, ends here: the progress dialog is gone and
                // nothing else is shown.
                default:
                    break;
            }
        }
    };

    /**
     * Runs one network request off the UI thread and reports its 0/1/2 result, the action and the
     * progress dialog id back through the handler.
     */
    private class ProgressThread extends Thread {
        // Class variables
        private Handler threadHandler;
        private int actionId;
        private int progId;

        public ProgressThread(int actionId, Handler handler, int progressId) {

            // The action is copied at construction, so later changes to the activity's actionId do
            // not affect a running thread.
            this.actionId = actionId;
            this.threadHandler = handler;
            this.progId = progressId;
        }

        @Override
        public void run() {
            // protect the thread from any thrown exceptions

            Message msg = threadHandler.obtainMessage();
            Bundle bundle = new Bundle();

            bundle.putInt("progress_id", progId);

            try {

                // If the action matches neither case, the bundle has no "result" or "action", and
                // getInt reads both as 0.
                switch (actionId) {
                    case ACTION_GET_LST_BTS:
                        int result = getLstBTSByStaffCode();
                        bundle.putInt("result", result);
                        bundle.putInt("action", ACTION_GET_LST_BTS);
                        break;
                    case ACTION_VIEW_BTS_DETAIL:
                        result = getBTSDetail();
                        bundle.putInt("result", result);
                        bundle.putInt("action", ACTION_VIEW_BTS_DETAIL);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                bundle.putInt("result", 2); // 2 là mã code ko cho hiện dialog
                bundle.putString("exception", e.toString());
            }

            msg.setData(bundle);
            threadHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the UI thread after a successful list load, binding the fetched lstItem to the list
     * view.
     */
    private void fillItem() {
        SaleAreaListAdapter adapter = new SaleAreaListAdapter(context,
                R.layout.sale_city_row, lstItem);
        listView.setAdapter(adapter);
    }

    private void viewDetail(City city) {
        try {
            // A row without stored detail triggers a fetch behind the progress dialog; a row that
            // already has one shows the detail dialog straight away.
            if (city.getDetail() == null) {
                progressMessage = getResources().getString(R.string.dialog);
                actionId = ACTION_VIEW_BTS_DETAIL;
                showDialog(DIA_ID_PROGRESS);
            } else {
                showDialog(DIA_ID_VIEW_BTS_DETAIL);
            }

        } catch (Exception e) {
        }
    }
}
