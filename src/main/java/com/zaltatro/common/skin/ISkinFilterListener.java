package com.zaltatro.common.skin;

/**
 * Told when the skin's colour filter changes (WeakSkinFilterListener forwards to one, OneKeyIncreaseDialog is one).
 */
public interface ISkinFilterListener {
    void onChangedSkinFilterNotifer();
}
