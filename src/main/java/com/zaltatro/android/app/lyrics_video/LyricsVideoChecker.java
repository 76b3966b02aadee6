/*
 * Static gates for creating a lyrics video. checkPrerequisites takes an Activity and shows a toast
 * or dialog for the first check that fails. queryAvailability, marked @WorkerThread, asks the fee
 * goods service about one song and classifies it. The first value of the result pair is 0 for
 * usable free or free-or-VIP goods, 1 for buyable goods without an album key, and -1 for
 * everything else. The pair carries the goods object in the switch-gated branch.
 */
package com.zaltatro.android.app.lyrics_video;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.WorkerThread;

import app.context2.AppState;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.belrivik.BelriVikChecker;
import app.realtime.ConfigManager2;
import app.alarm.store.AdConfig;

import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class LyricsVideoChecker {

    /**
     * 检查是否支持歌词生视频
     * <p>需要网络可用</p>
     * <p>可用存储空间不少于20</p>
     */
    public static boolean checkPrerequisites(Activity activity) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy1Arg(activity, null, 96885873706509L);
            if (res.isSupported) return (Boolean) res.result;
        }
        // Checks run in order and stop at the first failure, so the user sees only one message.
        if (!CommonUtil.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToast(activity, R.string.no_network);
            return false;
        }

        // When isAdFreeUser returns false, the default dialog is shown and the method returns
        // false.
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(activity);
            return false;
        }

        // A value of exactly 20 passes. Only values below 20 are refused.
        if (SystemUtils.getAvailableStorageMb() < 20) {
            ToastUtil.showTextToast(activity, "空间不足，请清理手机空间");
            return false;
        }

        return true;
    }

    private static boolean isRestrictedSong(FeeGoods goods) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy1Arg(goods, null, 96894463641103L);
            if (res.isSupported) return (Boolean) res.result;
        }
        int songStatus = goods.getStatus();
        // True only when the status is positive and both bit 0 and bit 2 are set. Status 5 (binary
        // 101) is restricted, while 1 or 4 alone is not. A negative status is never restricted,
        // whatever its bits. goods must not be null.
        return (songStatus > 0) && ((songStatus & 1) == 1) && ((songStatus & 4) == 4);
    }

    @WorkerThread
    public static Pair<Integer, FeeGoods> queryAvailability(String hash, long subAudioId) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy2Arg(hash, subAudioId, null, 96890168673806L);
            if (res.isSupported) return (Pair<Integer, FeeGoods>) res.result;
        }
        FeeGoodsItem feeGoodsItem = new FeeGoodsItem();

        feeGoodsItem.setHash(hash);

        // The audio id is set only when it is positive. With 0 or a negative value the query uses
        // the hash alone.
        if (subAudioId > 0) {
            feeGoodsItem.setAudioId(subAudioId);
        }

        feeGoodsItem.setType(FeeListUtils.QUERY_TYPE);

        ArrayList<FeeGoodsItem> songs = new ArrayList<>();
        songs.add(feeGoodsItem);

        FeeListUtils feeListUtils = new FeeListUtils();
        // Makes a network call, hence @WorkerThread. A null result falls through to -1.
        MediaStoreResult result = feeListUtils.queryGoods(songs, "", "play", 0, ShareNetworkConfig.getNetworkType());

        // Only the first returned item is examined, and only when the result status is exactly 1.
        if (result != null && result.getStatus() == 1 && result.getItems() != null && result.getItems().size() > 0) {
            FeeGoods goods = (FeeGoods) result.getItems().get(0);
            if (goods == null) return new Pair<>(-1, null);

            // Free goods that are not restricted yield 0 without a goods object, whatever the
            // config switch says.
            if (BelriVikUtils.isFreeEntity(goods) && !isRestrictedSong(goods)) return new Pair<>(0, null);

            // The shareFeeLyricVideo switch, default false, gates every non-free song. When it is
            // off, such songs end at -1.
            if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.shareFeeLyricVideo, false) && !isRestrictedSong(goods)) {
                if (BelriVikUtils.isFreeOrVipEntity(goods)) return new Pair<>(0, goods);

                // Goods whose key is an album key are refused even when buyable, and fall through
                // to -1.
                if (goods.isBuyable() && !BelriVikChecker.isAlbumKey(goods.getKey())) return new Pair<>(1, goods);
            }
        }
        return new Pair<>(-1, null);
    }
}
