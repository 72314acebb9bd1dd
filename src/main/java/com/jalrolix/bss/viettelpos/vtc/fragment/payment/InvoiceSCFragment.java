/*
 * Provides a search screen for invoices, filtered by customer name, invoice symbol, serial,
 * currency, status and a date range, and lets the user open a chosen invoice as a PDF. The shop
 * and staff codes come from MainActivity and cannot be edited. Spinner listeners and date pickers
 * keep the currency, status, dateFrom and dateTo fields current. A search button or an item tap
 * starts a CallWSAsyncTask whose first string argument chooses the gateway operation.
 * onPostExecute either fills the RecyclerView, opens the PDF, or shows an alert.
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
import com.jalrolix.bss.viettelpos.vtc.Model.InvoiceSCDetail;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.adapter.InvoiceSCAdapter;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen state lives in fields, not in a saved bundle. The selected currency and status codes are
 * copied in by the spinner listeners, and handleSearch reads those copies rather than the
 * spinners.
 */
public class InvoiceSCFragment extends BaseFragment {
    /**
     * The same list object is passed to the currency adapter, so a spinner position i indexes this
     * list directly in onItemSelected.
     */
    private ArrayList<SpinnerObject> listSpinCurrency = new ArrayList<>();
    private Spinner spnCurrency;
    private String currency = "";
    private Spinner spnStatus;
    private String status = "";
    private RecyclerView rvSearchResult;
    private Button btnSearch;
    private EditText edtShopCode, edtStaffCode, edtNameOfCustomer, edtSymbolOfInvoice, edtInvoiceSerial;
    private TextView tvFromDate, tvToDate;
    private DatePickerDialog pic;
    private List<InvoiceSCDetail> listInvoiceDetails = new ArrayList<>();
    /**
     * Both bounds start at the current time. They are replaced by the parsed picker result and
     * then constrain the other picker's min or max.
     */
    private long dateFrom = System.currentTimeMillis();
    private long dateTo = System.currentTimeMillis();

    /**
     * Tells showDate which bound the chosen day updates and which min or max limit applies to its
     * picker.
     */
    public enum TYPE_DATE {
        FROM_DATE,
        TO_DATE
    }

    private SpinnerTaskAdapter adapterCurrency, adapterStatus;
    private InvoiceSCAdapter invoiceAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoice_form_sc;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initView(View v) {
        edtShopCode = (EditText) v.findViewById(R.id.edtShopCode);
        // Shop and staff codes are display-only. The search request takes them from MainActivity,
        // not from these fields.
        edtShopCode.setEnabled(false);
        edtStaffCode = (EditText) v.findViewById(R.id.edtStaffCode);
        edtStaffCode.setEnabled(false);
        edtNameOfCustomer = (EditText) v.findViewById(R.id.edtNameOfCustomer);
        edtSymbolOfInvoice = (EditText) v.findViewById(R.id.edtSymbolOfInvoice);
        edtInvoiceSerial = (EditText) v.findViewById(R.id.edtInvoiceSerial);
        spnCurrency = (Spinner) v.findViewById(R.id.spnCurrency);
        tvFromDate = (TextView) v.findViewById(R.id.tvFromDate);
        tvToDate = (TextView) v.findViewById(R.id.tvToDate);
        spnStatus = (Spinner) v.findViewById(R.id.spnStatus);
        btnSearch = (Button) v.findViewById(R.id.btnSearch);
        rvSearchResult = (RecyclerView) v.findViewById(R.id.rvSearchResult);
    }

    @Override
    protected void init() {
        edtShopCode.setText(MainActivity.shopCode);
        edtStaffCode.setText(MainActivity.staffCode);
        // Both labels start as today's date, so a search sent before any pick still carries
        // non-empty fromDate and toDate strings.
        tvFromDate.setText(DateTimeUtils.getDateFromMilliseconds(dateFrom));
        tvToDate.setText(DateTimeUtils.getDateFromMilliseconds(dateTo));

        initSpinnerCurrency();
        initSpinnerStatus();
        initRecyclerView();
        listener();
    }

