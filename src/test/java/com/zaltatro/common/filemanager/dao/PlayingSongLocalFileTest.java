package com.zaltatro.common.filemanager.dao;

import static org.junit.Assert.assertEquals;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.scan.ScanResultFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play report asks whether the song being played has a file held locally
 * (KGFileDao.queryScanFilesByHashAndHolder, as QuaroNex's force-download report calls it), and the
 * holder-limited scan lookup splits songs by mix id or hash (queryScanFilesGroupedWithHolder).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingSongLocalFileTest {

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void storedFile(String name, long mixId, String hash, int holderType) {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/kugou/down/" + name + ".mp3");
        file.setMusicName(name);
        file.setMusicHash(hash);
        file.setMixId(mixId);
        file.setClassId(1);
        FileManager2.saveFile(file, new FileHolder(holderType, "holder"));
    }

    private static ArrayList<ScanResultFilter.ScanInfo> playing(String name, long mixId, String hash) {
        ScanResultFilter.ScanInfo info = new ScanResultFilter.ScanInfo();
        info.displayName = name;
        info.mixId = mixId;
        info.hashValue = hash;
        ArrayList<ScanResultFilter.ScanInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    @Test
    public void aSongWithALocallyHeldFileIsFound() {
        int local = FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
        storedFile("Local Song", 0, "dddddddddddddddddddddddddddddddd", local);
        storedFile("Local Mix Song", 8100, "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee", local);
        storedFile("Listened Song", 0, "ffffffffffffffffffffffffffffffff", FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType());

        ArrayList<ScanResultFilter.ScanInfo> found =
                KGFileDao.queryScanFilesByHashAndHolder(playing("Local Song", 0, "dddddddddddddddddddddddddddddddd"), false);
        assertEquals(1, found.size());
        assertEquals("/sdcard/kugou/down/Local Song.mp3", found.get(0).filePath);
        assertEquals(0, KGFileDao.queryScanFilesByHashAndHolder(
                playing("Listened Song", 0, "ffffffffffffffffffffffffffffffff"), false).size());

        ArrayList<ScanResultFilter.ScanInfo> byMixId =
                KGFileDao.queryScanFilesGroupedWithHolder(playing("Local Mix Song", 8100, "x"), false);
        assertEquals(1, byMixId.size());
        assertEquals(8100, byMixId.get(0).mixId);
    }
}
