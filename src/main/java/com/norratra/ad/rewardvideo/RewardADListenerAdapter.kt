/*
 * Turns ad events from the AdEventHandler base into callbacks on a RewardADListener, so the reward
 * video layer reports to one listener interface. The lifecycle overrides each forward to a single
 * listener method. onEventDispatched switches on the numeric event type and copies values out of
 * the event's extra, renaming keys where needed. It then calls either a specific listener method
 * or the generic onRewardADEvent with a Bundle. The shared state is the RepeatShowGuard.showing
 * flag, which the finish, close, video-error and error paths reset from true to false.
 */
package com.norratra.ad.rewardvideo

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.event.AdEventHandler
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.rewardlistener.RewardADListenerWrapper
import com.norratra.ad.tmead.core.madmodel.RewardInfo
import org.json.JSONArray
import org.json.JSONObject

class RewardADListenerAdapter(listener: RewardADListenerWrapper?) : AdEventHandler() {

    /**
     * The assignment compiles because RewardADListenerWrapper is a RewardADListener. Null is
     * allowed and turns each callback below into a no-op through safe calls.
     */
    val listener: RewardADListener? = listener

    override fun onFinished() {
        CoreLog.logInfo("RewardVideoADStatus", "clear reward ad showing status")
        // compareAndSet(true, false) only flips a set flag and leaves an already-false flag
        // unchanged, so repeated resets have no further effect. Here the reset runs before the
        // listener check, so it happens even with no listener.
        RepeatShowGuard.showing.compareAndSet(true, false)
        listener?.onADClick()
    }

    override fun onStarted() {
        listener?.onADExpose()
    }

    override fun onEventReceived(event: AdEvent) {
        listener?.onADLoad()
    }

    override fun onError(error: AdError) {
        listener?.onError(error)
    }

