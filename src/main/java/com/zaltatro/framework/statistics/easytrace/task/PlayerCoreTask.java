/*
 * Collects the player events of one audio playback session into a single report. The player side
 * calls initSession with the media info, then calls addCoreInfo, addErrorMsg, addNativeErrorMsg,
 * addPlayPathForNAudioTrack and setErrorCodeFromPController as events arrive. Each of these checks
 * a controller or audio-track hash, so only the first source of each kind gets recorded. Timings
 * are kept as offsets from setDataSourceTime, which initSession treats as an elapsedRealtime
 * reading, and the logs build up in StringBuffers. When the task is reported, assembleKeyValueList
 * turns the counters, timings and logs into svar/ivar fields before the base class assembles them.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.Manifest;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.context2.AppState;
import app.record.PublicIpProvider;
import app.util9.AppUtils;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.kugouplayer.MVExtractor;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;

/**
 * 收集音频从打开到关闭过程中的播放器事件
 */

public class PlayerCoreTask extends FunctionTraceTask {

    @IntDef(value = { CoreEvent.SetDataSource, CoreEvent.Prepare, CoreEvent.Start, CoreEvent.Pause, CoreEvent.Stop, CoreEvent.Resume, CoreEvent.Flush, CoreEvent.Complete })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CoreEvent {
        int SetDataSource = 1;
        int Prepare = 2;
        int Start = 3;
        int Stop = 4;
        int Pause = 5;
        int Resume = 7;
        int Flush = 6;
        int Complete = 8;
    }

    private String extraInfo;
    private String playerClassName;// 播放器类型
    private boolean writeStoragePermission;// 写外部存储权限

    private String playerInfo;

    /**
     * This is built lazily on the first accepted addCoreInfo as "init:<start time>," followed by
     * one "what,arg1,arg2[,long]state,ts:offset;" entry per logged event.
     */
    private StringBuffer coreEventLog;// 核心事件日志
    /**
     * This is the timestamp of the first what=5/arg1=2/arg2=5 event. It stays 0 until that event
     * and is never overwritten afterwards.
     */
    private long firstPlayTime;// 播放时的时间戳
    /**
     * Despite the name, this holds the offset of the first buffering from firstPlayTime, not an
     * absolute time; 0 means none has been recorded yet.
     */
    private long bufferStartTime;
    /**
     * This is the prepared timestamp minus setDataSourceTime, clamped at 0. It gates buffering
     * capture, because bufferStartTime is only recorded once this is above 0.
     */
    public long prepareTime;
    private String bufferPosition;// 发生缓冲时的位置
    /**
     * This is the running total of what=5 events with arg1 1000, 1003 or 1004, counted together.
     */
    private int stuckCount = 0;// 缓冲次数

    private StringBuffer errorMessages;
    private StringBuffer corePlayPath;

    /**
     * This is set from the controller's error code inside recordErrorState; 0 means no error, and
     * in that case ivar6 is left out.
     */
    private int errorCode;// 播放错误码
    private String ecValue = "";

    public long aoType = -1;

    /**
     * This is filled from the media info hash by applyCoreInfo and reported as absolute svar3.
     */
    private String sourceId;       // 播放资源 hash
    /**
     * The initSession parameter of the same name shadows this field, so the field is only changed
     * when a native audio-track event 3 sets it to 1.
     */
    private int playWay;
    private long sessionTime;
    private boolean offlineMode;

    /**
     * -1 means unset. Only the first what=5/arg1=30/arg2=5 event copies CoreInfo.callStart here.
     */
    private long callStartTime;
    public long skipStartTime =0;
    public long skipEndTime =0;
    private String startTimeStr = "";
    private BasePlayerManager playerManager = null;

    public int id3Type;

    public boolean seqNoConsistent;

    /**
     * This is the reference point on the elapsedRealtime clock for every ts offset, for
     * prepareTime, for startTimeStr and for the track timing.
     */
    private long setDataSourceTime = 0;

    public String trackInfo = null;

    /**
     * -1 means setPlayerError was never called; any value of 0 or more adds the pbt/info suffix to
     * ivar12.
     */
    private int playerErrorCode = -1;
    private String errorInfo = null;
    private String mediaType;
    private int sourceType = 0;

    public long playerState = 0;

    public long trackStartTime = -1;
    public long trackEndTime = -1;

    private int state3 = 0;
    private long videoSize = 0;

