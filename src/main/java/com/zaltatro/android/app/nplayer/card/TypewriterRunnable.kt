/*
 * Reveals text a few characters at a time. `run` shows the next prefix, then posts `revealText`,
 * which either reschedules `run` after `delayMs` or finishes. The shared refs `done` and `page`
 * hold the state between steps. It finishes once the wrapped text is taller than the container or
 * `maxSteps` is reached: then it shows the full text and notifies the delegate.
 */
package com.zaltatro.android.app.nplayer.card

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * 逐字显示动画。
 */
internal class TypewriterRunnable(
    private val done: Ref.BooleanRef,
    private val container: FrameLayout,
    private val page: Ref.IntRef,
    private val charsPerStep: Int,
    private val text: String,
    private val textView: android.widget.TextView,
    private val textContainer: View,
    private val maxSteps: Int,
    private val delegate: NPlayerSongCardSlotDelegate,
    private val actionView: View,
    private val delayMs: Long,
) : Runnable {

    override fun run() {
        if (done.element) return
        // Stops when the container has been detached.
        if (container.parent == null) return
        page.element++
        val end = (page.element * charsPerStep).coerceAtMost(text.length)
        val shown = text.substring(0, end)
        textView.text = shown
        val self = this
        textContainer.post {
            revealText(done, textContainer, textView, page, maxSteps, text, delegate, actionView, self, delayMs)
        }
    }
}

private fun revealText(
    done: Ref.BooleanRef,
    textContainer: View,
    textView: TextView,
    page: Ref.IntRef,
    maxSteps: Int,
    text: String,
    delegate: NPlayerSongCardSlotDelegate,
    actionView: View,
    runnable: TypewriterRunnable,
    delayMs: Long,
) {
    if (done.element) return
    val height = textContainer.height
    // 文本未超出容器高度且未达最大步数时继续下一步
    if (textView.lineCount * textView.lineHeight <= height && page.element < maxSteps) {
        textView.postDelayed(runnable, delayMs)
        return
    }
    // Setting `done` first makes any pending step return at once.
    done.element = true
    textView.text = text
    delegate.onTypewriterFinished(actionView)
}
