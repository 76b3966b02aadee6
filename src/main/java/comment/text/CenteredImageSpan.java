/*
 * Builds an image span whose bitmap is scaled to the font's text height, then draws it lifted off
 * the line's bottom by the font's bottom padding. createFromResource decodes and scales a resource
 * once, and draw positions that stored drawable against the bottom of each line it lands on.
 */
package comment.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.zaltatro.common.msgcenter.utils.ChatImageUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public static CenteredImageSpan createFromResource(Context context, int resId, Paint.FontMetricsInt fontMetrics) {
        // When the switch table is set and the proxy reports the call as supported, the proxy's
        // result replaces the rest of this method.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, resId, fontMetrics, null, 235651971068954L);
            if (result.isSupported) {
                return (CenteredImageSpan) result.result;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Example: ascent -40, descent 10, top -44, bottom 12 gives 50 - (2 - (-4)) = 44, so the
        // bitmap becomes 44 by 44.
        int refLineHeight = fontMetrics.descent - fontMetrics.ascent;
        // Text height less the difference between the outer and inner padding
        int h = (int) (float) (refLineHeight - (fontMetrics.bottom - fontMetrics.descent - (fontMetrics.top - fontMetrics.ascent)));
        Bitmap newBitmap = ChatImageUtil.scaleBitmap(bitmap, h, h);
        return new CenteredImageSpan(context, newBitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseline, int bottom, Paint paint) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{canvas, text, start, end, x, top, baseline, bottom, paint}, this, 235656266036251L).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        // Saving here and restoring after drawing keeps the translate from shifting whatever the
        // canvas draws next.
        canvas.save();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Example: line bottom 100, drawable bounds bottom 44 and padding 2 give 54, so the
        // image's lower edge sits 2 px above the line bottom.
        int transY = bottom - drawable.getBounds().bottom - (fontMetrics.bottom - fontMetrics.descent);
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
