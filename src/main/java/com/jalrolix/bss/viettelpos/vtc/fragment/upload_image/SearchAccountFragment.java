/*
 * Shows an account search screen whose search button fills a result panel through showSampleData,
 * and whose result panel, when tapped, moves on to ChooseTakePhotoFragment. The action bar is
 * built in init, while initView finds the views and registers this fragment as their click
 * listener. onClick uses layoutResult and txtSearchResult, so those fields have to be set by
 * initView before any tap arrives.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.upload_image;

import android.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

public class SearchAccountFragment extends BaseFragment implements View.OnClickListener {
    private EditText editText;
    private Button btnSearch;
    private LinearLayout layoutResult;
    private TextView txtSearchResult;


    @Override
    protected void init() {
        // Builds the custom action bar with the search-account title, a back area and a home
        // button.
        addActionBar();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_account;
    }

    @Override
    protected void initView(View v) {
        editText = (EditText) v.findViewById(R.id.editText);
        btnSearch = (Button) v.findViewById(R.id.btnSearch);
        layoutResult = (LinearLayout) v.findViewById(R.id.layout_search_result);
        txtSearchResult = (TextView) v.findViewById(R.id.txtSearchResult);

        btnSearch.setOnClickListener(this);
        // The whole result panel is clickable, so a tap anywhere on it, not just on the text,
        // opens the next screen.
        layoutResult.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // There is no default branch, so a click from any other view is ignored.
        switch (id) {
            case R.id.btnSearch:
                showSampleData();
                break;

            case R.id.layout_search_result:
                // Opens the photo-type chooser, which in turn passes the chosen type on to
                // TakePicture1Fragment.
                ReplaceFragment.replaceFragment(mActivity, new ChooseTakePhotoFragment(), false);
                break;

        }
    }

    private void addActionBar() {
        ActionBar ab = getActivity().getActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) ab.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) ab.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtTitleActionbar = (TextView) ab.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        // The title is the only text set on the bar; the address line is hidden just above.
        txtTitleActionbar.setText(getString(R.string.search_account));

        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        Button btnHome = (Button) ab.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
    }

    // Fills the result panel with a fixed sample record
    private void showSampleData(){
        // The panel is made visible on every search, so repeated taps simply overwrite the text
        // shown.
        layoutResult.setVisibility(View.VISIBLE);

        // One string with \n separators, so the TextView shows it as eight lines.
        String sample =  "Account: 0000000000\n"
        + "Progress: Staff processing\n"
        + "Task: [BCCS] Survey for request code 200505555\n"
        + "Customer name: Sample Customer\n"
        + "Contact: 0000000000\n"
        + "Address: 1 Sample Street, Sample commune, Sample district\n"
        + "End date: 17/11/2017 16:50:23\n"
        + "Have Image: NO";

        // setText replaces whatever an earlier search left in the panel.
        txtSearchResult.setText(sample);
    }
}
