/*
 * Draws one month as a Monday-first grid of small rounded squares, with a row of weekday labels
 * under the grid. Day numbers found in selectedDays are filled with the highlight paint. onMeasure
 * sizes the cells and derives the row count from year and month. onDraw refreshes the paint colors
 * for night mode, then drawDays and drawWeekdayLabels recompute the same first weekday and month
 * length with java.util.Calendar. Both place their output using the cellWidth and cellHeight
 * stored by onMeasure, so measuring must happen before drawing.
 */
package com.zaltatro.common.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class CalendarView extends View {
    /**
     * Holds 1-based day-of-month numbers, matched against the loop counter in drawDays.
     */
    private Set<Integer> selectedDays;           // 选中的日期集合
    private Paint normalPaint, selectedPaint, textPaint;
    /**
     * Monday comes first, matching toWeekdayIndex, which gives Monday 1 and Sunday 7.
     */
    private String[] weekdayLabels = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * Set only in onMeasure, and always equal to cellHeight, so cells are square.
     */
    private int cellWidth;
    private int cellHeight;

    private int horizontalGap = SystemUtils.dipToPx(6);                   // 每个日期矩形之间的水平间距
    private int verticalGap = SystemUtils.dipToPx(3);                     // 每个日期矩形之间的垂直间距
    private int textTopMargin = SystemUtils.dipToPx(10);                     // 周标签与日期格子之间的间距
    private int cornerRadius = SystemUtils.dipToPx(2);                     // 日期矩形的圆角半径
    private int cellSize = SystemUtils.dipToPx(10);                       // 日期矩形的宽高

    /**
     * Passed directly to Calendar.set, where month is zero-based (0 is January).
     */
    private int year;         // 当前显示的年份
    private int month;        // 当前显示的月份

    // 构造方法
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化画笔
        initPaints();
    }

    private void initPaints() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 545615465864755L);
            if (proxy0Arg.isSupported) {
                return;
            }
        }
        selectedDays = new HashSet<>();
        // 画笔设置
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.parseColor("#1599FF"));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);

        normalPaint = new Paint();
        normalPaint.setColor(Color.parseColor("#DDDFED"));
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        textPaint.setTextSize(SystemUtils.dipToPx(8));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean isNightMode = NightModeUtils.isNightMode();

        // Colors are reapplied on every draw, so a theme or skin change shows on the next redraw.
        // In day mode, unselected cells use SECONDARY_TEXT at alpha 51 (255 × 0.2).
        if (isNightMode) {
            selectedPaint.setColor(Color.parseColor("#1599FF"));
            normalPaint.setColor(Color.parseColor("#DDDFED"));
        } else {
            selectedPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
            normalPaint.setColor(ColorUtils.setAlphaComponent(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT), (int) (255 * 0.2f)));
        }
        // 画出日期表格
        drawDays(canvas);

        // 画出日历的周标签
        drawWeekdayLabels(canvas);
    }

    private void drawDays(Canvas canvas) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(canvas, this, 545624055799349L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        // Setting day 1 gives the month's first weekday, and getActualMaximum gives its length of
        // 28 to 31 days.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        int firstDayOfWeek = toWeekdayIndex(calendar.get(Calendar.DAY_OF_WEEK));
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The first column is the first day's weekday index minus one; for example, a month
        // starting on Wednesday (index 3) begins in column 2.
        int rows = 0, cols = firstDayOfWeek - 1; // 当前行列位置
        for (int day = 1; day <= daysInMonth; day++) {
            // Cell positions start at the view's top-left corner, with no padding applied.
            float left = cols * (cellWidth + horizontalGap);
            float top = rows * (cellHeight + verticalGap);
            float right = left + cellWidth;
            float bottom = top + cellHeight;

            RectF rect = new RectF(left, top, right, bottom);

            // 根据是否选中日期的状态，绘制不同颜色的日期背景
            if (selectedDays.contains(day)) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, selectedPaint);
            } else {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, normalPaint);
            }

            // After column 6 (Sunday), the next day wraps to column 0 of a new row.
            if (++cols >= 7) {
                cols = 0;
                rows++;
            }
        }
    }

    private void drawWeekdayLabels(Canvas canvas) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(canvas, this, 545628350766646L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDayOfWeek = toWeekdayIndex(calendar.get(Calendar.DAY_OF_WEEK));
        // 根据当月天数和周起始日计算需要显示的标签行数
        int rows = (int) Math.ceil((firstDayOfWeek - 1 + daysInMonth) / 7.0);

        // y is the text baseline measured from the view's top, so the labels move down with
        // however many rows the month needs.
        float y = rows * (cellHeight + verticalGap) + textTopMargin; // 标签在日历格子下方10dp的位置

        for (int i = 0; i < weekdayLabels.length; i++) {
            // Center-aligned text at each column's middle lines up with the cells above it.
            float x = i * (cellWidth + horizontalGap) + cellWidth / 2f;
            canvas.drawText(weekdayLabels[i], x, y, textPaint);
        }
    }

    private int toWeekdayIndex(int dayOfWeek) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(dayOfWeek, this, 545619760832052L);
            if (proxy1Arg.isSupported) {
                return (int) proxy1Arg.result;
            }
        }
        // Calendar numbers Sunday 1 through Saturday 7. This shifts Monday to 1 through Saturday
        // to 6 and moves Sunday to 7.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cells default to cellSize and shrink only when the offered width can't fit seven cells
        // plus six gaps.
        cellHeight = cellWidth = cellSize;
        int defaultWidth = (cellSize * 7) + (horizontalGap * 6);
        if (width < defaultWidth) {
            int gapTotalWidth = horizontalGap * 6;  // 总间隙宽度
            // Integer division rounds down. Example: width 100px with 12px gaps leaves 100 − 72 =
            // 28, so cells are 4px.
            cellWidth = cellHeight = (width - gapTotalWidth) / 7; // 每个日期矩形的宽度向下取整
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDayOfWeek = toWeekdayIndex(calendar.get(Calendar.DAY_OF_WEEK));
        // Uses the same row count as drawWeekdayLabels, so the height covers the grid, the label
        // margin and 5dp below the label baseline.
        int rows = (int) Math.ceil((firstDayOfWeek - 1 + daysInMonth) / 7.0);
        int height = rows * (cellHeight + verticalGap) + textTopMargin
                + SystemUtils.dipToPx(5)
                ;
        // The reported width is never below the default grid width, even when the cells were
        // shrunk to fit a smaller width.
        setMeasuredDimension(Math.max(width, defaultWidth), height);
    }
}
