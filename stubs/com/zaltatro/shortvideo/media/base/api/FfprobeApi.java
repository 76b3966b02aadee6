// Stand-in for the short-video media engine (native ffprobe, not rebuilt here): probes a media file with the platform's MediaExtractor/MediaMetadataRetriever instead. Fields the platform does not expose (container major brand, pixel format) stay null.
package com.zaltatro.shortvideo.media.base.api;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;

public class FfprobeApi {

    /**
     * The probe of the file at path, or null when it cannot be opened or has no audio or video
     * track (a missing or damaged file).
     */
    public static MediaInfo getMediaInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaInfo info = new MediaInfo();
        boolean hasTrack = false;
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                double seconds = format.containsKey(MediaFormat.KEY_DURATION)
                        ? format.getLong(MediaFormat.KEY_DURATION) / 1000000.0 : 0;
                if (mime.startsWith("video/") && info.v_codec_name == null) {
                    hasTrack = true;
                    info.video_duration = seconds;
                    info.width = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
                    info.height = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        info.v_rotate = format.getInteger(MediaFormat.KEY_ROTATION);
                    }
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        info.frame_rate = format.getNumber(MediaFormat.KEY_FRAME_RATE).doubleValue();
                    }
                    info.v_codec_name = codecName(mime);
                } else if (mime.startsWith("audio/") && info.audio_duration == 0) {
                    hasTrack = true;
                    info.audio_duration = seconds;
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
        if (!hasTrack) {
            return null;
        }
        info.duration = Math.max(info.video_duration, info.audio_duration);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(ms)) {
                info.duration = Long.parseLong(ms) / 1000.0;
            }
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotation)) {
                info.v_rotate = Integer.parseInt(rotation);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static String codecName(String mime) {
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return "h264";
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                return "hevc";
            case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                return "mpeg4";
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return "h263";
            case MediaFormat.MIMETYPE_VIDEO_VP8:
                return "vp8";
            case MediaFormat.MIMETYPE_VIDEO_VP9:
                return "vp9";
            case MediaFormat.MIMETYPE_VIDEO_AV1:
                return "av1";
            default:
                return mime.substring(mime.indexOf('/') + 1);
        }
    }
}
