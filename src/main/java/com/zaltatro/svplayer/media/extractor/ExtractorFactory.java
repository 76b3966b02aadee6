/*
 * Chooses and builds the demuxer behind ISVExtractor. createExtractor maps its boolean to a type
 * code, records that code in the shared static extractorType, and hands it to
 * createExtractorOfType, which constructs the matching wrapper. Before their own logic, both
 * methods offer the call to SwordProxy when SwordSwitches.switches6 is set, and return the proxy's
 * result if it reports isSupported.
 */
package com.zaltatro.svplayer.media.extractor;

import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ExtractorFactory {

    // 1: system MediaExtractor, 2: FFmpeg extractor
    public static int extractorType = 2;

    public static ISVExtractor createExtractor(boolean usingSysExtractor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(usingSysExtractor, null, 589222269470772L);
            if (ret.isSupported)
                return (ISVExtractor) ret.result;
        }
        int type = usingSysExtractor? 1: 2;
        // extractorType is updated only on this path, so a proxied call or a direct call to
        // createExtractorOfType leaves it unchanged.
        extractorType = type;
        return createExtractorOfType(type);
    }

    public static ISVExtractor createExtractorOfType(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(type, null, 589226564438069L);
            if (ret.isSupported)
                return (ISVExtractor) ret.result;
        }
        ISVExtractor extractor = null;
        switch (type) {
            case 1:
                PlayerLog.i("ExtractorFactory", "createExtractor: MediaExtractorWrapper");
                extractor = new SVMediaExtractorWrapper();
                break;

            case 2:
                PlayerLog.i("ExtractorFactory", "Type createExtractor: FfmpegExtractorWrapper");
                extractor = new SVFfmpegExtractorWrapper();
                break;

        }
        // Any type other than 1 or 2 matches no case and comes back as null, so callers of this
        // method must check the result.
        return extractor;
    }


}
