/*
 * Shows a share-quality message once, hosted by either a fragment or an activity, without keeping
 * the task. Each call builds its own LoadInfo2 from the fallback settings, enables animation
 * except on legacy special devices and shows the message. Both methods return early when
 * SwordProxy reports the call as supported.
 */
package app.dynamic.state;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

public class ShareDialogLauncher {
    public static void shareFromFragment(AbsFrameworkFragment fragment, String shareQuality) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(fragment, shareQuality, null, 216951683183640L)
                .isSupported) return;

        // The task stays local, so nothing outside this method can cancel or hide it later.
        LoadInfo2 task = LoadInfoReporter
                .obtainFallbackSettings()
                .setFragment(fragment)
                .build();
        // The device check uses the fragment's context.
        if(!SystemUtils.isLegacySpecialDevice(fragment.getContext())) {
            task.enableAnimation();
        }
        task.showMessage(shareQuality);
    }

    public static void shareFromActivity(AbsFrameworkActivity activity, String shareQuality) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(activity, shareQuality, null, 216960273118234L)
                .isSupported) return;

        LoadInfo2 task = LoadInfoReporter
                .obtainFallbackSettings()
                .setActivity(activity)
                .build();
        if (!SystemUtils.isLegacySpecialDevice(activity)) {
            task.enableAnimation();
        }
        task.showMessage(shareQuality);
    }
}
