/*
 * Decides playback privilege for a mixed list of fee goods items, and prepares reward-free
 * playback on audiobook tracks. getMixPrivilege splits the items into program and music lists and
 * queries each non-empty list through FeeListUtils. It then hands both results to chooseMixResult,
 * which either returns one of them or merges their per-item goods back into the caller's original
 * order. configRewardFreeInfo rewrites the KGFile user key of a track wrapper based on
 * isRewardFree. Every method first offers the call to SwordProxy: when SwordSwitches.switches4 is
 * set and the proxy result reports isSupported, that result is returned and the body is skipped.
 */
package app.lbook.util;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.artist.CollectionUtils;
import app.download7.PlaybackChoice;
import app.freeplay.VipAdFeeUtils;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;

public class MixPrivilegeUtils {

    /**
     * True when the wrapper may play free through an ad reward. The free-trial check only counts
     * while the listen reward period is active. Otherwise both the flag check and the reward check
     * for the wrapper's mix id must pass, so a failing reward check gives false even when the flag
     * allows free play.
     */
    private static boolean isRewardFree(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 388522742777379L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean canFreeForAd = VipAdFeeUtils.canPlayFreeTrial(wrapper.getFreeForAd(), wrapper.getFailProcess2());
        if (canFreeForAd && LBookEnvManager.isListenRewardPeriodActive()) {
            return true;
        }

        return VipAdFeeUtils.canFreePlayWithFlag(wrapper.getFreeForAd(), wrapper.getFailProcess2()) && VipAdFeeUtils
                .canFreePlayForReward(wrapper.getFreeForAd(), wrapper.getMixId());
    }

