/*
 * Callbacks the unpaid-report screen implements so UnpaidPresenterImpl can toggle progress and
 * deliver lists or errors.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter;

import android.content.Context;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.UnpaidModel;

import java.util.List;

public interface UnpaidView {
    void onShowProgress();

    void onHideProgress();

    void onGetListUnpaidSuccess(List<UnpaidModel> unpaidModels);

    void onGetCustomerInfoSuccess(List<Customer> customerList);

    void onSearchCustomerSuccess(List<Customer> customerList);

    void onError(String message, String errorCode);

    /**
     * Both interactors cast this context to Activity before sending; any other context type ends
     * in the generic call error.
     */
    Context getContext();
}
