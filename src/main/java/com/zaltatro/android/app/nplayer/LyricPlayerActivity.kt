/*
 * Hosts the lyric player screen. onCreate first applies an immersive style with a transparent
 * status bar, then inflates the activity layout and places a new LyricPlayerFragment in its
 * container.
 */
package com.zaltatro.android.app.nplayer

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.zaltatro.android.common.delegate.DelegateActivity
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.jalderel.android.widget.ContainerLayout

@PageInfoAnnotation(id = 155436147)
class LyricPlayerActivity : DelegateActivity() {
    private fun showLyricFragment() {
        val fragment = LyricPlayerFragment()
        // A failed commit is only logged, which leaves the container empty instead of crashing the
        // activity.
        try {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, fragment)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate because setTheme has to take effect before the activity
        // creates any views.
        applyImmersiveStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.player_lyric_activity_layout)

        showLyricFragment()
    }

    /**
     * 应用沉浸式样式
     */
    private fun applyImmersiveStyle() {
        // 先设置theme
        setTheme(R.style.fa_AppTheme_Immersive)

        val containerLayout = ContainerLayout(this)
        containerLayout.attachToActivity(this)
        containerLayout.fitsSystemWindows = true

        val window: Window = this.window
        //允许使用透明的颜色
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // OR-ing keeps the existing flags and lets content lay out under the status bar, where the
        // transparent colour set above shows through.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
