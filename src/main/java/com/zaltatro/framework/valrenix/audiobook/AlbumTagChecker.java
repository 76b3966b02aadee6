/*
 * Decides whether an audiobook album should play in its original list order, by matching the
 * album's stored tag IDs against a comma-separated tag list read from remote config.
 * getSingleAlbumId reduces a track list to one album ID, or 0 when the tracks are not all
 * audiobooks from a single album. judgePlayInSort then passes an album ID to checkAlbumTags, which
 * loads the album's tag record and tests it with isTagListed or isConfiguredTag. Both checks read
 * configuredTagIds, which is filled once when the class loads. Every method first offers its call
 * to SwordProxy and returns the proxy's result instead of running its body when that result is
 * marked supported.
 */
package com.zaltatro.framework.valrenix.audiobook;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import program.database.schema.ProgramTagsDao;

import java.util.HashSet;

import app.artist.CollectionUtils;
import app.lbook.util.RadioAlbumTag;
import app.realtime.ConfigManager2;

/**
 * 判断专辑的标签
 */
public class AlbumTagChecker {

    private static final String[] DEFAULT_TAG_IDS = {"906", "932", "933", "2033", "3416",  "972", "2049", "979"};
    /**
     * Computed once during class initialization and never reassigned in this class, so config
     * changes made after the class loads are not seen here; it stays null when the config value is
     * empty.
     */
    private static String[] configuredTagIds = parseTagList(ConfigManager2.getInstance().getConfig(KGConfigKeys.playOrderTagsV2));

    /**
     * 解析配置的标签列表
     * 
     * @param tagList 配置的标签列表，逗号分隔
     * @return 标签IDs
     */
    private static String[] parseTagList(String tagList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tagList, null, 360382116634659L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        String[] retTags = null;
        // Null or empty input yields null rather than an empty array. split keeps surrounding
        // spaces, so "906, 932" gives "906" and " 932", and the second entry never equals a bare
        // "932".
        if (TextUtils.isEmpty(tagList)) {
            return retTags;
        }
        return tagList.split(",");
    }

    /**
     * 列表中的歌曲都属于同一个有声专辑，并返回专辑id
     * 
     * @param wrappersList 歌曲列表
     * @return 同一有声专辑的id
     */
    public static long getSingleAlbumId(KGTalleRel[] wrappersList) {
        long retAlbumId = 0L;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrappersList, null, 360377821667362L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        // An empty list returns 0, the same value used for mixed or non-audiobook lists.
        if (!CollectionUtils.isNotEmpty(wrappersList)) { // 不为空
            return retAlbumId;
        }
        String singleAlbumId = null;
        boolean isSameAlbum = true;
        HashSet<String> set = new HashSet<>();
        // Null entries are skipped without ending the scan. The first track that is not an
        // audiobook or has no fee album ID ends it with 0. Example: IDs "123","123" keep the set
        // at size 1 and return 123, while "123","456" grow it to 2 and return 0.
        for (KGTalleRel wrapper : wrappersList) {
            if (wrapper == null) {
                continue;
            }
            if (!AudiobookPayUtils.isAudiobookType(wrapper.getAudioType())) { // 不是有声书歌曲，则不是单一有声专辑
                isSameAlbum = false;
                break;
            }
            String albumId = wrapper.getFeeAlbumId();
            if (TextUtils.isEmpty(albumId)) { // 非单一有声专辑
                isSameAlbum = false;
                break;
            } else {
                set.add(albumId);
                singleAlbumId = albumId;
                if (set.size() > 1) { // 非单一有声专辑
                    isSameAlbum = false;
                    break;
                }
            }
        }
        if (isSameAlbum) {
            // If every entry was null, singleAlbumId is still null here, and the result comes from
            // StringUtils2.parseLong with 0 passed as its fallback.
            retAlbumId = StringUtils2.parseLong(singleAlbumId, 0L);
        }
        return retAlbumId;
    }

    /**
     * 是否可使用顺序播放(专辑标签符合配置的标签中的一个)
     * 
     * @param albumId 专辑id
     * @return 是否可使用顺序播放
     */
    public static boolean judgePlayInSort(long albumId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albumId, null, 360386411601956L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        boolean ret;
        ret = checkAlbumTags(albumId);
        if (DebugLog.isDebug) {
            DebugLog.logDebug("judgePlayInSort", "albumId:" + albumId + "|result:" + ret);
        }
        return ret;
    }

    /**
     * 标签ID是否在配置的列表中
     * 
     * @param tag 单独的tagId
     * @return 是否为配置的标签列表中的ID
     */
    public static boolean isConfiguredTag(String tag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 360395001536550L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        boolean retConfig = false;
        if (!TextUtils.isEmpty(tag) && CollectionUtils.isNotEmpty(configuredTagIds)) {
            for (String tagId : configuredTagIds) {
                // The comparison ignores case but needs the whole ID to match, so "906" does not
                // match a configured "9060".
                if (tag.equalsIgnoreCase(tagId)) {
                    retConfig = true;
                    break;
                }
            }
        }
        return retConfig;
    }

    /**
     * 标签集合中是否有任一标签在配置的标签列表中
     * 
     * @param allTags 多个标签ID，以#分隔
     * @return 是否为配置的标签列表中的任意一个ID
     */
    public static boolean isTagListed(String allTags) {
        boolean retTag = false;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(allTags, null, 360399296503847L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // With no configured IDs no album qualifies, so the '#' string is never built.
        if (!CollectionUtils.isNotEmpty(configuredTagIds)) {
            return false;
        }
        // Example: "1906#933" becomes "#1906#933#". A configured "906" searches for "#906#", which
        // is absent, while "933" finds "#933#". A null argument becomes the text "#null#".
        allTags = '#' + allTags + '#';// 前后加分隔符，避免标签ID被部分匹配
        if (DebugLog.isDebug) {
            DebugLog.logDebug("judgePlayInSort", "allTags:" + allTags);
        }

        for (String tagId : configuredTagIds) {
            if (allTags.contains('#' + tagId + '#')) {
                retTag = true;
                break;
            }
        }
        return retTag;
    }

    /**
     * 是否按原始列表顺序播放
     *
     * @param albumId 专辑id
     * @return 是否按原始列表顺序播放
     */
    private static boolean checkAlbumTags(long albumId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albumId, null, 360390706569253L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        boolean allowSort = false;
        // Non-positive IDs, including the 0 that getSingleAlbumId returns for mixed lists, give
        // false without a database lookup.
        if (albumId <= 0) {
            return allowSort;
        }

        RadioAlbumTag albumTag  = ProgramTagsDao.findByAlbumId(albumId);
        if (albumTag == null) {
            return allowSort;
        }

        // The '#'-joined allTags string takes precedence. The single numeric tagId is consulted
        // only when allTags is empty and the ID is positive, and it is turned into text to compare
        // with the string config entries.
        if (!TextUtils.isEmpty(albumTag.getAllTags())) {
            allowSort = isTagListed(albumTag.getAllTags());
        } else if (albumTag.getTagId() > 0) {
            allowSort = isConfiguredTag(String.valueOf(albumTag.getTagId()));
        }

        return allowSort;
    }
}
