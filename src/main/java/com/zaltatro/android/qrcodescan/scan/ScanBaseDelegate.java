/*
 * Gives scan delegates a shared fragment reference and passes finishing, toasts, progress dialogs,
 * fragment replacement and view lookup through to it.
 */
package com.zaltatro.android.qrcodescan.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.scan.bdar.IScanDelegate;

public abstract class ScanBaseDelegate implements IScanDelegate {
    protected QRCodeScanFragment mFragment;

    public void finish() {
        mFragment.finish();
    }

    public void showToast(int res) {
        mFragment.showToast(res);
    }

    public void finish(boolean animation) {
        mFragment.finish(animation);
    }

    public void showToast(CharSequence cs) {
        mFragment.showToast(cs);
    }

    public ScanBaseDelegate(QRCodeScanFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Looks a view up in the fragment and returns it as whatever type the caller assigns, without
     * a check, so a wrong type fails with ClassCastException at the caller's assignment; returns
     * null when there is no fragment.
     */
    protected <T extends View> T $(int id) {
        if (mFragment != null) {
            return (T) mFragment.findViewById(id);
        }
        return null;
    }

    public void dismissProgressDialog() {
        mFragment.dismissProgressDialog();
    }

    public Context getContext() {
        return mFragment.getContext();
    }

    public void replaceFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        mFragment.replaceFragment(fragment, bundle);
    }

    public void showProgressDialog() {
        mFragment.showProgressDialog();
    }

}
