/*
 * Binds a list of target rows to a RecyclerView, drawing position 0 as a bold header and every
 * later position as a data row colored by its color and parent flags. Tapping a row body passes
 * its position to the fragment. Tapping a row's detail text starts a background gateway request
 * built from that row's branch, center and staff codes and the fragment's search date. On success
 * the response is split into shared summary fields and per-target entries, which remakeObjectData
 * merges into report objects for the detail activity. Failures show alert dialogs.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.Data;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.GeneralTargetObject;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetReportObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Index 0 of the list is rendered as the header and its data is never read, so the list needs a
 * placeholder there, and getItemCount counts it.
 */
public class TargetAdapter extends RecyclerView.Adapter<TargetAdapter.TargetHolder> {
    private Activity mActivity;
    /**
     * The constructor replaces this with the caller's own list reference, so the adapter and
     * caller share one list.
     */
    private ArrayList<GeneralTargetObject> mListData = new ArrayList<>();
    /**
     * Supplies the search date for detail requests and receives row-body clicks.
     */
    private TargetFragment mFragment;

    public TargetAdapter(Activity activity, TargetFragment fragment, ArrayList<GeneralTargetObject> mListData) {
        this.mActivity = activity;
        this.mListData = mListData;
        this.mFragment = fragment;
    }

