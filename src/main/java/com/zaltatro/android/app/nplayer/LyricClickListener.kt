/*
 * Handles lyric view clicks by ignoring both the view click and the lyric click.
 */
package com.zaltatro.android.app.nplayer

import android.view.View
import com.zaltatro.framework.lyric3.BaseLyricView

class LyricClickListener : BaseLyricView.OnLyricViewClickListener {
    override fun onClick(view: View?) {}

    override fun onLyricViewClick() {}

}
