/*
 * Asks the server whether the account for a partner id has importable voices and works, and offers
 * an import dialog if it does. show checks the context, maps the partner id to an asset partner
 * id, cancels any earlier query and starts a new one. Results arrive in handleStatus on the main
 * thread. It needs both the status and the hasAsset flag to equal 1 and checks the context again,
 * then showImportDialog builds the prompt. The single querySubscription field is shared by every
 * call.
 */
package account.importguide

import android.content.Context
import android.view.View
import asset.picker.AssetMapper
import app.account3.SubscriptionUtils
import com.zaltatro.common.useraccount.app.account.import_.AccountJalteTiaFragment
import com.zaltatro.common.useraccount.app.account.protocol.QueryAssetSyncStatusProtocol
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.unifydialog.DialogInfoBean
import kotlin.jvm.JvmStatic
import n20.QueryHasExternalAssetModel
import notice.MessageDialog
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 账号导入引导入口。
 *
 * 通过服务端查询是否存在可导入的音色与作品，存在时弹窗引导用户导入。
 */
object AccountImportGuide {

    /**
     * Holds the one in-flight query, and each show call unsubscribes the previous one before
     * replacing it.
     */
    private var querySubscription: Subscription? = null

    /**
     * 触发引导检查，并查询服务端是否存在可导入资产。
     *
     * @param context 用于弹窗的上下文
     * @param partnerId 账号平台ID
     */
    @JvmStatic
    fun show(context: Context?, partnerId: Int) {
        // A null context, or an Activity that is finishing or destroyed, ends the call before any
        // query starts.
        val safeContext = ContextUtils.getSafeContext(context) ?: run {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("AccountManageBindImportGuide", "showImportGuide skip: context invalid, partnerId=$partnerId")
            }
            return
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("AccountManageBindImportGuide", "showImportGuide query hasAsset, partnerId=$partnerId")
        }

        // Only the server query uses the mapped id; the original partnerId is kept for logging and
        // for launching the import screen.
        val assetPartnerId = AssetMapper.toAssetPartnerId(partnerId)
        SubscriptionUtils.unsubscribeArray(querySubscription)
        // The request runs on the IO scheduler and its callbacks are observed on the main thread,
        // where the dialog is built and shown.
        querySubscription = QueryAssetSyncStatusProtocol.queryStatus(assetPartnerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleStatus(partnerId, safeContext, it) }, { onQueryError(partnerId, it) })
    }

    private fun handleStatus(partnerId: Int, safeContext: Context, response: QueryHasExternalAssetModel) {
        // Any status other than 1 skips the dialog, and so does any hasAsset other than 1; for
        // example, status=1 with hasAsset=0 only logs and returns.
        if (response.status != 1) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("AccountManageBindImportGuide", "showImportGuide skip: api status=${response.status}, partnerId=$partnerId")
            }
            return
        }
        if (response.data.hasAsset != 1) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("AccountManageBindImportGuide", "showImportGuide skip: hasAsset=${response.data.hasAsset}, partnerId=$partnerId")
            }
            return
        }

        // 回调时页面可能已销毁，再次校验
        val validContext = ContextUtils.getSafeContext(safeContext) ?: return
        showImportDialog(validContext, partnerId)
    }

    private fun onQueryError(partnerId: Int, throwable: Throwable) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("AccountManageBindImportGuide", "showImportGuide query failed, partnerId=$partnerId")
        }
        // A failed query is only logged and printed here; no dialog or retry follows.
        throwable.printStackTrace()
    }

    private fun showImportDialog(host: Context, partnerId: Int) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("AccountManageBindImportGuide", "showImportGuide dialog, partnerId=$partnerId")
        }
        val dialog = MessageDialog(host)
            .setTitleText("导入音色与作品")
            .setMessageCentered(true)
            .setMessageText("检测到您有可导入的音色与作品是否去导入")
            .setMessageLineSpacing(0.0f, 1.1f)
            .setPositiveButtonText("立即导入") { onImportClick(partnerId, it) }
            .setNegativeButtonText("暂不导入") { onCancelClick(it) }

        // The dialog is initialised with its info bean before show is called.
        dialog.init(DialogInfoBean("V-27"))
        dialog.show()
    }

    private fun onImportClick(partnerId: Int, view: View) {
        // Passes the original partnerId, not the mapped asset id, to the import screen.
        AccountJalteTiaFragment.launch(partnerId)
    }

    private fun onCancelClick(view: View) { }
}
