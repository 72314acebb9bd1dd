/*
 * Builds a report filter screen where the user picks a service type, a province, an optional
 * district and an optional precinct, and enters an efficiency threshold, then hands those values
 * to ReportResultFragment. Lists come from static caches on MainActivity when those are filled,
 * and otherwise from gateway calls run by CallWSAsynTask. That task's onPostExecute fills the
 * spinners and writes the service and province lists back into the caches. The address spinners
 * form a chain: loading the province requests districts, and picking a district requests
 * precincts, each request carrying the codes chosen above it. validate reads the current
 * selections into fields, and the report button then packs those fields into a Bundle.
 */
package com.jalrolix.bss.viettelpos.vtc.report;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Service;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;

public class ReportEfficiencyFragment extends Fragment {
    private final static String LOG = ReportEfficiencyFragment.class.getName();
    private Activity act;
    private View mView;
    private EditText editEfficiency;
    private Spinner spProvince, spDistrict, spPrecinct;
    /**
     * provinceCode follows the province spinner's current tag and feeds the district and precinct
     * requests. province and precinct are set only by validate, and district is also written by
     * the district listener; all three are joined into the location code.
     */
    private String provinceCode = "", district, precinct, province;
    /**
     * Holds the adapter of whichever address spinner the two-argument fillSpinner filled last;
     * each call replaces it.
     */
    private SpinnerAdapter adapter;
    /**
     * Set by validate from the service spinner's position, and read by the report button right
     * after validate succeeds.
     */
    private SpinnerObject serviceObj;
    private Button btnReport;
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        changeActionBar();
        // The view is inflated once and then reused, so returning to this fragment keeps earlier
        // selections and skips the setup and requests below; changeActionBar above still runs
        // every time.
        if (mView == null) {
            Log.i(LOG, "onCreateView :report_efficiency.xml");
            act = getActivity();
            mView = inflater.inflate(R.layout.report_efficiency, container, false);
            editEfficiency = (EditText) mView.findViewById(R.id.report_by_address_efficiency_edit);

             textView = (TextView) mView.findViewById(R.id.report_by_address_efficiency);
            textView.setText(getResources().getString(R.string.report_management_adapter_efficiency) + "<=");

            // Service types are requested only when the MainActivity cache is null or empty; task
            // "1" then fills both the spinner and that cache.
            if (MainActivity.lstServiceType == null || MainActivity.lstServiceType.isEmpty()) {
                new CallWSAsynTask().execute("1");
            } else {
                fillSpinner(MainActivity.lstServiceType);
            }

            /*set spinner cho tinh-quan-huyen*/
            spProvince = (Spinner) mView.findViewById(R.id.report_by_address_spin_province);
            spDistrict = (Spinner) mView.findViewById(R.id.report_by_address_spin_district);
            spPrecinct = (Spinner) mView.findViewById(R.id.report_by_address_spin_precinct);

            /*province code lay trong MainActivity*/
            provinceCode = MainActivity.shopProvince;

            // Without a cached province list, task "2" fetches it and then does the same narrowing
            // and district request as the else branch.
            if (MainActivity.lstProvince == null || MainActivity.lstProvince.isEmpty()) {
                new CallWSAsynTask().execute("2");
            } else {
                int i;
                // Only the province matching the shop's province is offered, as a one-item list,
                // so no other province can be picked. If no entry matches, the province spinner
                // gets no adapter and no district request is sent.
                for (i = 0; i < MainActivity.lstProvince.size(); i++) {
                    if (MainActivity.lstProvince.get(i).getObjCode().equals(MainActivity.shopProvince)) {
                        ArrayList<SpinnerObject> lstProvince = new ArrayList<>();
                        lstProvince.add(MainActivity.lstProvince.get(i));
                        fillSpinner(lstProvince, spProvince);

                        /*get quan phuong*/
                        new CallWSAsynTask().execute("3", MainActivity.shopProvince);

                        break;
                    }
                }
            }

            spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    // The code comes from the tag on the item's tv_spin_item view. A code of "-1"
                    // is treated as no choice and empties the district spinner instead of sending
                    // a request.
                    if (view != null) {
                        provinceCode = view.findViewById(R.id.tv_spin_item).getTag().toString();
                        if (provinceCode.equals("-1")) {
                            ArrayList<SpinnerObject> lstDistrict = new ArrayList<>();
                            fillSpinner(lstDistrict, spDistrict);
                        } else {
                            new CallWSAsynTask().execute("3", provinceCode);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    if (view != null) {
                        // Unlike validate, this stores the raw tag, so district can hold "-1"
                        // until validate turns it into an empty string.
                        district = view.findViewById(R.id.tv_spin_item).getTag().toString();
                        if (district.equals("-1")) {
                            ArrayList<SpinnerObject> lstPrecinct = new ArrayList<>();
                            fillSpinner(lstPrecinct, spPrecinct);
                        } else {
                            // Precincts are requested with both the current province code and the
                            // chosen district code.
                            new CallWSAsynTask().execute("4", provinceCode, district);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            /*set cho button*/
            btnReport = (Button) mView.findViewById(R.id.btnReport);
            btnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button button = (Button) mView.findViewById(R.id.btnReport);
                    // The button is made unclickable while the click is handled and clickable
                    // again afterwards, whether or not validation passed.
                    button.setClickable(false);
                    if (validate()) {
                        Bundle bundle = new Bundle();
                        // The location code is plain concatenation with no separator. For province
                        // "HN", no district ("") and no precinct (""), it becomes "HN".
                        bundle.putString("locationCode", province + district + precinct);
                        // serviceObj is non-null here, because validate returns true only after
                        // checking it.
                        bundle.putString("serviceCode", serviceObj.getObjCode());
                        bundle.putString("serviceId", serviceObj.getObjId());
                        bundle.putString("efficiency", editEfficiency.getText().toString());
                        ReportResultFragment reportResultFragment = new ReportResultFragment();
                        reportResultFragment.setArguments(bundle);
                        ReplaceFragment.replaceFragment(act, reportResultFragment, false);
                    }
                    button = (Button) mView.findViewById(R.id.btnReport);
                    button.setClickable(true);
                }
            });
        }
        return mView;
    }

