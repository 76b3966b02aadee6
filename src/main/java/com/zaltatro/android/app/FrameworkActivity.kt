package com.zaltatro.android.app

import com.zaltatro.android.app.boot.FrameworkContentView
import com.zaltatro.common.base.AbsFrameworkActivity

/**
 * An activity that hosts the page framework in a FrameworkContentView (the side menus and the page
 * stack); getDelegate gives the stack, getContentView the view that holds it.
 */
abstract class FrameworkActivity : AbsFrameworkActivity() {

    /** The view of the framework, or null before it is created. */
    abstract fun getContentView(): FrameworkContentView?
}
