/*
 * Queries fee data through FeeListUtils.queryFee in the "play" scene to learn whether one song,
 * identified by hash and mix id, may be played, and packs the answer into a PlayFeeResult.
 * checkPlayFee delegates to checkPlayFeeWithExtra. checkRelatedPlayFee runs the same query and,
 * when the main song is not playable, adopts the first playable entry of its related goods. An
 * entry counts as playable when isFreeOrVipEntity holds or its transfer parameter passes
 * isFeeOrSpecial.
 */
package com.zaltatro.framework.valrenix;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;

public class MusicPlayFeeHelper {

    /**
     * 歌曲检测
     */
    public static PlayFeeResult checkPlayFee(String author, String songName, String hash, long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(author, songName, hash, mixId, null, 372871881717287L);
            if (result.isSupported) {
                return (PlayFeeResult) result.result;
            }
        }
        // Passing an empty extra string is the only difference from calling checkPlayFeeWithExtra
        // directly.
        return checkPlayFeeWithExtra(author, songName, hash, mixId, "");
    }

    /**
     * 歌曲检测
     */
    public static PlayFeeResult checkPlayFeeWithExtra(String author, String songName, String hash, long mixId, String extra) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(author, songName, hash, mixId, extra, null, 372854701848099L);
            if (result.isSupported) {
                return (PlayFeeResult) result.result;
            }
        }

        // The query item carries the hash, the mix id, a name built as author + " - " + songName
        // (for example "A - B") and the default source.
        FeeGoodsItem feeGoodsItem = new FeeGoodsItem();
        feeGoodsItem.setHash(hash);
        feeGoodsItem.setMixId(mixId);
        feeGoodsItem.setName(author + " - " + songName);
        feeGoodsItem.setSource(FeeListUtils.DEFAULT_SOURCE);

        List<FeeGoodsItem> goodsItemList = new ArrayList<FeeGoodsItem>();
        goodsItemList.add(feeGoodsItem);

        FeeListUtils appLog = new FeeListUtils();
        // Scene "play" is passed with 1 as the last argument, the same call that
        // checkRelatedPlayFee makes.
        MediaStoreResult result = appLog.queryFee(feeGoodsItem, extra, "play", 1);
        PlayFeeResult playFeeResult = new PlayFeeResult();
        // found is true only for status 1 with at least one item. A null result, any other status
        // or an empty list leaves song null and playable false.
        if (result != null && result.getStatus() == 1 && result.getItems() != null && result.getItems().size() > 0) {
            // Only the first item decides song and playable, but the full item list is still kept
            // as relatedSongs.
            FeeGoods commonEntity = (FeeGoods) result.getItems().get(0);
            String filePath = "";
            playFeeResult.song = BelriVikUtils.buildSongFromEntity(commonEntity, filePath, 0);
            playFeeResult.playable = BelriVikUtils.isFreeOrVipEntity(commonEntity) || MusicPkgFeeUtilsV3.isFeeOrSpecial(commonEntity.getTransParam());

            playFeeResult.found = true;
            playFeeResult.relatedSongs = result.getItems();
        } else {
            playFeeResult.found = false;
        }

        return playFeeResult;
    }

    /**
     * 歌曲检测，主歌曲不可播时从关联歌曲中找可播的
     */
    public static PlayFeeResult checkRelatedPlayFee(String author, String songName, String hash,
                                                    @IntRange(from = -1) long mixId, String extra) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(author, songName, hash, mixId, extra, null, 372863291782693L);
            if (result.isSupported) {
                return (PlayFeeResult) result.result;
            }
        }

        // Same query as checkPlayFeeWithExtra, with mixId annotated as at least -1.
        FeeGoodsItem feeGoodsItem = new FeeGoodsItem();
        feeGoodsItem.setHash(hash);
        feeGoodsItem.setMixId(mixId);
        feeGoodsItem.setName(author + " - " + songName);
        feeGoodsItem.setSource(FeeListUtils.DEFAULT_SOURCE);

        List<FeeGoodsItem> goodsItemList = new ArrayList<FeeGoodsItem>();
        goodsItemList.add(feeGoodsItem);

        FeeListUtils appLog = new FeeListUtils();
        MediaStoreResult result = appLog.queryFee(feeGoodsItem, extra, "play", 1);
        PlayFeeResult playFeeResult = new PlayFeeResult();
        if (result != null && result.getStatus() == 1 && result.getItems() != null && result.getItems().size() > 0) {
            FeeGoods commonEntity = (FeeGoods) result.getItems().get(0);
            String filePath = "";
            playFeeResult.song = BelriVikUtils.buildSongFromEntity(commonEntity, filePath, 0);
            playFeeResult.playable = BelriVikUtils.isFreeOrVipEntity(commonEntity) || MusicPkgFeeUtilsV3.isFeeOrSpecial(commonEntity.getTransParam());
            // Related goods are scanned in list order only when the main item is not playable, and
            // the first playable one replaces song and ends the loop. If none qualifies, song
            // stays the main item's and playable stays false.
            if (!playFeeResult.playable && ListUtil.isNotEmpty(commonEntity.getRelatedGoods())) {
                List<FeeGoods> relateGoods = commonEntity.getRelatedGoods();
                for (int i = 0; i < relateGoods.size(); i++) {
                    // Null entries are skipped rather than ending the scan.
                    FeeGoods goodsItem = ListUtil.getListItem(relateGoods, i);
                    if (goodsItem != null && (
                            BelriVikUtils.isFreeOrVipEntity(goodsItem)
                                    || MusicPkgFeeUtilsV3.isFeeOrSpecial(goodsItem.getTransParam()))) {
                        playFeeResult.playable = true;
                        playFeeResult.song = BelriVikUtils.buildSongFromEntity(goodsItem, "", 0);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("BelriVikShortVideoUtils: checkFeeForCanPlay find can play relateGoods hash = " + goodsItem.getHash());
                        }
                        break;
                    }
                }
            }

            // found and relatedSongs reflect the main query even when song came from a related
            // item.
            playFeeResult.found = true;
            playFeeResult.relatedSongs = result.getItems();
        } else {
            playFeeResult.found = false;
        }

        return playFeeResult;
    }

    /**
     * Fields are written directly by the enclosing class, while readers use the getters, each of
     * which goes through the proxy guard first.
     */
    public static class PlayFeeResult {
        private boolean valid = true;
        private KGSong song;
        private boolean playable;
        private boolean found;
        private List<FeeGoods> relatedSongs;

        public KGSong getSong() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 365862494985767L);
                if (result.isSupported) {
                    return (KGSong) result.result;
                }
            }
            return song;
        }

        public boolean isPlayable() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 365875379888162L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return playable;
        }

        public boolean isFound() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 365879674855459L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return found;
        }
    }
}
