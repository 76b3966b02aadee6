/*
 * From a FeeGoods root and an audio quality, picks the related goods entry whose quality code
 * matches, falling back to the root. resolveTrackForFee returns audiobook programs unchanged and
 * otherwise calls resolvePlayableTrack. resolvePlayableTrack returns album entities unchanged, and
 * otherwise maps the quality through BelriVikUtils.toQualityCode and searches the root's related
 * goods. Each method first yields to SwordProxy when switches4 is set and the proxy reports the
 * call supported.
 */
package app.belrivik;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.FeeGoods;

import java.util.List;

public class TrackFeeResolver {
    private static FeeGoods findById(List<FeeGoods> fgs, int targetId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fgs, targetId, null, 370041498227236L);
            if (result.isSupported) {
                return (FeeGoods) result.result;
            }
        }
        // Linear scan that returns the first non-null entry whose quality code equals targetId, so
        // later duplicates are never returned. A null or empty list, or no match, gives null.
        if (fgs != null && !fgs.isEmpty()) {
            for (FeeGoods fg : fgs) {
                if (fg != null && fg.getQualityCode() == targetId) {
                    return fg;
                }
            }
            return null;
        }
        return null;
    }

    private static FeeGoods findByIdRecursive(FeeGoods root, int targetId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(root, targetId, null, 370037203259939L);
            if (result.isSupported) {
                return (FeeGoods) result.result;
            }
        }

        // Searches only the root's direct related goods, not their own related goods. A null root
        // gives null.
        if (root == null) return root;
        return findById(root.getRelatedGoods(), targetId);
    }

    /**
     * 按照用户选择的音质code在子项中匹配曲目
     *
     * @param root    根节点
     * @param quality 过滤音质
     * @return matched track
     */
    public static FeeGoods resolvePlayableTrack(FeeGoods root, AudioQuality quality) {
        // May return null when no related goods entry matches the quality code; resolveTrackForFee
        // replaces that null with the root.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(root, quality, null, 370028613325345L);
            if (result.isSupported) {
                return (FeeGoods) result.result;
            }
        }

        // 1. return root directly if it is an album entity
        if (BelriVikUtils.isAlbumEntity(root)) return root;

        // 2. match track by feecode
        return findByIdRecursive(root, getFeeCode(quality));
    }

    /**
     * 音质映射到FeeCode
     *
     * @param quality 音质类型
     * @return 对应的FeeCode
     */
    private static int getFeeCode(AudioQuality quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 370045793194533L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // findById compares this value against each entry's getQualityCode.
        return BelriVikUtils.toQualityCode(quality);
    }

    /**
     * 根据用户选择的音质，解析出对应的曲目，未匹配时返回根节点
     */
    public static FeeGoods resolveTrackForFee(FeeGoods root, AudioQuality quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(root, quality, null, 370024318358048L);
            if (result.isSupported) {
                return (FeeGoods) result.result;
            }
        }

        // 有声节目直接返回根节点
        if (AudiobookPayUtils.isAudiobookProgram(root)) return root;
        // Because an unmatched quality falls back to root, a null result outside the proxy path is
        // possible only when root itself is null.
        FeeGoods resolvedTrack = resolvePlayableTrack(root, quality);
        return resolvedTrack != null ? resolvedTrack : root;
    }
}
