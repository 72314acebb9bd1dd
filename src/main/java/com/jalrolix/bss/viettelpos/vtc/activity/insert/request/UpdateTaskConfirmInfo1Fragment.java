/*
 * Shows a task's customer position against its infrastructure point on a map, and lets the user
 * correct and confirm the customer coordinates through a web service. When the view is built, the
 * task data is read from a static field of SearchTaskUpdateFragment1 and the customer latitude and
 * longitude strings fill two text fields. Device location updates start after a permission check,
 * and a child map fragment is attached. onMapReady then places a red customer marker, a green
 * infrastructure marker and a red line between them. Editing the fields and pressing the map
 * button moves the red marker and redraws the line. Confirming runs CallWSAsyncTask, which sends
 * the typed coordinates and, on success, posts an UpdateMapEvent on the default EventBus.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskRequestForConfirm;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.UpdateMapEvent;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class UpdateTaskConfirmInfo1Fragment extends Fragment implements OnMapReadyCallback {

    /**
     * Request code passed to the fragment's own requestPermissions in startLocationManager and
     * matched in onRequestPermissionsResult, so the grant result comes back to this fragment
     * rather than only to the activity.
     */
    public static final int MY_PERMISSIONS_LOCATION = 28;
    public static final String TAG = "UTConfirmInfo1FM";
    private SupportMapFragment mapFragment;

    /**
     * Read once in initView. When it is null, no markers, line or prefilled text are set, and the
     * confirm request carries no sub id.
     */
    private InforTaskToUpdate inforTaskToUpdate;

    private Button btnUpdateOnMap;
    private Button btnEdit;
    private Button btnConfirm;

    private EditText edtMapLatitude,edtMapLongitude;

    /**
     * isInitLocation turns true the first time startLocationManager runs with permission, and
     * canGetLocation records whether a usable provider was found then. Together they decide
     * whether startLocationManager registers again and whether the GPS settings alert is shown.
     */
    private boolean isInitLocation = false;
    private boolean canGetLocation = false;
    private LocationListener locationListener;
    private LocationManager locationManager;
    /**
     * Latest position, taken from the listener or from a provider's last known location.
     */
    private Location myLocation;
    /**
     * Infrastructure point shown by the green marker; it is the fixed end of every line drawn by
     * drawPolyline.
     */
    private LatLng connectorLocation;
    /**
     * Created in onMapReady at the customer position and moved by updateRedMarkerPosition when the
     * edited coordinates parse.
     */
    private Marker redMarker;
    /**
     * The one line currently on the map; drawPolyline removes it before adding its replacement, so
     * at most one line is visible.
     */
    private Polyline polyline;

    private GoogleMap gmap;


    /**
     * Sets an empty argument bundle; nothing in this class reads arguments back.
     */
    public static UpdateTaskConfirmInfo1Fragment newInstance() {
        UpdateTaskConfirmInfo1Fragment fragment = new UpdateTaskConfirmInfo1Fragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Unregisters the listener so the location service keeps no reference to it after the
        // fragment is gone. Both fields stay null when permission was never granted, which the
        // null checks cover.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_task_confirm_info_1, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The views are looked up before initMap runs because initMap fills the text fields. The task
     * data is read before initMap because the map setup depends on it.
     */
    private void initView(View view) {

        // edittext
        edtMapLatitude = (EditText) view.findViewById(R.id.edtMapLatitude);
        edtMapLongitude = (EditText) view.findViewById(R.id.edtMapLongitude);

        //button
        btnUpdateOnMap = (Button) view.findViewById(R.id.btnUpdateOnMap);
        btnEdit = (Button) view.findViewById(R.id.btnEdit);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

        // Static state shared with the search screen; it must already be set when this view is
        // created, because it is not read again later.
        inforTaskToUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;

        initMap();
        listeners();
    }

    private void initMap(){
        if(inforTaskToUpdate!=null){
            connectorLocation = new LatLng(inforTaskToUpdate.getInfraLat(), inforTaskToUpdate.getInfraLng());

            setTextLatitude(inforTaskToUpdate.getCustLatString());
            setTextLongitude(inforTaskToUpdate.getCustLngString());
        }

        startLocationManager();

        // Checked right after the permission request, which answers asynchronously. On a first run
        // without permission the check waits for onRequestPermissionsResult instead.
        if(isInitLocation && !canGetLocation){
            showAlertSettingGPS();
        }

        // Reuses a map fragment already in flMapView, such as one restored with the child
        // fragments after recreation, instead of adding a second one. commitAllowingStateLoss lets
        // the transaction run even when the state has already been saved.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flMapView);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.flMapView, mapFragment)
                    .commitAllowingStateLoss();
        }

        // The callback arrives later on the main thread, in onMapReady, which draws the markers
        // and the line.
        mapFragment.getMapAsync(this);
    }

    private void listeners(){

        // Edit only enables the two fields and reveals the map button; the map does not change
        // until that button is pressed.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEnableTextLatitude(true);
                setEnableTextLongitude(true);
                btnUpdateOnMap.setVisibility(View.VISIBLE);
            }
        });

        btnUpdateOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check only rejects empty text. Text that is not a number passes here and is
                // then rejected by the parse in updateRedMarkerPosition.
                if(isValidateLocation()){
                    updateRedMarkerPosition();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marker need not have been moved first. The request sends the field text as
                // typed, without numeric parsing.
                if(isValidateLocation()){
                    showDialogConfirm();
                }
            }
        });
    }

    /**
     * Without coarse permission, this only asks for it and returns. onRequestPermissionsResult
     * calls the method again once the user grants it.
     */
    private void startLocationManager() {
        if(getActivity() != null){
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_LOCATION);

            } else {
                // Registration happens on the first call with permission, and again on later calls
                // only while a provider was available. Once initialisation finds no provider,
                // later calls change nothing.
                if (!isInitLocation || canGetLocation) {
                    isInitLocation = true;
                    // Drops any earlier listener so repeated calls never leave two listeners
                    // registered.
                    if (locationManager != null && locationListener != null) {
                        locationManager.removeUpdates(locationListener);
                    }
                    // Khai bao dich vu lang nghe thay doi vi tri
                    locationListener = new LocationListener() {

                        public void onStatusChanged(String provider, int status,
                                                    Bundle extras) {
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onProviderDisabled(String provider) {
                        }

                        public void onLocationChanged(Location location) {
                            myLocation = location;
                            LogUtil.d(TAG, "Location change: " + location.getLatitude() + ", " + location.getLongitude() );
                        }
                    };

                    try {
                        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        boolean isGPSEnabled = locationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        // The GPS provider counts only with fine permission; only coarse
                        // permission is requested above, so GPS can be enabled yet ignored here.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            isGPSEnabled = false;
                        }

                        // canGetLocation is what initMap and onRequestPermissionsResult test to
                        // decide on showing the settings alert.
                        if (!isGPSEnabled && !isNetworkEnabled) {
                            // no provider is enabled
                            canGetLocation = false;
                        } else {
                            this.canGetLocation = true;
                            // The network provider is tried first, and its last known position
                            // fills myLocation at once, without waiting for the first update.
                            if (isNetworkEnabled) {
                                // Updates are limited to at least 3000 ms and at least 5 metres
                                // apart; each one replaces myLocation through the listener.
                                locationManager.requestLocationUpdates(
                                        LocationManager.NETWORK_PROVIDER,
                                        3000, 5, locationListener);
                                Log.d(TAG, "Network Enabled");
                                if (locationManager != null) {
                                    Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                    if (l != null) {
                                        myLocation = l;
                                    }
                                }
                            }

                            // GPS is registered only when the network step left no position. For
                            // example, with network enabled and a last known fix, GPS is skipped
                            // even when it is enabled.
                            if (isGPSEnabled && myLocation == null) {
                                if (locationManager != null) {
                                    locationManager.requestLocationUpdates(
                                            LocationManager.GPS_PROVIDER,
                                            3000, 5, locationListener);
                                    Log.d(TAG, "GPS Enabled");
                                    Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                    if (l != null) {
                                        myLocation = l;
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startLocationManager();
                    if(!canGetLocation){
                        showAlertSettingGPS();
                    }

                }
                return;
            }
        }
    }

    /**
     * Uses getActivity() and getResources(), so it is called only while attached, from initMap and
     * from the permission result.
     */
    private void showAlertSettingGPS(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // Positive button opens the location settings
        alertDialog.setPositiveButton(
                getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location source settings. Nothing re-checks the
                        // providers when the user returns, unless startLocationManager is called
                        // again.
                        getActivity().startActivity(intent);
                        dialog.cancel();
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Both overloads skip the dialog when the fragment is detached, and use the app name as the
     * title.
     */
    private void showAlertDialog(String message){
        if(getActivity() != null){
            CommonActivity
                    .createAlertDialog(getActivity(), message,
                            getActivity().getResources().getString(R.string.app_name))
                    .show();
        }
    }

    private void showAlertDialog(int message){
        if(getActivity() != null){
            CommonActivity
                    .createAlertDialog(getActivity(), getActivity().getResources().getString(message),
                            getActivity().getResources().getString(R.string.app_name))
                    .show();
        }
    }

    private void setEnableTextLatitude(boolean isEnable){
        if(edtMapLatitude!=null){
            edtMapLatitude.setEnabled(isEnable);
        }
    }

    private void setEnableTextLongitude(boolean isEnable){
        if(edtMapLongitude!=null){
            edtMapLongitude.setEnabled(isEnable);
        }
    }

    private void setTextLatitude(String str){
        if(edtMapLatitude!=null){
            edtMapLatitude.setText(str);
        }
    }

    private String getTextLatitudeInput(){
        String result = "";
        if(edtMapLatitude!=null){
            result = edtMapLatitude.getText().toString().trim();
        }
        return result;
    }

    private void setTextLongitude(String str){
        if(edtMapLongitude!=null){
            edtMapLongitude.setText(str);
        }
    }

    private String getTextLongitudeInput(){
        String result = "";
        if(edtMapLongitude!=null){
            result = edtMapLongitude.getText().toString().trim();
        }
        return result;
    }

    /**
     * Both values are trimmed, so fields holding only spaces count as empty.
     */
    private boolean isValidateLocation(){
        return !TextUtils.isEmpty(getTextLatitudeInput()) && !TextUtils.isEmpty(getTextLongitudeInput());
    }

    private void updateLocationData(){

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);

            return;
        }

        if(mapFragment == null) return;

        if (myLocation != null) {
            setTextLatitude(String.valueOf(myLocation.getLatitude()));
            setTextLongitude(String.valueOf(myLocation.getLongitude()));
            mapFragment.getMapAsync(this);
        } else {
            showAlertDialog(R.string.errorLocationNull);
        }
    }

    private void updateLocationDataForFourDot(){
        if (myLocation != null) {
            setTextLatitude(String.valueOf(myLocation.getLatitude()));
            setTextLongitude(String.valueOf(myLocation.getLongitude()));
            mapFragment.getMapAsync(this);
        } else {
            showAlertDialog(R.string.errorLocationNull);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(googleMap == null) return;

        try {
            gmap = googleMap;
            if(inforTaskToUpdate!=null){
                // The marker uses the numeric customer coordinates, while the text fields were
                // filled from the string getters in initMap.
                LatLng custLocation = new LatLng(inforTaskToUpdate.getCustLat(), inforTaskToUpdate.getCustLng());
                redMarker = gmap.addMarker(new MarkerOptions().position(custLocation).title("")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                // connectorLocation is set in initMap under the same null check, so it is not null
                // here.
                gmap.addMarker(new MarkerOptions().position(connectorLocation).title("")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

                drawPolyline(custLocation, connectorLocation,true);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateRedMarkerPosition(){
        String strCustLatitudeInput = getTextLatitudeInput();
        String strCustLongitudeInput = getTextLongitudeInput();

        try{
            // BigDecimal accepts plain or exponent decimal text, such as "21.0285" or "2.1E1". The
            // value is then converted with doubleValue, and a parse failure ends in the catch,
            // leaving the marker and line where they were.
            BigDecimal bigCustLatitude = new BigDecimal(strCustLatitudeInput);
            BigDecimal bigCustLongitude = new BigDecimal(strCustLongitudeInput);

            double custLatitude = bigCustLatitude.doubleValue();
            double custLongitude = bigCustLongitude.doubleValue();

            LatLng custLocationInput = new LatLng(custLatitude, custLongitude);
            redMarker.setPosition(custLocationInput);

            drawPolyline(custLocationInput, connectorLocation,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void drawPolyline(LatLng latLng1, LatLng latLng2, boolean isUpdateCamera){
        // Returns early before onMapReady has stored the map.
        if(gmap == null) return;

        if(polyline!= null){
            polyline.remove();
        }

        // The line is 5 pixels wide and red, from the first point to the second.
        polyline = gmap.addPolyline(new PolylineOptions()
                .add(latLng1,latLng2)
                .width(5)
                .color(Color.RED));


        if(isUpdateCamera){
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latLng1);
            builder.include(latLng2);

            LatLngBounds bounds = builder.build();

            // The bounds are built from just the two points, so the camera frames both with an 80
            // pixel margin. The animation takes 1000 ms with no completion callback.
            int padding = 80;
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            gmap.animateCamera(cu,1000,null );

        }
    }

    /**
     * Returns an empty string when detached, so callers building dialog text or progress messages
     * get a value instead of failing.
     */
    private String getStr(int res) {
        if (getActivity() != null) {
            return getActivity().getString(res);
        }
        return "";
    }

    private void showDialogConfirm() {
        if (getActivity() != null) {
            String strTitle = getStr(R.string.notification);
            String strContent = getStr(R.string.update_task_confirm_info_confirm_location);
            String strBackCancel = getStr(R.string.no_);
            String strAction = getStr(R.string.yes_);

            // The first listener, for the "no" button, does nothing. The second starts the confirm
            // request.
            Dialog dialog = CommonActivity
                    .createDialog(getActivity(), strContent,
                            strTitle, strBackCancel,
                            strAction, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The function id goes in as a string and is parsed in
                                    // doInBackground, where "1" selects the confirm request.
                                    new CallWSAsyncTask().execute("1");
                                }
                            });
            dialog.show();
        }
    }

    /**
     * The Integer result encodes the outcome. Zero means no network or a failure before
     * assignment. A positive value is the id times the value sendRequestWS returns. A negative
     * value means an unknown id.
     */
    private class CallWSAsyncTask extends AsyncTask<String,Byte,Integer> {

        private ProgressDialog progress;

        /**
         * Created together with the task, with the activity of that moment. It holds the error
         * fields that onPostExecute reads after the call.
         */
        private RequestGatewayWS req = new RequestGatewayWS(getActivity());

        /**
         * The constructor runs on the main thread where the task is created, so the progress
         * dialog appears before execute. It cannot be cancelled, so the user waits for
         * onPostExecute to dismiss it.
         */
        public CallWSAsyncTask() {
            progress = new ProgressDialog(getActivity());
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(getStr(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strParam) {

            // Stays 0 when there is no network or when an exception occurs before assignment, and
            // onPostExecute reports 0 as a network access error.
            Integer result = 0;
            if (CommonActivity.isNetworkConnected((getActivity()))) {

                // Parses the id before the try block, so a non-numeric id would throw outside the
                // catch; the only caller passes "1".
                Integer idFunc = Integer.parseInt(strParam[0]);
                try {
                    switch (idFunc){
                        case 1:
                            TaskRequestForConfirm taskRequestForConfirm = new TaskRequestForConfirm();
                            if(inforTaskToUpdate!= null){
                                taskRequestForConfirm.setSubId(inforTaskToUpdate.getSubId());
                            }
                            // The type is fixed to "CUST", and the user and shop come from static
                            // fields of MainActivity, which must be set by then.
                            taskRequestForConfirm.setType("CUST");
                            taskRequestForConfirm.setUserName(MainActivity.staffCode);
                            taskRequestForConfirm.setShopCode(MainActivity.shopCode);
                            taskRequestForConfirm.setLat(getTextLatitudeInput());
                            taskRequestForConfirm.setLng(getTextLongitudeInput());

                            // The same XML string is added to req and also passed to
                            // sendRequestWS, along with this class and method name.
                            String strObj = RequestGatewayWS.parseObjectToXML(taskRequestForConfirm);
                            Log.d(TAG, "updateConfirmTask: " + strObj);
                            req.addObject(strObj);

                            String url = "https://ws.example/GatewayWS?wsdl";
                            String wsCode = "updateConfirmTask";
                            // With id 1, the product equals the value sendRequestWS returns.
                            // onPostExecute treats any positive value as a reply, but acts on the
                            // success path only when the value is 1.
                            result =  idFunc * req.sendRequestWS(url, wsCode,
                                    UpdateTaskConfirmInfo1Fragment.class.getName(), "doInBackground", strObj,getActivity());


                            break;
                        default:
                            // unknown function id is reported as a web service error
                            result = idFunc * -1;
                            break;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return  result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(getActivity() == null || getActivity().isDestroyed() || !isAdded()){
                // A detached fragment of a live activity still closes its progress dialog.
                if (progress != null && getActivity() != null && !getActivity().isDestroyed()) {
                    progress.dismiss();
                }
                return;
            }
            if(result > 0){
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                String errorDecription = req.getErrorDecription();

                // Success needs a gateway code of "0" and an error code of "0" or "00", compared
                // without case. For example, codes "0" and "00" succeed, while "0" and "3" fall to
                // the error branches.
                if(errorCodeGW!= null && errorCodeGW.equalsIgnoreCase("0")
                        && errorCode!= null && (errorCode.equalsIgnoreCase("0") || errorCode.equalsIgnoreCase("00"))){

                    // A positive result other than 1 with success codes shows no dialog.
                    switch (result){
                        case 1:
                            if(getActivity()!= null
                                    && !getActivity().isDestroyed()
                                    && !getActivity().isFinishing()
                                    && isAdded()){
                                CommonActivity.createAlertDialog(getActivity(),
                                        errorDecription,
                                        getStr(R.string.app_name)
                                        ).show();

                                // The event is posted only when both fields are non-empty, and it
                                // carries their trimmed text, read again at this point.
                                if(!TextUtils.isEmpty(getTextLatitudeInput())
                                    && !TextUtils.isEmpty(getTextLongitudeInput()))
                                EventBus.getDefault().post(new UpdateMapEvent(
                                                getTextLatitudeInput(),
                                                        getTextLongitudeInput()));
                            }
                            break;
                    }
                }
                else if(errorDecription!= null && !errorDecription.isEmpty()){
                    // An error code of "3" shows a dialog whose click calls
                    // MainActivity.backToLogin. Other codes show the plain message. Both prefix
                    // the gateway code in brackets, for example "[1] description".
                    if("3".equalsIgnoreCase(errorCode)){
                        CommonActivity.createAlertDialog(getActivity(),
                                "[" + req.getErrorCodeGW() + "] " + errorDecription,
                                getStr(R.string.app_name),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MainActivity.backToLogin(getActivity());
                                    }
                                }).show();
                    } else {
                        CommonActivity.createAlertDialog(getActivity(),
                                "[" + req.getErrorCodeGW() + "] " + errorDecription, getStr(R.string.app_name)).show();
                    }
                }else {
                    // Used when the reply has a non-success code but no description; the gateway
                    // code is still shown in brackets.
                    CommonActivity.createAlertDialog(getActivity(),
                            "[" + req.getErrorCodeGW() + "] " + getStr(R.string.errorCallWebervice), getStr(R.string.app_name)).show();
                }
            }else if (result == 0) {
                CommonActivity.createAlertDialog(getActivity(), getStr(R.string.errorNetworkAccess), getStr(R.string.app_name)).show();
            } else {
                // Reached only by a negative result, which comes from an unknown function id.
                CommonActivity.createAlertDialog(getActivity(), getStr(R.string.errorCallWebervice), getStr(R.string.app_name)).show();
            }

            // Runs after every branch while the fragment is attached, so the progress dialog opened
            // in the constructor is dismissed once a result arrives.
            if(progress!= null){
                progress.dismiss();
            }
        }
    }
}
