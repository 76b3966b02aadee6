package com.zaltatro.android.mymusic;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Pair;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Guess-you-like (猜你喜欢, the personal FM channel): whether it is what plays now, and the request
 * flags and time keys its callers share. The channel is the one of FM sort 9, or the one named
 * "猜你喜欢", played in channel mode (play mode 1, what PlaybackServiceUtil.isRepeatOne reports), as
 * KGPlayerManager recognises it when it restores a queue.
 */
public class DradeRexHelper {

    /** FM sort of the guess-you-like channel. */
    private static final int GUESS_FM_SORT = 9;
    /** Name of the guess-you-like channel. */
    private static final String GUESS_NAME = "\u731c\u4f60\u559c\u6b22";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long WEEK_MS = 7 * DAY_MS;

    /** Set when the user trashed the current song; the next fetch of songs is then skipped once. */
    public static volatile boolean sTrashClicked;
    /** Set when a fetch of more songs must not run now (the queue was filled another way). */
    public static volatile boolean sRequestSuppressed;

    /** True when the channel is the guess-you-like one. */
    public static boolean isDradeRexChannel(Channel channel) {
        return channel != null
                && (channel.getFmSort() == GUESS_FM_SORT || GUESS_NAME.equals(channel.getFmName()));
    }

    /** True while the guess-you-like channel is what plays (channel mode on that channel). */
    public static boolean isGuessChannelActive() {
        if (!PlaybackServiceUtil.isRepeatOne()) {
            return false;
        }
        return isDradeRexChannel(PlaybackServiceUtil.getCurrentChannel());
    }

    /* The names the callers ask the same question under. */

    public static boolean isDradeRexMode() {
        return isGuessChannelActive();
    }

    public static boolean isDradeRexPlaying() {
        return isGuessChannelActive();
    }

    public static boolean isPlayingDradeRex() {
        return isGuessChannelActive();
    }

    public static boolean isPlayingGuessChannel() {
        return isGuessChannelActive();
    }

    public static boolean isPersonalFm() {
        return isGuessChannelActive();
    }

    public static boolean isEnabled() {
        return isGuessChannelActive();
    }

    public static boolean isDradeRexEnabled() {
        return isGuessChannelActive();
    }

    /**
     * Leaves the special queue mode that plays (guess-you-like, roaming or scene music, when personal
     * FM is turned off): the queue's QueueInfo, which holds the roam/scene/person-FM flags, is
     * cleared, and the guess-you-like channel stops being the current channel.
     */
    public static void exitMode() {
        boolean guessChannel = isGuessChannelActive();
        PlaybackServiceUtil.setQueueInfo(null);
        if (guessChannel) {
            PlaybackServiceUtil.setChannel(null, null);
        }
    }

    /** Hash of the playing guess-you-like song the user last tapped fav/unfav on, and which. */
    public static volatile String sFavClickHash;
    public static volatile boolean sFavClicked;

    /**
     * The user favourited (true) or unfavourited (false) the playing guess-you-like song: kept, as
     * the trash click is, as feedback on that song for the channel.
     */
    public static void sendFavClick(boolean fav) {
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        sFavClickHash = wrapper == null ? null : wrapper.getHashValue();
        sFavClicked = fav;
        com.zaltatro.common.utils.DebugLog.logDebugPair("DradeRexHelper", "sendFavClick fav=" + fav + ", hash=" + sFavClickHash);
    }

    /** Guess-you-like songs carry a tracker (TrackerInfo.attachTracker) while the channel plays. */
    public static boolean isTrackerEnabled() {
        return isGuessChannelActive();
    }

    /** Local-time day number of a time in ms (days since 1970-01-01). */
    public static long toDayIndex(long timeMs) {
        return (timeMs + TimeZone.getDefault().getOffset(timeMs)) / DAY_MS;
    }

    /** Local-time week number of a time in ms (weeks since 1970-01-01): the key of per-week records. */
    public static int getWeekIndex(long timeMs) {
        return (int) ((timeMs + TimeZone.getDefault().getOffset(timeMs)) / WEEK_MS);
    }

