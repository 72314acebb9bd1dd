/*
 * Shows a dated target dashboard as a drill-down list with up to three levels: the top level, then
 * a branch, then a center. A background task sends the date field's value and an optional branch
 * and center code to a gateway web service. Back on the UI thread, it parses the returned rows,
 * stores them in a per-level cache, rebuilds the adapter's shared list behind a placeholder row,
 * and updates the breadcrumb links. Tapping a row requests the next level. Tapping a breadcrumb
 * restores a cached level without a network call. mCurrentData records which level the next
 * successful result fills, so loads and breadcrumb clicks must keep it in step.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.GeneralTargetObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TargetFragment extends Fragment implements View.OnClickListener {
    /**
     * Used both to parse the date field and, by hand-built strings elsewhere, to fill it; both
     * must stay in this day/month/year shape or the picker's parse fails.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private RecyclerView mRecyclerView;
    private TargetAdapter mAdapter;
    private Button mBtnSearch;
    private TextView mTvNav0;
    private TextView mTvNav1;
    private TextView mTvNav2;
    private TextView mTvNavIndicator1;
    private TextView mTvNavIndicator2;
    private View mView;
    private EditText mEdtDate;
    private TextView mTvDataAtTime;
    private Activity mActivity;
    private DatePickerDialog mDatePicker;
    /**
     * The same list object is handed to the adapter, so after creation it is only changed in place
     * with clear and addAll; reassigning it would leave the adapter showing a stale list.
     */
    private ArrayList<GeneralTargetObject> mListTargetData = new ArrayList<>();
    /**
     * Cache of the top-level rows, restored when the first breadcrumb is tapped.
     */
    private ArrayList<GeneralTargetObject> mListData = new ArrayList<>();
    /**
     * Cache of the rows loaded one level down, restored by the second breadcrumb and cleared when
     * returning to the top.
     */
    private ArrayList<GeneralTargetObject> mListData1 = new ArrayList<>();
    /**
     * Cache of the deepest level loaded; nothing reads it back, it is only cleared when returning
     * to level one.
     */
    private ArrayList<GeneralTargetObject> mListData2 = new ArrayList<>();
    /**
     * -1 means the next result is a fresh top-level load, 0 means the top level is shown, and 1 or
     * 2 mean a drilled-down level is shown; onPostExecute moves it one step deeper on each
     * success.
     */
    private int mCurrentData = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, so the action bar is reset even when the cached view is reused.
        changeActionBar();
        // The view is built and the first request sent only once; later calls return the same view
        // with its current list and date unchanged.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_target, container, false);
            mActivity = getActivity();
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.list_view_target);
            mBtnSearch = (Button) mView.findViewById(R.id.btn_search);
            mEdtDate = (EditText) mView.findViewById(R.id.edt_search_target);
            mTvNav0 = (TextView) mView.findViewById(R.id.tv_nav_link_0);
            mTvNav1 = (TextView) mView.findViewById(R.id.tv_nav_link_1);
            mTvNav2 = (TextView) mView.findViewById(R.id.tv_nav_link_2);
            mTvNavIndicator1 = (TextView) mView.findViewById(R.id.tv_nav_indicator_1);
            mTvNavIndicator2 = (TextView) mView.findViewById(R.id.tv_nav_indicator_2);
            mTvDataAtTime = (TextView) mView.findViewById(R.id.tv_data_at_time);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // Fresh lists are created here before the adapter is made, which is the only point
            // where reassigning mListTargetData is harmless.
            mListTargetData = new ArrayList<>();
            mListData = new ArrayList<>();
            mListData1 = new ArrayList<>();
            mListData2 = new ArrayList<>();
            // Puts the placeholder row at index 0 before any data arrives, so the adapter starts
            // with one row.
            addFirstData();
            mAdapter = new TargetAdapter(mActivity, this, mListTargetData);
            mRecyclerView.setAdapter(mAdapter);

            // Builds today's date by hand, for example a day of 5 and a Calendar month of 2
            // (zero-based) give "05/03/" plus the year.
            Calendar mCal = Calendar.getInstance();
            int day = mCal.get(Calendar.DAY_OF_MONTH);
            int month = mCal.get(Calendar.MONTH);
            int year = mCal.get(Calendar.YEAR);
            // dd/MM/yyyy with zero-padded day and month
            String dateNow = (day < 10 ? "0" + day : String.valueOf(day)) + "/"
                    + ((month + 1) < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "/" + year;
            mEdtDate.setText(dateNow);

            mBtnSearch.setOnClickListener(this);
            mTvNav0.setOnClickListener(this);
            mTvNav1.setOnClickListener(this);
            mView.findViewById(R.id.btn_search_date).setOnClickListener(this);
            mEdtDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog();
                }
            });
            // The initial load sends no branch or center, so onPostExecute treats it as a
            // top-level load.
            CallWSAsynTask task = new CallWSAsynTask();
            task.execute("1", dateNow, "", "");
        }

        // Shared static flag in MainActivity, set on each view creation to mark this screen as
        // current.
        MainActivity.key_check_screen = "Target";
        return mView;
    }

    /**
     * Seeds the picker with the date currently in the field, or today if it is empty; choosing a
     * date only rewrites the field and does not search.
     */
    private void showDatePickerDialog() {
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Calendar.getInstance();
        try {
            Calendar tempCal = Calendar.getInstance();
            String dateNow = mEdtDate.getText().toString();
            if (dateNow != null && !dateNow.isEmpty()) {
                // If the text does not match dd/MM/yyyy, parse throws, the catch below logs it,
                // and no dialog appears.
                tempCal.setTime(dateFormat.parse(dateNow));
            }
            int day = tempCal.get(Calendar.DAY_OF_MONTH);
            int month = tempCal.get(Calendar.MONTH);
            int year = tempCal.get(Calendar.YEAR);
            DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String date = (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth)) + "/"
                            + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1))
                            + "/" + year;
                    mEdtDate.setText(date);
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                }
            };
            mDatePicker = new DatePickerDialog(mActivity, datePickerListener,
                    year, month, day);
            // Dates after now cannot be chosen.
            mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
            mDatePicker.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
            mDatePicker.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the action bar with a custom layout titled with the target screen name; both its
     * back area and its home button go to the home fragment.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.home_target));
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
        Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A date search sends no branch or center; onPostExecute then resets to a top-level
            // load and hides the breadcrumbs.
            case R.id.btn_search_date:
                CallWSAsynTask task = new CallWSAsynTask();
                task.execute("1", mEdtDate.getText().toString(), "", "");
                break;
            case R.id.btn_search:
                Intent intent = new Intent(mActivity, TargetSearchActivity.class);
                startActivity(intent);
                break;
            // Returns to the top level from the cache. Setting mCurrentData to 0 makes the next
            // drill-down load fill mListData1 again. Clearing mListData1 drops the old level-one
            // rows.
            case R.id.tv_nav_link_0:
                mCurrentData = 0;
                // The list is rebuilt as placeholder plus cached rows, the same layout
                // onPostExecute produces.
                mListTargetData.clear();
                addFirstData();
                mListTargetData.addAll(mListData);
                mListData1.clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
                mTvNav1.setVisibility(View.GONE);
                mTvNav2.setVisibility(View.GONE);
                mTvNavIndicator1.setVisibility(View.GONE);
                mTvNavIndicator2.setVisibility(View.GONE);
                break;
            case R.id.tv_nav_link_1:
                // Returns to level one from the cache; the next drill-down load fills mListData2
                // because mCurrentData is not -1 or 0.
                mCurrentData = 1;
                mListTargetData.clear();
                addFirstData();
                mListTargetData.addAll(mListData1);
                mListData2.clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
                mTvNav2.setVisibility(View.GONE);
                mTvNavIndicator2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the date field's current text, in dd/MM/yyyy form when it was set by this fragment.
     */
    public String getDateSearch() {
        return mEdtDate.getText().toString();
    }

    /**
     * position indexes mListTargetData, where index 0 is the placeholder row and loaded rows start
     * at 1.
     */
    public void onItemClick(int position) {
        String isParent = mListTargetData.get(position).getIsParent();
        String branchCode = mListTargetData.get(position).getBranchCode();
        String centerCode = mListTargetData.get(position).getCenterCode();
        mListTargetData.get(position).getStaffCode();
        String assignType = mListTargetData.get(position).getAssignmentType();
        // Rows with assignment type "4", or marked as parents, do not drill down.
        if (assignType.equals("4") || (isParent != null && isParent.equals("true"))) {
            return;
        }
        // Type "2" asks for the level under a branch, so only the branch code is sent; every other
        // type sends both codes.
        if (assignType.equals("2")) {
            CallWSAsynTask task = new CallWSAsynTask();
            task.execute("1", mEdtDate.getText().toString(), branchCode, "");
            return;
        }
        CallWSAsynTask task = new CallWSAsynTask();
        task.execute("1", mEdtDate.getText().toString(), branchCode, centerCode);
        return;
    }

    /**
     * Appends a marker row with "-1" receiver code, rank and total score and a "0" bonus. Each
     * rebuild clears the list and calls this first, so the marker always sits ahead of the loaded
     * rows.
     */
    private void addFirstData() {
        GeneralTargetObject object = new GeneralTargetObject();
        object.setReceiverCode("-1");
        object.setRank("-1");
        object.setTotalScore("-1");
        object.setTotalScoreBonus("0");
        mListTargetData.add(object);
    }

    /**
     * Each instance runs one request; per-task branchCode and centerCode carry what was requested
     * from doInBackground to onPostExecute.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private ProgressDialog progress;
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private String branchCode = "";
        private String centerCode = "";

        /**
         * Shows a blocking progress dialog as soon as the task is built, so construction must
         * happen on the UI thread; onPostExecute dismisses it.
         */
        public CallWSAsynTask() {
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            int count = 0;
            // Without a network count stays 0, which onPostExecute reports as a network error.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // Throws NumberFormatException for a non-numeric id; every caller shown passes
                // "1".
                int serviceId = Integer.parseInt(strings[0]);
                switch (serviceId) {
                    case 1:
                        req.addParam("staffId", MainActivity.staffId);
                        req.addParam("date", strings[1]);
                        if (!strings[2].isEmpty()) {
                            req.addParam("branch", strings[2]);
                            branchCode = strings[2];
                        }
                        if (!strings[3].isEmpty()) {
                            req.addParam("center", strings[3]);
                            centerCode = strings[3];
                        }
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        // Summary of the main parameters passed along to sendRequestWS; it omits
                        // branch and center.
                        String input = "staffId:" + MainActivity.staffId
                                + ",date:" + strings[1] + ",token:" + MainActivity.token +
                                ",locale:" + RequestGatewayWS.getLanguageCode();
                        count = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getGeneralTarget",
                                "TargetDashboard", "doInBackground",
                                input, mActivity);
                        break;
                    default:
                        // An unknown service id yields -1, which onPostExecute shows as a generic
                        // web service error.
                        count = -1;
                        break;
                }
                // Scales the result by the service id; for service 1 the value is unchanged, for
                // example 1 stays 1.
                count *= serviceId;
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a positive result leads to the reply's error codes being read; 0 means no
            // network and a negative value means a failed call.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // The rows are used only when both the gateway code and the service code are "0".
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    if (result == 1) {
                        String dateAtTime = req.getTagVal("dateTimeStr");
                        if (dateAtTime != null) {
                            mTvDataAtTime.setText(mActivity.getResources().getString(R.string.the_data_at) + " " + dateAtTime);
                            mTvDataAtTime.setVisibility(View.VISIBLE);
                        }

                        // A request with neither code is a fresh top-level load, so the level
                        // resets to -1 and all breadcrumbs are hidden before the result is filed.
                        if (branchCode.isEmpty() && centerCode.isEmpty()) {
                            mCurrentData = -1;
                            mTvNav1.setVisibility(View.GONE);
                            mTvNav2.setVisibility(View.GONE);
                            mTvNavIndicator1.setVisibility(View.GONE);
                            mTvNavIndicator2.setVisibility(View.GONE);
                        }

                        ArrayList<GeneralTargetObject> listData = req.parseXMLToListObject("listTargetResult", GeneralTargetObject.class);
                        // Files the result one level deeper than the current one. For example,
                        // starting at -1 it goes to mListData with level 0, and a later drill from
                        // level 0 goes to mListData1 with level 1.
                        if (mCurrentData == -1) {
                            mCurrentData = 0;
                            mListData.clear();
                            mListData.addAll(listData);
                            if (mListData.size() > 0) {
                                // If the first top-level row is a parent, the root breadcrumb
                                // shows its branch, or its branch and center for type "3".
                                if (mListData.get(0).getIsParent() != null && mListData.get(0).getIsParent().equals("true")) {
                                    String assignType = mListData.get(0).getAssignmentType();
                                    if (assignType.equals("2")) {
                                        mTvNav0.setText("VTC > " + mListData.get(0).getBranchCode());
                                    } else if (assignType.equals("3")) {
                                        mTvNav0.setText("VTC > " + mListData.get(0).getBranchCode() + " > " + mListData.get(0).getCenterCode());
                                    }
                                }
                            }
                        } else if (mCurrentData == 0) {
                            mCurrentData = 1;
                            mListData1.clear();
                            mListData1.addAll(listData);
                        } else {
                            mCurrentData = 2;
                            mListData2.clear();
                            mListData2.addAll(listData);
                        }
                        // The shared list is rebuilt in place, with the placeholder first, so the
                        // adapter sees the new rows.
                        mListTargetData.clear();
                        addFirstData();
                        mListTargetData.addAll(listData);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.scrollToPosition(0);
                        // A center code goes to the second breadcrumb when the first is already
                        // showing, otherwise to the first. A branch-only load always fills the
                        // first.
                        if (!centerCode.isEmpty()) {
                            String centerName = centerCode;
                            if (mTvNav1.getVisibility() == View.VISIBLE) {
                                mTvNav2.setVisibility(View.VISIBLE);
                                mTvNavIndicator2.setVisibility(View.VISIBLE);
                                mTvNav2.setText(centerName);
                            } else {
                                mTvNav1.setVisibility(View.VISIBLE);
                                mTvNavIndicator1.setVisibility(View.VISIBLE);
                                mTvNav1.setText(centerName);
                            }
                        } else if (!branchCode.isEmpty()) {
                            String branchName = branchCode;
                            mTvNav1.setVisibility(View.VISIBLE);
                            mTvNavIndicator1.setVisibility(View.VISIBLE);
                            mTvNav1.setText(branchName);
                        }
                    }
                } else {
                    // With no description, only the gateway code and a generic message are shown.
                    String decription = req.getErrorDecription();
                    if (decription == null || decription.isEmpty()) {
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] "
                                        + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    } else {
                        // Service error code "3" shows a dialog whose button sends the user back
                        // to the login screen.
                        if (errorCode != null && errorCode.equals("3")) {
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + decription,
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + decription,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }
                }
            } else {
                if (result == 0) {
                    CommonActivity.createAlertDialog(mActivity,
                            getResources().getString(R.string.errorNetworkAccess),
                            getResources().getString(R.string.app_name)).show();
                } else {
                    CommonActivity.createAlertDialog(mActivity,
                            getResources().getString(R.string.errorCallWebervice),
                            getResources().getString(R.string.app_name)).show();
                }
            }
            // Runs after every branch, so the dialog from the constructor closes on success and on
            // failure.
            progress.dismiss();
        }
    }
}
