/*
 * Turns a CSS keyframes rule into one property animator, and separately compares two animation
 * declarations to find which animation attributes changed. parse walks every keyframe and
 * evaluates alpha, background colour and the transform parts against the style context. It files
 * each result as an Android Keyframe under a fixed property name such as Opacity or TranslateX. It
 * then makes sure every property track has frames at fraction 0 and 1, builds one
 * PropertyValuesHolder per track, and hands the ValueAnimator, the track names and the frame lists
 * to TDFWrappedAnimator. diffAttributeTypes does not depend on parse and only appends to the
 * caller's list.
 */
package com.tencent.tdf.core.animation

import android.animation.ArgbEvaluator
import android.animation.Keyframe
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.css.stylesheet.TDFCSSAnimation
import com.tencent.tdf.css.stylesheet.TDFCSSKeyFrames
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.tdf.css.value.TDFTransformValue
import com.tencent.vectorlayout.vnutil.VLEnvironment
import com.tencent.vectorlayout.vnutil.trace.TraceConstants
import com.tencent.vectorlayout.vnutil.trace.VLTraceManager
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * Holds no state; all behaviour lives in the companion object, so callers use TDFCssAnimUtil.parse
 * and TDFCssAnimUtil.diffAttributeTypes without an instance.
 */
@SdkMark(code = 111)
class TDFCssAnimUtil {

