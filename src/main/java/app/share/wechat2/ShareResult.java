/*
 * Holds a share title and a media type. Each accessor first offers the call to SwordProxy when
 * SwordSwitches.switches6 is non-null, and reads or writes its field only if the proxy does not
 * report support.
 */
package app.share.wechat2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareResult {
    private String title;
    private int mediaType;

    public ShareResult() {
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(title, this, 540590354053681L).isSupported) {
            return;
        }
        this.title = title;
    }

    public void setMediaType(int mediaType) {
        // When the proxy reports support, the stored media type is left unchanged.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mediaType, this, 540581764118583L).isSupported) {
            return;
        }
        this.mediaType = mediaType;
    }

    public String getTitle() {
        if (SwordSwitches.switches6 != null) {
            // Each getter and setter passes its own id, so each one can be proxied separately.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540586059086384L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public int getMediaType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540577469151286L);
            if (result.isSupported) {
                // A proxied result is cast to Integer and unboxed to the int return type.
                return (Integer) result.result;
            }
        }
        return mediaType;
    }
}