    // Maps internal ad event types to the matching RewardADListener callbacks
    override fun onEventDispatched(event: AdEvent) {
        // Everything inside runs only when a listener is present, including the guard resets for
        // types 4, 8 and 9. Event types with no branch, such as 19, 22, 28 and 32, fall through
        // the when and are dropped.
        listener?.apply {
            when (event.eventType) {
                1 -> {
                    // A missing videoCached value reads as false.
                    this.onVideoCached(event.extra.getBoolean("videoCached", false))
                }
                2 -> {
                    // Every field falls back to 0, false or the empty string when absent. So a
                    // bare type-2 event still produces onReward, no event 22, and an event 28 with
                    // default values.
                    val rewardLevel = event.extra.getInt("reward_level", 0)
                    val rewardTime = event.extra.getInt("reward_time", 0)
                    val rewardLevelLive = event.extra.getBoolean("reward_level_live", false)
                    CoreLog.d("RewardADListenerAdapter", "rewardLevelLive = $rewardLevelLive, adListener = $listener")
                    val token = event.extra.getString("reward_token", "")
                    // May be null, and it is only used below when it holds at least two entries.
                    val rewardInfo = event.extra.get<Any>("reward_info") as ArrayList<RewardInfo>?
                    val evvivoLoadFailed = event.extra.getBoolean("evvivo_load_failed", false)
                    val taskId = event.extra.getString("reward_task_id", "")
                    val bizTaskId = event.extra.getString("reward_biz_task_id", "")
                    val gold = event.extra.getInt("reward_gold", 0)
                    val contentText = event.extra.getString("reward_content_text", "")
                    val finishedRewardToast =
                        event.extra.getString("reward_finished_reward_toast", "")
                    val vipTotalCount = event.extra.getInt("reward_ad_vip_total_count", 0)
                    val landingPageReward = event.extra.getBoolean("landing_page_reward", false)
                    val rewardType = event.extra.getInt("reward_type", 0)
                    val oneLevel = event.extra.getBoolean("reward_one_level", false)
                    val rewardStage = event.extra.getInt("reward_stage", 0)
                    // Bundle for the generic event 28. Some keys are renamed on the way:
                    // reward_token becomes token and reward_ad_vip_total_count becomes
                    // reward_total_count. The task ids, gold and texts are not included here.
                    val data = Bundle()
                    data.putInt("reward_level", rewardLevel)
                    data.putInt("reward_stage", rewardStage)
                    data.putInt("reward_time", rewardTime)
                    data.putBoolean("reward_level_live", rewardLevelLive)
                    data.putString("token", token)
                    data.putInt("reward_total_count", vipTotalCount)
                    data.putInt("reward_type", rewardType)
                    data.putBoolean("reward_one_level", oneLevel)
                    data.putBoolean("evvivo_load_failed", evvivoLoadFailed)

                    // Exactly one branch runs, and live mode wins over a positive level. With
                    // level 3 and live false, the listener gets onRewardGradient(3) and then
                    // onRewardGradientLevelAndTime(3, time). With level 0 and live false, it gets
                    // onReward(). Live mode calls both the four-argument overload and the Bundle
                    // overload.
                    if (rewardLevelLive) {
                        onRewardGradientLive(rewardLevel, rewardTime, vipTotalCount, token)
                        onRewardGradientLive(data)
                    } else if (rewardLevel > 0) {
                        onRewardGradient(rewardLevel)
                        onRewardGradientLevelAndTime(rewardLevel, rewardTime)
                    } else {
                        onReward()
                    }

                    // A separate event 22 carries the task fields and is sent only when the token
                    // is non-empty. It always comes before event 28. Its finished toast key drops
                    // the reward_ prefix.
                    if (token.isNotEmpty()) {
                        val d = Bundle()
                        d.putString("token", token)
                        d.putString("reward_task_id", taskId)
                        d.putString("reward_biz_task_id", bizTaskId)
                        d.putInt("reward_gold", gold)
                        d.putString("reward_content_text", contentText)
                        d.putString("finished_reward_toast", finishedRewardToast)
                        d.putBoolean("landing_page_reward", landingPageReward)
                        onRewardADEvent(RewardADEvent(22, d))
                    }

                    rewardInfo?.run {
                        // A single entry is never serialized. With two or more entries, each
                        // becomes an object holding rewardCount and rewardUnit, in list order. For
                        // example, two items give a two-element JSON array string under
                        // reward_info.
                        if (this.size >= 2) {
                            val array = JSONArray()
                            for (rI in this) {
                                val rObject = JSONObject()
                                rObject.put("rewardCount", rI.rewardCount)
                                rObject.put("rewardUnit", rI.rewardUnit)
                                array.put(rObject)
                            }
                            data.putString("reward_info", array.toString())
                        }
                    }
                    // Sent last and on every type-2 event. Listeners therefore see the reward
                    // callback first, then event 22 if there is a token, then event 28.
                    onRewardADEvent(RewardADEvent(28, data))
                }
                3 -> {
                    onVideoComplete()
                }
                4 -> {
                    CoreLog.logInfo("RewardVideoADStatus", "clear reward ad showing status")
                    // The guard is cleared before onADClose, so the flag is already false when the
                    // listener handles the close.
                    RepeatShowGuard.showing.compareAndSet(true, false)
                    this.onADClose()
                }
                5 -> {
                    onADSkip()
                }
                6 -> {
                    onADShow()
                }
                7 -> {
                    onVideoVolumeChanged(event.extra.getBoolean("videoMute", false))
                }
                8 -> {
                    CoreLog.logInfo("RewardVideoADStatus", "clear reward ad showing status")
                    RepeatShowGuard.showing.compareAndSet(true, false)
                    onVideoError()
                }
                9 -> {
                    CoreLog.logInfo("RewardVideoADStatus", "clear reward ad showing status")
                    RepeatShowGuard.showing.compareAndSet(true, false)
                    // The error code defaults to 0 and the message to the empty string when the
                    // event omits them.
                    onError(
                        AdError(
                            event.extra.getInt("errCode", 0),
                            event.extra.getString("errMsg", ""),
                        ),
                    )
                }
                10 -> {
                    onExtraReward()
                }
                11 -> {
                    onOpenVipShow()
                }
                12 -> {
                    // Defaults to 1 when reward_auto_open_close_from is absent.
                    onCloseAutoOpen(
                        event.extra.getInt("reward_auto_open_close_from", 1),
                    )
                }
                13 -> {
                    val data = Bundle()
                    // Types 13, 15, 21, 27, 29, 30, 35 and 36 each go through onRewardADEvent with
                    // their own type number. Each gets a fresh Bundle holding only the values read
                    // here, with defaults as written, such as action 1 here and mode 0 for type
                    // 15.
                    data.putInt("action", event.extra.getInt("action", 1))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
                14 -> {
                    onShowCloseDialog(
                        event.extra.get<Any>("view") as View,
                        event.extra.getInt("mode", 1),
                    )
                }
                15 -> {
                    val data = Bundle()
                    data.putInt("mode", event.extra.getInt("mode", 0))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
                16 -> {
                    CoreLog.d("RewardADListenerAdapter", "EVENT_TYPE_ON_AD_CUSTOM_CONTAINER")
                    // Safe cast: if the value is missing or is not a FrameLayout,
                    // onAdCustomContainer is skipped instead of throwing.
                    val container = event.extra.get<Any>("reward_custom_container") as? FrameLayout
                    if (container != null) {
                        onAdCustomContainer(container)
                    }
                }
                17 -> {
                    // Types 17, 18 and 23 pass an empty Bundle, while 26 and 31 below use the
                    // constructor without one.
                    onRewardADEvent(RewardADEvent(event.eventType, Bundle()))
                }
                18 -> {
                    onRewardADEvent(RewardADEvent(event.eventType, Bundle()))
                }
                20 -> {
                    onLandingPageReward()
                }
                21 -> {
                    val data = Bundle()
                    // Reads reward_token but exposes it as token, the same renaming used for type
                    // 2.
                    data.putString("token", event.extra.getString("reward_token", ""))
                    data.putInt("task_type", event.extra.getInt("task_type", 0))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
                23 -> {
                    onRewardADEvent(RewardADEvent(event.eventType, Bundle()))
                }
                26,
                31 -> {
                    onRewardADEvent(RewardADEvent(event.eventType))
                }
                27 -> {
                    val data = Bundle()
                    data.putBoolean("mute", event.extra.getBoolean("mute", false))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
                // 将宽高数据传到上层
                29 -> {
                    val data = Bundle()
                    data.putInt("width", event.extra.getInt("width", 0))
                    data.putInt("height", event.extra.getInt("height", 0))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
                30 -> {
                    val data = Bundle()
                    data.putInt("click_type", event.extra.getInt("click_type", 0))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
                24 -> {
                    // Calls the onExtraReward overload that takes a flag, which defaults to 1.
                    // Type 10 uses the no-argument call instead.
                    onExtraReward(event.extra.getInt("extra_reward_flag", 1))
                }
                25 -> {
                    onRewardDataPassthrough(event.extra.getString("passthrough", ""))
                }
                33 -> {
                    onLandingPageOrdered()
                }
                34 -> {
                    // Same safe-cast rule as type 16, but the container goes to
                    // onVipAdCustomContainer.
                    val container = event.extra.get<Any>("reward_custom_container") as? FrameLayout
                    if (container != null) {
                        onVipAdCustomContainer(container)
                    }
                }
                35 -> {
                    val data = Bundle()
                    data.putInt("render_type", event.extra.getInt("render_type", 0))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
                36 -> {
                    val data = Bundle()
                    data.putString("url", event.extra.getString("url", ""))
                    onRewardADEvent(RewardADEvent(event.eventType, data))
                }
            }
        }
    }
}
