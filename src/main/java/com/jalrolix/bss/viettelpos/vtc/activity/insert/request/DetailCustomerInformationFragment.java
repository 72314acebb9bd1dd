/*
 * Shows one customer's details in form fields and lets a salesperson send the edited contact data
 * back or open the location screens. onCreateView reads the customer and the salesperson's
 * coordinates from the arguments, starts background web-service calls and fills the form. Every
 * call goes through CallWSAsynTask: its first string picks a gateway method by case code, and
 * onPostExecute handles the reply under that same code. Customer type and province lists are
 * cached in static MainActivity fields and fetched only when missing, while district, image and
 * discount data are fetched on each view. Some replies start the next call, as a district match
 * starts the precinct lookup.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CustomType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.IdType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.BundleDetailAccount;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.dialog.DialogDiscountInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields are read and written only on the UI thread; doInBackground touches only its own request
 * object, its params and the activity for the connectivity check.
 */
public class DetailCustomerInformationFragment extends Fragment {

    /**
     * fillDataToForm copies the province, district and precinct codes here. The case 5 and case 6
     * replies read them later and match them against the fetched district and precinct lists.
     */
    String district;
    String precinct;
    String province;
    private Activity act;
    /**
     * Filled by the case 3 reply, together with hmIdType, which maps id type code to name for the
     * paper type field.
     */
    private ArrayList<IdType> lstIdType;
    private HashMap<String, String> hmIdType;
    private ArrayList<CustomType> lstCusType;
    /**
     * Never null in this class: the case 10 reply stores either the parsed list or a new empty
     * one.
     */
    private ArrayList<BundleDetailAccount> lstDiscountInfo = new ArrayList<BundleDetailAccount>();
    LinearLayout ll_account_isdn, ll_product, ll_package_price;

    /**
     * Base64 image text from the case 9 reply. It is null until that reply and an empty string
     * when the reply has no data, and the view-image click treats both as no image.
     */
    TextView  mTvViewImg;
    ImageView mImgViewer;
    String mDataImg;

    TextView mTvDeploymentLocation;
    ImageView mImgDeploymentLocation;
    LinearLayout mLlDeployLoc;

    //view
    View view;

    /**
     * Maps customer type code to name for the customer type field. onCreateView replaces it with
     * the cached MainActivity map when one exists, and the case 2 reply replaces it with a fresh
     * one.
     */
    private HashMap<String, String> hmCusType = new HashMap<>();

    /**
     * The customer passed in or restored from the arguments; myLat and myLon are the salesperson's
     * position, used for the distance to the deploy location.
     */
    Customer customer ;
    double myLat;
    double myLon ;

    /**
     * The system re-creates fragments through a no-argument constructor, and onCreateView then
     * fills the fields again from the saved arguments.
     */
    public DetailCustomerInformationFragment() {
    }

    /**
     * The customer and the salesperson's own position are taken here and kept in the arguments,
     * from which onCreateView reads them, also in a fragment the system re-creates (after a
     * rotation).
     */
    public DetailCustomerInformationFragment(Customer customer, double myLat, double myLon) {
        this.customer = customer;
        this.myLat = myLat;
        this.myLon = myLon;
        Bundle args = new Bundle();
        args.putSerializable("DATA", customer);
        args.putDouble("my_lat", myLat);
        args.putDouble("my_lon", myLon);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_customer_information,
                container, false);
        act = getActivity();
        // Reading from the arguments covers both ways the fragment is built: the three-argument
        // constructor and re-creation through the empty one.
        customer = (Customer) getArguments().getSerializable("DATA");
        myLat = getArguments().getDouble("my_lat");
        myLon = getArguments().getDouble("my_lon");
        // The static lists are shared across screens, and each is fetched only when it is null or
        // empty. When the type list is cached, its map is reused directly.
        if (MainActivity.lstCustomType == null || MainActivity.lstCustomType.isEmpty()) {
            new CallWSAsynTask().execute("2");
        } else {
            // This runs before fillDataToForm reads the map. When case 2 has to be fetched
            // instead, the form reads the still-empty map, and the type field is not refilled when
            // the reply arrives.
            hmCusType = MainActivity.hmCusType;
        }
        if (MainActivity.lstProvince == null || MainActivity.lstProvince.isEmpty()) {
            new CallWSAsynTask().execute("7");
        }
        // The location image (case 9) and the discount info (case 10) are requested only for a
        // non-empty customer id and a non-empty account. Each task shows its own progress dialog
        // as soon as it is created.
        if (customer.getCustId() != null && !customer.getCustId().isEmpty()) {
            new CallWSAsynTask().execute("9", customer.getCustId());
        }
        if (customer.getAccount() != null && !customer.getAccount().isEmpty()) {
            new CallWSAsynTask().execute("10", customer.getAccount());
        }

