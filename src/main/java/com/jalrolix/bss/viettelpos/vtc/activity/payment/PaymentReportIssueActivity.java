/*
 * Lets the user report a payment issue against a contract: it loads action types from a gateway
 * web service, loads the reasons for the chosen action type, fills latitude and longitude from the
 * device location, and submits all of these. Control runs through one background task class keyed
 * by a step string: initActivity sends step "1", picking an action type sends step "2", and the
 * submit button sends step "3". The task reads mStrActionType, mStrSelectedReason and mContractId
 * from the activity when it runs. Each spinner is backed by a pair of parallel lists that both
 * start with an empty-code placeholder at position 0.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.payment;

import android.app.ActionBar;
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.sale.object.PaymentReportIssueActionType;
import com.jalrolix.bss.pos.sale.object.PaymentReportIssueReason;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.RuntimePermissionLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentReportIssueActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_LOCATION = 21;
    private Spinner mSpnActionType;
    private Spinner mSpnReason;
    private TextView mEdtLat;
    private TextView mEdtLon;
    private Button mBtnSubmit;
    /**
     * mListActionType and mSpnObjActionType are rebuilt together so the same index names the same
     * item in both; the selection listener indexes mListActionType by spinner position.
     */
    private ArrayList<PaymentReportIssueActionType> mListActionType;
    private ArrayList<SpinnerObject> mSpnObjActionType;
    private SpinnerTaskAdapter mSpnAdapterActionType;
    /**
     * Same parallel-list rule as for action types, kept by setReasons.
     */
    private ArrayList<PaymentReportIssueReason> mListReason;
    private ArrayList<SpinnerObject> mSpnObjReason;
    private SpinnerTaskAdapter mSpnAdapterReason;
    private ActionBar actionBar;
    /**
     * An empty string means "nothing chosen"; the placeholders carry an empty code, and submit
     * checks isEmpty on both of these fields.
     */
    private String mStrActionType = "";
    private String mStrSelectedReason = "";
    private String mContractId = "";

    @Override
    public int getLayout() {
        return R.layout.activity_payment_report_issue;
    }

    @Override
    public void initView() {
        addActionBar();

        // Sent as contractId in the step "3" request.
        mContractId = getIntent().getStringExtra("contractId");
        mSpnActionType = findViewById(R.id.spinner_action_type);
        mSpnReason = findViewById(R.id.spinner_reason);
        mEdtLat = findViewById(R.id.edt_location_lat);
        mEdtLon = findViewById(R.id.edt_location_lon);
        mBtnSubmit = findViewById(R.id.btn_submit);

        // init spn action type
        mListActionType = new ArrayList<>();
        // The adapters wrap these SpinnerObject lists directly, so clearing, refilling and calling
        // notifyDataSetChanged updates a spinner without creating a new adapter.
        mSpnObjActionType = new ArrayList<>();
        mSpnAdapterActionType = new SpinnerTaskAdapter(mActivity, mSpnObjActionType);
        mSpnActionType.setAdapter(mSpnAdapterActionType);

        // init spn reason
        mListReason = new ArrayList<>();
        mSpnObjReason = new ArrayList<>();
        mSpnAdapterReason = new SpinnerTaskAdapter(mActivity, mSpnObjReason);
        mSpnReason.setAdapter(mSpnAdapterReason);

        // load reasons when an action type is selected
        mSpnActionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mListActionType because both lists put the
                // placeholder at position 0 and add items in the same order.
                mStrActionType = mListActionType.get(position).getParamCode();
                // Reasons are cut back to the placeholder before new ones load, so a reason that
                // belongs to the previous action type can't be submitted while the request is in
                // flight.
                setReasons(Collections.<PaymentReportIssueReason>emptyList());
                mSpnReason.setSelection(0);
                mStrSelectedReason = "";
                // Choosing the placeholder sends no request and leaves only the placeholder
                // reason, so submit is blocked at the action-type check.
                if (!mStrActionType.isEmpty()) {
                    // Step "2" reads mStrActionType when the task runs in the background, not when
                    // it is created.
                    new CallWSAsyncTask().execute("2");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields the placeholder's empty code, which submit treats as no reason
                // chosen.
                mStrSelectedReason = mListReason.get(position).getParamCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action type is checked before reason, so with neither chosen the user sees only
                // the action-type message.
                if (mStrActionType.isEmpty()) {
                    Toast.makeText(mActivity, getResources().getString(R.string.msg_select_action_type), Toast.LENGTH_LONG).show();
                    return;
                } else if (mStrSelectedReason.isEmpty()) {
                    Toast.makeText(mActivity, getResources().getString(R.string.msg_select_reason), Toast.LENGTH_LONG).show();
                    return;
                }

                // The coordinates are sent as the text of the two fields, so whatever they hold at
                // that moment is used, including their initial text if no location has arrived.
                new CallWSAsyncTask().execute("3", mEdtLat.getText().toString(), mEdtLon.getText().toString());
            }
        });
    }

    /**
     * Offers to open the system location settings; when the user comes back, onResume runs and
     * retries startLocationManager.
     */
    private void showAlertSettingGPS() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
        builder.setTitle("GPS is settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mActivity.startActivity(intent);
                dialog.cancel();

            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * True when either the GPS or the network provider is enabled, matching the two providers
     * startLocationManager can use.
     */
    private static boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void initActivity() {
        // With location services off, only the settings dialog is shown here; location setup waits
        // for onResume.
        if (!isLocationServiceEnabled(mActivity)) {
            showAlertSettingGPS();
        } else {
            // onResume also calls startLocationManager; the isInitLocation and canGetLocation
            // guard stops a second listener being registered once a provider was available.
            startLocationManager();
        }

        // load spn action type
        new CallWSAsyncTask().execute("1");
    }

    @Override
    protected void onClickInternal(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Shows a custom action bar with the screen title, hides its address line, and makes the back
     * area behave like the system back button.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome;
        // The cast assumes layout_actionbar_channel contains a LinearLayout with id relaBackHome.
        relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);

        TextView tvName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvName.setText(mActivity.getResources().getString(R.string.payment_report_issue));
        TextView tvAdrr = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAdrr.setVisibility(View.GONE);

        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Fills the reason spinner with the placeholder followed by reasons. Same placeholder rule as
     * for action types: position 0 has an empty code, which submit treats as "no reason chosen".
     */
    private void setReasons(List<PaymentReportIssueReason> reasons) {
        mListReason.clear();
        mSpnObjReason.clear();
        PaymentReportIssueReason def = new PaymentReportIssueReason();
        def.setParamCode("");
        def.setParamName("-- " + mActivity.getResources().getString(R.string.select_reason) + " --");
        mListReason.add(def);
        // Appending after the placeholder keeps each reason at its spinner position plus zero
        // offset from the placeholder, e.g. the first server reason sits at position 1 in both
        // lists.
        mListReason.addAll(reasons);
        for (PaymentReportIssueReason obj : mListReason) {
            SpinnerObject spin = new SpinnerObject();
            // The code serves as both id and code of the spinner item, so the placeholder's item
            // has an empty id.
            spin.setObjId(obj.getParamCode());
            spin.setObjCode(obj.getParamCode());
            spin.setObjName(obj.getParamName());
            mSpnObjReason.add(spin);
        }
        mSpnAdapterReason.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the location settings screen retries the
        // setup. After a refusal it runs only once the permission has been granted elsewhere.
        if (!isPermissionDenied || ContextCompat.checkSelfPermission(mActivity,
                RuntimePermissionLocation.GPS_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationManager();
        }
    }

    @Override
    protected void onDestroy() {
        // Both fields stay null if permission was never granted, because startLocationManager only
        // assigns them on the granted path.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Assigned by startLocationManager on the permission-granted path and released in onDestroy.
     */
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Holds the first location obtained; once set, later updates from the listener are ignored and
     * the fields keep this fix.
     */
    Location myLocation;
    /**
     * isInitLocation and canGetLocation together decide whether startLocationManager may return
     * early: it does so only when setup ran and a provider was enabled at that time.
     */
    boolean isInitLocation = false;
    boolean canGetLocation = false;
    /**
     * Set when the user refuses the permission, so onResume stops asking again on each resume
     * until the permission is granted by other means.
     */
    boolean isPermissionDenied = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_LOCATION: {
                // An empty grantResults array, as when the request is interrupted, changes
                // nothing, so the next resume asks again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationManager();
                } else if (grantResults.length > 0) {
                    isPermissionDenied = true;
                }
                break;
            }
        }
    }

    /**
     * Without permission this only requests it and returns; the answer comes back through
     * onRequestPermissionsResult, which calls this method again on grant.
     */
    private void startLocationManager() {

        if (ContextCompat.checkSelfPermission(mActivity, RuntimePermissionLocation.GPS_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{RuntimePermissionLocation.GPS_LOCATION},
                    MY_PERMISSIONS_LOCATION);
        } else {
            // If every provider was off last time, canGetLocation is false and setup runs again,
            // e.g. after the user turns location on in settings and returns.
            if (isInitLocation && canGetLocation) {
                return;
            }
            isInitLocation = true;
            // A new listener replaces any earlier reference each time setup runs past the guard.
            locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    // Only the first update fills the fields; afterwards the listener keeps
                    // receiving updates without showing them.
                    if (myLocation == null) {
                        myLocation = location;
                        mEdtLat.setText("" + myLocation.getLatitude());
                        mEdtLon.setText("" + myLocation.getLongitude());
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status,
                                            Bundle extras) {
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

                // With no provider enabled no listener is registered, and canGetLocation stays
                // false so a later call retries.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    // no location provider is enabled
                    this.canGetLocation = false;
                } else {
                    this.canGetLocation = true;
                    // The network provider is tried first and its last known location, if any,
                    // fills the fields at once.
                    if (isNetworkEnabled) {
                        // Updates come at most every 3000 ms and only after a move of 5 metres,
                        // per the LocationManager API's minTime and minDistance arguments.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                3000,
                                5, locationListener);
                        Log.d("Network", "Network Enabled");
                        if (locationManager != null) {
                            Location location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                myLocation = location;
                                mEdtLat.setText("" + myLocation.getLatitude());
                                mEdtLon.setText("" + myLocation.getLongitude());
                            }
                        }
                    }

                    if (isGPSEnabled) {
                        // GPS is registered only when the network step produced no location, so
                        // with a cached network fix the listener is tied to the network provider
                        // alone.
                        if (myLocation == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    3000,
                                    5, locationListener);
                            Log.d("GPS", "GPS Enabled");
                            if (locationManager != null) {
                                Location location = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    myLocation = location;
                                    mEdtLat.setText("" + myLocation.getLatitude());
                                    mEdtLon.setText("" + myLocation.getLongitude());
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Exceptions from the provider calls are printed and the method returns with
                // whatever state was set before the failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * The first parameter selects the step ("1", "2" or "3") and step "3" also needs latitude and
     * longitude as the second and third. Each task owns one RequestGatewayWS that collects request
     * parameters in doInBackground and is read for codes and data in onPostExecute.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private ProgressDialog progress;
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);

        public CallWSAsyncTask() {
            // The progress dialog is shown from the constructor, so a task must be created on the
            // UI thread; onPostExecute dismisses it.
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            // With no network the task returns 0, which onPostExecute reports as a network access
            // error.
            if (!CommonActivity.isNetworkConnected(mActivity)) {
                return result;
            }
            // A step string that isn't a number throws here, outside the try, rather than falling
            // to the default branch.
            int status = Integer.parseInt(params[0]);
            try {
                switch (status) {
                    case 1:
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getRecoverActionType", "PaymentReportIssue", "doInBackground", "", mActivity);
                        break;
                    case 2:
                        req.addParam("actionType", mStrActionType);
                        // A readable copy of the parameters, passed to sendRequestWS alongside the
                        // method name.
                        String strInputData = "actionType:" + mStrActionType;
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getRecoverReason", "PaymentReportIssue", "doInBackground", strInputData, mActivity);
                        break;
                    case 3:
                        req.addParam("actionType", mStrActionType);
                        req.addParam("reasonCode", mStrSelectedReason);
                        req.addParam("x", params[1]);
                        req.addParam("y", params[2]);
                        req.addParam("contractId", mContractId);
                        // For example actionType "A", reason "R", x "1.5", y "2.5" and contract
                        // "9" give "actionType:A,reasonCode:R,x:1.5,y:2.5,contractId:9".
                        String strInputData2 = "actionType:" + mStrActionType +
                                ",reasonCode:" + mStrSelectedReason +
                                ",x:" + params[1] +
                                ",y:" + params[2] +
                                ",contractId:" + mContractId;
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "updateRecoverReason", "PaymentReportIssue", "doInBackground", strInputData2, mActivity);
                        break;
                    default:
                        result = -1;
                }
                // The product carries the step number to onPostExecute when the request returns 1,
                // e.g. step 3 times 1 gives 3; a request result of 0 gives 0 and the default
                // branch gives a negative value.
                return status * result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception during a request also ends as 0, which shows the network access
            // message.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result is read as a finished request; success needs both the gateway code
            // and the service error code to be "0" before the step-specific handling runs.
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String error = req.getErrorCode();
                if (errorGW != null && errorGW.equals("0")) {
                    if (error != null && error.equals("0")) {
                        switch (result) {
                            case 1:
                                // A null parse result leaves the current list and spinner
                                // untouched.
                                ArrayList<PaymentReportIssueActionType> listActionType =
                                        req.parseXMLToListObject("listActionType",
                                                PaymentReportIssueActionType.class);
                                if (listActionType != null) {
                                    mListActionType.clear();
                                    mSpnObjActionType.clear();
                                    // The placeholder is rebuilt on every load so position 0
                                    // always carries the empty code the selection listener and
                                    // submit rely on.
                                    PaymentReportIssueActionType def = new PaymentReportIssueActionType();
                                    def.setParamCode("");
                                    def.setParamName("-- " + mActivity.getResources().getString(R.string.label_select_action_type) + " --");
                                    mListActionType.add(def);
                                    mListActionType.addAll(listActionType);
                                    for (PaymentReportIssueActionType obj : mListActionType) {
                                        SpinnerObject spin = new SpinnerObject();
                                        spin.setObjId(obj.getParamCode());
                                        spin.setObjCode(obj.getParamCode());
                                        spin.setObjName(obj.getParamName());
                                        mSpnObjActionType.add(spin);
                                    }
                                    mSpnAdapterActionType.notifyDataSetChanged();
                                    // Resets the reason spinner to its placeholder after the
                                    // action types change.
                                    mSpnReason.setSelection(0);
                                }
                                break;
                            case 2:
                                // load list reason success
                                ArrayList<PaymentReportIssueReason> listReason =
                                        req.parseXMLToListObject("listRecoverReason",
                                                PaymentReportIssueReason.class);
                                if (listReason != null) {
                                    setReasons(listReason);
                                }
                                break;
                            case 3:
                                // The alert shows the service's description; its button resets the
                                // action spinner, returns RESULT_OK to the caller and closes this
                                // screen.
                                CommonActivity.createAlertDialog(mActivity, req.getErrorDecription(),
                                        getResources().getString(R.string.app_name), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mSpnActionType.setSelection(0);
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }).show();
                                break;
                            default:

                        }
                    } else {
                        // Service-level failure: the message is the gateway code in brackets
                        // followed by the description, e.g. "[0] some text".
                        String errDesc = req.getErrorDecription();
                        if (errDesc != null && !errDesc.isEmpty()) {
                            // Service error code "3" gets an alert whose button sends the user
                            // back to login through MainActivity.backToLogin.
                            if ("3".equals(error)) {
                                CommonActivity.createAlertDialog(mActivity,
                                        "[" + req.getErrorCodeGW() + "] " + errDesc,
                                        getString(R.string.app_name), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                MainActivity.backToLogin(mActivity);
                                            }
                                        }).show();
                            } else {
                                CommonActivity.createAlertDialog(mActivity,
                                        "[" + req.getErrorCodeGW() + "] " + errDesc,
                                        getString(R.string.app_name)).show();
                            }
                        } else {
                            // Without a description the generic web service error text is shown
                            // with the gateway code prefix.
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                    getString(R.string.app_name)).show();
                        }
                    }
                } else {
                    // Gateway-level failure, including a null gateway code, is handled the same
                    // way as a service failure, including the "3" route back to login.
                    String errDesc = req.getErrorDecription();
                    if (errDesc != null && !errDesc.isEmpty()) {
                        if ("3".equals(error)) {
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + errDesc,
                                    getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + errDesc,
                                    getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // 0 comes from no network or an exception in doInBackground.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            } else {
                // Negative results come from the default branch of doInBackground, i.e. an unknown
                // step number.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice),
                        getString(R.string.app_name)).show();
            }
            // Dismissed on every path after the matching alert has been shown.
            progress.dismiss();
        }
    }
}
