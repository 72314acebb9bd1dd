/*
 * Collects a new installation address and an optional install slot for an existing customer
 * account, then submits a change-of-deployment-address request through a SOAP gateway. The host
 * must call setInfoObject, and may call setReasonList, before the view is created, because view
 * setup reads both. Once the view exists, its fields are filled from the arguments and infoObject.
 * Background CallWSAsynTask runs then load the team code and the province list. Each province or
 * district choice loads the next address level, and the deploy button checks the form before
 * sending request code 5.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonChangeDeploymentAddress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare.CustomerCareMenuFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.MKCInforObject;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each of the province, district, precinct and reason spinners keeps a placeholder at position 0,
 * so a spinner position maps directly to the same index in its backing list.
 */
public class ChangeDeploymentAddressSubmitFragment extends Fragment {
    private LinearLayout lnTime, lnDate;

    /**
     * The two pickers are built once in initView and reused on every tap of their rows.
     */
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Host activity cached in onAttach, used as the context for adapters, progress dialogs,
     * gateway requests and alerts.
     */
    private Activity act;

    private TextView tvTime;
    private TextView tvDate;

    private Spinner spProvince;
    private Spinner spDistrict;
    private Spinner spPrecinct;
    private Spinner spReason;

    private EditText edtAccount;

    private EditText edtConnectorCode;

    private EditText edtConnectorFreePort;

    private EditText edtConnectorLockPort;

    private EditText edtPortCode;

    private EditText edtLatitude;

    private EditText edtLongitude;

    private EditText edtStationCode;
    private EditText edtDeptName;
    private EditText edtTeamCode;
    private EditText edtDeployLength;
    private EditText edtCurrentAddress;
    private EditText edtContact;
    private EditText edtDelayReason;
    private EditText edtStreet;
    private EditText edtHome;

    private Button btnDeploy;

    private ArrayAdapter<Province> provinceArrayAdapter;
    private ArrayAdapter<District> districtArrayAdapter;
    private ArrayAdapter<Precinct> precinctArrayAdapter;

    /**
     * Account passed in the "customerAcc" argument; its account fills the form and its subscriber
     * id and service type go into the submit request.
     */
    private ChangeDeploymentAddressCustomerAcc customerAcc;

    /**
     * Contact number from the "contact" argument, shown in the form and sent as the isdn parameter
     * on submit.
     */
    private String contact;

    /**
     * Lists filled from gateway replies, each with a placeholder prepended at index 0; spinner
     * listeners index into them by position.
     */
    private List<Province> provinceList;
    private List<District> districtList;
    private List<Precinct> precinctList;
    private List<ReasonChangeDeploymentAddress> reasonChangeDeploymentAddressList;

    /**
     * Current choices, null while a placeholder is shown or after a parent level changes; the
     * deploy button refuses to submit while any is null.
     */
    private Province selectedProvince;
    private District selectedDistrict;
    private Precinct selectedPrecinct;
    private ReasonChangeDeploymentAddress selectedReason;

