/*
 * Lets the user narrow a survey to a location through three chained spinners (province, district,
 * precinct), filled from gateway web-service calls that run in CallWSAsynTask. Picking a province
 * starts a district request, and picking a district starts a precinct request, so each list is
 * reloaded from its parent's current code. The province list is cached in the static
 * MainActivity.lstProvince, and the province spinner only ever receives the single entry whose
 * code matches MainActivity.shopProvince. The button validates the choice and starts
 * SurveyAddressResultActivity with the joined location code. A result of 201 then swaps this
 * fragment for a request or customer-search fragment, depending on MainActivity.cusInforReq.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchCustomInforFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;

public class SurveyAddressFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; validate and the click handler look spinners up through
     * it, so both need onCreateView to have run.
     */
    private View view;
    /**
     * Host activity captured in onCreateView; CallWSAsynTask builds its dialog and request object
     * from it, so no task may be created before this is set.
     */
    private Activity act;
    /**
     * Set from the fragment arguments in onViewCreated and only passed on to the result activity.
     */
    private String custId;
    private ChangeDeploymentAddressCustomerAcc customerAcc;
    private String contact;
    private SpinnerObject serviceObj;

    private Spinner sp_province;
    private Spinner sp_district;
    private Spinner sp_precinct;

    /**
     * Filled by validate from the selected spinner tags and joined into the location code;
     * district and precinct become empty strings when left unchosen.
     */
    private String province;
    private String district;
    private String precinct;

    /**
     * Code of the province whose districts were last requested; the district listener sends it
     * along with the district code for the precinct request.
     */
    private String provinceCode = "";

    /**
     * Holds whichever adapter fillSpinner created last, so it points at a different spinner's
     * adapter after each fill.
     */
    private SpinnerAdapter adapter;

    private boolean isFromChangeDeploymentAddress = false;

    public SurveyAddressFragment() {
    }

    /**
     * The service object is needed later: the click handler reads its code and id, and
     * onActivityResult hands it to the next fragment.
     */
    public SurveyAddressFragment(SpinnerObject serviceObj) {
        this.serviceObj = serviceObj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the framework comes through the empty constructor.
        if (savedInstanceState != null) {
            serviceObj = (SpinnerObject) savedInstanceState.getSerializable("serviceObj");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads back. The other fields come from the
        // arguments again in onViewCreated, so they are not saved here.
        super.onSaveInstanceState(outState);
        outState.putSerializable("serviceObj", serviceObj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.survey_by_address_layout, container, false);
        act = getActivity();
        changeActionBar();

        sp_province = (Spinner) view.findViewById(R.id.survey_by_address_spin_province);
        sp_district = (Spinner) view.findViewById(R.id.survey_by_address_spin_district);
        sp_precinct = (Spinner) view.findViewById(R.id.survey_by_address_spin_precinct);

        // khoi tao gia tri
        provinceCode = MainActivity.shopProvince;
        // With no cached provinces the full list is fetched first ("1"); its onPostExecute picks
        // the shop province and chains the district call. Otherwise the cache is searched
        // directly. If no cached entry matches shopProvince, nothing is filled and no request is
        // sent.
        if (MainActivity.lstProvince == null || MainActivity.lstProvince.isEmpty()) {
            new CallWSAsynTask().execute("1");
        } else {
            ArrayList<SpinnerObject> tmp = new ArrayList<SpinnerObject>();
            for (int i = 0, size = MainActivity.lstProvince.size(); i < size; i++) {
                if (MainActivity.lstProvince.get(i).getObjCode().equals(MainActivity.shopProvince)) {
                    tmp.add(MainActivity.lstProvince.get(i));
                    fillSpinner(tmp, sp_province);

                    new CallWSAsynTask().execute("2", MainActivity.shopProvince);
                    break;
                }
            }
        }

        sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                       long arg3) {
                // The selected view can be null before the spinner has laid out a row. The
                // province code is read from the tag of the row's text view, not from the adapter.
                if (arg1 != null) {
                    View tv = arg1
                            .findViewById(R.id.tv_spin_item);

                    provinceCode = tv.getTag().toString();
                    // A tag of "-1" counts as no choice, so the district list is cleared rather
                    // than fetched.
                    if (provinceCode.equals("-1")) {
                        fillSpinner(new ArrayList<SpinnerObject>(), sp_district);
                    } else {
                        new CallWSAsynTask().execute("2", provinceCode);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                       long arg3) {
                if (arg1 != null) {
                    View tv = arg1
                            .findViewById(R.id.tv_spin_item);

                    district = tv.getTag().toString();
                    // As with provinces, a "-1" tag clears the precinct list. Otherwise the
                    // precinct request needs both the current province code and this district.
                    if (district.equals("-1")) {
                        fillSpinner(new ArrayList<SpinnerObject>(), sp_precinct);
                    } else {
                        new CallWSAsynTask().execute("3", provinceCode,
                                district);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        Button btnSeeSruverByAddress = (Button) view.findViewById(R.id.buttSurveyByAddress);
        btnSeeSruverByAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Button btnSeeSruverByAddress = (Button) view.findViewById(R.id.buttSurveyByAddress);
                btnSeeSruverByAddress.setClickable(false);

                if (validate()) {
                    Intent intent = new Intent(act, SurveyAddressResultActivity.class);
                    // The location code is a plain concatenation, so an unchosen level simply
                    // drops out: province "P01", district "D02" and an empty precinct give
                    // "P01D02".
                    intent.putExtra("locationCode", province + district + precinct);
                    intent.putExtra("serviceCode", serviceObj.getObjCode());
                    intent.putExtra("serviceId", serviceObj.getObjId());
                    intent.putExtra("custId", custId);
                    intent.putExtra("customerAcc", customerAcc);
                    intent.putExtra("contact", contact);
                    intent.putExtra("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", isFromChangeDeploymentAddress);
                    // Request code 200 is the one onActivityResult checks for before reading the
                    // returned survey object.
                    startActivityForResult(intent, 200);
                }
                btnSeeSruverByAddress = (Button) view.findViewById(R.id.buttSurveyByAddress);
                btnSeeSruverByAddress.setClickable(true);

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView but before any click can happen, so these values
        // are in place when the intent is built.
        Bundle bundle = getArguments();
        if (bundle != null) {
            custId = bundle.getString("custId");
            customerAcc = (ChangeDeploymentAddressCustomerAcc) bundle.getSerializable("customerAcc");
            contact = bundle.getString("contact");
            isFromChangeDeploymentAddress = bundle.getBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", false);
        }
    }

    /**
     * Only the province is mandatory: a missing selected view or a "-1" tag shows an alert and
     * returns false. District and precinct fall back to empty strings. As a side effect, the three
     * location fields are set for the caller.
     */
    private boolean validate() {
        Spinner sp = (Spinner) view.findViewById(R.id.survey_by_address_spin_province);
        View vProvince = sp.getSelectedView();

        if (vProvince != null) {
            View tvProvince = vProvince.findViewById(R.id.tv_spin_item);
            province = tvProvince.getTag().toString();

            if (province.equals("-1")) {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorSurveyByAddressInputNull),
                        getResources().getString(R.string.app_name)).show();
                return false;
            }

            sp = (Spinner) view.findViewById(R.id.survey_by_address_spin_district);
            View vDistrict = sp.getSelectedView();
            if (vDistrict != null) {
                View tvDistrict = vDistrict.findViewById(R.id.tv_spin_item);
                district = tvDistrict.getTag().toString();
                if (district.equals("-1")) {
                    district = "";
                }
            } else {
                district = "";
            }

            sp = (Spinner) view.findViewById(R.id.survey_by_address_spin_precinct);
            View vPrecinct = sp.getSelectedView();
            if (vPrecinct != null) {
                View tvPrecinct = vPrecinct.findViewById(R.id.tv_spin_item);
                precinct = tvPrecinct.getTag().toString();

                if (precinct.equals("-1")) {
                    precinct = "";
                }
            } else {
                precinct = "";
            }
            return true;
        } else {
            CommonActivity.createAlertDialog(act,
                    getResources().getString(R.string.errorSurveyByAddressInputNull),
                    getResources().getString(R.string.app_name)).show();
            return false;
        }
    }

    /**
     * A fresh adapter replaces the old one on every fill, so the spinner's list is replaced, not
     * merged. Passing an empty list is how the dependent spinners are cleared.
     */
    private void fillSpinner(ArrayList<SpinnerObject> array, Spinner sp) {
        adapter = new SpinnerAdapter(act, array);
        sp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The first execute argument picks the call ("1", "2" or "3"), and the following arguments
     * carry the parent codes. The Integer result tells onPostExecute both which list came back and
     * whether the call failed.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Each task has its own request object, so parameters added for one call never carry over
         * into another.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = null;

        /**
         * The progress dialog is shown as soon as the task is constructed on the UI thread, and
         * onPostExecute dismisses it whatever the outcome.
         */
        public CallWSAsynTask() {
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        // funcType: 1 = provinces, 2 = districts of a province, 3 = precincts of a district
        @Override
        protected Integer doInBackground(String... arg0) {

            // No network short-circuits to 0, which onPostExecute reports as a network-access
            // error.
            if (!CommonActivity.isNetworkConnected(act)) return 0;

            String funcType = arg0[0];
            // Stays -1 if funcType matches no case, which yields a negative result and the generic
            // error path.
            Integer returnGetData = -1;
            try {

                String logInfo;
                switch (funcType) {
                    case "1":
                        returnGetData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getListProvince", "SurveyAddressFragment",
                                "doInBackground", "", act);
                        break;

                    case "2":
                        String provinceCode = arg0[1];
                        req.addParam("provinceCode", provinceCode);
                        logInfo = "provinceCode:" + provinceCode;
                        returnGetData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getListDistrict", "SurveyAddressFragment",
                                "doInBackground", logInfo, act);

                        break;

                    case "3":
                        provinceCode = arg0[1];
                        String districtCode = arg0[2];

                        req.addParam("provinceCode", provinceCode);
                        req.addParam("districtCode", districtCode);
                        logInfo = "provinceCode:" + provinceCode + ",districtCode:" + districtCode;
                        returnGetData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getListPrecinct", "SurveyAddressFragment",
                                "doInBackground", logInfo, act);

                        break;
                }

                // The product encodes both the call kind and its outcome. A district call ("2")
                // whose sendRequestWS returns 1 gives 2, which is case 2 in onPostExecute. A
                // negative return gives a negative result and the error-message branch. Parsing or
                // request exceptions fall through to 0.
                return Integer.parseInt(funcType) * returnGetData;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Positive means the call ran. Success also needs gateway code "0" and an application
            // code that is null or "0"; anything else shows the returned description or a generic
            // web-service error.
            if (result > 0) {
                String codeWsGateway = req.getErrorCodeGW();
                String code = req.getErrorCode();
                if (codeWsGateway != null && codeWsGateway.equals("0") && (code == null || code.equals("0"))) {
                    // Only results exactly 1, 2 or 3 fill a list. Any other positive value passes
                    // the code check but changes nothing on screen.
                    switch (result) {
                        case 1:
                            ArrayList<Province> lstProvince = req.parseXMLToListObject("province", Province.class);
                            ArrayList<SpinnerObject> arrayProvince = new ArrayList<SpinnerObject>();
                            // The shared "choose" placeholder is put first only when the server
                            // returned entries, so an empty reply leaves the spinner with nothing
                            // to pick.
                            if (!lstProvince.isEmpty()) {
                                arrayProvince.add(MainActivity.objectChoose);
                            }
                            for (int i = 0, size = lstProvince.size(); i < size; i++) {
                                SpinnerObject object = new SpinnerObject();
                                object.setObjCode(lstProvince.get(i).getProvinceCode());
                                object.setObjName(lstProvince.get(i).getProvinceName());
                                arrayProvince.add(object);
                            }
                            // Caching the mapped list lets later instances skip the province call
                            // and go straight to the shop-province match in onCreateView.
                            MainActivity.lstProvince = arrayProvince;
                            // mac dinh se chon tinh hien tai
                            for (int i = 0, size = MainActivity.lstProvince.size(); i < size; i++) {
                                if (MainActivity.lstProvince.get(i).getObjCode().equals(MainActivity.shopProvince)) {
                                    ArrayList<SpinnerObject> tmp = new ArrayList<SpinnerObject>();
                                    tmp.add(MainActivity.lstProvince.get(i));
                                    fillSpinner(tmp, sp_province);

                                    // This second task starts before the current dialog is
                                    // dismissed below; it shows its own dialog and fills the
                                    // district spinner when done.
                                    new CallWSAsynTask().execute("2", MainActivity.shopProvince);
                                    break;
                                }
                            }
                            break;
                        case 2:
                            ArrayList<District> lstDistrict = req.parseXMLToListObject("district", District.class);
                            ArrayList<SpinnerObject> arrayDistrict = new ArrayList<SpinnerObject>();
                            if (!lstDistrict.isEmpty()) {
                                arrayDistrict.add(MainActivity.objectChoose);
                            }
                            for (int i = 0, size = lstDistrict.size(); i < size; i++) {
                                SpinnerObject object = new SpinnerObject();
                                object.setObjCode(lstDistrict.get(i).getDistrictCode());
                                object.setObjName(lstDistrict.get(i).getDistrictName());
                                arrayDistrict.add(object);
                            }
                            fillSpinner(arrayDistrict, sp_district);
                            break;
                        case 3:
                            ArrayList<Precinct> lstPrecinct = req.parseXMLToListObject("precinct", Precinct.class);
                            ArrayList<SpinnerObject> arrayPrecinct = new ArrayList<SpinnerObject>();
                            if (!lstPrecinct.isEmpty()) {
                                arrayPrecinct.add(MainActivity.objectChoose);
                            }
                            for (int i = 0, size = lstPrecinct.size(); i < size; i++) {
                                SpinnerObject object = new SpinnerObject();
                                object.setObjCode(lstPrecinct.get(i).getPrecinctCode());
                                object.setObjName(lstPrecinct.get(i).getPrecinctName());
                                arrayPrecinct.add(object);
                            }
                            fillSpinner(arrayPrecinct, sp_precinct);
                            break;
                    }
                } else {
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        // Application code "3" gets a dialog whose button sends the user back to
                        // the login screen; other codes get a plain alert.
                        if ("3".equals(code)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] "
                                        + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }

                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }

            progress.dismiss();
        }
    }

    /**
     * Sets the custom action-bar title and wires the back control. Going back clears
     * MainActivity.cusInforReq, which is the flag onActivityResult branches on.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        TextView nameActionBar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        nameActionBar.setText(getResources().getString(R.string.createReqSurvey));

        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.cusInforReq = null;
                act.onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the survey request started by the button, and only when the result activity
        // reports 201 with a "mkcObj" parcelable.
        if (requestCode == 200) {
            if (resultCode == 201) {
                Return mkcObj = (Return) data.getParcelableExtra("mkcObj");

                // With customer request info still held in MainActivity, the flow goes straight to
                // ReceiverRequestFragment. Without it, the user is sent to search for customer
                // information first. Both receive the service and the returned survey object.
                if (MainActivity.cusInforReq != null) {
                    ReceiverRequestFragment newfragment = new ReceiverRequestFragment(serviceObj, mkcObj,
                            null, 0f, 0L, null, "", "", 0.0, 0.0);
                    ReplaceFragment.replaceFragment(act,
                            newfragment, false);
                } else {
                    SearchCustomInforFragment newfragment = new SearchCustomInforFragment(
                            true, serviceObj, mkcObj, null, 0f, 0L, null);
                    ReplaceFragment.replaceFragment(act, newfragment,
                            false);
                }
            }
        }
    }
}
