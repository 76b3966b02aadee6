/*
 * Decides from the download URL's suffix whether a resource can be unzipped. A ".zip" URL always
 * qualifies, a ".7z" URL qualifies only when an extra delegate is registered, and any other URL
 * never does.
 */
package galderel

import com.tencent.rdelivery.reshub.api.IAppInfo
import com.tencent.rdelivery.reshub.api.IResHubUnzipConfigDelegate
import resource.ResourceConfig

class UnzipConfigDelegate : IResHubUnzipConfigDelegate {
    
    override fun a(appInfo: IAppInfo, config: ResourceConfig): Boolean {
        val downloadUrl = config.downloadUrl
        if (downloadUrl.endsWith(".zip")) {
            return true
        } else if (downloadUrl.endsWith(".7z") && AppInfo2.instance.getExtraDelegate() != null) {
            return true
        }
        return false
    }
}
