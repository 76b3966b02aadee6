package com.tencent.tdf.core.animation

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ValueAnimator
import android.view.animation.Interpolator
import com.tencent.vectorlayout.vnutil.annotation.DomThread
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFWrappedAnimator(
    /**
     * name of the sub animation this animator belongs to
     */
    val name: String,
    /**
     * those props represent what props this animation effect
     */
    private val propNames: Set<String>,
    /**
     * animation to animate values, started, paused and canceled in main thread,
     * value changes are passed on to the state helper
     */
    private val target: ValueAnimator,
    /**
     * keyframes of each prop, the first or last one is applied when the animation starts
     */
    private val keyframes: Map<String, List<Keyframe>>,
) {
    private var forwards = false
    private var backwards = false
    private var reverse = false

    // last animated value of each prop
    @Volatile
    private var animatedValues = HashMap<String, Any>()

    // set on start when there is a start delay, cleared when the animation starts
    @Volatile
    var isDuringDelay: Boolean = false
        private set

    // set when the animation ends
    @Volatile
    private var isAnimationEnd = false
    private var isAnimationCanceled = false

    private lateinit var stateHelper: TDFMutableStateHelper

    // used to mark behaviors that need to run in main thread for this animation, like start or pause
    private val mainTasks = ArrayList<Runnable>()

    // running in dom thread
    private fun applyFirstFrameState() {
        for (prop in propNames) {
            // Throws if a prop in propNames has no keyframes entry, so every effected prop must
            // come with at least one keyframe.
            val keyframes = keyframes[prop]!!

            // In reverse the animation runs from the last keyframe back, so that one is shown
            // first; for three keyframes the index is 2 instead of 0.
            val firstFrame = keyframes[if (reverse) keyframes.size - 1 else 0]
            animatedValues[prop] = firstFrame.value

            // The value is recorded right away for readers on the dom thread, but the view only
            // changes once flushMainTask runs this task on the main thread.
            mainTasks.add(Runnable { stateHelper.setStateValue(prop, firstFrame.value) })
        }
    }

    // hands the queued tasks over to the main thread
    @DomThread
    fun flushMainTask() {
        if (mainTasks.isEmpty()) {
            return
        }
        // Copied before clearing so tasks queued after this call wait for the next flush instead
        // of running on the main thread while the list is being changed.
        val tasks = ArrayList(mainTasks)
        mainTasks.clear()
        VLThreadManager.getInstance().runInMain {
            for (task in tasks) {
                task.run()
            }
        }
    }

    fun effectsProp(propName: String): Boolean {
        return propNames.contains(propName)
    }

    fun getLastAnimatedValue(propName: String): Any? {
        return animatedValues[propName]
    }

    // running in dom thread
    @DomThread
    fun attach(helper: TDFMutableStateHelper, listener: Animator.AnimatorListener, pauseListener: Animator.AnimatorPauseListener?) {
        stateHelper = helper
        target.addUpdateListener { it: ValueAnimator ->
            for (holder in it.values) {
                val propName = holder.propertyName
                val value = it.getAnimatedValue(propName)

                animatedValues[propName] = value

                stateHelper.setStateValue(propName, value)
            }
        }
        target.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@TDFWrappedAnimator.isDuringDelay = false
                listener.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                this@TDFWrappedAnimator.isAnimationEnd = true
                listener.onAnimationEnd(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                // Cancel is recorded apart from end; isStopped reads only the end flag, so setters
                // still apply after a cancel unless the end callback also fired.
                this@TDFWrappedAnimator.isAnimationCanceled = true
                listener.onAnimationCancel(animation)
            }

            override fun onAnimationRepeat(animation: Animator) {
                listener.onAnimationRepeat(animation)
            }
        })
        target.addPauseListener(pauseListener)
    }

    @DomThread
    fun setInterpolator(interpolator: Interpolator?) {
        // Once the animation has ended, configuration changes are dropped.
        if (isStopped) {
            return
        }
        target.interpolator = interpolator
    }

    @DomThread
    fun setDuration(duration: Long) {
        if (isStopped) {
            return
        }
        target.duration = duration
    }

    @DomThread
    fun setStartDelay(delay: Long) {
        if (isStopped) {
            return
        }
        target.startDelay = delay
    }

    @DomThread
    fun setRepeatCount(repeatCount: Int) {
        if (isStopped) {
            return
        }
        target.repeatCount = repeatCount
    }

    @DomThread
    fun setRepeatMode(repeatMode: Int) {
        if (isStopped) {
            return
        }
        target.repeatMode = repeatMode
    }

    @DomThread
    fun setReverse(reverse: Boolean) {
        if (isStopped) {
            return
        }
        this.reverse = reverse
    }

    @DomThread
    fun setFillMode(forwards: Boolean, backwards: Boolean) {
        if (isStopped) {
            return
        }
        this.forwards = forwards
        this.backwards = backwards
    }

    @DomThread
    fun start() {
        // Checked when start is called, so setStartDelay must come before start for the delay flag
        // to be set.
        if (target.startDelay > 0) {
            isDuringDelay = true
        }

        // let the first frame effect when start animation, not delay until start
        applyFirstFrameState()

        // copy a flag, make it thread safe
        val reverse = this.reverse
        // Nothing runs until flushMainTask is called, so the first frame state and the start reach
        // the main thread in the same batch and in this order.
        mainTasks.add(Runnable {
            if (reverse) {
                target.reverse()
            } else {
                target.start()
            }
        })
    }

    @DomThread
    fun pause() {
        mainTasks.add(Runnable { target.pause() })
    }

    @DomThread
    fun resume() {
        mainTasks.add(Runnable { target.resume() })
    }

    @DomThread
    fun cancel() {
        mainTasks.add(Runnable {
            // Listeners are removed after cancel so the cancel and end callbacks still reach the
            // listener, while later value updates no longer write to the state helper.
            target.cancel()
            target.removeAllUpdateListeners()
            target.removeAllListeners()
        })
    }

    val isStopped: Boolean get() = isAnimationEnd
    val isBackwards: Boolean get() = backwards
    val isForwards: Boolean get() = forwards
    val isCanceled: Boolean get() = isAnimationCanceled

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
