/*
 * Opens MV-related pages by building URLs and handing them to PageNavigator.openVkgWeb, along with
 * a Bundle that hides the playing bar and sometimes the title bar. The report and create pages
 * read a base URL from ConfigManager2 and fall back to a built-in one when the config is null or
 * empty. openJalderelPage and the two getters depend on TopFragmentProvider's current fragment, so
 * each returns null or does nothing when no live top fragment exists.
 */
package com.zaltatro.common.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.fanxing.util.StringCodecUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment
import com.zaltatro.page.framework.KGFragmentActivity
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import app.realtime.ConfigManager2
import app.share.apm.LyricPosterConfig2
import app.core2.PageNavigator
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

/**
 * MV页面导航工具
 */
object MvPageNavigator {

    /**
     * 打开MV反馈页面
     */
    @JvmStatic
    fun openMvReportPage(mvHash: String?, mvName: String?, mvId: String?) {
        // A null name becomes an empty string before UTF-8 URL encoding, so the query value is
        // never the literal text null.
        val url = if (mvName == null) "" else mvName
        val encodedMvName = URLEncoder.encode(url, "UTF-8")

        var baseUrl = ConfigManager2.getInstance()
            .getConfig(ConfigKey("listen.url.cylevel.report_mv"))

        // The fallback template has three %s placeholders that are filled in the order hash,
        // encoded name, id.
        if(baseUrl.isNullOrEmpty())
            baseUrl = "https://activity.musicapp.example/vo-activity/3bd40aa0-f0f4-11ea-a6d8-cb820bfee842/#/feedback/1004?hash=%s&songname=%s&mixsongid=%s"

        // Null hash or id values are filled in as empty strings.
        val reportUrl = String.format(
            baseUrl,
            mvHash ?: "",
            encodedMvName,
            mvId ?: ""
        )

        // This key tells the web container not to show the playing bar.
        val params = Bundle().apply {
            putBoolean("felxo_fragment_has_playing_bar", false)
        }
        
        PageNavigator.openVkgWeb(reportUrl, params)
    }
    
    /**
     * 打开MV页面
     *
     * @param mvId MV ID
     */
    @JvmStatic
    fun openMvPage(mvId: String?) {
        // A null or empty id returns without opening anything.
        if(mvId.isNullOrEmpty())
            return

        val previewUrl = LyricPosterConfig2.getMvShareUrl(mvId)

        val params = Bundle().apply {
            // 隐藏播放条
            putBoolean("felxo_fragment_has_playing_bar", false)
            // 隐藏标题栏
            putBoolean("is_hide_titlebar", true)
        }

        PageNavigator.openVkgWeb(previewUrl, params)
    }

    @JvmStatic
    fun openCreateMvPage(mixId: Long, ugcId: String?, hreffrom:String) {
        var baseUrl = ConfigManager2.getInstance()
            .getConfig(ConfigKey("listen.url.create_mv_page_url"))

        if(baseUrl.isNullOrEmpty())
            baseUrl = "https://i2.musicweb.example/n3/venus/pages/app_cylevel/mv_create/index.html?isHideTitleBar=1&isHideAppPlayBar=1&template_type=1"

        // A positive mixId selects the songId parameter; zero or a negative value switches to
        // ugc_id instead, with a null ugcId sent as an empty value.
        val appendSongIdUrl = if (mixId > 0)
            StringCodecUtils.appendQueryParam(baseUrl, "songId", mixId.toString())
        else
            StringCodecUtils.appendQueryParam(baseUrl, "ugc_id", ugcId ?: "")

        // hreffrom is always appended after the song or ugc parameter.
        val reportUrl = StringCodecUtils.appendQueryParam(
            appendSongIdUrl,"hreffrom", hreffrom
        )

        val params = Bundle().apply {
            // 隐藏播放条
            putBoolean("felxo_fragment_has_playing_bar", false)
            // 隐藏标题栏
            putBoolean("is_hide_titlebar", true)
        }

        PageNavigator.openVkgWeb(reportUrl, params)


    }

    @JvmStatic
    fun openMvPageFromMusic(talleRel: KGTalleRel, hreffrom:String) {
        // Passes a null ugcId, so a non-positive mixId on talleRel produces an empty ugc_id
        // parameter.
        val mixId = talleRel.mixId
        openCreateMvPage(mixId, null, hreffrom)
    }


    /**
     * 打开 Jalderel 页面
     *
     * @param	pageName Kuikly页面名称
     * @param	params 传递给Kuikly页面的参数
     */
    @JvmStatic
    fun openJalderelPage(pageName: String, params: Bundle?) {
        val activity = getCurrentActivity()
        // Any other activity type, or null, makes this a silent no-op.
        if (activity is KGFragmentActivity) {
            val routerInfo = JalderelRouterInfo().apply {
                this.pageName = pageName
            }

            KGJalderelRenderEmbeddedFragment.startWithRouterInfo(activity, routerInfo, params)
        }
    }

    /**
     * Returns null when there is no top fragment or when it is no longer alive.
     */
    fun getCurrentActivity(): Activity? {
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        return if (currentFragment != null && currentFragment.isAlive()) {
            currentFragment.getActivity()
        } else null
    }

    /**
     * Applies the same liveness check as getCurrentActivity, but returns the fragment's Context.
     */
    fun getCurrentContext(): Context? {
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        return if (currentFragment != null && currentFragment.isAlive()) {
            currentFragment.getContext()
        } else null
    }
}
