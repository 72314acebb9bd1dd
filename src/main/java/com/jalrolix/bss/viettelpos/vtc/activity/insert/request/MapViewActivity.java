/*
 * Shows two coordinates from the launching intent on a Google map, a first point and a second
 * point joined by a red line, and can hand off to Google Maps for driving directions between them.
 * In update mode it first sends a survey request centred on the first point and asks for the map
 * only when the reply arrives, so onMapReady draws a radius circle plus one marker per returned
 * item, coloured by whether it has free capacity. In confirm mode each drawn item's marker title
 * is its 1-based list index; tapping one opens a detail dialog, which starts two more requests,
 * and its confirm button returns the chosen Return object as the activity result. CallWSAsynTask
 * runs every request; its numeric type travels through doInBackground into onPostExecute, which
 * decides what to update. The map, the point fields, lstMKC, mRadius and the open dialog are
 * shared by the UI callbacks and the task results.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.MKCInforObject;
import com.jalrolix.bss.viettelpos.vtc.survey.map.Form;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Key under which the confirm button puts the selected Return object into the result intent.
     */
    public static final String INTENT_MKCOBJ = "INTENT_MKCOBJ";
    /**
     * Confirm mode is on only when the extra stored under this key holds this same text, compared
     * ignoring case.
     */
    public static final String INTENT_CONFIRM_INFO_UPDATE_TASK = "INTENT_CONFIRM_INFO_UPDATE_TASK";

    Button btnUpdateR;
    Button btnShowDirect;
    TextView tvRadius;
    private MapFragment mapFragment;
    private GoogleMap mMap;
    private Activity act;
    /**
     * Items from the last successful survey reply; a marker title minus one is an index into this
     * list.
     */
    private ArrayList<MKCInforObject> lstMKC;
    private ArrayList<Return> lstMKCRes;
    /**
     * Dialog most recently opened by a marker tap; replies of types 5 and 10 write their values
     * into its fields.
     */
    private Dialog mkcInforDialog;
    /**
     * The Return of the item last loaded into the dialog, which the confirm button sends back to
     * the caller.
     */
    private Return mkcObj;
    /**
     * Total connector capacity parsed from the loaded item's resource text; keeps its previous
     * value when parsing fails.
     */
    private Long capacity;
    private String serviceType;
    private String infraType;
    private boolean isFromConfirmInfo = false;
    private String strLat1;
    private String strLng1;
    private String strLat2;
    private String strLng2;


    private ActionBar actionBar;

    @Override
    public int getLayout() {
        return R.layout.activity_maps_location_customer;
    }

    /**
     * Reads the mode flags and both coordinate pairs from the intent, then either starts the
     * survey (update mode) or asks for the map at once; in update mode the map is requested only
     * from the survey reply handler.
     */
    @Override
    public void initView() {
        act = this;

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null, and equalsIgnoreCase returns false for null, so confirm
            // mode stays off.
            isFromConfirmInfo = INTENT_CONFIRM_INFO_UPDATE_TASK.equalsIgnoreCase(intent.getStringExtra(INTENT_CONFIRM_INFO_UPDATE_TASK));
        }

        addActionBar();

        strLat1 = getIntent().getStringExtra("locationlat1");
        // A missing or empty extra yields 0; text that is not a number makes parseDouble throw,
        // which nothing here catches.
        locationX1 = (strLat1 != null && !strLat1.isEmpty()) ? Double.parseDouble(strLat1) : 0;
        strLng1 = getIntent().getStringExtra("locationlng1");
        locationY1 = (strLng1 != null && !strLng1.isEmpty()) ? Double.parseDouble(strLng1) : 0;
        strLat2 = getIntent().getStringExtra("locationlat2");
        locationX2 = (strLat2 != null && !strLat2.isEmpty()) ? Double.parseDouble(strLat2) : 0;
        strLng2 = getIntent().getStringExtra("locationlng2");
        locationY2 = (strLng2 != null && !strLng2.isEmpty()) ? Double.parseDouble(strLng2) : 0;
        connectorName = getIntent().getStringExtra("connector");


        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapViewLocationCustomer);
        isFromUpdate = getIntent().getBooleanExtra("isFromUpdate", false);
        isShowDirection = getIntent().getBooleanExtra("isShowDirection", false);

        btnUpdateR = findViewById(R.id.btnUpdateR);
        btnShowDirect = findViewById(R.id.btnShowDirection);
        // The directions button is wired only when the caller asks for it and always uses the
        // first point as source and the second as destination.
        if (isShowDirection) {
            btnShowDirect.setVisibility(View.VISIBLE);
            btnShowDirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGoogleMaps(locationX1,locationY1,locationX2,locationY2);
                }
            });
        } else {
            btnShowDirect.setVisibility(View.GONE);
        }

        tvRadius = findViewById(R.id.tvRadius);
        // Update mode shows the radius button and label, builds the survey form from the first
        // point and sends it right away; the map appears only once that reply is handled.
        if (isFromUpdate) {
            btnUpdateR.setVisibility(View.VISIBLE);
            tvRadius.setVisibility(View.VISIBLE);
            btnUpdateR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadiusInputDialog dialog = new RadiusInputDialog(MapViewActivity.this);
                    dialog.setListener(new RadiusInputDialog.Callback() {
                        @Override
                        public void onOk(int value) {
                            // The new radius is stored before the call so that draw uses it once
                            // the result arrives. The survey is centred on waiting, which
                            // onMapReady sets after the first survey result, or which is set
                            // here from the first point when no result has arrived yet.
                            mRadius = value;
                            if (waiting == null) {
                                waiting = new LatLng(locationX1, locationY1);
                            }
                            Form form = new Form();
                            form.setLat("" + waiting.latitude);
                            form.setLng("" + waiting.longitude);
                            form.setServiceType(serviceType);
                            form.setInfraType(infraType);
                            form.setSurveyRadius("" + value);
                            // Type "1" selects the survey call in doInBackground; the second
                            // argument is the form serialized to XML.
                            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(form));
                        }
                    });
                    dialog.show();
                }
            });

            // Defaults to "AON" when absent; isGpon compares with "GPON" ignoring case, so every
            // other value uses the split-ratio availability rule.
            infraType = getIntent().getStringExtra("infraType");
            if (infraType == null) {
                infraType = "AON";
            }
            serviceType = getIntent().getStringExtra("serviceType");
            LatLng firstPoint = new LatLng(locationX1, locationY1);
            Form form = new Form();
            form.setLat("" + firstPoint.latitude);
            form.setLng("" + firstPoint.longitude);
            form.setServiceType(serviceType);
            form.setInfraType(infraType);
            // mRadius still holds its 500 metre initial value here, because field initializers run
            // when the object is constructed.
            form.setSurveyRadius("" + mRadius);
            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(form));
        } else {
            btnUpdateR.setVisibility(View.GONE);
            tvRadius.setVisibility(View.GONE);
            // Without update mode there is no request to wait for, so the map is requested now and
            // onMapReady draws the two-point view.
            mapFragment.getMapAsync(this);
        }

    }


    /**
     * Builds a directions URL with the app's own scheme when some activity can open it, otherwise
     * the web form, and opens it with ACTION_VIEW.
     */
    public void openGoogleMaps(double sourceLatitude, double sourceLongitude, double targetLatitude, double targetLongitude) {

        PackageManager manager = getPackageManager();
        // resolveActivity returns null when nothing on the device handles the comgooglemaps
        // scheme, which selects the web URL below.
        boolean googleMapsInstalled = new Intent(Intent.ACTION_VIEW, Uri.parse("comgooglemaps://"))
                .resolveActivity(manager) != null;

        String mapsLocation;

        if (googleMapsInstalled) {
            mapsLocation = String.format("comgooglemaps://?" +                                  // Google Maps app Url Scheme
                            "saddr=%s,%s" +                                             // Source Location coordinates
                            "&" +                                                       // Separate address parameters
                            "daddr=%s,%s" +                                             // Target Location coordinates
                            "&" +                                                       // Separate address parameters
                            "directionsmode=driving",                                   // Driving directions option
                    String.format(Locale.US, "%f", sourceLatitude),     // first %s (%s,%s)
                    String.format(Locale.US, "%f", sourceLongitude),    // second %s (%s,%s)
                    String.format(Locale.US, "%f", targetLatitude),     // third %s (%s,%s)
                    String.format(Locale.US, "%f", targetLongitude));   // fourth %s (%s,%s)
        } else {
            mapsLocation = String.format("https://maps.google.com/?" +                          // Google Maps Url Scheme
                            "saddr=%s,%s" +                                             // Source Location coordinates
                            "&" +                                                       // Separate address parameters
                            "daddr=%s,%s" +                                             // Target Location coordinates
                            "&" +                                                       // Separate address parameters
                            "directionsmode=driving",                                   // Driving directions option
                    String.format(Locale.US, "%f", sourceLatitude),     // first %s (%s,%s)
                    String.format(Locale.US, "%f", sourceLongitude),    // second %s (%s,%s)
                    String.format(Locale.US, "%f", targetLatitude),     // third %s (%s,%s)
                    String.format(Locale.US, "%f", targetLongitude));   // fourth %s (%s,%s)
        }

        Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapsLocation));
        startActivity(googleMapsIntent);

    }


    /**
     * First point, set from locationX1/Y1 in onMapReady, and the centre of the survey and of the
     * radius circle.
     */
    LatLng waiting;
    /**
     * Second point, set from locationX2/Y2 in onMapReady; draw reads it, so it must be assigned
     * before draw runs.
     */
    LatLng customer;
    Double locationX1;
    Double locationY1;
    Double locationX2;
    Double locationY2;

    Boolean isFromUpdate;
    /**
     * Both flags start false as one chained assignment; initView then replaces them with the
     * intent extras.
     */
    Boolean isShowDirection = isFromUpdate = false;

    String connectorName;

    /**
     * Called by the map fragment once the map is ready; it can run several times in update mode,
     * since every successful survey reply calls getMapAsync again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Both points are rebuilt from the parsed coordinates on each call, so waiting is reset to
        // the first point before any drawing.
        waiting = new LatLng(locationX1, locationY1);
        customer = new LatLng(locationX2, locationY2);
        if (isFromUpdate) {
            // Draws with the current radius and the list built from the last survey reply; draw
            // handles a null or empty list by showing only the circle and the two points.
            draw(mMap, mRadius, lstMKC);
        } else {
            // Pins are scaled to 50 pixels here, half the size that draw uses for update mode.
            Bitmap imgBitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_red), 50, 50, false);
            Bitmap imgBitmap2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_green), 50, 50, false);
            // With a connector name the first point becomes a green marker titled with that name
            // and the second a red marker titled "Customer"; without one both titles show raw
            // coordinates.
            if (connectorName != null && connectorName.length()>0) {
                Marker stabbedLocationMarker = mMap.addMarker(new MarkerOptions()
                        .position(customer)
                        .title("Customer")
                        .icon(BitmapDescriptorFactory.fromBitmap(imgBitmap1)));
                stabbedLocationMarker.showInfoWindow();
                MarkerOptions markerOptions = new MarkerOptions().position(waiting).title(connectorName).icon(BitmapDescriptorFactory.fromBitmap(imgBitmap2));
                stabbedLocationMarker = mMap.addMarker(markerOptions);
                // The connector marker's info window is opened last, so it is the one left
                // showing.
                stabbedLocationMarker.showInfoWindow();
            } else {
                mMap.addMarker(new MarkerOptions().position(waiting).title(" location: " + locationX1 + " - " + locationY1).icon(BitmapDescriptorFactory.fromBitmap(imgBitmap1)));
                mMap.addMarker(new MarkerOptions().position(customer).title("Curnet location: " + locationX2 + " - " + locationY2).icon(BitmapDescriptorFactory.fromBitmap(imgBitmap2)));
            }

            mMap.addPolyline(new PolylineOptions().add(waiting, customer).width(5).color(Color.RED));
            // Jumps straight to the first point at zoom 10 so the map shows something before the
            // animated fit below.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(waiting, 10));
            // The bounds fit waits for the loaded callback, by which point the map view has a
            // size, which a bounds update with padding needs.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(waiting);
                    builder.include(customer);
                    // Frames both points with 50 pixels of padding; when that animation finishes,
                    // zoomBy(-1) pulls back one more level.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                    mMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            CameraUpdate zout = CameraUpdateFactory.zoomBy(-1);
                            mMap.animateCamera(zout);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            });

        }

        // Confirm-mode taps open the detail dialog only for markers whose title is a number, the
        // 1-based index draw gives station markers.
        if (isFromConfirmInfo) {
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    final String markerName = marker.getTitle();
                    if (markerName.equals("0") || markerName.equals("#")) {
                        //No need to handle click event
                    } else {
                        int position = -1;
                        try {
                            // Titles such as "Customer" or the coordinate titles fail to parse,
                            // leaving position at -1 so no dialog opens; "3" maps to lstMKC index
                            // 2.
                            position = Integer.parseInt(marker.getTitle()) - 1;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (position != -1) {
                            showMKCInforDialog(position);
                        }
                    }

                    // Returning true consumes every tap, so the map does not open its own info
                    // window or move the camera for it.
                    return true;
                }
            });
        }
    }

    @Override
    public void initActivity() {

    }

    /**
     * Replaces the action bar with a custom layout whose back area calls onBackPressed, sets the
     * maps title and hides the subtitle.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        LinearLayout layoutHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        layoutHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        TextView title = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        title.setText(getString(R.string.maps));
        TextView subTitle = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        subTitle.setVisibility(View.GONE);
    }


    @Override
    protected void onClickInternal(View v) {

    }

    /**
     * Survey radius in metres; sent to the survey as surveyRadius and used as the circle radius in
     * draw.
     */
    private int mRadius = 500;//Meter

    /**
     * Redraws the update-mode map: clears it, draws the radius circle around the first point, adds
     * a marker per item coloured by isAvaiable, fits the camera, then adds both points and the
     * line between them.
     */
    private void draw(GoogleMap gMap, double radius, List<MKCInforObject> lsMkcInfor) {
        try {
            tvRadius.setText(getString(R.string.radius_s, "" + mRadius));
            // Clearing first keeps redraws after a radius change from stacking a second set of
            // markers and circles.
            gMap.clear();
            Bitmap imgBitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_red), 100, 100, false);
            Bitmap imgBitmap2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_green), 100, 100, false);
            Bitmap imgBitmap3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_purple), 100, 100, false);

            // CircleOptions radius is in metres, so the circle matches the survey radius sent with
            // the request.
            gMap.addCircle(new CircleOptions()
                    .center(waiting)
                    .radius(radius)
                    .strokeColor(Color.RED));

            // The bounds always hold the first point, so build() has at least one point even with
            // no items.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            builder.include(waiting);
            if (lsMkcInfor != null && !lsMkcInfor.isEmpty()) {
                if (lsMkcInfor.size() > 0) {
                    for (int i = 0; i < lsMkcInfor.size(); i++) {
                        // Coordinates come back as text; one that does not parse throws and the
                        // catch at the end shows an error dialog, leaving whatever was drawn so
                        // far.
                        double lat = Double.parseDouble(lsMkcInfor.get(i).getMkcInfor().getLat());
                        double lng = Double.parseDouble(lsMkcInfor.get(i).getMkcInfor().getLng());
                        LatLng lStation = new LatLng(lat, lng);

                        if (isAvaiable(lsMkcInfor.get(i).getMkcInfor())) {
                            MarkerOptions markerOptions;
                            // Confirm mode draws a 300 by 100 pixel bitmap: the green pin at
                            // offset 10 and the item code as text with its baseline at y = 100.
                            if (isFromConfirmInfo) {
                                Bitmap bmOverlay = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bmOverlay);
                                Paint paint = new Paint();
                                paint.setTextSize(30);
                                paint.setColor(Color.BLACK);
                                int pdl = 10;
                                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_green), 100, 100, false), pdl, pdl, paint);
                                String contentCode = lsMkcInfor.get(i).getCode();
                                // Codes with more than three dash-separated parts keep only the
                                // first three, so "A-B-C-D" is drawn as "A-B-C"; shorter codes
                                // stay whole.
                                String[] arr = lsMkcInfor.get(i).getCode().split("-");
                                if (arr.length > 3) {
                                    contentCode = arr[0] + "-" + arr[1] + "-" + arr[2];
                                }
                                canvas.drawText(contentCode, 10, 100, paint);
                                // The 1-based title is what the marker click listener parses back
                                // into a list index, and anchor (0.5, 1) puts the bitmap's bottom
                                // centre on the item's location.
                                markerOptions = new MarkerOptions()
                                        .position(lStation)
                                        .title(String.valueOf(i + 1))
                                        .icon(BitmapDescriptorFactory.fromBitmap(bmOverlay))
                                        .anchor(0.5f, 1);
                            } else {
                                // Outside confirm mode the marker uses the plain green pin with a
                                // "Connector: " title, so taps show its code instead of opening a
                                // dialog.
                                String text = "Connector: " + lsMkcInfor.get(i).getMkcInfor().getConnectorCode();
                                markerOptions = new MarkerOptions().position(lStation).title(text).icon(BitmapDescriptorFactory.fromBitmap(imgBitmap2));
                            }

                            gMap.addMarker(markerOptions);
                        } else {

                            MarkerOptions markerOptions;
                            if (isFromConfirmInfo) {
                                // Unavailable items get the purple pin, a smaller 25 size text and
                                // the full code without shortening.
                                Bitmap bmOverlay = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bmOverlay);
                                Paint paint = new Paint();
                                paint.setTextSize(25);
                                paint.setColor(Color.BLACK);
                                int pdl = 10;
                                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_purple), 100, 100, false), pdl, pdl, paint);
                                canvas.drawText(lsMkcInfor.get(i).getCode(), 10, 100, paint);
                                markerOptions = new MarkerOptions()
                                        .position(lStation)
                                        .title(String.valueOf(i + 1))
                                        .icon(BitmapDescriptorFactory.fromBitmap(bmOverlay))
                                        .anchor(0.5f, 1);
                            } else {
                                String text = "Connector: " + lsMkcInfor.get(i).getMkcInfor().getConnectorCode();
                                markerOptions = new MarkerOptions().position(lStation).title(text).icon(BitmapDescriptorFactory.fromBitmap(imgBitmap3));
                            }
                            gMap.addMarker(markerOptions);
                        }
                        // Every item is added to the bounds whatever its availability, so the
                        // camera frames all of them.
                        builder.include(lStation);
                    }
                }
                // Fits the first point and every item with 50 pixels of padding, in one step
                // without animation.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                gMap.moveCamera(cu);
            }
            else {
                // With no items the bounds hold only the first point, so after this move the
                // camera animates to zoom 15 over 1000 ms.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);

                gMap.moveCamera(cameraUpdate);
                gMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f), 1000, null);
            }

            // Both points and the red line are added after the items, on every draw.
            gMap.addMarker(new MarkerOptions().position(waiting).title(" location: " + locationX1 + " - " + locationY1)
                    .icon(BitmapDescriptorFactory.fromBitmap(imgBitmap1)));
            gMap.addMarker(new MarkerOptions().position(customer).title("Curnet location: " + locationX2 + " - " + locationY2)
                    .icon(BitmapDescriptorFactory.fromBitmap(imgBitmap2)));
            gMap.addPolyline(new PolylineOptions().add(waiting, customer).width(5).color(Color.RED));
        } catch (Exception e) {
            e.printStackTrace();
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorServiceReturnInvalid) + "\n[" + e.getMessage() + "]"
                    , getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * A null infraType, as outside update mode, gives false here.
     */
    private boolean isGpon() {
        return "GPON".equalsIgnoreCase(infraType);
    }


    /**
     * For GPON the item is available when free ports exceed locked ports, e.g. "8" and "3" gives
     * true; an empty value gives false. Otherwise connector and device text look like "a/b", and
     * each b minus a must be above zero: "3/8" with "8/8" gives 5 and then 0, so false.
     */
    private boolean isAvaiable(Return itemRes) {
        if (isGpon()) {
            String connectorFreePort = itemRes.getConnectorFreePort();
            String connectorLockPort = itemRes.getConnectorLockPort();
            if (!connectorFreePort.isEmpty() && !connectorLockPort.isEmpty()) {
                int freePort = Integer.parseInt(connectorFreePort);
                int lockPort = Integer.parseInt(connectorLockPort);
                return freePort > lockPort;
            }
        } else {
            String resourceConnector = itemRes.getResourceConnector();
            String resourceDevice = itemRes.getResourceDevice();
            String[] arrRoot = resourceConnector.split("/");
            // Text without a slash splits to a single part and falls through to false.
            if (arrRoot != null && arrRoot.length > 1) {
                int idleRoot = Integer.parseInt(arrRoot[0]);
                int totalRoot = Integer.parseInt(arrRoot[1]);
                int availRoot = totalRoot - idleRoot;
                if (availRoot > 0) {
                    String[] arrDevice = resourceDevice.split("/");
                    if (arrDevice != null && arrDevice.length > 1) {
                        int idleDevice = Integer.parseInt(arrDevice[0]);
                        int totalDevide = Integer.parseInt(arrDevice[1]);
                        int availDevice = totalDevide - idleDevice;
                        return availDevice > 0;
                    }
                }
            }
        }
        // Reached when any required value is empty, missing its second part, or the connector
        // count is not positive.
        return false;
    }

    /*
     * type =1: call ws: surveyOnline type =5: call ws: getTeamCode type =10:
     * call ws: getProject type =6: case error get max length
     */


    /**
     * Hien thi thi thong tin ha tang
     */
    private void showMKCInforDialog(int position) {
        // No dialog is built once the activity is finishing or destroyed.
        if (act == null || act.isDestroyed() || act.isFinishing()) {
            return;
        }

        if (lstMKC == null || lstMKC.isEmpty()) {
            return;
        }
        // A new dialog is created on every tap and replaces the field, so later task replies write
        // into the most recently opened one.
        mkcInforDialog = new Dialog(act);
        mkcInforDialog.setTitle(lstMKC.get(position).getMkcInfor().getConnectorCode());
        mkcInforDialog.setContentView(R.layout.mkc_infor_layout);
        mkcInforDialog.findViewById(R.id.viewDeptInfor).setVisibility(View.GONE);

        final Button buttonConfirm = (Button) mkcInforDialog.findViewById(R.id.buttCreateRequest);
        buttonConfirm.setText(act.getString(R.string.update_task_confirm_info_update_connector));
        buttonConfirm.setVisibility(View.VISIBLE);
        // The close button is hidden and the create-request button is relabelled to act as the
        // confirm action.
        mkcInforDialog.findViewById(R.id.buttClose).setVisibility(View.GONE);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before anything else so repeated taps do nothing; it also
                // stays disabled when no item is loaded.
                buttonConfirm.setClickable(false);
                if (mkcObj == null) {
                    return;
                }
                try {
                    if (mkcInforDialog != null) {
                        mkcInforDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    // mkcObj is set by fillDataToForm right after show; any exception here is only
                    // printed and the activity stays open.
                    intent.putExtra(INTENT_MKCOBJ, (android.os.Parcelable) mkcObj);
                    MapViewActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mkcInforDialog.show();

        // Runs after show(), on views that setContentView has already created.
        fillDataToForm(position);
    }

    /**
     * Fills the dialog from the tapped item, records its Return in mkcObj, parses capacity, then
     * starts the team-code request and, when there is a connector code, the project request.
     */
    private void fillDataToForm(int position) {
        MKCInforObject mkcInfor = lstMKC.get(position);
        mkcObj = mkcInfor.getMkcInfor();
        EditText edtMKCCode = mkcInforDialog.findViewById(R.id.mkc_edt_01);
        edtMKCCode.setText(mkcInfor.getMkcInfor().getConnectorCode());

        // lay thong tin tu bang Return
        ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_03)).setText(mkcInfor.getMkcInfor().getCableLength());
        // GPON items show free, locked and port fields and relabel those rows; other items show
        // the connector, device and root-cable resource texts in the same three boxes.
        if (isGpon()) {
            ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_04)).setText(mkcInfor.getMkcInfor().getConnectorFreePort());
            ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_05)).setText(mkcInfor.getMkcInfor().getConnectorLockPort());
            ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_06)).setText(mkcInfor.getMkcInfor().getPortCode());

            TextView feactName4 = (TextView) mkcInforDialog.findViewById(R.id.mkc_tv_04);
            feactName4.setText(R.string.gpon_connector_free_port);
            TextView feactName5 = (TextView) mkcInforDialog.findViewById(R.id.mkc_tv_05);
            feactName5.setText(R.string.gpon_connector_lock_port);
            TextView feactName6 = (TextView) mkcInforDialog.findViewById(R.id.mkc_tv_06);
            feactName6.setText(R.string.gpon_port_code);
        } else {
            ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_04)).setText(mkcInfor.getMkcInfor().getResourceConnector());
            ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_05)).setText(mkcInfor.getMkcInfor().getResourceDevice());
            ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_06)).setText(mkcInfor.getMkcInfor().getResourceRootCable());
        }
        ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_07_1)).setText(mkcInfor.getMkcInfor().getLat());
        ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_07_2)).setText(mkcInfor.getMkcInfor().getLng());
        ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_08)).setText(mkcInfor.getMkcInfor().getAddress());
        ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_11)).setText(mkcInfor.getMkcInfor().getStationCode());
        ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_13)).setText(mkcInfor.getMkcInfor().getDeptName());

        //SubscriberLength
        ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_10)).setText(mkcInfor.getSubscriberLength());

        // Only text with exactly two parts is used, and the second part becomes capacity, e.g.
        // "3/8" gives 8; anything else leaves capacity unchanged.
        String capacityRS = mkcObj.getResourceConnector();
        if (capacityRS != null && !"".equals(capacityRS)) {
            String[] capacityString = capacityRS.split("/");
            if (capacityString != null && capacityString.length == 2) {
                try {
                    capacity = Long.parseLong(capacityString[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Type "5" fetches the team code for the station; its reply fills the dialog's team field.
        new CallWSAsynTask().execute("5", mkcInfor.getMkcInfor().getStationId());

        if (mkcInfor.getMkcInfor().getConnectorCode() != null) {
            Log.d("MAP_DEBUG", "ConnectorCode: "+mkcInfor.getMkcInfor().getConnectorCode());
            // Type "10" fetches project details for the connector; each task shows its own
            // progress dialog until its reply is handled.
            new CallWSAsynTask().execute("10", mkcInfor.getMkcInfor().getConnectorCode());
        }
    }

    /**
     * Runs one gateway request per instance: the first parameter picks the call and the second is
     * its input; the result code tells onPostExecute which reply handling to apply.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private ProgressDialog progress;
        /**
         * Each task has its own request object, so the error code and XML read in onPostExecute
         * belong to this task's request alone.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);

        public CallWSAsynTask() {
            // The progress dialog is shown from the constructor on the calling thread and cannot
            // be dismissed by the user; only onPostExecute closes it.
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Without a network connection the task returns 0, which onPostExecute reports as a
            // network error.
            if (CommonActivity.isNetworkConnected(act)) {
                // The request type is multiplied by what the send call returns, so a return of 1
                // leaves the type itself as the code; an exception leaves errorCode at 0.
                int type = Integer.parseInt(params[0]);
                int errorCode = 0;
                try {
                    switch (type) {
                        case 1: //Get LstMKC
                            req.addObject(params[1]);
                            errorCode = 1 * req.sendRequestWS2("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "surveyOnline");
                            break;
                        case 5: //getTeamCode
                            req.addParam("stationId", params[1]);
                            // The staff id comes from a static field of MainActivity, not from
                            // this activity's intent.
                            req.addParam("staffId", MainActivity.staffId);

                            String info = "stationId:" + params[1] + ", staffId:" + MainActivity.staffId;
                            errorCode = 5 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTeamCode", "MapViewActivity", "doInBackground", info, act);
                            break;
                        case 10: //getProject
                            req.addParam("connectorCode", params[1]);
                            errorCode = 10 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getProject", "MapViewActivity", "doInBackground", params[1], act);
                            break;
                        default:
                            // An unknown type turns into a negative code, which onPostExecute
                            // reports as a general web-service error.
                            errorCode = -type;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return errorCode;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive codes are handled only when the gateway's own error code is "0"; otherwise
            // its description, or a generic message, is shown with the code in brackets.
            if (result > 0) {
                String errorCode1 = req.getErrorCodeGW();
                if (errorCode1 != null && errorCode1.equals("0")) {
                    switch (result) {
                        case 1: // Get LstMKC
                            // An empty or missing reply clears the existing list without replacing
                            // it; a non-empty one builds a fresh list whose code is each item's
                            // connector code.
                            lstMKCRes = req.parseXMLToListObject("return", Return.class);
                            if (lstMKCRes == null || lstMKCRes.isEmpty()) {
                                if (lstMKC != null) {
                                    lstMKC.clear();
                                }
                            } else {
                                lstMKC = new ArrayList<>();
                                for (int i = 0; i < lstMKCRes.size(); i++) {
                                    MKCInforObject object = new MKCInforObject();
                                    object.setManagerPhone("123456789");
                                    object.setMkcInfor(lstMKCRes.get(i));
                                    object.setCode(lstMKCRes.get(i).getConnectorCode());
                                    lstMKC.add(object);
                                }
                            }
                            // Requesting the map after every successful survey makes onMapReady,
                            // and so draw, run again with the new list and radius.
                            mapFragment.getMapAsync(MapViewActivity.this);
                            break;
                        case 5://getTeamCode
                            String teamCode = req.getTagVal("result");
                            EditText edtMKCChannel = mkcInforDialog
                                    .findViewById(R.id.mkc_edt_14);
                            edtMKCChannel.setText(teamCode);
                            break;
                        case 10:
                            // The project reply carries its own errorCode tag, checked apart from
                            // the gateway code; project fields are set only when it is "0".
                            String errorCode = req.getTagVal("errorCode");
                            Log.d("MAP_DEBUG", "status: "+errorCode);
                            if (errorCode!= null && "0".equals(errorCode)) {
                                // Stored in static fields of MainActivity so they outlive this
                                // screen, then shown in the dialog.
                                MainActivity.projectID = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "projectId");
                                MainActivity.projectCode = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "projectCode");
                                MainActivity.projectName = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "projectName");

                                EditText edtProjectCode = mkcInforDialog.findViewById(R.id.mkc_edt_ProjectCode);
                                edtProjectCode.setText(MainActivity.projectCode);

                                EditText edtProjectName = mkcInforDialog.findViewById(R.id.mkc_edt_ProjectName);
                                edtProjectName.setText(MainActivity.projectName);
                            }
                            break;

                    }
                } else {
                    String des1 = req.getErrorDecription();
                    // A code of 6 shows the max-length message in place of the gateway
                    // description.
                    if (result == 6) {// truong hop get max length van ve null
                        CommonActivity
                                .createAlertDialog(
                                        act,
                                        getResources()
                                                .getString(
                                                        R.string.errorGetMaxLengthNull),
                                        getResources().getString(
                                                R.string.app_name)).show();
                    } else {
                        if (des1 != null && !des1.isEmpty()) {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + des1, getResources().getString(R.string.app_name)).show();
                        } else {
                            CommonActivity
                                    .createAlertDialog(
                                            act,
                                            "["
                                                    + req.getErrorCodeGW()
                                                    + "] "
                                                    + getResources()
                                                    .getString(
                                                            R.string.errorCallWebervice),
                                            getResources().getString(
                                                    R.string.app_name)).show();
                        }
                    }
                }
            } else if (result == 0) {
                CommonActivity
                        .createAlertDialog(
                                act,
                                getResources().getString(
                                        R.string.errorNetworkAccess),
                                getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity
                        .createAlertDialog(
                                act,
                                getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
            }

            // Reached after every branch above, so the progress dialog opened in the constructor
            // closes once each reply is handled.
            progress.dismiss();
        }
    }
}
