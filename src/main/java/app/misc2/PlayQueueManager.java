/*
 * Keeps the player's queue topped up with songs for the current radio channel, the DradeRex
 * personal mode, driving mode, elder mode, running radio and QuameTro, and persists the channel,
 * the play history and pending play statuses in preferences. Player callbacks (onNextSong,
 * onSkipSong, onSongStart) record what happened and post what-codes 1 to 6 to QueueHandler, mostly
 * with a delay that collapses bursts into one message. The handler then runs the matching request
 * method on the looper given to the constructor, where each request blocks on its network call and
 * appends the returned songs only if the same channel is still playing. DradeRex play statuses go
 * through the shared pendingNexts queue: they are added, saved with a debounce, drained by the
 * next request and put back if that request fails. Nearly every method first asks SwordProxy and
 * returns its result early when the proxy reports the call as supported.
 */
package app.misc2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import netapm.NetApmData;
import app.broadcast.BroadcastUtils;
import app.bundle.ExtraBundle;
import app.context2.AppState;
import app.elder.ElderModeUtils;
import app.elder.SpecialChannelChecker;
import app.draderex.LoginBridge;
import app.draderex.PersonFmPrefs;
import app.draderex.PersonFmReporter;
import app.draderex.PersonalFmSource;
import app.draderex.RecommendFilter;
import app.lbook.MusicChannelUtils;
import app.tallerel.TalleRelFactory;
import app.playback.queue.PlaybackQueue;
import app.settings.PlayerSettings;
import app.user.CommonEnvManager;
import quametro.QuameTroManager;
import quametro.QuameTroResult;
import radio.protocol.SongSearchProtocol;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.protocol.KgGetIpSongProtocol;
import com.zaltatro.android.common.utils.NewRadioIdCache;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.mymusic.DradeRexHelper.MusicStatusOnNext;
import com.zaltatro.android.mymusic.PersonalFmModeHelper;
import com.zaltatro.android.netmusic.radio.runner.RunningRadioPlayerHelper;
import com.zaltatro.android.recommend.quametro.QuameTroProtocol;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.KugouMediaSongUpdater;
import com.zaltatro.framework.netmusic.radio.protocol.ChannelGetSongsProtocol;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Keeps the play queue of radio channels and personal FM filled and stores channel and history state.
 */
public class PlayQueueManager {

    /**
     * Context handed to the DradeRex helper, PersonalFmModeHelper and the channel protocols when
     * they are built or initialised.
     */
    private Context context;
    /**
     * Last array given to setWrappers; only getWrappers reads it back, and the request methods
     * never use it.
     */
    private KGTalleRel[] wrappers;
    /**
     * Handler on the constructor's looper; every network request in this class runs on its thread,
     * one message at a time.
     */
    private QueueHandler handler;
    /**
     * Current channel. Each request method copies it into a local first, so a setChannel call
     * during the network wait does not swap the channel halfway through.
     */
    private Channel channel;
    /**
     * Delayed write from the latest savePendingNexts call. It is kept so the next save can cancel
     * it if it has not run yet.
     */
    private Subscription pendingRequest;
    private final String tag = getClass().getSimpleName();
    /**
     * Fm id recorded when a request starts. Returned songs are applied only if this still equals
     * the channel's fm id after the request.
     */
    private int requestChannelId = 0;
    /**
     * Play index seen when history was last started afresh. The starting value of -100 never
     * equals a real index, so the first song start always begins a new history.
     */
    private static int lastPlayIndex = -100;
    /**
     * Mix id of the first song started since the last setChannel. A value of -1 means none has
     * been recorded yet.
     */
    public static long lastMixId = -1L;
    /**
     * DradeRex play statuses waiting to be sent. It is a concurrent queue because the
     * constructor's background task and the handler thread both add to it, and the handler thread
     * also drains it.
     */
    private Queue<MusicStatusOnNext> pendingNexts = new ConcurrentLinkedQueue<>();

