/*
 * Holds one url string; when SwordSwitches.switches6 is non-null, both the setter and the getter
 * first offer the call to SwordProxy.
 */
package app.share.wechat2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareError {

    private String url;

    public void setUrl(String url) {
        // When the proxy reports support, the assignment is skipped and the field keeps its
        // previous value.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(url, this, 540564584249395L).isSupported) {
            return;
        }
        this.url = url;
    }

    public String getUrl() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540560289282098L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }
}
