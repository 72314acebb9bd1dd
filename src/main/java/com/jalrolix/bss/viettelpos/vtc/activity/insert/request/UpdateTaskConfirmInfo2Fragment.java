/*
 * Shows a task's customer and connector coordinates in editable fields and draws both points on a
 * Google map, joined by a line. It then lets the user confirm a connector update through a gateway
 * web service. Task data is read from the static SearchTaskUpdateFragment1.inforTaskUpdate when
 * the view is built. Later, a sticky UpdateMapEvent can replace the customer coordinates, and a
 * survey activity result can stage a connector code, id and position. Every redraw goes through
 * getMapAsync, and onMapReady reads the current text of the four coordinate fields. Confirming
 * runs CallWSAsyncTask, which prefers staged values over field text, copies them into the fields
 * on success and clears them on every attached outcome.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.annotation.Nullable;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskRequestForConfirm;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.UpdateMapEvent;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnMapReadyCallback so each reloadMap call hands the map back to onMapReady on this
 * same instance.
 */
public class UpdateTaskConfirmInfo2Fragment extends Fragment implements OnMapReadyCallback {

    public static final String TAG = "UTConfirmInfo2FM";
    /**
     * Request code passed to requestPermissions for coarse location and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_LOCATION = 77;

    private EditText edtCusLocationMapLatitude;
    private EditText edtCusLocationMapLongitude;
    private EditText edtConnectorName;
    private EditText edtConLocationMapLatitude;
    private EditText edtConLocationMapLongitude;
    private Button btnSurvey;
    private Button btnConfirm;

    private SupportMapFragment mapFragment;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Latest fix from the listener or from a last known location. Only updateLocationData and
     * updateLocationDataForFourDot read it; onMapReady draws from the text fields instead.
     */
    private Location myLocation;
    /**
     * Set once a listener has been built with permission granted. Together with canGetLocation, it
     * decides whether startLocationManager runs again and whether initMap shows the GPS settings
     * prompt.
     */
    private boolean isInitLocation = false;
    /**
     * True when the last setup found the GPS or the network provider enabled, false when neither
     * was.
     */
    private boolean canGetLocation = false;

    private GoogleMap gmap;
    private InforTaskToUpdate inforTaskToUpdate;
    private Polyline polyline;

    /**
     * Connector values staged from a survey result. An empty string means nothing is staged, so
     * the request and the success display fall back to the field text. resetData clears all four.
     */
    private String connectorIdGlobal = "";
    private String connectorCodeGlobal = "";
    private String latCon = "";
    private String lngCon = "";

