/*
 * Keeps a fee download task callback together with an integer status, which starts at 0, and a
 * string tag. Each setter first passes its argument to SwordProxy when SwordSwitches.switches4 is
 * non-null, and skips the assignment when the proxy result reports it as supported.
 */
package belrivik.check;

import com.zaltatro.framework.valrenix.FeeDownloadTaskBase;

public class FeeStateHolder {
    private FeeDownloadTaskBase callback;
    /**
     * Stays 0 until setStatus assigns it; the proxy can also make that assignment not happen.
     */
    private int status = 0;
    private String tag;

    public FeeStateHolder(FeeDownloadTaskBase callback) {
        this.callback = callback;
    }

    public void setStatus(int status) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(status, this, 359158050936870L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.status = status;
    }

    public void setTag(String tag) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(tag, this, 359153755969573L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.tag = tag;
    }


}
