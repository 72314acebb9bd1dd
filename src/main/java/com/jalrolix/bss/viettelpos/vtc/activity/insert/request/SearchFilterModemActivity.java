/*
 * Lets the user pick one modem from a list loaded through a gateway web service, narrow that list
 * by typed text, and return the chosen name to the caller. initView binds the views and wires the
 * search filter, back and update listeners, then starts CallWSAsynTask when Test is set or
 * SearchTaskUpdateFragment1.inforTaskUpdate is non-null. On success the task fills lstModem and
 * renders it through fillRecyclerViewResult, which each text change also calls with the filtered
 * lstModemResult. Checking an item stores modemSelected and enables the update button, and
 * pressing the button finishes with RESULT_OK and the modem name.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ModemSearchApdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Modem;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class SearchFilterModemActivity extends BaseActivity {
    /**
     * Set back to false when a successful load is parsed in onPostExecute.
     */
    boolean loading = false;
    int currentPage = 0;
    private ImageView btnBack;
    private EditText edSearchModem;
    private RecyclerView recyclerViewListModem;
    private Button btnUpdateModem;
    LinearLayout llBackModemName;
    private ModemSearchApdapter adapter;

    private Modem modemSelected;
    public static int RESULT_CODE_SELECTED = 110;
    LinearLayoutManager linearLayoutManager;
    private Activity activity;
    /**
     * lstModem holds every loaded modem; lstModemResult holds the subset matching the current
     * search text and is cleared and refilled in place on each change.
     */
    private ArrayList<Modem> lstModem = new ArrayList<>();
    private ArrayList<Modem> lstModemResult = new ArrayList<>();

    /**
     * When true, the service call runs unconditionally, gateway error codes are ignored and 90
     * generated modems replace the parsed response.
     */
    private boolean Test = false;
    /**
     * Only ever 0 in this class, so every adapter rebuild scrolls the list back to the top.
     */
    int positionRecyclerNow = 0;
    @Override
    public int getLayout(){
        return R.layout.activity_search_filter_modem;
    }

    @Override
    public void initView() {
        recyclerViewListModem = findViewById(R.id.rcv_list_modem);
        edSearchModem = findViewById(R.id.ed_search_modem_name);
        btnUpdateModem = findViewById(R.id.btn_update_modem);
        llBackModemName = findViewById(R.id.ll_back_search_modem);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewListModem.setLayoutManager(linearLayoutManager);
        recyclerViewListModem.setHasFixedSize(true);

        // Limits the search text to 20 characters.
        InputFilter[] inputFilter =   new InputFilter[]{
                new InputFilter.LengthFilter(20)
        };
        edSearchModem.setFilters(inputFilter);

        //khởi tạo button bị disable
        btnUpdateModem.setEnabled(false);
        // The button starts disabled and uses the same drawable as every other disabled path
        // below.
        btnUpdateModem.setBackgroundResource(R.drawable.button_update_enable);
        btnUpdateModem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the press only re-disables the button and the activity
                // stays open.
                if(modemSelected == null){
                    btnUpdateModem.setEnabled(false);
                    btnUpdateModem.setBackgroundResource(R.drawable.button_update_enable);
                    Log.d("dev", "onClick:  1");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the chosen name under the key "correctModemName"; the
                    // result code sent is Activity.RESULT_OK.
                    bundle.putString("correctModemName", modemSelected.getName());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });

        edSearchModem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence searchModemName, int i, int i1, int i2) {
                // Matching is a case-insensitive substring test: typing "me 1" uppercases to "ME
                // 1" and keeps "Name 1", "Name 10" and so on. Empty text restores the full list.
                // The adapter is rebuilt on every keystroke.
                if(searchModemName.length() != 0){
                    lstModemResult.clear();
                    for(Modem modem : lstModem){
                        if(modem.getName().toUpperCase().contains(searchModemName.toString().toUpperCase())){
                            lstModemResult.add(modem);
                        }
                    }
                } else {
                    lstModemResult.clear();
                    lstModemResult.addAll(lstModem);
                }
                fillRecyclerViewResult(lstModemResult);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        llBackModemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFilterModemActivity.this.finish();
            }
        });
        // Loads the modem list once during view setup, using the account held in
        // UpdateTaskActivity.
        if(Test){
            new CallWSAsynTask().execute("1", UpdateTaskActivity.account);
        } else {
            if(SearchTaskUpdateFragment1.inforTaskUpdate != null){
                new CallWSAsynTask().execute("1",UpdateTaskActivity.account);
            }
        }
    }

    private void click(int position){
        Modem modem = lstModem.get(position);
    }

    /**
     * The adapter posts a tapped item's position here as msg.arg1; returning true marks the
     * message handled.
     */
    private Handler clickModem = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            click(msg.arg1);
            return true;
        }
    });

    /**
     * Builds a new adapter and re-registers the item listener on each call, so any list passed in
     * replaces what was shown.
     */
    private void fillRecyclerViewResult(ArrayList<Modem> list){
        //khởi tạo vs set dữ liệu đổ ra danh sách
        adapter = new ModemSearchApdapter(SearchFilterModemActivity.this.mActivity,list, clickModem);
        recyclerViewListModem.setAdapter(adapter);

        adapter.setOnItemClickListener(new ModemSearchApdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view,Modem obj) {
                if(obj != null) {
                    // Only one modem is meant to be selected at a time. Every check mark is
                    // cleared first, then the entries whose code equals the selected code,
                    // ignoring case, are checked again.
                    if (obj.isCheck()) {
                        modemSelected = obj;
                        //kiểm tra nếu lst không khác null set mỗi lần chỉ được chọn 1 item
                        for(Modem mModem: lstModem){
                            if(mModem != null) {
                                mModem.setCheck(false);
                            }
                        }
                        for (Modem mModem : lstModem) {
                            if (mModem.getCode().equalsIgnoreCase(modemSelected.getCode())) {
                                mModem.setCheck(true);
                            }
                        }
                        //khi đủ đk kích hoạt enable cho nút cập nhật
                        btnUpdateModem.setEnabled(true);
                        btnUpdateModem.setBackgroundResource(R.drawable.round_button);

                    } else {
                        //khi ko có giá trị đc chọn thì disable button cập nhật
                        btnUpdateModem.setEnabled(false);
                        btnUpdateModem.setBackgroundResource(R.drawable.button_update_enable);
                    }
                }
            }
        });
        // Runs after the adapter swap so the new list opens at positionRecyclerNow.
        recyclerViewListModem.scrollToPosition(positionRecyclerNow);
    }

    @Override
    public void initActivity() {

    }
    /**
     * Takes the action code as a numeric string in the first parameter and the account in the
     * second. The Integer result encodes the outcome: 0 means no network or an exception before a
     * result was set, a positive value is action times the service return, and a negative value
     * means the call or action failed.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(
                SearchFilterModemActivity.this.mActivity);
        /**
         * The dialog is shown in the constructor, so it appears as soon as the task object is
         * created on the UI thread, and it is dismissed at the end of onPostExecute.
         */
        private ProgressDialog progress = new ProgressDialog(mActivity);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(mActivity
                    .getResources().getString(
                            R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            int result = 0;
            boolean mRet = CommonActivity.isNetworkConnected(mActivity);
            if (mRet) {
                // Integer.parseInt throws for a non-numeric first parameter, and this line sits
                // outside the try block.
                int action = Integer.parseInt(arg0[0]);
                int resultUM;
                switch (action) {

                    case 1:
                        try {
                            resultUM = -1;
                            req.addParam("account", arg0[1]);
                            // Extra copy of the parameters in "account:<value>" form, passed to
                            // sendRequestWS alongside the request.
                            String rawData = "account:" + arg0[1];

                            resultUM = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl"
                                    , "getListModem", "SearchFilterModemActivity", "doInBackground", rawData, mActivity);
                            // Example: action 1 with a service return of 1 gives 1, which selects
                            // the parsing branch; a return of -1 gives -1 and the generic service
                            // error dialog.
                            result = action * resultUM;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        // Unknown actions turn negative, e.g. 2 becomes -2, and end in the service
                        // error dialog.
                        result = action * -1;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCode = req.getErrorCodeGW();
                String resultCode = req.getErrorCode();
                // Success needs both the gateway code and the result code to equal "0"; Test skips
                // this check.
                if ((errorCode != null && errorCode.equals("0")
                        && resultCode != null && resultCode.equals("0")) || Test) {
                    // Only action 1 has handling; any other positive result shows nothing and just
                    // closes the progress dialog.
                    if (result == 1) {
                        loading = false;
                        // Each element of "listGood" is a fragment from which the stockModelCode
                        // and stockModelName tags are read below.
                        ArrayList<String> lstOut = req.parseXMLToListString("listGood");

                        if(Test){
                            for (int i = 0; i<90; i++){
                                Modem modem = new Modem();
                                modem.setCode("code " + i);
                                modem.setName("Name " + i);
                                // Entries are appended without clearing lstModem, so each
                                // completed load adds to whatever is already listed.
                                lstModem.add(modem);
                            }
                        }else {
                            if (lstOut.size() > 0) {
                                for (int i = 0; i < lstOut.size(); i++) {
                                    Modem modem = new Modem();
                                    modem.setCode(req.getTagValFromString(lstOut.get(i), "stockModelCode"));
                                    modem.setName(req.getTagValFromString(lstOut.get(i), "stockModelName"));
                                    lstModem.add(modem);
                                }
                            }
                        }
                        // Shows the full list, not lstModemResult, so any search text typed during
                        // loading is not reapplied until it changes again.
                        fillRecyclerViewResult(lstModem);
                    }
                } else {
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        // Result code "3" shows a dialog whose button sends the user back to login
                        // through MainActivity.backToLogin.
                        if ("3".equals(resultCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        // With no description, the dialog shows the generic service error prefixed
                        // by the gateway code in brackets.
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }

            } else if (result == 0) {
                // A result of 0 comes from a failed network check or from an exception in the
                // request.
                CommonActivity.createAlertDialog(mActivity,
                        getResources().getString(
                                R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();

            } else {
                CommonActivity.createAlertDialog(mActivity,
                        getResources().getString(
                                R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();

            }

            // Reached after every branch, so the progress dialog closes whether or not the load
            // succeeded.
            progress.dismiss();

        }
    }

    @Override
    protected void onClickInternal(View v) {

    }
}
