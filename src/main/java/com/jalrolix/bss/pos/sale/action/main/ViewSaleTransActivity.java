/*
 * Lists the sale transactions recorded under the current POSUser's staff code for a chosen date
 * range and, when a row is tapped, the goods in that transaction. A search click or a tap on a row
 * whose goods are not yet loaded sets actionId and progressMessage, then opens the progress
 * dialog. Its onPrepareDialog starts a ProcessThread that runs viewSaleTrans or
 * viewSaleTransDetail off the main thread and posts the outcome to handler. On success the handler
 * binds the list or opens the detail dialog; on failure it shows alertMsg in an alert whose OK
 * button closes the screen. The UI thread and the worker share lstItem, selectedSaleTransIndex,
 * alertMsg and the date button texts.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.GoodAdapter;
import com.jalrolix.bss.pos.sale.adapter.ViewSaleTransAdapter;
import com.jalrolix.bss.pos.sale.object.Good;
import com.jalrolix.bss.pos.sale.object.SaleTrans;
import com.jalrolix.bss.pos.sale.parsexml.GoodHandler;
import com.jalrolix.bss.pos.sale.parsexml.ListSaleTransHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the activity's managed dialogs: showDialog builds each id once through onCreateDialog and
 * calls onPrepareDialog on every show, so per-show work such as starting the worker and refreshing
 * text lives in onPrepareDialog.
 */
