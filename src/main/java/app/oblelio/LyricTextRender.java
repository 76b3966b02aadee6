/*
 * Draws one lyric line clipped to a horizontal band, in a given color, without leaving clip
 * changes on the canvas.
 */
package app.oblelio;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric3.render.IRender;

public class LyricTextRender implements IRender {
    @Override
    public void drawLyricLine(Canvas canvas, Paint paint, String textContent, float baseY,
                              float x, float y, float w, float h, int color) {
        // Saving first and restoring to this count undoes the clip, so later draws are not cut
        // off.
        int checkPoint = canvas.save();

        canvas.clipRect(0, y, w, y + h);
        paint.setColor(color);
        // The text baseline is offset by baseY from the top of the band.
        canvas.drawText(textContent, x, y - baseY, paint);

        canvas.restoreToCount(checkPoint);
    }
}
