package com.zaltatro.android.app.eq.downloader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each sound effect resource zip (EQDownloader's keys, downloaded and unzipped by ResDownloader's
 * DownloadTask2) is installed in a folder named after the zip, so one zip being installed does not
 * make another (or a newer version of it) count as downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class EqResourceFolderPerZipTest {

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anotherZipsFilesDoNotMakeTheSpatialEffectDownloaded() throws Exception {
        // The accompany model's zip has been unzipped into its folder.
        DownloadTask2 model = new DownloadTask2("https://resources.example/models/0123456789abcdef0123456789abcdef.zip");
        File modelDir = model.getResDir();
        assertTrue(modelDir.mkdirs() || modelDir.isDirectory());
        new FileOutputStream(new File(modelDir, "trained_model.bin")).close();
        assertTrue(model.hasResource());

        // The 3D spatial effect's own zip has not been downloaded.
        assertNull(EQDownloader.getDownloadResInfo("A16"));
    }
}
