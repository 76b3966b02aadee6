package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.process3.ProcessType;
import app.songcache.SongCacheExtBroadcast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.norratra.cylevel.offlinecache.player.PlayerReceiver;
import com.norratra.cylevel.player.api.IPlayerFeature;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouSongsDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import service.ServiceLocator;

/**
 * A song saved to the offline cache is announced with its cover address (song_cache_ext_saved);
 * the player's receiver puts that address on the song and NPlayPageBgManager keeps the cover in
 * the persistent tier of the player's cover cache, where the player page finds it by the song.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheCoverPreloadTest {

    private static final long MIX_ID = 987654321L;
    private static final String HASH = "0123456789abcdef0123456789abcdef";
    private static final String COVER_URL = "https://imge.test.invalid/stdmusic/480/cover.jpg";

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The receiver registers once per process; this test's app is a fresh one.
        ((AtomicBoolean) ReflectionHelpers.getField(PlayerReceiver.INSTANCE, "registered")).set(false);
    }

    @After
    public void closeDatabase() throws Exception {
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory());
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theCachedSongsCoverIsKeptForThePlayerPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KGMusic song = new KGMusic("test");
        song.setDisplayName("Singer - Song");
        song.setHashValue(HASH);
        song.setMixId(MIX_ID);
        KugouSongsDao.insertMusic(song);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        serveCover(app, png.toByteArray());

        // The home tab puts the player's receiver in place.
        ServiceLocator.get(IPlayerFeature.class).initPlayerReceiver();
        SongCacheExtBroadcast.broadcastSongCacheExt(true, MIX_ID, HASH, 0L, COVER_URL, "current_cache");

        File coverDir = new File(app.getCacheDir(), "venmus_song_cover");
        boolean kept = false;
        for (int i = 0; i < 100 && !kept; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            File[] files = coverDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().startsWith("mix_" + MIX_ID + "_") && file.getName().endsWith("_persist.jpg")
                            && file.length() > 0) {
                        kept = true;
                    }
                }
            }
        }
        assertTrue("the song's cover is kept in the persistent cover cache", kept);
    }

    /** The image server (outside this tree): answers the cover address with the image bytes. */
    private static void serveCover(Context context, final byte[] image) {
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory factories) {
                return (url, width, height) -> new DataFetcher<InputStream>() {
                    @Override
                    public InputStream loadData(Priority priority) throws IOException {
                        if (!COVER_URL.equals(url.toStringUrl())) throw new IOException("no such image: " + url);
                        return new ByteArrayInputStream(image);
                    }

                    @Override
                    public void cleanup() {
                    }

                    @Override
                    public String getId() {
                        return url.getCacheKey();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
