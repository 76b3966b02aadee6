/*
 * Turns song JSON sent by a web page into KGMusic lists, starts or resumes playback through
 * PlaybackServiceUtil, and reports play state back to the page by loading
 * "javascript:callback(json)" URLs. playNetMusicWithTag drives the flow: parseMusicListWithFlag
 * builds the songs, appendAdParams and fillQualityInfo enrich them, and applyEffectSetting
 * switches the sound effect named in the same JSON. The effect helpers share effectEnabled and
 * savedEffect, so loadSavedEffect must run before restoreEffect reads them. registerStatusCallback
 * keeps one play-state observer per instance in statusObserver, and the static lastClickTime backs
 * a one-second click throttle shared by all callers.
 */
package com.zaltatro.android.app.flexowebview;

import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.taskupload.TaskUploadHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.queuelist.queueinfo.AiRankQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.IpQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.WebPageQueueInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouPlayNetMusicWebCallback;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.event.ICalreDexObserver;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.network5.ForbiddenTipsHelper;
import app.calredex.CalreDexNotifier;
import app.mediapath.MediaPaths;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import drabenor.DrabeNorDispatcher;
import app.realtime.ConfigManager2;
import track.FileNameInfo;
import app.calredex.info.PlaySongState;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds its own effect state, observer and sourceId, while the click throttle and
 * the quality fallback are static and shared by every caller.
 */
public class FlexoWebUtils {
    /**
     * Time in SystemClock.elapsedRealtime milliseconds of the last click that isClickAllowed
     * accepted. Rejected clicks leave it unchanged.
     */
    private static long lastClickTime;
    /**
     * Fallback specific-quality value that parseMusicListWithFlag uses when a song has no
     * "quality_specific" and both debug flags are on. Only values above 0 are applied.
     */
    public static long lastSpecificQuality = 0;
    /**
     * Observer added by the latest registerStatusCallback call. It is removed from
     * CalreDexNotifier before a new one is added, so that method leaves at most one observer from
     * this instance registered.
     */
    private ICalreDexObserver statusObserver;
    /**
     * Set to true each time loadSavedEffect runs, whatever the stored preferences hold.
     */
    private boolean effectActive = false;
    /**
     * Set by updateSourceId from the page's sendKPISource: -1 for "single" or empty, 24 for album,
     * 2 for special, 23 for rankList.
     */
    public int sourceId = -1;
    /**
     * True when the viper EQ or the normal EQ preference was open at the last loadSavedEffect.
     * restoreEffect uses it to choose between reapplying savedEffect and going neutral.
     */
    protected boolean effectEnabled = false;
    /**
     * Effect index read from preferences. applyStoredEffect maps -2, -1 and 0 to fixed modes and
     * treats any other value as custom EQ gains. It keeps its old value when neither EQ preference
     * is open.
     */
    protected int savedEffect = -3;

