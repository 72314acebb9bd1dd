/*
 * Builds a fixed-broadband manager dashboard: it sets up the action bar and the tile clicks, shows
 * three task-count cards with new and complaint percentages, and may prompt for a data sync. When
 * the view is created, the card data comes from MainActivity.lstFixBroadbandManager if that list
 * has entries. Otherwise a background web-service call fetches the data, writes the parsed result
 * back to that same static cache, and then draws it. Tile visibility follows permission markers in
 * MainActivity.lstMenuVSA, and tile clicks swap in other fragments through ReplaceFragment or
 * start activities. Whether the sync prompt appears depends on a date saved in
 * SharePreferenceUtils and on whether TechnicalStationDB reports a created user.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.AssignTaskFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.CustomerCareFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SyncDataAcitivy;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.TaskManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.UpdateInfrastructureFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomerManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fixbroadband.FixBroadbandObject;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare.CustomerCareMenuFragment;
import com.jalrolix.bss.viettelpos.vtc.updateService.UpdateServiceActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.FormatUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click listener for every dashboard tile registered in initView, and onClick
 * dispatches on the clicked view id.
 */
public class FixBroadBandFragmentManager extends BaseFragment implements OnClickListener {
    RelativeLayout relativeTaskmanageFixBB;
    RelativeLayout relativeRegisterFixBB;
    RelativeLayout relativeInfaFixBB;
    RelativeLayout relativeCustomerFixBB;
    RelativeLayout relativeUpdateInfrasFixBB;
    RelativeLayout relativeUpdateInterruption;
    ImageView imgDownInfa, imgDownCustomer,imgUpdateInfa;
    LinearLayout linearCustomer;

    protected Activity activity;
    /**
     * Flipped by each click on the infrastructure row; true means imgDownInfa is currently rotated
     * by 90 degrees.
     */
    boolean vis = false;
    LinearLayout llTotalTask;
    LinearLayout llNotAsign;
    LinearLayout llAsigned;
    TextView tvTotal, tvNewTotal, tvComplainTotal;
    ProgressBar pgNewTotal, pgComplainTotal;
    TextView tvNotAssign, tvNewNotAssign, tvComplainNotAssign;
    ProgressBar pgNewNotAssign, pgComplainNotAssign;
    TextView tvAssigned, tvNewAssigned, tvComplainAssigned;
    ProgressBar pgNewAssigned, pgComplainAssigned;
    SharedPreferences notifi_update;
    private SharePreferenceUtils sharedPreferences;
    private Button btnNo, btnAsync;
    private TechnicalStationDB stationDB;

