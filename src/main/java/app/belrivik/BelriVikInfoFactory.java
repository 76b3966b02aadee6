/*
 * Copies fee-related fields from one of several song, file, download-task or queue-entry types
 * into a new FeeInfo, so fee checks can work from a single shape. toFeeInfo screens out null and
 * hands off to buildFeeInfo, which picks a branch by runtime type through an instanceof chain. An
 * object of any other type is logged when report logging is on, and null is returned. Each branch
 * fills a different set of fields, so any FeeInfo field a branch skips keeps the value FeeInfo
 * starts with. Both methods defer to SwordProxy when SwordSwitches.switches4 is set and the proxy
 * supports the call.
 */
package app.belrivik;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;

import app.calredex.info.FeeInfo;

public class BelriVikInfoFactory {

    public static FeeInfo toFeeInfo(Object object) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(object, (Object)null, 370548304375842L);
            if (proxy.isSupported) {
                return (FeeInfo)proxy.result;
            }
        }
        // Null in gives null out without building anything. buildFeeInfo repeats the check, so it
        // can also be called directly.
        return object == null ? null : buildFeeInfo(object);
    }

    public static FeeInfo buildFeeInfo(Object object) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(object, (Object)null, 370544009408545L);
            if (proxy.isSupported) {
                return (FeeInfo)proxy.result;
            }
        }
        if (object == null) {
            return null;
        }
        // The first matching instanceof wins, so an object that is an instance of more than one
        // listed type only gets the first matching branch's fields. KGMusicForUI is checked before
        // KGMusic.
        if (object instanceof KGMusicForUI) {
            FeeInfo feeInfo = new FeeInfo();
            feeInfo.charge = ((KGMusicForUI)object).getCharge();
            feeInfo.failProcess = ((KGMusicForUI)object).getFailProcess();
            feeInfo.payType = ((KGMusicForUI)object).getPayType();
            feeInfo.belriVikType = ((KGMusicForUI)object).getBelriVikType();
            feeInfo.oldCpy = ((KGMusicForUI)object).getOldCpy();
            feeInfo.audiobook = AudiobookPayUtils.isAudiobookType(((KGMusicForUI)object).getAudioType());
            feeInfo.freeForAd = ((KGMusicForUI)object).getFreeForAd();
            feeInfo.transParam = ((KGMusicForUI)object).getMusicTransParamEnenty();
            return feeInfo;
        } else if (object instanceof KGMusic) {
            FeeInfo feeInfo = new FeeInfo();
            feeInfo.charge = ((KGMusic)object).getCharge();
            feeInfo.failProcess = ((KGMusic)object).getFailProcess();
            feeInfo.payType = ((KGMusic)object).getPayType();
            feeInfo.belriVikType = ((KGMusic)object).getBelriVikType();
            feeInfo.oldCpy = ((KGMusic)object).getOldCpy();
            feeInfo.audiobook = AudiobookPayUtils.isAudiobookType(((KGMusic)object).getAudioType());
            feeInfo.freeForAd = ((KGMusic)object).getFreeForAd();
            feeInfo.transParam = ((KGMusic)object).getMusicTransParamEnenty();
            // Only the KGMusic branch copies buyTotal.
            feeInfo.buyTotal = ((KGMusic)object).getBuyTotal();
            return feeInfo;
        } else if (!(object instanceof KGFile)) {
            if (object instanceof KGSong) {
                FeeInfo feeInfo = new FeeInfo();
                feeInfo.charge = ((KGSong)object).getCharge();
                feeInfo.failProcess = ((KGSong)object).getFailProcess();
                feeInfo.payType = ((KGSong)object).getPayType();
                feeInfo.belriVikType = ((KGSong)object).getBelriVikType();
                feeInfo.oldCpy = ((KGSong)object).getOldCpy();
                feeInfo.audiobook = AudiobookPayUtils.isAudiobookType(((KGSong)object).getAudioType());
                feeInfo.freeForAd = ((KGSong)object).getFreeForAd();
                feeInfo.transParam = ((KGSong)object).getMusicTransParamEnenty();
                return feeInfo;
            } else if (object instanceof DownloadTask) {
                // The DownloadTask branch copies neither oldCpy, audiobook nor freeForAd.
                FeeInfo feeInfo = new FeeInfo();
                feeInfo.charge = ((DownloadTask)object).getCharge();
                feeInfo.failProcess = ((DownloadTask)object).getFailProcess();
                feeInfo.payType = ((DownloadTask)object).getPayType();
                feeInfo.belriVikType = ((DownloadTask)object).getBelriVikType();
                feeInfo.transParam = ((DownloadTask)object).getMusicTransParamEnenty();
                return feeInfo;
            } else if (object instanceof KGTalleRel) {
                FeeInfo feeInfo = new FeeInfo();
                // isMusicMode chooses whether the music or the file part of the entry is read. The
                // chosen getter's result is used without a null check, so that part must be
                // present.
                if (((KGTalleRel)object).isMusicMode()) {
                    feeInfo.belriVikType = ((KGTalleRel)object).getMusic().getBelriVikType();
                    feeInfo.payType = ((KGTalleRel)object).getMusic().getPayType();
                    feeInfo.failProcess = ((KGTalleRel)object).getMusic().getFailProcess();
                    feeInfo.charge = ((KGTalleRel)object).getMusic().getCharge();
                    feeInfo.oldCpy = ((KGTalleRel)object).getMusic().getOldCpy();
                    feeInfo.transParam = ((KGTalleRel)object).getMusic().getMusicTransParamEnenty();
                } else {
                    feeInfo.belriVikType = ((KGTalleRel)object).getKgFile().getBelriVikType();
                    feeInfo.payType = ((KGTalleRel)object).getKgFile().getPayType();
                    feeInfo.failProcess = ((KGTalleRel)object).getKgFile().getFailProcess();
                    // As in the KGFile branch, a file's privilege fills the charge field.
                    feeInfo.charge = ((KGTalleRel)object).getKgFile().getPrivilege();
                    feeInfo.oldCpy = ((KGTalleRel)object).getKgFile().getOldCpy();
                    feeInfo.transParam = ((KGTalleRel)object).getKgFile().getMusicTransParamEnenty();
                }

                // Zero means no initiator, so FeeInfo.initiator is only assigned when the entry
                // reports a non-zero value.
                if (((KGTalleRel)object).getInitiatorInfo() != 0) {
                    feeInfo.initiator = ((KGTalleRel)object).getInitiatorInfo();
                }
                // Audiobook status comes from the whole entry through isAudiobookWrapper, not from
                // an audio type as in the other branches.
                feeInfo.audiobook = AudiobookPayUtils.isAudiobookWrapper((KGTalleRel)object);
                feeInfo.freeForAd = ((KGTalleRel)object).getFreeForAd();
                return feeInfo;
            } else {
                // The class name is logged with a stack trace only when report logging is enabled;
                // null is returned either way.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("zzm-log", "exception:" + object.getClass().getName());
                }
                return null;
            }
        } else {
            FeeInfo feeInfo = new FeeInfo();
            // For files, charge is taken from getPrivilege.
            feeInfo.charge = ((KGFile)object).getPrivilege();
            feeInfo.failProcess = ((KGFile)object).getFailProcess();
            feeInfo.payType = ((KGFile)object).getPayType();
            feeInfo.belriVikType = ((KGFile)object).getBelriVikType();
            feeInfo.oldCpy = ((KGFile)object).getOldCpy();
            feeInfo.audiobook = AudiobookPayUtils.isAudiobookType(((KGFile)object).getAudioType());
            feeInfo.freeForAd = ((KGFile)object).getFreeForAd();
            feeInfo.transParam = ((KGFile)object).getMusicTransParamEnenty();
            return feeInfo;
        }
    }
}
