/*
 * Static helpers that turn a played song's page path and source string into numeric source and
 * page ids for funnel statistics, and build a unique statistics id. Page paths are comma-separated
 * tokens that may carry ":n" suffixes and "#" markers. cleanPagePath strips those before any regex
 * runs, and both matchPagePath and getSpecialPageId rely on it. resolveSourceId tests the
 * slash-separated source against an ordered if/else chain of substring rules, so the first
 * matching rule wins. It then falls back to PagePathFilter rule codes and finally to 2005.
 */
package com.zaltatro.framework.statistics.kpi;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.belrivik.ServerTimeUtils;
import pagepath.PagePathFilter;

public class FunnelStatisticsListenPartUtil {

    /**
     * Each rule pairs a code with a regex; the "(.*,)?" prefix lets the listed tokens match either
     * as the whole path or as its trailing tokens after any comma-separated prefix.
     */
    private static final PagePathFilter.PageRule[] pageRules = {
                    PagePathFilter.PageRule.create(9, "(.*,)?118"),
                    PagePathFilter.PageRule.create(9, "(.*,)?119"),
                    PagePathFilter.PageRule.create(9, "(.*,)?19"),
                    PagePathFilter.PageRule.create(10, "(.*,)?119,110"),
                    PagePathFilter.PageRule.create(11, "(.*,)?132"),
                    PagePathFilter.PageRule.create(12, "(.*,)?(2|110)"),
                    PagePathFilter.PageRule.create(13, "(.*,)?41"),
                    PagePathFilter.PageRule.create(13, "(.*,)?135"),
                    PagePathFilter.PageRule.create(15, "(.*,)?25")
    };

    public static AtomicInteger counter = new AtomicInteger(0);

    @Retention(RetentionPolicy.SOURCE)
    public @interface TraceType {
    }

    public static boolean isFromSpecialPage(String pagePath) {
        // True when the whole cleaned path ends in 131, 132, 2 or 110; a null or empty path gives
        // false.
        return matchPagePath(pagePath, ".*131|.*132|.*(2|110)");
    }

