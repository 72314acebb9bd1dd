/*
 * Shows a customer's stored location on a Google map and, when a customer id is passed, fetches
 * that customer's location photo from a gateway web service so it can be shown at the pin.
 * initView reads the coordinates and id from intent extras and requests the map; onMapReady then
 * places the pin and installs a tap handler. CallWSAsynTask runs the service call off the UI
 * thread and stores the Base64 image in mDataImg, which the tap handler reads. A missing or empty
 * image gives an alert; otherwise showImageView renders the photo with a border into another
 * marker on the same spot.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class MapsLocationCustomerActivity extends BaseActivity implements OnMapReadyCallback {
    ArrayList<Bitmap> bitmaps;
    private GoogleMap mMap;
    private MapFragment mapFragment;
    private Activity act;
    private ActionBar actionBar;
    private Marker mMarker;
    private boolean mIsShowImgView = false;
    private String strLat, strLng;
    /**
     * Base64 image text from the service and the customer id used for the request. mDataImg is
     * null until a reply arrives and is empty when the reply had no image.
     */
    String mDataImg, mCustId;
    /**
     * Latitude and longitude parsed from the intent extras, with a missing or empty extra becoming
     * 0.0.
     */
    Double locationX, locationY;
    @Override
    public void initView() {
        act = this;
        addActionBar();

        strLat = getIntent().getStringExtra("locationlat");
        // Only null and empty text are mapped to 0.0; non-numeric text would make parseDouble
        // throw NumberFormatException.
        locationX = strLat != null && !strLat.isEmpty() ? Double.parseDouble(strLat) : 0.0;

        strLng = getIntent().getStringExtra("locationlng");
        locationY = strLng != null && !strLng.isEmpty() ? Double.parseDouble(strLng) : 0.0;

        mCustId = getIntent().getStringExtra("custId");

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapViewLocationCustomer);
        // The map is delivered later through onMapReady, so mMap stays null until that callback
        // runs.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void initActivity() {
        // Without a customer id no request is made. mDataImg then stays null, and a tap on the pin
        // shows the no-image alert.
        if (mCustId != null && !mCustId.isEmpty()) {
            // The argument "1" selects the image request in doInBackground, and the id is sent as
            // the custId parameter.
            new CallWSAsynTask().execute("1", mCustId);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_maps_location_customer;
    }

    @Override
    protected void onClickInternal(View view) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        Bitmap mMarkerIcon;
        mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pin_red);
        // The red pin is shrunk to 50 by 50 pixels without filtering and reused for both markers.
        mMarkerIcon = Bitmap.createScaledBitmap(mMarkerIcon, 50, 50, false);
        LatLng location = new LatLng(locationX, locationY);
        mMarker = mMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromBitmap(mMarkerIcon)));

        // A second, titled marker is added at the same point and replaces the reference in
        // mMarker, so the tap handler matches only this marker.
        mMarker = mMap.addMarker(new MarkerOptions().
                position(location).
                title("Curnet location: " + locationX + " - " + locationY).
                icon(BitmapDescriptorFactory.fromBitmap(mMarkerIcon)));

        // Zoom level 10 centres the camera on the customer point.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 10));

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers are compared by id. Taps on an image marker skip this branch.
                if (marker.getId().equals(mMarker.getId())) {
                    if (mDataImg == null || mDataImg.isEmpty()) {
                        CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.update_location_no_image_notice),
                                act.getResources().getString(R.string.app_name)).show();
                    } else {
                        showImageView();
                    }
                }

                // Returning false keeps the map's default tap behaviour, which centres on the
                // marker and shows its info window.
                return false;
            }
        });
    }

    /**
     * mDataImg must hold non-empty Base64 image data, which the tap handler checks before calling.
     * Each call decodes it again and adds one more marker; no marker is removed here.
     */
    private void showImageView() {
        LatLng location = new LatLng(locationX, locationY);
        View v = getLayoutInflater().inflate(R.layout.image_view_info_window, null);

        ImageView imv = (ImageView) v.findViewById(R.id.imv_new);
        final int MAX_SIZE_CROP_IMG = mActivity.getResources().getDimensionPixelSize(R.dimen.MAX_SIZE_CROP_IMG);
        byte[] decodedString = Base64.decode(mDataImg, Base64.DEFAULT);
        Bitmap bitmapTMP = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        int width = bitmapTMP.getWidth();
        int height = bitmapTMP.getHeight();
        // The shorter side is set to MAX_SIZE_CROP_IMG and the other side is scaled to keep the
        // aspect ratio, with integer division truncating. For example, with a size of 200, a 400
        // by 800 image gives 200 by 400 and an 800 by 400 image gives 400 by 200.
        if (width < height) {
            height = height * MAX_SIZE_CROP_IMG / width;
            width = MAX_SIZE_CROP_IMG;
        } else {
            width = width * MAX_SIZE_CROP_IMG / height;
            height = MAX_SIZE_CROP_IMG;
        }

        // The border width is ten times the pixel size of the dp1 dimension. The border is added
        // around the decoded bitmap at its full size, while the scaled width and height only set
        // the ImageView's layout box.
        Bitmap bitmap = addBitmapBorder(bitmapTMP, mActivity.getResources().getDimensionPixelSize(R.dimen.dp1) * 10);
        imv.setImageBitmap(bitmap);
        imv.setLayoutParams(new LinearLayout.LayoutParams(width, height));


        v.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets the inflated view take its natural size, and layout
        // gives it bounds. Together they let the drawing cache be built without the view ever
        // being attached to a window.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache(true);
        Bitmap returnedBitmap = v.getDrawingCache();
        Marker mViewDescriptor = mMap.addMarker(new MarkerOptions()
                .position(location)
                .icon(BitmapDescriptorFactory.fromBitmap(returnedBitmap)));

        // An anchor of x 0.5 and y 0.0 pins the top centre of the image to the location, so the
        // photo hangs below the point.
        mViewDescriptor.setAnchor(0.5f,0.0f);

        mIsShowImgView = true;
    }

    /**
     * Returns a new bitmap that is borderWidth larger on every side. The whole canvas is filled
     * with the border colour and the source is drawn at offset (borderWidth, borderWidth), so only
     * the frame keeps that colour. For a 100 by 80 source and a border of 10, the result is 120 by
     * 100.
     */
    private Bitmap addBitmapBorder(Bitmap resource, int borderWidth) {
        final Bitmap result = Bitmap.createBitmap(resource.getWidth() + 2 * borderWidth, resource.getHeight()
                + 2 * borderWidth, resource.getConfig());
        final Canvas canvas = new Canvas(result);
        final int color = mActivity.getResources().getColor(R.color.color_89D6D0);
        canvas.drawColor(color);
        canvas.drawBitmap(resource, borderWidth, borderWidth, null);
        return result;
    }

    /**
     * Runs a gateway request on a worker thread and turns its integer result into dialogs or
     * stored data on the UI thread. The progress dialog appears as soon as the task is constructed
     * and is dismissed at the end of onPostExecute in every branch.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            String wsCode = "";
            if (CommonActivity.isNetworkConnected(act)) {
                // Result codes are 0 for no network or an exception, typeCall times the gateway
                // error code for type 1, and minus typeCall for any other type.
                int typeCall = Integer.parseInt(arg0[0]);

                if (typeCall == 1) {
                    wsCode = "viewImageCustomerLocation";
                    try {
                        req.addParam("custId", arg0[1]);
                        String rawData = "custId:" + arg0[1];

                        String url = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                        int errorCode = req.sendRequestWS(url, wsCode,
                                "UpdateCustomLocationFragment", "doInBackground", rawData,
                                act);
                        // For type 1 the product equals the code from sendRequestWS, so a positive
                        // code goes on to the reply checks in onPostExecute.
                        return typeCall * errorCode;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                return -1 * typeCall;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // A positive result means a reply arrived. The data is used only when both the gateway
            // code and the service code are "0".
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW == null || !errorCodeGW.equals("0")
                        || errorCode == null || !errorCode.equals("0")) {

                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // When a description is present, only service code 3 shows a dialog, and
                        // its button sends the user back to login. Other codes with a description
                        // show no dialog.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description,
                                    getResources().getString(R.string.app_name)
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        }
                    } else {
                        // Without a description, a generic web-service error is shown with the
                        // gateway code in brackets.
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                } else {
                    if (result == 1) {
                        // An absent or empty data tag stores an empty string. The tap handler then
                        // shows the no-image alert instead of trying to decode.
                        String imageData = req.getTagVal("data");

                        if ((imageData != null) && (!imageData.isEmpty())) {
                            mDataImg = imageData;
                        } else {
                            mDataImg = "";
                        }
                    }
                }
            } else if (result == 0) {
                // A zero result covers both a missing network and an exception during the call,
                // and both show the network error.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result shows the request object's own error message.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }

            progress.dismiss();
        }
    }

    /**
     * Replaces the action bar with the custom channel layout and makes its back area act like the
     * system back button. It also sets the maps title and hides the address line.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        LinearLayout lnlBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        TextView tvName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvName.setText(getString(R.string.maps));
        TextView tvAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);
    }
}
