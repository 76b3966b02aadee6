/*
 * Turns download, playlist-add, favorite and share actions into DataEvent records and submits them
 * through DataCollector, after handing the action's Initiator to InitiatorChecker. Each method
 * first asks the SwordProxy hook and, when it reports isSupported, returns the proxy's result or
 * does nothing. Download reports look up the file behind the downloading info and pick an event
 * from the download state. Playlist reports pick an event from the type argument and the
 * playlist's ownership and source type. Share reports pick an event from the payload's class.
 */
package stats2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.DataEvent;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.entity.RankList;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.SingerList;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.playback5.InitiatorChecker;
import app.video.stat.PlayStatHelper;

import java.util.List;

public class ShareDataReporter {

    /**
     * 上报溯源
     */
    private static void reportInitiator(int resouceType, Initiator initiator) {
        // Called only by reportDownloadState, before the file lookup, so the initiator check runs
        // even when no event follows.
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(resouceType, initiator, null, 429878981951016L).isSupported) {
                return;
            }
        }

        InitiatorChecker.checkDownloadInitiator(resouceType, initiator);
    }

    /**
     * 上报
     */
    private static void reportSource(Initiator initiator) {
        // Called by the playlist add and favorite reports before they choose an event.
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(initiator, null, 429874686983215L).isSupported) {
                return;
            }
        }

        InitiatorChecker.checkCollectInitiator(initiator);
    }

    /**
     * 获取 initiator
     */
    public static Initiator getInitiator(KGTalleRel talleRel, @NonNull String initPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(talleRel, initPath, null, 429917636657193L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }

        Initiator initiator;
        // With a relation, the result of copy() on its initiator is returned rather than the
        // relation's own object.
        if (talleRel != null) {
            initiator = talleRel.getInitiator().copy();
        } else {
            // Without a relation, the id is the path's String hashCode, so equal paths give the
            // same initiator id. initPath must then be non-null or hashCode throws
            // NullPointerException.
            initiator = Initiator.fromId(initPath.hashCode());
        }
        return initiator;
    }

    /**
     * 上报下载状态
     */
    public static void reportDownloadState(long id, int resouceType, KGDownloadingInfo info, int flag) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(id, resouceType, info, flag, null, 429909046722095L).isSupported) {
                return;
            }
        }

        DataEvent event = null;

        // info must be non-null, since its initiator and times are read unconditionally.
        final Initiator initiator = info.getInitiator();
        reportInitiator(resouceType, initiator);

        // The end time is what each event below receives as its duration argument.
        long duration = info.getEndTime();
        // When no file matches the info's file id, the state is never examined and nothing is
        // submitted.
        final KGFile file = KGFileDao.findById(info.getFileId());
        if (file != null) {
            // 设置地址
            InitiatorChecker.setInitiatorPath(initiator, file);

            // Waiting and mock-waiting share one event. Any state without a case leaves event
            // null, so nothing is submitted.
            switch (info.getDownloadState2()) {
                case FILE_DOWNLOAD_STATE_WAITING:
                case FILE_DOWNLOAD_STATE_MOCK_WAITING:
                    // 加入队列
                    event = DataEvent.downloadWaiting(initiator, file, resouceType, duration);
                    break;
                case FILE_DOWNLOAD_STATE_DOWNLOADING:
                    // 开始下载
                    event = DataEvent.downloadStarted(initiator, file, resouceType, duration);
                    break;
                case FILE_DOWNLOAD_STATE_STOP:
                    // 暂停下载
                    event = DataEvent.downloadStopped(initiator, file, resouceType, duration);
                    break;
                case FILE_DOWNLOAD_STATE_FAILED:
                    // 下载失败
                    event = DataEvent.downloadFailed(initiator, file, resouceType, duration);
                    break;
                case FILE_DOWNLOAD_STATE_SUCCEEDED:
                    // 下载完成
                    event = DataEvent.downloadSucceeded(initiator, file, resouceType, duration);
                    break;
                default:
                    break;
            }
        }
        // event is still null here when the file lookup failed or the state had no matching case.
        if (event != null) {
            DataCollector.getCollector().submitAll(event);
        }
    }

    /**
     * 上报播放列表添加
     */
    public static void reportPlaylistAdd(Initiator initiator, int type, Playlist playlist, List<KGMusic> filterList) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(initiator, type, playlist, filterList, null, 429883276918313L).isSupported) {
                return;
            }
        }

        // 上报源头
        reportSource(initiator);

        InitiatorChecker.setSongsSource(initiator, filterList);

        DataEvent event = null;
        // Type 2 reports the songs directly, type 1 inspects the playlist, and any other type
        // submits nothing. For an owned playlist, source types 1, 3 and 5 report by sort index, 2
        // reports by collect type, and other values submit nothing. An unowned playlist falls back
        // to the plain add event; for example, type 1 with owner type 0 ends in addSongs.
        if (type == 2) {
            event = DataEvent.addSongs(initiator, filterList);
            DataCollector.getCollector().submitAll(event);
        } else if (type == 1) {
            // playlist must be non-null on this branch; with type 2 it is never read.
            boolean isUserPlaylist = isPlaylistShared(playlist);
            if (isUserPlaylist) {
                int sourceType = playlist.getSourceType();
                if (sourceType == 1 || sourceType == 3 || sourceType == 5) {
                    event = DataEvent.addSongsBySortIndex(initiator, playlist.getSortIndex(), playlist.getTag(), filterList);
                    DataCollector.getCollector().submitAll(event);
                } else if (sourceType == 2) {
                    event = DataEvent.addSongsByCollectType(initiator, playlist.getCollectType(), playlist.getTag(), filterList);
                    DataCollector.getCollector().submitAll(event);
                }
            } else {
                event = DataEvent.addSongs(initiator, filterList);
                DataCollector.getCollector().submitAll(event);
            }
        }

    }

    /**
     * 上报收藏
     */
    public static void reportPlaylistFavorite(Initiator initiator, int type, Playlist playlist, List<KGMusic> filterList) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(initiator, type, playlist, filterList, null, 429887571885610L).isSupported) {
                return;
            }
        }

        // 上报源头
        reportSource(initiator);

        InitiatorChecker.setSongsSource(initiator, filterList);

        DataEvent event = null;

        // Same branching as the add report but with favorite events. Type 2 or an unowned playlist
        // gives favoriteSongs, source types 1, 3 and 5 use the sort index, and 2 uses the collect
        // type.
        if (type == 2) {
            event = DataEvent.favoriteSongs(initiator, filterList);
            DataCollector.getCollector().submitAll(event);
        } else if (type == 1) {
            boolean isUserPlaylist = isPlaylistShared(playlist);
            if (isUserPlaylist) {
                int sourceType = playlist.getSourceType();
                if (sourceType == 1 || sourceType == 3 || sourceType == 5) {
                    event = DataEvent.favoriteSongsBySortIndex(initiator, playlist.getSortIndex(), playlist.getTag(), filterList);
                    DataCollector.getCollector().submitAll(event);
                } else if (sourceType == 2) {
                    event = DataEvent.favoriteSongsByCollectType(initiator, playlist.getCollectType(), playlist.getTag(), filterList);
                    DataCollector.getCollector().submitAll(event);
                }
            } else {
                event = DataEvent.favoriteSongs(initiator, filterList);
                DataCollector.getCollector().submitAll(event);
            }
        }

    }

    private static boolean isPlaylistShared(Playlist playlist) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playlist, null, 429926226591787L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Any nonzero owner type counts, so owner type 0 gives false and 2 gives true.
        boolean isUserPlaylist = playlist.getOwnerType() != 0;
        return isUserPlaylist;
    }

    private static int parseIntSafe(String source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 429934816526381L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Returns -1 for null or empty text and for text that fails to parse. For example, "12"
        // gives 12, while "abc" gives -1 after its exception is reported. The text "-1" also
        // yields -1.
        try {
            if (!TextUtils.isEmpty(source)) {
                return Integer.parseInt(source);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return -1;
    }

    private static long parseLongSafe(String source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 429930521559084L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Same rule as parseIntSafe but with Long.parseLong: -1 for empty or unparsable text.
        try {
            if (!TextUtils.isEmpty(source)) {
                return Long.parseLong(source);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return -1;
    }

    public static void reportShare(Initiator initiator, ShareBack result) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(initiator, result, null, 429913341689896L).isSupported) {
            return;
        }

        // Nothing is sent without a result and payload, or when the result's flag is false.
        if (result == null || result.payload == null) {
            return;
        }

        if (!result.flag) {
            return;
        }

        Object payload = result.payload;
        // The payload's runtime class selects the event, and a payload of any other class sends
        // nothing.
        if (payload instanceof ShareSong) {
            // 单首歌曲分享 ShareSong
            ShareSong shareSong = (ShareSong) payload;
            InitiatorChecker.setInitiatorFrom(initiator, shareSong.source);
            DataCollector.getCollector().submitAll(DataEvent.shareSong(initiator, shareSong.mixId, shareSong.hashValue));
        } else if (payload instanceof ShareList) {
            // 专辑、歌单分享 ShareList
            ShareList shareList = (ShareList) payload;
            InitiatorChecker.setInitiatorFrom(initiator, shareList.getSourceName());
            int shareType = shareList.getShareType();
            String shareName = shareList.getShareName();
            // The literal is compared first, so a null share name simply falls through. Names
            // other than special, album, myplaylist and playlist send nothing.
            if ("special".equals(shareName)) {
                DataCollector.getCollector().submitAll(DataEvent.shareSpecial(initiator, shareType));
            } else if ("album".equals(shareName)) {
                // 专辑分享
                DataCollector.getCollector().submitAll(DataEvent.shareAlbum(initiator, shareType));
            } else if ("myplaylist".equals(shareName) || "playlist".equals(shareName)) {
                // 歌单分享
                long id = shareList.getShareDuration();
                // The value from getShareDuration is passed as the id argument, alongside the
                // share range.
                int range = shareList.getShareRange();
                DataCollector.getCollector().submitAll(DataEvent.sharePlaylist(initiator, id, range));
            }
        } else if (payload instanceof RankList) {
            // 排行榜 RankList
            RankList rankList = (RankList) payload;
            // A rank share is sent only when both texts parse to non-negative numbers. For
            // example, "3" and "100" send, but an empty update time yields -1 and sends nothing.
            int subtitle = parseIntSafe(rankList.getSubtitle());
            long updateTime = parseLongSafe(rankList.getUpdateTime());
            if (subtitle >= 0 && updateTime >= 0) {
                DataCollector.getCollector().submitAll(DataEvent.shareRank(initiator, subtitle, updateTime));
            }
        } else if (payload instanceof SingerList) {
            // 歌手榜 SingerList
            SingerList singerList = (SingerList) payload;
            // The text from getSingerName is parsed as a long and is sent only when non-negative.
            long updateTime = parseLongSafe(singerList.getSingerName());
            if (updateTime >= 0) {
                DataCollector.getCollector().submitAll(DataEvent.shareSinger(initiator, updateTime));
            }
        } else if (payload instanceof MV) {
            // MV
            MV mvShareData = (MV) payload;
            InitiatorChecker.setInitiatorFrom(initiator, mvShareData.getSource());
            String hash = mvShareData.getHash();
            // The MV id is narrowed to int, which keeps its low 32 bits. The share counts when the
            // hash is non-empty or that int is nonzero, and then a play stat with the argument 6
            // is reported before the share event.
            int mvId = (int) mvShareData.getMvId();
            if (!TextUtils.isEmpty(hash) || mvId != 0) {
                PlayStatHelper.reportMvPlay(mvShareData, 6);
                DataCollector.getCollector().submitAll(DataEvent.shareMv(initiator, mvId, hash));
            }
        }
    }
}
