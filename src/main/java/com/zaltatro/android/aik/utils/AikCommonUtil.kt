/*
 * Builds rank URLs, reads configured URLs and texts with built-in defaults, and shows a full-page
 * H5 web dialog. Configured strings come from ConfigManager2 and fall back to a default when they
 * are null or empty. showH5Dialog puts its display options into a Bundle. Without a callback it
 * opens a fragment through TopFragmentProvider; with one it shows a FlexoWebDialogJumper wired to
 * the callback through H5DailogShowCallAdapter.
 */
package com.zaltatro.android.aik.utils

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.realtime.ConfigManager2
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.UrlParamsBuilder
import com.zaltatro.framework.valrenix.h5dailog.KGFelxoWebDailogFragment
import ixvezo.Logger2
import fees.h5dialog.FlexoWebDialogJumper

object AikCommonUtil {

    private val homeUrlKey = ConfigKey("listen.cylevel.url.aik_home")

    private val paymentUrlKey = ConfigKey("listen.cylevel.url.aik_payment")

    private val recordUrlKey = ConfigKey("listen.cylevel.url.aik_record")
    /**
     * Callback for the dialog. onStatus(false) is also sent by showH5Dialog when no activity is
     * found or an exception is thrown.
     */
    interface H5DailogShowCall {
        fun onStatus(show: Boolean)
        fun destory()
        fun finish()
    }

    @JvmStatic
    fun appendRankParams(url: String, rankId: String?, volid: String?, from: String?): String {
        return UrlParamsBuilder.appendParams(
            url,
            mapOf(
                "rank_id" to (rankId ?: ""),
                "volid" to (volid ?: ""),
                "from" to (from ?: "")
            )
        )
    }

    private fun getConfiguredUrl(key:ConfigKey,def:String): String {
        // For example, a configured value of "" or null returns def, and "x" returns "x".
        return ConfigManager2.getInstance().getString(key).takeIf { !it.isNullOrEmpty() } ?: def
    }

    @JvmStatic
    private fun readSingSameText(): String? {
        return singSameTextLazy.value
    }

    @JvmStatic
    fun getSingSameTextOrDefault(): String {
        return readSingSameText().takeIf { !it.isNullOrEmpty() } ?: "唱同款"
    }

    /**
     * Kotlin's lazy runs loadSingSameText once and caches its result, even a null or empty one. In
     * that case getSingSameTextOrDefault keeps returning the default text.
     */
    private val singSameTextLazy = lazy {
        loadSingSameText()
    }

    @JvmStatic
    private fun loadSingSameText(): String? {
        return ConfigManager2.getInstance().getString(ConfigKey("listen.switchparams.cylevel.sing_same_text"))
    }

    fun getHomeUrl(): String  {
        return getConfiguredUrl(homeUrlKey,"https://cylevel-h5.norratra.com/cylevel/home?ssr_header_param=34537663&isHideTitleBar=1&isMainTab=1&hreffrom=switchtab")

    }


    /***
     * 无法展示时回调false
     */
    fun showH5Dialog(
        context: FragmentActivity?,
        isLateShowBg: Boolean,
        url: String?,
        apmType: String?,
        call: H5DailogShowCall?,
        animateDimiss:Boolean,
        finishOnLoadError:Boolean = false,
        showAfterLoadSuccess:Boolean = false
    ): DialogInterface? {
        // Any exception while building or showing the dialog reports onStatus(false), is logged,
        // and returns null.
        try {
            val b = Bundle()
            b.putBoolean("extra_full_page_transparent", true)
            b.putBoolean("extra_full_page_ignore_padding", true)
            b.putBoolean("is_hide_titlebar", true)
            b.putBoolean("KGCommH5Dialog_animate", animateDimiss)
            b.putBoolean(
                "kg_felxo_web_fragment_is_waitfor_fragmentfirststart",
                false
            )
            b.putString("web_url", url)
            b.putString("extra_apm_type", apmType)
            b.putBoolean("KGCommH5Dialog_is_late_show_bg", isLateShowBg)
            b.putBoolean("felxo_fragment_has_playing_bar", false)
            b.putBoolean("need_bottom_pad", false)
            b.putBoolean("extra_finish_on_load_error",finishOnLoadError)
            b.putBoolean("extra_show_after_load_success",showAfterLoadSuccess)
            b.putBoolean("extra_full_page", true)
            b.putBoolean("is_hide_titlebar", true)
            b.putBoolean(
                "kg_felxo_web_fragment_is_waitfor_fragmentfirststart",
                false
            )
            // With no callback the page opens as a fragment and null is returned, so here a null
            // result does not mean failure.
            if (call == null) {
                kotlin.run {
                    TopFragmentProvider.openFragmentAnim(
                        KGFelxoWebDailogFragment::class.java,
                        b,
                        false
                    )
                }
                return null
            } else {
                val context = context
                // Falls back to the top fragment's activity when no context is passed; if neither
                // is available, the callback gets false.
                var activity =
                    if (context == null) {
                        TopFragmentProvider.getCurrentFragment()?.activity
                    } else {
                        context
                    }
                if (activity == null) {
                    call.onStatus(false)
                    return null
                }
                val dlg = FlexoWebDialogJumper(
                    activity,
                    b,
                    null
                )
                // The adapter forwards the dialog's shown status, destroy and finish calls to the
                // caller's callback.
                dlg.setH5Call(H5DailogShowCallAdapter(call))
                dlg.show()
                return dlg
            }
        } catch (e: java.lang.Exception) {
            call?.onStatus(false)
            Logger2.logForce("zbj", "showDialog e:" + Log.getStackTraceString(e))
            return null
        }
    }
}
