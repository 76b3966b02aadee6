package com.zaltatro.android.lyric.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The share lyric export (LyricHelper2.exportLyricFile, as appendLyricForShare runs it on a
 * downloaded .krc): the word-timed rows become "[mm:ss.cc]text" lines, written to the target .lrc
 * file that later shares read back as the cached lyric.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricShareExportTest {

    private static final String[] ROWS = {
            "Morning light is falling on the quiet river bank",
            "Every little bird is singing softly in the trees",
            "Walking down the old road where we used to meet",
            "Holding on to every word you left me long ago",
            "Evening comes and all the city lights are burning",
            "I will keep your song inside my heart forever",
    };

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void krcRowsAreWrittenAsLrcLinesToTheTargetFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lyric_share_export");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        StringBuilder krc = new StringBuilder("[ar:Someone]\n[ti:Some Song]\n");
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < ROWS.length; i++) {
            long start = i * 83456L;
            krc.append('[').append(start).append(",4000]<0,4000,0>").append(ROWS[i]).append('\n');
            expected.append(String.format("[%02d:%02d.%02d]", start / 60000, start / 1000 % 60, start % 1000 / 10))
                    .append(ROWS[i]).append('\n');
        }
        File krcFile = new File(dir, "hash-1.krc");
        Files.write(krcFile.toPath(), krc.toString().getBytes(StandardCharsets.UTF_8));
        File target = new File(dir, "hash-1.lrc");

        StringBuilder shared = new StringBuilder();
        assertTrue(LyricHelper2.exportLyricFile(krcFile.getAbsolutePath(), target.getAbsolutePath(), shared));

        assertEquals(expected.toString(), shared.toString());
        assertTrue("the exported .lrc is written", target.isFile());
        assertEquals(expected.toString(), new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
