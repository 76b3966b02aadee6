/*
 * Fades a lyric line linearly with its distance from zero: lineY 0 gives 255, and lineY at half
 * the view height gives 127.
 */
package app.oblelio;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.render.IFadeMode;

import app.floatwindow.model.TorroLio;

public class AlphaFadeMode implements IFadeMode {
    @Override
    public int computeFadeAlpha(float lineY, BaseLyricView view, TorroLio cell) {
        // Past the full view height the value turns negative and is not clamped.
        float alpha = 255 * (1 - Math.abs(lineY) / view.getHeight());
        return (int) alpha;
    }

}
