/*
 * Lazily creates one native-backed KGRecorder and forwards configuration, control and query calls
 * to it, each guarded by ensureRecorder, so calls do nothing when the native library cannot be
 * loaded. Before path, start, prepare and reset operations it registers its adapter with
 * PlayControlHelper and sets the mode to its own identity; isCurrentOwner later compares the
 * play-control state against that identity. A start runs in steps: startRecord sets the path,
 * marks the start as pending and calls prepareAsync through resumeRecording, and the recorder's
 * onPrepared callback leads to onPrepared5, which calls start. Recorder callbacks enter through
 * recorderListener and reach listeners as state codes or error categories through
 * RecordStateDispatcher. Most methods first check SwordSwitches.switches5 and a SwordProxy hook,
 * and return early, sometimes with the proxy's result, when the hook reports the call as
 * supported.
 */
package com.zaltatro.common.player.manager;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.player.kgplayer.KGCoreRecorder;
import com.zaltatro.common.player.kgplayer.KGRecorder;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import player.control.PlayRecordMemberAdapter;
import report.ServerReporter;

public class BaseRecorderManager implements IRecorderManager {
    // ====================== RecorderManager 相关成员
    protected KGRecorder recorder;
    // 准备完成后是否自动开始录制
    private boolean startPending = false;
    /**
     * Set only in the seven-argument startRecord and never cleared in this class, so a manager
     * instance sends that server report at most once.
     */
    protected boolean recorderMissingLogged = false;
    // 本对象用来向播放控制注册自己。
    protected PlayRecordMemberAdapter recorderMark = new PlayRecordMemberAdapter(this);
    /**
     * Listeners added through addStateListener receive every state and error event through this
     * dispatcher, from onPlaybackComplete, pause, onRecordStarted, onPrepared5, onErrorEvent and
     * onInfoEvent.
     */
    private RecordStateDispatcher stateNotifier;

    // =============================================================================
    // RecorderManager相关逻辑
    // =============================================================================

    public BaseRecorderManager() {
        // Only updates play control with the adapter here. registerMember and setMode run later,
        // the first time a path, start, prepare or reset call goes through registerRecorderMark.
        PlayControlHelper.updateMember(recorderMark);

        stateNotifier = new RecordStateDispatcher();
    }

    /**
     * Shows the pattern the setters below share: skip when the proxy hook handles the call,
     * otherwise create the recorder if needed and pass the arguments on unchanged, or drop them if
     * no recorder can be made.
     */
    public void setEarBack(boolean z, boolean z2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(z, z2, this, 449820515403307L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setEarBack(z, z2);
        }
    }

    public void setEarBackVolume(int i, boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(i, z, this, 449824810370604L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setEarBackVolume(i, z);
        }
    }

