/*
 * Shows customers on a Google map around a chosen point, or across a chosen province, district and
 * precinct, and opens a customer's details when the marker is tapped. The centre point comes from
 * the fused location client (on connect and on pause), the my-location button or a map tap. Each
 * of these clears the map, draws a search circle and starts a CallWSAsynTask search. Every gateway
 * call goes through CallWSAsynTask with a numeric request type (1 provinces, 2 districts, 3
 * precincts, 4 customers); onPostExecute uses that type to fill the cascading spinners or to draw
 * markers. The coordinates, radius, area codes and last result list are fields shared by the
 * dialogs, map callbacks and the task. googleMap stays null until onMapReady runs, so only some of
 * the methods that use it check for null first.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrolix.bss.viettelpos.vtc.Floating.ExceptionsHelper;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The fragment is its own listener for location updates, Google API client callbacks, marker
 * clicks and map readiness, so every callback below runs on the UI thread against the same fields.
 */
public class CustomerFragmentShowMap extends Fragment implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener,
        View.OnClickListener, OnMapReadyCallback{
    private Activity act;
    private MapFragment mapFragment;
    private Button floatingView;
    /**
     * Last known fix. It is set by initializeMap from LocationManager and by getLocation from the
     * fused client, and read by setCurrentLocation and the my-location button.
     */
    Location location;
    /**
     * Kept so onDestroyView can remove the updates registered in initializeMap.
     */
    LocationManager locationManager;
    private LatLng markerLatlng;
    private GoogleMap googleMap;
    /**
     * Zoom applied after every re-centre in this class; 12 is roughly city scale on Google Maps.
     */
    private int zoomLevel = 12;
    private View view;
    /**
     * Search radius in metres. It sizes both the drawn circle and the distance sent with request
     * type 4, and showSearchNearby overwrites it with the user's value so later searches reuse it.
     */
    private int radius = 5000;
    /**
     * Boxed centre of the current search, null until the first fix. Every caller treats null or
     * exactly 0 as no location.
     */
    private Double latitude;
    private Double longitude;
    private Spinner spinProvince, spinDistrict, spinPrecint;
    /**
     * Set only by the area search. When the next customer result arrives, onPostExecute checks it,
     * re-centres the camera on the first customer and resets it.
     */
    private boolean checkSearchProvince = false;
    /**
     * Area codes taken from the selected spinner rows' tags. "-1" marks the placeholder row and ""
     * means nothing was picked yet; the values persist between dialogs.
     */
    private String province = "";
    private String district = "";
    private String precinct = "";
    /**** get current position on maps ******/
    GoogleApiClient mGoogleApiClient;

    /**
     * Customers from the last type-4 response. addMarker draws them and onMarkerClick matches taps
     * against them, so both depend on at least one search having completed.
     */
    private ArrayList<Customer> arrayListRes;

    @Override
    public void onDestroyView() {
        // Location updates are removed first, so the manager stops calling back into a fragment
        // whose view is gone.
        super.onDestroyView();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // The child fragment manager is checked only when initializeMap found nothing, so the same
        // map fragment is reused here.
        if (mapFragment == null) {
            mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapRes);
        }
        // Committing a transaction once the activity is destroyed would throw, so removal is
        // skipped in that case.
        if (null != mapFragment && !getActivity().isDestroyed()) {
            getFragmentManager().beginTransaction().remove(mapFragment).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();

        // Map setup needs the inflated view for the floating button, so it runs right after
        // inflation.
        view = inflater.inflate(R.layout.location_customer, container, false);
        initializeMap(view);
        // The client is built only once per fragment instance. onStart connects it and onStop
        // disconnects it, and onConnected then does the first location-based search.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(act)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the map asynchronously if it is not loaded yet
     */
    public void initializeMap(View view) {
        try {
            // Skipped once onMapReady has stored the map, so recreating the view does not register
            // a second set of map callbacks or location updates.
            if (googleMap == null) {
                // The map fragment may live in the activity's fragment manager or in this
                // fragment's child manager, depending on how the layout was inflated, so both are
                // checked.
                mapFragment = (MapFragment) act.getFragmentManager().findFragmentById(R.id.mapRes);
                if (mapFragment == null) {
                    mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapRes);
                }
                // The map arrives asynchronously in onMapReady; until then googleMap is null.
                mapFragment.getMapAsync(this);

                try {
                    floatingView = (Button) view.findViewById(R.id.search_res_floatingView);
                } catch (Exception e) {
                    ExceptionsHelper.manage(act, e);
                }
                // The floating button is the only entry point to the search-type chooser.
                floatingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showChooseSearch();
                    }
                });
                // Get the location manager
                locationManager = (LocationManager) act.getSystemService(Activity.LOCATION_SERVICE);
                // Define the criteria how to select the locatioin provider -> use
                // default
                Criteria criteria = new Criteria();
                // The true flag limits the choice to providers that are currently enabled.
                String provider = locationManager.getBestProvider(criteria, true);
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                }
                // Updates are requested at most every 200000 ms (200 s) with no minimum distance.
                // Any exception in this block is caught below with no handling, so steps after the
                // failing one do not run.
                locationManager.requestLocationUpdates(provider, 200000, 0, this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dialog for a radius search around the current latitude/longitude, with an optional
     * customer-name filter.
     */
    private void showSearchNearby() {
        final Dialog dialogAgent = new Dialog(act, R.style.MyCustomThemeOpenKB);
        dialogAgent.setContentView(R.layout.show_search_cus);
        final EditText inputName = (EditText) dialogAgent.findViewById(R.id.ed_fa_input_search_res);
        final EditText inputRadius = (EditText) dialogAgent.findViewById(R.id.ed_fa_input_search_radius);
        // The field starts at the current radius, 5000 m by default, so a user who leaves it
        // unchanged searches the same area as before.
        inputRadius.setText(String.valueOf(radius));
        inputName.requestFocus();
        TextView closeView = (TextView) dialogAgent.findViewById(R.id.btn_fa_call_close);
        TextView searchView = (TextView) dialogAgent.findViewById(R.id.btn_fa_call_search);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialogAgent.dismiss();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in order: empty radius, then special characters in the name. The
                // dialog stays open on either error.
                if ("".equals(inputRadius.getText().toString().trim())) {
                    Toast.makeText(act, "radius is empty", Toast.LENGTH_LONG).show();
                } else if (checkSpecialCharacter(inputName.getText().toString())) {
                    Toast.makeText(act, "Name not contain special character", Toast.LENGTH_LONG).show();
                } else {
                    dialogAgent.dismiss();
                    // The map is cleared before the location check, so a missing location leaves
                    // an empty map and the dialog is already gone.
                    googleMap.clear();
                    if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {
                        // The radius text is parsed as an int and stored in the field, so later
                        // automatic searches (getLocation, map taps) use the new value.
                        radius = Integer.parseInt(inputRadius.getText().toString());
                        setCircle(latitude, longitude, radius);
                        // Type 4 arguments are lat, lng, province, district, precinct, name,
                        // distance. A radius search leaves the three area codes empty.
                        new CallWSAsynTask().execute("4", latitude.toString(), longitude.toString(), "", "", "", inputName.getText().toString(), String.valueOf(radius));

                        CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(zoomLevel);
                        googleMap.moveCamera(center);
                        googleMap.animateCamera(zoom);
                        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    } else {
                        Toast.makeText(act, "Can not get location", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        dialogAgent.show();
    }

    /**
     * Dialog for searching by administrative area. Its spinners cascade: a province loads its
     * districts, and a district loads its precincts.
     */
    private void showSearchByArea() {
        final Dialog dialogAgent = new Dialog(act, R.style.MyCustomTheme);
        dialogAgent.setContentView(R.layout.show_search_cus_by_area);
        final EditText inputName = (EditText) dialogAgent.findViewById(R.id.ed_fa_input_search_res);
        spinProvince = (Spinner) dialogAgent.findViewById(R.id.contract_spin_province);
        spinDistrict = (Spinner) dialogAgent.findViewById(R.id.contract_spin_district);
        spinPrecint = (Spinner) dialogAgent.findViewById(R.id.contract_spin_precinct);
        spinProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The view can be null when no row view exists for the selection; the code is read
                // from the row's tag only when a view is present.
                if (view != null) {
                    province = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    // Changing province empties the precinct list before districts are reloaded,
                    // so a precinct from the old province cannot stay selected.
                    fillSpinner(spinPrecint, new ArrayList<SpinnerObject>());
                    // "-1" is the placeholder row's code. Picking it empties the district list
                    // instead of calling the gateway.
                    if (province.equals("-1")) {
                        fillSpinner(spinDistrict, new ArrayList<SpinnerObject>());
                    } else {
                        new CallWSAsynTask().execute("2", province);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    district = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (district.equals("-1")) {
                        fillSpinner(spinPrecint, new ArrayList<SpinnerObject>());
                    } else {
                        // Precincts are requested with both codes because a district code is sent
                        // together with its province.
                        new CallWSAsynTask().execute("3", province, district);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinPrecint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    precinct = view.findViewById(R.id.tv_spin_item).getTag().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        inputName.requestFocus();
        TextView closeView = (TextView) dialogAgent.findViewById(R.id.btn_fa_call_close);
        TextView searchView = (TextView) dialogAgent.findViewById(R.id.btn_fa_call_search);
        // The province list is cached on MainActivity by onPostExecute, so only the first area
        // dialog calls the gateway for it.
        if (MainActivity.lstProvince != null && !MainActivity.lstProvince.isEmpty()) {
            fillSpinner(spinProvince, MainActivity.lstProvince);
        } else {
            new CallWSAsynTask().execute("1");
        }
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialogAgent.dismiss();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The name is checked first, then a province is required; district and precinct
                // may stay empty or hold "-1".
                if (checkSpecialCharacter(inputName.getText().toString())) {
                    Toast.makeText(act, "Name not contain special character", Toast.LENGTH_LONG).show();
                } else if ("".equals(province) || "-1".equals(province)) {
                    Toast.makeText(act, "Province is not empty", Toast.LENGTH_LONG).show();
                } else {
                    dialogAgent.dismiss();
                    googleMap.clear();
                    // The request sends empty coordinates, yet a current location is still
                    // required before the search starts.
                    if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {
                        new CallWSAsynTask().execute("4", "", "", province, district, precinct, inputName.getText().toString(), "");
                        // The flag is set after the task starts; onPostExecute reads it on the UI
                        // thread once the task finishes, so it is already set when the result
                        // arrives.
                        checkSearchProvince = true;
                    } else {
                        Toast.makeText(act, "Can not get location", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        dialogAgent.show();
    }

    /**
     * Chooser between the nearby search and the area search, opened from the floating button.
     */
    private void showChooseSearch() {
        final Dialog dialogAgent = new Dialog(act, R.style.MyCustomTheme);
        dialogAgent.setContentView(R.layout.show_choose_search);
        LinearLayout llDemarcation = (LinearLayout) dialogAgent.findViewById(R.id.ll_search_near_by);
        LinearLayout llArea = (LinearLayout) dialogAgent.findViewById(R.id.ll_search_area);

        TextView closeView = (TextView) dialogAgent.findViewById(R.id.btn_fa_call_close);

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialogAgent.dismiss();
            }
        });
        llDemarcation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The chooser is dismissed before the chosen search dialog is shown.
                dialogAgent.dismiss();
                showSearchNearby();
            }
        });
        llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAgent.dismiss();
                showSearchByArea();
            }
        });

        dialogAgent.show();
    }

    /**
     * True when the string has any one of $ & ? @ # | ' < > ^ * % !; for example "a#b" gives true
     * and "abc" gives false. The pattern is compiled again on every call.
     */
    public static boolean checkSpecialCharacter(String s) {
        return Pattern.compile("[$&?@#|'<>^*%!]").matcher(s).find();
    }

    /**
     * A null fused fix (client not ready or no fix yet) leaves the map and fields unchanged and
     * starts no search.
     */
    public void getLocation() {
        location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Order matters: the pegman marker and camera come first, then the circle, then the
            // search whose markers are added when the task finishes.
            setCurrentLocation(latitude, longitude);
            setCircle(latitude, longitude, radius);
            // The null checks always pass here because both values were just assigned from
            // primitives; only an exact 0 coordinate leads to the toast.
            if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {
                new CallWSAsynTask().execute("4", latitude.toString(), longitude.toString(), "", "", "", "", String.valueOf(radius));
            } else {
                Toast.makeText(act, "Can not get location", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Nothing happens until onMapReady has run. The marker goes at the arguments, but the camera
     * centres on the location field, which getLocation sets to the same fix just before calling
     * this.
     */
    public void setCurrentLocation(double latitude, double longitude) {
        try {
            if (googleMap != null) {
                markerLatlng = new LatLng(latitude, longitude);
                googleMap.addMarker(new MarkerOptions().position(markerLatlng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pegman)));
                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
                        .getLongitude()));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(zoomLevel);
                googleMap.moveCamera(center);
                googleMap.animateCamera(zoom);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the search area: radius is in metres, the stroke is dark grey at alpha 180 and the
     * fill is magenta at alpha 50 of 255, so the map stays visible underneath. This is a no-op
     * before the map is ready.
     */
    public void setCircle(double latitude, double longitude, int radius) {
        if (googleMap != null) {
            CircleOptions circle = new CircleOptions().center(new LatLng(latitude, longitude)).radius(radius)
                    .strokeColor(Color.argb(180, Color.red(Color.DKGRAY), Color.green(Color.DKGRAY), Color.blue(Color.DKGRAY)))
                    .fillColor(Color.argb(50, Color.red(Color.MAGENTA), Color.green(Color.MAGENTA), Color.blue(Color.MAGENTA)));
            googleMap.addCircle(circle);
        }
    }

    /**
     * Draws one marker per customer in arrayListRes. Each marker's icon is the inflated
     * marker_custom layout, showing the name and a status image, rendered to a bitmap.
     */
    public void addMarker() {
        for (int k = 0; k < arrayListRes.size(); k++) {
            // Empty coordinates become 0, so a customer without a position is drawn at 0,0 rather
            // than skipped.
            double lat = parseCoordinate(arrayListRes.get(k).getLat());
            double lng = parseCoordinate(arrayListRes.get(k).getLng());
            String name = arrayListRes.get(k).getName();
            RelativeLayout marker = (RelativeLayout) act.getLayoutInflater().inflate(R.layout.marker_custom, null, false);
            ImageView img = (ImageView) marker.findViewById(R.id.markerImg);
            TextView tv = (TextView) marker.findViewById(R.id.markerTitle);
            tv.setText(name);
            String status = arrayListRes.get(k).getStatus();
            // Status "1" shows the active icon, "0" the not-active icon, and any other value,
            // including null, the third icon.
            if ("1".equals(status)) {
                img.setImageResource(R.drawable.icon_cus_active);
            } else if ("0".equals(status)) {
                img.setImageResource(R.drawable.icon_cus_not_active);
            } else {
                img.setImageResource(R.drawable.icon_cus_distroy);
            }
            // render the custom marker layout into a bitmap for the map icon
            marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // UNSPECIFIED measure specs let the layout take its natural size; layout must run
            // before the drawing cache can capture a bitmap of that size.
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            marker.setDrawingCacheEnabled(true);
            marker.buildDrawingCache();
            Bitmap convertedViewBitmap = marker.getDrawingCache();
            markerLatlng = new LatLng(lat, lng);
            googleMap.addMarker(new MarkerOptions().position(markerLatlng).title(name)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertedViewBitmap)));
            // The same listener is set on every pass, so it is in place once at least one customer
            // is drawn; this fragment handles the clicks.
            googleMap.setOnMarkerClickListener(this);
        }

    }

    /**
     * Fills the customer-info dialog for one customer. Each field is prefixed with a space, and
     * the raw status text is then replaced by a label.
     */
    private void prepareDialog(Customer customerData) {
        final Dialog dialogAgent = new Dialog(act, R.style.MyCustomTheme);
        dialogAgent.setContentView(R.layout.show_cus_info);
        TextView tvShowCusName = (TextView) dialogAgent.findViewById(R.id.tv_show_cus_name);
        TextView tvShowCusTel = (TextView) dialogAgent.findViewById(R.id.tv_show_cus_phone);
        TextView tvShowCusStatus = (TextView) dialogAgent.findViewById(R.id.tv_show_cus_status);
        TextView tvShowCusAddr = (TextView) dialogAgent.findViewById(R.id.tv_show_cus_address);
        TextView closeView = (TextView) dialogAgent.findViewById(R.id.btn_close);
        TextView uploadView = (TextView) dialogAgent.findViewById(R.id.btn_upload_image);
        tvShowCusName.setText(" " + customerData.getName());
        tvShowCusTel.setText(" " + customerData.getTelFax());
        tvShowCusStatus.setText(" " + customerData.getStatus());
        tvShowCusAddr.setText(" " + customerData.getAddress());
        String status = customerData.getStatus();
        // Only "1" shows "Active"; "0" and every other value show "Not active".
        if ("1".equals(status)) {
            tvShowCusStatus.setText("Active");
        } else if ("0".equals(status)) {
            tvShowCusStatus.setText("Not active");
        } else {
            tvShowCusStatus.setText("Not active");
        }
        // The upload button only closes the dialog.
        uploadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAgent.dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAgent.dismiss();
            }
        });

        dialogAgent.show();
    }

    /**
     * Create a toast notification with a string
     */
    public void showMessage(String msg) {
        Toast.makeText(act.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Animate the map from tha current position of camera to another position
     * of camera ( the location passed in the parameter)
     *
     * @param lat Latitude of location to navigate to
     * @param lng Longitude of location to navigate to
     */
    public void animateCameraTo(double lat, double lng) {
        // Throws if called before onMapReady, since googleMap is used without a null check.
        CameraPosition currentPosition = googleMap.getCameraPosition();
        // only animate when there is a minimum change in the camera
        if (Math.floor(currentPosition.target.latitude * 100) / 100 != Math.floor(lat * 100) / 100 ||
                Math.floor(currentPosition.target.longitude * 100) / 100 != Math.floor(lng * 100) / 100) {
            // disable scroll gesture when navigating to user
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // re-enable scroll gesture to allow scroll for camera to navigate to user tapped location
                    googleMap.getUiSettings().setScrollGesturesEnabled(true);
                }

                // A cancelled animation re-enables every gesture, not just scrolling.
                @Override
                public void onCancel() {
                    googleMap.getUiSettings().setAllGesturesEnabled(true);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map is cleared and getLocation runs again, which redraws the pegman and circle and
        // starts a new nearby search with the current radius.
        if (googleMap != null) {
            googleMap.clear();
        }
        getLocation();
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        if (googleMap != null) {
            googleMap.clear();
        }
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The client is asked to reconnect at once; onConnected then repeats the location search.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onStart() {
        // Connect is paired with disconnect in onStop, so the client is only connected while the
        // fragment is started.
        mGoogleApiClient.connect();
        Log.d("", "Google api is connected");
        super.onStart();
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        Log.d("", "Google api is disconnected");
        super.onStop();
    }

    public void floatingButton() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs one gateway call per execute. The first argument picks the call: 1 provinces; 2
     * districts (province); 3 precincts (province, district); 4 customers (lat, lng, province,
     * district, precinct, name, distance). Each instance owns its own request object, whose error
     * codes and parsed body onPostExecute reads.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress;

        /**
         * The progress dialog is shown when the task is constructed, before execute, so the
         * constructor must run on the UI thread. onPostExecute dismisses it.
         */
        public CallWSAsynTask() {
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // With no network the task returns 0, which onPostExecute reports as a network error
            // without calling the gateway.
            boolean isNetwork = CommonActivity.isNetworkConnected(act);
            int result = 0;
            if (isNetwork) {
                String methodName = "";
                String className = "";
                // A non-numeric first argument throws here, outside the try block below.
                int pro = Integer.parseInt(params[0]);
                try {
                    if (pro == 1) { // get province
                        methodName = "getListProvince";
                        className = "CustomerFragmentShowMap";
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", methodName, className, "doInBackground", "", act);
                    } else if (pro == 2) { // get district
                        req.addParam("provinceCode", params[1]);
                        String params_log = "provinceCode:" + params[1];
                        methodName = "getListDistrict";
                        className = "CustomerFragmentShowMap";
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", methodName, className, "doInBackground", params_log, act);
                    } else if (pro == 3) { // get Precinct
                        req.addParam("provinceCode", params[1]);
                        req.addParam("districtCode", params[2]);
                        String params_log = "provinceCode:" + params[1] + ",districtCode:" + params[2];
                        methodName = "getListPrecinct";
                        className = "CustomerFragmentShowMap";
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", methodName, className, "doInBackground", params_log, act);
                    } else if (pro == 4) { // Search
                        req.addParam("lat", params[1]);
                        req.addParam("lng", params[2]);
                        req.addParam("province", params[3]);
                        req.addParam("district", params[4]);
                        req.addParam("precinct", params[5]);
                        req.addParam("name", params[6]);
                        req.addParam("distance", params[7]);
                        String params_log = "lat:" + params[1] + ",lng:" + params[2] +",province:"+ params[3]+",district:"+ params[4]+",precinct:"+ params[5]
                                +",name:"+ params[6] +",distance:"+ params[7];
                        methodName = "getCustomerByLocation";
                        className = "CustomerFragmentShowMap";
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", methodName, className, "doInBackground", params_log, act);
                    } else {
                        // An unknown type gives -1, which becomes negative after the
                        // multiplication and reaches onPostExecute's last branch.
                        result = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during the call also gives 0 and is therefore reported as a
                    // network error.
                    result = 0;
                }
                // the request type is folded into the result so onPostExecute can tell which call finished
                return result *= pro;
            } else {
                return result;
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive values are request types, 0 means no network or an exception, and negative
            // values come from an unknown type.
            if (result > 0) {

                String errorGw = req.getErrorCodeGW();
                String error = req.getErrorCode();

                // Data is parsed only when both the gateway code and the service code are "0"; any
                // other value goes to the error branch.
                if (errorGw != null && errorGw.equals("0") && error != null && error.equals("0")) {
                    if (result == 1) {
                        ArrayList<Province> provinces = req.parseXMLToListObject("province", Province.class);
                        ArrayList<SpinnerObject> provinceSpin = new ArrayList();
                        // The placeholder row is added only to non-empty lists, so a province with
                        // no districts leaves the spinner empty.
                        if (!provinces.isEmpty()) {
                            provinceSpin.add(MainActivity.objectChoose);
                        }
                        for (int i = 0; i < provinces.size(); i++) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjCode(provinces.get(i).getProvinceCode());
                            obj.setObjName(provinces.get(i).getProvinceName());
                            provinceSpin.add(obj);
                        }
                        // Cached for later area dialogs; showSearchByArea skips request type 1
                        // whenever this list is non-empty.
                        MainActivity.lstProvince = provinceSpin;
                        fillSpinner(spinProvince, provinceSpin);
                    } else if (result == 2) {
                        ArrayList<District> lstDis = req.parseXMLToListObject("district", District.class);
                        ArrayList<SpinnerObject> disSpin = new ArrayList();
                        if (!lstDis.isEmpty()) {
                            disSpin.add(MainActivity.objectChoose);
                        }
                        for (int i = 0; i < lstDis.size(); i++) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjCode(lstDis.get(i).getDistrictCode());
                            obj.setObjName(lstDis.get(i).getDistrictName());
                            disSpin.add(obj);
                        }
                        fillSpinner(spinDistrict, disSpin);
                    } else if (result == 3) {
                        ArrayList<Precinct> lstPre = req.parseXMLToListObject("precinct", Precinct.class);
                        ArrayList<SpinnerObject> disPre = new ArrayList();
                        if (!lstPre.isEmpty()) {
                            disPre.add(MainActivity.objectChoose);
                        }
                        for (int i = 0; i < lstPre.size(); i++) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjCode(lstPre.get(i).getPrecinctCode());
                            obj.setObjName(lstPre.get(i).getPrecinctName());
                            disPre.add(obj);
                        }
                        fillSpinner(spinPrecint, disPre);
                    } else if (result == 4) {
                        // Replaces the previous results, so marker taps then match only this
                        // search's customers.
                        arrayListRes = req.parseXMLToListObject("customer",Customer.class);
                        if (checkSearchProvince){
                            checkSearchProvince = false;
                            // Only the first customer decides the new centre, and only when both
                            // of its coordinates are non-empty. The centre is also stored in
                            // latitude/longitude, which later radius searches use.
                            if (!arrayListRes.isEmpty() && !TextUtils.isEmpty(arrayListRes.get(0).getLat())
                                    && !TextUtils.isEmpty(arrayListRes.get(0).getLng())) {
                                latitude = Double.parseDouble(arrayListRes.get(0).getLat());
                                longitude = Double.parseDouble(arrayListRes.get(0).getLng());
                                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                                CameraUpdate zoom = CameraUpdateFactory.zoomTo(zoomLevel);
                                googleMap.moveCamera(center);
                                googleMap.animateCamera(zoom);
                            }
                        }
                        // Markers are added on top of whatever the caller left on the map, which
                        // is already cleared by every search path in this class.
                        addMarker();
                    }

                } else {
                    String error_description = req.getErrorDecription();
                    if (error_description != null && !error_description.isEmpty()) {
                        // Service error "3" shows an alert whose button returns the user to the
                        // login screen; other codes show the message only.
                        if ("3".equals(error)) {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + error_description,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + error_description,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(act,
                                "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // Negative results show the request's own error message.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            // Dismissed after every branch, so the spinner closes whether the call succeeded or
            // failed.
            progress.dismiss();
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (marker.getPosition() != null) {
            double lat = marker.getPosition().latitude;
            double lng = marker.getPosition().longitude;
            for (int i = 0; i < arrayListRes.size(); i++) {
                // Matching is by exact coordinate equality, using the same parsing as addMarker.
                // Every customer at a tapped position opens a dialog, and the pegman marker
                // matches none.
                if (lat == parseCoordinate(arrayListRes.get(i).getLat()) && lng == parseCoordinate(arrayListRes.get(i).getLng())) {
                    prepareDialog(arrayListRes.get(i));
                }
            }
        }
        return true;
    }

    /**
     * Null or empty gives 0; any other text must parse as a double or NumberFormatException is
     * thrown.
     */
    private static double parseCoordinate(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    /**
     * A new adapter is set on each call, so passing an empty list clears the spinner; setting it
     * can also fire the spinner's selection listener.
     */
    private void fillSpinner(View spin, ArrayList<SpinnerObject> list) {
        Spinner obj = (Spinner) spin;
        SpinnerAdapter adapter = new SpinnerAdapter(act, list);
        obj.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on googleMap is non-null, which the map-based methods and the task's result
        // handling depend on.
        this.googleMap = googleMap;
        // Enables the blue-dot layer and its my-location button; this call needs location
        // permission.
        googleMap.setMyLocationEnabled(true);
        this.googleMap.setMyLocationEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // The location field comes from the last LocationManager or fused fix. Without
                // one, the tap is left to the map's default behaviour.
                if(location!=null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The map is cleared before drawing, so old customer markers and the old
                    // circle disappear.
                    googleMap.clear();
                    markerLatlng = new LatLng(latitude, longitude);
                    googleMap.addMarker(new MarkerOptions().position(markerLatlng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pegman)));
                    CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(zoomLevel);

                    googleMap.moveCamera(center);
                    googleMap.animateCamera(zoom);
                    if (latitude!=null&& longitude!=null && latitude != 0 && longitude != 0) {
                        setCircle(latitude,longitude,radius);
                        new CallWSAsynTask().execute("4", latitude.toString(), longitude.toString(), "", "", "", "", String.valueOf(radius));
                    } else {
                        Toast.makeText(act, "Can not get location", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false also lets the map run its default behaviour of centring on the
                // user.
                return false;
            }
        });
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap moves the search centre to the tapped point and starts a radius search
                // there with the current radius.
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pegman)));
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                // latLng holds primitive doubles, so only an exact 0 coordinate reaches the toast,
                // as in a tap exactly on the equator.
                if (latitude!=null&& longitude!=null && latitude != 0 && longitude != 0) {
                    setCircle(latitude,longitude,radius);
                    new CallWSAsynTask().execute("4", latitude.toString(), longitude.toString(), "", "", "", "", String.valueOf(radius));
                    CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(zoomLevel);
                    googleMap.moveCamera(center);
                    googleMap.animateCamera(zoom);

                } else {
                    Toast.makeText(act, "Can not get location", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
