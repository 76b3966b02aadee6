/*
 * Mirrors the local play queue to a remote device-queue service: a full upload, single-song
 * inserts and deletes, a clear, and reports of the current song. Each public request method first
 * checks isIotAmphibiousUser and DradeRexHelper.isGuessChannelActive. It then hands the work to
 * one background HandlerThread, or, for the current song, to an RxJava io task. The private worker
 * builds a JSON body with user, token, device and source-queue info and sends it synchronously
 * through a freshly built Retrofit service. Insert timestamps (ims) are written back onto the
 * KGTalleRel objects so later requests reuse a song's value, and most methods first let the
 * SwordProxy hook return a result in place of their own body.
 */
package com.zaltatro.common.player.queueupload;

import android.os.Handler;
import android.os.HandlerThread;

import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.player.queuelist.queueinfo.PlayListQueueInfo;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;

import app.context2.AppState;
import app.user2.UserLabelManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QueueInfoSyncManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed manager to another thread.
     */
    private static volatile QueueInfoSyncManager instance;
    /**
     * Bound to the looper of handlerThread, so clear, delete, insert and upload tasks run one at a
     * time, in the order they were posted.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Guards initThread so a second call does not start another HandlerThread.
     */
    private boolean initialized;
    /**
     * Static handle of the last current-song request; requestUpdateCurSong cancels it before
     * starting a new one, so at most one such request is in flight.
     */
    private static Subscription subscription;
    /**
     * Mix id of the song last passed to requestUpdateCurSong; starts at 0 and is used to skip
     * repeated reports of the same song.
     */
    private long currentMixId;

    /**
     * When the proxy hook reports support, its result is returned as the instance; otherwise the
     * singleton is created lazily under the class lock.
     */
    public static QueueInfoSyncManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 441952135199787L);
            if (r.isSupported) {
                return (QueueInfoSyncManager) r.result;
            }
        }
        if (instance == null) {
            synchronized (QueueInfoSyncManager.class) {
                if (instance == null) {
                    instance = new QueueInfoSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starting the thread here means handler is set before any request method can post to it, as
     * long as initThread's body is not skipped by the hook.
     */
    private QueueInfoSyncManager() {
        initThread();
    }

    /**
     * Runs on the handler thread and sends a clear request whose body holds only userid, token and
     * dev_info, with no queue or song data.
     */
    private void clearSongs2() {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy0Arg(this, 441990789905964L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("QueueInfoSyncManager", "clearSongs start");
        }
        // A new Retrofit instance and service proxy is built on every call rather than kept in a
        // field.
        QueueInfoUploadService service = buildService("QueueInfoUpload", CommonConfigKeys.devQueueClearSongsUrl, "https://gateway.example/playque/devque/v1/clear_songs").create(QueueInfoUploadService.class);
        long userId = CommonEnvManager.getUserId();
        String token = CommonEnvManager.getUnicomAccountTokenOrName();
        // The pid field is the string form of whatever SystemUtils.getConfiguredTimeout returns.
        String pid = String.valueOf(SystemUtils.getConfiguredTimeout());
        String deviceId = SystemUtils.getAppIdentifier(AppState.getContext());
        String deviceName = SystemUtils.getModel();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userid", userId);
            jsonBody.put("token", token);

            JSONObject devInfo = new JSONObject();
            devInfo.put("pid", pid);
            devInfo.put("id", deviceId);
            devInfo.put("name", deviceName);
            jsonBody.put("dev_info", devInfo);

            // Query parameters are derived from the same JSON string as the body, so the JSON must
            // be complete before this step or the two would differ.
            Map<String, String> queryParams = CloudPlaylistUtil.buildRequestParamsAlt(jsonBody.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
            Call<QueueInfoClearSongsResp> call = service.clearSongs(buildRequestHeaders(), queryParams, body);

            // execute blocks until the response arrives, which is why this runs on the handler
            // thread. body() is null for an unsuccessful HTTP status; network and JSON errors land
            // in the catch and are only logged, with no retry.
            QueueInfoClearSongsResp entity = call.execute().body();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "clearSongs resp:" + (entity != null ? entity.toString() : "null"));
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("QueueInfoSyncManager", Arrays.toString(e.getStackTrace()));
            }
        }
    }


    /**
     * Runs on the handler thread and reports one removed song together with the source queue and
     * the song now playing.
     */
    private void deleteSong(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(wrapper, this, 441982199971370L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("QueueInfoSyncManager", "deleteSong start");
        }
        QueueInfoUploadService service = buildService("QueueInfoUpload", CommonConfigKeys.devQueueDeleteSongsUrl, "https://gateway.example/playque/devque/v1/delete_songs").create(QueueInfoUploadService.class);
        long userId = CommonEnvManager.getUserId();
        String token = CommonEnvManager.getUnicomAccountTokenOrName();
        String pid = String.valueOf(SystemUtils.getConfiguredTimeout());
        String deviceId = SystemUtils.getAppIdentifier(AppState.getContext());
        String deviceName = SystemUtils.getModel();
        QueueInfoEntity queueInfo = RecentQueueUtil.loadCurQueueInfo();
        int queueType = getQueueType(queueInfo);
        String queueId = getQueueId(queueInfo);
        String queueName = queueInfo != null ? queueInfo.title : "";

        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        // With no current song, curr_song is sent as mixid -1 and ims 0.
        long curMixId = currentWrapper != null ? currentWrapper.getMixId() : -1;
        long curIms = currentWrapper != null ? currentWrapper.getInsertTimeMills() : 0;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userid", userId);
            jsonBody.put("token", token);

            JSONObject devInfo = new JSONObject();
            devInfo.put("pid", pid);
            devInfo.put("id", deviceId);
            devInfo.put("name", deviceName);
            jsonBody.put("dev_info", devInfo);

            JSONObject fromInfo = new JSONObject();
            fromInfo.put("type", queueType);
            fromInfo.put("id", queueId);
            fromInfo.put("name", queueName);
            jsonBody.put("from_info", fromInfo);

            JSONArray songs = new JSONArray();
            // A null wrapper or a mix id of 0 still sends the request, only with an empty songs
            // array.
            if (wrapper!=null && wrapper.getMixId() != 0) {
                JSONObject songObj = new JSONObject();
                songObj.put("mixid", wrapper.getMixId());
                songObj.put("ims", wrapper.getInsertTimeMills());
                // The stored insert time is cleared after being copied into the JSON. A later
                // insert or update for this same object then takes a fresh timestamp, because both
                // of those paths treat 0 as unset.
                wrapper.setInsertTimeMills(0);
                songs.put(songObj);
            }
            jsonBody.put("songs", songs);

            JSONObject currSong = new JSONObject();
            currSong.put("mixid", curMixId);
            currSong.put("ims", curIms);

            jsonBody.put("curr_song", currSong);

            Map<String, String> queryParams = CloudPlaylistUtil.buildRequestParamsAlt(jsonBody.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
            Call<QueueInfoDeleteSongsResp> call = service.deleteSongs(buildRequestHeaders(), queryParams, body);

            QueueInfoDeleteSongsResp entity = call.execute().body();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "deleteSong resp:" + (entity != null ? entity.toString() : "null"));
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("QueueInfoSyncManager", Arrays.toString(e.getStackTrace()));
            }
        }
    }

    /**
     * Only a JSON content-type header is set; the result of ParamGenerator.toMap is what gets sent
     * as the header map.
     */
    private Map<String, String> buildRequestHeaders() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 442003674807855L);
            if (r.isSupported) {
                return (Map<String, String>) r.result;
            }
        }
        Map<String, String> headers = ParamGenerator.newInstance()
            .put("Content-Type", "application/json;charset=utf-8")
            .toMap();
        return headers;
    }


    private int getQueueType(QueueInfoEntity curQueueEntity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(curQueueEntity, this, 442012264742953L);
            if (r.isSupported) {
                return (Integer) r.result;
            }
        }
        // A null entity, or a link source of zero or below, gives type 0.
        if (curQueueEntity != null) {
            int musicLinkSource = curQueueEntity.musicLinkSource;
            // Link sources 1017 and 1021 are reported as type 2, any other positive source as type 1
            if (musicLinkSource == 1017 || musicLinkSource == 1021) {
                return 2;
            } else if (musicLinkSource > 0) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * A playlist queue is identified by its globalCollectionId. Any other entity uses its songId
     * as text, and a null entity gives an empty string.
     */
    private String getQueueId(QueueInfoEntity curQueueEntity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(curQueueEntity, this, 442016559710250L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        if (curQueueEntity instanceof PlayListQueueInfo) {
            return ((PlayListQueueInfo) curQueueEntity).globalCollectionId;
        } else {
            return curQueueEntity != null ? String.valueOf(curQueueEntity.songId) : "";
        }
    }

    /**
     * All five calls take the same three arguments: a header map, query parameters and a raw
     * request body. Only the response type differs; the target address comes from the Retrofit
     * instance built in buildService.
     */
    public interface QueueInfoUploadService {
        @POST
        Call<QueueInfoUploadSongsResp> uploadSongs(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

        @POST
        Call<QueueInfoDeleteSongsResp> deleteSongs(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

        @POST
        Call<QueueInfoInsertSongResp> insertSong(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

        @POST
        Call<QueueInfoUpdateCurSongResp> updateCurSong(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params,
            @Body RequestBody body);

        @POST
        Call<QueueInfoClearSongsResp> clearSongs(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params,
            @Body RequestBody body);
    }

    /**
     * The Retrofit instance uses Gson conversion and the RxJava call adapter. Its base URLs come
     * from Utils.getUrlsOrDefault with the config key and the given fallback address.
     */
    private Retrofit buildService(String tag, ConfigKey key, String host) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(tag, key, host, this, 441999379840558L);
            if (r.isSupported) {
                return (Retrofit) r.result;
            }
        }
        return new MultiUrlRetrofitBuilder().name(tag).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(Utils.getUrlsOrDefault(key, host))
            .applyDefaults().build();
    }

    private void initThread() {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy0Arg(this, 441956430167084L).isSupported) {
            return;
        }
        // initialized is set before the thread starts, so a repeated call returns at once even
        // though nothing else resets it.
        if (initialized) {
            return;
        }
        initialized = true;
        handlerThread = new HandlerThread("QueueInfoSyncManager");
        handlerThread.start();
        // The Handler is tied to the new thread's looper, so posted Runnables execute there and
        // not on the caller's thread.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs on the handler thread. The wrapper must be non-null, since its mix id is read without a
     * check; requestInsertSongs guarantees this.
     */
    private void insertSong2(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(wrapper, this, 441973610036776L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("QueueInfoSyncManager", "insertSong start");
        }
        QueueInfoUploadService service = buildService("QueueInfoUpload", CommonConfigKeys.devQueueInsertSongUrl, "https://gateway.example/playque/devque/v1/insert_song").create(QueueInfoUploadService.class);
        long userId = CommonEnvManager.getUserId();
        String token = CommonEnvManager.getUnicomAccountTokenOrName();
        String pid = String.valueOf(SystemUtils.getConfiguredTimeout());
        String deviceId = SystemUtils.getAppIdentifier(AppState.getContext());
        String deviceName = SystemUtils.getModel();
        QueueInfoEntity queueInfo = RecentQueueUtil.loadCurQueueInfo();
        int queueType = getQueueType(queueInfo);
        String queueId = getQueueId(queueInfo);
        String queueName = queueInfo != null ? queueInfo.title : "";

        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        long curMixId = currentWrapper != null ? currentWrapper.getMixId() : -1;
        int curPos = 0;
        int insertPos = 0;
        long curIms;
        long insertIms;
        // True when the inserted song is the one playing now, which makes both positions and both
        // timestamps the same.
        boolean isSameSong = curMixId == wrapper.getMixId();

        long nowTime = System.currentTimeMillis();
        // The current song keeps its existing insert time if it has one. Otherwise it takes now,
        // and that value is written back to it further down.
        if (currentWrapper != null && currentWrapper.getInsertTimeMills() > 0) {
            curIms = currentWrapper.getInsertTimeMills();
        } else {
            curIms = nowTime;
        }
        // Example: the current song has ims 1000 and another song is inserted at time 5000. The
        // inserted song gets 5000 and the current one stays at 1000; had the same song been
        // inserted, both would be 1000.
        insertIms = isSameSong ? curIms : nowTime;

        List<KGTalleRel> queueList = KGPlayerManager.getInstance().getQueueList();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userid", userId);
            jsonBody.put("token", token);

            JSONObject devInfo = new JSONObject();
            devInfo.put("pid", pid);
            devInfo.put("id", deviceId);
            devInfo.put("name", deviceName);
            jsonBody.put("dev_info", devInfo);

            JSONObject fromInfo = new JSONObject();
            fromInfo.put("type", queueType);
            fromInfo.put("id", queueId);
            fromInfo.put("name", queueName);
            jsonBody.put("from_info", fromInfo);

            // The position counter advances only for non-null entries with a non-zero mix id, so
            // skipped entries do not shift the positions sent.
            int insertPosTemp = 0;
            for (int i = 0; i < queueList.size(); i++) {
                KGTalleRel talleRel = queueList.get(i);
                if (talleRel != null && talleRel.getMixId() != 0) {
                    // Same song: the first matching entry fixes both positions and the loop stops
                    // there.
                    if (isSameSong) {
                        if (talleRel.getMixId() == wrapper.getMixId()) {
                            curPos = insertPosTemp;
                            insertPos = curPos;
                            break;
                        }
                    } else {
                        // Different songs: the whole list is scanned, and if a mix id appears more
                        // than once the last matching entry wins. Example: valid entries A, B, C
                        // with C playing and B inserted give curPos 2 and insertPos 1.
                        if (talleRel.getMixId() == curMixId) {
                            curPos = insertPosTemp;
                        } else if (talleRel.getMixId() == wrapper.getMixId()) {
                            insertPos = insertPosTemp;
                        }
                    }
                    insertPosTemp++;
                }
            }

            JSONObject currSong = new JSONObject();
            // The play position is integer-divided by 1000 and sent as ofs; for example 95400
            // becomes 95.
            int playerSecs = (int) (PlaybackServiceUtil.getPlayPosition() / 1000L);
            currSong.put("mixid", curMixId);
            currSong.put("ims", curIms);
            currSong.put("pos", curPos);
            currSong.put("ofs", playerSecs);
            jsonBody.put("curr_song", currSong);

            // Writing curIms back lets later requests for the current song reuse the value sent
            // here.
            if (currentWrapper != null) {
                currentWrapper.setInsertTimeMills(curIms);
            }

            // Positions above 1 are lowered by one before sending: a counted position of 5 is sent
            // as 4, while 0 and 1 are sent unchanged.
            if (insertPos > 1) {
                insertPos = insertPos - 1;
            }
            JSONObject songObj = new JSONObject();
            songObj.put("mixid", wrapper.getMixId());
            songObj.put("ims", insertIms);
            songObj.put("pos", insertPos);
            jsonBody.put("song", songObj);

            // The inserted song keeps the ims it was reported with, so a later delete or update
            // sends the same value.
            wrapper.setInsertTimeMills(insertIms);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "insertSong insertPos:" + insertPos + ", curPos:" + curPos);
            }

            Map<String, String> queryParams = CloudPlaylistUtil.buildRequestParamsAlt(jsonBody.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
            Call<QueueInfoInsertSongResp> call = service.insertSong(buildRequestHeaders(), queryParams, body);

            QueueInfoInsertSongResp entity = call.execute().body();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "insertSong resp:" + (entity != null ? entity.toString() : "null"));
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("QueueInfoSyncManager", Arrays.toString(e.getStackTrace()));
            }
        }
    }


    /**
     * Gate shared by all public request methods. It is false when logged out and true when one bit
     * of the val11 user label is set. Otherwise it is true only when both DebugLog.anyLogEnabled
     * and DebugLog.flag16Enabled are on.
     */
    private boolean isIotAmphibiousUser() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 442007969775656L);
            if (r.isSupported) {
                return (Boolean) r.result;
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        // Only the single 0x10000 bit of the label value is tested; all other bits are ignored.
        if ((UserLabelManager.getInstance().getLabelValue("val11") & 0x10000) == 65536) {
            return true;
        }
        return DebugLog.anyLogEnabled && DebugLog.flag16Enabled;
    }

    // Uploads the queue in pages of 300 songs; the first page replaces the stored queue
    private void uploadSongs2(List<KGTalleRel> queueList) {
        // Runs on the handler thread after the delay set in requestUploadSongs, with the list
        // captured when that request was made.
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(queueList, this, 441965020101678L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("QueueInfoSyncManager", "uploadSongs start");
        }
        QueueInfoUploadService service = buildService("QueueInfoUpload", CommonConfigKeys.devQueueUploadSongsUrl, "https://gateway.example/playque/devque/v1/upload_songs").create(QueueInfoUploadService.class);
        int totalSize = queueList.size();

        // Example: 650 songs give 650 / 300 = 2 full pages plus a remainder of 50, so totalPage is
        // 3. An empty list gives 0 pages, so no request is sent.
        int pageSize = 300;
        int totalPage = totalSize / pageSize;
        if (totalSize % pageSize > 0) {
            totalPage++;
        }
        long userId = CommonEnvManager.getUserId();
        String token = CommonEnvManager.getUnicomAccountTokenOrName();
        String pid = String.valueOf(SystemUtils.getConfiguredTimeout());
        String deviceId = SystemUtils.getAppIdentifier(AppState.getContext());
        String deviceName = SystemUtils.getModel();
        QueueInfoEntity queueInfo = RecentQueueUtil.loadCurQueueInfo();
        int queueType = getQueueType(queueInfo);
        String queueId = getQueueId(queueInfo);
        String queueName = queueInfo != null ? queueInfo.title : "";

        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        long curMixId = currentWrapper != null ? currentWrapper.getMixId() : -1;
        int curPos = 0;
        int insertPos = 0;
        // curIms stays 0 unless the current song's stored insert time is later than now. In that
        // case the stored value is kept and sent as the current song's ims.
        long curIms = 0;
        long ims = System.currentTimeMillis();
        if (currentWrapper != null && currentWrapper.getInsertTimeMills() > ims) {
            curIms = currentWrapper.getInsertTimeMills();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("QueueInfoSyncManager", "uploadSong curKGMusicIms insertTimeMills is " + curIms + ", ims:" + ims);
        }
        // One request per page. The source-queue and current-song data are repeated in every page;
        // only replace and songs differ.
        for (int page = 0; page < totalPage; page++) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("userid", userId);
                jsonBody.put("token", token);
                // Only the first page carries replace 1; later pages carry 0.
                int replace = page == 0 ? 1 : 0;
                jsonBody.put("replace", replace);

                JSONObject devInfo = new JSONObject();
                devInfo.put("pid", pid);
                devInfo.put("id", deviceId);
                devInfo.put("name", deviceName);
                jsonBody.put("dev_info", devInfo);

                JSONObject fromInfo = new JSONObject();
                fromInfo.put("type", queueType);
                fromInfo.put("id", queueId);
                fromInfo.put("name", queueName);
                jsonBody.put("from_info", fromInfo);

                JSONArray songs = new JSONArray();
                int start = page * pageSize;
                // With 650 songs and 3 pages the slices are [0,300), [300,600) and [600,650); the
                // last page always ends at totalSize.
                int end = (page + 1 < totalPage) ? (page + 1) * pageSize : totalSize;
                if (!CollectionUtils.isEmpty(queueList)) {
                    for (int i = start; i < end; i++) {
                        KGTalleRel talleRel = queueList.get(i);
                        if (talleRel != null && talleRel.getMixId() != 0) {
                            // insertPos records the running position of the entry whose mix id
                            // matches the current song. It is sent as curr_song pos in this page
                            // and the pages after it.
                            if (talleRel.getMixId() == curMixId) {
                                insertPos = curPos;
                            }
                            // The song's stored insert time is overwritten with ims unless
                            // insertPos equals curPos and curIms is non-zero. Both start at 0, so
                            // that equality also holds for the first counted entry.
                            if (insertPos != curPos || curIms == 0) {
                                talleRel.setInsertTimeMills(ims);
                            }
                            JSONObject songObj = new JSONObject();
                            songObj.put("mixid", talleRel.getMixId());
                            songObj.put("ims", ims);
                            // curPos is not reset between pages, so positions run on across the
                            // whole upload. Example: page 2 of a full list begins at 300 when no
                            // entries were skipped.
                            songObj.put("pos", curPos++);
                            songs.put(songObj);
                        }
                    }
                }
                jsonBody.put("songs", songs);

                JSONObject currSong = new JSONObject();
                int playerSecs = (int) (PlaybackServiceUtil.getPlayPosition() / 1000L);
                currSong.put("mixid", curMixId);
                // When no stored insert time was kept, the current song is reported with the same
                // ims as the uploaded songs.
                currSong.put("ims", curIms == 0 ? ims : curIms);
                currSong.put("pos", insertPos);
                currSong.put("ofs", playerSecs);
                jsonBody.put("curr_song", currSong);

                Map<String, String> queryParams = CloudPlaylistUtil.buildRequestParamsAlt(jsonBody.toString());
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
                Call<QueueInfoUploadSongsResp> call = service.uploadSongs(buildRequestHeaders(), queryParams, body);

                QueueInfoUploadSongsResp entity = call.execute().body();
                // If page 0 comes back null or with a status other than 1, the remaining pages are
                // not sent. A failed later page is only logged, and the loop goes on.
                if (page == 0 && (entity == null || entity.getStatus() != 1)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("QueueInfoSyncManager", "uploadSong fail page:" + page + ", totalPage:" + totalPage);
                    }
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    if (entity != null && entity.getStatus() == 1) {
                        DebugLog.logInfoWithStack("QueueInfoSyncManager", "uploadSong suc page:" + page + ", totalPage:" + totalPage);
                    } else {
                        DebugLog.logInfoWithStack("QueueInfoSyncManager", "uploadSong fail page:" + page + ", totalPage:" + totalPage);
                    }
                    DebugLog.logInfoWithStack("QueueInfoSyncManager", "uploadSong resp:" + (entity != null ? entity.toString() : "null"));
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("QueueInfoSyncManager", Arrays.toString(e.getStackTrace()));
                }
            }
        }
    }


    /**
     * Public entry for clearing the remote queue; the request itself is made on the handler
     * thread.
     */
    public void requestClearSongs() {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy0Arg(this, 441986494938667L).isSupported) {
            return;
        }
        if (!isIotAmphibiousUser()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isIotAmphibiousUser false");
            }
            return;
        }
        if (DradeRexHelper.isGuessChannelActive()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isPlayingDradeRexChannel");
            }
            return;
        }
        // Drops every pending task on the handler first, including a delayed upload or queued
        // inserts and deletes, so the clear is not followed by work queued before it.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearSongs2();
            }
        });
    }

    /**
     * Unlike clear and upload, a delete does not remove pending tasks. It is queued behind them
     * and runs in post order.
     */
    public void requestDeleteSong(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(wrapper, this, 441977905004073L).isSupported) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        if (!isIotAmphibiousUser()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isIotAmphibiousUser false");
            }
            return;
        }
        if (DradeRexHelper.isGuessChannelActive()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isPlayingDradeRexChannel");
            }
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deleteSong(wrapper);
            }
        });
    }

    /**
     * A null array does nothing.
     */
    public void requestInsertSongs(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(wrappers, this, 441969315068975L).isSupported) {
            return;
        }
        if (wrappers == null) {
            return;
        }
        // Exactly one song goes out as a single insert. Any other length, including an empty
        // array, falls through to a full upload of the player's current queue list.
        if (wrappers.length == 1) {
            KGTalleRel wrapper = wrappers[0];
            if (wrapper == null) {
                return;
            }
            if (!isIotAmphibiousUser()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("QueueInfoSyncManager", "isIotAmphibiousUser false");
                }
                return;
            }
            if (DradeRexHelper.isGuessChannelActive()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("QueueInfoSyncManager", "isPlayingDradeRexChannel");
                }
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    insertSong2(wrapper);
                }
            });
        } else {
            // The list is fetched here, and requestUploadSongs applies its own gate and empty-list
            // checks.
            requestUploadSongs(KGPlayerManager.getInstance().getQueueList());
        }
    }

    /**
     * Public entry for uploading the whole queue. The upload is deferred and debounced, so rapid
     * changes lead to one upload of the last list passed in.
     */
    public void requestUploadSongs(final List<KGTalleRel> queueList) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(queueList, this, 441960725134381L).isSupported) {
            return;
        }
        if (!isIotAmphibiousUser()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isIotAmphibiousUser false");
            }
            return;
        }
        if (DradeRexHelper.isGuessChannelActive()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isPlayingDradeRexChannel");
            }
            return;
        }
        if (CollectionUtils.isEmpty(queueList)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "uploadSongs queueList is empty");
            }
            return;
        }
        // The delay in seconds is read from SwitchConfig with a default of 6, and is converted to
        // milliseconds for postDelayed; 6 becomes 6000.
        int delaySeconds = SwitchConfig.getInstance().getInt("listen.otherparam.devqueue.delay_upload_seconds", 6);
        // Removes every pending callback, not only earlier uploads, so queued inserts, deletes or
        // a clear that have not yet run are dropped as well.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadSongs2(queueList);
            }
        }, delaySeconds * 1000);
    }


    /**
     * Reports the playing song through an RxJava chain rather than the handler, so it is not
     * delayed by, and does not cancel, queued queue tasks.
     */
    public void requestUpdateCurSong(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(wrapper, this, 441995084873261L).isSupported) {
            return;
        }
        if (!isIotAmphibiousUser()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isIotAmphibiousUser false");
            }
            return;
        }
        if (DradeRexHelper.isGuessChannelActive()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "isPlayingDradeRexChannel");
            }
            return;
        }
        if (wrapper == null) {
            return;
        }
        // A repeat of the last reported mix id is ignored. Since currentMixId starts at 0, a song
        // whose mix id is 0 is also ignored until another song has been reported.
        if (wrapper.getMixId() == currentMixId) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "updateCurSong same song：" + currentMixId);
            }
            return;
        }
        // currentMixId is updated before the request runs, so a failed or cancelled request for
        // this song is not resent when the same song is reported again.
        currentMixId = wrapper.getMixId();
        // Unsubscribing the previous chain means its result is no longer delivered. A call already
        // blocked in execute is not interrupted by this code.
        if (subscription != null && !subscription.isUnsubscribed()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QueueInfoSyncManager", "updateCurSong before task cancel");
            }
            subscription.unsubscribe();
        }
        // The map step runs on an io thread because of subscribeOn. The empty string it emits
        // carries no data; only the side effect of the request matters.
        subscription = Observable.just("")
            .map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult r = SwordProxy.proxy1Arg(s, this, 442020854677547L);
                        if (r.isSupported) {
                            return (String) r.result;
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("QueueInfoSyncManager", "updateCurSong start");
                    }
                    QueueInfoUploadService service = buildService("QueueInfoUpload", CommonConfigKeys.devQueueUpdateCurrSongUrl, "https://gateway.example/playque/devque/v1/update_curr_song").create(QueueInfoUploadService.class);
                    long userId = CommonEnvManager.getUserId();
                    String token = CommonEnvManager.getUnicomAccountTokenOrName();
                    String pid = String.valueOf(SystemUtils.getConfiguredTimeout());
                    String deviceId = SystemUtils.getAppIdentifier(AppState.getContext());
                    String deviceName = SystemUtils.getModel();
                    QueueInfoEntity queueInfo = RecentQueueUtil.loadCurQueueInfo();
                    int queueType = getQueueType(queueInfo);
                    String queueId = getQueueId(queueInfo);
                    String queueName = queueInfo != null ? queueInfo.title : "";

                    KGTalleRel curKGMusic = wrapper;
                    long curMixId = curKGMusic != null ? curKGMusic.getMixId() : -1;

                    long curIms;
                    // The song's stored insert time is reused when set. Otherwise now is used and
                    // written back below, so the same song keeps one ims across later requests.
                    if (wrapper.getInsertTimeMills() > 0) {
                        curIms = wrapper.getInsertTimeMills();
                    } else {
                        curIms = System.currentTimeMillis();
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("QueueInfoSyncManager", "updateCurSong insertTimeMills is " + curIms);
                    }

                    // The player's queue index is clamped at 0, so a value of -1 is sent as pos 0.
                    int queueIndex = Math.max(PlaybackServiceUtil.getQueueIndex(), 0);
                    int playerSecs = (int) (PlaybackServiceUtil.getPlayPosition() / 1000L);

                    wrapper.setInsertTimeMills(curIms);

                    JSONObject jsonBody = new JSONObject();
                    try {
                        jsonBody.put("userid", userId);
                        jsonBody.put("token", token);

                        JSONObject devInfo = new JSONObject();
                        devInfo.put("pid", pid);
                        devInfo.put("id", deviceId);
                        devInfo.put("name", deviceName);
                        jsonBody.put("dev_info", devInfo);

                        JSONObject fromInfo = new JSONObject();
                        fromInfo.put("type", queueType);
                        fromInfo.put("id", queueId);
                        fromInfo.put("name", queueName);
                        jsonBody.put("from_info", fromInfo);

                        JSONObject currSong = new JSONObject();
                        currSong.put("mixid", curMixId);
                        currSong.put("ims", curIms);
                        currSong.put("pos", queueIndex);
                        currSong.put("ofs", playerSecs);
                        jsonBody.put("curr_song", currSong);

                        Map<String, String> queryParams = CloudPlaylistUtil.buildRequestParamsAlt(jsonBody.toString());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
                        Call<QueueInfoUpdateCurSongResp> call = service.updateCurSong(buildRequestHeaders(), queryParams, body);

                        QueueInfoUpdateCurSongResp entity = call.execute().body();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("QueueInfoSyncManager", "updateCurSong resp:" + (entity != null ? entity.toString() : "null"));
                        }
                    } catch (Exception e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("QueueInfoSyncManager", Arrays.toString(e.getStackTrace()));
                        }
                    }
                    // The return value is ignored by the subscriber; request errors are already
                    // caught above, so the error callback sees only failures outside that block.
                    return "";
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                // The success callback runs on the main thread and does nothing beyond the proxy
                // hook check.
                @Override
                public void call(String s) {
                    if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy1Arg(s, this, 442025149644844L).isSupported) {
                        return;
                    }
                }
            }, new Action1<Throwable>() {
                // Errors that escape the map step end the chain here and are only logged.
                @Override
                public void call(Throwable throwable) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("QueueInfoSyncManager", "updateCurSong fail:" + Arrays.toString(throwable.getStackTrace()));
                    }
                }
            });
    }
}
