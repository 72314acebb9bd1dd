/*
 * Shows a customer location on a Google map and, when the marker is tapped, a horizontal strip of
 * images fetched from a web service for one request id. initView reads the latitude, longitude and
 * request id from the launching intent and asks for the map asynchronously. initActivity starts
 * CallWSAsynTask, which calls the gateway in the background and, on success, fills mImgList and
 * builds the strip. onMapReady places the marker and toggles the strip on taps, so the map and the
 * web call run independently and the strip only appears once the list has been filled.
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
import android.widget.HorizontalScrollView;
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageReponse;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class MapsDeployLocationCustomerActivity extends BaseActivity implements OnMapReadyCallback {

    String mRequestId;
    String mDataImg;
    /**
     * locationX holds the latitude and locationY the longitude; both are 0 when their intent extra
     * is missing or empty.
     */
    Double locationX;
    Double locationY;
    private Activity act;
    private GoogleMap mMap;
    private MapFragment mapFragment;
    private Marker mMarker;
    private LinearLayout mLlHoriView;
    private HorizontalScrollView mHorizontalView;
    /**
     * Created in initActivity, refilled by CallWSAsynTask, and read by the marker click handler to
     * decide between showing the strip and the no-image alert.
     */
    ArrayList<ImageReponse> mImgList;
    private String strLat;
    private String strLng;
    private ActionBar actionBar;


    @Override
    public void initView() {
        act = this;
        addActionBar();
        strLat = getIntent().getStringExtra("locationlat");
        // A null or empty extra falls back to 0; a non-numeric string makes parseDouble throw
        // NumberFormatException.
        locationX = (strLat != null && !strLat.isEmpty()) ? Double.parseDouble(strLat) : 0;
        strLng = getIntent().getStringExtra("locationlng");
        locationY = (strLng != null && !strLng.isEmpty()) ? Double.parseDouble(strLng) : 0;
        mRequestId = getIntent().getStringExtra("taskMngtId");
        mHorizontalView = (HorizontalScrollView) findViewById(R.id.list_img_view);
        mLlHoriView = (LinearLayout) findViewById(R.id.ll_list_view);
        mHorizontalView.setVisibility(View.GONE);
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapViewLocationCustomer);
        // onMapReady runs later, once the map is available, and reads only locationX and
        // locationY, which are already set by then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void initActivity() {
        // The list must exist before the task finishes, since onPostExecute clears and refills it.
        // mRequestId comes from initView, so initView has to run first; with no request id no call
        // is made, the list stays empty and a marker tap shows the no-image alert.
        mImgList = new ArrayList<>();
        if (mRequestId != null && !mRequestId.isEmpty()) {
            new CallWSAsynTask().execute("1", this.mRequestId);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_maps_deploy_location_customer;
    }

    @Override
    protected void onClickInternal(View v) {

    }

    /**
     * params[0] is the function id and params[1] the request id. The result is 0 when offline or
     * when the call throws, positive when the call succeeded, and negative otherwise.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * The progress dialog is shown as soon as the task is constructed, so the task must be
         * created on the UI thread; onPostExecute dismisses it.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            boolean isOnline = CommonActivity.isNetworkConnected(act);
            int responseCode = 0;
            if (isOnline) {
                int funcId = Integer.parseInt(params[0]);
                int wsResult = -1;
                // With funcId 1 the result equals wsResult, and onPostExecute parses images only
                // when it is exactly 1.
                if (funcId == 1) {//lấy danh sách hình ảnh
                    try {
                        req.addParam("requestId", params[1]);
                        req.addParam("typeImage", "TYPE_IMAGE_GOOD");
                        String mParam = "requestId:" + params[1] + "," + "typeImage:" + "TYPE_IMAGE_GOOD";

                        wsResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getImageRequestLocationCustomer", "UpdateCustomLocationFragment", "doInBackground", mParam, act);
                        responseCode = wsResult * funcId;
                    } catch (Exception e) {
                        // An exception leaves responseCode at 0, so onPostExecute reports it the
                        // same way as no network.
                        e.printStackTrace();
                    }
                } else {
                    // Any other function id returns -funcId, e.g. 2 gives -2, which reaches the
                    // error-message branch.
                    responseCode = wsResult * funcId;
                }
            }
            return responseCode;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {//thành công
                String errorCodeWs = req.getErrorCodeGW();
                String errorCodeBccs = req.getErrorCode();
                // Success needs both the gateway code and the BCCS code to be "0".
                if (errorCodeWs != null && errorCodeWs.equals("0") && errorCodeBccs != null && errorCodeBccs.equals("0")) {
                    if (result == 1) {
                        ArrayList<ImageReponse> list = req.parseXMLToListObject("imgeList",
                                ImageReponse.class);
                        // A null parse result leaves the previous images and strip untouched.
                        if (list != null) {
                            mImgList.clear();
                            mImgList.addAll(list);
                            setupHorizontalView();
                        }
                    }
                } else {
                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // Only BCCS code 3 with a description shows an alert, whose button returns
                        // to login; any other code with a description shows nothing, and only the
                        // progress dialog is dismissed.
                        if ("3".equals(errorCodeBccs)) {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + description,
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] "
                                        + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }

                }
            } else if (result == 0) {//không có kết nối mạng
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result shows the request's own error message.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }
            // Reached on every branch, so the dialog is always closed once the task ends.
            progress.dismiss();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The pin_red drawable is scaled to 100 by 100 pixels without filtering and used for both
        // markers.
        Bitmap smallMarker = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_red), 100, 100, false);
        LatLng mLatLng = new LatLng(locationX, locationY);
        // Two markers sit at the same position: this untitled one is kept in mMarker, and the
        // second one below carries the coordinate title.
        mMarker = mMap.addMarker(new MarkerOptions().position(mLatLng).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));

        String mLat = String.valueOf(locationX);
        // The coordinate text is cut, not rounded, to at most 7 digits after the point: for
        // "10.123456789" the point is at 2, the limit becomes 10, and the text becomes
        // "10.1234567".
        int len = mLat.indexOf(".");
        if (len > 0) {
            int mLen = mLat.length();
            len = len + 8;
            if (mLen > len) {
                mLat = mLat.substring(0, len);
            }
        }

        String mLng = String.valueOf(locationY);
        len = mLng.indexOf(".");
        if (len > 0) {
            int mLen = mLng.length();
            len = len + 8;
            if (mLen > len) {
                mLng = mLng.substring(0, len);
            }
        }

        String contentTitle = mLat + " - " + mLng;
        mMap.addMarker(
                new MarkerOptions().
                        position(mLatLng).
                        title(contentTitle).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 10));

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A tap hides the strip if it is showing; otherwise it shows the strip when images
                // have loaded, or an alert when there are none yet.
                if (mHorizontalView.getVisibility() == View.VISIBLE) {
                    mHorizontalView.setVisibility(View.GONE);
                } else {
                    if (mImgList != null && mImgList.size() > 0) {
                        mHorizontalView.setVisibility(View.VISIBLE);
                    } else {
                        CommonActivity.createAlertDialog(MapsDeployLocationCustomerActivity.this,
                                act.getResources().getString(R.string.msg_no_img_to_display)
                                , act.getResources().getString(R.string.app_name)).show();
                    }
                }
                // Returning false lets the map do its default handling too, moving the camera to
                // the marker and opening its info window.
                return false;
            }
        });

    }

    /**
     * Returns a new bitmap larger by borderSize on every side, filled with the border color and
     * with the original drawn at the offset; a 200 by 100 image with border 10 becomes 220 by 120.
     */
    private Bitmap addBitmapBorder(Bitmap bitmap, int borderSize) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int dstWidth = width + 2 * borderSize;
        int dstHeight = height + 2 * borderSize;
        Bitmap dstCircle = Bitmap.createBitmap(dstWidth, dstHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(dstCircle);
        canvas.drawColor(mActivity.getResources().getColor(R.color.color_89D6D0));
        canvas.drawBitmap(bitmap, borderSize, borderSize, null);
        return dstCircle;
    }

    private void setupHorizontalView() {
        // The old thumbnails are removed first so a second successful load does not append
        // duplicates.
        mLlHoriView.removeAllViews();

        if (mImgList != null || mImgList.size() > 0) {
            for (int i = 0; i < mImgList.size(); i++) {
                String mImg = mImgList.get(i).getImage();
                // Entries without image data are skipped.
                if (mImg != null) {
                    int horizonViewHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.dp240);//chiều cao hinh
                    byte[] imgByte = Base64.decode(mImg, Base64.DEFAULT);//chuyển về byte
                    Bitmap imgBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);//chuyển đối tượng bitmap

                    int imageWidth = imgBitmap.getWidth();//chiều rộng hinh
                    int imageHeight = imgBitmap.getHeight();//chiều cao hinh
                    // Width is scaled so the image keeps its aspect ratio at the strip height: an
                    // 800 by 600 image with a height of 480 gets 800 * 480 / 600 = 640.
                    imageWidth = (imageWidth * horizonViewHeight / imageHeight);//tính chiều rộng zoom theo chiều cao hinh

                    ImageView img = new ImageView(mActivity);
                    // The border is ten times the pixel size of the dp1 dimension.
                    img.setImageBitmap(addBitmapBorder(imgBitmap, mActivity.getResources().getDimensionPixelSize(R.dimen.dp1) * 10));
                    img.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, horizonViewHeight));
                    mLlHoriView.addView(img);
                }
            }
        }
    }

    /**
     * Replaces the action bar content with a custom layout whose back area calls onBackPressed,
     * sets its title to the maps string, and hides the second text line.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        // add the custom view to the action bar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        LinearLayout btnBack = (LinearLayout) actionBar
                .getCustomView().findViewById(R.id.relaBackHome);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                act.onBackPressed();
            }
        });
        TextView tvName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvName.setText(getString(R.string.maps));

        TextView tvAddressEmail = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddressEmail.setVisibility(View.GONE);
    }

}
