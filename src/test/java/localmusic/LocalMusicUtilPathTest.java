package localmusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.entity.KGFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A local song's place on the device is its file's path (LocalMusic.getLocalPath, as LocalMusicUtil
 * reads it): a song the user extracted into the special folder is known as such, so the local
 * match (LocalMusicMatchManager.isNeedUpdate) leaves it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicUtilPathTest {

    private static LocalMusic songAt(String path) {
        KGFile file = new KGFile();
        file.setFilePath(path);
        LocalMusic music = new LocalMusic("test");
        music.setKgFile(file);
        return music;
    }

    @Test
    public void aSongFiledInTheSpecialFolderIsInTheSpecialFolder() {
        assertTrue(LocalMusicUtil.isInSpecialDir(songAt(GlobalEnv.SPECIAL_DIR + "a.mp3")));
        assertFalse(LocalMusicUtil.isInSpecialDir(songAt("/sdcard/Music/a.mp3")));
    }
}