    /**
     * Attaches an empty Bundle; the fragment reads no arguments from it.
     */
    public static UpdateTaskConfirmInfo2Fragment newInstance() {
        UpdateTaskConfirmInfo2Fragment fragment = new UpdateTaskConfirmInfo2Fragment();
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
    public void onStart() {
        super.onStart();
        // onStart can run several times over the fragment's life, and EventBus raises an error
        // when the same subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_task_confirm_info_2, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops the network and GPS updates requested in startLocationManager so the listener does
        // not keep receiving fixes after the view is gone.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Undoes the registration made in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Because the subscription is sticky, the last posted UpdateMapEvent is delivered on
     * registration in onStart, even if it was posted earlier. That happens after onCreateView, so
     * the fields already exist. The main thread mode is needed because the handler writes to
     * EditTexts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateMapEvent(UpdateMapEvent event) {
        Log.d(TAG, "onUpdateMapEvent");
        if (event != null) {
            Log.d(TAG, "UpdateMapEvent: " + event.toString());
            // Both values must be non-empty; otherwise the event is ignored. Only the customer
            // fields change, and the connector fields keep their text.
            if (!TextUtils.isEmpty(event.getLat()) && !TextUtils.isEmpty(event.getLng())) {

                edtCusLocationMapLatitude.setText(event.getLat());
                edtCusLocationMapLongitude.setText(event.getLng());

                // vẽ lại map
                reloadMap();
            }
        }
    }

    private void initView(View view) {
        edtCusLocationMapLatitude = (EditText) view.findViewById(R.id.edtCusLocationMapLatitude);
        edtCusLocationMapLongitude = (EditText) view.findViewById(R.id.edtCusLocationMapLongitude);

        edtConnectorName = (EditText) view.findViewById(R.id.edtConnectorName);
        edtConLocationMapLatitude = (EditText) view.findViewById(R.id.edtConLocationMapLatitude);
        edtConLocationMapLongitude = (EditText) view.findViewById(R.id.edtConLocationMapLongitude);
        btnSurvey = (Button) view.findViewById(R.id.btnSurvey);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

        // Reads a static field shared with another fragment at view-creation time. If it is null,
        // the fields keep their layout text, and empty fields make onMapReady place both markers
        // at 0, 0.
        inforTaskToUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;

        // Must run after the fields are bound, because initMap fills them and reloadMap draws from
        // them.
        initMap();
        listeners();
    }

    private void initMap() {
        if (inforTaskToUpdate != null) {
            edtCusLocationMapLatitude.setText(inforTaskToUpdate.getCustLatString());
            edtCusLocationMapLongitude.setText(inforTaskToUpdate.getCustLngString());

            edtConnectorName.setText(inforTaskToUpdate.getSnCode());
            edtConLocationMapLatitude.setText(inforTaskToUpdate.getInfraLatString());
            edtConLocationMapLongitude.setText(inforTaskToUpdate.getInfraLngString());
        }

        // This sets canGetLocation. While the permission request is still pending it returns
        // early, and the settings prompt waits for onRequestPermissionsResult instead.
        startLocationManager();

        // Prompts only when a listener was set up, meaning permission was already granted, and no
        // provider was enabled. On a first run that requests permission, isInitLocation is still
        // false, so no prompt is shown here.
        if (isInitLocation && !canGetLocation) {
            showAlertSettingGPS();
        }

        // Reuses a map fragment already held in the container, for example after the view is
        // recreated, instead of adding a second one. commitAllowingStateLoss lets the transaction
        // commit even after the host state has been saved.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flMapView);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flMapView, mapFragment)
                    .commitAllowingStateLoss();
        }

        // khởi tạo Map
        reloadMap();
    }

    /**
     * Each call requests the map again. onMapReady then clears it and redraws everything from the
     * current field text, so updating the fields first is how a caller changes what is shown.
     */
    private void reloadMap() {
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    private void listeners() {
        btnSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSurveyMap();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question is built from the connector field's current text, not from any
                // staged survey code.
                String dialogContent = getFullQuestion(edtConnectorName.getText().toString().trim());
                showDialogConfirm(dialogContent);
            }
        });
    }

    /**
     * Each getter trims the field text. The same values feed the survey intent, the map markers
     * and, as a fallback, the web service request.
     */
    private String getCusLatInput() {
        return edtCusLocationMapLatitude.getText().toString().trim();
    }

    private String getCusLongInput() {
        return edtCusLocationMapLongitude.getText().toString().trim();
    }

    private String getConLatInput() {
        return edtConLocationMapLatitude.getText().toString().trim();
    }

    private String getConLongInput() {
        return edtConLocationMapLongitude.getText().toString().trim();
    }

    /**
     * Request code for the survey activity, checked in onActivityResult.
     */
    public final static int ACTION_SURVEY = 50;
    private void goToSurveyMap() {
        if (getContext() != null) {
            // Passes the current customer coordinates as locationlat1/locationlng1 and the
            // connector coordinates as locationlat2/locationlng2, plus fixed infraType and
            // serviceType values. The fragment's own startActivityForResult is used so the result
            // comes back to onActivityResult here.
            Intent intent = new Intent(getContext(), MapViewActivity.class);
            intent.putExtra("INTENT_CONFIRM_INFO_UPDATE_TASK", "INTENT_CONFIRM_INFO_UPDATE_TASK");
            intent.putExtra("locationlat1", getCusLatInput());
            intent.putExtra("locationlng1", getCusLongInput());
            intent.putExtra("locationlat2", getConLatInput());
            intent.putExtra("locationlng2", getConLongInput());
            intent.putExtra("isFromUpdate", true);
            intent.putExtra("infraType", "GPON");
            intent.putExtra("serviceType", "F");
            startActivityForResult(intent, ACTION_SURVEY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data holding an "INTENT_MKCOBJ" parcelable is handled. Any
        // other reply is ignored, and the staged values stay as they were.
        if (requestCode == ACTION_SURVEY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Return mckObj = data.getParcelableExtra("INTENT_MKCOBJ");
                    if (mckObj != null) {
                        Log.d(TAG, "mckObj: " + mckObj.toString());

                        // The surveyed values are only staged here, not written to the fields. The
                        // fields change only after the service reports success.
                        connectorCodeGlobal = mckObj.getConnectorCode();
                        latCon = mckObj.getLat();
                        lngCon = mckObj.getLng();
                        connectorIdGlobal = mckObj.getConnectorId();

                        // Shows the surveyed connector code in the question. Answering no clears
                        // these staged values through resetData.
                        String dialogContent = getFullQuestion(mckObj.getConnectorCode());
                        showDialogConfirm(dialogContent);
                    }
                }
            }
        }
    }

    /**
     * When coarse location permission is missing, it only requests the permission and returns;
     * onRequestPermissionsResult calls it again after a grant. Otherwise it builds a listener,
     * checks which providers are enabled, registers for updates and seeds myLocation from a last
     * known fix.
     */
    private void startLocationManager() {
        if (getActivity() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_LOCATION);
        } else {
            // Runs the first time, or again only when the previous run found a provider. Once a
            // run has recorded no provider, later calls skip setup and canGetLocation stays false.
            if (!isInitLocation || canGetLocation) {
                isInitLocation = true;
                // The listener only records the newest fix; it never redraws the map.
                locationListener = new LocationListener() {

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {
                    }

                    @Override
                    public void onProviderEnabled(String s) {
                    }

                    @Override
                    public void onProviderDisabled(String s) {
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        myLocation = location;
                        LogUtil.d(TAG, "Location change: " + location.getLatitude() + ", " + location.getLongitude());
                    }
                };

                try {
                    locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    // With neither provider enabled, no updates are requested and canGetLocation
                    // becomes false.
                    if (!isGPSEnabled && !isNetworkEnabled) {
                        canGetLocation = false;
                    } else {
                        canGetLocation = true;
                        Location location = null;

                        if (isNetworkEnabled) {
                            // Asks for network fixes at most every 3000 ms and after at least 5 m
                            // of movement.
                            locationManager.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    3000,
                                    5, locationListener);
                            Log.d(TAG, "Network Enabled");
                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (location != null) {
                                    myLocation = location;
                                }
                            }
                        }
                        // Fall back to the GPS provider when the network gave no location
                        if (isGPSEnabled) {
                            // GPS updates are registered only if myLocation is still null. A
                            // network last known fix, or a fix kept from an earlier call, skips
                            // GPS entirely.
                            if (myLocation == null) {
                                if (locationManager != null) {
                                    locationManager.requestLocationUpdates(
                                            LocationManager.GPS_PROVIDER,
                                            3000,
                                            5, locationListener);
                                    Log.d(TAG, "GPS Enabled");
                                    location = locationManager
                                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                    if (location != null) {
                                        myLocation = location;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the location service are only printed. canGetLocation keeps
                    // whatever value it was given before the throw.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant, location setup runs and the settings prompt follows only if no
                // provider is enabled. A denial does nothing.
                startLocationManager();
                if (!canGetLocation) {
                    showAlertSettingGPS();
                }
            }
        }
    }

    /**
     * The positive button opens the system location source settings. Nothing in this fragment
     * reruns the location setup when the user comes back.
     */
    private void showAlertSettingGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("GPS is settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);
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
     * Both overloads show an alert titled with the app name, and both do nothing when the fragment
     * is detached.
     */
    private void showAlertDialog(String message) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog alertDialog = CommonActivity.createAlertDialog(getActivity(), message,
                getActivity().getResources().getString(R.string.app_name));

        alertDialog.show();
    }

    private void showAlertDialog(int rMessage) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog alertDialog = CommonActivity.createAlertDialog(getActivity(),
                getActivity().getResources().getString(rMessage),
                getActivity().getResources().getString(R.string.app_name));

        alertDialog.show();
    }

    /**
     * Proceeds only if fine or coarse location is granted. Otherwise it asks the activity for fine
     * location with request code 99, which onRequestPermissionsResult here does not match. It
     * redraws the map only when a fix exists; otherwise it shows errorLocationNull.
     */
    private void updateLocationData() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    99);
            return;
        }

        if (mapFragment == null) {
            return;
        }

        if (myLocation != null) {
            reloadMap();
        } else {
            showAlertDialog(R.string.errorLocationNull);
        }
    }

    /**
     * Same fix check without the permission or null checks, so mapFragment must already exist when
     * this is called.
     */
    private void updateLocationDataForFourDot() {
        if (myLocation != null) {
            mapFragment.getMapAsync(this);
        } else {
            showAlertDialog(R.string.errorLocationNull);
        }
    }

    // implements OnMapReadyCallback
    @Override
    public void onMapReady(GoogleMap gMap) {
        // The map is cleared first so repeated reloadMap calls do not stack markers and lines.
        if (gMap == null) {
            return;
        }
        try {
            gmap = gMap;
            gmap.clear();

            // Empty or unparsable fields become 0. For example, latitude "10.7769" with an empty
            // longitude gives LatLng(10.7769, 0).
            LatLng custLocation = new LatLng(convertStringToDouble(getCusLatInput()), convertStringToDouble(getCusLongInput()));
            LatLng conLocation = new LatLng(convertStringToDouble(getConLatInput()), convertStringToDouble(getConLongInput()));

            // Red marks the customer and green marks the connector.
            gmap.addMarker(new MarkerOptions().position(custLocation).title("").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            gmap.addMarker(new MarkerOptions().position(conLocation).title("").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

            drawPolyline(custLocation, conLocation, true);
        } catch (Exception e) {
            // Any drawing error is only printed, and the map stays as far as it got after clear.
            e.printStackTrace();
        }
    }

    /**
     * Parses through BigDecimal, so "10.5" or "1E1" are accepted, while "10,5" throws and is
     * logged. Empty, null or unparsable input returns 0.
     */
    private double convertStringToDouble(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                BigDecimal bigDecimal = new BigDecimal(s);
                double rs = bigDecimal.doubleValue();
                Log.d("convertStringToDouble", "convertStringToDouble: " + rs);
                return rs;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Replaces the previous line with a 5 px red straight segment. When showDot is true, it
     * animates the camera over 1000 ms to fit both points with 80 px of padding. newLatLngBounds
     * with padding throws if the map has no size yet, and onMapReady catches that.
     */
    private void drawPolyline(LatLng locationSource, LatLng locationDestination, boolean showDot) {
        if (gmap == null) {
            return;
        }

        if (polyline != null) {
            polyline.remove();
        }

        PolylineOptions poly = new PolylineOptions()
                .add(locationSource, locationDestination)
                .width(5)
                .color(Color.RED);
        // Kept so the next call can remove this line before drawing a new one.
        polyline = gmap.addPolyline(poly);

        if (showDot) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(locationSource); //Taking Point A (First LatLng)
            builder.include(locationDestination); //Taking Point B (Second LatLng)
            LatLngBounds bounds = builder.build();
            int padding = 80; // Padding ở mỗi cạnh
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            gmap.animateCamera(cu, 1000, null);
        }
    }


    /**
     * Returns an empty string when the fragment is detached, so callers never get null.
     */
    private String getStr(int res) {
        String s = "";
        if (getActivity() != null) {
            s = getActivity().getString(res);
        }
        return s;
    }

    /**
     * Passes name as the single format argument to the question resource.
     */
    private String getFullQuestion(String name) {
        String content = getStr(R.string.update_task_confirm_info_question_update_connector);
        return String.format(content, name);
    }

    /**
     * createDialogV2 takes the no label before the yes label, with matching listeners. No clears
     * the staged survey values; yes starts the web service task.
     */
    private void showDialogConfirm(String message) {
        if (getActivity() == null) {
            return;
        }

        String title = getStr(R.string.notification);
        String strNo = getStr(R.string.no_);
        String strYes = getStr(R.string.yes_);
        AlertDialog alertDialog = CommonActivity.createDialogV2(getActivity(), message, title, strNo, strYes, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // cancel
                resetData();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // ok
                // The "1" string selects the single handled action in doInBackground.
                new CallWSAsyncTask().execute("1");
            }
        });
        alertDialog.show();
    }

    /**
     * Empties every staged value so the next request and the next success display fall back to the
     * field text.
     */
    private void resetData() {
        connectorCodeGlobal = "";
        latCon = "";
        lngCon = "";
        connectorIdGlobal = "";
    }

    /**
     * Result codes: 0 means no network or an exception, a negative value means a service failure
     * or an unknown action, and a positive value means the service call returned positive. The
     * progress dialog is shown from the constructor on the calling thread and dismissed in
     * onPostExecute.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Both fields are built with getActivity at construction, so the task must be created
         * while the fragment is attached.
         */
        private ProgressDialog progress = new ProgressDialog(getActivity());
        private RequestGatewayWS req = new RequestGatewayWS(getActivity());

        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(getStr(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... pParams) {
            // Without a network connection, result stays 0 and onPostExecute shows
            // errorNetworkAccess.
            boolean network = CommonActivity.isNetworkConnected(getActivity());
            int result = 0;
            if (network) {
                // showDialogConfirm is the only place that starts this task, and it always passes
                // "1".
                int action = Integer.parseInt(pParams[0]);
                switch (action) {
                    case 1: {
                        result = -1;
                        try {
                            TaskRequestForConfirm obj = new TaskRequestForConfirm();
                            if (inforTaskToUpdate != null) {
                                obj.setSubId(inforTaskToUpdate.getSubId());
                            }
                            // subId is set only when task data exists. The user name and shop code
                            // come from static fields of MainActivity.
                            obj.setType("INFRA");
                            obj.setUserName(MainActivity.staffCode);
                            obj.setShopCode(MainActivity.shopCode);

                            // Staged survey values override the connector field text. For example,
                            // if latCon is "21.03" and the field reads "21.00", "21.03" is sent.
                            // The connector id is set only when one was staged.
                            String latVal = getConLatInput();
                            String lngVal = getConLongInput();
                            String conIdValue = "";
                            if (!TextUtils.isEmpty(latCon)) {
                                latVal = latCon;
                            }
                            if (!TextUtils.isEmpty(lngCon)) {
                                lngVal = lngCon;
                            }
                            if (!TextUtils.isEmpty(connectorIdGlobal)) {
                                conIdValue = connectorIdGlobal;
                            }
                            obj.setLat(latVal);
                            obj.setLng(lngVal);
                            if (!TextUtils.isEmpty(conIdValue)) {
                                obj.setConnectorId(conIdValue);
                            }

                            // The XML string is both added to req and passed as a parameter of
                            // sendRequestWS.
                            String inputParams = RequestGatewayWS.parseObjectToXML(obj);

                            Log.d(TAG, "updateConfirmTask: " + inputParams);

                            req.addObject(inputParams);

                            String wsCode = "updateConfirmTask";
                            // The return value of sendRequestWS becomes the sign-carrying result
                            // that onPostExecute branches on.
                            result = req.sendRequestWS("https://ws-gateway.example/GatewayWS/GatewayWS?wsdl", wsCode, UpdateTaskConfirmInfo2Fragment.class.getName(),
                                    "doInBackground", inputParams, getActivity()); // 1* number

                            // With action 1, the product equals the service result, so a return of
                            // 1 stays 1 and a return of -1 stays -1.
                            result = action * result;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while building or sending is reported as 0, which
                            // onPostExecute shows as a network access error.
                            result = 0;
                        }
                    }
                    break;

                    default:
                        // An unknown action k becomes -k. For example, "2" gives -2, which is
                        // shown as a web service error.
                        result = action * -1;
                        break;
                }
            }
            return result;
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Once detached, only the progress dialog is dismissed and no message is shown.
            if (getActivity() == null) {
                if (progress != null) {
                    progress.dismiss();
                }
                return;
            }
            if (result > 0) {
                String errorGWCode = req.getErrorCodeGW();
                String errorWSCode = req.getErrorCode();
                String desc = req.getErrorDecription();
                // Success needs gateway code "0" and service code "0" or "00", compared ignoring
                // case.
                if (errorGWCode != null && errorGWCode.equalsIgnoreCase("0") && errorWSCode != null &&
                        (errorWSCode.equalsIgnoreCase("0") || errorWSCode.equalsIgnoreCase("00"))) {

                    // Only action 1 has a success branch; any other positive result just dismisses
                    // the progress dialog.
                    if (result == 1) {
                        // The dialog and field updates run only while the activity is alive and
                        // the fragment is added. If not, the staged values are kept.
                        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isAdded()) {
                            CommonActivity.createAlertDialog(getActivity(), desc, getStr(R.string.app_name)).show();

                            String conName = edtConnectorName.getText().toString().trim();
                            String conLat = edtConLocationMapLatitude.getText().toString().trim();
                            String conLong = edtConLocationMapLongitude.getText().toString().trim();

                            // logic set tt ok
                            String displayConName = !TextUtils.isEmpty(connectorCodeGlobal) ? connectorCodeGlobal : conName;
                            String displayConLat = !TextUtils.isEmpty(latCon) ? latCon : conLat;
                            String displayConLong = !TextUtils.isEmpty(lngCon) ? lngCon : conLong;

                            // Writing the chosen values back makes the fields the source for
                            // reloadMap and later requests, so resetData can then clear the staged
                            // copies.
                            edtConnectorName.setText(displayConName);
                            edtConLocationMapLatitude.setText(displayConLat);
                            edtConLocationMapLongitude.setText(displayConLong);
                            reloadMap();

                            resetData();
                        }
                    }

                } else {
                    if (desc != null && !desc.isEmpty()) {
                        // Service code "3" gives the dialog a button listener that returns to
                        // login. Any other code shows a plain dialog, and both prefix the message
                        // with the gateway code in brackets.
                        String newStrErrorCode = "3";
                        AlertDialog alertDialog;
                        if (newStrErrorCode.equalsIgnoreCase(errorWSCode)) {
                            alertDialog = CommonActivity.createAlertDialog(getActivity(), "[" + req.getErrorCodeGW() + "] " + desc, getStr(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(getActivity());
                                }
                            });
                        } else {
                            alertDialog = CommonActivity.createAlertDialog(getActivity(), "[" + req.getErrorCodeGW() + "] " + desc, getStr(R.string.app_name));
                        }
                        alertDialog.show();
                    } else {
                        // With no description, a generic web service error is shown, still
                        // prefixed with the gateway code.
                        CommonActivity.createAlertDialog(getActivity(), "[" + req.getErrorCodeGW() + "] " + getStr(R.string.errorCallWebervice), getStr(R.string.app_name)).show();
                    }

                    // Every failed reply clears the staged values, so a retry sends the field
                    // text.
                    resetData();
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(getActivity(), getStr(R.string.errorNetworkAccess), getStr(R.string.app_name)).show();

                // A 0 result, from no network or an exception, also clears the staged values.
                resetData();
            } else if (result < 0) {
                CommonActivity.createAlertDialog(getActivity(), getStr(R.string.errorCallWebervice), getStr(R.string.app_name)).show();

                resetData();
            }

            // Reached after every attached outcome, so the progress dialog opened in the
            // constructor is always closed.
            if (progress != null) {
                progress.dismiss();
            }
        }

    }
}