    @Override
    protected void initView(View v) {
        // The action bar is set up first; its refresh button starts the same web-service call used
        // below when no cached list is present.
        addActionBar();
        activity = getActivity();
        relativeInfaFixBB = (RelativeLayout) v.findViewById(R.id.relativeInfaFixBB);
        relativeCustomerFixBB = (RelativeLayout) v.findViewById(R.id.relativeCustomerFixBB);
        relativeUpdateInfrasFixBB = (RelativeLayout) v.findViewById(R.id.relativeUpdateInfrasFixBB);
        relativeUpdateInterruption = (RelativeLayout) v.findViewById(R.id.relativeUpdateInterruption);
        linearCustomer = (LinearLayout) v.findViewById(R.id.linearCustomer);
        imgUpdateInfa = (ImageView) v.findViewById(R.id.imgUpdateInfa);
        imgDownInfa = (ImageView) v.findViewById(R.id.imgDownInfa);
        imgDownCustomer = (ImageView) v.findViewById(R.id.imgDownCustomer);

        relativeRegisterFixBB = (RelativeLayout) v.findViewById(R.id.relativeRegisterFixBB);
        relativeTaskmanageFixBB = (RelativeLayout) v.findViewById(R.id.relativeTaskmanageFixBB);
        relativeRegisterFixBB.setOnClickListener(this);
        relativeTaskmanageFixBB.setOnClickListener(this);
        relativeInfaFixBB.setOnClickListener(this);
        relativeCustomerFixBB.setOnClickListener(this);
        relativeUpdateInfrasFixBB.setOnClickListener(this);
        relativeUpdateInterruption.setOnClickListener(this);
        linearCustomer.setOnClickListener(this);

        llTotalTask = (LinearLayout) v.findViewById(R.id.linear_layout_total_task);
        llNotAsign = (LinearLayout) v.findViewById(R.id.linear_layout_not_assign);
        llAsigned = (LinearLayout) v.findViewById(R.id.linear_layout_assigned);

        llTotalTask.setOnClickListener(this);
        llNotAsign.setOnClickListener(this);
        llAsigned.setOnClickListener(this);

        tvTotal = (TextView) v.findViewById(R.id.tv_total);
        tvNewTotal = (TextView) v.findViewById(R.id.tv_new_total);
        tvComplainTotal = (TextView) v.findViewById(R.id.tv_complain_total);
        pgNewTotal = (ProgressBar) v.findViewById(R.id.pg_percent_new_total);
        pgComplainTotal = (ProgressBar) v.findViewById(R.id.pg_percent_complain_total);

        tvNotAssign = (TextView) v.findViewById(R.id.tv_not_assign);
        tvNewNotAssign = (TextView) v.findViewById(R.id.tv_new_not_assign);
        tvComplainNotAssign = (TextView) v.findViewById(R.id.tv_complain_not_assign);
        pgNewNotAssign = (ProgressBar) v.findViewById(R.id.pg_percent_new_not_assign);
        pgComplainNotAssign = (ProgressBar) v.findViewById(R.id.pg_percent_complain_not_assign);

        tvAssigned = (TextView) v.findViewById(R.id.tv_assigned);
        tvNewAssigned = (TextView) v.findViewById(R.id.tv_new_assigned);
        tvComplainAssigned = (TextView) v.findViewById(R.id.tv_complain_assigned);
        pgNewAssigned = (ProgressBar) v.findViewById(R.id.pg_percent_new_assigned);
        pgComplainAssigned = (ProgressBar) v.findViewById(R.id.pg_percent_complain_assigned);

        // Same preference file that goToUpdateTask reads to decide whether to jump straight to
        // task management.
        notifi_update = activity.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, activity.MODE_PRIVATE);

        // A non-empty cached list from an earlier load is drawn without a network call; a null or
        // empty cache triggers a fetch with the staff id, the shop id and the management flag "1".
        if (MainActivity.lstFixBroadbandManager != null && !MainActivity.lstFixBroadbandManager.isEmpty()) {
            fillBroadband(MainActivity.lstFixBroadbandManager);
        } else {
            new CallWSAsynTask().execute(MainActivity.staffId, MainActivity.shopId, "1");
        }

        // sharedPreferences must be assigned before checkDate runs, because checkDate reads the
        // saved date through it.
        addManagerList();
        sharedPreferences = new SharePreferenceUtils(getActivity());
        stationDB = new TechnicalStationDB(getActivity());
        boolean isCreated = stationDB.isCreatedUser();
        // If the saved date is before today, the sync dialog is always shown. If it equals today,
        // the dialog appears only when the station database has no created user. Any later saved
        // date (result 0) shows no dialog.
        if (checkDate() == 1) {
            createSyncDialog(isCreated);

        } else if (checkDate() == 2) {
            if (!isCreated) {
                createSyncDialog(isCreated);
            }
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fixbroadband_manager;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reads the notification-click flag and, when it equals "OK" ignoring case, forwards to
     * TaskManagementFragment. It runs at the end of every fillBroadband, so it applies to cached
     * and freshly fetched data alike.
     */
    public void goToUpdateTask() {
        final SharedPreferences notifi_update = activity.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, activity.MODE_PRIVATE);
        String isCheck = notifi_update.getString(MainActivity.KEY_SHAREPREFERCES_CHECK, "");
        if (isCheck.equalsIgnoreCase("OK")) {
            changeFragmnet(new TaskManagementFragment());
        }
    }

