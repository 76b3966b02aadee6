package app.meeting;

import com.zaltatro.common.constant.GlobalEnv;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MeetingImageProvider {

    public static String getImagePath() {
        // When the proxy switches are present and the proxy reports support, its result replaces
        // the default path.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _swiftResult = SwordProxy.proxy0Arg(null, 95236606240269L);
            if (_swiftResult.isSupported) {
                return (String) _swiftResult.result;
            }
        }
        // Default is a fixed file name under the image cache directory.
        return GlobalEnv.CACHE_IMAGE_DIR + "accidental_meeting_verification_img.jpg";
    }
}
