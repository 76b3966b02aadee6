/*
 * Builds a filled, unstroked rounded badge with white text whose label, fill color and intrinsic
 * size are chosen by the low four bits of a status code, while bit 0x8000 picks a uniformly
 * rounded square shape over one with two rounded corners. create derives the shape flag from the
 * status and constructs the drawable. The constructor configures an anonymous RoundRectIcon
 * subclass whose drawText places the text at a fixed left offset instead of centering it
 * horizontally. That offset is a field of the drawable read at draw time, so values set later in
 * the constructor's switch win over the shape default.
 */
package app.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import icon.RoundRectIcon;

/**
 * 用来表示歌曲状态的工具
 *
 */
public class SongStatusDrawable extends BaseBadgeDrawable {
    /**
     * Left x position in pixels for the label text; it is set in the constructor and read by
     * drawText each time it runs.
     */
    private float textOffset = 0;

    public SongStatusDrawable(Context context, int status, boolean isSquare) {
        painter = new RoundRectIcon() {
            @Override
            public void drawText(Canvas canvas, int centerX, int centerY) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(canvas, Integer.valueOf(centerX), Integer.valueOf(centerY), this, 216260193438239L).isSupported) {
                    return;
                }
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(textColor);
                textPaint.setTextSize(textSize);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                // Centers the glyph box vertically: with metrics top -10 and bottom 3, (top +
                // bottom) / 2 is -3.5, so the baseline lands at centerY + 3.5.
                float y = centerY - (metrics.top + metrics.bottom) / 2f;
                // The centerX argument is not used; x is textOffset with LEFT alignment, so the
                // label starts at a fixed inset at x = textOffset in canvas coordinates.
                canvas.drawText(text, textOffset, y, textPaint);
            }
        };

        painter.filled = true;
        painter.stroked = false;
        int defRadius = DeviceInfoUtils.dpToPx(context, 7.5f);
        painter.textColor = Color.WHITE;
        painter.textSize = DeviceInfoUtils.dpToPx(context, 10.0f);
        // Both shapes start with a 7dp text offset; only the corner setup differs. Non-square
        // badges pass defRadius (7.5dp) to two of the four setRadii slots and 0 to the other two.
        if (isSquare) {
            int radius = DeviceInfoUtils.dpToPx(context, 5f);
            textOffset = DeviceInfoUtils.dpToPx(context, 7f);
            painter.setRadius(radius);
        } else {
            textOffset = DeviceInfoUtils.dpToPx(context, 7f);
            painter.setRadii(0, defRadius, 0, defRadius);
        }

        // Only the low four bits select the label, so 0x8004 and 0x0004 give the same 擂台赛 badge
        // and differ only in shape. Values 12 through 15 fall to default, leaving text and fill
        // color as RoundRectIcon set them, intrinsic width and height at 0 and opacity OPAQUE.
        switch (status & 0x0f) {
            case 0:
                painter.fillColor = Color.parseColor("#e6f55e5e");
                // Each listed status reports TRANSPARENT through getOpacity instead of the base
                // class's OPAQUE default.
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "不通过";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 40f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                // Replaces the 7dp shape default with 5dp for this 40dp-wide badge; cases 4 and 9
                // also adjust the offset.
                textOffset = DeviceInfoUtils.dpToPx(context, 5f);
                break;
            case 1:
                painter.fillColor = Color.parseColor("#e6ff9600");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "活动";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;
            case 2:
                painter.fillColor = Color.parseColor("#e672c540");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "合唱";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx
                        (context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;

            case 3:
                painter.fillColor = Color.parseColor("#e6f77284");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "约歌";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;

            case 4:
                painter.fillColor = Color.parseColor("#e6f55e5e");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "擂台赛";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 40f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                // Worked case: status 0x8004 gives isSquare true and low bits 4, so this badge
                // ends with a 6dp offset, while 0x0004 ends with 5dp.
                if (isSquare) {
                    textOffset = DeviceInfoUtils.dpToPx(context, 6f);
                } else {
                    textOffset = DeviceInfoUtils.dpToPx(context, 5f);
                }

                break;

            case 5:
                painter.fillColor = Color.parseColor("#e666bbe2");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "片段";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;

            case 6:
                painter.fillColor = Color.parseColor("#e63f6eff");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "清唱";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;
            case 7:
                painter.fillColor = Color.parseColor("#e62d81ff");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "领唱";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;
            case 8:
                painter.fillColor = Color.parseColor("#e6ffca3d");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "接唱";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;
            case 9:
                painter.fillColor = Color.parseColor("#e6f55e5e");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "审核中";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 40f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                textOffset = DeviceInfoUtils.dpToPx(context, 5f);
                break;
            case 10:
                painter.fillColor = Color.parseColor("#00A9FF");
                this.opacity = PixelFormat.TRANSPARENT;
                painter.text = "视频";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 35f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;
            case 11:
                painter.fillColor = Color.parseColor("#e6f55e5e");
                this.opacity = PixelFormat.TRANSPARENT;
                // The widest label gets a 55dp intrinsic width but keeps the 7dp offset set before
                // the switch.
                painter.text = "一战到底";
                this.intrinsicWidth = DeviceInfoUtils.dpToPx(
                        context, 55f);
                this.intrinsicHeight = DeviceInfoUtils.dpToPx(
                        context, 15f);
                break;
            default:
                break;
        }
    }

    public static Drawable create(Context context, int status) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, Integer.valueOf(status), null, 216298848144920L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // Bit 0x8000 is tested on its own, apart from the four bits the constructor switches on;
        // the full status is still passed through unchanged.
        boolean isSquare = (status & 0x8000) == 0x8000;
        return new SongStatusDrawable(context, status, isSquare);
    }

}
