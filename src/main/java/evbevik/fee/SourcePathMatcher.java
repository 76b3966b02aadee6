/*
 * Locates known fragments inside slash-separated source paths and classifies deal paths by type
 * code. Each indexOf method returns, via indexOfLastPath, the last position of any of its
 * fragments, or -1 when none occurs. The resolvers compare those positions with isBetterIndex to
 * pick the fragment nearest the end. isType38 and isType25 normalize the deal path first and then
 * match it as a whole string.
 */
package evbevik.fee;

import android.text.TextUtils;

import app.artist.CollectionUtils;

import com.zaltatro.common.utils.DebugLog;

public class SourcePathMatcher {

    /**
     * Removes every '#' together with an optional ':digits' right before it, then one trailing
     * ":0". Example: "3,38:5#,25:0" becomes "3,38,25:0" and then "3,38,25". Empty or null input is
     * returned unchanged.
     */
    private static String normalizePath(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        String result = input.replaceAll("(:[0-9]+){0,1}#", "").
                replaceAll("(:0)$", "");
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("EvbeVikFoMatchUtils", "dealWithIgnoreSepAndEndingSub input is " + input + ", output is " + result);
        }
        return result;
    }

    /**
     * Takes the maximum lastIndexOf over all fragments, so with several fragments the one
     * occurring furthest right decides. It returns -1 for empty input or when no fragment occurs.
     */
    public static int indexOfLastPath(String input, String... matches) {
        if (TextUtils.isEmpty(input) || !CollectionUtils.isNotEmpty(matches)) {
            return -1;
        }
        int currentMax = -1;
        for (String match : matches) {
            int index = input.lastIndexOf(match);
            if (isBetterIndex(index, currentMax)) {
                currentMax = index;
            }
        }
        return currentMax;
    }

    public static int indexOfRadioShare(String sourcePath) {//电台/分享
        return indexOfLastPath(sourcePath, "电台/分享");
    }

    public static int indexOfFavoritePlaylist(String sourcePath) {
        return indexOfLastPath(sourcePath, "收藏/歌单/推荐内容", "/收藏/单曲", "收藏/歌单/自建歌单", "/收藏/歌单/收藏歌单");
    }

    public static int indexOfMyFavoriteRadio(String sourcePath) {//我的收藏/电台
        return indexOfLastPath(sourcePath, "我的收藏/电台");
    }

    public static int indexOfLocalRadio(String sourcePath) {//本地/电台
        return indexOfLastPath(sourcePath, "本地/电台", "本地音乐/电台/为你推荐");
    }

    public static int indexOfMyTabMessageHelper(String sourcePath) {//我的tab-消息中心-电台小助手
        return indexOfLastPath(sourcePath, "我的tab/消息中心/电台小助手");
    }

    public static int indexOfMyTabRadio(String sourcePath) {//我的tab/电台
        return indexOfLastPath(sourcePath, "我的tab/电台");
    }

    public static int indexOfVoiceRadio(String sourcePath) {//有声电台/精选
        return indexOfLastPath(sourcePath, "有声电台/精选", "有声电台/我的电台");
    }

    public static int indexOfVoiceRadioBookVip(String sourcePath) {//有声电台/听书vip
        return indexOfLastPath(sourcePath, "有声电台/听书vip");
    }

    public static int indexOfRecommendRadio(String sourcePath) {//首页/发现/推荐/瀑布流/推荐电台
        return indexOfLastPath(sourcePath, "首页/发现/推荐/瀑布流/推荐电台");
    }

    public static int indexOfTopPushBar(String sourcePath) {//顶部/推送通知栏
        return indexOfLastPath(sourcePath, "顶部/推送通知栏");
    }

    /**
     * The first fragment also occurs inside the second, so any path matching the second matches
     * the first as well.
     */
    public static int indexOfSearchRadio(String sourcePath) {
        return indexOfLastPath(sourcePath, "搜索/", "电台听书搜索/");
    }

    public static int indexOfLibraryRecommendRadio(String sourcePath) {
        return indexOfLastPath(sourcePath, "首页/发现/推荐/乐库/推荐/电台", "首页/发现/推荐/推荐/乐库/推荐/电台");
    }

    public static int indexOfLocalRadioOnly(String sourcePath) {
        return indexOfLastPath(sourcePath, "本地/电台");
    }

    public static int indexOfVoiceRadioRecent(String sourcePath) {//有声电台-精选-我的电台-最近播放
        return indexOfLastPath(sourcePath, "有声电台/精选/我的电台/最近播放", "有声电台/我的电台");
    }

    public static int indexOfMyTabRadioRecent(String sourcePath) { //我的tab/电台icon/最近播放
        return indexOfLastPath(sourcePath, "我的tab/电台icon/最近播放");
    }

    public static int indexOfPurchasedRadio(String sourcePath) {//已购音乐/电台
        return indexOfLastPath(sourcePath, "已购音乐/电台");
    }

    public static int indexOfRecentPlayRadio(String sourcePath) {//最近播放/电台
        return indexOfLastPath(sourcePath, "最近播放/电台");
    }

    public static int indexOfRadioDetailSimilar(String sourcePath) {//电台内页/相似
        return indexOfLastPath(sourcePath, "电台内页/相似");
    }

    public static boolean isBetterIndex(int index, int currentMax) {
        // Strictly greater, so on a tie the position already held is kept; a not-found index of -1
        // never wins.
        return index >= 0 && index > currentMax;
    }

    public static boolean isRecentPlaySource(String pagePath, String sourcePath) {
        return (indexOfMyTabRadioRecent(sourcePath) >= 0
                || indexOfRecentPlayRadio(sourcePath) >= 0
                || indexOfVoiceRadioRecent(sourcePath) >= 0);
    }

    public static boolean isType38(String input) {
        input = normalizePath(input);
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            // Whole-string match: "38", "5,38" and "5,38:01" match, while "138" and "38,5" do not.
            return input.matches("(.*,)?38(:[0-1]+)?");
        }
    }

    public static boolean isAudioSectionSource(String audioPageSource) {
        if (TextUtils.isEmpty(audioPageSource)) {
            return false;
        }

        // A plain suffix test on the raw source path; no normalization is applied here.
        return audioPageSource.endsWith("音频-节目");
    }

    public static boolean isType25(String input) {
        input = normalizePath(input);
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            // Whole-string match with no suffix allowed: "25" and "3,25" match and "25:1" does
            // not. Because normalizePath already removed a trailing ":0", "3,25:0" also matches.
            return input.matches("(.*,)?25");
        }
    }
}
