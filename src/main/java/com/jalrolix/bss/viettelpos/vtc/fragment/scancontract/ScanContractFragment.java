/*
 * Shows contract information text and a QR code, both taken from the fragment's arguments, under a
 * custom action bar. init uses the views that initView looks up, so initView must have run first.
 * The QR bitmap is built only after the image view has a measured width.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.scancontract;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

public class ScanContractFragment extends BaseFragment {

    /**
     * These are argument keys. The string under QR_DATA is encoded into the QR image, and the
     * string under INFORMATION is shown as text.
     */
    public static final String QR_DATA = "qr data";
    public static final String INFORMATION = "information";

    private TextView tvInformation;
    private ImageView imgQrCode;

    @Override
    protected void initView(View layoutView) {
        imgQrCode = (ImageView) layoutView.findViewById(R.id.img_qr_code);
        tvInformation = (TextView) layoutView.findViewById(R.id.tv_information);
    }

    @Override
    protected void init() {
        changeActionBar();
        Bundle bundle = getArguments();
        // With no arguments, the action bar is still changed but both the text and the image stay
        // empty.
        if (bundle != null) {
            String information = bundle.getString(INFORMATION, "");
            String qrData = bundle.getString(QR_DATA, "");
            // Literal two-character "\n" sequences become real line breaks, and a tab is added
            // after each colon. For example, "Name:A\nId:7" becomes "Name:\tA" and "Id:\t7" on two
            // lines.
            String info = information.replace("\\n", "\n").replace(":", ":\t");
            tvInformation.setText(info);
            // The bitmap size comes from the view's measured width, which is 0 until the view has
            // been measured, so the code is built once the view has been laid out.
            imgQrCode.post(() -> {
                QRGEncoder qrgEncoder = new QRGEncoder(qrData, "TEXT_TYPE", imgQrCode.getMeasuredWidth());
                imgQrCode.setImageBitmap(qrgEncoder.getBitmap());
            });
        }
    }

    /**
     * Installs the channel action bar layout, hides its address text and sets the contract scan
     * title. Back calls the activity's onBackPressed, and Home replaces the content with the home
     * fragment.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout lnBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(R.string.contract_scan);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceFragment.replaceFragmentToHome(getActivity(), false);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_scan_contract;
    }
}
