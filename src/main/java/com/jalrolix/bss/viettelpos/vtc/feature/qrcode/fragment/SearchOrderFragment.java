/*
 * Search form for orders: it collects shop, staff and order codes, three dropdown filters and a
 * from/to date range, and hands the result to a listener as a SearchOrderRequest. On start, three
 * background gateway calls load the channel types, transaction types and order statuses. Each
 * reply fills one spinner, and each spinner's selection listener stores the chosen code in a field
 * that the Search button reads. The two dates are kept as millisecond fields that the date picker
 * updates. The picker uses each date to limit the other, so the range stays ordered.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.activity.OrderManagementActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.ChannelType;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.SearchOrderRequest;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.StatusOrder;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.TransType;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment must be attached to an OrderManagementActivity, because onAttach casts its context
 * to that type.
 */
public class SearchOrderFragment extends BaseFragment {
    public static final String TAG = "SearchOrderFragment";
    /**
     * Receives the built request when Search is pressed. While it is null, the Search button does
     * nothing.
     */
    private IActionListener listener;
    private ImageView btnBack;
    private OrderManagementActivity orderManagementActivity;
    private EditText edtShopCode, edtStaffCode, edtOrderCode, edtFromDate, edtToDate;
    private Spinner spnChannelType, spnTransactionType, spnStatus;
    private Button btnSearch;
    /**
     * Backing lists for the three spinners, indexed the same way as the spinner positions. Each
     * list starts as null and is created, or cleared and reused, when its gateway reply arrives.
     */
    private ArrayList<SpinnerObject> lstSpinChannelType;
    private ArrayList<SpinnerObject> lstSpinTransType;
    private ArrayList<SpinnerObject> lstSpinStatus;
    /**
     * Selected filter codes, read by the Search handler. They start empty, which is also the code
     * of the leading "all" entry, so a search made before the lists load sends no filter.
     */
    private String statusCode = "";
    private String channelTypeCode = "";
    private String transTypeCode = "";

    /**
     * Default range start is seven days before creation, since 1000*60*60*24*7 = 604,800,000 ms,
     * which still fits in an int. Both bounds are fixed when the fragment instance is created, not
     * when the view opens.
     */
    private long dateFrom = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7;
    private long dateTo = System.currentTimeMillis();

