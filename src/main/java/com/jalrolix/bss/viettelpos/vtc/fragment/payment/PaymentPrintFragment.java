/*
 * Shows receipts saved in a local PrintDB store as a refreshable list and reprints a tapped one on
 * a paired Bluetooth printer. initView first clears the store or starts the SendLog service, then
 * checks permissions. Only if they pass does it fill the device spinner from bonded devices,
 * create the P25Connector and bind the list data and tap handler. The connect button toggles the
 * connector for the device at the spinner's position in mDeviceList, and a tapped row is printed
 * only once that connector reports a connection. printStruk turns record fields into styled text
 * blocks with Printer.printfont, joins them into one buffer, frames it with PocketPos.FramePack
 * and hands it to sendData.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalrolix.bss.pos.SQLite.database.PrintDB;
import com.jalrolix.bss.pos.sync.SendLog;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.P25ConnectionException;
import com.jalrolix.bss.viettelpos.vtc.activity.P25Connector;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.PrintItems;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ReprintItems;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.payment.pockdata.PocketPos;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.Printer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public class PaymentPrintFragment extends BaseFragment {
    private PaymentPrintFragment paymentPrintFragment;
    private RecyclerView recyclerView;
    private ImageView imgRePrint;
    private PaymentPrintAdapter mAdapter;
    PrintItems printItems = new PrintItems();
    private PrintDB printDB;
    private ProgressDialog mProgressDlg;
    /**
     * Bonded printers in the order the spinner shows them; connect reads the device at the
     * spinner's selected position, so the two must stay in step. It is filled only when Bluetooth
     * is on during initView.
     */
    private ArrayList<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();
    /**
     * Shared by connect, the list-tap handler and sendData; it is created in initView only after
     * permissions pass and a Bluetooth adapter exists, so those paths assume that setup ran.
     */
    private P25Connector mConnector;
    private BluetoothAdapter mBluetoothAdapter;
    private ProgressDialog mConnectingDlg;
    private Spinner mDeviceSp;
    private Button mConnectBtn;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Requested when the write-storage check fails: one prompt asks for storage plus every
     * location and Bluetooth permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE"
            , "android.permission.WRITE_EXTERNAL_STORAGE"
            , Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };
    /**
     * Requested when only the Bluetooth-scan check fails; the same list without the two storage
     * entries.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };

    /**
     * Returns true only when write-storage (before Android 11) and Bluetooth-scan (Android 12 and
     * later) are granted, each where the platform uses it. Storage is checked
     * first, so a device missing both gets the larger request and must come back for a second
     * pass. Both requests use request code 1, so a result handler cannot tell them apart.
     */
    private boolean checkPermissions() {
        final int permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PackageManager.PERMISSION_GRANTED
                : ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int permission2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PackageManager.PERMISSION_GRANTED
                : ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_SCAN);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    mActivity,
                    PERMISSIONS_STORAGE,
                    1
            );
            // Returning false makes initView skip all Bluetooth and list setup for this view.
            return false;
        } else if (permission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    mActivity,
                    PERMISSIONS_LOCATION,
                    1
            );
            return false;
        }
        return true;
    }

    /**
     * Sets up the view in a fixed order: widgets and refresh listener, store housekeeping, then
     * permission and Bluetooth checks, and only after those the list data and click handler. The
     * adapter is attached empty and gets rows only at the end of the granted, adapter-present
     * branch. A denied permission or a device without Bluetooth therefore leaves an empty list and
     * an unbound connect button, though a swipe refresh can still load rows.
     */
    @Override
    protected void initView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        mAdapter = new PaymentPrintAdapter(paymentPrintFragment);
        recyclerView.setAdapter(mAdapter);
        imgRePrint = (ImageView) v.findViewById(R.id.imgRePrint);
        mDeviceSp = (Spinner) v.findViewById(R.id.sp_device_reprint);
        mConnectBtn = (Button) v.findViewById(R.id.btn_connect_reprint);
        swipeContainer = v.findViewById(R.id.swipeContainer);
        // Each pull re-reads the store on the UI thread and stops the refresh spinner itself.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchTimelineAsync();
            }
        });

        ArrayList<ReprintItems> listPayment = new ArrayList<>();
        PrintDB printDB = new PrintDB(getActivity());
        ArrayList<PrintItems> dataList = printDB.getAllList();
        // Housekeeping runs before the permission check, so it happens on every view creation.
        // With 51 or more saved receipts the whole store is emptied, not trimmed, and the list
        // shows nothing. With 1 to 50 the SendLog service is started, and with none neither
        // happens.
        if (!dataList.isEmpty()) {
            if (dataList.size() > 50) {
                printDB.deleteAllLog();
                dataList.clear();
            } else {
                Intent sendSP = new Intent(getActivity(), SendLog.class);
                mActivity.startService(sendSP);
            }
        }

        if (checkPermissions()) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the hardware lacks Bluetooth; only a toast follows, and
            // no dialogs, connector or list data are set up.
            if (mBluetoothAdapter == null) {
                showUnsupported();
            } else {
                // When Bluetooth is off the spinner is hidden and mDeviceList stays empty, yet the
                // dialogs, connector and list are still created. Tapping a row then shows the
                // disabled toast again, and connect returns at once on the empty list.
                if (!mBluetoothAdapter.isEnabled()) {
                    showDisabled();
                } else {
                    showEnabled();
                    // No discovery is started here, so only devices paired before the view opens
                    // appear in the spinner.
                    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                    if (pairedDevices != null) {
                        mDeviceList.addAll(pairedDevices);
                        // Runs only for a non-null set; an empty set still rebuilds the spinner
                        // with no entries.
                        updateDeviceList();
                    }
                }

                mProgressDlg = new ProgressDialog(getActivity());

                mProgressDlg.setMessage("Scanning...");
                mProgressDlg.setCancelable(false);
                // Cancel closes the dialog and stops any discovery the adapter is running.
                mProgressDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mBluetoothAdapter.cancelDiscovery();
                    }
                });

                mConnectingDlg = new ProgressDialog(getActivity());
                mConnectingDlg.setMessage("Connecting...");
                mConnectingDlg.setCancelable(false);
                // Obtained through P25ConnectorInstance with the hosting activity; isConnected,
                // connect, disconnect and sendData on this object drive every printer interaction
                // below.
                mConnector = P25Connector.P25ConnectorInstance(getActivity());
                mConnectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        connect();
                    }
                });

                // Each stored PrintItems becomes a ReprintItems in store order, so row i of the
                // adapter is record i of getAllList. The row uses getDate, while the printed
                // receipt uses getCreateDateStr as its payment date.
                for (int i = 0; i < dataList.size(); i++) {
                    listPayment.add(new ReprintItems(dataList.get(i).gettID(), dataList.get(i).getDate(),
                            dataList.get(i).getHotLine(), dataList.get(i).getIsdn(), dataList.get(i).getStaffName(),
                            dataList.get(i).getCustomerName(), dataList.get(i).getContractNo(),
                            dataList.get(i).getIsdnContract(), dataList.get(i).getPayMethod(),
                            dataList.get(i).getReason(), dataList.get(i).getPayAmount(), dataList.get(i).getDiscount(),
                            dataList.get(i).getTotalAmount(), dataList.get(i).getDescription(),
                            dataList.get(i).getExchangeRate()));
                }
                mAdapter.setData(listPayment);
                // The handler re-reads the store on each tap and indexes it by row position, so it
                // assumes the store still holds the rows in the order shown. If the store changed
                // since the last load or refresh, the position can point at a different record.
                mAdapter.setOnItemClickListener(new PaymentPrintAdapter.ClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        PrintDB printDB = new PrintDB(getActivity());
                        ArrayList<PrintItems> dataList = printDB.getAllList();
                        Log.d("rrrrrrrrr", "values: " + position);
                        // The print date is the tap time in the device locale's default date-time
                        // style, separate from the stored payment date passed as createDate.
                        String formattedDate = DateFormat.getDateTimeInstance().format(new Date());
                        Log.d("ffffffffff", "values: " + dataList.get(position).gettID());
                        // A disabled adapter is reported before the connection state. Printing
                        // happens only after the connect button has opened the connector.
                        if (!mBluetoothAdapter.isEnabled()) {
                            showDisabled();
                        } else if (!mConnector.isConnected()) {
                            showToast("you need press connect to Bluetooth Printer");
                        } else {
                            // Uses the fifteen-argument overload, which adds the print date,
                            // exchange rate and KHR line; the record's hotline is not passed,
                            // because the receipt prints a fixed number.
                            printStruk(dataList.get(position).gettID(), formattedDate, dataList.get(position).getContractNo(),
                                    dataList.get(position).getIsdn(),
                                    dataList.get(position).getStaffName(), dataList.get(position).getCustomerName(),
                                    dataList.get(position).getIsdnContract(), dataList.get(position).getPayMethod(),
                                    dataList.get(position).getReason(), dataList.get(position).getPayAmount(),
                                    dataList.get(position).getDiscount(), dataList.get(position).getTotalAmount(),
                                    dataList.get(position).getDescription(), dataList.get(position).getCreateDateStr(),
                                    dataList.get(position).getExchangeRate());

                            dataList.get(position).gettID();
                            dataList.get(position).getCustomerName();
                            dataList.get(position).getIsdnContract();
                            dataList.get(position).getPayMethod();
                            dataList.get(position).getTotalAmount();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs synchronously on the calling thread: it re-reads the whole store and replaces the
     * adapter data in store order. Unlike initView it skips the 50-record cleanup, the SendLog
     * start and all permission and Bluetooth checks, so it can fill the list even when initView
     * left it empty.
     */
    private void fetchTimelineAsync() {
        ArrayList<PrintItems> dataList = new PrintDB(getActivity()).getAllList();
        ArrayList<ReprintItems> listPayment = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            listPayment.add(new ReprintItems(dataList.get(i).gettID(), dataList.get(i).getDate(),
                    dataList.get(i).getHotLine(), dataList.get(i).getIsdn(), dataList.get(i).getStaffName(),
                    dataList.get(i).getCustomerName(), dataList.get(i).getContractNo(),
                    dataList.get(i).getIsdnContract(), dataList.get(i).getPayMethod(),
                    dataList.get(i).getReason(), dataList.get(i).getPayAmount(), dataList.get(i).getDiscount(),
                    dataList.get(i).getTotalAmount(), dataList.get(i).getDescription(),
                    dataList.get(i).getExchangeRate()));
        }

        mAdapter.setData(listPayment);
        // Now we call setRefreshing(false) to signal refresh has finished
        swipeContainer.setRefreshing(false);
    }

    /**
     * Hiding the spinner is one-way here; nothing in this class makes it visible again.
     */
    private void showDisabled() {
        showToast("Bluetooth disabled");
        mDeviceSp.setVisibility(View.GONE);
    }

    private void showEnabled() {
        showToast("Bluetooth enabled");
    }

    private void showUnsupported() {
        showToast("Bluetooth is unsupported by this device");
    }

    private void showConnected() {
        showToast("Connected");
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void showDisonnected() {
        showToast("Disconnected");
    }

    /**
     * Rebuilds the spinner from mDeviceList's names in the same order and selects position 0, the
     * index connect uses if the user picks nothing else.
     */
    private void updateDeviceList() {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, getArray(mDeviceList));
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mDeviceSp.setAdapter(spinnerAdapter);
        mDeviceSp.setSelection(0);
    }

    /**
     * Null input yields an empty array. Otherwise entry i is the name of device i as returned by
     * getName, so indexes line up with mDeviceList.
     */
    private String[] getArray(ArrayList<BluetoothDevice> array) {
        String[] strArray = new String[0];

        if (array == null) {
            return strArray;
        }

        int size = array.size();
        strArray = new String[size];

        for (int i = 0; i < size; ++i) {
            strArray[i] = array.get(i).getName();
        }

        return strArray;
    }

    /**
     * The connect button's handler, acting as a toggle: with a connected connector it disconnects,
     * otherwise it connects to the spinner's selected device. An empty device list makes it return
     * with no message.
     */
    public void connect() {
        if ((mDeviceList == null) || (mDeviceList.size() == 0)) {
            return;
        }
        BluetoothDevice device = mDeviceList.get(mDeviceSp.getSelectedItemPosition());
        // An unpaired device first gets a bond request, and if that call fails connect stops
        // without a toast. createBond only starts pairing, so the connect attempt below follows
        // without waiting for the bond to complete.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            try {
                createBond(device);
            } catch (Exception e) {

                return;
            }
        }
        try {
            if (!mConnector.isConnected()) {
                // Bluetooth may have been turned off after the view opened, so it is checked again
                // before each connect; disconnecting needs no such check.
                if (!mBluetoothAdapter.isEnabled()) {
                    showDisabled();
                    return;
                }
                mConnector.connect(device);
            } else {
                mConnector.disconnect();
            }

        } catch (P25ConnectionException e) {
            // A failed connect or disconnect is reported by toast only, and the method does not
            // retry.
            e.printStackTrace();
            showToast(getString(R.string.printer_connection_error));
        }
    }

    /**
     * Calls BluetoothDevice.createBond by reflection on the public class. Any lookup or invocation
     * failure is printed and rethrown so that connect abandons the attempt.
     */
    private void createBond(BluetoothDevice device) throws Exception {
        try {
            Class<?> clazz = Class.forName("android.bluetooth.BluetoothDevice");
            Method createBondMethod = clazz.getMethod("createBond");
            createBondMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds the full receipt: header, transaction info with payment and print dates, staff block,
     * payment block, amount block with discount, exchange rate and KHR total, signature and
     * customer-copy footer. discount, which is parsed only when a description is present, and
     * totalAmount must be null, blank or parseable as doubles. Their parsing sits outside any
     * catch, so a bad value throws before anything is sent; only the exchange-rate parsing is
     * guarded.
     */
    public void printStruk(String tid, String printDate, String contractNo, String isdn, String staffName,
                           String customerName, String isdnContract, String payMethod, String reason,
                           String payAmount, String discount, String totalAmount, String description,
                           String createDate, String exchangeRate) {
        String text = "TID: " + tid + "\n";
        String text1 = "Payment date: " + "\n    " + createDate + "\n";
        String text2 = "Invoice print date: " + "\n    " + printDate + "\n";
        // The hotline is a fixed literal, not a value from the record.
        String text3 = "Hotline: " + "0123456789" + "\n";
        String textInfoStaff = new StringBuilder()
                .append("Payment phone number:" + isdn + "\n")
                .append("Name: " + staffName + "\n")
                .append("-------------------------------")
                .toString();
        String textInfoPayment = new StringBuilder()
                .append("Customer name: " + customerName + "\n")
                .append("Account/Phone: " + isdnContract + "\n")
                .append("Contract No: " + contractNo + "\n")
                .append("Payment method: " + payMethod + "\n")
                .append("Payment reason: " + reason + "\n")
                .append("-------------------------------")
                .toString();
        StringBuilder builder3 = new StringBuilder();
        builder3.append("Amount: " + payAmount + " $\n");
        // With a description and a zero or blank discount, the description is printed in place of
        // the amount: discount "0" and description "5" give "Discount:5 $". A non-zero discount
        // such as "2.5" with description "promo" gives "Discount:2.5 $" and then "        :promo".
        // Without a description the raw discount is printed, so a null discount appears as
        // "Discount:null $".
        if (description != null && !description.isEmpty()) {
            Double disCount = 0d;
            if (discount != null && !discount.isEmpty()) {
                disCount = Double.parseDouble(discount);
            }
            if (disCount == 0d) {
                builder3.append("Discount:" + description + " $\n");
            } else {
                builder3.append("Discount:" + discount + " $\n");
                if (!description.isEmpty() || !description.equals("")) {
                    builder3.append("        " + ":" + description + "\n");
                }
            }
        } else {
            builder3.append("Discount:" + discount + " $\n");
        }
        // A null or blank total counts as 0 for the KHR product but is still printed as the raw
        // string on the total line.
        Double totalAmount1 = 0d;
        if (totalAmount != null && !totalAmount.isEmpty()) {
            totalAmount1 = Double.parseDouble(totalAmount);
        }
        Double exchangeRate1 = 0d;
        String khrAmount = "";
        try {
            if (exchangeRate != null && !exchangeRate.isEmpty()) {
                exchangeRate1 = Double.parseDouble(exchangeRate);
            }
            // Total "10" and rate "4100" give 41000.0, which the "#,###,###" pattern formats as
            // "41,000" in a comma-grouping locale; Math.round gives 41000, so khrAmount becomes
            // "41,000". The grouping separator follows the default locale.
            Double totalKHR = totalAmount1 * exchangeRate1;
            DecimalFormat formatNew = new DecimalFormat("#,###,###");
            String totalKHR1 = formatNew.format(totalKHR);

            if (exchangeRate == "" || exchangeRate == "0") {
                totalKHR1 = "";
            }
            // The KHR line stays blank when the rounded product is 0, for example a blank rate or
            // a total of 0. Any exception in this block also leaves khrAmount blank and the receipt
            // still prints.
            long totalAmountKhmer = 0;
            if (!totalKHR1.isEmpty()) {
                totalAmountKhmer = Math.round(totalKHR);
            }
            if (totalAmountKhmer != 0) {
                khrAmount = totalKHR1;
            }
        } catch (Exception ex) {
        }

        // The total and exchange-rate lines echo the input strings unchanged; only the KHR line
        // uses the computed value.
        builder3.append("Total amount: " + totalAmount + " $\n").append("Exchange rate: 1$ = " + exchangeRate + " KHR\n").append("KHR amount: " + khrAmount + "\n");
        builder3.append("-------------------------------");
        String textAmount = new StringBuilder()
                .append(builder3)
                .toString();
        String textSign = new StringBuilder()
                .append("Staff's Signature\n")
                .append("-------------------------------\n")
                .toString();
        // Each block is encoded separately by Printer.printfont with four style bytes. Headings
        // pass 0x31 as the second byte and body text 0x30, and only the brand line passes 0x31 as
        // the first.
        byte[] lineNull = Printer.printfont(" \n", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x30);
        byte[] textPower = Printer.printfont("             ACMETEL\n", (byte) 0x31, (byte) 0x31, (byte) 0x1a, (byte) 0x30);
        byte[] textRetail = Printer.printfont("         PAYMENT INVOICE\n", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x30);
        byte[] textInfo = Printer.printfont(text + text1 + text2 + text3, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textSignStaff = Printer.printfont("         Acmetel staff", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        byte[] textStaff = Printer.printfont(textInfoStaff, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textPayment = Printer.printfont("       Payment information", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        byte[] textInfoPay = Printer.printfont(textInfoPayment, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textPayTitle = Printer.printfont("         Payment amount", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        byte[] textAmountTotal = Printer.printfont(textAmount, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textSignStaff1 = Printer.printfont(textSign, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textPlease = Printer.printfont("Please check and clarify before leave!", (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textCustomer = Printer.printfont("          CUSTOMER COPY\n\n\n\n\n", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        // The buffer length sums all thirteen encoded blocks in a different order from the copies
        // below. A block added or removed must be changed in both places, or arraycopy throws for
        // lack of room or zero bytes are left at the end.
        byte[] bytesSend = new byte[lineNull.length + textPower.length + textPayment.length + textInfoPay.length + textInfo.length
                + textRetail.length + textAmountTotal.length + textSignStaff1.length + textPayTitle.length
                + textPlease.length + textCustomer.length + textSignStaff.length + textStaff.length];
        // length is the running write offset; after the last copy it equals bytesSend.length.
        int length = 0;
        System.arraycopy(lineNull, 0, bytesSend, length, lineNull.length);
        length += lineNull.length;
        System.arraycopy(textPower, 0, bytesSend, length, textPower.length);
        length += textPower.length;
        System.arraycopy(textRetail, 0, bytesSend, length, textRetail.length);
        length += textRetail.length;
        System.arraycopy(textInfo, 0, bytesSend, length, textInfo.length);
        length += textInfo.length;
        System.arraycopy(textSignStaff, 0, bytesSend, length, textSignStaff.length);
        length += textSignStaff.length;
        System.arraycopy(textStaff, 0, bytesSend, length, textStaff.length);
        length += textStaff.length;
        System.arraycopy(textPayment, 0, bytesSend, length, textPayment.length);
        length += textPayment.length;
        System.arraycopy(textInfoPay, 0, bytesSend, length, textInfoPay.length);
        length += textInfoPay.length;
        System.arraycopy(textPayTitle, 0, bytesSend, length, textPayTitle.length);
        length += textPayTitle.length;
        System.arraycopy(textAmountTotal, 0, bytesSend, length, textAmountTotal.length);
        length += textAmountTotal.length;
        System.arraycopy(textSignStaff1, 0, bytesSend, length, textSignStaff1.length);
        length += textSignStaff1.length;
        System.arraycopy(textPlease, 0, bytesSend, length, textPlease.length);
        length += textPlease.length;
        System.arraycopy(textCustomer, 0, bytesSend, length, textCustomer.length);
        length += textCustomer.length;
        // The joined receipt goes out as one frame built by PocketPos.FramePack with code 0x50,
        // which replaces the unframed buffer and is sent in a single sendData call.
        bytesSend = PocketPos.FramePack((byte) 0x50, bytesSend, 0, bytesSend.length);
        sendData(bytesSend);
    }

    /**
     * Shorter receipt layout with one date line. Its amount block prints payAmount, discount and
     * totalAmount as given, with no description handling, number parsing, exchange rate or KHR
     * line. The encoding, joining and framing steps match the fifteen-argument version.
     */
    public void printStruk(String tid, String date, String contractNo, String isdn, String staffName,
                           String customerName, String isdnContract, String payMethod, String reason, String payAmount, String discount, String totalAmount) {
        String text = "TID: " + tid + "\n";
        String text1 = "Date: " + date + "\n";
        String text2 = "Hotline: " + "012345678" + "\n";
        String textInfoStaff = new StringBuilder()
                .append("Payment phone number:" + isdn + "\n")
                .append("Name: " + staffName + "\n")
                .append("-------------------------------")
                .toString();
        String textInfoPayment = new StringBuilder()
                .append("Customer name: " + customerName + "\n")
                .append("Account/Phone: " + isdnContract + "\n")
                .append("Contract No: " + contractNo + "\n")
                .append("Payment method: " + payMethod + "\n")
                .append("Payment reason: " + reason + "\n")
                .append("-------------------------------")
                .toString();
        String textAmount = new StringBuilder()
                .append("Amount: " + payAmount + " $\n")
                .append("Discount: " + discount + " $\n")
                .append("Total amount: " + totalAmount + " $\n")
                .append("-------------------------------")
                .toString();
        String textSign = new StringBuilder()
                .append("Staff's Signature\n")
                .append("-------------------------------\n")
                .toString();
        byte[] lineNull = Printer.printfont(" \n", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x30);
        byte[] textPower = Printer.printfont("             ACMETEL\n", (byte) 0x31, (byte) 0x31, (byte) 0x1a, (byte) 0x30);
        byte[] textRetail = Printer.printfont("         PAYMENT INVOICE\n", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x30);
        byte[] textInfo = Printer.printfont(text + text1 + text2, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textSignStaff = Printer.printfont("         Acmetel staff", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        byte[] textStaff = Printer.printfont(textInfoStaff, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textPayment = Printer.printfont("       Payment information", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        byte[] textInfoPay = Printer.printfont(textInfoPayment, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textPayTitle = Printer.printfont("         Payment amount", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        byte[] textAmountTotal = Printer.printfont(textAmount, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textSignStaff1 = Printer.printfont(textSign, (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textPlease = Printer.printfont("Please check and clarify before leave!", (byte) 0x00, (byte) 0x30, (byte) 0x1a, (byte) 0x00);
        byte[] textCustomer = Printer.printfont("          CUSTOMER COPY\n\n\n\n\n", (byte) 0x00, (byte) 0x31, (byte) 0x1a, (byte) 0x00);
        byte[] bytesSend = new byte[lineNull.length + textPower.length + textPayment.length + textInfoPay.length + textInfo.length
                + textRetail.length + textAmountTotal.length + textSignStaff1.length + textPayTitle.length
                + textPlease.length + textCustomer.length + textSignStaff.length + textStaff.length];
        int length = 0;
        System.arraycopy(lineNull, 0, bytesSend, length, lineNull.length);
        length += lineNull.length;
        System.arraycopy(textPower, 0, bytesSend, length, textPower.length);
        length += textPower.length;
        System.arraycopy(textRetail, 0, bytesSend, length, textRetail.length);
        length += textRetail.length;
        System.arraycopy(textInfo, 0, bytesSend, length, textInfo.length);
        length += textInfo.length;
        System.arraycopy(textSignStaff, 0, bytesSend, length, textSignStaff.length);
        length += textSignStaff.length;
        System.arraycopy(textStaff, 0, bytesSend, length, textStaff.length);
        length += textStaff.length;
        System.arraycopy(textPayment, 0, bytesSend, length, textPayment.length);
        length += textPayment.length;
        System.arraycopy(textInfoPay, 0, bytesSend, length, textInfoPay.length);
        length += textInfoPay.length;
        System.arraycopy(textPayTitle, 0, bytesSend, length, textPayTitle.length);
        length += textPayTitle.length;
        System.arraycopy(textAmountTotal, 0, bytesSend, length, textAmountTotal.length);
        length += textAmountTotal.length;
        System.arraycopy(textSignStaff1, 0, bytesSend, length, textSignStaff1.length);
        length += textSignStaff1.length;
        System.arraycopy(textPlease, 0, bytesSend, length, textPlease.length);
        length += textPlease.length;
        System.arraycopy(textCustomer, 0, bytesSend, length, textCustomer.length);
        length += textCustomer.length;
        bytesSend = PocketPos.FramePack((byte) 0x50, bytesSend, 0, bytesSend.length);
        sendData(bytesSend);
    }

    /**
     * Send failures are logged and shown in a toast, and the connection state is left as
     * it was.
     */
    private void sendData(byte[] bytesSend) {
        try {
            mConnector.sendData(bytesSend);
        } catch (P25ConnectionException e) {
            e.printStackTrace();
            showToast(getString(R.string.printing_failed));
        } catch (IOException e) {
            e.printStackTrace();
            showToast(getString(R.string.printing_failed));
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_payment_print;
    }

    /**
     * Checks connectivity and turns a numeric code into a signed result; the constructor creates
     * its RequestGatewayWS on the thread that creates the task.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req;
        private ProgressDialog progress;

        public CallWSAsyncTask() {
            req = new RequestGatewayWS(mActivity);
        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Integer doInBackground(String... params) {
            // Without a network connection the result is 0, which onPostExecute passes over.
            if (!CommonActivity.isNetworkConnected(mActivity)) {
                return 0;
            }

            String wsCode = params[0];

            // params[0] must parse as an int or doInBackground throws. The result is its negation,
            // so "7" yields -7 and "-3" yields 3.
            int function = Integer.parseInt(wsCode);
            return -1 * function;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only positive results, which come from negative codes, go on to read the request's
            // gateway and detail error codes, and both must equal "0" before the switch is
            // reached.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();

                if (errorCodeGW != null && errorCodeGW.equals("0")) {
                    if (errorCode != null && errorCode.equals("0")) {
                        switch (result) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty; all setup for this screen runs in initView.
     */
    @Override
    protected void init() {

    }
}
