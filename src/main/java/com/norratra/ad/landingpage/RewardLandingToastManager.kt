package com.norratra.ad.landingpage

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.norratra.ad.log3.CoreLog

/**
 * The page timer of a rewarded landing page: a small count-down of the seconds the page has still to
 * be seen for the reward, laid over the landing page activity's content. It counts down once per second
 * and removes itself at zero or when the activity is finishing.
 */
object RewardLandingToastManager {

    private const val TAG = "RewardLandingToastManager"

    @JvmStatic
    fun showCountDownView(reqSeq: String?, customSeeTime: Int?, activity: Activity) {
        val seconds = customSeeTime ?: 0
        if (seconds <= 0 || activity.isFinishing) {
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        CoreLog.logInfo(TAG, "showCountDownView, reqSeq:$reqSeq, seeTime:$seconds")
        val textView = TextView(activity)
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundColor(0x99000000.toInt())
        val padding = (8 * activity.resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding / 2, padding, padding / 2)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.END
        )
        params.topMargin = padding * 4
        params.rightMargin = padding
        content.addView(textView, params)
        val handler = Handler(Looper.getMainLooper())
        var left = seconds
        val tick = object : Runnable {
            override fun run() {
                if (left <= 0 || activity.isFinishing) {
                    content.removeView(textView)
                    return
                }
                textView.text = "${left}s"
                left--
                handler.postDelayed(this, 1000L)
            }
        }
        tick.run()
    }
}
