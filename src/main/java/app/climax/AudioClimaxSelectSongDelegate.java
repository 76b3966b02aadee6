/*
 * Works out which part of a song to play in climax-selection mode and passes that range on to the
 * player. A lookup first tries local data: presenter memory and then the AudioClimaxDao table for
 * normal songs, or urlInfoCache for VIP and long-press songs. If that finds nothing, it runs a
 * network fetch on TaskExecutor and waits up to three seconds for it, then falls back to the trial
 * part, the lyric climax or the opening of the track. checkTime trims the result and picks the
 * sample start before setClimaxInfo stores it on the song. preLoad runs the same lookup ahead of
 * time through a delayed WorkScheduler instruction, and lock guards the two shared collections.
 */
package app.climax;

import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.android.app.player.climax.bean.AudioClimaxBean;
import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxUrlInfo;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongConst;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.AudioClimaxDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;
import climax2.ClimaxKey;
import ixvezo.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 高潮优选代理类，负责包括请求数据和设置给播放器在内的一系列步骤
 *
 */
public class AudioClimaxSelectSongDelegate {
    private static final String TAG = "AudioClimaxSelectSongDelegate";
    /**
     * Zero-length array used only as a monitor for urlInfoCache and preloadingMixIds. Java
     * monitors are reentrant, so helpers that take it again while preLoad already holds it do not
     * block.
     */
    private final byte[] lock = new byte[0];
    private AudioClimaxPresenter presenter;
    /**
     * 正在预加载的歌曲队列
     */
    private HashSet<Long> preloadingMixIds = new HashSet<>();
    /**
     * Maps a mixId to its trial URL info. A key whose value is null means the lookup already ran
     * and found no usable trial part, which is different from a missing key, meaning "not asked
     * yet".
     */
    private HashMap<Long, AudioClimaxUrlInfo> urlInfoCache = new HashMap<>();

    /**
     * Each instruction carries a Runnable in obj, which is run directly when the instruction is
     * handled. preLoad uses this to delay its network fetch.
     */
    private WorkScheduler scheduler = new WorkScheduler() {
        @Override
        public void handleInstruction(WorkInstruction wi) {
            if (wi.obj instanceof Runnable) {
                ((Runnable) wi.obj).run();
            }
        }
    };

    /**
     * Package-private, so only code in app.climax can create an instance.
     */
    AudioClimaxSelectSongDelegate() {
    }

    /**
     * Writes go through lock because the network task and preLoad's scheduled Runnable run off the
     * caller's thread. A null urlInfo is stored on purpose to record an empty result.
     */
    private void putUrlInfo(long mixId, AudioClimaxUrlInfo urlInfo) {
        synchronized (lock) {
            urlInfoCache.put(mixId, urlInfo);
        }
    }

    /**
     * 判断这段数据是否可用（例如只有开始时间则不可用）
     *
     * @param info 时间数组
     * @return true 可用，false 不可用
     */
    private boolean isValidClimaxRange(long[] info) {
        // Arrays of length 2 or 3 are accepted, but only the first two entries are read, and a
        // zero-length range is rejected. For example {30000, 60000} passes, while {30000} and
        // {50000, 40000} fail.
        return info != null && (info.length == 2 || info.length == 3) && info[1] > info[0];
    }

    /**
     * Changes extraInfo in place: it caps the end time and then sets the sample start, which is
     * where playback begins inside the range.
     */
    private void checkTime(AudioClimaxExtraInfo extraInfo, KGTalleRel wrapper, long time) {
        if (DebugLog.DEBUG) {
            DebugLog.logFormat(TAG, "checkTime getDisplayName:%s, musicStartMs:%d", wrapper.getSongDisplayName(), time);
        }
        // A VIP range is only shortened, never lengthened, because it must stay inside the paid
        // trial part. A normal song's end is always recomputed, even when the range was shorter
        // than CLIMAX_DURATION.
        if (isVipSong(wrapper)) {
            if (extraInfo.getEndTime() - extraInfo.getStartTime() >= AudioClimaxSelectSongConst.CLIMAX_DURATION) { //确保截取长度不超过高潮时长
                extraInfo.setEndTime(extraInfo.getStartTime() + AudioClimaxSelectSongConst.CLIMAX_DURATION);
            }
        } else {
            // A known file duration caps the end, so a climax near the tail cannot run past the
            // end of the file. A duration of 0 or less is treated as unknown.
            if (wrapper.getFileDuration() > 0L) {
                extraInfo.setEndTime(Math.min(extraInfo.getStartTime() + AudioClimaxSelectSongConst.CLIMAX_DURATION, wrapper.getFileDuration()));
            } else {
                extraInfo.setEndTime(extraInfo.getStartTime() + AudioClimaxSelectSongConst.CLIMAX_DURATION);
            }
        }
        // The requested time is kept only when it falls in [start, end). For example, with start
        // 60000 and a final end of 90000, a time of 75000 gives a sample start of 75000, while
        // 95000 or 0 gives 60000.
        if (time >= extraInfo.getStartTime() && time < extraInfo.getEndTime()) {
            extraInfo.setSampleStart(time);
        } else {
            extraInfo.setSampleStart(extraInfo.getStartTime());
        }
    }

