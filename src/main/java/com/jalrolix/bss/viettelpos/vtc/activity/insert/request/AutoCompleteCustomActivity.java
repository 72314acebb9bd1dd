/*
 * Lets the user pick a technical station from the full list stored in the local
 * TechnicalStationDB. The list narrows as the user types, using a case-insensitive substring match
 * on the station code. Tapping a row finishes with RESULT_CODE_SELECTED and puts the chosen
 * Station, serialized, in the result intent under KEY_RESPONSE_DATA. Back and cancel finish
 * without setting a result. The caller must supply "selected_station_code" in the extras, and that
 * code is passed to every adapter built here.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.AutoCompleteAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteCustomActivity extends Activity implements View.OnClickListener {

    private EditText edStationCode;
    private TextView tvCancel;
    private ImageView btn_back;
    private ListView lvStationCode;
    private AutoCompleteAdapter adapter;
    private List<Station> lstStation;
    private List<Station> lstStationFilter;
    private TechnicalStationDB stationDB;
    public static int RESULT_CODE_SELECTED = 110;
    public static int RESULT_CODE_DESELECTED = 0;
    public static final String KEY_RESPONSE_DATA = "response";
    private String stationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_complete_custom);

        initLayout();
        btn_back.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        final Bundle bundle = getIntent().getExtras();

        stationDB = new TechnicalStationDB(this);
        lstStation = stationDB.getListStation();
        // Read as a CharSequence and converted to a String, so the extra must be present or this
        // call fails.
        stationCode = bundle.getCharSequence(
                "selected_station_code").toString();
        lstStationFilter = new ArrayList<>();
        adapter = new AutoCompleteAdapter(lstStation,
                LayoutInflater.from(getBaseContext()), stationCode);
        lvStationCode.setAdapter(adapter);
        lvStationCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listview, View itemview,
                                    int position, long id) {
                Station result = (Station) listview.getItemAtPosition(position);
                Intent intent = new Intent();
                // The caller's own extras bundle is reused, so the result intent carries the
                // original extras plus the chosen station.
                bundle.putSerializable(KEY_RESPONSE_DATA, result);
                intent.putExtras(bundle);
                setResult(RESULT_CODE_SELECTED, intent);
                finish();
            }
        });

        edStationCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Each keystroke filters the full lstStation, not the previous result, so deleting
                // characters widens the match again. For example, typing "ab" keeps a station
                // coded "XAB1", because both sides are upper-cased before the contains check.
                if (s.length()!=0) {
                    lstStationFilter.clear();
                    for (Station station : lstStation) {
                        if (station.getStationCode().toUpperCase()
                                .contains(s.toString().toUpperCase())) {
                            lstStationFilter.add(station);
                        }
                    }
                } else {
                    lstStationFilter.clear();
                    lstStationFilter.addAll(lstStation);
                }
                // A new adapter is built and set on every change rather than updating the old one.
                adapter = new AutoCompleteAdapter(lstStationFilter,
                        LayoutInflater.from(getBaseContext()), stationCode);
                lvStationCode.setAdapter(adapter);
            }
        });
    }

    private void initLayout() {
        edStationCode = (EditText) findViewById(R.id.ed_station_code);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        lvStationCode = (ListView) findViewById(R.id.lv_station_code);

        // Starts with an empty filter, so the list first shows every station from the database.
        edStationCode.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
