/*
 * Notifies a subclass once when one target package is found installed. A matching package-added
 * broadcast or the app's first return to the foreground posts a check through ThreadUtils2. The
 * check asks AppInfoHelper whether the package is installed, calls onInstalled, and sets notified
 * so later checks skip it. With autoRelease on, it then detaches from EyeballStateManager and
 * KGResumedPackageMonitor. Each method first asks SwordProxy and returns early when it reports the
 * call as supported.
 */
package com.zaltatro.android.app.flexowebview.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.apk.KGResumedPackageMonitor;
import com.zaltatro.common.app.state.EyeballState;
import com.zaltatro.common.app.state.EyeballStateManager;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public abstract class AppInstalledReceiver extends BroadcastReceiver implements EyeballState.Callback {
  /**
   * Defaults to true, so the receiver detaches itself right after the first notification unless
   * this is changed.
   */
  private boolean autoRelease = true;
  private String packageName;
  private boolean registered;
  /**
   * Once set, it stays true, so onInstalled fires at most once per instance.
   */
  private boolean notified;

  private void checkInstalled() {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80144090937355L).isSupported) {
      return;
    }
    boolean installed = false;
    boolean doneAutoRelease = false;
    if (!notified) {
      // A null or empty target name counts as not installed, so nothing is notified.
      installed = !TextUtils.isEmpty(packageName) && AppInfoHelper.isPackageInstalled(AppState.getContext(), packageName);
      if (installed) {
        if (DebugLog.anyLogEnabled)
          DebugLog.logDebugFormat("AppInstalledReceiver", "onInstalled(), pkg=%s", packageName);
        onInstalled(packageName);
        // This is set only after onInstalled returns, so if onInstalled throws, a later check can
        // notify again.
        notified = true;

        if (autoRelease) {
          unregister();
          doneAutoRelease = true;
        }
      }
    }

    if (DebugLog.anyLogEnabled)
      DebugLog.logDebugFormat("AppInstalledReceiver", "notified=%s, installed=%s, pkg=%s, autoRelease=%s", notified, installed, packageName, doneAutoRelease);
  }

  private void postCheckInstalled() {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80139795970058L).isSupported) {
      return;
    }
    // The check is posted to the main thread, so onInstalled runs after the caller returns.
    ThreadUtils2.runOnBackgroundThread(new Runnable() {
      @Override
      public void run() {
        checkInstalled();
      }
    });
  }

  public void unregister() {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80156975839246L).isSupported) {
      return;
    }
    if (DebugLog.anyLogEnabled)
      DebugLog.logDebugFormat("AppInstalledReceiver", "unregister(), registered=%s", registered);
    // A second call finds registered false and only logs.
    if (registered) {
      EyeballStateManager.getInstance().removeCallback(this);
      KGResumedPackageMonitor.getInstance().removeReceiver(this);
      registered = false;
    }
  }

  public abstract void onInstalled(String pkgName);

  @Override
  public void onAppBringToFront(boolean isFirst) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isFirst, this, 80131206035464L).isSupported) {
      return;
    }
    // Only the first bring-to-front triggers a check, and later ones are ignored.
    if (isFirst)
      postCheckInstalled();
  }

  @Override
  public void onAppThrowToBehind(boolean isLast) {
    if (SwordSwitches.switches1 != null) {
      SwordProxy.proxy1Arg(isLast, this, 80135501002761L);
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 80148385904652L).isSupported) {
      return;
    }
    if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
      String packageName = intent.getDataString();
      // The data string has the form "package:<name>", and "package:" is 8 characters long. For
      // example, "package:com.example.app" becomes "com.example.app", and a bare prefix is
      // rejected.
      if (packageName != null && packageName.length() > 8) {
        packageName = packageName.substring(8);
        if (DebugLog.anyLogEnabled)
          DebugLog.logDebugFormat("AppInstalledReceiver", "ACTION_PACKAGE_ADDED, packageName=%s, pkg=%s", packageName, this.packageName);
        // Broadcasts for other packages are dropped, and a null target never matches.
        if (TextUtils.equals(packageName, this.packageName)) {
          postCheckInstalled();
        }
      }
    }
  }
}
