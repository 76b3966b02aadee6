/*
 * Runs a CSS-style keyframe animation for one rendered node and lets that animation override the
 * node's computed opacity, background color and transform. config reads the node's animation
 * attributes, builds or reuses a wrapped animator from the stylesheet's keyframes, applies its
 * timing settings, starts it and applies the play state. A bit mask records which animation
 * attributes changed, so config re-reads only those: notifyAnimationAttributeModify sets bits and
 * config clears them. Listeners attached to each new animator report start, end, cancel, pause and
 * resume to the event handler. The filter methods consult the current animator on each style
 * computation, and release cancels it.
 */
package com.tencent.tdf.core.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.core.event.TDFEventHandler
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.tdf.css.value.TDFNumberType
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.tdf.css.value.TDFTimeUnitValue
import com.tencent.tdf.css.value.TDFTransformValue
import com.tencent.vectorlayout.vnutil.Pair
import androidx.core.view.animation.PathInterpolatorCompat
import sdk.SdkMark

/**
 * nodeInvalidator runs on every animation end so the node re-renders with its final values. states
 * is wrapped once in helper and shared by every animator this instance parses.
 */
@SdkMark(code = 111)
open class TDFAnimation(
    private val eventHandler: TDFEventHandler?,
    states: ITDFMutableStates,
    private val nodeInvalidator: () -> Unit
) {

    /**
     * Current animator, or null when the animation name matches no keyframes. It is replaced only
     * when config handles the name bit.
     */
    private var animator: TDFWrappedAnimator? = null
    private val helper = TDFMutableStateHelper(states)

    /**
     * One bit per animation attribute. MODIFY_ALL is 0xff, the union of all eight bits from 0x01
     * to 0x80.
     */
    private companion object {
        @Deprecated("")
        private const val MODIFY_ALL = 0xff
        @Deprecated("")
        private const val MODIFY_NAME = 0x01
        @Deprecated("")
        private const val MODIFY_DURATION = 0x02
        @Deprecated("")
        private const val MODIFY_DELAY = 0x04
        @Deprecated("")
        private const val MODIFY_TIME_FUNC = 0x08
        @Deprecated("")
        private const val MODIFY_PLAY_COUNT = 0x10
        @Deprecated("")
        private const val MODIFY_DIRECTION = 0x20
        @Deprecated("")
        private const val MODIFY_FILL_MODE = 0x40
        @Deprecated("")
        private const val MODIFY_PLAY_STATE = 0x80
    }

    /**
     * Starts with every bit set, so the first config reads every animation attribute.
     */
    private var modifyFlag = MODIFY_ALL
    /**
     * Reports and consumes a pending change. Returns true if any bit of mask is set and clears
     * those bits, so each set bit yields true once. Example: flag 0x05 with mask 0x04 returns true
     * and leaves 0x01; a second call with 0x04 returns false.
     */
    private fun checkAndCleanModifyFlag(mask: Int): Boolean {
        if ((modifyFlag and mask) > 0) {
            modifyFlag = modifyFlag and mask.inv()
            return true
        }
        return false
    }

    /**
     * Reads the attribute applied to the render. A fixed attribute uses its stored executedValue;
     * otherwise it is evaluated against cssContext. Returns null when the attribute is absent or
     * its value is not a V. The hook receives the attribute cast to TV and the raw value. If there
     * is no hook, or it returns null, the raw value itself is cast to R.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified TV, reified V : Any, reified R : Any> getAttributeValue(
        render: ITDFRender<*>, cssContext: ITDFCssContext,
        attrType: TDFAttributeType<*>,
        noinline hook: ((TV, V) -> R?)? = null
    ): R? {
        val attribute = render.getAppliedAttribute(attrType)
        val rawValue = attribute?.let {
            if (it.isFixed()) it.executedValue else it.execute(cssContext)
        } as? V
        if (rawValue != null) {
            val transValue: R? = rawValue.let { hook?.invoke(attribute as TV, it) }
            return transValue ?: rawValue as R
        }
        return null
    }

    private fun onAnimationStateChanged(animName: String, state: String) {
        eventHandler?.notifyAnimationStateChanged(animName, state)
    }

    // Whether the animator's last animated value should replace the computed value
    private fun shouldProvideLastAnimatedValue(animator: TDFWrappedAnimator): Boolean {
        // Once stopped, the last animated value is kept only with a forwards fill mode.
        if (animator.isStopped) {
            return animator.isForwards
        }
        // During the start delay, the answer depends only on whether backwards fill is set.
        if (animator.isDuringDelay) {
            return !animator.isBackwards
        }
        // While running, the animated value always wins.
        return true
    }

    fun config(render: TDFLithoRender, cssContext: ITDFCssContext) {
        val oldInnerAnimator = this.animator
        var innerAnimator = oldInnerAnimator
        // A name change re-resolves the keyframes, falling back to the attribute's initial value
        // when no name is applied.
        if (checkAndCleanModifyFlag(MODIFY_NAME)) { // name part check
            val name: String =
                getAttributeValue<String, String, String>(render, cssContext, TDFAttributeTypes.ANIMATION_NAME)
                    ?: TDFAttributeTypes.ANIMATION_NAME.initValue
            val keyframes = cssContext.styleSheet.queryKeyframes(name)
            if (null != keyframes) { // keyframes check
                val parsedAnimator = TDFCssAnimUtil.parse(name, keyframes, cssContext)
                val animName = parsedAnimator.name
                // Wires lifecycle callbacks to the event handler under the parsed animator's own
                // name.
                parsedAnimator.attach(helper, object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // Invalidates before the cancel check, so the node redraws even after a
                        // cancel. A canceled run reports no "end", since onAnimationCancel already
                        // reported "cancel".
                        nodeInvalidator()
                        if (parsedAnimator.isCanceled) {
                            return
                        }
                        onAnimationStateChanged(animName, "end")
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        onAnimationStateChanged(animName, "cancel")
                    }

                    override fun onAnimationStart(animation: Animator) {
                        onAnimationStateChanged(animName, "start")
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                }, object : Animator.AnimatorPauseListener {
                    override fun onAnimationPause(animation: Animator) {
                        onAnimationStateChanged(animName, "pause")
                    }

                    override fun onAnimationResume(animation: Animator) {
                        onAnimationStateChanged(animName, "resume")
                    }
                })
                // A new animator has none of the previous settings, so every bit is set again. The
                // name bit is then cleared at once because it was just handled.
                modifyFlag = MODIFY_ALL
                if (checkAndCleanModifyFlag(MODIFY_NAME)) {
                    // do nothing. let it go
                }
                innerAnimator = parsedAnimator
            } else
                innerAnimator = null
            animator = innerAnimator
        }

        // note: prev animator should be canceled here.
        if (null != oldInnerAnimator && oldInnerAnimator !== innerAnimator) { // outdated animation cancel check
            // Runs only when the animator was replaced or dropped. A reused instance is left
            // running.
            oldInnerAnimator.cancel()
            oldInnerAnimator.flushMainTask()
        }

        if (null != innerAnimator) {
            if (checkAndCleanModifyFlag(MODIFY_DURATION)) {
                // Duration and delay come from the time value's milliseconds via the hook; the raw
                // Number is ignored.
                innerAnimator.setDuration(
                    getAttributeValue<TDFTimeUnitValue, Number, Long>(
                        render,
                        cssContext,
                        TDFAttributeTypes.ANIMATION_DURATION
                    ) { tv, _ -> tv.getMillis() } ?: TDFAttributeTypes.ANIMATION_DURATION.initValue.getMillis()
                )
            }
            if (checkAndCleanModifyFlag(MODIFY_DELAY)) {
                innerAnimator.setStartDelay(
                    getAttributeValue<TDFTimeUnitValue, Number, Long>(
                        render,
                        cssContext,
                        TDFAttributeTypes.ANIMATION_DELAY
                    ) { tv, _ -> tv.getMillis() } ?: TDFAttributeTypes.ANIMATION_DELAY.initValue.getMillis()
                )
            }
            if (checkAndCleanModifyFlag(MODIFY_TIME_FUNC)) {
                // Missing or unparsable timing functions fall back through parseInterpolator's
                // default curve.
                innerAnimator.setInterpolator(parseInterpolator(
                    getAttributeValue<String, String, String>(
                        render,
                        cssContext,
                        TDFAttributeTypes.ANIMATION_TIMING_FUNCTION
                    )
                        ?: TDFAttributeTypes.ANIMATION_TIMING_FUNCTION.initValue
                ))
            }
            if (checkAndCleanModifyFlag(MODIFY_PLAY_COUNT)) {
                // The CSS iteration count is converted to an animator repeat count before it is
                // set.
                innerAnimator.setRepeatCount(
                    parseRepeatCount(
                        getAttributeValue<TDFNumberValue, Number, Int>(
                            render,
                            cssContext,
                            TDFAttributeTypes.ANIMATION_ITERATION_COUNT
                        ) { _, num ->
                            num.toInt()
                        } ?: (TDFAttributeTypes.ANIMATION_ITERATION_COUNT.initValue as Number).toInt()
                    )
                )
            }
            if (checkAndCleanModifyFlag(MODIFY_DIRECTION)) {
                // One direction code sets both the reverse flag and the repeat mode, so they
                // always change together.
                val directions = parseDirection(
                    getAttributeValue<TDFNumberValue, Number, Int>(
                        render,
                        cssContext,
                        TDFAttributeTypes.ANIMATION_DIRECTION
                    ){_, n -> n.toInt()} ?: (TDFAttributeTypes.ANIMATION_DIRECTION.initValue as Number).toInt()
                )
                innerAnimator.setReverse(directions.first!!)
                innerAnimator.setRepeatMode(directions.second!!)
            }
            if (checkAndCleanModifyFlag(MODIFY_FILL_MODE)) {
                // pair holds [forwards, backwards], matching setFillMode's argument order.
                val pair = parseFillMode(
                    getAttributeValue<TDFNumberValue, Number, Int>(
                        render,
                        cssContext,
                        TDFAttributeTypes.ANIMATION_FILL_MODE
                    ){_, n -> n.toInt()} ?: (TDFAttributeTypes.ANIMATION_FILL_MODE.initValue as Number).toInt()
                )
                innerAnimator.setFillMode(pair[0], pair[1])
            }
        }

        if (null != innerAnimator) {
            // Only a newly parsed animator is started. A reused one keeps playing with its updated
            // settings.
            if (innerAnimator !== oldInnerAnimator) {
                innerAnimator.start()
            }
            if (checkAndCleanModifyFlag(MODIFY_PLAY_STATE)) {
                val state = getAttributeValue<TDFNumberValue, Number, Int>(render, cssContext, TDFAttributeTypes.ANIMATION_PLAY_STATE){
                    _, n -> n.toInt()
                }?: (TDFAttributeTypes.ANIMATION_PLAY_STATE.initValue as Number).toInt()
                // 0 pauses and 1 resumes; any other code leaves the play state unchanged.
                when (state) {
                    0 -> innerAnimator.pause()
                    1 -> innerAnimator.resume()
                }
            }
            // Flushed after every config that has an animator, so the start, pause or resume calls
            // above are processed.
            innerAnimator.flushMainTask()
        }
    }

    /**
     * The animated opacity is used only if Opacity is among the animated properties and
     * shouldProvideLastAnimatedValue agrees. Otherwise the computed value passes through.
     */
    fun filterAlpha(computedValue: TDFAttributeValue?): TDFAttributeValue? {
        animator?.takeIf { it.effectsProp("Opacity") && shouldProvideLastAnimatedValue(it) }?.let { animator ->
            animator.getLastAnimatedValue("Opacity")?.let {
                // The last value must be a Float here; it becomes a float number value whose text
                // is its string form.
                return TDFNumberValue(it.toString(), it as Float, TDFNumberType.FLOAT)
            }
        }
        return computedValue
    }

    fun filterBackgroundColor(computedValue: TDFAttributeValue?): TDFAttributeValue? {
        // Background color is animated as a packed Int color.
        animator?.takeIf { it.effectsProp("BackgroundColor") && shouldProvideLastAnimatedValue(it) }?.let { animator ->
            animator.getLastAnimatedValue("BackgroundColor")?.let { return TDFColorValue.createWithInt(it as Int) }
        }
        return computedValue
    }

    fun filterTransform(computedValue: TDFAttributeValue?): TDFAttributeValue? {
        // Any one of the seven transform properties triggers the override. The result is built
        // from all seven last values, and a property that is absent or not a Float is passed as
        // null.
        animator?.takeIf {
            (it.effectsProp("TranslateX") || it.effectsProp("TranslateY") || it.effectsProp("ScaleX")
                    || it.effectsProp("ScaleY") || it.effectsProp("Rotate") || it.effectsProp("RotateY")
                    || it.effectsProp("RotateX")) && shouldProvideLastAnimatedValue(it) }?.let { animator ->
            return TDFTransformValue.createWithSpecified(
                animator.getLastAnimatedValue("TranslateX") as? Float,
                animator.getLastAnimatedValue("TranslateY") as? Float,
                animator.getLastAnimatedValue("ScaleX") as? Float,
                animator.getLastAnimatedValue("ScaleY") as? Float,
                animator.getLastAnimatedValue("Rotate") as? Float,
                animator.getLastAnimatedValue("RotateY") as? Float,
                animator.getLastAnimatedValue("RotateX") as? Float
            )
        }
        return computedValue
    }

    /**
     * Only the eight animation attributes are accepted; any other type throws
     * IllegalArgumentException.
     */
    fun notifyAnimationAttributeModify(attrType: TDFAttributeType<*>) {
        modifyFlag = when (attrType) {
            TDFAttributeTypes.ANIMATION_NAME              -> modifyFlag or MODIFY_NAME
            TDFAttributeTypes.ANIMATION_DURATION          -> modifyFlag or MODIFY_DURATION
            TDFAttributeTypes.ANIMATION_TIMING_FUNCTION   -> modifyFlag or MODIFY_TIME_FUNC
            TDFAttributeTypes.ANIMATION_DELAY             -> modifyFlag or MODIFY_DELAY
            TDFAttributeTypes.ANIMATION_ITERATION_COUNT   -> modifyFlag or MODIFY_PLAY_COUNT
            TDFAttributeTypes.ANIMATION_DIRECTION         -> modifyFlag or MODIFY_DIRECTION
            TDFAttributeTypes.ANIMATION_FILL_MODE         -> modifyFlag or MODIFY_FILL_MODE
            TDFAttributeTypes.ANIMATION_PLAY_STATE        -> modifyFlag or MODIFY_PLAY_STATE
            else -> throw IllegalArgumentException("Unexpected attribute type: $attrType")
        }
    }

    /**
     * A CSS iteration count is the total number of runs, while an animator repeat count excludes
     * the first run. So 3 becomes 2, both 1 and 0 become 0, and a negative count becomes -1, which
     * is ValueAnimator.INFINITE.
     */
    private fun parseRepeatCount(count: Int): Int {
        return when {
            count > 0 -> count - 1
            count == 0-> 0
            else -> -1
        }
    }

    // reverse(1), alternate(2), alternate-reverse(3), normal(0)
    private fun parseDirection(direc: Int): Pair<Boolean, Int> {
        // Example: 3 (alternate-reverse) gives reverse true with REVERSE mode, and 1 (reverse)
        // gives reverse true with RESTART.
        val reverse = direc == 1 || direc == 3
        val rMode = if (direc == 2 || direc == 3) {
            ValueAnimator.REVERSE
        } else {
            ValueAnimator.RESTART
        }
        return Pair(reverse, rMode)
    }

    // none(0), forwards(1), backwards(2), both(3)
    private fun parseFillMode(i: Int): BooleanArray {
        // Example: 3 gives [true, true] and 2 gives [false, true]. Codes outside 0 to 3 give
        // [false, false], the same as none.
        return if (0 == i) booleanArrayOf(false, false) else booleanArrayOf(i == 1 || i == 3, i == 2 || i == 3)
    }

    /**
     * Accepts cubic-bezier(x1, y1, x2, y2) or a CSS keyword. Anything else gets the default curve.
     */
    private fun parseInterpolator(funcName: String): Interpolator {
        val parsedName = funcName.trim()
        // The four numbers are taken between the first "(" and the first ")".
        if (parsedName.contains("cubic-bezier")) {
            val left = parsedName.indexOf("(")
            val right = parsedName.indexOf(")")
            val actionList = parsedName.substring(left + 1, right).split(",").toTypedArray()
            // A wrong argument count, or a number that fails to parse, falls through to the
            // keyword match. That match cannot equal a cubic-bezier string, so the result is the
            // default curve.
            if (actionList.size == 4) {
                try {
                    return PathInterpolatorCompat.create(
                        actionList[0].trim().toFloat(),
                        actionList[1].trim().toFloat(),
                        actionList[2].trim().toFloat(),
                        actionList[3].trim().toFloat()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // These are the standard CSS control points for the named easing keywords.
        when (parsedName) {
            "ease-in" -> return PathInterpolatorCompat.create(0.42f, 0f, 1f, 1f)
            "ease-out" -> return PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
            "ease-in-out" -> return PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
            "linear" -> return LinearInterpolator()
        }
        // These control points are the CSS "ease" curve. They apply to "ease" and to every
        // unrecognized name.
        return PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
    }

    /**
     * Cancels and flushes the current animator but keeps the reference, so the filter methods
     * still consult it afterwards.
     */
    internal fun release() {
        animator?.let {
            it.cancel()
            it.flushMainTask()
        }
    }

}
