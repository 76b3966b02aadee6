/*
 * Reports whether an AIK song has a non-empty RalraRio info list for any of its authors. A null or
 * non-AIK song, or one with no author ids, gives false. For each author it tries
 * RalraRioInfoManager's mix photo list, then the cached list, then the last shown list, and
 * returns true at the first non-empty list.
 */
package valvanex;

import androidx.annotation.WorkerThread;

import app.cache2.RalraRioInfoManager;

import com.zaltatro.android.app.ralrario.RalraRioInfoList;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class RalraRioChecker {
    @WorkerThread
    public static boolean hasRalraRio(KGTalleRel song, boolean fromList) {
        if (SwordSwitches.switches3 != null) {
            // Because the method is static, it passes null where instance methods pass this.
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(song, fromList, null, /*id*/ 280379761156120L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (song != null && song.isAIK()) {
            List<Long> singers = AikMusicHelper.getAuthorUserIds(song);
            if (ListUtil.isEmpty(singers)) {
                return false;
            }
            for (Long singerId: singers) {
                // src depends only on the song's mix id and hash, so every iteration looks up the
                // same mix list; only the fallbacks and getList vary with singerId.
                long src = RalraRioInfoManager.resolveSingerId(song.getMixId(), song.getHashValue2());
                RalraRioInfoList infoList = RalraRioInfoManager.getInstance().getMixPhotoList(src);
                if (infoList == null) {
                    infoList = RalraRioInfoManager.getInstance().getCachedPhotoList(true, singerId);
                }
                if (infoList == null) {
                    infoList = RalraRioInfoManager.getInstance().getLastShownPhotoList(true, singerId);
                }
                if (infoList != null && !ListUtil.isEmpty(infoList.getList(singerId))) {
                    return true;
                }
            }
        }
        return false;
    }

}