    /**
     * Returns null when nothing usable is stored locally, which tells the caller to go to the
     * network. It makes no network request itself.
     */
    private AudioClimaxExtraInfo getAudioClimaxFromLocal(KGTalleRel wrapper) {
        initPresenter();
        AudioClimaxExtraInfo audioClimaxExtraInfo = null;
        // Normal songs are keyed by mixId plus the second hash. The presenter's memory is checked
        // first and the database only when memory has no entry.
        if (!isVipSong(wrapper) && !isLongPressMode(wrapper)) {//如果是普通歌曲

            ClimaxKey request = new ClimaxKey(wrapper.getMixId(), wrapper.getHashValue2());
            long[] times = presenter.getFromMemory(request);

            // The database row gives only start and end, so it is rebuilt as a two-element array
            // to pass the same validity check as the memory result.
            if (times == null) {
                AudioClimaxBean res = AudioClimaxDao.queryByKey(request);
                if (res != null) {
                    times = new long[]{res.getStartTime(), res.getEndTime()};
                    if (DebugLog.DEBUG) {
                        Logger2.logForce(TAG, "getAudioClimaxFromLocal normal query startTime:" + res.getStartTime() + ",endTime:" + res.getEndTime());
                    }
                } else {
                    if (DebugLog.DEBUG) {
                        Logger2.logForce(TAG, "getAudioClimaxFromLocal normal local no exist");
                    }
                }
            } else {
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getAudioClimaxFromLocal normal cache  startTime:" + times[0] + ",endTime:" + times[1]);
                }
            }


            // An invalid or missing range leaves the result null, so the caller fetches from the
            // network.
            if (isValidClimaxRange(times)) {//如果数据是合理的
                audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                audioClimaxExtraInfo.setStartTime(times[0]);
                audioClimaxExtraInfo.setEndTime(times[1]);
            }
        } else if (!hasUrlInfo(wrapper.getMixId())) {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimaxFromLocal no cache");
            }
        } else {//如果是vip歌或者长按模式，先从缓存的链接信息获取
            // A null from the cache means an earlier request found no usable trial part. In that
            // case the range is built from the song's own hash offset instead. For a long-press
            // song that is not VIP, this still yields null.
            AudioClimaxUrlInfo info = getCachedUrlInfo(wrapper.getMixId());
            if (info != null) {
                audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                audioClimaxExtraInfo.setUrlInfo(info);
                audioClimaxExtraInfo.setStartTime(info.getStartTime());
                audioClimaxExtraInfo.setEndTime(info.getEndTime());
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getAudioClimaxFromLocal vip climax:" + audioClimaxExtraInfo.toString());
                }
            } else {
                audioClimaxExtraInfo = getVipAudioClimax(wrapper);
                if (DebugLog.DEBUG && audioClimaxExtraInfo != null) {
                    Logger2.logForce(TAG, "getAudioClimaxFromLocal vip hashoffse:" + audioClimaxExtraInfo.toString());
                }
            }
            //vip截取长度
            if (audioClimaxExtraInfo != null
                    && audioClimaxExtraInfo.getEndTime() - audioClimaxExtraInfo.getStartTime() >= AudioClimaxSelectSongConst.CLIMAX_DURATION) {
                // VIP and long-press ranges are cut to at most CLIMAX_DURATION from their start.
                // For example, a range of 40000 to 40000 + 2×CLIMAX_DURATION ends at 40000 +
                // CLIMAX_DURATION.
                audioClimaxExtraInfo.setEndTime(audioClimaxExtraInfo.getStartTime() + AudioClimaxSelectSongConst.CLIMAX_DURATION);
            }
        }

        return audioClimaxExtraInfo;
    }

    /**
     * 从网络获取数据
     *
     * @param wrapper 歌曲
     * @param isSync  是否同时请求播放队列中后续歌曲的高潮数据（预加载时为true）
     * @return 高潮信息
     */
    private AudioClimaxExtraInfo getAudioClimaxFromNet(final KGTalleRel wrapper, boolean isSync) {
        // Returns a non-null result unless something throws, because getDefaultAudioClimax always
        // builds a range for both VIP and normal songs. The isSync flag is true only on the
        // preLoad path.
        initPresenter();
        long start = System.currentTimeMillis();
        // The local lookup is repeated here because preLoad's delayed Runnable calls this method
        // later, when local data may already have arrived.
        AudioClimaxExtraInfo audioClimaxExtraInfo = getAudioClimaxFromLocal(wrapper);
        if (audioClimaxExtraInfo == null) {
            boolean isLongPressMode = isLongPressMode(wrapper);
            if (DebugLog.DEBUG) {
                DebugLog.d(TAG, "getAudioClimaxFromNet isLongPressMode: " + isLongPressMode);
            }
            if (isVipSong(wrapper) || isLongPressMode) {
                //vip歌曲或长按模式请求试听链接信息
                if (wrapper.getMixId() > 0L) {
                    // The trial-URL request runs only for a positive mixId, because that id is
                    // both the request parameter and the urlInfoCache key. When it returns null,
                    // the hash offset on the song is used instead.
                    AudioClimaxUrlInfo audioClimaxUrlInfo = getAudioClimaxUrlInfo(wrapper, isLongPressMode);
                    if (audioClimaxUrlInfo != null) {
                        audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                        audioClimaxExtraInfo.setUrlInfo(audioClimaxUrlInfo);
                        audioClimaxExtraInfo.setStartTime(audioClimaxUrlInfo.getStartTime());
                        audioClimaxExtraInfo.setEndTime(audioClimaxUrlInfo.getEndTime());
                        if (DebugLog.DEBUG) {
                            Logger2.logForce(TAG, "getAudioClimaxFromNet vip extraInfo:" + audioClimaxExtraInfo.toString());
                        }
                    } else {
                        audioClimaxExtraInfo = getVipAudioClimax(wrapper);
                        if (DebugLog.DEBUG && audioClimaxExtraInfo != null) {
                            Logger2.logForce(TAG, "getAudioClimaxFromNet vip hashoffset:" + audioClimaxExtraInfo.toString());
                        }
                    }

                    // The same CLIMAX_DURATION cap as in the local path, so network and cached
                    // results give ranges of equal length.
                    if (audioClimaxExtraInfo != null && audioClimaxExtraInfo.getEndTime() - audioClimaxExtraInfo.getStartTime() >= AudioClimaxSelectSongConst.CLIMAX_DURATION) {
                        audioClimaxExtraInfo.setEndTime(audioClimaxExtraInfo.getStartTime() + AudioClimaxSelectSongConst.CLIMAX_DURATION);
                    }
                } else {
                    // With no mixId the result stays null and the default climax at the end of
                    // this method is used.
                    Logger2.logForce(TAG, "getAudioClimaxFromNet mixid is 0");
                }
            } else {
                long startFilterTime = System.currentTimeMillis();
                ArrayList<ClimaxKey> filterResult = new ArrayList<>();
                // The current song's key goes first in the batch. It is also passed on its own to
                // fetchClimaxFromServer, whose returned range is for that key.
                ClimaxKey request = new ClimaxKey(wrapper.getMixId(), wrapper.getHashValue2());
                filterResult.add(request);
                if (isSync) {//附带请求播放队列中后续的歌曲
                    // Up to 9 queued songs from the current position are added to the batch so
                    // their climaxes arrive together. A negative current index is clamped to 0.
                    KGTalleRel[] wrappers = PlaybackServiceUtil.getSongsInRange(Math.max(PlaybackServiceUtil.getCurrentIndex2(), 0), 9);
                    if (DebugLog.DEBUG) {
                        Logger2.logAdaptiveWarn(TAG, "current wrapper size: " + (wrappers != null ? wrappers.length : 0));
                    }
                    if (wrappers != null && wrappers.length > 0) {
                        for (int i = 0; i < wrappers.length; i++) {
                            if (null != wrappers[i]) {
                                wrappers[i].getHashValue2();
                                Logger2.logAdaptiveWarn(TAG, "第" + i + "首歌曲名: " + wrappers[i].getSongDisplayName() + " hash: " + wrappers[i].getHashValue2());
                                ClimaxKey tmp = new ClimaxKey(wrappers[i].getMixId(), wrappers[i].getHashValue2());
                                // Duplicates are skipped through ClimaxKey equality, so a song
                                // queued twice, or the current song itself, is requested only
                                // once.
                                if (!filterResult.contains(tmp)) {
                                    if (DebugLog.DEBUG) {
                                        DebugLog.d(TAG, "hash " + i + " can be added ---->");
                                    }
                                    filterResult.add(tmp);
                                }
                            }
                        }
                    }
                    // The presenter narrows the batch to keys that still need fetching. This
                    // happens only when queued songs were added.
                    filterResult = presenter.filterNeedUpdate(filterResult);
                }

                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getAudioClimaxFromNet filterHashExist time:" + (System.currentTimeMillis() - startFilterTime) + ",size:");
                }

                // The third argument is "562" only for songs whose link source is 1060, and empty
                // otherwise.
                long[] normalClimax = presenter.fetchClimaxFromServer(filterResult, request, wrapper.getLinkSource() == 1060 ? "562" : "");
                if (isValidClimaxRange(normalClimax)) {
                    audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                    audioClimaxExtraInfo.setStartTime(normalClimax[0]);
                    audioClimaxExtraInfo.setEndTime(normalClimax[1]);
                    if (DebugLog.DEBUG) {
                        Logger2.logForce(TAG, "getAudioClimaxFromNet normal extraInfo:" + audioClimaxExtraInfo.toString());
                    }
                } else {
                    if (DebugLog.DEBUG) {
                        Logger2.logForce(TAG, "getAudioClimaxFromNet normal fail");
                    }
                }
            }
        }

        // Every path that produced nothing ends here, so callers of this method get the default
        // range rather than null.
        if (audioClimaxExtraInfo == null) {
            audioClimaxExtraInfo = getDefaultAudioClimax(wrapper);
        }

        if (DebugLog.DEBUG) {
            Logger2.logForce(TAG, "getAudioClimaxFromNet time:" + (System.currentTimeMillis() - start));
        }
        return audioClimaxExtraInfo;
    }

    /**
     * 获取vip歌曲URL信息，这里只保存了高潮数据
     *
     * @param wrapper         音频
     * @param isLongPressMode 是否长按模式
     * @return 链接信息
     */
    private AudioClimaxUrlInfo getAudioClimaxUrlInfo(KGTalleRel wrapper, boolean isLongPressMode) {
        if (DebugLog.DEBUG) {
            DebugLog.e(TAG, "getAudioClimaxUrlInfo: " + wrapper.getSongDisplayName());
        }
        //创建请求器
        UrlRequestor requestor = new UrlRequestor(wrapper.getHashValue2(), wrapper.getSongDisplayName(),
                AudioQuality.QUALITY_STANDARD.getType(), false,
                false, false, PlayInfo2.create("", "play", true, wrapper.getFeeAlbumId(), wrapper.getMixId(), wrapper.getAudioId(), 21, 0L, 0L),
                false, false, true, "", true, null, wrapper.getInitiatorInfo());
        // The request uses standard quality and is flagged vip-free, with play info built from the
        // song's album, mix and audio ids.
        requestor.setVipFree(true);
        //真正的请求
        CommNetSongUrlInfo info = requestor.getChargeUrl(true);
        // On an invalid or null reply nothing is cached, so the next lookup for this mixId tries
        // the network again. This differs from the no-trial-part case below, which caches null.
        if (info != null && info.isValid()) {
            if (info.getHashOffset() != null) {
                AudioClimaxUrlInfo climaxInfo = new AudioClimaxUrlInfo();
                climaxInfo.setUrl(info.getUrl());
                climaxInfo.setFileHash(info.getHashOffset().getFileHash());
                climaxInfo.setFileSize(info.getFileSize());
                climaxInfo.setDuration(info.getSongId());
                climaxInfo.setExtName(info.getFileExt());
                climaxInfo.setBitRate(info.getBitRate());
                climaxInfo.setStartTime(info.getHashOffset().getStartMs());
                climaxInfo.setEndTime(info.getHashOffset().getEndMs());
                //可听时长不足时不使用试听信息
                if (climaxInfo.getEndTime() - climaxInfo.getStartTime() <= AudioClimaxSelectSongConst.VIP_ACCEPTABLE_DURATION
                        && (!isLongPressMode || climaxInfo.getEndTime() - climaxInfo.getStartTime() <= 0L)) {
                    // Outside long-press mode the trial part must last longer than
                    // VIP_ACCEPTABLE_DURATION. In long-press mode any positive length is accepted.
                    // A rejected part is cached as null, so later lookups use the hash offset
                    // without requesting again.
                    putUrlInfo(wrapper.getMixId(), null);
                    if (DebugLog.DEBUG) {
                        Logger2.logForce(TAG, "getAudioClimaxUrlInfo listen part insufficient");
                    }
                    return null;
                }
                // Cached before returning so that getAudioClimaxFromLocal can serve this song
                // without a new request.
                putUrlInfo(wrapper.getMixId(), climaxInfo);
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getAudioClimaxUrlInfo climaxUrlInfo:" + climaxInfo.toString());
                }
                return climaxInfo;
            } else {
                // A valid reply with no hash offset has no trial part, and that outcome is cached
                // as null.
                putUrlInfo(wrapper.getMixId(), null);
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getAudioClimaxUrlInfo no listen part");
                }
            }

        } else {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimaxUrlInfo fail");
            }
        }
        return null;
    }

    /**
     * Returns null both for an unknown mixId and for a stored empty result. Callers use hasUrlInfo
     * to tell them apart.
     */
    private AudioClimaxUrlInfo getCachedUrlInfo(long mixId) {
        AudioClimaxUrlInfo urlInfo;
        synchronized (lock) {
            urlInfo = urlInfoCache.get(mixId);
        }
        return urlInfo;
    }

    /**
     * 获取默认的高潮：vip歌曲取试听段，普通歌曲优先取歌词中的高潮，否则从头开始
     *
     * @param wrapper 歌曲
     * @return 高潮信息
     */
    private AudioClimaxExtraInfo getDefaultAudioClimax(KGTalleRel wrapper) {
        // Never returns null. VIP songs get a range from getVipAudioClimax, which builds one for
        // every VIP song, and other songs get the lyric climax or the range this fallback object
        // holds.
        AudioClimaxExtraInfo audioClimaxExtraInfo = new AudioClimaxExtraInfo();
        if (isVipSong(wrapper)) {
            audioClimaxExtraInfo = getVipAudioClimax(wrapper);
            if (DebugLog.DEBUG && audioClimaxExtraInfo != null) {
                Logger2.logForce(TAG, "getDefaultAudioClimax vip extraInfo:" + audioClimaxExtraInfo.toString());
            }
        } else {
            // The lyric climax is used only if it passes the same range check as server data.
            long[] climax = LyricDataBuilder.getLyricClimax(wrapper);
            if (isValidClimaxRange(climax)) {
                audioClimaxExtraInfo = new AudioClimaxExtraInfo();
                audioClimaxExtraInfo.setStartTime(climax[0]);
                audioClimaxExtraInfo.setEndTime(climax[1]);
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getDefaultAudioClimax normal fromLyricLoadClimax extraInfo:" + audioClimaxExtraInfo.toString());
                }
            } else {
                //默认CLIMAX_DURATION，从头开始播，不做高潮截取
                audioClimaxExtraInfo.setStartTime(0L);
                // With no climax known, the range starts at 0 and lasts CLIMAX_DURATION, so the
                // song plays from its opening.
                audioClimaxExtraInfo.setEndTime(AudioClimaxSelectSongConst.CLIMAX_DURATION);
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getDefaultAudioClimax normal extraInfo:" + audioClimaxExtraInfo.toString());
                }
            }
        }
        return audioClimaxExtraInfo;
    }

    /**
     * 获取vip的高潮段落，从试听段落和歌词中的高潮点获取
     *
     * @param wrapper 歌曲
     * @return 高潮段落
     */
    private AudioClimaxExtraInfo getVipAudioClimax(KGTalleRel wrapper) {
        // Returns null only for songs without a non-empty hash offset. The range always starts
        // from the trial part's own start and end.
        AudioClimaxExtraInfo audioClimaxExtraInfo = null;
        if (isVipSong(wrapper)) {
            audioClimaxExtraInfo = new AudioClimaxExtraInfo();
            audioClimaxExtraInfo.setStartTime(wrapper.getHashOffset().getStartMs());
            audioClimaxExtraInfo.setEndTime(wrapper.getHashOffset().getEndMs());
            //如果歌词中有高潮点，并且高潮点在试听段时间内
            long[] climax = LyricDataBuilder.getLyricClimax(wrapper);
            if (isValidClimaxRange(climax)) {
                // The lyric climax start is accepted when a full CLIMAX_DURATION still fits before
                // the trial part ends. For example, with a trial part of 40000 to 100000, a climax
                // at 70000 is used if 70000 ≤ 100000 − CLIMAX_DURATION.
                if (climax[0] <= audioClimaxExtraInfo.getEndTime() - AudioClimaxSelectSongConst.CLIMAX_DURATION) {
                    audioClimaxExtraInfo.setStartTime(climax[0]);
                } else {//高潮点不在试听片段内，则末尾的最长时间内进行播放
                    // Otherwise the last CLIMAX_DURATION of the trial part is played. If the part
                    // is shorter than that, the start stays at the part's start.
                    long newStart = audioClimaxExtraInfo.getEndTime() - AudioClimaxSelectSongConst.CLIMAX_DURATION;
                    if (newStart >= audioClimaxExtraInfo.getStartTime()) {
                        audioClimaxExtraInfo.setStartTime(newStart);
                    }
                }
            }
        }
        return audioClimaxExtraInfo;
    }

    /**
     * A key mapped to null still counts as present, which is how a recorded empty lookup is kept
     * from triggering another request.
     */
    private boolean hasUrlInfo(long mixId) {
        boolean has;
        synchronized (lock) {
            has = urlInfoCache.containsKey(mixId);
        }
        return has;
    }

    /**
     * Created lazily on first use by any lookup.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new AudioClimaxPresenter();
        }
    }

    /**
     * Returns true only for the play-control states listed below, and false for any other state.
     */
    public boolean isCurrentUseAudioPlayer() {
        int playState = PlayControlHelper.getState();

        switch (playState) {
            case 0:
            case 2:
            case 21:
            case 4:
            case 5:
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
        }
        return false;
    }

    /**
     * Delegates to checkClimaxFee with true. When this returns true, climax selection is dropped
     * for the song.
     */
    private boolean isRedSong(KGTalleRel wrapper) {
        return AudioClimaxSelectSongUtils.checkClimaxFee(wrapper, true);
    }

    /**
     * Decided from the third-party queue size (1 or 4) and the song's play charge status (0 or 4).
     * This is separate from the manager's long-press flag used by getLongPressAudioClimax.
     */
    private boolean isLongPressMode(KGTalleRel wrapper) {
        if (wrapper != null && (ThirdPlaybackServiceUtil.getQueueSize() == 1 || ThirdPlaybackServiceUtil.getQueueSize() == 4)
                && (wrapper.getPlayChargeStatus() == 0
                || wrapper.getPlayChargeStatus() == 4)) {
            return true;
        }
        return false;
    }

    /**
     * A song counts as VIP only when it carries a non-empty hash offset. That offset is what
     * getVipAudioClimax reads the trial part from.
     */
    private boolean isVipSong(KGTalleRel wrapper) {
        boolean isVipSong = wrapper != null && wrapper.getHashOffset() != null && !wrapper.getHashOffset().isEmpty();
        return isVipSong;
    }

    /**
     * 获取高潮信息，并将播放区间设置给歌曲
     *
     * @param wrapper 歌曲
     */
    public synchronized void applyAudioClimax(final KGTalleRel wrapper) {
        // Unlike getAudioClimax, this writes the range into the song's music data through
        // applyExtraInfo rather than returning it.
        if (wrapper == null) {
            return;
        }
        // Audiobooks never get a climax range. Their stored climax info is cleared instead.
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
            return;
        }
        // Instance-level synchronization means only one of the three public lookups runs at a
        // time. The network wait below happens while that lock is held.
        AudioClimaxExtraInfo audioClimaxExtraInfo = getAudioClimaxFromLocal(wrapper);
        if (audioClimaxExtraInfo == null) {
            // Any Throwable from the network path becomes null, so the caller falls back to the
            // default instead of failing.
            FutureTask<AudioClimaxExtraInfo> future = new FutureTask<>(new Callable<AudioClimaxExtraInfo>() {
                @Override
                public AudioClimaxExtraInfo call() {
                    try {
                        return getAudioClimaxFromNet(wrapper, false);
                    } catch (Throwable t) {
                        if (DebugLog.DEBUG) {
                            Logger2.logForce(TAG, "getAudioClimax wait request Exception:" + Log.getStackTraceString(t));
                        }
                        return null;
                    }
                }
            });
            // The task runs on the shared executor. If the three-second wait times out, the task
            // is not cancelled and may still fill urlInfoCache, which later local lookups will
            // see.
            TaskExecutor.getInstance().execute(future);

            try {
                //最多等待3秒
                audioClimaxExtraInfo = future.get(3L, TimeUnit.SECONDS);
            } catch (Exception e) {
                Logger2.logForce(TAG, "getAudioClimax wait get Exception:" + Log.getStackTraceString(e));
            }
            // Timeouts, interrupts and task errors all leave the result null and lead to the
            // default range.
            if (audioClimaxExtraInfo == null) {
                audioClimaxExtraInfo = getDefaultAudioClimax(wrapper);
                Logger2.logForce(TAG, "getAudioClimax default");
            } else {
                Logger2.logForce(TAG, "getAudioClimax success");
            }
        }
        if (audioClimaxExtraInfo != null) {
            ExtraInfo extraInfo = new ExtraInfo();
            // The player always gets a 30000 ms window from the chosen start. A start of 45000
            // gives 45000 to 75000, and a start of 0 or below becomes 1 to 30001.
            if (audioClimaxExtraInfo.getStartTime() > 0L) {
                extraInfo.climaxStart = (int) audioClimaxExtraInfo.getStartTime();
                extraInfo.climaxEnd = extraInfo.climaxStart + 30000;
            } else {
                extraInfo.climaxStart = 1;
                extraInfo.climaxEnd = 30001;
            }
            if (wrapper.getMusic() != null) {
                wrapper.getMusic().applyExtraInfo(extraInfo);
            }
        } else {
            // Applies the same 1 to 30001 window as a zero start.
            ExtraInfo extraInfo = new ExtraInfo();
            extraInfo.climaxStart = 1;
            extraInfo.climaxEnd = 30001;
            if (wrapper.getMusic() != null) {
                wrapper.getMusic().applyExtraInfo(extraInfo);
            }
        }
    }

    /**
     * Returns the range to play, starting at or after time, and also stores it on the song. A null
     * return means no climax is used and the song plays normally.
     */
    public synchronized AudioClimaxExtraInfo getAudioClimax(final KGTalleRel wrapper, long time) {
        if (wrapper == null) {
            return null;
        }
        //判断是否是高潮优选模式
        boolean isClimaxMode = ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode();
        // Outside climax-selection mode, any range left on the song is cleared so it plays in
        // full.
        if (!isClimaxMode) {
            AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
            return null;
        }
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimax name:" + wrapper.getSongDisplayName() + " isCommAudioBook ");
            }
            AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
            return null;
        }

        // Climax selection applies only when either the play-control state or PlaybackServiceUtil
        // reports the audio player in use. Otherwise the range is cleared.
        Logger2.logForce(TAG, "getAudioClimax start name:" + wrapper.getSongDisplayName() + ", isNeedListenPart:" + wrapper.isListenPartFile());
        //判断是否当前使用媒体播放器
        if (!isCurrentUseAudioPlayer() && !PlaybackServiceUtil.isUsingAudioPlayer()) {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimax isCurrentUseAudioPlayer flase");
            }
            AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
            return null;
        }
        //判断是否下载歌曲且要交费
        if (isRedSong(wrapper)) {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimax redSongCheck");
            }
            // For fee-checked songs the climax mark is removed rather than the info being cleared.
            AudioClimaxSelectSongUtils.unmarkClimax(wrapper);
            return null;
        }
        //如果在许可范围内，则清理下预加载队列里的
        synchronized (lock) {
            // Removing the mixId lets a later preLoad schedule this song again, and stops a
            // pending preload from being seen as in progress.
            preloadingMixIds.remove(wrapper.getMixId());
        }
        AudioClimaxExtraInfo info = wrapper.getClimaxInfo();
        //如果需要完整播放，则优选失效且不再被使用
        if (info != null && info.isNextFullPlay()) {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimax isNextFullPlay");
            }
            // A pending full play is used up here: all three flags are reset and null is returned.
            // The next call for the same song therefore does a normal climax lookup.
            info.setPlayFull(false);
            info.setNextFullPlay(false);
            info.setListenClimax(false);
            return null;
        }
        //计算请求耗时
        long getTime = SystemClock.elapsedRealtime();
        // Measures the time spent in lookup and fallback for the final log line.
        AudioClimaxExtraInfo audioClimaxExtraInfo;

        audioClimaxExtraInfo = getAudioClimaxFromLocal(wrapper);
        // Same local, network and default order as applyAudioClimax. The result is non-null after
        // this block, which the toString call further down depends on.
        if (audioClimaxExtraInfo == null) {
            FutureTask<AudioClimaxExtraInfo> future = new FutureTask<>(new Callable<AudioClimaxExtraInfo>() {
                @Override
                public AudioClimaxExtraInfo call() {
                    try {
                        return getAudioClimaxFromNet(wrapper, false);
                    } catch (Throwable t) {
                        if (DebugLog.DEBUG) {
                            Logger2.logForce(TAG, "getAudioClimax wait request Exception:" + Log.getStackTraceString(t));
                        }
                        return null;
                    }
                }
            });
            TaskExecutor.getInstance().execute(future);

            try {
                //最多等待3秒
                audioClimaxExtraInfo = future.get(3L, TimeUnit.SECONDS);
            } catch (Exception e) {
                Logger2.logForce(TAG, "getAudioClimax wait get Exception:" + Log.getStackTraceString(e));
            }
            if (audioClimaxExtraInfo == null) {
                audioClimaxExtraInfo = getDefaultAudioClimax(wrapper);
                Logger2.logForce(TAG, "getAudioClimax default");
            } else {
                Logger2.logForce(TAG, "getAudioClimax success");
            }
        } else {
            Logger2.logForce(TAG, "getAudioClimax local info");
        }
        // The requested position becomes the sample start only if it falls inside the trimmed
        // range.
        checkTime(audioClimaxExtraInfo, wrapper, time);
        //将实际时间传递下去
        wrapper.setClimaxInfo(audioClimaxExtraInfo);
        Logger2.logForce(TAG, "getAudioClimax end time:" + (SystemClock.elapsedRealtime() - getTime) + ",info:" + audioClimaxExtraInfo.toString());
        return audioClimaxExtraInfo;
    }

    /**
     * The long-press version of getAudioClimax. It is gated by the manager's long-press flag and
     * only the play-control state check, and it always starts at the beginning of the range.
     */
    public synchronized AudioClimaxExtraInfo getLongPressAudioClimax(final KGTalleRel wrapper) {
        if (wrapper == null) {
            return null;
        }
        //判断是否是长按模式
        boolean isLongPressMode = ClimaxSelectSongManager2.getInstance().isLongPressMode();
        // When long-press mode is off, any range on the song is cleared and null is returned.
        if (!isLongPressMode) {
            if (DebugLog.DEBUG) {
                DebugLog.d(TAG, "getLongPressAudioClimax is not LongPressMode tehn resetData return...");
            }
            AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
            return null;
        }

        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimax name:" + wrapper.getSongDisplayName() + " isCommAudioBook ");
            }
            AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
            return null;
        }

        // Only the play-control state is checked here, without the PlaybackServiceUtil fallback
        // that getAudioClimax also accepts.
        Logger2.logForce(TAG, "getAudioClimax start name:" + wrapper.getSongDisplayName() + ", isNeedListenPart:" + wrapper.isListenPartFile());
        //判断是否当前使用媒体播放器
        if (isCurrentUseAudioPlayer()) {
            //判断是否下载歌曲且要交费
            if (isRedSong(wrapper)) {
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getAudioClimax redSongCheck");
                }
                AudioClimaxSelectSongUtils.unmarkClimax(wrapper);
                return null;
            }
            //如果在许可范围内，则清理下预加载队列里的
            synchronized (lock) {
                // Same preloading cleanup and one-shot full-play handling as in getAudioClimax.
                preloadingMixIds.remove(wrapper.getMixId());
            }
            AudioClimaxExtraInfo info = wrapper.getClimaxInfo();
            //如果需要完整播放，则优选失效且不再被使用
            if (info != null && info.isNextFullPlay()) {
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "getAudioClimax isNextFullPlay");
                }
                info.setPlayFull(false);
                info.setNextFullPlay(false);
                info.setListenClimax(false);
                return null;
            }
            //计算请求耗时
            long getTime = SystemClock.elapsedRealtime();
            AudioClimaxExtraInfo audioClimaxExtraInfo;

            // Local lookup first, then a network fetch with up to a three-second wait, then the
            // default range.
            audioClimaxExtraInfo = getAudioClimaxFromLocal(wrapper);
            if (audioClimaxExtraInfo == null) {
                FutureTask<AudioClimaxExtraInfo> future = new FutureTask<>(new Callable<AudioClimaxExtraInfo>() {
                    @Override
                    public AudioClimaxExtraInfo call() {
                        try {
                            return getAudioClimaxFromNet(wrapper, false);
                        } catch (Throwable t) {
                            if (DebugLog.DEBUG) {
                                Logger2.logForce(TAG, "getAudioClimax wait request Exception:" + Log.getStackTraceString(t));
                            }
                            return null;
                        }
                    }
                });
                TaskExecutor.getInstance().execute(future);

                try {
                    //最多等待3秒
                    audioClimaxExtraInfo = future.get(3L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    Logger2.logForce(TAG, "getAudioClimax wait get Exception:" + Log.getStackTraceString(e));
                }
                if (audioClimaxExtraInfo == null) {
                    audioClimaxExtraInfo = getDefaultAudioClimax(wrapper);
                    Logger2.logForce(TAG, "getAudioClimax default");
                } else {
                    Logger2.logForce(TAG, "getAudioClimax success");
                }
            } else {
                Logger2.logForce(TAG, "getAudioClimax local info");
            }
            // A time of 0 lies before any start above 0, so the sample start is the range's start.
            // It is 0 only for the default range.
            checkTime(audioClimaxExtraInfo, wrapper, 0L);
            //将实际时间传递下去
            wrapper.setClimaxInfo(audioClimaxExtraInfo);
            Logger2.logForce(TAG, "getAudioClimax end time:" + (SystemClock.elapsedRealtime() - getTime) + ",info:" + audioClimaxExtraInfo.toString());
            return audioClimaxExtraInfo;
        } else {
            // When the audio player is not in use, the range is cleared and null is returned.
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "getAudioClimax isCurrentUseAudioPlayer flase");
            }
            AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
            return null;
        }
    }

    /**
     * Returns false only when a network fetch has been scheduled. Every other path returns true,
     * whether data was found locally or the preload was skipped.
     */
    public boolean preLoad(final KGTalleRel wrapper) {
        if (DebugLog.DEBUG) {
            Logger2.logForce(TAG, "preLoad");
        }
        //判断是否是高潮优选模式
        boolean isClimaxMode = ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode();
        // A skipped preload also returns true.
        if (!isClimaxMode) {
            return true;
        }
        if (wrapper == null) {
            return true;
        }
        //判断是否下载歌曲且要交费
        if (isRedSong(wrapper)) {
            if (DebugLog.DEBUG) {
                Logger2.logForce(TAG, "preLoad redSongCheck");
            }
            return true;
        }

        if (DebugLog.DEBUG) {
            Logger2.logForce(TAG, "preLoad name:" + wrapper.getSongDisplayName() + ",isNeedListenPart:" + wrapper.isListenPartFile());
        }
        // Holding lock makes the in-progress check and adding the mixId to preloadingMixIds one
        // step, so two callers cannot both schedule the same song.
        synchronized (lock) {
            AudioClimaxExtraInfo audioClimaxExtraInfo = getAudioClimaxFromLocal(wrapper);
            if (audioClimaxExtraInfo == null) {
                //本地没有，延迟走网络请求
                if (preloadingMixIds.contains(wrapper.getMixId())) {
                    if (DebugLog.DEBUG) {
                        Logger2.logForce(TAG, "preLoading");
                    }
                    return true;
                }
                // The mixId stays in preloadingMixIds until getAudioClimax or
                // getLongPressAudioClimax removes it, so repeated preLoad calls for it return
                // early.
                preloadingMixIds.add(wrapper.getMixId());
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "start preload");
                }
                // Normal songs wait 5000 ms before fetching, while VIP songs are fetched at once.
                long delayTime = 5000L;
                // Only the most recent preload instruction is kept pending. A new one replaces any
                // earlier one that has not run yet.
                scheduler.removeInstructions(1);
                scheduler.sendInstructionDelayed(scheduler.obtainInstruction(1, new Runnable() {
                    @Override
                    public void run() {
                        // This runs with isSync true, so the network request also covers up to 9
                        // queued songs in one batch.
                        AudioClimaxExtraInfo audioClimaxExtraInfo = getAudioClimaxFromNet(wrapper, true);
                        if (audioClimaxExtraInfo != null) {
                            // The sample start is set to the range's start, as no playback
                            // position is known at preload time.
                            checkTime(audioClimaxExtraInfo, wrapper, 0L);
                            if (DebugLog.DEBUG) {
                                Logger2.logForce(TAG, "preLoad net startTime:" + audioClimaxExtraInfo.getStartTime() + ",endTime:" + audioClimaxExtraInfo.getEndTime() + ",url:" + audioClimaxExtraInfo.getUrlInfo());
                            }
                            wrapper.setClimaxInfo(audioClimaxExtraInfo);
                        } else {
                            if (DebugLog.DEBUG) {
                                Logger2.logForce(TAG, "preload fail");
                            }
                        }
                    }
                }), !isVipSong(wrapper) ? delayTime : 0L);

                // Tells the caller that the result will arrive later through setClimaxInfo on the
                // song.
                return false;
            } else {
                // Data found locally is trimmed and stored on the song right away.
                checkTime(audioClimaxExtraInfo, wrapper, 0L);
                if (DebugLog.DEBUG) {
                    Logger2.logForce(TAG, "preLoad cache startTime:" + audioClimaxExtraInfo.getStartTime() + ",endTime:" + audioClimaxExtraInfo.getEndTime() + ",url:" + audioClimaxExtraInfo.getUrlInfo());
                }
                wrapper.setClimaxInfo(audioClimaxExtraInfo);
            }
        }

        // Reached after local data was found and stored on the song.
        return true;
    }
}
