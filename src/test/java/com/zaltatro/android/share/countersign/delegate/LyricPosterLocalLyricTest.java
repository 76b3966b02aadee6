package com.zaltatro.android.share.countersign.delegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.share.entity.ShareSong;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The song share's lyric poster loads the song's lyric from the lyric list when one is saved on the
 * device (as OnlineLyricDownloader saves it): the saved file is parsed, with its stored offset, and
 * nothing is asked of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricPosterLocalLyricTest {

    private static final String HASH = "0123456789ABCDEF0123456789ABCDEF";

    @Test
    public void aSavedLyricIsLoadedForThePoster() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        File file = new File(GlobalEnv.LYRIC_DIR, "Singer - Song-" + HASH + ".lrc");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("[00:01.00]First line\n[00:04.00]Second line\n[00:07.00]Third line\n".getBytes(StandardCharsets.UTF_8));
        }
        LyricListBean bean = new LyricListBean();
        bean.setFileName(file.getAbsolutePath());
        bean.setHash(HASH);
        bean.setSongName("Singer - Song");
        bean.setLyricIdText("123");
        bean.setLyricId(123);
        bean.setSpecialId("");
        bean.setOffSet(300);
        bean.setLastDownTime(String.valueOf(System.currentTimeMillis()));
        LyricListDao.insertBean(bean);

        ShareSong song = new ShareSong();
        song.hashValue = HASH;
        song.fileName = "Singer - Song";
        song.duration = 200000L;
        final Object[] loaded = new Object[2];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LyricPosterDelegate delegate = new LyricPosterDelegate(activity, song, new LyricPosterDelegate.CallBack() {
            @Override public void onCoverDecoded(Bitmap bitmap) { }
            @Override public void onLyricReady(LyricHolder lyric, long lyricDuration) {
                loaded[0] = lyric;
                loaded[1] = lyricDuration;
            }
            @Override public void onPosterReady(Bitmap bitmap) { }
            @Override public void onLinkStart() { }
            @Override public void onLinkResult(int errCode, boolean saveFile, String path) { }
        });
        delegate.loadLyric();
        for (int i = 0; i < 500 && loaded[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull("the saved lyric is handed to the poster", loaded[0]);
        assertEquals(300L, loaded[1]);
        assertArrayEquals(new String[]{"First line", "Second line", "Third line"}, delegate.getLyricLines());
    }
}
