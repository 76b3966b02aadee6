/*
 * Derives a song's share options from its fee data and caches them for the whole process.
 * checkShareSongFee sets the ShareSong's wechat, sina and charge fields. It then updates the
 * matching ShareSongCache entry or appends a new one to a static list that is created on first
 * use. A static map of share-prompt lists is filled when the class loads.
 */
package share2;

import app.mediastore.FeeGoods;

import com.zaltatro.android.increase.entity.ShareSongCache;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.share.entity.ShareSong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSongFeeChecker {

    public static volatile ArrayList<ShareSongCache> shareSongCaches;

    public static void checkShareSongFee(ShareSong shareSong, FeeGoods feeGoods) {
        // A null shareSong returns at once with nothing changed.
        if (shareSong == null) {
            return;
        }
        // Any one of these conditions sets canShareWechat to true; otherwise the song keeps its
        // earlier value. Example: fee flags of 2 give true through isFeeBlocked.
        if (feeGoods == null || isFeeBlocked(feeGoods) || !BelriVikUtils.isNoFeeFlags(feeGoods.getPrivilege()) || feeGoods.getPayType() == 0) {
            shareSong.canShareWechat = true;
        }
        shareSong.canShareSina = MusicPkgFeeUtilsV3.isMusicPkgGoods(feeGoods);
        shareSong.setFlagged(false);
        if (feeGoods != null) {
            shareSong.charge = feeGoods.getPrivilege();
        }
        try {
            if (shareSongCaches == null) {
                shareSongCaches = new ArrayList<>();
            }
            if (DebugLog.anyLogEnabled && !CollectionUtils.isEmpty(shareSongCaches)) {
                DebugLog.logInfoWithStack("IncreaseConfigUtil", "checkShareSongFee size：" + shareSongCaches.size());
            }
            // Example: at 51 entries the list is emptied before the lookup, so this song is added
            // as its only entry.
            if (shareSongCaches.size() > 50) {
                shareSongCaches.clear();
            }
            if (!CollectionUtils.isEmpty(shareSongCaches)) {
                for (ShareSongCache temp : shareSongCaches) {
                    // A match takes the three values just computed and returns early, skipping the
                    // append and the add log.
                    if (temp.matches(shareSong)) {
                        temp.setShareWithH5(shareSong.canShareWechat);
                        temp.setVipFreeSong(shareSong.canShareSina);
                        temp.setPrivilege(shareSong.charge);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("IncreaseConfigUtil", "checkShareSongFee + same：" + shareSong.getId());
                        }
                        return;
                    }
                }
            }
            shareSongCaches.add(new ShareSongCache(shareSong.hashValue
                    , shareSong.getId()
                    , shareSong.albumId, shareSong.canShareSina
                    , shareSong.canShareWechat
                    , shareSong.charge));
        } catch (Exception e) {
            // Cache errors are printed and swallowed; the ShareSong fields stay set, and the add
            // log below still runs.
            e.printStackTrace();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("IncreaseConfigUtil", "checkShareSongFee + add ：" + shareSong.getId());
        }
    }

    private static final Map<String, List<String>> tipsByKey = new HashMap<>();

    private static boolean isFeeBlocked(FeeGoods feeGoods) {
        // Flags of 6 give true, and flags of 1 or 8 give false; a null feeGoods gives false.
        return feeGoods != null && ((feeGoods.getFeeFlags() & 2) > 0 || (feeGoods.getFeeFlags() & 4) > 0);
    }

    static {
        // tipsByKey is declared above this block, so it already holds an empty map here; declaring
        // it below would throw a NullPointerException.
        tipsByKey.clear();
        String KEY_ONE_TIPS = "KEY_ONE_TIPS";
        String KEY_TWO_TIPS = "KEY_TWO_TIPS";
        String KEY_THREE_TIPS = "KEY_THREE_TIPS";

        List<String> oneTips = new ArrayList<>();
        oneTips.add("分享下你的精彩评论");
        oneTips.add("掐指一算，分享它会遇到知音哦");
        oneTips.add("分享，遇见美好");
        tipsByKey.put(KEY_ONE_TIPS, oneTips);

        List<String> twpTips = new ArrayList<>();
        twpTips.add("那么喜欢何不分享？");
        twpTips.add("爱就大胆分享");
        twpTips.add("分享给他也许也会喜欢");
        tipsByKey.put(KEY_TWO_TIPS, twpTips);

        List<String> threeTips = new ArrayList<>();
        threeTips.add("精彩评论值得分享");
        threeTips.add("分享让更多人听见它");
        threeTips.add("分享，遇见美好");
        tipsByKey.put(KEY_THREE_TIPS, threeTips);
    }
}
