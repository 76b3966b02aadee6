package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;
import android.text.TextUtils;

import app.account3.Base64Codec;
import app.requestparams.RequestHeaderFactory;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistDraft;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import crypto2.AesCrypto;

/**
 * Helpers of the cloud playlist code: the headers and signed query of the cloud list requests, the
 * encrypted user fields of a request body, playlist flags used by the sync, the cover URL of a
 * list, and the local play history.
 */
public class CloudPlaylistUtil {

    /** Cloud list module id, sent as KG-TID (as CloudMusicSortFileRequestor does). */
    private static final String CLOUD_LIST_TID = "78";
    /** The local history holds at most this many plays (RecentPlayDao.queryRecentPlays). */
    private static final int HISTORY_LIMIT = 1500;

    /** Names of lists made here whose cloud copy has not been seen yet by a sync. */
    private static final List<String> pendingNames = new ArrayList<>();

    private static final CloudPlaylistUtil INSTANCE = new CloudPlaylistUtil();

    public static CloudPlaylistUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes list listId here and, for a cloud list of a signed-in user, queues its deletion in the
     * cloud (CloudDeletePlayListThread). False when nothing was deleted.
     */
    public boolean deletePlaylist(Context context, Initiator initiator, int listId, CloudFavTraceModel traceModel) {
        Playlist playlist = KGPlayListDao.getPlaylistById(listId);
        if (playlist == null) {
            return false;
        }
        CloudDeletePlayListThread task = new CloudDeletePlayListThread(playlist);
        boolean deleted = task.deleteFromDb(initiator);
        if (deleted && playlist.getType() == 2 && !CloudSyncDispatcher.isSyncDisabled()) {
            CloudSyncDispatcher.getInstance().addTask(5, listId, task);
        }
        return deleted;
    }

    /**
     * deletePlaylist, then a result toast: successTips when something was deleted, failTips
     * otherwise. Returns deletePlaylist's result.
     */
    public boolean deletePlaylistWithToast(Context context, Initiator initiator, int listId, String successTips,
            String failTips, CloudFavTraceModel traceModel) {
        boolean deleted = deletePlaylist(context, initiator, listId, traceModel);
        ToastUtil.showToast(context, deleted, deleted ? successTips : failTips);
        return deleted;
    }

    // ------------------------------------------------------------------ requests

    public static Map<String, String> getKgTidParams() {
        return RequestHeaderFactory.buildTidParams(CLOUD_LIST_TID);
    }

    public static Map<String, String> getRequestHeaders() {
        return getKgTidParams();
    }

    /** appid, clientver, mid, uuid, dfid and clienttime, unsigned. */
    public static Map<String, String> getBaseParams() {
        return ParamGenerator.create().addCommonParams().build();
    }

    public static Map<String, String> getCommonParams() {
        return getBaseParams();
    }

    /** The common parameters signed over them and body (the JSON text sent as the body). */
    public static Map<String, String> buildRequestParams(String body) {
        return ParamGenerator.create().addCommonParams().build(body);
    }

    public static Map<String, String> buildRequestParamsAlt(String body) {
        return buildRequestParams(body);
    }

    public static Map<String, String> getSignedQueryParams(String body) {
        return buildRequestParams(body);
    }

    public static Map<String, String> getSignature(String body) {
        return buildRequestParams(body);
    }

    /**
     * Adds userid and the token, AES-encrypted with the request's key and iv and Base64-encoded,
     * as encstr (the key's sign goes in the query as aes_sign).
     */
    public static void addEncryptedParams(JSONObject payLoad, String aesSign, String aesKey, String aesIv)
            throws JSONException {
        payLoad.put("userid", CommonEnvManager.getUserId());
        JSONObject secret = new JSONObject();
        secret.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        try {
            payLoad.put("encstr", Base64Codec.encode(AesCrypto.encryptString(secret.toString(), "UTF-8", aesKey, aesIv)));
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException("encrypt failed: " + e);
        }
    }

    // ------------------------------------------------------------------ playlists

    public static boolean isSelfCreated(Playlist playlist) {
        return playlist != null && playlist.isOwnList();
    }

    /** A new row stored from the cloud list set is in step with the cloud. */
    public static void markAsSynced(Playlist playlist) {
        if (playlist != null) {
            playlist.setSynced(true);
        }
    }

    /** The local list was shown grouped; the synced copy keeps that. */
    public static boolean shouldShowSyncTip(Playlist localPlaylist, PlaylistDraft draft) {
        return localPlaylist != null && localPlaylist.isGrouped();
    }

    /** The pending names, which are cleared. */
    public static List<String> drainPendingNames() {
        synchronized (pendingNames) {
            List<String> names = new ArrayList<>(pendingNames);
            pendingNames.clear();
            return names;
        }
    }

    /** The cover URL at the given size ("{size}" filled in); a size of 0 or less keeps the template. */
    public static String formatCoverUrl(String listIconPath, int sourceType, int size, boolean isCloud) {
        if (TextUtils.isEmpty(listIconPath)) {
            return "";
        }
        if (size > 0) {
            return listIconPath.replace("{size}", String.valueOf(size));
        }
        return listIconPath;
    }

    // ------------------------------------------------------------------ play history

    /** Local plays, newest first, at most limit of them. */
    public static int countRecentPlaylists(int limit) {
        return RecentPlayDao.queryRecentPlays(limit).size();
    }

    public static List<KGFileForUI> getHistoryList() {
        return RecentPlayDao.getRecentMusicList2(HISTORY_LIMIT);
    }

    public static List<KGFileForUI> getHistoryListForCount() {
        return RecentPlayDao.getRecentMusicList2(HISTORY_LIMIT);
    }

    /** The songs of the local history, newest first, with source set. */
    public static List<KGMusicForUI> getHistoryListKGMusic(String source, int limit, boolean needQueryFee) {
        List<KGMusicForUI> result = new ArrayList<>();
        List<KGFileForUI> files = RecentPlayDao.getRecentMusicList2(limit);
        if (files == null) {
            return result;
        }
        for (KGFileForUI file : files) {
            KGMusic music = file == null ? null : file.getMusic();
            if (music == null) {
                continue;
            }
            KGMusicForUI item = new KGMusicForUI(music);
            item.setSource(source);
            result.add(item);
        }
        return result;
    }
}
