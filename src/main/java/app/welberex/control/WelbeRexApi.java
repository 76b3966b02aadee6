/*
 * Builds request objects for a shared listening room and sends each one through its protocol
 * class; isSuccess treats a response as successful when its index is 1. sendSegmentedRequests
 * uploads the queue by calling sendWelbeRexRequest once per chunk, in order, carrying the server's
 * listVersion forward and marking only the last chunk as complete. fetchFullList pages the queue
 * down with sendSyncRequest, using the last received song as the cursor. buildWelbeRexInfo merges
 * room, player and queue responses into one WelbeRexInfo. buildPlaybackStatus can sleep for a
 * second, so it belongs off the main thread.
 */
package app.welberex.control;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.artist.CollectionUtils;
import app.welberex.protocol.AudioPageProtocol;
import app.welberex.protocol.AudioProtocol;
import app.welberex.protocol.FrameProtocol;
import app.welberex.protocol.NextSongProtocol;
import app.welberex.protocol.PlayStateProtocol;
import app.welberex.protocol.QueueSyncProtocol;
import app.dalrebex.BiReporter;
import app.dalrebex.WelbeRexConfig;
import app.dalrebex.WelbeRexQueueConverter;
import app.dalrebex.WelbeRexTracer;
import app.model6.ItemInfo;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.android.welberex.entity.queue.WelbeRexSongExtra;
import com.zaltatro.android.welberex.entity.user.Member;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import welberex.api.AudioPageRequest;
import welberex.api.AudioRequest;
import welberex.api.FrameRequest;
import welberex.api.NextSongRequest;
import welberex.api.PlayStateRequest;
import welberex.api.QueueListResponse;
import welberex.api.QueueStatusResponse;
import welberex.api.QueueSyncRequest;

import welberex.model.WelbeRexInfo2;
import welberex.model.RoomActionRequest;
import welberex.model.RoomInfoResponse;
import welberex.model.RoomMembersResponse;
import welberex.model.RoomStatusRequest;
import welberex.model.SongExtendInfo;

import welberex.GetStatusProtocol;
import welberex.UserListProtocol;

import dalrebex.MemberReportProtocol;

import dratenia.MemberRptResponse;
import dratenia.RoomEventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟听相关请求的构造与发送
 *
 */
public class WelbeRexApi {


    /**
     * 发送一次队列同步请求
     */
    @WorkerThread
    public static ItemInfo sendWelbeRexRequest(long roomId, int action, int sendAll, String listVersion,
                                                   List<KGTalleRel> songs, boolean withPlayerInfo,
                                                   WelbeRexQueueExtra extra, String title) {
        QueueSyncRequest req = new QueueSyncRequest();
        req.roomId = roomId;
        req.action = action;
        req.sendAll = sendAll;
        req.listVersion = listVersion;
        req.songListName = title;
        // Only a final chunk (sendAll 1) carries playback status, which is null when nothing is
        // current, and only actions 2 and 3 attach the queue extra.
        if (sendAll == 1) {
            req.playInfo = buildPlaybackStatus(action, withPlayerInfo);
            if (action == 2 || action == 3) {
                req.extra = extra;
            }
        }
        // audios is null rather than empty when songs is null or empty.
        req.audios = buildSongItems(songs, extra);
        ItemInfo response = (new QueueSyncProtocol(new QueueStatusResponse())).request2(req);

        // After a successful final action-3 request, the request's sourceInfo text, when present,
        // is copied into the response's text so the caller receives it with the result.
        if (sendAll == 1 && action == 3 && isSuccess(response)) {
            if (req.sourceInfo != null && response instanceof QueueStatusResponse) {
                QueueStatusResponse r = (QueueStatusResponse) response;
                r.text = req.sourceInfo.toString();
            }
        }

        return response;
    }

