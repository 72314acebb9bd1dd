/*
 * Shows a list of customer accounts in a RecyclerView, with the number of accounts shown above it.
 * The list comes from setAccountList, called before the view exists, or from the saved instance
 * state when the fragment is recreated; with neither, an empty list is used. Tapping an account
 * opens SurveyChooseFragment with a bundle built from this fragment's "custId" and "contact"
 * arguments, the chosen account and a marker flag. The action bar title is set to the list name,
 * and its back control clears MainActivity.cusInforReq before going back.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ChangeDeploymentAddressAccListAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SurveyChooseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangeDeploymentAddressAccListFragment extends Fragment {

    private RecyclerView recyclerView;
    private ChangeDeploymentAddressAccListAdapter adapter;
    private List<ChangeDeploymentAddressCustomerAcc> accountList;
    private TextView tvTotal;

    /**
     * Put into the SurveyChooseFragment bundle as true, marking that the survey screen was opened
     * from this list.
     */
    public static final String IS_FROM_CHANGE_DEPLOYMENT_ADDRESS = "IS_FROM_CHANGE_DEPLOYMENT_ADDRESS";

    private static final String KEY_ACCOUNT_LIST = "accountList";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_deployment_address_acc_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        changeActionBar();
        // accountList is set through setAccountList before the view is created, or restored from the
        // saved state when the fragment is recreated, because both the adapter and the total count read it.
        if (accountList == null && savedInstanceState != null) {
            // onSaveInstanceState writes an ArrayList under this key, so this cast reads back the
            // same type.
            accountList = (List<ChangeDeploymentAddressCustomerAcc>) savedInstanceState.getSerializable(KEY_ACCOUNT_LIST);
        }
        if (accountList == null) {
            accountList = new ArrayList<ChangeDeploymentAddressCustomerAcc>();
        }
        adapter = new ChangeDeploymentAddressAccListAdapter(accountList, new ChangeDeploymentAddressAccListAdapter.EventListener() {
            @Override
            public void onItemClicked(ChangeDeploymentAddressCustomerAcc changeDeploymentAddressCustomerAcc) {
                Bundle bundle = new Bundle();
                // getArguments() must have been set on this fragment before an item is tapped, or
                // this line fails.
                bundle.putString("custId", getArguments().getString("custId"));
                bundle.putString("contact", getArguments().getString("contact"));
                bundle.putSerializable("customerAcc", changeDeploymentAddressCustomerAcc);
                bundle.putBoolean(IS_FROM_CHANGE_DEPLOYMENT_ADDRESS, true);
                // The shared request id is reset to an empty string before the survey screen
                // opens.
                MainActivity.requestId = "";

                SurveyChooseFragment surveyChooseFragment = new SurveyChooseFragment();
                surveyChooseFragment.setArguments(bundle);

                ReplaceFragment.replaceFragment(getActivity(), surveyChooseFragment, false);
            }
        });

        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The count and the adapter both use the list held at this moment; a later setAccountList
        // only replaces the field and changes neither of them.
        tvTotal.setText(accountList.size() + "");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    private void changeActionBar() {
        // Relies on the host activity having already installed a custom action bar view that
        // contains txtNameActionbar and relaBackHome.
        ActionBar actionBar = getActivity().getActionBar();

        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText("Account List");
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.cusInforReq = null;
                getActivity().onBackPressed();

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (accountList != null) {
            // Copying into an ArrayList makes the stored value Serializable, whatever List type
            // was passed to setAccountList.
            outState.putSerializable(KEY_ACCOUNT_LIST, new ArrayList<ChangeDeploymentAddressCustomerAcc>(accountList));
        }
    }

    /**
     * Takes effect only if called before onViewCreated builds the adapter.
     */
    public void setAccountList(List<ChangeDeploymentAddressCustomerAcc> accountList) {
        this.accountList = accountList;
    }
}
