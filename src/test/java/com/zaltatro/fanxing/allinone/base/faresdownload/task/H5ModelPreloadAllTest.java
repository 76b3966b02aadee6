package com.zaltatro.fanxing.allinone.base.faresdownload.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.brarotro.CommonH5ModelResDownloadTask;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.browser.download.FAH5ResDownloadManager;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;

import download.scheduler.FAResDownloadScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import service.server.SupportServer;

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

    /**
     * A page asks for a model through FAH5ResDownloadManager: the job it creates starts in the file
     * service's queue (the job manager's start after a new job stopped it instead), and the file
     * service's download states reach the scheduler as the same states (finished as complete,
     * started as start), so the page hears the model is ready only once its download has finished.
     */
    @Test
    public void aRequestedModelIsReadyOnlyOnceItsDownloadFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        SupportServer.getInstance(app);
        // Downloads on any network, no preload; the manager reads it when it is built.
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("common.switchparam.h5.res_download_config", "100#0;500;0:0;0:0#0;all:1"));
        // A process starts with no manager and no scheduler: those an earlier test made are dropped.
        drop(FAH5ResDownloadManager.class);
        drop(FAResDownloadScheduler.class);
        // The model's answer comes 4 s after it is asked for.
        try (LoopbackServer server = new LoopbackServer().answerLate(4000, 200, "model")) {
            File dir = new File(new CommonH5ModelResDownloadTask(app, 0L, 0L, false, false, false, false, null).getConfigDir());
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, "config.json"));
            out.write(("{\"data\":[{\"name\":\"face\",\"url\":\"" + server.url("/face.zip") + "\",\"group\":\"beauty\"}]}").getBytes("UTF-8"));
            out.close();

            final long asked = System.currentTimeMillis();
            final List<String> answers = new CopyOnWriteArrayList<>();
            FAH5ResDownloadManager.getInstance().downloadByItemName("face", true, new IFAResDownloadOuterCallback() {
                @Override
                public void onComplete(String path) {
                    answers.add(System.currentTimeMillis() - asked >= 4000 ? "ready once downloaded" : "ready before its download ended");
                }

                @Override
                public void onError(int code, String msg) {
                    answers.add("error " + code);
                }
            });
            for (int i = 0; i < 300 && answers.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("[ready once downloaded]", answers.toString());
            assertEquals("/face.zip", server.last().path);
        } finally {
            ConfigManager2.getInstance().clearCache();
        }
    }

    private static void drop(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
