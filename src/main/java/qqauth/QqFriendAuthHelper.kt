/*
 * Passes QQ friend authorization and its activity results to the IQQFriendAuth of the login
 * feature from ServiceLocator. Each call does nothing when the feature or its auth object is null.
 * The activity should forward onActivityResult here so the pending authorization gets its result.
 */
package qqauth

import android.app.Activity
import android.content.Intent
import account.Song2
import com.zaltatro.common.callback.OnObjCallback
import com.zaltatro.common.useraccount.qq.IQQFriendAuth
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * QQ friend auth helper
 */
object QqFriendAuthHelper {

    // Looked up on every access, not cached
    private val loginFeature: ICylevelLoginFeature?
        get() = ServiceLocator.get(ICylevelLoginFeature::class.java)

    /**
     * qq friend auth
     */
    @JvmStatic
    fun requestFriendAuth(
        activity: Activity,
        complete: OnObjCallback<Song2>?,
        fail: OnObjCallback<String>?,
        source: String
    ) {
        // Wraps each OnObjCallback in a Kotlin lambda that calls it. A null callback stays null
        // rather than becoming a no-op lambda.
        getFriendAuth()?.authorize(
            activity,
            complete?.let { { result: Song2? -> complete.call(result) } },
            fail?.let { { message: String? -> fail.call(message) } },
            source
        )
    }

    /**
     * get friend auth
     */
    private fun getFriendAuth(): IQQFriendAuth? {
        return loginFeature?.getQQFriendAuth()
    }

    /**
     * activity result
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getFriendAuth()?.onActivityResult(requestCode, resultCode, data)
    }
}
