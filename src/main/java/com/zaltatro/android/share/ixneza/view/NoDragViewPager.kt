/*
 * ViewPager that neither intercepts nor consumes touch events, so user swipes never change pages
 * and paging happens only through calls from code.
 */
package com.zaltatro.android.share.ixneza.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoDragViewPager : ViewPager {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
