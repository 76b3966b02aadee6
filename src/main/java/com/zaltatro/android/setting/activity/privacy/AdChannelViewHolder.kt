/*
 * Shows one ad-channel entry in a list and opens a web page when it is tapped. bind reads a remote
 * config string as JSON and takes its "text" and "jumpUrl" fields, falling back to built-in
 * defaults. It stores both on the holder and shows the text. A click goes through the companion's
 * handleItemClick to openAdWebPage, which reads the stored fields and starts the web fragment from
 * the current top fragment. If bind has not run before a click, the same defaults are used.
 */
package com.zaltatro.android.setting.activity.privacy

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.realtime.ConfigManager2
import com.zaltatro.android.R
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.ktv.android.common.activity.ThrottledClickListener
import org.json.JSONException
import org.json.JSONObject

/**
 * 广告渠道ViewHolder
 */
class AdChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    
    private val contentView: TextView = itemView.findViewById(R.ViewIdResources.ad_content)
    /**
     * Set by bind and read by openAdWebPage; both stay null until bind has run once.
     */
    private var title:String? = null
    private var jumpUrl:String? = null
    
    fun bind() {
        // 设置广告渠道内容
        val defaultTitle = "广告渠道应用下载清单"
        val defaultJumpUrl = "https://ad.qq.com/atlas/tool/apppublicity"
        var content: String = defaultTitle
        var url: String = defaultJumpUrl
        // Expected to be a JSON object string. For example, {"text":"A","jumpUrl":"B"} gives
        // content "A" and url "B", and a missing key keeps that key's default.
        val remoteData = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.settingAdList)
        // A JSONException from the first parse is caught by the outer handler. In that case the
        // url lookup is skipped too, so both defaults stay.
        try {
          content =  JSONObject(remoteData).optString("text",defaultTitle)
            try {
                url =  JSONObject(remoteData).optString("jumpUrl",defaultJumpUrl)
            }catch (e:JSONException){
                e.printStackTrace()
            }
        }catch (e:JSONException){
            e.printStackTrace()
        }
        this.title = content
        this.jumpUrl = url
        contentView.text = content
        // 设置点击事件
        itemView.setOnClickListener(null)
        itemView.setOnClickListener(object: ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                // Delegates to the companion function, which calls back into this holder's private
                // openAdWebPage.
                handleItemClick(this@AdChannelViewHolder)
            }

        })
    }



    // 单独的点击处理函数
    companion object {
        /**
         * Lets Java callers use AdChannelViewHolder.handleItemClick without going through the
         * companion instance.
         */
        @JvmStatic
        fun handleItemClick(viewHolder: AdChannelViewHolder) {
            viewHolder.openAdWebPage()
        }
    }

    private fun openAdWebPage(){
        val bundle = Bundle()
        bundle.putBoolean("felxo_fragment_has_playing_bar", false)
        bundle.putBoolean("felxo_fragment_dont_check_html", true)
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        // Uses the same fallbacks as bind, so a click before bind still opens the default page.
        val finalTitle = title ?: "广告渠道应用下载清单"
        val finalUrl = jumpUrl ?: "https://ad.qq.com/atlas/tool/apppublicity"
        val activity = currentFragment
        KGFelxoWebFragment.start(activity, finalTitle, finalUrl, bundle)
    }
}
