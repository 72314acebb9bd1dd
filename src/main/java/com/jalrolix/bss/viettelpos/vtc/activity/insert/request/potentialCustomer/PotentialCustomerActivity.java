/*
 * Runs a screen for adding a new potential customer or editing one passed in the intent, with text
 * fields, dropdowns filled from a gateway web service, and optional coordinates from the device
 * location. initView wires the views, starts one background call for the province list and one for
 * the parameter lists, and in edit mode copies the customer into the fields and selection codes
 * before those results arrive. The selection code fields are shared by the spinner listener,
 * validate, the background task and the spinner-filling helpers. validate enables the save button
 * once the required text and choices are set. Saving checks the email, asks for confirmation, then
 * runs an add or update call whose success returns RESULT_OK and closes the screen.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ListParamPotentialCustomer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getLayout and initView override BaseActivity methods; the helpers and tasks here use mActivity,
 * which onCreate sets to this activity, as their context.
 */
public class PotentialCustomerActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult, so a
     * granted answer leads back into startLocationManager.
     */
    public static final int MY_PERMISSIONS_LOCATION = 21;
    /**
     * initView replaces this default with the intent's "type" extra. "add" picks the save label
     * and title and anything else picks the update ones, but only "edit" loads the passed
     * customer.
     */
    private String type = "add";
    private EditText editName;
    private EditText editAddress;
    private EditText editExpectedScale;
    private EditText editPhonenumber;
    private EditText editEmail;
    private EditText editMonthly;
    /**
     * Holds the connected / not connected radio group; hidden when adding, because status is sent
     * only by the update call.
     */
    private ViewGroup layoutStatus;
    private RadioGroup groupStatus;
    private RadioButton radioConnected;
    private RadioButton radioNoteConnect;
    private Button btnUpdate;
    private ImageView imvLocation;
    private EditText mEdtLat;
    private EditText mEdtLon;
    private Spinner spinProvince, spn_kind_of_customer, spn_expected_service,
            spn_service_used, spn_from_operator;
    /**
     * adapter is the province spinner's adapter, set by fillSpinner. adapter_kind_of_customer,
     * adapter_expected_service and adapter_service_used are passed into initDataSpin, which
     * assigns only its own parameter, so these fields keep their value. adapter_from_operator is
     * set by initListFromOperator or updateSpinnerFromOperator.
     */
    private SpinnerAdapter adapter,adapter_kind_of_customer,adapter_expected_service,adapter_service_used,adapter_from_operator,adapter_expected_scale;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * First position obtained; once set, further fixes are ignored and later clicks on the
     * location icon copy it straight into the fields.
     */
    Location myLocation;
    /**
     * Together these decide whether startLocationManager registers a new listener: it does on the
     * first call, or again when the last attempt found no enabled provider.
     */
    boolean isInitLocation = false;
    boolean canGetLocation = false;

    private PotentialCustomer potentialCustomer;
    /**
     * Selected codes for each dropdown. "" means nothing chosen yet and "-1" is the code of the
     * placeholder entry; validate treats both as unset for province, kind of customer and expected
     * service.
     */
    private String provinceCode = "",fromOperator="",kindOfCustomer="",expectedService="",serviceUsed="";

    /**
     * FROM_OPERATOR parameter groups received from request 4, each tied to a service-used value;
     * getLstSpinFromOperator filters them for the operator spinner.
     */
    private ArrayList<ListParamPotentialCustomer> listFromOperator=new ArrayList<>();
    /**
     * 1 when radioConnected is checked and 2 for any other choice; sent only by the update call.
     */
    private int status = 1;
    /**
     * Shared by all tasks so that only one network or web-service failure dialog shows; each new
     * task resets it in its constructor.
     */
    private boolean isShowDialogError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onDestroy() {
        // The listener is only created once startLocationManager has run; removing it stops
        // location updates from reaching this screen after it closes.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_potential_customer_detail;
    }

    @Override
    public void initView() {
        // type must be set before changeActionBar, which picks the title from it.
        type = getIntent().getStringExtra("type");
        changeActionBar();
        editName = (EditText) findViewById(R.id.tv_name);
        editAddress = (EditText) findViewById(R.id.tv_address);
        editExpectedScale = (EditText) findViewById(R.id.tv_expectedScale);
        editPhonenumber = (EditText) findViewById(R.id.tv_phone_number);
        editEmail = (EditText) findViewById(R.id.tv_email);
        editMonthly = (EditText) findViewById(R.id.tv_monthly_fee);
        layoutStatus = (ViewGroup) findViewById(R.id.layoutStatus);
        groupStatus = (RadioGroup) findViewById(R.id.groupStatus);
        radioConnected = (RadioButton) findViewById(R.id.radioConnected);
        radioNoteConnect = (RadioButton) findViewById(R.id.radioNotConnect);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        imvLocation = (ImageView) findViewById(R.id.img_station_location);
        mEdtLon = (EditText) findViewById(R.id.tv_long);
        mEdtLat = (EditText) findViewById(R.id.tv_lat);
        spinProvince = (Spinner) findViewById(R.id.spn_pronvince);

        spn_kind_of_customer = (Spinner) findViewById(R.id.spn_kind_of_customer);
        spn_expected_service = (Spinner) findViewById(R.id.spn_expected_service);
        spn_service_used = (Spinner) findViewById(R.id.spn_service_used);
        spn_from_operator = (Spinner) findViewById(R.id.spn_from_operator);

        btnUpdate.setOnClickListener(this);
        imvLocation.setOnClickListener(this);
        // Chooses the button label and hides the status group for a new customer; the edit branch
        // shows it so the status can be changed.
        if (type.equals("add")) {
            btnUpdate.setText(getText(R.string.save_));
            layoutStatus.setVisibility(View.GONE);
        } else {
            btnUpdate.setText(getText(R.string.button_update));
            layoutStatus.setVisibility(View.VISIBLE);
        }
        // Keeps status in step with the radio group; the setChecked calls in the edit block below
        // also fire this, so status matches what is shown.
        groupStatus
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if (i == R.id.radioConnected) {
                            status = 1;
                        } else {
                            status = 2;
                        }
                    }
                });
        // Starts request 1 (provinces) and request 4 (parameter lists). Their onPostExecute runs
        // on the main thread only after initView returns, so the edit-mode codes assigned below
        // are already set when the spinners are filled and preselected.
        new CallWSAsyncTask().execute("1");
        new CallWSAsyncTask().execute("4");

        // One instance serves all five spinners, so its userSelect flag is shared among them.
        SpinnerInteractionListener spinnerInteractionListener=new SpinnerInteractionListener();
        spinProvince.setOnItemSelectedListener(spinnerInteractionListener);
        spinProvince.setOnTouchListener(spinnerInteractionListener);
        spn_kind_of_customer.setOnItemSelectedListener(spinnerInteractionListener);
        spn_kind_of_customer.setOnTouchListener(spinnerInteractionListener);
        spn_expected_service.setOnItemSelectedListener(spinnerInteractionListener);
        spn_expected_service.setOnTouchListener(spinnerInteractionListener);
        spn_service_used.setOnItemSelectedListener(spinnerInteractionListener);
        spn_service_used.setOnTouchListener(spinnerInteractionListener);
        spn_from_operator.setOnItemSelectedListener(spinnerInteractionListener);
        spn_from_operator.setOnTouchListener(spinnerInteractionListener);
        // Copies the passed customer into the form; the codes stored in fields are later used to
        // preselect the matching spinner entries once the lists arrive.
        if (type.equals("edit")) {
            potentialCustomer = (PotentialCustomer) getIntent().getSerializableExtra("data");
            editAddress.setText(potentialCustomer.getAddress());
            editName.setText(potentialCustomer.getName());
            editPhonenumber.setText(potentialCustomer.getPhoneNumber());
            editExpectedScale.setText(potentialCustomer.getExpectedScale());
            editEmail.setText(potentialCustomer.getEmail());
            editMonthly.setText(String.valueOf(potentialCustomer.getFee()));
            mEdtLon.setText(String.valueOf(potentialCustomer.getLongitude()));
            mEdtLat.setText(String.valueOf(potentialCustomer.getLatitude()));
            // These codes are not shown directly; fillSpinner, initDataSpin and
            // initListFromOperator select the entry whose code equals them.
            provinceCode = potentialCustomer.getProvince();
            fromOperator = potentialCustomer.getOtherOperator();
            kindOfCustomer = potentialCustomer.getKindOfCustomer();
            expectedService = potentialCustomer.getExpectedService();
            serviceUsed = potentialCustomer.getServiceUsed();
            status = potentialCustomer.getStatus();
            // status 1 checks radioConnected; any other value checks the not-connected button.
            if (status == 1) {
                radioConnected.setChecked(true);
            } else {
                radioNoteConnect.setChecked(true);
            }
        }
        // Watches only the four required text fields; email and monthly fee do not affect
        // validate, so they need no watcher.
        editAddress.addTextChangedListener(textWatcher);
        editExpectedScale.addTextChangedListener(textWatcher);
        editPhonenumber.addTextChangedListener(textWatcher);
        editName.addTextChangedListener(textWatcher);
        // Sets the initial button state: disabled for a blank new form, and in edit mode enabled
        // only if the loaded data already passes the checks.
        validate();
    }

    // Reacts only to selections that follow a touch by the user.
    class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        /**
         * Set by a touch and cleared after one handled selection, so selections made by
         * setSelection in code are not taken as user choices.
         */
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the spinner still handles the touch and opens its list.
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Programmatic setSelection calls arrive here with userSelect false and are skipped,
            // so they cannot overwrite a code or clear the operator choice.
            if (userSelect) {
                if (view!=null){
                    switch (parent.getId()){
                        case R.id.spn_pronvince:
                            // The selected code is read from the tag of the item's tv_spin_item
                            // view, which SpinnerAdapter sets; validate is rerun because province
                            // is required.
                            provinceCode = view.findViewById(R.id.tv_spin_item).getTag().toString();
                            PotentialCustomerActivity.this.validate();
                            break;
                        case R.id.spn_kind_of_customer:
                            kindOfCustomer = view.findViewById(R.id.tv_spin_item).getTag().toString();
                            PotentialCustomerActivity.this.validate();
                            break;
                        case R.id.spn_expected_service:
                            expectedService = view.findViewById(R.id.tv_spin_item).getTag().toString();
                            PotentialCustomerActivity.this.validate();
                            break;
                        case R.id.spn_from_operator:
                            // Operator choice is optional, so validate is not rerun.
                            fromOperator = view.findViewById(R.id.tv_spin_item).getTag().toString();
                            break;
                        case R.id.spn_service_used:
                            serviceUsed = view.findViewById(R.id.tv_spin_item).getTag().toString();
                            // Choosing a service used rebuilds the operator list for that service
                            // and resets fromOperator to the placeholder "-1".
                            updateSpinnerFromOperator(serviceUsed);
                            break;
                    }
                }
                // Cleared even when the view was null, so the next programmatic change is ignored.
                userSelect = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Reruns validate after every edit of the watched fields so the button state follows the text.
     */
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validate();
        }
    };

    /**
     * Enables the save button only when name, phone number, address and expected scale are
     * non-empty and province, kind of customer and expected service each hold a code other than ""
     * and "-1". Email, fee, coordinates, service used and operator are optional here.
     */
    private void validate(){
        String strName=editName.getText().toString(),
                strNumber=editPhonenumber.getText().toString(),
                strAddrees=editAddress.getText().toString(),
                strExpectedScale=editExpectedScale.getText().toString();
        // Example: all four texts filled and province "01" chosen, but kindOfCustomer still "-1"
        // from its placeholder, keeps the button disabled with the disabled background.
        if (strName.isEmpty()|| strNumber.isEmpty() || strAddrees.isEmpty()
                || strExpectedScale.isEmpty()
                || provinceCode.isEmpty() || provinceCode.equals("-1")
                || kindOfCustomer.isEmpty() || kindOfCustomer.equals("-1")
                || expectedService.isEmpty() || expectedService.equals("-1")){
            btnUpdate.setEnabled(false);
            btnUpdate.setBackgroundResource(R.drawable.round_button_disable);
        }else {
            btnUpdate.setEnabled(true);
            btnUpdate.setBackgroundResource(R.drawable.round_button);
        }

    }

    @Override
    public void initActivity() {

    }

    /**
     * Replaces the action bar with a custom view whose title depends on type and whose back area
     * acts like the back key.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) mActionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView mTitle = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        if (type.equals("add")) {
            mTitle.setText(getResources().getString(R.string.add_potential_customer));
        } else {
            mTitle.setText(getResources().getString(R.string.edit_potential_customer));
        }
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(false);

        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button btnHome = (Button) mActionBar.getCustomView().findViewById(
                R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Handles the location icon and the save/update button that initView registered with this
     * activity.
     */
    @Override
    protected void onClickInternal(View v) {
        switch (v.getId()) {
            case R.id.img_station_location: {
                // The icon needs the GPS provider enabled, even though startLocationManager may
                // also take its fix from the network provider.
                if (isGpsOn()) {
                    startLocationManager();
                } else {
                    showAlertSettingGPS();
                }
                break;
            }

            case R.id.btn_update: {
                // Email is optional; only a non-empty value has to pass
                // MainActivity.validateEmail, and a failure stops the save before the confirmation
                // dialog.
                if (!editEmail.getText().toString().isEmpty()) {
                    if (!MainActivity.validateEmail(editEmail.getText()
                            .toString())) {
                        editEmail.setFocusable(true);
                        editEmail.requestFocus();
                        Toast.makeText(this,R.string.wrong_email,Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                String content;
                if (type.equals("add")) {
                    content = getString(R.string.confirm_add);
                } else {
                    content = getString(R.string.confirm_update);
                }
                View.OnClickListener clickOk = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The params follow a fixed layout read by doInBackground: 0 request code,
                        // 1 name, 2 phone, 3 province, 4 address, 5 email, 6 unused, 7 fee, 8
                        // latitude, 9 longitude.
                        if (type.equals("add")) {
                            new CallWSAsyncTask()
                                    .execute(
                                            "2",
                                            editName.getText().toString(),
                                            editPhonenumber.getText().toString(),
                                            provinceCode,
                                            editAddress.getText().toString(),
                                            editEmail.getText().toString(),"",
                                            editMonthly.getText().toString(),
                                            mEdtLat.getText().toString(),
                                            mEdtLon.getText().toString());
                        } else {
                            // The update call adds the radio status as param 10 and the passed
                            // customer's id as param 11.
                            new CallWSAsyncTask().execute("3",
                                    editName.getText().toString(),
                                    editPhonenumber.getText().toString(), provinceCode, editAddress.getText().toString(),
                                    editEmail.getText().toString(),"", editMonthly.getText().toString(),
                                    mEdtLat.getText().toString(), mEdtLon.getText().toString(),
                                    String.valueOf(status), potentialCustomer.getCustId());
                        }
                    }
                };
                View.OnClickListener clickCancel = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        return;
                    }
                };
                // The web-service call starts only from the yes button; no closes the dialog with
                // nothing sent.
                CommonActivity.createDialog(mActivity, content,
                        getString(R.string.app_name), getString(R.string.yes),
                        getString(R.string.no), clickOk, clickCancel).show();
                break;
            }
        }
    }

    /**
     * Checks only the GPS provider; the network provider is not considered here.
     */
    private boolean isGpsOn() {
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return mlocManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationManager();
                }
                break;
            }
        }
    }

    private void startLocationManager() {
        // Coarse location is required, and fine location is requested with it. If coarse is
        // missing, the request is made, and onRequestPermissionsResult calls this method again
        // when it is granted.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_LOCATION);
        } else {
            // An already known position is reused and no new request is made.
            if (myLocation != null) {
                mEdtLat.setText(myLocation.getLatitude() + "");
                mEdtLon.setText(myLocation.getLongitude() + "");
            } else {
                // When neither condition holds, a listener from an earlier call is already
                // registered, so this call does nothing and waits for its fix.
                if (!isInitLocation || !canGetLocation) {
                    isInitLocation = true;
                    locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // Only the first fix is stored; later updates leave myLocation and the
                            // fields as they are.
                            if (myLocation == null) {
                                myLocation = location;
                                mEdtLat.setText(myLocation.getLatitude()
                                        + "");
                                mEdtLon.setText(myLocation.getLongitude()
                                        + "");
                            }
                        }

                        public void onStatusChanged(String provider,
                                                    int status, Bundle extras) {
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onProviderDisabled(String provider) {
                        }
                    };

                    try {
                        locationManager = (LocationManager) mActivity
                                .getSystemService(Context.LOCATION_SERVICE);
                        // getting GPS status
                        boolean isGPSEnabled = locationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);

                        // getting network status
                        boolean isNetworkEnabled = locationManager
                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        // With neither provider enabled, canGetLocation stays false so the next
                        // click tries again.
                        if (!isGPSEnabled && !isNetworkEnabled) {
                            // no network provider is enabled
                            canGetLocation = false;
                        } else {
                            this.canGetLocation = true;

                            // Network updates are requested at most every 3000 ms and 5 m of
                            // movement; the last known network position, if any, fills the fields
                            // at once instead of waiting for the listener.
                            if (isNetworkEnabled) {
                                // Request location updates
                                locationManager
                                        .requestLocationUpdates(
                                                LocationManager.NETWORK_PROVIDER,
                                                3000, 5, locationListener);
                                Log.d("Network", "Network Enabled");
                                if (locationManager != null) {
                                    Location location = locationManager
                                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                    if (location != null) {
                                        myLocation=location;
                                        mEdtLat.setText(myLocation.getLatitude() + "");
                                        mEdtLon.setText(myLocation.getLongitude() + "");
                                    }
                                }
                            }
                            // if GPS Enabled get lat/long using GPS Services
                            if (isGPSEnabled) {
                                // GPS is registered only when the network gave no last known
                                // position and fine location is granted.
                                if (myLocation == null && ContextCompat.checkSelfPermission(mActivity,
                                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    locationManager.requestLocationUpdates(
                                            LocationManager.GPS_PROVIDER, 3000, 5,
                                            locationListener);
                                    Log.d("GPS", "GPS Enabled");
                                    if (locationManager != null) {
                                        Location location = locationManager
                                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                        if (location != null) {
                                            myLocation=location;
                                            mEdtLat.setText(myLocation.getLatitude() + "");
                                            mEdtLon.setText(myLocation.getLongitude() + "");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a refused permission during registration, is
                        // printed and leaves the coordinate fields unchanged.
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Opens the system location settings on request; nothing is retried on return, so the user
     * taps the location icon again.
     */
    private void showAlertSettingGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS is settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton(getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    /**
     * Runs one gateway web-service call per instance, chosen by the code in params[0]: 1
     * provinces, 2 add, 3 update, 4 parameter lists.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private ProgressDialog progress;
        private RequestGatewayWS req;

        /**
         * Built on the main thread, where the non-cancelable progress dialog is shown at once;
         * onPostExecute dismisses it on every path.
         */
        public CallWSAsyncTask() {
            isShowDialogError = false;
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        // Returns the request code times the call result; 0 when there is no network or the call failed.
        @Override
        protected Integer doInBackground(String... params) {
            // Only the part of params[0] before the first "-" is used as the request code, so "4"
            // and "4-x" choose the same call.
            String id = params[0];
            String idWs[] = id.split("-");
            int wsCode = Integer.parseInt(idWs[0]);

            String functionName = "";
            String name;
            String phoneNumber;
            String province;
            String address;
            String email;
            String monthlyFee;
            String latitude;
            String longtitude;
            String token;

            // Without a network connection nothing is sent and 0 is returned.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                try {
                    switch (wsCode) {
                        case 1:
                            functionName = "getListProvince";
                            token = MainActivity.token;
                            req.addParam("token", token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            // A plain-text summary of the parameters, passed to sendRequestWS
                            // together with the call.
                            String rawreq = "token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();
                            int err = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", functionName, "PotentialCustomerActivity", "doInBackground", rawreq, mActivity);

                            return err;
                        case 2:
                            functionName = "addNewPotentialCust";
                            token = MainActivity.token;
                            name = params[1];
                            phoneNumber = params[2];
                            province = params[3];
                            address = params[4];
                            email = params[5];
                            monthlyFee = params[7];
                            latitude = params[8];
                            longtitude = params[9];
                            req.addParam("token", token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            req.addParam("name", name);
                            req.addParam("phoneNumber", phoneNumber);
                            req.addParam("province", province);
                            req.addParam("address", address);
                            req.addParam("email", email);
                            req.addParam("fee", monthlyFee);
                            req.addParam("latitude", latitude);
                            req.addParam("longitude", longtitude);
                            // kindOfCustomer, expectedService, serviceUsed, fromOperator and the
                            // expected scale text come from the activity's fields at run time, not
                            // from params.
                            req.addParam("kindOfCustomer", kindOfCustomer);
                            req.addParam("expectedService", expectedService);
                            req.addParam("expectedScale", editExpectedScale.getText().toString());
                            // The optional codes are sent as "" when nothing or the "-1"
                            // placeholder is chosen; a real code such as "FTTH" is sent as it is.
                            req.addParam("serviceUsed", (TextUtils.isEmpty(serviceUsed)||serviceUsed.equals("-1"))?"":serviceUsed);
                            req.addParam("fromOperator", (TextUtils.isEmpty(fromOperator)||fromOperator.equals("-1"))?"":fromOperator);
                            String rawreq2 = "token:" + token + ",name:" + name + ",phoneNumber:" + phoneNumber + ",province:" + province + ",address:" + address + ",email:" + email + ",fee:" + monthlyFee + ",latitude:" + latitude + ",longitude:" + longtitude + ",locale:" + RequestGatewayWS.getLanguageCode();
                            err = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", functionName, "PotentialCustomerActivity", "doInBackground", rawreq2, mActivity);

                            // Multiplying by the request code lets onPostExecute tell the calls
                            // apart: a result of 1 from sendRequestWS gives 2 here and lands in
                            // case 2.
                            return 2 * err;
                        case 3:
                            functionName = "updatePotentialCust";
                            token = MainActivity.token;
                            name = params[1];
                            phoneNumber = params[2];
                            province = params[3];
                            address = params[4];
                            email = params[5];
                            monthlyFee = params[7];
                            latitude = params[8];
                            longtitude = params[9];
                            String status = params[10];
                            String custId = params[11];
                            req.addParam("token", token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            req.addParam("name", name);
                            req.addParam("phoneNumber", phoneNumber);
                            req.addParam("province", province);
                            req.addParam("address", address);
                            req.addParam("email", email);
                            req.addParam("fee", monthlyFee);
                            req.addParam("latitude", latitude);
                            req.addParam("longitude", longtitude);
                            req.addParam("status", status);
                            req.addParam("custId", custId);
                            req.addParam("kindOfCustomer", kindOfCustomer);
                            req.addParam("expectedService", expectedService);
                            req.addParam("expectedScale", editExpectedScale.getText().toString());
                            req.addParam("serviceUsed", (TextUtils.isEmpty(serviceUsed)||serviceUsed.equals("-1"))?"":serviceUsed);
                            req.addParam("fromOperator", (TextUtils.isEmpty(fromOperator)||fromOperator.equals("-1"))?"":fromOperator);

                            String rawreq3 = "token:" + token + ",name:" + name + ",phoneNumber:" + phoneNumber + ",province:" + province + ",address:" + address + ",email:" + email + ",fee:" + monthlyFee + ",latitude:" + latitude + ",longitude:" + longtitude + ",status:" + status + ",custId:" + custId + ",locale:" + RequestGatewayWS.getLanguageCode();
                            err = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", functionName, "PotentialCustomerActivity", "doInBackground", rawreq3, mActivity);

                            return 3 * err;
                        case 4:
                            functionName = "getParamForPotentialCustomer";
                            token = MainActivity.token;
                            req.addParam("token", token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            String rawreq4 = "token:" + token + ",locale:" + RequestGatewayWS.getLanguageCode();
                            err = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", functionName, "PotentialCustomerActivity", "doInBackground", rawreq4, mActivity);

                            return 4 * err;
                        default:
                            // Unknown request codes yield a negative value, which onPostExecute
                            // reports as a web-service error.
                            return -1 * wsCode;
                    }
                } catch (Exception e) {
                    // Any exception during the call falls through to return 0, the same value as
                    // no network.
                    e.printStackTrace();
                }
            }
            return 0;
        }

        /**
         * Shows a failed request's description, or the web service error when there is none. Error
         * code "3" with a message sends the user back to login when the dialog is confirmed.
         */
        private void showRequestError(String errCode) {
            String mess = req.getErrorDecription();
            if (mess != null && !mess.isEmpty()) {
                if (errCode != null && errCode.equals("3")) {
                    AlertDialog dialog = CommonActivity.createAlertDialog(
                            mActivity, "[" + req.getErrorCodeGW() + "] " + mess,
                            getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            });
                    dialog.show();
                } else {
                    AlertDialog dialog = CommonActivity.createAlertDialog(
                            mActivity, "[" + req.getErrorCodeGW() + "] " + mess,
                            getResources().getString(R.string.app_name));
                    dialog.show();
                }
            } else {
                AlertDialog dialog = CommonActivity.createAlertDialog(
                        mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name));
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Positive values are request code times call result; cases 1 to 4 match when the call
            // result is 1, and any other positive product matches no case and only dismisses the
            // progress dialog.
            if (integer > 0) {
                String err;
                String errCode;
                switch (integer) {
                    case 1:
                        err = req.getErrorCodeGW();
                        errCode = req.getErrorCode();
                        // Success requires both the gateway error code and the service error code
                        // to be "0".
                        if (err != null && err.equals("0") && errCode != null && errCode.equals("0")) {
                            List<Province> list = req.parseXMLToListObject("province", Province.class);
                            ArrayList<SpinnerObject> listSpin = new ArrayList<>();
                            // The placeholder entry with code "-1" is placed first, so a new form
                            // starts at "choose" and fails validate until a province is picked.
                            SpinnerObject object=new SpinnerObject();
                            object.setObjId("-1");
                            object.setObjCode("-1");
                            object.setObjName(getString(R.string.choose__));
                            listSpin.add(object);
                            for (int j = 0; j < list.size(); j++) {
                                SpinnerObject spin = new SpinnerObject();
                                spin.setObjCode(list.get(j).getProvinceCode());
                                spin.setObjName(list.get(j).getProvinceName());
                                listSpin.add(spin);
                            }
                            fillSpinner(listSpin, spinProvince);
                        } else {
                            showRequestError(errCode);
                        }
                        break;
                    case 2:
                    case 3:
                        err = req.getErrorCodeGW();
                        errCode = req.getErrorCode();
                        if (err != null && err.equals("0") && errCode != null && errCode.equals("0")) {
                            // On success the service's description text is shown as the
                            // confirmation message.
                            final String mess = req.getErrorDecription();
                            AlertDialog dialog = CommonActivity.createAlertDialog(mActivity, mess, getString(R.string.notification), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent returnIntent = new Intent();
                                    // Returns RESULT_OK to the caller only after the user
                                    // dismisses the success dialog.
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                }
                            });
                            dialog.show();
                        } else {
                            showRequestError(errCode);
                        }
                        break;
                    case 4:
                        err=req.getErrorCodeGW();
                        errCode=req.getErrorCode();
                        if (err != null && err.equals("0") && errCode != null && errCode.equals("0")) {
                            List<ListParamPotentialCustomer> listPram=req.parseXMLToListObject("listParamPotentialCustomer", ListParamPotentialCustomer.class);
                            for (int i = 0; i < listPram.size(); i++) {
                                // Each parameter group is routed by its code; codes other than
                                // these four are ignored.
                                switch (listPram.get(i).getCode()){
                                    case "KIND_OF_CUSTOMER":
                                        initDataSpin(spn_kind_of_customer,listPram.get(i).getValues(),listPram.get(i).getCode(),adapter_kind_of_customer,kindOfCustomer);
                                        break;
                                    case "EXPECTED_SERVICE":
                                        initDataSpin(spn_expected_service,listPram.get(i).getValues(),listPram.get(i).getCode(),adapter_expected_service,expectedService);
                                        break;
                                    case "SERVICE_USED":
                                        initDataSpin(spn_service_used,listPram.get(i).getValues(),listPram.get(i).getCode(),adapter_service_used,serviceUsed);
                                        break;
                                    case "FROM_OPERATOR":
                                        // Operator groups are only collected here, because which
                                        // values to show depends on the chosen service used.
                                        listFromOperator.add(listPram.get(i));
                                        break;
                                }
                            }
                            // Runs after the loop so that listFromOperator already holds every
                            // FROM_OPERATOR group from this response.
                            initListFromOperator();
                        } else {
                            // Unlike showRequestError, this path never sends the user back to
                            // login.
                            String mess = req.getErrorDecription();
                            if (mess == null || mess.isEmpty()) {
                                mess = getResources().getString(R.string.errorCallWebervice);
                            }
                            AlertDialog dialog = CommonActivity.createAlertDialog(
                                    mActivity, "[" + req.getErrorCodeGW() + "] " + mess,
                                    getResources().getString(R.string.app_name));
                            dialog.show();
                        }
                }
            } else if (!isShowDialogError) {
                isShowDialogError = true;
                if (integer == 0) { // ko ket noi dc mang
                    AlertDialog dialog = CommonActivity.createAlertDialog(
                            mActivity,
                            getResources().getString(R.string.errorNetworkAccess),
                            getResources().getString(R.string.app_name));
                    dialog.show();
                } else {
                    AlertDialog dialog = CommonActivity.createAlertDialog(mActivity,
                            getResources().getString(R.string.errorCallWebervice),
                            getResources().getString(R.string.app_name));
                    dialog.show();
                }
            }
            // Dismissed on every path, including results that match no case.
            progress.dismiss();
        }
    }

    /**
     * Used for the province list: sets a new adapter, then selects the entry whose code equals
     * provinceCode.
     */
    private void fillSpinner(ArrayList<SpinnerObject> dataSpinner, Spinner spinner) {
        adapter = new SpinnerAdapter(mActivity, dataSpinner);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Example: a new form has provinceCode "" so it becomes "-1", the placeholder's code, and
        // position 0 is selected; in edit mode the customer's province code selects its own entry.
        if (provinceCode == null || provinceCode.isEmpty()) {
            provinceCode = dataSpinner.get(0).getObjCode();
        }
        for (int i = 0; i < dataSpinner.size(); i++) {
            if (dataSpinner.get(i).getObjCode().equals(provinceCode)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Same field updates as SpinnerInteractionListener.onItemSelected, but without the touch
     * check.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view!=null){
            switch (parent.getId()){
                case R.id.spn_pronvince:
                    provinceCode = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    validate();
                    break;
                case R.id.spn_kind_of_customer:
                    kindOfCustomer = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    validate();
                    break;
                case R.id.spn_expected_service:
                    expectedService = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    validate();
                    break;
                case R.id.spn_from_operator:
                    fromOperator = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    break;
                case R.id.spn_service_used:
                    serviceUsed = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    updateSpinnerFromOperator(serviceUsed);
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Rebuilds the operator list for the given service used, with the placeholder first, and
     * resets both the selection and fromOperator to the placeholder so an operator from another
     * service cannot stay selected.
     */
    private void updateSpinnerFromOperator(String value){
        // Creates an empty adapter if the operator list was never initialised, so updateList has
        // something to update.
        if (adapter_from_operator==null){
            adapter_from_operator=new SpinnerAdapter(mActivity,new ArrayList<SpinnerObject>());
            spn_from_operator.setAdapter(adapter_from_operator);
        }
        SpinnerObject choose_=new SpinnerObject();
        choose_.setObjId("-1");
        choose_.setObjCode("-1");
        choose_.setObjName(getString(R.string.choose__));
        ArrayList<SpinnerObject> datas=getLstSpinFromOperator(value);
        datas.add(0,choose_);
        adapter_from_operator.updateList(datas);
        spn_from_operator.setSelection(0);
        fromOperator=datas.get(0).getObjCode();
    }
    /**
     * Builds the operator spinner after request 4, using the current serviceUsed, and preselects
     * fromOperator, which in edit mode comes from the passed customer.
     */
    private void initListFromOperator(){
        ArrayList<SpinnerObject> datas = new ArrayList<>();
        SpinnerObject choose_ = new SpinnerObject();
        choose_.setObjId("-1");
        choose_.setObjCode("-1");
        choose_.setObjName(getString(R.string.choose__));
        datas.add(choose_);
        datas.addAll(getLstSpinFromOperator(serviceUsed));
        adapter_from_operator = new SpinnerAdapter(mActivity, datas);
        spn_from_operator.setAdapter(adapter_from_operator);
        adapter_from_operator.notifyDataSetChanged();
        // An empty code becomes "-1" so the placeholder at position 0 is selected; an edit-mode
        // code that is not in the filtered list leaves the spinner at its default position.
        if (fromOperator == null || fromOperator.isEmpty()) {
            fromOperator = datas.get(0).getObjCode();
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getObjCode().equals(fromOperator)) {
                spn_from_operator.setSelection(i);
                break;
            }
        }
    }

    /**
     * Returns one entry per non-empty value of each FROM_OPERATOR group whose service-used value
     * matches the given one; null or empty input gives an empty list.
     */
    private ArrayList<SpinnerObject> getLstSpinFromOperator(String serviceUseds) {
        if (serviceUseds != null) {
            // The input is trimmed and inner spaces become underscores before matching, so " Home
            // Net" is compared as "Home_Net".
            serviceUseds = serviceUseds.trim().replace(" ", "_");
        }
        ArrayList<SpinnerObject> listSpin = new ArrayList<>();
        if (TextUtils.isEmpty(serviceUseds)) {
            return listSpin;
        }
        for (int i = 0; i < listFromOperator.size(); i++) {
            String serviceUsed = listFromOperator.get(i).getServiceUsed();
            if (serviceUsed != null) {
                serviceUsed = serviceUsed.trim();
            }
            // The match ignores case, so "Home_Net" matches a group whose trimmed service-used
            // value is "HOME_NET"; the group's own value is trimmed but its spaces are kept.
            if (serviceUseds.equalsIgnoreCase(serviceUsed)) {
                // A matching group with no value list is skipped rather than ending the search.
                if (listFromOperator.get(i).getValues() == null) {
                    continue;
                }
                for (int j = 0; j < listFromOperator.get(i).getValues().size(); j++) {
                    if (!TextUtils.isEmpty(listFromOperator.get(i).getValues().get(j))) {
                        SpinnerObject spin = new SpinnerObject();
                        spin.setObjCode(listFromOperator.get(i).getValues().get(j));
                        spin.setObjName(listFromOperator.get(i).getValues().get(j));
                        listSpin.add(spin);
                    }
                }
            }
        }
        return listSpin;
    }

    /**
     * Fills a spinner with a "-1" placeholder followed by each non-empty value, with the value as
     * both code and label, then selects the entry equal to dValue; a null list leaves the spinner
     * untouched.
     */
    private void initDataSpin(Spinner spinner, ArrayList<String> lst, String keyCode, SpinnerAdapter adapter,String dValue) {
        if (lst == null) {
            return;
        }
        ArrayList<SpinnerObject> datas = new ArrayList<>();
        SpinnerObject choose_ = new SpinnerObject();
        choose_.setObjId("-1");
        choose_.setObjCode("-1");
        choose_.setObjName(getString(R.string.choose__));
        datas.add(choose_);
        for (int i = 0; i < lst.size(); i++) {
            if (!TextUtils.isEmpty(lst.get(i))) {
                SpinnerObject spinObj = new SpinnerObject();
                spinObj.setObjCode(lst.get(i));
                spinObj.setObjName(lst.get(i));
                datas.add(spinObj);
            }
        }
        // Assigning adapter changes only this parameter; the field passed in by the caller keeps
        // its previous value.
        adapter = new SpinnerAdapter(mActivity, datas);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // dValue is also local, so turning "" into "-1" here selects the placeholder without
        // changing the caller's field, which validate still sees as "".
        if (dValue == null || dValue.isEmpty()) {
            dValue = datas.get(0).getObjCode();
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getObjCode().equals(dValue)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

}
