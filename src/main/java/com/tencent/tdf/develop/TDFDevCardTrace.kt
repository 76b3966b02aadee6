/*
 * Records, only while VLEnvironment reports debug, which card views are attached to each activity
 * so the debug box can list the cards of the top activity. Attach and detach resolve the card's
 * activity through TDFUtils and add it to or remove it from a per-activity set. Activities are
 * held as WeakHashMap keys.
 */
package com.tencent.tdf.develop

import android.app.Activity
import com.tencent.tdf.common.TDFUtils
import com.tencent.tdf.view.TDFCardView
import com.tencent.vectorlayout.vnutil.VLEnvironment
import java.util.WeakHashMap
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object TDFDevCardTrace {
  private val activityCardViews = WeakHashMap<Activity, HashSet<TDFCardView>>()

  init {
    SdkLoadIndicator_111.trigger()
  }

  /**
   * Returns the stored set itself, so callers see later changes; null if no card was ever recorded
   * for that activity.
   */
  fun findCardsByActivity(activity: Activity) : Set<TDFCardView>? {
    return activityCardViews[activity]
  }

  internal fun onCardAttachedToActivity(cardView: TDFCardView) {
    if (!VLEnvironment.isDebug()) {
      return
    }

    // Cards whose activity cannot be resolved are not recorded.
    val activity = TDFUtils.getActivityByView(cardView) ?: return
    val cardSet = activityCardViews.getOrPut(activity) { hashSetOf() }
    cardSet.add(cardView)
  }

  internal fun onCardDetachedFromActivity(cardView: TDFCardView) {
    if (!VLEnvironment.isDebug()) {
      return
    }

    val activity = TDFUtils.getActivityByView(cardView) ?: return
    // The activity's entry stays even when its set becomes empty.
    activityCardViews[activity]?.remove(cardView)
  }
}