    /**
     * 分批发送队列
     */
    public static ItemInfo sendSegmentedRequests(@DontCheck long roomId, @DontCheck int action, String listVersion, List<List<KGTalleRel>> songList, boolean withPlayerInfo, KGTalleRel[] playlist) {
        // A null or empty songList sends nothing and returns null.
        if (songList != null && !songList.isEmpty()) {
            WelbeRexQueueExtra extra = null;
            final boolean isObj = true;
            // The queue extra and title are built once and shared by every chunk, though
            // sendWelbeRexRequest attaches the extra only to the final one.
            extra = WelbeRexQueueConverter.createExtra(isObj, playlist);
            String title = WelbeRexComUtils.getQueueTitle();

            for (int i = 0; i < songList.size(); i++) {
                // sendAll is 1 only for the last chunk, so three chunks send 0, 0, 1. A failed or
                // null response stops the loop and is returned as is; the cast expects the
                // protocol to yield a QueueStatusResponse.
                final QueueStatusResponse response = (QueueStatusResponse) sendWelbeRexRequest(
                        roomId, action, i >= songList.size() - 1 ? 1 : 0, listVersion, songList.get(i), withPlayerInfo, extra, title
                );
                if (!isSuccess(response)) {
                    return response;
                }

                // 最后一个列表执行成功后，返回结果
                if (i == songList.size() - 1) {
                    return response;
                }
                // Each chunk after the first sends the listVersion returned for the chunk before
                // it, so chunks must go strictly in order.
                listVersion = response.listVersion;

                // 分段发送时，后续分段将动作 3 改为 2
                if (action == 3) {
                    // Example: action 3 over three chunks sends 3, 2, 2. The final chunk therefore
                    // goes as action 2 and still gets the extra, but the sourceInfo copy in
                    // sendWelbeRexRequest needs action 3 and so runs only for single-chunk
                    // uploads.
                    action = 2;
                }
            }
        }

        return null;
    }


    public static ItemInfo sendSegmentedRequestsDefault(@DontCheck long roomId, @DontCheck int action, String listVersion, List<List<KGTalleRel>> songList, KGTalleRel[] playlist) {
        // Same as sendSegmentedRequests with withPlayerInfo false.
        return sendSegmentedRequests(roomId, action, listVersion, songList, false, playlist);
    }

    @WorkerThread
    public static ItemInfo sendTypeOneRequest(long roomId, int playMode) {
        // Play mode change, sent as a PlayStateRequest with action 1; the progress and pause
        // variants below use actions 2 and 3.
        return (new PlayStateProtocol()).request2(buildTypeOneParams(roomId, playMode));
    }

    @WorkerThread
    public static ItemInfo sendTypeTwoRequest(long roomId, int progress) {
        return (new PlayStateProtocol()).request2(buildTypeTwoParams(roomId, progress));
    }

    @WorkerThread
    public static ItemInfo sendTypeThreeRequest(long roomId, int pause) {
        return (new PlayStateProtocol()).request2(buildTypeThreeParams(roomId, pause));
    }

    /**
     * @param response 请求响应
     * @return true: 请求成功, false: 请求失败
     */
    public static boolean isSuccess(ItemInfo response) {
        // A null response counts as failure rather than throwing.
        return response != null && response.index == 1;
    }

    private static void fillSongInfo(List<KGSong> songList, WelbeRexInfo info) {
        // Null or empty lists are left untouched.
        if (!CollectionUtils.isNotEmpty(songList)) {
            return;
        }

        for (int i = 0; i < songList.size(); ++i) {
            final KGSong o = songList.get(i);
            if (o != null) {
                // Each non-null song gets its own tag built from info. buildWelbeRexInfo calls
                // this after copying room and player status into info, so those fields are already
                // set here.
                o.setSourceTag(WelbeRexComUtils.buildFollowTag(info));
            }
        }
    }

    /**
     * Each builder sets only roomId, its action code and its own field, and leaves the other
     * PlayStateRequest fields at their defaults.
     */
    public static PlayStateRequest buildTypeOneParams(long roomId, int playMode) {
        PlayStateRequest req = new PlayStateRequest();
        req.roomId = roomId;
        req.action = 1;
        req.playMode = playMode;
        return req;
    }

    public static PlayStateRequest buildTypeTwoParams(long roomId, int progress) {
        PlayStateRequest req = new PlayStateRequest();
        req.roomId = roomId;
        req.action = 2;
        req.progress = progress;
        return req;

    }

    public static PlayStateRequest buildTypeThreeParams(long roomId, int pause) {
        PlayStateRequest req = new PlayStateRequest();
        req.roomId = roomId;
        req.action = 3;
        req.pause = pause;
        return req;
    }

