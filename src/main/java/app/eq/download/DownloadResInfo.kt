/*
 * Ties a download's name, URL and base directory to a BaseResInfo, and decides through checkCanUse
 * whether the resource is usable. The setters only store values on this object. The held
 * BaseResInfo receives paths only through its own setBasePath, which nothing here calls. Each
 * method is first offered to SwordProxy when SwordSwitches.switches2 is non-null.
 */
package app.eq.download

import android.text.TextUtils
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

class DownloadResInfo {
    private var name: String? = null
    private var url: String? = null
    private var basePath: String? = null
    var resInfo: BaseResInfo? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 139878495443991L)
                if (result.isSupported) {
                    return result.result as BaseResInfo?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 139882790411792L).isSupported) {
                return
            }
            field = value
        }
    /**
     * 检查是否能够正常使用，会检查 basePath 是否存在，以及子类的 isAvailable
     *
     * @return 是否可用
     */
    fun checkCanUse(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 139887085379089L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (DebugLog.DEBUG) {
            // Only logged when DebugLog.DEBUG is on. The URL appears here for diagnosis but plays
            // no part in the result.
            DebugLog.e("eq_res_download", "checkCanUse: basePath " + basePath + ", url " + url)
        }

        // The conditions short-circuit in order: a null or empty basePath, a path that doesn't
        // exist (a file or a directory both pass), a null resInfo, or isAvailable() returning
        // false each give false. For example, an existing directory with resInfo null yields
        // false, because null == true is false.
        return !TextUtils.isEmpty(basePath)
                && File(basePath).exists()
                && resInfo?.isAvailable() == true
    }

    fun setBasePath(basePath: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(basePath, this, 139874200476694L).isSupported) {
            return
        }
        this.basePath = basePath
    }

    fun setName(name: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(name, this, 139857020607506L).isSupported) {
            return
        }
        this.name = name
    }

    fun setUrl(url: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 139865610542100L).isSupported) {
            return
        }
        this.url = url
    }

    override fun toString(): String {
        return "DownloadResInfo(url=$url, basePath=$basePath, resInfo=$resInfo)"
    }
}
