/*
 * Shows the Sabay group owners for the logged-in user over one of three time ranges, together with
 * a total count. init sets up the action bar, reads the login name from shared preferences,
 * attaches the adapter and at once requests range "1". The three range tabs restyle themselves and
 * request again with their own range code. Each request is a CallWSAsyncTask that shows a blocking
 * progress dialog, calls the gateway web service in the background, and then, on the UI thread,
 * fills the adapter or shows an error dialog. Tapping an owner row opens a member screen for that
 * owner, and the plus row opens the add-number screen.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.groupManager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.AddMembersSabayFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.addNoPhoneToGroup.AddNoPhoneToGroupFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.adapter.GroupManagementSabayAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.adapter.OnItemClickListener;
import com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.model.ListOwnerItems;
import com.jalrolix.bss.viettelpos.vtc.utils.UtitConnect;

import java.util.ArrayList;

public class GroupManagementSabayFragment extends BaseFragment implements View.OnClickListener {

    private Activity act;
    private TextView tvTodayRequest, tvYesterdayRequest, tv30daysRequest, tvTotalSabay;
    private RecyclerView recycGroupManament;
    /**
     * Current range code, sent as action_type: "1" for today, "2" for yesterday and "3" for 30
     * days, matching the tab that set it. It starts at "1" to match the first request in init.
     */
    private String time = "1";
    private LinearLayout llPlus, llNoPhone, llMembers;
    /**
     * Login name read from preferences and sent as the msisdn_n3_p3 parameter; it stays null only
     * if the preferences object is null.
     */
    String lastLogin;
    private GroupManagementSabayAdapter mAdapter;
    /**
     * Replaced on each successful response, so it holds the rows last shown.
     */
    private ArrayList<ListOwnerItems> list;

    public static GroupManagementSabayFragment newInstance() {
        return new GroupManagementSabayFragment();
    }

    /**
     * init uses the text views and recycGroupManament found here, so they must be bound before
     * init runs.
     */
    @Override
    protected void initView(View mView) {
        tvTodayRequest = (TextView) mView.findViewById(R.id.tvTodayRequest);
        tvYesterdayRequest = (TextView) mView.findViewById(R.id.tvYesterdayRequest);
        tv30daysRequest = (TextView) mView.findViewById(R.id.tv30daysRequest);
        tvTotalSabay = (TextView) mView.findViewById(R.id.tvTotalSabay);
        recycGroupManament = (RecyclerView) mView.findViewById(R.id.recycGroupManament);
        llPlus = (LinearLayout) mView.findViewById(R.id.llPlus);
        llNoPhone = (LinearLayout) mView.findViewById(R.id.llNoPhone);
        llMembers = (LinearLayout) mView.findViewById(R.id.llMembers);
        llPlus.setOnClickListener(this);
        tvTodayRequest.setOnClickListener(this);
        tvYesterdayRequest.setOnClickListener(this);
        tv30daysRequest.setOnClickListener(this);
    }

    @Override
    protected void init() {
        changeActionBar();
        // Reads "login_name" from the "smartphone_preferences" file. A missing key gives an empty
        // string, which is then sent unchanged.
        SharedPreferences preferences = getActivity().getSharedPreferences("smartphone_preferences",
                Context.MODE_PRIVATE);
        if (preferences != null) {
            lastLogin = preferences.getString("login_name", "");
        }
        // Uses act, which onAttach sets.
        mAdapter = new GroupManagementSabayAdapter(act);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(act);

        recycGroupManament.setLayoutManager(layoutManager);
        recycGroupManament.setItemAnimator(new DefaultItemAnimator());
        recycGroupManament.setAdapter(mAdapter);
        // Taps on position 0 are ignored. Any other position opens the member screen for the
        // tapped item's string, but only with a network connection; without one, a short toast
        // shows the network error instead.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String item, int posstion) {
                if (!UtitConnect.hasConnection(act)) {
                    Toast.makeText(act, getResources().getString(R.string.errorNetwork), Toast.LENGTH_SHORT).show();
                } else {
                    if (posstion != 0) {
                        ReplaceFragment.replaceFragment(act, AddMembersSabayFragment.newinstance(item), false);
                    }
                }
            }
        });
        // The first load uses action 1 with the default range "1".
        new CallWSAsyncTask().execute("1", lastLogin, time);
    }

    /**
     * Back calls act.onBackPressed to go one step back, while home goes straight to the home
     * screen.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout btnBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        TextView tvAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.management_group_sabay));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = getActivity();
    }

    /**
     * Each range tab paints itself green with white text and paints the other two white with green
     * text, sets time, then starts a new request. Tapping the tab that is already selected reloads
     * it. Every tap starts a separate task with its own progress dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPlus:
                ReplaceFragment.replaceFragment(act, AddNoPhoneToGroupFragment.newinstance(), false);
                break;
            case R.id.tvTodayRequest:
                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request_green);
                tvTodayRequest.setTextColor(getResources().getColor(R.color.white));
                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request_white);
                tvYesterdayRequest.setTextColor(getResources().getColor(R.color.bg_green));
                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_white);
                tv30daysRequest.setTextColor(getResources().getColor(R.color.bg_green));
                time = "1";
                new CallWSAsyncTask().execute("1", lastLogin, time);
                break;
            case R.id.tvYesterdayRequest:
                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request_white);
                tvTodayRequest.setTextColor(getResources().getColor(R.color.bg_green));
                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request_green);
                tvYesterdayRequest.setTextColor(getResources().getColor(R.color.white));
                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_white);
                tv30daysRequest.setTextColor(getResources().getColor(R.color.bg_green));
                time = "2";
                new CallWSAsyncTask().execute("1", lastLogin, time);
                break;
            case R.id.tv30daysRequest:
                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request_white);
                tvTodayRequest.setTextColor(getResources().getColor(R.color.bg_green));
                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request_white);
                tvYesterdayRequest.setTextColor(getResources().getColor(R.color.bg_green));
                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_green);
                tv30daysRequest.setTextColor(getResources().getColor(R.color.white));
                time = "3";
                new CallWSAsyncTask().execute("1", lastLogin, time);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_group_management_sabay;
    }

    /**
     * Takes the action, login name and range as string params. The Integer result encodes the
     * outcome: positive means the service replied and its codes must be checked; 0 means there was
     * no network or an exception occurred before the call returned; negative means the call
     * reported failure.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        ProgressDialog progress;
        /**
         * req belongs to this task and is read again in onPostExecute for the error codes and the
         * parsed body, so each task has its own request state.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);

        /**
         * The dialog is created and shown in the constructor, so the task must be constructed on
         * the UI thread. It is closed only at the end of onPostExecute.
         */
        public CallWSAsyncTask() {
            super();

            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            boolean isConnected = CommonActivity.isNetworkConnected(mActivity);
            int responseCode = 0;
            if (isConnected) {
                // Only action 1 calls the service, and all callers here pass "1". Any other action
                // skips the call and returns action times -1; for example, 2 gives -2, which
                // reaches the generic error branch.
                int action = Integer.parseInt(arg0[0]);
                int wsResult = -1;
                if (action == 1) {
                    try {
                        // The login name is sent as msisdn_n3_p3 and the range code as
                        // action_type.
                        req.addParam("msisdn_n3_p3", arg0[1]);
                        req.addParam("action_type", arg0[2]);
                        String wscode = "getListOwnerSabay";
                        String methodName = "getlist";
                        // Builds the description passed to the request call from the token, the
                        // locale and both parameters.
                        String description = "Token: " + MainActivity.token + ", locale: " + RequestGatewayWS.getLanguageCode() + " , msisdn_n3_p3 " + arg0[1] + ", action_type " + arg0[2];
                        wsResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", wscode, "GroupManagementSabayFragment", methodName, description,
                                mActivity);
                        // Multiplying by action keeps the sign of wsResult. With action 1, wsResult 1
                        // gives 1 and -1 gives -1.
                        responseCode = action * wsResult;
                    } catch (Exception e) {
                        // An exception leaves responseCode at 0, so it is reported as a network
                        // access error rather than as a service error.
                        e.printStackTrace();
                    }
                } else {
                    responseCode = action * wsResult;
                }

            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result counts as success only when both the gateway code and the service
            // code are exactly "0".
            if (result > 0) {
                String errorGateway = req.getErrorCodeGW();
                String errorWsCode = req.getErrorCode();

                if (errorGateway != null && errorGateway.equals("0") && errorWsCode != null
                        && errorWsCode.equals("0")) {
                    // Only a result of 1 fills the list; any other positive value with zero codes
                    // leaves the screen unchanged.
                    if (result == 1) {
                        list = new ArrayList<>();
                        // Parses the "listOwner" elements. A null result is replaced with an empty
                        // list, so the adapter and the count still update; for example, 5 owners
                        // show " 5" and none show " 0".
                        list = req.parseXMLToListObject("listOwner", ListOwnerItems.class);
                        if (list != null && list.size() > 0) {
                            tvTotalSabay.setText(" " + String.valueOf(list.size()));
                            mAdapter.setData(list);
                        } else {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.clear();
                            mAdapter.setData(list);
                            tvTotalSabay.setText(" " + String.valueOf(list.size()));
                        }
                    }

                } else {

                    // With no description, the dialog shows the gateway code and a generic
                    // message. With a description, service code "3" adds a dialog click handler
                    // that returns the user to login, and any other code shows "[gateway code]
                    // description".
                    String des = req.getErrorDecription();
                    if (des == null || des.isEmpty()) {
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name)).show();
                    } else {
                        if ("3".equals(errorWsCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des,
                                    getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity
                                    .createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des,
                                            getString(R.string.app_name))
                                    .show();
                        }
                    }
                }
            } else if (result == 0) {
                // A result of 0 means there was no network at the start or an exception occurred
                // during the call.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            } else {
                // A negative result means the request call returned a failure value.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice),
                        getString(R.string.app_name)).show();
            }

            // Runs after every branch, including those that show an alert, so the alert is left on
            // screen by itself.
            progress.dismiss();
        }

    }

}