    /**
     * The client playlist sent with a recommend fetch (client_playlist): the queued play statuses of
     * guess-you-like songs (PersonFmPrefs' upload queue) as a JSON array, or null when none is queued.
     */
    public static JSONArray getSongRecommend() {
        JSONArray array = new JSONArray();
        for (MusicStatusOnNext next : app.draderex.PersonFmPrefs.getInstance().getUploadQueue()) {
            array.put(next.toJson());
        }
        return array.length() > 0 ? array : null;
    }

    /**
     * The fields every personal FM request body starts with: who asks (userid, mid), from which
     * client (appid, clientver) and when (clienttime, in seconds); the caller adds its own.
     */
    public static java.util.Hashtable<String, Object> getBaseParams() {
        Context context = app.context2.AppState.getContext();
        java.util.Hashtable<String, Object> params = new java.util.Hashtable<>();
        params.put("userid", app.user.CommonEnvManager.getUserId());
        params.put("appid", app.realtime.ConfigManager2.getInstance().getString(com.zaltatro.common.config.CommonConfigKeys.tunedAppId));
        params.put("clientver", com.zaltatro.common.utils.SystemUtils.getVersionCode(context));
        params.put("mid", com.zaltatro.common.utils.SystemUtils.getAppIdentifier(context));
        params.put("clienttime", System.currentTimeMillis() / 1000L);
        return params;
    }

    private static final DradeRexHelper INSTANCE = new DradeRexHelper();

    /** The state the service gave with its last answer (RequestResult.state). */
    public static volatile int sState;

    private Context context;

    public static DradeRexHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        setContext(context);
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Keeps the state of the service's last answer. */
    public static void applyState(int state) {
        sState = state;
    }

    /** The hashes already in the play queue, which a fetch of more songs must not bring again. */
    public ArrayList<String> getFilterHashes() {
        ArrayList<String> hashes = new ArrayList<>();
        KGTalleRel[] wrappers = PlaybackServiceUtil.getQueueWrappers2();
        if (wrappers != null) {
            for (KGTalleRel wrapper : wrappers) {
                if (wrapper != null && !TextUtils.isEmpty(wrapper.getHashValue())
                        && !hashes.contains(wrapper.getHashValue())) {
                    hashes.add(wrapper.getHashValue());
                }
            }
        }
        return hashes;
    }

    /** Queue request: the filtered hashes and the play statuses to report (null: none). */
    public void fillParams(PersonalFmModeHelper.RequestParams params, ArrayList<String> filterHashes,
                           List<MusicStatusOnNext> statuses) {
        params.filterHashes = filterHashes;
        params.statuses = statuses;
    }

    /** As fillParams; localModel marks the statuses as the local model's filtered songs. */
    public void fillStatusParams(PersonalFmModeHelper.RequestParams params, ArrayList<String> filterHashes,
                                 List<MusicStatusOnNext> statuses, boolean localModel) {
        fillParams(params, filterHashes, statuses);
        params.localModel = localModel;
    }

