/*
 * Supplies a two-page pager for one customer: page 0 shows the customer's information together
 * with the given coordinates, and page 1 shows the customer's actions.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.DetailCustomerActionFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.DetailCustomerInformationFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;

public class CustomerInformationAdapter extends FragmentPagerAdapter {
    Customer customer;
    double myLat;
    double myLon;

    DetailCustomerActionFragment actionFragment;
    DetailCustomerInformationFragment informationFragment;

    public CustomerInformationAdapter(FragmentManager fm, Customer customer, double myLat, double myLon) {
        super(fm);
        this.customer = customer;
        this.myLat = myLat;
        this.myLon = myLon;
    }

    /**
     * Each fragment is built on its first request and kept in a field, so later requests for the
     * same page return the same instance.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (informationFragment == null) {
                    informationFragment = new DetailCustomerInformationFragment(customer, myLat, myLon);
                }
                return informationFragment;
            case 1:
                if (actionFragment == null) {
                    actionFragment = new DetailCustomerActionFragment(customer);
                }
                return actionFragment;

            // Any position above 1 gives null; getCount keeps the pager to positions 0 and 1.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
