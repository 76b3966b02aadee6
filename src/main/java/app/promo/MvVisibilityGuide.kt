/*
 * Shows a once-per-user guide dialog about MV visibility when the user is on the mine tab, is
 * logged in, and has at least one video. showIfNeeded first runs cheap local gates. It then runs
 * the video check on an IO thread and receives the result on the main thread. There, showGuide
 * re-checks state before building the dialog. The checking and dialogShowing flags block
 * overlapping checks and a second dialog, and cancel resets both along with the pending
 * subscription.
 */
package app.promo

import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.account3.SubscriptionUtils
import app.user.CommonEnvManager
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.CylevelPrefs
import com.lordaren.tuned.entry.tab.MineTabFragment
import java.lang.ref.WeakReference
import notice.MessageDialog
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * MV作品可见范围引导弹窗。
 * 用户进入“我的”tab时调用，判断条件：已登录 + 接口返回有视频作品。
 */
object MvVisibilityGuide {

    /**
     * Set before the request starts and cleared in both the success and error callbacks, so a
     * failed request does not block later checks.
     */
    @Volatile
    private var checking = false
    private var dialogShowing = false
    private var subscription: Subscription? = null

    /**
     * The key is per user, so for example users 42 and 43 each get their own shown flag.
     */
    private fun getPrefKey(userId: Long) = "mv_visibility_guide_shown_" + userId

    private fun isGuideShown(userId: Long): Boolean {
        return CylevelPrefs.instance.getBoolean(getPrefKey(userId), false)
    }

    private fun markGuideShown(userId: Long) {
        CylevelPrefs.instance.putBoolean(getPrefKey(userId), true);
    }

    private fun reportManageClick() {
        MineTabFragment.showMineTabFromTab("app", "mv");
    }

    @JvmStatic
    fun cancel() {
        SubscriptionUtils.unsubscribeArray(subscription)
        subscription = null
        checking = false
        dialogShowing = false
    }

    @JvmStatic
    fun showIfNeeded(fragment: MineTabFragment?) {
        val frag = fragment ?: return
        if (!frag.isAdded || frag.context == null) {
            return
        }
        if (checking || dialogShowing) {
            return
        }
        if (TopFragmentProvider.getCurrentFragmentName() != "mine") {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return
        }
        val userId = CommonEnvManager.getUserId()
        if (userId <= 0L) {
            return
        }
        if (isGuideShown(userId)) {
            return
        }

        checking = true
        // Only a weak reference reaches the async callback, so a pending request does not keep the
        // fragment alive. The callback re-checks isAdded and context before using it.
        val ref = WeakReference(frag)

        // Drops the earlier subscription before replacing it, so an older request's result is not
        // delivered alongside the new one.
        SubscriptionUtils.unsubscribeArray(subscription)

        subscription =
            Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .map<Boolean> { UserVideoChecker.hasUserVideos() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { hasVideos ->
                        checking = false
                        // A false result only clears checking and stores no flag, so the check
                        // runs again on a later visit.
                        if (hasVideos) {

                            val frag = ref.get() ?: return@subscribe
                            val ctx = frag.context
                            if (!frag.isAdded || ctx == null) {
                                return@subscribe
                            }
                            showGuide(ctx, userId)
                        }
                    },
                    Action1<Throwable> { e ->
                        checking = false
                        if (DebugLog.isLoggable) {
                            DebugLog.logDebugPair(
                                "MvVisibilityGuideDialog",
                                "showIfNeeded failed: " + e.message
                            )
                        }
                    })
    }

    private fun showGuide(context: Context, userId: Long) {
        // Re-checked because the user may have left the mine tab, or the guide may have been
        // marked shown, while the request was in flight.
        if (dialogShowing || isGuideShown(userId)) return
        if (TopFragmentProvider.getCurrentFragmentName() != "mine") return
        val dialog = MessageDialog(context)
            .setTitleText("MV作品能管理可见范围了")
            .setMessageText("存放在MV管理页的作品可公开或设为仅自己可见。公开后，其他用户有机会看到、点赞和评论你的作品～")
            .setPositiveButtonText("去管理") { onManageClick(it) }
            .setNegativeButtonText("稍后再说", null)
        dialog.setOnShowListener { di -> onDialogShow(di) }
        dialog.setOnDismissListener { di -> onDialogDismiss(di) }
        // The shown flag is written before askShowWillBeBlock is called, so later calls skip this
        // user whatever that call does.
        markGuideShown(userId)
        dialog.askShowWillBeBlock()
    }

    private fun onDialogDismiss(di: DialogInterface) {
        dialogShowing = false
    }

    private fun onDialogShow(di: DialogInterface) {
        dialogShowing = true
    }

    private fun onManageClick(v: View) {
        reportManageClick()
    }
}
