/*
 * Decides when playback should drop to a lower audio quality, and when it may go back, based on
 * recent network speed figures. Buffer and stop callbacks both feed calculateQualityRate. It folds
 * the speed figures into one check speed and compares it with per-quality rates from a JSON
 * mapping. When buffering repeats, it schedules a reload at a lower quality; on the stop path it
 * clears the downgraded state once speed covers the selected quality. The singleton holds shared
 * mutable state: the active downgraded quality, the item describing it, and the song the user
 * picked a quality for. Nothing runs unless a sampling check passes, and trace reports need a
 * second, separate sample check.
 */
package com.zaltatro.framework.service.netplay;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.netplay.bufferstrategy.CacheStrategyManager2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class SongQualityKeeper {

    private final String logTag = "SongQualityKeeper";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SongQualityKeeper instance;
    /**
     * Null means the sampling decision has not been made yet; isPicked fills it once and reuses it
     * afterwards.
     */
    private Boolean qualityPicked;//首次获取
    /**
     * Same lazy tri-state as qualityPicked, but for the trace-reporting sample read by isBiPicked.
     */
    private Boolean biQualityPicked;//首次获取

    //开关配置
    private String defaultQualityMapping = "{\"1\":\"30\",\"2\":\"60\",\"3\":\"150\",\"4\":\"400\",\"5\":\"400\",\"6\":\"512\",\"9\":\"2048\",\"30\":\"2048\",\"33\":\"2048\"}";
    /**
     * Maps a quality type, as a decimal string, to a rate string compared against speeds in KB/s.
     * Filled by loadConfig from config or the default JSON; if parsing throws, it keeps its prior
     * (initially empty) content.
     */
    HashMap<String, String> qualityMapping = new HashMap<>();
    /**
     * Number of buffering callbacks allowed before a downgrade is attempted; loadConfig replaces
     * this default from config.
     */
    int bufferCount = 4;//缓存，网速探测
    /**
     * Interval, in buffering callbacks past the threshold, used to flag a pause in the trace data;
     * loadConfig replaces this default.
     */
    int pauseCount = 5;//暂停，网速探测

    //用于标识当前是否降低了品质播放,为null 时为正常品质播放
    AudioQuality currentQuality = null;
    /**
     * Placeholder with empty strings and -1 values until downgradeMusicQuality records a real
     * item; resetQualityState restores this same placeholder.
     */
    QualityItem currentQualityItem = new QualityItem("", "", -1, -1, -1);
    /** 用户手动选择了品质的歌曲 */
    KGTalleRel userSelectedSong;

    /**
     * Config is read once, at construction, so later config changes are not seen by this instance.
     */
    private SongQualityKeeper() {
        loadConfig();
    }

    /**
     * Each method first checks the switch table; when the proxy reports the call as supported, its
     * result replaces the normal body. Otherwise a lazily created singleton is returned.
     */
    public static SongQualityKeeper getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult4 = SwordProxy.proxy0Arg(null, 349610338495527L);
            if (SwordResult4.isSupported) {
                return (SongQualityKeeper) SwordResult4.result;
            }
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (PlayBufferCacheManager.class) {
                if (instance == null) {
                    instance = new SongQualityKeeper();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the two counters and the mapping JSON from config. Any exception is printed and
     * swallowed, leaving whatever values were already set.
     */
    private void loadConfig() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 349606043528230L).isSupported) {
            return;
        }
        try {
            pauseCount = ConfigManager2.getInstance().getInt(CommonConfigKeys.SONG_QUALITY_KEEPER_PARAMS_PAUSE_COUNT,
                    5);
            DebugLog.logDebugPair(logTag, "listen.song_quality_keeper.params_pause_count:" + pauseCount);

            bufferCount = ConfigManager2.getInstance().getInt(CommonConfigKeys.SONG_QUALITY_KEEPER_PARAMS_COUNT,
                    4);
            DebugLog.logDebugPair(logTag, "listen.song_quality_keeper.params_count:" + bufferCount);

            String mapping = ConfigManager2.getInstance().getString(CommonConfigKeys.SONG_QUALITY_KEEPER_MAPPING);
            DebugLog.logDebugPair(logTag, "listen.song_quality_keeper.mapping:" + mapping);


            // An empty or missing config string falls back to the built-in default mapping, so the
            // check below is then always non-empty.
            if (TextUtils.isEmpty(mapping)) {
                mapping = defaultQualityMapping;
            }

            if (!TextUtils.isEmpty(mapping)) {
                Gson gson = new Gson();
                // Gson parses the JSON object into a raw HashMap; with the default mapping every
                // key and value is a JSON string.
                qualityMapping = gson.fromJson(mapping, HashMap.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 进行品质换算
     *
     * @param talleRel
     */
    private void calculateQualityRate(final KGTalleRel talleRel, final String from, final int fromType, final int fromSecondCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(talleRel, from, fromType, fromSecondCount, this, 349627518365219L).isSupported) {
            return;
        }
        //未采样通过
        if (!isPicked()) {
            return;
        }

        if (!isAudioAvailable()) {
            DebugLog.logErrorPair(logTag, "calculateQualityRate not AudioAvailable" + from);
            return;
        }

        if (talleRel == null) {
            DebugLog.logErrorPair(logTag, "talleRel is null");
            return;
        }

        // Matching by mixId means a manual quality choice shields only that one song; any other
        // song clears this guard.
        if (userSelectedSong != null && userSelectedSong.getMixId() == talleRel.getMixId()) {
            DebugLog.logErrorPair(logTag, "userSelQualitySong pass ,from:" + from);
            return;
        }


        RecentNetSpeedKeeper.RecentSpeedInfo recentSpeedInfo = RecentNetSpeedKeeper.getInstance().getRecentSpeedInfo();
        DebugLog.logDebugPair(logTag, recentSpeedInfo.toString());
        AudioQuality netPlayQuality = MusicFileQualityUtils.getSelectedQuality(AppState.getContext(), false);

        // The speed fields are divided by 1024 so all comparisons below are in KB/s.
        long avgRealSpeed = recentSpeedInfo.avgRealSpeed / 1024L;//平均实时速度 KB/s
        long speedAvg = recentSpeedInfo.speedAvg / 1024L;//网速探测平均速度 KB/s
        long maxSpeed = recentSpeedInfo.maxSpeed / 1024L;//网速探测最大速度 KB/s
        long cdnSpeedAvg = recentSpeedInfo.cdnSpeedAvg / 1024L;//CDN网速探测平均速度 KB/s

        int songQuality = talleRel.getFileQuality();//歌曲品质
        // The value from getFileDurationMs is divided by 1024 and used as the size in KB for the
        // rate calculation below.
        long fileSize = talleRel.getFileDurationMs() / 1024L;//KB
        long playPosition = PlaybackServiceUtil.getPlayPosition2() / 1000;
        // The play position in seconds is preferred; when it is zero, the file duration divided by
        // 1000 is used instead.
        long duration = playPosition == 0 ? talleRel.getFileDuration() / 1000 : playPosition;

        // With no selected quality available, QUALITY_HIGHEST is assumed so the mapping lookup
        // still has a key.
        AudioQuality qualityType = AudioQuality.QUALITY_HIGHEST;//兜底
        if (netPlayQuality != null) {
            qualityType = netPlayQuality;
        }

        KGPlayerManager.getInstance().getStateMonitor().reportNetworkEvent(avgRealSpeed + ";" + speedAvg + ";" + maxSpeed + ";" + cdnSpeedAvg, avgRealSpeed);

        String netPlayQualityRate = qualityMapping.get(String.valueOf(qualityType.getType()));
        String configRate = qualityMapping.get(String.valueOf(songQuality));
        // Evaluation stops and all downgrade state is cleared if either rate is missing from the
        // mapping, or if the selected quality type is below QUALITY_HIGHEST's type.
        if (TextUtils.isEmpty(configRate) || TextUtils.isEmpty(netPlayQualityRate) || qualityType.getType() < AudioQuality.QUALITY_HIGHEST.getType()) {
            resetQualityState();
            return;
        }

        // Unparsable rate strings fall back to 200 KB/s.
        long netPlayQualityCoast = StringUtils2.parseLongOrDefault(netPlayQualityRate, 200);
        long configRateCoast = StringUtils2.parseLongOrDefault(configRate, 200);

        /*
        通过缓存时长和文件大小，计算所需最小码率
         */
        long coast = (duration == 0 || fileSize == 0) ? configRateCoast : Math.max(fileSize / duration, configRateCoast);
        long checkAvgRealSpeed = calculateCheckSpeed(avgRealSpeed, speedAvg, maxSpeed, cdnSpeedAvg);

        long mixId = talleRel.getMixId();
        String songDisplayName = talleRel.getSongDisplayName();
        String fileHashValue = talleRel.getFileAlias();//fileHashValue
        String hashValue = talleRel.getHashValue2();
        PlayerLogger.logSimple(logTag, String.format("calculateQualityRate-->: avgRealSpeed:%s KB/s, cal_speedAvg:%s KB/s, maxSpeed:%s KB/s, songQuality:%s, fileSize:%s KB, s_duration:%s, netPlayQuality:%s,netPlayQualityType:%s, config_rate:%s KB/s,coast:%s KB/s ,netPlayQualityCoast:%s, mixId:%s, displayName:%s, fileHashValue:%s, hashValue:%s checkAvgRealSpeed:%s,  ,from:%s", avgRealSpeed, speedAvg, maxSpeed, songQuality, fileSize, duration, qualityType, qualityType.getType(), configRate, coast, netPlayQualityCoast, mixId, songDisplayName, fileHashValue, hashValue, checkAvgRealSpeed, from));
        if (TextUtils.isEmpty(configRate)) {
            return;
        }
        // One trace task is filled with the shared figures here and then extended by whichever
        // branch runs; it is sent only when isBiPicked passes.
        final FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.SONG_QUALITY_KEEPER);
        task.setSvar1(String.valueOf(netPlayQualityCoast))
                .setSvar2(String.valueOf(qualityType.getType()))
                .setAbsSvar3(String.valueOf(songQuality))
                .setSvar4(String.valueOf(fileSize))
                .setAbsSvar5(String.valueOf(duration))
                .setAbsSvar6(String.valueOf(configRate))
                .setIvar2(String.valueOf(coast))
                .setIvar3(String.valueOf(checkAvgRealSpeed))
                .setPt(PlaybackServiceUtil.isOnlinePlaybackActive() ? "1" : "0")
                .setSty(String.valueOf(speedAvg))
                .setContentExp(String.valueOf(maxSpeed))
                .setSh(String.valueOf(fileHashValue))
                .setGlobalCollectionId(String.valueOf(mixId))
                .setFo(String.valueOf(from))
                .setSpt(String.valueOf(fromSecondCount))
                .setIvar12(CacheStrategyManager2.usedStrategyName);

        if (fromType == 1) {

            // auto is true when this song is the one already switched to the recorded downgraded
            // item.
            boolean auto = isAutoDowngradeMusic(talleRel);

            //是否先缓存一段时间
            final int moreCount;
            if (auto) {
                // For the song already downgraded, counting starts after the bufferCount
                // threshold. Example: count 14 with bufferCount 4 gives 10, and with pauseCount 5
                // that makes toPause true.
                moreCount = fromSecondCount - bufferCount;
            } else {
                moreCount = fromSecondCount;
            }

            boolean toPause = (moreCount % pauseCount == 0 && moreCount != 0);
            DebugLog.logInfoWithStack(logTag, "pauseCountToQualityAutoDown :" + pauseCount + " moreCount:" + moreCount + " secondCount:" + fromSecondCount + " toPause:" + toPause);
            // This reports only while a downgrade is active and the counter is past the threshold;
            // it does not change any state.
            if (currentQuality != null && moreCount > 0) {
                task.setIvar1("pauseOnQualityAutoDown");
                task.setKw(String.valueOf(QualityItem.getQuality(currentQualityItem)))
                        .setIvar4(String.valueOf(QualityItem.getFileSize(currentQualityItem)))
                        .setIvar5(String.valueOf(QualityItem.getHashValue(currentQualityItem)))
                        .setIvar6(String.valueOf(moreCount))
                        .setIvar7(auto ? "1" : "0")
                        .setIvar8(String.valueOf(currentQuality.getType()))
                        .setIvar9(toPause ? "1" : "0");
                if(isBiPicked()){
                    EasyTraceReporter.reportDefault(task);
                }
            }

            //缓冲次数超过 bufferCount 后再尝试降级
            if (fromSecondCount > bufferCount && currentQuality == null) {
                DebugLog.logInfoWithStack(logTag, "bufferCountToQualityAutoDown :" + bufferCount + " secondCount:" + fromSecondCount);
                // The target starts at QUALITY_STANDARD; a found speed-based quality replaces it
                // only when it is below the song's own quality.
                int qualityTypeFinal = AudioQuality.QUALITY_STANDARD.getType();
                final int speedQuality = findQualityForSpeed(checkAvgRealSpeed);
                //取两个值的较低值
                if (speedQuality != -1 && songQuality > speedQuality) {
                    qualityTypeFinal = speedQuality;
                }
                final int targetQuality = qualityTypeFinal;
                // The reload and toast run on the executor, off the calling thread; failures are
                // logged and not rethrown.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downgradeMusicQuality(talleRel, targetQuality);        //进行降级

                            task.setIvar1("qualityAutoDown");
                            task.setKw(String.valueOf(QualityItem.getQuality(currentQualityItem)))
                                    .setIvar4(String.valueOf(QualityItem.getFileSize(currentQualityItem)))
                                    .setIvar5(String.valueOf(QualityItem.getHashValue(currentQualityItem)));
                            if(isBiPicked()){
                                EasyTraceReporter.reportDefault(task);
                            }

                        } catch (Throwable e) {
                            DebugLog.logThrowableError(e);
                        }
                    }
                });
            }

        } else {
            // Despite the name, this flag is true when the check speed reaches the selected
            // quality's rate, meaning the network can sustain it.
            boolean isCurrentPlayDegrade = false;//网速是否满足当前品质
            boolean auto = isAutoDowngradeMusic(talleRel);
            // For the auto-downgraded song without the user-selection flag, any stored user
            // selection on it is cancelled.
            if (auto && !talleRel.isUserSelQualityFlag()) {
                talleRel.cancelUserSelQuality();
            }
            if (checkAvgRealSpeed >= netPlayQualityCoast) {
                isCurrentPlayDegrade = true;
            }
            // This captures whether a downgrade was active before it may be cleared below, so the
            // report still fires for the check that ends it.
            boolean current = currentQuality != null;
            // The downgraded state is cleared only when speed is sufficient and the song is not
            // the one currently switched down.
            if (isCurrentPlayDegrade && !auto) {

                PlayerLogger.logSimple(logTag, "当前网络环境已恢复 checkAvgRealSpeed:" + checkAvgRealSpeed + " coast:" + coast + " autoDowngradeMusic:" + auto);

                setCurrentQuality(null);
            }

            task.setIvar1("calculateQualityRate");
            task.setKw(String.valueOf(QualityItem.getQuality(currentQualityItem)))
                    .setIvar4(String.valueOf(QualityItem.getFileSize(currentQualityItem)))
                    .setIvar5(String.valueOf(QualityItem.getHashValue(currentQualityItem)))
                    .setIvar6(isCurrentPlayDegrade ? "1" : "0")
                    .setIvar7(String.valueOf(checkAvgRealSpeed))
                    .setIvar8(String.valueOf(netPlayQualityCoast))
                    .setIvar9(auto ? "1" : "0")
                    .setIvar10(currentQuality != null ? "1" : "0");
            if(isBiPicked() && current){
                EasyTraceReporter.reportDefault(task);
            }
        }
    }


    /**
     * 根据实时网速返回可播放的品质
     *
     * @param checkAvgRealSpeed
     * @return 品质类型，未找到时为 -1
     */
    private int findQualityForSpeed(long checkAvgRealSpeed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult1 = SwordProxy.proxy1Arg(checkAvgRealSpeed, this, 349601748560933L);
            if (SwordResult1.isSupported) {
                return (int) SwordResult1.result;
            }
        }
        int tempQuality = -1;
        // Starts below any parsed rate, so the first entry under the speed always takes over;
        // unparsable values become -1.
        long tempspeedQuality = Integer.MIN_VALUE;

        for (Map.Entry<String, String> entry : qualityMapping.entrySet()) {
            long sped = StringUtils2.parseLongOrDefault(entry.getValue(), -1);
            if (sped < checkAvgRealSpeed && sped > tempspeedQuality) {
                tempQuality = StringUtils2.parseIntOrDefault(entry.getKey(), -1);
                tempspeedQuality = sped;
            }
        }

        return tempQuality;
    }

    /**
     * 当前是否可用
     *
     * @return
     */
    private boolean isAudioAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult0 = SwordProxy.proxy0Arg(this, 349623223397922L);
            if (SwordResult0.isSupported) {
                return (boolean) SwordResult0.result;
            }
        }
        // Eligible only when none of the three playback modes checked here is active.
        return !PlaybackServiceUtil.isOnlinePlaybackActive()//非在线
                && !PlaybackServiceUtil.isPriribexOpen()//不在k群
                && !PlaybackServiceUtil.isAudioActive()//不在爱趣听
                ;
    }

    /**
     * 降级播放
     *
     * @param talleRel
     * @param currentQuality
     */
    private boolean downgradeMusicQuality(KGTalleRel talleRel, int currentQuality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult2 = SwordProxy.proxy2Arg(talleRel, currentQuality, this, 349640403267110L);
            if (SwordResult2.isSupported) {
                return (boolean) SwordResult2.result;
            }
        }
        KGMusic music = talleRel.getMusic();
        AudioQuality qty = AudioQuality.QUALITY_HIGHEST;
        // Only two outcomes: a target at or above QUALITY_HIGHEST's type records the highest
        // quality, and anything lower records QUALITY_STANDARD. The hash and size always come from
        // the current music entry.
        if (currentQuality >= qty.getType()) {
            currentQualityItem = new QualityItem(music.getHashValue(), qty.getLabel(), music.getSize(), qty.getType(), music.getMixId());
        } else {
            currentQualityItem = new QualityItem(music.getHashValue(), AudioQuality.QUALITY_STANDARD.getLabel(), music.getSize(), AudioQuality.QUALITY_STANDARD.getType(), music.getMixId());
        }
        // currentQuality must be set before the reload so the buffering path stops scheduling
        // further downgrades.
        setCurrentQuality(AudioQuality.fromType(QualityItem.getQuality(currentQualityItem)));
        KGPlayerManager.getInstance().reloadWithQuality(QualityItem.getHashValue(currentQualityItem), QualityItem.getQuality(currentQualityItem), true, true);

        PlayerLogger.logSimple(logTag, "当前网络环境较差，已为你切换至 " + QualityItem.getLabel(currentQualityItem));
        // The same message is logged and shown to the user as a toast.
        ToastUtil.showToast(AppState.getContext(), "当前网络环境较差，已为你切换至" + QualityItem.getLabel(currentQualityItem));

        return true;
    }

    /**
     * 重置质量状态
     */
    private void resetQualityState() {
        // Clears both halves of the downgrade state together, so isAutoDowngradeMusic no longer
        // matches the previous song.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 349636108299813L).isSupported) {
            return;
        }
        setCurrentQuality(null);
        currentQualityItem = new QualityItem("", "", -1, -1, -1);
    }

    /**
     * 设置当前降级后的品质，null 表示正常品质播放。
     *
     * @param quality 降级后的品质
     */
    private void setCurrentQuality(AudioQuality quality) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(quality, this, 349588863659042L).isSupported) {
            return;
        }
        this.currentQuality = quality;
    }

    /**
     * Returns -1, meaning no override, unless sampling is hit and a downgrade is active; in that
     * case it doubles the given count, for example 3 becomes 6. The local bufferCount shadows the
     * field.
     */
    public int getPlayerSecondCacheSize(int defaultBufferCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult1 = SwordProxy.proxy1Arg(defaultBufferCount, this, 349648993202208L);
            if (SwordResult1.isSupported) {
                return (int) SwordResult1.result;
            }
        }
        if (!isPicked()) {
            return -1;
        }
        if (currentQuality == null) {
            return -1;
        }
        int bufferCount = defaultBufferCount * 2;
        DebugLog.logDebugPair(logTag, "fetchPlayerSecondCacheSize origin:" + defaultBufferCount + " target:" + bufferCount);
        return bufferCount;
    }

    /**
     * 当前降级后的品质
     *
     * @return 未降级时为 null
     */
    public AudioQuality getCurrentQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult0 = SwordProxy.proxy0Arg(this, 349584568691745L);
            if (SwordResult0.isSupported) {
                return (AudioQuality) SwordResult0.result;
            }
        }
        if (currentQuality == null) {
            return null;
        }
        return currentQuality;
    }

    /**
     * 是否是当前自动降级的歌曲
     */
    public boolean isAutoDowngradeMusic(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult1 = SwordProxy.proxy1Arg(talleRel, this, 349575978756647L);
            if (SwordResult1.isSupported) {
                return (boolean) SwordResult1.result;
            }
        }
        if (!isPicked()) {
            return false;
        }

        // The field is initialised to a placeholder and reset to another, so this null branch is
        // reached only if it is set to null elsewhere.
        if (currentQualityItem == null) {
            return false;
        }

        if (talleRel == null) {
            return false;
        }

        AudioQuality userSelQualityFlag = talleRel.getUserSelQuality();

        if (userSelQualityFlag == null) {
            return false;
        }

        boolean autoDowngrade = QualityItem.getQuality(currentQualityItem) == talleRel.getFileQuality() || QualityItem.getQuality(currentQualityItem) == userSelQualityFlag.getType();
        boolean mixIdMatches = QualityItem.getMixId(currentQualityItem) == talleRel.getMixId();

        boolean result = autoDowngrade && mixIdMatches;

        DebugLog.logInfoWithStack(logTag, "isAutoDowngradeMusic:" + result + " name:" + talleRel.getSongDisplayName() + " talleRel.getSongQuality():" + talleRel.getFileQuality() + " talleRel.getFileHashValue():" + talleRel.getFileAlias() + " talleRel.getMixId():" + talleRel.getMixId() + " \r\n qualityItem:" + currentQualityItem);

        return result;
    }

    /**
     * 埋点上报是否命中采样
     *
     * @return
     */
    public boolean isBiPicked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult0 = SwordProxy.proxy0Arg(this, 349597453593636L);
            if (SwordResult0.isSupported) {
                return (boolean) SwordResult0.result;
            }
        }
        if (AppState.debugBuild) {
            return true;
        }
        if (biQualityPicked == null) {

            // The config default is 0, which is passed to SampleUtils.pickSample unchanged.
            int sample = ConfigManager2.getInstance().getInt(CommonConfigKeys.SONG_QUALITY_KEEPER_BI_PICK_RATE, 0);
            if (sample == -2)
            {
                biQualityPicked = false;
            } else {
                biQualityPicked = SampleUtils.pickSample(sample);
            }

            DebugLog.logErrorPair(logTag, "listen_play_song_quality_keeper_bi_pick_rate sample:" + sample
                    + " isPicked:" + biQualityPicked);
        }
        return biQualityPicked;
    }

    /**
     * 是否采样中
     *
     * @return
     */
    public boolean isPicked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult0 = SwordProxy.proxy0Arg(this, 349593158626339L);
            if (SwordResult0.isSupported) {
                return (boolean) SwordResult0.result;
            }
        }
        if (AppState.debugBuild) {
            return true;
        }
        if (qualityPicked == null) {

            int sample = ConfigManager2.getInstance().getInt(CommonConfigKeys.SONG_QUALITY_KEEPER_PICK_RATE, 0);
            if (sample == -2)
            {
                qualityPicked = false;
            } else {
                qualityPicked = SampleUtils.pickSample(sample);
            }

            DebugLog.logErrorPair(logTag, "listen_play_song_quality_keeper_pick_rate sample:" + sample
                    + " isPicked:" + qualityPicked);
        }
        return qualityPicked;
    }

    /**
     * 缓冲回调，缓冲次数大于 1 时计算品质
     *
     * @param secondCache
     * @param talleRel
     */
    public void onBufferSecondCache(int secondCache, KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(secondCache, talleRel, this, 349614633463328L).isSupported) {
            return;
        }
        if (secondCache > 1) {
            calculateQualityRate(talleRel, "onBufferSecondCache:" + secondCache, 1, secondCache);
        }
    }

    /**
     * 歌曲停止播放时计算品质
     *
     * @param talleRel
     */
    public void onMusicStopPlay(KGTalleRel talleRel) {
        // The stop event always runs the stop path, which can only clear an existing downgrade and
        // never starts one.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(talleRel, this, 349618928430625L).isSupported) {
            return;
        }
        calculateQualityRate(talleRel, "onMusicStopPlay", 0, 0);
    }

    /**
     * 记录用户手动选择品质的歌曲，并重置降级状态。
     */
    public void onUserSelQuality(KGTalleRel talleRel, int qualityLevel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(talleRel, qualityLevel, this, 349644698234407L).isSupported) {
            return;
        }
        if (!isPicked()) {
            return;
        }

        this.userSelectedSong = talleRel;
        if (currentQuality != null && talleRel != null) {
            // The currently selected quality type is reported; it is -1 when none is available.
            AudioQuality quality = MusicFileQualityUtils.getSelectedQuality(AppState.getContext(), false);
            int selectedQuality = -1;
            if (quality != null) {
                selectedQuality = quality.getType();
            }
            final FunctionTraceTask task2 = new FunctionTraceTask(EasyTraceKeys.SONG_QUALITY_KEEPER);
            task2.setIvar1("keep_onUserSelQuality");
            task2.setKw(String.valueOf(QualityItem.getQuality(currentQualityItem)))
                    .setIvar2(String.valueOf(talleRel.getFileDuration()))
                    .setIvar3(String.valueOf(talleRel.getFileDurationMs()))
                    .setIvar4(String.valueOf(QualityItem.getFileSize(currentQualityItem)))
                    .setIvar5(String.valueOf(QualityItem.getHashValue(currentQualityItem)))
                    .setIvar6(String.valueOf(qualityLevel))
                    .setIvar7(String.valueOf(selectedQuality))
                    .setIvar8(String.valueOf(currentQuality.getType()))
                    .setIvar9(String.valueOf(talleRel.getMixId()));
            if(isBiPicked()){
                EasyTraceReporter.reportDefault(task2);
            }
        }

        resetQualityState();
    }

    /**
     * 计算用于品质判断的网速 KB/s
     */
    public long calculateCheckSpeed(long avgRealSpeed, long speedAvg, long maxSpeed, long cdnSpeedAvg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult4 = SwordProxy.proxy4Arg(avgRealSpeed, speedAvg, maxSpeed, cdnSpeedAvg, this, 349631813332516L);
            if (SwordResult4.isSupported) {
                return (long) SwordResult4.result;
            }
        }
        long targetSpeed = 0L;
        if (cdnSpeedAvg > 0) {
            targetSpeed = cdnSpeedAvg;
        } else if (maxSpeed > 0) {
            // Casting after the multiply truncates toward zero, so 1 KB/s becomes 0.
            targetSpeed = (long) (maxSpeed * 0.8);
        } else {
            long sum = (avgRealSpeed + speedAvg + maxSpeed) / 3;
            targetSpeed = (long) (sum * 0.8F);
        }
        return targetSpeed;
    }


    /**
     * 品质实体
     */
    class QualityItem {
        private final String hashValue;
        private final String label;
        private final long fileSize;
        private final int quality;
        private final long mixId;

        public QualityItem(String hashValue, String label, long fileSize, int quality, long mixId) {
            this.hashValue = hashValue;
            this.label = label;
            this.fileSize = fileSize;
            this.quality = quality;
            this.mixId = mixId;
        }

        static long getFileSize(QualityItem qualityItem) {
            return qualityItem.fileSize;
        }

        static String getHashValue(QualityItem qualityItem) {
            return qualityItem.hashValue;
        }

        static String getLabel(QualityItem qualityItem) {
            return qualityItem.label;
        }

        static long getMixId(QualityItem qualityItem) {
            return qualityItem.mixId;
        }

        static int getQuality(QualityItem qualityItem) {
            return qualityItem.quality;
        }

        @Override
        public String toString() {
            return "QualityItem{" +
                    "hash='" + hashValue + '\'' +
                    ", label='" + label + '\'' +
                    ", fileSize=" + fileSize +
                    ", quality=" + quality +
                    ", mixId=" + mixId +
                    '}';
        }
    }

}
