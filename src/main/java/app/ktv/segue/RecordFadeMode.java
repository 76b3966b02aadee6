/*
 * Lyric fade mode used in camera mode. Alpha falls with the square of |y| over the view height;
 * for example, y = 150 and height 300 give 255 × 0.25 = 63.
 */
package app.ktv.segue;

import app.floatwindow.model.TorroLio;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.render.IFadeMode;

class RecordFadeMode implements IFadeMode {

    private final RecordButtonListener recordListener;

    RecordFadeMode(RecordButtonListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public int computeFadeAlpha(float y, BaseLyricView parent, TorroLio lastSelected) {
        return (int) (255 * Math.pow((1 - Math.abs((float) y) / parent.getHeight()), 2));
    }
}
