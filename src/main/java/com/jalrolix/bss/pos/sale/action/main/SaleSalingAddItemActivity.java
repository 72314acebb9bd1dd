/*
 * Drives the screen where a user picks a telecom service and a stock item, chooses serial ranges,
 * gets a price calculation and records a sale to a channel through a gateway web service. Each
 * network call runs on a SalingThread that starts when the progress dialog is shown; its result
 * code comes back through the handler on the main thread, which picks the next alert or dialog.
 * The fields actionId, error, item, serialList and salingQuantity are shared between the UI
 * callbacks and that worker, and actionId must be set before the progress dialog is shown. Serial
 * ranges come back one at a time from a picker activity, and each one adjusts the running
 * quantity. Gateway replies are checked twice: once for the envelope error and once for the error
 * code inside the parsed payload.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.SaleItemAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleSelectedSerialAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleServiceAdapter;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.pos.sale.object.SaleMoneyCouting;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.pos.sale.object.SaleService;
import com.jalrolix.bss.pos.sale.object.SaleTranferObject;
import com.jalrolix.bss.pos.sale.parsexml.OutputActionHandler;
import com.jalrolix.bss.pos.sale.parsexml.SaleItemXMLHandler;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.security.PassTranformer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SaleSalingAddItemActivity extends CommonActivity {

    /**
     * Selects which job SalingThread runs, and how the handler treats a result of 0.
     */
    static final int ACTION_VIEW_STORE = 1;
    static final int ACTION_DO_SALE = 2;
    static final int ACTION_DO_COUNT = 3;

    /**
     * Result codes returned by doSale and doCount alongside 0, 1, 2 and 9; the handler turns the
     * ones it has cases for into alert text.
     */
    static final int ERROR_VIEW_STORE = 202;
    static final int ERROR_DO_SALE = 201;
    static final int ERROR_DO_COUNT = 204;
    static final int ERROR_SERIAL_CONFLICT = 203;
    static final int ERROR_EXCEED_QUANTITY = 205;
    static final int ERROR_NO_SELECTED_ITEM = 206;
    static final int ERROR_ITEM_IS_FULL = 207;
    static final int ERROR_NO_ITEM = 208;


    /**
     * Dialog ids for showDialog; showing PROGRESS_DIA_ID is what starts the background work, in
     * onPrepareDialog.
     */
    static final int PROGRESS_DIA_ID = 1;
    static final int ALERT_DIA_ID = 4;
    static final int COMFIRM_DIA_ID = 5;
    static final int COUNTING_DIA_ID = 6;

    /**
     * Request code for the serial picker; onActivityResult only accepts results carrying it.
     */
    static final int REQUEST_CODE = 1;

    /**
     * Sent as the actionId parameter by insertAction.
     */
    static final String ACTION_ID = "5";

    ProgressDialog progDialog;

    Spinner spiItem;
    TextView etAmount;
    ListView lvSerialArrange;
    Button btnChooseSerial, btnConfirm, btnCounting;
    Button btnCountingDia;

    SaleItem item;
    SaleMoneyCouting money;

    /**
     * Filled by insertAction with the gateway or inner error text, and shown by AsyncInsertAction
     * when the result is 1.
     */
    String alertMessage = "";
    /**
     * Stays true until a picker result arrives, so that returning from the picker does not re-read
     * the extras or reload the store.
     */
    boolean isStart = true;

    List<SaleItem> itemList = new ArrayList<SaleItem>();
    /**
     * Comes from the "channel_id" extra and is sent as collCode in every sale request.
     */
    String channelId = "";        // input
    /**
     * Running count of units across all chosen serial ranges; it is mirrored into etAmount and
     * into the item as a string.
     */
    long salingQuantity = 0;
    /**
     * A new list is handed to the item each time an item is picked, and picked ranges are then
     * appended to it.
     */
    List<SaleSerialArrange> serialList = new ArrayList<SaleSerialArrange>();
    SaleDBAdapter database;
    SaleSelectedSerialAdapter serialAdapter;
    Spinner spiService;
    /**
     * Current service filter; resetItem keeps only items whose telecomServiceId equals this
     * service's id.
     */
    SaleService serivce;

    List<SaleService> serviceList;
    SaleServiceAdapter serviceAdapter;
    SaleItemAdapter itemAdapter;

    TextView tvAmount, tvAmountNoTax, tvTax, tvDiscount;      // popup

    SaleItemXMLHandler saleHandler;
    /**
     * Text for the alert dialog; the worker thread sets it on failure, and the UI code sets it
     * before showing an alert.
     */
    String error = "";

    /**
     * The job the next progress dialog will start; it is read in onPrepareDialog and in the
     * alert's OK handler.
     */
    int actionId = 0;
    /**
     * Last result code received by the handler; the alert's OK button reads it to reload the store
     * after a successful sale.
     */
    int returnCode = 0;
    Context context = this;
    /**
     * Set to false when a picked range is rejected; onResume then shows the alert and sets it back
     * to true.
     */
    boolean isResult = true;
    Intent intent;

    /**
     * x and y are read from shared preferences when the sale payload is built, and insertAction
     * sends the stored values; address is sent as it stands.
     */
    private String x = "", y = "", address = "";

    /**
     * Comes from the "sale_id" extra and is sent as collId in the sale payload.
     */
    String saleId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_saling_add_item_layout);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));

        spiService = (Spinner) findViewById(R.id.spi_sale_saling_item_service);
        spiService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Changing the service re-filters the item spinner; before the store has loaded,
                // itemList is empty, so only the item is cleared.
                serivce = (SaleService) spiService.getSelectedItem();
                if (itemList == null || itemList.isEmpty()) {
                    item = null;

                } else {
                    resetItem();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                item = null;

            }
        });

        spiItem = (Spinner) findViewById(R.id.spi_sale_saling_item_value);
        spiItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Picking an item discards any ranges chosen for the previous item and resets the
                // quantity to zero.
                item = (SaleItem) spiItem.getSelectedItem();
                serialList = new ArrayList<SaleSerialArrange>();
                item.setSerialList(serialList);

                serialAdapter = new SaleSelectedSerialAdapter(context,
                        R.layout.sale_selected_serial_row, serialList, 2);
                lvSerialArrange.setAdapter(serialAdapter);
                salingQuantity = 0;
                etAmount.setText("" + salingQuantity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                item = null;
            }
        });
        // Kept disabled until resetItem fills it with the items of the chosen service.
        spiItem.setEnabled(false);

        etAmount = (TextView) findViewById(R.id.et_sale_saling_item_amount_value);
        lvSerialArrange = (ListView) findViewById(R.id.lv_sale_saling_serial_list);

        btnChooseSerial = (Button) findViewById(R.id.btn_sale_saling_add_item);
        btnChooseSerial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked in order, so a missing item is reported before the item's lack of
                // available serials.
                if (item == null) {
                    error = getResources().getString(R.string.sale_no_item_found);
                    showDialog(ALERT_DIA_ID);

                } else if(item.getOriginalSerialList() == null || item.getOriginalSerialList().isEmpty()) {
                    error = getResources().getString(R.string.sale_no_item_serial_found);
                    showDialog(ALERT_DIA_ID);

                } else {
                    // Sends the item's available serials to the picker; the chosen range comes
                    // back in onActivityResult.
                    Intent intent = new Intent(SaleSalingAddItemActivity.this, SaleOriginalSerialListActivity.class);
                    SaleTranferObject object = new SaleTranferObject();
                    object.setSerialList(item.getOriginalSerialList());
                    intent.putExtra("tranfer_data", object);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });


        btnConfirm = (Button) findViewById(R.id.btn_sale_saling_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation's OK button sets ACTION_DO_SALE and shows the progress dialog,
                // which runs doSale.
                showDialog(COMFIRM_DIA_ID);
            }
        });

        btnCounting = (Button) findViewById(R.id.btn_sale_saling_counting);
        btnCounting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same checks as the serial button, except that here at least one range must
                // already be chosen before a price is calculated.
                if (item == null) {
                    error = getResources().getString(R.string.sale_no_item_found);
                    showDialog(ALERT_DIA_ID);

                } else if(item.getSerialList() == null || item.getSerialList().isEmpty()) {
                    error = getResources().getString(R.string.sale_no_item_serial_selected);
                    showDialog(ALERT_DIA_ID);

                } else {
                    // actionId must be set before showDialog, because onPrepareDialog reads it to
                    // decide which job the new thread runs.
                    actionId = ACTION_DO_COUNT;
                    showDialog(PROGRESS_DIA_ID);
                }
            }
        });

        database = new SaleDBAdapter(context);

        // Must run before the adapter is built, since serviceList is created here.
        createServiceList();

        serviceAdapter = new SaleServiceAdapter(context, R.layout.sale_saling_channel_row, serviceList);
        spiService.setAdapter(serviceAdapter);
    }

    @Override
    protected void onStart() {
        intent = getIntent();

        // Only on the first start does this read the extras and queue the store load; after a
        // picker result isStart is false.
        if (isStart) {
            actionId = ACTION_VIEW_STORE;

            channelId = intent.getStringExtra("channel_id");
            saleId = intent.getStringExtra("sale_id");

        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Showing the progress dialog starts viewStore on a worker thread; the handler then fills
        // the item spinner through resetItem.
        if (actionId == ACTION_VIEW_STORE && isStart) {
            showDialog(PROGRESS_DIA_ID);
        }

        // onActivityResult runs before onResume, so a range rejected there is reported here with
        // the error already set.
        if (!isResult) {
            showDialog(ALERT_DIA_ID);
            isResult = true;

        }


    }

    protected void onFinish() {
        isStart = true;

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // showDialog creates each dialog once and reuses it, so the per-show work, starting
            // the thread, is done in onPrepareDialog rather than here.
            case PROGRESS_DIA_ID:
                progDialog = ProgressDialog.show(this, "", getResources()
                        .getString(R.string.dialog), true);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                return progDialog;
            case ALERT_DIA_ID:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(error);
                builder.setCancelable(false);

                builder.setPositiveButton(
                        getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                dismissDialog(ALERT_DIA_ID);

                                // After a successful sale, the OK button reloads the store; for
                                // example, a sale result of 0 leaves actionId at ACTION_DO_SALE
                                // and returnCode at 0, so the reload runs.
                                if (actionId == ACTION_DO_SALE &&
                                        returnCode == 0) {
                                    actionId = ACTION_VIEW_STORE;
                                    showDialog(PROGRESS_DIA_ID);

                                }

                            }
                        });

                builder.setTitle(com.downloader.R.string.app_name);
                return builder.create();

            case COMFIRM_DIA_ID:
                AlertDialog.Builder build = new AlertDialog.Builder(this);
                build.setMessage(getResources().getString(R.string.sale_saling_comfirm_msg));
                build.setCancelable(true);

                build.setPositiveButton(

                        getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                actionId = ACTION_DO_SALE;

                                dismissDialog(COMFIRM_DIA_ID);
                                showDialog(PROGRESS_DIA_ID);
                            }
                        });

                build.setTitle(com.downloader.R.string.app_name);
                return build.create();

            case COUNTING_DIA_ID:
                // The popup's text views are bound once here; onPrepareDialog fills them from
                // money each time the popup is shown.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.sale_saling_counting_dialog);
                dialog.setCancelable(true);

                tvAmount = (TextView) dialog.findViewById(R.id.tv_sale_saling_amount_value);
                tvAmountNoTax = (TextView) dialog.findViewById(R.id.tv_sale_saling_amount_no_tax_value);
                tvTax = (TextView) dialog.findViewById(R.id.tv_sale_saling_tax_value);
                tvDiscount = (TextView) dialog.findViewById(R.id.tv_sale_saling_discount_value);


                btnCountingDia = (Button) dialog.findViewById(R.id.btn_sale_counting_ok);
                btnCountingDia.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog(COUNTING_DIA_ID);
                    }
                });

                return dialog;
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case PROGRESS_DIA_ID:
                // A new thread starts on every showing, carrying the actionId current at that
                // moment, and reports back through handler.
                new SalingThread(id, actionId, handler).start();

                break;
            case ALERT_DIA_ID:
                ((AlertDialog) dialog).setMessage(error);
                break;

            case COUNTING_DIA_ID:
                // money is set by doCount on the worker before the handler shows this popup, and
                // only on a result of 0.
                tvAmount.setText(money.getAmountTax());
                tvAmountNoTax.setText(money.getAmountNoTax());
                tvTax.setText(money.getTax());
                tvDiscount.setText(money.getDiscountAmount());
                break;

        }

    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs on the main thread; the local actionId from the bundle is the one the thread
            // ran, and it hides the field of the same name.
            int ret = msg.getData().getInt("result");
            int progressId = msg.getData().getInt("progress_id");
            int actionId = msg.getData().getInt("action");
            // The progress dialog is closed first, whatever the result, so a later showDialog of
            // it will run onPrepareDialog again.
            dismissDialog(progressId);
            returnCode = ret;

            switch (ret) {
                case 1:
                    // The worker normally sets error before returning 1, for example to the
                    // gateway error text; the generic failure text is used only when it is empty.
                    if ("".equals(error)) {
                        error = getResources().getString(R.string.alert_fail);
                    }

                    showDialog(ALERT_DIA_ID);
                    break;

                case 0:
                    // For a result of 0, the follow-up depends on the job: refill the items, clear
                    // the sale and confirm it, or show the price popup.
                    switch (actionId) {
                        case ACTION_VIEW_STORE:
                            resetItem();
                            break;
                        case ACTION_DO_SALE:
                            // The sale state is cleared before the success alert, whose OK button
                            // then reloads the store.
                            resetData();

                            error = getResources().getString(R.string.sale_saling_alert_success);
                            showDialog(ALERT_DIA_ID);
                            break;
                        case ACTION_DO_COUNT:
                            showDialog(COUNTING_DIA_ID);

                            break;
                    }
                    break;

                case 2:
                    // The thread returns 2 when its job threw an exception.
                    error = getResources().getString(R.string.work_msg_common_error);
                    showDialog(ALERT_DIA_ID);
                    break;

                case 9:
                    // A result of 9 means the session check failed; the worker has already called
                    // finish.
                    setResult(999);
                    finish();
                    break;

                case ERROR_DO_SALE:
                    error = getResources().getString(
                            R.string.sale_saling_fail_alert);
                    showDialog(ALERT_DIA_ID);
                    break;
                case ERROR_VIEW_STORE:
                    error = getResources().getString(
                            R.string.sale_view_store_fail_alert);
                    showDialog(ALERT_DIA_ID);
                    break;
                case ERROR_SERIAL_CONFLICT:
                    error = getResources().getString(
                            R.string.sale_wrong_serial_alert);
                    showDialog(ALERT_DIA_ID);
                    break;
                case ERROR_DO_COUNT:
                    error = getResources().getString(
                            R.string.sale_counting_fail_alert);
                    showDialog(ALERT_DIA_ID);
                    break;
                case ERROR_EXCEED_QUANTITY:
                    error = getResources().getString(
                            R.string.sale_quantity_exceed_alert);
                    showDialog(ALERT_DIA_ID);
                    break;
                case ERROR_NO_SELECTED_ITEM:
                    error = getResources().getString(
                            R.string.sale_no_item_serial_selected);
                    showDialog(ALERT_DIA_ID);
                    break;
                case ERROR_NO_ITEM:
                    error = getResources().getString(
                            R.string.sale_no_item_found);
                    showDialog(ALERT_DIA_ID);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Clearing isStart keeps onStart from scheduling another store load when this activity
        // comes back to the front.
        isStart = false;

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                SaleSerialArrange serial = ((SaleTranferObject) intent.getSerializableExtra("tranfer_data")).getSerial();

                if (serial != null) {
                    // The item decides whether the range still fits; if it is rejected, isResult
                    // stays false and the error text is shown from onResume.
                    isResult = item.checkFull(serial);

                    if (isResult) {
                        serialList.add(serial);

                        serialAdapter = new SaleSelectedSerialAdapter(context,
                                R.layout.sale_selected_serial_row, serialList, 2);
                        lvSerialArrange.setAdapter(serialAdapter);

                        // Adds the range's unit count to the running quantity after the list and
                        // its adapter are rebuilt.
                        countItems(serial);

                    } else {
                        error = getResources().getString(R.string.sale_full_serial_alert);
                    }
                }

            } catch (Exception e) {
                // A failed cast, a null item or a non-numeric serial lands here and only shows a
                // toast, leaving the chosen ranges unchanged.
                Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }

    }

    private void countItems(SaleSerialArrange serial) {
        // Serials are inclusive; for example begin "100" and end "109" add 109 - 100 + 1 = 10
        // units. Non-numeric text throws NumberFormatException.
        salingQuantity = salingQuantity + (Long.parseLong(serial.getEnd()) - Long.parseLong(serial.getBegin())) + 1;

        item.setSalingQuantity("" + salingQuantity);

        etAmount.setText("" + salingQuantity);

    }

    private void disCountItems(SaleSerialArrange serial) {
        // Exact inverse of countItems; removing the range 100 to 109 subtracts 10 units.
        salingQuantity = salingQuantity -  (Long.parseLong(serial.getEnd()) - Long.parseLong(serial.getBegin())) - 1;

        item.setSalingQuantity("" + salingQuantity);

        etAmount.setText("" + salingQuantity);
    }


    private void resetData() {
        // Clearing the item makes the count and serial buttons report that no item is selected
        // until one is picked again.
        item = null;
        salingQuantity = 0;

        serialList = new ArrayList<SaleSerialArrange>();
        serialAdapter = new SaleSelectedSerialAdapter(context,
                R.layout.sale_selected_serial_row, serialList, 2);
        lvSerialArrange.setAdapter(serialAdapter);
        etAmount.setText("" + salingQuantity);
    }

    private void resetItem() {
        // Filters the loaded items by the chosen service; for example, service id "1" keeps only
        // items whose telecomServiceId is "1". An empty result clears item and leaves the spinner
        // empty but enabled.
        List<SaleItem> adapterList = new ArrayList<SaleItem>();

        for (SaleItem saleItem : itemList) {
            if (saleItem.getTelecomServiceId().equals(serivce.getTelecomServiceId())) {
                adapterList.add(saleItem);
            }
        }

        if (adapterList.isEmpty()) {
            item = null;
        }

        itemAdapter = new SaleItemAdapter(context, R.layout.sale_saling_channel_row, adapterList);
        spiItem.setAdapter(itemAdapter);
        spiItem.setEnabled(true);
    }

    private int viewStore() throws Exception {
        // Runs on the worker thread; a failed session check ends the activity and returns 9, which
        // the handler also treats as a finish.
        if (checkTimeout(true) != 0) {
            setResult(999);
            finish();

            return 9;
        }

        POSUser user = POSUser.getInstance(null, null);
        String userName = PassTranformer.encrypt(user.getUser());
        String pass = PassTranformer.encrypt(user.getPass());

        CommonInput input = new CommonInput();
        input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
        input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
        input.addValidateGateway("wscode", getResources().getString(R.string.pos_saleViewStore));
        input.addParam("User", userName);
        input.addParam("Pass", pass);

        input.addParam("userInput", user.getUser());
        input.addParam("collCode", channelId);

        String envelope = input.buildInputGateway();

        String url = getResources().getString(R.string.bccs_gateway);
        String response = input.sendRequest(envelope, url);

        CommonOutput output = input.parseGWResponse(response);

        // A non-"0" envelope error gives 1 with the gateway error text; otherwise the inner
        // payload is parsed and its own error code is checked.
        if (!output.getError().equals("0")) {
            // The gateway error text is set here, so the handler never shows a previous message.
            error = getResources().getString(R.string.gateway_error_msg);
            return 1;
        }

        SaleItemXMLHandler handler = parseViewStoreOriginal(output.getOriginal());
        CommonOutput result = handler.getItem();
        if (!result.getErrorCode().equals("0")) {
            error = result.getDescription();
            return 1;
        }

        // The new list replaces the old one only on success; the handler then calls resetItem to
        // refilter it.
        itemList = handler.getSaleItemList();

        return 0;
    }

    private SaleItemXMLHandler parseViewStoreOriginal(String original)
            throws Exception {
        // Returns the handler after a full SAX parse of the payload, so the caller can read both
        // the error item and the lists it collected.
        SaleItemXMLHandler handler = new SaleItemXMLHandler();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        // gateway responses need no external entities
        try {
            // External entities are turned off where the parser supports it; if a parser rejects
            // the feature, parsing goes on without it.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // the parser does not support these features
        }
        xr.setContentHandler(handler);

        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(original));
        xr.parse(is);

        return handler;
    }

    /**
     * methodName selects the gateway service; elementName names the wrapping element of the raw
     * payload.
     */
    private int doCount(String methodName, String elementName) throws Exception {
        // Sends the chosen ranges for a price calculation; on success saleHandler keeps the parsed
        // reply for doCount() to read the amounts from.
        POSUser user = POSUser.getInstance(null, null);
        String userName = PassTranformer.encrypt(user.getUser());
        String pass = PassTranformer.encrypt(user.getPass());
        CommonInput input = new CommonInput();
        input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
        input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");

        input.addValidateGateway("wscode", methodName);
        input.addParam("User", userName);
        input.addParam("Pass", pass);
        input.addParam("UserInput", user.getUser());


        String rawData = buildSalingRawData(elementName);
        String envelope = input.buildInputGatewayWithRawData(rawData);

        String url = getResources().getString(R.string.bccs_gateway);
        String response = input.sendRequest(envelope, url);

        CommonOutput output = input.parseGWResponse(response);

        if (!output.getError().equals("0")) {
            error = getResources().getString(R.string.gateway_error_msg);
            return 1;
        }

        // saleHandler is a field, so the zero-argument doCount can read the money totals after
        // this returns 0.
        saleHandler = parseViewStoreOriginal(output.getOriginal());
        CommonOutput result = saleHandler.getItem();
        if (!result.getErrorCode().equals("0")) {
            error = result.getDescription();
            return 1;
        }

        return 0;
    }

    private int doSaleBusiness(String methodName, String elementName) throws Exception {
        // Same flow as the price request, but the payload also carries the location, the
        // collaborator id and the language, and the call records the sale.
        POSUser user = POSUser.getInstance(null, null);
        String userName = PassTranformer.encrypt(user.getUser());
        String pass = PassTranformer.encrypt(user.getPass());
        CommonInput input = new CommonInput();
        input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
        input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");

        input.addValidateGateway("wscode", methodName);
        input.addParam("User", userName);
        input.addParam("Pass", pass);
        input.addParam("UserInput", user.getUser());


        String rawData = buildSalingGPSRawData(elementName);
        String envelope = input.buildInputGatewayWithRawData(rawData);

        String url = getResources().getString(R.string.bccs_gateway);
        String response = input.sendRequest(envelope, url);

        CommonOutput output = input.parseGWResponse(response);

        if (!output.getError().equals("0")) {
            error = getResources().getString(R.string.gateway_error_msg);
            return 1;
        }

        saleHandler = parseViewStoreOriginal(output.getOriginal());
        CommonOutput result = saleHandler.getItem();
        if (!result.getErrorCode().equals("0")) {
            error = result.getDescription();
            return 1;
        }

        return 0;
    }


    private int doSale() throws Exception {
        // Checks run in order and the first failure is returned: session, item present, at least
        // one range, serial conflicts, then quantity. The null check must come before any
        // getSerialList call.
        int ret = checkTimeout(true);

        if (ret != 0) {
            setResult(999);
            finish();

            return 9;
        }

        if (item == null) {
            return ERROR_NO_ITEM;
        }

        if (item.getSerialList().isEmpty()) {
            return ERROR_NO_SELECTED_ITEM;
        }

        // Any non-zero result from the item's serial check is reported as a serial conflict.
        if (item.checkSerial() != 0) {
            return ERROR_SERIAL_CONFLICT;
        }

        if (!checkQuantity()) {
            return ERROR_EXCEED_QUANTITY;
        }

        // A gateway or payload error from the request comes back as 1 with error already set.
        ret = doSaleBusiness(getResources().getString(R.string.pos_saleSaling), "saveSaleToCollaborator");

        if (ret != 0) {
            return ret;
        }

        return 0;
    }

    private int doCount() throws Exception {
        // Only the session and quantity are checked here; the counting button has already required
        // an item with at least one chosen range.
        int ret = checkTimeout(true);

        if (ret != 0) {
            setResult(999);
            finish();

            return 9;
        }

        if (!checkQuantity()) {
            return ERROR_EXCEED_QUANTITY;
        }

        ret = doCount(getResources().getString(R.string.pos_saleCouting), "calculateMoneySale");

        if (ret != 0) {
            return ret;
        }

        // Read only after a successful reply, so a failed calculation leaves the earlier money
        // value in place.
        money = saleHandler.getMoneyCount();

        return 0;
    }

    private boolean checkQuantity() {
        // Both values are decimal strings; for example, stock "50" against a chosen "60" gives
        // false, and the caller returns ERROR_EXCEED_QUANTITY.
        return Long.parseLong(item.getQuantity()) >= Long.parseLong(item
                .getSalingQuantity());
    }

    private String buildSalingRawData(String elementName) throws Exception {
        POSUser user = POSUser.getInstance(null, null);
        PassTranformer.encrypt(user.getUser());
        PassTranformer.encrypt(user.getPass());

        StringBuilder raw = new StringBuilder();
        // Builds the saleColInput payload wrapped in an imin-prefixed element named by
        // elementName, with one lstSerial block per chosen range; two ranges give two blocks.
        raw.append("<imin:").append(elementName).append(">");
        raw.append("<User>").append("9fc6a322bf5447f9").append("</User>");
        raw.append("<Pass>").append("b189386b165f8e724687ccba21e07165").append("</Pass>");
        raw.append("<saleColInput> ");
        raw.append("<collCode>").append(channelId).append("</collCode>");
        raw.append("<expNoteCode></expNoteCode>");
        for (SaleSerialArrange arrange : item.getSerialList()) {
            raw.append("<lstSerial>");
            raw.append("<fromSerial>").append(arrange.getBegin()).append("</fromSerial>");
            raw.append("<toSerial>").append(arrange.getEnd()).append("</toSerial>");
            raw.append("</lstSerial>");
        }
        raw.append("<price>").append(item.getPrice()).append("</price>");
        raw.append("<quantity>").append(item.getSalingQuantity()).append("</quantity>");
        raw.append("<staffCode>").append(user.getUser()).append("</staffCode>");
        raw.append("<staffId></staffId><stateId>").append(item.getStateId()).append("</stateId>");
        raw.append("<stockModelCode>").append(item.getCode()).append("</stockModelCode>");
        raw.append("<telecomServiceId>").append(item.getTelecomServiceId()).append("</telecomServiceId>");
        raw.append("</saleColInput>");
        raw.append("</imin:").append(elementName).append(">");

        return raw.toString();
    }

    /**
     * Reads the stored coordinates, defaulting to "0" when none are saved, and keeps them in x and
     * y, which insertAction later sends.
     */
    private String buildSalingGPSRawData(String elementName) throws Exception {
        POSUser user = POSUser.getInstance(null, null);
        PassTranformer.encrypt(user.getUser());
        PassTranformer.encrypt(user.getPass());

        String SHARE_PREFERENCE_NAME = "POS_SHARE_PREFERNCE";
        String KEY_SHARE_LATITUDE = "POS_X_KEY";
        String KEY_SHARE_LONGITUDE = "POS_Y_KEY";

        SharedPreferences settings = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        x = settings.getString(KEY_SHARE_LATITUDE, "0");
        y = settings.getString(KEY_SHARE_LONGITUDE, "0");

        StringBuilder raw = new StringBuilder();
        raw.append("<imin:").append(elementName).append(">");
        raw.append("<User>").append("9fc6a322bf5447f9").append("</User>");
        raw.append("<Pass>").append("b189386b165f8e724687ccba21e07165").append("</Pass>");
        raw.append("<saleColInput> ");
        raw.append("<collCode>").append(channelId).append("</collCode>");
        raw.append("<expNoteCode></expNoteCode>");
        raw.append("<collId>").append(saleId).append("</collId>");
        raw.append("<address>").append(address).append("</address>");
        raw.append("<x>").append(x).append("</x>");
        raw.append("<y>").append(y).append("</y>");
        // Along with the fields of the plain payload, this version adds collId, address, x, y and
        // the user's language as prefixKey.
        raw.append("<prefixKey>").append(user.getLanguage()).append("</prefixKey>");
        for (SaleSerialArrange arrange : item.getSerialList()) {
            raw.append("<lstSerial>");
            raw.append("<fromSerial>").append(arrange.getBegin()).append("</fromSerial>");
            raw.append("<toSerial>").append(arrange.getEnd()).append("</toSerial>");
            raw.append("</lstSerial>");
        }
        raw.append("<price>").append(item.getPrice()).append("</price>");
        raw.append("<quantity>").append(item.getSalingQuantity()).append("</quantity>");
        raw.append("<staffCode>").append(user.getUser()).append("</staffCode>");
        raw.append("<staffId></staffId><stateId>").append(item.getStateId()).append("</stateId>");
        raw.append("<stockModelCode>").append(item.getCode()).append("</stockModelCode>");
        raw.append("<telecomServiceId>").append(item.getTelecomServiceId()).append("</telecomServiceId>");
        raw.append("</saleColInput>");
        raw.append("</imin:").append(elementName).append(">");

        return raw.toString();
    }

    /**
     * Removes a chosen range, rebuilds the list adapter and subtracts that range's units from the
     * running quantity.
     */
    public void removeSerial(SaleSerialArrange serial) {
        serialList.remove(serial);
        serialAdapter = new SaleSelectedSerialAdapter(context,
                R.layout.sale_selected_serial_row, serialList, 2);
        lvSerialArrange.setAdapter(serialAdapter);
        disCountItems(serial);
    }

    private void createServiceList() {
        // The placeholder goes first with empty ids, so no real service is selected at start;
        // resetItem compares items against the ids of the selected entry.
        serviceList = new ArrayList<SaleService>();

        serviceList.add(0, new SaleService("", "", getResources().getString(R.string.sale_saling_choose_service)));
        serviceList.add(new SaleService("1", "1", "Mobile"));
        serviceList.add(new SaleService("2", "2", "MetHome"));
        serviceList.add(new SaleService("3", "3", "PSTN"));
        serviceList.add(new SaleService("4", "4", "ADSL"));

        serviceList.add(new SaleService("5", "5", "IPLL"));
        serviceList.add(new SaleService("12", "12", "LeasedLine"));
        serviceList.add(new SaleService("18", "18", "Multi services"));
    }

    /**
     * Returns 0 on success, 1 on any gateway or payload error or exception with alertMessage set,
     * and 9 when the session check fails.
     */
    public int insertAction() {

        try {
            if (checkTimeout(true) != 0) {
                setResult(999);
                finish();
                return 9;
            }

            POSUser user = POSUser.getInstance(null, null);
            String userName = PassTranformer.encrypt(user.getUser());
            String pass = PassTranformer.encrypt(user.getPass());

            CommonInput input = new CommonInput();
            input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
            input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
            input.addValidateGateway("wscode", getResources().getString(R.string.pos_insertAction));
            input.addParam("User", userName);
            input.addParam("Pass", pass);
            // Sends the fixed action id, the channel code, the current user and the coordinates
            // last read from preferences.
            input.addParam("actionId", ACTION_ID);
            input.addParam("detailAction", getResources().getString(R.string.lbl_activity_cm_choose_htcc_BD));
            input.addParam("codeId", channelId);
            input.addParam("createUser", user.getUser());
            input.addParam("x", x);
            input.addParam("y", y);
            String envenlope = input.buildInputGateway();
            String path = getResources().getString(R.string.bccs_gateway);
            String original = input.sendRequest(envenlope, path);

            Log.e("RESPONSE insert CheckIn",
                    original);
            // parse gateway response
            CommonOutput output = input.parseGWResponse(original);

            // check error
            if (!output.getError().equals("0")) {
                alertMessage = output.getError() + " - " + output.getDescription();

                return 1;
            }

            original = output.getOriginal();
            OutputActionHandler handler = new OutputActionHandler();
            handler = (OutputActionHandler) parseXMLHandler(handler, original);
            if (!"0".equals(handler.getItem().getErrorCode())) {
                alertMessage = handler.getItem().getErrorCode() + " - " + handler.getItem().getDescription();

                return 1;
            }
            // return success
            return 0;
        } catch (Exception e) {
            // return error
            alertMessage = getResources().getString(R.string.work_msg_common_error);
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Runs one gateway job off the main thread and posts a bundle with the action, the progress
     * dialog id and the result code to the handler.
     */
    private class SalingThread extends Thread {
        int progId;
        int actionId;
        Handler progHandler;

        SalingThread(int progId, int actionId, Handler progHandler) {
            this.progId = progId;
            this.progHandler = progHandler;
            this.actionId = actionId;

        }

        @Override
        public void run() {
            int ret;
            android.os.Message msg = progHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("action", actionId);
            bundle.putInt("progress_id", progId);

            try {
                switch (actionId) {
                case ACTION_VIEW_STORE:
                    ret = viewStore();
                    bundle.putInt("result", ret);
                    break;
                case ACTION_DO_SALE:
                    ret = doSale();
                    bundle.putInt("result", ret);
                    break;
                case ACTION_DO_COUNT:
                    ret = doCount();
                    bundle.putInt("result", ret);
                    break;
                }
            } catch (Exception e) {
                // Any exception from the job is reported as result 2, together with its text.
                bundle.putInt("result", 2);
                bundle.putString("exception", e.toString());
            }

            msg.setData(bundle);
            progHandler.sendMessage(msg);
        }
    }

    /**
     * Runs insertAction in the background, showing a custom dialog first, then an alert with the
     * outcome, and finally closes dialogSend if it is showing.
     */
    private class AsyncInsertAction extends
            AsyncTask<String, String, Integer> {
        @Override
        protected void onPreExecute() {
            createCustomDialog("");
        }

        @Override
        protected Integer doInBackground(String... params) {
            return insertAction();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                alertDialog(alertMessage, SaleSalingAddItemActivity.this);
            } else if (result == 0) {
                alertDialog(getResources().getString(R.string.channel_common_add_success),
                        SaleSalingAddItemActivity.this);
            }
            // close dialog
            try {
                if (dialogSend.isShowing()) {
                    dialogSend.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

}
