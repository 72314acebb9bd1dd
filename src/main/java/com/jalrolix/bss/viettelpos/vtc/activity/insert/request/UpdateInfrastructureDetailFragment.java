/*
 * Shows and edits the saved network infrastructure record of one subscriber account for one of
 * three access types, AON, GPON or CCN, and sends the edited values back through a gateway web
 * service. The constructor takes the account, the type, the station code and the account
 * coordinates. initViewLayout builds the spinners and listeners for the matching type, and
 * onActivityCreated starts loading the saved record and the station's device list. Every server
 * call runs in the inner CallWSAsyncTask, keyed by a numeric task id in its first parameter, and
 * its onPostExecute fills the spinner lists on the main thread. Spinner selections chain further
 * calls, such as sub node to splitters to splitter ports for GPON, or ODF indoor code to outdoor
 * codes and ports for AON, until the update button sends what the fields hold.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.AutocompleteBaseAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.StationCodeAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AutoCompleteBase;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.BoxCodeCnn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.BoxPortCnn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfraAonObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfraCcnObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfraGponObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.OdfCode;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SplitterGpon;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SplitterPortGpon;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SubNodeGpon;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all screen state in its fields. The listeners and CallWSAsyncTask.onPostExecute read and
 * write those fields on the main thread, while doInBackground only reads the request values that
 * were set before its task started.
 */
public class UpdateInfrastructureDetailFragment extends Fragment implements View.OnClickListener{

    /**
     * Passed to startActivityForResult for the account map; onActivityResult acts only on results
     * that carry this request code.
     */
    private static final int REQUEST_CODE_ACCOUNT_MAP = 3333;

    /**
     * Inflated once and then reused by onCreateView, so returning to this fragment hands back the
     * same widgets with their current contents.
     */
    private View mView;
    private Activity mActivity;

    private TextView mTvAccount;
    private TextView mTvInfrasType;
    private AutoCompleteTextView mTvStationCode;
    private AutoCompleteTextView mTvDeviceCode;
    private Spinner mSpnDevicePort;
    //gpon
    private TextView mTvGponPortLogic;
    //Layout
    private LinearLayout mLayoutGpon;
    private LinearLayout mLayoutAon;
    private LinearLayout mLayoutCcn;
    private LinearLayout mLayoutIndoorPort;
    private LinearLayout mLayoutHaveOutdoor;
    private LinearLayout mLayoutPortLogic;
    //CheckBox
    private CheckBox mCheckHaveOutdoor;
    //Spinner
    private Spinner mSpnSnCode;
    private Spinner mSpnSplitterCode;
    private Spinner mSpnSplitterPort;

    private Spinner mSpnOdfIndoorCode;
    private Spinner mSpnOdfIndoorPort;
    private Spinner mSpnOdfIndoorPort2;
    private Spinner mSpnOdfOutdoorCode;
    private Spinner mSpnOdfOutdoorPort;
    private Spinner mSpnOdfOutdoorPort2;

    private Spinner mSpnBoxCode;
    private Spinner mSpnBoxPort;
    //EditText
    private EditText mEdtLenghtCable;
    //Button
    private Button mBtnUpdate;
    //ImageView
    private ImageView mImgAccountLocation;
    private ImageView mImgStationLocation;
    private ImageView mImgSnLocation;
    private ImageView mImgOdfLocation;
    private ImageView mImgBoxLocation;

    //Object
    private InfraAonObject mObjectAon;
    /**
     * Only the object that matches mInfrasType is created in initViewLayout, and the other two
     * stay null. Code that touches them first checks the type, as the type listeners and task 2
     * do.
     */
    private InfraCcnObject mObjectCcn;
    private InfraGponObject mObjectGpon;

    //Get BundleData
    private String mAccount = "";
    private String mInfrasType = "";
    private String mStationCode = "";
    /**
     * Account coordinates. They are first set from the constructor, then replaced by latX and latY
     * from task 1 and by the result of the account map screen.
     */
    private String mAccLat = "";
    private String mAccLon = "";

    //Parameter
    private boolean mIsHaveOutdoor = false;

    //List Spinner
    private ArrayList<SpinnerObject> mListOdfIndoorCode = new ArrayList<>();
    /**
     * Each spinner list here is shared by reference with its SpinnerTaskAdapter. Lists are
     * therefore cleared and refilled in place and followed by notifyDataSetChanged, because
     * replacing the list object would detach it from its spinner.
     */
    private ArrayList<SpinnerObject> mListOdfIndoorPort = new ArrayList<>();
    private ArrayList<SpinnerObject> mListOdfIndoorPort2 = new ArrayList<>();

    private ArrayList<SpinnerObject> mListOdfOutdoorCode = new ArrayList<>();
    private ArrayList<SpinnerObject> mListOdfOutdoorPort = new ArrayList<>();
    private ArrayList<SpinnerObject> mListOdfOutdoorPort2 = new ArrayList<>();

    private ArrayList<SpinnerObject> mListBoxCode = new ArrayList<>();
    /**
     * Every box port from task 1 across all boxes, each tagged with its cabinet code.
     * mListBoxPortFollowCode holds only the ports of the selected box, filtered from this list.
     */
    private ArrayList<BoxPortCnn> mListBoxPort = new ArrayList<>();
    private ArrayList<SpinnerObject> mListBoxPortFollowCode = new ArrayList<>();

    private ArrayList<SpinnerObject> mListSnCode = new ArrayList<>();
    private ArrayList<SpinnerObject> mListSplitterCode = new ArrayList<>();
    private ArrayList<SpinnerObject> mListSplitterPortFollowCode = new ArrayList<>();

    private ArrayList<SplitterPortGpon> mListSplitterPort = new ArrayList<>();
    private String mSelectedSnId = "";
    private String mSelectedSplCodeId = "";
    /**
     * Saved splitter code, port and port id from task 1. Cases 15 and 16 run later and use them to
     * preselect the saved splitter and port once those lists arrive.
     */
    private String splitterCode = "";
    private String splitterPort = "";
    private String splitterPortId = "";

    List<SplitterGpon> mAllListSplitterCode = new ArrayList<>();

    /**
     * Port codes chosen in the four ODF port spinners; task 2 sends them together with the
     * matching ODF code.
     */
    private String mSelectedIndoorPort = "";
    private String mSelectedOutdoorPort = "";
    private String mSelectedIndoorPort2 = "";
    private String mSelectedOutdoorPort2 = "";

    /**
     * Equipment location taken from latXSN and latYSN of task 1, with NaN turned into an empty
     * string. The SN, ODF and box map icons all share it.
     */
    private String mLat = "";
    private String mLon = "";
    /**
     * Text of the cable length field. It is captured when the update button is pressed, so task 2
     * sends the latest input.
     */
    private String mInputLenghtOfCable = "";

    private TechnicalStationDB stationDB;
    /**
     * Station picked from the autocomplete drop-down; it becomes null when the station text is
     * cleared.
     */
    private Station stationSelected;
    private StationCodeAdapter stationCodeAdapter;
    private List<Station> lstStation;

    private AutocompleteBaseAdapter deviceCodeAdapter;
    /**
     * Device chosen from the list, or rebuilt from task 1's deviceId and deviceCode. The update
     * button requires it to be non-null.
     */
    private AutoCompleteBase deviceCodeSelected;
    /**
     * Backing list of deviceCodeAdapter. It is cleared before each device load and appended to by
     * case 100, so two loads started for one station merge into one list.
     */
    private List<AutoCompleteBase> deviceCodes;

    private SpinnerTaskAdapter mAdapterDevicePort;
    private ArrayList<SpinnerObject> mListDevicePort = new ArrayList<>();
    /**
     * Port picked in mSpnDevicePort, or seeded from task 1 with the saved port id and code so that
     * case 101 can find and select that port.
     */
    private SpinnerObject selectedDevicePort;

    private SpinnerTaskAdapter mAdapterBoxCode;
    private SpinnerTaskAdapter mAdapterBoxPort;

    private SpinnerTaskAdapter mAdapterOdfIndoorCode;
    private SpinnerTaskAdapter mAdapterOdfOutdoorCode;
    private SpinnerTaskAdapter mAdapterOdfIndoorPort;
    private SpinnerTaskAdapter mAdapterOdfIndoorPort2;

    private SpinnerTaskAdapter mAdapterOdfOutdoorPort;
    private SpinnerTaskAdapter mAdapterOdfOutdoorPort2;

