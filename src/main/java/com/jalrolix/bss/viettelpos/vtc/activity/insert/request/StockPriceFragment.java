/*
 * Shows a staff member's salary breakdown for a chosen month and year, fetched from a gateway web
 * service. onCreate builds the month and year spinners, selects the current month and starts one
 * request at once, and the search button starts another with the spinners' current values. Each
 * CallWSAsynTask shows a progress dialog, sends the staff code, month, year, token and locale
 * taken from MainActivity in the background, then on the UI thread parses the salary reply with
 * parserDataXml into RecyclerView rows and a total for the text view. Tasks register in
 * runningTasks so onDestroy can cancel them and close their dialogs.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.StockPriceAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockPriceInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockPriceObject;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class StockPriceFragment extends FragmentActivity {
    /**
     * The activity itself, kept so the anonymous listeners and the inner task can use it as a
     * Context.
     */
    private Activity activity;
    private ActionBar actionBar;
    private StockPriceInput inputTask;


    Spinner sp_chooce_month;
    Spinner sp_chooce_year;
    private Button btn_search_stock_price;
    private TextView tvTotalPrice;
    private RecyclerView recyclerStockPrice;
    private StockPriceAdapter adapter;
    /**
     * Created empty in initView; the rows actually shown come from the list passed to
     * fillRecyclerViewResult, not from this field.
     */
    private ArrayList<StockPriceObject> lstStockPrice;
    LinearLayoutManager linearLayoutManager;
    boolean loading = false;
    /**
     * Replaced by prepareSpinner with twelve month entries; the empty initial list only holds
     * until then.
     */
    private ArrayList<SpinnerObject> listMonth = new ArrayList<>();
    private ArrayList<SpinnerObject> listYear = new ArrayList<>();
    /**
     * Total money from the last parsed reply, shown after the titleTotalPrice label; empty until a
     * reply arrives and reset to empty when parsing yields null.
     */
    private String totalPrice = "";

    // Tasks whose progress dialog is still showing, released in onDestroy.
    private final ArrayList<CallWSAsynTask> runningTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_stock_price);
        activity = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts a background call still in progress; AsyncTask does not call
        // onPostExecute for a cancelled task, so the dialog is dismissed here instead.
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
        lstStockPrice = new ArrayList<StockPriceObject>();

        // Must run before fillSpinner and the first request, which index into listMonth and
        // listYear.
        prepareSpinner();

        fillSpinner(sp_chooce_month, listMonth);
        fillSpinner(sp_chooce_year, listYear);
        tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " " + totalPrice);
        recyclerStockPrice = (RecyclerView) findViewById(R.id.recyclerStockPrice);

        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerStockPrice.setLayoutManager(linearLayoutManager);

        sp_chooce_year.setEnabled(true);
        // Calendar.MONTH is zero-based, which matches the list positions: in March MONTH is 2, and
        // position 2 holds the entry named 03 with id 3. The year spinner keeps position 0, the
        // current year.
        sp_chooce_month.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        // First request with key 1, the only key doInBackground sends; the arguments in order are
        // key, staff code, month id, year id, token and locale.
        new CallWSAsynTask().execute("1", MainActivity.staffCode, listMonth.get(sp_chooce_month.getSelectedItemPosition()).getObjId(), listYear.get(sp_chooce_year.getSelectedItemPosition()).getObjId(),
                MainActivity.token, MainActivity.language);

        btn_search_stock_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap creates a new task and dialog without cancelling earlier ones, so
                // replies can finish in any order and the last one to finish sets the list.
                new CallWSAsynTask().execute("1", MainActivity.staffCode, listMonth.get(sp_chooce_month.getSelectedItemPosition()).getObjId(), listYear.get(sp_chooce_year.getSelectedItemPosition()).getObjId(),
                        MainActivity.token, MainActivity.language);

            }
        });
    }

    private void fillRecyclerViewResult(ArrayList<StockPriceObject> lstStockPrice) {
        // A fresh adapter is built over the given list on every call, so rows from an earlier
        // reply do not remain.
        adapter = new StockPriceAdapter(activity, lstStockPrice);
        tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " " + totalPrice);
        recyclerStockPrice.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        // Tapping the back area of the custom action bar behaves like the system back key.
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        textView.setText(getString(R.string.titleStockPriceSreen));

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
    }

    private void prepareSpinner() {
        // Builds local lists and assigns them to the fields only at the end. Month entries use ids
        // 1 to 12 and names padded to two digits, so 9 gives 09 and 10 stays 10.
        ArrayList<SpinnerObject> listMonth = new ArrayList<SpinnerObject>();
        SpinnerObject obj = new SpinnerObject();
        obj.setObjCode("1");
        obj.setObjId("1");
        obj.setObjName("01");
        listMonth.add(obj);
        for (int i = 2; i <= 12; i++) {
            SpinnerObject objMonth = new SpinnerObject();
            objMonth.setObjCode(i + "");
            objMonth.setObjId(i + "");
            objMonth.setObjName(i < 10 ? "0" + i : i + "");
            listMonth.add(objMonth);
        }

        // Years run from the current year Y at position 0 down to Y-20, 21 entries in all; the
        // loop starts at Y-1 because Y is added just above.
        ArrayList<SpinnerObject> listYear = new ArrayList<SpinnerObject>();
        SpinnerObject objYYear = new SpinnerObject();
        objYYear.setObjCode(Calendar.getInstance().get(Calendar.YEAR) + "");
        objYYear.setObjId(Calendar.getInstance().get(Calendar.YEAR) + "");
        objYYear.setObjName(Calendar.getInstance().get(Calendar.YEAR) + "");
        listYear.add(objYYear);
        for (int i = Calendar.getInstance().get(Calendar.YEAR) - 1; i >= (Calendar.getInstance()
                .get(Calendar.YEAR) - 20); i--) {
            SpinnerObject objYear = new SpinnerObject();
            objYear.setObjCode(i + "");
            objYear.setObjId(i + "");
            objYear.setObjName(i + "");
            listYear.add(objYear);
        }
        this.listMonth = listMonth;
        this.listYear = listYear;

    }

    private void fillSpinner(View v, ArrayList<SpinnerObject> lstData) {
        Spinner spinner = (Spinner) v;
        // The selected spinner position maps back to the same index in lstData, which is how the
        // request reads the chosen objId.
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(activity, lstData);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null for null input, and also when the Persister throws, in which case the error is
     * only printed; callers treat null as a failed parse.
     */
    public StockPriceObject parserDataXml(String input) {
        if (input != null) {
            Log.d("datatata", input);
            // "<=" would break the XML parser, so it is rewritten before wrapping
            input = input.replaceAll("<=", "==");
            // The tag's content is wrapped in one salary root element so the serializer reads a
            // single document mapped to StockPriceObject.
            input = "<salary>" + input + "</salary>";

            Log.d("parserDataXml: ", input);
            Serializer serializer = new Persister();
            StockPriceObject stockPrice = null;
            try {

                // The false argument turns off strict mode, so elements and attributes that
                // StockPriceObject does not map are ignored instead of failing the read.
                stockPrice = serializer.read(StockPriceObject.class, input, false);
                System.out.println("data " + stockPrice.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stockPrice;

        } else
            return null;

    }

    /**
     * The Integer result carries the outcome: 0 when offline or the call threw, key times the
     * sendRequestWS value for key 1, and -key for any other key.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * One request object per task; its parameters go out in doInBackground and its reply tags
         * and error fields are read in onPostExecute.
         */
        private RequestGatewayWS request = new RequestGatewayWS(activity) ;
        /**
         * The dialog is shown from the constructor, which runs on the UI thread when the task is
         * created. It is dismissed at the end of onPostExecute on every path, and by onDestroy for
         * a task still running.
         */
        private ProgressDialog progress = new ProgressDialog(activity);

        /**
         * Must be constructed on the UI thread, as onCreate and the click listener do, because it
         * shows a dialog and adds itself to runningTasks.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(activity.getResources().getString(R.string.waitting));
            progress.show();
            runningTasks.add(this);
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            int result = 0;
            if (CommonActivity.isNetworkConnected(activity)) {
                // Precondition: arg0[0] holds an integer; both callers pass "1".
                int key = Integer.parseInt(arg0[0]);
                try {
                    if (key == 1) {

                        request.addParam("staffCode", arg0[1]);
                        request.addParam("month", arg0[2]);
                        request.addParam("year", arg0[3]);
                        request.addParam("token", arg0[4]);
                        request.addParam("locale", arg0[5]);

                        String rawdata = "staffCode: " + arg0[1] + ", month: " + arg0[2] + ", year: " + arg0[3] + ", token: " + arg0[4]
                                + ", locale: " + arg0[5];
                        // With key 1 the result equals the sendRequestWS value; if the call
                        // throws, result stays 0 and onPostExecute reports it as a network error.
                        result = key * request.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getStaffSalaryDetail", "StockPriceFragment", "doInBackground", rawdata, activity);

                    } else
                        result = key * -1;
                } catch (Exception E) {
                    E.printStackTrace();
                }

            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d("onPostExecute: ", result + "");
            // A positive result means a reply arrived; it counts as success only when a gateway
            // error code is present and the body has no errorCode tag.
            if (result > 0) {
                String errorCodeGW = request.getErrorCodeGW();
                String errorCode = request.getTagVal("errorCode");
                if (errorCodeGW != null && errorCode == null) {

                    // Positive values other than 1 show nothing and leave the list unchanged.
                    if (result == 1) {
                        loading = false;
                        // This is the only path that updates the list. If parsing yields null, the
                        // list and total are cleared and an error is shown.
                        StockPriceObject objRes = parserDataXml(request.getTagVal("salary"));
                        if (objRes != null) {
                            totalPrice = objRes.getMoney();
                            // Rows are built nodes first in reply order, then leaves, each leaf
                            // copied into a new StockPriceObject carrying only its title and
                            // money; two nodes and three leaves give five rows, with the leaves at
                            // positions 2 to 4.
                            ArrayList<StockPriceObject> lstRes = new ArrayList<>();

                            if (objRes != null && objRes.getNode() != null)
                                lstRes.addAll(objRes.getNode());
                            if (objRes != null && objRes.getLeaf() != null) {
                                for (int i = 0; i < objRes.getLeaf().size(); i++) {
                                    StockPriceObject stockPriceObject = new StockPriceObject();
                                    stockPriceObject.setTitle(objRes.getLeaf().get(i).getTitle());
                                    stockPriceObject.setMoney(objRes.getLeaf().get(i).getMoney());
                                    lstRes.add(stockPriceObject);
                                }

                            }

                            fillRecyclerViewResult(lstRes);
                            tvTotalPrice.setText(getResources().getString(R.string.titleTotalPrice) + " " + totalPrice);
                        } else {
                            totalPrice = "";
                            fillRecyclerViewResult(new ArrayList<StockPriceObject>());
                            CommonActivity.createAlertDialog(activity,
                                    "[" + request.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }

                } else {
                    // errorCode 3 gets a dialog whose button sends the user back to login; other
                    // codes show the reply's description, or a generic service error when none is
                    // given.
                    String errorDecription = request.getTagVal("errorDecription");
                    if (errorDecription != null && !errorDecription.isEmpty()) {
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(activity,
                                    "[" + request.getErrorCodeGW() + "] " + errorDecription,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(activity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(activity,
                                    "[" + request.getErrorCodeGW() + "] " + errorDecription,
                                    getResources().getString(R.string.app_name)).show();
                        }

                    } else {
                        CommonActivity.createAlertDialog(activity,
                                "[" + request.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }

            } else if (result == 0) {
                // Result 0: no network, or the request threw in doInBackground.
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // Negative result: the request's own error message is shown.
                CommonActivity.createAlertDialog(activity, request.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }

            progress.dismiss();
            // Removing the finished task keeps onDestroy from cancelling it or dismissing its
            // dialog again.
            runningTasks.remove(this);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
