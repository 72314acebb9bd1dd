package com.jalrolix.bss.viettelpos.vtc.commons;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchCustomInforFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.ActiveSubcriberFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.FileObj;
import com.jalrolix.bss.viettelpos.vtc.home.HomeFragment;

import java.util.List;

/**
 * Swaps the fragment shown in MainActivity's frame_container. Screens go on the back stack under
 * their class name (MainActivity.gotoSpecificPage looks them up by it); Home sits below the stack,
 * so MainActivity.onBackPressed counts the screens opened above it.
 */
public class ReplaceFragment {

    /** Opens fragment above the current screen. */
    public static void replaceFragment(Activity act, Fragment fragment, boolean isAnimation) {
        String name = fragment.getClass().getName();
        act.getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    /** Opens fragment from the drawer: the screens opened before are closed first. */
    public static void replaceFragmentFromMain(Activity act, Fragment fragment, boolean isAnimation) {
        clearBackStack(act);
        replaceFragment(act, fragment, isAnimation);
    }

    /** Closes every screen and shows Home. */
    public static void replaceFragmentToHome(Activity act, boolean isAnimation) {
        clearBackStack(act);
        act.getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new HomeFragment(), HomeFragment.class.getName())
                .commitAllowingStateLoss();
    }

    public static void replaceFragmentToSearchCustomInforFragment(Activity act, boolean isAnimation) {
        replaceFragment(act, new SearchCustomInforFragment(false, null, null, null, 0.0F, 0L, null),
                isAnimation);
    }

    public static void replaceFragmentToActiveSubcriberFragment(Activity act, boolean isAnimation,
            String account, String accountBundleTv, String name, String card, String phone,
            String email, String address, List<FileObj> mListFileObj, String reqId, boolean isGenQr) {
        replaceFragment(act, new ActiveSubcriberFragment(account, accountBundleTv, name, card, phone,
                email, address, mListFileObj, reqId, isGenQr), isAnimation);
    }

    private static void clearBackStack(Activity act) {
        FragmentManager fm = act.getFragmentManager();
        try {
            // Screens committed just before (e.g. two in one onCreate) must be counted too.
            fm.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // Called while the manager runs a transaction: only the committed stack is cleared.
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
