package app.eq.download;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import java.io.File;
import java.io.FileOutputStream;

import netapm.NetApmData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A sound effect download first checks the storage (ViperDownloadManager.downloadFile: mounted and
 * more than 2 MB free, SystemUtils.isSdkVersionAbove(2)) and answers 3 when there is no room; with
 * room it goes on (here the effect file is already there, so it answers 1 without a request).
 */
@RunWith(RobolectricTestRunner.class)
public class ViperDownloadSpaceTest {

    private static final int BLOCKS_PER_MB = 1024 * 1024 / 4096;

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void freeMegabytes(int mb) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000 * BLOCKS_PER_MB, mb * BLOCKS_PER_MB, mb * BLOCKS_PER_MB);
    }

    @Test
    public void aSoundEffectDownloadNeedsFreeStorage() throws Exception {
        File effect = new File(RuntimeEnvironment.getApplication().getFilesDir(), "viper_effect.zip");
        try (FileOutputStream out = new FileOutputStream(effect)) {
            out.write(new byte[16]);
        }
        String url = "https://example.invalid/viper/0123456789abcdef0123456789abcdef.zip";

        freeMegabytes(1);
        assertEquals(3, ViperDownloadManager.getInstance().downloadWithCheck(url, url, effect.getPath(), new NetApmData()));

        freeMegabytes(500);
        assertEquals(1, ViperDownloadManager.getInstance().downloadWithCheck(url, url, effect.getPath(), new NetApmData()));
    }
}