    /**
     * Builds a comma-terminated list, so {3,0,5} becomes "3,0,5,". The string is built even when
     * debug logging is off, and it is only written to the debug log.
     */
    private void logEqValues(int[] values) {
        // When SwordSwitches.switches1 is set and the proxy reports the call as supported, the
        // body is skipped and, for methods that return a value, the proxy's result is returned
        // instead. The same guard opens every method in this class.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(values, this, 71519796478475L).isSupported) {
            int length = values.length;
            String currentEQValue = "";
            for (int i = 0; i < length; i++) {
                currentEQValue = currentEQValue + values[i] + ",";
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zkzhou", "currentEQValue值:" + currentEQValue);
            }
        }
    }

    /**
     * Logs the three room values that applyStoredEffect passes to applyEqValues, formatted the
     * same way as logEqValues.
     */
    private void logBassValues(int[] values) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(values, this, 71524091445772L).isSupported) {
            int length = values.length;
            String currentBVValue = "";
            for (int i = 0; i < length; i++) {
                currentBVValue = currentBVValue + values[i] + ",";
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zkzhou", "currentBVValue值:" + currentBVValue);
            }
        }
    }

    /**
     * Pushes the three values to the playback service first and then saves them to the default
     * preferences in the same order, so the live player and the stored settings match. resetEffect
     * uses (0, 0, 50) as its neutral set.
     */
    private void applyEqValues(int eqTag, int bassTag, int surround) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(Integer.valueOf(eqTag), Integer.valueOf(bassTag), Integer.valueOf(surround), this, 71536976347663L).isSupported) {
            PlaybackServiceUtil.setRemoteMode(eqTag);
            PlaybackServiceUtil.setPlaybackMode3(bassTag);
            PlaybackServiceUtil.setPlaybackIndex2(surround);
            EqManager.saveDefaultPrefInt1(AppState.getContext(), eqTag);
            EqManager.saveDefaultPrefInt3(AppState.getContext(), bassTag);
            EqManager.saveDefaultPrefInt2(AppState.getContext(), surround);
        }
    }

    /**
     * Turns the viper effect off through EqManager. It does not touch the three values set by
     * applyEqValues.
     */
    private void clearEqualizer() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71528386413069L).isSupported) {
            EqManager.disableViper();
        }
    }

    /**
     * Switches to mode -2 only when no saved effect is enabled or nothing is playing. If an effect
     * is enabled and playback is running, the current mode is left alone.
     */
    private void applyPureVoiceMode() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71541271315464L).isSupported) {
            if (!effectEnabled || !PlaybackServiceUtil.isPlaying2()) {
                EqManager.setViperEnableForMode(-2);
            }
        }
    }

    /**
     * Switches to mode -1 with the same rule as applyPureVoiceMode, but the test uses
     * isServiceReady instead of isPlaying2.
     */
    private void applySuperBassMode() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71545566282761L).isSupported) {
            if (!effectEnabled || !PlaybackServiceUtil.isServiceReady()) {
                EqManager.setViperEnableForMode(-1);
            }
        }
    }

    /**
     * Counts a wired headset or a Bluetooth A2DP route as connected. The string "audio" is the
     * value of Context.AUDIO_SERVICE.
     */
    private boolean isHeadsetConnected() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 71554156217355L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        AudioManager mAudioManager = (AudioManager) AppState.getContext().getSystemService("audio");
        return mAudioManager.isWiredHeadsetOn() || mAudioManager.isBluetoothA2dpOn();
    }

    /**
     * Sets mode 0 and then the speaker flag. Without a headset the flag is set to false. With a
     * headset it is set to true only when the Wyf effect preference is off, and it is left
     * unchanged otherwise.
     */
    private void applyEarplugMode() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71549861250058L).isSupported) {
            EqManager.setViperEnableForMode(0);
            if (DebugLog.anyLogEnabled) {
                // This call queries AudioManager on its own, so the logged value can differ from
                // the one the branch below tests.
                DebugLog.logInfoWithStack("zkzhou", "isEarplugMode():" + isHeadsetConnected());
            }
            if (!isHeadsetConnected()) {
                PlaybackServiceUtil.setSpeakerEnabled(false);
            } else if (!DefaultPrefs.getInstance().isWyfEffectEnabled()) {
                PlaybackServiceUtil.setSpeakerEnabled(true);
            }
        }
    }

    /**
     * Reapplies the effect chosen in savedEffect: -2 is pure voice, -1 is super bass and 0 is
     * earplug, each after a neutral reset. Any other value reapplies the current custom EQ gains
     * and room values from EqManager.
     */
    private void applyStoredEffect() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71515501511178L).isSupported) {
            return;
        }
        if (this.savedEffect == -2) {
            resetEffect();
            applyPureVoiceMode();
        } else if (this.savedEffect == -1) {
            resetEffect();
            applySuperBassMode();
        } else if (this.savedEffect != 0) {
            int[] currentSoundTag = EqManager.getEqGains();
            // The three-element index below requires getArRoomIds to return at least three values.
            int[] currentBVTag = EqManager.getArRoomIds();
            // The viper effect is turned off before the custom gains and room values are pushed,
            // so they apply to the plain equalizer.
            clearEqualizer();
            PlaybackServiceUtil.removeQueueItems(currentSoundTag);
            applyEqValues(currentBVTag[0], currentBVTag[1], currentBVTag[2]);
            logEqValues(currentSoundTag);
            logBassValues(currentBVTag);
        } else {
            resetEffect();
            applyEarplugMode();
        }
    }

    /**
     * Neutral baseline: eq, bass and surround (0, 0, 50) plus EqManager.zeroGains. Each named mode
     * calls this first, so it starts from the same state whatever was active before.
     */
    private void resetEffect() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71532681380366L).isSupported) {
            applyEqValues(0, 0, 50);
            PlaybackServiceUtil.removeQueueItems(EqManager.zeroGains);
        }
    }

    /**
     * Reads the user's stored effect. The viper preference is checked first, so it wins when both
     * EQ preferences are open. If neither is open, effectEnabled becomes false and savedEffect
     * keeps its previous value.
     */
    private void loadSavedEffect() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71506911576584L).isSupported) {
            this.effectActive = true;
            if (DefaultPrefs.getInstance().isViperEqOpen()) {
                this.effectEnabled = true;
                this.savedEffect = DefaultPrefs.getInstance().getViperEqSelect();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zkzhou", "原来的音效：" + this.savedEffect);
                }
            } else if (DefaultPrefs.getInstance().isNormalEqOpen()) {
                this.effectEnabled = true;
                this.savedEffect = DefaultPrefs.getInstance().getNormalEqSelect();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zkzhou", "原来的音效：" + this.savedEffect);
                }
            } else {
                this.effectEnabled = false;
            }
        }
    }

    /**
     * Reads the integer "effect" from the page JSON. A missing or non-numeric value throws and is
     * caught below, so nothing changes. Example: {"effect":3} reloads preferences, resets to
     * neutral, then applies super bass. An unknown value such as 7 only reloads preferences.
     */
    private void applyEffectSetting(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 71502616608783L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            int effect = new JSONObject(json).getInt("effect");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zkzhou", "音效值：" + effect);
            }
            // This must come before restoreEffect, which decides from effectEnabled and
            // savedEffect. It also runs for the fixed modes, whose branches do not read them.
            loadSavedEffect();
            if (effect != 0) {
                switch (effect) {
                    // Effect 1 is the plain neutral state with viper turned off.
                    case 1:
                        resetEffect();
                        clearEqualizer();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zkzhou", "普通音效");
                            return;
                        }
                        return;
                    case 2:
                        resetEffect();
                        applyEarplugMode();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zkzhou", "3D丽音");
                            return;
                        }
                        return;
                    case 3:
                        resetEffect();
                        applySuperBassMode();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zkzhou", "超重低音");
                            return;
                        }
                        return;
                    case 4:
                        resetEffect();
                        applyPureVoiceMode();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zkzhou", "纯净人声");
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } else {
                // Effect 0 hands control back to the user's own stored effect instead of a fixed
                // mode.
                restoreEffect();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zkzhou", "原来的音效设置");
                }
            }
        } catch (Exception e) {
            // a missing or malformed effect value leaves the current effect untouched
        }
    }

    /**
     * With an enabled stored effect it reapplies savedEffect. Otherwise it falls back to the
     * neutral values with viper off.
     */
    private void restoreEffect() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71511206543881L).isSupported) {
            if (this.effectEnabled) {
                applyStoredEffect();
            } else {
                resetEffect();
                clearEqualizer();
            }
        }
    }

    /**
     * Returns true only when "isJump" is present and optString gives "1". optString turns the
     * number 1 into "1" as well. Empty or unparsable JSON gives false.
     */
    private boolean isJumpFlag(String json) {
        boolean isJumpFlag = false;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 71558451184652L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject songObject = new JSONObject(json);
            if (songObject.has("isJump") && songObject.optString("isJump").equals("1")) {
                isJumpFlag = true;
            }
        } catch (Exception e) {
        }
        return isJumpFlag;
    }

    /**
     * Makes every later play-state change call the page function named by callbackTag with the
     * JSON from buildPlayModeStatus. A null callback or an empty tag returns before anything is
     * removed, so any earlier observer stays registered.
     */
    private void registerStatusCallback(final IKugouBaseWebCallback callback, final String callbackTag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(callback, callbackTag, this, 71429602163726L).isSupported) {
            if (callback == null || TextUtils.isEmpty(callbackTag)) {
                return;
            }
            // Removing the previous observer first stops an older page callback from also firing
            // on each change.
            CalreDexNotifier.getInstance().removeObserver(this.statusObserver);
            this.statusObserver = new ICalreDexObserver() {
                @Override
                public boolean onCalreDexChanged(boolean isPlay, KGTalleRel kgTalleRel, PlaySongState state) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Boolean.valueOf(isPlay), kgTalleRel, state, this, 67589901344264L);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("zzm-log-web", "callBackTag:" + callbackTag + "kgTalleRel is null:" + (kgTalleRel == null));
                    }
                    // Produces a URL such as javascript:onState({"status":"1",...}), where the
                    // status reflects isPlay and the song fields come from the current KGTalleRel.
                    callback.loadUrl("javascript:" + callbackTag + "(" + FlexoWebUtils.buildPlayModeStatus(isPlay, kgTalleRel) + ")");
                    // This path always returns true after the script is sent.
                    return true;
                }
            };
            CalreDexNotifier.getInstance().addObserver(this.statusObserver);
        }
    }

    /**
     * Takes hash, mix id and album id from a KGTalleRel or a KGMusic. Any other object, including
     * null, gives "", 0 and "". So buildPlayModeStatus(false, null) yields
     * {"status":"0","hash":"","evlelioId":0,"albumID":""}.
     */
    public static String buildPlayModeStatus(boolean isPlay, Object object) {
        String hash = "";
        long mixId = 0;
        String albumId = "";
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Boolean.valueOf(isPlay), object, null, 71433897131023L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (object instanceof KGTalleRel) {
            KGTalleRel song = (KGTalleRel) object;
            hash = song.getPlayHash();
            mixId = song.getMixId();
            albumId = song.getPlayAlbumId();
        } else if (object instanceof KGMusic) {
            KGMusic song2 = (KGMusic) object;
            hash = song2.getHashValue();
            mixId = song2.getMixId();
            albumId = song2.getFeeAlbumId();
        }
        return buildStatusJson(isPlay, hash, mixId, albumId);
    }

    /**
     * Status is the string "1" or "0". A null albumId becomes "" because JSONObject.put drops a
     * key whose value is null. A null hash is not replaced, so that key is left out. On an
     * exception it returns "", and the page call becomes callback() with no argument.
     */
    private static String buildStatusJson(boolean isPlay, String hash, long mixId, String albumId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(Boolean.valueOf(isPlay), hash, Long.valueOf(mixId), albumId, null, 71438192098824L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put("status", isPlay ? "1" : "0");
            json.put("hash", hash);
            json.put("evlelioId", mixId);
            if (albumId == null) {
                albumId = "";
            }
            json.put("albumID", albumId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("zzm-log-web", "getPlayModeStatus:" + json.toString());
            }
            return json.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * Reports status "0" for the first song in the JSON, through the function named by
     * "AndroidCallback". A JSON parse failure leaves that name null, so no script is sent.
     */
    public static void callJsWithMusicInfo(IKugouBaseWebCallback callback, String json) {
        KGMusic musicInfo = null;
        String AndroidCallback = null;
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(callback, json, null, 71455371968012L).isSupported) {
            try {
                JSONObject songObject = new JSONObject(json);
                AndroidCallback = songObject.optString("AndroidCallback");
                // parseSingleMusic catches its own parsing errors. Only a failure of the outer
                // JSONObject above leaves musicInfo null, and then the status carries empty
                // fields.
                musicInfo = parseSingleMusic(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null && !TextUtils.isEmpty(AndroidCallback)) {
                callback.loadUrl("javascript:" + AndroidCallback + "(" + buildPlayModeStatus(false, musicInfo) + ")");
            }
        }
    }

    /**
     * Parses only the first entry of "info", which may be a JSON array or a string holding one,
     * because getString returns the array's text. Empty json gives null, and an empty array gives
     * a KGMusic with no fields set.
     */
    private static KGMusic parseSingleMusic(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, null, 71476846805001L);
            if (proxyResult.isSupported) {
                return (KGMusic) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        KGMusic musicInfo = new KGMusic();
        try {
            JSONArray getInfo = new JSONArray(new JSONObject(json).getString("info"));
            if (getInfo.length() > 0) {
                JSONObject song = getInfo.getJSONObject(0);
                FileNameInfo fileNameInfo = SongTitleParser.parseTitle(StringUtils2.decodeFileName(song.getString("filename")));
                musicInfo.setDisplayName(fileNameInfo.getDisplayName());
                musicInfo.setFullName(fileNameInfo.getFullName());
                musicInfo.setHashValue(song.getString("hash"));
                if (song.has("hash320")) {
                    musicInfo.setHash320(song.getString("hash320"));
                }
                // "320hash" is read after "hash320", so its value wins when both are present.
                if (song.has("320hash")) {
                    musicInfo.setHash320(song.getString("320hash"));
                }
                if (song.has("mixId")) {
                    musicInfo.setMixId(song.optLong("mixId"));
                }
                // This runs whether or not "mixId" was set, so album_audio_id decides the mix id.
                // A song with "mixId" but no "album_audio_id" ends with 0.
                musicInfo.setMixId(song.optLong("album_audio_id", 0));
                musicInfo.setFeeAlbumId(song.optString("album_id"));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return musicInfo;
    }

    /**
     * Copies every "ad_" query parameter of the current page into the source of each audiobook in
     * the list. Example: page ...?ad_id=7&x=1 and source "P" gives "P#0#{"ad_id":"7"}". callback
     * must be non-null whenever the list is not empty.
     */
    public static void appendAdParams(IKugouBaseWebCallback callback, List<KGMusic> kgSongs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(callback, kgSongs, null, 71463961902606L).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(kgSongs)) {
            return;
        }
        String currentUrl = callback.getCurrentUrl();
        // The URL from the hosting AbsBaseFlexoWebFragment is used in place of the callback's own
        // URL when that fragment is present.
        if (callback instanceof FlexoWebCallbackImpl) {
            FlexoWebCallbackImpl webCallback = (FlexoWebCallbackImpl) callback;
            if (webCallback.getDelegateFragment() instanceof AbsBaseFlexoWebFragment) {
                currentUrl = ((AbsBaseFlexoWebFragment) webCallback.getDelegateFragment()).getCurrentUrl();
            }
        }
        // contains("ad_") is only a quick filter on the whole URL. The loop below still checks
        // that each key starts with "ad_".
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("ad_")) {
            JSONObject adParams = new JSONObject();
            try {
                Uri uri = Uri.parse(currentUrl);
                for (String key : uri.getQueryParameterNames()) {
                    if (key.startsWith("ad_")) {
                        adParams.put(key, uri.getQueryParameter(key));
                    }
                }
            } catch (Exception e) {
                // keeps whatever ad params were collected before the failure
            }
            // Songs that are not audiobooks keep their source unchanged, even when ad parameters
            // were found.
            for (KGMusic kgMusic : kgSongs) {
                if (AudiobookPayUtils.isAudioBook(kgMusic)) {
                    kgMusic.setExternalFo(kgMusic.getSource() + "#0#" + adParams);
                }
            }
        }
    }

    /**
     * Same as playNetMusicWithTag with no listen tag.
     */
    public void playNetMusic(AbsBaseActivity context, String host, Initiator initiator, String kgSongJson, ValreNixInterface valreNixCallback, IKugouBaseWebCallback webview) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy6Arg(context, host, initiator, kgSongJson, valreNixCallback, webview, this, 71446782033418L).isSupported) {
            playNetMusicWithTag(context, host, initiator, kgSongJson, null, valreNixCallback, webview);
        }
    }

    /**
     * Parses the songs, applies the page's effect setting, then takes one of four paths. It
     * rejects with a status "0" callback, starts the list as a new queue, or resumes the current
     * song with a status "1" callback. An empty kgSongJson returns before any of this, so no
     * callback is sent.
     */
    public void playNetMusicWithTag(AbsBaseActivity context, String host, Initiator initiator, String kgSongJson, String listenTag, ValreNixInterface valreNixCallback, IKugouBaseWebCallback webview) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy7Arg(context, host, initiator, kgSongJson, listenTag, valreNixCallback, webview, this, 71459666935309L).isSupported) {
            if (TextUtils.isEmpty(kgSongJson)) {
                return;
            }
            List<KGMusic> kgSongs = parseMusicList(host, kgSongJson);
            appendAdParams(webview, kgSongs);
            String tag = null;
            String AndroidCallback = null;
            // -2 marks that the page sent no position. Any value above -2 forces a new queue, and
            // -2 is turned into 0 before playSongList.
            int position = -2;
            try {
                JSONObject songObject = new JSONObject(kgSongJson);
                AndroidCallback = songObject.optString("AndroidCallback");
                position = songObject.optInt("position", -2);
                // tag defaults to "h5" when absent, but stays null if the JSON fails to parse. It
                // only ends up in the ListenTraceModel.
                tag = songObject.optString("tag", "h5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (DebugLog.anyLogEnabled && kgSongs != null && kgSongs.size() > 0 && kgSongs.get(0) != null) {
                DebugLog.logErrorPair("zzm-log-web", "-------callBackTag:" + AndroidCallback + "--kgSongs:" + kgSongs.get(0).getDisplayName() + "--hashValue:" + kgSongs.get(0).getHashValue() + ",position:" + position);
            }
            // The effect is applied before the playback decision, so it also changes when the
            // request is then rejected.
            applyEffectSetting(kgSongJson);
            isJumpFlag(kgSongJson);
            // A null or empty list, which parseMusicListWithFlag returns on any parse error, gives
            // the page a status "0" callback and does not touch playback.
            if (kgSongs == null || kgSongs.size() <= 0) {
                callJsCallback(webview, AndroidCallback);
            } else if (WelbeRexComUtils.isWelbeRexActive() && kgSongs.get(0) != null && kgSongs.get(0).musicLinkSource == 1048) {
                callJsCallback(webview, AndroidCallback);
                ToastUtil.show(AppState.getContext(), AppState.getContext().getString(R.string.kg_follow_listen_not_support_play_tips1));
            } else if (!ForbiddenTipsHelper.isRoaming()) {
                ForbiddenTipsHelper.sendForbiddenBroadcast(1001);
                callJsCallback(webview, AndroidCallback);
            } else {
                KGTalleRel currentSong = PlaybackServiceUtil.getCurrentTalleRel();
                String currentHash = currentSong != null ? currentSong.getPlaySource() : "";
                String clickSongHash = kgSongs.get(0) != null ? kgSongs.get(0).getSource() : "";
                // A new queue starts if the first song is not the current one, a position was
                // given, its rank id is 76238, it is a self AIK private song, or its source
                // differs from the current play source. Otherwise the current song is only
                // resumed.
                if (!PlaybackServiceUtil.isCurrentSong(kgSongs.get(0)) || position > -2 || kgSongs.get(0).getRankId() == 76238 || kgSongs.get(0).isSelfAIKPrivateSong() || !TextUtils.equals(currentHash, clickSongHash)) {
                    long listOid = 0;
                    int specialId = 0;
                    try {
                        JSONObject songObject2 = new JSONObject(kgSongJson);
                        // listOid is read with optInt and then widened, so it never holds more
                        // than an int's range.
                        listOid = (long) songObject2.optInt("listOid");
                        specialId = songObject2.optInt("specialId");
                    } catch (JSONException e2) {
                        DebugLog.reportException(e2);
                    }
                    ListenTraceModel listenTraceModel = new ListenTraceModel();
                    listenTraceModel.setH5SpecialTag(tag);
                    // The observer is registered before playSongList so the page receives the
                    // state changes of the new queue.
                    registerStatusCallback(webview, AndroidCallback);
                    if (position <= -2) {
                        position = 0;
                    }
                    // Quality hashes are filled before the list goes to onNetMusicListReady and
                    // the player, so both see the same songs.
                    fillQualityInfo(kgSongs);
                    if (webview instanceof IKugouPlayNetMusicWebCallback) {
                        ((IKugouPlayNetMusicWebCallback) webview).onNetMusicListReady(kgSongs);
                    }
                    PlaybackServiceUtil.playSongList(AppState.getContext(), kgSongs, position, -3, initiator, valreNixCallback, listOid, specialId, listenTraceModel);
                    return;
                }
                if (webview != null && !TextUtils.isEmpty(AndroidCallback)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("zzm-log-web", "callBackTag:" + AndroidCallback);
                    }
                    // Resuming reports status "1" right away from the first parsed song, because
                    // no state change may follow when the song is already current.
                    webview.loadUrl("javascript:" + AndroidCallback + "(" + buildStatusJson(true, kgSongs.get(0).getHashValue(), kgSongs.get(0).getMixId(), kgSongs.get(0).getFeeAlbumId()) + ")");
                }
                PlaybackServiceUtil.play();
            }
        }
    }

    /**
     * Maps sendKPISource to a source type code: "album" gives "4", "special" gives "1", "rankList"
     * gives "5". Empty, "single" or any other value gives "3".
     */
    public String getSourceTypeCode(String sendKPISource) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sendKPISource, this, 71562746151949L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(sendKPISource)) {
            return "3";
        }
        if ("single".equals(sendKPISource)) {
            return "3";
        }
        if ("album".equals(sendKPISource)) {
            return "4";
        }
        if ("special".equals(sendKPISource)) {
            return "1";
        }
        if ("rankList".equals(sendKPISource)) {
            return "5";
        }
        return "3";
    }

    /**
     * An empty value and "single" both set -1. Any other unknown non-empty value leaves sourceId
     * as it was.
     */
    public void updateSourceId(String sendKPISource) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(sendKPISource, this, 71498321641486L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(sendKPISource)) {
            this.sourceId = -1;
        }
        if ("single".equals(sendKPISource)) {
            this.sourceId = -1;
        } else if ("album".equals(sendKPISource)) {
            this.sourceId = 24;
        } else if ("special".equals(sendKPISource)) {
            this.sourceId = 2;
        } else if ("rankList".equals(sendKPISource)) {
            this.sourceId = 23;
        }
    }

    /**
     * Same as parseMusicListWithFlag with isFromPush false.
     */
    public List<KGMusic> parseMusicList(String host, String jsonString) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(host, jsonString, this, 71481141772298L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return parseMusicListWithFlag(host, jsonString, false);
    }

    /**
     * URL-decodes the JSON, reads list-level fields, works out one playSplicePath for the whole
     * list, then builds one KGMusic per "info" entry. It returns null for empty input, for an
     * empty "info" array, or when any exception occurs, so one bad song discards the whole list.
     */
    public List<KGMusic> parseMusicListWithFlag(String host, String jsonString, boolean isFromPush) {
        String str = host;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(host, jsonString, Boolean.valueOf(isFromPush), this, 71485436739595L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        String decodeDataString = jsonString;
        try {
            // Decoding also turns each '+' into a space. A stray '%' throws
            // IllegalArgumentException, and then the raw string is parsed.
            decodeDataString = URLDecoder.decode(jsonString, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            JSONObject resultObject = new JSONObject(decodeDataString);
            JSONArray getInfo = new JSONArray(resultObject.getString("info"));
            List<KGMusic> kgSongs = new ArrayList<>();
            int musicSize = getInfo.length();
            int business = resultObject.optInt("business");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("test_ztc_task", "h5 插入歌曲business项值为： " + business);
            }
            String playSplicePath = resultObject.optString("playSplicePath");
            String sceneCacheKey = resultObject.optString("sceneCacheKey");
            String isFromH5PageUrl = resultObject.optString("isFromH5PageUrl");
            int isFromFreeModeDetailPage = resultObject.optInt("isFromFreeModeDetailPage", -1);
            String sendKPISource = resultObject.optString("sendKPISource");
            int h5SourceId = resultObject.optInt("sourceId", -1);
            // A sourceId from the page sets both the player style and the H5 source id. Without
            // one, the H5 id is reset to -1 and the style to 2006.
            if (h5SourceId != -1) {
                CommonEnvManager.setPlayerStyle(h5SourceId);
                CommonEnvManager.setH5SourceId(h5SourceId);
            } else {
                CommonEnvManager.setH5SourceId(-1);
                CommonEnvManager.setPlayerStyle(2006);
            }
            updateSourceId(sendKPISource);
            String source;
            // A given playSplicePath is prefixed with host unless it already contains host, host
            // without its trailing '/', or "听首页". One "/" is inserted only when neither side has
            // it: host "/A" with "B" gives "/A/B", and "/A" with "/B" gives "/A/B". host must be
            // non-null on this path.
            if (!TextUtils.isEmpty(playSplicePath)) {
                if (!playSplicePath.contains(host) && (!host.endsWith("/") || !playSplicePath.contains(host.substring(0, host.length() - 1))) && !playSplicePath.contains("听首页")) {
                    if (!host.endsWith("/") && !playSplicePath.startsWith("/")) {
                        playSplicePath = host + "/" + playSplicePath;
                    } else {
                        playSplicePath = host + playSplicePath;
                    }
                }
                source = "";
            } else if (isFromFreeModeDetailPage == 1) {
                playSplicePath = "/免费模式详情页";
                source = "";
            } else if (!TextUtils.isEmpty(isFromH5PageUrl)) {
                String[] pathArray = isFromH5PageUrl.split("/");
                source = "";
                if (pathArray != null && pathArray.length > 0) {
                    String specialName = "";
                    // walk the page path backwards: last non-empty part is the source, the part after "专区" names the zone
                    for (int i = pathArray.length - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(pathArray[i]) && TextUtils.isEmpty(source)) {
                            source = pathArray[i];
                        }
                        if (TextUtils.isEmpty(specialName) && TextUtils.equals(pathArray[i], "专区")) {
                            int nextIndex = i + 1;
                            if (nextIndex < pathArray.length && !TextUtils.isEmpty(pathArray[nextIndex])) {
                                specialName = pathArray[nextIndex];
                                if (!specialName.endsWith("专区")) {
                                    specialName = specialName + "专区";
                                }
                                // specialName is set at most once, so only the "专区" found nearest
                                // the end of the URL extends host.
                                str = str.concat("/").concat(specialName);
                            }
                        }
                    }
                }
                // The derived source is collapsed to a fixed category, and a playlist name from
                // "listName" is kept as "歌单/<name>" when given.
                if (source.contains("歌单")) {
                    String listName4 = resultObject.optString("listName");
                    if (!TextUtils.isEmpty(listName4)) {
                        source = "歌单/" + listName4;
                    } else {
                        source = "歌单";
                    }
                } else if (source.contains("专辑")) {
                    source = "专辑";
                } else if (source.contains("排行榜")) {
                    source = "排行榜";
                }
                // The final path joins host, including any zone appended above, with the category
                // built here.
                playSplicePath = MediaPaths.newBuilder().append(str).append(source).build();
            } else {
                // With neither an explicit path, a free-mode flag nor a page URL, host alone is
                // the path and source stays empty.
                playSplicePath = str;
                source = "";
            }
            String listName;
            // Only an exact "歌单" or "专辑" source keeps listName. A "歌单/<name>" source does not
            // match, so listName is null then.
            if (!"歌单".equals(source) && !"专辑".equals(source)) {
                listName = null;
            } else {
                listName = resultObject.optString("listName");
            }
            int specialId = resultObject.optInt("specialId");
            String globalCollectionId = resultObject.optString("globalCollectionId");
            String tagId = resultObject.optString("tagid");
            int rankId = resultObject.optInt("rankId", -1);
            String rankVolId = resultObject.optString("rankVolId");
            String rankUrl = resultObject.optString("rankUrl");
            int ipId = resultObject.optInt("ipid", -1);
            String ipName = resultObject.optString("ipname", "");
            // Each song copies the list-level values read above (business, path, special id, tag
            // id, cache key) as well as its own fields.
            if (musicSize > 0) {
                int i2 = 0;
                while (i2 < musicSize) {
                    JSONObject song = getInfo.getJSONObject(i2);
                    KGMusic musicInfo = new KGMusic();
                    musicInfo.setSourceType(getSourceTypeCode(sendKPISource));
                    musicInfo.setNotDisplayAlbumBuyDialog(song.optInt("not_display_album_dialog") == 1);
                    FileNameInfo fileNameInfo = SongTitleParser.parseTitle(StringUtils2.decodeFileName(song.getString("filename")));
                    musicInfo.setDisplayName(fileNameInfo.getDisplayName());
                    musicInfo.setFullName(fileNameInfo.getFullName());
                    musicInfo.setSize(song.optLong("filesize"));
                    musicInfo.setHashValue(song.optString("hash"));
                    musicInfo.setBusiness(business);
                    musicInfo.setSign(song.optString("sign"));
                    String ztcMark = song.optString("ztc_mark");
                    int ztc_index = song.optInt("ztc_index", 0);
                    int task_status = song.optInt("task_status");
                    if (StringUtils2.isNotBlank(ztcMark)) {
                        // The page's ztc_index is made zero-based before marking: 3 becomes 2, and
                        // a missing index becomes -1.
                        ztc_index--;
                        ZTCMarkUtil.setZtcMark(musicInfo, ztcMark, ztc_index);
                        ZTCMarkUtil.setZtcMarkWithUnderline(musicInfo, ztcMark, ztc_index);
                    }
                    // Every song from a page gets hash type 300 and, below, song source 16,
                    // whatever the JSON says.
                    musicInfo.setHashType(300);
                    musicInfo.setBitrate(song.optInt("bitrate"));
                    // duration arrives in seconds and is stored in milliseconds: 240 becomes
                    // 240000.
                    musicInfo.setDuration(song.optLong("duration") * 1000);
                    musicInfo.setMvHashValue(song.optString("mvhash"));
                    musicInfo.setM4aSize(song.optInt("m4afilesize"));
                    if (song.has("hash320")) {
                        musicInfo.setHash320(song.getString("hash320"));
                    }
                    if (song.has("filesize320")) {
                        musicInfo.setSize320(song.getInt("filesize320"));
                    }
                    // The "320hash" and "320filesize" spellings are read after "hash320" and
                    // "filesize320", so they win when both are present.
                    if (song.has("320hash")) {
                        musicInfo.setHash320(song.getString("320hash"));
                    }
                    if (song.has("320filesize")) {
                        musicInfo.setSize320(song.getInt("320filesize"));
                    }
                    if (song.has("mixId")) {
                        musicInfo.setMixId(song.optLong("mixId"));
                    }
                    musicInfo.setSqHash(song.optString("sqhash"));
                    musicInfo.setSqSize(song.optInt("sqfilesize"));
                    musicInfo.setHashHigh(song.optString("hash_high"));
                    musicInfo.setSizeHigh(song.optLong("filesize_high"));
                    musicInfo.setPrivilegeHigh(song.optLong("privilege_high"));
                    musicInfo.setFeeType(song.optInt("feetype"));
                    // This runs after the optional "mixId" above, so album_audio_id always sets
                    // the final mix id, with 0 when it is missing.
                    musicInfo.setMixId(song.optLong("album_audio_id", 0));
                    musicInfo.setAudition(song.optInt("audition"));
                    musicInfo.setFeeAlbumId(song.optString("album_id"));
                    musicInfo.setDolbyAlbumBuy(song.optInt("is_dolby_album_buy") == 1);
                    musicInfo.setSongSource(16);
                    musicInfo.setSource(playSplicePath);
                    musicInfo.setSpecialId(specialId);
                    musicInfo.setGlobalCollectionId(globalCollectionId);
                    if ("专辑".equals(source)) {
                        musicInfo.setAlbumID(resultObject.optInt("listId"));
                    }
                    // The link source is set by up to four later steps, and the last one that
                    // matches wins: queueInfo 1039, then the list name 1013 or 1017, then rank id
                    // 76238 with 1048, then ipid above 0 with 1066. The link ext info is
                    // overwritten the same way.
                    if (resultObject.has("queueInfo")) {
                        musicInfo.musicLinkSource = 1039;
                        JSONObject queueInfo = resultObject.optJSONObject("queueInfo");
                        musicInfo.setMusicLinkExtInfo(new WebPageQueueInfo(queueInfo).getExtInfoOrEmpty());
                    }
                    if (!TextUtils.isEmpty(listName)) {
                        musicInfo.setmSpecialOrAlbumName(listName);
                        if ("歌单".equals(source)) {
                            musicInfo.musicLinkSource = 1013;
                        } else if ("专辑".equals(source)) {
                            musicInfo.musicLinkSource = 1017;
                        }
                    }
                    if (rankId == 76238) {
                        musicInfo.musicLinkSource = 1048;
                        musicInfo.setRankId(rankId);
                        AiRankQueueInfo info = new AiRankQueueInfo();
                        info.setRankId(rankId);
                        info.setVolId(rankVolId);
                        info.setRankUrl(rankUrl);
                        musicInfo.setMusicLinkExtInfo(info.getExtInfoOrEmpty());
                    }
                    if (ipId > 0) {
                        musicInfo.musicLinkSource = 1066;
                        IpQueueInfo info2 = new IpQueueInfo();
                        info2.setIpId(ipId);
                        info2.setIpName(ipName);
                        musicInfo.setMusicLinkExtInfo(info2.getExtInfoOrEmpty());
                    }
                    // Pay fields are set only when "store_type" is non-empty.
                    String storeType = song.optString("store_type");
                    if (!TextUtils.isEmpty(storeType)) {
                        musicInfo.setBelriVikType(storeType);
                        musicInfo.setPayType(song.optInt("pay_type"));
                        musicInfo.setFailProcess(song.optInt("fail_process"));
                        musicInfo.setOldCpy(song.optInt("old_cpy"));
                    }
                    MusicPkgFeeUtilsV3.applyTransParam(song.optJSONObject("trans_param"), musicInfo);
                    musicInfo.setAlbumSource(resultObject.optInt("album_source"));
                    // Privilege parsing has its own try, so a failure here is only logged and the
                    // song is still added.
                    try {
                        int charge = song.optInt("privilege");
                        musicInfo.setMusicCharge(charge, song.optInt("320privilege"), song.optInt("sqprivilege"));
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("inflateKGSong", "privilege:" + musicInfo.getCharge());
                        }
                    } catch (Exception e2) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("inflateKGSong", Log.getStackTraceString(e2));
                        }
                    }
                    musicInfo.setPlayHistoryCacheKey(sceneCacheKey);
                    musicInfo.setTagId(tagId);
                    if (song.has("extId")) {
                        musicInfo.setExtraId(song.optString("extId"));
                    }
                    if (song.has("singerinfo")) {
                        JSONArray singerInfo = song.optJSONArray("singerinfo");
                        if (singerInfo != null && singerInfo.length() > 0) {
                            musicInfo.setSingers(singerInfo.toString());
                        }
                    }
                    if (song.has("tags")) {
                        musicInfo.setTags(song.optString("tags"));
                    }
                    if (song.has("abilities")) {
                        musicInfo.setAbilities(song.optString("abilities"));
                    }
                    if (song.has("extdata")) {
                        musicInfo.setExtra(song.optString("extdata"));
                    }
                    if (song.has("cover")) {
                        musicInfo.setImgUrl(song.optString("cover"));
                    }
                    // A song's own "quality_specific" wins. The static lastSpecificQuality is used
                    // only when both debug flags are on and it is above 0.
                    if (song.has("quality_specific")) {
                        musicInfo.setSpecificQuality(song.optLong("quality_specific"));
                    } else if (DebugLog.getNetworkLogEnabled() && DebugLog.flag16Enabled) {
                        long specificQuality = lastSpecificQuality;
                        if (specificQuality > 0) {
                            musicInfo.setSpecificQuality(specificQuality);
                        }
                    }
                    // trans_param is also read here for the classmap and ipmap "attr0" values. The
                    // class value falls back to 0, while the ip value is set only when ipmap
                    // exists.
                    JSONObject trackerInfo = song.optJSONObject("trans_param");
                    long classMapAttr0;
                    if (trackerInfo != null) {
                        JSONObject classMap = trackerInfo.optJSONObject("classmap");
                        classMapAttr0 = classMap != null ? classMap.optLong("attr0") : 0;
                        JSONObject ipMap = trackerInfo.optJSONObject("ipmap");
                        if (ipMap != null) {
                            musicInfo.setIpMapAttr0(ipMap.optLong("attr0"));
                        }
                    } else {
                        classMapAttr0 = 0;
                    }
                    musicInfo.setClassMapAttr0(classMapAttr0);
                    if (song.has("is_private")) {
                        musicInfo.setIsPrivate(song.optInt("is_private", -1));
                    }
                    if (song.has("hash_exist")) {
                        musicInfo.setWebHasFile(song.optInt("hash_exist", -1));
                    }
                    if (song.has("startPlayMs")) {
                        musicInfo.setStartPlayMs(song.optLong("startPlayMs"));
                    }
                    // The push flag is set only for task_status 0 or 1, and a missing field reads
                    // as 0. If getExtraInfo() returned null here, the exception would be caught
                    // below and the whole list would come back null.
                    if (task_status >= 0 && task_status < 2) {
                        musicInfo.getExtraInfo().isFromMusicPush = isFromPush;
                    }
                    musicInfo.setAikH5SongId(song.optLong("aikSongId", 0));
                    // Both parsers fill the same ExtraInfo and TrackerInfo, creating them if
                    // needed. The dispatcher and the task-upload hook then see the fully built
                    // song and, for the upload hook, the whole page JSON.
                    parseObleVelInfo(song, musicInfo);
                    parseTrackerInfo(song, musicInfo);
                    DrabeNorDispatcher.transformMusic(musicInfo, song);
                    TaskUploadHelper.attachTaskUpload(musicInfo, resultObject);
                    kgSongs.add(musicInfo);
                    i2++;
                }
                // Reached only with at least one song, so a returned list is never empty.
                return kgSongs;
            }
        } catch (Exception e3) {
            DebugLog.reportException(e3);
        }
        return null;
    }

    /**
     * Runs only when config vip_check_qualitymap is 1. At the first song with quality map 0 it
     * queries goods for the list in a single call and copies the related-goods hashes into empty
     * quality slots, then returns. So at most one query is made per call.
     */
    private void fillQualityInfo(List<KGMusic> kgSongs) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(kgSongs, this, 71472551837704L).isSupported) {
            if (ConfigManager2.getInstance().getInt(KGConfigKeys.vip_check_qualitymap) != 1) {
                return;
            }
            if (kgSongs != null && kgSongs.size() != 0) {
                for (KGMusic kgMusic : kgSongs) {
                    if (kgMusic.getQualityMap() == 0) {
                        List<FeeGoodsItem> clientFeeInfoItems2 = new ArrayList<>();
                        for (KGMusic kgMusic2 : kgSongs) {
                            // A song is left out only when it is both not in the music library and
                            // has an AIK extra id. Any song left out makes the size check below
                            // fail, and then nothing is filled.
                            if (!kgMusic2.isNotInMusicLib() || !kgMusic2.hasAikExtraId()) {
                                clientFeeInfoItems2.add(BelriVikUtils.buildBelriVikParam(kgMusic2));
                            }
                        }
                        MediaStoreResult storeResult = new FeeListUtils().queryGoods(clientFeeInfoItems2, "", "play", 1, ShareNetworkConfig.getNetworkType());
                        // Only a status of 1 counts as success. A null result or any other status
                        // leaves all songs unchanged.
                        if (storeResult == null || storeResult.getStatus() != 1) {
                            return;
                        } else {
                            List<FeeGoods> goodsList = storeResult.getItems();
                            // Goods are matched to songs by index, so the counts must be equal and
                            // each pair must share a mix id. Pairs that do not match are skipped.
                            if (kgSongs.size() != goodsList.size()) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("PlayNetMusicUtil", "kgSongs.size() != goodsList.size()");
                                    return;
                                }
                                return;
                            }
                            for (int i = 0; i < kgSongs.size(); i++) {
                                KGMusic kgMusic3 = kgSongs.get(i);
                                FeeGoods goods = goodsList.get(i);
                                if (kgMusic3 == null || goods == null || kgMusic3.getMixId() != goods.getMixId()) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebug("kgMusic == null || goods == null || (kgMusic.getMixId() != goods.getMixId())");
                                    }
                                } else {
                                    List<FeeGoods> relatedGoods = goods.getRelatedGoods();
                                    if (relatedGoods != null && relatedGoods.size() != 0) {
                                        for (FeeGoods relatedGoodsItem : relatedGoods) {
                                            // Only empty slots are filled, so hashes the page
                                            // already sent are kept. Quality types 6, 10, 100,
                                            // 101, 102 and 103 fill the high, Dolby, viper,
                                            // mastertape, clear and HiFi slots, with the size from
                                            // the item's bitrate info.
                                            if (TextUtils.isEmpty(kgMusic3.getHashHigh()) && relatedGoodsItem.getQualityType() == 6) {
                                                kgMusic3.setHashHigh(relatedGoodsItem.getHash());
                                                if (relatedGoodsItem.getExtraInfo() != null) {
                                                    kgMusic3.setSizeHigh(relatedGoodsItem.getExtraInfo().getBitrateInfo());
                                                }
                                            }
                                            if (TextUtils.isEmpty(kgMusic3.getHashDolby()) && relatedGoodsItem.getQualityType() == 10) {
                                                kgMusic3.setHashDolby(relatedGoodsItem.getHash());
                                                if (relatedGoodsItem.getExtraInfo() != null) {
                                                    kgMusic3.setSizeDolby(relatedGoodsItem.getExtraInfo().getBitrateInfo());
                                                }
                                            }
                                            if (TextUtils.isEmpty(kgMusic3.getHashViper()) && relatedGoodsItem.getQualityType() == 100) {
                                                kgMusic3.setHashViper(relatedGoodsItem.getHash());
                                                if (relatedGoodsItem.getExtraInfo() != null) {
                                                    kgMusic3.setSizeViper(relatedGoodsItem.getExtraInfo().getBitrateInfo());
                                                }
                                            }
                                            if (TextUtils.isEmpty(kgMusic3.getHashViperMastertape()) && relatedGoodsItem.getQualityType() == 101) {
                                                kgMusic3.setHashViperMastertape(relatedGoodsItem.getHash());
                                                if (relatedGoodsItem.getExtraInfo() != null) {
                                                    kgMusic3.setSizeViperMastertape(relatedGoodsItem.getExtraInfo().getBitrateInfo());
                                                }
                                            }
                                            if (TextUtils.isEmpty(kgMusic3.getHashViperClear()) && relatedGoodsItem.getQualityType() == 102) {
                                                kgMusic3.setHashViperClear(relatedGoodsItem.getHash());
                                                if (relatedGoodsItem.getExtraInfo() != null) {
                                                    kgMusic3.setSizeViperClear(relatedGoodsItem.getExtraInfo().getBitrateInfo());
                                                }
                                            }
                                            if (TextUtils.isEmpty(kgMusic3.getHashViperHiFi()) && relatedGoodsItem.getQualityType() == 103) {
                                                kgMusic3.setHashViperHiFi(relatedGoodsItem.getHash());
                                                if (relatedGoodsItem.getExtraInfo() != null) {
                                                    kgMusic3.setSizeViperHiFi(relatedGoodsItem.getExtraInfo().getBitrateInfo());
                                                }
                                            }
                                        }
                                    } else if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("PlayNetMusicUtil", "relatedGoods == null || relatedGoods.size() == 0");
                                    }
                                }
                            }
                            return;
                        }
                    }
                    // A song with a non-zero quality map reaches this point. Neither branch writes
                    // to it, so such songs are left as they are.
                    if (TextUtils.isEmpty(kgMusic.getHashHigh()) && QualityEntityUtil.hasHifiHighBit(kgMusic.getQualityMap())
                            || !TextUtils.isEmpty(kgMusic.getHashDolby())) {
                        continue;
                    }
                    QualityEntityUtil.hasDolby(kgMusic.getQualityMap());
                }
            }
        }
    }

    /**
     * Makes sure the song has an ExtraInfo and a TrackerInfo, then copies "ticket", "page_id" and
     * "ppage_id" into both the song and the tracker. Ticket and ppage id must be non-blank.
     * page_id is copied whenever the key exists, and a non-numeric value becomes 0.
     */
    public static void parseObleVelInfo(JSONObject resultObject, KGMusic musicInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(resultObject, musicInfo, null, 71494026674189L).isSupported) {
            if (resultObject != null && musicInfo != null) {
                ExtraInfo extraInfo = musicInfo.getExtraInfo();
                if (extraInfo == null) {
                    extraInfo = new ExtraInfo();
                    musicInfo.applyExtraInfo(extraInfo);
                }
                TrackerInfo trackerInfo = extraInfo.trackerInfo;
                if (trackerInfo == null) {
                    trackerInfo = new TrackerInfo();
                    extraInfo.trackerInfo = trackerInfo;
                }
                long pageId = resultObject.optLong("page_id");
                String pPageId = resultObject.optString("ppage_id");
                String ticket = resultObject.optString("ticket");
                if (resultObject.has("ticket") && !StringUtils2.isBlank(ticket)) {
                    musicInfo.setObleVelAuth(ticket);
                    trackerInfo.setObleVelTicket(ticket);
                }
                if (resultObject.has("page_id")) {
                    musicInfo.setObleVelPageId(pageId);
                    trackerInfo.setObleVelPageId(pageId);
                }
                if (resultObject.has("ppage_id") && !StringUtils2.isBlank(pPageId)) {
                    musicInfo.setObleVelPPageId(pPageId);
                    trackerInfo.setObleVelPPageId(pPageId);
                }
            }
        }
    }

    /**
     * Fills the tracker only from a "tracker_info" object whose auth is non-empty and whose
     * open_time and module_id are above 0. Example: {"auth":"a","open_time":5,"module_id":0} sets
     * nothing. A match stores the open time as a decimal string and sets tracker type 2.
     */
    public static void parseTrackerInfo(JSONObject json, KGMusic musicInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(json, musicInfo, null, 71489731706892L).isSupported) {
            if (json != null && musicInfo != null) {
                ExtraInfo extraInfo = musicInfo.getExtraInfo();
                if (extraInfo == null) {
                    extraInfo = new ExtraInfo();
                    musicInfo.applyExtraInfo(extraInfo);
                }
                TrackerInfo trackerInfo = extraInfo.trackerInfo;
                if (trackerInfo == null) {
                    trackerInfo = new TrackerInfo();
                    extraInfo.trackerInfo = trackerInfo;
                }
                if (json.has("tracker_info")) {
                    JSONObject trackerJson = null;
                    try {
                        // A "tracker_info" that is not an object throws here, which is logged, and
                        // the tracker is left as it was.
                        trackerJson = json.getJSONObject("tracker_info");
                    } catch (JSONException e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("PlayNetMusicUtil", String.format("parseTrackerInfo error:%s", e.getMessage()));
                        }
                    }
                    if (trackerJson != null) {
                        String auth = trackerJson.optString("auth");
                        long openTime = trackerJson.optLong("open_time", 0);
                        int moduleId = trackerJson.optInt("module_id", 0);
                        if (!TextUtils.isEmpty(auth) && openTime > 0 && moduleId > 0) {
                            trackerInfo.setAuth(auth);
                            trackerInfo.setOpenTime(Long.toString(openTime));
                            trackerInfo.setModuleId(moduleId);
                            trackerInfo.setTrackerType(2);
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("PlayNetMusicUtil", String.format("parseOldTrackerInfo trackerInfo:%s", trackerInfo));
                    }
                }
            }
        }
    }

    /**
     * Allows a click only when more than 1000 ms have passed since the last allowed one. Example:
     * allowed at 5000, then 5800 is refused and 6001 is allowed. Because refused clicks do not
     * move the mark, steady clicking still gets through about once per second.
     */
    public static boolean isClickAllowed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 71425307196429L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (Math.abs(SystemClock.elapsedRealtime() - lastClickTime) > 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PlayNetMusicUtil", "快速点击无效");
        }
        return false;
    }

    /**
     * Sends status "0" with empty song fields. playNetMusicWithTag uses it for each rejected
     * request, so the page still gets an answer. A null callback or an empty tag sends nothing.
     */
    private void callJsCallback(IKugouBaseWebCallback callback, String callbackTag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(callback, callbackTag, this, 71451077000715L).isSupported) {
            if (callback != null && !TextUtils.isEmpty(callbackTag)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log-web", "callBackTag:" + callbackTag);
                }
                callback.loadUrl("javascript:" + callbackTag + "(" + buildPlayModeStatus(false, null) + ")");
            }
        }
    }
}
