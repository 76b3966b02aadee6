/*
 * Declares checks on whether a fee limit tip may show, plus saving, counting, querying and
 * clearing tip records keyed by fee type, audio name and tip type.
 */
package com.zaltatro.framework.valrenix.songeffect;

import com.zaltatro.framework.valrenix.feeq.FeeEqTipRecord;

public interface IFeeEqLimiteInterFace {

    boolean shouldShowLimitTip(String feeType, int tipType, int i, long curTimeMills);

    void saveTipRecords(FeeEqTipRecord[] tipRecords);

    int queryTipCount(String feeType, String audioName);

    void clearTipRecords();

    int getTipTimes(String audioName, int tipType);

    boolean hasShownTip(String audioName, int tipType);

}
