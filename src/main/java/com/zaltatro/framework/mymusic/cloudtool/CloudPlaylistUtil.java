package com.zaltatro.framework.mymusic.cloudtool;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.account3.Base64Codec;
import app.broadcast.BroadcastUtils;
import app.requestparams.RequestHeaderFactory;
import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.framework.database.PlaylistOfflineDao;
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

    /**
     * Creates the new list playlistName and adds the songs to it (CloudPlaylistManager, after the
     * create-list risk check passed), as MediaHandler makes a new list: a local row
     * (insertPlaylistWithName), then CloudFavManager.addToPlaylist with the model and delegate. For a
     * signed-in user the row is a cloud list (type 2) with the private flag of operate, and its
     * creation is queued for the cloud as a pending offline entry (kind 4, which
     * CloudAddPlaylistTask clears once the cloud holds it). svar2 (the trace source) goes to the
     * log. A failed insert is told to the user.
     */
    public void addMusicsToPlaylist(Activity activity, Initiator initiator, List<? extends KGMusic> songs,
                                    String playlistName, String svar2, CloudMusicModel model,
                                    ValreNixInterface delegate, PlaylistOfflineDao.PlaylistOperate operate) {
        boolean signedIn = CommonEnvManager.getUserId() != 0;
        Playlist newList = new Playlist();
        newList.setPlaylistName(playlistName);
        newList.setTypeCode(signedIn ? 2 : 1);
        newList.setCount(1);
        newList.setLevel(0);
        newList.setPrivate(operate != null && operate.isPrivate());
        Uri uri = KGPlayListDao.insertPlaylistWithName(newList);
        Playlist playlist = uri == null ? null : KGPlayListDao.getPlaylistById((int) ContentUris.parseId(uri));
        if (playlist == null) {
            ToastUtil.showToast(activity != null ? activity : AppState.getContext(), "\u521b\u5efa\u6b4c\u5355\u5931\u8d25");
            return;
        }
        if (signedIn) {
            PlaylistOfflineDao.insertPlaylist(4, playlist);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CloudPlaylistUtil", "addMusicsToPlaylist " + playlistName + ", svar2=" + svar2);
        }
        if (songs != null && !songs.isEmpty()) {
            CloudFavManager.getInstance().addToPlaylist(initiator, true, songs, playlist, model, delegate);
        }
        // The new list is announced with its id (the add-to-playlist sheet adds it as a selected row).
        BroadcastUtils.sendBroadcast(new KGIntent(CloudFavManager.ACTION_ADD_FAV_SUCCESS).putExtra("playlistId", (int) ContentUris.parseId(uri)));
    }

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