    private void initRecyclerView() {
        // The adapter starts empty and is filled later through setData. A tapped row is ignored if
        // null, otherwise it triggers the PDF request for that invoice.
        invoiceAdapter = new InvoiceSCAdapter(mActivity, new ArrayList<InvoiceSCDetail>(), new InvoiceSCAdapter.IClickItemInvoiceSC() {
            @Override
            public void onClickItemInvoiceSC(InvoiceSCDetail obj) {
                if (obj != null) viewPDFInvoiceSC(obj);
            }
        });
        rvSearchResult.setHasFixedSize(true);
        rvSearchResult.setLayoutManager(new LinearLayoutManager(mActivity));
        rvSearchResult.setAdapter(invoiceAdapter);
    }

    private void setDataInRecyclerView(List<InvoiceSCDetail> listInvoiceDetails) {
        // Guards against a search result arriving before initRecyclerView has created the adapter.
        if (invoiceAdapter != null) invoiceAdapter.setData(listInvoiceDetails);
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
                showDate(tvFromDate, TYPE_DATE.FROM_DATE);
            }
        });

        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(tvToDate, TYPE_DATE.TO_DATE);
            }
        });
    }

    private void viewPDFInvoiceSC(InvoiceSCDetail obj) {
        String invoiceUsedId = obj.getInvoiceUsedId();
        // Action "2" selects the printInvoiceSC branch in doInBackground, where index 1 is the
        // invoiceUsedId.
        new CallWSAsyncTask().execute("2", invoiceUsedId);
    }

    private void handleSearch() {
        UIHelper.hideKeyboard(mActivity);
        String nameOfCustomer = edtNameOfCustomer.getText().toString().trim();
        String symbolInvoice = edtSymbolOfInvoice.getText().toString().trim();
        String invoiceSerial = edtInvoiceSerial.getText().toString().trim();
        String fromDate = tvFromDate.getText().toString().trim();
        String toDate = tvToDate.getText().toString().trim();
        // The argument order is positional and must match the indices read in doInBackground case
        // 1. Index 0 is the action, then name (1), symbol (2), currency (3), serial (4), from (5),
        // to (6) and status (7). Reordering these silently changes which request parameter gets
        // which value.
        new CallWSAsyncTask().execute("1", nameOfCustomer, symbolInvoice, currency, invoiceSerial, fromDate, toDate, status);
    }

    // region spinner currency
    private void initSpinnerCurrency() {
        adapterCurrency = new SpinnerTaskAdapter(mActivity, getListCurrency());
        spnCurrency.setAdapter(adapterCurrency);
        spnCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currency = listSpinCurrency.get(i).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initSpinnerStatus() {
        adapterStatus = new SpinnerTaskAdapter(mActivity, PrintInvoiceFragment.listSpinStatus);
        spnStatus.setAdapter(adapterStatus);
        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The status list is a shared static list owned by PrintInvoiceFragment. The
                // selected position is mapped back through that same list to get its code.
                status = PrintInvoiceFragment.listSpinStatus.get(i).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private ArrayList<SpinnerObject> getListCurrency() {
        // Clearing first keeps repeated calls from appending a second copy of the three entries.
        listSpinCurrency.clear();
        // The first entry has an empty code, so until the user picks USD or KHR the currency field
        // stays "" and is sent as such.
        listSpinCurrency.add(new SpinnerObject("", mActivity.getString(R.string.tv_Choose_)));
        listSpinCurrency.add(new SpinnerObject("USD", "USD"));
        listSpinCurrency.add(new SpinnerObject("KHR", "KHR"));
        return listSpinCurrency;
    }
    // endregion

    private void showDate(final TextView edt, final TYPE_DATE typeDate) {
        // Only one picker is created at a time. A tap while a dialog is showing does nothing, and
        // a dismissed dialog is replaced by a new one.
        if (pic == null || (pic != null && !pic.isShowing())) {
            DatePickerDialog.OnDateSetListener picDate = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Builds a dd/MM/yyyy string with zero padding and converts the zero-based
                    // month to one-based. For example, dayOfMonth 5 and monthOfYear 2 give
                    // "05/03/" followed by the year.
                    String dateString = (dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) + "/"
                            + (((monthOfYear + 1) < 10) ? ("0" + Integer.toString(monthOfYear + 1))
                            : (monthOfYear + 1)) + "/" + year;

                    // The parsed milliseconds update only the bound being edited. The other picker
                    // reads them next time as its limit.
                    if (TYPE_DATE.FROM_DATE == typeDate) {
                        dateFrom = DateTimeUtils.getMillisecondsFromDate(dateString);
                    } else {
                        dateTo = DateTimeUtils.getMillisecondsFromDate(dateString);
                    }

                    edt.setText(dateString);
                    Calendar myCal = Calendar.getInstance();
                    myCal.set(year, monthOfYear, dayOfMonth);
                }
            };

            Calendar rightNow = Calendar.getInstance();
            int day = rightNow.get(Calendar.DAY_OF_MONTH);
            int month = rightNow.get(Calendar.MONTH);
            int year = rightNow.get(Calendar.YEAR);

            // Opens the picker on the date currently shown instead of today. The label text is
            // split on "/" into day, month and year.
            String fDate = edt.getText().toString().trim();
            if (!TextUtils.isEmpty(fDate)) {
                String[] mang = fDate.split("/");
                day = Integer.parseInt(mang[0]);
                // The one-based month from the text is turned back into Calendar's zero-based
                // month.
                month = Integer.parseInt(mang[1]) - 1;
                String strYear = mang[2];
                // Only the first four characters of the year part are kept, so anything written
                // after the year is dropped before parsing.
                if (strYear.length() > 4) {
                    strYear = strYear.substring(0, 4);
                }
                year = Integer.parseInt(strYear);

            }
            pic = new DatePickerDialog(mActivity, picDate, year, month, day);
            pic.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
            pic.setCanceledOnTouchOutside(false);

            /* Dat gia tri min max cho date picker */
            Calendar maxDate = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();
            // The from-date picker can go back at most 100 years from now.
            minDate.add(Calendar.YEAR, -100);

            DatePicker dpView = pic.getDatePicker();

            // The range is kept ordered by the pickers themselves. The from-date cannot pass the
            // current to-date, and the to-date cannot fall before the from-date or pass today.
            if (TYPE_DATE.FROM_DATE == typeDate) {
                dpView.setMinDate(minDate.getTimeInMillis());
                if (dateTo != 0) {
                    dpView.setMaxDate(dateTo);
                } else {
                    dpView.setMaxDate(maxDate.getTimeInMillis());

                }
            } else {
                dpView.setMinDate(dateFrom);
                dpView.setMaxDate(maxDate.getTimeInMillis());
            }
            pic.show();
        }
    }

    /**
     * Each call creates a new task, and with it a new RequestGatewayWS. The error codes and XML
     * read in onPostExecute therefore belong to that one request.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress;
        String isdn, contractID;

        /**
         * The progress dialog is shown as soon as the task is constructed, before execute, and
         * onPostExecute dismisses it at the end.
         */
        public CallWSAsyncTask() {
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(mActivity.getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // With no network, or when the request throws, the method returns 0, which
            // onPostExecute reports as a network access error.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                int action = Integer.parseInt(arg0[0]);
                try {
                    String rawData = "";
                    switch (action) {
                        case 1:
                            req.addParam("shopCode", MainActivity.shopCode);
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("custName", arg0[1]);
                            req.addParam("serialNo", arg0[2]);
                            req.addParam("currency", arg0[3]);
                            req.addParam("invoiceNo", arg0[4]);
                            req.addParam("fromDate", arg0[5]);
                            req.addParam("toDate", arg0[6]);
                            req.addParam("status", arg0[7]);

                            // The same parameters are also passed as one comma-separated
                            // "key:value" string in rawData alongside the request.
                            rawData = "shopCode:" + MainActivity.shopCode
                                    + ",staffCode:" + MainActivity.staffCode
                                    + ",custName:" + arg0[1]
                                    + ",serialNo:" + arg0[2]
                                    + ",currency:" + arg0[3]
                                    + ",invoiceNo:" + arg0[4]
                                    + ",fromDate:" + arg0[5]
                                    + ",toDate:" + arg0[6]
                                    + ",status:" + arg0[7];

                            // The return value is the action times the send result. If the send
                            // result is 1, the result equals the action and picks the matching
                            // branch in onPostExecute. A send result of 0 gives 0, the same as no
                            // network, and a negative send result gives a negative value, reported
                            // as a generic service error.
                            return action * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "searchInvoiceSC", InvoiceSCFragment.class.getName(), "doInBackground", rawData, mActivity);
                        case 2:
                            // The print request also needs the session token and UI locale, in
                            // addition to the shop and staff codes.
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            req.addParam("shopCode", MainActivity.shopCode);
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("invoiceUsedId", arg0[1]);

                            rawData = "token:" + MainActivity.token
                                    + ",locale:" + RequestGatewayWS.getLanguageCode()
                                    + ",shopCode:" + MainActivity.shopCode
                                    + ",staffCode:" + MainActivity.staffCode
                                    + ",invoiceUsedId:" + arg0[1];
                            return action * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "printInvoiceSC", InvoiceSCFragment.class.getName(), "doInBackground",
                                    rawData, mActivity);
                        default:
                            // Unknown action: treated as a failed call
                            return action * -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String codeGW = req.getErrorCodeGW();
                String code = req.getErrorCode();
                // Success requires both the gateway code and the service code to be "0". Anything
                // else, including null, goes to the error dialogs.
                if ((codeGW != null && codeGW.equalsIgnoreCase("0")) && (code != null && code.equalsIgnoreCase("0"))) {
                    switch (result) {
                        case 1:
                            // The list is replaced by the parsed "invoiceDetails" elements and
                            // pushed to the adapter. An empty or null result also shows an
                            // empty-result alert.
                            listInvoiceDetails = req.parseXMLToListObject("invoiceDetails", InvoiceSCDetail.class);
                            setDataInRecyclerView(listInvoiceDetails);

                            if (listInvoiceDetails == null || listInvoiceDetails.isEmpty()) {
                                CommonActivity.createAlertDialog(mActivity, mActivity.getString(R.string.msg_is_empty), mActivity.getString(R.string.app_name)).show();
                            }
                            break;
                        case 2:
                            String mRessult = req.getResultXML();
                            String fileBase64Encode = RequestGatewayWS.parseXMLToVal(mRessult, "fileBase64Encode");
                            String fileName = RequestGatewayWS.parseXMLToVal(mRessult, "fileName");

                            // The PDF view opens only when the response has base64 content. An
                            // empty payload closes the progress dialog without any message.
                            if (!TextUtils.isEmpty(fileBase64Encode)) {
                                goToViewPDF(mActivity.getString(R.string.tvInvoiceSC), fileName, fileBase64Encode);
                            }
                            break;
                    }
                } else {
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        // Service code "3" gets a dialog whose button calls
                        // MainActivity.backToLogin. Other codes only show the gateway code and the
                        // description.
                        if ("3".equalsIgnoreCase(code)) {
                            CommonActivity
                                    .createAlertDialog(
                                            mActivity,
                                            "[" + req.getErrorCodeGW() + "] " + des,
                                            mActivity.getString(R.string.app_name),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.backToLogin(mActivity);
                                                }
                                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    mActivity.getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] " + mActivity.getString(R.string.errorCallWebervice),
                                mActivity.getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity
                        .createAlertDialog(mActivity,
                                mActivity.getString(R.string.errorNetworkAccess),
                                mActivity.getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(mActivity,
                        mActivity.getString(R.string.errorCallWebervice),
                        mActivity.getString(R.string.app_name)).show();
            }

            // Runs after every branch, so the progress dialog closes whatever the outcome.
            progress.dismiss();
        }
    }

}
