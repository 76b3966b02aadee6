/*
 * Runs a transparent share screen that sends one certificate image, read from imgPath, to QQ
 * friends, Qzone, WeChat or Weibo through the BaseShareDelegate hooks. createDialog finds the item
 * whose type equals shareType and triggers it as a click, so no menu dialog is returned. Each
 * platform override checks that its client is available, hands the image to that platform's entry
 * object together with a result callback, and then defers to the base class. The QQ callback, the
 * three known WeChat result codes, the missing-client checks and the Weibo callback all end in
 * finishShareDelay, which closes the host activity.
 */
package app.share.certificate

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import app.artist.CollectionUtils
import app.context2.AppState
import app.share.apm.LyricPosterConfig2
import app.share.proxy.ShareLauncher
import app.share2.ShareItemProvider
import app.share.ui2.QQShareController
import app.share.ui2.ShareToQQ
import com.zaltatro.common.R
import com.zaltatro.common.audiobook.utils.LBookUtils
import com.zaltatro.common.dialog8.playlist.ShareAdDialog
import com.zaltatro.common.share.model.ShareCustomContent
import com.zaltatro.common.share.ui.ShareItem
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.share.delegateImpl.BaseShareDelegate
import com.zaltatro.framework.share.entry.QQResponseCallback
import com.norratra.venus.wxapi.WXEntryActivity
import java.io.File

/**
 * 证书分享对话框
 * 核心功能：处理证书图片分享到各大社交平台（QQ、微信、新浪微博等）
 *
 * 架构说明：
 * - 继承 BaseShareDelegate 复用基础分享逻辑
 * - 实现各种社交平台的分享回调
 * - 管理分享项列表和响应回调
 *
 */
