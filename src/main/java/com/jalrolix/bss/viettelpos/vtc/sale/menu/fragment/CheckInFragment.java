/*
 * A check-in screen. A background task fetches the check-in actions from the gateway into a
 * spinner. Cascading spinners filled from the local sale database let the user pick a channel
 * group, then a channel type, then a channel, or find a channel through a search activity.
 * Pressing check-in needs detail text, a chosen channel unless the action is the development
 * check-in, and stored coordinates; after confirmation a second task sends the action. Both tasks
 * return 0, 1 or 9, which onPostExecute maps to success handling, an error alert or a
 * session-timeout alert, and the selections live in fields shared by the listeners, the request
 * builders and the tasks.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.CommonFragment;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonQuery;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.action.main.SaleSearchChannelActivity;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelTypeAdatper;
import com.jalrolix.bss.pos.sale.adapter.SpinnerActionAdapter;
import com.jalrolix.bss.pos.sale.adapter.SpinnerSaleChannelAdapter;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.Action;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.pos.sale.object.SaleChannelType;
import com.jalrolix.bss.pos.sale.parsexml.ActionXMLHandler;
import com.jalrolix.bss.pos.sale.parsexml.OutputActionHandler;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.security.PassTranformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner changes reset the selections below them, so selectedChannel is never left pointing into
 * a list from another group or type.
 */
public class CheckInFragment extends CommonFragment {

    /**
     * Id of the dialog built in onCreateDialog and shown from onResume when loading the spinners
     * fails; its OK button leads home.
     */
    static final int ALERT_DIA_ID = 4;
    /**
     * Action id that sends the user to sale management after a successful insert instead of
     * showing the success alert.
     */
    private int CHECK_IN_SALE = 5;
    /**
     * Action id that makes the channel optional. It is compared with the Long idActionSelect,
     * which unboxes, so the comparison is numeric.
     */
    private int CHECK_IN_DEVERLOPMENT = 4;
    Spinner spiChannelGroup;
    Spinner spiChannel;
    private Spinner spiChannelType;
    LinearLayout lnrGroupChannel;
    SaleChannelTypeAdatper channelGroupAdapter;
    SaleChannelAdapter channelAdapter;
    SaleChannelTypeAdatper channelTypeAdapter;
    List<SaleChannel> channelList;
    List<SaleChannelType> channelGroupList;
    List<SaleChannelType> channelTypeList;
    private SaleChannelType selectedChannelType;
    private SaleChannelType selectedChannelGroup;
    private SaleChannel selectedChannel;
    public static String channel = "";
    public static String channelGroup = "";
    public static String channelTy = "";

    Spinner spnActionType;
    EditText etDetail;
    Button checkIn;
    ArrayAdapter<String> dataAdapter;
    SaleDBAdapter database;
    Button btnSearchChannel;
    SpinnerActionAdapter adapterAction;
    SpinnerSaleChannelAdapter adapteSaleChannel;
    /**
     * Replaced in AsyncListAction.doInBackground, filled by getListActionCheckIn, and indexed by
     * the action spinner's position, so it must match the list the adapter was built from.
     */
    List<Action> actionList = new ArrayList<Action>();
    public static final int SEARCH_REQUEST = 1;
    /**
     * Set once a search result arrives so that the following onResume skips initSpinner, which
     * would rebuild the adapters and lose the selection.
     */
    boolean isSearch = false;
    int action = 0;
    /**
     * Static activity reference set in onCreateView and used by the navigation calls in click
     * handlers and task callbacks.
     */
    public static Activity act;
    /**
     * Coordinates read from shared preferences when check-in is pressed and sent as x and y by
     * insertAction; the value "0" means no location is stored.
     */
    String x = "";
    String y = "";
    /**
     * Written by the request methods on the worker thread and shown by onPostExecute when a task
     * returns 1.
     */
    String alertMessage = "";
    /**
     * Message shown by the ALERT_DIA_ID dialog; cleared when that dialog's OK is pressed.
     */
    String error = "";
    /**
     * Id of the action chosen in the action spinner. It stays 0 until the action list loads and an
     * item is selected.
     */
    Long idActionSelect = 0L;

