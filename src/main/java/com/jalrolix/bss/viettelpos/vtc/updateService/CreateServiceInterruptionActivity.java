package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerBranchAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerReasonTypeAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BranchModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonTypeModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.UpdateServiceModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.createInterruptFtthInput;

import java.util.ArrayList;

/**
 * Creates a service-interruption notice (TYPE 1, started for result 134) or shows an existing one
 * read-only (TYPE 0 with its InterruptId and the tapped notice, "notice"). Both are opened from
 * UpdateServiceActivity and ApproveUpdateServiceActivity with the current branch ("branchCurr") and
 * the branch list (DATA_BRANCH).
 */
public class CreateServiceInterruptionActivity extends Activity {

    private Spinner spnBranch, spnReasonType, spnInfluence;
    private EditText edtFromDate, edtToDate, edtDescription;
    private ArrayList<BranchModel> branchModels = new ArrayList<>();
    private ArrayList<ReasonTypeModel> reasonTypeModels = new ArrayList<>();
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
        spnInfluence = (Spinner) findViewById(R.id.spn_influence);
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

        if (isCreate) {
            tvInterruptId.setVisibility(View.GONE);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
            new CallWSAsynTask().execute("1");
        } else {
            UpdateServiceModel notice = (UpdateServiceModel) getIntent().getSerializableExtra("notice");
            tvInterruptId.setText(getString(R.string.interrupt_id_title, getIntent().getStringExtra("InterruptId")));
            for (int i = 0; i < branchModels.size(); i++) {
                if (notice.getShopBranchName().equals(branchModels.get(i).getName())) {
                    spnBranch.setSelection(i);
                }
            }
            ReasonTypeModel reason = new ReasonTypeModel();
            reason.setName(notice.getReasonTypeName());
            reasonTypeModels.add(reason);
            spnReasonType.setAdapter(new SpinnerReasonTypeAdapter(reasonTypeModels, this));
            spnInfluence.setSelection(Integer.parseInt(notice.getInfluenceScope()) + 1);
            edtFromDate.setText(notice.getAffectFromDate());
            edtToDate.setText(notice.getAffectToDate());
            edtDescription.setText(notice.getMoreDescription());
            btnCreate.setVisibility(View.GONE);
            spnBranch.setEnabled(false);
            spnReasonType.setEnabled(false);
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
        input.setInfluenceScope((long) (spnInfluence.getSelectedItemPosition() - 1));
        input.setAffectFromDate(edtFromDate.getText().toString().trim());
        input.setAffectToDate(edtToDate.getText().toString().trim());
        input.setMoreDescription(edtDescription.getText().toString().trim());
        input.setStaffCode(LoginActivity.objectIntentMainActivity.getStaffCode());
        if (spnBranch.getSelectedItemPosition() >= 0 && !branchModels.isEmpty()) {
            BranchModel branch = branchModels.get(spnBranch.getSelectedItemPosition());
            input.setShopCode(branch.getShopCode());
            if (branch.getShopId() != null && !branch.getShopId().isEmpty()) {
                input.setShopId(Long.valueOf(branch.getShopId()));
            }
        }
        new CallWSAsynTask().execute("2", RequestGatewayWS.parseObjectToXML(input));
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
                if (type == 1) {
                    return req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_GetReasonType",
                            "CreateServiceInterruptionActivity", "doInBackground", "", CreateServiceInterruptionActivity.this);
                }
                req.addObject(params[1]);
                return req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_createInterruptFtth",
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
