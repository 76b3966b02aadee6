/*
 * Converts the player's current queue description into a typed detail object (album, topic, rank
 * or playlist/collection) and back into a rank queue key. resolveDetail is the core: it pulls one
 * QueueInfoEntity out of the wrapper array and branches on its musicLinkSource. For each branch it
 * prefers a config string that WelbeRexController returns for an event type and id, and falls back
 * to building the detail from the queue info with the to…Detail/Extra converters. It then overlays
 * fields from local database rows and, when the caller says it is ready, reports the detail back
 * to the controller. createExtra wraps that result for callers.
 */
package app.dalrebex;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.RankDetail;
import com.zaltatro.android.common.entity.RecentPlayProgram;
import com.zaltatro.android.common.entity.SongIdParser;
import com.zaltatro.android.common.entity.TrackInfo;
import com.zaltatro.android.common.utils.ChannelQueueUtils;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.android.welberex.entity.queue.IDetail;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.queueinfo.AuthorQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.CollectionQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.PlayListQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RankQueueInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.localprogram.RecentPlayProgramDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.RecentPlaylistUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.SeamlessModeUtil;

import org.json.JSONObject;

import program.database.schema.ProgramTagsDao;

/**
 * All members are static and the class has no fields, so calls share no state except through the
 * controller singleton and the database helpers they call.
 */
public class WelbeRexQueueConverter {

    /**
     * Maps an author-style queue entry onto an album detail, with songId becoming the album id and
     * author/authorId the singer. Returns null for null input, which resolveDetail treats as no
     * detail.
     */
    public static WelbeRexQueueExtra.AlbumDetail toBasicExtra(AuthorQueueInfo authorQueueInfo) {
        if (authorQueueInfo == null) {
            return null;
        }
        WelbeRexQueueExtra.AlbumDetail basicExtra = new WelbeRexQueueExtra.AlbumDetail();
        basicExtra.setAlbumId(authorQueueInfo.songId);
        basicExtra.setName(authorQueueInfo.title);
        basicExtra.setSingerName(authorQueueInfo.author);
        basicExtra.setSingerId(authorQueueInfo.authorId);
        basicExtra.setIcon(authorQueueInfo.imgUrl);
        return basicExtra;
    }