    @Override
    public TargetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_target_item, parent, false);
        return new TargetHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TargetHolder holder, final int position) {
        // Holders are recycled between header and data rows, so each branch sets every style the
        // other changes: background, typeface, gravity, underline, text color, detail listener and
        // rank icon.
        if (position == 0) {
            holder.mLinearView.setBackgroundColor(mActivity.getResources().getColor(R.color.light_orange));
            holder.mTvUnit.setTypeface(holder.mTvUnit.getTypeface(), Typeface.BOLD);
            holder.mTvRank.setTypeface(holder.mTvUnit.getTypeface(), Typeface.BOLD);
            holder.mTvScore.setTypeface(holder.mTvUnit.getTypeface(), Typeface.BOLD);
            holder.mTvDetail.setTypeface(holder.mTvUnit.getTypeface(), Typeface.BOLD);
            // Clears only the underline bit so the header's detail label stops looking like a
            // link; the data branch sets the same bit again.
            holder.mTvDetail.setPaintFlags(holder.mTvDetail.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            holder.mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.white));
            holder.mTvRank.setTextColor(mActivity.getResources().getColor(R.color.white));
            holder.mTvScore.setTextColor(mActivity.getResources().getColor(R.color.white));
            holder.mTvDetail.setTextColor(mActivity.getResources().getColor(R.color.white));
            holder.mTvUnit.setGravity(Gravity.CENTER);
            holder.mTvUnit.setText(mActivity.getResources().getString(R.string.unit));
            holder.mTvRank.setText(mActivity.getResources().getString(R.string.rank));
            holder.mTvScore.setText(mActivity.getResources().getString(R.string.score));
            holder.mTvDetail.setText(mActivity.getResources().getString(R.string.detail));
            // Drops any rank icon and detail listener left by a recycled data row.
            holder.mImgRank.setBackground(null);
            holder.mTvDetail.setOnClickListener(null);

        } else {
            holder.mLinearView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            holder.mTvUnit.setTypeface(Typeface.DEFAULT);
            holder.mTvRank.setTypeface(Typeface.DEFAULT);
            holder.mTvScore.setTypeface(Typeface.DEFAULT);
            holder.mTvDetail.setTypeface(Typeface.DEFAULT);
            holder.mTvUnit.setGravity(Gravity.LEFT);
            holder.mTvDetail.setPaintFlags(holder.mTvDetail.getPaintFlags() | (Paint.UNDERLINE_TEXT_FLAG));

            // A null color is treated as black; "green" maps to the darker_orange resource, "red"
            // to red_normal, and any other value to black.
            String color = mListData.get(position).getColor();
            if(color == null) color = "black";

            if (color.equals("green")) {
                holder.mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.darker_orange));
                holder.mTvRank.setTextColor(mActivity.getResources().getColor(R.color.darker_orange));
                holder.mTvScore.setTextColor(mActivity.getResources().getColor(R.color.darker_orange));
                holder.mTvDetail.setTextColor(mActivity.getResources().getColor(R.color.darker_orange));
            } else if (color.equals("red")) {
                holder.mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.red_normal));
                holder.mTvRank.setTextColor(mActivity.getResources().getColor(R.color.red_normal));
                holder.mTvScore.setTextColor(mActivity.getResources().getColor(R.color.red_normal));
                holder.mTvDetail.setTextColor(mActivity.getResources().getColor(R.color.red_normal));
            } else {
                holder.mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.black));
                holder.mTvRank.setTextColor(mActivity.getResources().getColor(R.color.black));
                holder.mTvScore.setTextColor(mActivity.getResources().getColor(R.color.black));
                holder.mTvDetail.setTextColor(mActivity.getResources().getColor(R.color.black));
            }

            // Runs after the color choice above, so parent rows always end up blue whatever their
            // color value.
            if (mListData.get(position).getIsParent() != null && mListData.get(position).getIsParent().equals("true")) {
                holder.mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.blue_color));
                holder.mTvRank.setTextColor(mActivity.getResources().getColor(R.color.blue_color));
                holder.mTvScore.setTextColor(mActivity.getResources().getColor(R.color.blue_color));
                holder.mTvDetail.setTextColor(mActivity.getResources().getColor(R.color.blue_color));
            }

            // The listener captures the bound position and reads the row at that index in
            // mListData at tap time.
            holder.mTvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Missing codes are sent as empty strings; the leading "1" selects the report
                    // case in doInBackground.
                    String branchCode = mListData.get(position).getBranchCode() != null ? mListData.get(position).getBranchCode() : "";
                    String centerCode = mListData.get(position).getCenterCode() != null ? mListData.get(position).getCenterCode() : "";
                    String staffCode = mListData.get(position).getStaffCode() != null ? mListData.get(position).getStaffCode() : "";
                    String date = mFragment.getDateSearch();
                    new CallWSAsynTask().execute("1", branchCode, centerCode, staffCode, date);
                }
            });

            holder.mTvUnit.setText(mListData.get(position).getReceiverCode());
            holder.mTvRank.setText(mListData.get(position).getRank());
            holder.mTvScore.setText(mListData.get(position).getTotalScore());
            holder.mTvDetail.setText(mActivity.getResources().getString(R.string.string_view));

            // rankUp is parsed as an integer: positive shows an up arrow, negative a down arrow,
            // zero, null or empty no icon; e.g. "2" gives up and "-1" gives down, while a
            // non-numeric value throws NumberFormatException.
            String rankUp = mListData.get(position).getRankUp();
            if (rankUp == null || rankUp.isEmpty())
                holder.mImgRank.setBackground(null);
            else if (Integer.parseInt(rankUp) > 0)
                holder.mImgRank.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_long_arrow_up));
            else if (Integer.parseInt(rankUp) < 0)
                holder.mImgRank.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_long_arrow_down));
            else holder.mImgRank.setBackground(null);
        }

        // Set on every row, but only positions above 0 reach the fragment, so header taps do
        // nothing.
        holder.mLinearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position > 0) mFragment.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Looks up the row's views once when the holder is created so each bind can reuse them.
     */
    public class TargetHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearView;
        TextView mTvUnit, mTvRank, mTvScore, mTvDetail;
        ImageView mImgRank;

        public TargetHolder(View itemView) {
            super(itemView);
            mLinearView = (LinearLayout) itemView.findViewById(R.id.linear_item_view);
            mTvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            mTvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            mTvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            mImgRank = (ImageView) itemView.findViewById(R.id.img_rank);
        }
    }

    /**
     * Builds one report per entry in listData, copying each non-null shared summary field onto
     * every report; e.g. three entries give three reports with the same rank and totalScore.
     * Warning flags are set only when isWarning is non-empty: an entry gets "true" and its own id
     * as listTargetWarning when its targetProfileId is one of the comma-separated values,
     * otherwise "false".
     */
    private ArrayList<TargetReportObject> remakeObjectData(String receiverCode, String totalScore, String rank, String centerCode, String isWarning, String listTargetWarning, ArrayList<Data> listData) {
        ArrayList<TargetReportObject> listReport = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {
            TargetReportObject report = new TargetReportObject();
            report.setData(listData.get(i));
            if (rank != null) report.setRank(rank);
            if (totalScore != null) report.setTotalScore(totalScore);
            if (receiverCode != null) report.setReceiverCode(receiverCode);
            if (centerCode != null) report.setCenterCode(centerCode);

            if (listData.get(i).getColor() != null)
                report.setColor(listData.get(i).getColor());
            if (isWarning != null && !isWarning.isEmpty()) {
                // split(",") yields whole tokens and contains compares exactly, so an id "12" does
                // not match a token "123".
                if (Arrays.asList(listTargetWarning.split(",")).contains(listData.get(i).getTargetProfileId())) {
                    report.setIsWarning("true");
                    report.setListTargetWarning(listData.get(i).getTargetProfileId());
                } else {
                    report.setIsWarning("false");
                }
            }
            listReport.add(report);
        }
        return listReport;
    }

    /**
     * Runs one gateway request off the UI thread and handles its result on the UI thread. It must
     * be constructed on the UI thread, because the constructor shows a non-cancelable progress
     * dialog that onPostExecute dismisses.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = null;
        private ProgressDialog progress;
        /**
         * These four fields are copied from params in doInBackground and read back in
         * onPostExecute to fill the detail intent.
         */
        private String dateSearch = "";
        private String branchCode = "";
        private String centerCode = "";
        private String staffCode = "";

        public CallWSAsynTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 when there is no network; otherwise the case from params[0] is multiplied by
            // the send result, and an unknown case is negated, e.g. "2" gives -2, so onPostExecute
            // can tell outcomes apart by sign.
            int check = 0;
            if (CommonActivity.isNetworkConnected(mActivity)) {
                check = Integer.parseInt(params[0]);
                switch (check) {
                    case 1:
                        branchCode = params[1];
                        centerCode = params[2];
                        staffCode = params[3];
                        dateSearch = params[4];

                        req.addParam("staffLoginId", MainActivity.staffId);
                        req.addParam("targetId", "");
                        req.addParam("province", params[1]);
                        req.addParam("center", params[2]);
                        req.addParam("staffCode", params[3]);
                        req.addParam("date", params[4]);

                        // Text copy of the same parameters, passed to sendRequestWS alongside the
                        // params added above.
                        String input = "staffLoginId:" + MainActivity.staffId
                                + ",targetId:"
                                + ",province:" + params[1]
                                + ",center:" + params[2]
                                + ",staffCode:" + params[3]
                                + ",date:" + params[4];

                        // The send result scales the case number, so its sign decides whether
                        // onPostExecute treats the call as a success.
                        check = check * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTargetReport", "TargetSearch", "doInBackground", input, mActivity);
                        break;
                    default:
                        check = check * -1;
                        break;
                }
            }

            return check;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorG = req.getErrorCodeGW();
                String error = req.getErrorCode();
                // Data is parsed only when both the gateway code and the service code are "0".
                if (errorG != null && errorG.equals("0")
                        && error != null && error.equals("0")) {
                    switch (result) {
                        case 1:
                            // Each data element becomes a Data entry; a null or empty list shows a
                            // no-content alert.
                            ArrayList<Data> listData = req.parseXMLToListObject("data", Data.class);
                            if (listData != null && listData.size() > 0) {
                                // keep the response text before the first <data> and after the last </data>
                                String txt = req.getResultXML();
                                // E.g. "A<data>x</data><data>y</data>B" splits into "A",
                                // "x</data>" and "y</data>B"; the text after the last closing tag
                                // is "B", so target becomes "AB".
                                String s[] = txt.split("<data>");
                                String s1[] = s[s.length - 1].split("</data>");
                                String target = "" + s[0] + s1[s1.length - 1];

                                String listTargetWarning = "";

                                ArrayList<TargetReportObject> listReport;

                                // Summary fields are read only from the text outside the data
                                // elements, so same-named tags inside entries are not picked up.
                                String receiverCode = req.getTagValFromString(target, "receiverCode");
                                String totalScore = req.getTagValFromString(target, "totalScore");
                                String rank = req.getTagValFromString(target, "rank");
                                String isWarning = req.getTagValFromString(target, "isWarning");
                                String centerCode = req.getTagValFromString(target, "centerCode");

                                // Joins each listTargetWarning value into one comma-separated
                                // string, e.g. values 5, 7 and 9 give "5,7,9"; a single value
                                // takes the last-piece branch and gives ",5", whose leading empty
                                // token still lets "5" match.
                                if (isWarning != null && isWarning.equals("true")) {
                                    String warnings[] = target.split("<listTargetWarning>");
                                    for (int i = 1; i < warnings.length; i++) {
                                        // The last piece also carries the rest of the response, so
                                        // only the text before its closing tag is kept; earlier
                                        // pieces hold just the value and closing tag.
                                        if (i == warnings.length - 1) {
                                            String name = warnings[i].split("</listTargetWarning>")[0];
                                            listTargetWarning += "," + name;
                                        } else if (i == 1) {
                                            String name = warnings[i].replace("</listTargetWarning>", "").trim();
                                            listTargetWarning += name;
                                        } else {
                                            String name = warnings[i].replace("</listTargetWarning>", "").trim();
                                            listTargetWarning += "," + name;
                                        }
                                    }
                                }

                                // The reports get the centerCode read from the response, while the
                                // intent's center_code uses the task field taken from the tapped
                                // row.
                                listReport = remakeObjectData(receiverCode, totalScore, rank, centerCode, isWarning, listTargetWarning, listData);
                                Intent intent = new Intent(mActivity, TargetDetailActivity.class);
                                intent.putExtra("target_code", "");
                                intent.putExtra("branch_code", branchCode);
                                intent.putExtra("center_code", this.centerCode);
                                intent.putExtra("date_search", dateSearch);
                                intent.putExtra("staff_code", staffCode);
                                // The list travels as a Serializable extra, so each
                                // TargetReportObject must be serializable for the intent to be
                                // delivered.
                                intent.putExtra("report_data", listReport);
                                mActivity.startActivity(intent);
                            } else {
                                CommonActivity.createAlertDialog(
                                        mActivity,
                                        mActivity.getResources().getString(R.string.notContten),
                                        mActivity.getResources().getString(
                                                R.string.app_name)).show();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Failure dialogs prefix the message with the gateway code in brackets, e.g.
                    // "[1] " followed by the description; without a description a generic
                    // call-error text is shown instead.
                    String desError = req.getErrorDecription();
                    if (desError != null && !desError.isEmpty()) {
                        // Error code "3" raises a dialog whose button returns to login; other
                        // codes show the description in a plain dialog.
                        if (error != null && error.equals("3")) {
                            CommonActivity
                                    .createAlertDialog(
                                            mActivity,
                                            "[" + req.getErrorCodeGW() + "] "
                                                    + desError,
                                            mActivity.getResources().getString(
                                                    R.string.app_name),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity
                                                            .backToLogin(mActivity);
                                                }
                                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + desError,
                                    mActivity.getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity
                                .createAlertDialog(
                                        mActivity,
                                        "[" + req.getErrorCodeGW() + "] "
                                                + mActivity.getResources()
                                                .getString(
                                                        R.string.errorCallWebervice),
                                        mActivity.getResources().getString(
                                                R.string.app_name)).show();
                    }

                }

            } else if (result == 0) {
                // doInBackground returns 0 when no network is found, so this case is reported as a
                // network error.
                CommonActivity.createAlertDialog(
                        mActivity,
                        mActivity.getResources().getString(R.string.errorNetworkAccess),
                        mActivity.getResources().getString(
                                R.string.app_name)).show();
            } else {
                // Negative results, from an unknown case or a negative send result, get a generic
                // call-error alert.
                CommonActivity.createAlertDialog(
                        mActivity,
                        mActivity.getResources().getString(R.string.errorCallWebervice),
                        mActivity.getResources().getString(
                                R.string.app_name)).show();
            }
            // Reached after every branch above, so the dialog shown in the constructor closes
            // whatever the result.
            progress.dismiss();
        }
    }
}
