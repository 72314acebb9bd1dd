/*
 * Screen where the user picks a customer type and enters an ISDN, then looks the subscriber up
 * through the gateway and opens CMCompleteInfoActivity with the match. OK sets progressMessage and
 * actionId and shows the progress dialog. onPrepareDialog then starts a ProcessThread, which runs
 * getListSubscribers off the UI thread and posts a result code to handler. The worker writes
 * customer and alertMessage before sending, and the handler reads them to launch the next screen
 * or show an alert. The alert's OK button always finishes this activity.
 */
package com.jalrolix.bss.pos.cm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.Customer;
import com.jalrolix.bss.pos.sale.parsexml.CustomerHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

public class CMCompleteInfoSearchActivity extends CommonActivity {

    private ProgressDialog progressDialog;
    private final int DIA_ID_ALERT = 1;
    private final int DIA_ID_PROGRESS = 2;
    private String progressMessage;
    private String alertMessage;
    /**
     * Selects the job ProcessThread runs. It must be set before showDialog(DIA_ID_PROGRESS),
     * because onPrepareDialog hands it to the thread.
     */
    private int actionId;
    private final int ACTION_GET_SUB_INFO = 1;
    private Spinner spiCusType;
    public static final String CUS_POSTPAID = "1";
    public static final String CUS_PREPAID = "2";
    /**
     * Indexed by spinner position: position 0 gives "1" (CUS_POSTPAID), position 1 gives "2"
     * (CUS_PREPAID). Its order has to follow the labels in R.array.arr_customer_type.
     */
    final String[] CUS_TYPE = {CUS_POSTPAID, CUS_PREPAID};
    private String cusType;
    private EditText edtISDN;
    private Button btnOK;
    /**
     * Set on the worker thread to the first customer returned, and read by handler when the result
     * is 0.
     */
    private Customer customer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_complete_info_search_layout);

        spiCusType = (Spinner) findViewById(R.id.spi_cus_type);
        spiCusType.setAdapter(createArrayAdapter(R.array.arr_customer_type));
        spiCusType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                cusType = CUS_TYPE[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        edtISDN = (EditText) findViewById(R.id.tv_isdn);

        btnOK = (Button) findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CMCompleteInfoSearchActivity.this, CMCompleteInfoActivity.class);
                // An empty ISDN sends no request and shows an alert, and that alert's OK button
                // then closes the screen.
                if (edtISDN.getText().toString().isEmpty()) {
                    alertMessage = getResources().getString(R.string.isdn_not_null);
                    showDialog(DIA_ID_ALERT);
                    return;
                }
                progressMessage = getResources().getString(R.string.getting_sub_info)
                        + getResources().getString(R.string.three_point);
                actionId = ACTION_GET_SUB_INFO;
                // Showing the progress dialog is what starts the lookup, because onPrepareDialog
                // launches the worker thread.
                showDialog(DIA_ID_PROGRESS);
            }
        });
    }

    // lay thong tin phuc vu tim kiem
    // returns 0 on success, 1 on failure, 9 when the session has timed out
    private int getListSubscribers() {
        // The session check runs first. A non-zero checkTimeout finishes the activity with result
        // code 999 and sends nothing. Otherwise the type and isdn parameters go to the URL in
        // R.string.bccs_gateway. A non-"0" error code becomes alertMessage as "code -
        // description". On "0" the original payload is parsed with CustomerHandler. Any exception
        // becomes the common error message with result 1.
        try {
            int checkTimeout = checkTimeout(true);
            if (checkTimeout != 0) {
                this.setResult(999);
                finish();
                return 9;
            }
            CommonInput input = new CommonInput();
            input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
            input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
            input.addValidateGateway("wscode", "pos_getListSubscribers");

            input.addParam("User", "9fc6a322bf5447f9");
            input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
            input.addParam("type", cusType);
            input.addParam("isdn", edtISDN.getText().toString());

            String rawData = input.buildInputGateway();

            String resultStr = input.sendRequest(rawData, getResources().getString(R.string.bccs_gateway));
            Log.e("getListSubscribers", resultStr);

            CommonOutput output = input.parseGWResponse(resultStr);
            if (!output.getError().equals("0")) {
                alertMessage = output.getError() + " - " + output.getDescription();
                return 1;
            } else {
                String original = output.getOriginal();
                CustomerHandler parser = (CustomerHandler) parseXMLHandler(new CustomerHandler(), original);

                // A null or empty list means the gateway replied without error but no subscriber
                // matched, reported as isdn_not_found.
                if (parser.getCustomerList() != null && !parser.getCustomerList().isEmpty()) {
                    customer = parser.getCustomerList().get(0);
                    return 0;
                } else {
                    alertMessage = getResources().getString(R.string.isdn_not_found);
                    return 1;
                }
            }
        } catch (Exception e) {
            alertMessage = getResources().getString(R.string.work_msg_common_error);
            return 1;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // showDialog creates this alert once and reuses it. onPrepareDialog refreshes its
            // text, so later alerts show the current alertMessage.
            case DIA_ID_ALERT:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(alertMessage);
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dismissDialog(DIA_ID_ALERT);
                                finish();
                            }
                        });
                builder.setTitle(com.downloader.R.string.app_name);
                return builder.create();
            case DIA_ID_PROGRESS:
                // ProgressDialog.show displays the dialog at once with an indeterminate spinner,
                // and the final false makes it non-cancelable.
                progressDialog = ProgressDialog.show(context, "", progressMessage, true, false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                return progressDialog;

            default:
                return null;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DIA_ID_ALERT:
                ((AlertDialog) dialog).setMessage(alertMessage);
                break;
            case DIA_ID_PROGRESS:
                ((ProgressDialog) dialog).setMessage(progressMessage);
                // Every showDialog(DIA_ID_PROGRESS) starts the job again with the current
                // actionId, not only the first call that creates the dialog.
                new ProcessThread(actionId, handler).start();
                break;

            default:
                break;
        }
    }

    // ham tao adapter loai
    private ArrayAdapter<String> createArrayAdapter(int arrayId) {
        String[] strLst = getResources().getStringArray(arrayId);
        return new ArrayAdapter<String>(context, R.layout.size_sipner_item,
                strLst);
    }

    // khoi tao handle client
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is a field created with the activity, so this runs on the UI thread. The
            // progress dialog is dismissed before either outcome. If the bundle holds no keys,
            // getInt returns 0 for both, so result is 0 but action does not match and nothing
            // happens.
            int result = msg.getData().getInt("result");
            int action = msg.getData().getInt("action");
            dismissDialog(DIA_ID_PROGRESS);

            // Result 9 (session timeout) falls to default: getListSubscribers has already finished
            // the activity.
            switch (result) {
                case 0:
                    if (action == ACTION_GET_SUB_INFO) {
                        Intent intent = new Intent(CMCompleteInfoSearchActivity.this, CMCompleteInfoActivity.class);
                        intent.putExtra("customer", customer);
                        intent.putExtra("cusType", cusType);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    // A generic failure text is used only when no message was set.
                    if ("".equals(alertMessage)) {
                        alertMessage = getResources().getString(R.string.alert_fail);
                    }
                    showDialog(DIA_ID_ALERT);
                    break;

                default:
                    break;
            }
        }
    };

    // luong xu ly ket noi client
    private class ProcessThread extends Thread {
        private int threadId;
        private Handler threadHandler;

        public ProcessThread(int id, Handler handler) {
            threadId = id;
            threadHandler = handler;
        }

        public void run() {
            // The message is sent even after an exception, so the progress dialog still gets
            // dismissed. In that case the bundle may lack result and action.
            Message msg = threadHandler.obtainMessage();
            Bundle bAction = new Bundle();

            try {
                switch (threadId) {
                    case ACTION_GET_SUB_INFO:
                        bAction.putInt("result", getListSubscribers());
                        bAction.putInt("action", ACTION_GET_SUB_INFO);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            msg.setData(bAction);
            threadHandler.sendMessage(msg);
        }
    }

}
