package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.map.Form;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;

/**
 * Connectors found for a surveyed address (location code + service). Started by
 * SurveyAddressFragment with request 200; choosing a connector returns result 201 with it as
 * "mkcObj".
 */
public class SurveyAddressResultActivity extends Activity {

    private ListView lst;
    private ArrayList<Return> lstMKC = new ArrayList<Return>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_address_result_layout);
        lst = (ListView) findViewById(R.id.survey_address_result_lv);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("mkcObj", lstMKC.get(position));
                setResult(201, data);
                finish();
            }
        });
        Form objectSearch = new Form();
        objectSearch.setLocationCode(getIntent().getStringExtra("locationCode"));
        objectSearch.setServiceType(getIntent().getStringExtra("serviceCode"));
        new CallWSAsynTask().execute(RequestGatewayWS.parseObjectToXML(objectSearch));
    }

    private class CallWSAsynTask extends AsyncTask<String, Void, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(SurveyAddressResultActivity.this);
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(SurveyAddressResultActivity.this);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!CommonActivity.isNetworkConnected(SurveyAddressResultActivity.this)) {
                return 0;
            }
            try {
                req.addObject(params[0]);
                req.addParam2("start", "0");
                req.addParam2("count", "20");
                return req.sendRequestWS2("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                        "surveyBoxByLocationCode");
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.dismiss();
            String errorDecription = req.getErrorDecription();
            if (result == 0) {
                CommonActivity.createAlertDialog(SurveyAddressResultActivity.this,
                        getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
                return;
            }
            String errorCodeGW = req.getErrorCodeGW();
            String errorCode = req.getErrorCode();
            if (errorCodeGW != null && errorCodeGW.equals("0") && (errorCode == null || errorCode.equals("0"))) {
                lstMKC = req.parseXMLToListObject("return", Return.class);
                lst.setAdapter(new SurveyAddressAdapter(lstMKC, SurveyAddressResultActivity.this));
                if (lstMKC.isEmpty()) {
                    CommonActivity.createAlertDialog(SurveyAddressResultActivity.this,
                            getString(R.string.inforManagerRequestNoResult), getString(R.string.app_name)).show();
                }
            } else if ("3".equals(errorCode)) {
                CommonActivity.createAlertDialog(SurveyAddressResultActivity.this, errorDecription,
                        getString(R.string.app_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.backToLogin(SurveyAddressResultActivity.this);
                            }
                        }).show();
            } else {
                CommonActivity.createAlertDialog(SurveyAddressResultActivity.this, errorDecription,
                        getString(R.string.app_name)).show();
            }
        }
    }
}
