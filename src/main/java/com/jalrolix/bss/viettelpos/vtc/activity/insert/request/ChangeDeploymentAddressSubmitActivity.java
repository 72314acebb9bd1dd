/*
 * Hosts ChangeDeploymentAddressSubmitFragment in frame_container and gives it the data carried by
 * the starting intent. custId, contact and the customer account go into the fragment's arguments.
 * The reason list and a Return object are handed over through setters, with the Return first
 * wrapped in a new MKCInforObject. After the fragment transaction is committed, the action bar is
 * replaced with a custom title bar whose back control clears MainActivity.cusInforReq.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonChangeDeploymentAddress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.MKCInforObject;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.List;

public class ChangeDeploymentAddressSubmitActivity extends FragmentActivity {

    private List<ReasonChangeDeploymentAddress> reasonChangeDeploymentAddressList;
    private ChangeDeploymentAddressCustomerAcc customerAcc;
    private String custId;
    private String contact;
    private Return object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_deployment_address_submit);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // Without an intent every field stays null, and the fragment is still created and given
        // those null values.
        if (intent != null) {
            custId = intent.getStringExtra("custId");
            contact = intent.getStringExtra("contact");
            customerAcc = (ChangeDeploymentAddressCustomerAcc) intent.getSerializableExtra("customerAcc");
            object = (Return) intent.getParcelableExtra("object");
            // The reason list comes back as a parcelable ArrayList, so the caller must have stored
            // it under "reasonList" with putParcelableArrayListExtra.
            reasonChangeDeploymentAddressList = intent.getParcelableArrayListExtra("reasonList");
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ChangeDeploymentAddressSubmitFragment fragment = new ChangeDeploymentAddressSubmitFragment();

        Bundle bundle = new Bundle();
        bundle.putString("custId", custId);
        bundle.putString("contact", contact);
        bundle.putSerializable("customerAcc", customerAcc);
        MKCInforObject infoObject = new MKCInforObject();
        infoObject.setMkcInfor(object);
        // These two values are set directly on the fragment object rather than through its
        // arguments bundle. initView runs on every onCreate, including after recreation, and each
        // time a fresh fragment replaces whatever is in the container.
        fragment.setInfoObject(infoObject);
        fragment.setReasonList(reasonChangeDeploymentAddressList);
        fragment.setArguments(bundle);

        // replace removes any fragment already in frame_container before adding the new one.
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();

        changeActionBar();
    }

    private void changeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        // BackHome button
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared customer request info is cleared before the screen is left.
                MainActivity.cusInforReq = null;
                onBackPressed();

            }
        });

        // Set title
        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getString(R.string.createReqSurvey));

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        // Only the title line is used on this screen, so the address line of the shared action bar
        // layout is hidden.
        txtAddressActionbar.setVisibility(View.GONE);
    }
}