    /**
     * These per-code counters start at 0, and addCoreInfo reads them before incrementing, so only
     * the first 1000 and the first 1003 event go into coreEventLog.
     */
    private int underrunEvent1003Count = 0;
    private int event1000Count = 0;
    private int event1004Count = 0;

    /**
     * This holds the latest positive arg2 of a what=5/arg1=1005 event and is replaced each time
     * rather than summed.
     */
    private int underrunCount = 0;


    private boolean playbackFlag;

    /**
     * These are 0 until the first audio-track or controller call binds them; after that, calls
     * with any other hash are ignored.
     */
    private int audioTrackHash;
    private int controllerHash;


    /**
     * This constructor has no player, so it uses the current elapsedRealtime as the
     * set-data-source time, and getPlayerClassName will return "".
     */
    public PlayerCoreTask() {
        super(AppState.getContext(), FunctionPart1.PLAYER_CORE);
        playerManager = null;
        firstPlayTime = 0;
        bufferStartTime = 0;

        prepareTime = 0;
        callStartTime = -1;
        id3Type = 0;
        seqNoConsistent = true;
        setDataSourceTime = SystemClock.elapsedRealtime();
        sourceType = 0;
        playerState = 0;
    }

    /**
     * The caller supplies setDataSourceTime on the elapsedRealtime clock; sourceType and
     * playerState are copied only when a player is given, and otherwise stay at their defaults.
     */
    public PlayerCoreTask(BasePlayerManager player, @IntRange(from = 0, to = Long.MAX_VALUE) long setDataSourceTime) {
        super(AppState.getContext(), FunctionPart1.PLAYER_CORE);
        playerManager = player;
        firstPlayTime = 0;
        bufferStartTime = 0;

        prepareTime = 0;
        callStartTime = -1;
        id3Type = 0;
        seqNoConsistent = true;
        this.setDataSourceTime = setDataSourceTime;

        if (player != null) {
            sourceType = player.sourceType;
            playerState = player.mState2;
        }

    }

    /**
     * This returns true once any 1000/1003/1004 event has been counted, or once a first buffering
     * offset above 0 has been captured.
     */
    public boolean hasStuckOrLoading() {
        return stuckCount > 0 || bufferStartTime > 0;
    }

    /**
     * This should run before the first addCoreInfo, because the event-log header uses
     * startTimeStr. Until then that header reads "init:,".
     */
    public void initSession(PlayerEvent.MediaInfo2 param, final int playWay) {
        playerClassName = getPlayerClassName();
        writeStoragePermission = KGPermission.hasPermissions(AppState.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This turns setDataSourceTime into wall-clock time by subtracting the elapsed interval
        // from now. For example, a current time of 1,000,000 ms, an elapsedRealtime of 50,000 and
        // a setDataSourceTime of 48,000 give 998,000.
        startTimeStr = PublicIpProvider.formatDate(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - setDataSourceTime), "yyyy-MM-dd HH:mm:ss.SSS");

        // The playWay argument becomes the first entry in corePlayPath, so native audio-track
        // events appended later follow it, as in "2,3,".
        appendPlayPath(playWay);
        applyCoreInfo(param);
    }