    // 1 if the saved sync date is before today, 2 if it is today, otherwise 0
    private int checkDate() {
        int result = 0;
        // The saved value is a day packed as a yyyyMMdd integer, so plain integer comparison
        // orders days correctly.
        int date = sharedPreferences.getDate();
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateText = dateFormat.format(currentDate);
        int today = 0;
        // If parsing fails, today stays 0, so a saved value of 0 yields 2 and any positive value
        // yields 0.
        try {
            today = Integer.valueOf(dateText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (date < today) {
            result = 1;
        } else if (date == today) {
            result = 2;
        }
        return result;
    }

    /**
     * Shows a non-cancelable sync prompt, so the user must press one of its two buttons to close
     * it; isCreated comes from the station database check in initView.
     */
    private void createSyncDialog(boolean isCreated) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification_sync);
        dialog.setCancelable(false);
        btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Declining stores today's yyyyMMdd value, so checkDate returns 2 for the rest of
                // the day and the prompt then reappears only while no user is created.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date dateRegister = new Date();
                String date = dateFormat.format(dateRegister);
                sharedPreferences.putDate(Integer.valueOf(date));
                dialog.dismiss();
            }
        });
        // With no created user or an empty station list the decline button is hidden, leaving sync
        // as the only way out of the dialog.
        if (!isCreated || stationDB.getListStation().size() == 0)
            btnNo.setVisibility(View.GONE);

        btnAsync = (Button) dialog.findViewById(R.id.btn_sync);
        btnAsync.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Choosing sync opens SyncDataAcitivy and leaves the saved date unchanged, so the
                // prompt can show again on the next check.
                Intent logIntent = new Intent(getActivity(), SyncDataAcitivy.class);
                startActivity(logIntent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each feature row is shown only if the permission list contains its marker. The customer row
     * accepts either of two markers, and the infrastructure-update row is always visible.
     */
    private void addManagerList() {
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.REGISTER_SUB<")) {
            relativeRegisterFixBB.setVisibility(View.VISIBLE);
        } else {
            relativeRegisterFixBB.setVisibility(View.GONE);
        }
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.TASK_MANAGEMENT<")) {
            relativeTaskmanageFixBB.setVisibility(View.VISIBLE);
        } else {
            relativeTaskmanageFixBB.setVisibility(View.GONE);
        }
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CUSTOMER_CARE<") || MainActivity.lstMenuVSA.contains("REG_FTTH_ONLINE")) {
            relativeCustomerFixBB.setVisibility(View.VISIBLE);
        } else {
            relativeCustomerFixBB.setVisibility(View.GONE);
        }

        relativeUpdateInfrasFixBB.setVisibility(View.VISIBLE);

    }

    /**
     * For each entry, percentages are computed from its counts: the new share is rounded up and
     * the complaint share is the remainder to 100. Example: total 7 with 3 new gives ceil(300/7 =
     * 42.86) = 43 new and 57 complaint; total 0 gives 0 and 0, which avoids dividing by zero. The
     * title, in either of two languages, selects which card (total, not assigned or assigned)
     * receives the figures; entries with other titles are skipped.
     */
    private void fillBroadband(ArrayList<FixBroadbandObject> list) {
        float oldPercent = 0f;
        for (int i = 0; i < list.size(); i++) {
            Log.d("dainv", "" + list.get(i).getComplainTask() + " " + list.get(i).getNewTask() + " " + list.get(i).getTotal() + " " + list.get(i).getTitle());
            FixBroadbandObject item = list.get(i);
            float newPercent, complainPercent;
            if (item.getTotal() > 0) {
                oldPercent = (float) Math.floor((float) (item.getComplainTask() * 100) / item.getTotal());
                newPercent = (float) Math.ceil((float) (item.getNewTask() * 100) / item.getTotal());
                // The complaint share is derived here rather than taken from getComplainTask, so
                // the two percentages shown always add up to 100 when total is positive.
                complainPercent = 100f - newPercent;
                Log.d("test", "tas: " + item.getNewTask() + ", " + item.getTotal() + ", " + newPercent);
            } else {
                newPercent = 0f;
                complainPercent = 0f;
            }


            if (item.getTitle().equals("Total") || item.getTitle().equals("សរុប")) {
                tvTotal.setText(String.valueOf(item.getTotal()));
                Log.d("Test", "" + newPercent);
                tvNewTotal.setText(getResources().getString(R.string.new_string) + " " + FormatUtil.formatPercent(newPercent) + "%");
                tvComplainTotal.setText(getResources().getString(R.string.complain) + " " + FormatUtil.formatPercent(complainPercent) + "%");
                // An empty card gets the alternate drawable at full progress. Otherwise the ring
                // gets the normal drawable and shows the complaint percentage, with the fraction
                // dropped by the int cast.
                if (item.getTotal() == 0) {
                    setProgressDrawable(pgComplainTotal, R.drawable.circle_progress_backgroundy);
                } else {
                    setProgressDrawable(pgComplainTotal, R.drawable.circle_progress_background);
                    pgComplainTotal.setProgress((int) complainPercent);
                }

            } else if (item.getTitle().equals("Not assign") || item.getTitle().equals("មិនកំណត់")) {
                tvNotAssign.setText(String.valueOf(item.getTotal()));
                tvNewNotAssign.setText(getResources().getString(R.string.new_string) + " " + FormatUtil.formatPercent(newPercent) + "%");
                tvComplainNotAssign.setText(getResources().getString(R.string.complain) + " " + FormatUtil.formatPercent(complainPercent) + "%");
                if (item.getTotal() == 0) {
                    setProgressDrawable(pgComplainNotAssign, R.drawable.circle_progress_backgroundy);
                } else {
                    setProgressDrawable(pgComplainNotAssign, R.drawable.circle_progress_background);
                    pgComplainNotAssign.setProgress((int) complainPercent);
                }

            } else if (item.getTitle().equals("Assign") || item.getTitle().equals("កំណត់")) {
                tvAssigned.setText(String.valueOf(item.getTotal()));
                tvNewAssigned.setText(getResources().getString(R.string.new_string) + " " + FormatUtil.formatPercent(newPercent) + "%");
                tvComplainAssigned.setText(getResources().getString(R.string.complain) + " " + FormatUtil.formatPercent(complainPercent) + "%");
                // Same empty-card rule as the other two cards; the progress is set to 100 here,
                // and setProgressDrawable also ends at 100.
                if (item.getTotal() == 0) {
                    pgComplainAssigned.setProgress(100);
                    setProgressDrawable(pgComplainAssigned, R.drawable.circle_progress_backgroundy);
                } else {
                    setProgressDrawable(pgComplainAssigned, R.drawable.circle_progress_background);
                    pgComplainAssigned.setProgress((int) complainPercent);
                }
            }
        }
        goToUpdateTask();
    }

    /**
     * Swaps the ring drawable, using the theme-aware getDrawable overload from Lollipop on, and
     * leaves the bar at 100; callers that show a real value set their percentage afterwards.
     */
    private void setProgressDrawable(ProgressBar progressBar, int idRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressDrawable(getResources().getDrawable(idRes, activity.getTheme()));
            progressBar.setProgress(0);
            progressBar.setProgress(100);
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(idRes));
            progressBar.setProgress(0);
            progressBar.setProgress(100);
        }
    }

    /**
     * Replaces the action bar with a custom view titled for fixed broadband and hides its address
     * text. Its back and home controls return through ReplaceFragment.replaceFragmentToHome, and
     * its refresh button starts a new dashboard fetch.
     */
    private void addActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtManager = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtManager.setText(getResources().getString(R.string.fix_broadband_string_name));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceFragment.replaceFragmentToHome(activity, false);
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(activity, false);
            }
        });
        Button btnUpdate = (Button) actionBar.getCustomView().findViewById(R.id.btnRequestUpdate);
        btnUpdate.setVisibility(View.VISIBLE);
        btnUpdate.setBackgroundResource(R.drawable.refresh_update);
        btnUpdate.setText(R.string.refresh);

        btnUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("text", "click reload");
                // Each click creates a new task, and the task shows its own progress dialog from
                // its constructor.
                new CallWSAsynTask().execute(MainActivity.staffId, MainActivity.shopId, "1");
            }
        });
    }

    /**
     * Dispatches by clicked view id; the total card's case does nothing, and the interruption tile
     * starts UpdateServiceActivity instead of swapping fragments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeInfaFixBB:
                if (!vis) {
                    vis = true;
                    imgDownInfa.setRotation(90.0f);
                } else {
                    vis = false;
                    imgDownInfa.setRotation(0.0f);
                }
                break;
            case R.id.linear_layout_total_task:
                break;
            // The assigned card opens AssignTaskFragment through its boolean constructor with
            // default search data "1","0", while the not-assigned card uses the no-argument
            // constructor with "0","0".
            case R.id.linear_layout_assigned:
                AssignTaskFragment frg = new AssignTaskFragment(true);
                frg.setDefaultSearchData("1", "0");
                changeFragmnet(frg);
                break;
            case R.id.linear_layout_not_assign:
                AssignTaskFragment frg2 = new AssignTaskFragment();
                frg2.setDefaultSearchData("0", "0");
                changeFragmnet(frg2);
                break;
            case R.id.relativeCustomerFixBB:
                changeFragmnet(new CustomerCareMenuFragment());
                break;
            case R.id.relativeRegisterFixBB:
                changeFragmnet(new CustomerManagementFragment());
                break;

            case R.id.linearCustomer:
                changeFragmnet(new CustomerCareFragment());
                break;

            case R.id.relativeTaskmanageFixBB:
                changeFragmnet(new TaskManagementFragment());
                break;
            case R.id.relativeUpdateInfrasFixBB:
                changeFragmnet(new UpdateInfrastructureFragment());
                break;
            case R.id.relativeUpdateInterruption:
                startActivity(new Intent(getContext(), UpdateServiceActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A null fragment is only logged; any other fragment goes to
     * ReplaceFragment.replaceFragmentFromMain with true as the last argument.
     */
    private void changeFragmnet(Fragment fragment) {
        if (fragment != null) {
            Log.i("11", "ok");
            ReplaceFragment.replaceFragmentFromMain(getActivity(), fragment, true);
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Fetches the dashboard figures off the UI thread; the request helper and the progress dialog
     * are both built from the fragment's activity when the task object is created.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(activity);
        private ProgressDialog progress = new ProgressDialog(activity);

        /**
         * The dialog is shown as soon as the task is constructed, before execute, so construction
         * must happen on the UI thread; onPostExecute dismisses it in every branch.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(activity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int total = 0;
            boolean isConnect = CommonActivity.isNetworkConnected(activity);
            if (isConnect) {
                // total is the staff id number multiplied by the value sendRequestWS returns. It
                // stays 0 when there is no network or when an exception is caught, and
                // onPostExecute treats 0 as a network error.
                int count = Integer.parseInt(params[0]);
                try {
                    // Parameters are added in call order as staffId, shopId and isManagement for
                    // the getDashboardBroadbandInfo operation.
                    req.addParam2("staffId", params[0]);
                    req.addParam2("shopId", params[1]);
                    req.addParam2("isManagement", params[2]);
                    total = count * (req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getDashboardBroadbandInfo", "FixBroadBandFragmentEmployee", "doInBackground", "", activity));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return total;
        }

        /**
         * A positive result is used only when both the gateway and the service error codes are
         * "0"; otherwise an alert shows the gateway code in brackets. Zero shows the network error
         * alert, and a negative result shows the generic service error.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String gwErrorCode = req.getErrorCodeGW();
                String wsErrorCode = req.getErrorCode();
                Log.d("test", "error: " + gwErrorCode + ", " + wsErrorCode);
                if (gwErrorCode != null && gwErrorCode.equals("0") && wsErrorCode != null && wsErrorCode.equals("0")) {
                    String resultXml = req.getResultXML();
                    Log.d("test", resultXml);
                    // Entries under "listTab" become FixBroadbandObject items, and the list
                    // replaces the static cache so later openings of this screen skip the fetch.
                    ArrayList<FixBroadbandObject> list = req.parseXMLToListObject("listTab", FixBroadbandObject.class);
                    LogUtil.d("test", "So luong object: " + list.size());
                    MainActivity.lstFixBroadbandManager = list;
                    fillBroadband(MainActivity.lstFixBroadbandManager);
                } else {
                    String logMessage = req.getErrorDecription();
                    // With no error description, the generic service error text is shown.
                    if (logMessage == null || logMessage.isEmpty()) {
                        CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    } else {
                        // Service error code "3" gets an alert whose button returns the user to
                        // login through MainActivity.backToLogin; other codes show only the
                        // description.
                        if ("3".equals(wsErrorCode)) {
                            CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + logMessage, getResources().getString(R.string.app_name), new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(activity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + logMessage, getResources().getString(R.string.app_name)).show();
                        }
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
            }
            // Reached after every branch, so the progress dialog closes whether or not the fetch
            // succeeded.
            progress.dismiss();
        }
    }
}
