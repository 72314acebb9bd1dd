/*
 * Shows a customer's actions. On creation it asks a gateway service for the customer's accounts
 * and for the list of action types, then fills one spinner with each. Whenever both spinners hold
 * a real choice, it requests the action details for that account and type and hands them to a
 * RecyclerView adapter. All three requests run through the inner AsyncTask, which returns a number
 * naming the request; onPostExecute switches on that number to decide which view to update.
 * Tapping a row toggles its expanded state in a list of flags keyed by row position.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomerActionAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ActionDetailCustomer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ActionTypeCustomer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerViewDetail;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailCustomerActionFragment extends Fragment {
    View view;
    private Activity act;
    Customer customer;

    CustomerActionAdapter mAdapter;
    RecyclerView recyclerView;
    Spinner spinnerAccount;
    Spinner spinnerAction;
    /**
     * Set to 1 when the chosen action type's code is "1" and to 2 otherwise. requestDetailAction
     * sets it before the detail request starts, and it is read when the reply reaches the adapter,
     * so it follows the latest choice made.
     */
    int currentTypeAction;
    /**
     * Replaced by the parsed reply of each detail request; the adapter gets the same list.
     */
    List<ActionDetailCustomer> lstActionDetail;

    public DetailCustomerActionFragment() {
    }

    /**
     * The customer is also kept in the arguments, so a fragment the system re-creates (after a
     * rotation) reads it back in onCreateView.
     */
    public DetailCustomerActionFragment(Customer customer) {
        this.customer = customer;
        Bundle args = new Bundle();
        args.putSerializable("DATA", customer);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_customer_action, container, false);
        act = getActivity();
        // Read from the arguments rather than the field, so a fragment re-created through the
        // empty constructor still has its customer; if the arguments are null, this line throws.
        customer = (Customer) getArguments().getSerializable("DATA");

        spinnerAccount = (Spinner) view.findViewById(R.id.spinner_account);
        spinnerAction = (Spinner) view.findViewById(R.id.spinner_action);
        // Both spinners share the same handling: a change on either side runs the detail request
        // again with the current pair of selections.
        spinnerAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                requestDetailAction();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                requestDetailAction();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        mAdapter = new CustomerActionAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        lstActionDetail = new ArrayList<>();
        // The adapter passes in its own lists. mAdapter.indexInList looks up the row position as a
        // string, and a result above -1 is used as an index into isVisibleDetail. A first tap adds
        // a flag set to true and later taps flip it; notifyItemChanged rebinds just that row. For
        // example, tapping row 2 twice first adds "2" as visible, then hides it.
        mAdapter.setClickListenerDetail(new CustomerActionAdapter.ClickListenerDetail() {
            @Override
            public void OnItemExpand(int position, View view, List<ActionDetailCustomer> lstActionDetail, List<IsVisibleRecyclerViewDetail> isVisibleDetail) {
                ActionDetailCustomer ds = lstActionDetail.get(position);
                int index = mAdapter.indexInList(position + "");// tim item Expanded
                Log.d("test", "+++++++++++++++ITem day");
                if (index > -1) {
                    isVisibleDetail.get(index).isVisible = !isVisibleDetail.get(index).isVisible;
                } else {
                    IsVisibleRecyclerViewDetail isv = new IsVisibleRecyclerViewDetail(position + "");
                    isv.isVisible = true;
                    isVisibleDetail.add(isv);
                }
                mAdapter.notifyItemChanged(position);
            }
        });

        // Two separate tasks, each with its own request object and progress dialog: "1" loads the
        // accounts and "2" the action types. They may finish in either order, and no detail
        // request goes out until both spinners have a selected row.
        new CallWSAsyncTask().execute("1", customer.getCustId());
        new CallWSAsyncTask().execute("2", customer.getCustId());
        return view;
    }


    /**
     * Reads each spinner's choice from the tag on the tv_spin_task_item view of its selected row,
     * not from the adapter. It does nothing until both spinners have a selected view, and it skips
     * the request when either tag is "-1". Example: an account tag "A1" with action tag "1" sets
     * type 1 and starts request "3" with "A1" and "1".
     */
    private void requestDetailAction() {
        Log.d("test", "==================request");
        if (spinnerAccount.getSelectedView() != null && spinnerAction.getSelectedView() != null) {
            String account = ((TextView) spinnerAccount.getSelectedView().findViewById(R.id.tv_spin_task_item)).getTag().toString();
            String action = ((TextView) spinnerAction.getSelectedView().findViewById(R.id.tv_spin_task_item)).getTag().toString();
            Log.d("test", "accoutn: " + account + ", " + action);
            if (account != null && action != null && !"-1".equals(account) && !"-1".equals(action)) {
                if (action.equals("1")) {
                    currentTypeAction = 1;
                }
                else{
                    currentTypeAction = 2;
                }
                new CallWSAsyncTask().execute("3", account, action);
            }
        }
    }

    /**
     * Runs one gateway call. The first parameter picks the call ("1" accounts, "2" action types,
     * "3" action details) and the rest are its inputs. The Integer result carries both the outcome
     * and the call: 0 for no network or an exception, otherwise the call number times what
     * sendRequestWS returned.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * A new request object per task keeps the parameters and error codes of concurrent calls
         * apart.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * The dialog is shown in the constructor, so each task must be created on the UI thread;
         * it is dismissed at the end of onPostExecute or in the early return there.
         */
        public CallWSAsyncTask() {
            super();
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();

        }

        @Override
        protected Integer doInBackground(String... arg0) {
            if (!CommonActivity.isNetworkConnected(act)) {
                return 0;
            }
            // Example: for "3", a sendRequestWS result of 1 gives 3, which onPostExecute treats as
            // the detail reply; a result of -1 gives -3, which it shows as an error message.
            int serviceDo = Integer.parseInt(arg0[0]);
            try {
                switch (serviceDo) {
                    case 1:
                        req.addParam("customerId", arg0[1]);
                        String input = "customerId: " + arg0[1];
                        return serviceDo * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getAccountOfCustomer", "DetailCustomerActionFragment", "doInBackground", input, act);
                    case 2:
                        return serviceDo * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getActionDetailType", "DetailCustomerActionFragment", "doInBackground", "", act);
                    case 3:
                        req.addParam("account", arg0[1]);
                        req.addParam("actionType", arg0[2]);
                        String input2 = "account: " + arg0[1] + ", actionType: " + arg0[2];
                        return serviceDo * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getCCActionDetail", "DetailCustomerActionFragment", "doInBackground", input2, act);

                    default:
                        // unknown service: report as error with negative code
                        return serviceDo * -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only after an exception, which onPostExecute then reports the same way as a
            // missing network.
            return 0;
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

            // A positive result still needs both the gateway and the service error codes to be "0"
            // before any data is parsed.
            if (result > 0) {
                String errGW = req.getErrorCodeGW();
                String errSV = req.getErrorCode();
                if (errGW != null && errGW.equals("0") && errSV != null && errSV.equals("0")) {

                    // Only 1, 2 or 3 match here, that is, only when sendRequestWS returned 1; any
                    // other positive value just closes the dialog.
                    int serviceDo = result;
                    switch (serviceDo) {
                        case 1:
                            ArrayList<String> lstAcc = req.parseXMLToListObject("accountCustomer", String.class);
                            ArrayList<SpinnerObject> list = new ArrayList<>();
                            // The shared placeholder goes first, so position 0 is never a real
                            // account; each account string serves as both the code and the display
                            // name.
                            list.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstAcc.size(); i++) {
                                SpinnerObject dt = new SpinnerObject();
                                dt.setObjCode(lstAcc.get(i));
                                dt.setObjName(lstAcc.get(i));
                                list.add(dt);
                            }
                            fillSpinner(spinnerAccount, list);

                            break;
                        case 2:
                            ArrayList<ActionTypeCustomer> lstAction = req.parseXMLToListObject("ccActionType", ActionTypeCustomer.class);
                            ArrayList<SpinnerObject> listAction = new ArrayList<>();
                            listAction.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstAction.size(); i++) {
                                SpinnerObject dt = new SpinnerObject();
                                // The code is the type's param value and the display name is its
                                // param name.
                                dt.setObjCode(lstAction.get(i).getParamValue());
                                dt.setObjName(lstAction.get(i).getParamName());
                                listAction.add(dt);
                            }
                            fillSpinner(spinnerAction, listAction);
                            break;
                        case 3:
                            // The list is replaced, not merged, and is passed along with the type
                            // chosen when the request started.
                            lstActionDetail = req.parseXMLToListObject("ccActionDetail", ActionDetailCustomer.class);
                            mAdapter.setData(lstActionDetail, currentTypeAction);
                            break;
                        default:

                            break;
                    }

                } else {
                    String errString = req.getErrorDecription();
                    if (errString != null && !errString.isEmpty()) {
                        // Service error code "3" gets an alert whose button sends the user back to
                        // the login screen; other codes get a plain alert.
                        if ("3".equals(errSV)) {

                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + errString, getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + errString, getString(R.string.app_name)).show();
                        }

                    } else {

                        // Without a description, the gateway code is shown together with a generic
                        // web service error.
                        CommonActivity.createAlertDialog(act,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                    }
                }

            } else if (result == 0) {
                CommonActivity.createAlertDialog(act,
                        getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
            } else {
                // A negative result, from a failed sendRequestWS or an unknown call number, shows
                // the request's own error message.
                CommonActivity.createAlertDialog(act,
                        req.getErrorMsg(), getString(R.string.app_name)).show();
            }
            progress.dismiss();
        }
    }

    /**
     * Setting a new adapter replaces the old items. The selection listeners stay on the spinner,
     * so a new selection on it reaches requestDetailAction.
     */
    private void fillSpinner(View spinner, ArrayList<SpinnerObject> lstDS) {
        Spinner spin = (Spinner) spinner;
        SpinnerTaskAdapter dataAdapter = new SpinnerTaskAdapter(act, lstDS);
        spin.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
    }
}
