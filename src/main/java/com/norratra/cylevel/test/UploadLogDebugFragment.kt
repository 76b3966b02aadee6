/*
 * Debug screen that shows the app's mid and the current user id and, on a button tap, starts an
 * app log upload through the web bridge's file handler without loading any page. onCreateView
 * inflates the layout, fills the info text and sets this fragment as the button's click listener.
 * onViewCreated then sets up the title bar. uploadLog wraps a client whose page loads do nothing
 * in a WebCallbackDelegate, hands it to FileBridgeHandler and reports the outcome in a toast.
 */
package com.norratra.cylevel.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.user.CommonEnvManager
import com.zaltatro.android.R
import com.zaltatro.android.app.flexowebview.WebCallbackDelegate
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.file.FileBridgeHandler
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import ktv.host.KtvWebCallbackAdapter
import org.json.JSONObject

@PageInfoAnnotation(id = 528178838)
class UploadLogDebugFragment : DelegateFragment(), View.OnClickListener {

    companion object {
        /**
         * Page address given to the bridge handler, and the address the client reports as its
         * current page.
         */
        const val URL = "https://activity.app.example/vo-activity/3bd40aa0-f0f4-11ea-a6d8-cb820bfee842/#/feedback/1002"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableTitleDelegate()
        initDelegates()
        titleDelegate?.setTitleBarVisible(true)
        titleDelegate?.setTitle("上传日志")
        titleDelegate?.setSearchVisible(false)
    }

    override fun onSkinAllChanged() {
        super.onSkinAllChanged()
        // Runs after each skin change, so the title bar's background alpha is set again every time
        // the skin changes.
        titleDelegate?.setBackgroundAlpha(-1)
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // Only the upload button triggers work. A null view yields a null id, which never matches.
        v?.id.let { id ->
            if (id == R.ViewIdResources.tt_upload_log_btn) {
                uploadLog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_upload_log_debug, viewGroup, false)
        val mid: String = SystemUtils.getAppUuid()
        val userId = CommonEnvManager.getUserId()
        // The text lists the mid and the user id, so uploaded data can be looked up by mid.
        view.findViewById<TextView>(R.ViewIdResources.tt_upload_log_info)?.setText("http://203.0.113.10/tunnel/feedback\n用mid去查询你上传的数据\n\nmid: ${mid}\n\nuserid: ${userId}")
        view.findViewById<View>(R.ViewIdResources.tt_upload_log_btn)?.setOnClickListener(this)
        return view
    }

    private fun uploadLog() {
        // Any Throwable from building the handler or starting the upload is caught and shown in a
        // toast, so the screen is not torn down. The success toast only means that the call
        // returned.
        try {
            val delegate = WebCallbackDelegate(this, UploadLogWebClient())
            val handler = FileBridgeHandler(2, URL, delegate, this, WebBridgeManager.HandlerConfig())
            handler.uploadAppLog(JSONObject().put("auth_token", "").put("fid", 42154708).toString())
            ToastUtil.show("已触发上传日志")
        } catch (t: Throwable) {
            ToastUtil.show("上传日志失败: ${t.message}")
        }
    }

    class UploadLogWebClient : KtvWebCallbackAdapter(null) {
        // Page loads are ignored; only the bridge's upload is needed here.
        override fun loadUrl(url: String?) {
        }

        /**
         * Returns the same constant the handler was built with, so both use one address.
         */
        override fun getCurrentUrl(): String {
            return URL
        }

    }

}