    /**
     * Kept so that a second tap on a date field while the dialog is open does not stack another
     * picker.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * An empty argument Bundle is attached so that later code can read arguments without a null
     * check.
     */
    public static SearchOrderFragment newInstance() {
        SearchOrderFragment fragment = new SearchOrderFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_order;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than OrderManagementActivity makes this cast throw a ClassCastException.
        orderManagementActivity = (OrderManagementActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView(View v) {
        btnBack = (ImageView) v.findViewById(R.id.btnBack);
        edtShopCode = (EditText) v.findViewById(R.id.edtShopCode);
        edtStaffCode = (EditText) v.findViewById(R.id.edtStaffCode);
        spnChannelType = (Spinner) v.findViewById(R.id.spnChannelType);
        edtOrderCode = (EditText) v.findViewById(R.id.edtOrderCode);
        spnTransactionType = (Spinner) v.findViewById(R.id.spnTransactionType);
        spnStatus = (Spinner) v.findViewById(R.id.spnStatus);
        edtFromDate = (EditText) v.findViewById(R.id.edtFromDate);
        edtToDate = (EditText) v.findViewById(R.id.edtToDate);
        btnSearch = (Button) v.findViewById(R.id.btnSearch);
    }

    @Override
    protected void init() {
        // Only admin users may search other shops or staff. Everyone else gets the two fields
        // locked and prefilled with their own codes from MainActivity's static values.
        if (MainActivity.isHaveRoleAdminOrderManagement()) {
            edtShopCode.setEnabled(true);
            edtStaffCode.setEnabled(true);
        } else {
            edtShopCode.setEnabled(false);
            edtStaffCode.setEnabled(false);
            edtShopCode.setText(MainActivity.shopCode);
            edtStaffCode.setText(MainActivity.staffCode);
        }

        // The fields show the default range in the display format that showDatePicker later parses
        // back as day/month/year.
        edtFromDate.setText(DateTimeUtils.getDateFromMilliseconds(dateFrom));
        edtToDate.setText(DateTimeUtils.getDateFromMilliseconds(dateTo));

        btnBack.setOnClickListener(view -> popBackStackFM());
        edtFromDate.setOnClickListener(view -> showDatePicker(edtFromDate, TYPE_DATE.FROM_DATE));
        edtToDate.setOnClickListener(view -> showDatePicker(edtToDate, TYPE_DATE.TO_DATE));
        // The dates come from the dateFrom/dateTo fields, not from the edit text. The text and the
        // fields stay in step only because onDateSet updates both.
        btnSearch.setOnClickListener(view -> {
            if (listener != null) {
                SearchOrderRequest request = new SearchOrderRequest();
                request.setShopCode(edtShopCode.getText().toString().trim());
                request.setStaffCode(edtStaffCode.getText().toString().trim());
                request.setOrderCode(edtOrderCode.getText().toString().trim());
                request.setChannelType(channelTypeCode);
                request.setTransactionType(transTypeCode);
                request.setStatus(statusCode);
                request.setFromDate(DateTimeUtils.getDateFromMilliseconds(dateFrom));
                request.setToDate(DateTimeUtils.getDateFromMilliseconds(dateTo));
                listener.onClickSearch(request);
            }
        });

        // get data call ws
        callAPIGetLisChannelType();
        // The three calls run as separate tasks. Each shows its own progress dialog, and the
        // replies may arrive in any order.
        callAPIGetListTransType();
        callAPIGetStatusOrder();
    }

    /**
     * Returns without attaching an adapter when the fragment has no activity, for example if a
     * reply arrives after detach. The caller still installs its selection listener.
     */
    private void fillSpinner(View spinner, ArrayList<SpinnerObject> lstData) {
        if (spinner == null || getActivity() == null) {
            return;
        }
        Spinner spinner1 = (Spinner) spinner;
        SpinnerAdapter spAdapter = new SpinnerAdapter(getActivity(), lstData);
        spinner1.setAdapter(spAdapter);
        spAdapter.notifyDataSetChanged();
    }

    private void setUpSpinnerChannelType(ArrayList<SpinnerObject> lstData) {
        fillSpinner(spnChannelType, lstData);
        // The spinner position maps straight into lstSpinChannelType. The bounds check guards
        // against a selection event that arrives while the list has a different size.
        spnChannelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (lstSpinChannelType != null && !lstSpinChannelType.isEmpty() && (position < lstSpinChannelType.size())) {
                        SpinnerObject spinnerObject = lstSpinChannelType.get(position);
                        if (spinnerObject != null) {
                            // Position 0 is the "all" entry with an empty code, so choosing it
                            // clears the channel filter.
                            channelTypeCode = spinnerObject.getObjCode();
                            Log.d(TAG, "channelTypeCode: " + channelTypeCode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same pattern as the channel spinner, writing transTypeCode from lstSpinTransType.
     */
    private void setUpSpinnerTransType(ArrayList<SpinnerObject> lstData) {
        fillSpinner(spnTransactionType, lstData);
        spnTransactionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (lstSpinTransType != null && !lstSpinTransType.isEmpty() && (position < lstSpinTransType.size())) {
                        SpinnerObject spinnerObject = lstSpinTransType.get(position);
                        if (spinnerObject != null) {
                            transTypeCode = spinnerObject.getObjCode();
                            Log.d(TAG, "transTypeCode: " + transTypeCode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same pattern again, writing statusCode from lstSpinStatus.
     */
    private void setUpSpinnerStatus(ArrayList<SpinnerObject> lstData) {
        fillSpinner(spnStatus, lstData);
        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (lstSpinStatus != null && !lstSpinStatus.isEmpty() && (position < lstSpinStatus.size())) {
                        SpinnerObject spinnerObject = lstSpinStatus.get(position);
                        if (spinnerObject != null) {
                            statusCode = spinnerObject.getObjCode();
                            Log.d(TAG, "statusCode: " + statusCode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Opens a date dialog for one of the two fields. The chosen date is written back to the field
     * and also to dateFrom or dateTo, which later bound the other picker.
     */
    private void showDatePicker(final EditText edt, final TYPE_DATE dateType) {
        if (edt == null) {
            return;
        }

        // Ignores the tap while a picker is already visible.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            return;
        }

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            // when dialog box is closed, below
            // method will be called.

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // Builds dd/MM/yyyy with zero padding. The picker's month is 0-based, so
                // selectedDay 5 and selectedMonth 2 give "05/03/" followed by the year.
                String date = (selectedDay < 10 ? "0" + selectedDay : selectedDay)
                        + "/"
                        + (selectedMonth + 1 < 10 ? "0" + (selectedMonth + 1)
                        : selectedMonth + 1) + "/" + selectedYear;

                if (TYPE_DATE.FROM_DATE == dateType) {
                    // The stored value is re-parsed from the formatted text, so it carries
                    // whatever time of day getMillisecondsFromDate assigns to that date.
                    dateFrom = DateTimeUtils.getMillisecondsFromDate(date);
                } else {
                    dateTo = DateTimeUtils.getMillisecondsFromDate(date);
                }

                edt.setText(date);
                Calendar j = Calendar.getInstance();
                j.set(selectedYear, selectedMonth, selectedDay);
            }
        };

        // The dialog starts on today, unless the field already holds a date.
        final Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        String dateInput = edt.getText().toString().trim();
        // Expects day/month/year separated by slashes. The month is turned back to 0-based, and
        // the year is cut to four characters, so "2030 10:00" yields 2030. Text without two
        // slashes makes the indexing throw.
        if (!TextUtils.isEmpty(dateInput)) {
            String[] sDate = dateInput.split("/");
            day = Integer.parseInt(sDate[0]);
            month = Integer.parseInt(sDate[1]) - 1;
            String y = sDate[2].length() > 4 ? sDate[2].substring(0, 4) : sDate[2];
            year = Integer.parseInt(y);
        }
        // create a Date Picker Dialog
        datePickerDialog = new DatePickerDialog(mActivity, datePickerListener, year, month, day);
        datePickerDialog.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
        datePickerDialog.setCanceledOnTouchOutside(false);

        // The bounds keep from ≤ to. The FROM picker runs from 100 years ago up to dateTo, or up
        // to now if dateTo is 0. The TO picker runs from dateFrom up to now.
        Calendar maxCa = Calendar.getInstance();
        Calendar minCa = Calendar.getInstance();
        minCa.add(Calendar.YEAR, -100);
        final DatePicker datePicker = datePickerDialog.getDatePicker();
        if (TYPE_DATE.FROM_DATE == dateType) {
            datePicker.setMinDate(minCa.getTimeInMillis());
            if (dateTo != 0) {
                datePicker.setMaxDate(dateTo);
            } else {
                datePicker.setMaxDate(maxCa.getTimeInMillis());
            }
        } else {
            datePicker.setMinDate(dateFrom);
            datePicker.setMaxDate(maxCa.getTimeInMillis());
        }

        // Shows the dialog only while the fragment is attached and the activity is alive.
        // Otherwise the dialog is created but never shown.
        if (datePickerDialog != null && isAdded() && mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            datePickerDialog.show();
        }
    }

    /**
     * Each call starts a new task. The string argument selects the gateway function: "1" channel
     * types, "2" transaction types, "3" statuses.
     */
    private void callAPIGetLisChannelType() {
        CallWSAsyncTask runner = new CallWSAsyncTask();
        runner.execute("1");
    }

    private void callAPIGetListTransType() {
        CallWSAsyncTask runner = new CallWSAsyncTask();
        runner.execute("2");
    }

    private void callAPIGetStatusOrder() {
        CallWSAsyncTask runner = new CallWSAsyncTask();
        runner.execute("3");
    }

    /**
     * Background gateway call for one lookup list. It returns a code that onPostExecute uses both
     * to judge success and to pick which spinner to fill.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Built on the creating thread with mActivity. The same instance carries the request
         * parameters out and the parsed reply back to onPostExecute.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private int functionType = -1;
        private ProgressDialog progress = new ProgressDialog(mActivity);

        /**
         * The progress dialog is shown as soon as the task is constructed, on the UI thread, and
         * cannot be dismissed by the user. Only onPostExecute hides it.
         */
        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Staying 0 means "no network", which onPostExecute reports as a network error.
            int resultCode = 0;

            if (!CommonActivity.isNetworkConnected(mActivity)) {
                return resultCode;
            }

            // Parsed outside the try, so a non-numeric argument is not turned into -1 here.
            functionType = Integer.parseInt(params[0]);
            try {
                String dataInput = "";
                switch (functionType) {
                    case 1:
                        req.addParam("account", MainActivity.staffCode);
                        dataInput = "account:" + MainActivity.staffCode;
                        resultCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListChannelType", SearchOrderFragment.class.getName(),
                                "doInBackground", dataInput, mActivity);
                        break;
                    case 2:
                        req.addParam("account", MainActivity.staffCode);
                        dataInput = "account:" + MainActivity.staffCode;
                        resultCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListTransType", SearchOrderFragment.class.getName(),
                                "doInBackground", dataInput, mActivity);
                        break;
                    case 3:
                        req.addParam("account", MainActivity.staffCode);
                        dataInput = "account:" + MainActivity.staffCode;
                        resultCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getStatusOrder", SearchOrderFragment.class.getName(),
                                "doInBackground", dataInput, mActivity);
                        break;
                    default:
                        resultCode = -1;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = -1;
            }
            // Encodes both outcome and function in one number. If no exception was caught, 0 stays
            // 0 and -1 becomes -functionType. A resultCode of 1 becomes the function number, e.g.
            // 1×2 = 2 for transaction types. The switch below only matches when resultCode was 1.
            return resultCode * functionType;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result means the request went out. The reply still has to carry "0" in
            // both the gateway and the service error codes before it is parsed.
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorGW != null && errorGW.equalsIgnoreCase("0")
                        && errorCode != null && errorCode.equalsIgnoreCase("0")) {

                    // The cases 1 to 3 mirror the function numbers passed to execute. Any other
                    // positive value fills nothing, and only the progress dialog is dismissed.
                    switch (result) {
                        case 1:
                            // Reads the "channels" entries of the reply. A null or empty list
                            // leaves the spinner and its backing list untouched.
                            List<ChannelType> lstChannelType = req.parseXMLToListObject("channels", ChannelType.class);
                            if (lstChannelType != null && !lstChannelType.isEmpty()) {
                                if (lstSpinChannelType != null) {
                                    lstSpinChannelType.clear();
                                } else {
                                    lstSpinChannelType = new ArrayList<>();
                                }
                                // Index 0 is always the "all" entry with an empty code, followed
                                // by the server items in reply order with null items skipped.
                                lstSpinChannelType.add(new SpinnerObject("", mActivity.getString(R.string.qrcode_all)));

                                for (ChannelType channelType : lstChannelType) {
                                    if (channelType != null) {
                                        lstSpinChannelType.add(new SpinnerObject(channelType.getChannelCode(), channelType.getChannelName()));
                                    }
                                }

                                setUpSpinnerChannelType(lstSpinChannelType);
                            }
                            break;
                        case 2:
                            // Reads the "trans" entries and builds the transaction-type list the
                            // same way, with "all" at index 0.
                            List<TransType> lstTransType = req.parseXMLToListObject("trans", TransType.class);
                            if (lstTransType != null && !lstTransType.isEmpty()) {
                                if (lstSpinTransType != null) {
                                    lstSpinTransType.clear();
                                } else {
                                    lstSpinTransType = new ArrayList<>();
                                }
                                lstSpinTransType.add(new SpinnerObject("", mActivity.getString(R.string.qrcode_all)));
                                for (TransType transType : lstTransType) {
                                    if (transType != null) {
                                        lstSpinTransType.add(new SpinnerObject(transType.getTransCode(), transType.getTransName()));
                                    }
                                }

                                setUpSpinnerTransType(lstSpinTransType);
                            }
                            break;
                        case 3:
                            // Reads the "status" entries and builds the status list the same way.
                            List<StatusOrder> lstStatusOrder = req.parseXMLToListObject("status", StatusOrder.class);
                            if (lstStatusOrder != null && !lstStatusOrder.isEmpty()) {
                                if (lstSpinStatus != null) {
                                    lstSpinStatus.clear();
                                } else {
                                    lstSpinStatus = new ArrayList<>();
                                }
                                lstSpinStatus.add(new SpinnerObject("", mActivity.getString(R.string.qrcode_all)));
                                for (StatusOrder statusOrder : lstStatusOrder) {
                                    if (statusOrder != null) {
                                        lstSpinStatus.add(new SpinnerObject(statusOrder.getStatusCode(), statusOrder.getStatusName()));
                                    }
                                }

                                setUpSpinnerStatus(lstSpinStatus);
                            }
                            break;
                    }
                } else {
                    // khong thanh cong
                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // Service error code "3" gets a dialog whose button sends the user back to
                        // login. Other codes with a description only show the message.
                        if ("3".equalsIgnoreCase(errorCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + description, mActivity.getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + description, mActivity.getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        // Without a description, the gateway code is shown with a generic
                        // web-service error text.
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + mActivity.getString(R.string.errorCallWebervice),
                                mActivity.getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {// khong co mang
                // Reached when doInBackground found no connection and returned 0.
                CommonActivity.createAlertDialog(mActivity, mActivity.getString(R.string.errorNetworkAccess), mActivity.getString(R.string.app_name)).show();
            } else {
                // A negative result, from a caught exception or an unknown function number.
                CommonActivity.createAlertDialog(mActivity, mActivity.getString(R.string.errorCallWebervice), mActivity.getString(R.string.app_name)).show();
            }

            // Runs for every outcome, so the dialog shown in the constructor is always closed once
            // the task delivers its result.
            if (progress != null) {
                progress.dismiss();
            }
        }
    }

    /**
     * Tells showDatePicker which field it serves, so it can pick the right bounds and update the
     * right field.
     */
    public enum TYPE_DATE {
        FROM_DATE,
        TO_DATE
    }

    /**
     * Implemented by the host to run the search. The fragment itself only builds the request.
     */
    public interface IActionListener {
        void onClickSearch(SearchOrderRequest request);
    }
}
