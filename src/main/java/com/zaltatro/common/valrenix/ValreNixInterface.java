package com.zaltatro.common.valrenix;

import android.app.Activity;

import com.zaltatro.android.common.entity.MusicClickSource;
import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * @类名: ValreNixInterface
 * @包名: com.zaltatro.common.valrenix
 * @描述: 音乐包资费接口
 */
public interface ValreNixInterface {
    Activity getActivity();

    void bindActivity(AbsFrameworkActivity activity);

    void showFeeDialog(Object feeInfo);

    void dismissFeeDialog(Object feeInfo);

    void onFeeResult(Object resultData);

    void clearFeeState();

    void reportFeeState(Object feeInfo);

    int getFeeStatus();

    /** The delegate's type, reported with a played song's state (ListenFeeTask2). */
    int getType();

    void handleFeeError(Object errorObj);

    void setClickSource(@MusicClickSource int source);

    void onCreate();
}
