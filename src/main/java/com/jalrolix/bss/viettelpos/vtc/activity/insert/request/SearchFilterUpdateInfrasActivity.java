/*
 * Builds a search filter form for infrastructure updates and hands the chosen values back to the
 * calling activity. A station code comes either from an autocomplete list loaded from the local
 * station database or from a picker opened by a long press. Once a station is chosen,
 * reloadForStation clears the connector field and starts background web-service calls that fill
 * the connector and device autocomplete lists. The type spinner decides which network class of
 * devices is fetched. Pressing search packs every field into the result intent and finishes.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.AutocompleteBaseAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.StationCodeAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AutoCompleteBase;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterUpdateInfrasActivity extends BaseActivity implements View.OnClickListener {
    private Spinner mSpnFrasType;
    private Spinner mSpnFrasStatus;
    private AutoCompleteTextView mSpinConnectorCode;
    private AutoCompleteTextView mSpinDeviceCode;
    private EditText mEdtAccount;
    private AutoCompleteTextView mEdtBtsCode;
    private Button btnSearch;
    private SpinnerTaskAdapter adapterSpinConnectorCode;
    private SpinnerTaskAdapter adapterSpinDeviceCode;
    private ArrayList<SpinnerObject> mListConnectorCode;
    private ArrayList<SpinnerObject> mListSpinDeviceCode;
    /**
     * Request code for the station picker; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int STATION_CODE_REQUEST = 100;
    /**
     * Extra key that passes the current station text to the picker.
     */
    public static final String KEY_REQUEST_SELECTED_ITEM = "selected_station_code";
    /**
     * Station last chosen from the dropdown or the picker; reloadForStation reads its code for the
     * connector request.
     */
    private Station stationSelected;
    /**
     * Stations read once from the local database in initView and shown by the station
     * autocomplete.
     */
    private List<Station> lstStation;
    private StationCodeAdapter stationCodeAdapter;
    private TechnicalStationDB stationDB;

    private AutocompleteBaseAdapter connectorCodeAdapter;
    private AutocompleteBaseAdapter deviceCodeAdapter;
    /**
     * Device list shared by every device request; updateDeviceCode empties it and each finished
     * request appends to it.
     */
    private List<AutoCompleteBase> deviceCodes;
    private AutoCompleteBase deviceCodeSelected;
    private AutoCompleteBase connecterSelected;
    /**
     * Connector list emptied by reloadForStation and refilled when the connector request succeeds.
     */
    private List<AutoCompleteBase> lstConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web-service tasks and the long-press intent use mActivity as their context.
        mActivity = this;
    }

    @Override
    protected void onClickInternal(View v) {

    }

    @Override
    public void initView() {
        changeActionBar();
        mSpnFrasType = (Spinner) findViewById(R.id.spn_fras_type);
        mSpnFrasStatus = (Spinner) findViewById(R.id.spn_fras_status);
        mSpinConnectorCode = (AutoCompleteTextView) findViewById(R.id.spn_connector_code);
        mSpinDeviceCode = (AutoCompleteTextView) findViewById(R.id.spn_device_code);
        mEdtAccount = (EditText) findViewById(R.id.edt_account);
        mEdtBtsCode = (AutoCompleteTextView) findViewById(R.id.edt_bts_code);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        // Spinners are filled before the listeners below, whose handlers read the spinner
        // selection.
        initSpinner();
        btnSearch.setOnClickListener(this);
        mEdtBtsCode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, so clearing the station text at once clears and disables the
                // connector and device fields.
                enableSpinner();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Stations come from the local database, so the station dropdown works without a network
        // call.
        stationDB = new TechnicalStationDB(this);
        lstStation = stationDB.getListStation();
        stationCodeAdapter = new StationCodeAdapter(this, R.layout.spinner_item_layout, lstStation);
        mEdtBtsCode.setAdapter(stationCodeAdapter);
        // A long press opens the full station picker; its choice comes back in onActivityResult.
        mEdtBtsCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(mActivity, AutoCompleteCustomActivity.class);
                intent.putExtra(KEY_REQUEST_SELECTED_ITEM, mEdtBtsCode.getText().toString());
                startActivityForResult(intent, STATION_CODE_REQUEST);
                return true;
            }
        });
        mEdtBtsCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Jordan", "size " + stationCodeAdapter.getItems().size() + " position " + position);
                // The station is taken from the adapter's item list at the clicked position, then
                // its code replaces the typed text.
                stationSelected = stationCodeAdapter.getItems().get(position);

                mEdtBtsCode.setText(stationSelected.getStationCode());
                // Puts the cursor after the inserted code.
                mEdtBtsCode.setSelection(stationSelected.getStationCode().length());
                reloadForStation();
            }
        });
        initConnectorCode();
        deviceCodes = new ArrayList<>();
        deviceCodeAdapter = new AutocompleteBaseAdapter(this, R.layout.spinner_item_layout, deviceCodes);
        mSpinDeviceCode.setAdapter(deviceCodeAdapter);
        // Device rows stay empty until a station is chosen and updateDeviceCode fetches them.
        onDeviceCodeEvent();

    }
    
    /**
     * Empties the device list and text, then requests devices for the station text using the
     * network class that matches the selected type.
     */
    private void updateDeviceCode() {
    	deviceCodes.clear();
        mSpinDeviceCode.setText("");
        // The type code is read from the tag on the selected row's text view, not from the
        // spinner's item object.
        String frasType = mSpnFrasType.getSelectedView().findViewById(R.id.tv_spin_task_item).getTag().toString();
        // Example: with AON selected, one task runs with job "100" and class SWITCH, so only
        // switches are listed.
        if (frasType.equals("AON") || frasType.equals("CCN")) {
        	new CallWSAsynTask().execute("100",mEdtBtsCode.getText().toString(), "SWITCH");
        }else if (frasType.equals("GPON")) {
        	new CallWSAsynTask().execute("100",mEdtBtsCode.getText().toString(), "GPON_OLT");
        }else {
        	new CallWSAsynTask().execute("100",mEdtBtsCode.getText().toString(), "SWITCH");
        	new CallWSAsynTask().execute("100",mEdtBtsCode.getText().toString(), "GPON_OLT");
		}
    }
    
    /**
     * Picking a device stores it and writes its code into the field, cursor at the end.
     */
    private void onDeviceCodeEvent() {
        mSpinDeviceCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Jordan", "size " + deviceCodeAdapter.getItems().size() + " position " + position);
                deviceCodeSelected = deviceCodeAdapter.getItems().get(position);

                mSpinDeviceCode.setText(deviceCodeSelected.getCode());
                mSpinDeviceCode.setSelection(deviceCodeSelected.getCode().length());
            }
        });
    }

    /**
     * Sets up the empty connector list and its pick handler; the adapter is attached to the field
     * only when connectors arrive in onPostExecute.
     */
    private void initConnectorCode() {
        lstConnector = new ArrayList<>();
        connectorCodeAdapter = new AutocompleteBaseAdapter(this, R.layout.spinner_item_layout, lstConnector);

        mSpinConnectorCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connecterSelected = connectorCodeAdapter.getItems().get(position);
                mSpinConnectorCode.setText(connecterSelected.getCode());
                mSpinConnectorCode.setSelection(connecterSelected.getCode().length());
            }
        });
    }

    /**
     * Runs one gateway request off the main thread. params[0] is the job code ("1" connectors,
     * "100" devices), params[1] the station code, params[2] the network class for job 100. Each
     * instance owns its own request object, so two tasks running together keep separate
     * parameters. The constructor shows a blocking progress dialog before execute is called, and
     * onPostExecute dismisses it.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        private ProgressDialog progress;

        public CallWSAsynTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 when there is no network, which onPostExecute reports as a network-access
            // error.
            int result = 0;

            if (CommonActivity.isNetworkConnected(mActivity)) {
                int jobCode = Integer.parseInt(params[0]);
                // Unknown job codes yield a negative result
                int response = -1;
                try {
                    switch (jobCode) {

                        case 1: {
                            req.addParam("stationCode", params[1]);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            // Text handed to the request call for logging, built from the same
                            // values as the parameters.
                            String logRequest = "stationCode:" + params[1] +",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();

                            response = req.sendRequestWS("https://pos-gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListConnectorByStation", "SearchFilterUpdateInfrastructure", "doInBackground", logRequest, mActivity);
                            break;
                            
                        }
                        case 100:{
                        	req.addParam("stationCode", params[1]);
                            req.addParam("networkClass", params[2]);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String logRequest = "stationCode:" + params[1] + "networkClass:" + params[2] +",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();

                            response = req.sendRequestWS("https://pos-gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListDeviceByStationCode", "SearchFilterUpdateInfrastructure", "doInBackground", logRequest, mActivity);
                            break;
                        }

                    }
                    // Packs job and response into one number: job 100 with response 1 gives 100,
                    // which matches a case in onPostExecute; job 100 with response -1 gives -100,
                    // which leads to the web-service error dialog.
                    result = jobCode * response;
                } catch (Exception e) {
                    // An exception gives 0, so it shows the same network-access dialog as having
                    // no connection.
                    result = 0;
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result exactly equal to a job code reaches a case below; any other positive
            // value just dismisses the dialog.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                req.getErrorCode();
                switch ((int) result) {
                    case 1: {
                        // Connectors are parsed only when the gateway error code is "0"; otherwise
                        // the list stays as reloadForStation left it, empty.
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {
                            List<AutoCompleteBase> lstTemp = req.parseXMLToListObject("ConnectorInfor", AutoCompleteBase.class);
                            lstConnector.addAll(lstTemp);
                            // A new adapter is built over the same lstConnector list and attached
                            // to the field.
                            connectorCodeAdapter = new AutocompleteBaseAdapter(getApplicationContext(), R.layout.spinner_item_layout, lstConnector);
                            mSpinConnectorCode.setAdapter(connectorCodeAdapter);

                        }

                        break;
                    }
                    case 100:{
                    	
                    	if (errorCodeGW != null && errorCodeGW.equals("0")) {
                    		// Device records are read from the "return" elements and appended, so
                    		// a second task for the other class adds to, not replaces, the first
                    		// task's rows.
                    		List<AutoCompleteBase> lstTemp = req.parseXMLToListObject("return", AutoCompleteBase.class);
                            deviceCodes.addAll(lstTemp);
                            deviceCodeAdapter = new AutocompleteBaseAdapter(getApplicationContext(), R.layout.spinner_item_layout, deviceCodes);
                            mSpinDeviceCode.setAdapter(deviceCodeAdapter);
                        }
                    	break;
                    }
                }


            } else if (result == 0) {

                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result means the request reported failure or the job code was
                // unknown.
                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
            }
            // Dismissed on every path so the non-cancelable dialog never stays on screen.
            progress.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("tester check", "" + requestCode + "   " + resultCode);

        // Acts only on the picker's own selection code; other results, such as backing out, leave
        // the form unchanged.
        if (requestCode == STATION_CODE_REQUEST && resultCode == AutoCompleteCustomActivity.RESULT_CODE_SELECTED) {
            Bundle bundle = data.getExtras();
            Station station = (Station) bundle.getSerializable("response");
            // Setting the text fires the watcher, which enables the fields. The connector and
            // device lists are then refetched for the chosen station.
            stationSelected = station;
            mEdtBtsCode.setText(station.getStationCode());
            reloadForStation();
        }

    }

    /** Fetches the connectors and devices of stationSelected again, once its code is shown. */
    private void reloadForStation() {
        // Skips both requests when the station text is empty.
        if (!mEdtBtsCode.getText().toString().equals("")) {
            mSpinConnectorCode.setText("");
            // The connector list is emptied before the new request so rows from the previous
            // station do not remain.
            lstConnector.clear();
            new CallWSAsynTask().execute("1", stationSelected.getStationCode());
            // Device fetch uses the station text, which at this point shows stationSelected's
            // code.
            updateDeviceCode();
        }
    }

    @Override
    public void initActivity() {

    }

    /**
     * Enables the connector and device fields only while a station code is present; when it is
     * empty their text is cleared first, so no stale codes get submitted.
     */
    private void enableSpinner() {
        if (!mEdtBtsCode.getText().toString().isEmpty()) {
            mSpinConnectorCode.setEnabled(true);
            mSpinDeviceCode.setEnabled(true);

        } else {
            mSpinDeviceCode.setText("");
            mSpinConnectorCode.setText("");
            mSpinConnectorCode.setEnabled(false);
            mSpinDeviceCode.setEnabled(false);
        }
    }

    /**
     * Replaces the action bar with the custom channel layout, hides its address text, shows the
     * search filter title, and makes the back area act like the back key.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout imageBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);

        TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);

        TextView txtName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.txt_management_assign_task_search_filter));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);

        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_filter_infrastructure;
    }

    @Override
    public void onClick(View view) {
        // Collects every field into the result intent and closes with RESULT_OK; codes are sent as
        // typed, even if not chosen from a list.
        if (view.getId() == R.id.btnSearch) {
            String account, btsCode, networkType;
            account = mEdtAccount.getText().toString();
            btsCode = mEdtBtsCode.getText().toString();
            // Type and status are sent as the tags of the selected spinner rows, like in
            // updateDeviceCode.
            networkType = mSpnFrasType.getSelectedView().findViewById(R.id.tv_spin_task_item).getTag().toString();
            // lay status
            String taskStatus = mSpnFrasStatus.getSelectedView().findViewById(R.id.tv_spin_task_item).getTag().toString();
            Intent intent = new Intent();
            intent.putExtra("account", account);
            intent.putExtra("btsCode", btsCode);
            intent.putExtra("frasType", networkType);
            intent.putExtra("frasStatus", taskStatus);
            intent.putExtra("connectorCode", mSpinConnectorCode.getText().toString());
            intent.putExtra("deviceCode", mSpinDeviceCode.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void initSpinner() {
        //spinner Fras Type
        ArrayList<SpinnerObject> mListFrasType = new ArrayList<SpinnerObject>();
        SpinnerObject spin1 = new SpinnerObject();
        spin1.setObjId("-1");
        spin1.setObjCode("");
        spin1.setObjName("--Choose--");
        mListFrasType.add(spin1);
        SpinnerObject spin2 = new SpinnerObject();
        spin2.setObjCode("GPON");
        spin2.setObjId("0");
        spin2.setObjName("GPON");
        mListFrasType.add(spin2);

        SpinnerObject spin3 = new SpinnerObject();
        spin3.setObjCode("AON");
        spin3.setObjId("1");
        spin3.setObjName("AON");
        mListFrasType.add(spin3);

        SpinnerObject spin4 = new SpinnerObject();
        spin4.setObjCode("CCN");
        spin4.setObjId("2");
        spin4.setObjName("CCN");
        mListFrasType.add(spin4);

        SpinnerTaskAdapter adapterCreatTaskType = new SpinnerTaskAdapter(SearchFilterUpdateInfrasActivity.this, mListFrasType);
        mSpnFrasType.setAdapter(adapterCreatTaskType);

        ArrayList<SpinnerObject> mListFrasStatus = new ArrayList<SpinnerObject>();
        SpinnerObject spin11 = new SpinnerObject();
        spin11.setObjId("-1");
        spin11.setObjCode("");
        spin11.setObjName("--Choose--");
        mListFrasStatus.add(spin11);

        SpinnerObject spin22 = new SpinnerObject();
        spin22.setObjCode("0");
        spin22.setObjId("0");
        spin22.setObjName("No infrastructure");
        mListFrasStatus.add(spin22);

        SpinnerObject spin33 = new SpinnerObject();
        spin33.setObjCode("1");
        spin33.setObjId("1");
        spin33.setObjName("Wrong infrastructure");
        mListFrasStatus.add(spin33);

        SpinnerObject spin44 = new SpinnerObject();
        spin44.setObjCode("2");
        spin44.setObjId("2");
        spin44.setObjName("Right infrastructure");
        mListFrasStatus.add(spin44);

        SpinnerTaskAdapter adapterCreatTaskType1 = new SpinnerTaskAdapter(SearchFilterUpdateInfrasActivity.this, mListFrasStatus);
        mSpnFrasStatus.setAdapter(adapterCreatTaskType1);
        
         mListConnectorCode = new ArrayList<>();

        adapterSpinConnectorCode = new SpinnerTaskAdapter(SearchFilterUpdateInfrasActivity.this, mListConnectorCode);

        mListSpinDeviceCode = new ArrayList<>();

        adapterSpinDeviceCode = new SpinnerTaskAdapter(SearchFilterUpdateInfrasActivity.this, mListSpinDeviceCode);

        // Changing the type refetches devices only once a station code is present, so the device
        // list always matches the current type.
        mSpnFrasType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                
                if (!mEdtBtsCode.getText().toString().equals("")) {
                    updateDeviceCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

}
