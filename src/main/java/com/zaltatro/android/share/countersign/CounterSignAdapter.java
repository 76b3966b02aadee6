/*
 * Turns share payloads into countersign text, parses countersign text back into share info, and
 * loads playlist songs. Each job runs as an RxJava pipeline that does the service work on the io
 * scheduler and delivers on the Android main thread. Callers first register a listener under a
 * string key in one of three static maps. The result carries that key back, and the main-thread
 * step looks the listener up again and calls it only if it is still registered. Signing goes
 * through buildResult, which picks the service call by the request count; parsing goes through
 * CountersignService.getCountersignInfo.
 */
package com.zaltatro.android.share.countersign;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.share.countersign.entity.ParsedResult;
import com.zaltatro.android.share.countersign.entity.SharePayload;
import com.zaltatro.android.share.countersign.entity.ShareSongInfo;
import com.zaltatro.android.share.countersign.entity.SignRequest;
import com.zaltatro.android.share.countersign.entity.SignResult;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistFolder;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistTrack;
import com.zaltatro.framework.share.entity.LocalMusicShareSong;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.service.entity.KGTalleRel;

import app.playlist.CountersignService;
import app.playlist.PlaylistFetcher;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.DataFormatException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CounterSignAdapter {
    /**
     * Sign listeners by request key. A later put with the same key replaces the earlier listener,
     * so only the latest one receives the reply.
     */
    private static HashMap<String, Callback> componentCallbacks = new HashMap<String, Callback>();
    /**
     * Parse listeners by key. Entries stay after delivery, since nothing in this class removes
     * them.
     */
    private static HashMap<String, Parsable> parsableComponentCallbacks = new HashMap<String, Parsable>();
    /**
     * Music-list listeners by key. Like the parse map, entries stay after delivery.
     */
    private static HashMap<String, MusicListCallback> musicListComponentCallbacks = new HashMap<String, MusicListCallback>();
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CounterSignAdapter instance = null;

    private CounterSignAdapter() {
    }

    /**
     * Adds the uin as a kugou_code query parameter to link-style signs. An empty sign or empty uin
     * returns the sign unchanged.
     */
    public static String appendKugouCode(String sign, String uin) {
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(uin)) {
            // Signs that don't start with "http" (which also covers "https") are not links and
            // come back untouched.
            if (!sign.startsWith("http")) {
                return sign;
            }
            // Avoids a doubled separator: a sign ending in "&" gets "kugou_code=<uin>" appended
            // directly, and any other link gets "&kugou_code=<uin>".
            if (sign.endsWith("&")) {
                sign += ("kugou_code=" + uin);
            } else {
                sign += ("&kugou_code=" + uin);
            }
        }
        return sign;
    }

    /**
     * Runs on the main thread. Data wins over error, and when both are null no method is called. A
     * key with no registered listener is dropped silently.
     */
    private void dispatchParsed(String key, String sign, ParsedResult data,
            Exception error) {
        Parsable callback = parsableComponentCallbacks.get(key);
        if (callback == null) {
            return;
        }
        if (key != null) {
            if (data != null) {
                callback.onParsed(key, data);
            } else {
                if (error != null) {
                    callback.onParseError(key, sign, error);
                }
            }
        }
    }

    /**
     * Reports success whenever mSign is non-empty, even if an error is also set. With an empty
     * sign and a null error no callback fires, which is what happens when buildResult meets a
     * payload of the wrong type or an unknown count.
     */
    private void dispatchCallback(String mKey, String mSign, Exception error) {
        Callback callback = componentCallbacks.get(mKey);
        if (callback == null) {
            return;
        }
        if (mKey != null) {
            if (!TextUtils.isEmpty(mSign)) {
                callback.onResult(mKey, mSign);
            } else {
                if (error != null) {
                    callback.onError(mKey, error);
                }
            }
        }
    }

    /**
     * Wraps the arguments in a SignRequest, runs buildResult off the main thread and routes the
     * result back by key. The result's text is used as the lookup key and its title as the sign
     * value. buildResult catches exceptions into the result, so failures reach listeners as
     * onError rather than through the stream.
     */
    private void executeSign(final int type, int count, Object payload,
            String key) {
        Observable.just(new SignRequest(type, count, payload, key))
                .subscribeOn(Schedulers.io())
                .map(new Func1<SignRequest, SignResult>() {
                    @Override
                    public SignResult call(SignRequest r) {
                        return buildResult(r);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SignResult>() {
                    @Override
                    public void call(SignResult r) {
                        dispatchCallback(r.getText(), r.getTitle(),
                                r.getError());
                    }
                });
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static CounterSignAdapter getInstance() {
        if (instance == null) {
            synchronized (CounterSignAdapter.class) {
                if (instance == null) {
                    instance = new CounterSignAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches one page of a playlist synchronously and converts each track with toMusic(""). The
     * fetcher's fourth argument is 0 when userId is the logged-in user and 1 otherwise. listId is
     * narrowed to int on the way in. Returns null both when no folder comes back and when the
     * folder has no songs, so callers can't tell those cases apart.
     */
    private ArrayList<KGMusic> fetchMusicList(long userId, long listId, int page) {
        PlaylistFetcher fetcher = new PlaylistFetcher(userId, (int) listId, 0,
                userId == CommonEnvManager.getUserId() ? 0 : 1, page);
        PlaylistFolder folder = fetcher.fetchPlaylist(userId);
        ArrayList<KGMusic> musics = null;
        if (folder == null) {
            return null;
        }
        ArrayList<PlaylistTrack> songs = folder.getSongs();
        if ((songs != null) && (songs.size() >= 1)) {
            PlaylistTrack track;
            musics = new ArrayList<KGMusic>();
            for (PlaylistTrack t : songs) {
                track = t;
                musics.add(track.toMusic(""));
            }
        }
        return musics;
    }

    /**
     * Any exception from the service is stored in the result rather than thrown, so dispatchParsed
     * always runs and chooses onParsed or onParseError.
     */
    private void executeParse(String value, String key) {
        Observable.just(new ParseRequest(value, key))
                .subscribeOn(Schedulers.io())
                .map(new Func1<ParseRequest, ParseResult>() {
                    @Override
                    public ParseResult call(ParseRequest r) {
                        ParseResult result = new ParseResult();
                        result.key = r.key;
                        result.signValue = r.value;
                        try {
                            result.parsed = new CountersignService()
                                    .getCountersignInfo(r.value);
                        } catch (Exception e) {
                            result.error = e;
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ParseResult>() {
                    @Override
                    public void call(ParseResult r) {
                        dispatchParsed(r.key, r.signValue, r.parsed, r.error);
                    }
                });
    }

    /**
     * Chooses the countersign kind by r.getCount(): 1 is a single song, 2 a special list (from a
     * SharePayload or a bare Long id), 3 an album by Long id, 4 a collected list and 5 a playable
     * queue from an ArrayList. For counts 1 to 4 only the data field of the service reply goes
     * into the title. A payload of the wrong type, or any other count, leaves both title and error
     * unset.
     */
    public SignResult buildResult(SignRequest r) {
        SignResult result = new SignResult();
        // The text must hold the request key, because dispatchCallback uses it to find the
        // listener.
        result.setText(r.getName());
        CountersignService service = new CountersignService();

        // Any exception from the service calls below becomes the result's error and is later
        // reported through onError.
        try {
            service.setMixId(r.getCreateTime());
            switch (r.getCount()) {
                case 1: {
                    if (r.getPayload() != null
                            && r.getPayload() instanceof ShareSongInfo) {
                        ShareSongInfo info = (ShareSongInfo) r.getPayload();
                        String hash = info.getTitle();
                        String file = info.getContent();
                        long time = info.getStartTime();
                        // With both hash and file name present the song is signed directly.
                        // Otherwise the local-file route below is tried.
                        if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(file)) {
                            result.setTitle(service
                                    .createSingleFileCountersign(hash, file,
                                            r.getType(), info.getSource(),
                                            time).data);
                        } else {
                            ShareSong song = info.getSong();
                            if (song != null
                                    && song instanceof LocalMusicShareSong) {
                                LocalMusicShareSong localShare = (LocalMusicShareSong) song;
                                LocalMusic local = localShare.getLocalMusic();
                                if (local != null) {
                                    // The local file is matched through FixMusicManager. Only a
                                    // match yields a hash and a display name to sign, and the
                                    // early return then skips the DataFormatException below.
                                    KGMusic fixLocalMusic = FixMusicManager
                                            .fixLocalMusic(local);
                                    if (fixLocalMusic != null) {
                                        result.setTitle(service
                                                .createSingleFileCountersign(
                                                        fixLocalMusic
                                                                .getHashValue(),
                                                        fixLocalMusic
                                                                .getDisplayName(),
                                                        r.getType(),
                                                        info.getSource(), time).data);
                                        return result;
                                    }
                                }
                            }
                            // Reached when neither route produced a sign, so the listener gets
                            // onError instead of no reply at all.
                            result.setError(new DataFormatException());
                        }
                    }
                    break;
                }
                case 2: {
                    if (r.getPayload() != null
                            && r.getPayload() instanceof SharePayload) {
                        SharePayload payload = (SharePayload) r.getPayload();
                        result.setTitle(service
                                .createUrlCountersign("special",
                                        payload.getListId(), payload.getListName(), null,
                                        r.getType(), null, null, null,
                                        payload.getExtraData()).data);
                    } else if (r.getPayload() != null
                            && r.getPayload() instanceof Long) {
                        // A bare Long is taken as the list id and signed with the service's
                        // default arguments.
                        result.setTitle(service
                                .createCountersignWithDefaults("special",
                                        (Long) r.getPayload(), null,
                                        r.getType(), null, null, null).data);
                    }
                    break;
                }
                case 3: {
                    if (r.getPayload() != null
                            && r.getPayload() instanceof Long) {
                        result.setTitle(service
                                .createCountersignWithDefaults("album",
                                        (Long) r.getPayload(), null,
                                        r.getType(), null, null, null).data);
                    }
                    break;

                }
                case 4: {
                    if (r.getPayload() != null
                            && r.getPayload() instanceof SharePayload) {
                        SharePayload sp = (SharePayload) r.getPayload();
                        // a creator id of 0 means the list belongs to the current user
                        result.setTitle(service
                                .createCountersignWithCollection("collect",
                                        sp.getListId(), sp.getListName(), null, r.getType(),
                                        sp.getCreatorId(), CommonEnvManager.getUserId(),
                                        sp.getCreatorId() == 0 ? CommonEnvManager
                                                .getUserName() : sp.getCreatorName()).data);
                    }
                    break;
                }
                case 5: {
                    if (r.getPayload() != null
                            && (r.getPayload() instanceof ArrayList<?>)) {
                        try {
                            // The cast checks only that the payload is an ArrayList, not its
                            // elements. A ClassCastException here is caught and dropped, which
                            // leaves the result without title or error, so nothing is dispatched.
                            result.copyFrom(service
                                    .createPlayableQueueCountersign(
                                            (ArrayList<KGTalleRel>) r.getPayload(),
                                            r.getTag(), r.getType()));
                        } catch (ClassCastException e) {
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            result.setError(e);
        }
        return result;
    }

    /**
     * Registers callback under key, then loads the list off the main thread and delivers the
     * result on it. The type argument is stored in the request's page field and reaches
     * fetchMusicList as the page number. The listener receives null when the list is empty or not
     * found.
     */
    public void requestMusicList(final long userId, final long listId,
            String name, int type, String key, MusicListCallback callback) {
        musicListComponentCallbacks.put(key, callback);
        Observable.just(new MusicListRequest(listId, name, key, type, userId))
                .subscribeOn(Schedulers.io())
                .map(new Func1<MusicListRequest, MusicListResult>() {
                    @Override
                    public MusicListResult call(MusicListRequest t) {
                        MusicListResult result = new MusicListResult();
                        result.key = t.callbackKey;
                        result.musics = fetchMusicList(t.userId, t.listId,
                                t.page);
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MusicListResult>() {

                    @Override
                    public void call(MusicListResult r) {
                        MusicListCallback callback = musicListComponentCallbacks
                                .get(r.key);
                        if (callback == null) {
                            return;
                        }
                        callback.onMusicList(r.key, r.musics);
                    }
                });
    }

    /**
     * Note the argument shift: the caller's type goes to executeSign as the count that buildResult
     * switches on, while the request's own type is always 0.
     */
    public void requestSign(int type, Object payload, Callback callback,
            String key) {
        componentCallbacks.put(key, callback);
        executeSign(0, type, payload, key);
    }

    /**
     * Registers the parse listener before starting the parse, so the main-thread reply can find
     * it.
     */
    public void parseSign(String value, Parsable callback, String key) {
        parsableComponentCallbacks.put(key, callback);
        executeParse(value, key);
    }

    /**
     * Removes only a sign listener. Parse and music-list listeners registered under the same key
     * stay in their maps, and a null or unknown key is ignored.
     */
    public void unregisterCallback(String key) {
        if (key != null && componentCallbacks.containsKey(key)) {
            componentCallbacks.remove(key);
        }
    }

    /**
     * Carries the key and the original sign text across the thread hop, so the main-thread step
     * can route the outcome and pass the text to onParseError.
     */
    private static class ParseResult {
        private String key;
        private String signValue;
        private ParsedResult parsed;
        private Exception error;

    }

    private static class ParseRequest {
        public ParseRequest(String value, String key) {
            this.key = key;
            this.value = value;
        }

        private String key;
        private String value;
    }

    private static class MusicListResult {
        public String key;
        public ArrayList<KGMusic> musics;
    }

    /**
     * page receives the caller's type from requestMusicList. This inner class is non-static, so
     * each instance holds a reference to the adapter.
     */
    private class MusicListRequest {
        long listId, userId;
        int page;
        String callbackKey;
        String name;

        public MusicListRequest(long id, String name, String key, int page,
                long userId) {
            listId = id;
            callbackKey = key;
            this.page = page;
            this.userId = userId;
            this.name = name;
        }
    }

    public interface MusicListCallback {
        void onMusicList(String reqKey, ArrayList<KGMusic> musics);
    }

    /**
     * onResult receives the request key and the sign text. onError is called only when no sign was
     * produced and an error exists.
     */
    public interface Callback {
        void onResult(String operateKey, String signValue);

        void onError(String operateKey, Exception e);
    }

    /**
     * onParsed receives only non-null results. onParseError also gets the original sign text.
     */
    public interface Parsable {
        void onParsed(String operateKey, ParsedResult parsedResult);

        void onParseError(String operateKey, String signValue, Exception e);
    }

}