    /**
     * Acts only on audiobook wrappers whose free-for-ad and fail-process values pass either the
     * flag check or the free-trial check; any other wrapper is left untouched. A reward-free
     * music-mode wrapper gets the forced key built from its normalized hash. A file that still
     * carries that forced key but is no longer reward free gets its normal key back, so the two
     * branches undo each other across calls.
     */
    public static void configRewardFreeInfo(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 388518447810082L).isSupported) {
            return;
        }

        if (AudiobookPayUtils.isAudiobookWrapper(wrapper) && (VipAdFeeUtils
                .canFreePlayWithFlag(wrapper.getFreeForAd(), wrapper.getFailProcess2()) || VipAdFeeUtils
                .canPlayFreeTrial(wrapper.getFreeForAd(), wrapper.getFailProcess2()))) {
            // The guard keeps the string concatenation from running unless some logging is
            // enabled.
            if (DebugLog.anyLogEnabled) {
                String songName = wrapper.getSongDisplayName();
                DebugLog.logDebugPair("LBookVipFeeUtils", "configRewardFreeInfo:" + songName + ",isConstructFromKGmusic:" + wrapper
                        .isMusicMode() + "," + wrapper.getFreeForAd() + "," + wrapper.getFailProcess2());
            }
            KGFile file = wrapper.getKgFile();
            // A wrapper without a KGFile is skipped with no change.
            if (file != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LBookVipFeeUtils", "configRewardFreeInfo.preSet:" + file.getFilePath() + ",Fileuserkey" + file
                            .getFileUserKey());
                }
                // Because of the short-circuit, isRewardFree and its proxy hook run only for
                // music-mode wrappers.
                if (wrapper.isMusicMode() && isRewardFree(wrapper)) {
                    String forceFileKey = KGMusic.makeForceFileKey(file.getNormalizedHash());
                    file.setFileUserKey(forceFileKey);
                    file.setNetPlay(true);
                } else if (TextUtils.equals(file.getFileUserKey(), KGMusic.makeForceFileKey(file.getNormalizedHash()))) {
                    // The normal key joins the lower-case hash, quality type and mix id with
                    // dashes, e.g. hash "ab12", quality type 2 and mix id 900 give "ab12-2-900".
                    file.setFileUserKey(
                            file.getMusicHashLowerCase() + "-" + file.getQualityType() + "-" + file.getMixId());
                    file.setNetPlay(true);
                    file.setFilePath(null);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LBookVipFeeUtils", "configRewardFreeInfo.afterSet:" + file.getFilePath() + ",Fileuserkey" + file
                            .getFileUserKey());
                }
            }
        }

    }

    /**
     * Appends each non-null item to program when isProgramItem is true, and to music otherwise,
     * keeping the input order within each list; null items are dropped. The output lists are
     * filled in place, so the caller must pass writable lists. chooseMixResult relies on this
     * order to pair items with query results by position.
     */
    private static void splitByPrivilege(List<FeeGoodsItem> items, List<FeeGoodsItem> music, List<FeeGoodsItem> program) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(items, music, program, null, 388535627679270L).isSupported) {
            return;
        }
        for (FeeGoodsItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.isProgramItem()) {
                program.add(item);
            } else {
                music.add(item);
            }
        }
    }

    /**
     * Status 1 counts as having privilege. Without program privilege the music result is returned,
     * even when it is null. With program privilege but no music privilege, the program result is
     * returned. Only when both hold are the goods merged; the merged list is written into the
     * music result, which is then returned.
     */
    private static MediaStoreResult chooseMixResult(boolean hasMusicPrivilege, MediaStoreResult music,
            MediaStoreResult program, List<FeeGoodsItem> original, List<FeeGoodsItem> musicItems,
            List<FeeGoodsItem> programItems, PerformanceMonitor performanceMonitor) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(hasMusicPrivilege, music, program, original, musicItems,
                    programItems, performanceMonitor, null, 388539922646567L);
            if (result.isSupported) {
                return (MediaStoreResult) result.result;
            }
        }
        boolean hasProgramPrivilege = program != null && program.getStatus() == 1;
        performanceMonitor.markPoint("program.privilege:" + hasProgramPrivilege);
        // The label passed to end records which branch was taken.
        if (!hasProgramPrivilege) {
            performanceMonitor.end("mix.music");
            return music;
        }
        if (!hasMusicPrivilege) {
            performanceMonitor.end("mix.program");
            return program;
        }
        int originalCount = original.size();
        int musicCount = musicItems.size();
        int programCount = programItems.size();
        // Map each item back to its result so the merged list keeps the original order
        Map<FeeGoodsItem, FeeGoods> feeGoodsMap = new HashMap<>();
        // Result goods are paired with input items by position: the i-th music item gets the i-th
        // goods of the music result, and a shorter result list yields null for the missing
        // positions.
        for (int i = 0; i < musicCount; i++) {
            feeGoodsMap.put(musicItems.get(i), getItemAt(music.getItems(), i));
        }
        for (int i = 0; i < programCount; i++) {
            feeGoodsMap.put(programItems.get(i), getItemAt(program.getItems(), i));
        }
        List<FeeGoods> ret = new ArrayList<>(original.size());
        // E.g. original [m1, p1, m2], music items [m1, m2] with goods [g0, g1] and program item
        // [p1] with goods [h0] give [g0, h0, g1]. A null entry in original becomes null. Equal
        // items share one map key, so the later put wins for all of them.
        for (int i = 0; i < originalCount; i++) {
            ret.add(feeGoodsMap.get(original.get(i)));
        }
        // The music result object is reused, so its item list is replaced and any holder of that
        // object sees the merged list.
        music.setItems(ret);
        performanceMonitor.end("mix.all");
        return music;
    }

    /**
     * Returns null when CollectionUtils.isNotEmpty rejects the list or when idx lies outside
     * 0..size-1, instead of throwing.
     */
    private static FeeGoods getItemAt(List<FeeGoods> list, int idx) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, idx, null, 388557102516259L);
            if (result.isSupported) {
                return (FeeGoods) result.result;
            }
        }
        if (!CollectionUtils.isNotEmpty(list)) {
            return null;
        }
        int count = list.size();
        if (idx >= 0 && idx < count) {
            return list.get(idx);
        }
        return null;
    }

    /**
     * Returns null when CollectionUtils.isNotEmpty rejects the items, before any query is made.
     */
    public static PlaybackChoice getMixPrivilege(List<FeeGoodsItem> items, String quality, String business, int flags,
            int freeForAd, ParamsBuilder paramsBuilder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(items, quality, business, flags, freeForAd, paramsBuilder,
                    null, 388552807548962L);
            if (result.isSupported) {
                return (PlaybackChoice) result.result;
            }
        }
        if (!CollectionUtils.isNotEmpty(items)) {
            return null;
        }

        // The monitor is started here and ended inside chooseMixResult with a label for the chosen
        // branch; the markPoint calls in between record the split counts and the privilege flags.
        PerformanceMonitor performanceMonitor = new PerformanceMonitor("devuser.MixPrivilegeV1");
        performanceMonitor.start();
        List<FeeGoodsItem> music = new ArrayList<>();
        List<FeeGoodsItem> program = new ArrayList<>();
        splitByPrivilege(items, music, program);
        performanceMonitor.markPoint("sep:" + program.size() + "/" + music.size());
        FeeListUtils utils = new FeeListUtils();
        MediaStoreResult musicResult = null, programResult;
        boolean hasMusicPrivilege;
        // isVipOrYun turns true whenever the music list is queried, whatever status the result
        // has.
        boolean isVipOrYun = false;
        if (CollectionUtils.isNotEmpty(music)) {
            musicResult = utils.queryPrivilege(music, quality, business, flags, freeForAd, paramsBuilder);
            isVipOrYun = true;
        }
        // When no music query was made, there is no music privilege.
        hasMusicPrivilege = musicResult != null && musicResult.getStatus() == 1;
        performanceMonitor.markPoint("music.privilege:" + hasMusicPrivilege);
        if (CollectionUtils.isNotEmpty(program)) {
            // The program query runs after the music query and sets high quality on the caller's
            // ParamsBuilder. The music query never sees that setting, and the builder stays
            // changed after this method returns.
            paramsBuilder.setHighQuality(true);
            programResult = utils.queryPrivilege(program, quality, business, flags, freeForAd, paramsBuilder);
        } else {
            programResult = null;
        }
        // The full items list is passed so the merge can restore its order.
        MediaStoreResult result = chooseMixResult(hasMusicPrivilege, musicResult, programResult, items, music, program,
                performanceMonitor);
        // PlaybackChoice carries both raw results, either of which may be null, next to the chosen
        // one.
        return new PlaybackChoice(isVipOrYun, musicResult, programResult, result);
    }

    /**
     * Delegates to VipFeeChecker.isAnyVip unless the proxy answers.
     */
    public static boolean isVipAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 388514152842785L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return VipFeeChecker.isAnyVip();
    }

    /**
     * True only when idx points at a non-null wrapper in file mode whose local path
     * FilterUtil.isApkFile accepts. An array rejected by isArrayNotEmpty, a negative or too-large
     * index, or any other wrapper gives false.
     */
    public static boolean isFilteredAt(KGTalleRel[] wrappers, int idx) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrappers, idx, null, 388527037744676L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!CollectionUtils.isArrayNotEmpty(wrappers)) {
            return false;
        }

        if (wrappers.length > idx && idx >= 0) {
            KGTalleRel wrapper = wrappers[idx];
            if (wrapper != null && wrapper.isKgFileMode()) {
                return FilterUtil.isApkFile(wrapper.getFileLocalPath());
            }
        }
        return false;
    }

}
