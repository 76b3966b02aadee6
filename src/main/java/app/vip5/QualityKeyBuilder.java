/*
 * Builds a key by suffixing the input with the standard audio quality type, unless the SwordProxy
 * hook reports the call supported and supplies the result.
 */
package app.vip5;

import com.zaltatro.common.entity.AudioQuality;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音质 key helper, 提供带默认音质的 key
 */
public class QualityKeyBuilder {

    /**
     * 在传入的 key 后追加标准音质类型
     */
    public static String appendQuality(String input) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(input, null, 365802365443105L);
            if (proxy1Arg.isSupported) return (String) proxy1Arg.result;
        }

        // For input "song" the result is "song_" followed by the standard type number; a null
        // input gives "null_" by Java string concatenation.
        int type = AudioQuality.QUALITY_STANDARD.getType();
        return input + "_" + type;
    }
}
