/*
 * Draws a lyric span as plain text with no icon, carrying a rank item as its tag. measure stores
 * the text width as offset, and draw paints the text at the given baseline. Clicks are forwarded
 * to ChatLyricLine.reportClick, so they are reported and posted the same way as chat spans.
 */
package app.lyric.draw;

import app.lyric.render.LyricSpan;
import app.lyric.render.Span;
import app.ranklist.RankListResponse;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.FloatRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlainLyricLine extends LyricSpan {
    public PlainLyricLine(int index, String word, RankListResponse.RankItem rankItem) {
        super(index, word);
        setTag(rankItem);
    }

    @Override
    public boolean draw(Canvas canvas, String currentLine, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float left, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float top, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float right, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float bottom, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float baselineY, Paint paint) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{canvas, currentLine, left, top, right, bottom, baselineY, paint}, this,
                    257478995192348L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike ChatLyricLine, the click area is the whole rectangle passed in, not left plus the
        // measured width.
        super.setBounds(left, top, right, bottom);
        canvas.drawText(word, left, baselineY, paint);
        return true;
    }

    @Override
    public float getOffset() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 257470405257754L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return super.getOffset();
    }

    @Override
    public boolean measure(Paint paint) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paint, this, 257474700225051L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the text width is stored; no icon or padding is added, unlike ChatLyricLine.
        offset = paint.measureText(word);
        return true;
    }

    @Override
    public void connect(Span selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 257466110290457L).isSupported) {
            return;
        }
        // Reports the selected span, which may differ from this one; a span whose tag is not a
        // RankItem is ignored there.
        ChatLyricLine.reportClick(selected);
    }
}
