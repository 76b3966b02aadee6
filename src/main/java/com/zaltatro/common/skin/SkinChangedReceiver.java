package com.zaltatro.common.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.skinlib.engine.ISkinListener;

/**
 * Local receiver of the skin-changed broadcast (its owner registers it for that action alone): a
 * new skin brings its own colour filter, so the filter listener is told first, then the skin
 * listener redraws.
 */
public class SkinChangedReceiver extends BroadcastReceiver {

    private final ISkinFilterListener filterListener;
    private final ISkinListener skinListener;

    public SkinChangedReceiver(ISkinFilterListener filterListener, ISkinListener skinListener) {
        this.filterListener = filterListener;
        this.skinListener = skinListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (filterListener != null) {
            filterListener.onChangedSkinFilterNotifer();
        }
        if (skinListener != null) {
            skinListener.onChangedSkinNotifer();
        }
    }
}
