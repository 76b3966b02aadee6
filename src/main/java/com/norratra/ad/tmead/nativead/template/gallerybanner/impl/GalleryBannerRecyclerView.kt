/*
 * Horizontal RecyclerView for the gallery banner that decides, during each gesture, whether its
 * parent may intercept touches. It claims the gesture on press and keeps it while movement is
 * mostly horizontal. It hands the gesture back to the parent when movement turns mostly vertical,
 * or when the gesture ends or is cancelled.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner.impl

import android.content.Context
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * 画廊横版广告recyclerView
 */
internal class GalleryBannerRecyclerView(context: Context) : RecyclerView(context) {

    /**
     * Position of the press, compared against every later move to classify the gesture's
     * direction.
     */
    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(e: MotionEvent?): Boolean {
        parent?.let {
            if (e != null) {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = e.x
                        downY = e.y
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val moveX = e.x
                        val moveY = e.y
                        val dx = abs(moveX - downX)
                        val dy = abs(moveY - downY)
                        // Compares the total offset since the press, not the last step; a tie,
                        // including no movement, counts as horizontal.
                        if (dx >= dy) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        // A null event is never dispatched and yields false.
        return if (e != null && super.dispatchTouchEvent(e)) {
            true
        } else {
            false
        }
    }

}
