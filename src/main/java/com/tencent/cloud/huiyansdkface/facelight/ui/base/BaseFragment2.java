/*
 * A base fragment that inflates a shared shell layout, finds its content LinearLayout and then
 * calls the subclass's initViews. The subclass adds its page through inflateLayout and finds
 * children through findChildView. Both depend on onCreateView having run. The resource getters
 * return 0 or "" with a warning when the fragment is detached.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

import res.LayoutIds;
import res.ViewIds;

public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private LinearLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        View view = inflater.inflate(LayoutIds.baseFragmentLayout, container, false);

        rootLayout = view.findViewById(ViewIds.contentLayout);

        // rootLayout is set before this call, so initViews can already use inflateLayout and
        // findChildView.
        initViews();

        return view;
    }

    public View inflateLayout(int res) {
        // The view is inflated without a parent, so its root layout params are dropped. That is
        // why MATCH_PARENT is set explicitly below.
        View view = layoutInflater.inflate(res, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        rootLayout.addView(view);
        // Returns the shared container, not the view that was just inflated.
        return rootLayout;
    }

    public abstract void initViews();

    public <T> T findChildView(int viewId) {
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment, and a missing id gives null.
        return (T) rootLayout.<View>findViewById(viewId);
    }

    public int getColorRes(int color) {
        // On a detached Fragment, getResources throws IllegalStateException, so that call is
        // guarded here.
        if (isAdded()) {
            return getResources().getColor(color);
        } else {
            WLogger.warn("BaseFragment", "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    public String getStringRes(int string) {
        if (isAdded()) {
            return getString(string);
        } else {
            WLogger.warn("BaseFragment", "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }
}
