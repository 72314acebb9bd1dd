/*
 * Offers a choice between two photo types and opens the capture step for the one picked. Each
 * button builds a new TakePicture1Fragment, stores TAKE_PHOTO_TYPE_SN or
 * TAKE_PHOTO_TYPE_CUSTOMER_HOME under TAKE_PHOTO_TYPE in its arguments, and hands it to
 * ReplaceFragment.replaceFragment. The action bar is set up from initView once the buttons have
 * been found: its back area calls onBackPressed and its home button goes through
 * ReplaceFragment.replaceFragmentToHome. init is empty, so all setup depends on initView running.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.upload_image;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

public class ChooseTakePhotoFragment extends BaseFragment implements View.OnClickListener {

    private Button btnSN;
    private Button btnCustomerHome;

    /**
     * Nothing to prepare here; all setup happens in initView, which has the inflated view to
     * search.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void initView(View v) {

        btnSN = (Button) v.findViewById(R.id.btnSN);
        btnCustomerHome = (Button) v.findViewById(R.id.btnCustomerHome);

        // The action bar is replaced every time this view is built, so returning to this screen
        // restores its own title.
        addActionBar();

        btnSN.setOnClickListener(this);
        btnCustomerHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        TakePicture1Fragment fragment;
        Bundle bundle;

        // Buttons are told apart by view id; any other id falls to default and does nothing.
        switch (id) {

            case R.id.btnSN:
                fragment = new TakePicture1Fragment();
                bundle = new Bundle();
                // TakePicture1Fragment.init reads this value to choose its step title, and uses
                // TAKE_PHOTO_TYPE_SN if the key were missing.
                bundle.putString(TakePicture1Fragment.TAKE_PHOTO_TYPE, TakePicture1Fragment.TAKE_PHOTO_TYPE_SN);
                fragment.setArguments(bundle);
                ReplaceFragment.replaceFragment(mActivity, fragment, false);
                break;

            case R.id.btnCustomerHome:
                fragment = new TakePicture1Fragment();
                bundle = new Bundle();
                // Same steps as the SN case, differing only in the type string that is passed on.
                bundle.putString(TakePicture1Fragment.TAKE_PHOTO_TYPE, TakePicture1Fragment.TAKE_PHOTO_TYPE_CUSTOMER_HOME);
                fragment.setArguments(bundle);
                ReplaceFragment.replaceFragment(mActivity, fragment, false);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_choose_take_photo;
    }

    private void addActionBar() {
        ActionBar ab = getActivity().getActionBar();
        // setDisplayOptions with this single flag clears all other display options, so the default
        // title is hidden and only the custom view shows until home-as-up is turned back on below.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) ab.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) ab.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        // The address line is hidden so only the title text shows in the custom bar.
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtTitleActionbar = (TextView) ab.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtTitleActionbar.setText(getString(R.string.uploadImageTaskStrTitleBar));

        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back area behaves like the system Back key.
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
}
