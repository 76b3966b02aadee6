/*
 * Opens the comment pager screen by packing the caller's ids, display name, user id and login and
 * event callbacks into a Bundle for CmtFrameworkFragment. TopFragmentProvider then opens it. The
 * public override only forwards to the private builder, so keys and defaults live in one place.
 */
package app.cmt.bridge

import android.os.Bundle
import com.zaltatro.cmt.api.sub.ICmtPagerApi
import com.zaltatro.cmt.api.sub.IEventAction
import com.zaltatro.cmt.api.sub.ILoginAction
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.modulecmt.impl.ui.fragment.CmtFrameworkFragment

class CmtPagerApiImpl : ICmtPagerApi {

    private fun openCmtFragment(
        moduleCode: String,
        mixid: String,
        childrenId: String?,
        hash: String,
        childrenName: String,
        userId: Long,
        param: Bundle?,
        loginAction: ILoginAction,
        eventAction: IEventAction
    ) {
        // A caller-supplied Bundle is written into directly, so its other extras travel along and
        // entries under the same keys are overwritten.
        val bundle = param ?: Bundle()

        bundle.putBoolean("entry_anim", false)

        // A blank code such as "" or "  " is replaced by a fixed default code.
        bundle.putString(
            "moduleCode",
            moduleCode.ifBlank { "feeb5db00464251235200general2711" }
        )

        bundle.putString("mixid", mixid)
        // A blank childrenId leaves any childrenId already in a passed-in Bundle untouched.
        if (!childrenId.isNullOrBlank()) {
            bundle.putString("childrenId", childrenId)
        }

        bundle.putString("hash", hash)
        bundle.putString("childrenName", childrenName)
        bundle.putLong("user_id", userId)
        bundle.putParcelable("loginAction", loginAction)
        bundle.putParcelable("event_action", eventAction)
        TopFragmentProvider.openFragment(CmtFrameworkFragment::class.java, bundle)
    }

    override fun openCmtPager(
        code: String,
        mixId: String,
        childrenId: String,
        hash: String,
        songName: String,
        userID: Long,
        customBundle: Bundle?,
        loginAction: ILoginAction,
        eventAction: IEventAction
    ) {
        openCmtFragment(code, mixId, childrenId, hash, songName, userID, customBundle, loginAction, eventAction)
    }
}
