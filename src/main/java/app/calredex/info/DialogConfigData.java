/*
 * Works out how a dialog behaves from remote fee config and device state: whether a song
 * auto-plays, whether a tap outside cancels it, and whether a listen-part button and a play-ad
 * button appear. refreshConfig computes the flags, then loads the singer-name and song-source
 * filter sets, so it must run before the getters or shouldShowPlayAd give meaningful answers.
 * Several checks go through matchLastDigitConfig, which picks users by the last decimal digit of
 * their user id. shouldShowPlayAd combines the play-ad flag, the supportPlayAd value set by the
 * caller and the two sets. Every method first offers its call to SwordProxy and returns the
 * proxy's result when it reports isSupported.
 */
package app.calredex.info;

import android.text.TextUtils;

import app.freemode.RewardAdObleVelUtils;
import app.label.LabelContentManager;
import app.user.CommonEnvManager;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.tasksys.entity.CouponTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;

public class DialogConfigData {

    /**
     * Computed by refreshConfig from checkAutoPlayAllowed; false until the first refresh.
     */
    private boolean canAutoPlaySong;
    /**
     * Computed by refreshConfig; true unless the user's last id digit is listed in the
     * touch-cannot-cancel config.
     */
    private boolean canCancelClickOutSide;
    /**
     * Computed by refreshConfig and reported by toString; true only when the user's last id digit
     * is listed in the listen-part config.
     */
    private boolean canShowListenPart;

    /**
     * Result of the digit or free-mode check in refreshConfig after its vetoes; shouldShowPlayAd
     * still needs supportPlayAd and both filter checks to pass.
     */
    private boolean canShowPlayAdBtn;
    /**
     * Stored by setAdCouponTask and printed by toString.
     */
    private CouponTask.SimpleTask adCouponTask;

    /**
     * Its config string is split on ';' into singerNameSet by loadSingerNameSet.
     */
    private FeeConfigKey singerNameKey = new FeeConfigKey("multiplatform_vip_text_play_ad_singer_name");
    /**
     * Its config string is split on ';' into songSourceSet by loadSongSourceSet.
     */
    private FeeConfigKey songSourceKey = new FeeConfigKey("multiplatform_vip_text_play_ad_song_source");
    /**
     * Singer names that block the play-ad button; each entry is compared whole against each part
     * of a singer name.
     */
    private HashSet<String> singerNameSet = new HashSet<>();
    /**
     * Song source ids kept as decimal strings so they can be compared with String.valueOf of an
     * int id.
     */
    private HashSet<String> songSourceSet = new HashSet<>();
    /**
     * Starts false, so shouldShowPlayAd returns false until setSupportPlayAd(true) is called.
     */
    private boolean supportPlayAd = false;

    /**
     * Reads no config of its own: it returns the cancel-click result, so auto-play and
     * cancel-on-outside-tap always end up with the same value.
     */
    private boolean checkAutoPlayAllowed() {
        // Under the proxy switch the proxy may answer in place of the method body; when it reports
        // isSupported its boxed result is returned as is.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358226043019813L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return checkCancelClickAllowed();
    }

