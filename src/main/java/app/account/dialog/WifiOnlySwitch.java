/*
 * Propagates a change of the wifi-only setting to the rest of the app. It first notifies
 * GlobalEventManager, then posts a ListenSlideEvent on the default EventBus, optionally shows a
 * toast and reports a trace task, and posts WifiCheckOnlyEvent last, so that event goes out after
 * all the other notifications.
 */
package app.account.dialog;

import android.content.Context;

import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11SettingToastView;
import com.zaltatro.fanxing.main.entity.WifiCheckOnlyEvent;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.TraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

public class WifiOnlySwitch {
    public static void applyWifiOnly(Context context, boolean isChecked, boolean toast) {
        GlobalEventManager.getInstance().notifyWifiOnlyChanged();
        EventBus.getDefault().post(new ListenSlideEvent(2, isChecked));
        // With toast false the setting still propagates, but no message is shown and no trace task
        // is reported.
        if (toast) {
            // The toast text and the trace key both follow the new state: the open variants for
            // true and the close variants for false.
            if (isChecked) {
                KG11SettingToastView tipsToast = new KG11SettingToastView(context);
                tipsToast.setMessage(R.string.kg_slide_menu_toast_open_only_wifi);
                ToastUtil.showCustomToast(context, tipsToast, 0);
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(context, TraceKeys.WIFI_ONLY_OPEN));
            }
            else {
                KG11SettingToastView tipsToast = new KG11SettingToastView(context);
                tipsToast.setMessage(R.string.kg_slide_menu_toast_close_only_wifi);
                ToastUtil.showCustomToast(context, tipsToast, 0);
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(context, TraceKeys.WIFI_ONLY_CLOSE));
            }
        }
        EventBus.getDefault().post(new WifiCheckOnlyEvent(isChecked));
    }
}