    /**
     * Survey record holding station, connector and location data; it must be set before
     * onViewCreated because the action bar title, fillInfo and request codes 4 and 5 dereference
     * it.
     */
    private MKCInforObject infoObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_deployment_address_submit, container, false);
    }

    /**
     * Arguments are read before initView so that fillInfo can see customerAcc and contact.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerAcc = (ChangeDeploymentAddressCustomerAcc) bundle.getSerializable("customerAcc");
            contact = bundle.getString("contact");
        }
        initView(view);
    }

    /**
     * The host activity is cached here, ahead of any view work that relies on act.
     */
    @Override
    public void onAttach(Context context) {
        act = getActivity();
        super.onAttach(context);
    }

    /**
     * Binds the views, wires the pickers, spinners and submit button, seeds the reason spinner,
     * fills the read-only fields, and starts the province load.
     */
    private void initView(View view) {
        changeActionBar();

        lnTime = view.findViewById(R.id.lnTime);
        lnDate = view.findViewById(R.id.lnDate);
        tvDate = view.findViewById(R.id.tvDate);
        tvTime = view.findViewById(R.id.tvTime);
        spProvince = view.findViewById(R.id.spProvince);
        spDistrict = view.findViewById(R.id.spDistrict);
        spPrecinct = view.findViewById(R.id.spPrecinct);
        spReason = view.findViewById(R.id.spReason);

        edtAccount = view.findViewById(R.id.edtAccount);
        edtConnectorCode = view.findViewById(R.id.edtConnectorCode);
        edtConnectorFreePort = view.findViewById(R.id.edtConnectorFreePort);
        edtConnectorLockPort = view.findViewById(R.id.edtConnectorLockPort);
        edtPortCode = view.findViewById(R.id.edtPortCode);
        edtLatitude = view.findViewById(R.id.edtLatitude);
        edtLongitude = view.findViewById(R.id.edtLongitude);
        edtStationCode = view.findViewById(R.id.edtStationCode);
        edtDeptName = view.findViewById(R.id.edtDeptName);
        edtTeamCode = view.findViewById(R.id.edtTeamCode);
        edtDeployLength = view.findViewById(R.id.edtDeployLength);
        edtCurrentAddress = view.findViewById(R.id.edtCurrentAddress);
        edtContact = view.findViewById(R.id.edtContact);
        edtDelayReason = view.findViewById(R.id.edtDelayReason);

        edtStreet = view.findViewById(R.id.edtStreet);
        edtHome = view.findViewById(R.id.edtHome);

        btnDeploy = view.findViewById(R.id.btnDeploy);

        // Address adapters start empty and are repopulated in onPostExecute when each gateway
        // reply arrives.
        provinceArrayAdapter = new ArrayAdapter<>(act, R.layout.simple_spinner_item, new ArrayList<>());
        districtArrayAdapter = new ArrayAdapter<>(act, R.layout.simple_spinner_item, new ArrayList<>());
        precinctArrayAdapter = new ArrayAdapter<>(act, R.layout.simple_spinner_item, new ArrayList<>());

        spProvince.setAdapter(provinceArrayAdapter);
        spDistrict.setAdapter(districtArrayAdapter);
        spPrecinct.setAdapter(precinctArrayAdapter);

        // One calendar sets the defaults for both pickers. It is then moved forward seven days for
        // the date limit, so the time picker must be built before that change.
        final Calendar calendar = Calendar.getInstance();
        timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                // Only times between 08:00 and 17:30 are accepted
                Calendar startTime = Calendar.getInstance();
                startTime.set(Calendar.HOUR_OF_DAY, 8);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);
                Calendar endTime = Calendar.getInstance();
                endTime.set(Calendar.HOUR_OF_DAY, 17);
                endTime.set(Calendar.MINUTE, 30);
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);
                Calendar selectedTime = Calendar.getInstance();
                selectedTime.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                selectedTime.set(Calendar.MINUTE, timePicker.getMinute());
                selectedTime.set(Calendar.SECOND, 0);
                selectedTime.set(Calendar.MILLISECOND, 0);
                // Calendar.compareTo yields -1, 0 or 1, so this accepts the start, the end and
                // anything in between. For example, 17:30 passes and 17:31 is rejected.
                if (selectedTime.compareTo(startTime) != -1 && selectedTime.compareTo(endTime) != 1) {
                    // Fields are not zero-padded, so 08:05 is shown as "8:5"; this text is later
                    // sent as part of dateTimeDeploy.
                    tvTime.setText(String.format("%d:%d", selectedTime.get(Calendar.HOUR_OF_DAY), selectedTime.get(Calendar.MINUTE)));
                } else {
                    Toast.makeText(getContext(), "Invalid time", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based, hence the +1; the text reads day/month/year.
                tvDate.setText(String.format("%d/%d/%d", datePicker.getDayOfMonth(), datePicker.getMonth() + 1, datePicker.getYear()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The chosen day can range from today to seven days ahead.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime());
        calendar.add(Calendar.DATE, 7);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());

        lnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A time can be picked only after a date is set, since the time is meaningless
                // without a day.
                if (!Strings.isNullOrEmpty(tvDate.getText().toString())) {
                    timePickerDialog.show();
                }
            }
        });

        lnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the province drops the district and precinct selections and empties
                // both lower spinners, so stale lower levels cannot be submitted.
                selectedDistrict = null;
                selectedPrecinct = null;
                selectedProvince = null;
                districtArrayAdapter.clear();
                districtArrayAdapter.notifyDataSetChanged();
                precinctArrayAdapter.clear();
                precinctArrayAdapter.notifyDataSetChanged();
                // Position 0 is the placeholder; any other position loads that province's
                // districts with request code 2.
                if (i != 0) {
                    selectedProvince = provinceList.get(i);
                    new CallWSAsynTask().execute("2", selectedProvince.getProvinceCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the district drops the precinct and empties its spinner before request
                // code 3 loads the new precincts.
                selectedPrecinct = null;
                selectedDistrict = null;
                precinctArrayAdapter.clear();
                precinctArrayAdapter.notifyDataSetChanged();
                if (i != 0) {
                    selectedDistrict = districtList.get(i);
                    // Uses selectedProvince, which is set whenever districts are listed, because
                    // districts are only loaded after a province was picked.
                    new CallWSAsynTask().execute("3", selectedProvince.getProvinceCode(), districtList.get(i).getDistrictCode());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spPrecinct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the placeholder leaves no precinct, which blocks submission.
                selectedPrecinct = null;
                if (i != 0) {
                    selectedPrecinct = precinctList.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The reason list has the placeholder at index 0, added in initView, so index i
                // matches the spinner position.
                selectedReason = null;
                if (i != 0) {
                    selectedReason = reasonChangeDeploymentAddressList.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnDeploy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is reported: province, district,
                // precinct, reason, street, house number, then delay reason.
                if (selectedProvince == null) {
                    CommonActivity.createAlertDialog(getActivity(), "Please choose valid province", getString(R.string.app_name)).show();
                } else if (selectedDistrict == null) {
                    CommonActivity.createAlertDialog(getActivity(), "Please choose valid district", getString(R.string.app_name)).show();
                } else if (selectedPrecinct == null) {
                    CommonActivity.createAlertDialog(getActivity(), "Please choose valid precinct", getString(R.string.app_name)).show();
                } else if (selectedReason == null) {
                    CommonActivity.createAlertDialog(getActivity(), "Please choose valid reason", getString(R.string.app_name)).show();
                } else if (Strings.isNullOrEmpty(edtStreet.getText().toString())) {
                    CommonActivity.createAlertDialog(getActivity(), "Please input valid street block", getString(R.string.app_name)).show();
                } else if (Strings.isNullOrEmpty(edtHome.getText().toString())) {
                    CommonActivity.createAlertDialog(getActivity(), "Please input valid home No", getString(R.string.app_name)).show();
                } else if (!Strings.isNullOrEmpty(tvDate.getText().toString()) && Strings.isNullOrEmpty(edtDelayReason.getText().toString())) {
                    CommonActivity.createAlertDialog(getActivity(), "Please input valid delay reason", getString(R.string.app_name)).show();

                } else {
                    // Request code 5 reads the selections and text fields on the background thread
                    // when building the submit request.
                    new CallWSAsynTask().execute("5");
                }
            }
        });

        // If setReasonList was never called, the spinner shows only the placeholder and no reason
        // can be chosen.
        if (reasonChangeDeploymentAddressList == null) {
            reasonChangeDeploymentAddressList = new ArrayList<>();
        }
        ReasonChangeDeploymentAddress reasonChangeDeploymentAddress = new ReasonChangeDeploymentAddress();
        reasonChangeDeploymentAddress.setName("Select reason");
        // The placeholder is inserted into the list passed to setReasonList, so that caller's list
        // gains an extra first element.
        reasonChangeDeploymentAddressList.add(0, reasonChangeDeploymentAddress);
        ArrayAdapter reasonAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, reasonChangeDeploymentAddressList);
        spReason.setAdapter(reasonAdapter);

        // fillInfo starts the team-code request (code 4) before the province request (code 1);
        // each task has its own gateway object and progress dialog.
        fillInfo();
        new CallWSAsynTask().execute("1");

    }

    /**
     * Must be called before the view is created to take effect, since initView builds the reason
     * adapter from this list.
     */
    public void setReasonList(List<ReasonChangeDeploymentAddress> reasonChangeDeploymentAddressList) {
        this.reasonChangeDeploymentAddressList = reasonChangeDeploymentAddressList;
    }

    /**
     * Required before onViewCreated; changeActionBar and fillInfo dereference it without a null
     * check.
     */
    public void setInfoObject(MKCInforObject infoObject) {
        this.infoObject = infoObject;
    }

    /**
     * Account is optional, but infoObject and its getMkcInfor result are dereferenced
     * unconditionally. The current-address box shows the location code and the address on two
     * lines.
     */
    private void fillInfo() {
        if (customerAcc != null) {
            edtAccount.setText(customerAcc.getAccount());
        }
        edtConnectorCode.setText(infoObject.getMkcInfor().getConnectorCode());
        edtConnectorFreePort.setText(infoObject.getMkcInfor().getConnectorFreePort());
        edtConnectorLockPort.setText(infoObject.getMkcInfor().getConnectorLockPort());
        edtPortCode.setText(infoObject.getMkcInfor().getPortCode());
        edtLatitude.setText(infoObject.getMkcInfor().getLat());
        edtLongitude.setText(infoObject.getMkcInfor().getLng());
        edtStationCode.setText(infoObject.getMkcInfor().getStationCode());
        edtDeptName.setText(infoObject.getMkcInfor().getDeptName());
        edtDeployLength.setText(infoObject.getSubscriberLength());
        edtCurrentAddress.setText(infoObject.getMkcInfor().getLocationCode() + "\n" + infoObject.getMkcInfor().getAddress());
        edtContact.setText(contact);
        // The team code is fetched from the gateway (code 4) for this station and staff;
        // onPostExecute writes it into edtTeamCode, which the submit sends as teamCode.
        new CallWSAsynTask().execute("4");
    }

    /**
     * Relies on the activity having an action bar with a custom view holding the title text and
     * back-home row.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        TextView tvTitle = mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvTitle.setText(infoObject.getMkcInfor().getDeptName());
        LinearLayout relaBackHome = mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared customer request held on MainActivity before going back.
                MainActivity.cusInforReq = null;
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Runs one gateway call per instance. The first parameter is a request code from 1 to 5, and
     * codes 2 and 3 also take province and district codes. The integer result tells onPostExecute
     * which reply to parse.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        ProgressDialog progress;
        RequestGatewayWS req;

        /**
         * Built on the UI thread, so the blocking progress dialog is shown here before the
         * background work starts and is dismissed at the end of onPostExecute.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(
                    R.string.waitting));
            progress.show();

        }

        // Returns the request code times the gateway result; 0 means no network or a failed call
        @Override
        protected Integer doInBackground(String... params) {
            // 0 is returned both without network and on any exception; onPostExecute reports both
            // as a network access error.
            int res = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                int requestCode = Integer.parseInt(params[0]);
                // Stays -1 if the code matches no case. The product with the request code is then
                // negative, which onPostExecute reports through getErrorMsg.
                int wsResult = -1;
                try {
                    switch (requestCode) {
                        case 1:
                            wsResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListProvince", "ChangeDeploymentAddressSubmitFragment", "doInBackground", "", act);
                            break;
                        case 2:
                            // Parameters are added to this task's own gateway object, so values
                            // from one request never leak into another.
                            req.addParam("provinceCode", params[1]);
                            String data = String.format("provinceCode:%s", params[1]);
                            wsResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListDistrict", "ChangeDeploymentAddressSubmitFragment", "doInBackground", data, act);
                            break;
                        case 3:
                            req.addParam("provinceCode", params[1]);
                            req.addParam("districtCode", params[2]);
                            data = String.format("provinceCode:%s, districtCode:%s", params[1], params[2]);
                            wsResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListPrecinct", "ChangeDeploymentAddressSubmitFragment", "doInBackground", data, act);
                            break;
                        case 4:
                            req.addParam("stationId", infoObject.getMkcInfor().getStationId());
                            req.addParam("staffId", MainActivity.staffId);
                            String requestDatas = "stationId:" + infoObject.getMkcInfor().getStationId() + ",staffId:" + MainActivity.staffId;
                            wsResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTeamCode", "ChangeDeploymentAddressSubmitFragment", "doInBackground", requestDatas, act);
                            break;
                        case 5:
                            // Codes 2 to 4 pass the gateway a short key-value summary as the data
                            // argument, while code 5 passes the full request string from
                            // buildStringRequest.
                            Return aReturn = infoObject.getMkcInfor();
                            req.addParam("lat", aReturn.getLat());
                            req.addParam("lng", aReturn.getLng());
                            req.addParam("stationId", aReturn.getStationId());
                            req.addParam("connectId", aReturn.getConnectorId());
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("shopCode", MainActivity.shopCode);
                            req.addParam("staffId", MainActivity.staffId);
                            req.addParam("reasonId", selectedReason.getReasonId());
                            req.addParam("subId", customerAcc.getSubId());
                            req.addParam("lineType", customerAcc.getServiceType());
                            req.addParam("isdn", contact);
                            req.addParam("teamCode", edtTeamCode.getText().toString());
                            // An empty dateTimeDeploy means no scheduled slot. Otherwise the value
                            // is the date text, a space, and the time text, with "00:00" used when
                            // no time was picked.
                            String dateTime = "";
                            if (!Strings.isNullOrEmpty(tvDate.getText().toString())) {
                                String time = tvTime.getText().toString();
                                if (Strings.isNullOrEmpty(time)) {
                                    time = "00:00";
                                }
                                dateTime = String.format("%s %s", tvDate.getText().toString(), time);
                            }
                            req.addParam("dateTimeDeploy", dateTime);
                            req.addParam("delayReason", edtDelayReason.getText().toString());
                            req.addParam("provinceCode", selectedProvince.getProvinceCode());
                            req.addParam("districtCode", selectedDistrict.getDistrictCode());
                            req.addParam("precinctCode", selectedPrecinct.getPrecinctCode());
                            req.addParam("streetName", edtStreet.getText().toString());
                            req.addParam("home", edtHome.getText().toString());
                            String xml = req.buildStringRequest();
                            wsResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "doingChangeDeploymentAddress", "ChangeDeploymentAddressSubmitFragment", "doInBackground", xml, act);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return res;
                }
                // When the gateway returns 1, res equals the request code, for example 3 times 1
                // gives 3, and the switch in onPostExecute dispatches on it. A return of -1 gives
                // a negative value.
                res = requestCode * wsResult;
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer res) {
            super.onPostExecute(res);
            // Results greater than 0 mean a reply arrived; it counts as success only if both the
            // gateway and service error codes are "0".
            if (res > 0) {

                String errorGWCode = req.getErrorCodeGW();
                String errorWSCode = req.getErrorCode();
                if (errorGWCode != null && errorGWCode.equals("0") && errorWSCode != null && errorWSCode.equals("0")) {
                    switch (res) {
                        case 1:
                            // Each list reply is parsed by element name. A placeholder is
                            // prepended so that position 0 means nothing chosen, matching the i !=
                            // 0 checks in the listeners. A null parse leaves the spinner as it
                            // was.
                            provinceList = req.parseXMLToListObject("province", Province.class);
                            if (provinceList != null) {
                                provinceArrayAdapter.clear();
                                Province province = new Province();
                                province.setProvinceName("Select province");
                                provinceList.add(0, province);
                                provinceArrayAdapter.addAll(provinceList);
                                provinceArrayAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            districtList = req.parseXMLToListObject("district", District.class);
                            if (districtList != null) {
                                districtArrayAdapter.clear();
                                District district = new District();
                                district.setDistrictName("Select district");
                                districtList.add(0, district);
                                districtArrayAdapter.addAll(districtList);
                                districtArrayAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            precinctList = req.parseXMLToListObject("precinct", Precinct.class);
                            if (precinctList != null) {
                                precinctArrayAdapter.clear();
                                Precinct precinct = new Precinct();
                                precinct.setPrecinctName("Select precinct");
                                precinctList.add(0, precinct);
                                precinctArrayAdapter.addAll(precinctList);
                                precinctArrayAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 4:
                            // The team code comes from the "result" tag and is left unchanged when
                            // the tag is absent.
                            String option = req.getTagVal("result");
                            if (option != null) {
                                edtTeamCode.setText(option);
                            }
                            break;
                        case 5:
                            // On a successful submit, the service's description is shown and the
                            // app moves on to the customer-care menu.
                            String message = req.getErrorDecription();
                            CommonActivity.createAlertDialog(getActivity(), message, getString(R.string.app_name)).show();
                            ((MainActivity) act).gotoSpecificPage(CustomerCareMenuFragment.class);
                            break;
                    }
                } else {
                    // With no description, only the gateway code and a generic message are shown.
                    String description = req.getErrorDecription();
                    if (description == null || description.isEmpty()) {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    } else {
                        // Service error code "3" shows an alert whose button sends the user back
                        // to login; other codes only show the message.
                        if ("3".equals(errorWSCode)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description, getResources().getString(R.string.app_name)).show();
                        }
                    }
                }
            } else if (res == 0) {
                // Covers both no network and an exception during the call, since each leaves res
                // at 0.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result means the call completed without a positive result code, so
                // the gateway's own error message is shown.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }

            // The dialog is dismissed after every outcome so the blocking progress never stays on
            // screen.
            progress.dismiss();
        }

    }
}
