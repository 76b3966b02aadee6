/*
 * Caches per-song share-restriction configs fetched through GetSongLimitActProtocol and answers
 * whether a numeric song id is share-prohibited. Callers pass a list of entities to
 * requestLimitsBySongIds or requestLimitsByMids, which join their ids into one comma-separated
 * string for requestSongLimits. On success, results are merged into two maps, one keyed by song id
 * and one by mid, and resultCallback is told. checkShareRestricted reads only the song-id map, so
 * until a fetch succeeds every song reads as unrestricted.
 */
package com.zaltatro.ktv.android.song.helper;

import app.filecache.CommentListError;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.dto.sing.song.songs.SongRestrictionsConfig;
import com.zaltatro.dto.sing.song.songs.SongRestrictionsConfigList;
import com.zaltatro.ktv.android.protocol.song.GetSongLimitActProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import restriction.QmRestrictionConfig;

/**
 * 主要用来获取歌曲是否可以分享
 */
public class SongRestrictionsDelegate {
    /**
     * Created lazily on the first non-empty list; later fetches add to or overwrite entries with
     * the same id rather than replacing the map, so null means no id-keyed result has arrived yet.
     */
    private Map<Integer, SongRestrictionsConfig> songConfigs;
    /**
     * Filled from getQmList keyed by mid; entries whose mid is empty are skipped.
     */
    private Map<String, QmRestrictionConfig> qmSongs;
    private Context context;
    private GetSongLimitActProtocol protocol;
    private OnCheckSongRestrictionsResult resultCallback;
    private int retryCount = 0;

    /**
     * Fired after a fetch whose response carried at least one non-empty list.
     */
    public interface OnCheckSongRestrictionsResult {
        /**
         * 数据更新完成
         */
        void onCheckDone();
    }

    public SongRestrictionsDelegate(Context context) {
        this.context = context;
        protocol = new GetSongLimitActProtocol(context);
    }

    private void requestSongLimits(String ids) {
        // When the proxy hook reports the call as supported, it handles the call and the request
        // is not sent.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ids, this, 194952861901334L).isSupported) {
            return;
        }
        protocol.fetchSongLimit(ids, new GetSongLimitActProtocol.Callback() {
            @Override
            public void onSuccess(SongRestrictionsConfigList songLimitList) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(songLimitList, this, 195176200204306L).isSupported) {
                    return;
                }
                if (songLimitList == null) {
                    return;
                }
                // Becomes true as soon as either list is non-empty, before its entries are
                // filtered, so the callback can fire even if every entry was skipped.
                boolean dataRefresh = false;
                if (!CollectionUtil.isEmpty(songLimitList.getList())) {
                    if (songConfigs == null) {
                        songConfigs = new HashMap<>();
                    }
                    dataRefresh = true;
                    for (SongRestrictionsConfig config : songLimitList.getList()) {
                        // A song id of 0 is treated as missing and never stored.
                        if (config != null && config.getSongId() != 0) {
                            songConfigs.put(config.getSongId(), config);
                        }
                    }
                }

                if (!CollectionUtil.isEmpty(songLimitList.getQmList())) {
                    if (qmSongs == null) {
                        qmSongs = new HashMap<>();
                    }
                    dataRefresh = true;
                    for (QmRestrictionConfig config : songLimitList.getQmList()) {
                        if (config != null && !TextUtils.isEmpty(config.getMid())) {
                            qmSongs.put(config.getMid(), config);
                        }
                    }
                }

                if (dataRefresh && resultCallback != null) {
                    resultCallback.onCheckDone();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy3Arg(errCode, errMsg, error, this, 195180495171603L);
                }
            }
        });
    }

    /**
     * Same check as checkShareRestricted, always with the toast shown for a restricted song.
     */
    public boolean isShareRestricted(int songId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songId, this, 194982926672917L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return checkShareRestricted(songId, true);
    }

    /**
     * 检查当前的歌曲是否禁止分享
     */
    public boolean checkShareRestricted(int songId, boolean showToast) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(songId, showToast, this, 194991516607511L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Ids of 0 or below return false without a lookup, matching the rule that id 0 is never
        // stored.
        if (songConfigs != null && songId > 0) {
            SongRestrictionsConfig config = songConfigs.get(songId);
            // The key is the config's own getSongId, so the id match holds for stored entries;
            // only isProhibitShare decides the result.
            if (config != null && songId > 0 && config.getSongId() == songId
                    && config.isProhibitShare()) {
                if (showToast) {
                    ToastUtil.show(context, context.getString(R.string.ktv_opus_no_support_share_tips));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 根据id批量获取
     */
    public void requestLimitsBySongIds(List<? extends SongRestrictionsInterface> entities) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(entities, this, 195021581379094L).isSupported) {
            return;
        }

        if (CollectionUtil.isEmpty(entities)) {
            return;
        }
        // Null entities are skipped without adding a separator, e.g. ids 12, null, 34 give
        // "12,34"; if all are null, ids stays null.
        String ids = null;
        for (SongRestrictionsInterface entity : entities) {
            if (entity == null) {
                continue;
            }
            if (ids == null) {
                ids = String.valueOf(entity.getSongId());
            } else {
                ids = ids + "," + String.valueOf(entity.getSongId());
            }
        }

        if (StringUtils2.isEmpty(ids)) {
            return;
        }
        requestSongLimits(ids);
    }


    /**
     * 根据mid批量获取
     */
    public void requestLimitsByMids(List<? extends SongRestrictionsInterface> entities) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(entities, this, 195025876346391L).isSupported) {
            return;
        }

        if (CollectionUtil.isEmpty(entities)) {
            return;
        }
        // Each entry uses the mid when it is non-empty and falls back to the numeric id otherwise,
        // so one request can mix both, e.g. an entity with mid m1 and one with no mid and id 56
        // give "m1,56".
        String ids = null;
        for (SongRestrictionsInterface entity : entities) {
            if (entity == null) {
                continue;
            }
            if (ids == null) {
                if (TextUtils.isEmpty(entity.getQMSongMid())) {
                    ids = String.valueOf(entity.getSongId());
                } else {
                    ids = entity.getQMSongMid();
                }
            } else {
                ids = ids + "," + (TextUtils.isEmpty(entity.getQMSongMid()) ? String.valueOf(entity.getSongId()) : entity.getQMSongMid());
            }
        }

        if (StringUtils2.isEmpty(ids)) {
            return;
        }
        requestSongLimits(ids);
    }

    /**
     * 清除缓存下来的数据
     */
    public void clearSongConfigs() {
        // Empties only the id-keyed map and keeps it non-null; mid-keyed entries stay cached.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195038761248786L).isSupported) {
            return;
        }
        if (songConfigs != null) {
            songConfigs.clear();
        }
    }
}
