/*
 * Draws the current day of the month as two digits, centered over the top icon drawable of a
 * navigation entry, in a skin color that follows the pressed state. initPaint sets up the text
 * paint, updateDate measures the text only when the day changes, and dispatchDraw draws it over
 * the parent's content. refresh rechecks the date and reposts itself every five minutes until
 * stopRefresh removes the pending task. Each method returns at once when the proxy reports the
 * call as supported.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.common.widget.KGNavigationNetEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import skin.custom.SkinManager;

public class RecommendDailyIconView extends KGNavigationNetEntry {

    private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Starts at Integer.MIN_VALUE, which no day of month (1 to 31) can equal, so the first
     * updateDate always builds the text.
     */
    private int lastDay = Integer.MIN_VALUE;

    private Paint paint = new Paint();
    private float dateTextWidth;
    private float dateTextHeight;
    private String dateText;
    private float dateOffsetY;
    private Calendar calendar = Calendar.getInstance();

    public RecommendDailyIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendDailyIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initPaint must run first, because updateDate measures the text with this paint's size
        // and typeface.
        initPaint();
        updateDate();
    }

    private void updateDate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101653287476235L).isSupported) {
            return;
        }

        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // If the day is the same as at the last check, nothing is remeasured or redrawn: refreshes
        // at 10:00 and 10:05 on the 7th only do work on the first.
        if (currentDay == lastDay) {
            return;
        }
        this.lastDay = currentDay;

        this.dateText = String.format("%02d", currentDay);
        this.dateTextWidth = paint.measureText(dateText);
        // This is the full line height, since ascent is negative; dispatchDraw centers this box
        // over the icon.
        this.dateTextHeight = paint.descent() - paint.ascent();
        invalidate();
    }

    private void initPaint() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101636107606543L).isSupported) {
            return;
        }

        float density = getContext().getResources().getDisplayMetrics().density;
        float defaultTextSize = 10 * density;
        SkinColorKey key = ImageLoadUtil.isPressed(this)
                ? SkinColorKey.DATE_PRESSED_TEXT : SkinColorKey.DATE_TEXT;

        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize(defaultTextSize);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setColor(SkinManager.getInstance().getColor(key));
        this.dateOffsetY = 1 * density;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 101657582443532L).isSupported) {
            return;
        }

        super.dispatchDraw(canvas);
        // Both sizes stay zero until updateDate has measured a date, so nothing is drawn before
        // that.
        if (dateTextWidth <= 0 || dateTextHeight <= 0) {
            return;
        }

        float dateAscent = paint.ascent();
        float drawableStartX = getTopIconDrawableOffsetX();
        float drawableStartY = getTopIconDrawableOffsetY();
        float drawableRealWidth = getTopIconDrawableWidth();
        float drawableRealHeight = getTopIconDrawableHeight();

        // Center the day number over the top icon drawable
        float finalX = drawableStartX + (drawableRealWidth - dateTextWidth) / 2;
        // Centers the text box vertically, then subtracts the negative ascent to reach the
        // baseline. For example, icon top 10, height 40, text height 14, ascent -11 and offset 1
        // give 10 + 13 + 11 + 1 = 35.
        float finalY = drawableStartY + (drawableRealHeight - dateTextHeight) / 2 - dateAscent + dateOffsetY;
        canvas.drawText(dateText, finalX, finalY, paint);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101640402574344L).isSupported) {
            return;
        }

        super.drawableStateChanged();
        // Rebuilding the paint picks the pressed or normal color for the new drawable state.
        initPaint();
        invalidate();
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void refresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101644697541641L).isSupported) {
            return;
        }

        updateDate();

        // Removing any pending task before posting keeps a single scheduled refresh even when
        // refresh is called repeatedly.
        stopRefresh();
        postDelayed(refreshTask, REFRESH_INTERVAL_MILLIS);
    }

    public void stopRefresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101648992508938L).isSupported) {
            return;
        }

        removeCallbacks(refreshTask);
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        initPaint();
        updateDate();
        invalidate();
    }

}