    @SdkMark(code = 111)
    companion object {

        /**
         * Runs once, when the companion object is first loaded, before any of its functions
         * execute.
         */
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * 是否是颜色相关属性
         */
        private fun isColorProp(propName: String): Boolean {
            // Only "BackgroundColor" answers true; it must match the key parse uses for colour
            // frames, or that track loses its ArgbEvaluator.
            return when (propName) {
                "BackgroundColor" -> true
                else -> false
            }
        }

        /**
         * 比较两个属性值, 不同则记录属性类型; 都不为 null 时用 rawValue 做对比
         */
        private fun recordWhenDiff(
            v1: TDFAttributeValue?,
            v2: TDFAttributeValue?,
            type: TDFAttributeType<*>,
            result: MutableList<TDFAttributeType<*>>
        ) {
            // The first test is equals on the values, which also covers both being null; nulls and
            // then rawValue are checked only when equals fails, so two distinct objects with the
            // same rawValue count as unchanged.
            if (v1 == v2) {
                // 相同, 不处理
                return
            } else if (v1 == null || v2 == null) {
                // 一个不为 null, 另一个为 null, 属性不同
                result.add(type)
            } else if (v1.rawValue != v2.rawValue) {
                // 都不为 null, 且值不同
                result.add(type)
            }
        }

        /**
         * Reports a property track that is missing its frame at fraction 0, at fraction 1, or
         * both.
         */
        private fun trackFrameLost(
            lostFirst: Boolean,
            lostLast: Boolean,
            propName: String,
            animName: String,
            cardName: String
        ) {
            val msg = "$propName lost frame [lostFirst?$lostFirst, lostLast?$lostLast] >> $animName" +
                    " in $cardName"
            // In a debug environment the exception ends parse before the missing frames are
            // patched, so the patching in parse only runs outside debug, where the problem is
            // reported as a card-creation error with code "135" instead.
            if (VLEnvironment.isDebug()) {
                throw RuntimeException(msg)
            } else {
                VLTraceManager.reportCreateCardError(TraceConstants.BigVersion.V2, "135", msg)
            }
        }

        /**
         * Appends to r the attribute type of each animation field that differs between a1 and a2,
         * in a fixed order: play state, name, duration, delay, iteration count, direction, timing
         * function, fill mode. r is not cleared, so entries already in it stay and may be
         * repeated.
         */
        fun diffAttributeTypes(
            a1: TDFCSSAnimation?,
            a2: TDFCSSAnimation?,
            r: MutableList<TDFAttributeType<*>>,
        ) {
            // The same object, equal objects or both null report nothing. When only one side is
            // null, each field that is set on the other side counts as changed, because the safe
            // call yields null for the missing side.
            if (a1 == a2) {
                // 相同, 不处理
                return
            }
            recordWhenDiff(
                a1?.playState, a2?.playState,
                TDFAttributeTypes.ANIMATION_PLAY_STATE, r
            )
            recordWhenDiff(a1?.name, a2?.name, TDFAttributeTypes.ANIMATION_NAME, r)
            recordWhenDiff(a1?.duration, a2?.duration, TDFAttributeTypes.ANIMATION_DURATION, r)
            recordWhenDiff(a1?.delay, a2?.delay, TDFAttributeTypes.ANIMATION_DELAY, r)
            recordWhenDiff(
                a1?.iterationCount,
                a2?.iterationCount,
                TDFAttributeTypes.ANIMATION_ITERATION_COUNT,
                r
            )
            recordWhenDiff(a1?.direction, a2?.direction, TDFAttributeTypes.ANIMATION_DIRECTION, r)
            recordWhenDiff(
                a1?.timingFunction,
                a2?.timingFunction,
                TDFAttributeTypes.ANIMATION_TIMING_FUNCTION,
                r
            )
            recordWhenDiff(a1?.fillMode, a2?.fillMode, TDFAttributeTypes.ANIMATION_FILL_MODE, r)
        }

        /**
         * 解析 TDFCSSKeyFrames 为动画
         */
        fun parse(
            animName: String,
            anim: TDFCSSKeyFrames,
            ctx: ITDFCssContext
        ): TDFWrappedAnimator {
            // 解析成多个 PropertyValuesHolder
            val propOperates = HashMap<String, MutableList<Keyframe>>()

            // Returns the frame list for a property name and creates it on first use; a track
            // therefore exists only after a frame was added to it, so every list in propOperates
            // is non-empty.
            fun opGroup(name: String): MutableList<Keyframe> {
                return propOperates.getOrPut(name) { mutableListOf() }
            }

            // Only the first progress value of a frame is used, and it is turned from a percent
            // into a fraction: 50 becomes 0.5f. Properties are looked up by attribute type name;
            // any other property in the frame is ignored.
            for (frame in anim.frames) {
                // 每个 keyFrame 都分成不同的属性, 使用不同的属性动画处理
                val progress = frame.progresses[0] / 100f
                val properties = frame.properties
                val alpha = properties[TDFAttributeTypes.ALPHA.name]
                val backgroundColor = properties[TDFAttributeTypes.BACKGROUND_COLOR.name]
                val transform = properties[TDFAttributeTypes.TRANSFORM.name]
                if (alpha is TDFNumberValue) {
                    // The same pattern repeats for every value below: a fixed value is read from
                    // executedValue, anything else is evaluated with ctx, and a result of the
                    // wrong type adds no frame.
                    val ret = if (alpha.isFixed()) {
                        alpha.executedValue
                    } else {
                        alpha.execute(ctx)
                    }
                    (ret as? Number)?.let {
                        opGroup("Opacity")
                            .add(Keyframe.ofFloat(progress, it.toFloat()))
                    }
                }
                // Colours become int keyframes via toIntColor so that ArgbEvaluator can
                // interpolate them later.
                if (backgroundColor is TDFColorValue) {
                    val ret = if (backgroundColor.isFixed()) {
                        backgroundColor.executedValue
                    } else {
                        backgroundColor.execute(ctx)
                    }
                    (ret as? TDFColorValue)?.let {
                        opGroup("BackgroundColor")
                            .add(Keyframe.ofInt(progress, it.toIntColor()))
                    }
                }
                if (transform is TDFTransformValue) {
                    val ret = if (transform.isFixed()) {
                        transform.executedValue
                    } else {
                        transform.execute(ctx)
                    }
                    // A transform that does not evaluate to a TDFTransformValue skips the rest of
                    // this frame. Transform is handled last, so the alpha and colour frames
                    // already added for this frame remain.
                    if (ret !is TDFTransformValue) {
                        continue
                    }
                    // Translations keep only the numeric part of the length value; the unit is not
                    // converted here.
                    ret.translateX?.let { t ->
                        val translateX = if (t.isFixed()) {
                            t.executedValue
                        } else {
                            t.execute(ctx)
                        }
                        (translateX as? TDFLengthUnitValue)?.let {
                            opGroup("TranslateX")
                                .add(Keyframe.ofFloat(progress, it.numValue.toFloat()))
                        }
                    }
                    ret.translateY?.let { t ->
                        val translateY = if (t.isFixed()) {
                            t.executedValue
                        } else {
                            t.execute(ctx)
                        }
                        (translateY as? TDFLengthUnitValue)?.let {
                            opGroup("TranslateY")
                                .add(Keyframe.ofFloat(progress, it.numValue.toFloat()))
                        }
                    }
                    ret.scaleX?.let { t ->
                        val scaleX = if (t.isFixed()) {
                            t.executedValue
                        } else {
                            t.execute(ctx)
                        }
                        (scaleX as? Number)?.let {
                            opGroup("ScaleX")
                                .add(Keyframe.ofFloat(progress, it.toFloat()))
                        }
                    }
                    ret.scaleY?.let { t ->
                        val scaleY = if (t.isFixed()) {
                            t.executedValue
                        } else {
                            t.execute(ctx)
                        }
                        (scaleY as? Number)?.let {
                            opGroup("ScaleY")
                                .add(Keyframe.ofFloat(progress, it.toFloat()))
                        }
                    }
                    ret.rotateX?.let { t ->
                        val rotateX = if (t.isFixed()) {
                            t.executedValue
                        } else {
                            t.execute(ctx)
                        } as? String
                        rotateX?.let {
                            // Rotations are read as strings in degrees, here and for RotateY and
                            // Rotate: "45deg" gives 45f. A string without the deg suffix, such as
                            // "1turn", or with an unparsable number gives 0f, and a frame is still
                            // added.
                            val num = if (it.endsWith("deg")) {
                                it.substring(0, it.length - 3).toFloatOrNull() ?: 0f
                            } else 0f
                            opGroup("RotateX").add(Keyframe.ofFloat(progress, num))
                        }
                    }
                    ret.rotateY?.let { t ->
                        val rotatey = if (t.isFixed()) {
                            t.executedValue
                        } else {
                            t.execute(ctx)
                        } as? String
                        rotatey?.let {
                            val num = if (it.endsWith("deg")) {
                                it.substring(0, it.length - 3).toFloatOrNull() ?: 0f
                            } else 0f
                            opGroup("RotateY").add(Keyframe.ofFloat(progress, num))
                        }
                    }
                    ret.rotate?.let { t ->
                        val rotate = if (t.isFixed()) {
                            t.executedValue
                        } else {
                            t.execute(ctx)
                        } as? String
                        rotate?.let {
                            val num = if (it.endsWith("deg")) {
                                it.substring(0, it.length - 3).toFloatOrNull() ?: 0f
                            } else 0f
                            opGroup("Rotate").add(Keyframe.ofFloat(progress, num))
                        }
                    }
                }
            }

            // 检查一下 keyFrame, 每个属性动画必须有头和尾
            for ((key, frames) in propOperates) {
                // A track counts as complete only if some frame sits exactly at fraction 0 and
                // some frame exactly at 1; a frame at 0.999f does not count.
                var lostStart = true
                var lostEnd = true
                for (f in frames) {
                    if (f.fraction == 0f) lostStart = false
                    if (f.fraction == 1f) lostEnd = false
                }
                if (lostStart || lostEnd) {
                    // 问题跟踪
                    trackFrameLost(lostStart, lostEnd, key, animName, "UnknownCard")
                    // 补上
                    if (lostStart) {
                        // The missing start copies the first frame in the list, which is the
                        // earliest-declared frame for that property, and moves it to fraction 0.
                        // The end copies the last-declared frame to fraction 1. Frames at 0.5 and
                        // 0.8 become 0, 0.5, 0.8 and 1, with the outer values repeated.
                        val copy = frames[0].clone() as Keyframe
                        copy.fraction = 0f
                        frames.add(0, copy)
                    }
                    if (lostEnd) {
                        val copy = frames[frames.size - 1].clone() as Keyframe
                        copy.fraction = 1f
                        frames.add(copy)
                    }
                }
            }

            // Records which track names got a holder, so the wrapper knows which properties this
            // animator drives.
            val propNames = HashSet<String>()
            val propertyValuesHolders = ArrayList<PropertyValuesHolder>()
            for ((propName, frames) in propOperates) {
                // The property name doubles as the holder name, so the animated values can be read
                // back under the names accepted by TDFMutableStateHelper.setStateValue.
                val pvh = PropertyValuesHolder.ofKeyframe(propName, *frames.toTypedArray())
                // Colour ints interpolated as plain integers would blend across channel
                // boundaries, so only BackgroundColor gets ArgbEvaluator, which interpolates
                // alpha, red, green and blue separately.
                if (isColorProp(propName)) {
                    // 颜色属性使用 ArgbEvaluator
                    pvh.setEvaluator(ArgbEvaluator())
                }
                propertyValuesHolders.add(pvh)
                propNames.add(propName)
            }
            // 动画
            val animator =
                ValueAnimator.ofPropertyValuesHolder(*propertyValuesHolders.toTypedArray())
            // 使用 TDFWrappedAnimator 包装
            return TDFWrappedAnimator(animName, propNames, animator, propOperates)
        }
    }
}