    /**
     * Installs the custom action bar layout with the check-in title. The back area calls
     * onBackPressed and the home button replaces the content with the home fragment; both read act
     * only on click, after onCreateView has set it.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout balanceHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtName = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.sale_string_check_in));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        balanceHome.setOnClickListener(new View.OnClickListener() {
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

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        changeActionBar();
        View v = inflater.inflate(R.layout.check_in_fragment, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The action bar listeners installed just above rely on this assignment, which is done
        // before any of them can be clicked.
        act = getActivity();

        spiChannelGroup = (Spinner) v.findViewById(R.id.spi_channel_group);
        spiChannel = (Spinner) v.findViewById(R.id.spi_sale_saling_channel);
        spiChannelType = (Spinner) v.findViewById(R.id.spi_channel_type);
        lnrGroupChannel = (LinearLayout) v.findViewById(R.id.lnrGroupChannel);
        // Stays disabled until fillChannel gives it an adapter after a group is chosen.
        spiChannel.setEnabled(false);
        spnActionType = (Spinner) v.findViewById(R.id.spi_type_action);
        etDetail = (EditText) v.findViewById(R.id.et_detail);
        checkIn = (Button) v.findViewById(R.id.btn_checkIn);

        // The action list is requested once per view creation, and the action spinner has no
        // adapter until the task returns 0.
        AsyncListAction asyncListAction = new AsyncListAction();
        asyncListAction.execute();

        btnSearchChannel = (Button) v.findViewById(R.id.btn_sale_channel_searching);
        btnSearchChannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Group and type codes are passed as extras to narrow the search. The chosen
                // channel comes back in onActivityResult under SEARCH_REQUEST.
                if (selectedChannelGroup != null && selectedChannelType != null) {
                    Intent i = new Intent(getActivity(), SaleSearchChannelActivity.class);
                    i.putExtra("channel_type", selectedChannelType.getCode());
                    i.putExtra("channel_group", selectedChannelGroup.getCode());
                    startActivityForResult(i, SEARCH_REQUEST);
                } else {
                    alertDialog(getActivity().getResources().
                            getString(R.string.select_channel_group_required), getActivity());
                }
            }
        });
        database = new SaleDBAdapter(getActivity());

        spnActionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                // The position indexes actionList, the same list the SpinnerActionAdapter was
                // built from on success.
                Action item = actionList.get(position);
                idActionSelect = item.getActionId();

                // CHECK_IN_DEVERLOPMENT, which lets check-in go ahead without a channel, hides
                // the channel group block.
                if (idActionSelect == CHECK_IN_DEVERLOPMENT) {
                    lnrGroupChannel.setVisibility(View.GONE);
                } else {
                    lnrGroupChannel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        checkIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Detail text is required. Text of only spaces passes this check and is sent
                // trimmed by insertAction.
                String id = etDetail.getText().toString();
                if (id == "" || id.isEmpty()) {
                    alertDialog(getResources().getString(R.string.sale_no_input_detail_action), getActivity());
                    return;
                }


                // A channel is required unless the development action is chosen; that action also
                // sends an empty codeId.
                if (selectedChannel != null || idActionSelect == CHECK_IN_DEVERLOPMENT) {
                    // Both coordinates must differ from the "0" default. For example, x "105.8"
                    // with y "0" fails and shows the enable-GPS alert instead of the confirmation.
                    SharedPreferences prefs = getActivity().getSharedPreferences("POS_SHARE_PREFERNCE", Context.MODE_PRIVATE);
                    x = prefs.getString("POS_X_KEY", "0");
                    y = prefs.getString("POS_Y_KEY", "0");
                    if (!"0".equals(x) && !"0".equals(y)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage(getResources().getString(R.string.sync_confirm_check_in))
                                .setTitle(R.string.app_name)
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.post_confirm_accept),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The insert starts only after the user accepts; x
                                                // and y are already held in fields for insertAction
                                                // to read.
                                                AsyncInsertAction asyncInsertAction = new AsyncInsertAction();
                                                asyncInsertAction.execute();
                                            }
                                        })
                                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    } else {
                        alertDialog(getResources().getString(R.string.gps_is_confirm_enable_gps), getActivity());
                    }
                } else {
                    alertDialog(getResources().getString(R.string.sale_no_selected_sale_channel), getActivity());
                }
            }
        });

        return v;
    }

    /**
     * Only ALERT_DIA_ID is built here and any other id returns null. Pressing OK goes home, clears
     * error and dismisses the dialog through the activity.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case ALERT_DIA_ID:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(error);
                builder.setCancelable(false);

                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ReplaceFragment.replaceFragmentToHome(act, false);
                        error = "";
                        getActivity().dismissDialog(ALERT_DIA_ID);
                    }
                });

                builder.setTitle(R.string.app_name);
                return builder.create();
        }
        return null;
    }

    /**
     * Looks up the returned channel's code in channelList and selects that index. Setting the
     * selection fires the channel spinner listener, which reassigns selectedChannel from the
     * adapter item. If no code matches, the spinner is left unchanged while selectedChannel still
     * holds the returned channel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (SEARCH_REQUEST):
                if (resultCode == Activity.RESULT_OK) {
                    selectedChannel = (SaleChannel) data.getSerializableExtra(
                            "selection");
                    //Get selected index and set it in spinner
                    int i = 0;
                    for (SaleChannel channel : channelList) {
                        if (channel.getCode().equals(selectedChannel.getCode())) {
                            spiChannel.setSelection(i);
                            break;
                        }
                        i++;
                    }
                    // Set after any successful search, so the next onResume leaves the current
                    // lists in place.
                    isSearch = true;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        try {
            // After a search result isSearch remains true, so this and every later resume keep the
            // existing spinners.
            if (!isSearch) {
                isSearch = false;
                initSpinner();
            }
        } catch (Exception ex) {
            Log.v("Init Spinner", ex.toString());
            ex.printStackTrace();
            error = getResources().getString(R.string.sale_saling_init_spinner);
            getActivity().showDialog(ALERT_DIA_ID);
        }
        super.onResume();
    }

    /**
     * Loads the channel groups and wires the cascade. When the group spinner reports its first
     * item, its listener loads that group's types, and the type listener loads the channels for
     * the group and type pair.
     */
    void initSpinner() throws Exception {
        final CommonQuery commonQuery = new CommonQuery(database);
        channelGroupList = commonQuery.getLstChannelGroup();
        channelGroupAdapter = new SaleChannelTypeAdatper(getActivity(),
                R.layout.sale_channel_type_spinner, channelGroupList);
        spiChannelGroup.setAdapter(channelGroupAdapter);
        spiChannelGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Choosing a group clears the type and channel choices and empties channelList, so
                // the channel spinner shows nothing until a type is chosen.
                selectedChannelGroup = (SaleChannelType) spiChannelGroup.getSelectedItem();
                selectedChannel = null;
                selectedChannelType = null;
                channelList = new ArrayList<>();
                channelTypeList = commonQuery.getLstChannelType(selectedChannelGroup.getCode());
                fillChannelType();
                fillChannel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        spiChannelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The position indexes channelTypeList, the same list fillChannelType gave the
                // adapter.
                selectedChannelType = channelTypeList.get(arg2);
                selectedChannel = null;
                // Channels depend on both codes. selectedChannelGroup is always set here, because
                // the type spinner only receives an adapter from the group listener.
                channelList = commonQuery.getAllChannel(selectedChannelGroup.getCode(), selectedChannelType.getCode());
                // A null result becomes an empty list so the adapter always gets a list.
                if (channelList == null) channelList = new ArrayList<>();
                fillChannel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spiChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                selectedChannel = (SaleChannel) spiChannel.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // With no item selected, check-in is refused unless the development action is
                // chosen.
                selectedChannel = null;
            }
        });
    }

    /**
     * Opens the local database only around the query. An exception propagates to the caller, and
     * if it happens before close the database is not closed here.
     */
    List<SaleChannelType> getLstChannelType() throws Exception {
        database.open();
        List<SaleChannelType> lstPos = database.getChannelGroup();
        database.close();
        return lstPos;
    }

    /**
     * Returns null when opening or querying fails, so callers must handle null as well as an empty
     * list.
     */
    List<SaleChannel> getChannelType10() {
        List<SaleChannel> channelType10 = null;
        try {
            database.open();
            channelType10 = database.getChannelType10(null);
            database.close();
        } catch (Exception e) {
            return null;
        }
        return channelType10;
    }

    /**
     * Same open, query and close pattern, filtered by type code; exceptions propagate to the
     * caller.
     */
    List<SaleChannel> getChannelByType(String type) throws Exception {
        database.open();
        List<SaleChannel> lstPos = database.getChannelByType(type, null);
        database.close();
        return lstPos;
    }

    /**
     * Builds a new adapter on every call, so the spinner always reflects the current channelList,
     * even when it is empty.
     */
    private void fillChannel() {
        channelAdapter = new SaleChannelAdapter(getActivity(),
                R.layout.sale_saling_channel_row, channelList);
        spiChannel.setAdapter(channelAdapter);
        spiChannel.setEnabled(true);
    }

    /**
     * A null type list becomes empty so the adapter is never given null.
     */
    private void fillChannelType() {
        if (channelTypeList == null) {
            channelTypeList = new ArrayList<>();
        }
        channelTypeAdapter = new SaleChannelTypeAdatper(getActivity(),
                R.layout.sale_channel_type_spinner, channelTypeList);
        spiChannelType.setAdapter(channelTypeAdapter);
        spiChannelType.setEnabled(true);
    }

    // Get list action checkin; returns 0 on success, 1 on error, 9 on session timeout
    public int getListActionCheckIn() {
        try {

            // The timeout check comes before any network work; 9 makes onPostExecute show the
            // session-timeout alert.
            if (checkTimeout(true) != 0) {
                return 9;
            }
            POSUser user = POSUser.getInstance(null, null);
            // The stored user name and password are encrypted before being sent as the User and
            // Pass parameters.
            final String encryptedUser = PassTranformer.encrypt(user.getUser());
            final String encryptedPass = PassTranformer.encrypt(user.getPass());

            //Call Webservice
            CommonInput commonInput = new CommonInput();
            // Gateway validation fields; wscode, taken from resources, selects which service the
            // gateway calls.
            commonInput.addValidateGateway("username", "GATEWAY_USERNAME_PLACEHOLDER");
            commonInput.addValidateGateway("password", "GATEWAY_PASSWORD_PLACEHOLDER");
            commonInput.addValidateGateway("wscode", getResources().getString(R.string.pos_getListActionCheckIn));

            commonInput.addParam("User", encryptedUser);
            commonInput.addParam("Pass", encryptedPass);

            String rawRequest = commonInput.buildInputGateway();
            String rawData = commonInput.sendRequest(rawRequest, getResources().getString(R.string.bccs_gateway));
            Log.e("RESPONSE getListActionCheckIn", rawData);

            // Errors are checked at two levels: first the gateway envelope, then the error code in
            // the inner XML. Either non-zero code returns 1 with a "code - description" message.
            CommonOutput output = commonInput.parseGWResponse(rawData);

            if (!output.getError().equals("0")) {
                alertMessage = output.getError() + " - " + output.getDescription();
                return 1;
            }

            // The inner service payload is what the action handler parses.
            rawData = output.getOriginal();

            ActionXMLHandler handler = (ActionXMLHandler) parseXMLHandler(new ActionXMLHandler(), rawData);

            if (!"0".equals(handler.getItem().getErrorCode())) {
                alertMessage = handler.getItem().getErrorCode()                                                     + " - "
                        + handler.getItem().getDescription();
                return 1;
            }

            // Appends to actionList, which doInBackground has just replaced with a new list, so
            // items are not duplicated across runs.
            actionList.addAll(handler.getActionItemList());

            return 0;

        } catch (Exception ex) {
            // Any exception, including a parse failure, becomes result 1 with the exception text
            // as the message.
            alertMessage = "Error get all Staff:" + ex.toString();
            return 1;
        }

    }

    // insert action checkin; returns 0 on success, 1 on error, 9 on session timeout
    public int insertAction() {

        try {
            if (checkTimeout(true) != 0) {
                return 9;
            }
            POSUser user = POSUser.getInstance(null, null);
            final String encryptedUser = PassTranformer.encrypt(user.getUser());
            final String encryptedPass = PassTranformer.encrypt(user.getPass());

            //Call Webservice
            CommonInput commonInput = new CommonInput();
            commonInput.addValidateGateway("username", "GATEWAY_USERNAME_PLACEHOLDER");
            commonInput.addValidateGateway("password", "GATEWAY_PASSWORD_PLACEHOLDER");
            commonInput.addValidateGateway("wscode", getResources().getString(R.string.pos_insertAction));

            commonInput.addParam("User", encryptedUser);
            commonInput.addParam("Pass", encryptedPass);
            // The Long action id is sent as text; for example, action 5 is sent as "5".
            commonInput.addParam("actionId", idActionSelect.toString());
            commonInput.addParam("detailAction", etDetail.getText().toString().trim());
            // The development action may have no channel, so codeId is sent empty rather than read
            // from a null object.
            if (selectedChannel == null) {
                commonInput.addParam("codeId", "");
            } else {
                commonInput.addParam("codeId", selectedChannel.getCode());
            }
            // Unlike User and Pass, the creating user is sent as plain text.
            commonInput.addParam("createUser", user.getUser());
            commonInput.addParam("x", x);
            commonInput.addParam("y", y);

            String rawRequest = commonInput.buildInputGateway();
            String rawData = commonInput.sendRequest(rawRequest, getResources().getString(R.string.bccs_gateway));
            Log.e("RESPONSE insert CheckIn", rawData);

            CommonOutput output = commonInput.parseGWResponse(rawData);

            if (!output.getError().equals("0")) {
                alertMessage = output.getError() + " - " + output.getDescription();
                return 1;
            }

            rawData = output.getOriginal();

            OutputActionHandler handler = (OutputActionHandler) parseXMLHandler(new OutputActionHandler(), rawData);

            if (!"0".equals(handler.getItem().getErrorCode())) {
                alertMessage = handler.getItem().getErrorCode()
                        + " - " + handler.getItem().getDescription();
                return 1;
            }

            return 0;

        } catch (Exception ex) {
            // Exceptions are reported with a general message and fall through to the final return
            // of 1.
            alertMessage = getResources().getString(R.string.work_msg_common_error);
            ex.printStackTrace();
        }
        return 1;

    }

    /** The session-timeout alert; its only way forward is back to login. */
    private void showSessionTimeOut() {
        CommonActivity.createAlertDialog(getActivity(), getActivity().getResources().getString(R.string.sessionTimeOut),
                getActivity().getResources().getString(R.string.app_name), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.backToLogin(act);
                    }
                }).show();
    }

    /**
     * Shows a progress dialog, fetches the actions on a worker thread, then updates the UI on the
     * main thread and dismisses the dialog whatever the result.
     */
    private class AsyncListAction extends AsyncTask<String, String, Integer> {

        @Override
        protected void onPreExecute() {
            createCustomDialog("");
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // A new list each run, so the adapter built on success never shares a list with an
            // earlier run.
            actionList = new ArrayList<>();
            return getListActionCheckIn();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            switch (result) {
                case 0:
                    // The action spinner gets an adapter only on success. After 1 or 9 it stays
                    // empty and idActionSelect stays 0.
                    adapterAction = new SpinnerActionAdapter(actionList,
                            getActivity());
                    spnActionType.setAdapter(adapterAction);
                    adapterAction.notifyDataSetChanged();
                    break;

                case 1:
                    alertDialog(alertMessage, getActivity());
                    break;

                case 9:

                    showSessionTimeOut();

                    break;

                default:
                    break;
            }

            try {
                // Dismissal is guarded so a failure to dismiss cannot break the result handling
                // above.
                if (dialogSend.isShowing()) {
                    dialogSend.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the check-in on a worker thread after the confirmation dialog, and handles the result
     * code on the main thread.
     */
    private class AsyncInsertAction extends AsyncTask<String, String, Integer> {

        @Override
        protected void onPreExecute() {
            createCustomDialog("");
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            return insertAction();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            switch (result) {
                case 0:

                    // For example, action 5 opens sale management in place of this fragment, while
                    // any other id shows the success alert and stays on this screen.
                    if (idActionSelect == CHECK_IN_SALE) {
                        SaleManagementFragment saleManagementFragment = new SaleManagementFragment();

                        ReplaceFragment.replaceFragment(act, saleManagementFragment, false);
                    } else {
                        alertDialog(getResources().getString(R.string.channel_common_add_success),
                                getActivity());
                    }

                    break;

                case 1:
                    alertDialog(alertMessage, getActivity());
                    break;

                case 9:
                    showSessionTimeOut();
                    break;
            }

            // Errors while dismissing are ignored here, unlike in AsyncListAction, where they are
            // printed.
            try {
                if (dialogSend.isShowing()) {
                    dialogSend.dismiss();
                }
            } catch (Exception e) {
            }
        }

    }
}
