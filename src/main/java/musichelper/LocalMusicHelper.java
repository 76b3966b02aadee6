package musichelper;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.scan.FilterUtil;

/**
 * Completes a local song just read from its table: audio stored under an encrypted-container
 * file name (FilterUtil.isImageFile) is marked encrypt type 1 on the song and data type 1 on its
 * file, as LocalMusicCursorMapper and LocalMusicDao do for their rows.
 */
public class LocalMusicHelper {

    /** Completes a local-music row found for a program path; null is ignored. */
    public static void process(LocalMusic music) {
        fillDetails(music);
    }

    /** Completes a row read by a local-music cursor; null is ignored. */
    public static void fillDetails(LocalMusic music) {
        if (music == null) {
            return;
        }
        KGFile file = music.getKgFile();
        String path = file != null ? file.getFilePath() : music.getFilePath();
        if (path != null && FilterUtil.isImageFile(path)) {
            music.setFileEncryptType(1);
            if (file != null) {
                file.setDataType(1);
            }
        }
    }

    /** Completes a program-audio row (a LocalMusic too); null is ignored. */
    public static void completeInfo(LocalMusic info) {
        fillDetails(info);
    }
}
