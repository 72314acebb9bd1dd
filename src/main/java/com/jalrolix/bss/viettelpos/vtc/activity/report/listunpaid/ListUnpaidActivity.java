/*
 * Shows the unpaid list for the codeReport passed in the Intent and tracks the device location.
 * onCreate asks the presenter for the list, starts location tracking and then builds the views.
 * Search input and row taps go to the presenter as request maps. Customer results fill the count
 * label and adapter, and a customer-info result opens DetailCustomerActivity for its first entry.
 * myLocation is the state shared between the location listener and that hand-off.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.DetailCustomerActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter.UnpaidPresenter;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter.UnpaidPresenterImpl;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter.UnpaidView;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.UnpaidModel;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.RuntimePermissionLocation;
import com.jalrolix.bss.viettelpos.vtc.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUnpaidActivity extends Activity implements UnpaidView, UnpaidAdapter.Callback {
    private ImageView mBackImageView, mSearchImageView;
    private TextView mTotalTextView;
    private RecyclerView mRecyclerView;
    private UnpaidAdapter mAdapter;
    private ProgressDialog progress;
    private UnpaidPresenter unpaidPresenter;
    String codeReport;
    /**
     * Latest fix, seeded from a provider's last known location and replaced by the listener on
     * each update; it stays null until one exists.
     */
    Location myLocation;
    List<UnpaidModel> unpaidModelList;
    SearchCustomerDialog dialog;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Set once tracking has been started. Together with canGetLocation, it stops
     * startLocationManager from registering the listener twice.
     */
    boolean isInitLocation = false;
    /**
     * True when the GPS or network provider was enabled at the last start attempt.
     */
    boolean canGetLocation = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpaid_detail);

        progress = new ProgressDialog(this);
        // Neither back nor an outside touch closes it, so the user waits until a presenter
        // callback hides it.
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waitting));
        unpaidPresenter = new UnpaidPresenterImpl(this);
        // When the extra is missing this is null, and the map then carries a null codeReport.
        codeReport = getIntent().getStringExtra("codeReport");
        Map<String, String> source = new HashMap<>();
        source.put("codeReport", codeReport);
        // The request starts before initView, so the result callbacks, which touch mTotalTextView
        // and mAdapter, must not run until onCreate has returned.
        unpaidPresenter.getListUnpaid(source);
        // Runs before initView so that a last known location can already be in myLocation when the
        // adapter is built.
        startLocationManager();
        initView();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.imvBack);
        mSearchImageView = findViewById(R.id.imvSearch);
        mTotalTextView = findViewById(R.id.tvTotal);
        mRecyclerView = findViewById(R.id.list_unpaid);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the Location held at this moment, which is null when no fix existed
        // yet. Later updates replace the field but not the adapter's reference.
        mAdapter = new UnpaidAdapter(new ArrayList<UnpaidAdapter.UnpaidAdapterItem>(), this, myLocation);
        mRecyclerView.setAdapter(mAdapter);


        // One dialog is reused for every search, and the dialog clears its own fields after a
        // valid search.
        dialog = new SearchCustomerDialog(this);
        SearchCustomerDialog.Callback listener = new SearchCustomerDialog.Callback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSearch(String account, String idNo, String customerName, String contact) {
                Map<String, String> source = new HashMap<>();
                // The dialog's second value is the card number, sent as idNo. The account text
                // goes out under both isdn and account.
                source.put("idNo", idNo);
                source.put("isdn", account);
                source.put("account", account);
                source.put("customerName", customerName);
                source.put("contact",contact);
                unpaidPresenter.searchCustomerInfo(source);
                // Dismissed here only after a search; on failed validation the dialog stays open
                // and just shows the toast.
                dialog.dismiss();
            }

            @Override
            public void alert() {
                showAlert();
            }
        };
        dialog.setListener(listener);
    }

    void showAlert() {
        Toast.makeText(getBaseContext(), R.string.please_enter_account_isdn_or_card_number, Toast.LENGTH_SHORT).show();
    }

    void onSearchClick() {
        // Styled on every open: transparent window background, keyboard hidden at first, and
        // outside touches do not close it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onShowProgress() {
        progress.show();
    }

    @Override
    public void onHideProgress() {
        progress.dismiss();
    }

    @Override
    public void onGetListUnpaidSuccess(List<UnpaidModel> unpaidModelList) {
        this.unpaidModelList = unpaidModelList;
        // A null or empty result only shows a toast; the count and the list keep what they showed
        // before.
        if (this.unpaidModelList != null && this.unpaidModelList.size() > 0) {
            List<UnpaidAdapter.UnpaidAdapterItem> adapterItems = new ArrayList<>();
            String size = String.valueOf(this.unpaidModelList.size());
            // Counts under ten are padded to two digits: 7 becomes "07", while 12 stays "12".
            if (this.unpaidModelList.size() < 10) {
                size = "0" + size;
            }
            mTotalTextView.setText(size);
            for (int i = 0; i < this.unpaidModelList.size(); i++) {
                UnpaidAdapter.UnpaidAdapterItem unpaidAdapterItem = new UnpaidAdapter.UnpaidAdapterItem();
                unpaidAdapterItem.initFromUnpaidModel(this.unpaidModelList.get(i));
                adapterItems.add(unpaidAdapterItem);
            }
            mAdapter.addData(adapterItems);
        } else {
            Toast.makeText(getBaseContext(), R.string.not_found_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String errMsg, final String errCode) {
        try {
            // Any failure while building or showing the alert is swallowed, and the error is then
            // not shown at all.
            Dialog dialog = CommonActivity.createAlertDialog(this, errMsg, getResources().getString(R.string.app_name));

            dialog.show();
            // The listener is attached after show(), which still works because dismissal only
            // happens later, when the user closes the alert.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Error code "3", in any letter case, runs Util.handleSessionTimeOut once the
                    // alert is closed; other codes just close it.
                    if ("3".equalsIgnoreCase(errCode)) {
                        Util.handleSessionTimeOut(ListUnpaidActivity.this);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGetCustomerInfoSuccess(List<Customer> customers) {
        // Only the first customer is used; an empty list does nothing.
        if (customers.size() > 0) {
            Intent intent = new Intent(this, DetailCustomerActivity.class);
            intent.putExtra("DATA", customers.get(0));
            intent.putExtra("from_list_unpaid", true);
            // my_lat and my_lon are added only when a fix is known, so the receiving screen must
            // cope with their absence.
            if(myLocation != null){
                intent.putExtra("my_lat", myLocation.getLatitude());
                intent.putExtra("my_lon", myLocation.getLongitude());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onSearchCustomerSuccess(List<Customer> customers) {
        List<UnpaidAdapter.UnpaidAdapterItem> adapterItems = new ArrayList<>();
        // Unlike the unpaid list, an empty search result passes an empty list to the adapter and
        // shows "0" without padding.
        if (customers == null || customers.size() == 0) {
            Toast.makeText(getBaseContext(), R.string.not_found_data, Toast.LENGTH_SHORT).show();
            mTotalTextView.setText("0");
            mAdapter.addData(adapterItems);
            return;
        }
        String size = String.valueOf(customers.size());
        // Same two-digit padding as the unpaid list: 3 matches show "03".
        if (customers.size() < 10 && customers.size() > 0) {
            size = "0" + size;
        }
        mTotalTextView.setText(size);
        for (int i = 0; i < customers.size(); i++) {
            UnpaidAdapter.UnpaidAdapterItem unpaidAdapterItem = new UnpaidAdapter.UnpaidAdapterItem();
            unpaidAdapterItem.initFromCustomer(customers.get(i));
            adapterItems.add(unpaidAdapterItem);
        }
        mAdapter.addData(adapterItems);
    }

    @Override
    public void onItemClick(UnpaidAdapter.UnpaidAdapterItem item) {
        Map<String, String> source = new HashMap<>();
        // Nulls become empty strings and contact is always empty, so this request map always has
        // the same five keys.
        source.put("idNo", item.getIdNo() == null ? "" : item.getIdNo());
        source.put("isdn", item.getIsdn() == null ? "" : item.getIsdn());
        source.put("account", item.getAccount() == null ? "" : item.getAccount());
        source.put("customerName", item.getCustomerName() == null ? "" : item.getCustomerName());
        source.put("contact","");
        unpaidPresenter.getCustomerInfo(source);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the request in startLocationManager. Only the first result is checked,
        // and a denial leaves myLocation null.
        if (requestCode == 2 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationManager();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates so the system no longer calls this activity's listener. Both are null when
        // permission was never granted.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    private void startLocationManager() {
        // Without permission this only asks, with request code 2. No location is read in this
        // call. The permission is the one the GPS provider below needs.
        if (ContextCompat.checkSelfPermission(this, RuntimePermissionLocation.GPS_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{RuntimePermissionLocation.GPS_LOCATION},
                    2);
        } else {
            // A second call after a successful start does nothing. If no provider was enabled last
            // time, tracking is set up again.
            if (isInitLocation && canGetLocation) {
                return;
            }
            isInitLocation = true;
            // Updates replace myLocation. The listener is registered from the main thread here, so
            // its callbacks arrive on that thread.
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    LogUtil.d("test", "Location change: " + location.getLatitude() + ", " + location.getLongitude());
                }

                @Override
                public void onStatusChanged(String strProvider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            try {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

                // Get GPS and network status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (!isGPSEnabled && !isNetworkEnabled) {
                    // no network provider is enabled
                    this.canGetLocation = false;
                } else {
                    this.canGetLocation = true;

                    // First get location from Network Provider
                    if (isNetworkEnabled) {
                        // Updates come at most every 3000 ms and after moving 5 metres.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                3000,
                                5, locationListener);

                        Log.d("Network", "Network Enabled");
                        if (locationManager != null) {
                            Location location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (location != null) {
                                myLocation = location;
                            }
                        }
                    }

                    // If GPS enabled, get latitude/longitude using GPS Services
                    if (isGPSEnabled) {
                        // GPS is requested only while myLocation is still null, so a network
                        // last-known fix means GPS updates are not registered in this call.
                        if (myLocation == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    3000,
                                    5, locationListener);
                            Log.d("GPS", "GPS Enabled");
                            if (locationManager != null) {
                                Location location = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                if (location != null) {
                                    myLocation = location;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A failure is only printed. canGetLocation may already be true, so later calls
                // then return early.
                e.printStackTrace();
            }
        }
    }
}
