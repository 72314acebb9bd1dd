/*
 * Shows a request to change a customer location on a map and lets the user approve or reject it
 * through a gateway web service. initView reads the request id, the list position and the current
 * and proposed coordinates from the launching Intent. It then wires the approve and reject
 * controls, asks the MapFragment for its map and starts a fetch of the request's photos.
 * onMapReady later places a red pin on the current point and a green pin on the proposed one,
 * reading the coordinate fields that initView filled. The photo fetch and the approve or reject
 * call both run through CallWSAsyncTask: its onPostExecute either stores decoded photos for the
 * info window and the full-screen viewer, or returns RESULT_OK to the caller and closes.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.ImageFullScreenActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageReponse;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.cancelRULInput;

import java.util.ArrayList;

/**
 * Registers itself as the map callback, so onMapReady runs once the MapFragment's map has loaded.
 */
public class MapsUpdateLocationActivity extends BaseActivity implements OnMapReadyCallback {
    private String rulId;
    /**
     * Photos decoded from the photo-list reply. The info window shows the first entry. Stays null
     * until that reply succeeds.
     */
    ArrayList<Bitmap> bitmaps;
    private EditText EditTxtRejectMaps;
    private LinearLayout linearBtnMaps, linear_img_back_reject_maps, linear_submitReject_maps;
    private RelativeLayout relativeRejectMaps;
    private ImageView imgSubmitRejectMaps;
    private Button btnRejectMaps, btnApproveMaps;
    private GoogleMap gMap;
    private String rejectText;
    private Activity act;
    private ActionBar actionBar;
    /**
     * Proposed coordinates: X is passed to LatLng as latitude and Y as longitude. Each is 0.0 when
     * its extra is missing or empty.
     */
    Double locationX;
    Double locationY;
    /**
     * Current coordinates, parsed by the same rules as the proposed ones.
     */
    Double locationCX;
    Double locationCY;
    Marker currentMarker;
    Marker newMarker;
    Context context;
    private String flawFrag;
    private String pos;
    private MapFragment mapFragment;

    private OnMapReadyCallback gmapReady;
    private GoogleMap mMap;

    /**
     * Photo records that keep the raw Base64 text and metadata, handed to the full-screen viewer.
     * Null until the photo reply arrives.
     */
    ArrayList<ImageTakePhoto> imageFullView;
    TextView tvCurrnetLocation;
    TextView tvNewLocation;

