/*
 * Supplies the video player's fit mode, always the constant 4.
 */
package com.norratra.cylevel.video.player

import com.zaltatro.pulu.video.fragment.IFitModeProvider

/**
 * 视频填充模式 Provider，固定返回填充模式 4。
 */
internal class CylevelFitModeProvider : IFitModeProvider {
    override fun getFitMode(): Int = 4
}
