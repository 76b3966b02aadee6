package com.zaltatro.fanxing.allinone.base.faresdownload.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.brarotro.CommonH5ModelResDownloadTask;

import download.scheduler.FAResDownloadScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FAH5ResDownloadManager keeps the preload config's "all" entry under the empty name and schedules
 * it as the target "" (FAResDownloadScheduler.schedule -> requestTargetDownload); the H5 model task
 * turns that target into every model of its config, so the scheduler starts downloading them.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ModelPreloadAllTest {

    @Test
    public void theAllEntryOfThePreloadConfigQueuesTheModelsOfTheKeptConfig() throws Exception {
        CommonH5ModelResDownloadTask task = new CommonH5ModelResDownloadTask(
                RuntimeEnvironment.getApplication(), 100L << 20, 0L, false, false, false, false, null);
        File dir = new File(task.getConfigDir());
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "config.json"));
        out.write(("{\"data\":[{\"name\":\"face\",\"url\":\"https://res.example/face.zip\",\"group\":\"beauty\"},"
                + "{\"name\":\"hand\",\"url\":\"https://res.example/hand.zip\",\"group\":\"gesture\"}]}").getBytes("UTF-8"));
        out.close();

        FAResDownloadScheduler scheduler = new FAResDownloadScheduler();
        final List<String> started = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        scheduler.setProvider((item, callback) -> {
            started.add(item.getItemName());
            latch.countDown();
        });
        scheduler.submitTask(task);

        scheduler.schedule("FAH5ModelResDownloadTask", "", 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("no model download started", latch.await(3, TimeUnit.SECONDS));
        assertEquals("face", started.get(0));
    }
}
