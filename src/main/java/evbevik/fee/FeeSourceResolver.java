/*
 * Maps an audio object to an integer fee source id. getFeeSource first takes a fee source from the
 * object's external fo string when it carries one. Otherwise it extracts a deal path and a source
 * path and hands them to resolveByPath, which routes to the detail-page, recent-play or
 * other-module resolver. Each resolver scans the source path for known fragments with
 * hasBetterIndex, so the fragment found furthest toward the end of the path decides. When nothing
 * matches, each resolver falls back to a default id. Scaled ids are built by appendIndexToId on
 * base 10003.
 */
package evbevik.fee;

import android.text.TextUtils;

import app.lbook.LBookLogger;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.BookExternalFoParams;
import com.zaltatro.framework.service.entity.KGTalleRel;

public class FeeSourceResolver extends SourceIdUtils {
    /**
     * Appends a two-digit index to 10003: 1 gives 1000301 and 12 gives 1000312. Zero or a negative
     * index returns 10003 unchanged.
     */
    public static int getScaledFeeSource(int scale) {
        return appendIndexToId(10003, scale);
    }

    /**
     * Branch order matters: the detail-page suffix test runs first, so a path ending with that
     * suffix never reaches resolveRecentPlaySource even if it contains recent-play fragments. An
     * empty source path, and any non-positive result, become 10008.
     */
    private static int resolveByPath(String dealPath, String audioPagePath) {
        if (DebugLog.debugEnabled) {
            LBookLogger.logFeeSource("EvbeVikFeeSource", "getAudioObjFeeSource params:[" + dealPath + ", " + audioPagePath + "]");
        }

        int finalFeeSource = -1;
        if (!TextUtils.isEmpty(audioPagePath)) {
            if (audioPagePath.endsWith("电台内页")) {
                finalFeeSource = resolveDetailPageSource(audioPagePath);
                if (DebugLog.debugEnabled) {
                    LBookLogger.logFeeSource("EvbeVikFeeSource", "DetailPage id:" + finalFeeSource);
                }
            } else if (SourcePathMatcher.isRecentPlaySource(dealPath, audioPagePath)) {
                finalFeeSource = resolveRecentPlaySource(audioPagePath);
                if (DebugLog.debugEnabled) {
                    LBookLogger.logFeeSource("EvbeVikFeeSource", "RecentPlay id:" + finalFeeSource);
                }
            } else {
                finalFeeSource = resolveOtherModule(dealPath, audioPagePath);
                if (DebugLog.debugEnabled) {
                    LBookLogger.logFeeSource("EvbeVikFeeSource", "OtherModule id:" + finalFeeSource);
                }
            }
        } else {
            finalFeeSource = 10008;
        }

        return finalFeeSource > 0 ? finalFeeSource : 10008;
    }

