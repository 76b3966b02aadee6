/*
 * Builds and runs property animations for views registered per fragment in KuxViewStore, driven by
 * ModuleAnimationParams. playAnimations turns each params entry into an ObjectAnimator through
 * createObjectAnimator. That method finds the view by fragment id and vid, parses the start and
 * end values and adds an easing curve from createTimeInterpolator. The animators then start
 * together in one AnimatorSet, and getInstance hands out one shared instance.
 */
package com.zaltatro.modulekux.ui.module

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.animation.PathInterpolatorCompat
import kotlin.Pair
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.bean.ModuleAnimationBean.ModuleAnimationParams
import com.zaltatro.modulekux.ui.view.ViewParamsUtil

open class KuxAnimationUtil {
    companion object {
        const val TAG = "kugou-native"

        private var instance: KuxAnimationUtil? = null

        /**
         * Creates the instance on the first call and returns the same object on later calls.
         */
        @JvmStatic
        fun getInstance(): KuxAnimationUtil {
            if (instance === null) {
                instance = KuxAnimationUtil()
            }
            return instance!!
        }
    }

    /**
     * Returns null when vid is null or empty, or when nothing is stored under that vid for the
     * fragment. Otherwise it animates the stored hostView, or that view's RelativeLayout parent
     * for block views.
     */
    fun createObjectAnimator(
        fragmentId: String,
        animation: ModuleAnimationParams
    ): ObjectAnimator? {
        val vid = animation.vid ?: ""
        if (TextUtils.isEmpty(vid)) {
            return null
        }

        val view = if (TextUtils.isEmpty(vid)) {
            null
        } else {
            KuxViewStore.getInstance().getFragmentView(fragmentId, vid)
        } ?: return null

        var objectView = view.hostView;
        // 如果是block，重新赋值
        if (objectView.getTag(R.id.tag_kux_relative) == true && objectView.parent is RelativeLayout) {
            objectView = objectView.parent as View
        }

        val propertyName = animation.propertyName
        // A missing start or end value falls back to the text "0.0f", so the parsing below always
        // receives a string.
        val startValue = animation.startValue ?: "0.0f"
        val endValue = animation.endValue ?: "0.0f"
        val duration = animation.duration

        // Translation values go through ViewParamsUtil.parseSize with a 0f default. Other
        // properties use toFloat, and nothing in this method catches the NumberFormatException it
        // throws on non-numeric text.
        val (start, end) = when (propertyName) {
            in listOf(
                "translationX", "translationY"
            ) -> Pair(
                ViewParamsUtil.parseSize(startValue, defaultValue = 0f),
                ViewParamsUtil.parseSize(endValue, defaultValue = 0f)
            )
            else -> {
                Pair(startValue.toFloat(), endValue.toFloat())
            }
        }

        // propertyName names the animated property of objectView, so it has to match a float
        // property of View such as alpha or translationX.
        val animator =
            ObjectAnimator.ofFloat(
                objectView, propertyName, start, end
            ).setDuration(duration)

        animator.interpolator = createTimeInterpolator(animation.timingFunction ?: "")
        return animator
    }

    /**
     * Maps a timing-function name to a cubic Bezier curve. An empty string, an unknown name or a
     * failed parse keeps the starting ease curve (0.25, 0.1, 0.25, 1). For example,
     * "cubic-bezier(0.1,0.7,1.0,0.1)" loses its prefix and closing bracket and splits into 0.1,
     * 0.7, 1.0 and 0.1, which become the two control points. Fewer than four numbers, or any
     * non-number, throws inside the try; the error is logged and the default curve is returned.
     */
    fun createTimeInterpolator(interpolator: String = "ease-in"): TimeInterpolator? {
        var result: TimeInterpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)

        try {
            if (!TextUtils.isEmpty(interpolator)) {
                when (interpolator) {
                    "ease" -> result = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
                    "linear" -> result = PathInterpolatorCompat.create(0f, 0f, 1f, 1f)
                    "ease-in" -> result = PathInterpolatorCompat.create(0.42f, 0f, 1f, 1f)
                    "ease-out" -> result = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
                    "ease-in-out" -> result = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
                    else -> {

                        if (interpolator.startsWith("cubic-bezier(")) {
                            val nums = interpolator.replace("cubic-bezier(", "")
                                .replace(")", "")
                                .split(",")
                                .map { it.toFloat() }

                            result = PathInterpolatorCompat.create(
                                nums[0], nums[1], nums[2], nums[3],
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val stackTrace = Log.getStackTraceString(e)
            DebugLog.logErrorPair(TAG, "解析 timingFunction 缓动函数失败 $e $stackTrace")
        }

        return result
    }

    fun playAnimations(fragmentId: String, animations: Array<ModuleAnimationParams>) {
        val animatorSet = AnimatorSet()


        animatorSet.playTogether(animations.map { createObjectAnimator(fragmentId, it) })
        animatorSet.start()
    }
}
