/*
 * Cuts a time range out of an audio file. clip opens the input with MediaExtractor and picks the
 * first audio track through getAudioTrack. It then seeks to the start and copies each encoded
 * sample's raw bytes, back to back, into the output file until the track runs out or the samples
 * pass the end time. No container is written, and both public and private methods first offer the
 * call to SwordProxy.
 */
package com.zaltatro.common.player.fxplayer.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioUtil {

    /**
     * Sets both the output stream buffer and the per-sample ByteBuffer to 204800 bytes.
     */
    private final static int SAMPLE_SIZE = 200 * 1024;

    /**
     * 裁剪音频
     *
     * @param inputPath    源音频路径
     * @param outputPath   目标音频路径
     * @param startTimeMs  开始时间
     * @param endTimeMs    结束时间
     */
    public static boolean clip(String inputPath, String outputPath, int startTimeMs, int endTimeMs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(inputPath, outputPath, startTimeMs, endTimeMs, null, 583857855238195L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MediaExtractor extra = null;
        BufferedOutputStream os = null;
        try {
            extra = new MediaExtractor();
            extra.setDataSource(inputPath);
            int trackIndex = getAudioTrack(extra);
            // Without an audio track the method fails before the output file is created.
            if (trackIndex < 0) {
                return false;
            }
            extra.selectTrack(trackIndex);
            os = new BufferedOutputStream(new FileOutputStream(outputPath), SAMPLE_SIZE);
            // Converts milliseconds to the microseconds used by MediaExtractor sample times.
            int maxSampleTime = endTimeMs * 1000;
            // SEEK_TO_PREVIOUS_SYNC lands on the sync sample at or before the start, so output can
            // begin slightly earlier than startTimeMs.
            extra.seekTo(startTimeMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            while(true) {
                // A fresh buffer is allocated for every sample rather than reused.
                ByteBuffer buf = ByteBuffer.allocate(SAMPLE_SIZE);
                int sampleSize = extra.readSampleData(buf, 0);
                long sampleTime = extra.getSampleTime();
                // Copying continues up to one second past the end. With endTimeMs 5000,
                // maxSampleTime is 5,000,000; a sample at 5,900,000 is still written, and one at
                // 6,000,000 stops the loop. A non-positive size means no sample was read, for
                // example at end of stream.
                if ((sampleTime > maxSampleTime && (sampleTime - maxSampleTime) >= 1000000) || (sampleSize <= 0)) {
                    break;
                }
                byte[] b = new byte[sampleSize];
                buf.get(b, 0, sampleSize);
                os.write(b);
                extra.advance();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (extra != null) {
                extra.release();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Errors on close are only printed and do not change the return value.
                    e.printStackTrace();
                }
            }
        }
        // true is returned even when no sample was written.
        return true;
    }

    private static int getAudioTrack(MediaExtractor extractor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(extractor, null, 583862150205492L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns the index of the first track whose MIME type starts with "audio", or -1 if none
        // does.
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            MediaFormat format = extractor.getTrackFormat(index);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                return index;
            }
        }
        return -1;
    }
}
