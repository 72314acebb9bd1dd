/*
 * Lets a user view and extend the member list of an owner phone number through three gateway
 * calls, then hand the new numbers on to the OTP screen. The owner number and any per-number
 * errors live in static fields, set by newinstance, by StrErrorDec or by the callback registered
 * with OtpSabayFragment, and init reads them to load existing members. Each add click validates
 * the typed number and sends a check request; on success the number is prepended to list and shown
 * by the adapter. The OTP button collects entries without a regMemId into listadded, requests an
 * OTP, and swaps in OtpSabayFragment. All three calls run through one AsyncTask, whose first
 * parameter picks the request and whose onPostExecute updates list on the UI thread.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.adapter.AddMembersSabayAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.adapter.OnItemClickAddMemberSabay;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.model.AddMembersSabayItems;
import com.jalrolix.bss.viettelpos.vtc.fragment.otpSabay.OnBackErrorDec;
import com.jalrolix.bss.viettelpos.vtc.fragment.otpSabay.OtpSabayFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.UtitConnect;

import java.util.ArrayList;

/**
 * Fragment cho chuc nang them thanh vien Sabay
 */
public class AddMembersSabayFragment extends BaseFragment implements View.OnClickListener, OnBackErrorDec {
    private RecyclerView recycAddMemberSabay;
    private AddMembersSabayAdapter mAdapter;
    private TextView tvNoPhone;
    private EditText edNoPhone;
    private ImageView imgShowMember;
    private Button llImgAddNoPhone, btnOtp;
    private LinearLayout llMember, llImageShowMember;
    /**
     * Static, so its value is shared by every instance and survives a new fragment being created.
     * It must be set before init runs, because init reads it to load members.
     */
    private static String strNoPhone = "";
    /**
     * Static like strNoPhone. It holds pipe-separated entries of the form number_error, which are
     * turned into error rows when the member list loads.
     */
    private static String strError = "";
    /**
     * Backs the adapter: loaded members, error rows, and numbers added on screen. The add button
     * refuses new numbers once it holds 10 entries.
     */
    private ArrayList<AddMembersSabayItems> list = new ArrayList<>();
    /**
     * Rebuilt on each OTP click from the entries in list that have no regMemId, then passed to
     * OtpSabayFragment.
     */
    private ArrayList<AddMembersSabayItems> listadded = new ArrayList<>();
    /**
     * True while the member panel is expanded and the toggle icon is rotated.
     */
    private boolean flaw = false;
    /**
     * Set just before moving to the OTP screen; the next onResume clears it and empties
     * strNoPhone.
     */
    private boolean flawBack = false;
    private String lastLogin;
    private Activity act;
    static final int PICK_CONTACT_REQUEST = 6;
    /**
     * Set by the duplicate scan in onClick; when true, a successful check response does not add
     * the typed number again.
     */
    boolean flag = false;

    /**
     * Stores the number in the static field and not in fragment arguments, so the last call made
     * before init wins.
     */
    public static AddMembersSabayFragment newinstance(String no_phone) {
        AddMembersSabayFragment f = new AddMembersSabayFragment();
        strNoPhone = no_phone;
        return f;
    }

    /**
     * Same as the one-argument form, but also stores the error string that init merges into the
     * loaded list as error rows.
     */
    public static AddMembersSabayFragment newinstance(String no_phone, String str_error) {
        AddMembersSabayFragment f = new AddMembersSabayFragment();
        strNoPhone = no_phone;
        strError = str_error;
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (list != null) {
            mAdapter.setData(list);
        }
        if (flawBack) {
            flawBack = false;
            strNoPhone = "";
        }

    }

