/*
 * Decides whether a picked material item may be selected, using limits on each video's duration
 * and on the running total, and explains a refusal with a toast. isSelectable resets and sets the
 * shared overLimit flag and counts each image as a fixed 2000 against the total. For a video in
 * range, it probes the file with FfprobeApi and passes the result to isSupportedMedia. That method
 * checks codec, size, frame rate and pixel format, and for large or 10-bit streams asks
 * isPlayableVideo whether the device can decode every video track. showSelectionRejection reads
 * overLimit afterwards to choose its message.
 */
package media.selection;

import android.content.Context;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import toast.ToastHelper;

import materialpicker.MediaType2;

import pickerfilter.SelectionFilter;
import pickerstate.PickerState;

import app.context2.AppState;

public class MaterialDurationFilter extends SelectionFilter {

    // 像素数达到该值时需额外检测解码能力
    public static int tenBitPixelThreshold = 1300 * 5200;
    // 支持的最大像素数
    public static int maxPixels = 4000 * 4000;

    public MaterialDurationFilter(long imageRequestDuration, long videoRequestDuration, long totalRequestDuration) {
        super(imageRequestDuration, videoRequestDuration, totalRequestDuration);
    }

    /**
     * 检测视频是否可播放
     */
    public static boolean isPlayableVideo(Context context, String uri) {
        // When the switch is set and the proxy reports support, the proxy's boolean replaces the
        // whole check; the same guard opens each method below.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(context, uri, null, 99260990656526L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // A null uri or context counts as playable, so missing input never blocks selection here.
        if (uri == null) {
            return true;
        }
        if (context == null) {
            return true;
        }
        // Starts true, so a file with no video track counts as playable; only a video track
        // without a decoder turns it false.
        boolean playable = true;
        try {
            Uri parse = Uri.parse(uri);
            MediaExtractor mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(context, parse, (Map<String, String>) null);
            // Every track whose mime starts with video/ must have a decoder, and other tracks are
            // ignored; the && keeps false once any track fails.
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                String string = trackFormat.getString("mime");
                if (string != null && string.startsWith("video/")) {
                    playable = playable && hasDecoderForFormat(trackFormat);
                }
            }
            mediaExtractor.release();
        } catch (Exception e) {
            // On any failure the value reached so far is returned: a track already found
            // undecodable still gives false, and a failure to open the file gives true.
            return playable;
        }
        return playable;
    }

    public static boolean hasDecoderForFormat(MediaFormat mediaFormat) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(mediaFormat, null, 99265285623823L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (mediaFormat == null) {
            return false;
        }
        // Flag 0 is MediaCodecList.REGULAR_CODECS; findDecoderForFormat gives a codec name or
        // null, and both null and an empty name count as no decoder.
        String findDecoderForFormat = new MediaCodecList(0).findDecoderForFormat(mediaFormat);
        return findDecoderForFormat != null && findDecoderForFormat.length() > 0;
    }

    public static boolean isSupportedMedia(String materialPath, MediaInfo mediaInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(materialPath, mediaInfo, null, 99269580591624L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean supported = false;
        // A null probe result means the file could not be read, so the media is not supported.
        if (mediaInfo == null) return supported;
        // Only H.264 or HEVC (named hevc or h265) qualifies, at up to 4000 x 4000 = 16,000,000
        // pixels and 65 fps, with a major brand and a pixel format other than yuv422p. Testing
        // pix_fmt for null here lets the next check call startsWith on it safely.
        if (("h264".equalsIgnoreCase(mediaInfo.v_codec_name) ||
                "hevc".equalsIgnoreCase(mediaInfo.v_codec_name) ||
                "h265".equalsIgnoreCase(mediaInfo.v_codec_name))
                && mediaInfo.width * mediaInfo.height <= maxPixels
                && mediaInfo.frame_rate <= 65
                && mediaInfo.major_brand != null
                && mediaInfo.pix_fmt != null && !mediaInfo.pix_fmt.startsWith("yuv422p")) {
            supported = true;
        }

        // 高分辨率或10bit视频需检测是否有可用解码器
        if (supported && (mediaInfo.width * mediaInfo.height >= tenBitPixelThreshold || mediaInfo.pix_fmt.startsWith("yuv420p10le"))) {
            // The decoder check opens the file again, using the application context from AppState.
            return isPlayableVideo(AppState.getContext(), materialPath);
        }

        return supported;
    }

    @Override
    public void showSelectionRejection(Context context, MaterialItem mediaItem) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, mediaItem, this, 99252400721932L).isSupported) {
            return;
        }
        // Relies on overLimit from the last isSelectable call, so call it for the same item
        // first. The order matches the checks in isSelectable.
        if (MediaType2.isVideo(mediaItem.getMimeType()) && mediaItem.getPlayDuration() < minDuration) {
            ToastHelper.show(context, "\u9009\u62e9\u89c6\u9891\u4e0d\u80fd\u5c0f\u4e8e" + toSeconds(minDuration) + "\u79d2");
        } else if (MediaType2.isVideo(mediaItem.getMimeType()) && mediaItem.getPlayDuration() > (this.maxDuration-1)) {
            ToastHelper.show(context, "\u9009\u62e9\u89c6\u9891\u4e0d\u80fd\u5927\u4e8e" + toSeconds(this.maxDuration - 1000) + "\u79d2");
        } else if (overLimit) {
            ToastHelper.show(context, "\u9009\u62e9\u7d20\u6750\u603b\u65f6\u957f\u4e0d\u80fd\u5927\u4e8e" + toSeconds(segmentDuration) + "\u79d2");
        } else if (MediaType2.isVideo(mediaItem.getMimeType()) &&
                FfprobeApi.getMediaInfo(mediaItem.getPath()) == null) {
            ToastHelper.show(context, "\u8be5\u5a92\u4f53\u6587\u4ef6\u5df2\u635f\u574f");
        } else {
            ToastHelper.show(context, "\u6682\u65f6\u4e0d\u652f\u6301\u8be5\u5a92\u4f53\u7c7b\u578b");
        }
    }

    @Override
    public boolean isSelectable(MaterialItem mediaItem) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(mediaItem, this, 99256695689229L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Cleared on every call, so a flag left by an earlier item cannot leak into this item's
        // rejection message.
        overLimit = false;
        boolean selectable = false;
        long playDuration = mediaItem.getPlayDuration();
        Log.d("MaterialDurationFilter", "isSelectable: Duration=" + playDuration);

        // The video duration must lie in [minDuration, maxDuration], inclusive. The running total
        // is checked after probing and overrides the probe. For example, 10000 + 5000 > 12000
        // rejects the video.
        if (MediaType2.isVideo(mediaItem.getMimeType()) && playDuration >= minDuration && playDuration <= maxDuration) {
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mediaItem.getPath());

            selectable = isSupportedMedia(mediaItem.getPath(), mediaInfo);
            if (PickerState.selectedDuration + playDuration > segmentDuration) {
                overLimit = true;
                return false;
            } else {
                return selectable;
            }
        }
        if (MediaType2.isImage(mediaItem.getMimeType())) {
            // Each image adds 2000 to the total. With selectedDuration 10000 and segmentDuration
            // 12000, the sum 12000 is not greater, so the image is accepted; with 11000, the sum
            // 13000 sets overLimit.
            if (PickerState.selectedDuration + 2000L > segmentDuration) {
                overLimit = true;
                return false;
            } else {
                return true;
            }
        }

        // Videos outside the duration range and all other media types end here, with overLimit
        // left false.
        return false;
    }

}
