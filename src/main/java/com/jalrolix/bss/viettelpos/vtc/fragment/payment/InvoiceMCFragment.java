/*
 * Lets the signed-in shop and staff search MC invoices by account, serial, invoice number, date
 * range and status, list the matches, and open a PDF for a tapped invoice. The base fragment's
 * initView must bind the widgets before init fills them, builds the status spinner and result
 * list, and wires the click listeners. Both search and print go through CallWSAsyncTask: the first
 * string parameter picks the request ("1" search, "2" print), doInBackground returns that type
 * times the gateway call's result, and onPostExecute branches on that number. The status code,
 * both date bounds and the last result list are fields shared by these steps.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.viettelpos.vtc.Model.InvoiceMCDetail;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.adapter.InvoiceMCAdapter;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InvoiceMCFragment extends BaseFragment {

    /**
     * The shop and staff fields are display only; both requests read MainActivity.shopCode and
     * MainActivity.staffCode directly, not this text.
     */
    private EditText edtShopCode, edtStaffCode, edtAccount, edtSerialNo, edtInvoiceNo;
    private TextView tvFromDate, tvToDate;
    private Spinner spnStatus;
    private Button btnSearch;
    private RecyclerView rvSearchResult;

    /**
     * Holds the objCode of the selected spinner item and is sent as the seventh search parameter;
     * it stays empty until onItemSelected first fires.
     */
    private String status = "";

    private InvoiceMCAdapter invoiceAdapter;
    /**
     * Replaced by each successful search and may become null if parsing yields null, which
     * onPostExecute checks for.
     */
    private List<InvoiceMCDetail> listInvoiceDetails = new ArrayList<>();

    /**
     * Epoch milliseconds of the chosen from and to dates, both starting at the fragment's creation
     * time; each one bounds the other's date picker.
     */
    private long dateFrom = System.currentTimeMillis();
    private long dateTo = System.currentTimeMillis();

    /**
     * Kept so that tapping a date while its dialog is open does not stack a second dialog.
     */
    private DatePickerDialog pic;

    private SpinnerTaskAdapter adapterStatus;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initView(View v) {
        edtShopCode = (EditText) v.findViewById(R.id.edtShopCode);
        edtShopCode.setEnabled(false);

        edtStaffCode = (EditText) v.findViewById(R.id.edtStaffCode);
        edtStaffCode.setEnabled(false);

        edtAccount = (EditText) v.findViewById(R.id.edtAccount);
        edtSerialNo = (EditText) v.findViewById(R.id.edtSerialNo);
        edtInvoiceNo = (EditText) v.findViewById(R.id.edtInvoiceNo);
        tvFromDate = (TextView) v.findViewById(R.id.tvFromDate);
        tvToDate = (TextView) v.findViewById(R.id.tvToDate);
        spnStatus = (Spinner) v.findViewById(R.id.spnStatus);
        btnSearch = (Button) v.findViewById(R.id.btnSearch);
        rvSearchResult = (RecyclerView) v.findViewById(R.id.rvSearchResult);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoice_form_mc;
    }

    @Override
    protected void init() {
        // Runs after initView, so the widget fields are already bound here.
        edtShopCode.setText(MainActivity.shopCode);
        edtStaffCode.setText(MainActivity.staffCode);

        // showDate later splits this text on "/" and reads day, month and year in that order, so
        // the display format has to keep that layout.
        tvFromDate.setText(DateTimeUtils.getDateFromMilliseconds(dateFrom));
        tvToDate.setText(DateTimeUtils.getDateFromMilliseconds(dateTo));

        initSpinnerStatus();

        initRecyclerView();

        listener();
    }

    private void listener() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSearch();
            }
        });

        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(tvFromDate, InvoiceSCFragment.TYPE_DATE.FROM_DATE);
            }
        });

        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(tvToDate, InvoiceSCFragment.TYPE_DATE.TO_DATE);
            }
        });
    }

    /**
     * The thirteen values must follow the order doInBackground's print case reads them, as
     * params[1] to params[13]; a reorder here silently sends values under the wrong parameter
     * names.
     */
    private void viewPDFInvoiceMC(InvoiceMCDetail invoice) {
        String bankDateString = invoice.getBankDateString();
        String blockNo = invoice.getBlockNo();
        String contractId = invoice.getContractId();
        String custId = invoice.getCustId();
        String exchangeRate = invoice.getExchangeRate();
        String invoiceNo = invoice.getInvoiceNo();
        String invoiceNumber = invoice.getInvoiceNumber();
        String paymentAmount = invoice.getPaymentAmount();
        String paymentId = invoice.getPaymentId();
        String paymentType = invoice.getPaymentType();
        String serialNo = invoice.getSerialNo();
        String tax = invoice.getTax();
        String invoiceSerial = invoice.getInvoiceSerial();
        new CallWSAsyncTask().execute("2", bankDateString, blockNo, contractId, custId, exchangeRate, invoiceNo,
                invoiceNumber, paymentAmount, paymentId, paymentType, serialNo, tax, invoiceSerial);

    }

    /**
     * The dates are sent as the displayed text, not as dateFrom or dateTo, and the status is
     * whatever the spinner last stored; positions 1 to 6 must match the search case in
     * doInBackground.
     */
    private void handleSearch() {
        UIHelper.hideKeyboard(mActivity);
        String account = edtAccount.getText().toString().trim();
        String serialNo = edtSerialNo.getText().toString().trim();
        String invoiceNo = edtInvoiceNo.getText().toString().trim();
        String fromDate = tvFromDate.getText().toString().trim();
        String toDate = tvToDate.getText().toString().trim();
        new CallWSAsyncTask().execute("1", account, serialNo, invoiceNo, fromDate, toDate, status);
    }

    /**
     * The adapter starts empty and is filled by setData after each search; a tap on a null item is
     * ignored so no print request is built from it.
     */
    private void initRecyclerView() {
        invoiceAdapter = new InvoiceMCAdapter(mActivity, new ArrayList<InvoiceMCDetail>(),
                new InvoiceMCAdapter.IClickItemInvoiceMC() {
                    @Override
                    public void onClickItemInvoiceMC(InvoiceMCDetail item) {
                        if (item != null) {
                            handleViewInvoice(item);
                        }
                    }
                });
        rvSearchResult.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rvSearchResult.setLayoutManager(linearLayoutManager);
        rvSearchResult.setAdapter(invoiceAdapter);
    }

    private void handleViewInvoice(InvoiceMCDetail item) {
        viewPDFInvoiceMC(item);
    }

    private void initSpinnerStatus() {
        // PrintInvoiceFragment.listSpinStatus backs both the adapter and the position lookup
        // below, so a spinner position indexes the same list.
        adapterStatus = new SpinnerTaskAdapter(mActivity, PrintInvoiceFragment.listSpinStatus);
        spnStatus.setAdapter(adapterStatus);
        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                status = PrintInvoiceFragment.listSpinStatus.get(position).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Opens only when no dialog exists or the previous one is closed. The picker starts at the
     * date shown in the text view, or today if it is empty, and its limits keep the from-date on
     * or before the to-date.
     */
    private void showDate(final TextView edt, final InvoiceSCFragment.TYPE_DATE typeDate) {
        if (pic == null || (pic != null && !pic.isShowing())) {
            DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Day and month are zero-padded to two digits, and the zero-based month is
                    // shifted up by one; for example, day 5 and monthOfYear 2 give "05" and "03".
                    String sDay = String.valueOf(dayOfMonth).length() == 1 ? "0" + String.valueOf(dayOfMonth)
                            : String.valueOf(dayOfMonth);
                    String sMonth = String.valueOf(monthOfYear + 1).length() == 1
                            ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                    String sYear = String.valueOf(year);
                    String date = sDay + "/" + sMonth + "/" + sYear;
                    // Storing the milliseconds here is what moves the bound of the other picker
                    // the next time it opens.
                    if (InvoiceSCFragment.TYPE_DATE.FROM_DATE == typeDate) {
                        dateFrom = DateTimeUtils.getMillisecondsFromDate(date);
                    } else {
                        dateTo = DateTimeUtils.getMillisecondsFromDate(date);
                    }
                    edt.setText(date);

                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.set(year, monthOfYear, dayOfMonth);
                }
            };

            // Defaults to today, used only when the text view is empty.
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            String dateText = edt.getText().toString().trim();
            if (!TextUtils.isEmpty(dateText)) {
                // The text must hold at least three "/"-separated numeric parts; if the year part
                // has extra characters after four, only the first four are parsed.
                String[] dateSplit = dateText.split("/");
                day = Integer.parseInt(dateSplit[0]);
                month = Integer.parseInt(dateSplit[1]) - 1;
                String yearStr = dateSplit[2];
                if (yearStr.length() > 4) {
                    yearStr = yearStr.substring(0, 4);
                }
                year = Integer.parseInt(yearStr);
            }

            // The month was shifted back to zero-based above because DatePickerDialog expects it
            // that way.
            pic = new DatePickerDialog(mActivity, callback, year, month, day);
            pic.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
            pic.setCanceledOnTouchOutside(false);
            final Calendar cNow = Calendar.getInstance();
            Calendar cal_fromDate = Calendar.getInstance();
            // The earliest selectable from-date is one hundred years before now.
            cal_fromDate.add(Calendar.YEAR, -100);

            DatePicker datePicker = pic.getDatePicker();
            // From-date: the upper bound is the current to-date, or now if dateTo is 0. To-date:
            // the lower bound is the current from-date and the upper bound is now.
            if (InvoiceSCFragment.TYPE_DATE.FROM_DATE == typeDate) {
                datePicker.setMinDate(cal_fromDate.getTimeInMillis());
                if (dateTo != 0) {
                    datePicker.setMaxDate(dateTo);
                } else {
                    datePicker.setMaxDate(cNow.getTimeInMillis());
                }
            } else {
                datePicker.setMinDate(dateFrom);
                datePicker.setMaxDate(cNow.getTimeInMillis());
            }
            pic.show();
        }
    }

    /**
     * The null check covers a call made before initRecyclerView has created the adapter.
     */
    private void setDataInRecyclerView(List<InvoiceMCDetail> listInvoices) {
        if (invoiceAdapter != null) {
            invoiceAdapter.setData(listInvoices);
        }
    }

    /**
     * A new instance is made for each request because an AsyncTask runs only once. The constructor
     * shows the progress dialog, so it must be built on the UI thread, and onPostExecute dismisses
     * that dialog on every branch. setCancelable lets the back key close the dialog, but nothing
     * here cancels the task itself.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);
        String isdn, contractID;

        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(mActivity.getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Result encoding: 0 means no network or an exception, a positive value is the request
            // type times sendRequestWS's return value, and a negative value comes from an unknown
            // type. A search whose call returns 1 arrives as 1, and a print whose call returns 1
            // arrives as 2.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errCode = req.getErrorCode();
                // The list or PDF is handled only when both the gateway code and the service error
                // code equal "0"; a null code falls through to the error branch.
                if (errorCodeGW != null && errorCodeGW.equalsIgnoreCase("0") && errCode != null && errCode.equalsIgnoreCase("0")) {
                    if (result == 1) {
                        // The adapter is updated even when the list is empty or null, so old rows
                        // are cleared before the empty-result alert appears.
                        listInvoiceDetails = req.parseXMLToListObject("invoiceDetailMCList", InvoiceMCDetail.class);
                        setDataInRecyclerView(listInvoiceDetails);
                        if (listInvoiceDetails == null || listInvoiceDetails.isEmpty()) {
                            CommonActivity.createAlertDialog(mActivity, mActivity.getString(R.string.msg_is_empty), mActivity.getString(R.string.app_name)).show();
                        }

                    } else if (result == 2) {
                        // The PDF viewer opens only when the base64 content is non-empty;
                        // otherwise nothing is shown and only the progress dialog closes.
                        String base64Str = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "fileBase64Encode");
                        String fileInvoiceName = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "fileName");
                        if (!TextUtils.isEmpty(base64Str)) {
                            goToViewPDF(mActivity.getString(R.string.tvInvoiceMC), fileInvoiceName, base64Str);
                        }
                    }
                } else {
                    String mgs = req.getErrorDecription();
                    if (mgs != null && !mgs.isEmpty()) {
                        // Error code "3" shows an alert whose click handler sends the user back to
                        // login through MainActivity.backToLogin; other codes show the description
                        // with the gateway code in brackets.
                        if ("3".equalsIgnoreCase(errCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + mgs, mActivity.getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + mgs,
                                    mActivity.getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        // With no description, a generic web-service error is shown, still
                        // prefixed by the gateway code.
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + mActivity.getString(R.string.errorCallWebervice),
                                mActivity.getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // This covers both an offline device and any exception thrown in doInBackground,
                // since both return 0.
                CommonActivity
                        .createAlertDialog(mActivity, mActivity.getString(R.string.errorNetworkAccess),
                                mActivity.getString(R.string.app_name))
                        .show();
            } else {
                CommonActivity.createAlertDialog(mActivity, mActivity.getString(R.string.errorCallWebervice), mActivity.getString(R.string.app_name))
                        .show();
            }
            // Reached on every path, so the dialog closes whatever the outcome.
            progress.dismiss();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // With no connection, nothing is sent and 0 is returned.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // params[0] is the request type chosen by the caller, and the meaning of every
                // later index depends on it.
                int index = Integer.parseInt(params[0]);
                int check = 0;

                try {
                    switch (index) {
                        case 1:
                            // Tra cuu hoa don
                            req.addParam("shopCode", MainActivity.shopCode);
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("account", params[1]);
                            req.addParam("serialNo", params[2]);
                            req.addParam("invoiceNo", params[3]);
                            req.addParam("fromDate", params[4]);
                            req.addParam("toDate", params[5]);
                            req.addParam("status", params[6]);

                            // Repeats the same values as comma-joined key:value pairs, which are
                            // passed to sendRequestWS together with this class and method name.
                            String searchInvoice =
                                    "shopCode" + ":" + MainActivity.shopCode + "," +
                                            "staffCode" + ":" + MainActivity.staffCode + "," +
                                            "account" + ":" + params[1] + "," +
                                            "serialNo" + ":" + params[2] + "," +
                                            "invoiceNo" + ":" + params[3] + "," +
                                            "fromDate" + ":" + params[4] + "," +
                                            "toDate" + ":" + params[5] + "," +
                                            "status" + ":" + params[6];

                            // Multiplying by 1 keeps the call's return value as is, so a return of
                            // 1 marks a search in onPostExecute.
                            check = 1 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "searchInvoiceMC", InvoiceMCFragment.class.getName(),
                                    "doInBackground", searchInvoice, mActivity);
                            break;
                        case 2:
                            // In hoa don
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            req.addParam("shopCode", MainActivity.shopCode);
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("bankDateString", params[1]);
                            req.addParam("blockNo", params[2]);
                            req.addParam("contractId", params[3]);
                            req.addParam("custId", params[4]);
                            req.addParam("exchangeRate", params[5]);
                            req.addParam("invoiceNo", params[6]);
                            req.addParam("invoiceNumber", params[7]);
                            req.addParam("paymentAmount", params[8]);
                            req.addParam("paymentId", params[9]);
                            req.addParam("paymentType", params[10]);
                            req.addParam("serialNo", params[11]);
                            req.addParam("tax", params[12]);
                            req.addParam("invoiceSerial", params[13]);

                            String printInvoiceMC = "token" + ":" + MainActivity.token + "," +
                                    "locale" + ":" + RequestGatewayWS.getLanguageCode() + "," +
                                    "shopCode" + ":" + MainActivity.shopCode + "," +
                                    "staffCode" + ":" + MainActivity.staffCode + "," +
                                    "bankDateString" + ":" + params[1] + "," +
                                    "blockNo" + ":" + params[2] + "," +
                                    "contractId" + ":" + params[3] + "," +
                                    "custId" + ":" + params[4] + "," +
                                    "exchangeRate" + ":" + params[5] + "," +
                                    "invoiceNo" + ":" + params[6] + "," +
                                    "invoiceNumber" + ":" + params[7] + "," +
                                    "paymentAmount" + ":" + params[8] + "," +
                                    "paymentId" + ":" + params[9] + "," +
                                    "paymentType" + ":" + params[10] + "," +
                                    "serialNo" + ":" + params[11] + "," +
                                    "tax" + ":" + params[12] + "," +
                                    "invoiceSerial" + ":" + params[13];

                            // Multiplying by 2 makes a return value of 1 arrive as result 2, which
                            // onPostExecute treats as a print response.
                            check = 2 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "printInvoiceMC", InvoiceMCFragment.class.getName(),
                                    "doInBackground", printInvoiceMC, mActivity);
                            break;
                        default:
                            // unknown request type
                            check = -index;
                            break;
                    }
                    return check;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }
}