    /**
     * Builds a topic detail from the same author fields as toBasicExtra, then adds the onlyRepeat
     * flag. Null input gives null.
     */
    public static WelbeRexQueueExtra.TopicDetail toEvbeVikExtra(AuthorQueueInfo authorQueueInfo) {
        if (authorQueueInfo == null) {
            return null;
        }
        WelbeRexQueueExtra.TopicDetail evbeVik = new WelbeRexQueueExtra.TopicDetail();
        evbeVik.setId(authorQueueInfo.songId);
        evbeVik.setName(authorQueueInfo.title);
        evbeVik.setIcon(authorQueueInfo.imgUrl);
        evbeVik.setAuthorName(authorQueueInfo.author);
        evbeVik.setAuthorId(authorQueueInfo.authorId);
        // The mode is read at conversion time, so the detail records whichever mode is active when
        // it is built; resolveDetail refreshes it again for topics it finds locally.
        int evbeVikQueueSortMode = isEvbeVikQueueSortMode();
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("WelbeRexQueueExtraUtils-convertToEvbeVik",
                    "isEvbeVikQueueSortMode: " + evbeVikQueueSortMode);
        }
        evbeVik.setOnlyRepeat(evbeVikQueueSortMode);
        return evbeVik;
    }

    /**
     * Maps rank queue fields into a RankDetail wrapped by a SoundDetail. Note the renames:
     * dependId goes to level, dependType to childLevel, title2 to rankName, webPageUrl to jumpUrl
     * and rankIntro to extra; toQueueJson maps most of these back the other way.
     */
    public static WelbeRexQueueExtra.SoundDetail toTrackDetail(RankQueueInfo rankQueueInfo) {
        if (rankQueueInfo == null) {
            return null;
        }
        RankDetail rankDetail = new RankDetail();
        WelbeRexQueueExtra.SoundDetail soundDetail = new WelbeRexQueueExtra.SoundDetail(rankDetail);
        rankDetail.setRankId(rankQueueInfo.rankId);
        rankDetail.setLevel(rankQueueInfo.dependId);
        rankDetail.setRankType(rankQueueInfo.rankType);
        rankDetail.setChildLevel(rankQueueInfo.dependType);
        rankDetail.setIsVol(rankQueueInfo.isVol);
        rankDetail.setRankName(rankQueueInfo.title2);
        rankDetail.setJumpUrl(rankQueueInfo.webPageUrl);
        rankDetail.setExtra(rankQueueInfo.rankIntro);
        rankDetail.setBanner9(rankQueueInfo.banner);
        rankDetail.setAlbumImg9(rankQueueInfo.album);
        return soundDetail;
    }

    /**
     * Unlike toPlaylistDetail, the creator user id and list id are not read from fields but parsed
     * out of globalCollectionId, from its third (long) and fourth (int) fields.
     */
    public static WelbeRexQueueExtra.SpecialDetail toRecordDetail(CollectionQueueInfo collectionQueueInfo) {
        if (collectionQueueInfo == null) {
            return null;
        }
        WelbeRexQueueExtra.SpecialDetail specialDetail = new WelbeRexQueueExtra.SpecialDetail();
        specialDetail.setSpecialId(collectionQueueInfo.songId);
        specialDetail.setName(collectionQueueInfo.title);
        specialDetail.setIcon(collectionQueueInfo.imgUrl);
        specialDetail.setCreateUserName(collectionQueueInfo.author);
        specialDetail.setCreateUserId(SongIdParser.parseThirdLongField(collectionQueueInfo.globalCollectionId));
        specialDetail.setCreateListId(SongIdParser.parseFourthIntField(collectionQueueInfo.globalCollectionId));
        specialDetail.setGlobalCollectionId(collectionQueueInfo.globalCollectionId);
        specialDetail.setDuplicateGlobalId(collectionQueueInfo.duplicateGlobalCollectionId);
        specialDetail.setEditable(collectionQueueInfo.duplicateType);
        // The type-2 check is tested first and wins over the second-field test. For example, an id
        // that is not type 2 and whose second field parses to 1 gets source 3, and every other id
        // gets source 1.
        if (SongIdParser.isType2(collectionQueueInfo.globalCollectionId)) {
            specialDetail.setSource(5);
        } else if (SongIdParser.parseSecondIntField(collectionQueueInfo.globalCollectionId) == 1) {
            specialDetail.setSource(3);
        } else {
            specialDetail.setSource(1);
        }
        return specialDetail;
    }

    /**
     * Same shape as toRecordDetail, but the creator ids come straight from the queue info,
     * musicLibId is the special id, ownerGlobalId is the duplicate id, and the song count is
     * supplied by the caller (resolveDetail passes 0 when no local playlist matches).
     */
    public static WelbeRexQueueExtra.SpecialDetail toPlaylistDetail(PlayListQueueInfo info, int songCount) {
        if (info == null) {
            return null;
        }
        WelbeRexQueueExtra.SpecialDetail specialDetail = new WelbeRexQueueExtra.SpecialDetail();
        specialDetail.setSpecialId(info.musicLibId);
        specialDetail.setName(info.title);
        specialDetail.setIcon(info.imgUrl);
        specialDetail.setCreateUserName(info.author);
        specialDetail.setCreateListId(info.playListCreateListId);
        specialDetail.setCreateUserId(info.playListCreateUserId);
        specialDetail.setGlobalCollectionId(info.globalCollectionId);
        specialDetail.setDuplicateGlobalId(info.ownerGlobalId);
        specialDetail.setEditable(info.duplicateType);
        specialDetail.setSongCount(songCount);
        // Same source rules as toRecordDetail: type 2 gives 5, a second field of 1 gives 3,
        // otherwise 1.
        if (SongIdParser.isType2(info.globalCollectionId)) {
            specialDetail.setSource(5);
        } else if (SongIdParser.parseSecondIntField(info.globalCollectionId) == 1) {
            specialDetail.setSource(3);
        } else {
            specialDetail.setSource(1);
        }
        return specialDetail;
    }

    /**
     * Resolves the detail for the queue in list and may report it. Branch by branch, detail comes
     * from the controller's config JSON when that is non-empty, or is built from the queue info
     * otherwise. isReport marks details that were built fresh or changed by local data. Returns
     * null when no queue info can be extracted, the source is not handled, or the entity type does
     * not match its source.
     */
    public static IDetail resolveDetail(boolean isReady, KGTalleRel[] list) {
        IDetail detail = null;
        boolean isReport = false;
        // Event type 1 stays in force for the playlist and collection branches; only the rank and
        // author branches overwrite it.
        int eventType = 1;
        String id = null;
        QueueInfoEntity queueInfoEntity = null;
        // Any failure while extracting is reported and treated as no queue info, so the method
        // returns null at the next check.
        try {
            queueInfoEntity = WelbeRexComUtils.getQueueInfoOfWrappers(list);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (queueInfoEntity == null) return null;
        // Sources not listed here skip every case, leave detail null, and lead to no report and a
        // null result.
        switch (queueInfoEntity.musicLinkSource) {
            case 1008:
            case 1009:
            case 1011: {
                try {
                    if (queueInfoEntity instanceof PlayListQueueInfo) {
                        PlayListQueueInfo queueInfo = (PlayListQueueInfo) queueInfoEntity;
                        id = queueInfo.globalCollectionId;
                        if (!TextUtils.isEmpty(id)) {
                            Playlist local = KGPlayListDao.getPlaylistByGlobalId(id);
                            // Config type 1 is shared by the playlist and collection branches,
                            // keyed by the global collection id.
                            String config = WelbeRexController.getInstance().getConfig(1, id);
                            if (TextUtils.isEmpty(config)) {
                                int songCount = 0;
                                // With no local playlist the count stays 0, and the SpecialDetail
                                // check further down will not correct it because it also needs a
                                // local row.
                                if (local != null) {
                                    songCount = PlaylistSongDao.getPlaylistMusicCount(local.getListId());
                                }
                                detail = toPlaylistDetail(queueInfo, songCount);
                                isReport = true;
                            } else {
                                detail = new WelbeRexQueueExtra.SpecialDetail().fromJson(new JSONObject(config));
                            }
                            // The private flag and a missing song count are filled in only when a
                            // local playlist exists. A parsed config whose count is 0 or below
                            // gets the local count and is marked for reporting, so the report
                            // carries the corrected count.
                            if (detail != null) {
                                if (detail instanceof WelbeRexQueueExtra.SpecialDetail) {
                                    if (local != null) {
                                        WelbeRexQueueExtra.SpecialDetail specialDetail = (WelbeRexQueueExtra.SpecialDetail) detail;
                                        specialDetail.setPrivate(local.isMuted() ? 1 : 0);
                                        if (specialDetail.getSongCount() <= 0) {
                                            specialDetail.setSongCount(PlaylistSongDao.getPlaylistMusicCount(local.getListId()));
                                            isReport = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.reportException(e);
                }
            }
            break;
            case 1013: {
                try {
                    if (queueInfoEntity instanceof CollectionQueueInfo) {
                        CollectionQueueInfo queueInfo = (CollectionQueueInfo) queueInfoEntity;
                        id = queueInfo.globalCollectionId;
                        if (!TextUtils.isEmpty(id)) {
                            String config = WelbeRexController.getInstance().getConfig(1, id);
                            if (TextUtils.isEmpty(config)) {
                                isReport = true;
                                detail = toRecordDetail(queueInfo);
                            } else {
                                detail = new WelbeRexQueueExtra.SpecialDetail().fromJson(new JSONObject(config));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.reportException(e);
                }
            }
            break;
            case 1018: {
                try {
                    if (queueInfoEntity instanceof RankQueueInfo) {
                        RankQueueInfo queueInfo = (RankQueueInfo) queueInfoEntity;
                        // Rank entries are keyed by songId rather than rankId, under config and
                        // event type 3.
                        id = String.valueOf(queueInfo.songId);
                        String config = WelbeRexController.getInstance().getConfig(3, id);
                        if (TextUtils.isEmpty(config)) {
                            isReport = true;
                            detail = toTrackDetail(queueInfo);
                        } else {
                            detail = new WelbeRexQueueExtra.SoundDetail(config);
                        }
                        // Set only when the entity really is a RankQueueInfo; otherwise eventType
                        // stays 1 but detail is null, so nothing is reported.
                        eventType = 3;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.reportException(e);
                }
            }
            break;
            case 1017:
            case 1021: {
                try {
                    if (queueInfoEntity instanceof AuthorQueueInfo) {
                        // Source 1017 uses type 2 with an AlbumDetail, and 1021 uses type 5 with a
                        // TopicDetail. The same number serves as the config key and the reported
                        // event type.
                        int eventTypes = 0;
                        AuthorQueueInfo queueInfo = (AuthorQueueInfo) queueInfoEntity;
                        if (queueInfoEntity.musicLinkSource == 1017) {
                            eventTypes = 2;
                        } else if (queueInfoEntity.musicLinkSource == 1021) {
                            eventTypes = 5;
                        }
                        eventType = eventTypes;
                        id = String.valueOf(queueInfo.songId);
                        String config = WelbeRexController.getInstance().getConfig(eventTypes, id);
                        if (TextUtils.isEmpty(config)) {
                            if (queueInfoEntity.musicLinkSource == 1017) {
                                detail = toBasicExtra(queueInfo);
                            } else if (queueInfoEntity.musicLinkSource == 1021) {
                                detail = toEvbeVikExtra(queueInfo);
                            }
                            isReport = true;
                        } else {
                            if (queueInfoEntity.musicLinkSource == 1017) {
                                detail = new WelbeRexQueueExtra.AlbumDetail().fromJson(new JSONObject(config));
                            } else if (queueInfoEntity.musicLinkSource == 1021) {
                                detail = new WelbeRexQueueExtra.TopicDetail().fromJson(new JSONObject(config));
                            }
                        }
                        // The local overlay runs whether the detail came from config or was built,
                        // so a matching local row overwrites icon, count and other fields and
                        // forces a report.
                        if (detail instanceof WelbeRexQueueExtra.AlbumDetail) {
                            WelbeRexQueueExtra.AlbumDetail mAlbumDetail = (WelbeRexQueueExtra.AlbumDetail) detail;
                            // The album id is narrowed with an int cast for the lookup, and
                            // TrackInfo's sort order is used as the song count.
                            int albumIdLong = (int) mAlbumDetail.getAlbumId();
                            TrackInfo trackInfo = RecentPlaylistUtils.getPlaylistByListId(albumIdLong);
                            if (trackInfo != null) {
                                mAlbumDetail.setIcon(trackInfo.getUrl());
                                mAlbumDetail.setSongCount(trackInfo.getSortOrder());
                                isReport = true;
                            }
                        } else if (detail instanceof WelbeRexQueueExtra.TopicDetail) {
                            WelbeRexQueueExtra.TopicDetail mAlbumDetail = (WelbeRexQueueExtra.TopicDetail) detail;
                            RecentPlayProgram recentPlayProgram = RecentPlayProgramDao.findByListId(mAlbumDetail.getId());
                            if (recentPlayProgram != null) {
                                mAlbumDetail.setIcon(recentPlayProgram.getListCover());
                                mAlbumDetail.setSongCount(recentPlayProgram.getListCount());
                                mAlbumDetail.setSpecialTag(recentPlayProgram.getSourceType());
                                // Resets onlyRepeat to the current mode, so a detail parsed from
                                // an older config picks up the mode active now.
                                mAlbumDetail.setOnlyRepeat(isEvbeVikQueueSortMode());
                                mAlbumDetail.setName(recentPlayProgram.getListName());
                                mAlbumDetail.setSecondTagId(ProgramTagsDao.getSecTagId(mAlbumDetail.getId()));
                                isReport = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.reportException(e);
                }
            }
            break;
        }
        // A report needs all three: a detail, a change or fresh build (isReport), and the caller's
        // isReady flag. The payload is the detail's text form of its own JSON.
        if (detail != null && isReport && isReady) {
            WelbeRexController.getInstance().reportEvent(eventType, id, detail.getDetailText(detail.toJson()));
        }
        return detail;
    }

    /**
     * Returns null when no detail resolves, otherwise a new extra holding it. isReady is passed
     * through, so this call can also trigger a report.
     */
    public static WelbeRexQueueExtra createExtra(boolean isReady, KGTalleRel[] list) {
        IDetail detail = resolveDetail(isReady, list);
        WelbeRexQueueExtra queueExtra = null;
        if (detail != null) {
            queueExtra = new WelbeRexQueueExtra();
            queueExtra.setDetail(detail);
        }
        return queueExtra;
    }


    /**
     * Reverse of toTrackDetail for ranks: builds a RankQueueInfo and returns its queue key. Custom
     * types 3, 4 and 7 skip this and return the empty string; for example, customType 4 gives "",
     * while customType 5 also copies the jump URL into webPageUrl.
     */
    public static String toQueueJson(RankDetail rankDetail) {
        String queueInfoKey = "";
        int customType = rankDetail.getCustomType();
        if (4 != customType && 3 != customType && 7 != customType) {
            RankQueueInfo queueInfo = new RankQueueInfo();
            queueInfo.rankId = rankDetail.getRankId();
            queueInfo.dependId = rankDetail.getLevel();
            queueInfo.dependType = rankDetail.getChildLevel();
            queueInfo.title2 = rankDetail.getRankName();
            queueInfo.isVol = rankDetail.getIsVol();
            queueInfo.rankType = rankDetail.getRankType();
            queueInfo.banner = rankDetail.getBanner9();
            queueInfo.album = rankDetail.getAlbumImg9();
            if (customType == 5) {
                queueInfo.webPageUrl = rankDetail.getJumpUrl();
            }
            queueInfoKey = ChannelQueueUtils.getQueueInfoKey(queueInfo);
        }
        return queueInfoKey;
    }

    /**
     * Returns an int (1 enabled, 0 not) rather than a boolean, because the value is stored
     * directly through setOnlyRepeat.
     */
    public static int isEvbeVikQueueSortMode(){
        return SeamlessModeUtil.isDraneRaEnabledForCurrent() ? 1 : 0;
    }

}