    /**
     * Checks service, then province, then district and precinct, and stops with an alert at the
     * first missing required value; only service and province are required. On success it leaves
     * serviceObj, province, district and precinct set for the caller. district and precinct become
     * "" when nothing is chosen or the chosen code is "-1".
     */
    private boolean validate() {
        Spinner spinnerType = (Spinner) mView.findViewById(R.id.report_choose_spin_service);
        int servicePos = spinnerType.getSelectedItemPosition();
        // The service is looked up by spinner position in MainActivity.lstServiceType, which
        // relies on the spinner's adapter being built from that same list: position 2 returns
        // lstServiceType.get(2). A negative position (nothing selected), an out-of-range position
        // or a null cache gives null.
        serviceObj = (MainActivity.lstServiceType == null || servicePos < 0
                || servicePos >= MainActivity.lstServiceType.size())
                ? null : MainActivity.lstServiceType.get(servicePos);
        if (serviceObj == null || "-1".equals(serviceObj.getObjCode())) {
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.map_layout_save_serviceType_empty),
                    getResources().getString(R.string.app_name)).show();
            return false;
        } else {
            Spinner spin = (Spinner) mView.findViewById(R.id.report_by_address_spin_province);
            // getSelectedView is null when nothing is shown as selected, for example when the
            // province spinner never received a list. That case gets the same alert as an unchosen
            // province.
            View v = spin.getSelectedView();
            if (v != null) {
                province = v.findViewById(R.id.tv_spin_item).getTag().toString();
                if (province.equals("-1")) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorSurveyByAddressInputNull),
                            getResources().getString(R.string.app_name)).show();
                    return false;
                }

                spin = (Spinner) mView.findViewById(R.id.report_by_address_spin_district);
                v = spin.getSelectedView();
                // District and precinct are optional: a missing selected view and a "-1" code both
                // become an empty string, which adds nothing to the location code.
                if (v != null) {
                    district = v.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (district.equals("-1")) {
                        district = "";
                    }
                } else {
                    district = "";
                }

                spin = (Spinner) mView.findViewById(R.id.report_by_address_spin_precinct);
                v = spin.getSelectedView();
                if (v != null) {
                    precinct = v.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (precinct.equals("-1")) {
                        precinct = "";
                    }
                } else {
                    precinct = "";
                }
            } else {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorSurveyByAddressInputNull),
                        getResources().getString(R.string.app_name)).show();
                return false;
            }
            return true;
        }
    }

    /**
     * Each call builds a new SpinnerAdapter and overwrites the adapter field. Passing an empty
     * list, as the listeners do, clears the spinner.
     */
    private void fillSpinner(ArrayList<SpinnerObject> lstSpin, Spinner spin) {
        adapter = new SpinnerAdapter(act, lstSpin);
        spin.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the service-type spinner, which the other overload does not cover because that spinner
     * has no field of its own.
     */
    private void fillSpinner(ArrayList<SpinnerObject> lstSpin) {
        Spinner spinner = (Spinner) mView.findViewById(R.id.report_choose_spin_service);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(act, lstSpin);
        spinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as in onCreateView, so the title and buttons are set again
        // whenever the fragment returns to the foreground.
        changeActionBar();
    }

    /**
     * The action bar belongs to the activity, so this swaps in a custom layout with the report
     * title and hidden address text. The back area goes to the activity's back handling and the
     * home button goes to the home fragment.
     */
    private void changeActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout lnBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txt = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txt.setVisibility(View.GONE);
        txt = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txt.setText(getResources().getString(R.string.report));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    /**
     * Each instance runs one gateway request, chosen by the first execute argument: "1" services,
     * "2" provinces, "3" districts (needs a province code), "4" precincts (needs province and
     * district codes). A new instance is made for every request, so parameters added to req never
     * carry over between requests.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        /**
         * The progress dialog is shown as soon as the task is constructed, so instances must be
         * created on the UI thread. The constructor call sites here are onCreateView, the spinner
         * listeners and onPostExecute, all of which run on it. onPostExecute dismisses the dialog.
         */
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            super();
            //set message of the dialog
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... param) {

            // Result encoding read by onPostExecute: 0 means no network or an exception thrown by
            // the request, a negative value means a failed call or an unknown request type, and a
            // positive value is the call result multiplied by the request type.
            Integer result = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                int itemGet = Integer.parseInt(param[0]);
                try {
                    switch (itemGet) {
                        case 1:
                            /*service*/
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListService",
                                    "ReportEfficiencyFragment", "doInBackground", "", act);
                            // A call result of 1 becomes the request type itself, e.g. 1 × 3 = 3
                            // for districts, which is what the switch in onPostExecute matches. A
                            // negative call result stays negative.
                            return result * itemGet;
                        case 2:
                            /*province*/
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListProvince",
                                    "ReportEfficiencyFragment", "doInBackground", "", act);
                            return result * itemGet;
                        case 3:
                            /*district*/
                            req.addParam("provinceCode", param[1]);
                            String logInfo = "provinceCode:" + param[1];
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListDistrict",
                                    "ReportEfficiencyFragment", "doInBackground", logInfo, act);
                            return result * itemGet;
                        case 4:
                            /*precinct*/
                            req.addParam("provinceCode", param[1]);
                            req.addParam("districtCode", param[2]);
                            logInfo = "provinceCode:" + param[1] + ",districtCode:" + param[2];
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListPrecinct",
                                    "ReportEfficiencyFragment", "doInBackground", logInfo, act);
                            return result * itemGet;
                        // An unknown type returns its number negated, e.g. "7" gives -7, which
                        // onPostExecute handles like a failed call.
                        default:
                            /*unknown request type*/
                            return -itemGet;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            String errStr;
            if (result > 0 ) {
                errStr = req.getErrorCodeGW();
                String errCode = req.getErrorCode();
                // Success needs both the gateway error code and the service error code from req to
                // be "0". Otherwise the error description is shown, prefixed by the gateway code
                // in brackets.
                if (errStr != null && errStr.equals("0") && errCode != null && errCode.equals("0")) {
                    switch (result) {
                        case 1:
                            // Each service is also put into MainActivity.hmServiceType keyed by
                            // its code. Unlike the address lists, no leading
                            // MainActivity.objectChoose entry is added, and the result replaces
                            // the shared cache that validate indexes into.
                            ArrayList arrayList = req.parseXMLToListObject("service", Service.class);
                            ArrayList<SpinnerObject> lstServiceType = new ArrayList<>();
                            if (!arrayList.isEmpty()) {
                                for (int i = 0; i < arrayList.size(); i++) {
                                    MainActivity.hmServiceType.put(((Service) arrayList.get(i)).getServiceCode(), ((Service) arrayList.get(i)).getServiceName());
                                    SpinnerObject s = new SpinnerObject();
                                    s.setObjCode(((Service) arrayList.get(i)).getServiceCode());
                                    s.setObjName(((Service) arrayList.get(i)).getServiceName());
                                    s.setObjId(((Service) arrayList.get(i)).getServiceId());
                                    lstServiceType.add(s);
                                }
                            }
                            MainActivity.lstServiceType = lstServiceType;
                            fillSpinner(lstServiceType);
                            break;
                        case 2:
                            arrayList = req.parseXMLToListObject("province", Province.class);
                            ArrayList<SpinnerObject> lstProvince = new ArrayList<>();
                            // MainActivity.objectChoose goes first only when the server returned
                            // entries, so an empty reply leaves an empty list.
                            if (!arrayList.isEmpty()) {
                                lstProvince.add(MainActivity.objectChoose);
                            }

                            for (int i = 0; i < arrayList.size(); i++) {
                                SpinnerObject s = new SpinnerObject();
                                s.setObjCode(((Province) arrayList.get(i)).getProvinceCode());
                                s.setObjName(((Province) arrayList.get(i)).getProvinceName());
                                lstProvince.add(s);
                            }

                            /*set shop_code khi moi vao man hinh*/
                            MainActivity.lstProvince = lstProvince;
                            // i is declared here and reused by cases 3 and 4, which share the
                            // scope of the switch block; each loop assigns it before use.
                            int i;
                            // This is the same narrowing as in onCreateView: the spinner gets only
                            // the shop's province, and the district request is chained as a new
                            // task from here.
                            for (i = 0; i < MainActivity.lstProvince.size(); i++) {
                                if (MainActivity.lstProvince.get(i).getObjCode().equals(MainActivity.shopProvince)) {
                                    ArrayList<SpinnerObject> lstProvince1 = new ArrayList<>();
                                    lstProvince1.add(MainActivity.lstProvince.get(i));
                                    fillSpinner(lstProvince1, spProvince);
                                    //goi ham lay lstDistrict
                                    new CallWSAsynTask().execute("3", MainActivity.shopProvince);
                                    break;
                                }
                            }
                            break;
                        case 3:
                            arrayList = req.parseXMLToListObject("district", District.class);
                            ArrayList<SpinnerObject> lstDistrict = new ArrayList<>();
                            if (!arrayList.isEmpty()) {
                                lstDistrict.add(MainActivity.objectChoose);
                            }

                            for (i = 0; i < arrayList.size(); i++) {
                                SpinnerObject s = new SpinnerObject();
                                s.setObjCode(((District) arrayList.get(i)).getDistrictCode());
                                s.setObjName(((District) arrayList.get(i)).getDistrictName());
                                lstDistrict.add(s);
                            }
                            // Replaces the district spinner's list; precincts are fetched later,
                            // through the district listener.
                            fillSpinner(lstDistrict, spDistrict);
                            break;
                        case 4:
                            arrayList = req.parseXMLToListObject("precinct", Precinct.class);
                            ArrayList<SpinnerObject> lstPrecinct = new ArrayList<>();
                            if (!arrayList.isEmpty()) {
                                lstPrecinct.add(MainActivity.objectChoose);
                            }

                            for (i = 0; i < arrayList.size(); i++) {
                                SpinnerObject s = new SpinnerObject();
                                s.setObjCode(((Precinct) arrayList.get(i)).getPrecinctCode());
                                s.setObjName(((Precinct) arrayList.get(i)).getPrecinctName());
                                lstPrecinct.add(s);
                            }
                            fillSpinner(lstPrecinct, spPrecinct);
                            break;
                    }
                } else {
                    errStr = req.getErrorDecription();
                    if (errStr != null && !errStr.isEmpty()) {
                        // Error code "3" gets a dialog whose click returns to the login screen
                        // through MainActivity.backToLogin; other codes get a plain alert.
                        if ("3".equals(errCode)) {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + errStr,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " +
                                            errStr, getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        // With no description, a generic web-service error text is shown with the
                        // gateway code.
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " +
                                getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // 0 covers both a missing network and an exception thrown during the request, so
                // both show the network-access message.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // Negative results, from a failed call or an unknown request type, show req's own
                // error message.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }
            // Every branch above falls through to here, so the dialog is dismissed whatever the
            // outcome.
            progress.dismiss();
        }

    }
}
