/*
 * Lets the user pick a survey point (latitude, longitude and radius) on a map and then opens
 * SurveyMapFragment with those values. onCreateView starts a web service call that replaces the
 * default maximum radius, fills the disabled fields from the device's last known location, and
 * loads the map asynchronously into onMapReady, where a tap moves the point. The survey button
 * runs validate, which parses the fields into locX, locY and radius and checks radius against
 * maxRadius. myLocation is shared state, written by the LocationManager listener and read by the
 * fill methods and the map. The Google API client is built in onCreate, connected in onResume and
 * disconnected in onPause.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;

public class SurveyMapInputFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener,
        OnMapReadyCallback {

    private static final String TAG = SurveyMapInputFragment.class.getSimpleName();

    //LocationRequest interval
    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;
    /**
     * Key under which GoogleApiClientErrorDialogFragment reads the error code from its arguments.
     */
    private static final String DIALOG_ERROR = "dialog_error";

    /**
     * Bundle key for mResolvingError, written in onSaveInstanceState and read back in onCreate so
     * a resolution already under way is not started again after recreation.
     */
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    //protected for prevent call intent many time
    private boolean mResolvingError = false;

    /**
     * Request code passed to startResolutionForResult and getErrorDialog; onActivityResult matches
     * it to clear mResolvingError.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private View view;
    /**
     * All three fields start disabled; validate trims and parses them, and map taps overwrite the
     * latitude and longitude fields.
     */
    private EditText mTxtLat, mTxtLng, mTxtRadius;
    private Button mBtnSurvey;
    /**
     * Activity captured in onCreateView before the web service task is created, because the task's
     * constructor and its RequestGatewayWS both use it.
     */
    private Activity act;

    //define the location manager
    LocationManager locationManager;

    //define the location listener
    android.location.LocationListener locationListener;

    /**
     * Latest fix, seeded from getLastKnownLocation and then replaced by the listener in
     * startLocationManager; stays null until some provider gives a fix, which blocks the fill
     * methods and the map marker.
     */
    Location myLocation;

    /**
     * Request code for the coarse-location request in startLocationManager;
     * onRequestPermissionsResult reacts only to this code.
     */
    public static final int  MY_PERMISSIONS_LOCATION = 2;

    /**
     * validate stores the parsed latitude field here and the parsed longitude field in locY; both
     * are sent to SurveyMapFragment as "lat" and "lng".
     */
    private double locX = 0;
    private double locY = 0;
    /**
     * Parsed in validate; the error text for the upper bound appends "(m)", so the value is taken
     * as metres.
     */
    private int radius;
    /**
     * Upper bound for radius, starting at 1000 and replaced by the server's maxRadius tag when the
     * web service call succeeds; validate rejects any radius above it.
     */
    private int maxRadius = 1000;

    //for Google Map Field
    private MapFragment mapFragment;
    /**
     * Set in onMapReady and used by the map click listener to clear and redraw the marker.
     */
    private GoogleMap gmap;
    private OnMapReadyCallback gmapReady;

    //variable for check if the device is connected to API Google Play Services
    private boolean checkConnectedAPI;

    private boolean mRequestingLocationUpdates = false;



    //variable for location update API
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built in getCurrentLocation with high accuracy and passed to the settings check.
     */
    private LocationRequest mLocationRequest;
    private Button mBtnGetLocation;
    /**
     * Read from the arguments in onViewCreated and passed on unchanged in the bundle for
     * SurveyMapFragment.
     */
    private boolean isFromChangeDeploymentAddress = false;
    private ChangeDeploymentAddressCustomerAcc customerAcc;


    /**
     * Given through the constructor or restored in onCreate; serviceObj must not be null, because
     * its code is read at once and again in onCreateView.
     */
    private SpinnerObject serviceObj;
    private SpinnerObject infraObj;

    /**
     * Set once startLocationManager has registered a listener and cleared in onPause, so the next
     * resume registers again.
     */
    boolean isInitLocation = false;
    /**
     * True when the GPS or network provider was on at the last startLocationManager run; when it
     * is false and permission is held, onCreateView offers the location settings screen.
     */
    boolean canGetLocation = false;

    /**
     * Contact value taken from the arguments and passed on to SurveyMapFragment.
     */
    private String contact;


    /**
     * Stores the selections and customer data directly in fields; serviceCode is copied from
     * serviceObj here, so a null serviceObj throws.
     */
    public SurveyMapInputFragment(SpinnerObject serviceObj, SpinnerObject infraObj, String customerLat, String customerLng, String custId, String locationMapLat, String locationMapLng) {
        this.serviceObj = serviceObj;
        this.infraObj = infraObj;
        this.serviceCode = serviceObj.getObjCode();
        this.customerLat = customerLat;
        this.customerLng = customerLng;
        this.custId = custId;
        this.locationMapLat = locationMapLat;
        this.locationMapLng = locationMapLng;
    }

    /**
     * Leaves every field at its default; onCreate then restores serviceObj, infraObj and custId
     * from the saved bundle, while the coordinate strings stay null.
     */
    public SurveyMapInputFragment() {
    }

    private String[] arrayTypeLocation;
    /**
     * Copied from serviceObj's code in the constructor and in onCreate, and sent as "serviceCode"
     * in the bundle.
     */
    private String serviceCode;
    private String customerLat;
    private String customerLng;
    private String custId;
    private String locationMapLat;
    private String locationMapLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client has to exist before onResume connects it and before onPause asks whether it
        // is connected.
        buildGoogleApiClient();
        mResolvingError = savedInstanceState != null
                && savedInstanceState
                .getBoolean(STATE_RESOLVING_ERROR, false);
        // A fragment rebuilt by the framework comes through the empty constructor.
        if (savedInstanceState != null) {
            serviceObj = (SpinnerObject) savedInstanceState.getSerializable("serviceObj");
            infraObj = (SpinnerObject) savedInstanceState.getSerializable("infraObj");
            // Needs serviceObj in the saved bundle; onSaveInstanceState always writes it there.
            serviceCode = serviceObj.getObjCode();
            custId = savedInstanceState.getString("custId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();
        view = inflater.inflate(
                R.layout.survey_by_map_layout, container, false);
        changeActionBar();

        // Type "1" asks the gateway for the maximum radius of this service code; the task's
        // constructor shows a progress dialog that cannot be cancelled until onPostExecute
        // dismisses it.
        new CallWSAsynTask().execute("1", serviceObj.getObjCode());

        mTxtLat = (EditText) view.findViewById(R.id.survey_edt_map_pos_x);
        mTxtLat.setText("");
        mTxtLat.setEnabled(false);
        mTxtLng = (EditText) view.findViewById(R.id.survey_edt_map_pos_y);
        mTxtLng.setText("");
        mTxtLng.setEnabled(false);
        mTxtRadius = (EditText) view.findViewById(R.id.survey_edt_map_radius);
        // Default radius 500, which passes validate against the default maximum of 1000.
        mTxtRadius.setText("500");
        mTxtRadius.setEnabled(false);
        mBtnSurvey = (Button) view.findViewById(R.id.buttSurveyByMap);
        // Stays disabled until a non-null location is written into the fields by
        // updateLocationData or updateLocationDataForFourDot.
        mBtnSurvey.setEnabled(false);
        mBtnSurvey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Button btnSurvey = (Button) view
                        .findViewById(R.id.buttSurveyByMap);
                // Click handling is turned off while validation runs and back on afterwards, on
                // both the valid and the invalid path.
                btnSurvey.setClickable(false);

                // validate also writes locX, locY and radius, so the bundle and constructor below
                // read the values it has just parsed.
                boolean valid = validate();
                if (valid == true) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", locX);
                    bundle.putDouble("lng", locY);
                    bundle.putString("custId", custId);
                    bundle.putString("serviceCode", serviceCode);
                    bundle.putString("contact", contact);
                    bundle.putSerializable("customerAcc", customerAcc);
                    bundle.putBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", isFromChangeDeploymentAddress);
                    // The fragment gets the coordinates, radius and both selections through its
                    // constructor and the remaining data through the bundle set as its arguments.
                    SurveyMapFragment fragment = new SurveyMapFragment(locX, locY, radius, serviceObj, infraObj, "0", null);
                    fragment.setArguments(bundle);
                    ReplaceFragment.replaceFragment(act, fragment, false);
                }

                Button btnSurvey2 = (Button) view
                        .findViewById(R.id.buttSurveyByMap);
                btnSurvey2.setClickable(true);
            }

        });

        mBtnGetLocation = (Button) view.findViewById(R.id.buttGetCurrLocation);
        mBtnGetLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From API 23 on, the path that checks runtime permissions is used; older devices
                // use the path without the check.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                {
                    updateLocationData();
                }else{
                    updateLocationDataForFourDot();
                }


            }
        });
        // Either asks for the coarse permission or registers listeners and seeds myLocation, so it
        // must run before the first fill below.
        startLocationManager();
        // Without the permission, setup waits for the grant, so the settings prompt is not shown
        // here.
        if(!canGetLocation && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showAlertSettingGPS();
        }


        // The map fragment is looked up in the fragment manager first and then in the child
        // manager.
        mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.mapView);
        if(mapFragment == null)
            mapFragment = (MapFragment)getChildFragmentManager().findFragmentById(R.id.mapView);
        // First fill of the fields; with no fix yet it shows errorLocationNull and leaves the
        // inputs disabled.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            updateLocationData();
        }else{
            updateLocationDataForFourDot();
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView returns, so these fields are set before any click can read them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.isFromChangeDeploymentAddress = bundle.getBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", false);
            this.customerAcc = (ChangeDeploymentAddressCustomerAcc) bundle
                    .getSerializable("customerAcc");
            this.contact = bundle.getString("contact");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // The flag stops a second resolution screen from opening while one is already showing.
        if (mResolvingError) {
            // Already attempting to resolve an error.
            return;
        } else if (connectionResult.hasResolution()) {
            try {
                // The flag is set before the resolution starts; it is cleared again by
                // onActivityResult or onGoogleApiClientDialogDismissed.
                mResolvingError = true;
                connectionResult.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                mGoogleApiClient.connect();
            }
        } else {
            // With no resolution offered, the flag still blocks the reconnect in onResume until
            // one of those two methods clears it.
            mResolvingError = true;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Disables every input; only updateLocationData with a non-null location enables all of
        // them again, and updateLocationDataForFourDot enables only the radius field and the
        // survey button.
        mTxtLat.setEnabled(false);
        mTxtLng.setEnabled(false);
        mTxtRadius.setEnabled(false);
        mBtnSurvey.setEnabled(false);
        mBtnGetLocation.setEnabled(false);
    }

    /**
     * Fixes reach myLocation through the LocationManager listener in startLocationManager, not
     * through this callback.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }


    private void startLocationManager()
    {
        // Without coarse permission it only asks for it and returns; the listener is registered
        // later, on a grant or on a resume that holds the permission.
        if(ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_LOCATION);
        } else {
            // Returns early once a listener is registered and a provider was on, so repeated
            // onResume calls do not register a second listener.
            if( isInitLocation && canGetLocation)
                return;
            isInitLocation = true;


            // The listener only records the fix; the fields change only when the user presses the
            // current-location button or a fill method runs.
            locationListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    LogUtil.d("test","Location change: "+location.getLatitude()+", "+location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            //getting the location manager
            try {
                locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);

                //getting the provider status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetWorkEnabled  = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // With both providers off nothing is registered and myLocation keeps its old
                // value, which may be null.
                if(!isGPSEnabled && !isNetWorkEnabled)
                {
                    canGetLocation =false;
                } else{
                    canGetLocation =true;
                    if(isNetWorkEnabled)
                    {
                        // Network updates at most every 3000 ms and after at least 5 m of
                        // movement; the last known network fix seeds myLocation so the first fill
                        // can work at once.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 5, locationListener);
                        Log.d("Network", "Network Enabled");
                        if(locationManager != null )
                        {
                            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if(location!= null)
                                myLocation = location;
                        }
                    }

                    if(isGPSEnabled)
                    {
                        // GPS updates are requested when the network provider is off or produced
                        // no fix, so with both providers on and a network fix only network updates
                        // are registered.
                        if(myLocation == null || !isNetWorkEnabled)
                        {
                            // Same 3000 ms and 5 m limits for GPS; a last known GPS fix overwrites
                            // the network one.
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 5, locationListener);
                            Log.d("GPS", "GPS Enabled");
                            if (locationManager != null)
                            {
                                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if(location!= null)
                                    myLocation = location;
                            }
                        }
                    }
                }
            }catch(Exception e)
            {
                // Any failure while querying providers or registering is printed and swallowed,
                // leaving myLocation as it was.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // On a grant in answer to MY_PERMISSIONS_LOCATION, startLocationManager runs again and now
        // gets past its permission check; a denial or an empty result changes nothing.
        switch (requestCode) {
            case  MY_PERMISSIONS_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    startLocationManager();
                }
            }
        }
    }


    /**
     * Offers the system location settings screen; after the user returns, onResume reruns
     * startLocationManager, which recomputes canGetLocation because onPause cleared
     * isInitLocation.
     */
    private void showAlertSettingGPS()
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        //add OK menu
        alertDialogBuilder.setTitle("GPS is settings");
        alertDialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);
                //when the user click Yes button, alert dialog will cancel immediately
                dialog.cancel();
            }
        });

        //add NO menu
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }


    @Override
    public void onPause() {
        // Disconnects the client only when connected, matching the connect in onResume.
        if(mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.disconnect();
        }
        if(locationListener!= null)
        {
            // Removing the listener and clearing isInitLocation makes the next
            // startLocationManager call register fresh listeners.
            locationManager.removeUpdates(locationListener);
            locationListener=null;
            isInitLocation = false;
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        // Connects only when no resolution is pending; the location manager is started on every
        // resume that holds the permission, so a denied prompt is not asked again each time.
        super.onResume();
        /**
         * for prevent call Intent to onConnectFailed many time
         * if onConnectFailed call intent must call resume
         * */
        //***check connection google API is failed or not and connect
        if(!mResolvingError)
            mGoogleApiClient.connect();

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationManager();
        }
    }

    /**
     * Check fields in screen
     * {pos X, pos Y, radius}
     *
     * @return {true:false}
     */
    private boolean validate() {
        // validate fields
        String strPosX = mTxtLat.getText().toString().trim();
        // Each field is rewritten with its trimmed text so it shows exactly what gets parsed.
        mTxtLat.setText(strPosX);

        String strPosY = mTxtLng.getText().toString().trim();
        mTxtLng.setText(strPosY);

        String strRadius = mTxtRadius.getText().toString().trim();
        mTxtRadius.setText(strRadius);

        // Any empty field gives errorSurveyEmpty before any parsing.
        if (strPosX.isEmpty() || strPosY.isEmpty() || strRadius.isEmpty()) {
            // 	required field is empty, error
            int stringValue = R.string.errorSurveyEmpty;
            this.showAlertDialog(stringValue);
            return false;
        } else {
            // all required fields are not empty, handle more
            // validate format numeric in fields
            try {
                // For example "10.76" parses, while "abc" in either field gives
                // errorFormatLocation; locX is already written when locY then fails.
                locX = Double.parseDouble(strPosX);
                locY = Double.parseDouble(strPosY);
            } catch (NumberFormatException ex) {
                int stringValue = R.string.errorFormatLocation;
                this.showAlertDialog(stringValue);
                return false;
            }

            try {
                // With maxRadius 1000, "1500" is rejected with the maximum message ending
                // "1000(m)", "0" or "-5" give errorSurveyRadiusMin, "500" passes, and "12.5"
                // throws and gives errorFormatRadius; locX and locY keep their parsed values
                // either way.
                radius = Integer.parseInt(strRadius);

                // 	over max radius
                if (radius > maxRadius) {
                    String errorMsg = act.getResources().getString(R.string.errorSurveyRadiusMax) + " " + maxRadius + "(m)";
                    this.showAlertDialog(errorMsg);
                    return false;
                } else if (radius <= 0) {
                    int stringValue = R.string.errorSurveyRadiusMin;
                    this.showAlertDialog(stringValue);
                    return false;
                } else {
                    return true;
                }
            } catch (NumberFormatException ex) {
                int stringValue = R.string.errorFormatRadius;
                this.showAlertDialog(stringValue);
                return false;
            }
        }
    }

    /**
     * Show AlertDialog with the message display
     *
     * @param errorMsg
     *            Message to display
     */
    private void showAlertDialog(String errorMsg) {
        // Shows the given text with the app name as title, through the activity captured in
        // onCreateView.
        CommonActivity.createAlertDialog(act, errorMsg, getResources().getString(R.string.app_name)).show();
    }

    /**
     * Show AlertDialog with the message display
     *
     * @param stringValue
     *            id of string in resource to display message
     */
    private void showAlertDialog(int stringValue) {
        // Resolves the string resource id first, then shows it the same way.
        CommonActivity.createAlertDialog(act, getResources().getString(stringValue), getResources().getString(R.string.app_name)).show();
    }

    //initiate the LocationRequest value and check the location settings
    private synchronized  void getCurrentLocation(){
        // Builds a high-accuracy request with a 5000 ms interval and a 1000 ms fastest interval
        // and checks it against the device's location settings through the client.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                // Whatever the settings result holds, the callback only refreshes the fields from
                // myLocation.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                {
                    updateLocationData();
                }else{
                    updateLocationDataForFourDot();
                }

            }
        });

    }

    /***
     * update the location when we first called
     * check permission
     * */
    private void updateLocationData(){
        // When neither fine nor coarse location is granted, it asks for fine location under code
        // 99 and returns with the fields unchanged.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            return;
        }

        // A fix fills and enables the fields and loads the map into onMapReady; without one, the
        // inputs are disabled and errorLocationNull is shown.
        if(myLocation!= null)
        {
            mTxtLat.setText(String.valueOf( myLocation.getLatitude()));
            mTxtLng.setText(String.valueOf(myLocation.getLongitude()));

            mTxtLat.setEnabled(true);
            mTxtLng.setEnabled(true);
            mTxtRadius.setEnabled(true);
            mBtnSurvey.setEnabled(true);
            mapFragment.getMapAsync(this);
        } else {
            mTxtLat.setEnabled(false);
            mTxtLng.setEnabled(false);
            mTxtRadius.setEnabled(false);
            mBtnSurvey.setEnabled(false);
            showAlertDialog(R.string.errorLocationNull );
        }

    }
    /**
     * Update location on devices below API 23
     * do not need check permission
     * */
    private void updateLocationDataForFourDot()
    {
            // Same as updateLocationData without the permission check; on success it enables only
            // the radius field and the survey button, leaving the coordinate fields' enabled state
            // as it was.
            if(myLocation!= null)
            {
                mTxtLat.setText(String.valueOf( myLocation.getLatitude()));
                mTxtLng.setText(String.valueOf(myLocation.getLongitude()));

                mTxtRadius.setEnabled(true);
                mBtnSurvey.setEnabled(true);
                mapFragment.getMapAsync(this);
            } else {
                mTxtLat.setEnabled(false);
                mTxtLng.setEnabled(false);
                mTxtRadius.setEnabled(false);
                mBtnSurvey.setEnabled(false);
                showAlertDialog(R.string.errorLocationNull );
            }
    }

    private void changeActionBar() {
        TextView txt;
        LinearLayout layout;

        //set Title actionbar
        ActionBar bar = getActivity().getActionBar();
        // Needs an action bar with a custom view that holds txtNameActionbar and relaBackHome;
        // without them the lookups below fail.
        View view = bar.getCustomView();
        txt = (TextView) view.findViewById(R.id.txtNameActionbar);
        txt.setText(getResources().getString(R.string.createReqSurvey));

        layout = (LinearLayout) view.findViewById(R.id.relaBackHome);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back clears MainActivity.cusInforReq before leaving the screen.
                MainActivity.cusInforReq = null;
                act.onBackPressed();
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves exactly what onCreate reads back: the resolution flag, both spinner objects and
        // custId.
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
        outState.putSerializable("serviceObj", serviceObj);
        outState.putSerializable("infraObj", infraObj);
        outState.putString("custId", custId);
    }



    //build API Client
    /*
    @param onConnectFailed;
    onConnectFailed always call when connect and onConnectFailed is failed
     */
    protected synchronized void buildGoogleApiClient() {

        // This fragment receives both connection callbacks; the client is only built here, and
        // onResume connects it.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the resolution request clears the flag; only RESULT_OK reconnects, and
        // only when the client is neither connected nor connecting.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() &&
                        !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }



    /* Called from GoogleApiClientErrorDialogFragment when the dialog is dismissed. */
    public void onGoogleApiClientDialogDismissed() {
        // Clearing the flag lets the next onResume connect again.
        mResolvingError = false;
    }

    /* A fragment to display an error dialog */
    public static class GoogleApiClientErrorDialogFragment extends DialogFragment {
        /**
         * Parent set by the constructor; onDismiss calls it, so it must not be null.
         */
        private SurveyMapInputFragment mParentFragment = null;

        public GoogleApiClientErrorDialogFragment( SurveyMapInputFragment parent){
            super();
            this.mParentFragment = parent;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            // Expects arguments holding an int under DIALOG_ERROR; the dialog's result comes back
            // with REQUEST_RESOLVE_ERROR.
            return GooglePlayServicesUtil.getErrorDialog(errorCode,
                    this.getActivity(), REQUEST_RESOLVE_ERROR );
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            mParentFragment.onGoogleApiClientDialogDismissed();
        }
    }



    @Override
    public void onMapReady(GoogleMap map) {
        try {
            gmap = map;

            // The camera frames a bounds built from one point with 50 px padding, then zooms to
            // level 15 over 2000 ms; the map is cleared and one red marker is drawn at the fix.
            if (this.myLocation != null) {
                //build bounds for the move camera
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(myLocation.getLatitude() , myLocation.getLongitude()));

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                gmap.moveCamera(cu);
                gmap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                if (gmap != null) {
                    gmap.clear();
                    gmap.addMarker(new MarkerOptions()
                            .position(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
                            .title("0").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                }
            }
            // The tap listener is attached even when there is no fix, so the user can still choose
            // a point by hand.
            gmap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latlng) {
                    // A tap overwrites both coordinate fields and moves the single marker, so
                    // validate later parses the tapped point instead of the device fix.
                    if (mTxtLng != null && mTxtLat != null) {
                        mTxtLat.setText(Double.toString(latlng.latitude));
                        mTxtLng.setText(Double.toString(latlng.longitude));
                        if (gmap != null) {
                            gmap.clear();
                            gmap.addMarker(new MarkerOptions()
                                    .position(latlng)
                                    .title("0").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                        }
                    }
                }
            });
        }catch (Exception ex)
        {
            // Any failure while setting up the map is printed and the map is left as it is.
            ex.printStackTrace();
        }
    }


    /**
     * Result codes: 0 means no network or a failed call, a positive value is the request type
     * after the gateway answered, and a negative value is a failure that the request object
     * describes.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = null;

        public CallWSAsynTask() {
            super();

            // Initialize a progress bar
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            // typeGet starts at -1, so an unknown type gives a negative result, for example type 2
            // gives -2.
            int typeGet = -1;

            if (CommonActivity.isNetworkConnected(act)) {
                int type = Integer.parseInt(params[0]);

                switch (type) {

                    case 1:
                        try {
                            req.addParam("seviceCode", params[1]);
                            String msgLog = "seviceCode:" + params[1];
                            typeGet = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getMaxRadius", "SurveyMapInputFragment", "doInBackground", msgLog, act);
                            // With type 1 the result equals what sendRequestWS returns; if it
                            // throws, result stays 0 and the network error is shown.
                            result = type * typeGet;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        result = type * typeGet;
                        break;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Success needs both the gateway code and the inner code to be "0"; anything else
                // goes to the error branch.
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1:

                            String maxRadius = req.getTagVal("maxRadius");
                            if (maxRadius != null && !maxRadius.isEmpty()) {
                                // For example a maxRadius tag of "800" lowers the bound, so a
                                // later radius of 900 fails validate.
                                SurveyMapInputFragment.this.maxRadius = Integer.parseInt(maxRadius);
                            }else {
                                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorRecvMaxRadiusNull), getResources().getString(R.string.app_name)).show();
                            }
                            break;
                    }
                } else {
                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // Error code "3" shows a dialog whose button sends the user back to the
                        // login screen through MainActivity.backToLogin.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description, getResources().getString(R.string.app_name)).show();
                        }
                    }else {
                        // With no description, a generic web-service error is shown with the
                        // gateway code in brackets.
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // Zero covers both no network and an exception inside the call.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }

            // The progress dialog is dismissed on every path, after any error dialog has been
            // shown.
            progress.dismiss();
        }
    }
    //don't use this method
    private void addMarkerToMap()
    {
    }
}