    private SpinnerTaskAdapter mAdapterSnCode;
    private SpinnerTaskAdapter mAdapterSplitterCode;
    private SpinnerTaskAdapter mAdapterSplitterPort;

    /**
     * Stores the values shown on screen and used in requests. No Bundle is used, so these values
     * exist only as fields of this instance.
     */
    public UpdateInfrastructureDetailFragment(String account, String infrasType, String stationCode, String lat, String lon) {
        //Constructor
        this.mAccount = account;
        this.mInfrasType = infrasType;
        this.mStationCode = stationCode;
        this.mAccLat = lat;
        this.mAccLon = lon;
    }

    /**
     * Inflates on the first call only. Later calls hand back the same view, and onViewCreated then
     * runs initViewLayout on it again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mView == null){
            mView = inflater.inflate(R.layout.layout_update_fras_detail_account, container, false);
            mActivity = getActivity();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before onActivityCreated, so the adapters and the deviceCodes list already exist
        // when the first requests start there.
        initViewLayout(view);

    }

    /**
     * Binds every widget and shows the panel for mInfrasType. It then wires that type's spinners,
     * and finally sets up the shared station, device and device port controls. The spinners of the
     * other two types get no adapter or listener.
     */
    private void initViewLayout(View view) {
        mTvAccount = view.findViewById(R.id.tv_detail_account);
        mTvInfrasType = view.findViewById(R.id.tv_detail_infras_type);
        mTvStationCode = view.findViewById(R.id.tv_detail_station_code);
        mTvDeviceCode = view.findViewById(R.id.tv_detail_device_code);
        mSpnDevicePort = view.findViewById(R.id.tv_detail_device_port);
        mTvGponPortLogic = view.findViewById(R.id.tv_detail_gpon_port_logic);
        mLayoutGpon = view.findViewById(R.id.layout_detail_gpon);
        mLayoutAon = view.findViewById(R.id.layout_detail_aon);
        mLayoutCcn = view.findViewById(R.id.layout_detail_cnn);
        mLayoutIndoorPort = view.findViewById(R.id.layout_indoor_port);
        mLayoutHaveOutdoor = view.findViewById(R.id.layout_have_outdoor);
        mLayoutPortLogic = view.findViewById(R.id.layout_detail_gpon_port_logic);
        mCheckHaveOutdoor = view.findViewById(R.id.check_have_outdoor);
        mSpnSnCode = view.findViewById(R.id.spn_sn_code);
        mSpnSplitterCode = view.findViewById(R.id.spn_splitter_code);
        mSpnSplitterPort = view.findViewById(R.id.spn_splitter_port);
        mSpnOdfIndoorCode = view.findViewById(R.id.spn_odf_indoor_code);
        mSpnOdfIndoorPort = view.findViewById(R.id.spn_odf_indoor_port);
        mSpnOdfIndoorPort2 = view.findViewById(R.id.spn_odf_indoor_port_2);
        mSpnOdfOutdoorCode = view.findViewById(R.id.spn_odf_outdoor_code);
        mSpnOdfOutdoorPort = view.findViewById(R.id.spn_odf_outdoor_port);
        mSpnOdfOutdoorPort2 = view.findViewById(R.id.spn_odf_outdoor_port_2);
        mSpnBoxCode = view.findViewById(R.id.spn_box_code);
        mSpnBoxPort = view.findViewById(R.id.spn_por_on_box);
        mEdtLenghtCable = view.findViewById(R.id.edt_lenght_cable);
        mBtnUpdate = view.findViewById(R.id.btn_update);
        mImgAccountLocation = view.findViewById(R.id.img_account_location);
        mImgStationLocation = view.findViewById(R.id.img_station_location);
        mImgSnLocation = view.findViewById(R.id.img_sn_location);
        mImgOdfLocation = view.findViewById(R.id.img_odf_location);
        mImgBoxLocation = view.findViewById(R.id.img_box_location);

        mTvAccount.setText(mAccount);
        mTvInfrasType.setText(getInfrasType(mInfrasType));
        mTvStationCode.setText(mStationCode);

        // All type panels and the port logic row start hidden. One panel is then shown for a known
        // type, and the port logic row appears only after GPON data loads in handleInfraType.
        mLayoutGpon.setVisibility(View.GONE);
        mLayoutAon.setVisibility(View.GONE);
        mLayoutCcn.setVisibility(View.GONE);
        mLayoutPortLogic.setVisibility(View.GONE);

        if(mInfrasType.equals("CCN")){//Ccn
            mObjectCcn = new InfraCcnObject();
            mLayoutCcn.setVisibility(View.VISIBLE);
        }else if(mInfrasType.equals("AON")){//Aon
            mObjectAon = new InfraAonObject();
            mLayoutAon.setVisibility(View.VISIBLE);
            // The station field is enabled here only for AON; for the other types its enabled
            // state is whatever the layout sets.
            mTvStationCode.setEnabled(true);
        }else if(mInfrasType.equals("GPON")){
            mObjectGpon = new InfraGponObject();
            mLayoutGpon.setVisibility(View.VISIBLE);
        }

        // The outdoor ODF fields stay hidden until the outdoor check box is checked, either by the
        // user or by handleInfraType.
        mLayoutHaveOutdoor.setVisibility(View.GONE);

        // Each type binds adapters to the shared field lists first. Its on...Event method then
        // adds listeners that index into those same lists by spinner position.
        if(mInfrasType.equals("AON")){

            mAdapterOdfIndoorCode = new SpinnerTaskAdapter(mActivity, mListOdfIndoorCode);
            mSpnOdfIndoorCode.setAdapter(mAdapterOdfIndoorCode);
            mAdapterOdfOutdoorCode = new SpinnerTaskAdapter(mActivity, mListOdfOutdoorCode);
            mSpnOdfOutdoorCode.setAdapter(mAdapterOdfOutdoorCode);

            mAdapterOdfIndoorPort = new SpinnerTaskAdapter(mActivity, mListOdfIndoorPort);
            mSpnOdfIndoorPort.setAdapter(mAdapterOdfIndoorPort);

            mAdapterOdfIndoorPort2 = new SpinnerTaskAdapter(mActivity, mListOdfIndoorPort2);
            mSpnOdfIndoorPort2.setAdapter(mAdapterOdfIndoorPort2);

            mAdapterOdfOutdoorPort = new SpinnerTaskAdapter(mActivity, mListOdfOutdoorPort);
            mSpnOdfOutdoorPort.setAdapter(mAdapterOdfOutdoorPort);

            mAdapterOdfOutdoorPort2 = new SpinnerTaskAdapter(mActivity, mListOdfOutdoorPort2);
            mSpnOdfOutdoorPort2.setAdapter(mAdapterOdfOutdoorPort2);

            onAonEvent();

        }else if(mInfrasType.equals("GPON")){

            mAdapterSnCode = new SpinnerTaskAdapter(mActivity, mListSnCode);
            mSpnSnCode.setAdapter(mAdapterSnCode);

            mAdapterSplitterCode = new SpinnerTaskAdapter(mActivity, mListSplitterCode);
            mSpnSplitterCode.setAdapter(mAdapterSplitterCode);

            mAdapterSplitterPort = new SpinnerTaskAdapter(mActivity, mListSplitterPortFollowCode);
            mSpnSplitterPort.setAdapter(mAdapterSplitterPort);

            onGponEvent();

        }else if(mInfrasType.equals("CCN")){

            mAdapterBoxCode = new SpinnerTaskAdapter(mActivity, mListBoxCode);
            mSpnBoxCode.setAdapter(mAdapterBoxCode);

            mAdapterBoxPort = new SpinnerTaskAdapter(mActivity, mListBoxPortFollowCode);
            mSpnBoxPort.setAdapter(mAdapterBoxPort);

            onCcnEvent();

        }

        // Opens the map for the account location and waits for a result; onActivityResult stores
        // the returned coordinates in mAccLat and mAccLon.
        mImgAccountLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mActivity, UpdateInfraShowMapActivity.class);
                i.putExtra("account", mAccount);
                i.putExtra("lat", mAccLat);
                i.putExtra("long", mAccLon);
                i.putExtra("infrasType", mInfrasType);
                i.putExtra("stationCode", mStationCode);
                startActivityForResult(i, REQUEST_CODE_ACCOUNT_MAP);
            }
        });

        mImgStationLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Task 3 fetches the station's coordinates from the server. The map is opened by
                // that task's onPostExecute, not by this click.
                new CallWSAsyncTask().execute("3", mStationCode);
            }
        });

        // The SN, ODF and box icons all open the same map with mLat and mLon. handleInfraType
        // hides the current type's icon when either value is empty.
        mImgSnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapFromLatLon();
            }
        });

        mImgOdfLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapFromLatLon();
            }
        });

        mImgBoxLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapFromLatLon();
            }
        });

        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check Validate
                mInputLenghtOfCable = mEdtLenghtCable.getText().toString();
                // The cable length is read just above on the main thread, so task 2 can use it
                // from its background thread without touching the widget. This check covers only
                // the device, the port and the station; type-specific fields are sent as they
                // stand, empty or not.
                if(deviceCodeSelected == null
                        || selectedDevicePort == null ||
                        mStationCode.isEmpty()){
                    Toast.makeText(mActivity, getResources().getString(R.string.sale_saling_choose_item),
                            Toast.LENGTH_LONG).show();
                }
                else{
                    // Task 2 reads every value it sends from this fragment's fields, so it takes
                    // no further parameters.
                    new CallWSAsyncTask().execute("2");
                }
            }
        });

        // Stations come from the local TechnicalStationDB, not from the server, and feed the
        // station autocomplete.
        stationDB = new TechnicalStationDB(mActivity);
        lstStation = this.stationDB.getListStation();

        stationCodeAdapter = new StationCodeAdapter(mActivity, R.layout.spinner_item_layout, lstStation);

        mTvStationCode.setAdapter(stationCodeAdapter);
        onStationCodeEvent();

        // Starts empty; case 100 fills it when the station's device list arrives.
        deviceCodes = new ArrayList<>();
        deviceCodeAdapter = new AutocompleteBaseAdapter(mActivity, R.layout.spinner_item_layout, deviceCodes);
        mTvDeviceCode.setAdapter(deviceCodeAdapter);

        onDeviceCodeEvent();

        mAdapterDevicePort = new SpinnerTaskAdapter(mActivity, mListDevicePort);
        mSpnDevicePort.setAdapter(mAdapterDevicePort);
        // Every selection, including the placeholder at index 0, replaces selectedDevicePort with
        // the list item at that position.
        mSpnDevicePort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDevicePort = mListDevicePort.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens the map without waiting for a result, so nothing here changes after the map closes.
     */
    private void showMapFromLatLon() {
        Intent i = new Intent(mActivity, UpdateInfraShowMapActivity.class);
        i.putExtra("lat", mLat);
        i.putExtra("long", mLon);
        startActivity(i);
    }

    /**
     * Wires the GPON chain. Choosing a sub node loads its splitters with task 15, choosing a
     * splitter loads its ports with task 16, and choosing a port stores that port's id in
     * mObjectGpon.
     */
    private void onGponEvent() {
        mSpnSnCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positionChild, long l) {
                // The splitter list is reset to one placeholder on every sub node selection. Case
                // 15 appends to this list without clearing it, so the reset must happen before
                // each task 15 call.
                SpinnerObject firstSplitter = new SpinnerObject();
                firstSplitter.setObjId("-1");
                firstSplitter.setObjCode("-1");
                firstSplitter.setObjName("--Choose--");

                mListSplitterCode.clear();
                mListSplitterCode.add(firstSplitter);

                // Index 0 is the placeholder. Choosing it clears the SN code and leaves only the
                // placeholder in the splitter spinner, without a server call.
                if(positionChild == 0){
                    //Case choose
                    mObjectGpon.setSnCode("");
                    mSelectedSnId = "";
                    mAdapterSplitterCode.notifyDataSetChanged();
                }else{
                    //Case select
                    mSelectedSnId = mListSnCode.get(positionChild).getObjId();
                    // Task 2 sends the sub node's code, while task 15 is keyed by its id.
                    mObjectGpon.setSnCode(mListSnCode.get(positionChild).getObjCode());
                    //Call WS
                    new CallWSAsyncTask().execute("15", mSelectedSnId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnSplitterCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positionParent, long l) {
                // Shared with case 15, which calls the same handler directly when the spinner
                // would fire no event.
                handleSelectSplitterCode(positionParent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnSplitterPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 reports the front item's id. That is the saved splitterPortId
                // when task 16 put the saved port there.
                mObjectGpon.setSplitterPort(mListSplitterPortFollowCode.get(position).getObjId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Picking a device replaces the port list with one placeholder. It then loads that device's
     * ports with task 101, passing the account and an empty service type.
     */
    private void onDeviceCodeEvent() {
        mTvDeviceCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("UpdateInfra","size "+deviceCodeAdapter.getItems().size() + " position "+position);
                // The clicked position is read against the adapter's own items. The field then
                // shows the exact code with the cursor at its end.
                deviceCodeSelected = deviceCodeAdapter.getItems().get( position);
                mTvDeviceCode.setText(deviceCodeSelected.getCode());
                mTvDeviceCode.setSelection(deviceCodeSelected.getCode().length());

                //reset device port
                mListDevicePort.clear();
                SpinnerObject itemFirst = new SpinnerObject();
                itemFirst.setObjId("");
                itemFirst.setObjCode("");
                itemFirst.setObjName("--Choose--");
                mListDevicePort.add(itemFirst);

                mSpnDevicePort.setSelection(0);
                // With selectedDevicePort cleared, case 101 has no saved port to match and leaves
                // the placeholder selected.
                selectedDevicePort = null;
                new CallWSAsyncTask().execute("101", deviceCodeSelected.getId(), mAccount, "");

            }
        });
    }

    /**
     * Handles two events: choosing a station from the drop-down and clearing the station text.
     * Each path drops the chosen device and resets the port list to one placeholder.
     */
    private void onStationCodeEvent() {
        mTvStationCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("UpdateInfra","size "+stationCodeAdapter.getItems().size() + " position "+position);
                stationSelected = stationCodeAdapter.getItems().get( position);
                // mStationCode is updated here, so the update button check and task 2 use the
                // newly chosen station.
                mStationCode = stationSelected.getStationCode();
                mTvStationCode.setText(stationSelected.getStationCode());
                mTvStationCode.setSelection(stationSelected.getStationCode().length());

                mTvDeviceCode.setText("");
                deviceCodeSelected = null;

                mListDevicePort.clear();
                //reset device port
                SpinnerObject itemFirst = new SpinnerObject();
                itemFirst.setObjId("");
                itemFirst.setObjCode("");
                itemFirst.setObjName("--Choose--");
                mListDevicePort.add(itemFirst);

                mSpnDevicePort.setSelection(0);
                selectedDevicePort = null;

                //Call WS
                deviceCodes.clear();
                // deviceCodes is cleared just above so that case 100 rebuilds it. AON and CCN ask
                // for SWITCH devices and GPON asks for GPON_OLT. Any other type asks for both, and
                // the two replies merge into one list.
                if(mInfrasType.equals("AON") || mInfrasType.equals("CCN")){
                    new CallWSAsyncTask().execute("100", stationSelected.getStationCode(), "SWITCH");
                }else if(mInfrasType.equals("GPON")){
                    new CallWSAsyncTask().execute("100", stationSelected.getStationCode(), "GPON_OLT");
                }else{
                    new CallWSAsyncTask().execute("100", stationSelected.getStationCode(), "SWITCH");
                    new CallWSAsyncTask().execute("100", stationSelected.getStationCode(), "GPON_OLT");
                }
                // Task 11 requests the new station's ODF indoor codes whatever the type.
                new CallWSAsyncTask().execute("11", stationSelected.getStationCode());
            }
        });

        mTvStationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty text resets the fields. Typing a partial code keeps
                // stationSelected and the device until a drop-down item is picked.
                if(TextUtils.isEmpty(s)){
                    stationSelected = null;

                    mTvDeviceCode.setText("");
                    deviceCodeSelected = null;

                    //reset device port
                    mListDevicePort.clear();
                    SpinnerObject itemFirst = new SpinnerObject();
                    itemFirst.setObjId("");
                    itemFirst.setObjCode("");
                    itemFirst.setObjName("--Choose--");
                    mListDevicePort.add(itemFirst);

                    mSpnDevicePort.setSelection(0);
                    selectedDevicePort = null;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Log.d("UpdateInfra", "size " + lstStation.size() + " data " + new Gson().toJson(lstStation));
    }

    /**
     * Called from the splitter spinner and from case 15. It first clears the stored splitter port,
     * so a changed splitter never keeps the previous port. Index 0 also clears the splitter code
     * and leaves one placeholder port. Any other index stores that splitter's code and loads its
     * ports with task 16.
     */
    private void handleSelectSplitterCode(int position) {
        mObjectGpon.setSplitterPort("");
        if(position == 0){
            //Case select Splitter = Choose
            mObjectGpon.setSplitterCode("");

            //Splitter Id
            mSelectedSplCodeId = "";

            //Reset Splitter Port
            mListSplitterPortFollowCode.clear();
            SpinnerObject item = new SpinnerObject();
            item.setObjId("");
            item.setObjCode("");
            item.setObjName("--Choose--");
            mListSplitterPortFollowCode.add(item);
            mAdapterSplitterPort.notifyDataSetChanged();
        }else{
            //Case determin position of splitter code in list

            //Splitter Id
            mSelectedSplCodeId = mListSplitterCode.get(position).getObjId();
            // Task 16 is keyed by the splitter id, while task 2 sends the splitter code.
            mObjectGpon.setSplitterCode(mListSplitterCode.get(position).getObjCode());

            //Call WS
            new CallWSAsyncTask().execute("16", mSelectedSplCodeId);
        }
    }

    /**
     * Wires the AON controls. The outdoor check box switches between the indoor port panel and the
     * outdoor panel, each ODF code selection loads its ports, and the port spinners only record
     * the chosen port code.
     */
    private void onAonEvent() {
        mCheckHaveOutdoor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mLayoutHaveOutdoor.setVisibility(View.VISIBLE);
                    mLayoutIndoorPort.setVisibility(View.GONE);
                    // Task 2 sends the outdoor fields only while this flag is true.
                    mIsHaveOutdoor = true;
                }else{
                    mLayoutIndoorPort.setVisibility(View.VISIBLE);
                    mLayoutHaveOutdoor.setVisibility(View.GONE);
                    mIsHaveOutdoor = false;
                }
            }
        });

        mSpnOdfIndoorCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The code is stored even for the placeholder, whose code is empty. Choosing index
                // 0 therefore makes task 2 skip the indoor fields.
                mObjectAon.setOdfIndoorCode(mListOdfIndoorCode.get(position).getObjCode());
                if(position > 0){
                    // Task 12 loads the outdoor ODF codes linked to this indoor ODF, and task 13
                    // loads its ports. Both use the item's id, not its code.
                    new CallWSAsyncTask().execute("12", mListOdfIndoorCode.get(position).getObjId());
                    //OdfIndoor Port
                    new CallWSAsyncTask().execute("13", mListOdfIndoorCode.get(position).getObjId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnOdfIndoorPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                mSelectedIndoorPort = mListOdfIndoorPort.get(pos).getObjCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnOdfIndoorPort2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                mSelectedIndoorPort2 = mListOdfIndoorPort2.get(pos).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnOdfOutdoorCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Same rule as for the indoor code: the placeholder stores an empty code, and task
                // 2 then sends no outdoor fields.
                mObjectAon.setOdfOutdoorCode(mListOdfOutdoorCode.get(position).getObjCode());
                if(position > 0){
                    //OdfOutdoor Port
                    new CallWSAsyncTask().execute("14", mListOdfOutdoorCode.get(position).getObjId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnOdfOutdoorPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                mSelectedOutdoorPort = mListOdfOutdoorPort.get(pos).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnOdfOutdoorPort2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                mSelectedOutdoorPort2 = mListOdfOutdoorPort2.get(pos).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Wires the CCN box controls. Choosing a box rebuilds the port list from mListBoxPort, and
     * choosing a port stores it in mObjectCcn.
     */
    private void onCcnEvent() {
        mSpnBoxCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                //Reset Port
                mObjectCcn.setPortOnBox("");
                if(position == 0){
                    //Choose
                    mListBoxPortFollowCode.clear();
                    SpinnerObject item = new SpinnerObject();
                    item.setObjId("");
                    item.setObjCode("");
                    item.setObjName("--Choose--");
                    mListBoxPortFollowCode.add(item);
                    mAdapterBoxPort.notifyDataSetChanged();
                }else{
                    //Case select
                    String cableCode = mListBoxCode.get(position).getObjCode();
                    //set boxcode
                    mObjectCcn.setBoxCode(cableCode);
                    mListBoxPortFollowCode.clear();
                    SpinnerObject item = new SpinnerObject();
                    item.setObjId("");
                    item.setObjCode("");
                    item.setObjName("--Choose--");
                    mListBoxPortFollowCode.add(item);
                    // Filters the full port list by cabinet code. For example, with ports B1/1,
                    // B1/2 and B2/1 and box B1 chosen, the list becomes placeholder, 1, 2.
                    for(int i = 0; i < mListBoxPort.size(); i++){
                        if(mListBoxPort.get(i).getCabinetCode().equals(cableCode)){
                            SpinnerObject elementPort = new SpinnerObject();
                            elementPort.setObjId(mListBoxPort.get(i).getPort());
                            elementPort.setObjCode(mListBoxPort.get(i).getPort());
                            elementPort.setObjName(mListBoxPort.get(i).getPort());
                            mListBoxPortFollowCode.add(elementPort);
                        }
                    }
                    mAdapterBoxPort.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnBoxPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Index 0 is the placeholder. Returning early leaves the port as the box listener
                // cleared it.
                if(position == 0){
                    return;
                }
                mObjectCcn.setPortOnBox(mListBoxPortFollowCode.get(position).getObjCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Maps mInfrasType to the label shown on screen. AON, GPON and CCN map to themselves, and any
     * other value maps to an empty string.
     */
    private String getInfrasType(String infrasType) {
        String result = "";
        if(mInfrasType.equals("AON")){
            result = "AON";
        }else if(mInfrasType.equals("GPON")){
            result = "GPON";
        }else if(mInfrasType.equals("CCN")){
            result = "CCN";
        }
        return result;
    }

    /**
     * The home item goes back to the home fragment. false is returned in every case, so the event
     * is not marked as consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            ReplaceFragment.replaceFragmentToHome(mActivity, false);
        }
        return false;
    }

    /**
     * Starts loading once the activity exists. Task 1 fetches the saved record for the account,
     * and task 100 fetches the devices of the initial station using the same network class rule as
     * onStationCodeEvent. deviceCodes was created in initViewLayout, which ran earlier from
     * onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addActionBar();
        new CallWSAsyncTask().execute("1", mAccount, mInfrasType, mStationCode);
        deviceCodes.clear();
        if(mInfrasType.equals("AON") || mInfrasType.equals("CCN")){
            new CallWSAsyncTask().execute("100", mStationCode, "SWITCH");
        }else if(mInfrasType.equals("GPON")){
            new CallWSAsyncTask().execute("100", mStationCode, "GPON_OLT");
        }else{
            new CallWSAsyncTask().execute("100", mStationCode, "SWITCH");
            new CallWSAsyncTask().execute("100", mStationCode, "GPON_OLT");
        }
    }

    /**
     * Replaces the action bar with a custom view that shows only the screen title, hiding the
     * address text and the search button. Tapping the back area goes back the same way as the
     * system back key.
     */
    private void addActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.fix_broadband_update_infrastructure));
        Button btnSearch = (Button) actionBar.getCustomView().findViewById(R.id.btnSearch);
        btnSearch.setVisibility(View.GONE);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Only an OK result of the account map request is used. The returned coordinates replace
     * mAccLat and mAccLon, which the account map icon passes on its next click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_ACCOUNT_MAP){
            if(resultCode == Activity.RESULT_OK){
                mAccLat = data.getStringExtra("lat");
                mAccLon = data.getStringExtra("lon");
            }
        }
    }

    /**
     * Goes back when the clicked view has the relaBackHome id.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.relaBackHome){
            getActivity().onBackPressed();
        }
    }

    /**
     * Runs one gateway request per instance: params[0] is the task id and the remaining params are
     * task-specific values. req keeps the response, which onPostExecute parses on the main thread.
     * execute() queues instances on AsyncTask's default serial executor, so requests run one after
     * another in the order they were started.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);
        /**
         * The constructor runs on the calling main thread and shows a non-cancelable dialog.
         * Several pending tasks therefore show several dialogs, and each is closed by its own
         * onPostExecute.
         */
        public CallWSAsyncTask(){
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources()
                    .getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Task ids: 1 saved record, 2 update, 3 station location, 11 to 16 ODF, splitter and
            // port lists, 100 devices by station, 101 ports by device.
            int taskId = Integer.parseInt(params[0]);
            // result stays 0 when there is no network or a request throws. onPostExecute reports
            // that value as a network error.
            int result = 0;
            int code = -1;
            if (CommonActivity.isNetworkConnected(mActivity)) {

                switch (taskId) {
                    case 1:
                    {
                        // Each case adds its request parameters to req and builds a matching text
                        // copy, which it passes to sendRequestWS as param.
                        try{
                            req.addParam("account", params[1]);
                            req.addParam("infraType", params[2]);
                            req.addParam("stationCode", params[3]);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String param = "account:" + params[1] + ",infraType:" + params[2]
                                    + ",stationCode:" + params[3]
                                    + ",token:" + MainActivity.token
                                    + ",locale:" + RequestGatewayWS.getLanguageCode();

                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getInfoFrasByAccount",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            // Every case catches its own exceptions and returns 0 at once.
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 2:
                    {
                        try{
                            // Reads fields that were set on the main thread; the update button has
                            // already required deviceCodeSelected and selectedDevicePort to be
                            // non-null.
                            req.addParam("account", mAccount);
                            req.addParam("staffId", MainActivity.staffId);
                            req.addParam("infrasType", mInfrasType);
                            req.addParam("stationCode", mStationCode);
                            req.addParam("lengthCable", mInputLenghtOfCable);
                            req.addParam("deviceId", deviceCodeSelected.getId());
                            req.addParam("portId", selectedDevicePort.getObjId());

                            String param = "token:" + MainActivity.token
                                    + ",locale:" + RequestGatewayWS.getLanguageCode()
                                    + ",account:" + mAccount
                                    + ",staffId:" + MainActivity.staffId
                                    + ",stationCode:" + mStationCode
                                    + ",infrasType:" + mInfrasType
                                    + ",lengthCable:" + mInputLenghtOfCable
                                    + ",deviceId:" + deviceCodeSelected.getId()
                                    + ",portId:" + selectedDevicePort.getObjId();

                            // AON sends the indoor ODF fields only when an indoor code is chosen.
                            // It sends the outdoor fields only when the outdoor box is checked and
                            // an outdoor code is chosen. For example, with an indoor code chosen
                            // and the box unchecked, only the three indoor fields are added.
                            if(mInfrasType.equals("AON")){
                                if(!mObjectAon.getOdfIndoorCode().isEmpty()){
                                    req.addParam("odfIndoorCode", mObjectAon.getOdfIndoorCode());
                                    req.addParam("odfIndoorPort", mSelectedIndoorPort);
                                    req.addParam("odfIndoorPortS", mSelectedIndoorPort2);

                                    param += ",odfIndoorCode:" + mObjectAon.getOdfIndoorCode()
                                            + ",odfIndoorPort:" + mSelectedIndoorPort
                                            + ",odfIndoorPortS:" + mSelectedIndoorPort2;
                                }
                                if(mIsHaveOutdoor && !mObjectAon.getOdfOutdoorCode().isEmpty()){
                                    req.addParam("odfOutdoorCode", mObjectAon.getOdfOutdoorCode());
                                    req.addParam("odfOutdoorPort", mSelectedOutdoorPort);
                                    req.addParam("odfOutdoorPortS", mSelectedOutdoorPort2);

                                    param += ",odfOutdoorCode:" + mObjectAon.getOdfOutdoorCode()
                                            + ",odfOutdoorPort:" + mSelectedOutdoorPort
                                            + ",odfOutdoorPortS:" + mSelectedOutdoorPort2;
                                }
                            }else if(mInfrasType.equals("GPON")){
                                // GPON always sends its four fields, empty ones included.
                                // portLogic comes from task 1 and has no editor on this screen.
                                req.addParam("snCode", mObjectGpon.getSnCode());
                                req.addParam("splitterCode", mObjectGpon.getSplitterCode());
                                req.addParam("portSpliiter", mObjectGpon.getSplitterPort());
                                req.addParam("portLogic", mObjectGpon.getPortLogic());

                                param += ",snCode:" + mObjectGpon.getSnCode()
                                        + ",splitterCode:" + mObjectGpon.getSplitterCode()
                                        + ",portSpliiter:" + mObjectGpon.getSplitterPort()
                                        + ",portLogic:" + mObjectGpon.getPortLogic();
                            }else if(mInfrasType.equals("CCN")){
                                // CCN always sends the box code and port as mObjectCcn holds them.
                                req.addParam("boxCableCode", mObjectCcn.getBoxCode());
                                req.addParam("boxCablePort", mObjectCcn.getPortOnBox());

                                param += ",boxCableCode:" + mObjectCcn.getBoxCode()
                                        + ",boxCablePort:" + mObjectCcn.getPortOnBox();
                            }
                            // For task 2, token and locale are added after the type fields, so
                            // they are sent whatever the type.
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());


                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "updateInfrasByStaff",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;

                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }

                    }
                    case 3:
                    {
                        try{
                            // Fetches the station record by code; onPostExecute reads its x and y
                            // tags.
                            req.addParam("stationCode", params[1]);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String param = "stationCode:" + params[1]
                                    + ",token:" + MainActivity.token
                                    + ",locale:" + RequestGatewayWS.getLanguageCode();
                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getStation",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 11:
                    {
                        try{
                            // Lists the ODF indoor units of a station. Tasks 11 to 16 send only
                            // their one value, with no token or locale.
                            req.addParam("stationCode", params[1]);

                            String param = "stationCode:" + params[1];

                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "nims_getListODFIndoorByStationCode",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 12:
                    {
                        try{
                            // Lists the outdoor ODF units under an indoor ODF id.
                            req.addParam("odfIndoorId", params[1]);

                            String param = "odfIndoorId:" + params[1];

                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "nims_getListODFOutdoorByIndoorId",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 13://ODF Indoor Port
                    {
                        try{
                            // Tasks 13 and 14 call the same coupler list operation. Only
                            // onPostExecute tells them apart, filling either the indoor or the
                            // outdoor port spinners.
                            req.addParam("odfId", params[1]);

                            String param = "odfId:" + params[1];

                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "nims_getOdfCouplerList",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 14://ODF Outdoor Port
                    {
                        try{
                            req.addParam("odfId", params[1]);

                            String param = "odfId:" + params[1];

                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "nims_getOdfCouplerList",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 15://SplitterCode
                    {
                        try{
                            // Lists the splitters under a GPON sub node id.
                            req.addParam("subNodeId", params[1]);

                            String param = "subNodeId:" + params[1];

                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "nims_getSplitterBySubNode",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 16://SplitterPort
                    {
                        try{
                            // Lists the ports of one splitter id.
                            req.addParam("splitterId", params[1]);

                            String param = "splitterId:" + params[1];

                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "nims_getPortBySplitter",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );
                            break;
                        }catch (Exception ex){
                            ex.printStackTrace();
                            return result;
                        }
                    }
                    case 100: {
                        try {

                            // networkClass is SWITCH or GPON_OLT, as chosen by the callers.
                            req.addParam("stationCode", params[1]);
                            req.addParam("networkClass", params[2]);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String param = "stationCode:" + params[1]
                                    + "networkClass:" + params[2]
                                    + ",token:" + MainActivity.token
                                    + ",locale:" + RequestGatewayWS.getLanguageCode();
                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getListDeviceByStationCode",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return result;
                        }
                        break;
                    }
                    case 101: {
                        try {

                            // Every shown caller passes the account and an empty service type.
                            req.addParam("deviceId", params[1]);
                            req.addParam("account", params[2]);
                            req.addParam("serviceType", params[3]);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String param = "deviceId:" + params[1]
                                    + "acount:" + params[2]
                                    + "serviceType:" + params[3]
                                    + ",token:" + MainActivity.token
                                    + ",locale:" + RequestGatewayWS.getLanguageCode();
                            code = req.sendRequestWS(
                                    "https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getListPortByDeviceId",
                                    "UpdateInfrastructure",
                                    "doInBackground",
                                    param,
                                    mActivity
                            );

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return result;
                        }
                        break;
                    }
                }
                // A positive result carries the task id for onPostExecute; 0 means no network or an error
                result = taskId * code;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // A positive value is handled as a task id. A value of 0 shows the network error, and
            // a negative value shows the gateway's error message.
            if(integer > 0){
                // errorCodeGW is the gateway status and errorCode the service status. Case 1
                // checks both, case 2 checks only errorCode, and the other cases check only
                // errorCodeGW.
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                switch (integer) {
                    case 1: {
                        //Get Info Fras By Account
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {

                            if (errorCode != null && errorCode.equals("0")) {
                                // The service reply sits inside an original tag, with the record
                                // inside return. handleInfraType reads its fields from that inner
                                // text.
                                String result = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "original");
                                String content = RequestGatewayWS.parseXMLToVal(result, "return");
                                handleInfraType(req, content);
                            }
                        }

                        break;
                    }
                    case 2: {
                        //Update Infrasstructure
                        String errorDescription = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "errorDecription");
                        // The message text decides whether a dialog appears. An errorCode of 0
                        // gives a dialog that leaves the screen when clicked, any other code gives
                        // one that stays, and an empty message shows nothing.
                        if(errorDescription != null && !errorDescription.equals("")){
                            if (errorCode != null && errorCode.equals("0")) {
                                dialogNotice(errorDescription, 0);
                            }else {
                                dialogNotice(errorDescription, 1);
                            }
                        }


                        break;
                    }
                    case 3: {
                        //Station Detail
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {

                            // x goes out as lat and y as long, the same pairing that
                            // handleInfraType uses for latX and latY.
                            String x = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "x");
                            String y = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "y");

                            Intent i = new Intent(mActivity, UpdateInfraShowMapActivity.class);
                            i.putExtra("lat", x);
                            i.putExtra("long", y);
                            startActivity(i);
                        }


                        break;
                    }
                    case 11: {
                        //Get odf indoor code by station code
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {

                            // Rebuilds the indoor code list as a placeholder plus one item per
                            // ODF, then selects the saved indoor code by code match. For example,
                            // saved code O2 in placeholder, O1, O2 selects index 2. An empty saved
                            // code matches the placeholder, whose code is empty.
                            List<OdfCode> list = req.parseXMLToListObject("return",
                                    OdfCode.class);
                            mListOdfIndoorCode.clear();
                            SpinnerObject choose = new SpinnerObject();
                            choose.setObjId("");
                            choose.setObjCode("");
                            choose.setObjName("--Choose--");
                            mListOdfIndoorCode.add(choose);
                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject element = new SpinnerObject();
                                element.setObjId(list.get(i).getId());
                                element.setObjCode(list.get(i).getCode());
                                element.setObjName(list.get(i).getCode());
                                mListOdfIndoorCode.add(element);
                            }

                            int position = 0;

                            for (int i = 0; i < mListOdfIndoorCode.size(); i++) {
                                if (mListOdfIndoorCode.get(i).getObjCode().equals(mObjectAon.getOdfIndoorCode())) {
                                    position = i;
                                    break;
                                }
                            }

                            // A selection above 0 fires the indoor listener, which loads the
                            // outdoor codes and ports with tasks 12 and 13.
                            mSpnOdfIndoorCode.setSelection(position);
                            mAdapterOdfIndoorCode.notifyDataSetChanged();
                        }

                        break;
                    }
                    case 12: {
                        //Get odf outdoor code by indoor id
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {

                            // Outdoor codes are matched by id against the saved odfOutdoorId,
                            // offset by one for the placeholder. The loop has no break, so the
                            // last match wins. For example, a match at list index 1 selects
                            // spinner index 2.
                            List<OdfCode> list = req.parseXMLToListObject("return",
                                    OdfCode.class);
                            mListOdfOutdoorCode.clear();
                            SpinnerObject choose = new SpinnerObject();
                            choose.setObjId("");
                            choose.setObjCode("");
                            choose.setObjName("--Choose--");
                            mListOdfOutdoorCode.add(choose);
                            int position = 0;
                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject element = new SpinnerObject();
                                element.setObjId(list.get(i).getId());
                                element.setObjCode(list.get(i).getCode());
                                element.setObjName(list.get(i).getCode());
                                mListOdfOutdoorCode.add(element);
                                if (list.get(i).getId().equals(mObjectAon.getOdfOutdoorId())) {
                                    position = i + 1;
                                }
                            }
                            mAdapterOdfOutdoorCode.notifyDataSetChanged();
                            mSpnOdfOutdoorCode.setSelection(position);


                        }

                        break;
                    }
                    case 13: {
                        //Get odf indoor port
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {
                            // Both indoor port spinners get the server's port list. The saved port
                            // is looked up in that list and, if absent, is put in front of it.
                            List<String> list = req.parseXMLToListObject("return",
                                    String.class);
                            mListOdfIndoorPort.clear();
                            mListOdfIndoorPort2.clear();

                            final String indoorPort = mObjectAon.getOdfIndoorPort();
                            int positionPort = -1;
                            for(int i = 0; i < list.size(); i++){
                                if(indoorPort.equals(list.get(i))){
                                    positionPort = i;
                                    break;
                                }
                            }
                            // When the saved port is found, nothing is put in front, so the list
                            // index is also the spinner index: saved port 2 in 1, 2, 3 selects
                            // index 1. When it is absent, saved port 9 gives 9, 1, 2, 3 with index
                            // 0 selected, so the saved value stays on screen.
                            if(positionPort == -1){
                                //Case not exists
                                SpinnerObject choose = new SpinnerObject();
                                choose.setObjId(indoorPort);
                                choose.setObjCode(indoorPort);
                                choose.setObjName(indoorPort);
                                mListOdfIndoorPort.add(choose);
                                positionPort = 0;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject element = new SpinnerObject();
                                element.setObjId(list.get(i));
                                element.setObjCode(list.get(i));
                                element.setObjName(list.get(i));
                                mListOdfIndoorPort.add(element);
                            }
                            mAdapterOdfIndoorPort.notifyDataSetChanged();
                            mSpnOdfIndoorPort.setSelection(positionPort);



                            // The second indoor spinner is seeded the same way, from
                            // secondCouplerNo.
                            final String indoorPort2 = mObjectAon.getSecondCouplerNo();
                            int positionPort2 = -1;
                            for(int i = 0; i < list.size(); i++){
                                if(indoorPort2.equals(list.get(i))){
                                    positionPort2 = i;
                                    break;
                                }
                            }
                            if(positionPort2 == -1){
                                //Case not exists
                                SpinnerObject choose = new SpinnerObject();
                                choose.setObjId(indoorPort2);
                                choose.setObjCode(indoorPort2);
                                choose.setObjName(indoorPort2);
                                mListOdfIndoorPort2.add(choose);
                                positionPort2 = 0;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject element = new SpinnerObject();
                                element.setObjId(list.get(i));
                                element.setObjCode(list.get(i));
                                element.setObjName(list.get(i));
                                mListOdfIndoorPort2.add(element);
                            }
                            mAdapterOdfIndoorPort2.notifyDataSetChanged();
                            mSpnOdfIndoorPort2.setSelection(positionPort2);
                        }

                        break;
                    }
                    case 14: {
                        //Get odf outdoor port
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {
                            // Builds the two outdoor spinners the same way as case 13, seeded from
                            // the saved outdoor port and from secondCouplerNo.
                            List<String> list = req.parseXMLToListObject("return",
                                    String.class);
                            mListOdfOutdoorPort.clear();
                            mListOdfOutdoorPort2.clear();

                            final String outdoorPort = mObjectAon.getOdfOutdoorPort();
                            int positionPort = -1;
                            for(int i = 0; i < list.size(); i++){
                                if(outdoorPort.equals(list.get(i))){
                                    positionPort = i;
                                    break;
                                }
                            }
                            if(positionPort == -1){
                                //Case not exists
                                SpinnerObject choose = new SpinnerObject();
                                choose.setObjId(outdoorPort);
                                choose.setObjCode(outdoorPort);
                                choose.setObjName(outdoorPort);
                                mListOdfOutdoorPort.add(choose);
                                positionPort = 0;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject element = new SpinnerObject();
                                element.setObjId(list.get(i));
                                element.setObjCode(list.get(i));
                                element.setObjName(list.get(i));
                                mListOdfOutdoorPort.add(element);
                            }
                            mAdapterOdfOutdoorPort.notifyDataSetChanged();
                            mSpnOdfOutdoorPort.setSelection(positionPort);

                            final String outdoorPort2 = mObjectAon.getSecondCouplerNo();
                            int positionPort2 = -1;
                            for(int i = 0; i < list.size(); i++){
                                if(outdoorPort2.equals(list.get(i))){
                                    positionPort2 = i;
                                    break;
                                }
                            }
                            if(positionPort2 == -1){
                                //Case not exists
                                SpinnerObject choose = new SpinnerObject();
                                choose.setObjId(outdoorPort2);
                                choose.setObjCode(outdoorPort2);
                                choose.setObjName(outdoorPort2);
                                mListOdfOutdoorPort2.add(choose);
                                positionPort2 = 0;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject element = new SpinnerObject();
                                element.setObjId(list.get(i));
                                element.setObjCode(list.get(i));
                                element.setObjName(list.get(i));
                                mListOdfOutdoorPort2.add(element);
                            }
                            mAdapterOdfOutdoorPort2.notifyDataSetChanged();
                            mSpnOdfOutdoorPort2.setSelection(positionPort2);
                        }

                        break;
                    }
                    case 15: {
                        //Splitter codes by sub node
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {
                            // Splitters are appended after the placeholder that the sub node
                            // listener left in the list. The saved splitterCode picks the spinner
                            // index, offset by one; the loop has no break, so the last match wins.
                            List<SplitterGpon> list = RequestGatewayWS.parseXMLToListObject(req.getTagVal("original"),
                                    "return", SplitterGpon.class);
                            // Stays 0 when nothing matches, so the placeholder is selected. Either
                            // way handleSelectSplitterCode runs for the chosen position, directly
                            // or through the listener.
                            int position = 0;



                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject element = new SpinnerObject();
                                element.setObjId(list.get(i).getSplitterId());
                                element.setObjCode(list.get(i).getSplitterCode());
                                element.setObjName(list.get(i).getSplitterCode());
                                mListSplitterCode.add(element);
                                if (list.get(i).getSplitterCode().equals(splitterCode)) {
                                    position = i + 1;
                                }
                            }

                            mAdapterSplitterCode.notifyDataSetChanged();

                            // The spinner fires no selection event when the position does not change
                            if (mSpnSplitterCode.getSelectedItemPosition() == position) {
                                handleSelectSplitterCode(position);
                            }
                            mSpnSplitterCode.setSelection(position);
                        }

                        break;
                    }
                    case 16: {
                        //Splitter Port
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {
                            // Rebuilds the port list of the chosen splitter and preselects the
                            // saved splitterPort by port code.
                            List<SplitterPortGpon> list = RequestGatewayWS.parseXMLToListObject(req.getTagVal("original"),
                                    "return", SplitterPortGpon.class);
                            mListSplitterPortFollowCode.clear();

                            if (list != null) {
                                int positionPort = -1;
                                for(int i = 0; i < list.size(); i++){
                                    if(splitterPort.equals(list.get(i).getPortCode())){
                                        positionPort = i;
                                        break;
                                    }
                                }
                                // When nothing matches, the saved splitterPort is put in front
                                // with the saved splitterPortId for the saved splitter, so that id
                                // stays the selection; any other splitter gets a placeholder.
                                if(positionPort == -1){
                                    //Case not exists
                                    boolean isSavedSplitter = mObjectGpon.getSplitterCode().equals(splitterCode);
                                    SpinnerObject choose = new SpinnerObject();
                                    choose.setObjId(isSavedSplitter ? splitterPortId : "");
                                    choose.setObjCode(isSavedSplitter ? splitterPort : "");
                                    choose.setObjName(isSavedSplitter ? splitterPort : "--Choose--");
                                    mListSplitterPortFollowCode.add(choose);
                                    positionPort = 0;
                                }

                                for (int i = 0; i < list.size(); i++) {
                                    SpinnerObject item = new SpinnerObject();
                                    item.setObjId(list.get(i).getPortId());
                                    item.setObjCode(list.get(i).getPortCode());
                                    item.setObjName(list.get(i).getPortCode());
                                    mListSplitterPortFollowCode.add(item);
                                }

                                mAdapterSplitterPort.notifyDataSetChanged();

                                // The id is stored here at once rather than left to the spinner
                                // listener, so mObjectGpon holds the port even when the selection
                                // does not change and no event fires. For example, a saved port
                                // found at list index 2 stores that item's id.
                                mObjectGpon.setSplitterPort(mListSplitterPortFollowCode.get(positionPort).getObjId());
                                mSpnSplitterPort.setSelection(positionPort);
                            }
                        }

                        break;
                    }
                    case 100: {
                        //Device codes by station
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {
                            // Appends to deviceCodes and sets a fresh adapter, so the results of
                            // two calls for one station end up in one list.
                            deviceCodes.addAll(req.parseXMLToListObject("return", AutoCompleteBase.class));
                            deviceCodeAdapter = new AutocompleteBaseAdapter(mActivity, R.layout.spinner_item_layout, deviceCodes);
                            mTvDeviceCode.setAdapter(deviceCodeAdapter);
                        }
                        break;
                    }
                    case 101: {
                        //Device ports by device
                        if (errorCodeGW != null && errorCodeGW.equals("0")) {
                            // Ports are appended after the placeholder already in mListDevicePort.
                            // The saved port is matched by code and selected one past its list
                            // index. For example, codes P1, P2, P3 with saved P2 give index 1 and
                            // select spinner item 2.
                            List<AutoCompleteBase> codes = req.parseXMLToListObject("return", AutoCompleteBase.class);

                            int position = -1;

                            for(int i = 0; i < codes.size(); i++){
                                AutoCompleteBase item = codes.get(i);
                                SpinnerObject insertItem = new SpinnerObject();
                                insertItem.setObjCode(item.getCode());
                                insertItem.setObjName(item.getCode());
                                insertItem.setObjId(item.getId());
                                mListDevicePort.add(insertItem);

                                if(selectedDevicePort != null){
                                    if(item.getCode().equals(selectedDevicePort.getObjCode())){
                                        position = i;
                                    }
                                }
                            }
                            mAdapterDevicePort.notifyDataSetChanged();
                            // With no saved port or no match, the current selection is left as it
                            // is.
                            if(position >= 0){
                                mSpnDevicePort.setSelection(position+1);
                            }

                        }
                        break;
                    }
                }
            }else if (integer == 0 ){
                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess)
                        , getResources().getString(R.string.app_name)).show();
            }else {
                CommonActivity.createAlertDialog(mActivity, req.getErrorMsg()
                        , getResources().getString(R.string.app_name))
                        .show();
            }
            // The dialog closes on every outcome, after the result has been handled.
            progress.dismiss();
        }


    }

    /**
     * Applies the saved record from task 1. It sets the device, port, cable length and
     * coordinates, then fills the type-specific fields and starts the next loads: task 101 for
     * device ports, and task 11 for AON ODF codes. For GPON and CCN the spinner lists come inline
     * in the same reply.
     */
    private void handleInfraType(RequestGatewayWS req, String content) {
        deviceCodes.clear();
        String deviceCode = RequestGatewayWS.parseXMLToVal(content, "deviceCode");
        String devicePort = RequestGatewayWS.parseXMLToVal(content, "devicePort");
        String lenghtOfCable = RequestGatewayWS.parseXMLToVal(content, "lengthCable");
        String deviceId = RequestGatewayWS.parseXMLToVal(content, "deviceId");
        String devicePortId = RequestGatewayWS.parseXMLToVal(content, "portId");

        {
            // A placeholder is added before task 101 so that its results start at index 1, which
            // case 101 relies on when it selects position plus one.
            SpinnerObject itemFirst = new SpinnerObject();
            itemFirst.setObjId("");
            itemFirst.setObjCode("");
            itemFirst.setObjName("--Choose--");
            mListDevicePort.add(itemFirst);

            new CallWSAsyncTask().execute("101", deviceId, mAccount, "");
        }

        {
            // Seeded before case 101 runs, so that case can find the saved port by code in the new
            // list.
            selectedDevicePort = new SpinnerObject();
            selectedDevicePort.setObjId(devicePortId);
            selectedDevicePort.setObjCode(devicePort);
        }

        deviceCodeSelected = new AutoCompleteBase();
        deviceCodeSelected.setId(deviceId);
        deviceCodeSelected.setCode(deviceCode);
        mTvDeviceCode.setText(deviceCode);

        // latX and latY are the account location. latXSN and latYSN fill mLat and mLon for the
        // equipment map icons.
        mAccLat = RequestGatewayWS.parseXMLToVal(content, "latX");
        mAccLon = RequestGatewayWS.parseXMLToVal(content, "latY");
        mLat = RequestGatewayWS.parseXMLToVal(content, "latXSN");
        mLon = RequestGatewayWS.parseXMLToVal(content, "latYSN");
        mEdtLenghtCable.setText(lenghtOfCable);

        // NaN from the server counts as no location, so the icon checks below hide the map icon.
        if (mLat == null || mLat.equals("NaN")) {
            mLat = "";
        }
        if (mLon == null || mLon.equals("NaN")) {
            mLon = "";
        }

        //Aon Info
        if(mInfrasType.equals("AON")){
            String odfIndoorId = RequestGatewayWS.parseXMLToVal(content, "odfIndoorId");
            mObjectAon.setOdfIndoorId(odfIndoorId);

            String odfOutdoorId = RequestGatewayWS.parseXMLToVal(content, "odfOutdoorId");
            mObjectAon.setOdfOutdoorId(odfOutdoorId);

            String odfIndoorCode = RequestGatewayWS.parseXMLToVal(content, "odfIndoorCode");
            mObjectAon.setOdfIndoorCode(odfIndoorCode);

            String odfIndoorPort = RequestGatewayWS.parseXMLToVal(content, "odfIndoorPort");
            mObjectAon.setOdfIndoorPort(odfIndoorPort);

            String odfOutdoorCode = RequestGatewayWS.parseXMLToVal(content, "odfOutdoorCode");
            mObjectAon.setOdfOutdoorCode(odfOutdoorCode);

            String odfOutdoorPort = RequestGatewayWS.parseXMLToVal(content, "odfOutdoorPort");
            mObjectAon.setOdfOutdoorPort(odfOutdoorPort);

            String odfCoupler = RequestGatewayWS.parseXMLToVal(content, "secondCouplerNo");
            mObjectAon.setSecondCouplerNo(odfCoupler);

            String isSplitter = RequestGatewayWS.parseXMLToVal(content, "isSplitter");
            mObjectAon.setIsSplitter(isSplitter);

            // performClick toggles the check box and fires its listener, which sets mIsHaveOutdoor
            // and shows the outdoor panel when the box turns on. The outdoor code list is then
            // seeded with the saved outdoor ODF alone, so it shows before task 12 returns the full
            // list.
            if(isSplitter.equals("1")){
                mCheckHaveOutdoor.performClick();

                mListOdfOutdoorCode.clear();
                SpinnerObject itemSelected = new SpinnerObject();
                itemSelected.setObjId(mObjectAon.getOdfOutdoorId());
                itemSelected.setObjCode(mObjectAon.getOdfOutdoorCode());
                itemSelected.setObjName(mObjectAon.getOdfOutdoorCode());
                mListOdfOutdoorCode.add(itemSelected);
                mAdapterOdfOutdoorCode.notifyDataSetChanged();
            }

            // Task 11 loads the indoor codes. Case 11 selects the saved one, and that selection's
            // listener then loads tasks 12 and 13.
            new CallWSAsyncTask().execute("11", mStationCode);
            if(mLat.isEmpty() || mLon.isEmpty()){
                mImgOdfLocation.setVisibility(View.GONE);
            }
        }else if(mInfrasType.equals("GPON")){
            if(mLat.isEmpty() || mLon.isEmpty()){
                mImgSnLocation.setVisibility(View.GONE);
            }
            //GPON
            String snCode = RequestGatewayWS.parseXMLToVal(content, "snCode");

            // Kept in fields because cases 15 and 16 run later and use them to preselect the saved
            // splitter and port.
            splitterCode = RequestGatewayWS.parseXMLToVal(content, "splitterCode");

            splitterPort = RequestGatewayWS.parseXMLToVal(content, "splitterPort");

            splitterPortId = RequestGatewayWS.parseXMLToVal(content, "splitterPortID");

            String portLogric = RequestGatewayWS.parseXMLToVal(content, "portLogic");
            mObjectGpon.setPortLogic(portLogric);
            mTvGponPortLogic.setText(portLogric);
            mLayoutPortLogic.setVisibility(View.VISIBLE);

            //Subnode
            List<SubNodeGpon> listSubNodetList = req.parseXMLToListObject(
                    "lstSubBranchGpon",
                    SubNodeGpon.class
            );
            // Sub nodes come in the same reply under lstSubBranchGpon and follow a placeholder at
            // index 0.
            SpinnerObject item = new SpinnerObject();
            item.setObjId("");
            item.setObjCode("");
            item.setObjName("--Choose--");
            mListSnCode.clear();
            mListSnCode.add(item);

            int position = 0;

            for(int i = 0; i < listSubNodetList.size(); i++){
                SpinnerObject spinnerObject = new SpinnerObject();
                spinnerObject.setObjId(listSubNodetList.get(i).getSubNodeId());
                spinnerObject.setObjCode(listSubNodetList.get(i).getSubNodeCode());
                spinnerObject.setObjName(listSubNodetList.get(i).getSubNodeCode());
                mListSnCode.add(spinnerObject);
            }

            // Matching by code over the whole list, placeholder included, means an empty snCode
            // selects index 0.
            for (int i = 0; i < mListSnCode.size(); i++) {
                if (mListSnCode.get(i).getObjCode().equals(snCode)) {
                    position = i;
                    mSelectedSnId = mListSnCode.get(i).getObjId();
                    break;
                }
            }

            mAdapterSnCode.notifyDataSetChanged();

            // When the index differs from the current one, the spinner's listener runs, resets the
            // splitter list and starts task 15 for that sub node.
            mSpnSnCode.setSelection(position);

        }else if(mInfrasType.equals("CCN")){
            if(mLat.isEmpty() || mLon.isEmpty()){
                mImgBoxLocation.setVisibility(View.GONE);
            }
            String boxCode = RequestGatewayWS.parseXMLToVal(content, "boxCableCode");

            String boxPort = RequestGatewayWS.parseXMLToVal(content, "boxCablePort");

            // Box codes come inline under lstBoxCode. The saved box is selected one past its list
            // index, and the last match wins.
            List<BoxCodeCnn> list = req.parseXMLToListObject("lstBoxCode", BoxCodeCnn.class);
            mListBoxCode.clear();
            SpinnerObject first = new SpinnerObject();
            first.setObjId("");
            first.setObjCode("");
            first.setObjName("--Choose--");
            mListBoxCode.add(first);
            int position = 0;
            for(int i = 0; i < list.size(); i++){
                SpinnerObject item = new SpinnerObject();
                item.setObjId(list.get(i).getCabinetCode());
                item.setObjCode(list.get(i).getCabinetCode());
                item.setObjName(list.get(i).getCabinetCode());
                mListBoxCode.add(item);
                if(list.get(i).getCabinetCode().equals(boxCode)){
                    position = i + 1;
                }
            }
            mAdapterBoxCode.notifyDataSetChanged();
            mSpnBoxCode.setSelection(position);

            // Replaced rather than refilled, since no adapter holds this list. The box code
            // listener filters it by the selected box.
            mListBoxPort = req.parseXMLToListObject("lstBoxPort", BoxPortCnn.class);

            updateBoxPortList(boxCode, boxPort);
        }
    }

    /**
     * Rebuilds the port spinner for one box and selects the saved port. position is set to size
     * minus one right after the add, which is the index of that item. For example, with ports 1
     * and 2 of box B1 and saved port 2, the list is placeholder, 1, 2 and index 2 is selected.
     */
    private void updateBoxPortList(String boxCode, String boxPort) {
        mListBoxPortFollowCode.clear();
        SpinnerObject first = new SpinnerObject();
        first.setObjId("");
        first.setObjCode("");
        first.setObjName("--Choose--");
        mListBoxPortFollowCode.add(first);

        int position = 0;

        for(int i = 0; i < mListBoxPort.size(); i++){
            if(mListBoxPort.get(i).getCabinetCode().equals(boxCode)){
                SpinnerObject item = new SpinnerObject();
                item.setObjId(mListBoxPort.get(i).getPort());
                item.setObjCode(mListBoxPort.get(i).getPort());
                item.setObjName(mListBoxPort.get(i).getPort());
                mListBoxPortFollowCode.add(item);
                if(mListBoxPort.get(i).getPort().equals(boxPort)){
                    position = mListBoxPortFollowCode.size() - 1;
                }
            }
        }
        mAdapterBoxPort.notifyDataSetChanged();
        mSpnBoxPort.setSelection(position);
    }

    /**
     * Shows a message titled with the app name. With status 0, clicking the dialog's button leaves
     * the screen; any other status does nothing more in this listener.
     */
    private void dialogNotice(String content, final int status) {
        String title = getResources().getString(R.string.app_name);

        CommonActivity.createAlertDialog(mActivity, content, title
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(status == 0){
                            getActivity().onBackPressed();
                        }
                    }
                }).show();
    }
}
