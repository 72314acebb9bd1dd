/*
 * Lets the user pick which customer photo to take, and opens the first photo step with the chosen
 * type in its arguments. Both buttons are registered with this fragment as their listener. Leaving
 * through the action bar back button clears MainActivity.cusInforReq.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

public class ChooseTakePhotoCustomerFragment extends BaseFragment implements View.OnClickListener {

    private Button btnSNCustomer;
    private Button btnCustomerHomeCustomer;
    private Activity act;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Passing TAKE_PHOTO_TYPE_SN makes TakePicture1CustomerFragment title itself for the
            // SN photo.
            case R.id.btnSNCustomer:
                TakePicture1CustomerFragment takePicture1Fragment = new TakePicture1CustomerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(TakePicture1CustomerFragment.TAKE_PHOTO_TYPE, TakePicture1CustomerFragment.TAKE_PHOTO_TYPE_SN);
                takePicture1Fragment.setArguments(bundle);
                ReplaceFragment.replaceFragment(mActivity, takePicture1Fragment, false);
                break;
        }
    }

    @Override
    protected void initView(View v) {
        btnSNCustomer = (Button) v.findViewById(R.id.btnSNCustomer);
        btnCustomerHomeCustomer = (Button) v.findViewById(R.id.btnCustomerHomeCustomer);
        // act is stored here because the back listener wired in changeActionBar reads it later,
        // when it is clicked.
        act = getActivity();
        changeActionBar();
        btnSNCustomer.setOnClickListener(this);
        btnCustomerHomeCustomer.setOnClickListener(this);
    }

    @Override
    protected void init() {
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_choose_take_phone_customer;
    }

    /**
     * Uses the custom view already installed on the action bar rather than setting a new layout.
     * It therefore depends on an earlier screen having installed one that holds txtNameActionbar
     * and relaBackHome.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        TextView txtName = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.uploadImageTaskStrTitleBar));
        LinearLayout lnBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The shared customer request is cleared before leaving, so later screens do not
                // see stale customer data.
                MainActivity.cusInforReq = null;
                act.onBackPressed();
            }
        });
    }
}