    @Override
    protected void initView(View v) {
        recycAddMemberSabay = v.findViewById(R.id.recycAddMemberSabay);
        tvNoPhone = v.findViewById(R.id.tvNoPhone);
        imgShowMember = v.findViewById(R.id.imgShowMember);
        edNoPhone = v.findViewById(R.id.edNoPhone);
        llImgAddNoPhone = v.findViewById(R.id.llImgAddNoPhone);
        btnOtp = v.findViewById(R.id.btnOtp);
        llMember = v.findViewById(R.id.llMember);
        llImageShowMember = v.findViewById(R.id.llImageShowMember);
        llMember.setVisibility(View.GONE);

        llImgAddNoPhone.setOnClickListener(this);
        btnOtp.setOnClickListener(this);
        imgShowMember.setOnClickListener(this);


    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_add_members_sabay;
    }
    @Override
    protected void init() {
        changeActionBar();
        // The callback writes the same static fields as StrErrorDec, so a value reported by the
        // OTP screen is seen by the next instance that runs init.
        OtpSabayFragment.setValueOnBackError(new OnBackErrorDec() {
            @Override
            public void StrErrorDec(String noPhone, String errorDec) {
                strNoPhone = noPhone;
                strError = errorDec;
            }
        });

        // Ensures one leading zero. For example, "12345" becomes "012345", and "0012345" loses one
        // zero to become "012345". This normalised form is what validate compares against.
        if (strNoPhone != null) {
            if (!strNoPhone.startsWith("0")) {
                strNoPhone = "0" + strNoPhone;
                tvNoPhone.setText(strNoPhone);
            } else {

                if (strNoPhone.startsWith("00")) {
                    strNoPhone = strNoPhone.substring(1);
                }
                tvNoPhone.setText(strNoPhone);
            }
            // The login name is read only on this branch, so when strNoPhone is null, lastLogin
            // stays null for later requests.
            final SharedPreferences settings = getActivity().getSharedPreferences("smartphone_preferences",
                    Context.MODE_PRIVATE);
            if (settings != null) {
                lastLogin = settings.getString("login_name", "");
            }
            // Request type "1" loads existing members. Its parameters are the type, the login name
            // and the owner number.
            new CallWSAsyncTask().execute("1", lastLogin, strNoPhone);
        } else {
            // With no owner number, both the number label and the list are hidden and no request
            // is sent.
            tvNoPhone.setVisibility(View.GONE);
            recycAddMemberSabay.setVisibility(View.GONE);

        }
        mAdapter = new AddMembersSabayAdapter(act);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(act);
        recycAddMemberSabay.setLayoutManager(mLayoutManager);
        recycAddMemberSabay.setItemAnimator(new DefaultItemAnimator());
        recycAddMemberSabay.setAdapter(mAdapter);
        // Only code "-1" leads to an alert showing the item's message. Any other code is ignored
        // here.
        mAdapter.setOnItemClickLestenner(new OnItemClickAddMemberSabay() {
            @Override
            public void onItemShowDialog(String code, int position, String message) {
                if ("-1".equals(code)) {
                    CommonActivity.createAlertDialog(mActivity,
                            message,
                            getString(R.string.app_name)).show();
                }

            }
        });

    }

