/*
 * Contract between the unpaid-report screen and its background tasks: the three request methods
 * start work with a parameter map, and the onProcess methods are the callbacks those tasks invoke
 * on start, success or error.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.UnpaidModel;

import java.util.List;
import java.util.Map;

public interface UnpaidPresenter {
    void getListUnpaid(Map<String, String> params);

    void getCustomerInfo(Map<String, String> params);

    void searchCustomerInfo(Map<String, String> params);

    void onProcessStart();

    void onProcessGetListUnpaidSuccess(List<UnpaidModel> unpaidModels);

    void onProcessGetCustomerInfoSuccess(List<Customer> customerList);

    void onProcessSearchCustomerSuccess(List<Customer> customerList);

    void onProcessError(String message, String errorCode);
}