    /** Radio request of given singers (a source module): their singer ids. */
    public void fillBlackSingerParams(PersonalFmModeHelper.RadioParams params, SingerInfo[] infos, int moduleId) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (infos != null) {
            for (SingerInfo info : infos) {
                if (info != null) {
                    ids.add(info.getSingerId());
                }
            }
        }
        params.singerIds = ids;
        params.moduleId = moduleId;
    }

    /** Radio request of given songs (mix ids). */
    public void fillSkipParams(PersonalFmModeHelper.RadioParams params, ArrayList<Long> mixIds) {
        params.mixIds = mixIds;
    }

    /** The request type of a voice-assistant fetch: the user's personal FM mode. */
    public int getRequestType() {
        return DefaultPrefs.getInstance().getPersonalFmMode();
    }

    public void fillRequestParams(PersonalFmModeHelper.FmRequestParams params, int requestType) {
        params.fmType = requestType;
        params.filterHashes = getFilterHashes();
    }

    /**
     * A song switch in driving or elder mode: true when more songs must be fetched, i.e. at most
     * one song is left after the current one (as the running radio refills).
     */
    public boolean recordSwitch(KGTalleRel wrapper, boolean auto, int seconds, int remaining,
                                boolean drivingMode, boolean elderMode) {
        return wrapper != null && remaining <= 1;
    }

    /**
     * A guess-you-like song switch: (true, how the song ended) to be reported with the next fetch,
     * (false, null) without a song. playType 1 = played (0 is the local model's unplayed report);
     * statusCode 1 = played to its end, 2 = switched by the user.
     */
    public Pair<Boolean, MusicStatusOnNext> recordSwitchStatus(KGTalleRel wrapper, boolean auto, int seconds,
                                                               int remaining) {
        if (wrapper == null) {
            return new Pair<>(false, null);
        }
        MusicStatusOnNext next = new MusicStatusOnNext();
        next.playType = 1;
        next.songName = wrapper.getSongName();
        next.mixId = String.valueOf(wrapper.getMixId());
        next.hash = wrapper.getHashValue();
        next.statusCode = auto ? 1 : 2;
        return new Pair<>(true, next);
    }

    /** Whether a guess-you-like fetch is running; finish ends it. */
    /**
     * A restored queue stands at a guess-you-like song (the guess channel plays): that song becomes
     * the FM's current one (Recorder); mode, mark and sources only go to the log.
     */
    public static void refreshFmDao(String hash, long positionMs, int fmMode, int mark, String source, int songSource) {
        Recorder.getInstance().setCurrentHash(hash);
        com.zaltatro.common.utils.DebugLog.logDebugPair("DradeRexHelper", "refreshFmDao hash=" + hash + ", pos=" + positionMs
                + ", mode=" + fmMode + ", mark=" + mark + ", source=" + source + ", songSource=" + songSource);
    }

    /**
     * The same for a restored queue in guess-you-like mode: its current song becomes the FM's
     * current one (Recorder); the other values only go to the log.
     */
    public static void onSongStarted(String hash, long positionMs, int fmMode, String name, String sourcePath, int sourceType) {
        Recorder.getInstance().setCurrentHash(hash);
        com.zaltatro.common.utils.DebugLog.logDebugPair("DradeRexHelper", "onSongStarted hash=" + hash + ", pos=" + positionMs
                + ", mode=" + fmMode + ", name=" + name + ", path=" + sourcePath + ", type=" + sourceType);
    }

    /**
     * Buffers a guess-you-like song a parser has just made as one of the FM's coming songs (FmBridge's
     * queue, whose mix ids the next request reports); the parser may still fill its fields after.
     */
    public static void preloadSong(com.zaltatro.android.common.entity.KGSong song) {
        if (song == null) {
            return;
        }
        FmBridge bridge = FmBridge.create();
        synchronized (bridge) {
            if (!bridge.queue.contains(song)) {
                bridge.queue.add(song);
            }
        }
    }

    /** Keeps the hash of the guess-you-like song the restored queue stands at. */
    public static class Recorder {
        private static final Recorder INSTANCE = new Recorder();

        private volatile String currentHash;

        public static Recorder getInstance() {
            return INSTANCE;
        }

        public void setCurrentHash(String hash) {
            currentHash = hash;
        }
    }

    /**
     * The guess-you-like songs buffered for the FM (sand 1003 for the other processes): the queue
     * of coming songs, the hashes the user trashed, and what the recommendation request reports of
     * them. One instance a process.
     */
    public static class FmBridge implements com.zaltatro.framework.service.ipc.iservice.sands.ISand {
        private static final FmBridge INSTANCE = new FmBridge();

        private final List<com.zaltatro.android.common.entity.KGSong> queue = new ArrayList<>();
        private final ArrayList<String> trashHashes = new ArrayList<>();

        public static FmBridge create() {
            return INSTANCE;
        }

        public com.zaltatro.framework.service.ipc.iservice.sands.ISand asSand() {
            return this;
        }

        /** No command of this sand is named in the tree: nothing is answered. */
        @Override
        public void onCommand(int command, android.os.Bundle args) {
        }

        /** Hashes of the songs the user trashed. */
        public synchronized ArrayList<String> getTrashHashes() {
            return new ArrayList<>(trashHashes);
        }

        /** The buffered coming songs. */
        public synchronized com.zaltatro.android.common.entity.KGSong[] getQueue() {
            return queue.toArray(new com.zaltatro.android.common.entity.KGSong[0]);
        }

        /** Takes the songs (matched by hash) out of the buffered queue. */
        public synchronized void removeSongs(com.zaltatro.android.common.entity.KGSong[] songs) {
            if (songs == null) {
                return;
            }
            for (com.zaltatro.android.common.entity.KGSong song : songs) {
                if (song == null || TextUtils.isEmpty(song.getHashValue())) {
                    continue;
                }
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (song.getHashValue().equals(queue.get(i).getHashValue())) {
                        queue.remove(i);
                    }
                }
            }
        }

        /** Takes the songs with these mix ids (the ones the request just returned) out of the queue. */
        public synchronized void removeHashes(long[] mixIds) {
            if (mixIds == null) {
                return;
            }
            for (long mixId : mixIds) {
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (queue.get(i).getMixId() == mixId) {
                        queue.remove(i);
                    }
                }
            }
        }

        /** Mix ids of the buffered queue joined by ',' (the request's curr_mixidlist). */
        public synchronized String getCurrentMark() {
            StringBuilder mark = new StringBuilder();
            for (com.zaltatro.android.common.entity.KGSong song : queue) {
                if (mark.length() > 0) {
                    mark.append(',');
                }
                mark.append(song.getMixId());
            }
            return mark.toString();
        }

        /** Records the song the restored queue stands at (Recorder), for the next report. */
        public void requestUpload(String hash) {
            Recorder.getInstance().setCurrentHash(hash);
        }
    }

    public static class RequestTracker {
        private static final RequestTracker INSTANCE = new RequestTracker();
        private volatile boolean running;

        public static RequestTracker getInstance() {
            return INSTANCE;
        }

        public void finish() {
            running = false;
        }
    }

    /**
     * How a guess-you-like song ended (status code, play type) as reported with the next fetch of
     * songs; kept in the upload queue as JSON and passed to the request handler as a parcel.
     */
    public static class MusicStatusOnNext implements Parcelable {
        public int playType;
        public String songName;
        public String mixId;
        public String hash;
        public int statusCode;

        public MusicStatusOnNext() {
        }

        protected MusicStatusOnNext(Parcel in) {
            playType = in.readInt();
            songName = in.readString();
            mixId = in.readString();
            hash = in.readString();
            statusCode = in.readInt();
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("playType", playType);
                object.put("songName", songName);
                object.put("mixId", mixId);
                object.put("hash", hash);
                object.put("statusCode", statusCode);
            } catch (JSONException e) {
                // put only fails on a non-finite number; none is written here
            }
            return object;
        }

        /** Reads what toJson wrote; missing keys keep their defaults. */
        public static MusicStatusOnNext fromJson(String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            MusicStatusOnNext next = new MusicStatusOnNext();
            next.playType = object.optInt("playType");
            next.songName = object.optString("songName");
            next.mixId = object.optString("mixId");
            next.hash = object.optString("hash");
            next.statusCode = object.optInt("statusCode");
            return next;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(playType);
            dest.writeString(songName);
            dest.writeString(mixId);
            dest.writeString(hash);
            dest.writeInt(statusCode);
        }

        public static final Creator<MusicStatusOnNext> CREATOR = new Creator<MusicStatusOnNext>() {
            @Override
            public MusicStatusOnNext createFromParcel(Parcel in) {
                return new MusicStatusOnNext(in);
            }

            @Override
            public MusicStatusOnNext[] newArray(int size) {
                return new MusicStatusOnNext[size];
            }
        };
    }
}
