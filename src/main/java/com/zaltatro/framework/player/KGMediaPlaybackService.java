/*
 * Runs a MediaBrowserServiceCompat that lets outside clients browse media. Each connection is
 * gated through BrowserVerifyHelper, and browse calls are handed to a BrowserDelegate loaded by
 * reflection. onCreate binds the service to the shared media session's token and creates the
 * delegate. When onGetRoot approves a caller, either at once or through an asynchronous callback,
 * the service logs the approval, sets the delegate's parent id, registers a local receiver for
 * child changes and puts the session controller in browser mode. onLoadChildren answers with an
 * empty list until the delegate reports its parent set, and the receiver forwards change
 * broadcasts to notifyChildrenChanged.
 */
package com.zaltatro.framework.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.framework.player.verify.BrowserVerifyHelper;

import java.util.ArrayList;
import java.util.List;

import app.broadcast.BroadcastUtils;
import app.mediasession.KGMediaSessionController;
import app.mediasession.MediaSessionController;
import app.mediasession.MediaSessionHelper;

import belsavo.BrowseStatsReporter;
import belsavo.BrowserDelegate;
import belsavo.BrowserLogger;

public class KGMediaPlaybackService extends MediaBrowserServiceCompat {
  /**
   * Null if reflective creation in onCreate failed, and again after onDestroy. Every use outside
   * onCreate checks for null first.
   */
  public BrowserDelegate browserDelegate;
  /**
   * Created lazily by registerChildrenReceiver, so repeated approvals register it only once.
   */
  private BroadcastReceiver childrenChangedReceiver;
  private MediaSessionCompat mediaSession;

  public KGMediaPlaybackService() {
    AutoStartOriginTracer.getInstance().onComponentStart(getClass().getName());
  }

  /**
   * Builds a log string of "key-value," pairs, so {a=1} gives "a-1,". A null bundle gives "null",
   * and an exception while iterating gives "exception:" followed by the stack trace.
   */
  private String bundleToString(Bundle bundle) {
    if (bundle == null) {
      return "null";
    } else {
      try {
        StringBuilder builder = new StringBuilder();

        for (String key : bundle.keySet()) {
          Object value = bundle.get(key);
          String text;
          if (value != null) {
            text = value.toString();
          } else {
            text = "null";
          }

          // Caps each value at 2048 characters so one large extra cannot swell the log line.
          if (text.length() > 2048) {
            text = text.substring(0, 2048);
          }

          builder.append(key);
          builder.append("-");
          builder.append(text);
          builder.append(",");
        }

        return builder.toString();
      } catch (Exception e) {
        e.printStackTrace();
        return "exception:" + Log.getStackTraceString(e);
      }
    }
  }

  /**
   * Records the approval with event code 1. It then sets the delegate's parent id to the same root
   * id that onGetRoot returns, registers the receiver and switches the controller to browser mode
   * if one exists.
   */
  private void handleAllowedBrowse(String packageName,
      boolean fromUcar,
      Bundle rootHints,
      BrowserVerifyHelper.CheckResult2 checkResult) {
    BrowseStatsReporter
        .trackIvarEvent(packageName, 1, fromUcar, this.bundleToString(rootHints), checkResult);
    BrowserDelegate delegate = this.browserDelegate;
    if (delegate != null) {
      delegate.setParentId("kugou_media_id");
    }

    this.registerChildrenReceiver();
    MediaSessionController controller = MediaSessionHelper.getInstance().getController();
    if (controller != null) {
      controller.setInMediaBrowserMode(true);
    }
  }

  /**
   * Callback path for an asynchronous check. It acts only when the delegate exists and
   * isParentSet() returns false, so it does no work once the parent is set.
   */
  private void allowBrowseIfNotReady(String packageName,
      boolean fromUcar,
      Bundle rootHints,
      BrowserVerifyHelper.CheckResult2 checkResult) {
    BrowserDelegate delegate = this.browserDelegate;
    if (delegate != null && !delegate.isParentSet()) {
      this.handleAllowedBrowse(packageName, fromUcar, rootHints, checkResult);
    }
  }

  /**
   * The null check keeps this idempotent. The filter matches only the action that the receiver
   * itself tests for.
   */
  private void registerChildrenReceiver() {
    if (this.childrenChangedReceiver == null) {
      this.childrenChangedReceiver = new KGMediaPlaybackService.ChildrenChangedReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("action_notify_children_changed");
      BroadcastUtils.registerLocalReceiver(this.childrenChangedReceiver, filter);
    }
  }

  private void unregisterChildrenReceiver() {
    BroadcastReceiver receiver = this.childrenChangedReceiver;
    if (receiver != null) {
      BroadcastUtils.unregisterReceiver(receiver);
    }
  }

  /**
   * If no session controller exists yet, the session token is not set here.
   */
  public void onCreate() {
    super.onCreate();
    BrowserLogger.logError("[onCreate] >>>>>>>>>> 初始化");
    MediaSessionController controller = MediaSessionHelper.getInstance().getController();
    if (controller != null) {
      this.mediaSession = controller.getSession();
      this.setSessionToken(this.mediaSession.getSessionToken());
    }

    // The delegate class is loaded by name. If loading, instantiation or the cast fails, the
    // exception is reported and browserDelegate stays null, so browse calls fall back to empty
    // results. When isVivo() is true, the playback state is refreshed right away.
    try {
      this.browserDelegate = (BrowserDelegate) Class.forName(
          "com.zaltatro.framework.player.mediabrowser.BrowserDelegateImp").newInstance();
      this.browserDelegate.setParentId("kugou_media_id");
      if (NavigationBarUtils.isVivo()) {
        KGMediaSessionController.getInstance().refreshPlaybackState();
      }
    } catch (Exception e) {
      DebugLog.reportException(e);
    }
  }