    public void setHeadsetMode(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 449674486513193L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            // The recorder takes an int mode, so true becomes 1 and false becomes 0. onPrepared5
            // calls this with the current headset connection state after each prepare.
            this.recorder.setHeadsetMode(z ? 1 : 0);
        }
    }

    public void setBlueToothSpeaker(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449889234881067L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setBlueToothSpeaker(i);
        }
    }

    public void setMusicVolumeForPriribexRtmp(int i, int i2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(i, i2, this, 449751795925547L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setMusicVolumeForPriribexRtmp(i, i2);
        }
    }

    public void setPlayVolumeForMixer(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449786155664427L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setPlayVolumeForMixer(i);
        }
    }

    public void setRecordContextType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449863465076781L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setRecordContextType(i);
        }
    }

    public void setRecordPath(Object obj) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(obj, this, 449575702263850L).isSupported) {
            return;
        }
        // Registration runs before ensureRecorder, so play control gets this manager's mark and
        // mode even when the recorder cannot be created.
        registerRecorderMark();
        if (ensureRecorder()) {
            this.recorder.setRecordPath(obj);
        }
    }

    public void setRecordPath(String str, int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(str, i, this, 449545637492267L).isSupported) {
            return;
        }
        registerRecorderMark();
        if (ensureRecorder()) {
            this.recorder.setRecordPath(str, i);
        }
    }

    public void setRecordPath(String str, long j, long j2, String str2, int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(str, Long.valueOf(j), Long.valueOf(j2), str2, i, this, 449558522394158L).isSupported) {
            return;
        }
        registerRecorderMark();
        if (ensureRecorder()) {
            this.recorder.setRecordPath(str, j, j2, str2, i);
        }
    }

    public void setRecordPath(String str, long j, long j2, String str2, int i, long j3, String str3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy7Arg(str, Long.valueOf(j), Long.valueOf(j2), str2, i, Long.valueOf(j3), str3, this, 449562817361455L).isSupported) {
            return;
        }
        registerRecorderMark();
        if (ensureRecorder()) {
            this.recorder.setRecordPath(str, j, j2, str2, i, j3, str3);
        }
    }

    public void setRecordType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449829105337901L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setRecordType(i);
        }
    }

    public void setRecordVolumeForMixer(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449781860697130L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setRecordVolumeForMixer(i);
        }
    }

    public void setUseSample(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449872055011375L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setUseSample(i);
        }
    }

    public void setVoiceMusicAlign(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449859170109484L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setVoiceMusicAlign(i);
        }
    }

    public void setVolume(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449657306643501L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setVolume(i);
        }
    }

    public void setVolumeUpExtra(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 449867760044078L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.setVolumeUpExtra(i);
        }
    }

    /**
     * Runs in three steps: the path setter (which also registers the mark), startPending = true,
     * then prepareAsync through resumeRecording. Recording begins only later, in onPrepared5, once
     * the recorder reports that it is prepared.
     */
    public void startRecord(Object obj) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(obj, this, 449532752590376L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            setRecordPath(obj);
            setStartPending(true);
            resumeRecording();
        }
    }

    public void startRecord(String str, int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(str, i, this, 449511277753387L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            setRecordPath(str, i);
            setStartPending(true);
            resumeRecording();
        }
    }

    /**
     * Unlike the two shorter overloads, this one reports a missing recorder to the server instead
     * of failing silently.
     */
    public void startRecord(String str, long j, long j2, String str2, int i, long j3, String str3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy7Arg(str, Long.valueOf(j), Long.valueOf(j2), str2, i, Long.valueOf(j3), str3, this, 449524162655278L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            setRecordPath(str, j, j2, str2, i, j3, str3);
            setStartPending(true);
            resumeRecording();
        } else if (!this.recorderMissingLogged) {
            // 录制器缺失只上报一次
            ServerReporter.report("BaseRecorderManager startRecord checkRecorderExist false", true);
            this.recorderMissingLogged = true;
        }
    }

    /**
     * The long argument is passed only to the proxy hook. The recorder is stopped the same way as
     * in stop().
     */
    public void stopRecord(long j) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(j), this, 449601472068136L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            this.recorder.stop();
        }
    }

    @Override
    public void askPauseVolume() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 449768975794735L).isSupported) {
        }
    }

    @Override
    public void askResumeVolume() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 449773270762536L).isSupported) {
        }
    }

    @Override
    public void askStop() {
        // A stop request from play control goes to pause(), so listeners receive state 3 and the
        // recorder's stop() is not called.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 449764680827438L).isSupported) {
            pause();
        }
    }

    /**
     * Returns true on the normal path; only the proxy hook can return another value. The mode set
     * here is the same getIdentity value that isCurrentOwner compares against
     * PlayControlHelper.getState().
     */
    public boolean registerRecorderMark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449502687818793L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        PlayControlHelper.registerMember(this.recorderMark);
        PlayControlHelper.setMode(getIdentity());
        return true;
    }

    public void addStateListener(IRecordStateListener iRecordStateListener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(iRecordStateListener, this, 449695961349678L).isSupported) {
            this.stateNotifier.addListener(iRecordStateListener);
        }
    }

    // 按需创建录制器，返回录制器是否可用
    public boolean ensureRecorder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449489802916398L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // This first check takes no lock. The second check inside the lock keeps two threads from
        // both calling createRecorder. Because the lock is the class object, creation is
        // serialized across all instances, not only this one.
        if (this.recorder != null) {
            return true;
        }
        synchronized (BaseRecorderManager.class) {
            if (this.recorder != null) {
                return true;
            }
            createRecorder();
            // False when createRecorder left recorder null, for example when
            // LibraryManager.loadLibrary() returned false. recorder is still null then, so the
            // next guarded call tries to create it again.
            return this.recorder != null;
        }
    }

    public void setEnabled(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 449683076447787L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            // The boolean is handed straight to the recorder's enableExtendAudioTrack.
            this.recorder.enableExtendAudioTrack(z);
        }
    }

    /**
     * Returns the recorder's audio track count, or 0 when no recorder can be created. The
     * recorder's own getStatus value is returned by getBitrate instead.
     */
    public int getStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449678781480490L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        if (ensureRecorder()) {
            return this.recorder.getAudioTrackCount();
        }
        return 0;
    }

    public long getPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449648716708907L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        if (ensureRecorder()) {
            return this.recorder.getCurrentPosition();
        }
        return 0L;
    }

    public long getDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449653011676204L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        if (ensureRecorder()) {
            return this.recorder.getDuration();
        }
        return 0L;
    }

    /**
     * No ensureRecorder call here, so this returns null until some other method has created the
     * recorder.
     */
    public KGRecorder getRecorder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449644421741610L);
            if (proxy0Arg.isSupported) {
                return (KGRecorder) proxy0Arg.result;
            }
        }
        return this.recorder;
    }

    /**
     * The mark comes from the adapter, but the method still returns "" when no recorder can be
     * created.
     */
    public String getMark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449884939913770L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        if (ensureRecorder()) {
            PlayRecordMemberAdapter playRecordMemberAdapter = this.recorderMark;
            if (playRecordMemberAdapter != null) {
                return playRecordMemberAdapter.myMark();
            }
        }
        return "";
    }

    /**
     * The object's hashCode serves as the identity passed to PlayControlHelper.setMode and
     * compared in isCurrentOwner.
     */
    public int getIdentity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449726026121261L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return hashCode();
    }

    /**
     * Has no proxy check, unlike the other getters. It returns recorder.getStatus(), or 0 when no
     * recorder exists.
     */
    public int getBitrate() {
        if (ensureRecorder()) {
            return this.recorder.getStatus();
        }
        return 0;
    }

    public int getSessionId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449807630501416L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        if (ensureRecorder()) {
            // The session id is whatever the recorder's getSingJudge returns, or 0 without a
            // recorder.
            return this.recorder.getSingJudge();
        }
        return 0;
    }

    /**
     * Creation is attempted only after LibraryManager.loadLibrary() returns true. The listener is
     * attached at once, so later prepare, start, completion, error and info callbacks reach this
     * manager.
     */
    public void createRecorder() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 449485507949101L).isSupported) {
            if (LibraryManager.loadLibrary()) {
                this.recorder = KGCoreRecorder.getInstance(AppState.getContext());
                KGRecorder kGRecorder = this.recorder;
                if (kGRecorder != null) {
                    kGRecorder.setListener(this.recorderListener);
                }
            }
        }
    }

    public boolean isCurrentOwner() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 449506982786090L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return PlayControlHelper.getState() == getIdentity();
    }

    public void onPlaybackComplete() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449708846252073L).isSupported) {
            return;
        }
        // The log call runs only when DebugLog.anyLogEnabled is set. The state dispatch below runs
        // either way.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BaseRecorderManager", "onComplection");
        }
        this.stateNotifier.dispatchState(2);
    }

    public void pause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449605767035433L).isSupported) {
            return;
        }
        // The recorder is paused only when stateNotifier is non-null, and listeners receive state
        // 3 after recorder.pause() returns.
        if (ensureRecorder()) {
            RecordStateDispatcher recordStateDispatcher = this.stateNotifier;
            if (recordStateDispatcher != null) {
                this.recorder.pause();
                recordStateDispatcher.dispatchState(3);
            }
        }
    }

    /**
     * Passes the recorder's two codes unchanged, with category 1. onInfoEvent uses the same
     * dispatchError path with category 6.
     */
    public void onErrorEvent(int i, int i2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(i, i2, this, 449717436186667L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BaseRecorderManager", "onError:what=" + i + ";extra" + i2);
        }
        this.stateNotifier.dispatchError(1, i, i2);
    }

    public void onInfoEvent(int i, int i2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(i, i2, this, 449721731153964L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BaseRecorderManager", "onError:what=" + i + ";extra" + i2);
        }
        this.stateNotifier.dispatchError(6, i, i2);
    }

    /**
     * Completes the asynchronous start from startRecord. State 5 goes out first, then start() runs
     * only if startPending is set and play control still reports this manager's identity; if
     * another member took over during preparation, nothing starts. startPending is not cleared
     * here, and the headset mode is refreshed on every prepare.
     */
    public void onPrepared5() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449713141219370L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BaseRecorderManager", "onPrepared");
        }
        this.stateNotifier.dispatchState(5);
        if (this.startPending && isCurrentOwner()) {
            start();
        }
        setHeadsetMode(SystemUtils.isHeadsetConnected(AppState.getContext()));
    }

    /**
     * Registers again before starting, so play control's mode points at this manager when
     * recording begins. Listeners get state 4 later, when the recorder's onStartRecord callback
     * arrives.
     */
    public void start() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449592882133038L).isSupported) {
            return;
        }
        registerRecorderMark();

        if (ensureRecorder()) {
            this.recorder.start();
        }
    }

    public void stop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449597177100335L).isSupported) {
            return;
        }
        if (ensureRecorder() && this.recorder != null) {
            this.recorder.stop();
        }
    }

    public void onRecordStarted() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449704551284776L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BaseRecorderManager", "onStartRecord");
        }
        this.stateNotifier.dispatchState(4);
    }

    /**
     * Calls the recorder's prepareAsync. Its onPrepared callback then reaches onPrepared5, which
     * starts recording if startPending is set.
     */
    public void resumeRecording() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449588587165741L).isSupported) {
            return;
        }
        registerRecorderMark();

        if (ensureRecorder()) {
            this.recorder.prepareAsync();
        }
    }

    /**
     * Registers the mark, then calls the recorder's resume().
     */
    public void resetRecorder() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 449614356970027L).isSupported) {
            return;
        }
        registerRecorderMark();

        if (ensureRecorder()) {
            this.recorder.resume();
        }
    }

    public void setOutputPath(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 449760385860141L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            // The string is handed to sendMetaDataForRtmp without any check for null or empty.
            this.recorder.sendMetaDataForRtmp(str);
        }
    }

    public void setOutputFile(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 449756090892844L).isSupported) {
            return;
        }
        // Null or empty strings are ignored through TextUtils.isEmpty, so the recorder's
        // setAccompanyForRtmp only ever receives a non-empty value.
        if (ensureRecorder() && !TextUtils.isEmpty(str)) {
            this.recorder.setAccompanyForRtmp(str);
        }
    }

    /**
     * onPrepared5 is the only reader in this class. A true value makes the next prepare callback
     * start recording if this manager is the current owner.
     */
    public void setStartPending(boolean z) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(z, this, 449494097883695L).isSupported) {
            this.startPending = z;
        }
    }

    public void setSourceUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 449734616055855L).isSupported) {
            return;
        }
        if (ensureRecorder()) {
            // The string is forwarded as the recorder's comment.
            this.recorder.setComment(str);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * createRecorder can attach it. Each callback checks its own proxy hook, logs, and forwards to
     * the matching method of the enclosing manager; the KGRecorder argument is used only in that
     * proxy check.
     */
    protected KGRecorder.IKGRecorderListener recorderListener = new KGRecorder.IKGRecorderListener() {
        @Override
        public void onCompletion(KGRecorder kGRecorder) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(kGRecorder, this, 451963704115758L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BaseRecorderManager", "onCompletion");
            }
            onPlaybackComplete();
        }

        @Override
        public void onStartRecord(KGRecorder kGRecorder) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(kGRecorder, this, 451959409148461L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BaseRecorderManager", "onStartRecord");
            }
            onRecordStarted();
        }

        @Override
        public void onPrepared(KGRecorder kGRecorder) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(kGRecorder, this, 451967999083055L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BaseRecorderManager", "onPrepared");
            }
            // Forwards to onPrepared5, which dispatches state 5 and may start recording.
            onPrepared5();
        }

        @Override
        public void onError(KGRecorder kGRecorder, int i, int i2) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(kGRecorder, Integer.valueOf(i), Integer.valueOf(i2), this, 451972294050856L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BaseRecorderManager", "onError:" + i + ":" + i2);
            }
            // Hands both codes to onErrorEvent, which dispatches them with category 1.
            onErrorEvent(i, i2);
        }

        @Override
        public void onInfo(KGRecorder kGRecorder, int i, int i2) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(kGRecorder, Integer.valueOf(i), Integer.valueOf(i2), this, 451976589018153L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BaseRecorderManager", "onInfo:" + i + ":" + i2);
            }
            // Hands both codes to onInfoEvent, which dispatches them through dispatchError with
            // category 6.
            onInfoEvent(i, i2);
        }
    };
}
