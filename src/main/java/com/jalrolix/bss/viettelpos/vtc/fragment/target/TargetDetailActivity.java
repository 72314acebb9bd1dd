/*
 * Shows the detail screen for a target report: a header built from row 0 of the current report
 * list (name, score, rank, month result, daily figures, warning icon and a pie chart of month
 * result against target) above a searchable, sortable list of the remaining rows. It has two
 * levels: the first comes from the launching intent or from a spinner change, and the second comes
 * from drilling into a list row; mIsSecondData says which one is shown, and back returns from the
 * second to the first. Every network call goes through CallWSAsynTask, whose request type 1 opens
 * the chart screen, 2 reloads one of the levels and 3 opens the warning screen. The list adapter
 * works on one shared list, mListReportData, which each level, search and sort rebuilds in place.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.Data;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.GraphDataObject;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetReportObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks on the header views itself, while the list adapter calls back through
 * onListClick, onListNameClick and onClickWarning.
 */
public class TargetDetailActivity extends Activity implements OnClickListener {

	/**
	 * Set to this in onCreate and used as the Context for resources, dialogs and web-service
	 * tasks, including inside anonymous listeners.
	 */
	private Activity mActivity;

	private PieChart mPieChartTarget;
	private LinearLayout mLLViewName;
	private LinearLayout mLlDetail;
	private LinearLayout mLLViewChart;
	private ImageView mImageWarning;

	private LinearLayout mLlTargetView;

	private LinearLayout mLLRank;
	private LinearLayout mLLScore;
	private TextView mTvName;
	private TextView mTvScore;
	private TextView mTvRank;

	private TextView mTvRight01;
	private TextView mTvRight02;
	private TextView mTvRight03;
	private TextView mTvRight04;

	private TextView txtNameActionBar;
	private Spinner mSpinnterActionbar;
	private TextView txtTvTargetBarInfo;
	private TextView txtFilterTarget;

	private EditText mEdtSearch;
	private RecyclerView mRecyclerView;
	private ArrayList<String> mListData;
	/**
	 * The list the adapter draws. It is filled only through clear/addAll/remove/set, never
	 * reassigned, because the adapter was handed this exact instance in initView.
	 */
	private ArrayList<TargetReportObject> mListReportData;
	/**
	 * First-level rows; row 0 feeds the header and the rest feed the list. addFirstData reads row
	 * 0, so this must hold at least one row when it is called.
	 */
	private ArrayList<TargetReportObject> mReportData;
	/**
	 * Second-level rows from a drill-down request; cleared when back returns to the first level.
	 */
	private ArrayList<TargetReportObject> mSecondReportData;
	/**
	 * Graph series parsed from a request-1 reply and passed straight to the chart screen.
	 */
	private ArrayList<GraphDataObject> mCurrentMonth;
	private ArrayList<GraphDataObject> mLastMonth;
	private TargetReportAdapter mAdapter;
	private SpinnerTaskAdapter mSpnAdapter;
	private ArrayList<SpinnerObject> mSpnObjData;
	/**
	 * True while the second level is shown; picks the data source for search, header clicks and
	 * back.
	 */
	private boolean mIsSecondData = false;
	/**
	 * Read from intent extras and tested with isEmpty directly, so each extra must be present. Of
	 * these codes, the first non-empty one in the order target, staff, center, branch is the one
	 * the spinner replaces.
	 */
	private String mParamTargetCode = "";
	private String mParamBranchCode = "";
	private String mParamCenterCode = "";
	private String mParamStaffCode = "";
	private String mParamDateSearch = "";
	/**
	 * Code of the spinner entry currently in force; a selection whose tag equals it does not
	 * trigger a new request.
	 */
	private String mCurrentParam = "";
	/**
	 * -1 until the filter dialog is confirmed; 0 means descending and 1 ascending. mSortBy uses 0
	 * rank, 1 score, any other value perform.
	 */
	private int mSortOrder = -1;
	private int mSortBy = -1;
	/**
	 * Set by a spinner change so the next request-2 reply replaces the first level instead of
	 * opening the second; onPostExecute clears it on every outcome.
	 */
	private boolean mResetSearch = false;

	// dialog
	private int sortOrder;
	/**
	 * Pending choices while the filter dialog is open; copied into mSortOrder and mSortBy only
	 * when OK is pressed.
	 */
	private int sortBy;