    /**
     * Binds the handler to the given looper, then reloads the saved upload queue off the calling
     * thread so statuses left over from an earlier run are sent with the next request.
     */
    public PlayQueueManager(Context context, Looper looper) {
        this.context = context;
        handler = new QueueHandler(looper, this);

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure while reading or casting the saved elements is only logged, and
                    // in that case none of the saved statuses are restored.
                    Object[] onNextStatuses = PersonFmPrefs.getInstance().getUploadQueue().toArray();
                    MusicStatusOnNext[] statusOnNexts = new MusicStatusOnNext[onNextStatuses.length];

                    for (int i = 0; i < onNextStatuses.length; i++)
                        statusOnNexts[i] = (MusicStatusOnNext) onNextStatuses[i];

                    // addNexts also schedules a save, so the restored list is written back about
                    // 1200 ms later unchanged, plus anything added in the meantime.
                    addNexts(statusOnNexts);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("queue_trace", e.getMessage());
                }

            }
        });
    }

    /**
     * Keeps the first occurrence of each song, in order, comparing each incoming entry with every
     * entry kept so far, so the cost grows quadratically. Two entries match when the incoming one
     * has a non-null display name and hashValue2 and both equal the kept entry's. Example: [A, B,
     * A2], where A2 has A's name and hash, becomes [A, B]. Null entries never match anything, so
     * they are kept.
     */
    private ArrayList<KGTalleRel> dedupeWrappers(ArrayList<KGTalleRel> wrappers) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult2 = SwordProxy.proxy1Arg(wrappers, this, 347488624620065L);
            if (swordProxyResult2.isSupported) {
                return (ArrayList<KGTalleRel>) swordProxyResult2.result;
            }
        }
        ArrayList<KGTalleRel> fullSongs = new ArrayList<>();

        for (int i = 0; i < wrappers.size(); i++) {
            KGTalleRel addWrapper = wrappers.get(i);

            if (fullSongs.size() == 0) fullSongs.add(addWrapper);

            boolean isExist = false;
            for (int k = 0; k < fullSongs.size(); k++) {
                KGTalleRel wrapper = fullSongs.get(k);

                if (addWrapper != null && wrapper != null) {
                    if (addWrapper.getSongDisplayName() != null && addWrapper.getHashValue2() != null &&
                            addWrapper.getSongDisplayName().equals(wrapper.getSongDisplayName()) && addWrapper.getHashValue2().equals(wrapper.getHashValue2())) {
                        isExist = true;
                    }
                }

            }
            if (!isExist) fullSongs.add(addWrapper);
        }

        return fullSongs;
    }

    /**
     * Gathers the hashValue2 of every queued wrapper except the one isSameWrapperPlaying reports
     * as playing, and hands the whole list to addPaths in a single call. A null or empty queue
     * makes no call at all. requestSingleChannelSongs runs this just before it enqueues a new
     * page.
     */
    private void removeInvalidSongs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347480034684967L).isSupported) {
            return;
        }
        KGTalleRel[] songs = PlaybackServiceUtil.getQueueWrappers2();
        if (songs != null && songs.length > 0) {
            ArrayList<String> validFilePaths = new ArrayList<>();
            for (int i = 0; i < songs.length; i++) {
                if (!PlaybackServiceUtil.isSameWrapperPlaying(songs[i])) {
                    validFilePaths.add(songs[i].getHashValue2());
                }
            }
            PlaybackServiceUtil.addPaths((String[]) validFilePaths.toArray(new String[validFilePaths.size()]));
        }
    }

    /**
     * Turns the local-filter songs into play statuses and sends them through PersonalFmModeHelper
     * in report mode. It applies the returned state and returns the resulting queue, which
     * requestDradeRexSongs appends to its own batch. Each status uses playType 0 and statusCode 0.
     * Songs with a repeated hash are dropped, so hashes h1, h2, h1 produce two statuses.
     */
    private PlaybackQueue filterByLocalModel(List<KGSong> songs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(songs, this, 347467149783076L);
            if (swordProxyResult.isSupported) {
                return (PlaybackQueue) swordProxyResult.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.d(tag, "\u4e0a\u62a5\u672c\u5730\u6a21\u578b\u8fc7\u6ee4\u5217\u8868\uff1areportLocalModelFilterList()");
        }
        // init comes before getFilterHashes, the same order used in both of the request paths
        // below.
        DradeRexHelper.getInstance().init(context);
        ArrayList<String> filterHashes = DradeRexHelper.getInstance().getFilterHashes();
        String source = PersonalFmSource.getFromSourceWithMode();
        PersonalFmModeHelper.RequestParams params = new PersonalFmModeHelper.RequestParams();
        params.fmType = DefaultPrefs.getInstance().getPersonalFmMode();
        List<MusicStatusOnNext> statuses = new ArrayList<>();
        HashSet hashes = new HashSet<>();
        for (KGSong song : songs) {
            MusicStatusOnNext next = new MusicStatusOnNext();
            next.playType = 0;
            next.songName = song.getSongName();
            next.mixId = String.valueOf(song.getMixId());
            String hash = next.hash = song.getHashValue();
            next.statusCode = 0;
            if (!hashes.contains(hash)) {
                statuses.add(next);
                hashes.add(next.hash);
            }
        }
        // A list that yields no statuses returns null without a network call; the caller checks
        // for null before using the result.
        if (statuses.size() == 0) {
            return null;
        }
        DradeRexHelper.getInstance().fillStatusParams(params, filterHashes, statuses, true);
        PersonalFmModeHelper helper = new PersonalFmModeHelper(context, source);
        helper.setReportMode(true);
        PersonalFmModeHelper.RequestResult result = helper.requestWithStatuses(params, false, false);
        PlaybackQueue queue = result.queue;
        DradeRexHelper.applyState(result.state);
        return queue;
    }

    /** Stores the pending play statuses, debounced on a background thread. */
    private void savePendingNexts() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347411315207207L).isSupported) {
            return;
        }
        // Takes a snapshot with toArray so items added or polled on other threads during the loop
        // cannot disturb it. Elements that are not MusicStatusOnNext are skipped.
        Object[] nexts = pendingNexts.toArray();
        JSONArray array = new JSONArray();
        for (Object o : nexts) {
            if (o instanceof MusicStatusOnNext) {
                array.put(((MusicStatusOnNext) o).toJson());
            }
        }
        // Cancels the write scheduled by the previous call, so a burst stores only the latest
        // snapshot. Example: three calls 200 ms apart produce one write, about 1200 ms after the
        // third call, holding all three statuses.
        Subscription pending = this.pendingRequest;
        if (pending != null && !pending.isUnsubscribed()) {
            this.pendingRequest.unsubscribe();
        }
        this.pendingRequest = Observable.just(array).delay(1200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .subscribe(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray array) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(array, this, 347342595729447L).isSupported) {
                            return;
                        }
                        // The constructor reads this stored list back on the next start.
                        PersonFmPrefs.getInstance().setUploadQueue(array);
                    }
                });
    }

    /**
     * Writes the channel's fields as JSON under the "channel" key of MusicPrefs. A null channel or
     * an fm id of 0 writes nothing, so the previously stored channel stays. The keys, including
     * the spellings "playStatu" and "Size", must stay the same as the ones loadChannel reads.
     */
    public static void saveChannel(Channel channel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(channel, null, 347501509521956L).isSupported) {
            return;
        }
        JSONObject object = new JSONObject();
        ExtraBundle bundle = new ExtraBundle();
        if (channel != null) {
            try {
                if (channel.getFmId() != 0) {
                    object.put("fmId", channel.getFmId());
                    object.put("fmName", channel.getFmName());
                    object.put("classID", channel.getClassId());
                    object.put("className", channel.getClassName());
                    object.put("fmType", channel.getFmType());
                    object.put("imgUrl", channel.getImgUrl());
                    object.put("bannerUrl", channel.getBannerUrl());
                    object.put("description", channel.getDescription());
                    object.put("isNew", channel.getIsNew());
                    object.put("addTime", channel.getAddTime());
                    object.put("offset", channel.getOffset());
                    object.put("isPlay", channel.isPlay());
                    object.put("fmorder", channel.getFmOrder());
                    object.put("history", channel.getHistory());
                    object.put("value1", channel.getValue1());
                    object.put("value2", channel.getValue2());
                    object.put("value3", channel.getValue3());
                    object.put("online", channel.getOnline());
                    object.put("recordCount", channel.getRecordCount());
                    object.put("currentChannelAudio", channel.getCurrentChannelAudio());
                    object.put("hashvalue", channel.getHashValue());
                    object.put("m4aurl", channel.getM4aUrl());
                    object.put("displayName", channel.getDisplayName());
                    object.put("trackName", channel.getTrackName());
                    object.put("artistName", channel.getArtistName());
                    object.put("extname", channel.getExtName());
                    object.put("duration", channel.getDuration());
                    object.put("bitrate", channel.getBitrate());
                    object.put("m4aSize", channel.getM4aSize());
                    object.put("Size", channel.getSize());
                    object.put("m4aHash", channel.getM4aHash());
                    object.put("size_320", channel.getSize320());
                    object.put("hash_320", channel.getHash320());
                    object.put("source", channel.getSource());
                    object.put("playStatu", channel.getPlayStatus());
                    // The initiator is stored as nested JSON, with Initiator.fromId(16384L) passed
                    // as the second argument; loadChannel reads it back with a different fromId
                    // argument.
                    object.put("initiator", Initiator.toJson(channel.getInitiator(), Initiator.fromId(16384L)));
                    bundle.setText("channel", object.toString());
                    MusicPrefs.getInstance().putValues(bundle);
                }
            } catch (Exception e) {
                DebugLog.printException(e);
            }
        }
    }

    /**
     * Stores the non-null wrappers as a JSON array under "historyqueue". A null or empty array
     * writes nothing and leaves the old history in place. A wrapper whose toJson throws is skipped
     * while the others are still saved.
     */
    public static void saveHistoryQueue(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrappers, null, 347492919587362L).isSupported) {
            return;
        }
        if (wrappers != null && wrappers.length > 0) {
            ExtraBundle bundle = new ExtraBundle();
            JSONArray array = new JSONArray();
            for (int i = 0; i < wrappers.length; i++) {
                KGTalleRel wrapper = wrappers[i];
                if (wrapper != null) {
                    try {
                        array.put(wrapper.toJson());
                    } catch (Exception e) {
                        DebugLog.printException(e);
                    }
                }
            }
            bundle.setText("historyqueue", array.toString());
            MusicPrefs.getInstance().putValues(bundle);
        }
    }

    /**
     * Debounces driving-mode requests: removing any queued what-4 message before posting a new one
     * 1000 ms out means rapid switches produce one request carrying the latest fromUser. Example:
     * switches at 0, 400 and 800 ms lead to a single request at about 1800 ms.
     */
    private void scheduleDrivingModeRequest(boolean fromUser) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fromUser, this, 347441379978790L).isSupported) {
            return;
        }
        handler.removeMessages(4);
        Message message = handler.obtainMessage(4);
        message.obj = fromUser;
        handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Same debounce as the driving-mode request, using what-code 5, which the handler routes to
     * requestChannelSongs in elder mode.
     */
    private void scheduleElderModeRequest(boolean fromUser) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fromUser, this, 347445674946087L).isSupported) {
            return;
        }
        handler.removeMessages(5);
        Message message = handler.obtainMessage(5);
        message.obj = fromUser;
        handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Posts what-code 6, collapsing repeats within 300 ms into one QuameTro fetch.
     */
    private void scheduleQuameTroRequest() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347432790044196L).isSupported) {
            return;
        }
        handler.removeMessages(6);
        Message message = handler.obtainMessage(6);
        handler.sendMessageDelayed(message, 300L);
    }

    /**
     * Posts what-code 1 with the same 300 ms collapse, leading to requestSingleChannelSongs.
     */
    private void scheduleSingleChannelRequest() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347428495076899L).isSupported) {
            return;
        }
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 300L);
    }

    /**
     * This one is not debounced: every call posts its own what-2 message at once. The request
     * drains pendingNexts as a whole, so in a burst the first message sends every queued status
     * and the later ones find the queue empty and return without a network call.
     */
    private void sendDradeRexRequest(boolean fromUser, MusicStatusOnNext next) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(fromUser, next, this, 347437085011493L).isSupported) {
            return;
        }
        Message message = handler.obtainMessage(2);
        message.obj = fromUser;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", next);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Posts what-code 3 with a 300 ms collapse for requestRunningRadioSongs.
     */
    private void scheduleRunningRadioRequest() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347449969913888L).isSupported) {
            return;
        }
        handler.removeMessages(3);
        Message message = handler.obtainMessage(3);
        handler.sendMessageDelayed(message, 300L);
    }

    /**
     * Lets other code set the index that addToHistory compares against. Any value other than the
     * current play index makes the next song start replace the history with a single entry.
     */
    public static void setLastPlayIndex(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 347376955468327L).isSupported) {
            return;
        }
        PlayQueueManager.lastPlayIndex = index;
    }

    /** Puts the wrapper in front of the play history, keeping at most 50 entries. */
    private void addToHistory(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 347424200109602L).isSupported) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        ArrayList<KGTalleRel> list = new ArrayList<>();
        KGTalleRel[] history = PlaybackServiceUtil.getHistoryWrappers();
        // History is extended only while the play index still equals lastPlayIndex. Otherwise the
        // history is restarted with just this wrapper and the new index is recorded. The new
        // wrapper goes first, so the dedupe keeps it and drops any older copy further down.
        if (PlaybackServiceUtil.getPlayIndex() == lastPlayIndex && history != null) {
            List<KGTalleRel> historyList = Arrays.asList(history);
            list.add(wrapper);
            list.addAll(historyList);
        } else {
            list.add(wrapper);
            lastPlayIndex = (int) PlaybackServiceUtil.getPlayIndex();
        }
        List<KGTalleRel> deduped = dedupeWrappers(list);
        // One prepend adds at most one entry, so dropping the last element turns a list of 51 back
        // into 50 by removing the oldest entry.
        if (deduped.size() > 50) {
            deduped.remove(deduped.size() - 1);
        }
        KGTalleRel[] result = new KGTalleRel[deduped.size()];
        deduped.toArray(result);
        PlaybackServiceUtil.setHistoryWrappers(result);
        // The broadcast goes out only after setHistoryWrappers, so listeners read the updated
        // history.
        BroadcastUtils.sendIpcBroadcast(new KGIntent("com.zaltatro.android.music.queuechanged"), false);
    }

    /**
     * synchronized keeps adds and their save calls from different threads from interleaving. Every
     * call, even one with no statuses, schedules a new save.
     */
    private synchronized void addNexts(MusicStatusOnNext... nexts) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(nexts, this, 347407020239910L).isSupported) {
            return;
        }
        for (MusicStatusOnNext next : nexts) {
            pendingNexts.add(next);
        }
        savePendingNexts();
    }

    /**
     * Forces play mode 1 when any other mode is set. onNextSong calls this after every next-song
     * event.
     */
    private void ensurePlayMode(KGPlayerManager manager) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(manager, this, 347398430305316L).isSupported) {
            return;
        }
        if (manager.getPlayMode() != 1) {
            manager.setPlayModeAndNotify(1, false, true);
        }
    }

    /**
     * True only when a mix id has been recorded since the last setChannel and it equals the
     * current mix id. It stays false from a channel change until the next onSongStart.
     */
    public static boolean isCurrentMixPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 347510099456550L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return lastMixId != -1L && PlaybackServiceUtil.getCurrentMixId(true) == lastMixId;
    }

    /**
     * Never returns null. A missing stored string, or one of two characters or fewer such as "{}",
     * gives a default Channel without parsing. If the JSONObject constructor throws, the default
     * Channel is returned with no fields set.
     */
    public static Channel loadChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 347505804489253L);
            if (result.isSupported) {
                return (Channel) result.result;
            }
        }
        String json = MusicPrefs.getInstance().getChannel();
        int length = json != null ? json.length() : 0;
        Channel channel = new Channel();
        if (length > 2) {
            try {
                JSONObject object = new JSONObject(json);
                channel.setFmId(object.optInt("fmId"));
                channel.setFmName(object.optString("fmName"));
                channel.setClassId(object.optInt("classID"));
                channel.setClassName(object.optString("className"));
                channel.setFmType(object.optInt("fmType"));
                channel.setImgUrl(object.optString("imgUrl"));
                channel.setBannerUrl(object.optString("bannerUrl"));
                channel.setDescription(object.optInt("description"));
                channel.setIsNew(object.optString("isNew"));
                channel.setAddTime(object.optString("addTime"));
                channel.setOffset(object.optString("offset"));
                channel.setPlay(object.optBoolean("isPlay"));
                channel.setFmOrder(object.optInt("fmorder"));
                channel.setHistory(object.optInt("history"));
                channel.setValue1(object.optString("value1"));
                channel.setValue2(object.optString("value2"));
                channel.setValue3(object.optString("value3"));
                channel.setOnline(object.optInt("online"));
                channel.setRecordCount(object.optInt("recordCount"));
                channel.setCurrentChannelAudio(object.optInt("currentChannelAudio"));
                channel.setHashValue(object.optString("hashvalue"));
                channel.setM4aUrl(object.optString("m4aurl"));
                channel.setDisplayName(object.optString("displayName"));
                channel.setTrackName(object.optString("trackName"));
                channel.setArtistName(object.optString("artistName"));
                channel.setExtName(object.optString("extname"));
                channel.setDuration(object.optString("duration"));
                channel.setBitrate(object.optString("bitrate"));
                channel.setM4aSize(object.optInt("m4aSize"));
                channel.setSize(object.optInt("Size"));
                channel.setM4aHash(object.optString("m4aHash"));
                channel.setSize320(object.optInt("size_320"));
                channel.setHash320(object.optString("hash_320"));
                channel.setSource(object.optString("source"));
                channel.setPlayStatus(object.optString("playStatu"));
                JSONObject initiatorJson = object.optJSONObject("initiator");
                channel.getInitiator().copyFrom(Initiator.parseJson(initiatorJson, Initiator.fromId(8192L)));
            } catch (JSONException e) {
                DebugLog.printException(e);
            }
        }
        return channel;
    }

    /**
     * Parses the stored array into wrappers and always returns an array, empty when nothing is
     * stored. On a JSONException it keeps the entries parsed before the failure. Any other
     * exception hands the same string to SongListJsonParser, which adds to the same list. If that
     * also fails, the stored history is reset to "[]".
     */
    public static KGTalleRel[] loadHistoryQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 347497214554659L);
            if (result.isSupported) {
                return (KGTalleRel[]) result.result;
            }
        }
        String json = MusicPrefs.getInstance().getHistoryQueue();
        int i = 0;
        int jsonLength = json != null ? json.length() : 0;
        List<KGTalleRel> list = new ArrayList<>();
        if (jsonLength > 2) {
            try {
                JSONArray array = new JSONArray(json);
                int length = array.length();
                for (; i < length; i++) {
                    // An element that is not a JSON object throws ClassCastException here, which
                    // lands in the generic catch and so reaches the fallback parser.
                    JSONObject object = (JSONObject) array.get(i);
                    list.add(new KGTalleRel(object));
                }
            } catch (JSONException e) {
                DebugLog.printException(e);
            } catch (Exception e) {
                DebugLog.printException(e);
                try {
                    SongListJsonParser.parseSongsFromJson(json, list);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Overwriting the history with an empty array means the next load does not hit
                    // the same failure.
                    ExtraBundle bundle = new ExtraBundle();
                    bundle.setText("historyqueue", "[]");
                    MusicPrefs.getInstance().putValues(bundle);
                }
            }
        }
        KGTalleRel[] wrappers = new KGTalleRel[list.size()];
        list.toArray(wrappers);
        return wrappers;
    }

    /**
     * Records a driving-mode switch. It passes the whole seconds played, so 65,900 ms becomes 65,
     * and the songs left after the current one, so a queue of 10 at index 7 gives 2. A request is
     * scheduled only when recordSwitch returns true. The two trailing flags are true, false here
     * and false, true in the elder variant.
     */
    private void onDrivingModeSwitch(KGPlayerManager manager, KGTalleRel wrapper, boolean fromUser) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, wrapper, fromUser, this, 347415610175008L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.d("fm_trace", "\u5207\u6b4c\uff1asave args and call request");
        }
        int seconds = (int) (manager.getCurrentPosition() / 1000L);
        if (DradeRexHelper.getInstance().recordSwitch(wrapper, !fromUser, seconds,
                manager.getQueueSize() - manager.getCurrentIndex() - 1, true, false)) {
            scheduleDrivingModeRequest(fromUser);
        }
    }

    /**
     * Elder-mode twin of onDrivingModeSwitch; the only differences are the trailing recordSwitch
     * flags and the what-code it ends up posting.
     */
    private void onElderModeSwitch(KGPlayerManager manager, KGTalleRel wrapper, boolean fromUser) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, wrapper, fromUser, this, 347419905142305L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.d("fm_trace", "\u5207\u6b4c\uff1asave args and call request");
        }
        int seconds = (int) (manager.getCurrentPosition() / 1000L);
        if (DradeRexHelper.getInstance().recordSwitch(wrapper, !fromUser, seconds,
                manager.getQueueSize() - manager.getCurrentIndex() - 1, false, true)) {
            scheduleElderModeRequest(fromUser);
        }
    }

    /**
     * recordSwitchStatus returns a pair of a should-request flag and the status to send. When the
     * flag is true, a non-null status is queued and persisted first, then a request is posted even
     * if the status was null, since the request sends whatever is in pendingNexts.
     */
    private void onDradeRexSwitch(KGPlayerManager manager, KGTalleRel wrapper, boolean fromUser) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, wrapper, fromUser, this, 347402725272613L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.d("fm_trace", "\u5207\u6b4c\uff1asave args and call request");
        }
        int seconds = (int) (manager.getCurrentPosition() / 1000L);
        Pair pair = DradeRexHelper.getInstance().recordSwitchStatus(wrapper, !fromUser, seconds,
                manager.getQueueSize() - manager.getCurrentIndex() - 1);
        if ((Boolean) pair.first) {
            Object second = pair.second;
            if (second != null) {
                addNexts((MusicStatusOnNext) second);
            }
            sendDradeRexRequest(fromUser, (MusicStatusOnNext) pair.second);
        }
    }

    /**
     * Runs on the handler thread for what-codes 4 and 5, with drivingMode or elderMode set to
     * true. It blocks on PersonalFmModeHelper.request and then inserts or appends the returned
     * songs. Before the request it checks, in order: network (only for a manual switch), channel,
     * login, and whether the mode is still active. Once the request returns, it reports timing and
     * outcome under "42217".
     */
    private void requestChannelSongs(boolean fromUser, boolean drivingMode, boolean elderMode) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(fromUser, drivingMode, elderMode, this, 347458559848482L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.d("fm_trace", "Try get songs onNext");
        }
        // When either the trash or the suppress flag is set, this request is skipped and both
        // flags are cleared at the end of the method, so each setting skips exactly one request.
        if (!DradeRexHelper.sTrashClicked && !DradeRexHelper.sRequestSuppressed) {
            boolean manualSwitch = PlayerSettings.isManualSwitch();
            boolean waitingNext = PlayerSettings.isWaitingNext();
            if (manualSwitch && !DeviceInfoUtils.isNetworkAvailable(AppState.getContext())) {
                ToastUtil.show(AppState.getContext(), "\u672a\u627e\u5230\u53ef\u7528\u7f51\u7edc");
                return;
            }
            Channel current = channel;
            if (current == null) {
                return;
            }
            // When tryLogin returns true, the request is abandoned before any state is changed.
            if (LoginBridge.create().tryLogin(current.getInitiator())) {
                return;
            }
            // The mode conditions are read when the message runs, after the 1000 ms delay, so a
            // mode turned off during that delay stops the request here.
            if (!drivingMode && !elderMode && !DradeRexHelper.isDradeRexMode()) {
                return;
            }
            if (drivingMode && !SpecialChannelChecker.isSpecialChannel()) {
                return;
            }
            if (elderMode && !ElderModeUtils.isElderModeEnabled()) {
                return;
            }
            // The id and the blank offset are set before the network call; the id check later
            // discards results if another request has changed requestChannelId in the meantime.
            requestChannelId = current.getFmId();
            current.setOffset("");
            if (DebugLog.isDebug) {
                DebugLog.d("fm_trace",
                        "\u5207\u6b4c\u65f6\u83b7\u53d6\u65b0\u7f51\u7edc\u6b4c\u66f2\uff1agetGuessFavChannelAudio()");
            }
            DradeRexHelper.getInstance().init(context);
            ArrayList<String> filterHashes = DradeRexHelper.getInstance().getFilterHashes();
            String source = drivingMode ? "/\u9a7e\u9a76\u6a21\u5f0f/\u8f66\u8f7d"
                    : elderMode ? ElderModeUtils.elderModePath : PersonalFmSource.getFromSourceWithMode();
            PersonalFmModeHelper.RequestParams params = new PersonalFmModeHelper.RequestParams();
            // Personal mode takes its fm type from the preferences, while driving and elder mode
            // send the fixed value 1281.
            if (!drivingMode && !elderMode) {
                params.fmType = DefaultPrefs.getInstance().getPersonalFmMode();
            } else {
                params.fmType = 1281;
            }
            DradeRexHelper.getInstance().fillParams(params, filterHashes, null);
            // The "1" and "2" entries are elapsedRealtime readings taken just before and just
            // after the request; "sap" is 1 for a user action and 2 otherwise.
            String reportKey = PersonFmReporter.begin("42217");
            PersonFmReporter.report(reportKey, "sap", String.valueOf(fromUser ? 1 : 2));
            PersonFmReporter.report(reportKey, "1", String.valueOf(SystemClock.elapsedRealtime()));
            PersonalFmModeHelper helper = new PersonalFmModeHelper(context, source);
            if (elderMode) {
                helper.setElderMode(true);
            }
            PersonalFmModeHelper.RequestResult result = helper.request(params, drivingMode);
            PersonFmReporter.report(reportKey, "2", String.valueOf(SystemClock.elapsedRealtime()));
            PlaybackQueue queue = result.queue;
            boolean clearQueue = result.clearQueue;
            DradeRexHelper.applyState(result.state);
            // Checked after the blocking request, so nothing touches the player once the app is
            // exiting.
            if (AppState.isExiting()) {
                return;
            }
            // The failure toast is shown only when the user switched songs by hand.
            if (manualSwitch && result.status != 1) {
                ToastUtil.show(AppState.getContext(), "\u83b7\u53d6\u6b4c\u66f2\u5931\u8d25");
            }
            NetApmData apmData = result.apmData;
            apmData.setState(1);
            // New songs are used only if the batch is non-empty, a channel is still playing and
            // requestChannelId still matches. Any other case leaves the queue untouched.
            if (queue != null) {
                boolean success;
                if (queue.getSongs() != null && queue.getSongs().size() > 0 && PlaybackServiceUtil.isChannelPlaying()
                        && requestChannelId == current.getFmId()) {
                    ArrayList<KGSong> songs = queue.getSongs();
                    if (DebugLog.isDebug) {
                        DebugLog.d("fm_trace", "\u8ffd\u52a0\u6b4c\u66f2\u6570=" + songs.size());
                    }
                    // The current song is taken out so it is not queued a second time; the
                    // recommend filter then runs only in personal mode, never in driving or elder
                    // mode.
                    removeCurrentSong(songs);
                    if (!drivingMode && !elderMode) {
                        RecommendFilter.getInstance().filterSongs(context, songs);
                    }
                    if (songs != null && songs.size() > 0) {
                        ArrayList<MusicConInfo> conInfos = queue.getConInfos();
                        // If updateMusicConInfos fails, the method returns before the queue is
                        // touched and before reportState runs, so no outcome is reported.
                        if (conInfos != null && conInfos.size() > 0
                                && !PlaybackServiceUtil.updateMusicConInfos(conInfos.toArray(new MusicConInfo[conInfos.size()]))) {
                            return;
                        }
                        KGSong[] songArray = songs.toArray(new KGSong[songs.size()]);
                        // In driving mode every non-null song is tagged with the extra tag "1,9"
                        // before it is queued.
                        if (drivingMode) {
                            for (KGSong song : songArray) {
                                if (song != null) {
                                    song.setExtraTag("1,9");
                                }
                            }
                        }
                        // With clearQueue the batch is inserted right after the current song. Then
                        // the part before the current position is removed, using the position read
                        // again after the insert. Last, the tail is cut whenever more than
                        // songs.size() + 1 entries remain, which is the current song plus the
                        // batch. The steps must run in this order, because each reads the position
                        // or size the step before it left.
                        if (clearQueue) {
                            if (DebugLog.isDebug) {
                                DebugLog.d("fm_trace",
                                        "\u8981\u6c42\u6e05\u7a7a\uff0c\u5148\u63d2\u5165\u5217\u961f\u5f53\u524d\u64ad\u653e\u4f4d");
                            }
                            PlaybackServiceUtil.enqueueSongs(PlaybackServiceUtil.getQueuePosition() + 1, songArray,
                                    current.getInitiator().withSource(PlaybackServiceUtil.getPlaySource()), null);
                            int position = PlaybackServiceUtil.getQueuePosition();
                            if (position > 0) {
                                PlaybackServiceUtil.removeRange(0, position - 1);
                            }
                            if (DebugLog.isDebug) {
                                DebugLog.d("fm_trace",
                                        "\u6e05\u7a7a\u5de6\u4fa7\u540e\uff0c\u5f53\u524d\u64ad\u653e\u4f4d="
                                        + PlaybackServiceUtil.getQueuePosition());
                            }
                            int queueSize = PlaybackServiceUtil.getQueueSize();
                            if (queueSize > songs.size() + 1) {
                                PlaybackServiceUtil.removeRange(songs.size() + 1, queueSize);
                                if (DebugLog.isDebug) {
                                    DebugLog.d("fm_trace", "\u6e05\u7a7a\u53f3\u4fa7");
                                }
                            }
                        } else {
                            if (DebugLog.isDebug) {
                                DebugLog.d("fm_trace", "\u76f4\u63a5\u8ffd\u52a0\u5230\u5217\u961f\u5c3e");
                            }
                            PlaybackServiceUtil.enqueueSongs(songArray,
                                    current.getInitiator().withSource(PlaybackServiceUtil.getPlaySource()), null);
                        }
                        KugouMediaSongUpdater.getInstance().update(queue.getChannelId(), queue.getChannelName(),
                                queue.getOffset(), (KGSong) queue.getSongs().get(0));
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_get_channel_audio_done"));
                        if (DebugLog.isDebug) {
                            DebugLog.d("fm_trace",
                                    "\u8ffd\u52a0\u6570\u636e\u5b8c\u6210\uff0c\u73b0\u5728\u64ad\u653e\u5217\u8868length = "
                                    + PlaybackServiceUtil.getQueueWrappers2().length);
                        }
                        // A pending next is completed by sending command 144 and clearing both
                        // player flags. sRequestSuppressed makes the next request that runs skip
                        // its work and clear the flag.
                        if (waitingNext) {
                            DradeRexHelper.sRequestSuppressed = true;
                            PlaybackServiceUtil.sendPlayerCommand(144);
                            PlayerSettings.setManualSwitch(false);
                            PlayerSettings.setWaitingNext(false);
                        }
                    }
                    success = true;
                } else if (PlaybackServiceUtil.isChannelPlaying() && DradeRexHelper.isDradeRexMode()) {
                    int status = result.status;
                    success = true;
                    if (status == 1 && waitingNext
                            && PlaybackServiceUtil.getQueuePosition() < PlaybackServiceUtil.getQueueSize() - 1) {
                        DradeRexHelper.sRequestSuppressed = true;
                        PlaybackServiceUtil.sendPlayerCommand(144);
                        PlayerSettings.setManualSwitch(false);
                        PlayerSettings.setWaitingNext(false);
                    }
                } else {
                    success = true;
                }
                // Any status other than 1 overrides the branch result: the report is marked failed
                // with error type "200" and code "E2".
                if (result.status != 1) {
                    apmData.setErrorType("200");
                    apmData.setErrorCode("E2");
                    success = false;
                }
                PersonFmReporter.reportState("42217", reportKey, success, apmData);
            } else {
                PersonFmReporter.reportState("42217", reportKey, false, apmData);
            }
            return;
        }
        // Reached only when one of the flags was set; clearing both means only this single request
        // is skipped.
        DradeRexHelper.sTrashClicked = false;
        DradeRexHelper.sRequestSuppressed = false;
        DebugLog.w(tag, "\u70b9\u51fb\u4e86\u5783\u573e\u6876\uff0c\u5207\u6b4c\u5c31\u4e0d\u8bf7\u6c42\u4e86");
    }

    /**
     * Blocks on the QuameTro fetch on the handler thread and appends the musics only when the
     * status is 1 and the list is non-empty. A failure adds nothing and reports nothing.
     */
    private void requestQuameTroSongs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347475739717670L).isSupported) {
            return;
        }
        QuameTroResult result = new QuameTroProtocol().fetchSongs();
        if (result != null && result.getStatus() == 1 && result.getMusics() != null && result.getMusics().size() > 0) {
            PlaybackServiceUtil.appendWrappersWithFees(TalleRelFactory.wrapMusics(result.getMusics().toArray(new KGMusic[0]),
                    Initiator.fromId(34359738368L)), false);
        }
    }

    /**
     * Fetches the next page for a single channel. The source depends on the channel: fm type 999
     * uses the IP song protocol with a page of 20 and records the radio ids, fm type 3 runs a
     * singer search for 19 results, and any other positive fm id except 100 uses
     * ChannelGetSongsProtocol with 19. Every other channel fetches nothing.
     */
    private void requestSingleChannelSongs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347454264881185L).isSupported) {
            return;
        }
        Channel current = channel;
        if (current == null) {
            return;
        }
        requestChannelId = current.getFmId();
        if (DebugLog.isDebug) {
            DebugLog.i("ChannelOperator",
                    "\u5f00\u59cb\u5bf9\u5355\u4e2a\u7535\u53f0\u8ffd\u52a0\u6b4c~\uff01fmtype=" + current.getFmType());
        }
        ArrayList<PlaybackQueue> queues;
        if (current.getFmType() == 999) {
            PlaybackQueue queue = KgGetIpSongProtocol.fetchIpSongs(current.getFmId(), current.getOffset(), 20,
                    current.getSource());
            queues = new ArrayList<>();
            queues.clear();
            queues.add(queue);
            NewRadioIdCache.saveNewRadioIds(current.getSongIds(), current.getFmId());
            NewRadioIdCache.saveNewRadioIds(queue.ids, current.getFmId());
        } else if (current.getFmType() == 3) {
            SongSearchProtocol protocol = new SongSearchProtocol();
            protocol.setSourceName(current.getSource());
            SongSearchProtocol.SongSearchResult result = protocol.searchSongs(current.getFmName(), -1, 19, 0, "non_callback");
            if (DebugLog.isDebug) {
                DebugLog.i("ChannelOperator", "get more singer radio songs");
            }
            queues = new ArrayList<>();
            queues.clear();
            queues.add(result.typeInfo);
        } else if (current.getFmId() > 0 && current.getFmId() != -1 && current.getFmId() != 100) {
            ArrayList<Channel> channels = new ArrayList<>();
            channels.add(current);
            ChannelGetSongsProtocol protocol = new ChannelGetSongsProtocol(context);
            protocol.setFromPlayer(true);
            DebugLog.i("radio_trace", "ChannelOperator channels offset:" + current.getOffset());
            queues = protocol.getChannelSongs(channels, 19, false, 100);
        } else {
            queues = null;
        }
        if (AppState.isExiting()) {
            return;
        }
        // The first queue is used only if it has songs, a channel is still playing and
        // requestChannelId still matches the id set at the start.
        if (queues != null && queues.size() > 0 && queues.get(0) != null && queues.get(0).getSongs() != null
                && queues.get(0).getSongs().size() > 0 && PlaybackServiceUtil.isChannelPlaying()
                && requestChannelId == current.getFmId()) {
            ArrayList<KGSong> songs = queues.get(0).getSongs();
            if (DebugLog.isDebug) {
                DebugLog.i("ChannelOperator", "\u5355\u4e2a\u7535\u53f0\u8ffd\u52a0\u6b4c\u66f2\u6570=" + songs.size());
            }
            // The current song is removed from the page, removeInvalidSongs is called on the
            // queue, and the page offset is then written to the channel read fresh, so the next
            // page continues from where this one ended.
            removeCurrentSong(songs);
            removeInvalidSongs();
            Channel latest = channel;
            if (latest != null) {
                latest.setOffset(queues.get(0).getOffset());
            }
            if (songs != null && songs.size() > 0) {
                PlaybackServiceUtil.enqueueSongs(songs.toArray(new KGSong[songs.size()]),
                        current.getInitiator().withSource(PlaybackServiceUtil.getPlaySource()), null);
                KugouMediaSongUpdater.getInstance().update(queues.get(0).getChannelId(), queues.get(0).getChannelName(),
                        queues.get(0).getOffset(), (KGSong) queues.get(0).getSongs().get(0));
                if (DebugLog.isDebug) {
                    DebugLog.i("ChannelOperator",
                            "\u5355\u4e2a\u7535\u53f0\u8ffd\u52a0\u6570\u636e\u5b8c\u6210--------------------");
                }
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_get_channel_audio_done"));
            }
        }
    }

    /**
     * Runs for what-code 2. It drains every queued play status, sends the statuses with the
     * DradeRex request and appends the returned songs, plus those from a second local-filter
     * request. Any failure puts the drained statuses back into pendingNexts so they are sent again
     * later. The trash and suppress flags skip one request here just as they do in
     * requestChannelSongs.
     */
    private void requestDradeRexSongs(boolean fromUser) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fromUser, this, 347462854815779L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.d("fm_trace", "Try get songs onNext");
        }
        if (!DradeRexHelper.sTrashClicked && !DradeRexHelper.sRequestSuppressed) {
            boolean manualSwitch = PlayerSettings.isManualSwitch();
            // The waiting flag read here is discarded; the flags that decide the outcome are read
            // again after the network call.
            PlayerSettings.isWaitingNext();
            if (manualSwitch && !DeviceInfoUtils.isNetworkAvailable(AppState.getContext())) {
                ToastUtil.show(AppState.getContext(), "\u672a\u627e\u5230\u53ef\u7528\u7f51\u7edc");
                // RequestTracker.finish is called on the no-network exit and on a failed manual
                // result, but not on the other early returns.
                DradeRexHelper.RequestTracker.getInstance().finish();
                return;
            }
            Channel current = channel;
            if (current == null) {
                return;
            }
            // Login is checked against a fixed initiator rather than the channel's own.
            if (LoginBridge.create().tryLogin(Initiator.fromId(134217728L))) {
                return;
            }
            if (!DradeRexHelper.isDradeRexMode()) {
                return;
            }
            // Drain the pending play statuses, skipping repeated hashes.
            List<MusicStatusOnNext> statuses = new ArrayList<>();
            HashSet hashes = new HashSet<>();
            // Polls until the queue is empty, keeping the first status for each hash. Hashes h1,
            // h2, h1 send two statuses; the dropped duplicate is not put back if the request
            // fails.
            while (pendingNexts.peek() != null) {
                MusicStatusOnNext next = pendingNexts.poll();
                if (next != null && !hashes.contains(next.hash)) {
                    statuses.add(next);
                    hashes.add(next.hash);
                }
            }
            // An empty queue, which is the usual case for the later messages in a burst, returns
            // without a network call and without a report.
            if (statuses.size() == 0) {
                return;
            }
            requestChannelId = current.getFmId();
            current.setOffset("");
            if (DebugLog.isDebug) {
                DebugLog.d("fm_trace",
                        "\u5207\u6b4c\u65f6\u83b7\u53d6\u65b0\u7f51\u7edc\u6b4c\u66f2\uff1agetGuessFavChannelAudio()");
            }
            DradeRexHelper.getInstance().init(context);
            ArrayList<String> filterHashes = DradeRexHelper.getInstance().getFilterHashes();
            String source = PersonalFmSource.getFromSourceWithMode();
            PersonalFmModeHelper.RequestParams params = new PersonalFmModeHelper.RequestParams();
            params.fmType = DefaultPrefs.getInstance().getPersonalFmMode();
            // The final false here, compared with true in filterByLocalModel, is the only
            // difference in how the two status requests are filled.
            DradeRexHelper.getInstance().fillStatusParams(params, filterHashes, statuses, false);
            String reportKey = PersonFmReporter.begin("42217");
            PersonFmReporter.report(reportKey, "sap", String.valueOf(fromUser ? 1 : 2));
            PersonFmReporter.report(reportKey, "1", String.valueOf(SystemClock.elapsedRealtime()));
            PersonalFmModeHelper.RequestResult result = new PersonalFmModeHelper(context, source)
                    .requestWithStatuses(params, false, true);
            PersonFmReporter.report(reportKey, "2", String.valueOf(SystemClock.elapsedRealtime()));
            PlaybackQueue queue = result.queue;
            boolean clearQueue = result.clearQueue;
            DradeRexHelper.applyState(result.state);
            if (AppState.isExiting()) {
                return;
            }
            // Read after the blocking request, so a switch the user made during it decides whether
            // the toast and the pending-next command apply.
            boolean manualSwitchNow = PlayerSettings.isManualSwitch();
            boolean waitingNext = PlayerSettings.isWaitingNext();
            if (manualSwitchNow && result.status != 1) {
                ToastUtil.show(AppState.getContext(), "\u83b7\u53d6\u6b4c\u66f2\u5931\u8d25");
                DradeRexHelper.RequestTracker.getInstance().finish();
            }
            NetApmData apmData = result.apmData;
            apmData.setState(1);
            if (queue != null) {
                if (queue.getSongs() != null && queue.getSongs().size() > 0 && PlaybackServiceUtil.isChannelPlaying()
                        && requestChannelId == current.getFmId()) {
                    ArrayList<KGSong> songs = queue.getSongs();
                    // Local-filter songs start a second blocking request through
                    // filterByLocalModel; its songs are added to the batch before the recommend
                    // filter runs over all of them.
                    ArrayList<KGSong> filterSongs = queue.getLocalFilterSongs();
                    if (!CollectionUtils.isEmpty(filterSongs)) {
                        PlaybackQueue filtered = filterByLocalModel(filterSongs);
                        if (filtered != null && filtered.getSongs() != null) {
                            songs.addAll(filtered.getSongs());
                            if (DebugLog.isDebug) {
                                DebugLog.d(tag, "reportLocalModelFilterList \u8ffd\u52a0\u6b4c\u66f2\u6570="
                                        + PersonalFmModeHelper.summarize(filtered.getSongs()));
                            }
                        }
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.d("fm_trace", "\u8ffd\u52a0\u6b4c\u66f2\u6570=" + songs.size());
                    }
                    RecommendFilter.getInstance().filterSongs(context, songs);
                    // Songs are dropped when the returned fmType no longer equals the preferred
                    // personal FM mode, for example after the user changed modes during the
                    // request.
                    if (songs != null && songs.size() > 0
                            && result.fmType == DefaultPrefs.getInstance().getPersonalFmMode()) {
                        ArrayList<MusicConInfo> conInfos = queue.getConInfos();
                        if (conInfos != null && conInfos.size() > 0
                                && !PlaybackServiceUtil.updateMusicConInfos(conInfos.toArray(new MusicConInfo[conInfos.size()]))) {
                            return;
                        }
                        KGSong[] songArray = songs.toArray(new KGSong[songs.size()]);
                        if (clearQueue) {
                            if (DebugLog.isDebug) {
                                DebugLog.d("fm_trace",
                                        "\u8981\u6c42\u6e05\u7a7a\uff0c\u5148\u63d2\u5165\u5217\u961f\u5f53\u524d\u64ad\u653e\u4f4d");
                            }
                            // Both the insert path and the append path wrap the songs with the
                            // same fixed initiator used for the login check.
                            PlaybackServiceUtil.enqueueWrappers(PlaybackServiceUtil.getQueuePosition() + 1,
                                    TalleRelFactory.wrapSongs(songArray, Initiator.fromId(134217728L)), false);
                            int position = PlaybackServiceUtil.getQueuePosition();
                            if (position > 0) {
                                PlaybackServiceUtil.removeRange(0, position - 1);
                            }
                            if (DebugLog.isDebug) {
                                DebugLog.d("fm_trace",
                                        "\u6e05\u7a7a\u5de6\u4fa7\u540e\uff0c\u5f53\u524d\u64ad\u653e\u4f4d="
                                        + PlaybackServiceUtil.getQueuePosition());
                            }
                            int queueSize = PlaybackServiceUtil.getQueueSize();
                            if (queueSize > songs.size() + 1) {
                                PlaybackServiceUtil.removeRange(songs.size() + 1, queueSize);
                                if (DebugLog.isDebug) {
                                    DebugLog.d("fm_trace", "\u6e05\u7a7a\u53f3\u4fa7");
                                }
                            }
                        } else {
                            if (DebugLog.isDebug) {
                                DebugLog.d("fm_trace", "\u76f4\u63a5\u8ffd\u52a0\u5230\u5217\u961f\u5c3e");
                            }
                            PlaybackServiceUtil.appendWrappersWithFees(
                                    TalleRelFactory.wrapSongs(songArray, Initiator.fromId(134217728L)), false);
                        }
                        KugouMediaSongUpdater.getInstance().update(queue.getChannelId(), queue.getChannelName(),
                                queue.getOffset(), (KGSong) queue.getSongs().get(0));
                        Intent intent = new KGIntent("com.zaltatro.android.action_get_channel_audio_done");
                        // This broadcast carries the appended songs as its "data" extra, unlike
                        // the channel-mode broadcast.
                        intent.putExtra("data", songs);
                        BroadcastUtils.sendBroadcast(intent);
                        if (DebugLog.isDebug) {
                            DebugLog.d("fm_trace",
                                    "\u8ffd\u52a0\u6570\u636e\u5b8c\u6210\uff0c\u73b0\u5728\u64ad\u653e\u5217\u8868length = "
                                    + PlaybackServiceUtil.getQueueWrappers2().length);
                        }
                        if (waitingNext) {
                            DradeRexHelper.sRequestSuppressed = true;
                            PlaybackServiceUtil.sendPlayerCommand(144);
                            PlayerSettings.setManualSwitch(false);
                            PlayerSettings.setWaitingNext(false);
                        }
                    }
                } else if (PlaybackServiceUtil.isChannelPlaying() && DradeRexHelper.isDradeRexMode()
                        && result.status == 1 && waitingNext
                        && PlaybackServiceUtil.getQueuePosition() < PlaybackServiceUtil.getQueueSize() - 1) {
                    DradeRexHelper.sRequestSuppressed = true;
                    PlaybackServiceUtil.sendPlayerCommand(144);
                    PlayerSettings.setManualSwitch(false);
                    PlayerSettings.setWaitingNext(false);
                }
                boolean success;
                if (result.status == 1) {
                    success = true;
                } else {
                    apmData.setErrorType("200");
                    apmData.setErrorCode("E2");
                    success = false;
                }
                PersonFmReporter.reportState("42217", reportKey, success, apmData);
                // Putting the statuses back also saves them, so they survive a restart and go out
                // with the next request.
                if (!success) {
                    // Keep the statuses so the next request sends them again.
                    MusicStatusOnNext[] nexts = new MusicStatusOnNext[statuses.size()];
                    statuses.toArray(nexts);
                    addNexts(nexts);
                }
            } else {
                // A null queue counts as failure: the statuses are put back and the report is sent
                // as failed.
                MusicStatusOnNext[] nexts = new MusicStatusOnNext[statuses.size()];
                statuses.toArray(nexts);
                addNexts(nexts);
                PersonFmReporter.reportState("42217", reportKey, false, apmData);
            }
            return;
        }
        DradeRexHelper.sTrashClicked = false;
        DradeRexHelper.sRequestSuppressed = false;
        DebugLog.w(tag, "\u70b9\u51fb\u4e86\u5783\u573e\u6876\uff0c\u5207\u6b4c\u5c31\u4e0d\u8bf7\u6c42\u4e86");
    }

    /**
     * Uses the current BPM and the step total from RunningRadioPlayerHelper as the range for
     * fetching running songs, and enqueues them under a copy of the channel initiator with the arg
     * "84" attached. An empty or null result enqueues nothing.
     */
    private void requestRunningRadioSongs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347471444750373L).isSupported) {
            return;
        }
        Channel current = channel;
        if (current == null) {
            return;
        }
        Initiator initiator = current.getInitiator().copy().withArg("84");
        int rangeStart = RunningRadioPlayerHelper.getBpm();
        int rangeEnd = RunningRadioPlayerHelper.getStepTotal();
        List<KGSong> songs = RunningRadioPlayerHelper.fetchRunningSongs(context.getApplicationContext(), rangeStart, rangeEnd);
        if (songs != null && songs.size() > 0) {
            PlaybackServiceUtil.enqueueSongs(songs.toArray(new KGSong[songs.size()]), initiator, null);
        }
    }

    /**
     * Removes every song whose display name and hash both match the current song. The i-- steps
     * back after each removal, so consecutive matches are all caught: [X, C, C, Y] becomes [X, Y].
     * Nothing is removed when no song is current.
     */
    private void removeCurrentSong(ArrayList<KGSong> songs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songs, this, 347484329652768L).isSupported) {
            return;
        }
        KGSong currentSong = PlaybackServiceUtil.getCurrentSong();
        if (currentSong == null) {
            return;
        }
        for (int i = 0; i < songs.size(); i++) {
            KGSong song = songs.get(i);
            if (song.getDisplayName().equals(currentSong.getDisplayName())
                    && song.getHashValue().equals(currentSong.getHashValue())) {
                songs.remove(i--);
            }
        }
    }

    /**
     * Saves the new channel before replacing the field, tells MusicChannelUtils about the change
     * with both the old and the new channel, and resets lastMixId so isCurrentMixPlaying stays
     * false until the next song start.
     */
    public void setChannel(Channel newChannel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(newChannel, this, 347359775599139L).isSupported) {
            return;
        }
        Channel previous = channel;
        saveChannel(newChannel);
        channel = newChannel;
        MusicChannelUtils.onChannelChanged(previous, newChannel);
        lastMixId = -1L;
    }

    /**
     * For fm type 999 the wrappers are also tagged with the channel's fm id through
     * NewRadioIdCache.
     */
    public void setWrappers(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrappers, this, 347368365533733L).isSupported) {
            return;
        }
        this.wrappers = wrappers;
        Channel current = channel;
        if (current != null && current.getFmType() == 999) {
            NewRadioIdCache.setNewRadioIdForWrappers(wrappers, channel.getFmId());
        }
    }

    /**
     * Status 1 is the only success value, the same test the request methods apply to
     * result.status.
     */
    public boolean isSuccessStatus(int status) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 347381250436128L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return status == 1;
    }

    public Channel getChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 347364070566436L);
            if (result.isSupported) {
                return (Channel) result.result;
            }
        }
        return channel;
    }

    public KGTalleRel[] getWrappers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 347372660501030L);
            if (result.isSupported) {
                return (KGTalleRel[]) result.result;
            }
        }
        return wrappers;
    }

    /**
     * Only the first matching mode acts, in this order: DradeRex, the special channel, elder mode,
     * then QuameTro. QuameTro is used only when fewer than 5 songs follow the current one; a queue
     * of 20 at index 16 leaves 3, so it is scheduled. The play mode is then checked whichever
     * branch ran.
     */
    public void onNextSong(KGPlayerManager manager, KGTalleRel wrapper, boolean fromUser) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, wrapper, fromUser, this, 347389840370722L).isSupported) {
            return;
        }
        if (DradeRexHelper.isDradeRexMode()) {
            onDradeRexSwitch(manager, wrapper, fromUser);
        } else if (SpecialChannelChecker.isSpecialChannel()) {
            onDrivingModeSwitch(manager, wrapper, fromUser);
        } else if (ElderModeUtils.isElderModeEnabled()) {
            onElderModeSwitch(manager, wrapper, fromUser);
        } else if (QuameTroManager.INSTANCE.isEnabled()
                && manager.getQueueSize() - manager.getCurrentIndex() - 1 < 5) {
            scheduleQuameTroRequest();
        }
        ensurePlayMode(manager);
    }

    /**
     * Follows the same order as onNextSong for the first three modes, but never schedules QuameTro
     * and never checks the play mode.
     */
    public void onSkipSong(KGPlayerManager manager, KGTalleRel wrapper, boolean fromUser) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, wrapper, fromUser, this, 347394135338019L).isSupported) {
            return;
        }
        if (DradeRexHelper.isDradeRexMode()) {
            onDradeRexSwitch(manager, wrapper, fromUser);
        } else if (SpecialChannelChecker.isSpecialChannel()) {
            onDrivingModeSwitch(manager, wrapper, fromUser);
        } else if (ElderModeUtils.isElderModeEnabled()) {
            onElderModeSwitch(manager, wrapper, fromUser);
        }
    }

    /**
     * Adds the song to history first. Here remaining counts the current song, so a queue of 10 at
     * index 9 gives 1, meaning the current song is the last. That triggers a single-channel
     * request when no special mode is active, and running radio refills once fewer than 3 are
     * left.
     */
    public void onSongStart(KGPlayerManager manager, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(manager, wrapper, this, 347385545403425L).isSupported) {
            return;
        }
        addToHistory(wrapper);
        int remaining = manager.getQueueSize() - manager.getCurrentIndex();
        if (remaining == 1 && !DradeRexHelper.isDradeRexMode() && !SpecialChannelChecker.isSpecialChannel()
                && !ElderModeUtils.isElderModeEnabled()) {
            scheduleSingleChannelRequest();
        }
        if (remaining < 3 && PlaybackServiceUtil.isRunningRadio()) {
            scheduleRunningRadioRequest();
        }
        // Only the first song after a reset sets lastMixId, so later songs do not overwrite the
        // mix being tracked.
        if (lastMixId == -1L) {
            lastMixId = wrapper.getMixId();
        }
    }

    /**
     * Holds its owner through a WeakReference, so queued messages do not keep the manager alive; a
     * message that arrives after the owner is collected is dropped.
     */
    static class QueueHandler extends SafeHandler {
        private WeakReference<PlayQueueManager> ownerRef;

        QueueHandler(Looper looper, PlayQueueManager owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message message) {
            PlayQueueManager owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // Codes 4 and 5 share requestChannelSongs with driving or elder mode switched on, and
            // 2 passes only the fromUser flag on to the request.
            switch (message.what) {
                case 1:
                    owner.requestSingleChannelSongs();
                    break;
                case 2:
                    {
                        boolean booleanValue = (Boolean) message.obj;
                        MusicStatusOnNext parcelable = (MusicStatusOnNext) message.getData().getParcelable("data");
                        owner.requestDradeRexSongs(booleanValue);
                        break;
                    }
                case 3:
                    owner.requestRunningRadioSongs();
                    break;
                case 4:
                    owner.requestChannelSongs((Boolean) message.obj, true, false);
                    break;
                case 5:
                    owner.requestChannelSongs((Boolean) message.obj, false, true);
                    break;
                case 6:
                    owner.requestQuameTroSongs();
                    break;
                default:
                    break;
            }
        }
    }
}
