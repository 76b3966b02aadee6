/*
 * Declares the operations a VIP and fee module exposes: showing and hiding fee dialogs, opening
 * VIP pages and web pages, checking single and batch song fees against KGTalleRel entries, and
 * reporting purchase, cancel, state and click events. No behavior is defined here, so every rule
 * comes from the implementing class. The only constraint visible is the @IntRange annotation. Its
 * lower bound equals Integer.MIN_VALUE and it has no upper bound, so it admits every int.
 */
package com.zaltatro.framework.valrenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.android.useraccount.vippage.ost.VipOstInterceptMatchRseult;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.filemanager.protocol.MusicInfo;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.h5dailog.INavigationH5DailogInterface;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import kotlin.Pair;

import java.util.ArrayList;

public interface IVipFeeInterface {

    boolean isVipJumpEnabled();

    void onSongBuyStarted(long mixId);

    VipOstInterceptMatchRseult getOstInterceptMatch(long mixId);

    boolean handleBuyResult(boolean force);

    void dismissFeeDialog();

    void setFeeDialogShowing(boolean show);

    void startVipPage(Context context, @IntRange(from = -2147483648L) int dialogType);

    String getFeeTipText();

    String getFeeTitle();

    Pair<String, Long> getSongHashAndId();

    int getFeeStatus();

    void clearFeeState();

    boolean interceptFeeDialog(AbsFrameworkActivity activity, Intent intent, FeeFrontInterceptDialogEntity dialogEntity, String result);

    void setDownloadQuality(KGTalleRel talleRel, long quality);

    String getAlbumId();

    void showFeeTip(Context context, String tip);

    void checkBelriVik(KGTalleRel talleRel);

    /**
     * Receives a Runnable, a context, an int type and a list of entries. What the boolean result
     * and the Runnable mean is left to the implementation.
     */
    boolean checkBatchFee(Runnable runnable, Context context, @IntRange(from = -2147483648L) int type, ArrayList<KGTalleRel> talleRelArrayList);

    void onSongPurchased(KGTalleRel talleRel, long mixId);

    void resetFeeState();

    void notifyFeeChanged();

    /**
     * The two booleans, force and show, are separate positional arguments, so callers must keep
     * their order.
     */
    void showFeeDialog(DialogInfoBean dialogInfoBean, String s, FeeFrontInterceptDialogEntity dialogEntity,
                       AbsFrameworkActivity activity, boolean force, INavigationH5DailogInterface h5Dailog, boolean show);

    void hideFeeDialog();

    /**
     * Takes an array of entries plus two unbounded ints, count and result.
     */
    void showBatchFeeDialog(AbsFrameworkActivity activity, KGTalleRel[] musicWrappers, @IntRange(from = -2147483648L) int count,
                            @IntRange(from = -2147483648L) int result);

    boolean isVipUser();

    String getFeeHint();

    void refreshFeeInfo();

    int getMaxFreeCount();

    int getFeePrice(KGTalleRel talleRel);

    void onMusicInfoLoaded(long mixId, MusicInfo musicInfo);

    Activity getCurrentActivity();

    void openVipWebPage(Context context, String url, String title);

    boolean isFeeEnabled();

    void onFeeCancelled();

    void showValbeNiaDialog(Context context, String result, boolean success, FeeFrontInterceptDialogEntity dialogEntity,
                                DialogInfoBean dialogInfoBean, INavigationH5DailogInterface h5Dailog);

    void reportFeeClick(String result, String sourceName, String sourcePosition, View view);
}
