/*
 * Contract for a helper bound to one record template's params: callers check whether it matches or
 * is ready for some params, start a load, hear success through listeners, then destroy it.
 */
package com.zaltatro.ktv.delegate;

import com.zaltatro.ktv.record.RecordModelParams;

/**
 * Downloads and prepares the after-effect resources of one record template's parameters.
 */
public interface IRecordAfterEffectResHelper {

    boolean isSameParams(RecordModelParams params);

    boolean isPreparedFor(RecordModelParams params);

    boolean isPrepared();

    void loadRes(OnRecordEffectResLoadedListener listener);

    void addOnLoadedListener(OnRecordEffectResLoadedListener listener);

    void destroy();

    interface OnRecordEffectResLoadedListener {
        void onLoaded(boolean success);
    }
}
