package com.zaltatro.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import skin.custom.SkinManager;
import skin2.SkinViewUpdater;

/**
 * An activity whose views follow the skin: once its window is set up it listens for skin changes
 * (SkinViewUpdater) and repaints every view of the window that implements ISkinViewUpdate.
 */
public abstract class AbsSkinActivity extends StateFragmentActivity {

    private SkinViewUpdater skinViewUpdater;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        if (skinViewUpdater == null && decor instanceof ViewGroup) {
            skinViewUpdater = new SkinViewUpdater((ViewGroup) decor);
            skinViewUpdater.registerReceiver();
        }
    }

    @Override
    public void onDestroy() {
        if (skinViewUpdater != null) {
            skinViewUpdater.unregisterReceiver();
            skinViewUpdater = null;
        }
        super.onDestroy();
    }

    /** The skin changed: the skin is read again and the window's views repaint themselves. */
    public void onSkinAllChanged() {
        SkinManager.getInstance().refresh();
        if (skinViewUpdater != null) {
            skinViewUpdater.updateGroup();
        }
    }

    /** The skin's color filter changed; subclasses repaint what depends on it. */
    public void onSkinFilterChanged() {
    }
}
