/*
 * Turns an image URL into its 100x100 resized form through CloudImageHelper. When
 * SwordSwitches.switches4 is set and the SwordProxy call reports itself supported, the proxy's
 * result is returned instead.
 */
package app.imageurl;

import android.text.TextUtils;

import com.zaltatro.fanxing.util.CloudImageHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CloudImageUrlHelper {

    /**
     * 生成图片缩略图地址
     */
    public static String toThumbnailUrl(String src) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(src, null, 407781376419367L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty covers both null and "", so either one yields an empty string before
        // the resizer is reached.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        return CloudImageHelper.getResizedUrl(src,"100x100");
    }

}
