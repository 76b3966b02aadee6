/*
 * Decides which Jalderel host to close from a PageRoute parsed out of the JSON params, then acts
 * on the activity found through the PluginContext. Half-screen pages are matched as
 * DialogFragments by the tag KGJalderelRenderFragment builds from the page name. Embedded pages
 * are found by scanning fragment arguments for the tag built by KGJalderelRenderEmbeddedFragment.
 * Every other case falls through to finishing the activity. The method always returns null and
 * does not call the callback.
 */
package app.bridge2

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment
import com.zaltatro.jalderel.android.KGJalderelRenderFragment
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import app.navigation2.PageRoute
import app.resources6.PluginContext
import jalderel.log.JalderelLogger

/**
 * Closes a Jalderel page in one of three ways chosen from the PageRoute in params: dismiss a
 * half-screen dialog, finish an embedded fragment, or finish the activity.
 */
class ClosePagePlugin : JalderelPlugin {

    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        JalderelLogger.info("[Plugin]ClosePage", "[closePage] params $params")
        // Without an activity no branch can act, so the call stops here.
        val activity = context.findActivity()
        if (activity == null) {
            JalderelLogger.info("[Plugin]ClosePage", "[closePage] activity invalid")
            return null
        }
        // Null params give a null info, which fails both checks below and so leads to finishing
        // the activity.
        val info = params?.let { Gson().fromJson(it, PageRoute::class.java) }
        JalderelLogger.info("[Plugin]ClosePage", "[closePage] info: $info")
        // router is checked before pageType, so a route whose router is openHalf is treated as a
        // dialog even if its pageType is embedded.
        if (info?.router == "openHalf") {
            // 弹半屏
            dismissDialog(activity, info.pageName, info.params)
        } else if (info?.pageType == "embedded") {
            // If no embedded fragment matches, nothing is closed and the activity stays open.
            findEmbeddedFragment(activity, info.pageName)?.let {
                it.finish()
            }
        } else {
            finishActivity(activity)
        }
        return null
    }

    /**
     * 关闭当前Dialog页面
     *
     * @param activity 当前Activity实例。
     */
    private fun dismissDialog(activity: Activity, pageName: String, params: String?) {
        JalderelLogger.info("[Plugin]ClosePage", "[dismissDialog] pageName: $pageName")
        findFragment(activity, pageName).let { fragment ->
            var action: String? = null
            try {
                // Parses the inner params string carried by PageRoute as a JSON map. A failed
                // parse is only logged and leaves action null.
                action = Gson().fromJson(params, Map::class.java)["action"] as? String
            } catch (e: Exception) {
                JalderelLogger.error("[Plugin]ClosePage", "[dismissDialog] parse params error: ${e.message}")
            }
            JalderelLogger.info("[Plugin]ClosePage", "[dismissDialog] action: $action")
            // A cancelable dialog is always dismissed; a non-cancelable one is dismissed only when
            // action is dismiss, as with params {"action":"dismiss"}. dismissAllowingStateLoss
            // lets the dismissal go through even after the activity has saved its instance state.
            if ((fragment?.isCancelable == true || action == "dismiss") && fragment != null) {
                try {
                    fragment.dismissAllowingStateLoss()
                } catch (e: Exception) {
                    JalderelLogger.error("[Plugin]ClosePage", "[dismissDialog] dismissAllowingStateLoss error: ${e.message}")
                }
            }
        }
    }

    /**
     * 关闭当前页面。
     *
     * @param activity 当前Activity实例。
     */
    private fun finishActivity(activity: Activity) {
        JalderelLogger.info("[Plugin]ClosePage", "[finishActivity] activity: $activity")
        // Activities that are not Jalderel render hosts are left open.
        if (activity is KuiklyRenderViewDelegatorDelegate) {
            activity.finish()
        }
    }

    // Looks up the dialog fragment registered under the page's fragment tag.
    fun findFragment(context: Activity, pageName: String): DialogFragment? {
        val fragmentTag = KGJalderelRenderFragment.buildFragmentTag(pageName)
        // Only a FragmentActivity has a support fragment manager. Other activities yield null, so
        // no dialog is dismissed.
        val fragment: DialogFragment? = if (context is FragmentActivity) {
            val fragmentManager = context.supportFragmentManager
            fragmentManager.findFragmentByTag(fragmentTag) as DialogFragment?
        } else {
            null
        }
        JalderelLogger.info("[Plugin]ClosePage", "find fragment: $fragment")
        return fragment
    }

    // Finds the first embedded fragment whose tag argument matches the page.
    fun findEmbeddedFragment(context: Activity, pageName: String): KGJalderelRenderEmbeddedFragment? {
        val fragment: KGJalderelRenderEmbeddedFragment? = if (context is FragmentActivity) {
            var _fragment: KGJalderelRenderEmbeddedFragment? = null
            val fragmentManager = context.supportFragmentManager
            // Scans only fragments attached directly to this activity's manager, not child
            // fragments, and the first match wins.
            for (f in fragmentManager.fragments) {
                if (f is KGJalderelRenderEmbeddedFragment) {
                    val args = f.arguments
                    // The tag is read from the arguments bundle under Params.FragmentTag, not from
                    // the tag the fragment manager holds.
                    val fragmentTag = args?.getString("Params.FragmentTag")
                    if (fragmentTag == KGJalderelRenderEmbeddedFragment.buildFragmentTag(pageName)) {
                        _fragment = f
                        break
                    }
                }
            }
            _fragment
        } else {
            null
        }
        JalderelLogger.info("[Plugin]ClosePage", "find findEmbeddedFragment: $fragment")
        return fragment
    }

    companion object
}
