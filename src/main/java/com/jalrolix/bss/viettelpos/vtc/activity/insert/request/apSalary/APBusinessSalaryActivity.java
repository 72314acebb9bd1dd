/*
 * Shows a month and year picker and a list of salary entries fetched from a gateway web service
 * for MainActivity.staffCode. onCreate builds the widgets and at once starts a CallWSAsynTask with
 * the selected month and year, and the search button starts another with the current selection.
 * Each task sends its request off the UI thread. In onPostExecute it either shows an error dialog
 * and clears the list, or parses the returned detail XML into leaves and nodes for ApSalaryAdapter
 * and shows the total. Tapping a node opens DetailAPBusinessSalaryActivity, and onDestroy cancels
 * tasks still running and closes their dialogs.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.adapter.ApSalaryAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.APSalaryObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.BaseLeafNode;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.Node;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockPriceObject;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * ApSalaryAdapter is built with this activity as its CallbackListener, so node taps in the list
 * arrive at onItemClick.
 */
public class APBusinessSalaryActivity extends FragmentActivity implements ApSalaryAdapter.CallbackListener {
    // Widget
    private TextView tvTotalPrice;
    Spinner sp_chooce_month, sp_chooce_year;
    private RecyclerView recyclerStockPrice;
    private Button btn_search_stock_price;

    // Data
    private ArrayList<StockPriceObject> lstStockPrice;
    /**
     * These are placeholders: prepareSpinner replaces both lists before the spinners are filled,
     * and each spinner's selected position indexes straight into its list when a request is built.
     */
    private ArrayList<SpinnerObject> listMonth = new ArrayList<>();
    private ArrayList<SpinnerObject> listYear = new ArrayList<>();

    // Object
    private Activity activity;
    private ActionBar actionBar;
    private ApSalaryAdapter adapter;

    /**
     * Holds the "total" tag from the last parsed response, shown after the total-price label; it
     * stays empty until then.
     */
    private String totalPrice = "";

