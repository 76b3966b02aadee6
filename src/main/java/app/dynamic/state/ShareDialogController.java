/*
 * Drives a LoadInfo2 task that shows loading and share-quality messages, hosted either by a
 * fragment or by an ILoadInfoView. createTask has to run first: until then show, hide and cancel
 * do nothing, and the message methods fall back to ShareDialogLauncher or to the view itself.
 * Every public method first consults SwordProxy and returns without running its body when
 * switches3 is set and the proxy reports the call as supported.
 */
package app.dynamic.state;

import androidx.annotation.Nullable;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.loadinfo.ILoadInfoView;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

public class ShareDialogController {

    private LoadInfo2 task = null;
    @Nullable
    private AbsFrameworkFragment fragment;
    @Nullable
    private AbsFrameworkActivity activity;
    private ILoadInfoView loadInfoView;

    public ShareDialogController(ILoadInfoView view, AbsFrameworkFragment fragment) {
        this.loadInfoView = view;
        this.fragment = fragment;
    }

    public void cancel() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 217024697628697L)
                .isSupported) return;

        if (task != null) {
            task.cancel();
        }
    }

    public void createTask(boolean useFragment, AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(useFragment, fragment, this, 216994632857114L)
                .isSupported) return;
        // Cancels any earlier task before replacing it, so a controller has only one live task.
        if (task != null) {
            task.cancel();
        }
        // Hosts the task on the fragment passed to this method, not on the one given to the
        // constructor.
        if (useFragment) {
            task = LoadInfoReporter.obtainFallbackSettings()
                    .setFragment(fragment) // fragment 宿主
                    .build();
        } else {
            task = LoadInfoReporter.obtainFallbackSettings()
                    .setLoadInfoView(this.loadInfoView)
                    .build();
        }
    }

    public void show() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 217016107693599L)
                .isSupported) return;

        if (task != null) {
            task.show();
        }
    }

    public void hide() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 217011812726302L)
                .isSupported) return;

        if (task != null) {
            task.hideView();
        }
    }

    public void showMessage(String shareQuality) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(shareQuality, this, 217020402661400L)
                .isSupported) return;

        if (task != null) {
            // Animation is skipped on legacy special devices, checked against the activity field.
            if (!SystemUtils.isLegacySpecialDevice(activity)) {
                task.enableAnimation();
            }
            task.showMessage(shareQuality);
        } else {
            // Without a task, a one-off dialog is built through ShareDialogLauncher, preferring
            // the fragment over the activity; with neither, nothing is shown.
            if (fragment != null) {
                ShareDialogLauncher.shareFromFragment(fragment, shareQuality);
            } else if (activity != null) {
                ShareDialogLauncher.shareFromActivity(activity, shareQuality);
            }
        }
    }

    public void showLoadingMessage(String quality) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(quality, this, 216998927824411L)
                .isSupported) return;

        if (task != null) {
            if (!SystemUtils.isLegacySpecialDevice(activity)) {
                task.enableAnimation();
            }
            task.showLoadingMessage(quality);
        } else {
            // With no task, the text goes straight to the view when one was supplied.
            if (loadInfoView != null) {
                loadInfoView.show(quality);
            }
        }
    }
}
