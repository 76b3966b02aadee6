package com.zaltatro.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import skin2.SkinViewUpdater;

/**
 * A fragment whose views follow the skin, as AbsSkinActivity does for a window: once its view is
 * created it listens for skin changes (SkinViewUpdater) and repaints every view of its view tree
 * that implements ISkinViewUpdate; the listening ends with the view.
 */
public abstract class AbsSkinFragment extends AbsFrameworkFragment {

    private SkinViewUpdater skinViewUpdater;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (skinViewUpdater == null && view instanceof ViewGroup) {
            skinViewUpdater = new SkinViewUpdater((ViewGroup) view);
            skinViewUpdater.registerReceiver();
        }
    }

    @Override
    public void onDestroyView() {
        if (skinViewUpdater != null) {
            skinViewUpdater.unregisterReceiver();
            skinViewUpdater = null;
        }
        super.onDestroyView();
    }
}