    private boolean checkCancelClickAllowed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358230337987110L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        String disturbConfig = FeeConfigManager.getInstance().getString(FeeConfigKeys.adSamplingTouchCannotCancel);
        // Inverted: listing a digit turns cancelling off for those users. Example: config "3,7"
        // and user id 1237 give last digit 7, a match, so this returns false.
        return !matchLastDigitConfig(disturbConfig);
    }

    private boolean checkListenPartAllowed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358234632954407L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        String disturbConfig = FeeConfigManager.getInstance().getString(FeeConfigKeys.adSamplingShowListenPartBtn);
        // Unlike the cancel check this is not inverted, so an empty or missing config means no
        // user sees the listen-part button.
        return matchLastDigitConfig(disturbConfig);
    }

    /**
     * Static so other code can ask without an instance; refreshConfig ORs this with the free-mode
     * switch.
     */
    public static boolean isPlayAdBtnConfigured() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 358238927922208L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        String value = FeeConfigManager.getInstance().getString(FeeConfigKeys.adSamplingShowPlayAdBtn);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DialogConfigData", "canShowPlayAdBtn:" + value);
        }
        return matchLastDigitConfig(value);
    }

    // Matches the last digit of the user id against a comma-separated config
    private static boolean matchLastDigitConfig(String config) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(config, null, 358243222889505L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(config)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev-log-ad", "config 是空，都没匹配上");
            }
            return false;
        }

        // Items are not trimmed, so "3, 7" yields " 7", which never equals "7".
        String[] splits = config.split(",");
        // The remainder keeps the sign of the id, so a negative id such as -17 gives -7 and can
        // only match an item "-7".
        long lastId = CommonEnvManager.getUserId() % 10;
        for (String value : splits) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev-log-ad", "value:" + value + " lastID:" + lastId);
            }
            // Empty items, as from "3,,7", are skipped rather than compared.
            if (!TextUtils.isEmpty(value)) {
                if (value.equals(String.valueOf(lastId))) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("dev-log-ad", value + "匹配上");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the value cached by the last refreshConfig, not a fresh config read.
     */
    public boolean getCanAutoPlaySong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358174503411745L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return canAutoPlaySong;
    }

    /**
     * Returns the value cached by the last refreshConfig, not a fresh config read.
     */
    public boolean getCanCancelClickOutSide() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358178798379042L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return canCancelClickOutSide;
    }

    /**
     * True when any part of the name matches an entry in singerNameSet; false for an empty or null
     * name.
     */
    private boolean matchSingerName(String singerName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(singerName, this, 358195978248230L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DialogConfigData", "matchSingerName singername:" + singerName);
        }
        boolean matchSuccess = false;
        if (TextUtils.isEmpty(singerName)) {
            return false;
        }
        // Splits on the Chinese enumeration comma, so "A、B" with set {B} matches on "B" and blocks
        // the play-ad button.
        String[] singerNames = singerName.split("、");
        if (singerNames != null && singerNames.length > 0) {
            for (String name : singerNames) {
                if (!TextUtils.isEmpty(name)) {
                    if (singerNameSet.contains(name)) {
                        matchSuccess = true;
                        break;
                    }
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DialogConfigData", "matchSingerName:" + matchSuccess);
        }
        return matchSuccess;
    }

    /**
     * The id is turned into its decimal string, so the set entry "12" matches 12 but "012" or "
     * 12" do not.
     */
    private boolean matchSongSourceId(int songSourceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songSourceId, this, 358191683280933L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (songSourceSet.isEmpty()) {
            return false;
        }
        return songSourceSet.contains(String.valueOf(songSourceId));
    }

    /**
     * Adds to the set without clearing it, so entries from earlier refreshes stay.
     */
    private void loadSongSourceSet() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358221748052516L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        String songSource = FeeConfigManager.getInstance().getString(songSourceKey);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DialogConfigData", "updateSongSourceHashSet:" + songSource);
        }
        if (!TextUtils.isEmpty(songSource)) {
            // Without ';' the whole string is added as one entry; with ';' empty pieces are
            // dropped.
            if (songSource.contains(";")) {
                String[] sources = songSource.split(";");
                if (sources != null && sources.length > 0) {
                    for (String source : sources) {
                        if (!TextUtils.isEmpty(source)) {
                            songSourceSet.add(source);
                        }
                    }
                }
            } else {
                songSourceSet.add(songSource);
            }
        }
    }

    /**
     * Adds to the set without clearing it; an empty config adds nothing.
     */
    private void loadSingerNameSet() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358217453085219L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        String singerNames = FeeConfigManager.getInstance().getString(singerNameKey);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DialogConfigData", "updatesingerNameKey:" + singerNames);
        }
        if (!TextUtils.isEmpty(singerNames)) {
            String[] splits = singerNames.split(";");
            if (splits != null && splits.length > 0) {
                for (String split : splits) {
                    if (!TextUtils.isEmpty(split)) {
                        singerNameSet.add(split);
                    }
                }
            }
        }
    }

    /**
     * True only when the play-ad flag and supportPlayAd are both set and neither the singer nor
     * the source id is filtered. Example: singer "A、B", set {B}, gives false whatever the source
     * id.
     */
    public boolean shouldShowPlayAd(String singerName, int songSourceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(singerName, songSourceId, this, 358187388313636L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Later checks run only while flag is still true, so the filter sets are not consulted
        // once the button is already off.
        boolean flag = canShowPlayAdBtn && supportPlayAd;
        if (flag) {
            flag = !matchSingerName(singerName);
        }
        if (flag) {
            flag = !matchSongSourceId(songSourceId);
        }
        return flag;
    }

    public void setAdCouponTask(CouponTask.SimpleTask adCouponTask) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(adCouponTask, this, 358208863150625L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.adCouponTask = adCouponTask;
    }

    /**
     * Call it before shouldShowPlayAd; the value is not changed by refreshConfig.
     */
    public void setSupportPlayAd(boolean supportPlayAd) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(supportPlayAd, this, 358200273215527L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.supportPlayAd = supportPlayAd;
    }

    /**
     * Recomputes all flags on each call, then loads the filter sets; the sets are loaded whatever
     * the flags turn out to be.
     */
    public void refreshConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 358213158117922L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // 各种控制条件判断
        canAutoPlaySong = checkAutoPlayAllowed();
        canCancelClickOutSide = checkCancelClickAllowed();
        canShowListenPart = checkListenPartAllowed();
        // Free mode alone is enough to turn the button on here, before the vetoes below can turn
        // it off again.
        canShowPlayAdBtn = isPlayAdBtnConfigured() || RewardAdObleVelUtils.isFreeModeEnabled();
        if (canShowPlayAdBtn) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("DialogConfigData", "canShowPlayAdBtn:true");
            }
            // In free mode the button is dropped while WelbeRexComUtils reports its mode active.
            if (RewardAdObleVelUtils.isFreeModeEnabled() && WelbeRexComUtils.isWelbeRexActive()) {
                canShowPlayAdBtn = false;
            }
            // Outside free mode, users carrying label 22 lose the button; in free mode this check
            // is skipped.
            if (!RewardAdObleVelUtils.isFreeModeEnabled()) {
                if (LabelContentManager.getInstance().isLabeled(22)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("DialogConfigData", "strenDialogPlayAdBtnSwitch:false");
                    }
                    canShowPlayAdBtn = false;
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("DialogConfigData", "strenDialogPlayAdBtnSwitch:true");
                    }
                }
            }
            // Applied last and in every case, so young mode being available always wins over the
            // earlier results.
            if (YoungModeManager.isYoungModeAvailable()) {
                canShowPlayAdBtn = false;
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("DialogConfigData", "canShowPlayAdBtn:false");
            }
        }
        // Runs even when the button ended up off, so the sets are ready if a later refresh turns
        // it on.
        loadSingerNameSet();
        loadSongSourceSet();
    }

    /**
     * Leaves out the two filter sets and prints the listen-part flag under the name
     * canShowListenPartBtn.
     */
    @Override
    public String toString() {
        return "DialogConfigData{" +
                "canAutoPlaySong=" + canAutoPlaySong +
                ", canCancelClickOutSide=" + canCancelClickOutSide +
                ", canShowListenPartBtn=" + canShowListenPart +
                ", canShowPlayAdBtn=" + canShowPlayAdBtn +
                ", supportPlayAd=" + supportPlayAd +
                ", mAdCouponSimpleTask=" + adCouponTask +
                '}';
    }
}
