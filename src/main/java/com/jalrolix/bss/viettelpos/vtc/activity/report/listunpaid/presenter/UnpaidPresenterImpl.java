/*
 * Connects an UnpaidView to the two interactors: each request method builds a new task with the
 * view's context and itself as callback, then executes it with the caller's map. The callbacks
 * turn task events into view calls, showing progress at start and hiding it before every success
 * or error notification.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.UnpaidModel;

import java.util.List;
import java.util.Map;

public class UnpaidPresenterImpl implements UnpaidPresenter {
	private UnpaidView unpaidView;

	public UnpaidPresenterImpl(UnpaidView unpaidView) {
		this.unpaidView = unpaidView;
	}

	@Override
	public void getListUnpaid(Map<String, String> params) {
		// A fresh task per call is needed because an AsyncTask instance can be executed only once.
		UnpaidInteractor interactor = new UnpaidInteractor(unpaidView.getContext(), this);
		interactor.execute(params);
	}

	@Override
	public void getCustomerInfo(Map<String, String> params) {
		CustomerInteractor interactor = new CustomerInteractor(unpaidView.getContext(), this, false);
		interactor.execute(params);
	}

	@Override
	public void searchCustomerInfo(Map<String, String> params) {
		// Same task type as getCustomerInfo; the true flag makes its result arrive through
		// onProcessSearchCustomerSuccess.
		CustomerInteractor interactor = new CustomerInteractor(unpaidView.getContext(), this, true);
		interactor.execute(params);

	}

	@Override
	public void onProcessStart() {
		unpaidView.onShowProgress();
	}

	@Override
	public void onProcessGetListUnpaidSuccess(List<UnpaidModel> unpaidModels) {
		unpaidView.onHideProgress();
		unpaidView.onGetListUnpaidSuccess(unpaidModels);
	}

	@Override
	public void onProcessGetCustomerInfoSuccess(List<Customer> customerList) {
		unpaidView.onHideProgress();
		unpaidView.onGetCustomerInfoSuccess(customerList);
	}

	@Override
	public void onProcessSearchCustomerSuccess(List<Customer> customerList) {
		unpaidView.onHideProgress();
		unpaidView.onSearchCustomerSuccess(customerList);
	}

	@Override
	public void onProcessError(String message, String errorCode) {
		unpaidView.onHideProgress();
		unpaidView.onError(message, errorCode);
	}
}
