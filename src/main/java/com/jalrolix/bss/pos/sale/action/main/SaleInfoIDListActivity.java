/*
 * Looks up customers for the ID number and type passed in the intent by calling a gateway web
 * service on a worker thread and parsing its XML reply, then lists them, or opens
 * SaleRegisterInfoActivity to register a new customer when none are found. onResume starts the
 * load by showing the progress dialog; onPrepareDialog starts GetCustomerThread, whose result code
 * reaches handler on the main thread, which closes the dialog and picks the next step.
 * getCustomerList returns 0 on success, 1 on a service error, 2 on an exception and 9 on session
 * timeout, which is passed to the caller as result 999. isBack, set when registration returns OK,
 * stops onResume from reloading and closes the screen if the list is still empty.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.SaleInfoIDListAdapter;
import com.jalrolix.bss.pos.sale.object.Customer;
import com.jalrolix.bss.pos.sale.parsexml.CustomerHandler;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.security.PassTranformer;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaleInfoIDListActivity extends CommonActivity {
    
    /**
     * Ids for the managed dialogs created in onCreateDialog and refreshed in onPrepareDialog.
     */
    static final int PROGRESS_DIA_ID = 1;
    static final int ALERT_DIA_ID = 4;
    private ListView listView;
    
    private List<Customer> customerList;
    
    ProgressDialog progDialog;
    /**
     * Alert text: set by getCustomerList from the service description or by the handler from
     * resources, and cleared when the alert is dismissed.
     */
    String error = "";
    
    private Context context = this;
    
    String idNo = "";
    String idType = "";
    
    /**
     * Last result code the handler received.
     */
    int returnCode = 0;
    /**
     * True only between a RESULT_OK return from registration and the next onResume.
     */
    boolean isBack = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_info_id_list);
        changeActionBar();
        ActionBar actionBar = getActionBar();
        // Runs after changeActionBar, so it overrides the true set there.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        Drawable background = new ColorDrawable(Color.rgb(20, 78, 80));
        actionBar.setBackgroundDrawable(background);
        listView = (ListView) findViewById(R.id.sale_info_id_list);
    }
    
    private void changeActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.layout_actionbar_channel);
        // The custom view's back area goes through onBackPressed, while the home button finishes
        // directly.
        LinearLayout layout = (LinearLayout) ab.getCustomView().findViewById(R.id.relaBackHome);
        TextView tv = (TextView) ab.getCustomView().findViewById(R.id.txtAddressActionbar);
        tv.setVisibility(View.GONE);
        tv = (TextView) ab.getCustomView().findViewById(R.id.txtNameActionbar);
        tv.setText(getResources().getString(R.string.sale_register_info));
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        
        layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        Button btnHome = (Button) ab.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
    
    protected void onStart() {
        Intent intent = getIntent();        
        // Read in onStart so the values are in place before onResume starts the worker that sends
        // them; missing extras give null.
        idNo = intent.getStringExtra("id_no");
        idType = intent.getStringExtra("id_type");
        super.onStart();
    }
    
    protected void onResume() {
        super.onResume();
        
        // Returning from registration skips the reload; with nothing to list, the screen closes.
        if(isBack){
            isBack = false;
            
            if(customerList == null || customerList.isEmpty()){
                customerList = null;
                finish();
            }
            
        } else{
            // Each showDialog call runs onPrepareDialog, which starts a new lookup, so every
            // normal resume reloads the list.
            showDialog(PROGRESS_DIA_ID);
        }
    }
    
    public static final int REQUEST_CODE = 0;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                switch(resultCode){
                case RESULT_OK:
                    
                    // Only RESULT_OK sets isBack; other results leave it false, so onResume
                    // reloads.
                    isBack = true;
                    
                    break;
                    
                // session time-out
                case 999:
                    // Session timeout from the child screen is passed up unchanged.
                    setResult(999);
                    finish();
                    break;
                    
                default:
                    break;
                    
                }
                
                break;
            default:
                break;                
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch (id) {
            case PROGRESS_DIA_ID:
                // ProgressDialog.show already displays the dialog; returning it lets the
                // managed-dialog calls dismiss it by id.
                progDialog = ProgressDialog.show(this, "", getResources().getString(R.string.dialog), true);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog = progDialog;
                break;
            case ALERT_DIA_ID:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                
                builder.setMessage(error);
                
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        finish();
                        // Clearing error lets the next result code 1 without a service message
                        // fall back to the default alert text.
                        error = "";
                        dismissDialog(ALERT_DIA_ID);
                        
                        if(returnCode != 0){
                            finish();
                            
                        }                        
                    }
                    
                });
                builder.setTitle(com.downloader.R.string.app_name);
                dialog = builder.create();
                
                break;
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        
        switch (id) {
            case PROGRESS_DIA_ID:
                // A new thread is started on each showing; passing the dialog id lets the handler
                // dismiss the same dialog.
                GetCustomerThread thread = new GetCustomerThread(id, handler);
                thread.start();
                break;
            case ALERT_DIA_ID:
                ((AlertDialog) dialog).setMessage(error);
                break;
        }
    }
    
    private class GetCustomerThread extends Thread {
        
        int progId;
        Handler progHandler;
        
        GetCustomerThread(int id, Handler handler) {
            progId = id;
            progHandler = handler;
        }
        
        @Override
        public void run() {
            // The message is bound to progHandler, so sending it queues handleMessage on the main
            // thread; an exception is turned into result 2.
            Message msg = progHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("progress_id", progId);
            
            try {
                int result = getCustomerList();
                bundle.putInt("result", result);
                
            } catch (Exception ex) {
                bundle.putInt("result", 2);
                bundle.putString("exception", ex.toString());
            }
            msg.setData(bundle);
            progHandler.sendMessage(msg);
        }
    }
    
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            int result = msg.getData().getInt("result");
            int progress_id = msg.getData().getInt("progress_id");
            SaleInfoIDListActivity.this.dismissDialog(progress_id);
            
            returnCode = result;
            
            switch (result) {
                case 0:
                    
                    // No match: opens registration for a new customer with the same ID number and
                    // type, and its result returns under REQUEST_CODE.
                    if(customerList.isEmpty()){
                        Intent intent = new Intent(context, SaleRegisterInfoActivity.class);
                        intent.putExtra("new_cust", "yes");
                        intent.putExtra("id_no", idNo);
                        intent.putExtra("id_type", idType);
                        startActivityForResult(intent, REQUEST_CODE);
                        
                    } else{
                        
                        // Matches are shown through SaleInfoIDListAdapter using the
                        // sale_info_id_row layout.
                        SaleInfoIDListAdapter cwAdapter = new SaleInfoIDListAdapter(context, R.layout.sale_info_id_row, customerList);
                        
                        listView.setAdapter(cwAdapter);
                        
                    }
                    
                    break;
                case 1:
                    // Keeps the service description set by getCustomerList when there is one,
                    // otherwise uses the generic failure text.
                    if ("".equals(error)) {
                        error = getResources().getString(R.string.alert_fail);
                    }
                    SaleInfoIDListActivity.this.showDialog(ALERT_DIA_ID);
                    break;
                case 2:
                    error = getResources().getString(R.string.work_msg_common_error);
                    SaleInfoIDListActivity.this.showDialog(ALERT_DIA_ID);
                    
                    break;
                case 5:
                    error = getResources().getString(R.string.work_alert_deny_reason_empty);
                    SaleInfoIDListActivity.this.showDialog(ALERT_DIA_ID);
                    break;
                // session time-out
                case 9:
                    setResult(999);
                    finish();
                    
                    break;
                default:
                    
                    break;
            }
            
        }
    };

    /**
     * Runs on the worker thread: checks the session, sends the credentials and ID to the gateway,
     * then parses the inner XML into customerList. Returns 0 on success, 1 when the gateway or the
     * inner reply reports an error, 2 on any exception and 9 on timeout.
     */
    private int getCustomerList() {
        try {
            // A nonzero check is treated as session timeout: the caller gets 999 and the screen
            // closes before any request is sent.
            if(checkTimeout(true) != 0){
                setResult(999);
                finish();
                return 9;
            }
            
            // add params
            POSUser posUser = POSUser.getInstance(null, null);
            // The user's name and password go through PassTranformer.encrypt before being added as
            // parameters.
            String user = PassTranformer.encrypt(posUser.getUser());
            String pass = PassTranformer.encrypt(posUser.getPass());
            
            CommonInput common = new CommonInput();
            common.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
            common.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
            // The service to call is taken from the pos_getCustomer string resource.
            common.addValidateGateway("wscode", getResources().getString(R.string.pos_getCustomer));
            
            common.addParam("User", user);
            common.addParam("Pass", pass);
            common.addParam("IdNo", idNo);
            common.addParam("IdType", idType);
            common.addParam("languageKey", posUser.getLanguage());
            // build param
            String params = common.buildInputGateway();
            
            // send request
            String response = common.sendRequest(params, getResources().getString(R.string.bccs_gateway));
            Log.e("response", response);
            
            // Parse response
            CommonOutput output = common.parseGWResponse(response);
            // Gateway-level error: returns 1 with error unchanged, so the handler shows the
            // default failure text.
            if (!output.getError().equals("0")) {
                return 1;
            }
            // The original field holds the service's own XML, parsed with CustomerHandler; its
            // error code is checked separately from the gateway's.
            CustomerHandler customerhandler = parseOriginal(output.getOriginal());
            CommonOutput out = customerhandler.getItem();
            
            if ("0".equals(out.getErrorCode())) {
                if(customerList != null && !customerList.isEmpty()){
                    customerList.clear();                    
                }
                
                // The list reference is replaced with the parsed list; the handler reads it after
                // this thread returns 0.
                customerList = customerhandler.getCustomerList();
                return 0;
            } else {
                // Error code other than "0": the service description becomes the alert text.
                error = out.getDescription();
                return 1;
            }            
        } catch (Exception e) {
            Log.v("getCustomer EX", e.toString());
            e.printStackTrace();
            return 2;
        }
    }
    
    /**
     * SAX-parses the original XML string with a new CustomerHandler, which collects the result
     * item and the customer list. Malformed XML throws, and getCustomerList turns that into result
     * 2.
     */
    private CustomerHandler parseOriginal(String original) throws Exception {
        
        CustomerHandler handler = new CustomerHandler();
        
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader reader = sp.getXMLReader();
        reader.setContentHandler(handler);
        
        InputSource inStream = new InputSource();
        inStream.setCharacterStream(new StringReader(original));
        reader.parse(inStream);
        
        return handler;
    }
    
}
