package com.zaltatro.skinlib.engine;

import android.app.Activity;

/**
 * Told when the app's skin changed (SkinChangedReceiver forwards the skin-changed broadcast to
 * one); getActivity is the activity the listener draws in.
 */
public interface ISkinListener {
    Activity getActivity();

    void onChangedSkinNotifer();
}
