/*
 * Builds IKGExtractor instances. The boolean overload maps true to MEDIA_EXTRACTOR and false to
 * FFMPEG_EXTRACTOR, records that choice in the static sType, and hands off to the int overload,
 * which constructs a MediaExtractorWrapper or an FfmpegExtractorWrapper. Both overloads first
 * consult SwordProxy when SwordSwitches.switches5 is set, and return its result if it reports
 * isSupported.
 */
package com.zaltatro.common.player.kugouplayer.extractor;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ExtractorFactory {
    private static final String TAG = "ExtractorFactory";

    public static final int MEDIA_EXTRACTOR = 1;
    public static final int FFMPEG_EXTRACTOR = 2;

    /**
     * Holds the last type chosen through the boolean overload and starts as FFMPEG_EXTRACTOR;
     * calling the int overload directly does not update it.
     */
    public static int sType = FFMPEG_EXTRACTOR;

    public static IKGExtractor createExtractor(boolean isMediaMetaDataRetriever) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isMediaMetaDataRetriever, null, 447453988387884L);
            if (proxyResult.isSupported) {
                return (IKGExtractor) proxyResult.result;
            }
        }
        int type = isMediaMetaDataRetriever ? MEDIA_EXTRACTOR : FFMPEG_EXTRACTOR;
        sType = type;
        return createExtractor(type);
    }

    public static IKGExtractor createExtractor(@IntRange(from = 0) int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 447458283355181L);
            if (proxyResult.isSupported) {
                return (IKGExtractor) proxyResult.result;
            }
        }
        IKGExtractor ikgExtractor = null;
        if (type == MEDIA_EXTRACTOR) {
            DebugLog.logInfoWithStack(TAG, "createExtractor: MediaExtractorWrapper");
            ikgExtractor = new MediaExtractorWrapper();
        } else if (type == FFMPEG_EXTRACTOR) {
            DebugLog.logInfoWithStack(TAG, "Type createExtractor: FfmpegExtractorWrapper");
            ikgExtractor = new FfmpegExtractorWrapper();
        }
        // Any type other than 1 or 2 falls through to null, including 0, which the annotation
        // allows.
        return ikgExtractor;
    }
}
