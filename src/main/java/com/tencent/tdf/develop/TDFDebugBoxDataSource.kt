/*
 * Tracks the most recently resumed activity and forwards JavaScript exceptions into the debug box
 * event stream. Constructing an instance registers it as an activity lifecycle callback on the
 * application and as a listener on the JS exception notifier singleton. Each resume updates the
 * helper's top activity, and cardsByTopActivity uses that activity to look up the cards recorded
 * by TDFDevCardTrace.
 */
package com.tencent.tdf.develop

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tencent.tdf.develop.util.ActivityHelper
import com.tencent.tdf.view.TDFCardView
import com.tencent.vectorlayout.quickjs.JSException
import com.tencent.vectorlayout.quickjs.JSExceptionNotifier
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFDebugBoxDataSource(
  val application: Application
) : Application.ActivityLifecycleCallbacks,
    JSExceptionNotifier.JSExceptionListener {

  private companion object {
    init {
      SdkLoadIndicator_111.trigger()
    }
  }

  private val activityHelper = ActivityHelper(application)

  /**
   * Registration happens in the constructor, so callbacks can arrive as soon as the object exists.
   */
  init {
    application.registerActivityLifecycleCallbacks(this)
    JSExceptionNotifier.getInstance().register(this)
  }

  val topActivity: Activity?
    get() = activityHelper.topActivity

  val cardsByTopActivity: Set<TDFCardView>
    get() {
      // Gives an empty set when no activity has resumed yet or when no cards were recorded for
      // that activity.
      val topActivity = this.topActivity ?: return emptySet()
      return TDFDevCardTrace.findCardsByActivity(topActivity) ?: emptySet()
    }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
  }

  override fun onActivityStarted(activity: Activity) {
  }

  /**
   * Only a resume updates the top activity; pause, stop and destroy leave it pointing at the last
   * resumed activity.
   */
  override fun onActivityResumed(activity: Activity) {
    activityHelper.topActivity = activity
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityStopped(activity: Activity) {
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }

  override fun onActivityDestroyed(activity: Activity) {
  }

  override fun onJSException(exception: JSException) {
    // The event name matches the one TDFDebugBoxManager subscribes to; a null localizedMessage
    // fails that listener's String check and produces no broadcast.
    TDFDebugBox.emit("js_exception", exception.localizedMessage)
  }
}
