/*
 * Shows one infrastructure location on a map and, when the intent carries an account, lets the
 * user pick a new point and send it to a gateway web service. onCreate reads the intent extras,
 * fills the coordinate fields and requests the map asynchronously. onMapReady then either drops a
 * marker or centres on a fixed start point, and in account mode lets map taps move the marker. The
 * update button runs CallWSAsyncTask, which sends the field values from a background thread. On a
 * success response code the coordinates go back to the caller as the activity result.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

public class UpdateInfraShowMapActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; updateLocationUI checks for this, but showMarker relies on it
     * being set.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;

    private static final int DEFAULT_ZOOM = 16;

    /**
     * All five strings are replaced from intent extras in onCreate, so any of them can end up null
     * if an extra is absent.
     */
    private String mAccount = "";
    private String mInfrasType = "";
    private String mStationCode = "";
    private String mLat = "";
    private String mLong = "";

    private EditText edtLat;
    private EditText edtLon;
    private Button btnUpdate;

    private Marker mPickMarker;
    /**
     * True only when a non-empty account was passed; it decides whether the fields are editable,
     * the update button shows and map taps move the marker.
     */
    private boolean isAccountMap = false;

    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_infra_show_map);

        mActivity = this;

        mAccount = getIntent().getStringExtra("account");
        mInfrasType = getIntent().getStringExtra("infrasType");
        mStationCode = getIntent().getStringExtra("stationCode");
        mLat = getIntent().getStringExtra("lat");
        mLong = getIntent().getStringExtra("long");

        // A coordinate of "0" is blanked, so it counts as "no location": no marker, and the camera
        // goes to the default start point.
        if (mLat != null && mLat.equals("0")) {
            mLat = "";
        }

        if (mLong != null && mLong.equals("0")) {
            mLong = "";
        }

        edtLat = findViewById(R.id.edt_lat);
        edtLon = findViewById(R.id.edt_lon);
        btnUpdate = findViewById(R.id.btn_update);

        // A null or empty account gives a read-only map: no update button and disabled coordinate
        // fields.
        if (mAccount == null || mAccount.isEmpty()) {
            isAccountMap = false;
            btnUpdate.setVisibility(View.GONE);
            edtLat.setEnabled(false);
            edtLon.setEnabled(false);
        } else {
            isAccountMap = true;
            btnUpdate.setVisibility(View.VISIBLE);
            edtLat.setEnabled(true);
            edtLon.setEnabled(true);
        }

        if(mLat != null && !mLat.isEmpty()){
            edtLat.setText(mLat);
        }

        if(mLong != null && !mLong.isEmpty()){
            edtLon.setText(mLong);
        }

        // request the map from the map fragment
        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so marker placement is done there rather than
        // here.
        mMapFragment.getMapAsync(this);

        // event click button update
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // call WS
                new CallWSAsyncTask().execute("1", edtLat.getText().toString(), edtLon.getText().toString());
            }
        });
    }

    /**
     * Builds a custom action bar titled with the viewMap string; back delegates to onBackPressed
     * and the home button replaces the screen with the home fragment.
     */
    private void addActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout mBtnBackHome = (LinearLayout) actionBar
                .getCustomView().findViewById(R.id.relaBackHome);

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);

        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.viewMap));
        actionBar.setDisplayShowCustomEnabled(true);
        mBtnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        Button mBtnHome = (Button) actionBar.getCustomView().findViewById(
                R.id.btnHome);
        mBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the custom action bar view is set up again each time the
        // activity returns to the foreground.
        addActionBar();
    }

    /**
     * Updates the map's UI settings based on whether the user has granted
     * location permission.
     */
    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        // Without location permission these calls throw SecurityException, which is logged, and
        // the map stays without the my-location layer and button.
        try {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        updateLocationUI();

        // Both coordinates must be non-empty to place a marker; if only one is present, the
        // default start point is used.
        if (mLat != null && mLong != null && !mLat.isEmpty() && !mLong.isEmpty()) {
            double doubleLat = Double.parseDouble(mLat);
            double doubleLon = Double.parseDouble(mLong);

            // place marker
            showMarker(doubleLat, doubleLon);
        } else {
            LatLng startPoint = new LatLng(11.550363, 104.901847);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, DEFAULT_ZOOM));
        }

        // control drop marker
        if (isAccountMap) {
            // Tapping writes the point into both fields and then parses them back to place the
            // marker, so the marker always matches the text shown.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng click) {
                    edtLat.setText(String.valueOf(click.latitude));
                    edtLon.setText(String.valueOf(click.longitude));

                    showMarker(Double.parseDouble(edtLat.getText().toString()), Double.parseDouble(edtLon.getText().toString()));
                }
            });
        }
    }

    // place marker with lat-long
    private void showMarker(double lat, double lon) {
        // clear map
        mMap.clear();
        // create a marker
        LatLng markerPosition = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerPosition);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

        // drop mark in mMap
        mPickMarker = mMap.addMarker(markerOptions);

        // move camera to marker
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, DEFAULT_ZOOM));
    }

    /**
     * Only a success response adds a click action: it returns the current field values under the
     * extras "lat" and "lon" with RESULT_OK and finishes.
     */
    private void dialogNotice(String msg, final boolean isSuccess) {
        String header = this.getResources().getString(R.string.app_name);
        CommonActivity.createAlertDialog(mActivity, msg, header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("lat", edtLat.getText().toString());
                    intent.putExtra("lon", edtLon.getText().toString());

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }).show();
    }

    // call WS async
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Created once per task; doInBackground fills and sends it, and onPostExecute reads its
         * error code, result XML and error message afterwards.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress;

        public CallWSAsyncTask() {
            // The non-cancelable progress dialog is shown as soon as the task is constructed on
            // the UI thread and stays until onPostExecute dismisses it.
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strParam) {
            // strParam holds the command id, then latitude, then longitude.
            int commandId = Integer.parseInt(strParam[0]);
            int result = 0;

            // Without a network connection the switch is skipped and 0 is returned, which
            // onPostExecute reports as a network error.
            if (CommonActivity.isNetworkConnected(mActivity)) {

                switch (commandId) {
                    case 1: // send the picked location of the infrastructure
                    {
                        try {
                            String wsCode = "updateInfrasByStaff";
                            String className = "UpdateInfrastructure";
                            String methodName = "doInBackground";
                            // A flat text copy of the same values that are added below as request
                            // parameters.
                            String rawData = "account:" + mAccount + ",staffId:" + MainActivity.staffId + ","
                                    + ",lat:" + strParam[1]
                                    + ",longy:" + strParam[2]
                                    + ",infrasType:" + mInfrasType
                                    + ",stationCode:" + mStationCode
                                    + ",token:" + MainActivity.token
                                    + ",locale:" + RequestGatewayWS.getLanguageCode();

                            req.addParam("account", mAccount);
                            req.addParam("staffId", MainActivity.staffId);
                            req.addParam("lat", strParam[1]);
                            req.addParam("longy", strParam[2]);
                            req.addParam("infrasType", mInfrasType);
                            req.addParam("stationCode", mStationCode);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String urlServer = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";

                            result = req.sendRequestWS(urlServer, wsCode, className, methodName, rawData, mActivity);

                            // With command 1 this keeps the service result unchanged: a return of
                            // 1 stays 1 and a return of -1 stays -1.
                            result = result * commandId;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        // An unknown command such as 2 yields -2, which goes to the error-message
                        // branch.
                        result = commandId * -1;
                        break;
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String responseCode = req.getErrorCode();
                // Only a result of exactly 1 reads the response; a dialog appears only if the
                // errorDecription value is non-empty, and response code "0" marks it as success.
                if (result == 1) {
                    String msg = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "errorDecription");
                    if (msg == null || msg.equals("")) {

                    } else {
                        if (responseCode != null && responseCode.equals("0")) {
                            dialogNotice(msg, true);
                        } else {
                            dialogNotice(msg, false);
                        }
                    }
                }

            } else if (result == 0) { // loi, thong bao da duong truyen

                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(mActivity, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            // Dismissed after every branch, so the progress dialog never outlives the task.
            progress.dismiss();
        }
    }
}
