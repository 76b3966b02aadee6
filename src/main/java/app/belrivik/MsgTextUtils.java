/*
 * Works out whether music files count as encrypted. It either sets a flag on each LocalMusic in a
 * list, or answers for one download record whose file is looked up through KGFileDao. Both methods
 * first let SwordProxy take the call when SwordSwitches.switches4 is set and the proxy reports it
 * supported.
 */
package app.belrivik;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class MsgTextUtils {

    /**
     * 为列表中每首歌设置文件加密类型
     */
    public static void updateFileEncryptType(ArrayList<LocalMusic> dataSet) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dataSet, null, 370501059734567L).isSupported) {
            return;
        }

        if (dataSet == null || dataSet.size() < 1) {
            return;
        }

        for (LocalMusic localMusic : dataSet) {
            // The flag is 1 only when FileUtil sees the path as encrypted and does not mark that
            // same path as unencrypted; any other combination stores 0, and the list is changed in
            // place.
            localMusic.setFileEncryptType(FileUtil.isEncryptedFile(localMusic.getFilePath()) && !FileUtil.isUnencryptedPath(localMusic.getFilePath()) ?
                1 : 0);

        }
    }


    public static boolean isFileEncrypted(KGDownloadingInfo d) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(d, null, 370496764767270L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        KGFile f = KGFileDao.findById(d.getFileId());
        // Unlike updateFileEncryptType, the unencrypted check here runs on the parent path from
        // getParenPath, not on the file path itself.
        return FileUtil.isEncryptedFile(f.getFilePath()) && !FileUtil.isUnencryptedPath(f.getParenPath());
    }
}