    private static String cleanPagePath(String pagePath) {
        // 去掉:0,和:数字
        if (TextUtils.isEmpty(pagePath)) {
            return pagePath;
        }
        // Removes each "#" together with an optional ":digits" right before it, then a trailing
        // ":0". For example "40:1#,2:0" becomes "40,2:0" and then "40,2".
        String replaceAll = pagePath.replaceAll("(:[0-9]+){0,1}#", "");
        String replaceAll2 = replaceAll.replaceAll("(:0)$", "");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("play pagePath", "dealWithIgnoreSepAndEndingSub input is " + pagePath
                    + ", output is " + replaceAll2);
        }
        return replaceAll2;
    }

    public static boolean isFromDetailPage(String pagePath) {
        return matchPagePath(pagePath, ".*(2|110)");
    }

    public static String buildStatisticsId(String pagePath) {
        // Produces pagePath-uid-serverTimeMillis-random. The random part is zero-padded to six
        // digits, so 42 becomes "000042", and Locale.ENGLISH keeps the digits ASCII.
        int randoms = new Random().nextInt(1000000);// 生成一个随机数
        String randomNumber = String.format(Locale.ENGLISH, "%06d", randoms);
        String realNextLong = pagePath + "-" + CommonSettingPrefs.getInstance().getUid() + "-"
                + ServerTimeUtils.getCurrentTimeMillis() + "-" + randomNumber;
        return realNextLong;
    }

    public static int getSpecialPageId(String pagePath) {
        pagePath = cleanPagePath(pagePath);
        // Null or empty input, before or after cleaning, yields -1.
        if (TextUtils.isEmpty(pagePath)) {
            return -1;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FunnelStatisticsListenPartUtil", "pagePath=" + pagePath);
        }
        try {
            int id = -1;
            // Matches a path ending in 40:1, then optionally ,102 or ,114, an optional ,82, then
            // optionally ,1:1 and one to three ,2; or a path ending in 40:4 with optional ,102,
            // optional ,1:1 and one to three ,2. For example "x,40:1,82,2" gives 200605.
            if (pagePath.matches("(.*40:1(,102|,114)?(,82)?((,1:1)?(,2){1,3})?)|(.*40:4(,102)?(,1:1)?(,2){1,3})")) {
                id = 200605;
            } else if (pagePath.matches(".*40:2(,82){1,3}")) {
                id = 200603;
            }
            return id;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }

    public static String getWrapperSource(KGTalleRel wrapper) {
        // A null wrapper gives "2005", the same default that resolveSourceId returns when nothing
        // matches.
        return wrapper != null ? formatSourceId(wrapper.getSource(), wrapper.getPagePath())
                : "2005";
    }

    public static String formatSourceId(String source, String pagePath) {
        return "" + resolveSourceId(source, pagePath);
    }

    public static int resolveSourceId(String source, String pagePath) {
        int sourceId = 2005;
        try {
            // 点击日排行/歌手/歌手页歌曲     内含 "/乐库/排行榜/       /乐库/推荐/排行榜/         /乐库/歌手/单曲内容"
            if (TextUtils.isEmpty(source)) {
                source = "";
            }
            String curKGMusicPreSource = "";

            // For "/搜索/结果" the split yields "", "搜索" and "结果", so index 1 is the first segment and
            // the song later gets 200502. A source with no slash yields one element and leaves the
            // segment empty.
            String[] split = source.split("/");
            if (split.length > 1) {
                curKGMusicPreSource = split[1];
            }
            if (TextUtils.isEmpty(curKGMusicPreSource)) {
                curKGMusicPreSource = "";
            }

            // Branch order decides overlaps. For example, a source whose first segment is 最近播放 but
            // which contains "最近播放/单曲/推荐内容" gets 200516 from the earlier branch, not 200504.
            if (curKGMusicPreSource.contains("私人FM")) {
                sourceId = 200601;
            } else if (curKGMusicPreSource.contains("每日歌曲推荐")) {
                // 每日推荐的歌
                sourceId = 200513;
            } else if (source.contains("/乐库/排行榜/")
                    || source.contains("/乐库/推荐/排行榜/")) {
                // 点击日排行/歌手/歌手页歌曲     内含 "/乐库/排行榜/       /乐库/推荐/排行榜/               /乐库/歌手/单曲内容"
                sourceId = 200514;
            } else if (source.contains("/乐库/歌手") || source.contains("/乐库/我关注的歌手")) {
                // 外加 "/乐库/歌手/指定热门单曲内容"  "/乐库/我关注的歌手/指定热门单曲内容"
                sourceId = 200515;
            } else if (source.contains("最近播放/单曲/推荐内容") //最近播放中为你推荐
                    || source.contains("/收藏/单曲/推荐内容")   //我的收藏为你推荐
                    || source.contains("/本地音乐/单曲/推荐内容")  //本地音乐为你推荐
                    || source.contains("/下载管理/单曲/推荐内容")) { //下载中心为你推荐
                sourceId = 200516;
            } else if (curKGMusicPreSource.contains("本地音乐")) {
                // 点击本地音乐
                sourceId = 200501;
            } else if (curKGMusicPreSource.contains("搜索")) {
                // 点击搜索的歌
                sourceId = 200502;
            } else if (source.contains("收藏/歌单/自建歌单/我喜欢")
                    || source.contains("我的tab/自建歌单/我喜欢")
                    || source.contains("/收藏/单曲")) {
                // 点击收藏歌曲
                sourceId = 200503;
            } else if (curKGMusicPreSource.contains("最近播放")) {
                // 点击最近播放
                sourceId = 200504;
            } else if (curKGMusicPreSource.contains("下载管理")) {
                // 点击下载的歌
                sourceId = 200505;
            } else if (source.contains("/发现/推荐/为你推荐歌单/猜你喜欢歌单")
                    // 只要是“/你可能还喜欢/”则不匹配
                    && !source.contains("/你可能还喜欢/")
                    && !source.contains("/相似歌单/")
                    && !source.contains("/作者的其他歌单/")
                    ) {
                // Reached only when none of the three excluded segments appear; otherwise the
                // source falls through to the waterfall, playlist-prefix and later segment checks.
                sourceId = 200519;
            } else if (source.contains("/发现/推荐/瀑布流/全部/歌单")
                    // 只要是“/你可能还喜欢/”则不匹配
                    && !source.contains("/你可能还喜欢/")
                    && !source.contains("/相似歌单/")
                    && !source.contains("/作者的其他歌单/")
                    ) {
                sourceId = 200510;
            } else if (source.startsWith("/歌单/")
                    || source.startsWith("/乐库/推荐/热门歌单/歌单")
                    || (source.startsWith("/乐库/推荐/猜你喜欢歌单/歌单"))
                    || isFromDetailPage(pagePath)) {// 点击歌单     以"/歌单/"开头
                // Also taken when the page path ends in 2 or 110, so a source that matched nothing
                // earlier can be classed by its page path alone.
                sourceId = 200518;
            } else if (curKGMusicPreSource.contains("乐库")) {
                // 点击乐库chart 乐库/yyy
                sourceId = 200506;
            } else if (source.contains("收藏/歌单/自建歌单") || source.contains("我的tab/自建歌单")
                    || source.contains("我的tab/歌单/自建歌单")) {
                // 点击收藏等自建歌单里面的歌
                sourceId = 200507;
            } else if (curKGMusicPreSource.contains("电台")) {
                // 点击电台的歌
                sourceId = 200508;
            } else if (source.contains("/发现/推荐/瀑布流/新歌") // 发现-推荐-瀑布流-新歌
                    || source.contains("/发现/推荐/瀑布流/全部/新歌")) {
                // 最新单曲
                sourceId = 200509;
            } else if (source.contains("/播放页/关联推荐/相似歌曲")) {
                //播放页猜你喜欢tab
                sourceId = 200517;
            } else if (source.contains("/跟听")) {
                //非今日推荐跟听
                sourceId = 200520;
            } else {
                // Used only when no source rule matched. Rule code 2006 maps to 200504, and codes
                // 2003 to 2005 map to 200503. Any other code keeps 2005.
                int ruleCode = PagePathFilter.matchRuleCode(pagePath);
                if (ruleCode == 2006) {
                    sourceId = 200504;
                } else if (ruleCode == 2005
                        || ruleCode == 2004
                        || ruleCode == 2003) {
                    sourceId = 200503;
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FunnelStatisticsListenPartUtil", "source=" + source + ", curKGMusicPreSource=" + curKGMusicPreSource + ",sourceId=" + sourceId);
            }
        } catch (Exception e) {
            // An exception is reported and whatever id had been assigned by then, starting from
            // the default, is returned.
            DebugLog.reportException(e);
        }
        return sourceId;
    }

    public static int getSourceOrDefault(KGTalleRel wrapper, @IntRange(from = Long.MIN_VALUE) int _default) {
        return applySource(wrapper, _default, false);
    }

    public static int applySource(KGTalleRel wrapper, @IntRange(from = Long.MIN_VALUE) int _default, boolean apply) {
        return _default;
    }

    private static boolean matchPagePath(String pagePath, String rule) {
        // Cleaning first keeps ":n" and "#" markers out of the comparison; String.matches requires
        // the rule to match the entire cleaned path.
        pagePath = cleanPagePath(pagePath);
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FunnelStatisticsListenPartUtil", "fromSpecialDetailPage pagePath=" + pagePath
                    + ", regex:" + pagePath.matches(rule)
            );
        }
        return pagePath.matches(rule);
    }

}
