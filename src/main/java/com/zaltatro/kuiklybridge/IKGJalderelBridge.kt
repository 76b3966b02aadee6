/*
 * Declares the operations a host implements so a bridge can open URLs, schemas, pages, albums and
 * detail screens, each returning a Boolean. It can also dismiss, refresh, dispatch JSON or
 * commands, select tabs and release. Implementers must also fulfil IKGBridge.
 */
package com.zaltatro.kuiklybridge

import com.zaltatro.android.common.delegate.DelegateFragment
import org.json.JSONException
import org.json.JSONObject

interface IKGJalderelBridge : IKGBridge {
    fun openUrl(url: String): Boolean
    fun openMvDetail(mvId: Long, ffrom: String, source: String): Boolean
    fun openSchema(json: String, fromFragment: DelegateFragment?): Boolean

    fun openPage(
        url: String,
        fromFragment: DelegateFragment?,
        title: String,
        foSuffix: String,
        extraParam: JSONObject?
    ): Boolean
    fun dismissPage()
    fun startVmTopicFragment(topic: String?)
    fun refreshPage()
    fun dispatchJson(json: String?)

    fun runCommand(cmdJsonStr: String?)

    /**
     * Kotlin has no checked exceptions, so this annotation is what makes Java callers handle
     * JSONException.
     */
    @Throws(JSONException::class)
    fun selectTab(tabId: Int)

    fun release()
    fun openAlbum(
        albumID: Int,
        fromFragment: DelegateFragment?,
        foSuffix: String,
        extraParam: JSONObject?
    ): Boolean
}
