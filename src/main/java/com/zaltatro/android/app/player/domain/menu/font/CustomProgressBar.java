/*
 * Draws a flat horizontal progress bar. onDraw fills the whole view with a rounded track, then
 * draws a second rounded rectangle from the left edge whose width is the progress percentage of
 * the view width. Both paints and the 1.5dp corner radius are set once at construction, and
 * setCurrentProgress only stores the value that the next draw uses.
 */
package com.zaltatro.android.app.player.domain.menu.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CustomProgressBar extends View {
    /**
     * Reused for both rectangles so that onDraw allocates nothing on each frame.
     */
    private RectF bounds = new RectF();
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerRadius = 0;
    private int progress = 0;

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94686850418189L).isSupported) {
            return;
        }
        trackPaint.setColor(Color.parseColor("#19FFFFFF"));
        progressPaint.setColor(getResources().getColor(R.color.skin_common_widget));
        cornerRadius = DeviceInfoUtils.dpToPx(getContext(), 1.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, trackPaint);
        // Progress is read as a percentage: 40 on a 300px-wide view fills 0 to 120px, and 0 gives
        // an empty rectangle.
        this.bounds.set(0, 0, getWidth() * (1f * progress) / 100f, getHeight());
        canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, progressPaint);
    }

    public void setCurrentProgress(int progress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 94682555450892L).isSupported) {
            return;
        }
        this.progress = progress;
    }
}
