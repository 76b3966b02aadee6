/*
 * Acts as the comment module's login hook. It opens the login screen, labelled 主态播放器, only when
 * the user is not already logged in.
 */
package com.zaltatro.android.app.nplayer.card

import android.content.Context
import android.os.Parcel
import app.user.CommonEnvManager
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.cmt.api.sub.ILoginAction

class OwnerCardLoginAction(
    private val context: Context
) : ILoginAction {
    override fun performLogin() {
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
}
