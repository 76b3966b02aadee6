/*
 * Contract for a preview view: it exposes its View, starts preview, sets preview flags, and takes
 * an effect button and visibility callback.
 */
package com.zaltatro.ktv.plugin;

import android.view.View;

import com.zaltatro.common.callback.OnObjCallback;

public interface IKtvVideoRecordPreviewView {
    View getView();
    void startPreview();
    void setNeedPreviewOnResume(boolean unNeed);
    void setPreviewEnabled(boolean preview);
    void setOnRecordEffectVisibleChanged(OnObjCallback<Integer> callback);
    void setRecordEffectButton(View button);

}