    public void setErrorCodeFromPController(int hash, final int errCode) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCoreTask", "setErrorCodeFromPController  errorCode=" + errCode);
        }
        // An error code of 0 is ignored, as is any call from a controller hash other than the
        // bound one.
        if (errCode == 0 || checkControllerHash(hash))
            return;
        // The error-state snapshot is built inside the executed task, so it reflects playback and
        // service state at the moment that task runs.
        TaskExecutor.getInstance().execute(() -> recordErrorState(errCode));
    }

    public void addNativeErrorMsg(int hash, String errorMessage) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCoreTask", "addNativeErrorMsg  errorMsg =" + errorMessage);
        }
        if (checkAudioTrackHash(hash))
            return;
        appendErrorMsg(errorMessage);
    }

    public void addPlayPathForNAudioTrack(int hash, int i) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCoreTask", "addPlayPathForNAudioTrack  event=" + i);
        }

        if (checkAudioTrackHash(hash))
            return;
        appendPlayPath(i);

        // Audio-track event 3 marks the session by setting playWay to 1, which is reported as
        // svar4 and included in buildStateWhenError.
        if (3 == i) {
            playWay = 1;
        }
    }

    public void addErrorMsg(int hash, String errMsg) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCoreTask", "addErrorMsg  errorMsg =" + errMsg);
        }
        if (checkControllerHash(hash))
            return;
        appendErrorMsg(errMsg);
    }

    /**
     * CoreInfo is unpacked before the hash check, but nothing changes until the hash matches and
     * the message is non-null.
     */
    public void addCoreInfo(int hash, @Nullable  CoreInfo coreInfo) {
        if (coreInfo == null)
            return;
        Message msg = coreInfo.message;
        String currentState = coreInfo.stateText;
        String ecVal = coreInfo.ecText;
        String value = coreInfo.mediaTypeText;
        String pos = coreInfo.position;
        long ts = coreInfo.timestamp;
        boolean seqNo = coreInfo.seqNoConsistent;
        boolean bPlay = coreInfo.autoPlay;
        long bPlatInterface = coreInfo.callStart;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCoreTask", "addCoreInfo  coreInfo =" + msg);
        }

        if (checkControllerHash(hash))
            return;
        if (msg == null)
            return;

        if (coreEventLog == null) {
            coreEventLog = new StringBuffer();
            coreEventLog.append("init:" + startTimeStr + ",");
        }

        // Here what 1 supplies the skip start and, if present, trackInfo, and what 2 supplies the
        // skip end; every other value only goes through the checks below.
        int arg1Case = msg.what;
        // 播放器内部的事件 以数字区分
        switch (arg1Case) {
            case 1: {
                skipStartTime = coreInfo.skipStart;
                if (coreInfo.extraMsg !=null)
                    this.trackInfo = coreInfo.extraMsg;
            }break;
            case 2: {
            	skipEndTime = coreInfo.skipEnd;
            }break;
        }



        // The event what=5/arg1=30 carries UTF-8 bytes in msg.obj. arg2 4 restarts timeConsume
        // with the autoplay flag, and arg2 5 appends to it. A null payload is concatenated as the
        // text "null".
        if (msg.what == 5 && msg.arg1 == 30) {
            if (msg.arg2 == 5 || msg.arg2 == 4) {
                byte data[] = (byte[]) msg.obj;
                String buf = null;
                if (data != null) {
                    buf = new String(data, StandardCharsets.UTF_8);
                }

                if (msg.arg2 == 4) {
                    timeConsume = "autoplay="+(bPlay? 1: 0) +";"+buf;
                } else {
                    timeConsume = timeConsume +";"+buf;


                    if (callStartTime <0){
                        callStartTime = bPlatInterface;
                    }

                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayerCoreTask", "a=125532 5 30 " + msg.arg2 + "timeConsumeStr =" + timeConsume);
                }
            }
        }
        // The firstPlayTime == 0 check keeps only the first start-of-playback event; dTime is only
        // logged.
        if (msg.what == 5
                && msg.arg1 == 2 && msg.arg2 == 5 && firstPlayTime == 0) {
            firstPlayTime = ts;

            long dTime = ts- setDataSourceTime;


            DebugLog.logDebugPair("PlayerCoreTask", "a=125532 525 firstPlayTime =" + firstPlayTime + ",callstart:"+callStartTime+", setDataSourceTime="+setDataSourceTime+",dTime="+dTime);

        }

        if (msg.what == 5
                && msg.arg1 == 2 && msg.arg2 == 3) {
            {
                // A Long in msg.obj becomes the output type; the instanceof check also rules out
                // null.
                if (msg.obj != null && msg.obj instanceof Long) aoType = Long.valueOf(String.valueOf(msg.obj));
            }
        }


        // The what=1 event is treated as prepared. For example, ts 12,300 with setDataSourceTime
        // 12,000 gives a prepareTime of 300, and a negative difference is stored as 0.
        if (msg.what == 1
                ) {

            if (msg.arg2>=0)
                id3Type = msg.arg2;

            seqNoConsistent = seqNo;

            if (ts >0 && setDataSourceTime >0){
                prepareTime = ts - setDataSourceTime;
                if (prepareTime <0) prepareTime =0;
                DebugLog.logDebugPair("PlayerCoreTask", "PrepareMonitor a=125532 100 preparedTime =" + ts +", setDataSourceTime="+setDataSourceTime+" seqNoCon:"+ seqNo+",pTime:\t"+prepareTime+" ("+(ts- setDataSourceTime)+")");
            }

        }
        if (msg.what == 5
                && msg.arg1 == 0) {

            // The first buffering after playback has started is captured once. For example,
            // firstPlayTime 10,000 and ts 25,000 store 15,000 along with the reported position. A
            // non-null bufferPosition blocks any later capture, even when the offset was 0.
            if (firstPlayTime >0 && bufferStartTime == 0 && prepareTime >0  && bufferPosition == null && pos != null) {
                bufferStartTime = ts - firstPlayTime;
                bufferPosition = pos;

                DebugLog.logDebugPair("PlayerCoreTask", "a=125532 500 firstPlayTime =" + firstPlayTime +", bufferStartTime="+bufferStartTime+", position="+ bufferPosition);
            }

        }



        // Only repeats of codes 1000 and 1003 are suppressed, because their counters are still 0
        // on the first occurrence and only increase further down.
        boolean canAdd = true;
        if (msg.what == 5){
            if (msg.arg1 == 1000) {
                if (event1000Count == 0) {
                    canAdd =true;
                }else{
                    canAdd = false;
                }
            }else if (msg.arg1 == 1003) {
                if (underrunEvent1003Count == 0){
                    canAdd = true;
                }else{
                    canAdd = false;
                }
            }
        }

        if (canAdd) {

            // Buffering-related events get a foreground or background prefix from the app state at
            // the time the event is logged; code 1005 gets it only while underrunCount is still 0.
            String foreBackground = "";
            if (msg.what == 5) {
                if (msg.arg1 == 1000
                        || msg.arg1 == 1003
                        || (msg.arg1 == 1005 && underrunCount == 0)
                        || (msg.arg1 == 0)) {

                    foreBackground = KGSystemUtil.isAppOnForeground() ? "Foreground:":  "Background:";

                }

            }

            String timeStr = "";
            if (msg.obj != null && msg.obj instanceof Long) {

                if (msg.what == 3 ||
                        (msg.what == 5 &&
                                (msg.arg1 == 0 || msg.arg1 == 1004 || msg.arg1 == 26 || msg.arg1 == 24))){
                    Long l = Long.valueOf(String.valueOf(msg.obj));
                    timeStr = ","+l.longValue() ;
                }
            }

            // Taken together with the block above, any Long in msg.obj is appended as ",value",
            // whatever the event.
            if (msg.obj != null && msg.obj instanceof Long) {
                    timeStr = ","+ Long.valueOf(String.valueOf(msg.obj)).longValue() ;
            }


            // For example, what 5, arg1 0, arg2 0, obj 1234L, state text "-p" and ts 15,000 after
            // set-data-source, in the foreground, give "Foreground:5,0,0,1234-p,ts:15000;".
            coreEventLog.append(foreBackground + msg.what + "," + msg.arg1 + "," + msg.arg2 + (timeStr)
                    + currentState +",ts:"+(ts - setDataSourceTime) + ";");

        }

        // The last non-empty media type text wins and is reported as ivar10.
        if (!StringUtils2.isEmpty(value)) {
            extraInfo = value;
        }

        // For event what=5/arg1=31, arg2 is stored as state3 and a Long in obj as videoSize, and
        // both go into ivar12.
        if (msg.what == 5 && msg.arg1 == 31) {

            state3 =msg.arg2;
            if (msg.obj != null && msg.obj instanceof Long)
                videoSize = Long.valueOf(String.valueOf(msg.obj));

        }

        if (msg.what == 5 && (msg.arg1 == 1003 || msg.arg1 == 1000 || msg.arg1 == 1004)){

            if (msg.arg1 == 1003 ){
                underrunEvent1003Count++;
            }else if (msg.arg1 == 1000){
                event1000Count ++;
            }else if (msg.arg1 == 1004){
                event1004Count ++;
            }

            stuckCount++;
        }

        if (msg.what == 5 && msg.arg1 == 1005){
            if (msg.arg2 >0){
                underrunCount =msg.arg2;
            }
        }


        // Error-code text of 3 characters or fewer is ignored, so a shorter later value cannot
        // replace a longer earlier one.
        if ((ecVal != null && ecVal.length() > 3)) {
            ecValue = ecVal;
        }
    }

    public boolean hasErrorMessages() {
        return errorMessages != null && errorMessages.length() > 0;
    }

    public void setPlaybackFlag(boolean playbackFlag) {
        this.playbackFlag = playbackFlag;
    }

    public void setPlayerError(@IntRange(from = 0) int playerErrorCode, String errorInfo) {
        this.playerErrorCode = playerErrorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * diffTime is filled only when first play came after a positive setDataSourceTime. timeConsume
     * and trackInfo are concatenated as they are, so a null trackInfo appears as "null".
     */
    public String buildStateString() {

        long diffTime = 0;
        if (firstPlayTime >setDataSourceTime && setDataSourceTime >0){
            diffTime = firstPlayTime - setDataSourceTime;
        }
        String state2= "pTime="+ prepareTime  +", dtime="+diffTime
                +";firstPlayT="+firstPlayTime+";id3=" + id3Type
                + ";skipT:"+skipStartTime+"|"+skipEndTime
                + ";seqNoC=" + seqNoConsistent +";aotype=" + aoType +";callstart:"+callStartTime+";"+timeConsume+ ";"+trackInfo ;

        return state2;
    }

    @Override
    protected void assembleKeyValueList() {
        // The subclass values are set before super.assembleKeyValueList is called, while the other
        // tasks in this package put their entries after that call.
        setSvar1(String.valueOf(bufferStartTime));
        setSvar2(String.valueOf(sessionTime));
        setAbsSvar3(sourceId);
        setSvar4(String.valueOf(playWay));
        // A missing buffering position is reported as "-1", and absolute svar6 appears only once a
        // positive underrun count has been seen.
        setAbsSvar5(bufferPosition == null ? "-1" : bufferPosition);
        if (underrunCount >0){
            setAbsSvar6(String.valueOf(underrunCount));
        }

        {
            setIvar1(playerClassName);
        }
        if (corePlayPath != null) {
            setIvar2(corePlayPath.toString());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerCoreTask", "corePlayPath: " +corePlayPath);
            }
        }
        setIvar3(offlineMode ? "1" : "0");
        setIvar4(writeStoragePermission ? "1" : "0");
        setFo(playerInfo);
        if (coreEventLog != null) {
            setIvar5(coreEventLog.toString());
        }
        if (errorCode != 0) {
            setIvar6(String.valueOf(errorCode));
        }
        if (errorMessages != null) {
            setIvar7(errorMessages.toString());
        }
        setIvar8(playbackFlag ? "1" : "0");
        // The device description combines brand, model, SDK level and the Harmony OS version into
        // one ivar9 string.
        String  deviceIvar9 = "BRAND:" + Build.BRAND + ";MODEL:" + MVExtractor.getSysModel() + ";SDK_INT:" + Build.VERSION.SDK_INT
                + ";hmosv:" + SystemUtils.getHarmonyOsVersion();

        setIvar9(deviceIvar9);

        if (extraInfo != null) {
            setIvar10(extraInfo);
        }

        // The order is 1000:1004:1003, so one 1000, two 1004 and no 1003 events give "1:2:0".
        if (event1000Count >0 || event1004Count >0 || underrunEvent1003Count>0) {
            setIvar11(String.valueOf(event1000Count)+":"+String.valueOf(event1004Count)+":"+String.valueOf(underrunEvent1003Count));
        }

        String track_info = "";
        // A track that has started but not ended is closed at the current elapsedRealtime, and the
        // field is updated so later calls reuse it. For example, start 5,000, set-data-source
        // 4,000 and end 9,000 give "track:1000+4000".
        if (trackStartTime >0) {
            if (trackEndTime <=0){
                trackEndTime = SystemClock.elapsedRealtime();
            }
            track_info = "track:"+ (trackStartTime-setDataSourceTime) +"+"+(trackEndTime -trackStartTime) ;
        }

          String state_inf =
            "st:"+sourceType+";"+"state2:"+playerState+";"+"state3:"+state3+";"+"vsize:"+videoSize
                  +";"+track_info
                  +";"+buildStateString();
          // The player error suffix is added only after setPlayerError has supplied a code of 0 or
          // more, or some info text.
          if (playerErrorCode >=0 || errorInfo!= null ){
              setIvar12(state_inf +";pbt:"+playerErrorCode+";info:"+errorInfo );
          }else {
              setIvar12(state_inf);
          }

        if (ecValue != null) {
            setEc(ecValue);
        }

        super.assembleKeyValueList();
    }

    /**
     * Returns the simple class name, with "_priribex" added when a KGPlayerManager can play locally.
     * Returns "" without a manager.
     */
    private String getPlayerClassName() {
        if (playerManager == null)
            return "";
        String name = playerManager.getClass().getName();
        // The suffix is added to the fully qualified name before trimming, and since it contains
        // no dot it survives. For example, "x.y.KGPlayerManager_priribex" becomes
        // "KGPlayerManager_priribex".
        if ((playerManager instanceof KGPlayerManager) && ((KGPlayerManager) playerManager).canPlayLocal()) {
            name += "_priribex";
        }
        return !StringUtils2.isEmpty(name)
                && name.contains(".") ? name.substring(name.lastIndexOf(".") + 1)
                : name;
    }

    /**
     * A null media info leaves every session field at its default. offlineMode is true exactly
     * when the temporary file path exists.
     */
    private void applyCoreInfo(final PlayerEvent.MediaInfo2 mediaInfo) {
        if (mediaInfo == null) return;
        sessionTime = mediaInfo.mixId;
        sourceId = mediaInfo.hash;
        playerInfo = mediaInfo.biSource;
        offlineMode = com.zaltatro.common.utils.FileUtil.isFileExist(mediaInfo.tempFilePath);

        mediaType = mediaInfo.mediaType;
    }

    /**
     * A stored 0 means unbound, so the first caller's hash is adopted and accepted. It returns
     * true, meaning ignore, for any later hash that differs.
     */
    private boolean checkControllerHash(int hash) {
        if (controllerHash == 0) {
            controllerHash = hash;
            return false;
        } else if (controllerHash == hash) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCoreTask", "check PlayController Hash：" + hash);
        }
        return true;
    }

    /**
     * This works like checkControllerHash but keeps a separate binding, so the native audio track
     * and the controller may use different hashes.
     */
    private boolean checkAudioTrackHash(int hash) {
        if (audioTrackHash == 0) {
            audioTrackHash = hash;
            return false;
        }

        if (audioTrackHash == hash) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCoreTask", "check NativeAudioTrack Hash ???? ");
        }
        return true;
    }

    private void appendPlayPath(int event) {
        if (corePlayPath == null) {
            corePlayPath = new StringBuffer();
        }
        //顺序要求收集
        corePlayPath.append(event + ",");
    }

    /**
     * Entries are joined with ";" in arrival order, and a null message is appended as the text
     * "null".
     */
    private void appendErrorMsg(String errorMsg) {
        if (errorMessages == null) {
            errorMessages = new StringBuffer();
        }
        errorMessages.append(errorMsg + ";");
    }

    /**
     * errorCode is stored before the snapshot, so a failure while building the state text is
     * reported through DebugLog and still leaves the code in place.
     */
    private void recordErrorState(int errorCode) {
        this.errorCode = errorCode;
        try {
            if (DataCollectConfig.getInstance().isEnabled()) {
                String errorState = buildStateWhenError(errorCode);
                appendErrorMsg("-errorState:" + errorState);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * This produces a "-"-joined line such as "errCode=5-playWay=1-…". The stuck and underrun
     * parts appear only when positive, and the rest queries live network, playback-service and app
     * state at call time.
     */
    private String buildStateWhenError(int errorCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("errCode=" + errorCode);

        sb.append("-playWay=" + playWay);
        if(stuckCount > 0) {
            sb.append("-stuckCount=" + stuckCount);
        }
        if (underrunCount >0){
            sb.append("-underrunCount="+underrunCount);
        }

        sb.append("-offlineMode=" + NetworkUtils.isOfflineMode(AppState.getContext()));
        sb.append("-netOK=" + SystemUtils.isNetworkAvailable(AppState.getContext()));
        sb.append("-listenPart=" + (PlaybackServiceUtil.getCurrentWrapper() != null && PlaybackServiceUtil.getCurrentWrapper().isListenPart()));
        sb.append("-playHiFi=" + PlaybackServiceUtil.isPlayingHifiAudio());
        sb.append("-swingOn=" +  MusicFileQualityUtils.isDefaultEnhanceOn(AppState.getContext()));
        sb.append("-playFront=" + KGSystemUtil.isAppOnForegroundDeFaultFalse());
        sb.append("-mediaType=" + mediaType);
        sb.append("-supportPid=" + AppUtils.getVenusPid(AppState.getContext()));
        sb.append("-hasBindSuc=" + PlaybackServiceUtil.isServiceBound());


        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jamesPxy", "getCurrentStateWhenError:\n" + sb.toString());
        }
        return sb.toString();
    }

    /**
     * This carries one player message together with its context into addCoreInfo. timestamp must
     * use the same clock as setDataSourceTime, and callStart defaults to -1 to match the unset
     * callStartTime.
     */
    public static class CoreInfo {
        public Message message = null;
        public String stateText = null;
        public String ecText = null;
        public String mediaTypeText = null;
        public String position = null;
        public long timestamp =0; //时间戳
        public boolean seqNoConsistent= false;
        public boolean autoPlay= false;
        public long callStart = -1;
        public long skipStart = 0;
        public long skipEnd = 0;
        public String extraMsg = null;
    }

    /**
     * This is filled by what=5/arg1=30 events and appended to every buildStateString result.
     */
    public String timeConsume = "";
}