  /**
   * Calls the delegate's onConnected before releasing it, then unregisters the child-change
   * receiver.
   */
  public void onDestroy() {
    super.onDestroy();
    BrowserLogger.logError("[MediaBrowser] service onDestroy >>>>");
    if (this.browserDelegate != null) {
      this.browserDelegate.onConnected();
      this.browserDelegate = null;
    }

    this.unregisterChildrenReceiver();
  }

  /**
   * Returns the root both for approved callers and while an asynchronous check is pending; in the
   * pending case, allowBrowseIfNotReady finishes setup later. Returning null refuses the
   * connection, and happens only when the check fails with no request in flight. The stats event
   * codes are 1 for approved, 2 for pending and 3 for refused.
   */
  @Nullable
  public BrowserRoot onGetRoot(@NonNull String clientPackageName,
      @IntRange(from = -2147483648L) int clientUid, @Nullable Bundle rootHints) {
    BrowserLogger.logError(
        "[onGetRoot] clientPackageName: " + clientPackageName + ", clientUid: " + clientUid);
    boolean fromUcar;
    // Clients mark themselves with the boolean hint "UCAR". A missing bundle or key counts as
    // false.
    if (rootHints != null && rootHints.getBoolean("UCAR", false)) {
      fromUcar = true;
    } else {
      fromUcar = false;
    }

    // The lambda runs when an asynchronous verification completes, reusing this call's package
    // name, flag and hints.
    BrowserVerifyHelper.CheckResult2 checkResult =
        BrowserVerifyHelper.checkAllowBrowsing(clientPackageName, rootHints,
        result -> this.allowBrowseIfNotReady(clientPackageName, fromUcar, rootHints, result));
    String hintsText = this.bundleToString(rootHints);
    BrowserLogger.logError("[onGetRoot] checkAllowBrowsing result: " + checkResult);
    if (checkResult.isAllowed) {
      this.handleAllowedBrowse(clientPackageName, fromUcar, rootHints, checkResult);
      return new BrowserRoot("kugou_media_id", (Bundle) null);
    } else {
      if (BrowserVerifyHelper.authRequesting) {
        BrowserLogger.logError("[onGetRoot] is Asynchronous checking !!! ");
        BrowseStatsReporter
            .trackIvarEvent(clientPackageName, 2, fromUcar, hintsText, checkResult);
        return new BrowserRoot("kugou_media_id", (Bundle) null);
      } else {
        BrowserLogger.logError("[onGetRoot] onGetRoot not allowed !!! ");
        BrowseStatsReporter
            .trackIvarEvent(clientPackageName, 3, fromUcar, hintsText, checkResult);
        return null;
      }
    }
  }

  /**
   * Serves subscriptions without options and passes null options to the delegate. Until
   * isParentSet() is true, the client gets an empty list at once instead of waiting.
   */
  public void onLoadChildren(@NonNull String parentId,
      @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
    BrowserLogger.logError("[MediaBrowser] onLoadChildren2  parentMediaId: " + parentId);
    if (this.browserDelegate != null && this.browserDelegate.isParentSet()) {
      if (this.browserDelegate != null) {
        this.browserDelegate.onLoadChildren(parentId, result, (Bundle) null);
      }
    } else {
      result.sendResult(new ArrayList<>(0));
      BrowserLogger.logError("[MediaBrowser] onLoadChildren not init !!, return empty !!");
    }
  }

  /**
   * Same gating as the two-argument form, but this one forwards the client's options to the
   * delegate.
   */
  public void onLoadChildren(@NonNull String parentId,
      @NonNull Result<List<MediaBrowserCompat.MediaItem>> result, @NonNull Bundle options) {
    BrowserLogger.logError("[MediaBrowser] onLoadChildren !!" + options.keySet());
    if (this.browserDelegate != null && this.browserDelegate.isParentSet()) {
      this.browserDelegate.onLoadChildren(parentId, result, options);
    } else {
      BrowserLogger.logError("[MediaBrowser] onLoadChildren not init !!, return empty !!");
      result.sendResult(new ArrayList<>(0));
    }
  }

  public void onLoadItem(String itemId, @NonNull Result<MediaBrowserCompat.MediaItem> result) {
    super.onLoadItem(itemId, result);
  }

  /**
   * Subscribe and unsubscribe events are dropped when no delegate exists.
   */
  public void onSubscribe(String id, Bundle option) {
    if (this.browserDelegate != null) {
      this.browserDelegate.onSubscribe(id, option);
    }
  }

  public boolean onUnbind(Intent intent) {
    BrowserLogger.logError("[MediaBrowser] service onUnbind >>>>");
    return super.onUnbind(intent);
  }

  public void onUnsubscribe(String id) {
    if (this.browserDelegate != null) {
      this.browserDelegate.onUnsubscribe(id);
    }
  }

  /**
   * Listens on the local broadcast path only. A broadcast without a media_id extra is ignored;
   * otherwise clients subscribed to that id are told its children changed.
   */
  private class ChildrenChangedReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
      if ("action_notify_children_changed".equals(intent.getAction())) {
        String mediaId = intent.getStringExtra("media_id");
        if (mediaId != null) {
          KGMediaPlaybackService.this.notifyChildrenChanged(mediaId);
        }
      }
    }
  }
}
