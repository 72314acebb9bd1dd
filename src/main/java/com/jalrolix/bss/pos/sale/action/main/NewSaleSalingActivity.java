/*
 * Lets a sales user pick a sale channel in three steps (group, then type, then channel) from the
 * local database, then hands the chosen channel's code and sale id to
 * NewSaleSalingAddItemActivity. onResume builds the group spinner. Each group selection reloads
 * the type spinner, and each type selection reloads the channel list, clearing any later choice. A
 * search screen can return a channel, which is then selected in the channel spinner and stops
 * onResume from rebuilding the spinners. Gateway work runs on NewSaleSalingThread, which starts
 * when the progress dialog is prepared and reports back through handler; handler dismisses that
 * dialog and shows the shared error text in an alert.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonQuery;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelTypeAdatper;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.pos.sale.object.SaleChannelType;
import com.jalrolix.bss.pos.sale.parsexml.SaleBHLDHandler;
import com.jalrolix.bss.pos.sale.parsexml.SaleChannelHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewSaleSalingActivity extends CommonActivity {
    /**
     * Action codes passed to NewSaleSalingThread as actionId and echoed in the result message
     * under "action". handler refills the channel spinner only on a successful
     * ACTION_GET_OBJECT_BY_PROGRAM.
     */
    private final int ACTION_GET_LIST_BHLD_PROGRAM = 1;
    private final int ACTION_GET_OBJECT_BY_PROGRAM = 2;
    Context context = this;

    private Spinner spiChannelGroup;
    private Spinner spiChannelType;
    private Spinner spiChannel;

    TextView tvSalingMethod;
    TextView tvSalingDate;
    Button btnOk;
    Button btnSearchChannel;
    Intent intent;
    private SaleChannel selectedChannel;
    private SaleChannelType selectedChannelGroup;
    private SaleChannelType selectedChannelType;

    SaleDBAdapter database;
    SaleChannelAdapter channelAdapter;
    SaleChannelTypeAdatper channelGroupAdapter;
    SaleChannelTypeAdatper channelTypeAdapter;
    List<SaleChannel> channelList;
    List<SaleChannelType> channelTypeList;
    List<SaleChannelType> channelGroupList;
    boolean isExport = false;
    boolean isSearch = false;
    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    public static final int SEARCH_REQUEST = 1;
    /**
     * Message text for the alert dialog. It is set before showDialog(ALERT_DIA_ID) and reset to
     * empty when the user taps OK, so handler can tell whether a failure left text of its own.
     */
    String error = "";
    String functionType = "";
    /**
     * Both are read by onPrepareDialog each time the progress dialog is shown: the message text,
     * and the action the started thread runs.
     */
    private String progressMessage = "";
    private int actionId = -1;

    static final int ALERT_DIA_ID = 4;
    static final int PROGRESS_DIA_ID = 5;
    private ProgressDialog progressDialog;

    private Button btnHome;
    private Button btnMenu;
    private PopupWindow popup;

    /**
     * Puts in a custom action bar view with the channel-sale title and no address line. Tapping
     * its back area finishes the activity.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        TextView txtAddressActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        txtNameActionbar.setText(getResources().getString(R.string.sale_string_sale_channel));

        // showing the back button in action bar
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeActionBar();
        setContentView(R.layout.sale_saling_layout);
        // Runs after changeActionBar, so it overrides the home-as-up flag set there and turns it
        // off.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));
        spiChannelGroup = (Spinner) findViewById(R.id.spi_channel_group);
        spiChannel = (Spinner) findViewById(R.id.spi_sale_saling_channel);
        spiChannelType = (Spinner) findViewById(R.id.spi_channel_type);
        // Stays disabled until fillChannel gives it an adapter after a group or type selection.
        spiChannel.setEnabled(false);
        tvSalingMethod = (TextView) findViewById(R.id.tv_sale_saling_pay_method_value);
        tvSalingDate = (TextView) findViewById(R.id.tv_sale_saling_date_value);
        btnOk = (Button) findViewById(R.id.btn_sale_saling_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedChannel == null) {
                    error = getResources().getString(R.string.sale_no_selected_sale_channel);
                    showDialog(ALERT_DIA_ID);
                } else {
                    intent = new Intent(NewSaleSalingActivity.this, NewSaleSalingAddItemActivity.class);
                    intent.putExtra("channel_id", selectedChannel.getCode());
                    intent.putExtra("sale_id", selectedChannel.getSaleId());
                    intent.putExtra("action", "forward");
                    intent.putExtra("function", "saleForChannel");
                    // Cleared before leaving; onResume or a spinner selection event sets
                    // selectedChannel once more.
                    selectedChannel = null;
                    startActivity(intent);
                }
            }
        });

        btnSearchChannel = (Button) findViewById(R.id.btn_sale_channel_searching);
        btnSearchChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search needs both a group and a type, since both codes are sent to the search
                // screen. The chosen channel comes back in onActivityResult under SEARCH_REQUEST.
                if (selectedChannelGroup != null && selectedChannelType != null) {
                    Intent intent = new Intent(NewSaleSalingActivity.this, SaleSearchChannelActivity.class);
                    intent.putExtra("channel_type", selectedChannelType.getCode());
                    intent.putExtra("channel_group", selectedChannelGroup.getCode());
                    startActivityForResult(intent, SEARCH_REQUEST);
                } else {
                    error = getResources().getString(R.string.select_channel_group_required);
                    showDialog(ALERT_DIA_ID);
                }
            }
        });
        database = new SaleDBAdapter(context);
    }

    @Override
    protected void onStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDate = calendar.get(Calendar.DATE);
        // Today's date is shown as day/month/year. Calendar.MONTH is zero-based, so the value is
        // shifted by one and padded when the shifted value is below 10. March gives MONTH 2 and
        // the text "03"; October gives MONTH 9 and the text "10". Day 5 becomes "05".
        String month = currentMonth < 9 ? ("0" + (currentMonth + 1)) : (currentMonth + 1) + "";
        String date = currentDate < 10 ? "0" + currentDate : "" + currentDate;
        tvSalingDate.setText(date + "/" + month + "/" + currentYear);
        tvSalingMethod.setText(getResources().getString(R.string.sale_saling_method));
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the search screen carries a "selection" channel. Its code is
        // matched against channelList to move the spinner: with codes A, B, C and B returned,
        // index 1 is selected. With no match the spinner stays put, while selectedChannel still
        // holds the returned channel.
        if (requestCode == SEARCH_REQUEST && resultCode == RESULT_OK) {
            selectedChannel = (SaleChannel) data.getSerializableExtra("selection");
            int index = 0;
            for (SaleChannel channel : channelList) {
                if (channel.getCode().equals(selectedChannel.getCode())) {
                    spiChannel.setSelection(index);
                    break;
                }
                index++;
            }
            isSearch = true;
        }
        // Set for every result, so the next onResume keeps the current spinners instead of
        // rebuilding them and losing the selection.
        isSearch = true;
    }

    @Override
    protected void onResume() {
        try {
            // Until an activity result arrives, each resume rebuilds the spinners from the
            // database. After that, a resume only restores selectedChannel from the channel
            // spinner when the OK button has cleared it.
            if (!isSearch) {
                isSearch = false;
                initSpinner();
            } else if (selectedChannel == null) {
                selectedChannel = (SaleChannel) spiChannel.getSelectedItem();
            }
        } catch (Exception e) {
            Log.v("Init Spinner", e.toString());
            e.printStackTrace();
            error = getResources().getString(R.string.sale_saling_init_spinner);
            showDialog(ALERT_DIA_ID);
        }

        super.onResume();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Managed dialogs are created once per id and reused on later shows, which is why
            // onPrepareDialog refreshes the message each time.
            case PROGRESS_DIA_ID:
                progressDialog = ProgressDialog.show(this, "", progressMessage, true, false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog = progressDialog;
                break;
            case ALERT_DIA_ID:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(error);
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        error = "";
                        dismissDialog(ALERT_DIA_ID);
                    }
                });
                builder.setTitle(com.downloader.R.string.app_name);
                dialog = builder.create();
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case PROGRESS_DIA_ID:
                ((ProgressDialog) dialog).setMessage(progressMessage);
                // Each show of the progress dialog starts one worker thread for the current
                // actionId. handler dismisses this same dialog id when the thread reports back.
                new NewSaleSalingThread(actionId, handler, id).start();
                break;
            case ALERT_DIA_ID:
                ((AlertDialog) dialog).setMessage(error);
                break;
        }
    }

    void initSpinner() throws Exception {
        // All list queries go to the local database through CommonQuery. commonQuery is final so
        // the listeners below can use it.
        final CommonQuery commonQuery = new CommonQuery(database);
        channelGroupList = commonQuery.getLstChannelGroup();
        channelGroupAdapter = new SaleChannelTypeAdatper(context, R.layout.sale_channel_type_spinner, channelGroupList);
        spiChannelGroup.setAdapter(channelGroupAdapter);
        spiChannelGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new group makes the earlier type and channel invalid. Both are cleared, and
                // the channel spinner is reset to an empty list before the group's types are
                // loaded.
                selectedChannelGroup = (SaleChannelType) spiChannelGroup.getSelectedItem();
                selectedChannel = null;
                selectedChannelType = null;
                channelList = new ArrayList<SaleChannel>();
                channelTypeList = commonQuery.getLstChannelType(selectedChannelGroup.getCode());
                fillChannelType();
                fillChannel();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spiChannelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The type is taken by position from channelTypeList, which fillChannelType set as
                // this spinner's data, so the index lines up. A null result from getAllChannel
                // becomes an empty list, so fillChannel always gets a list.
                selectedChannelType = channelTypeList.get(position);
                selectedChannel = null;
                channelList = commonQuery.getAllChannel(selectedChannelGroup.getCode(), selectedChannelType.getCode());
                if (channelList == null) {
                    channelList = new ArrayList<SaleChannel>();
                }
                fillChannel();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spiChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedChannel = (SaleChannel) spiChannel.getSelectedItem();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                selectedChannel = null;
            }
        });
    }

    /**
     * Opens the database for this one query and closes it before returning the list.
     */
    List<SaleChannel> getChannelByType(String code) throws Exception {
        database.open();
        List<SaleChannel> lstChannel = database.getChannelByType(code, null);
        database.close();
        return lstChannel;
    }

    private SaleBHLDHandler parseGetListProgramOriginal(String original) throws Exception {
        SaleBHLDHandler handler = new SaleBHLDHandler();

        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        // A new parser is built on each call, with external general and parameter entities turned
        // off so entity references in the response are not loaded from outside. The filled handler
        // is returned for the caller to read.
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        xr.setContentHandler(handler);

        InputSource inSrc = new InputSource();
        inSrc.setCharacterStream(new StringReader(original));
        xr.parse(inSrc);

        return handler;
    }

    /**
     * Same parsing steps as parseGetListProgramOriginal, but it fills a SaleChannelHandler.
     */
    private SaleChannelHandler parseGetObjectByProgramOriginal(String original) throws Exception {
        SaleChannelHandler handler = new SaleChannelHandler();

        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        xr.setContentHandler(handler);

        InputSource inSrc = new InputSource();
        inSrc.setCharacterStream(new StringReader(original));
        xr.parse(inSrc);

        return handler;
    }

    /**
     * Calls the gateway's pos_getListProgram service with the current user's staff code. It
     * returns 0 only when the gateway envelope's error and the inner result's error code are both
     * "0". On a lapsed session it first finishes the activity with result code 999.
     */
    private int getListBHLDProgram() {
        try {
            if (checkTimeout(true) != 0) {
                setResult(999);
                finish();
                return 9;
            }

            POSUser user = POSUser.getInstance(null, null);
            CommonInput input = new CommonInput();
            input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
            input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
            input.addValidateGateway("wscode", "pos_getListProgram");
            input.addParam("User", "9fc6a322bf5447f9");
            input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
            input.addParam("staffCode", user.getUser());

            String envelope = input.buildInputGateway();

            String original = input.sendRequest(envelope, getResources().getString(R.string.bccs_gateway));
            Log.e("RESPONSE", original);

            CommonOutput output = input.parseGWResponse(original);

            if (output.getError().equals("0")) {
                SaleBHLDHandler handler = parseGetListProgramOriginal(output.getOriginal());
                CommonOutput result = handler.getItem();
                if (result.getErrorCode().equals("0")) {
                    return 0;
                } else {
                    error = result.getDescription();
                    return 1;
                }
            } else {
                // An empty gateway description leaves error unchanged, so handler may fall back to
                // its generic failure text.
                if (output.getDescription() != null && !output.getDescription().isEmpty()) {
                    error = output.getDescription();
                }
                return 1;
            }
        } catch (ConnectTimeoutException e) {
            Log.e("getListBHLDProgram", e.getMessage());
            error = getResources().getString(R.string.alert_error_connection);
            return 2;
        } catch (Exception e) {
            Log.e("getListBHLDProgram", e.getMessage());
            error = e.getMessage();
            return 2;
        }
    }

    HashMap<String, List<SaleChannel>> channelInProgramMap = new HashMap<String, List<SaleChannel>>();

    /**
     * actionId selects the work to do, and progId is the dialog id the handler dismisses when the
     * work is done.
     */
    private class NewSaleSalingThread extends Thread {
        private int actionId;
        private Handler threadHandler;
        private int progId;

        public NewSaleSalingThread(int actionId, Handler handler, int progId) {
            this.actionId = actionId;
            threadHandler = handler;
            this.progId = progId;
        }

        public void run() {
            // The bundle always carries action and progress_id, so handler can dismiss the right
            // dialog. Only ACTION_GET_LIST_BHLD_PROGRAM does work here. For any other actionId no
            // result is stored, so getInt returns 0 and handler takes the success branch.
            Message msg = threadHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("action", actionId);
            bundle.putInt("progress_id", progId);
            try {
                if (actionId == ACTION_GET_LIST_BHLD_PROGRAM) {
                    int result = getListBHLDProgram();
                    bundle.putInt("result", result);
                    bundle.putInt("action", ACTION_GET_LIST_BHLD_PROGRAM);
                }
            } catch (Exception e) {
                bundle.putInt("result", 2);
                bundle.putString("exception", e.toString());
            }
            msg.setData(bundle);
            threadHandler.sendMessage(msg);
        }
    }

    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int result = msg.getData().getInt("result");
            int progressId = msg.getData().getInt("progress_id");
            int action = msg.getData().getInt("action");

            try {
                // Dismissing an id with no shown dialog throws, so that failure is ignored.
                dismissDialog(progressId);
            } catch (Exception e) {
            }
            // 0: success, 1: gateway error, 2: exception, 9: session timed out
            switch (result) {
                case 0:
                    if (action == ACTION_GET_OBJECT_BY_PROGRAM) {
                        fillChannel();
                    }
                    break;
                case 1:
                    if ("".equals(error)) {
                        error = getResources().getString(R.string.alert_fail);
                    }
                    showDialog(ALERT_DIA_ID);
                    break;
                case 2:
                    if ("".equals(error)) {
                        error = getResources().getString(R.string.alert_fail);
                    }
                    showDialog(ALERT_DIA_ID);
                    break;
                // The session lapsed inside getListBHLDProgram. Result code 999 passes this on to
                // whoever started the activity.
                case 9:
                    setResult(999);
                    finish();
                    break;
            }
        }
    };

    private void fillChannel() {
        // Builds a new adapter over the current channelList on each call and enables the spinner.
        channelAdapter = new SaleChannelAdapter(context, R.layout.sale_saling_channel_row, channelList);
        spiChannel.setAdapter(channelAdapter);
        spiChannel.setEnabled(true);
    }

    private void fillChannelType() {
        // A null type list from the query becomes an empty list, so the adapter always gets a
        // list.
        if (channelTypeList == null) {
            channelTypeList = new ArrayList<SaleChannelType>();
        }
        channelTypeAdapter = new SaleChannelTypeAdatper(context, R.layout.sale_channel_type_spinner, channelTypeList);
        spiChannelType.setAdapter(channelTypeAdapter);
        spiChannelType.setEnabled(true);
    }
}