	// Change actionbar
	private void changeActionBar() {
		// Replaces the system bar content with a custom layout that carries the title, spinner,
		// score/rank text and filter link, shown or hidden later per level.
		ActionBar mActionBar = this.getActionBar();
		// The bitwise OR with 0 leaves DISPLAY_SHOW_CUSTOM as the only display option, so the
		// default title and home views are turned off.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | 0);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);

		View mCustomView = mActionBar.getCustomView();

		LinearLayout relaBackHome = (LinearLayout) mCustomView.findViewById(R.id.relaBackHome);

		final TextView txtAddressActionBar = (TextView) mCustomView.findViewById(R.id.txtAddressActionbar);
		txtAddressActionBar.setVisibility(View.GONE);
		txtNameActionBar = (TextView) mCustomView.findViewById(R.id.txtNameActionbar);
		txtNameActionBar.setText(getResources().getString(R.string.home_target));
		mSpinnterActionbar = (Spinner) mCustomView.findViewById(R.id.spinner_search_target);
		txtTvTargetBarInfo = (TextView) mCustomView.findViewById(R.id.tv_target_bar_info);
		txtFilterTarget = (TextView) mCustomView.findViewById(R.id.tv_filter_target_result);

		mActionBar.setDisplayShowCustomEnabled(true);

		// Routes the custom back area through onBackPressed, so on the second level it returns to
		// the first level instead of closing the screen.
		relaBackHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_target_detail);
		// Applies the app's chosen locale before any strings are read from resources in initView.
		CommonActivity.updateLocaleResources(this);
		mActivity = this;
		initView();
	}

	/**
	 * Order matters: the action-bar views must exist before initSpinnerView and addFirstData use
	 * them, and the adapter must be attached before addFirstData fills its list.
	 */
	private void initView() {
		changeActionBar();

		Intent intent = getIntent();
		mParamTargetCode = intent.getStringExtra("target_code");
		mParamBranchCode = intent.getStringExtra("branch_code");
		// Unchecked cast of the serialized list; addFirstData reads get(0) of it straight away, so
		// it must be non-null and non-empty.
		mReportData = (ArrayList<TargetReportObject>) intent.getSerializableExtra("report_data");
		mParamCenterCode = intent.getStringExtra("center_code");
		mParamStaffCode = intent.getStringExtra("staff_code");
		mParamDateSearch = intent.getStringExtra("date_search");
		// May be absent; null here hides the spinner and shows the plain title instead.
		mSpnObjData = (ArrayList<SpinnerObject>) intent.getSerializableExtra("spn_data");

		mPieChartTarget = (PieChart) findViewById(R.id.target_pie_chart);

		mLLViewName = (LinearLayout) findViewById(R.id.layout_view_name);
		mLlDetail = (LinearLayout) findViewById(R.id.layout_detail);
		mLLViewChart = (LinearLayout) findViewById(R.id.ll_view_chart);
		mImageWarning = (ImageView) findViewById(R.id.img_warning);

		mLlTargetView = (LinearLayout) findViewById(R.id.ll_view_target);

		mEdtSearch = (EditText) findViewById(R.id.edt_search_target);

		mLLRank = (LinearLayout) findViewById(R.id.ll_rank);
		mLLScore = (LinearLayout) findViewById(R.id.ll_score);

		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvScore = (TextView) findViewById(R.id.tv_score);
		mTvRank = (TextView) findViewById(R.id.tv_rank);

		mTvRight01 = (TextView) findViewById(R.id.tv_result);
		mTvRight02 = (TextView) findViewById(R.id.tv_perform_day);
		mTvRight03 = (TextView) findViewById(R.id.tv_perform_yesterday);
		mTvRight04 = (TextView) findViewById(R.id.tv_perform_last_month);

		mRecyclerView = (RecyclerView) findViewById(R.id.list_target_report);
		// Using LinearLayoutManager as LayoutManager
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
		// Vertical Orientation
		((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		// Needs the parameter codes already read, since it selects the spinner entry matching
		// them.
		initSpinnerView();

		mListReportData = new ArrayList<>();
		mAdapter = new TargetReportAdapter(TargetDetailActivity.this, mListReportData);
		mRecyclerView.setAdapter(mAdapter);

		// Only a first guess at the hint; addFirstData sets the final hint from the data.
		if (mParamTargetCode.isEmpty()) {
			mLlTargetView.setVisibility(View.GONE);
			findViewById(R.id.divider_view_target).setVisibility(View.GONE);
			mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_target));
		} else {
			mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_branch));
		}

		// Created before any drill-down so onBackPressed and the search watcher can clear or read
		// it safely.
		mSecondReportData = new ArrayList<>();

		// Runs before the text watcher is added, so clearing the search box inside it does not yet
		// trigger filtering on this first call.
		addFirstData();

		mLLViewName.setOnClickListener(this);
		mLlDetail.setOnClickListener(this);
		mLLViewChart.setOnClickListener(this);
		mImageWarning.setOnClickListener(this);
		txtFilterTarget.setOnClickListener(this);

		// Refilters on every keystroke against the level currently shown. The query is lowercased
		// here and again inside updateListData.
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mIsSecondData) {
					updateListData(s.toString().toLowerCase(), mSecondReportData);
				} else {
					updateListData(s.toString().toLowerCase(), mReportData);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The keyboard search action only hides the keyboard, since filtering has already happened
		// while typing. It returns true only for that action so other actions keep their default
		// handling.
		mEdtSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					mEdtSearch.clearFocus();
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}

		});
	}

	/**
	 * Fills the action-bar spinner with the received entries and selects the one matching the
	 * current code. Without spinner data it does nothing.
	 */
	private void initSpinnerView() {
		// init spinner
		if (mSpnObjData == null)
			return;
		// Drops the first received entry before display, so the list must hold at least one entry.
		mSpnObjData.remove(0);

		mListData = new ArrayList<>();
		mSpnAdapter = new SpinnerTaskAdapter(TargetDetailActivity.this, mSpnObjData);

		mSpinnterActionbar.setAdapter(mSpnAdapter);

		// The chosen code does not depend on i; it picks the first non-empty code in the order
		// target, staff, center, branch. For example, with an empty target and staff "S1" the
		// entry whose code is "S1" is selected.
		for (int i = 0; i < mSpnObjData.size(); i++) {
			if (!mParamTargetCode.isEmpty()) {
				mCurrentParam = mParamTargetCode;
			} else if (!mParamStaffCode.isEmpty()) {
				mCurrentParam = mParamStaffCode;
			} else if (!mParamCenterCode.isEmpty()) {
				mCurrentParam = mParamCenterCode;
			} else {
				mCurrentParam = mParamBranchCode;
			}

			if (mCurrentParam.equals(mSpnObjData.get(i).getObjCode())) {
				// The listener below compares against mCurrentParam, so when this initial
				// selection is reported it matches and sends no request.
				mSpinnterActionbar.setSelection(i);
				break;
			}

		}

		mSpinnterActionbar.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
				// Styles the collapsed spinner text. This assumes the displayed child is a
				// LinearLayout whose first child is the TextView.
				LinearLayout lnlSpiner = (LinearLayout) arg0.getChildAt(0);
				TextView tv = (TextView) lnlSpiner.getChildAt(0);
				tv.setTextColor(mActivity.getResources().getColor(R.color.white));
				tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
				tv.setSingleLine();
				tv.setEllipsize(TextUtils.TruncateAt.END);
				// view can be null when nothing is laid out; the styling above still runs.
				if (view != null) {
					View tvParramCode = view.findViewById(R.id.tv_spin_task_item);
					// Each item's code is stored as the tag of its tv_spin_task_item view.
					String strParamCode = tvParramCode.getTag().toString();
					if (!strParamCode.equals(mCurrentParam)) {
						mCurrentParam = strParamCode;
						mResetSearch = true;

						// Writes the new code into the same slot that was used to pick
						// mCurrentParam, so the request changes only that level's filter.
						if (!mParamTargetCode.isEmpty()) {
							mParamTargetCode = mCurrentParam;
						} else if (!mParamStaffCode.isEmpty()) {
							mParamStaffCode = mCurrentParam;
						} else if (!mParamCenterCode.isEmpty()) {
							mParamCenterCode = mCurrentParam;
						} else {
							mParamBranchCode = mCurrentParam;
						}

						// Argument order (type, target, province, center, staff) matches the
						// indexes read by request type 2 in doInBackground.
						new CallWSAsynTask().execute("2", mParamTargetCode, mParamBranchCode, mParamCenterCode, mParamStaffCode);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Replaces the given spinner list with a single placeholder entry whose name is the message
	 * and whose id and code are empty, then refreshes the adapter.
	 */
	private void clearSpnView(ArrayList<SpinnerObject> arr, SpinnerTaskAdapter spnAdapter, String message) {
		arr.clear();
		SpinnerObject spnObj = new SpinnerObject();
		spnObj.setObjId("");
		spnObj.setObjCode("");
		spnObj.setObjName(message);
		arr.add(spnObj);
		spnAdapter.notifyDataSetChanged();
	}

	/**
	 * Tells whether row 0 of the first level is a parent summary that should head the list instead
	 * of appearing in it. It is true only with a target code, at least two rows, and different
	 * assignment types in rows 0 and 1 (one null counts as different). Examples: "2" and "3" gives
	 * true, "3" and "3" gives false, and a single row gives false. With an empty target code it is
	 * always false.
	 */
	private boolean isHasParrent() {
		if (!mParamTargetCode.isEmpty() && mReportData.size() == 1) {
			return false;
		} else if (!mParamTargetCode.isEmpty() && mReportData.size() > 1) {
			if (mReportData.get(0).getData().getAssignmentType() == null && mReportData.get(1).getData().getAssignmentType() == null) {
				return false;
			} else if (mReportData.get(0).getData().getAssignmentType() == null
					&& mReportData.get(1).getData().getAssignmentType() != null
					|| mReportData.get(0).getData().getAssignmentType() != null && mReportData.get(1).getData().getAssignmentType() == null) {
				return true;
			} else {
				String assignment1 = mReportData.get(0).getData().getAssignmentType();
				String assignment2 = mReportData.get(1).getData().getAssignmentType();

				// This branch is reached only when both types are non-null, so the result depends
				// only on whether the two strings differ.
				if (assignment1 == null && assignment2 != null || assignment1 != null && assignment2 == null
						|| (assignment1 != null && assignment2 != null && !assignment1.equals(assignment2))) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}

	}

	/**
	 * Same test for the second level, but it applies only when the target code is empty, the
	 * opposite mode to isHasParrent; with a target code it is always false.
	 */
	private boolean isSecondHasParrent() {
		if (!mParamTargetCode.isEmpty() && mSecondReportData.size() == 1) {
			return false;
		} else if (mParamTargetCode.isEmpty() && mSecondReportData.size() > 1) {
			if (mSecondReportData.get(0).getData().getAssignmentType() == null && mSecondReportData.get(1).getData().getAssignmentType() == null) {
				return false;
			} else if (mSecondReportData.get(0).getData().getAssignmentType() == null
					&& mSecondReportData.get(1).getData().getAssignmentType() != null
					|| mSecondReportData.get(0).getData().getAssignmentType() != null
					&& mSecondReportData.get(1).getData().getAssignmentType() == null) {
				return true;
			} else {
				String assignment1 = mSecondReportData.get(0).getData().getAssignmentType();
				String assignment2 = mSecondReportData.get(1).getData().getAssignmentType();

				if (assignment1 == null && assignment2 != null || assignment1 != null && assignment2 == null
						|| (assignment1 != null && assignment2 != null && !assignment1.equals(assignment2))) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}

	}

	/**
	 * Shows the first level: it sets the search hint, rebuilds the list without the header row
	 * when there is a parent, fills the header and chart from row 0, and sorts if a sort is set.
	 * It is also how back and a spinner reload return to this level.
	 */
	private void addFirstData() {
		if (mSpnObjData == null) {
			txtNameActionBar.setVisibility(View.VISIBLE);
			mSpinnterActionbar.setVisibility(View.GONE);
		} else {
			txtNameActionBar.setVisibility(View.GONE);
			mSpinnterActionbar.setVisibility(View.VISIBLE);
		}

		// With a target code, the hint follows row 0's assignment type, which must be non-null
		// here. Type "2" searches centers under a parent and branches otherwise; "3" searches
		// staff under a parent and centers otherwise; any other type searches staff.
		if (!mParamTargetCode.isEmpty()) {
			if (mReportData.get(0).getData().getAssignmentType().equals("2")) {
				if (isHasParrent()) {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_center));
				} else {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_branch));
				}

			} else if (mReportData.get(0).getData().getAssignmentType().equals("3")) {
				if (isHasParrent()) {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_staff));
				} else {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_center));
				}

			} else {
				mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_staff));
			}
		} else {
			mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_target));
		}
		mIsSecondData = false;
		mListReportData.clear();
		mListReportData.addAll(mReportData);
		// Row 0 stays in the list when there is no parent, so it is both header and list item.
		if (isHasParrent()) {
			mListReportData.remove(0);
			mLlTargetView.setVisibility(View.VISIBLE);
			findViewById(R.id.divider_view_target).setVisibility(View.VISIBLE);
		} else {
			mLlTargetView.setVisibility(View.GONE);
			findViewById(R.id.divider_view_target).setVisibility(View.GONE);
		}

		// Without a target code the bar shows row 0's score and rank and its receiver code as
		// title. With one it shows the filter link and the target name.
		if (mParamTargetCode.isEmpty()) {
			txtTvTargetBarInfo.setVisibility(View.VISIBLE);
			txtFilterTarget.setVisibility(View.GONE);
			txtTvTargetBarInfo.setText(mActivity.getResources().getString(R.string.score_) + " " + mReportData.get(0).getTotalScore() + "\n"
					+ mActivity.getResources().getString(R.string.rank_) + " " + mReportData.get(0).getRank());
			txtNameActionBar.setText(mReportData.get(0).getReceiverCode());
		} else {
			txtTvTargetBarInfo.setVisibility(View.GONE);
			txtFilterTarget.setVisibility(View.VISIBLE);
			txtNameActionBar.setText(mReportData.get(0).getData().getTargetName());
		}

		// The icon is shown only for the exact string "true"; onClick relies on this before
		// reading the flag.
		if (mReportData.get(0).getIsWarning() != null && mReportData.get(0).getIsWarning().equals("true")) {
			mImageWarning.setVisibility(View.VISIBLE);
		} else {
			mImageWarning.setVisibility(View.GONE);
		}

		// Also tells the adapter whether its rows are targets of one receiver or receivers of one
		// target.
		if (mParamTargetCode.isEmpty()) {
			mTvName.setText(mReportData.get(0).getData().getTargetName());
			mAdapter.setIsTargetSearch(false);
		} else {
			mTvName.setText(mReportData.get(0).getReceiverCode());
			mAdapter.setIsTargetSearch(true);
		}

		mAdapter.setIsSecondData(false);

		mTvScore.setText(mReportData.get(0).getTotalScore());
		mTvRank.setText(mReportData.get(0).getRank());

		// Shows month result over target, for example "45/60".
		mTvRight01.setText(mReportData.get(0).getData().getResultMonth() + "/" + mReportData.get(0).getData().getTargetValues());

		String result02 = mReportData.get(0).getData().getResultDay();
		String result03 = mReportData.get(0).getData().getComparePercentYesterday() + "%";
		String result04 = mReportData.get(0).getData().getComparePercentLastMonth() + "%";

		// Only the leading value is colored; getSpanText colors as many characters as the value
		// string has.
		mTvRight02.setText(getSpanText(result02, result02 + " " + mActivity.getResources().getString(R.string.perform_day)));
		mTvRight03.setText(getSpanText(result03, result03 + " " + mActivity.getResources().getString(R.string.yesterday)));
		mTvRight04.setText(getSpanText(result04, result04 + " " + mActivity.getResources().getString(R.string.last_month)));

		setData(mPieChartTarget, mReportData);

		// Clearing the search first means a rebuild by the watcher from the empty query cannot
		// replace the sorted list. Sorting applies only when the filter link is visible at this
		// level, which is when a target code is set.
		mEdtSearch.setText("");
		if (!mParamTargetCode.isEmpty()) {
			sortListData();

		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows a drill-down result. Its mode is the mirror of addFirstData: the spinner is hidden,
	 * hint and bar content are chosen for the opposite target-code case, and sorting applies when
	 * the target code is empty.
	 */
	private void addSecondData() {
		txtNameActionBar.setVisibility(View.VISIBLE);
		mSpinnterActionbar.setVisibility(View.GONE);
		mIsSecondData = true;

		if (!mParamTargetCode.isEmpty()) {
			mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_target));
		} else {
			// Same hint rules as the first level, applied to row 0 of the second-level data, whose
			// assignment type must be non-null here.
			if (mSecondReportData.get(0).getData().getAssignmentType().equals("2")) {
				if (isSecondHasParrent()) {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_center));
				} else {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_branch));
				}
			} else if (mSecondReportData.get(0).getData().getAssignmentType().equals("3")) {
				if (isSecondHasParrent()) {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_staff));
				} else {
					mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_center));
				}
			} else {
				mEdtSearch.setHint(mActivity.getResources().getString(R.string.search_staff));
			}
		}

		mListReportData.clear();
		mListReportData.addAll(mSecondReportData);
		mLlTargetView.setVisibility(View.GONE);
		findViewById(R.id.divider_view_target).setVisibility(View.GONE);
		if (isSecondHasParrent()) {
			mListReportData.remove(0);
			mLlTargetView.setVisibility(View.VISIBLE);
			findViewById(R.id.divider_view_target).setVisibility(View.VISIBLE);
		} else {
			mLlTargetView.setVisibility(View.GONE);
			findViewById(R.id.divider_view_target).setVisibility(View.GONE);
		}

		if (mParamTargetCode.isEmpty()) {
			txtTvTargetBarInfo.setVisibility(View.GONE);
			txtFilterTarget.setVisibility(View.VISIBLE);
			txtNameActionBar.setText(mSecondReportData.get(0).getData().getTargetName());
		} else {
			txtTvTargetBarInfo.setVisibility(View.VISIBLE);
			txtFilterTarget.setVisibility(View.GONE);
			txtTvTargetBarInfo.setText(mActivity.getResources().getString(R.string.score_) + " "
					+ mSecondReportData.get(0).getTotalScore() + "\n" + mActivity.getResources().getString(R.string.rank_) + " "
					+ mSecondReportData.get(0).getRank());
			txtNameActionBar.setText(mSecondReportData.get(0).getReceiverCode());
		}

		if (mSecondReportData.get(0).getIsWarning() != null && mSecondReportData.get(0).getIsWarning().equals("true")) {
			mImageWarning.setVisibility(View.VISIBLE);
		} else {
			mImageWarning.setVisibility(View.GONE);
		}

		mAdapter.setIsSecondData(true);

		// The second level names the header by receiver code in both modes.
		mTvName.setText(mSecondReportData.get(0).getReceiverCode());
		mTvScore.setText(mSecondReportData.get(0).getTotalScore());
		mTvRank.setText(mSecondReportData.get(0).getRank());

		mTvRight01.setText(mSecondReportData.get(0).getData().getResultMonth() + "/" + mSecondReportData.get(0).getData().getTargetValues());

		String result02 = mSecondReportData.get(0).getData().getResultDay();
		String result03 = mSecondReportData.get(0).getData().getComparePercentYesterday() + "%";
		String result04 = mSecondReportData.get(0).getData().getComparePercentLastMonth() + "%";

		mTvRight02.setText(getSpanText(result02, result02 + " " + mActivity.getResources().getString(R.string.perform_day)));
		mTvRight03.setText(getSpanText(result03, result03 + " " + mActivity.getResources().getString(R.string.yesterday)));
		mTvRight04.setText(getSpanText(result04, result04 + " " + mActivity.getResources().getString(R.string.last_month)));

		setData(mPieChartTarget, mSecondReportData);

		mEdtSearch.setText("");
		if (mParamTargetCode.isEmpty()) {
			sortListData();
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns result with its first text.length() characters in the dark green color; a null text
	 * gives a zero-length span. For example, text "12" and result "12 day" color only "12". result
	 * is expected to start with text.
	 */
	private SpannableStringBuilder getSpanText(String text, String result) {
		ForegroundColorSpan fcs = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.green_dark));
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(result);
		ssbuilder.setSpan(fcs, 0, text != null ? text.length() : 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssbuilder;
	}

	/**
	 * Rebuilds the list from the given level's data. An empty query copies everything except a
	 * parent header; otherwise the header row is skipped and rows are kept whose receiver code, or
	 * target name, contains the query ignoring case.
	 */
	private void updateListData(String param, ArrayList<TargetReportObject> data) {
		mListReportData.clear();
		if (param.isEmpty()) {
			mListReportData.addAll(data);
			if (mIsSecondData && isSecondHasParrent()) {
				mListReportData.remove(0);
			} else if (!mIsSecondData && isHasParrent()) {
				mListReportData.remove(0);
			}
		} else {
			int i = 0;
			if ((mIsSecondData && isSecondHasParrent()) || (!mIsSecondData && isHasParrent())) {
				i = 1;
			}
			for (; i < data.size(); i++) {
				// The list shows receivers on the first level with a target code and on the second
				// level without one, so it matches receiver codes there and target names
				// otherwise. The matched field must be non-null.
				if ((!mIsSecondData && !mParamTargetCode.isEmpty()) || (mIsSecondData && mParamTargetCode.isEmpty())) {
					if (data.get(i).getReceiverCode().toLowerCase().contains(param.toLowerCase())) {
						mListReportData.add(data.get(i));
					}

				} else {
					if (data.get(i).getData().getTargetName().toLowerCase().contains(param.toLowerCase())) {
						mListReportData.add(data.get(i));
					}
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Draws the achievement donut for row 0 of the given data: a hole with the percentage as
	 * center text and two slices, the remainder and the achieved share. Touch is off, so the chart
	 * is display only.
	 */
	private void setData(PieChart pieChart, ArrayList<TargetReportObject> data) {
		pieChart.setUsePercentValues(true);
		pieChart.getDescription().setEnabled(false);
		pieChart.getLegend().setEnabled(false);

		pieChart.setDrawHoleEnabled(true);
		pieChart.setDrawEntryLabels(false);
		pieChart.setTouchEnabled(false);

		pieChart.setDragDecelerationFrictionCoef(0.95f);

		pieChart.setHoleColor(Color.WHITE);
		pieChart.setTransparentCircleColor(Color.WHITE);

		pieChart.setHoleRadius(58f);
		pieChart.setTransparentCircleRadius(61f);

		pieChart.setDrawCenterText(true);

		Float result = 0.0f;
		// A null, empty or zero target skips the division, so the chart shows 0.00%. For example,
		// a month result of 45 against a target of 60 gives 0.75, shown as "75.00%".
		if (data.get(0).getData().getTargetValues() != null && !data.get(0).getData().getTargetValues().isEmpty()
				&& Float.valueOf(data.get(0).getData().getTargetValues()) != 0) {
			result = Float.valueOf(data.get(0).getData().getResultMonth()) / Float.valueOf(data.get(0).getData().getTargetValues());
		}

		// The center text keeps the uncapped value, so 1.2 shows as "120.00%" while the slices
		// below are capped.
		DecimalFormat df = new DecimalFormat("0.00");
		String resultStr = df.format(result * 100);
		float resultFirst = result * 100;

		pieChart.setCenterText(resultStr + "%");

		pieChart.setDragDecelerationEnabled(false);

		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

		// Capping keeps the remainder slice non-negative: for 120% the slices become 0 and 100,
		// and for 75% they are 25 and 75.
		if (resultFirst > 100f) {
			resultFirst = 100f;
		}
		// Slice order matches the colors list order: the first color is the remainder and the
		// second the achieved part.
		entries.add(new PieEntry(100 - resultFirst, "Yellow"));
		entries.add(new PieEntry(resultFirst, "Green"));

		PieDataSet dataSet = new PieDataSet(entries, "Target");
		dataSet.setDrawIcons(false);
		dataSet.setDrawValues(false);

		dataSet.setSliceSpace(0f);
		dataSet.setIconsOffset(new MPPointF(0, 40));
		dataSet.setSelectionShift(5f);

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// Each row's own color picks the pair; a missing color is treated as "red".
		String color = data.get(0).getColor();
		if (color == null) {
			color = "red";
		}

		if (color.equals("red")) {
			colors.add(mActivity.getResources().getColor(R.color.pink));
			colors.add(mActivity.getResources().getColor(R.color.red_normal));
		} else if (color.equals("green")) {
			colors.add(mActivity.getResources().getColor(R.color.grey));
			colors.add(mActivity.getResources().getColor(R.color.darker_orange));
		} else if (color.equals("yellow")) {
			colors.add(mActivity.getResources().getColor(R.color.yellow));
			colors.add(mActivity.getResources().getColor(R.color.yellow_dark));
		}

		dataSet.setColors(colors);

		PieData piedata = new PieData(dataSet);
		piedata.setValueFormatter(new PercentFormatter(mPieChartTarget));
		piedata.setValueTextSize(11f);
		piedata.setValueTextColor(Color.WHITE);
		pieChart.setData(piedata);

		// undo all highlights
		pieChart.highlightValues(null);

		// Forces a redraw, since the chart may already be on screen with the previous level's
		// data.
		pieChart.invalidate();
	}

	@Override
	protected void onResume() {
		// Reapplies the locale before the base resume, so returning from another screen keeps the
		// chosen language.
		CommonActivity.updateLocaleResources(this);
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		// Header clicks act on row 0 of whichever level is visible.
		ArrayList<TargetReportObject> headerData = mIsSecondData ? mSecondReportData : mReportData;
		switch (view.getId()) {
		case R.id.layout_detail:
		case R.id.ll_view_chart:
			// Uses row 0 of the displayed level's data. The receiver code is passed as both code
			// and name, and request 1 keeps the name and target name for the chart screen.
			new CallWSAsynTask().execute("1", headerData.get(0).getData().getTargetProfileId(), headerData.get(0).getReceiverCode(),
					headerData.get(0).getReceiverCode(), headerData.get(0).getData().getTargetName());
			break;
		case R.id.img_warning:
			// The icon is visible only when this flag is "true", so the flag is present whenever
			// the icon can be clicked. The warning list string goes in the target id slot of
			// request 3.
			if (headerData.get(0).getIsWarning().equals("true")) {
				new CallWSAsynTask().execute("3", headerData.get(0).getListTargetWarning(), headerData.get(0).getReceiverCode(),
						headerData.get(0).getReceiverCode());
			}
			break;
		case R.id.tv_filter_target_result:
			showFilterDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the sort dialog. Choices change only the pending fields and their check marks; OK
	 * commits them and re-sorts, Cancel discards them.
	 */
	private void showFilterDialog() {

		// custom dialog
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.target_filter_dialog);

		Button btnLeft = (Button) dialog.findViewById(R.id.btnLeft);
		btnLeft.setText(mActivity.getString(R.string.cancel));

		Button btnRight = (Button) dialog.findViewById(R.id.btnRight);
		btnRight.setText(mActivity.getString(R.string.ok));

		LinearLayout llSortOrderDes = (LinearLayout) dialog.findViewById(R.id.ll_sort_order_des);
		LinearLayout llSortOrderAsc = (LinearLayout) dialog.findViewById(R.id.ll_sort_order_asc);
		LinearLayout llSortByRank = (LinearLayout) dialog.findViewById(R.id.ll_sort_by_rank);
		LinearLayout llSortByScore = (LinearLayout) dialog.findViewById(R.id.ll_sort_by_score);
		LinearLayout llSortByPerform = (LinearLayout) dialog.findViewById(R.id.ll_sort_by_perform);

		final ImageView imgSortDes = (ImageView) dialog.findViewById(R.id.img_sort_des);
		final ImageView imgSortAsc = (ImageView) dialog.findViewById(R.id.img_sort_asc);

		final ImageView imgSortByRank = (ImageView) dialog.findViewById(R.id.img_sort_by_rank);
		final ImageView imgSortByScore = (ImageView) dialog.findViewById(R.id.img_sort_by_score);
		final ImageView imgSortByPerform = (ImageView) dialog.findViewById(R.id.img_sort_by_perform);

		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);
		// update UI

		sortOrder = mSortOrder;
		sortBy = mSortBy;

		// Marks reflect the applied values. While they are still -1 both views keep their layout
		// default.
		if (mSortOrder == 0) {
			imgSortDes.setVisibility(View.VISIBLE);
			imgSortAsc.setVisibility(View.GONE);
		} else if (mSortOrder == 1) {
			imgSortDes.setVisibility(View.GONE);
			imgSortAsc.setVisibility(View.VISIBLE);
		}

		if (sortBy == 0) {
			imgSortByRank.setVisibility(View.VISIBLE);
			imgSortByScore.setVisibility(View.GONE);
			imgSortByPerform.setVisibility(View.GONE);
		} else if (sortBy == 1) {
			imgSortByRank.setVisibility(View.GONE);
			imgSortByScore.setVisibility(View.VISIBLE);
			imgSortByPerform.setVisibility(View.GONE);
		} else if (sortBy == 2) {
			imgSortByRank.setVisibility(View.GONE);
			imgSortByScore.setVisibility(View.GONE);
			imgSortByPerform.setVisibility(View.VISIBLE);
		}

		// implement listener
		llSortOrderDes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortOrder = 0;
				imgSortDes.setVisibility(View.VISIBLE);
				imgSortAsc.setVisibility(View.GONE);
			}
		});

		llSortOrderAsc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortOrder = 1;
				imgSortDes.setVisibility(View.GONE);
				imgSortAsc.setVisibility(View.VISIBLE);
			}
		});

		llSortByRank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortBy = 0;
				imgSortByRank.setVisibility(View.VISIBLE);
				imgSortByScore.setVisibility(View.GONE);
				imgSortByPerform.setVisibility(View.GONE);
			}
		});

		llSortByScore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortBy = 1;
				imgSortByRank.setVisibility(View.GONE);
				imgSortByScore.setVisibility(View.VISIBLE);
				imgSortByPerform.setVisibility(View.GONE);
			}
		});

		llSortByPerform.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortBy = 2;
				imgSortByRank.setVisibility(View.GONE);
				imgSortByScore.setVisibility(View.GONE);
				imgSortByPerform.setVisibility(View.VISIBLE);
			}
		});

		// Cancel just closes; the pending values are overwritten from the applied ones the next
		// time the dialog opens.
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					mSortOrder = sortOrder;
					mSortBy = sortBy;
					// Clears the search before sorting so the list holds all rows and a rebuild
					// from the empty query cannot undo the sort.
					mEdtSearch.setText("");
					sortListData();
					mAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}

			}
		});
		dialog.show();
	}

	/**
	 * Does nothing until both an order and a key have been confirmed once.
	 */
	private void sortListData() {
		if (mSortBy != -1 && mSortOrder != -1) {
			if (mSortBy == 0) {
				sortRank();
			} else if (mSortBy == 1) {
				sortScore();
			} else {
				sortPerform();
			}
		}
	}

	/**
	 * Sorts the list in place with a selection-style swap pass: at each i, any later row that
	 * should come first is swapped in, and rank1 follows the new value. Order 0 is descending and
	 * 1 ascending; a null rank counts as 0, and a non-numeric one throws. For example, ascending
	 * [3,1,2] becomes [1,3,2] after i=0 and [1,2,3] after i=1.
	 */
	private void sortRank() {
		for (int i = 0; i < mListReportData.size(); i++) {
			// A row flagged as parent is moved to the front instead of being compared.
			if (mListReportData.get(i).getData().getIsParent() != null && mListReportData.get(i).getData().getIsParent().equals("true")) {
				TargetReportObject parentRow = mListReportData.get(i);
				mListReportData.remove(i);
				mListReportData.add(0, parentRow);

			} else {
				int rank1 = 0;
				if (mListReportData.get(i).getRank() != null) {
					rank1 = Integer.parseInt(mListReportData.get(i).getRank());
				}
				for (int j = i + 1; j < mListReportData.size(); j++) {
					int rank2 = 0;
					if (mListReportData.get(j).getRank() != null) {
						rank2 = Integer.parseInt(mListReportData.get(j).getRank());
					}

					if ((mSortOrder == 0 && rank1 < rank2) || (mSortOrder == 1 && rank1 > rank2)) {
						TargetReportObject obfirst = mListReportData.get(i);
						mListReportData.set(i, mListReportData.get(j));
						mListReportData.set(j, obfirst);
						rank1 = rank2;
					}
				}
			}
		}

	}

	/**
	 * Same pass as sortRank, keyed on total score parsed as float; a null score counts as 0.
	 */
	private void sortScore() {
		for (int i = 0; i < mListReportData.size(); i++) {
			if (mListReportData.get(i).getData().getIsParent() != null && mListReportData.get(i).getData().getIsParent().equals("true")) {
				TargetReportObject parentRow = mListReportData.get(i);
				mListReportData.remove(i);
				mListReportData.add(0, parentRow);
			} else {
				float score1 = 0.0f;
				if (mListReportData.get(i).getTotalScore() != null) {
					score1 = Float.parseFloat(mListReportData.get(i).getTotalScore());
				}
				for (int j = i + 1; j < mListReportData.size(); j++) {
					float score2 = 0;
					if (mListReportData.get(j).getTotalScore() != null) {
						score2 = Float.parseFloat(mListReportData.get(j).getTotalScore());
					}

					if ((mSortOrder == 0 && score1 < score2) || (mSortOrder == 1 && score1 > score2)) {
						TargetReportObject obfirst = mListReportData.get(i);
						mListReportData.set(i, mListReportData.get(j));
						mListReportData.set(j, obfirst);
						score1 = score2;
					}
				}
			}
		}

	}

	/**
	 * Same pass as sortRank, keyed on the day result parsed as float; a null value counts as 0.
	 */
	private void sortPerform() {
		for (int i = 0; i < mListReportData.size(); i++) {
			if (mListReportData.get(i).getData().getIsParent() != null && mListReportData.get(i).getData().getIsParent().equals("true")) {
				TargetReportObject parentRow = mListReportData.get(i);
				mListReportData.remove(i);
				mListReportData.add(0, parentRow);

			} else {
				float perform1 = 0.0f;
				if (mListReportData.get(i).getData().getResultDay() != null) {
					perform1 = Float.parseFloat(mListReportData.get(i).getData().getResultDay());
				}
				for (int j = i + 1; j < mListReportData.size(); j++) {

					float perform2 = 0.0f;
					if (mListReportData.get(j).getData().getResultDay() != null) {
						perform2 = Float.parseFloat(mListReportData.get(j).getData().getResultDay());
					}

					if ((mSortOrder == 0 && perform1 < perform2) || (mSortOrder == 1 && perform1 > perform2)) {
						TargetReportObject obfirst = mListReportData.get(i);
						mListReportData.set(i, mListReportData.get(j));
						mListReportData.set(j, obfirst);
						perform1 = perform2;
					}
				}
			}
		}

	}

	/**
	 * Adapter callback for a row's detail; request 1 fetches graph data and then opens the chart
	 * screen.
	 */
	public void onListClick(String targetProfileId, String receiverCode, String receiverName, String targetName) {
		new CallWSAsynTask().execute("1", targetProfileId, receiverCode, receiverName, targetName);
	}

	/**
	 * Adapter callback for a row name. It drills down only from the first level, and because
	 * mResetSearch is false the reply fills the second level.
	 */
	public void onListNameClick(String provinceCode, String centerCode, String staffCode, String targetCode) {
		if (!mIsSecondData) {
			// With a target code the drill-down asks by location only, so the target filter is
			// dropped.
			if (!mParamTargetCode.isEmpty()) {
				targetCode = "";
			}

			// An empty province falls back to the screen's branch code.
			if (provinceCode.isEmpty()) {
				provinceCode = mParamBranchCode;
			}

			new CallWSAsynTask().execute("2", targetCode, provinceCode, centerCode, staffCode);
		}
	}

	/**
	 * Adapter callback for a row warning icon; the reply opens the warning screen if it has
	 * entries.
	 */
	public void onClickWarning(String listTargetWarning, String receiverCode, String receiverName) {
		new CallWSAsynTask().execute("3", listTargetWarning, receiverCode, receiverName);
	}

	/**
	 * On the second level, back returns to the first level; this rebuilds the list, header and
	 * chart from mReportData, and sorts if set.
	 */
	@Override
	public void onBackPressed() {
		if (mIsSecondData) {
			mSecondReportData.clear();
			addFirstData();
		} else {

			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Runs one gateway request. arg0[0] is the request type as a string and the rest are its
	 * parameters. The fields keep values that onPostExecute needs after the call.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

		private RequestGatewayWS req;
		private String targetId = "";
		private String receiverCode = "";
		private String receiverName;
		private String targetName;
		private ArrayList<TargetReportObject> arrReportData;
		private ProgressDialog progress;

		/**
		 * Shows a blocking progress dialog as soon as the task is built on the UI thread;
		 * onPostExecute dismisses it.
		 */
		public CallWSAsynTask() {
			req = new RequestGatewayWS(mActivity);
			progress = new ProgressDialog(mActivity);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(mActivity.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// Without a network no request is made and 0 is returned, which onPostExecute reports
			// as a network error.
			if (CommonActivity.isNetworkConnected(mActivity)) {
				int requestType = Integer.parseInt(arg0[0]);
				int result = -1;
				String wsdl = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
				String requestInfo = "";
				switch (requestType) {
				// Request 1 sends target id and receiver code; the name and target name are kept
				// only for the chart screen.
				case 1:
					receiverName = arg0[3];
					targetName = arg0[4];
					req.addParam("targetId", arg0[1]);
					req.addParam("receiverCode", arg0[2]);
					requestInfo = "targetId:" + arg0[1] + ",receiverCode:" + arg0[2];
					result = req.sendRequestWS(wsdl, "getTargetGrapth", "TargetDetail", "doInBackground", requestInfo, mActivity);
					break;
				case 2:
					// Request 2 always sends the logged-in staff id and the screen's search date
					// along with the four location and target codes.
					req.addParam("staffLoginId", MainActivity.staffId);
					req.addParam("targetId", arg0[1]);
					req.addParam("province", arg0[2]);
					req.addParam("center", arg0[3]);
					req.addParam("staffCode", arg0[4]);
					req.addParam("date", mParamDateSearch);

					requestInfo = "staffLoginId:" + MainActivity.staffId + ",targetId:" + arg0[1] + ",province:"
							+ arg0[2] + ",center:" + arg0[3] + ",staffCode:" + arg0[4] + ",date:" + mParamDateSearch;
					result = req.sendRequestWS(wsdl, "getTargetReport", "TargetSearch", "doInBackground", requestInfo, mActivity);
					break;
				// Request 3 keeps id, code and name for the warning screen's extras.
				case 3:
					targetId = arg0[1];
					receiverCode = arg0[2];
					receiverName = arg0[3];
					req.addParam("targetId", arg0[1]);
					req.addParam("receiverCode", arg0[2]);
					requestInfo = "targetId:" + arg0[1] + ",receiverCode:" + arg0[2];
					result = req.sendRequestWS(wsdl, "getWarningTargetDetail", "TargetDetail", "doInBackground", requestInfo, mActivity);
					break;

				default:
					break;
				}

				// encodes the request type into the result so onPostExecute can dispatch on it
				return requestType * result;
			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);

			// Positive results mean the call returned. Both the gateway and service error codes
			// must be "0" for the data to be used.
			if (result > 0) {

				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();

				if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
					String resultXml = "";
					// onPostExecute only handles 1, 2 and 3, so a successful call is expected to
					// return 1: request 2 gives 2*1 = 2, while a result of -1 gives -2, which goes
					// to the generic error branch.
					switch (result) {
					case 1:

						// Both graph series are passed to the chart screen as parsed, without
						// checks.
						mCurrentMonth = req.parseXMLToListObject("currentMonth", GraphDataObject.class);
						mLastMonth = req.parseXMLToListObject("lastMonth", GraphDataObject.class);

						Intent intent = new Intent(mActivity, TargetViewChartActivity.class);
						intent.putExtra("receiver_name", receiverName);
						intent.putExtra("target_name", targetName);
						intent.putExtra("current_month", mCurrentMonth);
						intent.putExtra("last_month", mLastMonth);
						startActivity(intent);
						break;
					case 2:
						// The reply is one receiver with a list of data elements when the target
						// code is set and this is a drill-down, or when no target code is set and
						// this is a spinner reload. Every other case returns ready report rows
						// under listTargetResult.
						if ((!mParamTargetCode.isEmpty() && !mResetSearch) || (mParamTargetCode.isEmpty() && mResetSearch)) {
							ArrayList<Data> arrData = req.parseXMLToListObject("data", Data.class);
							if (arrData != null && arrData.size() > 0) {
								// Strips every data element from the raw XML so that the tag
								// lookups below read only the receiver-level fields. For example,
								// "<a/><data>x</data><data>y</data><rank>5</rank>" becomes
								// "<a/><rank>5</rank>".
								String[] arrXmlSpl = req.getResultXML().split("<data>");
								resultXml += arrXmlSpl[0];
								int lengthSpl = arrXmlSpl.length;
								String[] arrEndXmlSpl = arrXmlSpl[lengthSpl - 1].split("</data>");
								int lengthEndSpl = arrEndXmlSpl.length;
								resultXml += arrEndXmlSpl[lengthEndSpl - 1];

								String receiverCodeFURL = req.getTagValFromString(resultXml, "receiverCode");
								String totalScoreFURL = req.getTagValFromString(resultXml, "totalScore");
								String rankFURL = req.getTagValFromString(resultXml, "rank");
								String isWarningFURL = req.getTagValFromString(resultXml, "isWarning");
								String centerCodeFURL = req.getTagValFromString(resultXml, "centerCode");
								String listTargetWarningFURL = "";

								// Joins all listTargetWarning values with commas. Two elements A
								// and B give "A,B"; a single element A gives ",A", because the
								// first piece is also the last.
								if (isWarningFURL != null && isWarningFURL.equals("true")) {
									String[] arrXmlSplWarning = resultXml.split("<listTargetWarning>");
									for (int i = 1; i < arrXmlSplWarning.length; i++) {
										if (i == arrXmlSplWarning.length - 1) {
											String[] endArrSplWarning = arrXmlSplWarning[i].split("</listTargetWarning>");
											listTargetWarningFURL += "," + endArrSplWarning[0];
										} else {
											if (i == 1) {
												listTargetWarningFURL += arrXmlSplWarning[i].replace("</listTargetWarning>", "").trim();
											} else {
												listTargetWarningFURL += "," + arrXmlSplWarning[i].replace("</listTargetWarning>", "").trim();
											}

										}
									}
								}

								arrReportData = remakeObjectData(receiverCodeFURL, totalScoreFURL, rankFURL, centerCodeFURL, isWarningFURL,
										listTargetWarningFURL, arrData);
								// A spinner reload replaces the first level; otherwise the reply
								// becomes the second level.
								if (mResetSearch) {
									mReportData.clear();
									mReportData.addAll(arrReportData);
									addFirstData();
								} else {
									mSecondReportData.clear();
									mSecondReportData.addAll(arrReportData);
									addSecondData();
								}
							} else {
								// An empty reply after a spinner reload leaves the first level
								// empty and the list cleared; the message is shown in both cases.
								if (mResetSearch) {
									mReportData.clear();
									mListReportData.clear();
									mAdapter.notifyDataSetChanged();
								}
								CommonActivity.createAlertDialog(mActivity, mActivity.getResources().getString(R.string.notContten),
										mActivity.getResources().getString(R.string.app_name)).show();
							}
						} else {
							ArrayList<TargetReportObject> arrTargetResult = req.parseXMLToListObject("listTargetResult",
									TargetReportObject.class);
							if (arrTargetResult != null && arrTargetResult.size() > 0) {
								if (mResetSearch) {
									mReportData.clear();
									mReportData.addAll(arrTargetResult);
									addFirstData();
								} else {
									mSecondReportData.clear();
									mSecondReportData.addAll(arrTargetResult);
									addSecondData();
								}
							} else {
								if (mResetSearch) {
									mReportData.clear();
									mListReportData.clear();
									mAdapter.notifyDataSetChanged();
								}
								CommonActivity.createAlertDialog(mActivity, mActivity.getResources().getString(R.string.notContten),
										getResources().getString(R.string.app_name)).show();
							}
						}
						break;
					case 3:
						// Only a non-empty list opens the warning screen; otherwise a no-content
						// message is shown.
						ArrayList<String> arrWarning = req.parseXMLToListString("listTargetWarning");
						if (arrWarning.size() > 0) {
							Intent intent2 = new Intent(mActivity, WarningActivity.class);
							intent2.putExtra("target_id", targetId);
							intent2.putExtra("receiver_code", receiverCode);
							intent2.putExtra("receiver_name", receiverName);
							intent2.putExtra("list_warning", arrWarning);
							startActivity(intent2);
						} else {
							CommonActivity.createAlertDialog(mActivity, mActivity.getResources().getString(R.string.notContten),
									getResources().getString(R.string.app_name)).show();
						}
						break;
					}
				} else {
					// result fail
					String msgFailRes = req.getErrorDecription();
					if (msgFailRes == null || msgFailRes.isEmpty()) {
						CommonActivity.createAlertDialog(mActivity,
								"[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
								getResources().getString(R.string.app_name)).show();
					} else if (errorCode != null && errorCode.equals("3")) {
						CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + msgFailRes, getResources().getString(R.string.app_name), new OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.backToLogin(mActivity);
							}
						}).show();
					} else {
						CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + msgFailRes,
								getResources().getString(R.string.app_name)).show();
					}
				}
			} else if (result == 0) {
				CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();
			} else {
				CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorCallWebervice),
						getResources().getString(R.string.app_name)).show();
			}

			// Runs on every branch, so a reset ends with this reply and the progress dialog opened
			// in the constructor is always closed.
			mResetSearch = false;
			progress.dismiss();
		}
	}

	/**
	 * Builds one report row per data element, copying the receiver-level score, rank, receiver
	 * code and center code into each and taking the color from the element. When the warning flag
	 * is non-empty, a row is marked "true" if its target profile id is in the comma list (for
	 * example id "B" in "A,B"), and only then is that id stored as its warning list.
	 */
	private ArrayList<TargetReportObject> remakeObjectData(String receiverCode, String totalScore, String rank, String centerCode,
			String isWarning, String listTargetWarningFURL, ArrayList<Data> dataArr) {

		ArrayList<TargetReportObject> listTargetData = new ArrayList<>();
		for (int i = 0; i < dataArr.size(); i++) {
			TargetReportObject obj = new TargetReportObject();
			obj.setData(dataArr.get(i));
			if (rank != null) {
				obj.setRank(rank);
			}
			if (totalScore != null) {
				obj.setTotalScore(totalScore);
			}

			if (receiverCode != null) {
				obj.setReceiverCode(receiverCode);
			}

			if (centerCode != null) {
				obj.setCenterCode(centerCode);
			}

			if (dataArr.get(i).getColor() != null) {
				obj.setColor(dataArr.get(i).getColor());
			}

			if (isWarning != null && !isWarning.isEmpty()) {
				List<String> listTargetWarning = Arrays.asList(listTargetWarningFURL.split(","));
				if (listTargetWarning.contains(dataArr.get(i).getTargetProfileId())) {
					obj.setIsWarning("true");
					obj.setListTargetWarning(dataArr.get(i).getTargetProfileId());
				} else {
					obj.setIsWarning("false");
				}
			}

			listTargetData.add(obj);
		}

		return listTargetData;
	}
}
