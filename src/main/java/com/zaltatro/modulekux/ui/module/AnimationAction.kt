/*
 * Builds and drives a property animation for one view from a ModuleAnimationBean, and reports its
 * lifecycle to the web side. executeAnimation is the entry point: createAnimator turns the bean's
 * property name, start, end and duration into an ObjectAnimator. If that animator has no listeners
 * yet, it gets callbacks that emit "<event>_<id>" through KuxWebViewStore, an interpolator parsed
 * from the CSS-style timingFunction, and the requested start, pause or cancel. release detaches
 * and stops the stored animator.
 */
package com.zaltatro.modulekux.ui.module

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import kotlin.Pair
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.bean.ModuleAnimationBean
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.view.ViewParamsUtil

open class AnimationAction(private val id: String, private val animation: ModuleAnimationBean?) {
    private var animator: ObjectAnimator? = null

    private fun createAnimator(target: View?): ObjectAnimator? {
        target ?: return null

        // A stored animator is returned as it is, keeping its original target and values.
        animator?.let {
            return it
        }

        val mAnimation = animation ?: return null
        // This is positional destructuring: the bean's first four components are taken as property
        // name, start, end and duration, in that order.
        val (type, start, end, duration) = mAnimation

        // Translations go through ViewParamsUtil.parseSize with 0F as the second argument. Any
        // other property, such as "alpha" from 0 to 1, converts start and end directly with
        // toFloat.
        val properties = if (arrayOf("translationX", "translationY").contains(type)) {
            Pair(
                ViewParamsUtil.parseSize(start, 0F),
                ViewParamsUtil.parseSize(end, 0F)
            )
        } else {
            Pair(
                start.toFloat(),
                end.toFloat()
            )
        }

        // ofFloat animates the property named by type through the target's setter. For example,
        // translationX runs from the parsed start to the parsed end over duration milliseconds.
        return ObjectAnimator.ofFloat(target, type, properties.first.toFloat(), properties.second.toFloat())
            .setDuration(duration)
    }

    /**
     * 创建插值器实例
     */
    private fun createTimeInterpolator(): TimeInterpolator {
        try {
            // A missing timingFunction means ease-in. An empty one skips the when and ends on the
            // ease curve at the bottom, as does any unknown name.
            val timingFunction = animation?.params?.timingFunction ?: Interpolator.EASE_IN
            if (!TextUtils.isEmpty(timingFunction)) {
                when (timingFunction) {
                    Interpolator.EASE_IN -> {
                        return PathInterpolatorCompat.create(0.42F, 0.0F, 1.0F, 1.0F)
                    }
                    Interpolator.LINEAR -> {
                        return PathInterpolatorCompat.create(0.0F, 0.0F, 1.0F, 1.0F)
                    }
                    Interpolator.EASE_OUT -> {
                        return PathInterpolatorCompat.create(0.0F, 0.0F, 0.58F, 1.0F)
                    }
                    Interpolator.EASE_IN_OUT -> {
                        return PathInterpolatorCompat.create(0.42F, 0.0F, 0.58F, 1.0F)
                    }
                    Interpolator.EASE -> {
                        return PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F)
                    }
                    else -> {
                        // Only the form cubic-bezier(x1,y1,x2,y2) is parsed:
                        // "cubic-bezier(0.1,0.7,1.0,0.1)" loses its prefix and ")" and splits into
                        // 0.1, 0.7, 1.0 and 0.1. Fewer than four numbers, or a value that is not a
                        // number, throws, and the catch falls back to the ease curve.
                        if (timingFunction.startsWith("${Interpolator.CUBIC_BEZIER}(")) {
                            val xs = timingFunction.replace("${Interpolator.CUBIC_BEZIER}(", "")
                                .replace(")", "")
                                .split(",")
                                .map { it.toFloat() }
                            return PathInterpolatorCompat.create(xs[0], xs[1], xs[2], xs[3])
                        }
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.logError(TAG, "解析 timingFunction 缓动函数失败 $e ${Log.getStackTraceString(e)}")
        }
        // Uses the same control points as EASE; this is the result for every case that does not
        // return above.
        return PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F)
    }

    private fun executeAnimationAction(animator: ObjectAnimator) {
        val action = animation?.params?.action ?: ""
        // Any action other than start, pause or cancel, including a missing one, leaves the
        // animator untouched. Pause and cancel act only on a running animator.
        when {
            TextUtils.equals(action, "start") -> {
                animator.start()
            }
            TextUtils.equals(action, "pause") -> {
                if (animator.isRunning) {
                    animator.pause()
                }
            }
            TextUtils.equals(action, "cancel") -> {
                if (animator.isRunning) {
                    animator.cancel()
                }
            }
            else -> {
            }
        }
    }

    /**
     * For example, key "onAnimationEnd" and id "fade1" give "onAnimationEnd_fade1", the name the
     * web side listens on.
     */
    internal fun getCallBackId(key: String): String {
        return "${key}_${id}"
    }

    fun executeAnimation(fragmentId: String, view: View?) {
        view ?: return
        animation ?: return
        val animator = createAnimator(view) ?: return
        // Animator.getListeners returns null until a listener is added, so the listeners,
        // interpolator and action are applied only to an animator that has none yet.
        if (animator.listeners == null) {
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                    KuxWebViewStore.getInstance().emit(fragmentId, getCallBackId("onAnimationCancel"))
                }

                override fun onAnimationEnd(animator: Animator) {
                    KuxWebViewStore.getInstance().emit(fragmentId, getCallBackId("onAnimationEnd"))
                }

                override fun onAnimationRepeat(animator: Animator) {
                    KuxWebViewStore.getInstance().emit(fragmentId, getCallBackId("onAnimationRepeat"))
                }

                override fun onAnimationStart(animator: Animator) {
                    KuxWebViewStore.getInstance().emit(fragmentId, getCallBackId("onAnimationStart"))
                }
            })

            animator.interpolator = createTimeInterpolator()
            executeAnimationAction(animator)
        }
    }

    fun release() {
        animator?.let {
            // Listeners are removed before cancel, so cancelling sends no onAnimationCancel or
            // onAnimationEnd to the web side.
            it.removeAllListeners()
            if (it.isRunning) {
                it.cancel()
            }
            animator = null
        }
    }

    /**
     * These are the names accepted in timingFunction; they are matched exactly, including case.
     */
    interface Interpolator {
        companion object {
            const val LINEAR = "linear"
            const val EASE = "ease"
            const val EASE_IN = "ease-in"
            const val EASE_OUT = "ease-out"
            const val EASE_IN_OUT = "ease-in-out"
            const val CUBIC_BEZIER = "cubic-bezier"
        }
    }

    companion object {
        private const val TAG = "kugou-native"
    }
}
