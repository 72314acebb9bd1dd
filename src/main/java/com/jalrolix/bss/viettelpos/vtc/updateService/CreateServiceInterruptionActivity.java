package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.AutoCompleteBTS;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.BTSSelectedAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.ConnectorSelectedAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerBranchAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerConnectorAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerReasonDetailAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerReasonTypeAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BTS;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BranchModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.Connector;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.DetailServiceModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonDetailModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonTypeModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.UpdateServiceModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.createInterruptFtthInput;

import java.util.ArrayList;

/**
 * Creates a service-interruption notice (TYPE 1, started for result 134) or shows an existing one
 * read-only (TYPE 0 with its InterruptId and the tapped notice, "notice"). Both are opened from
 * UpdateServiceActivity and ApproveUpdateServiceActivity with the current branch ("branchCurr") and
 * the branch list (DATA_BRANCH). The reason detail follows the reason type; influence BTS (scope 1)
 * takes the BTS typed and picked, influence Connector (scope 2) the connectors picked, each deletable
 * again. The view shows the notice's BTS or connectors read-only.
 */
public class CreateServiceInterruptionActivity extends Activity {

    private Spinner spnBranch, spnReasonType, spnReasonDetail, spnInfluence, spnConnector;
    private EditText edtFromDate, edtToDate, edtDescription;
    private AutoCompleteTextView actvBts;
    private View llBts, llConnector;
    private ArrayList<BranchModel> branchModels = new ArrayList<>();
    private ArrayList<ReasonTypeModel> reasonTypeModels = new ArrayList<>();
    private ArrayList<ReasonDetailModel> reasonDetailModels = new ArrayList<>();
    private ArrayList<BTS> btsModels = new ArrayList<>();
    private ArrayList<BTS> btsSelected = new ArrayList<>();
    private ArrayList<Connector> connectorModels = new ArrayList<>();
    private ArrayList<Connector> connectorSelected = new ArrayList<>();
    private SpinnerReasonDetailAdapter reasonDetailAdapter;
    private SpinnerConnectorAdapter connectorAdapter;
    private AutoCompleteBTS btsAdapter;
    private BTSSelectedAdapter btsSelectedAdapter;
    private ConnectorSelectedAdapter connectorSelectedAdapter;
    private BranchModel listsBranch;
    private boolean isCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_service_interruption);
        isCreate = getIntent().getIntExtra("TYPE", 0) == 1;
        BranchModel branchCurr = (BranchModel) getIntent().getSerializableExtra("branchCurr");
        ArrayList<BranchModel> branches = (ArrayList<BranchModel>) getIntent().getSerializableExtra(UpdateServiceActivity.DATA_BRANCH);
        if (branches != null) {
            branchModels.addAll(branches);
        }

        spnBranch = (Spinner) findViewById(R.id.spn_branch);
        spnReasonType = (Spinner) findViewById(R.id.spn_reason);
        spnReasonDetail = (Spinner) findViewById(R.id.spn_reason_detail);
        spnInfluence = (Spinner) findViewById(R.id.spn_influence);
        spnConnector = (Spinner) findViewById(R.id.spn_connector);
        actvBts = (AutoCompleteTextView) findViewById(R.id.actv_bts);
        llBts = findViewById(R.id.ll_bts);
        llConnector = findViewById(R.id.ll_connector);
        edtFromDate = (EditText) findViewById(R.id.edtFromDate);
        edtToDate = (EditText) findViewById(R.id.edtToDate);
        edtDescription = (EditText) findViewById(R.id.edt_description);
        TextView tvInterruptId = (TextView) findViewById(R.id.tv_interrupt_id);
        Button btnCreate = (Button) findViewById(R.id.btn_create);

        spnBranch.setAdapter(new SpinnerBranchAdapter(branchModels, this));
        if (branchCurr != null) {
            for (int i = 0; i < branchModels.size(); i++) {
                if (branchModels.get(i).getShopId() != null && branchModels.get(i).getShopId().equals(branchCurr.getShopId())) {
                    spnBranch.setSelection(i);
                }
            }
        }
        ArrayList<String> influences = new ArrayList<>();
        influences.add(getString(R.string.choose__));
        influences.add(getString(R.string.enttire_network));
        influences.add(getString(R.string.bts));
        influences.add(getString(R.string.connector));
        spnInfluence.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item_temp, influences));
        reasonDetailAdapter = new SpinnerReasonDetailAdapter(reasonDetailModels, this);
        spnReasonDetail.setAdapter(reasonDetailAdapter);
        connectorAdapter = new SpinnerConnectorAdapter(connectorModels, this);
        spnConnector.setAdapter(connectorAdapter);
        btsAdapter = new AutoCompleteBTS(this, R.layout.spinner_item_layout, btsModels);
        actvBts.setAdapter(btsAdapter);
        btsSelectedAdapter = new BTSSelectedAdapter(this, btsSelected);
        RecyclerView rvBts = (RecyclerView) findViewById(R.id.rv_bts);
        rvBts.setLayoutManager(new LinearLayoutManager(this));
        rvBts.setAdapter(btsSelectedAdapter);
        connectorSelectedAdapter = new ConnectorSelectedAdapter(this, connectorSelected);
        RecyclerView rvConnector = (RecyclerView) findViewById(R.id.rv_connector);
        rvConnector.setLayoutManager(new LinearLayoutManager(this));
        rvConnector.setAdapter(connectorSelectedAdapter);
        spnInfluence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                llBts.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                llConnector.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (isCreate) {
            tvInterruptId.setVisibility(View.GONE);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
            spnReasonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    new CallWSAsynTask().execute("3", reasonTypeModels.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            actvBts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BTS bts = btsAdapter.getItems().get(position);
                    if (!btsSelected.contains(bts)) {
                        btsSelected.add(bts);
                        btsSelectedAdapter.notifyDataSetChanged();
                    }
                    actvBts.setText("");
                }
            });
            spnConnector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Entry 0 is the "Choose" line; a connector picked is listed once and the
                    // spinner goes back to that line.
                    if (position > 0) {
                        if (!connectorSelected.contains(connectorModels.get(position))) {
                            connectorSelected.add(connectorModels.get(position));
                            connectorSelectedAdapter.notifyDataSetChanged();
                        }
                        spnConnector.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            new CallWSAsynTask().execute("1");
            loadBranchLists();
            spnBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner also reports the branch it opened with, and a pick more than once:
                    // only another branch reloads the lists.
                    if (selectedBranch() != listsBranch) {
                        loadBranchLists();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            UpdateServiceModel notice = (UpdateServiceModel) getIntent().getSerializableExtra("notice");
            String interruptId = getIntent().getStringExtra("InterruptId");
            tvInterruptId.setText(getString(R.string.interrupt_id_title, interruptId));
            for (int i = 0; i < branchModels.size(); i++) {
                if (notice.getShopBranchName().equals(branchModels.get(i).getName())) {
                    spnBranch.setSelection(i);
                }
            }
            ReasonTypeModel reason = new ReasonTypeModel();
            reason.setName(notice.getReasonTypeName());
            reasonTypeModels.add(reason);
            spnReasonType.setAdapter(new SpinnerReasonTypeAdapter(reasonTypeModels, this));
            ReasonDetailModel detail = new ReasonDetailModel();
            detail.setName(notice.getReasonDetailName());
            reasonDetailModels.add(detail);
            reasonDetailAdapter.notifyDataSetChanged();
            spnInfluence.setSelection(Integer.parseInt(notice.getInfluenceScope()) + 1);
            btsSelectedAdapter.setClickable(false);
            connectorSelectedAdapter.setClickable(false);
            actvBts.setVisibility(View.GONE);
            spnConnector.setVisibility(View.GONE);
            if ("1".equals(notice.getInfluenceScope()) || "2".equals(notice.getInfluenceScope())) {
                new CallWSAsynTask().execute("6", interruptId);
            }
            edtFromDate.setText(notice.getAffectFromDate());
            edtToDate.setText(notice.getAffectToDate());
            edtDescription.setText(notice.getMoreDescription());
            btnCreate.setVisibility(View.GONE);
            spnBranch.setEnabled(false);
            spnReasonType.setEnabled(false);
            spnReasonDetail.setEnabled(false);
            spnInfluence.setEnabled(false);
            edtFromDate.setEnabled(false);
            edtToDate.setEnabled(false);
            edtDescription.setEnabled(false);
        }
    }

    private void submit() {
        if (spnReasonType.getSelectedItemPosition() < 0 || reasonTypeModels.isEmpty()) {
            Toast.makeText(this, R.string.please_select_reason, Toast.LENGTH_SHORT).show();
            return;
        }
        if (spnInfluence.getSelectedItemPosition() == 0) {
            Toast.makeText(this, R.string.choose__, Toast.LENGTH_SHORT).show();
            return;
        }
        createInterruptFtthInput input = new createInterruptFtthInput();
        input.setReasonTypeId(Long.valueOf(reasonTypeModels.get(spnReasonType.getSelectedItemPosition()).getId()));
        if (spnReasonDetail.getSelectedItemPosition() >= 0 && !reasonDetailModels.isEmpty()) {
            input.setReasonDetailId(Long.valueOf(reasonDetailModels.get(spnReasonDetail.getSelectedItemPosition()).getId()));
        }
        input.setInfluenceScope((long) (spnInfluence.getSelectedItemPosition() - 1));
        ArrayList<Station> stations = new ArrayList<>();
        if (spnInfluence.getSelectedItemPosition() == 2) {
            for (BTS bts : btsSelected) {
                stations.add(station(bts.getCode(), bts.getStationCode()));
            }
            input.setListBts(stations);
        } else if (spnInfluence.getSelectedItemPosition() == 3) {
            for (Connector connector : connectorSelected) {
                stations.add(station(connector.getCode(), connector.getConnectorCode()));
            }
            input.setListConnector(stations);
        }
        input.setAffectFromDate(edtFromDate.getText().toString().trim());
        input.setAffectToDate(edtToDate.getText().toString().trim());
        input.setMoreDescription(edtDescription.getText().toString().trim());
        input.setStaffCode(LoginActivity.objectIntentMainActivity.getStaffCode());
        BranchModel branch = selectedBranch();
        if (branch != null) {
            input.setShopCode(branch.getShopCode());
            if (branch.getShopId() != null && !branch.getShopId().isEmpty()) {
                input.setShopId(Long.valueOf(branch.getShopId()));
            }
        }
        new CallWSAsynTask().execute("2", RequestGatewayWS.parseObjectToXML(input));
    }

    private static Station station(String id, String code) {
        Station station = new Station();
        station.setStationId(id);
        station.setStationCode(code);
        return station;
    }

    /** Loads the BTS and connector lists of the branch selected, dropping another branch's lists and the picks made for it. */
    private void loadBranchLists() {
        listsBranch = selectedBranch();
        String shopId = listsBranch == null ? "" : listsBranch.getShopId();
        btsSelected.clear();
        btsSelectedAdapter.notifyDataSetChanged();
        connectorSelected.clear();
        connectorSelectedAdapter.notifyDataSetChanged();
        btsModels.clear();
        btsAdapter.notifyDataSetChanged();
        // The connectors go, the "Choose" row (first, once a list has come) stays.
        connectorAdapter.updateList(new ArrayList<>(connectorModels.subList(0, Math.min(1, connectorModels.size()))));
        new CallWSAsynTask().execute("4", shopId);
        new CallWSAsynTask().execute("5", shopId);
    }

    private BranchModel selectedBranch() {
        int position = spnBranch.getSelectedItemPosition();
        return position >= 0 && position < branchModels.size() ? branchModels.get(position) : null;
    }

    private class CallWSAsynTask extends AsyncTask<String, Void, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(CreateServiceInterruptionActivity.this);
        private ProgressDialog progress;
        private int type;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(CreateServiceInterruptionActivity.this);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            type = Integer.parseInt(params[0]);
            if (!CommonActivity.isNetworkConnected(CreateServiceInterruptionActivity.this)) {
                return 0;
            }
            try {
                String cmd;
                switch (type) {
                    case 1:
                        cmd = "CmFtthWS_GetReasonType";
                        break;
                    case 2:
                        cmd = "CmFtthWS_createInterruptFtth";
                        req.addObject(params[1]);
                        break;
                    case 3:
                        cmd = "CmFtthWS_GetReasonDetail";
                        req.addParam("reasonTypeId", params[1]);
                        break;
                    case 4:
                        cmd = "CmFtthWS_GetBtsList";
                        req.addParam("shopId", params[1]);
                        break;
                    case 5:
                        cmd = "CmFtthWS_GetConnectorList";
                        req.addParam("shopId", params[1]);
                        break;
                    default:
                        cmd = "CmFtthWS_CountCustomerBTSConnector";
                        req.addParam("interruptId", params[1]);
                }
                return req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", cmd,
                        "CreateServiceInterruptionActivity", "doInBackground", "", CreateServiceInterruptionActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.dismiss();
            if (result == 0) {
                CommonActivity.createAlertDialog(CreateServiceInterruptionActivity.this,
                        getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
                return;
            }
            String errorGW = req.getErrorCodeGW();
            String errorService = req.getErrorCode();
            String errorDecription = req.getErrorDecription();
            if ("0".equals(errorGW) && "0".equals(errorService)) {
                if (type == 1) {
                    reasonTypeModels.clear();
                    reasonTypeModels.addAll(req.parseXMLToListObject("lstReasonTypes", ReasonTypeModel.class));
                    spnReasonType.setAdapter(new SpinnerReasonTypeAdapter(reasonTypeModels, CreateServiceInterruptionActivity.this));
                } else if (type == 3) {
                    reasonDetailAdapter.updateList(req.parseXMLToListObject("reasonDetail", ReasonDetailModel.class));
                } else if (type == 4) {
                    btsModels.clear();
                    btsModels.addAll(req.parseXMLToListObject("bts", BTS.class));
                    btsAdapter.notifyDataSetChanged();
                } else if (type == 5) {
                    Connector choose = new Connector();
                    choose.setConnectorCode(getString(R.string.choose__));
                    ArrayList<Connector> connectors = new ArrayList<>();
                    connectors.add(choose);
                    connectors.addAll(req.parseXMLToListObject("connector", Connector.class));
                    connectorAdapter.updateList(connectors);
                } else if (type == 6) {
                    // One row a BTS (scope 1) or a connector (scope 2) of the notice.
                    for (DetailServiceModel row : req.parseXMLToListObject("lstCustomerBTSConnectorBean", DetailServiceModel.class)) {
                        if (spnInfluence.getSelectedItemPosition() == 2) {
                            BTS bts = new BTS();
                            bts.setStationCode(row.getBtsCode());
                            btsSelected.add(bts);
                        } else {
                            Connector connector = new Connector();
                            connector.setConnectorCode(row.getConnectorCode());
                            connectorSelected.add(connector);
                        }
                    }
                    btsSelectedAdapter.notifyDataSetChanged();
                    connectorSelectedAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CreateServiceInterruptionActivity.this, R.string.inforCreateRequestSuccess, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            } else if ("3".equals(errorService)) {
                CommonActivity.createAlertDialog(CreateServiceInterruptionActivity.this, errorDecription,
                        getString(R.string.app_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.backToLogin(CreateServiceInterruptionActivity.this);
                            }
                        }).show();
            } else {
                CommonActivity.createAlertDialog(CreateServiceInterruptionActivity.this,
                        errorDecription == null ? getString(R.string.errorCallWebervice) : errorDecription,
                        getString(R.string.app_name)).show();
            }
        }
    }
}
