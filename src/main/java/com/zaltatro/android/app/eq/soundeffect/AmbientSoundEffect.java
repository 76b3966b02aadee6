/*
 * Drives an ambient surround effect whose scene is chosen from its eqData string. Enabling it
 * loads that scene's config and, when ready, passes audio paths, volume and limits to
 * VirSurroundManager. While enabled, a player listener counts playback starts in the "bless" scene
 * per calendar day, sharing count and day through VirSurroundRepository. doWhenApply asks the
 * playback service whether the current song permits the effect and closes it for red songs. When
 * SwordSwitches.switches3 is set and SwordProxy reports a call supported, most methods return the
 * proxy's result instead of running their body.
 */
package com.zaltatro.android.app.eq.soundeffect;

import app.stats.EasyTraceReporter;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.eq.chain.SoundEffectManager;

import com.zaltatro.android.app.eq.EqEffectTraceEvents;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.IVirSurroundOnPlayerListener;
import com.zaltatro.android.app.eq.LastUsedSoundEffect;
import com.zaltatro.android.app.eq.VirSurroundManager;
import com.zaltatro.android.app.eq.VirSurroundRepository;
import com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.entity.BlessPreset;
import com.zaltatro.android.app.eq.entity.SceneConfig;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.android.app.eq.manager.SoundEffectArgsFactory;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class AmbientSoundEffect extends SoundEffect implements DownloadableSoundEffect {

    /**
     * Playback starts counted in the bless scene since blessStartTime; loaded from and saved to
     * VirSurroundRepository.
     */
    private long blessTime;
    /**
     * Wall-clock millis marking the day the bless count belongs to; once MsgTimeUtils.isToday
     * fails for it, the count restarts.
     */
    private long blessStartTime;
    private ViperOfficialEffect data;
    private String eqData;
    /**
     * Mix id of the last red song that made this effect close itself, or 0 after a permitted song;
     * lets automatic re-applies on the same red song skip the toast.
     */
    private long redSongMixId;
    /**
     * Added to VirSurroundManager by enableImpl and setEnable(true), removed by disable and
     * setEnable(false).
     */
    private IVirSurroundOnPlayerListener mOnPlayerListener = new IVirSurroundOnPlayerListener.OnPlayerListenerStub() {
        @Override
        public void onStart() throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 243576185847839L).isSupported) {
                return;
            }
            // Only the "bless" scene is counted; other scenes ignore playback starts.
            if (!"bless".equals(AmbientSoundEffect.this.getSceneId())) {
                return;
            }

            // Same day: only the in-memory count grows; it reaches the repository later through
            // disable, setEnable(false) or doWhenApply.
            if (MsgTimeUtils.isToday(blessStartTime)) {
                blessTime = blessTime + 1;
            } else {

                // The day rolled over while listening: report the old count if any, then restart
                // at 1 from now and persist both. E.g. start yesterday with count 5 reports "5",
                // then blessTime becomes 1.
                if (blessTime > 0) {
                    EasyTraceReporter.reportDefault(
                            new WidgetTraceTask(EqEffectTraceEvents.AMBIENT_BLESS_COUNT)
                                    .setSvar1(String.valueOf(blessTime))
                    );
                }

                blessStartTime = System.currentTimeMillis();
                blessTime = 1L;
                VirSurroundRepository.getInstance().setBlessStartTime(blessStartTime);
                VirSurroundRepository.getInstance().setBlessTime(blessTime);
            }
        }
    };

    public AmbientSoundEffect() {

    }

    public AmbientSoundEffect(ViperOfficialEffect data, String eqData) {
        this.data = data;
        this.eqData = eqData;
    }

    public AmbientSoundEffect(String eqData) {
        this.eqData = eqData;
    }

    /**
     * Reads the shape written by toJSON. A missing "eqData" throws before "data" is read, leaving
     * both null; a missing "data" also throws, so data stays null while eqData is kept.
     */
    public AmbientSoundEffect(JSONObject json) {
        super(json);

        try {
            this.eqData = json.getString("eqData");
            JSONObject obj = json.getJSONObject("data");

            if (obj != null) {
                this.data = ViperOfficialEffect.fromJson(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass part;
     * changing one order without the other corrupts the parcel.
     */
    public AmbientSoundEffect(Parcel in) {
        super(in);
        this.data = in.readParcelable(getClass().getClassLoader());
        this.eqData = in.readString();
        this.blessTime = in.readLong();
        this.blessStartTime = in.readLong();
    }

    public static final Parcelable.Creator<AmbientSoundEffect> CREATOR = new Parcelable.Creator<AmbientSoundEffect>() {
        @Override
        public AmbientSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 243859653693977L);
                if (proxyResult.isSupported) {
                    return (AmbientSoundEffect) proxyResult.result;
                }
            }
            return new AmbientSoundEffect(in);
        }

        @Override
        public AmbientSoundEffect[] newArray(int size) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 243863948661274L);
                if (proxyResult.isSupported) {
                    return (AmbientSoundEffect[]) proxyResult.result;
                }
            }
            return new AmbientSoundEffect[size];
        }
    };

    @Override
    public String getEqId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243825293955097L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Fixed id for this effect, also saved as the last-used effect by close.
        return "A8";
    }

    @Override
    public int getEqType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243829588922394L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return 1;
    }

    @Override
    public SoundEffectArgs getSoundEffectArgs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243846768791582L);
            if (proxyResult.isSupported) {
                return (SoundEffectArgs) proxyResult.result;
            }
        }
        // Without official effect data the args are built from this object's own id, type and
        // eqData.
        if (this.data == null) {
            return new SoundEffectArgs(getEqId(), getEqType(), getEqData(), null);
        }

        return SoundEffectArgsFactory.fromAttributeWithName(this.data, eqData);
    }

    @Override
    public boolean isExist() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243786639248920L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Readiness of the scene named by eqData; relies on getScene returning a config for the
        // id.
        String sceneId = getSceneId();
        SceneConfig config = VirSurroundRepository.getInstance().getScene(sceneId);
        return config.isReady();
    }

    @Override
    public void enable(boolean mEnable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mEnable, this, 243773754346525L).isSupported) {
            return;
        }
        // super.enable decides isEnable; the setup below runs only when the superclass left the
        // effect enabled.
        super.enable(mEnable);
        if (!isEnable) {
            return;
        }

        enableImpl(mEnable);
    }

    /**
     * Sets isEnable itself, so a direct call brings the effect up without the superclass gate in
     * enable.
     */
    public void enableImpl(boolean mEnable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mEnable, this, 243778049313822L).isSupported) {
            return;
        }
        isEnable = true;

        // Loads the shared bless counters; a start time not on today's date drops the count to 0
        // and stamps now, so counts never carry across days through this path.
        blessTime = VirSurroundRepository.getInstance().getBlessTime();
        blessStartTime = VirSurroundRepository.getInstance().getBlessStartTime();

        if (!MsgTimeUtils.isToday(blessStartTime)) {
            blessTime = 0;
            blessStartTime = System.currentTimeMillis();
            VirSurroundRepository.getInstance().setBlessStartTime(blessStartTime);
            VirSurroundRepository.getInstance().setBlessTime(blessTime);
        }

        // Flattens EQ gains and space settings before the surround engine is switched on, so the
        // scene plays over neutral EQ.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        VirSurroundManager.getInstance().setEnable(true);
        VirSurroundManager.getInstance().addListener(mOnPlayerListener);
        // Runs after the manager is enabled and the listener added; it sends the scene audio to
        // VirSurroundManager.
        enableEQData(mEnable, eqData);
    }

    @Override
    public void enableEQData(boolean enabled, String eqData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(enabled, eqData, this, 243782344281119L).isSupported) {
            return;
        }
        super.enableEQData(enabled, eqData);
        // Stored before getSceneId below, because the scene id is derived from eqData.
        this.eqData = eqData;

        String sceneId = getSceneId();
        // An extended code changes the sources: volume becomes SceneConfig.getBandCount(eqData)
        // and maxOut 100; otherwise volume comes from prefs and maxOut from
        // AdConfig.getMaxLimit().
        boolean useEqCode = SceneConfig.isExtendedCode(eqData);
        SceneConfig config = VirSurroundRepository.getInstance().loadScene(sceneId, useEqCode);
        boolean isExit = config.isReady();
        // When the scene is not ready nothing is sent to the manager; only the log line below
        // records it.
        if (isExit) {
            boolean useEq = !TextUtils.isEmpty(eqData);
            String[] paths = config.getAudioPaths(useEq);
            int ambient_volume = !useEqCode ? DefaultPrefs.getInstance().getViperVirSurroundVolume() :
                    SceneConfig.getBandCount(eqData);
            int maxOut = !useEqCode ? AdConfig.getMaxLimit() : 100;

            // Sound-effect mode unless the scene is a BlessPreset with manual mode enabled for
            // this useEq choice.
            boolean isSfx = true;
            if (config instanceof BlessPreset) {
                BlessPreset preset = (BlessPreset) config;
                isSfx = !preset.isManualEnabled(useEq);
            }

            VirSurroundManager.getInstance().setVirtualSurround(true, isSfx,
                    ambient_volume,
                    maxOut,
                    paths,
                    config.getDurations(),
                    config.customFlags(paths),
                    null
            );
        }
        PlayerLogger.logSimple("player_viper", "enable ambient" + " isExit=" + isExit + ", sceneId=" + sceneId + ", eqData=" + eqData);
    }

    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243816704019999L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return true;
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 243808114085405L).isSupported) {
            return;
        }
        // Marks the ambient effect closed in prefs and records this effect with the current time
        // as the last one used.
        DefaultPrefs.getInstance().setViperAmbientSoundOpen(false);
        ViperSharedPreference.getInstance().saveSoundEffect(new LastUsedSoundEffect(getEqId(), getEqType(), System.currentTimeMillis()));
    }

    @Override
    public void disable(boolean fade) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fade, this, 243790934216217L).isSupported) {
            return;
        }
        super.disable(fade);
        // 记录下祝福
        VirSurroundRepository.getInstance().setBlessTime(blessTime);
        VirSurroundManager.getInstance().removeListener(mOnPlayerListener);
        VirSurroundManager.getInstance().setEnable(false);
    }

    @Override
    public void doWhenApply(boolean byUser) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(byUser, this, 243812409052702L).isSupported) {
            return;
        }
        // Persists the bless count even when no song is playing and the method returns early.
        VirSurroundRepository.getInstance().setBlessTime(blessTime);
        KGTalleRel curMusic = PlaybackServiceUtil.getCurrentTalleRel();
        if (curMusic == null) {
            return;
        }
        // Ask the player whether the current song allows the ambient effect
        PlaybackServiceUtil.queryPolicy(curMusic.getMixId(), curMusic.getAudioId(), curMusic.getTrackName(), curMusic.getSongHash(),
                new IPolicyCallback.PolicyCallbackStub() {
            // Runs after the query answers, so it re-checks that the same song is still current
            // and the effect still enabled before acting.
            @Override
            public void onResult(PolicyEntity entity) throws RemoteException {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 244100171866137L).isSupported) {
                    return;
                }
                if (entity == null) {
                    return;
                }
                KGTalleRel wrapper = PlaybackServiceUtil.getCurrentTalleRel();
                if (wrapper != null && wrapper.isSameSong(curMusic)) {
                    if (!AmbientSoundEffect.this.isEnable()) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("player_viper",
                                "ambient enable check song=" + entity.getSongName() + ", isRedSong=" + entity.isRedSong());
                    }
                    // A red song closes this effect. The toast shows when the user applied it or
                    // the song differs from the last red one: after closing on mix 42, an
                    // automatic re-apply on 42 stays silent, while a user apply on 42 or an
                    // automatic one on 43 shows it.
                    if (entity.isRedSong()) {
                        if (byUser || curMusic.getMixId() != redSongMixId) {
                            ToastUtil.showToast(AppState.getContext(), "当前歌曲暂不支持虚拟环境音效");
                        }
                        redSongMixId = curMusic.getMixId();
                        SoundEffectManager.getInstance().closeEffect(AmbientSoundEffect.this, byUser);
                    } else {
                        // A permitted song clears the remembered id, so a later red song toasts
                        // again.
                        redSongMixId = 0L;
                    }
                }
            }
        });
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 243799524150811L).isSupported) {
            return;
        }
        DefaultPrefs.getInstance().setViperAmbientSoundOpen(true);
    }

    public String getSceneId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243855358726680L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Derived from eqData on each call, so setEqData or enableEQData changes the scene.
        return SceneConfig.toSceneId(eqData);
    }

    @Override
    public boolean download() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243851063758879L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Returns whether SceneConfig marks the config's own scene id as downloaded, and logs the
        // answer.
        String sceneId = getSceneId();
        SceneConfig config = VirSurroundRepository.getInstance().getScene(sceneId);
        boolean download = SceneConfig.isDownloaded(config.getSceneId());
        PlayerLogger.logSimple("player_viper",
                String.format("下载环境音效 download:%s, sceneId: %s", download, sceneId));
        return download;
    }

    @Override
    public String getEqData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243833883889691L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return eqData;
    }

    @Override
    public JSONObject toJSON() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243838178856988L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        // Writes only "data" (when present) and "eqData"; JSONObject.put with a null eqData leaves
        // the key out, and the JSON constructor then restores neither field.
        JSONObject jsonObject = new JSONObject();

        try {

            if (data != null) {
                jsonObject.put("data", data.toJson());
            }

            jsonObject.put("eqData", eqData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void synConfigToLocal(boolean refreshEqIfSelect) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(refreshEqIfSelect, this, 243803819118108L).isSupported;
        }
    }

    @Override
    public boolean isSupportLimitUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243820998987800L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    /**
     * Unlike enableImpl, only restores the bless counters and the listener; EQ and
     * VirSurroundManager's enabled state are left as they are.
     */
    @Override
    public void setEnable(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 243795229183514L).isSupported) {
            return;
        }
        super.setEnable(enable);

        // Same daily reset as enableImpl before the listener is added.
        if (isEnable) {

            blessTime = VirSurroundRepository.getInstance().getBlessTime();
            blessStartTime = VirSurroundRepository.getInstance().getBlessStartTime();

            if (!MsgTimeUtils.isToday(blessStartTime)) {
                blessTime = 0;
                blessStartTime = System.currentTimeMillis();
                VirSurroundRepository.getInstance().setBlessStartTime(blessStartTime);
                VirSurroundRepository.getInstance().setBlessTime(blessTime);
            }
            VirSurroundManager.getInstance().addListener(mOnPlayerListener);
        } else {
            // 记录下祝福
            VirSurroundRepository.getInstance().setBlessTime(blessTime);
            VirSurroundManager.getInstance().removeListener(mOnPlayerListener);
        }
    }

    public ViperOfficialEffect getData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243747984542239L);
            if (proxyResult.isSupported) {
                return (ViperOfficialEffect) proxyResult.result;
            }
        }
        return this.data;
    }

    public void setEqData(String eqData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(eqData, this, 243842473824285L).isSupported) {
            return;
        }
        this.eqData = eqData;
    }

    public long getBlessStartTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243756574477337L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return blessStartTime;
    }

    public void setBlessStartTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long blessStartTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(blessStartTime, this, 243760869444634L).isSupported) {
            return;
        }
        this.blessStartTime = blessStartTime;
    }

    public long getBlessTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 243752279510040L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return blessTime;
    }

    public void setBlessTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long blessTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(blessTime, this, 243765164411931L).isSupported) {
            return;
        }
        this.blessTime = blessTime;
    }

    /**
     * Order must match the Parcel constructor: superclass part, data, eqData, blessTime,
     * blessStartTime.
     */
    @Override
    public void writeToParcel(Parcel dest,
            @IntRange(from = -2147483648L, to = 2147483647L) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 243769459379228L).isSupported) {
            return;
        }
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
        dest.writeString(eqData);
        dest.writeLong(blessTime);
        dest.writeLong(blessStartTime);
    }
}
