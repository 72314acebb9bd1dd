/*
 * Lists sale channels from the local database, filtered by a channel group and type taken from the
 * launching intent, and returns the one the user taps. onStart loads the full list for that group
 * and type. Typed text, from the Done key, the search button or a local search intent, re-runs the
 * same query with the text added. Every load goes through getChannelByType, which opens the
 * database, queries it and closes it again. Tapping a row puts the channel in the result intent as
 * "selection" and finishes.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.Activity;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonQuery;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelAdapter;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SaleSearchChannelActivity extends ListActivity {
    Context context = this;

    SaleDBAdapter database;
    SaleChannelAdapter channelAdapter;
    EditText edt_search;
    TextView btn_search;
    /**
     * Replaced in onStart by the intent extras, so they become null if the caller did not supply
     * them; every later search reuses them as its filters.
     */
    String channelTypeId = "";
    String channelGroupId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_search_channel);

        android.app.ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(
                Color.rgb(20, 78, 80)));

        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    String inputSearch = edt_search.getText().toString();
                    // The current field text is searched with the stored filters; hideKeyboard
                    // runs only if the search returns without throwing, and any exception is
                    // ignored.
                    getSearchResult(inputSearch, channelGroupId, channelTypeId);

                    UIHelper.hideKeyboard(SaleSearchChannelActivity.this);
                } catch (Exception e) {

                }

            }

        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the Done action is handled. Empty text shows a toast instead of searching;
                // otherwise the button's click handler runs, so both paths share one search.
                // Returning false leaves the event to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if ((edt_search.getText().toString()).equals("")) {
                        Toast.makeText(getApplicationContext(), "Please fill out the Channel Name or Code!", Toast.LENGTH_SHORT).show();
                    } else {
                        btn_search.performClick();
                    }
                }
                return false;
            }
        });

        database = new SaleDBAdapter(context);
        // Typing with no field focused starts a local search, which arrives as an ACTION_SEARCH
        // intent handled by handleIntent.
        setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
    }

    @Override
    public void onStart() {
        // onStart runs every time the screen becomes visible, so the unfiltered list (null query)
        // is reloaded each time, replacing any earlier search result.
        try {
            Intent intent = getIntent();
            channelTypeId = intent.getStringExtra("channel_type");
            channelGroupId = intent.getStringExtra("channel_group");
            List<SaleChannel> channelList = getChannelByType(channelGroupId,
                    channelTypeId, null);
            // When nothing is found, only a toast is shown and any adapter already set stays in
            // place.
            if (channelList != null && !channelList.isEmpty()) {
                channelAdapter = new SaleChannelAdapter(context,
                        R.layout.sale_saling_channel_row, channelList);

                setListAdapter(channelAdapter);
            } else {
                Toast.makeText(this, R.string.sale_not_found_sale_channel,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stored so getIntent returns it, with the group and type that onStart read from the
        // launching intent, so a restart reads them again.
        intent.putExtra("channel_type", channelTypeId);
        intent.putExtra("channel_group", channelGroupId);
        setIntent(intent);
        try {
            handleIntent(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        SaleChannel saleChannel = (SaleChannel) l.getAdapter()
                .getItem(position);
        // send selected channel back to the caller
        Intent data = getIntent();
        // Reuses the current intent, so its extras go back to the caller along with "selection".
        data.putExtra("selection", saleChannel);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void handleIntent(Intent intent) {
        try {
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                getSearchResult(intent.getStringExtra(SearchManager.QUERY),
                        channelGroupId, channelTypeId);
            }
        } catch (Exception e) {

        }
    }

    private void getSearchResult(String query, String channelGroupId,
                                 String channelTypeId) throws Exception {

        List<SaleChannel> channelList = getChannelByType(channelGroupId,
                channelTypeId, query);

        // Unlike onStart, the adapter is still replaced when nothing matches, so the list shows
        // empty alongside the toast.
        if (channelList == null || channelList.isEmpty()) {
            Toast.makeText(this, R.string.sale_not_found_sale_channel,
                    Toast.LENGTH_SHORT).show();
        }

        channelAdapter = new SaleChannelAdapter(context,
                R.layout.sale_saling_channel_row, channelList);

        setListAdapter(channelAdapter);

    }

    List<SaleChannel> getChannelByType(String channelGroupId,
                                       String channelTypeId, String query) throws Exception {
        // The database is opened for this one query and closed before returning; the list returned
        // is never null.
        database.open();
        List<SaleChannel> channelList = new CommonQuery(database)
                .searchChannel(channelGroupId, channelTypeId, query);
        if (channelList == null) {
            channelList = new ArrayList<SaleChannel>();
        }
        database.close();
        return channelList;
    }

}
