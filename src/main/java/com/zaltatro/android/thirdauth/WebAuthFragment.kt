/*
 * A web fragment with no playing bar or menu. On back click, or when superCalled gets code 158, it
 * finishes itself and then sends the whole task to the background. Every other code goes to the
 * base handler.
 */
package com.zaltatro.android.thirdauth

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentCompat
import app.logging.Logger2
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import org.json.JSONException

@PageInfoAnnotation(id = 328927936)
class WebAuthFragment : KGFelxoWebFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        titleDelegate.setBackClickCallback { finishAndHide() }
    }

    @Throws(JSONException::class)
    override fun superCalled(code: Int, json: String): String? {
        if (code == 158) {
            Logger2.info(FragmentCompat.TAG, "superCalled finish")
            finishAndHide()
            // Code 158 is answered with an empty string and never reaches the base handler.
            return ""
        }
        return super.superCalled(code, json)
    }

    /**
     * The finish runs first, and moveTaskToBack is posted to the main looper so it runs on a later
     * main-thread turn.
     */
    private fun finishAndHide() {
        finish(false)
        Handler(Looper.getMainLooper()).post {
            moveActivityToBack(this)
        }
    }

    override fun hasPlayingBar(): Boolean = false

    override fun hasMenu(): Boolean = false

    private companion object {
        /**
         * Does nothing once the fragment is no longer attached to an activity.
         */
        private fun moveActivityToBack(fragment: WebAuthFragment) {
            fragment.getActivity()?.moveTaskToBack(false)
        }
    }
}
