/*
 * Base class for fragments that inflate their layout once and reuse it across view recreations.
 * onCreateView inflates getLayout() and calls initView only while no root view is cached, and
 * onViewCreated calls init each time a view is created. Subclasses supply the three hooks. The
 * helper methods rely on the activity captured in onAttach.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ViewPDFActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before then; getStrResource and showDLCommon check for null, while
     * hideSoftKB and goToViewPDF pass it on as is.
     */
    protected Activity mActivity;
    protected abstract int getLayout();

    protected abstract void init();

    protected abstract void initView(View mRootView);

    protected View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached root outlives the fragment's view, so coming back to the fragment returns the
        // same view and initView does not run again, while init still runs through onViewCreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayout(), container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Returns "" when the fragment is not attached, so callers get no resource text instead of an
     * exception.
     */
    public String getStrResource(int id) {
        return mActivity != null ? mActivity.getString(id) : "";
    }

    public void hideSoftKB() {
        UIHelper.hideKeyboard(this.mActivity);
    }

    public void showDLCommon(String content) {
        if (mActivity != null) {
            CommonActivity.createAlertDialog(mActivity,
                    content, getStrResource(R.string.app_name)).show();
        }
    }

    public void popBackStackFM() {
        if (getActivity() != null)
            getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Title and file name travel as intent extras only when non-empty. The PDF data is handed over
     * through a static field on ViewPDFActivity, which is left unchanged when base64 is empty.
     */
    public void goToViewPDF(final String title, String fileName, String base64) {
        Intent intent = new Intent(mActivity, ViewPDFActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("INTENT_TITLE", title);
        }
        if(!TextUtils.isEmpty(fileName)){
            intent.putExtra("INTENT_FILE_NAME", fileName);
        }
        if(!TextUtils.isEmpty(base64)){
            ViewPDFActivity.PDF_FILE_BASE64 = base64;
        }
        mActivity.startActivity(intent);
    }

    /**
     * Strips one leading "0", or else a leading "855". For example, "012345678" and "85512345678"
     * both become "12345678". Because "0" is checked first, "0855…" loses only the zero. Other
     * input comes back unchanged, and null or empty input gives "".
     */
    public String formatPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        if (phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1);
        } else if (phoneNumber.startsWith("855")) {
            phoneNumber = phoneNumber.substring(3);
        }
        return phoneNumber;
    }
}
