package app.download5;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lyric font manager, as a new process makes it (the boot's font task), moves the fonts of the
 * old font folder (GlobalEnv.U) into the folder it then hands the file service for font downloads
 * (GlobalEnv.V): a folder in the app's folder on the storage, beside the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricFontFolderTest {

    private static final String COPIED_FLAG = "KEY_COPY_LYRIC_FONT_DATA";
    private static final String FONT = "lyric_font_move.ttf";

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        CommonSettingPrefs.getInstance().putBoolean(COPIED_FLAG, false);
    }

    @After
    public void tearDown() {
        for (File f : find(new File(GlobalEnv.U).getParentFile())) {
            f.delete();
        }
        CommonSettingPrefs.getInstance().putBoolean(COPIED_FLAG, false);
    }

    private static List<File> find(File dir) {
        List<File> found = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    found.addAll(find(f));
                } else if (FONT.equals(f.getName())) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    @Test
    public void aNewProcessMovesTheOldLyricFontsIntoTheAppsFolder() throws Exception {
        File oldDir = new File(GlobalEnv.U);
        oldDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(oldDir, FONT))) {
            out.write(new byte[]{1, 2, 3});
        }

        // A new process's manager (getInstance keeps one for the process).
        Constructor<FontDownloadManager> constructor = FontDownloadManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        constructor.newInstance();

        // The old copy and the moved one, both in the app's folder.
        assertEquals(2, find(oldDir.getParentFile()).size());
    }
}
