/*
 * Static download checks on KGMusicForUI items; each first returns when SwordSwitches.switches3 is
 * set and the SwordProxy call reports itself as supported. checkForceDownload clears an item's
 * force-download mask only when the item is privileged and the early returns do not apply. Those
 * returns are an allowed ordinary download for non-audiobooks and VIP availability for audiobooks.
 */
package zenralin;

import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.lbook.util.MixPrivilegeUtils;

import app.belrivik.LocalBelriVikUtils;

public class CloudZenraLinUtils {

    @Deprecated
    public static void checkEncryptLocalFile(final List<KGMusicForUI> list, final int param) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(list, param, null, 272885043112479L).isSupported) {
            return;
        }
        if (LocalBelriVikUtils.isEncryptDownloadAllowed()) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("get_local_file_checkEncryptLocalFile", "" + (System.currentTimeMillis() - startTime));
        }
    }

    public static void checkForceDownload(final KGMusicForUI kgMusicForUI) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgMusicForUI, null, 272915107884062L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("CloudZenraLinUtils", "checkForceDownload KGMusicForUI");
        }
        if (kgMusicForUI == null) {
            return;
        }
        final boolean isAudiobook = AudiobookPayUtils.isAudiobookType(kgMusicForUI.getAudioType());
        // True only when the music extra and its nested extra are present and its type is 4; this
        // flag feeds the download-allowance check.
        final boolean isExtraType4 = kgMusicForUI.getMusicExtra() != null && kgMusicForUI.getMusicExtra().getExtra() != null && kgMusicForUI.getMusicExtra().getExtra().type == 4;
        if (!isAudiobook && LocalBelriVikUtils.isDownloadAllowed(isExtraType4)) {
            return;
        }
        if (isAudiobook && MixPrivilegeUtils.isVipAvailable()) {
            return;
        }
        // Reached only when neither early return applied, e.g. an audiobook without VIP or a
        // non-audiobook whose download is not allowed; a non-privileged item keeps its mask.
        if (kgMusicForUI.isPrivileged()) {
            kgMusicForUI.setMaskOfForceDownload(0);
        }
    }
}