    @Override
    public void initView() {
        act = this;
        addActionBar();
        btnRejectMaps = findViewById(R.id.btnRejectMaps);
        btnApproveMaps = findViewById(R.id.btnApproveMaps);
        relativeRejectMaps = findViewById(R.id.relativeRejectMaps);
        linear_img_back_reject_maps = findViewById(R.id.linear_img_back_reject_maps);
        linear_submitReject_maps = findViewById(R.id.linear_submitReject_maps);
        linearBtnMaps = findViewById(R.id.linearBtnMaps);
        EditTxtRejectMaps = findViewById(R.id.EditTxtRejectMaps);
        imgSubmitRejectMaps = findViewById(R.id.imgSubmitRejectMaps);
        imgSubmitRejectMaps.setEnabled(false);
        rulId = getIntent().getStringExtra("rulId");

        // pos must hold a decimal integer, because parseInt throws otherwise. 0 shows approve,
        // reject and their bar; 1 and 2 hide all three; any other value keeps the visibility set
        // in the layout.
        String stringExtra = getIntent().getStringExtra("pos");
        Log.d("devtag123", "values: " + stringExtra);
        int values = Integer.parseInt(stringExtra);
        switch (values) {
            case 0:
                btnApproveMaps.setVisibility(View.VISIBLE);
                btnRejectMaps.setVisibility(View.VISIBLE);
                linearBtnMaps.setVisibility(View.VISIBLE);
                break;
            case 1:
                btnApproveMaps.setVisibility(View.GONE);
                btnRejectMaps.setVisibility(View.GONE);
                linearBtnMaps.setVisibility(View.GONE);
                break;
            case 2:
                btnApproveMaps.setVisibility(View.GONE);
                btnRejectMaps.setVisibility(View.GONE);
                linearBtnMaps.setVisibility(View.GONE);
                break;
        }
        rulId = getIntent().getStringExtra("rulId");
        flawFrag = getIntent().getStringExtra("flaw");
        pos = getIntent().getStringExtra("pos");
        String locationCXStr = getIntent().getStringExtra("new location Cx");
        // Example: "new location Cx" = "10.5" gives 10.5, while null or "" gives 0.0, which puts
        // the pin at latitude 0. Non-numeric text makes parseDouble throw.
        locationCX = (locationCXStr != null && !locationCXStr.isEmpty()) ? Double.parseDouble(locationCXStr) : 0.0;

        String locationCYStr = getIntent().getStringExtra("new location Cy");
        locationCY = (locationCYStr != null && !locationCYStr.isEmpty()) ? Double.parseDouble(locationCYStr) : 0.0;

        String locationXStr = getIntent().getStringExtra("new location x");
        locationX = (locationXStr != null && !locationXStr.isEmpty()) ? Double.parseDouble(locationXStr) : 0.0;

        String locationYStr = getIntent().getStringExtra("new location y");
        locationY = (locationYStr != null && !locationYStr.isEmpty()) ? Double.parseDouble(locationYStr) : 0.0;

        tvCurrnetLocation = findViewById(R.id.tvCurrnetLocation);
        tvNewLocation = findViewById(R.id.tvNewLocation);

        // Prints the values as parsed, e.g. "10.5 - 106.7", or 0.0 for a missing extra.
        tvCurrnetLocation.setText(getResources().getString(R.string.request_location_current_location) + locationCX + " - " + locationCY);
        tvNewLocation.setText("New location:" + locationX + " - " + locationY);



        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.mapViewRequestUpdateLocation);
        // The coordinate fields are already set above, and onMapReady reads them when the map
        // becomes ready.
        mapFragment.getMapAsync(this);

        btnApproveMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MapsUpdateLocationActivity.this);
                builder.setMessage(getResources().getString(R.string.updateLocationAppove));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.yes_),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Type "1" marks approval. The reject path builds the same object
                                // with type "2" and adds a description.
                                cancelRULInput obj = new cancelRULInput();
                                obj.setRulId(rulId);
                                obj.setShopId(MainActivity.shopId);
                                obj.setStaffId(MainActivity.staffId);
                                obj.setType("1");
                                String xml = RequestGatewayWS.parseObjectToXML(obj);
                                // RESULT_OK is set and the screen closes in onPostExecute, once
                                // the service has accepted the request.
                                new CallWSAsyncTask().execute("1", xml);

                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(R.string.no_),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        btnRejectMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject swaps the button bar for the reason panel. The back arrow handler below
                // reverses the swap.
                relativeRejectMaps.setVisibility(View.VISIBLE);
                linearBtnMaps.setVisibility(View.GONE);
            }
        });
        linear_img_back_reject_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearBtnMaps.setVisibility(View.VISIBLE);
                relativeRejectMaps.setVisibility(View.GONE);
            }
        });
        EditTxtRejectMaps.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, spaces included, enables submit. Clearing the field disables
                // it again.
                if (s.toString().isEmpty()) {
                    imgSubmitRejectMaps.setEnabled(false);
                } else {
                    imgSubmitRejectMaps.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgSubmitRejectMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MapsUpdateLocationActivity.this);
                builder.setMessage("Do you want to reject?");
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.yes_),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // The reason is read when the user confirms, not when the panel
                                // opens.
                                rejectText = EditTxtRejectMaps.getText().toString();

                                cancelRULInput obj = new cancelRULInput();
                                obj.setDescription(rejectText);
                                obj.setRulId(rulId);
                                obj.setShopId(MainActivity.shopId);
                                obj.setStaffId(MainActivity.staffId);
                                obj.setType("2");
                                String xml = RequestGatewayWS.parseObjectToXML(obj);
                                // Uses request type "1", the same as approve. On success
                                // onPostExecute therefore closes the screen with RESULT_OK here
                                // too.
                                new CallWSAsyncTask().execute("1", xml);
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(R.string.no_),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Starts the photo fetch as soon as the screen opens. It runs independently of map
        // loading, so either one may finish first.
        new CallWSAsyncTask().execute("2", rulId);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_maps_update_location;
    }

    @Override
    public void initActivity() {

    }

    @Override
    protected void onClickInternal(View view) {

    }

    private void addActionBar() {
        actionBar = getActionBar();
        // Replaces the title with a custom view. Its back area calls onBackPressed, so leaving
        // this way sets no result from this class.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome = actionBar.getCustomView().findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                act.onBackPressed();
            }
        });

        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtNameActionbar.setText(getString(R.string.maps));
        ((TextView) actionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar)).setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        gMap = googleMap;

        // Both pins are scaled to 100x100 pixels without filtering: red for the current point,
        // green for the proposed one.
        Bitmap iconImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_red),
                100, 100, false);

        Bitmap iconImage2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_green),
                100, 100, false);

        LatLng newLocation = new LatLng(locationX, locationY);
        newMarker = mMap.addMarker(new MarkerOptions().position(newLocation).title("new").icon(BitmapDescriptorFactory.fromBitmap(iconImage2)));
        // Zoom 10 centres on the proposed point. The current pin is in view only if it lies close
        // enough.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLocation, 10));

        LatLng currentLoaction = new LatLng(locationCX, locationCY);
       currentMarker = gMap.addMarker(new MarkerOptions().position(currentLoaction).title("old").icon(BitmapDescriptorFactory.fromBitmap(iconImage)));

        gMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

       // only the new-location marker shows an info window
       gMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers are compared by id. Returning true consumes the click, so the map skips
                // its default handling of moving the camera and opening the window.
                if(marker.getId().equals(newMarker.getId())){
                    marker.showInfoWindow();
                }else {
                    marker.hideInfoWindow();
                }


                return true;
            }
        });

       gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
           @Override
           public void onInfoWindowClick(Marker marker) {

               // The viewer opens only once photos exist. Before the photo reply arrives, or when
               // it has no images, a tap does nothing.
               if (imageFullView != null) {
                   if (imageFullView.size() > 0) {
                       Intent intent = new Intent(mActivity, ImageFullScreenActivity.class);
                       // Photos reach the viewer through its static fields rather than Intent
                       // extras. numberPageshow 0 opens it at the first photo.
                       ImageFullScreenActivity.listImageTakePhoto = imageFullView;
                       ImageFullScreenActivity.numberPageshow = 0;
                       mActivity.startActivity(intent);
                   }
               }

           }
       });

        // The app must already hold location permission; the map throws SecurityException
        // otherwise.
        mMap.setMyLocationEnabled(true);
    }

    /**
     * Runs one gateway call off the main thread. Parameter 0 picks the call: "1" sends the approve
     * or reject XML in parameter 1, and "2" asks for the photo list of the request id in parameter
     * 1. Each instance builds its own RequestGatewayWS, so onPostExecute reads the reply of its
     * own call.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        private ProgressDialog progress;
        private RequestGatewayWS req;

        public CallWSAsyncTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
        }


        // Returns request type times the service result; 0 when offline or on exception.
        @Override
        protected Integer doInBackground(String... arg0) {
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // Example: request "2" with a service result of 1 returns 2. An unknown request
                // type leaves result at -1, so "3" would return -3.
                int value = Integer.parseInt(arg0[0]);
                int result = -1;
                try {
                    switch (value) {
                        case 1:
                            String reject = "reject: " + arg0[1];
                            req.addObject(arg0[1]);
                            String link_reject = "https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                            result = req.sendRequestWS(link_reject, "rejectOrAprroveRUL", "RequestUpdateLocationFragment", "reject", reject, mActivity);
                            break;
                        case 2:
                            String Images = "requestId: " + arg0[1];
                            req.addParam("requestId", arg0[1]);
                            String link_Image = "https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                            result = req.sendRequestWS(link_Image, "getImageRequestLocationCustomer", "RequestUpdateLocationFragment", "doInBackground", Images, mActivity);
                            break;
                    }
                    // onPostExecute's switch matches 1 or 2 only when the service result is 1.
                    // Other positive products pass the error-code check but take neither branch.
                    return value * result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive value means the call returned, and the gateway and service codes below
            // decide success. 0 stands for no network or an exception, and a negative value gets
            // the generic error.
            if (result > 0) { // thanh cong
                String codeGW = req.getErrorCodeGW();
                String code = req.getErrorCode();
                // Success needs both codes to equal "0". A null code counts as failure.
                if (codeGW == null || !codeGW.equals("0") || code == null || !code.equals("0")) { // y/c loi.
                    String msgErr = req.getErrorDecription();
                    if (msgErr != null && !msgErr.isEmpty()) { // co mo ta loi.
                        // Code "3" shows a dialog whose button sends the user back to login.
                        if ("3".equals(code)) { // het phien lam viec -> ve trang login.
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + msgErr, getString(R.string.app_name), new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        } else { // thong bao loi binh thuong.
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + msgErr, getString(R.string.app_name)).show();
                        }
                    } else { // khong co mo ta loi
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                    }
                } else { // y/c thanh cong.
                    // Branches on the request type recovered from the product.
                    switch (result) {
                        case 1:
                            // Hands flaw and pos back to the caller as flawActivity and
                            // positionActivity, with RESULT_OK, then closes the screen.
                            linearBtnMaps.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.putExtra("flawActivity", flawFrag);
                            intent.putExtra("positionActivity", pos);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;

                        case 2:
                            bitmaps = new ArrayList<>();

                            // "imgeList" is read with this exact spelling.
                            ArrayList<ImageReponse> list = req.parseXMLToListObject("imgeList", ImageReponse.class);

                            imageFullView = new ArrayList<>();
                            for (int i = 0; i < list.size(); ++i) {
                                // Each image arrives as Base64 text. It is decoded to a Bitmap for
                                // the info window and kept as text in ImageTakePhoto for the
                                // viewer. Both lists are rebuilt from scratch on each reply.
                                byte[] decodedString = Base64.decode(list.get(i).getImage(), Base64.DEFAULT);
                                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                bitmaps.add(imageBitmap);

                                ImageTakePhoto item = new ImageTakePhoto(list.get(i).getImage(), list.get(i).getImageName(), list.get(i).getImageType(), list.get(i).getLat(), list.get(i).getLon());
                                imageFullView.add(item);
                            }

                            Log.d("test", "==============size: " + bitmaps.size());


                            break;
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
            }
        }

    }

    /**
     * Fills the info window of a tapped marker with both coordinate pairs and the first photo.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Each view is inflated once per adapter with no parent and reused for every window.
         */
        private final View mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        private final View mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mWindow);
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            render(marker, mContents);
            return mContents;
        }

        /**
         * Writes the same text whatever marker is passed. The view is filled each time the map
         * asks for it, so photos that arrive later appear the next time the window opens.
         */
        private void render(Marker marker, View view) {

            ((TextView) view.findViewById(R.id.lat_new)).setText(String.valueOf(locationX));
            ((TextView) view.findViewById(R.id.long_new)).setText(String.valueOf(locationY));

            ((TextView) view.findViewById(R.id.lat_current)).setText(String.valueOf(locationCX));
            ((TextView) view.findViewById(R.id.long_current)).setText(String.valueOf(locationCY));

            ImageView imv_new = view.findViewById(R.id.imv_new);

            // findViewById returns null when the inflated layout lacks this id, so the check lets
            // render serve both layouts.
            if (imv_new != null) {
                if (bitmaps != null && bitmaps.size() > 0) {
                    imv_new.setImageBitmap(bitmaps.get(0));
                }

            }
        }
    }
}