    /**
     * Installs the custom action bar. Back clears list, listadded and strError after calling
     * onBackPressed, so stale members and errors do not show on a later visit.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout lnBackhome = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        TextView tvAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);

        title.setText(this.getResources().getString(R.string.add_members_sabay));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        lnBackhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.onBackPressed();
                list.clear();
                listadded.clear();
                strError = "";
                mAdapter.setData(list);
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.act = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llImgAddNoPhone:
                if (validate()) {
                    // Members are capped at 10. For the duplicate scan, the typed number loses one
                    // leading "0" and then a leading "855", so "012345" is compared as "12345"
                    // against each isdn.
                    if (list.size() < 10) {
                        flag = false;
                        for (int i = 0; i < list.size(); i++) {
                            String edNoPharse = edNoPhone.getText().toString();
                            if (edNoPharse.startsWith("0")) {
                                edNoPharse = edNoPharse.substring(1);
                            }
                            if (edNoPharse.startsWith("855")) {
                                edNoPharse = edNoPharse.substring(3);
                            }
                            if (edNoPharse.equals(list.get(i).getIsdn())) {
                                Toast.makeText(act, act.getResources().getString(R.string.invaild_number), Toast.LENGTH_SHORT).show();
                                flag = true;
                                break;
                            }
                        }
                        // The check request is sent even when a duplicate was found. flag only
                        // keeps onPostExecute from adding the number twice.
                        new CallWSAsyncTask().execute("2", lastLogin, strNoPhone, edNoPhone.getText().toString());
                    } else {
                        Toast.makeText(act, act.getResources().getString(R.string.maximum_add), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnOtp:
                if (validateOTP()) {
                    // Only rows with a null regMemId count as new. Error rows carry regMemId "-1",
                    // so they are never sent for OTP. Each match is inserted at index 0, so
                    // listadded is in reverse list order.
                    listadded.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getRegMemId() == null) {
                            AddMembersSabayItems layMember = new AddMembersSabayItems();
                            layMember.setIsdn(list.get(i).getIsdn());
                            listadded.add(0, layMember);
                        }
                    }
                    if (listadded.size() > 0) {
                        new CallWSAsyncTask().execute("3", lastLogin, strNoPhone);
                    } else {
                        Toast.makeText(act, getResources().getString(R.string.not_add_phone_number), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.imgShowMember:
                // Toggles the member panel: it rotates the icon 45 degrees and shows llMember, or
                // rotates it back and hides llMember.
                if (!flaw) {
                    imgShowMember.animate().rotation(45f).start();
                    llMember.setVisibility(View.VISIBLE);
                    flaw = true;
                } else {
                    imgShowMember.animate().rotation(0).start();
                    llMember.setVisibility(View.GONE);
                    flaw = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs one of three gateway requests chosen by params[0]. params[1] is the login name,
     * params[2] the owner number and, for type 2, params[3] the typed member number.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);
        /**
         * The modal progress dialog appears when the task is constructed and is dismissed at the
         * end of onPostExecute, on every branch.
         */
        public CallWSAsyncTask() {
            super();
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Returns 0 both when there is no network and when the request throws. onPostExecute
            // shows the network-access alert for 0.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                int key = Integer.parseInt(params[0]);
                int result = -1;
                try {
                    switch (key) {
                        case 1:
                            req.addParam("msisdn_n3_p3", params[1]);
                            req.addParam("msisdn", params[2]);
                            String explanation1 = "Token: " + MainActivity.token + ", locale"
                                    + RequestGatewayWS.getLanguageCode() + " , msisdn_n3_p3" + params[1] + ", msisdn" + params[2];
                            result = req.sendRequestWS("https://ws.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListMemberOwnerSabay", "AddMembersSabayFragment", "getlist", explanation1, mActivity);
                            break;

                        case 2:
                            req.addParam("msisdn_n3_p3", params[1]);
                            req.addParam("msisdn", params[2]);
                            req.addParam("param", params[3]);
                            String explanation2 = "Token: " + MainActivity.token + ", locale"
                                    + RequestGatewayWS.getLanguageCode() + " , msisdn_n3_p3" + params[1] + ", msisdn" + params[2];
                            result = req.sendRequestWS("https://ws.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "Checkmember_Sabay", "AddMembersSabayFragment", "checkOwner", explanation2, mActivity);
                            break;

                        case 3:
                            req.addParam("msisdn_n3_p3", params[1]);
                            req.addParam("msisdn", params[2]);
                            String explanation3 = "Token: " + MainActivity.token + ", locale"
                                    + RequestGatewayWS.getLanguageCode() + " , msisdn_n3_p3" + params[1] + ", msisdn" + params[2];
                            result = req.sendRequestWS("https://ws.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getOTP_Sabay", "AddMembersSabayFragment", "checkMember", explanation3, mActivity);
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                // the request type is kept in the sign-carrying result so onPostExecute can branch on it
                return key * result;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result counts as success only if both the gateway code and the error code
            // equal "0". Otherwise the description, or a generic message, is shown after the
            // gateway code in brackets.
            if (result > 0) {
                String responseXmlStr = req.getErrorCodeGW();
                // key is the whole product, so the branches below run only when that product
                // equals a request type, 1, 2 or 3.
                int key = result;
                String code = req.getErrorCode();
                if (responseXmlStr != null && responseXmlStr.equals("0") && code != null && code.equals("0")) {
                    switch (key) {
                        case 1:
                            if (list == null)
                                list = new ArrayList<>();
                            // The parsed list replaces the current one. Any error rows are then
                            // appended after the loaded members.
                            list = req.parseXMLToListObject("listMember", AddMembersSabayItems.class);
                            // failed members come back as "isdn_error|isdn_error|..."
                            if (strError != null && !strError.equals("")) {
                                // For example, "0123_E1|0456_E2" yields two rows, one with isdn
                                // "0123" and error "E1" and one with isdn "0456" and error "E2".
                                // An entry without "_" is skipped.
                                String[] list_error = strError.split("\\|");
                                for (int i = 0; i < list_error.length; i++) {
                                    String[] errorItem = list_error[i].split("_");
                                    if (errorItem.length > 1) {

                                        AddMembersSabayItems membersItems = new AddMembersSabayItems();
                                        membersItems.setIsdn(errorItem[0]);
                                        membersItems.setRegMemId("-1");
                                        membersItems.setActive(true);
                                        membersItems.setError(errorItem[1]);
                                        list.add(membersItems);
                                    }
                                }
                            }
                            if (list != null && list.size() > 0){
                                mAdapter.setData(list);
                            }else {
                                list.clear();
                                mAdapter.setData(list);
                            }

                            break;

                        case 2:

                            // The typed number is reduced to its bare form. For example,
                            // "855123456" becomes "123456" and "0123456" becomes "123456". It is
                            // then prepended with active set, and the input is cleared either way.
                            if ("0".equals(responseXmlStr) && !flag) {
                                String phoneOwner = edNoPhone.getText().toString();
                                if (phoneOwner.startsWith("00")) {
                                    phoneOwner = phoneOwner.substring(1);
                                }
                                if (phoneOwner.startsWith("855")) {
                                    phoneOwner = phoneOwner.substring(3);
                                }
                                if (phoneOwner.startsWith("0")) {
                                    phoneOwner = phoneOwner.substring(1);
                                }
                                AddMembersSabayItems layMember = new AddMembersSabayItems();
                                layMember.setIsdn(phoneOwner);
                                layMember.setActive(true);
                                list.add(0, layMember);
                                mAdapter.setData(list);
                            }
                            edNoPhone.setText("");
                            break;

                        case 3:
                            // Marks that the OTP screen was opened, so onResume resets the owner
                            // number when the user comes back.
                            flawBack = true;
                            ReplaceFragment.replaceFragment(act, OtpSabayFragment.newinstance(listadded, strNoPhone), false);
                            break;

                        default:
                            break;
                    }

                } else {

                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // Error code "3" gets a dialog whose button sends the user back to login.
                        // Other codes get a plain alert.
                        if ("3".equals(code)) {
                            CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + description,
                                    getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + description,
                                    getString(R.string.app_name)).show();
                        }
                    } else {

                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name)).show();
                    }
                }

            } else if (result == 0) {
                CommonActivity.createAlertDialog(mActivity,
                        getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(mActivity,
                        getString(R.string.errorCallWebervice),
                        getString(R.string.app_name)).show();
            }
            progress.dismiss();
        }
    }


    /**
     * Rejects the add when there is no connection or the input is blank. It also rejects the
     * owner's own number after the typed value is brought to the same form: "855012345" becomes
     * "012345", and "12345" becomes "012345".
     */
    private boolean validate() {
        if (!UtitConnect.hasConnection(act)) {
            CommonActivity.createAlertDialog(
                    mActivity,
                    getString(R.string.errorNetworkAccess),
                    getString(R.string.app_name)).show();
            return false;
        } else if ("".equals(edNoPhone.getText().toString().trim())) {
            Toast.makeText(act, getResources().getString(R.string.not_null_no_phone), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String owner = edNoPhone.getText().toString();
            if (owner.startsWith("855")) {
                owner = owner.substring(3);
            }
            if (!owner.startsWith("0")) {
                owner = "0" + owner;
            }
            if (owner.startsWith("00")) {
                owner = owner.substring(1);
            }
            if (strNoPhone.equals(owner)) {
                Toast.makeText(act, getResources().getString(R.string.error_owner), Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }
    }


    /**
     * Allows an OTP request only with a connection and a non-empty owner number.
     */
    private boolean validateOTP() {
        if (!UtitConnect.hasConnection(act)) {
            CommonActivity.createAlertDialog(
                    mActivity,
                    getString(R.string.errorNetworkAccess),
                    getString(R.string.app_name)).show();
            return false;

        } else if ("".equals(strNoPhone)) {
            Toast.makeText(act, getResources().getString(R.string.not_null_no_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void StrErrorDec(String strNoPhone, String strError) {
        this.strNoPhone = strNoPhone;
        this.strError = strError;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // On a successful result for request code PICK_CONTACT_REQUEST, the fragment simply goes
        // back. The returned Intent is not read.
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                act.onBackPressed();
            }
        }
    }

}