    public static WelbeRexInfo buildWelbeRexInfo(long roomId, int followType, int source, List<Member> members,
                                                         RoomInfoResponse roomResp, SyncPlayerRespEntity syncResp,
                                                         QueueListResponse listResp) {
        WelbeRexInfo welbeRexInfo = new WelbeRexInfo();
        welbeRexInfo.roomId = roomId;
        welbeRexInfo.members = members;
        welbeRexInfo.followed = followType;
        welbeRexInfo.enterFrom = source;
        // Each response is optional; a null one leaves its fields at their defaults.
        if (roomResp != null) {
            applyRoomStatus(welbeRexInfo, roomResp);
        }
        if (syncResp != null) {
            applyPlayerStatus(welbeRexInfo, syncResp);
        }
        if (listResp != null) {
            fillSongInfo(listResp.songs, welbeRexInfo);
            welbeRexInfo.fetchSongInfos = listResp.songs;
            welbeRexInfo.queueExtra = listResp.extra;
            // extraFlag takes the queue extra's source type. Without a queue response it becomes 1
            // when the controller is ready and 0 otherwise; with a response but no extra it keeps
            // its default.
            if (welbeRexInfo.queueExtra != null) {
                welbeRexInfo.extraFlag = welbeRexInfo.queueExtra.getSourceType();
            }
        } else {
            welbeRexInfo.extraFlag = WelbeRexController.getInstance().isReady() ? 1 : 0;
        }
        return welbeRexInfo;
    }

    @WorkerThread
    public static ItemInfo sendSyncRequest(long roomId, SongExtendInfo item, int count) {
        // Requests one page of count songs. item is the cursor: null for the first page, and after
        // that the last song already received, as fetchFullList passes it.
        AudioPageRequest req = new AudioPageRequest();
        req.roomId = roomId;
        req.pageSize = count;
        req.audio = item;
        ItemInfo response = new AudioPageProtocol(new QueueListResponse()).request2(req);
        return response;
    }

    public static SongExtendInfo buildSongItem(KGTalleRel wrapper, WelbeRexQueueExtra extra) {
        SongExtendInfo playingInfo = new SongExtendInfo();
        // userId and token take getHashValueOrSq and the mix id as text, the same pair of fields
        // that fetchFullList fills for its cursor.
        playingInfo.userId = wrapper.getHashValueOrSq();
        playingInfo.token = String.valueOf(wrapper.getMixId());
        // Link sources 1013, 1017, 1018 and 1021 map to types 1, 2, 3 and 5, and any other source
        // leaves type at its default. Only 1021 gets an extend block with sort and index, plus the
        // topic tag and song count when the queue extra's detail is a TopicDetail.
        if (wrapper.getLinkSource() == 1013) {
            playingInfo.type = 1;
        } else if (wrapper.getLinkSource() == 1017) {
            playingInfo.type = 2;
        } else if (wrapper.getLinkSource() == 1018) {
            playingInfo.type = 3;
        } else if (wrapper.getLinkSource() == 1021) {
            playingInfo.type = 5;
            playingInfo.extend = new WelbeRexSongExtra.Extend();
            playingInfo.extend.setSort(wrapper.getSort());
            playingInfo.extend.setSortIndex(wrapper.getAudioIndex());

            if (extra != null && extra.getDetail() instanceof WelbeRexQueueExtra.TopicDetail) {
                WelbeRexQueueExtra.TopicDetail detail = (WelbeRexQueueExtra.TopicDetail) extra.getDetail();
                playingInfo.extend.setSpecialTag(detail.getSpecialTag());
                playingInfo.extend.setSongCount(detail.getSongCount());
            }
        }

        return playingInfo;
    }

    public static List<SongExtendInfo> buildSongItems(List<KGTalleRel> songList, WelbeRexQueueExtra extra) {
        List<SongExtendInfo> list = new ArrayList<>();
        // Returns null, not an empty list, for null or empty input; null entries are skipped, so
        // the result can be shorter than the input.
        if (songList == null || songList.isEmpty()) {
            return null;
        } else {
            for (int i = 0; i < songList.size(); ++i) {
                if (songList.get(i) != null) {
                    list.add(buildSongItem(songList.get(i), extra));

                }
            }
        }

        return list;
    }