        mLlDeployLoc = view.findViewById(R.id.ll_view_deploy_loc);
        ll_account_isdn = view.findViewById(R.id.ll_account_isdn);
        ll_product = view.findViewById(R.id.ll_product);
        ll_package_price = view.findViewById(R.id.ll_package_price);
        mTvDeploymentLocation = view.findViewById(R.id.tv_deployment_location);
        mImgDeploymentLocation = view.findViewById(R.id.img_deployment_location);

        // The condition passes only when both deploy coordinates are non-null and non-empty;
        // otherwise the whole deploy-location row is hidden.
        if(customer.getDeployLat()!=null && !(customer.getDeployLat() != null && customer.getDeployLat().isEmpty())
                && customer.getDeployLng() != null && !(customer.getDeployLng() != null && customer.getDeployLng().isEmpty())){
            // parseDouble throws NumberFormatException on text that is not a number, and that
            // would stop the view from being created.
            Double myLat2 = Double.parseDouble(customer.getDeployLat());
            Double myLon2 = Double.parseDouble(customer.getDeployLng());

            // The deploy point goes first and the salesperson's point second; the formula is
            // symmetric, so the order does not change the result. For example, deploy latitude
            // 21.0 and salesperson latitude 22.0 at the same longitude give 111.19, shown as
            // "111.19km".
            Double distance = distanceBetween2Points(myLat2, myLon2, myLat , myLon );
            mTvDeploymentLocation.setText(distance+"km");
        }else {
            mLlDeployLoc.setVisibility(View.GONE);
        }

        mImgDeploymentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the deploy coordinates, which the extras carry.
                if(customer.getDeployLat() != null && customer.getDeployLng() != null){
                    // The map screen receives the coordinates as the original strings, plus the
                    // task management id.
                    Intent intent = new Intent(getActivity(),MapsDeployLocationCustomerActivity.class);
                    intent.putExtra("locationlat", customer.getDeployLat());
                    intent.putExtra("locationlng", customer.getDeployLng());
                    intent.putExtra("taskMngtId", customer.getTaskMngtId());
                    startActivity(intent);
                }
            }
        });

        fillDataToForm(view, customer);
        mTvViewImg  = view.findViewById(R.id.update_location_btn_view_img);
        mImgViewer  = view.findViewById(R.id.image_viewer);
        mTvViewImg.setText("("+act.getResources().getString(R.string.view_image)+")");

        mTvViewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] decodedString;
                Bitmap decodedByte;
                // The image takes the label's current width and a height of width*6/11 in integer
                // math, so a 550 px label gives a 550 x 300 image.
                int  width = mTvViewImg.getWidth();
                int mHeight = width*6/11;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        width, mHeight);
                // The label is hidden before the check so the image takes its place. The no-image
                // path shows the label again only when the alert's button is pressed.
                mTvViewImg.setVisibility(View.GONE);
                if(mDataImg!= null  && !mDataImg.isEmpty()){
                    // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded
                    // as an image.
                    decodedString = Base64.decode(mDataImg, Base64.DEFAULT);
                    decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    Bitmap bitmap = Bitmap.createScaledBitmap(decodedByte, width, mHeight, true);
                    mImgViewer.setImageBitmap(bitmap);
                    mImgViewer.setLayoutParams(layoutParams);
                    mImgViewer.setVisibility(View.VISIBLE);

                }else {
                    // The alert's listener restores the label so the user can try again once the
                    // case 9 reply has arrived.
                    CommonActivity.createAlertDialog(act,act.getResources().getString(R.string.update_location_no_image_notice) ,act.getResources().getString(R.string.app_name), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTvViewImg.setVisibility(View.VISIBLE);
                        }
                    } ).show();
                }

            }
        });

        // Before the case 10 reply arrives, the dialog gets the initial empty list.
        view.findViewById(R.id.update_location_edt_discount_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: ihihihi");
                if(lstDiscountInfo != null){
                    new DialogDiscountInfo(lstDiscountInfo,act).showDialog();
                }
            }
        });

        ((Button) view.findViewById(R.id.buttUpdateCustomLocClose)).setVisibility(DetailCustomerActivity.fromListUnpaid ? View.GONE : View.VISIBLE);
        ((Button) view.findViewById(R.id.buttUpdateCustomLoc)).setVisibility(DetailCustomerActivity.fromListUnpaid ? View.GONE : View.VISIBLE);
        ((Button) view.findViewById(R.id.buttUpdateCustomLocClose))
                .setOnClickListener(new View.OnClickListener() {

                    // An empty phone field or the "N/A" text blocks the request with an alert.
                    // Otherwise a new Customer is built and sent as case 8.
                    @Override
                    public void onClick(View v) {
                        EditText edt = (EditText) view.findViewById(R.id.update_location_edt_phone);
                        if(edt.getText().toString().equals(("N/A")) ||  edt.getText().toString().equals("")){
                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
                            dlgAlert.setMessage("Please input your phone number!");
                            dlgAlert.setCancelable(true);
                            dlgAlert.setNegativeButton("OKay",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.cancel();
                                        }
                                    });
                            dlgAlert.create().show();
                        }else {
                            // A new Customer is built, so the loaded one keeps its original
                            // values. The type, id type, customer id, area codes, coordinates and
                            // customer type are copied from the loaded customer, and the rest come
                            // from the form fields.
                            Customer customer = new Customer();
                            customer.setCustomType(DetailCustomerInformationFragment.this.customer.getCustomType());
                            customer.setName(((EditText) view
                                    .findViewById(R.id.update_location_edt_name)).getText()
                                    .toString());
                            customer.setBirthDate(((EditText) view
                                    .findViewById(R.id.update_location_edt_borndate)).getText().toString());
                            customer.setIdType(DetailCustomerInformationFragment.this.customer.getIdType());
                            // The single id field feeds both the id number and the business permit
                            // number, matching fillDataToForm, which shows one or the other in
                            // that field.
                            customer.setIdNo(((EditText) view
                                    .findViewById(R.id.update_location_edt_CMND)).getText().toString());
                            customer.setBusPermitNo(((EditText) view
                                    .findViewById(R.id.update_location_edt_CMND)).getText().toString());
                            customer.setIdIssuePlace(((EditText) view
                                    .findViewById(R.id.update_location_edt_CMNDPlace)).getText().toString());
                            customer.setIdIssueDate(((EditText) view
                                    .findViewById(R.id.update_location_edt_CMNDDate)).getText()
                                    .toString());
                            customer.setAddress(((EditText) view
                                    .findViewById(R.id.update_location_edt_address)).getText().toString());
                            customer.setCustId(DetailCustomerInformationFragment.this.customer.getCustId());
                            customer.setProvinceCode(DetailCustomerInformationFragment.this.customer.getProvinceCode());
                            customer.setDistrictCode(DetailCustomerInformationFragment.this.customer.getDistrictCode());
                            customer.setPrecinctCode(DetailCustomerInformationFragment.this.customer.getPrecinctCode());
                            customer.setStreetBlockName(((EditText) view
                                    .findViewById(R.id.update_location_edt_street)).getText().toString());
                            // The sex field holds the label text written by fillDataToForm, and
                            // that text is what goes into the request.
                            customer.setSex(((EditText) view.findViewById(R.id.update_location_edt_sex)).getText().toString());
                            customer.setLat(DetailCustomerInformationFragment.this.customer.getLat());
                            customer.setLng(DetailCustomerInformationFragment.this.customer.getLng());
                            customer.setCustType(DetailCustomerInformationFragment.this.customer.getCustType());
                            customer.setTelMobile(((EditText) view
                                    .findViewById(R.id.update_location_edt_phone)).getText()
                                    .toString());

                            // The customer is turned into XML and sent as the case 8 request,
                            // together with the staff code held in MainActivity.
                            String infomationCustomer = RequestGatewayWS.parseObjectToXML(customer);
                            String staffCode = MainActivity.staffCode;
                            new CallWSAsynTask().execute("8", infomationCustomer, staffCode);
                        }

                    }
                });

        ((Button) view.findViewById(R.id.buttUpdateCustomLoc)).setOnClickListener(new View.OnClickListener() {
            
            // Opens the location update screen for this customer id; nothing happens when the id
            // is empty.
            @Override
            public void onClick(View arg0) {
            	if(!customer.getCustId().isEmpty()){
            		Intent intent = new Intent(act,UpdateCustomerLocationActivity.class);
            		intent.putExtra("custId", customer.getCustId());
            		startActivity(intent);
            	}
            }
        });
        return view;
    }

    /**
     * Great-circle distance in kilometres, using the haversine formula on a sphere of radius 6371
     * km, rounded to two decimals.
     */
    private double distanceBetween2Points(double lat1, double lng1, double lat2, double lng2) {
        //lat log of my(sale man) location
        double earthRadius = 6371;
        // dLat and dLng are already half the angular differences in radians, so sin(dLat) squared
        // is the haversine term directly.
        double dLat = (lat2 - lat1) * (Math.PI / 180) / 2;
        double dLng = (lng2 - lng1) * (Math.PI / 180) / 2;

        double a = Math.sin(dLat) * Math.sin(dLat) +
                Math.cos(lat1 * (Math.PI / 180)) * Math.cos(lat2 * (Math.PI / 180)) *
                        Math.sin(dLng) * Math.sin(dLng);

        // c is the central angle in radians; atan2 of sqrt(a) and sqrt(1 - a) gives it for any a
        // from 0 to 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = (earthRadius * c);
        // Rounds to hundredths: 3.14159 km becomes round(314.159) = 314, and 314 / 100 = 3.14.
        dist =  Math.round(dist * 100);
        return dist/ 100;
    }


    /**
     * Fills the form from the customer and starts the lookups whose replies fill the rest. Id
     * types (case 3) fill the paper type field, and districts (case 5) fill the district field and
     * then start the precinct lookup.
     */
    private void fillDataToForm(View view, final Customer customer) {
        // The case 3 reply fills the paper type field by looking up customer.getIdType() in the
        // fetched id type map.
        new CallWSAsynTask().execute("3", customer.getCustomType());
        ((EditText) view.findViewById(R.id.update_location_edt_address))
                .setText(customer.getAddress());
        ((EditText) view.findViewById(R.id.update_location_edt_borndate))
                .setText(customer.getBirthDate());
        // Shows the id number when there is one, otherwise the business permit number; getIdNo
        // must not return null here.
        if (!customer.getIdNo().isEmpty()) {
            ((EditText) view.findViewById(R.id.update_location_edt_CMND)).setText(customer.getIdNo());
        } else {
            ((EditText) view.findViewById(R.id.update_location_edt_CMND)).setText(customer.getBusPermitNo());
        }
        ((EditText) view.findViewById(R.id.update_location_edt_monthly_fee))
                .setText(customer.getMonthlyFeeFeature());
        ((EditText) view.findViewById(R.id.update_location_edt_CMNDDate))
                .setText(customer.getIdIssueDate());
        ((EditText) view.findViewById(R.id.update_location_edt_CMNDPlace))
                .setText(customer.getIdIssuePlace());
        ((EditText) view.findViewById(R.id.update_location_edt_custype))
                .setText(hmCusType.get(customer.getCustomType()));
        ((EditText) view.findViewById(R.id.update_location_edt_name))
                .setText(customer.getName());
        ((EditText) view.findViewById(R.id.update_location_edt_street))
                .setText(customer.getStreetBlockName());
        ((EditText) view.findViewById(R.id.update_location_edt_phone))
                .setText(customer.getTelMobile());
        ((EditText) view.findViewById(R.id.update_location_edt_cuslocX))
                .setText(customer.getLat());
        ((EditText) view.findViewById(R.id.update_location_edt_cuslocY))
                .setText(customer.getLng());
        ((EditText) this.view.findViewById(R.id.update_location_edt_account_isdn))
                .setText(customer.getAccount());
        ((EditText) this.view.findViewById(R.id.update_location_edt_product))
                .setText(customer.getProductCode());
        ((EditText) this.view.findViewById(R.id.update_location_edt_package_price))
                .setText(customer.getPackagePrice());
        ((EditText) this.view.findViewById(R.id.update_location_edt_management_unit))
                .setText(customer.getManagementUnit());


        // Kept in fields because the case 5 and case 6 replies arrive later and need these codes
        // to find the matching names.
        province = customer.getProvinceCode();
        district = customer.getDistrictCode();
        precinct = customer.getPrecinctCode();

        // The province name comes only from a list that is already cached. The case 7 reply stores
        // the list but does not fill this field, so without the cache the province field stays
        // unfilled. When several entries match, the last one written stays.
        if(MainActivity.lstProvince != null){
            for (int i = 0; i < MainActivity.lstProvince.size(); i++) {

                if (MainActivity.lstProvince.get(i).getObjCode().equals(province)) {
                    ((EditText) view
                            .findViewById(R.id.update_location_edt_province))
                            .setText(MainActivity.lstProvince.get(i).getObjName());
                }
            }
        } else {
            new CallWSAsynTask().execute("7");
        }

        // The district lookup runs on every fill, whether or not provinces are cached.
        new CallWSAsynTask().execute("5", province);
        // "1" or "M" shows the male label; any other value, including an empty string, shows the
        // female label. getSex must not return null.
        if (customer.getSex().equals("1") || customer.getSex().equals("M")) {
            ((EditText) view.findViewById(R.id.update_location_edt_sex)).setText(act.getResources().getString(R.string.customSexMale));
        } else {
            ((EditText) view.findViewById(R.id.update_location_edt_sex)).setText(act.getResources().getString(R.string.customSexFemale));
        }
    }

    /**
     * Muc dich: goi web service theo ma trong params[0]
     * Truyen vao: parram[0] : case = 1, getListCustomer; parram[0] = 2,getListCustomType ...
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Each task shows its own non-cancelable progress dialog, so several calls started
         * together stack dialogs. Each one is dismissed only in onPostExecute.
         */
        ProgressDialog progress;
        /**
         * There is one request object per task. An AsyncTask runs only once, so the parameters
         * added to req belong to a single request, and onPostExecute reads that request's reply
         * from the same object.
         */
        RequestGatewayWS req = new RequestGatewayWS(act);

        /**
         * Runs on the thread that creates the task, and every task in this class is created on the
         * UI thread, so the dialog shows before the call starts.
         */
        public CallWSAsynTask() {
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // result is the request status multiplied by the case code, 0 when offline or on exception
            int result = 0;
            String gatewayUrl = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
            String methodName;
            String func;
            // When offline, no case runs and result stays 0, so onPostExecute shows the network
            // error. An exception inside a case leaves the same 0.
            if (CommonActivity.isNetworkConnected(act)) {
                // params[0] is the case code, and the later entries are that method's arguments in
                // order. For example, case 6 needs the province and district codes in params[1]
                // and params[2].
                switch (Integer.parseInt(params[0])) {
                    case 1:
                        try {
                            req.addParam("idNo", params[1]);
                            req.addParam("isdn", params[2]);
                            req.addParam("account", params[3]);
                            // The envelop string repeats the arguments in name:value form and is
                            // passed to sendRequestWS along with the method name and the caller
                            // names.
                            String envelop = "idNo:" + params[1] + ",isdn:"
                                    + params[2] + ",account:" + params[3];
                            methodName = "getListCustomer";
                            func = "UpdateCustomLocationFragment";
                            // Multiplying by the case code makes result equal the case code when
                            // the request status is 1, which is how onPostExecute tells which
                            // reply it holds.
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            methodName = "getListCustomType";
                            func = "UpdateCustomLocationFragment";
                            String envelop = "";
                            // Customer types are requested with no parameters and an empty
                            // envelop.
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            // busType carries the customer's type code, so only that type's id
                            // types are fetched.
                            req.addParam("busType", params[1]);
                            String envelop = "busType:" + params[1];
                            methodName = "getListIdType";
                            func = "UpdateCustomLocationFragment";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            // posX, posY, custCode
                            req.addParam("posX", params[1]);
                            req.addParam("posY", params[2]);
                            req.addParam("customCode", params[3]);
                            String envelop = "posX:" + params[1] + ",posY:" + params[2]
                                    + ",customCode:" + params[3];
                            methodName = "setCustomHouseCoord";
                            func = "UpdateCustomLocationFragment";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            // Fetches the district list for one province; the reply is matched
                            // against the customer's district code.
                            req.addParam("provinceCode", params[1]);
                            String envelop = "provinceCode:" + params[1];
                            methodName = "getListDistrict";
                            func = "UpdateCustomLocationFragment";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            req.addParam("provinceCode", params[1]);
                            req.addParam("districtCode", params[2]);
                            String envelop = "provinceCode:" + params[1] + ",districtCode:" + params[2];
                            // Fetches the precinct list for one province and district; it is
                            // started from the case 5 reply after a district match.
                            methodName = "getListPrecinct";
                            func = "UpdateCustomLocationFragment";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            methodName = "getListProvince";
                            func = "UpdateCustomLocationFragment";
                            String envelop = "";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            // params[1] is the customer XML, added as an object and not as a named
                            // parameter; params[2] is the staff code.
                            req.addObject(params[1]);
                            req.addParam("staffCode", params[2]);
                            String envelop = "infomation Customer" + params[1] + ",staffcode" + params[2];
                            methodName = "addCustomInfor";
                            func = "UpdateCustomLocationFragment";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 9:
                        try {
                            req.addParam("custId", params[1]);
                            String envelop = "custId:" + params[1];
                            // Fetches the location image for a customer id; the reply's "data" tag
                            // holds the Base64 image text.
                            methodName = "viewImageCustomerLocation";
                            func = "UpdateCustomLocationFragment";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act) * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                        case 10:
                        try {
                            // The account is sent under the parameter name isdn.
                            req.addParam("isdn", params[1]);
                            String envelop = "isdn:" + params[1];
                            methodName = "getListDiscountInfo";
                            func = "UpdateCustomLocationFragment";
                            result = req.sendRequestWS(gatewayUrl, methodName, func, "doInBackground", envelop, act)*Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // An unknown case code gives its negative, so "11" gives -11, which
                        // onPostExecute reports as a web-service error.
                        result = -Integer.parseInt(params[0]);
                        break;
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread with the code from doInBackground. A positive code means a reply
         * arrived and is checked for gateway and business error codes, zero means offline or an
         * exception, and a negative code means the case was unknown.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A reply that reaches a fragment already gone from its activity (a rotation, or the
            // user left) only closes the progress dialog, if that activity is still open.
            if (getActivity() == null) {
                if (!act.isDestroyed()) {
                    progress.dismiss();
                }
                // Returning here skips all view and resource work, because getResources on a
                // detached fragment throws IllegalStateException.
                return;
            }
            if (result > 0) {
                String err = req.getErrorCodeGW();
                String code = req.getErrorCode();

                // A discount info reply counts as successful when only the gateway code is "0",
                // whatever business code came back.
                if (result == 10){
                    code = "0";
                }
                // Both codes must be "0" for the per-case handling below; anything else goes to
                // the error branch.
                if (err != null && err.equals("0") && code != null && code.equals("0")) {
                    switch (result) {
                        case 2:
                            // The customer type list gets the MainActivity.objectChoose entry
                            // first, then one spinner entry per type. The list and the map are
                            // both published to MainActivity for other screens, and an empty reply
                            // leaves those caches as they were.
                            lstCusType = req.parseXMLToListObject("customType", CustomType.class);
                            if (!lstCusType.isEmpty()) {
                                hmCusType = new HashMap<String, String>();
                                ArrayList<SpinnerObject> lstSpinner = new ArrayList<SpinnerObject>();
                                lstSpinner.add(MainActivity.objectChoose);
                                for (int i = 0; i < lstCusType.size(); i++) {
                                    hmCusType.put(lstCusType.get(i).getTypeCode(), lstCusType.get(i).getTypeName());
                                    SpinnerObject mSpinner = new SpinnerObject();
                                    mSpinner.setObjCode(lstCusType.get(i).getTypeCode());
                                    mSpinner.setObjName(lstCusType.get(i).getTypeName());
                                    mSpinner.setObjId(lstCusType.get(i).getCustType());
                                    lstSpinner.add(mSpinner);
                                }
                                MainActivity.lstCustomType=lstSpinner;
                                MainActivity.hmCusType=hmCusType;
                            }
                            break;
                        case 3:
                            lstIdType = req.parseXMLToListObject("idType", IdType.class);
                            if (!lstIdType.isEmpty()) {
                                hmIdType = new HashMap<String, String>();
                                ArrayList<SpinnerObject> lstSpinner = new ArrayList<SpinnerObject>();
                                for (int i = 0; i < lstIdType.size(); i++) {
                                    hmIdType.put(lstIdType.get(i).getTypeCode(), lstIdType.get(i).getTypeName());
                                    SpinnerObject mSpinner = new SpinnerObject();
                                    mSpinner.setObjCode(lstIdType.get(i).getTypeCode());
                                    mSpinner.setObjName(lstIdType.get(i).getTypeName());
                                    lstSpinner.add(mSpinner);
                                }
                                // Unlike the customer type and province lists, the id type list
                                // has no leading objectChoose entry.
                                MainActivity.lstCusPaperType = lstSpinner;
                                MainActivity.hmPaperType = hmIdType;
                                ((EditText) view
                                        .findViewById(R.id.update_location_edt_paperType))
                                        .setText(hmIdType.get(customer.getIdType().toString()));
                            }

                            break;

                        case 4:
                            // The reply carries a "result" tag. Boolean.parseBoolean returns true
                            // only for "true" in any letter case, so any other non-empty text
                            // shows the failure message.
                            String resultError = req.getTagVal("result");
                            if (resultError != null && !resultError.isEmpty()) {
                                if (Boolean.parseBoolean(resultError)) {
                                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.inforUpdateCusLocSuccess), getResources().getString(R.string.app_name)).show();
                                } else {
                                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorUpdateCusLocFail), getResources().getString(R.string.app_name)).show();
                                }

                            } else {
                                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                            }
                            break;

                        case 5:
                            // Only the first district whose code matches fills the field and
                            // starts the precinct lookup; the break leaves the loop, not the
                            // switch.
                            ArrayList<District> arrDistrict = req.parseXMLToListObject("district", District.class);
                            for (int i = 0; i < arrDistrict.size(); i++) {
                                if (arrDistrict.get(i).getDistrictCode().equals(district)) {
                                    ((EditText) view
                                            .findViewById(R.id.update_location_edt_district))
                                            .setText(arrDistrict.get(i).getDistrictName());
                                    new CallWSAsynTask().execute("6", province, district);
                                    break;
                                }
                            }
                            break;
                        case 6:
                            ArrayList<Precinct> arrPrecinct = req.parseXMLToListObject("precinct", Precinct.class);
                            for (int i = 0; i < arrPrecinct.size(); i++) {
                                // Only the first precinct whose code matches fills the field.
                                if (arrPrecinct.get(i).getPrecinctCode().equals(precinct)) {
                                    ((EditText) view
                                            .findViewById(R.id.update_location_edt_precinct))
                                            .setText(arrPrecinct.get(i).getPrecinctName());
                                    break;
                                }
                            }
                            break;
                        case 7:
                            ArrayList<Province> arrProvince = req.parseXMLToListObject("province", Province.class);
                            ArrayList<SpinnerObject> lstSpinner = new ArrayList<SpinnerObject>();
                            // The leading objectChoose entry is added only for a non-empty reply.
                            // An empty reply therefore caches an empty list, and onCreateView
                            // fetches again next time because it treats empty like null.
                            if (!arrProvince.isEmpty()) {
                                lstSpinner.add(MainActivity.objectChoose);
                            }

                            for (int i = 0; i < arrProvince.size(); i++) {
                                SpinnerObject mSpinner = new SpinnerObject();
                                mSpinner.setObjCode(arrProvince.get(i).getProvinceCode());
                                mSpinner.setObjName(arrProvince.get(i).getProvinceName());
                                lstSpinner.add(mSpinner);

                            }
                            MainActivity.lstProvince = lstSpinner;
                            break;
                        case 8:
                            String check = req.getErrorDecription();
                            // Success is recognized by the error description being equal to the
                            // customer id; nothing is shown otherwise.
                            if (check != null && check.equals(customer.getCustId())) {
                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
                                dlgAlert.setMessage("Update success");
                                dlgAlert.setCancelable(true);
                                dlgAlert.setNegativeButton(getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                dlgAlert.create().show();

                            }
                            break;
                        case 9:
                            String data = req.getTagVal("data");
                            if(data != null && !data.isEmpty()){
                                // An empty string means the reply had no image, and the view-image
                                // click treats that the same as an image not yet loaded.
                                mDataImg = data;
                            }else{
                                mDataImg = "";
                            }
                            break;

                        case 10:
                            // A null list becomes a new empty list, keeping lstDiscountInfo
                            // non-null for the discount click.
                            ArrayList<BundleDetailAccount> lst = req.parseXMLToListObject("subDiscountAdslLeaseLines", BundleDetailAccount.class);
                            if(lst != null){
                                lstDiscountInfo = lst;
                            }else {
                                lstDiscountInfo = new ArrayList<BundleDetailAccount>();
                            }
                            break;
                    }

                } else {
                    // Success is also recognized here, when the codes are not both "0" but the
                    // description still equals the customer id.
                    String des = req.getErrorDecription();
                    if (des != null && des.equals(customer.getCustId())) {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
                        dlgAlert.setMessage("Update success");
                        dlgAlert.setCancelable(true);
                        dlgAlert.setNegativeButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        dlgAlert.create().show();
                    }
                    else if (des != null && !des.isEmpty()) {
                        // error code 3: back to login
                        if ("3".equals(code)) {
                            // The dialog's button sends the user back to login through
                            // MainActivity.
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " +des , getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else if(result != 9){
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " +des ,getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // Zero means no network connection or an exception inside doInBackground.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result means the case code was unknown.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
            }
            // Each task dismisses its own dialog only after its reply is handled. Follow-up tasks
            // started above show their own dialogs.
            progress.dismiss();
        }
    }
}