    // Tasks whose progress dialog is still showing, released in onDestroy.
    private final ArrayList<CallWSAsynTask> runningTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_salary);
        // This must be set before initView, because CallWSAsynTask's field initializers and the
        // spinner adapters both use activity.
        activity = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the dialog
        // would never be dismissed there; it is closed here instead.
        for (CallWSAsynTask task : runningTasks) {
            task.cancel(true);
            task.progress.dismiss();
        }
        runningTasks.clear();
        super.onDestroy();
    }

    public void initView() {
        addActionBar();
        sp_chooce_month = (Spinner) findViewById(R.id.sp_chooce_month);
        sp_chooce_year = (Spinner) findViewById(R.id.sp_chooce_year);
        btn_search_stock_price = (Button) findViewById(R.id.btn_search_stock_price);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

        lstStockPrice = new ArrayList<>();

        prepareSpinner();

        fillSpinner(sp_chooce_month, listMonth);
        fillSpinner(sp_chooce_year, listYear);

        // Shows the label with an empty total until the first response arrives.
        tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " " + totalPrice);

        recyclerStockPrice = (RecyclerView) findViewById(R.id.recyclerStockPrice);
        recyclerStockPrice.setLayoutManager(new LinearLayoutManager(this));
        sp_chooce_year.setEnabled(true);
        // Calendar.MONTH is zero-based and matches the list positions: in March it returns 2,
        // which selects the item named "03" with id "3". The year spinner stays at position 0, the
        // current year.
        sp_chooce_month.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        // The adapter starts empty; every response replaces its content through
        // fillRecyclerViewResult.
        adapter = new ApSalaryAdapter(new ArrayList<BaseLeafNode>(), this);
        recyclerStockPrice.setAdapter(adapter);
        // Loads the preselected month right away. The arguments, in order, are the function key
        // "1", staff code, month id, year id, token and language, and doInBackground reads them by
        // index.
        new CallWSAsynTask().execute("1", MainActivity.staffCode, listMonth.get(sp_chooce_month.getSelectedItemPosition()).getObjId(), listYear.get(sp_chooce_year.getSelectedItemPosition()).getObjId(), MainActivity.token, MainActivity.language);
        btn_search_stock_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task with its own dialog and request. Earlier tasks are
                // not cancelled, so responses update the list in the order they complete.
                new CallWSAsynTask().execute("1", MainActivity.staffCode, listMonth.get(sp_chooce_month.getSelectedItemPosition()).getObjId(), listYear.get(sp_chooce_year.getSelectedItemPosition()).getObjId(), MainActivity.token, MainActivity.language);

            }
        });
    }

    private void fillRecyclerViewResult(ArrayList<BaseLeafNode> lstStockPrice) {
        adapter.intListAPSalary(lstStockPrice);
    }

    private void addActionBar() {
        // The custom layout must contain relaBackHome, txtNameActionbar and txtAddressActionbar,
        // since each lookup below is used without a null check.
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        // action bar home
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back label in the action bar behaves like the system back button.
                activity.onBackPressed();
            }
        });

        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getString(R.string.titleStockPriceSreen));

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);

    }


    /**
     * Builds twelve month entries whose id and code run "1" to "12" and whose names are
     * zero-padded "01" to "12". It then builds year entries from the current year back five years,
     * six in all, newest first.
     */
    private void prepareSpinner() {
        ArrayList<SpinnerObject> listMonth = new ArrayList<>();
        SpinnerObject spin = new SpinnerObject();
        spin.setObjCode("1");
        spin.setObjId("1");
        spin.setObjName("01");
        listMonth.add(spin);
        for (int i = 2; i <= 12; i++) {
            SpinnerObject sp = new SpinnerObject();
            sp.setObjCode("" + i);
            sp.setObjId("" + i);
            // Single-digit months get a leading zero: i = 9 gives "09", while i = 10 gives "10".
            sp.setObjName(i < 10 ? "0" + i : "" + i);
            listMonth.add(sp);
        }
        this.listMonth = listMonth;

        ArrayList<SpinnerObject> listYear = new ArrayList<>();
        SpinnerObject s = new SpinnerObject();
        s.setObjCode("" + Calendar.getInstance().get(Calendar.YEAR));
        s.setObjId("" + Calendar.getInstance().get(Calendar.YEAR));
        s.setObjName("" + Calendar.getInstance().get(Calendar.YEAR));
        listYear.add(s);
        for (int i = Calendar.getInstance().get(Calendar.YEAR) - 1; i >= Calendar
                .getInstance().get(Calendar.YEAR) - 5; i--) {
            SpinnerObject sp = new SpinnerObject();
            sp.setObjCode("" + i);
            sp.setObjId("" + i);
            sp.setObjName("" + i);
            listYear.add(sp);
        }
        this.listYear = listYear;
    }

    /**
     * The View is cast, so callers must pass a Spinner; the adapter receives the given list
     * together with the day/year item layout.
     */
    private void fillSpinner(View view, ArrayList<SpinnerObject> sp) {
        Spinner spinner = (Spinner) view;
        SpinnerTaskAdapter spinnerAdapter = new SpinnerTaskAdapter(activity, sp);
        spinnerAdapter.setLayout(R.layout.spinner_item_day_year_layout);
        spinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Node node) {
        // The node is sent as a Serializable extra under "NODE", the key
        // DetailAPBusinessSalaryActivity reads back.
        Intent intent = new Intent(this, DetailAPBusinessSalaryActivity.class);
        intent.putExtra("NODE", node);
        startActivity(intent);
    }

    /**
     * Returns null for null input or any parse failure, and onPostExecute treats null as an empty
     * result.
     */
    public APSalaryObject parserDataXml(String xmlData) {
        if (xmlData != null) {
            // Each "<=" becomes "==" so that '<' is not read as the start of a tag. The fragment
            // is then wrapped in one <salary> root so the parser receives a single document.
            xmlData = xmlData.replaceAll("<=", "==");
            xmlData = "<salary>" + xmlData + "</salary>";
            Serializer serializer = new Persister();
            try {
                // With strict set to false, Simple XML skips elements and attributes that
                // APSalaryObject does not map instead of failing.
                return serializer.read(APSalaryObject.class, xmlData, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The constructor shows the progress dialog, so the task must be created on the UI thread.
     * onPostExecute dismisses it on every path, and onDestroy dismisses it for a task still running.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Each task owns its own request, so onPostExecute reads the tags of the response this
         * task received; both fields need activity to be set already.
         */
        private RequestGatewayWS request = new RequestGatewayWS(activity);
        private ProgressDialog progress = new ProgressDialog(activity);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            // Back can dismiss the dialog, but no cancel listener is set, so the task keeps
            // running and only onDestroy cancels it.
            progress.setCancelable(true);
            progress.setMessage(activity.getResources().getString(R.string.waitting));
            progress.show();
            // The task is added here and removed at the end of onPostExecute.
            runningTasks.add(this);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            boolean checkNetwork = CommonActivity.isNetworkConnected(activity);
            int check = 0; // 0: khong co mang hoac loi, > 0: ket qua tra ve la OK
            String paramLog = ""; // Tham so ghi log
            if (checkNetwork) {
                // strings[0] must be an integer string, because this parse sits outside the try
                // block.
                int funcKey = Integer.parseInt(strings[0]);
                int wsResult = -1; // Loi khong call dc WS
                if (funcKey == 1) {
                    try {
                        request.addParam("staffCode", strings[1]);
                        request.addParam("month", strings[2]);
                        request.addParam("year", strings[3]);
                        request.addParam("token", strings[4]);
                        request.addParam("locale", strings[5]);
                        // The token is masked in the logged parameter string, while its real value
                        // goes into the request.
                        paramLog += "staffCode: " + strings[1] +
                                ", month: " + strings[2] +
                                ", year: " + strings[3] +
                                ", token: ***" +
                                ", locale: " + strings[5];

                        // check = 1 neu return ketqua ok
                        String methodWS = "getStaffSalaryDetailAPBus";
                        wsResult = request.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                methodWS, "StockPriceFragment", "doInBackground",
                                paramLog, activity);
                        // funcKey is 1 here, so check equals wsResult. An exception thrown above
                        // leaves check at 0, which onPostExecute reports as a network error.
                        check = funcKey * wsResult;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other keys keep wsResult at -1, so check becomes -funcKey and onPostExecute
                    // shows the web-service error; for example, key 2 gives -2.
                    check = funcKey * wsResult;
                }
            }
            return check;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d("onPostExecute: ", "" + result);
            // A positive result means the call went through; the gateway and response error tags
            // then decide between showing an error and showing data.
            if (result > 0) {
                String errorCodeGW = request.getErrorCodeGW();
                String errorCode = request.getTagVal("errorCode");
                // A missing gateway error code, or any errorCode tag at all, counts as failure.
                // The list and total are cleared before the dialog is chosen.
                if (errorCodeGW == null || errorCode != null) {
                    fillRecyclerViewResult(new ArrayList<BaseLeafNode>());
                    tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " ");

                    String errorDecription = request.getTagVal("errorDecription");
                    if (errorDecription != null && !errorDecription.isEmpty()) {
                        // errorCode "3" gets a dialog whose button returns to login through
                        // MainActivity.backToLogin; every other code gets a plain dialog.
                        if ("3".equals(errorCode)) {
                            CommonActivity
                                    .createAlertDialog(
                                            activity,
                                            "[" + request.getErrorCodeGW() + "] "
                                                    + errorDecription,
                                            getResources().getString(
                                                    R.string.app_name),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.backToLogin(activity);
                                                }
                                            }).show();
                        } else {
                            CommonActivity
                                    .createAlertDialog(
                                            activity,
                                            "[" + request.getErrorCodeGW() + "] "
                                                    + errorDecription,
                                            getResources().getString(
                                                    R.string.app_name)).show();
                        }
                    } else {
                        // Without a description, the gateway code is shown with the generic
                        // web-service error text.
                        CommonActivity.createAlertDialog(
                                activity,
                                "[" + request.getErrorCodeGW() + "] "
                                        + getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }

                } else {
                    // Only result 1 is parsed; any other positive value leaves the list and total
                    // as they were.
                    if (result == 1) {
                        String rawData = request.getTagVal("detail");
                        // parser data
                        APSalaryObject apSalaryObject = parserDataXml(rawData);
                        if (apSalaryObject != null) {
                            totalPrice = request.getTagVal("total");
                            // Leaves are added before nodes, so the adapter receives them in that
                            // order.
                            ArrayList<BaseLeafNode> list = new ArrayList<>();
                            if (apSalaryObject.getLeaf() != null) {
                                list.addAll(apSalaryObject.getLeaf());
                            }
                            if (apSalaryObject.getNode() != null) {
                                list.addAll(apSalaryObject.getNode());
                            }
                            fillRecyclerViewResult(list);
                            tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " " + totalPrice);
                        } else {
                            fillRecyclerViewResult(new ArrayList<BaseLeafNode>());
                            tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " ");
                        }
                    }
                }

            } else {
                // Zero and negative results both clear the list and total before the matching
                // dialog is shown.
                fillRecyclerViewResult(new ArrayList<BaseLeafNode>());
                tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " ");
                if (result == 0) { // Khong co mang hoac loi
                    CommonActivity.createAlertDialog(activity,
                            getResources().getString(R.string.errorNetworkAccess),
                            getResources().getString(R.string.app_name)).show();
                } else { // Loi khong call dc WS
                    CommonActivity.createAlertDialog(activity,
                            getResources().getString(R.string.errorCallWebervice),
                            getResources().getString(R.string.app_name)).show();
                }
            }
            // This runs on every path through onPostExecute. It then removes the task from
            // runningTasks so onDestroy does not touch it again.
            progress.dismiss();
            runningTasks.remove(this);
        }
    }
}
