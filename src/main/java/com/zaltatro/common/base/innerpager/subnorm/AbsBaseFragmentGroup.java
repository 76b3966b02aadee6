/*
 * Base fragment group that sends progress dialog calls to a ProgressDialogHelper and passes
 * attach, view-created and destroy-view steps to a PageFeatureDelegate, each after the superclass
 * has run. Every method except onViewCreated first asks SwordProxy whether the call is taken over.
 * When SwordSwitches.switches5 is set and the returned result reports isSupported, the local body
 * is skipped. onAttach hands the activity to both helpers, which in normal fragment order happens
 * before any view or dialog call reaches them.
 */
package com.zaltatro.common.base.innerpager.subnorm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.base.innerpager.AbsFrameworkFragmentGroup;
import com.zaltatro.common.base.pagenorm.IEasyFunc;
import com.zaltatro.common.base.pagenorm.IKugouPageBaseFeature;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import pagehelper.PageFeatureDelegate;
import pagehelper.ProgressDialogHelper;

public abstract class AbsBaseFragmentGroup extends AbsFrameworkFragmentGroup
        implements IKugouPageBaseFeature, IEasyFunc, IEasyFunc.ProgressDialoginterface {
    /**
     * One delegate per fragment instance. It sees onAttach, onViewCreated and onDestroyView, each
     * after the matching superclass call.
     */
    private PageFeatureDelegate lifecycleHelper = new PageFeatureDelegate();
    private ProgressDialogHelper progressHelper = new ProgressDialogHelper();

    @Override
    public void showProgressDialog() {
        // Shows the dialog for the activity this fragment belongs to, with the fixed value 4 that
        // the int overload lets callers replace.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 422049256453673L).isSupported)
            progressHelper.show(ActivityUtils.getActivity(this), 4);
    }

    @Override
    public void showProgressDialog(DialogInterface.OnDismissListener paramOnDismissListener) {
        // Uses the same fixed value as the no-argument overload and also hands the helper a
        // listener for when the dialog is dismissed.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramOnDismissListener, this, 422057846388267L).isSupported)
            progressHelper.showWithListener(ActivityUtils.getActivity(this), 4, paramOnDismissListener);
    }

    @Override
    public void showProgressDialog(int paramInt) {
        // Callers pick the value that the other two overloads fix at 4.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramInt, this, 422070731290158L).isSupported)
            progressHelper.show(ActivityUtils.getActivity(this), paramInt);
    }

    @Override
    public void dismissProgressDialog() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 422092206127147L).isSupported)
            progressHelper.dismiss();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // Unless the call is proxied, returns the inflater built from a null saved state, the same
        // path the framework takes when it has no Bundle.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sworProxy = SwordProxy.proxy0Arg(this, 421980536975913L);
            if (sworProxy.isSupported)
                return (LayoutInflater) ((Object) sworProxy.result);
        }
        return getLayoutInflater((Bundle) null);
    }

    @Override
    public void onAttach(Activity paramActivity) {
        // The superclass attach runs first, then the delegate and the dialog helper get the same
        // activity. A proxied call skips all three.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramActivity, this, 421946177237033L).isSupported) {
            super.onAttach(paramActivity);
            lifecycleHelper.onAttach(paramActivity, this);
            progressHelper.attach(paramActivity);
        }
    }

    @Override
    public void onDestroyView() {
        // The delegate is told only after the superclass has torn the view down.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 421950472204330L).isSupported) {
            super.onDestroyView();
            lifecycleHelper.onDestroyView();
        }
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        // This method is not routed through SwordProxy. The delegate therefore sees every view
        // creation, even when onDestroyView is proxied and its delegate call is skipped.
        super.onViewCreated(paramView, paramBundle);
        lifecycleHelper.onViewCreated(paramView, paramBundle);
    }
}
