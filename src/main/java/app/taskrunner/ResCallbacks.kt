package app.taskrunner

import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.api.IResLoadError

/**
 * Hands the end of a resource load to a ResHub callback: success or not, the resource (null on
 * failure) and the error (null on success).
 */
object ResCallbacks {
    @JvmStatic
    fun dispatch(callback: IResCallback, success: Boolean, res: IRes?, error: IResLoadError?) {
        callback.b(success, res, error)
    }
}
