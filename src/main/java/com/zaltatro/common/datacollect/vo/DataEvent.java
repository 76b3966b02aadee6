/*
 * Builds the asset events for downloads, added or favourite songs, and shares. Each public factory
 * makes an event with an EventType and an action word, which becomes the event's name and view
 * path. It then fills a JSON object of values through the chained put helper, and songs turns a
 * song list into an array of mixId and hash pairs. getSentResult copies those values and adds the
 * initiator's JSON, so the stored values never hold the initiator and stay the same however often
 * the record is built.
 */
package com.zaltatro.common.datacollect.vo;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * An asset event ShareDataReporter hands the collector (submitAll): a download state change,
 * songs added or made favourite, or a share. It sends its source (the initiator) and the values of
 * the action as one JSON record.
 */
public class DataEvent extends AssetEvent {

    private final Initiator initiator;
    /**
     * The action's fields, filled only while a factory builds the event; getSentResult and
     * toString read them.
     */
    private final JSONObject values = new JSONObject();

    private DataEvent(EventType eventType, String action, Initiator initiator) {
        super(eventType, action);
        this.initiator = initiator;
    }

    /**
     * Returns the event so a factory can set several keys in one expression. A JSONException is
     * reported, that key is skipped, and the event is still returned. With org.json a null value
     * removes the key instead of storing it, so a null tag or hash is simply absent from the
     * record.
     */
    private DataEvent put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return this;
    }

    /**
     * Shared by the five download factories, which differ only in the action word. file is read at
     * once, so it must not be null. For example downloadFailed(i, f, 3, 2500) gives a Download
     * event named "failed" with mixId, hash, resourceType 3 and duration 2500.
     */
    private static DataEvent download(String action, Initiator initiator, KGFile file, int resourceType, long duration) {
        return new DataEvent(EventType.Download, action, initiator)
                .put("mixId", file.getMixId())
                .put("hash", file.getHashValue())
                .put("resourceType", resourceType)
                .put("duration", duration);
    }

    public static DataEvent downloadWaiting(Initiator initiator, KGFile file, int resourceType, long duration) {
        return download("waiting", initiator, file, resourceType, duration);
    }

    public static DataEvent downloadStarted(Initiator initiator, KGFile file, int resourceType, long duration) {
        return download("started", initiator, file, resourceType, duration);
    }

    public static DataEvent downloadStopped(Initiator initiator, KGFile file, int resourceType, long duration) {
        return download("stopped", initiator, file, resourceType, duration);
    }

    public static DataEvent downloadFailed(Initiator initiator, KGFile file, int resourceType, long duration) {
        return download("failed", initiator, file, resourceType, duration);
    }

    public static DataEvent downloadSucceeded(Initiator initiator, KGFile file, int resourceType, long duration) {
        return download("succeeded", initiator, file, resourceType, duration);
    }

    /** The songs as [{mixId, hash}, ...]. */
    private static JSONArray songs(List<KGMusic> list) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array, so the "songs" key is still present.
        if (list == null) {
            return array;
        }
        for (KGMusic music : list) {
            // Null songs are skipped, so the array can be shorter than the list.
            if (music == null) {
                continue;
            }
            JSONObject song = new JSONObject();
            try {
                song.put("mixId", music.getMixId());
                song.put("hash", music.getHashValue());
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            array.put(song);
        }
        return array;
    }

    public static DataEvent addSongs(Initiator initiator, List<KGMusic> list) {
        // The action word tells the three AddSongs forms apart: "songs" for a bare list, "list"
        // and "collected" for the forms that also name their target.
        return new DataEvent(EventType.AddSongs, "songs", initiator).put("songs", songs(list));
    }

    /** Songs added to a user's list, the list known by its sort index (and tag). */
    public static DataEvent addSongsBySortIndex(Initiator initiator, int sortIndex, String tag, List<KGMusic> list) {
        return new DataEvent(EventType.AddSongs, "list", initiator)
                .put("sortIndex", sortIndex).put("tag", tag).put("songs", songs(list));
    }

    /** Songs added to a collected list, known by its collect type (and tag). */
    public static DataEvent addSongsByCollectType(Initiator initiator, int collectType, String tag, List<KGMusic> list) {
        return new DataEvent(EventType.AddSongs, "collected", initiator)
                .put("collectType", collectType).put("tag", tag).put("songs", songs(list));
    }

    public static DataEvent favoriteSongs(Initiator initiator, List<KGMusic> list) {
        return new DataEvent(EventType.FavoriteSongs, "songs", initiator).put("songs", songs(list));
    }

    public static DataEvent favoriteSongsBySortIndex(Initiator initiator, int sortIndex, String tag, List<KGMusic> list) {
        return new DataEvent(EventType.FavoriteSongs, "list", initiator)
                .put("sortIndex", sortIndex).put("tag", tag).put("songs", songs(list));
    }

    public static DataEvent favoriteSongsByCollectType(Initiator initiator, int collectType, String tag, List<KGMusic> list) {
        return new DataEvent(EventType.FavoriteSongs, "collected", initiator)
                .put("collectType", collectType).put("tag", tag).put("songs", songs(list));
    }

    /**
     * Each share carries only the ids its kind needs; the action word ("song", "album",
     * "playlist", ...) says which keys to expect.
     */
    public static DataEvent shareSong(Initiator initiator, long mixId, String hash) {
        return new DataEvent(EventType.Share, "song", initiator).put("mixId", mixId).put("hash", hash);
    }

    public static DataEvent shareSpecial(Initiator initiator, int shareType) {
        return new DataEvent(EventType.Share, "special", initiator).put("shareType", shareType);
    }

    public static DataEvent shareAlbum(Initiator initiator, int shareType) {
        return new DataEvent(EventType.Share, "album", initiator).put("shareType", shareType);
    }

    public static DataEvent sharePlaylist(Initiator initiator, long id, int range) {
        return new DataEvent(EventType.Share, "playlist", initiator).put("id", id).put("range", range);
    }

    public static DataEvent shareRank(Initiator initiator, int subtitle, long updateTime) {
        return new DataEvent(EventType.Share, "rank", initiator).put("subtitle", subtitle).put("updateTime", updateTime);
    }

    public static DataEvent shareSinger(Initiator initiator, long updateTime) {
        return new DataEvent(EventType.Share, "singer", initiator).put("updateTime", updateTime);
    }

    public static DataEvent shareMv(Initiator initiator, int mvId, String hash) {
        return new DataEvent(EventType.Share, "mv", initiator).put("mvId", mvId).put("hash", hash);
    }

    public Initiator getInitiator() {
        return initiator;
    }

    /** The record sent: the action's values, with the initiator under "initiator" when there is one. */
    @Override
    public Object getSentResult() {
        JSONObject record;
        try {
            // The values are copied through their JSON text so that adding the initiator leaves
            // the stored values unchanged; each call builds a fresh record.
            record = new JSONObject(values.toString());
            // With no initiator, or an empty one, the record holds only the values.
            if (initiator != null && !initiator.isEmpty()) {
                record.put("initiator", Initiator.toJson(initiator, null));
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
            // On failure the stored values are sent as they are, without the initiator.
            record = values;
        }
        return record;
    }

    @Override
    public String toString() {
        // Shows the values without the initiator.
        return eventType + " " + eventName + " " + values + " @" + createTime;
    }
}
