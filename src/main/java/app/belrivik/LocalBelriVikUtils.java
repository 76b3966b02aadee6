/*
 * Decides fee, encryption and download rules for tracks and local files, and filters lists of
 * local music by those rules. Each method except isSupported first hands its arguments to
 * SwordProxy when SwordSwitches.switches4 is set, and uses the proxy's result instead of its own
 * body if the proxy reports isSupported. isFeeSwitchOn reads a remote config value, and
 * isFeeModeEnabled adds the VIP status to it. isEncryptDownloadAllowed, isDownloadAllowed and
 * isFeeSwitchEnabled in turn build on fee mode. Track checks read flag bits from FeeGoods or
 * AuthThrough through BelriVikUtils and TrackFlagUtils, while the list helpers change the passed
 * list in place and return nothing.
 */
package app.belrivik;

import android.text.TextUtils;

import app.artist.CollectionUtils;
import app.freeplay.VipAdFeeUtils;
import app.lbook.util.TrackFlagUtils;
import app.mediastore.FeeGoods;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.protocol.AuthThrough;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.ScanConstants;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalBelriVikUtils {
    /**
     * Stamps each entry's encrypt type from the file on disk: 1 when FileUtil.isEncryptedFile
     * reports the path encrypted, 0 otherwise. Null or empty lists are left alone, and a null
     * entry would throw because its setter is called without a check.
     */
    public static void updateEncryptTypes(ArrayList<LocalMusic> filteredLocalMusic) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(filteredLocalMusic, null, 370810297384487L).isSupported) {
            return;
        }
        if (filteredLocalMusic != null && filteredLocalMusic.size() >= 1) {
            for (LocalMusic localMusic : filteredLocalMusic) {
                localMusic.setFileEncryptType(FileUtil.isEncryptedFile(localMusic.getFilePath()) ? 1 : 0);
            }
        }
    }

    /**
     * With useEncryptFile true, narrows localList in place to the files found encrypted. With
     * false, the list is only logged in debug builds and otherwise left unchanged.
     */
    public static void filterLocalMusic(boolean useEncryptFile, ArrayList<LocalMusic> localList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Boolean.valueOf(useEncryptFile), localList, null, 370801707449893L).isSupported) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(localList)) {
            return;
        }
        // Logging happens before any removal, so the log lists the entries as they were passed in.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("dev.quality", "filterNeedRemainLocalMusic:--->" + useEncryptFile);
            for (LocalMusic localMusic : localList) {
                DebugLog.logInfoWithStack("dev.quality", "music:" + localMusic.getDisplayName() + "/" + localMusic.getFilePath());
            }
        }
        if (useEncryptFile) {
            // keep only the encrypted copies
            updateEncryptTypes(localList);
            // Type 0 marks files that the call above found unencrypted, so removing type 0 leaves
            // only type-1 entries. This relies on updateEncryptTypes running first; otherwise
            // stale types would decide what is removed.
            removeMusicByEncryptType(localList, 0);
        }
    }

    /**
     * True when fee mode is off, or when CommonEnvManager.isUnicomUser holds, whatever the fee
     * mode is.
     */
    public static boolean isEncryptDownloadAllowed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370823182286882L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return !isFeeModeEnabled() || CommonEnvManager.isUnicomUser();
    }

    /**
     * Audiobook-encrypted downloads depend only on CommonEnvManager.isUnicomVipLevel and ignore
     * fee mode. Other downloads follow the same rule as isEncryptDownloadAllowed; for example, fee
     * mode on and not a Unicom user gives false.
     */
    public static boolean isDownloadAllowed(boolean isAudiobookEncrypt) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Boolean.valueOf(isAudiobookEncrypt), null, 370827477254179L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (isAudiobookEncrypt) {
            return CommonEnvManager.isUnicomVipLevel();
        }
        return !isFeeModeEnabled() || CommonEnvManager.isUnicomUser();
    }

    public static boolean isFeeErrorCode(int errorCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Integer.valueOf(errorCode), null, 370836067188773L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Accepts exactly the five codes 1007 through 1011; for example, 1006 and 1012 give false
        // and 1009 gives true.
        return errorCode == 1007 || errorCode == 1008 || errorCode == 1009 || errorCode == 1010 || errorCode == 1011;
    }

    public static boolean isFeeModeEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370737282939430L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Fee mode needs the pay master switch on and a VIP status other than 1. For example,
        // switch value 1 with VIP status 0 gives true, and with status 1 gives false.
        if (isFeeSwitchOn() && CommonEnvManager.getVipStatus() != 1) {
            return true;
        }
        return false;
    }

    public static boolean isFeeSwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370741577906727L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // A missing config entry defaults to 0, so the switch counts as off unless the value is
        // exactly 1.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.payV2MasterSwitch, 0) == 1;
    }

    public static boolean isSecondFeeSwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370745872874528L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Reads a separate config key with the same rule: only the value 1 means on.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.payV2DropdownDownloadBtnText, 0) == 1;
    }

    public static boolean isObleVelMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370750167841825L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // This is the complement of isObleVelActive on VIP status. For a Unicom user exactly
        // one of the two is true; for anyone else both are false.
        if (!CommonEnvManager.isUnicomUser() || CommonEnvManager.getVipStatus() == 1) {
            return false;
        }
        return true;
    }

    public static boolean isObleVelActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370754462809122L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // True only for a Unicom user whose VIP status is 1.
        if (!CommonEnvManager.isUnicomUser() || CommonEnvManager.getVipStatus() != 1) {
            return false;
        }
        return true;
    }

    /**
     * For audiobook programs, a fee is needed when isFeeMusicPlayable holds and
     * VipAdFeeUtils.canFreePlaySong does not allow free play. All other goods defer to
     * isNormalFeeMusic, and null goods never need a fee.
     */
    public static boolean isMusicNeedFee(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(goods, null, 370771642678310L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        boolean needFee = false;
        if (goods == null) {
            return false;
        }
        if (!AudiobookPayUtils.isAudiobookProgram(goods)) {
            return isNormalFeeMusic(goods);
        }
        if (isFeeMusicPlayable(goods) && !VipAdFeeUtils.canFreePlaySong(goods)) {
            needFee = true;
        }
        return needFee;
    }

    public static boolean isFeeMusicPlayable(FeeGoods song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(song, null, 370784527580705L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (song == null) {
            return false;
        }
        // Reward songs are ruled out before any flag is read.
        if (VipAdFeeUtils.isRewardSong(song)) {
            return false;
        }
        // Needs TrackFlagUtils.hasFlag18Of or hasFlag8 on getFlags(), and no VIP trial flag. A
        // trial flag vetoes the result even when both other flags are set.
        return (TrackFlagUtils.hasFlag18Of(song) || TrackFlagUtils.hasFlag8(song.getFlags())) && !BelriVikUtils.hasVipTrialFlag(song);
    }

    /**
     * Decides whether a package download must be stored encrypted from the AuthThrough values. The
     * checks run in a fixed order and the first match returns, so reordering them changes results.
     */
    public static boolean isPkgFeeEncrypted(AuthThrough authThrough) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(authThrough, null, 370780232613408L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (authThrough == null) {
            return false;
        }
        // debug builds fail fast when the server left out auth_through
        if (DebugLog.anyLogEnabled && !authThrough.isComplete()) {
            throw new IllegalArgumentException("检查后端是否返回了auth_through参数！");
        }
        // Each null Integer is read as 0, so an absent field behaves like a field with no flags
        // set.
        int status = authThrough.getStatus() == null ? 0 : authThrough.getStatus().intValue();
        int failProcess = authThrough.getFailProcess() == null ? 0 : authThrough.getFailProcess().intValue();
        int oldCpy = authThrough.getOldCpy() == null ? 0 : authThrough.getOldCpy().intValue();
        int payType = authThrough.getPayType() == null ? 0 : authThrough.getPayType().intValue();
        int needEncrypt = 0;
        if (VipPopupHelper.hasCopyrightFlag(authThrough.getCopyAttr0() == null ? 0 : authThrough.getCopyAttr0().intValue())) {
            return true;
        }
        // Flag 4 in status exempts the file unless failProcess carries flag eight.
        if (BelriVikUtils.hasFlag4(status) && !BelriVikUtils.hasFlagEight(failProcess)) {
            return false;
        }
        if (PlayMode.isOldCpy(oldCpy)) {
            return false;
        }
        // needEncrypt works as a 0/1 marker. It is set when status has only flag 2, when
        // failProcess has flag eight, or when BelriVikUtils.isFreeWithFlag holds for failProcess
        // and payType.
        if (BelriVikUtils.hasFlag2Only(status) || BelriVikUtils.hasFlagEight(failProcess) || BelriVikUtils.isFreeWithFlag(failProcess, payType)) {
            needEncrypt = 1;
        }
        // The VIP trial bit in status cancels an encryption that would otherwise be required.
        if (needEncrypt == 0 || BelriVikUtils.hasVipTrialBit(status)) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MusicPkgFeeUtilsV2", "music pkg download, need encrypt");
        }
        return true;
    }

    public static boolean isNormalFeeMusic(FeeGoods song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(song, null, 370775937645607L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (song == null) {
            return false;
        }
        if (VipPopupHelper.hasCopyrightFlag(song.getCopyAttr0()) && !BelriVikUtils.hasVipTrialFlag(song)) {
            return true;
        }
        if (BelriVikUtils.hasFreeFlagEntity(song) && !BelriVikUtils.isBit8Entity(song)) {
            return false;
        }
        if (PlayMode.isOldCpy(song.getOldCpy())) {
            return false;
        }
        // An SVIP user of any tier is exempt only for songs that hasFlag2Entity accepts.
        if (CommonEnvManager.isSvipUserAnyTier() && BelriVikUtils.hasFlag2Entity(song)) {
            return false;
        }
        return (BelriVikUtils.hasLevelFlag2(song) || BelriVikUtils.isBit8Entity(song) || BelriVikUtils.isCoinFreeEntity(song)) && !BelriVikUtils.hasVipTrialFlag(song);
    }

    public static boolean isHighQualityFee(FeeGoods track) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(track, null, 370788822548002L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (track == null) {
            return false;
        }
        // TrackFlagUtils flags 1 and 8 must both be present; either one alone gives false.
        return TrackFlagUtils.hasFlag1Of(track) && TrackFlagUtils.hasFlag8Of(track);
    }

    public static boolean isFeeSwitchEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370758757776419L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Playback of local encrypted songs needs fee mode and this config value equal to 1. A
        // missing key reads as 0 and disables it.
        int switchValue = ConfigManager2.getInstance().getInt(CommonConfigKeys.payV2LocalEncryptSongsPlay, 0);
        if (!isFeeModeEnabled() || switchValue != 1) {
            return false;
        }
        return true;
    }

    public static boolean isNetworkWeak() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 370831772221476L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // True only when SystemUtils.getSyncTimeDiff lies in the closed range 0 to 5; negative
        // values give false.
        int syncTimeDiff = SystemUtils.getSyncTimeDiff();
        return syncTimeDiff >= 0 && syncTimeDiff <= 5;
    }

    /**
     * Removes in place every entry that is non-null, has a non-empty path to an existing file, and
     * whose path FilterUtil.isLyricFile accepts. Null entries stay in the list.
     */
    public static void removeExistingNormalFiles(List<LocalMusic> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 370797412482596L).isSupported) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        ArrayList<LocalMusic> arrayList = new ArrayList<>();
        for (LocalMusic localMusic : list) {
            if (localMusic != null && !TextUtils.isEmpty(localMusic.getFilePath()) && !FileUtil.isFileNotExist(localMusic.getFilePath()) && FilterUtil.isLyricFile(localMusic.getFilePath())) {
                arrayList.add(localMusic);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("NetPlayManager", "removeExistNormalFile:--->");
            for (LocalMusic localMusic2 : arrayList) {
                DebugLog.logInfoWithStack("NetPlayManager", "边听边存 music:" + localMusic2.getDisplayName() + "/" + localMusic2.getFilePath());
            }
        }
        // Removing after the loop, rather than during the for-each, avoids a
        // ConcurrentModificationException from changing the list mid-iteration.
        list.removeAll(arrayList);
    }

    /**
     * Drops in place every entry whose getFileEncryptType equals localFileEnType. The types must
     * already be set, as updateEncryptTypes does.
     */
    public static void removeMusicByEncryptType(ArrayList<LocalMusic> filteredLocalMusic, int localFileEnType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(filteredLocalMusic, Integer.valueOf(localFileEnType), null, 370814592352288L).isSupported) {
            return;
        }
        if (filteredLocalMusic != null && filteredLocalMusic.size() >= 1) {
            ArrayList arrayList = new ArrayList();
            Iterator<LocalMusic> it = filteredLocalMusic.iterator();
            while (it.hasNext()) {
                KGMusic next = it.next();
                if (next.getFileEncryptType() == localFileEnType) {
                    arrayList.add(next);
                }
            }
            if (CollectionUtils.isNotEmpty(arrayList)) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    // Matches are removed in a second pass so the list is not changed while it is
                    // being iterated. Each remove(Object) drops one element equal to the match.
                    filteredLocalMusic.remove((KGMusic) it2.next());
                }
            }
        }
    }

    /**
     * Whether an encrypted local file of this extension can be played here: one of the app's own
     * encrypted formats (ScanConstants.KG_ENCRYPTED_AUDIO_EXTENSIONS), case ignored; null or empty is not.
     */
    public static boolean isSupported(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        for (String ext : ScanConstants.KG_ENCRYPTED_AUDIO_EXTENSIONS) {
            if (ext.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }
}