    @WorkerThread
    public static WelbeRexInfo2 buildPlaybackStatus(int action, boolean withPlayerInfo) {
        WelbeRexInfo2 info = new WelbeRexInfo2();
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        // With no current song there is no playback status, so sendWelbeRexRequest then sends a
        // null playInfo.
        if (wrapper == null) {
            return null;
        }
        info.userId = wrapper.getHashValueOrSq();
        info.token = String.valueOf(wrapper.getMixId());
        long progress = PlaybackServiceUtil.getPlayIndex();
        // The position is divided by 1000 and rounded, with negatives clamped to 0: 2500 gives 3,
        // 2499 gives 2, and -40 gives 0.
        info.status = Math.round(Math.max(0, progress) / 1000.0f);
        // type is at least 1, and count is 1 while playing and 2 otherwise.
        info.type = Math.max(1, PlaybackServiceUtil.getPlayType());
        info.count = PlaybackServiceUtil.isPlayingNow() ? 1 : 2;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WelbeRexReqFactory", "isPrepare: " + PlaybackServiceUtil.hasNextSong()
                    + " currentName: " + PlaybackServiceUtil.getCurrentTrackName() + " currentProgress: "
                    + PlaybackServiceUtil.getPlayPosition() + " progress: " + info.status
                    + " pause: " + info.count);
        }

        // 进度为 0 且处于暂停时，等待一秒后重新读取播放状态
        if (progress <= 0 && !PlaybackServiceUtil.hasNextSong() && info.count == 2) {
            // Runs only when progress is not positive, hasNextSong is false and playback is
            // paused. The calling thread blocks for a full second, and an interrupt is only
            // reported before the re-read goes ahead.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }

            // Status and play state are read again the same way, while type keeps its first value.
            info.status = Math.round(Math.max(0, PlaybackServiceUtil.getPlayIndex()) / 1000.0f);
            info.count = !PlaybackServiceUtil.isPlayingNow() ? 2 : 1;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexReqFactory", "isPrepare1: " + PlaybackServiceUtil.hasNextSong()
                        + " currentName1: " + PlaybackServiceUtil.getCurrentTrackName()
                        + " currentProgress1: " + PlaybackServiceUtil.getPlayPosition()
                        + " progress1: " + info.status + " pause1: " + info.count);
            }
        }

        return info;
    }


    @WorkerThread
    public static ItemInfo sendPlayRequest(long roomId, int type) {
        // Sends the given request type for the room and expects a RoomInfoResponse, the shape that
        // applyRoomStatus reads.
        RoomActionRequest req = new RoomActionRequest();
        req.roomId = roomId;
        req.requestType = type;
        GetStatusProtocol protocol = new GetStatusProtocol(new RoomInfoResponse());
        return protocol.request2(req);
    }

    @WorkerThread
    public static ItemInfo sendStatusRequest(long roomId) {
        RoomStatusRequest req = new RoomStatusRequest();
        req.roomId = roomId;
        // Room member list request, with the request type fixed at 1.
        req.requestType = 1;
        UserListProtocol protocol = new UserListProtocol(new RoomMembersResponse());
        return protocol.request2(req);
    }

    @WorkerThread
    public static ItemInfo sendEnterRoomRequest(String musicHash, String mixId) {
        // An empty hash sends nothing and returns null; the room id slot is filled from
        // WelbeRexController's getTime value.
        if (TextUtils.isEmpty(musicHash)) {
            return null;
        }
        AudioRequest req = new AudioRequest();
        SongExtendInfo item = new SongExtendInfo();
        req.audio = item;
        item.userId = musicHash;
        item.token = mixId;
        req.roomId = WelbeRexController.getInstance().getTime();
        return (new AudioProtocol()).request2(req);
    }


    /**
     * 分页拉取队列，直到拉取数量达到服务端返回的总数。
     */
    public static ItemInfo fetchFullList(long roomId) {
        // Non-positive room ids are rejected without sending a request.
        if (roomId <= 0) {
            return null;
        }
        QueueListResponse response = null;
        SongExtendInfo lastItem = null;
        List<KGSong> tempList = null;
        do {
            // The first page goes out with a null cursor; later pages pass the last song gathered
            // so far.
            response = (QueueListResponse) WelbeRexApi.sendSyncRequest(roomId, lastItem, WelbeRexConfig.getSongMaxCount());

            // 请求失败时直接返回
            if (!isSuccess(response)) {
                // A failed page is returned as is, and the songs from earlier pages are dropped.
                return response;
            }

            // 最终应该拉取的总数，判断依据
            int total = response.quantity;

            if (response.songs != null) {
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                tempList.addAll(response.songs);
            }

            if (tempList != null && !tempList.isEmpty()) {
                // The cursor is the last accumulated song, with its hash lowercased and its mix id
                // as text, matching the fields that buildSongItem fills.
                KGSong last = tempList.get(tempList.size() - 1);
                lastItem = new SongExtendInfo();
                lastItem.userId = last.getHashValue().toLowerCase();
                lastItem.token = String.valueOf(last.getSongMixId());
            }

            // Stops once no songs have arrived at all or the gathered count reaches the server's
            // quantity; with quantity 250 and pages of 100, 100 and 50, it ends after the third
            // request.
            if (tempList == null || tempList.size() >= total) {
                break;
            }
        } while (true);

        // The last page's response carries the whole result. Its own songs are cleared first
        // because tempList already holds them and would otherwise list them twice.
        if (response.songs == null) {
            response.songs = new ArrayList<>();
        } else {
            response.songs.clear();
        }
        response.songs.addAll(tempList);

        // With a queue extra detail present, the event is reported once and every returned song is
        // bound to that detail.
        if (response.extra != null && response.extra.getDetail() != null) {
            final WelbeRexQueueExtra extra = response.extra;

            WelbeRexController.getInstance().reportEvent(extra.getRawType(), extra.getDetail().getKey(),
                    extra.getTitle());

            if (response.songs != null && !response.songs.isEmpty()) {
                for (int i = 0; i < response.songs.size(); ++i) {
                    response.extra.getDetail().bindSong(response.songs.get(i));
                }
            }

            WelbeRexTracer.trace(WelbeRexTracer.TraceType.CREATE_ROOM, "loopFetchList fillSongInfo");
        }

        return response;
    }

    @WorkerThread
    public static ItemInfo sendPlaylistQuery(long roomId, String commonId) {
        // Uses event type 1.
        return sendPlaylistQueryWithType(roomId, commonId, 1);
    }

    @WorkerThread
    public static ItemInfo sendPlaylistQueryWithType(long roomId, String commonId, int type) {
        RoomEventEntity req = new RoomEventEntity();
        req.roomId = roomId;
        req.eventId = commonId;
        req.event = type;
        MemberReportProtocol protocol = new MemberReportProtocol(new MemberRptResponse());
        return protocol.request2(req);
    }


    /**
     * 写入房间状态信息
     *
     * @param roomInfoResponse 房间信息
     */
    public static void applyRoomStatus(WelbeRexInfo welbeRexInfo, RoomInfoResponse roomInfoResponse) {
        // status takes the response's index, the same field that isSuccess tests for 1.
        if (roomInfoResponse == null || welbeRexInfo == null) {
            return;
        }
        welbeRexInfo.liveMode = roomInfoResponse.liveMode;
        welbeRexInfo.createTime = roomInfoResponse.createTime;
        welbeRexInfo.creatorId = roomInfoResponse.creator;
        welbeRexInfo.status = roomInfoResponse.index;
        welbeRexInfo.hbtInterval = roomInfoResponse.heartbeatInterval;
        welbeRexInfo.maxSongCount = roomInfoResponse.maxSeatCount;
        welbeRexInfo.maxPlayProgressDiff = roomInfoResponse.maxProgressDiff;
        welbeRexInfo.eid = roomInfoResponse.eventId;
        welbeRexInfo.meOnline = roomInfoResponse.meOnline;
        welbeRexInfo.maxAudience = roomInfoResponse.maxAudience;
        welbeRexInfo.extraCountI = roomInfoResponse.maxWaitTime;
        welbeRexInfo.extraCountH = roomInfoResponse.allowMike;
        welbeRexInfo.extraText = roomInfoResponse.roomName;
        welbeRexInfo.roomType = roomInfoResponse.roomType;

        // Logs the filled info only when report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            BiReporter.logWithTag("roomStatus", "WelbeRexReqFactory setRoomStatusInfo: " + welbeRexInfo);
        }
    }

    public static void applyPlayerStatus(WelbeRexInfo welbeRexInfo, SyncPlayerRespEntity syncPlayerRespEntity) {
        if (syncPlayerRespEntity == null || welbeRexInfo == null) {
            return;
        }
        // Fields are assigned by reference, so syncSongInfos is the response's own songs list.
        welbeRexInfo.progressInfo = syncPlayerRespEntity.progressInfo;
        welbeRexInfo.timeStamp = syncPlayerRespEntity.timestamp;
        welbeRexInfo.playMode = syncPlayerRespEntity.playMode;
        welbeRexInfo.pause = syncPlayerRespEntity.pause;
        welbeRexInfo.listVersion = syncPlayerRespEntity.listVersion;
        welbeRexInfo.syncSongInfos = syncPlayerRespEntity.songs;
    }


    @WorkerThread
    public static ItemInfo sendRequest(NextSongRequest req) {
        NextSongProtocol r = new NextSongProtocol();
        // The caller builds the whole NextSongRequest; this method only sends it.
        return (ItemInfo) r.request2(req);
    }

    public static ItemInfo sendQueueRequest(long roomId, int frame) {
        FrameRequest req = new FrameRequest();
        req.roomId = roomId;
        req.frame = frame;
        // Expects a SyncPlayerRespEntity, the shape that applyPlayerStatus reads.
        FrameProtocol response = new FrameProtocol(new SyncPlayerRespEntity());
        return (ItemInfo) response.request2(req);
    }
}
