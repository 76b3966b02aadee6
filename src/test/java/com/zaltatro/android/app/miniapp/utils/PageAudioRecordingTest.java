package com.zaltatro.android.app.miniapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A page records through the host (as WebAudioRecordManager starts it: mono, leading silence
 * skipped): the .pcm file holds exactly the bytes the microphone delivered, so its length matches
 * the recorded duration the page is told, even when a read returns less than a full buffer.
 */
@RunWith(RobolectricTestRunner.class)
public class PageAudioRecordingTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void shortReadsAreWrittenAsReadWithNoStaleBufferBytes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final CountDownLatch lastReadStarted = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                if (reads.incrementAndGet() <= 3) {
                    Arrays.fill(audioData, offsetInBytes, offsetInBytes + 100, (byte) 0x11);
                    return 100;
                }
                lastReadStarted.countDown();
                try {
                    stopped.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                return 0;
            }
        });
        File pcm = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page_fragment.pcm");
        AudioRecordFunc recorder = AudioRecordFunc.getInstance();
        recorder.setRecordListener(new AudioRecordFunc.RecordListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                finished.countDown();
            }

            @Override
            public void onError(String err) {
            }
        });

        assertEquals(1000, recorder.startRecording(pcm.getAbsolutePath(), null, false, 1, 1));
        assertTrue(lastReadStarted.await(5, TimeUnit.SECONDS));
        recorder.stopRecording();
        stopped.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));

        byte[] written = Files.readAllBytes(pcm.toPath());
        assertEquals(300, written.length);
        for (byte b : written) {
            assertEquals((byte) 0x11, b);
        }
        assertEquals(300 * 1000 / (44100 * 2), recorder.getRecordedDuration());
    }
}