public class ViewSaleTransActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Action codes travel in the worker's Message bundle under "action" and choose what the
     * handler does after a successful call.
     */
    private final int ACTION_VIEW_SALE_TRANS = 1;
    private final int ACTION_VIEW_SALE_TRANS_DETAIL = 2;

    /**
     * Ids passed to showDialog and dismissDialog; DIA_ID_PROGRESS is also handed to the worker as
     * progress_id so the handler knows which dialog to dismiss.
     */
    private final int DIA_ID_ALERT = 1;
    private final int DIA_ID_PROGRESS = 2;
    private final int DIA_ID_PICK_FROM_DATE = 3;
    private final int DIA_ID_PICK_TO_DATE = 4;
    private final int DIA_ID_SALE_TRANS_DETAIL = 5;

    private ProgressDialog progressDialog;
    /**
     * Read by onPrepareDialog when it starts a worker, so callers set it before showing the
     * progress dialog; it stays -1 until the first request.
     */
    private int actionId = -1;
    /**
     * Written by the worker methods when they fail and read on the main thread by the handler and
     * the alert; nothing shown here resets it to empty, so it keeps the last failure text.
     */
    String alertMsg = "";
    /**
     * Applied when the progress dialog is first built and again on every later show of the reused
     * dialog.
     */
    String progressMessage = "";

    /**
     * The date buttons double as the range inputs: their text, as formatted by
     * CommonUtils.convertDateToString, is exactly what viewSaleTrans sends as fromDate and toDate.
     */
    private Button btnFromDate;
    private Button btnToDate;
    private Button btnSearch;
    private Button btnDialog;

    TextView img_From_calender;
    TextView img_To_calender;

    ListView listView;
    /**
     * Replaced as a whole by each successful search; list positions index into it, and each
     * SaleTrans keeps its goods once they are fetched.
     */
    List<SaleTrans> lstItem;
    /**
     * Seed the date pickers when they are first built; both start at the current date and time.
     */
    private Calendar calFromDate;
    private Calendar calToDate;
    /**
     * Goods list inside the detail dialog, captured when that dialog is first built and reused for
     * every later show.
     */
    private ListView lvGoods;
    /**
     * The worker thread and onPrepareDialog both use this as an index into lstItem.
     */
    private int selectedSaleTransIndex = 0;

    /**
     * Replaces the action bar with a custom layout titled with the transaction-view string, hides
     * its address line and makes its back area finish the activity.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout layoutBack = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtTitle = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtTitle.setText(getResources().getString(R.string.view_transaction_item));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        layoutBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom action bar is set up before setContentView, and the lines that follow adjust
        // that same bar.
        changeActionBar();
        setContentView(R.layout.layout_only_listview);
        this.getActionBar().setDisplayHomeAsUpEnabled(false);
        this.getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(true);
        this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));
        img_From_calender = (TextView) findViewById(R.id.img_From_calender);
        img_To_calender = (TextView) findViewById(R.id.img_To_calender);
        listView = (ListView) findViewById(R.id.listView);
        // Shows the search row of the shared list layout; the detail dialog builds the same layout
        // and shows its ln_button row instead.
        findViewById(R.id.ln_search).setVisibility(View.VISIBLE);

        // Init references
        btnFromDate = (Button) findViewById(R.id.btn_from_date);
        btnToDate = (Button) findViewById(R.id.btn_to_date);
        btnSearch = (Button) findViewById(R.id.btn_search);
        // Both buttons start at today, so a search with untouched buttons sends today's date as
        // both fromDate and toDate.
        btnFromDate.setText(CommonUtils.convertDateToString(new Date()));
        btnToDate.setText(CommonUtils.convertDateToString(new Date()));
        // Set listeners
        btnFromDate.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        calFromDate = Calendar.getInstance();
        calToDate = Calendar.getInstance();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
                // The index is stored before viewDetail because the worker's fetch and
                // onPrepareDialog both read the row through selectedSaleTransIndex, not through
                // the item passed here.
                selectedSaleTransIndex = pos;
                viewDetail(lstItem.get(pos));
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // If building any dialog throws, control falls through to return null.
        try {
            switch (id) {
                case DIA_ID_ALERT:
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ViewSaleTransActivity.this);
                    alertDialogBuilder.setMessage(alertMsg);
                    // Back cannot dismiss the alert; its OK button finishes the activity, so every
                    // failure shown here, including an empty result, leaves this screen.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dismissDialog(DIA_ID_ALERT);
                                }
                            });

                    alertDialogBuilder.setTitle(com.downloader.R.string.app_name);
                    return alertDialogBuilder.create();
                case DIA_ID_PICK_FROM_DATE:
                    // DatePickerDialog and Calendar both use zero-based months, so Calendar.MONTH
                    // passes straight through; since the dialog is built once, later opens show
                    // the dialog's own last selection.
                    return new DatePickerDialog(this, fromDatePicker, calFromDate.get(Calendar.YEAR),
                            calFromDate.get(Calendar.MONTH), calFromDate.get(Calendar.DAY_OF_MONTH));
                case DIA_ID_PICK_TO_DATE:
                    return new DatePickerDialog(this, toDatePicker, calToDate.get(Calendar.YEAR),
                            calToDate.get(Calendar.MONTH), calToDate.get(Calendar.DAY_OF_MONTH));
                case DIA_ID_PROGRESS:
                    // ProgressDialog.show builds and displays an indeterminate, non-cancelable
                    // spinner in one call; the worker is started in onPrepareDialog, which also
                    // runs after this first build.
                    progressDialog = ProgressDialog.show(context, "",
                            progressMessage, true, false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    return progressDialog;
                case DIA_ID_SALE_TRANS_DETAIL:
                    Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.layout_only_listview);
                    // lvGoods and btnDialog come from this first build only; onPrepareDialog fills
                    // lvGoods with the selected row's goods each time the dialog is shown.
                    lvGoods = (ListView) dialog.findViewById(R.id.listView);
                    btnDialog = (Button) dialog.findViewById(R.id.btn_ok);
                    btnDialog.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissDialog(DIA_ID_SALE_TRANS_DETAIL);
                        }
                    });
                    dialog.findViewById(R.id.ln_button).setVisibility(View.VISIBLE);
                    return dialog;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DIA_ID_ALERT:
                ((AlertDialog) dialog).setMessage(alertMsg);
                break;
            case DIA_ID_PROGRESS:
                ((ProgressDialog) dialog).setMessage(progressMessage);
                // Each show of the progress dialog starts one worker with the actionId current at
                // that moment.
                new ProcessThread(actionId, handler, id).start();
                break;
            case DIA_ID_SALE_TRANS_DETAIL:
                dialog.setTitle(getResources().getString(R.string.sale_create_bill_sale_trans_detail_dialog_title));
                // The dialog instance is shared by all rows, so its adapter is rebuilt from the
                // selected row on every show.
                fillSaleTransDetail(lstItem.get(selectedSaleTransIndex));
                break;
        }
    }

    /**
     * Runs one gateway call away from the main thread and reports through a Message whose bundle
     * carries action, progress_id, result and, when the call throws, an exception string.
     */
    private class ProcessThread extends Thread {

        private int progId;
        private int actionId;
        private Handler threadHandler;

        public ProcessThread(int actionId, Handler threadHandler, int progId) {
            this.actionId = actionId;
            this.threadHandler = threadHandler;
            this.progId = progId;
        }

        @Override
        public void run() {
            // obtainMessage ties the Message to threadHandler, so sendMessage delivers it to
            // handleMessage on the thread that owns the handler's looper.
            Message msg = threadHandler.obtainMessage();
            Bundle bunde = new Bundle();
            bunde.putInt("action", actionId);
            bunde.putInt("progress_id", this.progId);

            try {
                // If actionId matches neither case, no "result" is stored, and the handler reads 0
                // (success) from the Bundle default.
                switch (actionId) {
                    case ACTION_VIEW_SALE_TRANS:
                        bunde.putInt("result", viewSaleTrans());
                        bunde.putInt("action", ACTION_VIEW_SALE_TRANS);
                        break;
                    case ACTION_VIEW_SALE_TRANS_DETAIL:
                        bunde.putInt("result", viewSaleTransDetail());
                        bunde.putInt("action", ACTION_VIEW_SALE_TRANS_DETAIL);
                        break;
                }
            } catch (Exception e) {
                // 2 marks an exception thrown out of the worker method itself; the worker methods
                // return 1 for the failures they catch.
                bunde.putInt("result", 2);
                bunde.putString("exception", e.toString());
            }
            msg.setData(bunde);
            threadHandler.sendMessage(msg);
        }
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so the no-argument
     * Handler binds to that looper and handleMessage may touch views.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int result = msg.getData().getInt("result");
            int progId = msg.getData().getInt("progress_id");
            int action = msg.getData().getInt("action");
            try {
                // An exception from dismissing, for example when the dialog is no longer showing,
                // is ignored so the result is still handled.
                dismissDialog(progId);
            } catch (Exception ex) {
            }

            // 0 = success, 1 = failure
            switch (result) {
                case 1:
                    // The worker's own message wins; the generic failure text is used only while
                    // alertMsg is still empty.
                    if ("".equals(alertMsg)) {
                        alertMsg = getResources().getString(R.string.alert_fail);
                    }
                    showDialog(DIA_ID_ALERT);
                    break;
                case 0:
                    switch (action) {
                        case ACTION_VIEW_SALE_TRANS:
                            // Binds the newly fetched lstItem to the list on the main thread.
                            fillItem();
                            break;
                        case ACTION_VIEW_SALE_TRANS_DETAIL:
                            // The goods were just stored on the selected SaleTrans, so
                            // onPrepareDialog can bind them when this dialog shows.
                            showDialog(DIA_ID_SALE_TRANS_DETAIL);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread and returns 0 after storing a non-empty list in lstItem. It
     * returns 1 with alertMsg set when checkTimeout is non-zero, the gateway error is not "0", the
     * inner error code is not "0", the list is null or empty, or an exception is caught.
     */
    private int viewSaleTrans() {
        int result;
        try {
            if (checkTimeout(true) != 0) {
                alertMsg = getResources().getString(R.string.system_time_out_alert);
                return 1;
            }
            POSUser pu = POSUser.getInstance(null, null);
            CommonInput lstInput = new CommonInput();
            // Gateway credentials and the wscode go in the envelope; the private parameters below
            // are wrapped under the imin:viewSaleTrans name into the raw request body.
            lstInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
            lstInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
            lstInput.addValidateGateway("wscode", "pos_viewSaleTrans");

            HashMap<String, String> privateParams = new HashMap<String, String>();
            privateParams.put("staffCode", pu.getUser());
            privateParams.put("fromDate", btnFromDate.getText().toString());
            privateParams.put("toDate", btnToDate.getText().toString());
            privateParams.put("languageKey", pu.getLanguage());
            String rawData = lstInput.buildRawDataRequest("imin:viewSaleTrans", privateParams);

            String input = lstInput.buildInputGatewayWithRawData(rawData);
            Log.e("REQUEST viewSaleTrans", "imin:viewSaleTrans");
            String responseStr = lstInput.sendRequest(input, getResources().getString(R.string.bccs_gateway));
            Log.e("RESPONSE viewSaleTrans", responseStr);

            CommonOutput output = lstInput.parseGWResponse(responseStr);
            // The gateway envelope is checked first, shown as error and ret joined by " - ", for
            // example "5 - message"; then the service's own XML from getOriginal is parsed and its
            // error code checked.
            if (!output.getError().equals("0")) {
                alertMsg = output.getError() + " - " + output.getRet();
                return 1;
            }
            ListSaleTransHandler handler = (ListSaleTransHandler) parseXMLHandler(new ListSaleTransHandler(), output.getOriginal());
            CommonOutput common = handler.getItem();
            if (!common.getErrorCode().equals("0")) {
                alertMsg = common.getDescription();
                return 1;
            }
            // Assigned before the emptiness check, so an empty reply still replaces lstItem even
            // though 1 is returned with the no-data text.
            lstItem = handler.getListSaleTrans();
            if (lstItem == null || lstItem.isEmpty()) {
                alertMsg = getResources().getString(R.string.no_data);
                return 1;
            }

            return 0;

        } catch (Exception e) {
            result = 1;
            e.printStackTrace();
            alertMsg = getResources().getString(R.string.error_exception);
        }
        // Reached only from the catch block, so the value is always 1.
        return result;
    }

    /**
     * Fetches the goods of the row at selectedSaleTransIndex and stores them on that SaleTrans. Later
     * taps on the same row then skip the request. Same return contract as viewSaleTrans.
     */
    private int viewSaleTransDetail() {
        int result;
        try {
            if (checkTimeout(true) != 0) {
                alertMsg = getResources().getString(R.string.system_time_out_alert);
                return 1;
            }
            CommonInput lstInput = new CommonInput();
            lstInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
            lstInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
            lstInput.addValidateGateway("wscode", "pos_viewSaleTransDetail");

            HashMap<String, String> privateParams = new HashMap<String, String>();
            // Reads the row through selectedSaleTransIndex, which the item click set before this
            // worker started.
            privateParams.put("saleTransId", lstItem.get(selectedSaleTransIndex).getSaleTransId());
            String rawData = lstInput.buildRawDataRequest("imin:viewSaleTransDetail", privateParams);

            String input = lstInput.buildInputGatewayWithRawData(rawData);
            Log.e("REQUEST", "imin:viewSaleTransDetail");
            String responseStr = lstInput.sendRequest(input, getResources().getString(R.string.bccs_gateway));
            Log.e("RESPONSE", responseStr);

            CommonOutput output = lstInput.parseGWResponse(responseStr);
            if (!output.getError().equals("0")) {
                alertMsg = output.getError() + " - " + output.getRet();
                return 1;
            }
            GoodHandler handler = (GoodHandler) parseXMLHandler(new GoodHandler(), output.getOriginal());
            CommonOutput common = handler.getItem();
            if (!common.getErrorCode().equals("0")) {
                alertMsg = common.getDescription();
                return 1;
            }
            List<Good> lstGoods = handler.getListGood();
            if (lstGoods == null || lstGoods.isEmpty()) {
                alertMsg = getResources().getString(R.string.no_data);
                return 1;
            }
            // Caching the goods on the SaleTrans lets later taps on this row open the dialog
            // without a request.
            lstItem.get(selectedSaleTransIndex).setLstGoods(lstGoods);
            return 0;

        } catch (Exception e) {
            result = 1;
            e.printStackTrace();
            alertMsg = getResources().getString(R.string.error_exception);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the three buttons registered in onCreate by view id.
        switch (v.getId()) {
            case R.id.btn_from_date:
                showDialog(DIA_ID_PICK_FROM_DATE);
                break;
            case R.id.btn_to_date:
                showDialog(DIA_ID_PICK_TO_DATE);
                break;
            case R.id.btn_search:
                // Both fields must be set before showDialog because onPrepareDialog reads them
                // when it starts the worker.
                progressMessage = getResources().getString(R.string.dialog);
                actionId = ACTION_VIEW_SALE_TRANS;
                showDialog(DIA_ID_PROGRESS);
                break;
        }
    }

    private DatePickerDialog.OnDateSetListener fromDatePicker = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Calendar.set replaces only the date and keeps the time of day; picking 5 March
            // delivers selectedMonth 2, which Calendar also reads as March.
            calFromDate.set(selectedYear, selectedMonth, selectedDay);
            // The button text, not the calendar, is what the search sends.
            btnFromDate.setText(CommonUtils.convertDateToString(calFromDate.getTime()));
        }
    };

    private DatePickerDialog.OnDateSetListener toDatePicker = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            calToDate.set(selectedYear, selectedMonth, selectedDay);
            btnToDate.setText(CommonUtils.convertDateToString(calToDate.getTime()));
        }
    };

    private void fillItem() {
        try {
            // A fresh adapter is built over the current lstItem after each successful search.
            ViewSaleTransAdapter adapter = new ViewSaleTransAdapter(context, lstItem);
            listView.setAdapter(adapter);
        } catch (Exception ex) {
        }
    }

    private void viewDetail(final SaleTrans transItem) {
        try {
            // A null or empty goods list counts as not loaded and triggers a fetch; otherwise the
            // cached goods are shown directly.
            if (transItem.getLstGoods() != null && !transItem.getLstGoods().isEmpty()) {
                showDialog(DIA_ID_SALE_TRANS_DETAIL);
            } else {
                progressMessage = getResources().getString(R.string.dialog);
                actionId = ACTION_VIEW_SALE_TRANS_DETAIL;
                showDialog(DIA_ID_PROGRESS);
            }
        } catch (Exception ex) {
        }
    }

    private void fillSaleTransDetail(SaleTrans item) {
        try {
            // Any exception while binding is caught, leaving the dialog's list as it was.
            GoodAdapter adapter = new GoodAdapter(context, item.getLstGoods());
            lvGoods.setAdapter(adapter);
        } catch (Exception ex) {
        }
    }
}
