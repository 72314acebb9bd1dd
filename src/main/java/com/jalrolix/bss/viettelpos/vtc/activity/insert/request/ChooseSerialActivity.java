/*
 * Lets the user pick one serial from a list passed in the "lstSerial" extra and returns it to the
 * caller. ChooseSerialAdapter fills the list and is given chooseSerialHand. When a message arrives
 * there, the serial at position arg1 is stored and its fromSerial is put into the text field. The
 * field is editable only when that serial's from and to values differ. The choose button returns
 * the trimmed field text as the "serial" extra with RESULT_OK, while the action bar back control
 * finishes with no result set.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ChooseSerialAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Serial;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;

public class ChooseSerialActivity extends Activity {

    private ArrayList<Serial> lstSerial;
    private ActionBar actionBar;
    private Bundle bundle;
    private ListView listView;
    private EditText edSerial;
    private Button btChoose;
    private Serial serial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_serial_good);
        addActionBar();
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_choose_serial_goods);
        // Only one row of the list can be checked at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        edSerial = (EditText) findViewById(R.id.edt_serial_goods);
        btChoose = (Button) findViewById(R.id.btn_choose_serial_goods_ok);
    }

    private void initData() {
        bundle = getIntent().getExtras();
        lstSerial = (ArrayList<Serial>) bundle.getSerializable("lstSerial");
        // With a missing or empty list no adapter is set, so serial stays null and the choose
        // button always shows the "have to choose" toast.
        if (lstSerial != null && lstSerial.size() > 0) {
            fillListviewResult(lstSerial);
        }
        btChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a non-blank field and a selected serial are needed; a row picked and then
                // cleared by the user is still refused.
                if (edSerial.getText().toString().trim().isEmpty() || serial == null) {
                    Toast.makeText(ChooseSerialActivity.this, getResources().getString(R.string.haveToChooseSetial), Toast.LENGTH_LONG).show();
                } else {
                    UIHelper.hideKeyboard(ChooseSerialActivity.this);
                    Intent intent = new Intent();
                    // The trimmed text of the field is returned, not the Serial object, so an
                    // edited value is what the caller receives.
                    intent.putExtra("serial", edSerial.getText().toString().trim());
                    ChooseSerialActivity.this.setResult(RESULT_OK, intent);
                    ChooseSerialActivity.this.finish();
                }
            }
        });

    }

    /**
     * The handler is created while the activity is being constructed, so its messages are handled
     * on that thread's looper, and each one updates the views directly.
     */
    private Handler chooseSerialHand = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // arg1 indexes lstSerial, the same list that was handed to the adapter, so positions
            // match the list rows.
            int pos = message.arg1;
            serial = lstSerial.get(pos);
            if (serial != null) {
                // For example, from "100" and to "100" is a single serial and the field is locked;
                // from "100" and to "150" leaves the field editable with "100" filled in.
                if (serial.getToSerial().equals(serial.getFromSerial())) {
                    edSerial.setEnabled(false);
                } else {
                    edSerial.setEnabled(true);
                }
                edSerial.setText(serial.getFromSerial());
            }
            return true;
        }
    });

    private void fillListviewResult(ArrayList<Serial> lstSerial) {
        ChooseSerialAdapter adapter = new ChooseSerialAdapter(this, R.layout.show_serial_row_good,
                chooseSerialHand, lstSerial);
        listView.setAdapter(adapter);
        // The adapter has just been set with its data, so this only makes the list redraw.
        adapter.notifyDataSetChanged();
    }

    private void addActionBar() {
        actionBar = this.getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        // BackHome button
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing without setResult leaves the caller with RESULT_CANCELED and no "serial"
                // extra.
                finish();
            }
        });

        // Set title
        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        // The title text is taken from the updateWork string resource.
        txtNameActionbar.setText(getString(R.string.updateWork));

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
    }
}
