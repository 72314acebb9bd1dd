/*
 * Hosts two tabbed invoice lists, one per invoice kind, and turns an invoice the user picks into a
 * PDF fetched from the gateway web service. The tab strip and ViewPager are wired once in
 * initView, and each page comes from the inner pager adapter. The list fragments call
 * viewPDFInvoiceSC or viewPDFInvoiceMC, which start a CallWSAsyncTask with a numeric request type
 * followed by positional arguments. The task sends the SOAP request off the UI thread and returns
 * a signed result code. onPostExecute uses that code and the gateway's error fields to choose
 * between opening the PDF and showing an alert.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.payment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.jalrolix.bss.viettelpos.vtc.Model.InvoiceMCDetail;
import com.jalrolix.bss.viettelpos.vtc.Model.InvoiceSCDetail;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.payment.InvoiceMCFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.payment.InvoiceSCFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;

public class PrintInvoiceActivity extends CommonActivity {

    private PagerSlidingTabStrip tabStripInvoice;
    private ViewPager vpgInvoice;
    private PagerAdapter mPagerAdapter;

    /**
     * Status choices for a spinner, kept public and static so other classes can read them without
     * holding this activity; initView refills it on each creation.
     */
    public static ArrayList<SpinnerObject> listSpinStatus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the tab strip and
        // pager by id in it.
        setContentView(R.layout.activity_print_invoice);
        initView();
        listener();
    }

    private void initView() {
        // The tab strip and pager must both exist in activity_print_invoice, or these casts yield
        // null and the next calls fail.
        tabStripInvoice = (PagerSlidingTabStrip) findViewById(R.id.tabStripInvoice);
        // With shouldExpand on, PagerSlidingTabStrip stretches the two tabs to share the full
        // strip width instead of sizing each to its title.
        tabStripInvoice.setShouldExpand(true);
        vpgInvoice = (ViewPager) findViewById(R.id.vpgInvoice);

        // Clearing first matters because the list is static and outlives the activity; without it,
        // a second onCreate would append another three entries each time.
        listSpinStatus.clear();
        // The first entry has an empty code and the "choose" label, so it can stand for no status
        // filter; "1" maps to active and "0" to suspended.
        listSpinStatus.add(new SpinnerObject("", getString(R.string.tv_Choose_)));
        listSpinStatus.add(new SpinnerObject("1", getString(R.string.tvActive)));
        listSpinStatus.add(new SpinnerObject("0", getString(R.string.tvSuspended)));

        // The adapter uses the platform FragmentManager (android.app), matching the support-v13
        // FragmentStatePagerAdapter it extends.
        mPagerAdapter = new FragmentPagerAdapter(getFragmentManager());
        vpgInvoice.setAdapter(mPagerAdapter);

        // This must come after setAdapter, since PagerSlidingTabStrip reads the pager's adapter
        // for tab count and titles and rejects a pager that has none.
        tabStripInvoice.setViewPager(vpgInvoice);
    }

    /**
     * The public method with a single View argument is the shape an android:onClick layout
     * attribute needs; it only forwards to the normal back handling.
     */
    public void onClickBack(View v) {
        onBackPressed();
    }

    // printInvoiceSC
    public void viewPDFInvoiceSC(InvoiceSCDetail invoiceSCDetail) {

        // Request type "1" selects the printInvoiceSC branch in doInBackground, which reads this
        // id as params[1].
        String invoiceUsedId = invoiceSCDetail.getInvoiceUsedId();
        new CallWSAsyncTask().execute("1", invoiceUsedId);
    }

    // printInvoiceMC
    public void viewPDFInvoiceMC(InvoiceMCDetail invoiceMCDetail) {

        // All thirteen fields are read as strings and passed on unchanged, with no validation
        // here; a null getter result goes into the request as it is.
        String bankDateString = invoiceMCDetail.getBankDateString();
        String blockNo = invoiceMCDetail.getBlockNo();
        String contractId = invoiceMCDetail.getContractId();
        String custId = invoiceMCDetail.getCustId();
        String exchangeRate = invoiceMCDetail.getExchangeRate();
        String invoiceNo = invoiceMCDetail.getInvoiceNo();
        String invoiceNumber = invoiceMCDetail.getInvoiceNumber();
        String paymentAmount = invoiceMCDetail.getPaymentAmount();
        String paymentId = invoiceMCDetail.getPaymentId();
        String paymentType = invoiceMCDetail.getPaymentType();
        String serialNo = invoiceMCDetail.getSerialNo();
        String tax = invoiceMCDetail.getTax();
        String invoiceSerial = invoiceMCDetail.getInvoiceSerial();

        // The order here is a contract: doInBackground maps params[1] to params[13] to gateway
        // parameter names by position, so inserting or reordering an argument shifts every later
        // field.
        new CallWSAsyncTask().execute("2", bankDateString, blockNo, contractId, custId, exchangeRate, invoiceNo,
                invoiceNumber, paymentAmount, paymentId, paymentType, serialNo, tax, invoiceSerial);

    }

    /**
     * Each instance carries one request: the constructor shows a progress dialog, doInBackground
     * fills and sends req, and onPostExecute reads the reply from that same req. A new task is
     * created per click, so parameters from earlier calls never pile up in req.
     */
    public class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        String contractID;
        String isdn;
        private ProgressDialog progress;
        /**
         * Created per task, so the error codes and result XML read in onPostExecute belong to this
         * task's own call.
         */
        private RequestGatewayWS req = new RequestGatewayWS(PrintInvoiceActivity.this);

        /**
         * The constructor runs on the calling thread, here the UI thread, so the dialog appears as
         * soon as the task is built, even before execute is called.
         */
        public CallWSAsyncTask() {
            progress = new ProgressDialog(PrintInvoiceActivity.this);
            progress.setCanceledOnTouchOutside(false);
            // Back can dismiss the dialog but does not cancel the task; onPostExecute still runs
            // and calls dismiss again later.
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        /**
         * Returns 0 when offline or when the call throws, otherwise the request type multiplied by
         * sendRequestWS's result. For example, type 2 with a result of 1 gives 2, which
         * onPostExecute treats as the MC branch.
         */
        @Override
        protected Integer doInBackground(String... params) {
            int key = 0;
            // kiem tra mang
            if (isNetworkConnected(PrintInvoiceActivity.this)) {
                // params[0] is read before the try block, so it must be a numeric string; both
                // callers pass "1" or "2".
                int type = Integer.parseInt(params[0]);
                try {
                    switch (type) {
                        case 1: // printInvoiceSC
                            // token, shopCode and staffCode are read from MainActivity's static
                            // session values when the task runs, not when it was created.
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            req.addParam("shopCode", MainActivity.shopCode);
                            req.addParam("staffCode", MainActivity.staffCode);

                            req.addParam("invoiceUsedId", params[1]);

                            // Plain-text copy of the parameters, handed to sendRequestWS together
                            // with the class and method names.
                            String logPrintInvoiceSC = "token:" + MainActivity.token + ","
                                    + "locale:" + RequestGatewayWS.getLanguageCode() + ","
                                    + "shopCode:" + MainActivity.shopCode + ","
                                    + "staffCode:" + MainActivity.staffCode + ","
                                    + "invoiceUsedId:" + params[1];

                            // Multiplying by type keeps the branch in the result code. A positive
                            // service result becomes 1 for this SC branch, 0 stays 0, and a
                            // negative one stays negative.
                            key = type * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "printInvoiceSC", PrintInvoiceActivity.class.getName(), "doInBackground",
                                    logPrintInvoiceSC, PrintInvoiceActivity.this);

                            break;

                        case 2: // printInvoiceMC
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            req.addParam("shopCode", MainActivity.shopCode);
                            req.addParam("staffCode", MainActivity.staffCode);

                            // Index i maps to the i-th argument after the type in
                            // viewPDFInvoiceMC, from bankDateString at 1 to invoiceSerial at 13.
                            req.addParam("bankDateString", params[1]);
                            req.addParam("blockNo", params[2]);
                            req.addParam("contractId", params[3]);
                            req.addParam("custId", params[4]);
                            req.addParam("exchangeRate", params[5]);
                            req.addParam("invoiceNo", params[6]);
                            req.addParam("invoiceNumber", params[7]);
                            req.addParam("paymentAmount", params[8]);
                            req.addParam("paymentId", params[9]);
                            req.addParam("paymentType", params[10]);
                            req.addParam("serialNo", params[11]);
                            req.addParam("tax", params[12]);
                            req.addParam("invoiceSerial", params[13]);

                            // Same layout as the SC log string, with every MC field appended in
                            // parameter order.
                            String strLogPrinInvoiceMC = "token:" + MainActivity.token + ","
                                    + "locale:" + RequestGatewayWS.getLanguageCode() + ","
                                    + "shopCode:" + MainActivity.shopCode + ","
                                    + "staffCode:" + MainActivity.staffCode + ","
                                    + "bankDateString:" + params[1] + ","
                                    + "blockNo:" + params[2] + ","
                                    + "contractId:" + params[3] + ","
                                    + "custId:" + params[4] + ","
                                    + "exchangeRate:" + params[5] + ","
                                    + "invoiceNo:" + params[6] + ","
                                    + "invoiceNumber:" + params[7] + ","
                                    + "paymentAmount:" + params[8] + ","
                                    + "paymentId:" + params[9] + ","
                                    + "paymentType:" + params[10] + ","
                                    + "serialNo:" + params[11] + ","
                                    + "tax:" + params[12] + ","
                                    + "invoiceSerial:" + params[13];

                            // As in the SC branch, a positive result becomes 2 here so
                            // onPostExecute can pick the MC viewer title.
                            key = type * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "printInvoiceMC", PrintInvoiceActivity.class.getName(), "doInBackground",
                                    strLogPrinInvoiceMC, PrintInvoiceActivity.this);

                            break;

                        // For example, type 3 gives -3, which reaches the generic call-failure
                        // alert in onPostExecute.
                        default:
                            // unknown request type is reported as a failed call
                            key = type * -1;
                            break;
                    }

                } catch (Exception ex) {
                    // An exception is folded into 0, so it shows the same network-access alert as
                    // having no connection.
                    key = 0;
                    ex.printStackTrace();
                }
            } else {
                key = 0;
            }
            // Sign convention: above 0 means the call returned and carries the request type, 0
            // means no network or an exception, and below 0 means the call or the type failed.
            return key;
        }

        /**
         * Runs on the UI thread. Every path ends at progress.dismiss, including the error alerts.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result still needs both the gateway code and the service code to be "0"
            // before the PDF is opened; anything else becomes an alert.
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // The null check matters because equalsIgnoreCase is called on errorGW; a null
                // value takes the error branch instead of throwing.
                if (errorGW != null && errorGW.equalsIgnoreCase("0")) {
                    if (errorCode != null && errorCode.equalsIgnoreCase("0")) {
                        switch (result) {
                            case 1: // printInvoiceSC
                                // The Base64 PDF content and the file name are read separately
                                // from the same result XML.
                                String fileBase64Encode = RequestGatewayWS.parseXMLToVal(req.getResultXML(),
                                        "fileBase64Encode");
                                String fileName = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "fileName");
                                // An empty or missing PDF body means nothing opens and no alert is
                                // shown; only the progress dialog closes.
                                if (!TextUtils.isEmpty(fileBase64Encode)) {
                                    goToViewPDF(getString(R.string.tvInvoiceSC), fileName, fileBase64Encode);
                                }
                                break;

                            case 2: // printInvoiceMC
                                String fileBase64Encode1 = RequestGatewayWS.parseXMLToVal(req.getResultXML(),
                                        "fileBase64Encode");
                                String fileName1 = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "fileName");
                                if (!TextUtils.isEmpty(fileBase64Encode1)) {
                                    goToViewPDF(getString(R.string.tvInvoiceMC), fileName1, fileBase64Encode1);
                                }
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Service-level error: the gateway answered "0" but the service code did
                        // not.
                        String messError = req.getErrorDecription();
                        // Without a description, the alert falls back to the generic web-service
                        // error text, prefixed with the gateway code in brackets.
                        if (messError == null || messError.isEmpty()) {
                            createAlertDialog(PrintInvoiceActivity.this,
                                    "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                    getString(R.string.app_name)).show();
                        } else if ("3".equalsIgnoreCase(errorCode)) {
                            // Service code "3" gets an alert whose click handler sends the user
                            // back to login; other codes get a plain alert.
                            createAlertDialog(PrintInvoiceActivity.this, "[" + req.getErrorCodeGW() + "] " + messError,
                                    getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(PrintInvoiceActivity.this);
                                        }
                                    }).show();

                        } else {
                            createAlertDialog(PrintInvoiceActivity.this, "[" + req.getErrorCodeGW() + "] " + messError,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }
                } else {
                    // Gateway-level error, using the same three-way choice as the service-level
                    // case. errorCode is the value read before the gateway check, so it may be
                    // null here.
                    String messError = req.getErrorDecription();
                    if (messError == null || messError.isEmpty()) {
                        createAlertDialog(PrintInvoiceActivity.this,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name)).show();
                    } else if ("3".equalsIgnoreCase(errorCode)) {
                        // As above, code "3" leads to the login screen once the user taps the
                        // alert.
                        createAlertDialog(PrintInvoiceActivity.this, "[" + req.getErrorCodeGW() + "] " + messError,
                                getString(R.string.app_name), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.backToLogin(PrintInvoiceActivity.this);
                                    }
                                }).show();

                    } else {
                        createAlertDialog(PrintInvoiceActivity.this, "[" + req.getErrorCodeGW() + "] " + messError,
                                getString(R.string.app_name)).show();
                    }
                }

            } else if (result == 0) {
                // Result 0 covers both the offline case and an exception inside doInBackground.
                createAlertDialog(PrintInvoiceActivity.this, getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            } else {
                // Negative results, such as a failed send or an unknown request type, land here.
                createAlertDialog(PrintInvoiceActivity.this, getString(R.string.errorCallWebervice),
                        getString(R.string.app_name)).show();
            }
            // Dismissing last keeps the spinner visible until the alert or PDF viewer has been
            // started.
            progress.dismiss();
        }
    }

    private void listener() {

    }

    /**
     * The state-saving adapter builds new fragments on demand and may destroy off-screen ones, so
     * the list fragments must hold what they need through their own saved state.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the SC list and position 1 is the MC list; getPageTitle must follow
            // the same order so each tab labels the right page.
            switch (position) {
                case 0:
                    return new InvoiceSCFragment();
                case 1:
                    return new InvoiceMCFragment();
                default:
                    // Not reached while getCount returns 2, because the pager only asks for
                    // positions 0 and 1.
                    return new Fragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab strip reads these titles for its tab labels.
            switch (position) {
                case 0:
                    return getString(R.string.tvInvoiceSC);
                case 1:
                    return getString(R.string.tvInvoiceMC);
                default:
                    return "";
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages; adding a page needs matching cases in getItem and getPageTitle.
            return 2;
        }
    }

    /**
     * Public static constant holding Base64 text, readable from other classes without an instance
     * of this activity.
     */
    public final static String base64Sample = "JVBERi0xLjMKJcTl8uXrp/Og0MTGCjQgMCBvYmoKPDwgL0xlbmd0aCA1IDAgUiAvRmlsdGVyIC9GbGF0ZURlY29kZSA+PgpzdHJlYW0KeAFljzsPwjAMhHd+xY3tQBqneXnlNTBRyRIDYqrarUgl/H/hABu6wZb1+c5eMWCFVQUOxmVkTyYznhOueKDbF8JYQB+VUbmtNWSZc/C6EpV3FZ431Sf0xmcmRogmsmMHn7PpLSWknkyy6c+5Rluo86oRtSUEpVPcjAt2AvpNv0UWdCL1GplxQ3M5nCCtQoRmKq8Wd8gZR9GvhjeFhy/2CmVuZHN0cmVhbQplbmRvYmoKNSAwIG9iagoxNTkKZW5kb2JqCjIgMCBvYmoKPDwgL1R5cGUgL1BhZ2UgL1BhcmVudCAzIDAgUiAvUmVzb3VyY2VzIDYgMCBSIC9Db250ZW50cyA0IDAgUiAvTWVkaWFCb3ggWzAgMCA1OTUuMjggODQxLjg5XQo+PgplbmRvYmoKNiAwIG9iago8PCAvUHJvY1NldCBbIC9QREYgL1RleHQgXSAvQ29sb3JTcGFjZSA8PCAvQ3MxIDcgMCBSID4+IC9Gb250IDw8IC9UVDEgOCAwIFIKPj4gPj4KZW5kb2JqCjkgMCBvYmoKPDwgL0xlbmd0aCAxMCAwIFIgL04gMyAvQWx0ZXJuYXRlIC9EZXZpY2VSR0IgL0ZpbHRlciAvRmxhdGVEZWNvZGUgPj4Kc3RyZWFtCngBnZZ3VFPZFofPvTe90BIiICX0GnoJINI7SBUEUYlJgFAChoQmdkQFRhQRKVZkVMABR4ciY0UUC4OCYtcJ8hBQxsFRREXl3YxrCe+tNfPemv3HWd/Z57fX2Wfvfde6AFD8ggTCdFgBgDShWBTu68FcEhPLxPcCGBABDlgBwOFmZgRH+EQC1Py9PZmZqEjGs/buLoBku9ssv1Amc9b/f5EiN0MkBgAKRdU2PH4mF+UClFOzxRky/wTK9JUpMoYxMhahCaKsIuPEr2z2p+Yru8mYlybkoRpZzhm8NJ6Mu1DemiXho4wEoVyYJeBno3wHZb1USZoA5fco09P4nEwAMBSZX8znJqFsiTJFFBnuifICAAiUxDm8cg6L+TlongB4pmfkigSJSWKmEdeYaeXoyGb68bNT+WIxK5TDTeGIeEzP9LQMjjAXgK9vlkUBJVltmWiR7a0c7e1Z1uZo+b/Z3x5+U/09yHr7VfEm7M+eQYyeWd9s7KwvvRYA9iRamx2zvpVVALRtBkDl4axP7yAA8gUAtN6c8x6GbF6SxOIMJwuL7OxscwGfay4r6Df7n4Jvyr+GOfeZy+77VjumFz+BI0kVM2VF5aanpktEzMwMDpfPZP33EP/jwDlpzcnDLJyfwBfxhehVUeiUCYSJaLuFPIFYkC5kCoR/1eF/GDYnBxl+nWsUaHVfAH2FOVC4SQfIbz0AQyMDJG4/egJ961sQMQrIvrxorZGvc48yev7n+h8LXIpu4UxBIlPm9gyPZHIloiwZo9+EbMECEpAHdKAKNIEuMAIsYA0cgDNwA94gAISASBADlgMuSAJpQASyQT7YAApBMdgBdoNqcADUgXrQBE6CNnAGXARXwA1wCwyAR0AKhsFLMAHegWkIgvAQFaJBqpAWpA+ZQtYQG1oIeUNBUDgUA8VDiZAQkkD50CaoGCqDqqFDUD30I3Qaughdg/qgB9AgNAb9AX2EEZgC02EN2AC2gNmwOxwIR8LL4ER4FZwHF8Db4Uq4Fj4Ot8IX4RvwACyFX8KTCEDICAPRRlgIG/FEQpBYJAERIWuRIqQCqUWakA6kG7mNSJFx5AMGh6FhmBgWxhnjh1mM4WJWYdZiSjDVmGOYVkwX5jZmEDOB+YKlYtWxplgnrD92CTYRm40txFZgj2BbsJexA9hh7DscDsfAGeIccH64GFwybjWuBLcP14y7gOvDDeEm8Xi8Kt4U74IPwXPwYnwhvgp/HH8e348fxr8nkAlaBGuCDyGWICRsJFQQGgjnCP2EEcI0UYGoT3QihhB5xFxiKbGO2EG8SRwmTpMUSYYkF1IkKZm0gVRJaiJdJj0mvSGTyTpkR3IYWUBeT64knyBfJQ+SP1CUKCYUT0ocRULZTjlKuUB5QHlDpVINqG7UWKqYup1aT71EfUp9L0eTM5fzl+PJrZOrkWuV65d7JU+U15d3l18unydfIX9K/qb8uAJRwUDBU4GjsFahRuG0wj2FSUWaopViiGKaYolig+I1xVElvJKBkrcST6lA6bDSJaUhGkLTpXnSuLRNtDraZdowHUc3pPvTk+nF9B/ovfQJZSVlW+Uo5RzlGuWzylIGwjBg+DNSGaWMk4y7jI/zNOa5z+PP2zavaV7/vCmV+SpuKnyVIpVmlQGVj6pMVW/VFNWdqm2qT9QwaiZqYWrZavvVLquNz6fPd57PnV80/+T8h+qwuol6uPpq9cPqPeqTGpoavhoZGlUalzTGNRmabprJmuWa5zTHtGhaC7UEWuVa57VeMJWZ7sxUZiWzizmhra7tpy3RPqTdqz2tY6izWGejTrPOE12SLls3Qbdct1N3Qk9LL1gvX69R76E+UZ+tn6S/R79bf8rA0CDaYItBm8GooYqhv2GeYaPhYyOqkavRKqNaozvGOGO2cYrxPuNbJrCJnUmSSY3JTVPY1N5UYLrPtM8Ma+ZoJjSrNbvHorDcWVmsRtagOcM8yHyjeZv5Kws9i1iLnRbdFl8s7SxTLessH1kpWQVYbbTqsPrD2sSaa11jfceGauNjs86m3ea1rakt33a/7X07ml2w3Ra7TrvP9g72Ivsm+zEHPYd4h70O99h0dii7hH3VEevo4bjO8YzjByd7J7HTSaffnVnOKc4NzqMLDBfwF9QtGHLRceG4HHKRLmQujF94cKHUVduV41rr+sxN143ndsRtxN3YPdn9uPsrD0sPkUeLx5Snk+cazwteiJevV5FXr7eS92Lvau+nPjo+iT6NPhO+dr6rfS/4Yf0C/Xb63fPX8Of61/tPBDgErAnoCqQERgRWBz4LMgkSBXUEw8EBwbuCHy/SXyRc1BYCQvxDdoU8CTUMXRX6cxguLDSsJux5uFV4fnh3BC1iRURDxLtIj8jSyEeLjRZLFndGyUfFRdVHTUV7RZdFS5dYLFmz5EaMWowgpj0WHxsVeyR2cqn30t1Lh+Ps4grj7i4zXJaz7NpyteWpy8+ukF/BWXEqHhsfHd8Q/4kTwqnlTK70X7l35QTXk7uH+5LnxivnjfFd+GX8kQSXhLKE0USXxF2JY0muSRVJ4wJPQbXgdbJf8oHkqZSQlKMpM6nRqc1phLT4tNNCJWGKsCtdMz0nvS/DNKMwQ7rKadXuVROiQNGRTChzWWa7mI7+TPVIjCSbJYNZC7Nqst5nR2WfylHMEeb05JrkbssdyfPJ+341ZjV3dWe+dv6G/ME17msOrYXWrlzbuU53XcG64fW+649tIG1I2fDLRsuNZRvfbore1FGgUbC+YGiz7+bGQrlCUeG9Lc5bDmzFbBVs7d1ms61q25ciXtH1YsviiuJPJdyS699ZfVf53cz2hO29pfal+3fgdgh33N3puvNYmWJZXtnQruBdreXM8qLyt7tX7L5WYVtxYA9pj2SPtDKosr1Kr2pH1afqpOqBGo+a5r3qe7ftndrH29e/321/0wGNA8UHPh4UHLx/yPdQa61BbcVh3OGsw8/rouq6v2d/X39E7Ujxkc9HhUelx8KPddU71Nc3qDeUNsKNksax43HHb/3g9UN7E6vpUDOjufgEOCE58eLH+B/vngw82XmKfarpJ/2f9rbQWopaodbc1om2pDZpe0x73+mA050dzh0tP5v/fPSM9pmas8pnS8+RzhWcmzmfd37yQsaF8YuJF4c6V3Q+urTk0p2usK7ey4GXr17xuXKp2737/FWXq2euOV07fZ19ve2G/Y3WHruell/sfmnpte9tvelws/2W462OvgV95/pd+y/e9rp95Y7/nRsDiwb67i6+e/9e3D3pfd790QepD14/zHo4/Wj9Y+zjoicKTyqeqj+t/dX412apvfTsoNdgz7OIZ4+GuEMv/5X5r0/DBc+pzytGtEbqR61Hz4z5jN16sfTF8MuMl9Pjhb8p/rb3ldGrn353+71nYsnE8GvR65k/St6ovjn61vZt52To5NN3ae+mp4req74/9oH9oftj9MeR6exP+E+Vn40/d3wJ/PJ4Jm1m5t/3hPP7CmVuZHN0cmVhbQplbmRvYmoKMTAgMCBvYmoKMjYxMgplbmRvYmoKNyAwIG9iagpbIC9JQ0NCYXNlZCA5IDAgUiBdCmVuZG9iagozIDAgb2JqCjw8IC9UeXBlIC9QYWdlcyAvTWVkaWFCb3ggWzAgMCA1OTUuMjggODQxLjg5XSAvQ291bnQgMSAvS2lkcyBbIDIgMCBSIF0gPj4KZW5kb2JqCjExIDAgb2JqCjw8IC9UeXBlIC9DYXRhbG9nIC9QYWdlcyAzIDAgUiA+PgplbmRvYmoKOCAwIG9iago8PCAvVHlwZSAvRm9udCAvU3VidHlwZSAvVHJ1ZVR5cGUgL0Jhc2VGb250IC9UQVVISVArSGVsdmV0aWNhTmV1ZSAvRm9udERlc2NyaXB0b3IKMTIgMCBSIC9FbmNvZGluZyAvTWFjUm9tYW5FbmNvZGluZyAvRmlyc3RDaGFyIDMyIC9MYXN0Q2hhciAxMTYgL1dpZHRocyBbIDI3OAowIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgNzA0CjAgNTc0IDAgMCAwIDAgMCAwIDAgMCAwIDY0OCAwIDAgMCA1NzQgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCA1MzcKMCAwIDAgMCAwIDAgMCAwIDAgMCAwIDAgMCA1MDAgMzE1IF0gPj4KZW5kb2JqCjEyIDAgb2JqCjw8IC9UeXBlIC9Gb250RGVzY3JpcHRvciAvRm9udE5hbWUgL1RBVUhJUCtIZWx2ZXRpY2FOZXVlIC9GbGFncyAzMiAvRm9udEJCb3gKWy05NTEgLTQ4MSAxOTg3IDEwNzddIC9JdGFsaWNBbmdsZSAwIC9Bc2NlbnQgOTUyIC9EZXNjZW50IC0yMTMgL0NhcEhlaWdodAo3MTQgL1N0ZW1WIDk1IC9MZWFkaW5nIDI4IC9YSGVpZ2h0IDUxNyAvU3RlbUggODAgL0F2Z1dpZHRoIDQ0NyAvTWF4V2lkdGggMjIyNQovRm9udEZpbGUyIDEzIDAgUiA+PgplbmRvYmoKMTMgMCBvYmoKPDwgL0xlbmd0aCAxNCAwIFIgL0xlbmd0aDEgMzI4MCAvRmlsdGVyIC9GbGF0ZURlY29kZSA+PgpzdHJlYW0KeAGtl11MI9cVx8+947ExsNgG23x4wTOMjVlwMWNjE/bDMVl7w8YK9XYhHe9qyxJwFiIoKKWrJFIk1ChV40hVXxppkz5Eqqqk6oecqtp6/RLUqGobtRJqpVaKeGulVn2o+rD7FqD/OzO4IaHRKorhcO8599x7z/2dO2fM1nPfrFA7bZNEuaX1xU0yP852NL9eur2lWDp7B23PM5u31m19h8gxfGvthWcs3fl3Ivl7K5XFZUunj9BmVmCwdDaBNrKyvvW8pcv/FPraxpI97tyF7l9ffN7en/agK19fXK9Y/u1i/+HNjW9s2bpoJzafq9j+zID+5M7rLxPdJGKWk9Vx0+vkphVyEDfNA4SOYxjnZaYjnAuhu0sLnvMPmE8ScdHdizdFQ39+8pU7H10+CLved6Shuu0VzHWl+uEonW55F+Pbrvf/t6U5Eb518o+yBmZwCo6y97BdliZplMLUBZfTo/QeRp44bmogSAeFRuvElMJLqz35OrVCwSzAEb9Fuoau7/AstXGZ2vkH5MNwvFgnd8l4l7Hvluvs8JV6nvrvIVpp4WtfwlJxRSms5mvsJhQeh2FERU+KK5dqUvTSVwytrFSV6uXlqnJJWVlcrjmiZouBSrWcUGp01VjF3zlDreXKoWa3Ui6fxToOsQ6mwL1axgrP2iugNU2JfTjJ8aJSk4ZKxhWjtp0P1XL5ckhVlUJtp2TUdvIhtVyGl7MZKSIWx7diNiFm5wjGW6xVrmINLFGuVsWa0PiQWtupVkNVnMS0aGqdkW3ASYWPFC3UWa5kiKGcpoaEQVM1FXGU81jbHS9eNQqIRBWRtH4KKeU/hrStGSh82xFem4n01BeEtONhkHoeCqm3GekxpD7E7BVIO09Gqn0G0Cbh3AmEty3C2ycQ7jpG2P/ZhAPNuBFkENEGTMLdXxDhnoch3PtQhPuakR4jHELMfYLw6SbhXKhGzUsLwtufuLL0f+/w50Xe/zHk7D6lWBC1b4dmeRbyHbPlvJciGAuzc6gYorJZxbOdnPRL6ArNf6q2wfy5PqL+SifMdNg2+YSx4ybncfWY5qIWW5+hGarRHsuzZ9mf+G3+O1TaFDH2B/QkclFF1GaUkwRqJ6TFi/qyC0ncg6N0H1bvPdRh0XPvEQpmwUCdS4SEsTVbtg2yMMjkEAYHJgAtJsjooebfH9eZ6lO7fKqP3Tn4I0ulDm7xN/a/z+/sT/HfwmMW7m+gfndQL71Up1CiAcwekkTtRzwhSHCvTq69aZk+RMz/gvAb0yEkyYUpLjoDmYJchpQhq5AXIK9C7kB+DLkH+T3k1A1qID6vuTx5G9iImX2Pd1yf9KWSAzzg73BoErpZnp4Y0n721mPXpnpDI+nMuHf/Qflbc8O/+FGJj0Qfr+Qeu5GNdMn8xf1McuG1az8VL2asJs6j4TxuwklcMImTuHAKvisIwkgwC6PY34k8iL4T+3f5Uj41LX5mF9jMQZ3d5h/sZ9jjpb+VbE5PY90WvDZfRRkwOeHVZnMKYAcvOMkWJxmc5CNOMjjJ4CSDkwxOMjjJ4CSDkwxOMjjJ4CSDkwxOMjhZ9NtEzK3Yym1zciNmwrckK34z5mQw4HfGGIJPBTMmssaVYvHKwT8WPlzb2FhjW8x5MZfLM/YUDhNhm8vLG4ITngF+AedxUaxhPgxiSclrM3LajJw4loAn7Vp8Umk18J+Ff+//Bti/zV8slRANp8jhAy5xH7XSEF1v4OtB2AzQj2ADdgYEHz+E7QrweFmhbU/gNngoYjp74Nwn8oEw+tBnWOYIbkRM2BM3OSuJO9KtdTBtcIxPqpkxrg128MAA7Bn29sFfeXAorSrpWPfcXFshM5Id7mTsZR6YvF5Il6cjPJy9njW22MRAeri7O5b5eSp5OnFhMLFiTA3PPH3u3PLMsIGdw4cP2F9wnrP0E4FbXNEGCpB1KgXB6egrvs6pOukJ87nQkW/9KN868q0j3zryrSPfOvKtI9868q0j3zryrSPfOvKtI9+6me823B5BZgRtANKG/vk9EMrYVDLYOApGgkoUgyI3BEfRD4POpCYoiMdmjMfGpPRElpuwUmOSycg/4MDDBV5jfGueR87Pjsa+/GisP3FBGTg/HvYrsa7AmcEgn5cGp56IDxYmtWTRKCZ7onF/nx7r+eH4xTOdnqFsIppU/S7Xqa7+oL/X43T71d7Eo1GPT3sklnwk7AsMqj1hr7O1OwZsqOOsn79F3eJWiCt3lFAuwt8V9w3XC63Qu3GUU+iLquM/elY99l0Xt8OBB0Ms4IADwVFGGxD3Mq0FtEDK5x/g51haHC/tS6XvzhtGR39CnY75ezvkW1x+883iwa8i8R53UWrt9LDpIjIrngLxOfwBJa3eJ/6KN5FEMSQzhW/IM/QUfRUWRp0Q8XGKr8Nz0/Mzl0ujM5W125Wt1aXF2Qr+k6H/Al2vrOwKZW5kc3RyZWFtCmVuZG9iagoxNCAwIG9iagoxODI2CmVuZG9iagoxNSAwIG9iagooT2huZSBUaXRlbCkKZW5kb2JqCjE2IDAgb2JqCihNYWMgT1MgWCAxMC4xMi42IFF1YXJ0eiBQREZDb250ZXh0KQplbmRvYmoKMTcgMCBvYmoKKFBhZ2VzKQplbmRvYmoKMTggMCBvYmoKKEQ6MjAxNzExMjQxMDE2MTlaMDAnMDAnKQplbmRvYmoKMSAwIG9iago8PCAvVGl0bGUgMTUgMCBSIC9Qcm9kdWNlciAxNiAwIFIgL0NyZWF0b3IgMTcgMCBSIC9DcmVhdGlvbkRhdGUgMTggMCBSIC9Nb2REYXRlCjE4IDAgUiA+PgplbmRvYmoKeHJlZgowIDE5CjAwMDAwMDAwMDAgNjU1MzUgZiAKMDAwMDAwNjEwMiAwMDAwMCBuIAowMDAwMDAwMjc0IDAwMDAwIG4gCjAwMDAwMDMyNTEgMDAwMDAgbiAKMDAwMDAwMDAyMiAwMDAwMCBuIAowMDAwMDAwMjU1IDAwMDAwIG4gCjAwMDAwMDAzODQgMDAwMDAgbiAKMDAwMDAwMzIxNiAwMDAwMCBuIAowMDAwMDAzMzkwIDAwMDAwIG4gCjAwMDAwMDA0ODEgMDAwMDAgbiAKMDAwMDAwMzE5NSAwMDAwMCBuIAowMDAwMDAzMzQwIDAwMDAwIG4gCjAwMDAwMDM3NTEgMDAwMDAgbiAKMDAwMDAwNDAxNyAwMDAwMCBuIAowMDAwMDA1OTMzIDAwMDAwIG4gCjAwMDAwMDU5NTQgMDAwMDAgbiAKMDAwMDAwNTk4MyAwMDAwMCBuIAowMDAwMDA2MDM2IDAwMDAwIG4gCjAwMDAwMDYwNjAgMDAwMDAgbiAKdHJhaWxlcgo8PCAvU2l6ZSAxOSAvUm9vdCAxMSAwIFIgL0luZm8gMSAwIFIgL0lEIFsgPDY0Mjk2YTlhYTMzYzkwYjBlMWE4ZjRhMTZjMjUxMTUyPgo8NjQyOTZhOWFhMzNjOTBiMGUxYThmNGExNmMyNTExNTI+IF0gPj4Kc3RhcnR4cmVmCjYyMDcKJSVFT0YK";
}