class ReleaseCertificateShareDialog(
    shareContent: ShareCustomContent,
    private val imgPath: String,
    private val shareType: Int
) : BaseShareDelegate<ShareCustomContent?>(shareContent) {
    /**
     * QQ分享响应回调
     * 处理QQ分享的成功、失败、取消等状态
     * 各状态最终都调用 finishShareDelay()
     */
    private val qqResponseCallback: QQResponseCallback = object : QQResponseCallback {
        /**
         * QQ分享失败，延迟关闭Activity
         */
        override fun onFail() {
            // QQ friend and Qzone shares both register this one object, so a result from either
            // platform arrives here.
            onShareFail()
        }

        /**
         * QQ分享取消，延迟关闭Activity
         */
        override fun onCancel() {
            onShareCancel()
        }

        /**
         * QQ分享成功，延迟关闭Activity
         */
        override fun onSuccess() {
            onShareSuccess()
        }
    }

    /**
     * WeChat分享结果监听器
     * 处理微信分享结果类型：
     *   -4: 分享失败
     *   -2: 用户取消
     *   0: 分享成功
     */
    private val wxShareResultListener: WXEntryActivity.WXShareResultListener =
        WXEntryActivity.WXShareResultListener { type ->
            when (type) {
                -4 -> onShareFail()
                -2 -> onShareCancel()
                // Only the success code shows a toast. A code other than -4, -2 or 0 matches no
                // branch, so nothing happens for it.
                0 -> {
                    ToastUtil.showSuccessToast(AppState.getContext(), "分享成功")
                    onShareSuccess()
                }
            }
        }

    /**
     * 分享项列表，展示所有可用的分享平台（QQ、微信、微博等）
     */
    private val shareItems: MutableList<ShareItem> = ArrayList()

    /**
     * 创建分享对话框
     * @return null
     */
    override fun createDialog(): ShareAdDialog? {
        // super.createDialog() runs first, and whatever it returns is discarded.
        super.createDialog()
        val shareType = this.shareType
        // The index is looked up in shareItems, which only getShareItemList fills. If that list is
        // still empty at this point, the lookup yields -1.
        val clickId = findShareItemIndex(shareType)
        OnAbsShareActivityContainerClick(clickId)
        // Returning null means no menu dialog is shown. The chosen platform is started directly by
        // the click call above.
        return null
    }

    /**
     * 查找分享项在列表中的索引
     * @param shareType 分享类型标识
     * @return 分享项在列表中的索引，未找到返回-1
     */
    private fun findShareItemIndex(shareType: Int): Int {
        val shareItemsSize = shareItems.size
        for (i in 0 until shareItemsSize) {
            // The first match wins: with item types [3, 5, 5] and shareType 5, the result is 1.
            if (shareType == shareItems[i].type) {
                return i
            }
        }
        return -1
    }

    /**
     * 获取QQ客户端分享入口
     * @return ShareToQQ 实例
     */
    override fun getQQEntry(): ShareToQQ {
        // The argument is the package name plus a fixed suffix, so package a.b gives
        // a.b.file.path.share. getQQZoneEntry builds the same string.
        return commBaseHelper.getLyricEntry(context.packageName + ".file.path.share")
    }

    /**
     * 获取QQ空间分享入口
     * @return QQShareController 实例
     */
    override fun getQQZoneEntry(): QQShareController {
        return commBaseHelper.getSecondaryEntry(context.packageName + ".file.path.share")
    }

    /**
     * 获取所有可用的分享项列表
     *
     * @return MutableList<ShareItem> 分享项列表
     */
    override fun getShareItemList(): MutableList<ShareItem> {
        // The list is filled only while it is empty, so repeated calls return the same mutable
        // instance without duplicate items.
        if (!CollectionUtils.isNotEmpty(shareItems)) {
            shareItems.addAll(ShareItemProvider.getShareItems())
        }
        return shareItems
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 创建透明容器布局，用于显示分享菜单
        val container = FrameLayout(context)
        // The values -1, -1 mean MATCH_PARENT in both directions, and colour 0 is fully
        // transparent, so the container covers the window invisibly and receives taps anywhere on
        // it.
        container.layoutParams = ViewGroup.LayoutParams(-1, -1)
        container.setBackgroundColor(0)

        container.setOnClickListener {
            // Clickability is turned off first, so a second tap before finish() completes does not
            // show the cancel toast again.
            container.isClickable = false
            ToastUtil.showToast(mActivity, "取消分享")
            finish()
        }

        setContentView(container)
    }

    override fun preShareClick(item: ShareItem?): Boolean {
        // With no network, this returns true without calling super and dismisses the activity's
        // progress dialog. Unlike onShareItemClick, it leaves the screen open.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToastRes(
                AppState.getContext(),
                R.string.kg_no_available_network
            )
            mActivity.dismissProgressDialog()
            return true
        }

        return super.preShareClick(item)
    }

    /**
     * 处理分享项点击事件
     * 在执行基类分享逻辑前检查网络状态
     * 网络不可用则显示提示并关闭对话框
     *
     * @param item 被点击的分享项
     * @return true 表示事件已处理
     */
    override fun onShareItemClick(item: ShareItem?): Boolean {
        // When SystemUtils.isLegacySpecialDevice returns false, the click stops here. A toast is
        // shown and the screen closes before the base click handling runs.
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.showToastRes(context, R.string.no_network)
            finishShareDelay()
            return true
        }
        return super.onShareItemClick(item)
    }

    /**
     * 执行分享到QQ好友
     * 检查QQ客户端是否已安装
     * 准备分享内容和设置分享回调
     *
     * @param item 分享项信息
     */
    override fun shareQQFriend(item: ShareItem?): Boolean {
        // 检查QQ客户端是否已安装
        if (!qqEntry.isQqInstalled()) {
            ToastUtil.showToast(mActivity, "请安装QQ客户端")
            finishShareDelay()
            return true
        }
        // 设置QQ分享内容
        val entry = qqEntry
        // The callback is set before shareImage, so the share's outcome reaches
        // qqResponseCallback. The base share runs only after the entry holds the image.
        entry.setQqCallback(qqResponseCallback)
        entry.shareImage(imgPath)
        // 执行QQ分享
        return super.shareQQFriend(item)
    }

    /**
     * 执行分享到QQ空间
     * 检查QQ空间是否可用
     * 准备分享内容和设置分享回调
     *
     * @param item 分享项信息
     */
    override fun shareQQZone(item: ShareItem?): Boolean {

        // 检查QQ空间是否安装
        if (!ShareLauncher.isInstalled(mActivity)) {
            // Qzone availability is decided by ShareLauncher.isInstalled, not by the QQ entry that
            // shareQQFriend checks.
            ToastUtil.showToast(
                mActivity, LBookUtils.getStringRes(
                    R.string.share_lyric_no_qzone
                )
            )
            finishShareDelay()
            return true
        }

        // 设置QQ空间分享内容
        val entry = qqZoneEntry
        entry.setResponseCallback(qqResponseCallback)
        // The first argument is null, and the certificate path goes in as the second argument.
        entry.shareCylevel(null, this.imgPath)
        // 执行QQ空间分享
        return super.shareQQZone(item)
    }

    /**
     * 执行分享到微信好友
     * 设置分享结果监听器
     * 准备分享内容并启动分享流程
     *
     * @param shareItem 分享项信息
     * @param isFriend 是否分享到好友（true）还是朋友圈（false）
     */
    override fun shareWeixin(shareItem: ShareItem?, isFriend: Boolean): Boolean {
        // 设置微信分享结果监听
        WXEntryActivity.setWxShareResultListener(wxShareResultListener)
        // 准备分享内容
        weiXinEntry.shareImage(imgPath, getActivity(), null, null, !isFriend)
        // The listener is registered on WXEntryActivity before the share starts, and !isFriend
        // passes true for a Moments share and false for a friend share.
        return super.shareWeixin(shareItem, isFriend)
    }

    /**
     * 执行分享到新浪微博
     * 检查新浪微博是否已安装
     * 处理图片文件的准备工作（复制到应用专用目录）
     * 准备分享内容和文本
     *
     * @param item 分享项信息
     */
    override fun shareSina(item: ShareItem?): Boolean {
        // 检查微博客户端是否安装
        if (!LyricPosterConfig2.isWeiboInstalled(mActivity)) {
            ToastUtil.showToastRes(mActivity, R.string.kg_sina_weibo_not_exist)
            finishShareDelay()
            return true
        }

        // 获取应用专用存储目录
        val externalFilesDir = context.getExternalFilesDir(null)
        val sdCardPath = externalFilesDir?.absolutePath
        // The image keeps its file name inside the app's external files directory, so
        // /x/y/cert.png becomes <externalFilesDir>/cert.png.
        val shareFilePath = sdCardPath + File.separator + File(imgPath).name

        // 尝试将图片文件复制到应用目录
        var shareImagePath = imgPath
        // A zero result from copyFile means the copied file is shared. Any other result falls back
        // to the original imgPath.
        if (FileUtil.copyFile(imgPath, shareFilePath) != 0) {
            shareImagePath = imgPath
        } else {
            shareImagePath = shareFilePath
        }

        val mSinaEntry = sinaEntry
        mSinaEntry.shareImage(shareImagePath, sinaShareText())

        return super.shareSina(item)
    }

    protected fun sinaShareText(): String? {
        return "";
    }

    override fun onShareSinaCallBack(data: Intent?, wbShareCallback: Any?) {
        // After the base class handles the Weibo result, the screen closes whatever the outcome
        // was.
        super.onShareSinaCallBack(data, wbShareCallback)
        finishShareDelay()
    }

    /**
     * 分享成功处理
     * 调用 finishShareDelay() 关闭Activity
     */
    private fun onShareSuccess() {
        // The success, failure and cancel handlers have the same body and differ only in the event
        // name they log.
        finishShareDelay()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ShareReleaseCertificate", "shareSuccess")
        }
    }

    /**
     * 分享失败处理
     * 调用 finishShareDelay() 关闭Activity
     */
    private fun onShareFail() {
        finishShareDelay()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ShareReleaseCertificate", "shareFail")
        }
    }

    /**
     * 分享取消处理
     * 调用 finishShareDelay() 关闭Activity
     */
    private fun onShareCancel() {
        finishShareDelay()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ShareReleaseCertificate", "shareCancel")
        }
    }

    /**
     * 延迟关闭Activity
     * 在UI线程中安全地关闭Activity
     */
    fun finishShareDelay() {
        // 在UI线程中执行Activity关闭操作
        runOnUiThread {
            // 检查Activity是否有效
            if (mActivity != null && !mActivity.isFinishing()) {
                // 关闭Activity
                mActivity.close()
            }
        }
        // The close is posted through runOnUiThread, so SDK callbacks on other threads can call
        // this method. This log line is written at call time, and it includes a stack trace only
        // when DebugLog.getStackTraceEnabled() is on.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "ShareReleaseCertificate",
                "finishShareDelay：" + if (DebugLog.getStackTraceEnabled()) DebugLog.currentStackTrace() else ""
            )
        }
    }

    /**
     * 结束时关闭Activity
     */
    override fun onFinish(): Boolean {
        // Closes the host activity before the base finish logic runs.
        mActivity.close()
        return super.onFinish()
    }
}
