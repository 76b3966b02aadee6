/*
 * Collects playback and app-event telemetry and sends it through the Beacon reporting SDK and the
 * VideoReport DT component. A lazily created singleton is used. init() must run first: it starts
 * the Qimei lookup and, only when DataCollectConfig enables reporting, starts Beacon and then
 * VideoReport. bindAudioEntity builds the parameter map for the current song, keeps it in
 * lastAudioParams and binds an AudioEntity to the track given to setAudioTrack. DtReportListener
 * later drops block-listed events, fills blank fields of a matching dt_audio_end event from that
 * saved map, and forwards the rest to UserAction. reportPlayEnd builds a similar map from a
 * PlaybackRecord and reports tme_audio_end directly.
 */
package com.zaltatro.common.datacollect;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.tencent.beacon.base.util.BeaconLogger;
import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconInitException;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.qqlive.module.videoreport.Log;
import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.module.videoreport.dtreport.DTReportComponent;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTReport;
import com.tencent.qqlive.module.videoreport.dtreport.audio.data.AudioEntity;
import com.tencent.qqlive.module.videoreport.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataCollector2 {
    /**
     * Stays null until startBeacon runs. The Qimei callback checks it, so a result that arrives
     * before start is not pushed here; startBeacon copies the current Qimei values itself at the
     * end of its setup.
     */
    BeaconReport beaconReport = null;
    /**
     * Written only by setAudioTrack. While it is null, bindAudioEntity still builds the entity and
     * saves the parameters, but skips the binding.
     */
    Object audioTrack;//beacon用于上报audiotrack使用
    QimeiModel qimeiModel = new QimeiModel();
    private static volatile DataCollector2 instance;
    /**
     * Written by bindAudioEntity and read by DtReportListener when a dt_audio_end event arrives.
     * Each bind replaces the whole map rather than merging into it.
     */
    HashMap<String,String> lastAudioParams = new HashMap<>();
    /**
     * Static cache for getSdkVersion. A null or empty value makes the next call query the SDK
     * again.
     */
    private static String sdkVersion;

    /**
     * Double-checked locking. Because the field is volatile, other threads see the fully
     * constructed instance once it is assigned.
     */
    public static DataCollector2 getInstance() {
        if (instance == null) {
            synchronized (DataCollector2.class) {
                if (instance == null) {
                    instance = new DataCollector2();
                }
            }
        }
        return instance;
    }

    /**
     * Sends every Beacon SDK log level to Log.d under tag BeaconModel, but only when debug or
     * logging is switched on. Throwables are passed to DebugLog.logThrowable whatever the flags.
     * Called at the end of startBeacon, after the SDK has started.
     */
    private void initBeaconLog() {
        BeaconReport.getInstance().setLogger(new BeaconLogger() {
            @Override
            public void i(String s, String s1) {
                if (DebugLog.debugEnabled|| DebugLog.logEnabled)Log.d("BeaconModel","initBeaconLog:"+s+"-msg:"+s1);
            }

            @Override
            public void w(String s, String s1) {
                if (DebugLog.debugEnabled|| DebugLog.logEnabled)Log.d("BeaconModel","initBeaconLog:"+s+"-msg:"+s1);
            }

            @Override
            public void e(String s, String s1) {
                if (DebugLog.debugEnabled|| DebugLog.logEnabled)Log.d("BeaconModel","initBeaconLog:"+s+"-msg:"+s1);
            }

            @Override
            public void v(String s, String s1) {
                if (DebugLog.debugEnabled|| DebugLog.logEnabled)Log.d("BeaconModel","initBeaconLog:"+s+"-msg:"+s1);
            }

            @Override
            public void d(String s, String s1) {
                if (DebugLog.debugEnabled|| DebugLog.logEnabled)Log.d("BeaconModel","initBeaconLog:"+s+"-msg:"+s1);
            }

            @Override
            public void printStackTrace(Throwable throwable) {
                DebugLog.logThrowable("BeaconModel",throwable);
            }
        });
    }

    /**
     * Runs from init before the report-enabled check. The callback forwards q16/q36 to Beacon only
     * when reporting is enabled and beaconReport already exists.
     */
    private void initQimei(){
        qimeiModel.init2(new QimeiModel.QimeiCallBack() {
            @Override
            public void onSuccess(String q16, String q36) {
                if (DebugLog.debugEnabled|| DebugLog.logEnabled)DebugLog.e("BeaconModel","initQimei callback q16:"+q16+" q36:"+q36);
                if(DataCollectConfig.getInstance().isReportEnabled() && beaconReport != null) {
                    beaconReport.setOstar(q16,q36);
                }
            }
        });
    }

    /**
     * Returns without changes when the song is null or reporting is off, so lastAudioParams keeps
     * the previous song's values. The page is set to "MediaActivity" only while the screen is off.
     */
    public void bindAudioEntity(final KGTalleRel songWrapper){
        if (songWrapper == null)return;
        if(!DataCollectConfig.getInstance().isReportEnabled()) return;
        AudioEntity.Builder builder = new AudioEntity.Builder();
        builder.setContentId(songWrapper.getMixId() +"");//音频ID
        // Saved before the binding step, so the listener can fill in this content id's
        // dt_audio_end even when no audio track has been set.
        lastAudioParams = buildAudioParams(songWrapper);
        if(!SystemUtils.isScreenOn(AppState.getContext())){builder.setPage("MediaActivity");}
        builder.setPlayType(2);
        AudioEntity audioEntity = builder.build();
        /**
         * 绑定AudioEntity与AudioTrack
         */
        if(audioTrack != null){
            VideoReport.bindAudioPlayerInfo(audioTrack,audioEntity);
        }else{
            if (DebugLog.debugEnabled|| DebugLog.logEnabled)Log.d("BeaconModel","has no update AudioTrack------------------------------------------");
        }
    }

    /**
     * Reads live state at call time: file info by path, repeat mode, audio output, EQ effect and
     * screen state. The map therefore describes the moment of the call, not the moment playback
     * started.
     */
    public HashMap<String,String> buildAudioParams(KGTalleRel songWrapper){
        HashMap<String,String> maps = new HashMap<>();
        maps.put("dt_audio_contentid", songWrapper.getMixId()+"");
        maps.put("dt_audio_type", "1");
        maps.put("search_id", songWrapper.getSearchId());
        maps.put("dt_audio_rate", getAudioRate(songWrapper)+"");
        // Maps source types to codes: 1 gives "2", 2 and 3 give "1", 4 gives "3" (or "4" when hash
        // info is null), and anything else gives "0". For example, online playback with a download
        // holder and no hash info: getSourceType returns 4, which becomes "4".
        int sourceType = getSourceType(songWrapper);
        switch (sourceType) {
            case 1:
                maps.put("dt_audio_source", "2");
                break;
            case 2:
                maps.put("dt_audio_source", "1");
                maps.put("dt_audio_source", "1");
                break;
            case 3:
                maps.put("dt_audio_source", "1");
                break;
            case 4:
                maps.put("dt_audio_source", "3");
                if (songWrapper.getHashInfo() == null) {

                    maps.put("dt_audio_source", "4");
                }
                break;
           default:
               maps.put("dt_audio_source", "0");
               break;
        }
        maps.put("dt_audio_duration", songWrapper.getDuration()+"");
        maps.put("dt_play_device_type", getAudioDeviceType()+"");
        maps.put("dt_play_devices", "");

        // Only these three modes set dt_play_mode; any other mode leaves the key absent.
        switch (PlaybackServiceUtil.getRepeatPlayMode()) {
            case REPEAT_SINGLE:
                maps.put("dt_play_mode", "1");
                break;
            case REPEAT_ALL:
                maps.put("dt_play_mode", "2");
                break;
            case RANDOM:
                maps.put("dt_play_mode", "3");
                break;
        }
        // A non-empty media id takes precedence over a non-zero radio id, and both use type "3".
        // When neither is set, both tme_media keys are absent.
        if (!TextUtils.isEmpty(songWrapper.getMediaId())) {//媒体ID
            maps.put("tme_media_type", "3");
            maps.put("tme_media_id", songWrapper.getMediaId()+"");
        }else if (songWrapper.getRadioId() != 0){
            maps.put("tme_media_type", "3");
            maps.put("tme_media_id", songWrapper.getRadioId()+"");
        }
        maps.put("tme_play_source",songWrapper.getPlaySource());

        // If reading the effect name throws, the error is swallowed and tme_acoustics_type is left
        // out.
        try {
            maps.put("tme_acoustics_type", EqManager.getCurrentEffectName());// 音效类型
        }catch (Exception e){

        }
        if (SystemUtils.isScreenOn(AppState.getContext())) {
            maps.put("tme_eyeballs_status", "2");//	是否亮屏 1为不亮屏 2为亮屏
        }else{
            maps.put("tme_eyeballs_status", "1");//	是否亮屏 1为不亮屏 2为亮屏
        }


        if (songWrapper.isTryListen()) { //是否试听 1为试听 2为非试听
            maps.put("tme_is_try_listen", "1");
        } else {
            maps.put("tme_is_try_listen", "2");
        }
        maps.put("kg_session_id", CommonEnvManager.getEasyTraceSessionID());

        return maps;
    }

    /**
     * The first non-empty version is cached in the static field. A null result or an exception
     * yields "", which is returned but queried again on the next call. Exceptions also go to the
     * crash reporter.
     */
    public String getSdkVersion() {
        String version =sdkVersion;
        if(TextUtils.isEmpty(version)){
            try{
                version = BeaconReport.getInstance().getSDKVersion();
            } catch (Exception e){
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
            if(version == null){
                version = "";
            }
            sdkVersion = version;
        }
        return version;
    }

    //0 未知方式 1 扬声器 2 耳机 3 外接设备
    int getAudioDeviceType() {
        // Returns 0 only if getting the AudioManager throws. A failure after that point keeps the
        // value 1. Speakerphone wins over the other checks. A wired headset with A2DP also on
        // gives 3, A2DP alone gives 3, and otherwise the result is 1.
        int type = 0;
        try {
            AudioManager audioManager = (AudioManager) AppState.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            type = 1;
            if (audioManager.isSpeakerphoneOn()) {
                type = 1;
            } else if (audioManager.isWiredHeadsetOn()) {
                if (audioManager.isBluetoothA2dpOn()) {
                    type = 3;
                } else {
                    type = 2;
                }
            } else if (audioManager.isBluetoothA2dpOn()) {
                type = 3;
            } else {
                type = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Returns QimeiModel's current Q36, which may not yet hold the callback's result.
     */
    public String getQimei(){
        if(qimeiModel != null){
            return qimeiModel.getQ36();
        }
        return "";
    }

    /**
     * 按 mimetype 与码率换算上报用的 audioRate
     * acc: 24→1, 48→2, 96→3, 其他→8
     * mp3: 128k→7, 192k→10, 其他→11
     * ogg: 96→5, 其他→9
     * wma→4, flac→12, ape→13, 51flac→14, 51dts→15, hires→16
     * 其他或未知→0
     */
    int getAudioRate(KGTalleRel songWrapper) {
        // Looks up the file by path; with no AudioInfo the mime type stays empty and the result is
        // 0. For mp3, the bitrate is divided by 1000 with integer division, so 192000 becomes 192
        // and gives 10, and 128500 becomes 128 and gives 7. For acc and ogg the raw bitrate is
        // compared, so 48 gives 2 and 96 gives 3.
        String mimetype = "";
        int rate = 0;
        AudioInfo audioInfo = PlaybackServiceUtil.getAudioInfoByPath(songWrapper.getFilePath());
        if (audioInfo != null) {
            mimetype = audioInfo.getMimeType();
            rate = audioInfo.getBitrate();
            if (DebugLog.debugEnabled|| DebugLog.logEnabled) {
                Log.d("BeaconModel","mimetype:"+mimetype);
                Log.d("BeaconModel","mimetype rate:"+rate);
            }
        }

        if(mimetype == null || mimetype.length() == 0){
            return 0;
        }
        switch (mimetype) {
            case "mp3":
                switch (rate / 1000) {
                    case 128:
                        return 7;
                    case 192:
                        return 10;
                    default:
                        return 11;
                }

            case "acc":
                switch (rate) {
                    case 24:
                        return 1;
                    case 48:
                        return 2;
                    case 96:
                        return 3;
                    default:
                        return 8;
                }

            case "ogg":
                switch (rate) {
                    case 96:
                        return 5;
                    default:
                        return 9;
                }

            case "ape":
                return 13;

            case "flac":
                return 12;

            case "wma":
                return 4;

            case "51dts":
                return 15;
            case "hires":
                return 16;

            case "51flac":
                return 14;
        }
        return 0;
    }

    /**
     * For local playback, the result is 2 when the download info's state equals 1, otherwise 3.
     * For online playback, the holder types are ORed together and the result is 4 when any
     * download or local bit is present. A null or empty holder list keeps 1.
     */
    private int getSourceType(KGTalleRel wrappers) {
        int type = 1;
        if (PlaybackServiceUtil.isPlayingLocal()){
            // 按下载状态区分
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(wrappers.getKgFile().getFileKey());
            if (downloadInfo != null && downloadInfo.getDownloadState() == 1) {
                type = 2;
            } else {
                type = 3;
            }
        }else{
            // 文件来源包含下载或本地时记为 4
            List<FileHolder> fileHolderList = FileManagerFacade.getHoldersByJob(wrappers.getKgFile().getFileId());
            // A mask of the two holder types. The AND test below is true if any single holder
            // carries either bit.
            int origin = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()|FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
            int fileHolderOrigin = 0;
            if(fileHolderList != null && fileHolderList.size() > 0){
                for (FileHolder fileHolder:fileHolderList){
                    fileHolderOrigin |= fileHolder.getHolderType();
                }
                if((fileHolderOrigin&origin) > 0){
                    type = 4;
                }
            }
        }
        return type;
    }

    /**
     * Qimei starts before the report check, so getQimei can still get a value when reporting is
     * off. The Throwable catch logs any SDK startup failure instead of passing it to the caller;
     * startBeacon and startVideoReport are skipped when disabled.
     */
    public void init(){
        try{
            initQimei();
            if(!DataCollectConfig.getInstance().isReportEnabled()){
                return;
            }
            startBeacon();
            startVideoReport();
        }catch (Throwable e){
            DebugLog.logException(e);
        }
    }

    /**
     * App version and channel are set before start. A BeaconInitException is only printed and
     * setup carries on: it sets the Ostar values from the current Qimei data, which the callback
     * may overwrite later, then installs the logger.
     */
    public void startBeacon() {
        BeaconConfig config = BeaconConfig.builder().build();
        beaconReport  = BeaconReport.getInstance();
        beaconReport.setAppVersion(DeviceInfoUtils.getVersionName(AppState.getContext()));
        beaconReport.setChannelID("YOUR_BEACON_APP_KEY", SystemUtils.getAppChannel2(AppState.getContext()));
        try {
            beaconReport.start(AppState.getContext(), "YOUR_BEACON_APP_KEY", config);
        } catch (BeaconInitException e) {
            e.printStackTrace();
        }
        beaconReport.setOstar(qimeiModel.getQ16(),qimeiModel.getQ36());
        initBeaconLog();
    }


    public void startVideoReport(){
        // The same two preference keys, with defaults 60 and 5, feed both the app-time and the
        // audio-time settings, so both always get equal intervals.
        int agent_heartbeatIntervalMillis = SPUtils.get(AppState.getApplication(),"heart_beat_interval",60);
        int agent_timePinInterval = SPUtils.get(AppState.getApplication(),"time_pin_interval",5);

        int heartbeatIntervalMillis = SPUtils.get(AppState.getApplication(),"heart_beat_interval",60);
        int timePinInterval = SPUtils.get(AppState.getApplication(),"time_pin_interval",5);


        // Component events go to DtReportListener, and common parameters come from
        // ReportParamProvider. Debug output follows the same debug and log flags used elsewhere in
        // this class.
        DTReportComponent.Builder builder = DTReportComponent.builder(new ReportParamProvider())
                .enableDebug(DebugLog.isDebugMode()|| DebugLog.logEnabled)
                .elementFormatMode(1)
                .audioEventPolicy(2)
                .enablePageLink(true)
                .dtReport(new DtReportListener())
                .audioTimeReportHeartBeatInterval(heartbeatIntervalMillis)
                .audioTimePinInterval(timePinInterval)
                .appTimeReportHeartBeatInterval(agent_heartbeatIntervalMillis)
                .appTimeReportTimePinInterval(agent_timePinInterval);

        VideoReport.startWithComponent(AppState.getApplication(), builder.build());
        // Audio reporting is enabled only after the component has started, and only when reporting
        // is on, since init returns before this otherwise.
        VideoReport.supportAudioReport(true);
    }

    /**
     * Drops the event silently when reporting is off; otherwise it is passed unchanged to
     * VideoReport.
     */
    public void reportEvent(String event, HashMap<String,String> params){
        if(!DataCollectConfig.getInstance().isReportEnabled()){
            return;
        }
        VideoReport.reportEvent(event,params);
    }

    /**
     * Mirrors buildAudioParams, but takes search tag, source type, repeat mode and play source
     * from the PlaybackRecord rather than live state, and adds the play duration and
     * kg_play_status. When reporting is on, both arguments are used without null checks.
     */
    public void reportPlayEnd(KGTalleRel songWrapper,PlaybackRecord playRecord){
        if(!DataCollectConfig.getInstance().isReportEnabled()){
            return;
        }
        DebugLog.e("reportPlay","tme_audio_end-------------------");
        HashMap<String,String> maps = new HashMap<>();
        maps.put("dt_audio_contentid", songWrapper.getMixId()+"");
        maps.put("dt_audio_type", "1");
        maps.put("search_id", playRecord.getSearchTag());
        maps.put("dt_audio_rate", getAudioRate(songWrapper)+"");
        int sourceType = playRecord.getSourceType();
        switch (sourceType) {
            case 1:
                maps.put("dt_audio_source", "2");
                break;
            case 2:
                maps.put("dt_audio_source", "1");
                maps.put("dt_audio_source", "1");
                break;
            case 3:
                maps.put("dt_audio_source", "1");
                break;
            case 4:
                maps.put("dt_audio_source", "3");
                if (songWrapper.getHashInfo() == null) {

                    maps.put("dt_audio_source", "4");
                }
                break;
            default:
                maps.put("dt_audio_source", "0");
                break;
        }
        maps.put("dt_audio_duration", songWrapper.getDuration()+"");
        maps.put("dt_play_device_type", getAudioDeviceType()+"");
        maps.put("dt_play_devices", "");

        switch (playRecord.getMode()) {
            case REPEAT_SINGLE:
                maps.put("dt_play_mode", "1");
                break;
            case REPEAT_ALL:
                maps.put("dt_play_mode", "2");
                break;
            case RANDOM:
                maps.put("dt_play_mode", "3");
                break;
        }
        maps.put("dt_play_duration", playRecord.getPlayTotalTime()+"");
        if (!TextUtils.isEmpty(songWrapper.getMediaId())) {//媒体ID
            maps.put("tme_media_type", "3");
            maps.put("tme_media_id", songWrapper.getMediaId()+"");
        }else if (songWrapper.getRadioId() != 0){
            maps.put("tme_media_type", "3");
            maps.put("tme_media_id", songWrapper.getRadioId()+"");
        }
        maps.put("tme_play_source",playRecord.getSource());
        try {
            maps.put("tme_acoustics_type", EqManager.getCurrentEffectName());// 音效类型
        }catch (Exception e){

        }
        if (SystemUtils.isScreenOn(AppState.getContext())) {
            maps.put("tme_eyeballs_status", "2");//	是否亮屏 1为不亮屏 2为亮屏
        }else{
            maps.put("tme_eyeballs_status", "1");//	是否亮屏 1为不亮屏 2为亮屏
        }


        if (songWrapper.isTryListen()) { //是否试听 1为试听 2为非试听
            maps.put("tme_is_try_listen", "1");
        } else {
            maps.put("tme_is_try_listen", "2");
        }

        // The status is chosen in this order: an error code other than -1 means a playback error,
        // then complete playback, then a stop for a user quality change. After that, a
        // WelbeRex-tagged source or inactive WelbeRex gives "terminated", and anything else gives
        // the follow-listen terminated label.
        if (playRecord.getErrorCode() != -1) {
            maps.put("kg_play_status", "播放错误");
        } else {
            if (playRecord.isPlayComplete()) {
                maps.put("kg_play_status", "完整播放");
            } else if (playRecord.isUserSelQuality()) {
                maps.put("kg_play_status", "换码率中止");

            } else if (WelbeRexComUtils.isWelbeRexTag(playRecord.getSource()) ||
                       !WelbeRexComUtils.isWelbeRexActive()) {
                maps.put("kg_play_status", "被终止");
            } else {
                maps.put("kg_play_status", "跟听-被终止");
            }
        }

        // Sent directly under tme_audio_end. This path does not read or update lastAudioParams.
        VideoReport.reportEvent("tme_audio_end",maps);
    }

    /**
     * Must be called before bindAudioEntity for that method to bind anything. The object is kept
     * as a plain reference.
     */
    public void setAudioTrack(Object object){
        audioTrack = object;
    }

    /**
     * Receives each event the DT component emits. Block-listed events return true without being
     * forwarded; the others go to Beacon UserAction, whose return value is passed back.
     */
    class DtReportListener implements  IDTReport {
        Gson gson = new Gson();
        /**
         * Event keys dropped by isEventAllowed unless DataCollectConfig allows all events.
         */
        String[] blackName = {"dt_live_heartbeat","dt_live_enter_room","dt_act","dt_appin"
            ,"dt_appout","dt_pgin","dt_pgout","dt_imp","dt_imp_end","dt_clck",
                "dt_app_heartbeat","dt_audio_start","dt_audio_end","dt_audio_heartbeat","dt_video_start",
                "dt_video_end","dt_origin_vst","dt_submit","tme_fav","tme_search","tme_login","tme_id",
                "login","tme_audio_end","dt_audio_end","dt_vst","main_event"};

        @Override
        public boolean dtEvent(Object obj, String eventKey, Map<String, String> params, boolean iFlowOnlineReport) {
            if(!isEventAllowed(eventKey)){
                DebugLog.e("BeaconModel","eventKey = " + eventKey + ",return by blackName");
                return true;
            }
            // Fills gaps only when this dt_audio_end carries the same content id as the last
            // bindAudioEntity. A saved key is copied only if the event lacks a non-empty value and
            // the saved value is non-empty. For example, an event dt_audio_rate of "" with a saved
            // "7" becomes "7", while an event value of "3" is kept. Exceptions, such as from a
            // read-only map, are caught and the event is still forwarded.
            if(eventKey.equals("dt_audio_end")){
                try{
                    if(lastAudioParams != null && lastAudioParams.size() > 0 && params.get("dt_audio_contentid") != null && params.get("dt_audio_contentid").equals(lastAudioParams.get("dt_audio_contentid"))){
                        for(String key:lastAudioParams.keySet()){
                            if((params.containsKey(key) && params.get(key) != null && !params.get(key).equals("")) || (lastAudioParams.get(key) == null || lastAudioParams.get(key).equals(""))){
                                continue;
                            }
                            params.put(key,lastAudioParams.get(key));
                            DebugLog.e("BeaconModel","eventKey = " + eventKey + ",add params:"+key+" value:"+lastAudioParams.get(key));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (DebugLog.isDebugMode()|| DebugLog.logEnabled) {
                // A TreeMap sorts the keys so the logged JSON has a stable order.
                Log.d("BeaconModel","eventKey = " + eventKey + ", params = " + gson.toJson(new TreeMap<>(params)));
            }
            return UserAction.onDTUserAction(AppState.getApplication(), eventKey, true, -1, -1, params,true,iFlowOnlineReport);
        }

        @Override
        public boolean dtEvent(Object obj, String eventKey, Map<String, String> params, boolean iFlowOnlineReport, String appKey) {
            if(DebugLog.isDebugMode()|| DebugLog.logEnabled){
                Log.d("BeaconModel", "eventKey = " + eventKey + ", appKey:" + appKey + ", params = " + gson.toJson(params));
            }
            if(!isEventAllowed(eventKey)){
                DebugLog.e("BeaconModel","eventKey = " + eventKey + ",return by blackName");
                return true;
            }

            return UserAction.onDTUserActionToTunnel(AppState.getApplication(), appKey, eventKey, params, true, iFlowOnlineReport);
        }

        /**
         * A config override allows every event. Otherwise the key is compared by exact,
         * case-sensitive match against the list, and any key not found is allowed.
         */
        boolean isEventAllowed(String eventKey){
            if(DataCollectConfig.getInstance().isAllEventAllowed()){
                return true;
            }
            for (int i = 0;i < blackName.length;i++){
                if(blackName[i].equals(eventKey)){
                    return false;
                }
            }
            return true;
        }
    }
}