    /**
     * Runs each check in turn against the best position so far. A later check replaces the result
     * only when its fragment sits strictly further right; on an equal position the earlier check
     * keeps it. Example: a voice-radio fragment at 0 and the share fragment at 20 give
     * getScaledFeeSource(12) = 1000312. A path with none of the fragments returns 10003.
     */
    public static int resolveDetailPageSource(String audioPagePath) {
        if (DebugLog.debugEnabled) {
            LBookLogger.logFeeSource("EvbeVikFeeSource", "DetailPage sourcePath:" + audioPagePath);
        }
        if (TextUtils.isEmpty(audioPagePath)) {
            return 10003;
        }
        int mostIndex = -1;
        int finalFeeSource = -1;

        if (hasBetterIndex(SourcePathMatcher.indexOfVoiceRadio(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfVoiceRadio(audioPagePath);
            finalFeeSource = getScaledFeeSource(1);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfVoiceRadioBookVip(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfVoiceRadioBookVip(audioPagePath);
            finalFeeSource = getScaledFeeSource(2);

        }

        if (hasBetterIndex(SourcePathMatcher.indexOfLocalRadio(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfLocalRadio(audioPagePath);
            finalFeeSource = getScaledFeeSource(3);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfMyTabRadio(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfMyTabRadio(audioPagePath);
            finalFeeSource = getScaledFeeSource(4);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfMyFavoriteRadio(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfMyFavoriteRadio(audioPagePath);
            finalFeeSource = getScaledFeeSource(6);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfLibraryRecommendRadio(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfLibraryRecommendRadio(audioPagePath);
            finalFeeSource = getScaledFeeSource(8);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfSearchRadio(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfSearchRadio(audioPagePath);
            finalFeeSource = getScaledFeeSource(9);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfRecommendRadio(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfRecommendRadio(audioPagePath);
            finalFeeSource = getScaledFeeSource(10);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfRadioDetailSimilar(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfRadioDetailSimilar(audioPagePath);
            finalFeeSource = getScaledFeeSource(11);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfRadioShare(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfRadioShare(audioPagePath);
            finalFeeSource = getScaledFeeSource(12);
        }

        // These last two ids are used as they stand, without appendIndexToId scaling.
        if (hasBetterIndex(SourcePathMatcher.indexOfMyTabMessageHelper(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfMyTabMessageHelper(audioPagePath);
            finalFeeSource = 500080102;
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfTopPushBar(audioPagePath), mostIndex)) {
            mostIndex = SourcePathMatcher.indexOfTopPushBar(audioPagePath);
            finalFeeSource = 500080101;
        }

        finalFeeSource = finalFeeSource > 0 ? finalFeeSource : 10003;
        return finalFeeSource;
    }

    /**
     * A fee source carried in the external fo wins over any path. KGFile is not read for an
     * external fo. Only KGTalleRel supplies a deal path; for the others it stays "", so the
     * type 38 and 25 checks cannot match. Null or an unlisted type ends as 10008.
     */
    public static int getFeeSource(final Object obj) {
        String externalFo = "";
        if (obj instanceof KGMusic) {
            externalFo = ((KGMusic) obj).getExternalFo();
        } else if (obj instanceof KGSong) {
            externalFo = ((KGSong) obj).getExternalFo();
        } else if (obj instanceof KGTalleRel) {
            externalFo = ((KGTalleRel) obj).getExternalFoValue();
        }
        if (!TextUtils.isEmpty(externalFo)) {
            if (DebugLog.debugEnabled) {
                LBookLogger.logExternEnter("EvbeVikFeeSource", "getEvbeVikPlayFeeSource:" + externalFo);
            }
            BookExternalFoParams bookExternalFoParams = new BookExternalFoParams(externalFo);
            // An external fo that parses without a fee source does not return here; it falls
            // through to path resolution.
            if (bookExternalFoParams.hasFeeSource()) {
                return bookExternalFoParams.getFeeSourceNum();
            }
        }

        String dealPath = "";
        String audioPagePath = "";
        // KGMusic is tested before KGFile, so an object that is both takes the KGMusic branch.
        if (obj instanceof KGMusic) {
            audioPagePath = ((KGMusic) obj).getSource();
        } else if (obj instanceof KGFile) {
            audioPagePath = ((KGFile) obj).getSource();
        } else if (obj instanceof KGSong) {
            audioPagePath = ((KGSong) obj).getSource();
        } else if (obj instanceof KGTalleRel) {
            dealPath = ((KGTalleRel) obj).getPagePath();
            audioPagePath = ((KGTalleRel) obj).getSource();
        }

        int finalFeeSource = resolveByPath(dealPath, audioPagePath);

        if (DebugLog.debugEnabled) {
            LBookLogger.logFeeSource("EvbeVikFeeSource", "getAudioObjFeeSource:" + finalFeeSource);
        }
        return finalFeeSource;
    }

    /**
     * Checks run in a fixed priority. A type-38 deal path or an audio-section source path gives
     * 10001 before any fragment search, then a type-25 deal path gives 10002, then an empty source
     * path gives 10008. Only after these does the rightmost-fragment search choose among 10006,
     * 10007 and 10005, defaulting to 10008.
     */
    public static int resolveOtherModule(String dealPath, String audioPagePath) {
        int finalFeeSource = -1;
        if (SourcePathMatcher.isType38(dealPath) || SourcePathMatcher.isAudioSectionSource(audioPagePath)) {
            return 10001;
        }

        if (SourcePathMatcher.isType25(dealPath)) {
            return 10002;
        }

        if (TextUtils.isEmpty(audioPagePath)) {
            return 10008;
        }

        int mostIndex = -1;

        if (hasBetterIndex(SourcePathMatcher.indexOfPurchasedRadio(audioPagePath), mostIndex)) {//已购音乐-电台
            mostIndex = SourcePathMatcher.indexOfPurchasedRadio(audioPagePath);
            finalFeeSource = 10006;
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfLocalRadioOnly(audioPagePath), mostIndex)) {//本地-电台
            mostIndex = SourcePathMatcher.indexOfLocalRadioOnly(audioPagePath);
            finalFeeSource = 10007;
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfFavoritePlaylist(audioPagePath), mostIndex)) {//收藏歌单
            mostIndex = SourcePathMatcher.indexOfFavoritePlaylist(audioPagePath);
            finalFeeSource = 10005;
        }

        return finalFeeSource > 0 ? finalFeeSource : 10008;
    }

    /**
     * Uses the same rightmost-position rule over three recent-play fragment sets, giving 1000305,
     * 1000307 or 1000301. resolveByPath calls it only after isRecentPlaySource found one of these
     * same fragments, so the 10003 default applies only to direct calls.
     */
    public static int resolveRecentPlaySource(String sourcePath) {
        int mostIndex = -1;
        int finalFeeSource = -1;

        if (hasBetterIndex(SourcePathMatcher.indexOfRecentPlayRadio(sourcePath), mostIndex)) {//最近播放-电台
            mostIndex = SourcePathMatcher.indexOfRecentPlayRadio(sourcePath);
            finalFeeSource = getScaledFeeSource(5);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfMyTabRadioRecent(sourcePath), mostIndex)) {//我的tab-电台icon-最近播放
            mostIndex = SourcePathMatcher.indexOfMyTabRadioRecent(sourcePath);
            finalFeeSource = getScaledFeeSource(7);
        }

        if (hasBetterIndex(SourcePathMatcher.indexOfVoiceRadioRecent(sourcePath), mostIndex)) {//有声电台-最近播放
            mostIndex = SourcePathMatcher.indexOfVoiceRadioRecent(sourcePath);
            finalFeeSource = getScaledFeeSource(1);
        }

        return finalFeeSource > 0 ? finalFeeSource : 10003;
    }

    /**
     * Returns the subSource of the parsed external fo. It returns an empty string when the object
     * has no external fo or is not one of the three listed types; unlike getFeeSource there is no
     * path fallback.
     */
    public static String getAdSourceExtent(final Object obj) {
        String externalFo = "";
        if (obj instanceof KGMusic) {
            externalFo = ((KGMusic) obj).getExternalFo();
        } else if (obj instanceof KGSong) {
            externalFo = ((KGSong) obj).getExternalFo();
        } else if (obj instanceof KGTalleRel) {
            externalFo = ((KGTalleRel) obj).getExternalFoValue();
        }
        if (!TextUtils.isEmpty(externalFo)) {
            if (DebugLog.debugEnabled) {
                LBookLogger.logExternEnter("EvbeVikFeeSource", "getEvbeVikPlayAdSourceExtent:" + externalFo);
            }
            return new BookExternalFoParams(externalFo).subSource;
        }
        return "";
    }
}
