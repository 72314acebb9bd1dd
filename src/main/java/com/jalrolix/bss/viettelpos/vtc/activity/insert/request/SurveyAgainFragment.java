/*
 * Loads the coordinates stored for one subscriber and hands them to a map screen. Each time its
 * view is created it reads subId from the host activity's intent extras and starts CallWSAsynTask,
 * which sends getListCoordinateBySubId through the gateway in the background. On success with at
 * least one coordinate, onPostExecute replaces this fragment with a SurveyMapFragment that
 * receives the list plus subId and serviceCode; other outcomes end in an alert dialog.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SurveyMapFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.object.ListCoordinate;

import java.util.ArrayList;

public class SurveyAgainFragment extends Fragment {

    /**
     * Host activity, set on first view creation; the task keeps using it for dialogs even after
     * the fragment has detached.
     */
    private Activity act;
    /**
     * Inflated once and reused when the view is created again, so the block below runs only on the
     * first creation.
     */
    private View mView;
    /**
     * Intent extras read in onCreateView; onPostExecute later copies subId and serviceCode from
     * it.
     */
    private Bundle bun;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        Log.d("ManagerCustomerFragment", "onCreateView onResume");
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_main, container, false);
            act = getActivity();
            // Marks the host activity's result as OK as soon as this screen is first shown, before
            // any request completes.
            act.setResult(Activity.RESULT_OK);
        }
        // Precondition: the host intent carries extras that include subId.
        bun = act.getIntent().getExtras();
        // A new request starts on every view creation, for example when the fragment comes back
        // from the back stack, not only the first time.
        new CallWSAsynTask().execute("1", bun.getString("subId"));
        return mView;
    }

    private void addActionBar() {
        ActionBar actionBar = act.getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtTitle = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtTitle.setText(getResources().getString(R.string.createReqSurvey));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView()
                .findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    /**
     * The Integer result: 0 when offline or the call threw, key times the sendRequestWS value for
     * key 1, and -key for any other key.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Built with act, which onCreateView sets before it creates this task.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * The progress dialog is shown when the task is constructed on the UI thread, and
         * onPostExecute dismisses it on every path while the activity is open.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            int result = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                int key = Integer.parseInt(arg0[0]);
                try {
                    if (key == 1) {
                        String subId = arg0[1];
                        req.addParam("subId", subId);
                        String rawData = "subId:" + subId;
                        // Only subId is sent; with key 1 the result equals the sendRequestWS
                        // value.
                        result = key * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListCoordinateBySubId", "SurveyAgainFragment", "doInBackground", rawData, act);

                    } else {
                        result = key * -1;
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }

            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A reply that reaches a fragment already gone from its activity (a rotation, or the
            // user left) only closes the progress dialog, if that activity is still open.
            if (getActivity() == null) {
                if (!act.isDestroyed()) {
                    progress.dismiss();
                }
                return;
            }
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Success needs both the gateway code and the service errorCode to equal "0"; a
                // null value for either counts as failure.
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    if (result == 1) {
                        String xml = req.getResultXML();
                        Log.i("Log","coordinate" + xml);
                        // Each coordinate element in the reply becomes one ListCoordinate; a null
                        // or empty list is reported as no content instead of opening an empty map.
                        ArrayList<ListCoordinate> lstData = req.parseXMLToListObject("coordinate", ListCoordinate.class);
                        if (lstData != null && !lstData.isEmpty()) {
                            // subId and serviceCode are copied from the original extras so the map
                            // screen works on the same subscriber.
                            Bundle bun1 = new Bundle();
                            bun1.putString("subId", bun.getString("subId"));
                            bun1.putString("serviceCode", bun.getString("serviceCode"));
                            Fragment frm = new SurveyMapFragment(0.0, 0.0, 500, null, null, "3", lstData);
                            frm.setArguments(bun1);
                            ReplaceFragment.replaceFragment(act, frm, true);
                        } else {
                            CommonActivity.createAlertDialog(act, getResources().getString(R.string.notContten),
                                    getResources().getString(R.string.app_name)).show();
                        }

                    }
                } else {
                    String errorDecription = req.getErrorDecription();
                    if (errorDecription != null && !errorDecription.isEmpty()) {
                        // errorCode 3 opens a dialog whose button returns to login through
                        // MainActivity.backToLogin; other codes show the description, or a generic
                        // service error when it is empty.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + errorDecription,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + errorDecription,
                                    getResources().getString(R.string.app_name)).show();
                        }

                    } else {
                        CommonActivity.createAlertDialog(act,
                                "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }

            } else if (result == 0) {
                // Result 0: no network, or the request threw in doInBackground.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // Negative result: the request's own error message is shown.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }

            progress.dismiss();
        }
    }
}
