/*
 * Builds a search filter screen for potential customers and hands the chosen filter back to the
 * screen that opened it. Previous filter values arrive as intent extras and prefill the text
 * fields and the status spinner. Two background tasks then fetch the province list and the
 * kind-of-customer list from the gateway and fill their spinners. The provinceCode and
 * kindOfCustomer fields are shared between the intent restore, the spinner listeners and the fill
 * methods, so a value from the intent is reselected once its list arrives. Pressing search packs
 * every field into the result intent and finishes the activity.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;

public class SearchPotentialCustomerActivity extends BaseActivity {
    private EditText editName, editAddress, editPhonenumber;
    private Spinner spinnerProvince, spinnerKindOfCustomer;
    private Button btnSearch;

    private SpinnerAdapter adapter;
    /**
     * Fixed status choices built in initSpinnerStatusData; positions 0, 1 and 2 hold codes -1, 1
     * and 2.
     */
    private ArrayList<SpinnerObject> mListStatus;

    private Spinner spinnerStatus;
    /**
     * Holds the selected province code. The value "-1" is the placeholder meaning no province
     * filter. initData replaces it with the intent extra, which may be null.
     */
    private String provinceCode = "-1";
    /**
     * Holds the selected kind name; an empty string means no kind filter.
     */
    private String kindOfCustomer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is the context used by both background tasks and by the spinner adapters
        // created in the fill methods.
        mActivity = this;

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_filter_potential_customer;
    }

    @Override
    public void initView() {
        changeActionBar();
        editName = (EditText) findViewById(R.id.editName);
        editAddress = (EditText) findViewById(R.id.editAddress);
        editPhonenumber = (EditText) findViewById(R.id.editPhoneNumber);
        spinnerStatus = (Spinner) findViewById(R.id.spnStatus);
        spinnerProvince = (Spinner) findViewById(R.id.spn_pronvince);
        spinnerKindOfCustomer = (Spinner) findViewById(R.id.spnKindOfCustomer);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        // The status adapter must be set before initData, because initData selects a status
        // position on that adapter.
        initSpinnerStatusData();
        initData();
    }

    /**
     * Restores the previous filter from the launching intent, then starts both list downloads and
     * attaches the province and kind listeners.
     */
    private void initData() {
        editName.setText(getIntent().getStringExtra("name"));
        editAddress.setText(getIntent().getStringExtra("address"));
        editPhonenumber.setText(getIntent().getStringExtra("phone"));
        provinceCode = getIntent().getStringExtra("province");
        kindOfCustomer = getIntent().getStringExtra("kindOfCustomer");
        //status
        int status = getIntent().getIntExtra("status",-1);
        // Status values map directly to positions. For example, status 2 selects position 2 ("not
        // connected"), and the default -1 selects the placeholder at position 0.
        if(status<0){
            spinnerStatus.setSelection(0);
        }else{
            spinnerStatus.setSelection(status);
        }
        // onPostExecute runs later on the main thread, after this method has returned. By then the
        // province listener below is registered, so the selection made by fillSpinner reaches it.
        new CallWSAsyncTask().execute("1");
        spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // provinceCode becomes the string form of the tag on the row's tv_spin_item view.
                // When the spinner passes no view, the previous code is kept.
                if (view != null) {
                    provinceCode = view.findViewById(R.id.tv_spin_item).getTag().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerKindOfCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row, so choosing it clears the kind filter. Any
                // other row stores its displayed text, because kinds are matched by name and not
                // by code.
                if (position != 0) {
                    try {
                        TextView tvNature = view.findViewById(R.id.tv_spin_item);
                        kindOfCustomer = tvNature.getText().toString();
                    } catch (NullPointerException e) {
                    }
                } else {
                    kindOfCustomer = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This task shows its own progress dialog, separate from the province task, and dismisses
        // only that dialog.
        new GetKindOfCustomerAsyncTask().execute("1");
    }

    @Override
    public void initActivity() {

    }

    /**
     * Swaps in a custom action bar layout that hides the address line and shows the search title.
     * The back area triggers onBackPressed.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        View view = actionBar.getCustomView();
        LinearLayout layBack = (LinearLayout) view
                .findViewById(R.id.relaBackHome);
        Button btnHome = (Button) view.findViewById(R.id.btnHome);
        TextView txtAddress = (TextView) view
                .findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtName = (TextView) view.findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.search_potential_customer));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);

        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onClickInternal(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:

                String name = editName.getText().toString();
                String phone = editPhonenumber.getText().toString();
                String address = editAddress.getText().toString();
                // The status value comes from the tag on the selected row's tv_spin_task_item
                // view, parsed as an int. It is returned as "status", which initData later reads
                // back.
                View selectedView = spinnerStatus.getSelectedView();
                TextView toSetStatus = selectedView.findViewById(R.id.tv_spin_task_item);
                int status = Integer.parseInt(toSetStatus.getTag().toString());
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("address", address);
                intent.putExtra("phone", phone);
                intent.putExtra("status", status);
                // The province key is left out when provinceCode is null or the "-1" placeholder.
                // On reopening, initData then reads null, and fillSpinner falls back to the first
                // row.
                if (provinceCode != null && !provinceCode.equals("-1")) {
                    intent.putExtra("province", provinceCode);
                }
                // kindOfCustomer is always sent. It is empty when no kind was chosen, and may be
                // null if the intent lacked it and the kind list never loaded.
                intent.putExtra("kindOfCustomer", kindOfCustomer);
                // Returns the filter to the caller as a RESULT_OK intent; the caller receives it
                // when this activity finishes.
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
        }
    }

    /**
     * Builds the three status rows locally with no web call. The placeholder uses code -1, and the
     * connected and not-connected rows use codes 1 and 2.
     */
    private void initSpinnerStatusData() {
        mListStatus = new ArrayList<>();
        SpinnerObject itemDefault = new SpinnerObject();
        itemDefault.setObjId("-1");
        itemDefault.setObjCode("-1");
        itemDefault.setObjName(getString(R.string.choose__));
        mListStatus.add(itemDefault);

        SpinnerObject itemCTV = new SpinnerObject();
        itemCTV.setObjCode("1");
        itemCTV.setObjId("1");
        itemCTV.setObjName(getString(R.string.connected));
        mListStatus.add(itemCTV);

        SpinnerObject itemNVOR = new SpinnerObject();
        itemNVOR.setObjCode("2");
        itemNVOR.setObjId("2");
        itemNVOR.setObjName(getString(R.string.not_connect));
        mListStatus.add(itemNVOR);

        // The status spinner uses SpinnerTaskAdapter, which is why the search handler looks up
        // tv_spin_task_item rather than tv_spin_item.
        SpinnerTaskAdapter adapter1 = new SpinnerTaskAdapter(SearchPotentialCustomerActivity.this, mListStatus);
        spinnerStatus.setAdapter(adapter1);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Binds the province rows and reselects the row whose code equals provinceCode. If
     * provinceCode is null or empty, it first takes the code of row 0, which is "-1" for the
     * placeholder.
     */
    private void fillSpinner(ArrayList<SpinnerObject> listSpinner, Spinner spinner) {
        adapter = new SpinnerAdapter(mActivity, listSpinner);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (provinceCode == null || provinceCode.isEmpty()) {
            provinceCode = listSpinner.get(0).getObjCode();
        }
        // The first matching code wins. If nothing matches, the spinner stays on its initial
        // position 0 and the placeholder shows.
        for (int i = 0; i < listSpinner.size(); i++) {
            if (listSpinner.get(i).getObjCode().equals(provinceCode)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Binds the kind rows and reselects by display name, because kind codes are only list indexes
     * that can change between loads.
     */
    private void fillKindOfSpinner(ArrayList<SpinnerObject> listSpinner, Spinner spinner) {
        adapter = new SpinnerAdapter(mActivity, listSpinner);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (kindOfCustomer != null) {
            for (int i = 0; i < listSpinner.size(); i++) {
                if (listSpinner.get(i).getObjName().equals(kindOfCustomer)) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }
        // No name matched (or kindOfCustomer was null), so the filter is reset to empty and the
        // placeholder row is selected.
        kindOfCustomer = "";
        spinner.setSelection(0);

    }

    // Returns the trimmed text of every <node> element inside the
    // listParamPotentialCustomer block that contains KIND_OF_CUSTOMER.
    public ArrayList<String> parseXMLToListString(String result, String node) {
        // Finds every listParamPotentialCustomer block from the first opening tag to the last
        // closing tag. It picks the first block whose text contains KIND_OF_CUSTOMER, then returns
        // the trimmed text of each <node> element in that block. Missing tags or a missing block
        // give an empty list.
        String nodeListParam = "listParamPotentialCustomer";

        int index_listParam_s = result.indexOf("<" + nodeListParam + ">");
        int index_listParam_e = result.lastIndexOf("</" + nodeListParam + ">");
        String listParamS = "";
        if (index_listParam_s > -1 && index_listParam_e > -1) {
            // The substring stops before the last closing tag. Splitting on the closing tag
            // therefore yields one piece per block, each still starting with its opening tag.
            listParamS = result.substring(index_listParam_s, index_listParam_e);
        }

        String[] listParamArr = listParamS.split("</" + nodeListParam + ">");
        String listKindOfCustomer = "";
        for (int i = 0; i < listParamArr.length; i++) {
            if (listParamArr[i].contains("KIND_OF_CUSTOMER")) {
                listKindOfCustomer = listParamArr[i];
                break;
            }
        }


        String closeTag = "</" + node + ">";
        String openTag = "<" + node + ">";
        ArrayList<String> listResult = new ArrayList<String>();
        String[] array;

        // No block mentions KIND_OF_CUSTOMER, so an empty list is returned and the spinner gets
        // only the placeholder row.
        if (listKindOfCustomer == null || listKindOfCustomer.isEmpty()) {
            return listResult;
        }
        int index_s = listKindOfCustomer.indexOf(openTag);


        int index_e = listKindOfCustomer.lastIndexOf(closeTag);
        String a = "";

        // Extraction runs from the first opening tag to just before the last closing tag. For
        // example, "<values> A </values><values>B</values>" becomes "<values> A
        // </values><values>B".
        if (index_s > -1 && index_e > -1) {
            a = listKindOfCustomer.substring(index_s, index_e);
        }

        if (a != null && !a.isEmpty()) {
            // Splitting that text on "</values>" gives "<values> A " and "<values>B". Removing the
            // opening tag and trimming then yields "A" and "B".
            array = a.split(closeTag);
            for (int i = 0; i < array.length; i++) {
                array[i] = array[i].replace(openTag, "");
                array[i] = array[i].trim();
                listResult.add(array[i]);
            }
        }
        return listResult;
    }

    /**
     * Loads the province list with the getListProvince gateway call and fills the province
     * spinner. It shows a modal progress dialog from construction until onPostExecute.
     */
    private class CallWSAsyncTask extends
            AsyncTask<String, Byte, Integer> {
        ProgressDialog progress;

        private RequestGatewayWS req;

        /**
         * The constructor runs on the main thread in initData, so the dialog is visible before the
         * background work starts. Setting it not cancelable blocks dismissing it by touch or back.
         */
        public CallWSAsyncTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);

            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // first part of arg0[0] selects the call; only 1 (getListProvince) is sent
            String params = arg0[0];
            // An argument of "1" (or "1-anything") gives methodNum 1.
            int methodNum = Integer.parseInt(params.split("-")[0]);
            int result = 0;

            // The result encodes the outcome: 0 means no network or an exception while sending; a
            // positive value is the request result scaled by methodNum; a negative value means an
            // unknown methodNum.
            if (!CommonActivity.isNetworkConnected(mActivity)) {
                result = 0;
            } else if (methodNum == 1) {

                try {
                    req.addParam("token", MainActivity.token);
                    req.addParam("locale", RequestGatewayWS.getLanguageCode());
                    String rawParams = "token:" + MainActivity.token + ","
                            + "locale:" + RequestGatewayWS.getLanguageCode();
                    String className = "PotentialCustomerActivity";
                    String methodName = "doInBackground";
                    result = req
                            .sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListProvince",
                                    className, methodName, rawParams,
                                    mActivity);
                    // Multiplying by methodNum lets onPostExecute tell which call ran. With
                    // methodNum 1, the value is unchanged.
                    result = result * methodNum;
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                result = -1 * methodNum;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result only means a response came back. The gateway code and the service
            // error code must both equal "0" before the province data is used.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();

                if (result == 1) {
                    if (errorCodeGW != null && errorCodeGW.equals("0")
                            && errorCode != null && errorCode.equals("0")) {

                        ArrayList<Province> listProvince = req
                                .parseXMLToListObject("province",
                                        Province.class);
                        // A placeholder row with code "-1" goes first, matching the "no province"
                        // value that the search handler omits from the result.
                        ArrayList<SpinnerObject> list = new ArrayList<>();
                        SpinnerObject item = new SpinnerObject();
                        item.setObjId("-1");
                        item.setObjCode("-1");
                        item.setObjName(getString(R.string.choose__));
                        list.add(item);
                        // Province rows get only a code and a name; objId is not set.
                        for (int i = 0; i < listProvince.size(); i++) {
                            SpinnerObject spinner = new SpinnerObject();
                            spinner.setObjCode(listProvince.get(i).getProvinceCode());
                            spinner.setObjName(listProvince.get(i).getProvinceName());
                            list.add(spinner);
                        }
                        // fillSpinner reselects any province restored from the intent.
                        fillSpinner(list, spinnerProvince);
                    } else {

                        // On failure, the alert shows "[gateway code] " followed by the service
                        // description. If there is no description, a generic web-service error
                        // text is used instead.
                        String description = req.getErrorDecription();
                        if (description != null && !description.isEmpty()) {
                            // When a description is present, it is shown in an alert. For errorCode
                            // "3", closing that alert sends the user back to login.
                            if (errorCode != null && errorCode.equals("3")) {
                                CommonActivity
                                        .createAlertDialog(
                                                mActivity,
                                                "[" + req.getErrorCodeGW()
                                                        + "] " + description,
                                                getResources().getString(
                                                        R.string.app_name),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        MainActivity.backToLogin(mActivity);
                                                    }
                                                })
                                        .show();
                            } else {
                                CommonActivity
                                        .createAlertDialog(
                                                mActivity,
                                                "[" + req.getErrorCodeGW()
                                                        + "] " + description,
                                                getResources().getString(
                                                        R.string.app_name))
                                        .show();
                            }
                        } else {
                            CommonActivity
                                    .createAlertDialog(
                                            mActivity,
                                            "["
                                                    + req.getErrorCodeGW()
                                                    + "] "
                                                    + getResources()
                                                    .getString(
                                                            R.string.errorCallWebervice),
                                            getResources().getString(
                                                    R.string.app_name))
                                    .show();
                        }
                    }
                }
            } else if (result == 0) {

                // Result 0 covers both no network and an exception thrown while sending, so both
                // show the network-access alert.
                CommonActivity
                        .createAlertDialog(
                                mActivity,
                                getResources().getString(
                                        R.string.errorNetworkAccess),
                                getResources().getString(R.string.app_name))
                        .show();
            } else {

                // Negative results come from an unknown methodNum and show the generic web-service
                // error.
                CommonActivity
                        .createAlertDialog(
                                mActivity,
                                getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name))
                        .show();
            }

            // Dismissal is outside every branch, so the dialog closes on each outcome, including a
            // positive result other than 1.
            progress.dismiss();
        }

    }

    /**
     * Loads the kind-of-customer values with the getParamForPotentialCustomer gateway call. It
     * follows the same result encoding and dialog handling as CallWSAsyncTask, but shows no alert
     * on any failure.
     */
    private class GetKindOfCustomerAsyncTask extends
            AsyncTask<String, Byte, Integer> {
        ProgressDialog progress;

        private RequestGatewayWS req;

        public GetKindOfCustomerAsyncTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);

            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // first part of arg0[0] selects the call; only 1 (getParamForPotentialCustomer) is sent
            String params = arg0[0];
            int methodNum = Integer.parseInt(params.split("-")[0]);
            int result = 0;

            if (!CommonActivity.isNetworkConnected(mActivity)) {
                result = 0;
            } else if (methodNum == 1) {

                try {
                    req.addParam("token", MainActivity.token);
                    req.addParam("locale", RequestGatewayWS.getLanguageCode());
                    String rawParams = "token:" + MainActivity.token + ","
                            + "locale:" + RequestGatewayWS.getLanguageCode();
                    String className = "PotentialCustomerActivity";
                    String methodName = "doInBackground";

                    result = req
                            .sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getParamForPotentialCustomer",
                                    className, methodName, rawParams,
                                    mActivity);
                    // Same scaling as the province task; with methodNum 1 the send result passes
                    // through unchanged.
                    result = result * methodNum;
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                result = -1 * methodNum;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result of 1 with both error codes equal to "0" fills the spinner. Every other
            // outcome only closes the dialog, leaving the kind spinner without an adapter.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();

                if (result == 1) {
                    if (errorCodeGW != null && errorCodeGW.equals("0")
                            && errorCode != null && errorCode.equals("0")) {
                        // The raw response XML is parsed here by parseXMLToListString, not by the
                        // request object's object parser.
                        ArrayList<String> listNature = parseXMLToListString(req.getResultXML(), "values");

                        ArrayList<SpinnerObject> list = new ArrayList<>();
                        SpinnerObject item = new SpinnerObject();
                        item.setObjId("-1");
                        item.setObjCode("-1");
                        item.setObjName(getString(R.string.choose__));
                        list.add(item);

                        for (int i = 0; i < listNature.size(); i++) {
                            SpinnerObject spinner = new SpinnerObject();
                            // Each code is the item's list index as text ("0", "1", …). The
                            // placeholder keeps "-1", so selection has to work by name.
                            spinner.setObjCode("" + i);
                            spinner.setObjName(listNature.get(i));
                            list.add(spinner);
                        }

                        // fillKindOfSpinner reselects the kind name restored from the intent, or
                        // resets the filter to empty if that name is absent.
                        fillKindOfSpinner(list, spinnerKindOfCustomer);
                    }
                }
            }


            // Dismissed on every outcome, so a failed load never leaves the screen blocked behind
            // this dialog.
            progress.dismiss();
        }

    }
}
