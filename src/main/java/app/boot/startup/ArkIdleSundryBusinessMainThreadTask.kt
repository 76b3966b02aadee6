/*
 * Runs a batch of startup work against the activity from ark, in the written order. It shows a
 * FileNotifyDialog with the activity's intent, gets or starts several account, event-bus and
 * sampling singletons, and clears the VIP user type. It can also warm up the H5 resource download
 * manager.
 */
package app.boot.startup

import app.realtime.ConfigManager2
import app.sampling.Sampler
import app.subject.EventBusSubject
import app.telrimex.UserBindMobileChangeManager
import app.media4.FileNotifyDialog
import com.zaltatro.android.app.flexowebview.browser.download.FAH5ResDownloadManager
import com.zaltatro.lantador.IArkActivity
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.userCenter.UserCenterHelper
import com.zaltatro.common.useraccount.LoginFeaturePreloader
import com.zaltatro.common.useraccount.SsaDelegate
import com.zaltatro.common.utils.TaskExecutor

class ArkIdleSundryBusinessMainThreadTask(ark: IArkActivity) : OnFrontTask(
    "ArkIdleSundryBusinessMainThreadTask",
    false,
    10,
    { runIdleSundryBusiness(ark) }
) {
    private companion object {
        fun runIdleSundryBusiness(ark: IArkActivity) {
            val activity = ark.asActivity()

            FileNotifyDialog().showNotifyDialog(activity,activity.getIntent())
            SsaDelegate.getInstance()
            LoginFeaturePreloader.preload()
            UserBindMobileChangeManager.getInstance().register()
            EventBusSubject.getInstance()
                .registerToEventBus()
            UserCenterHelper.clearVipUserType()
            Sampler.scheduleReset()
            // A missing h5OfflinePreinitEnable key counts as enabled because the default is true.
            // The manager is then obtained through TaskExecutor rather than inline.
            if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.h5OfflinePreinitEnable, true))
                TaskExecutor.execute(Runnable {
                    FAH5ResDownloadManager.getInstance()
                })
        }
    }
}
