/*
 * Draws twelve vertical bars for the even hour keys 0 to 22 of a map, scaled against the largest
 * value in the map, with hour labels under the bars at 0, 6, 12 and 18. setData swaps in the map
 * and invalidates the view. On each pass, onDraw recomputes every bar's geometry and paint from
 * the current size, the map and the night-mode flag.
 */
package com.zaltatro.common.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.HashMap;
import java.util.Map;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class BarChartView extends View {
    /**
     * Keys are hours. Only the even keys 0 to 22 are drawn, but every entry, odd keys included,
     * counts toward the maximum used for scaling.
     */
    private Map<Integer, Integer> values = new HashMap<>();
    /**
     * Half of this gap goes on each side of a bar within its slot.
     */
    private final float barSpacing = SystemUtils.dipToPx(3.5f);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth = 8;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 545606875930161L);
            if (proxy0Arg.isSupported) {
                return;
            }
        }
        // Centered alignment lets labelX be the horizontal middle of the bar.
        labelPaint.setColor(Color.parseColor("#818894"));
        labelPaint.setTextSize(SystemUtils.dipToPx(8));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        float paddingLeft = SystemUtils.dipToPx(5);
        float paddingRight = SystemUtils.dipToPx(5);
        float paddingTop = SystemUtils.dipToPx(1);
        float paddingBottom = SystemUtils.dipToPx(12);

        float chartWidth = width - paddingLeft - paddingRight;
        float chartHeight = height - paddingTop - paddingBottom;

        // Splits the chart width into twelve slots; each bar is its slot width minus barSpacing.
        // Example: chartWidth 240px and barSpacing 10px give a 20px slot and a 10px bar.
        int times = 12;
        float fullBarWidth = chartWidth / times - barSpacing;
        // 计算最大值以缩放柱高
        float maxValue = 1;
        for(Integer value: values.values()) {
            if(value > maxValue) {
                maxValue = value;
            }
        }

        // i steps by 2 through 24 hours, so the slot index is i/2, and i*(chartWidth/24) equals
        // (i/2)*(chartWidth/12).
        for (int i = 0; i < 24; i += 2) {
            float barValue = values.containsKey(i) ? values.get(i) : 0;
            // The extra 1dp leaves a visible stub for missing or zero hours, and the maximum value
            // reaches chartHeight plus 1dp. Example: max 50, value 25 and chartHeight 100px give
            // 50px plus 1dp.
            float barHeight = (barValue / maxValue) * chartHeight  + SystemUtils.dipToPx(1);
            float barLeft = paddingLeft + i * (chartWidth / 24) + barSpacing / 2;
            float barTop = height - paddingBottom - barHeight;
            float barRight = barLeft + fullBarWidth;
            boolean nightMode = NightModeUtils.isNightMode();
            // In night mode the gradient spans from this bar's top to the baseline, so every bar
            // shows the full color range whatever its height. Day mode clears the shader, because
            // a shader left over from a night pass would override the plain color.
            if (nightMode) {
                LinearGradient nightGradient = new LinearGradient(0, barTop, 0, height - paddingBottom,
                        Color.parseColor("#0077FF"), Color.parseColor("#33C9FF"),
                        Shader.TileMode.CLAMP);
                barPaint.setShader(nightGradient);
            } else {
                barPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
                barPaint.setShader(null);
            }

            Path barPath = new Path();
            RectF rect = new RectF(barLeft, barTop, barRight, height - paddingBottom);
            float topLeftRadius = SystemUtils.dipToPx(1);
            float topRightRadius = SystemUtils.dipToPx(1);
            barPath.addRoundRect(rect, new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    0, 0,
                    0, 0
            }, Path.Direction.CW);
            canvas.drawPath(barPath, barPaint);
            // 绘制X轴标签
            String label = i + "点";
            float labelX = barLeft + fullBarWidth / 2;
            // chartHeight plus 12dp equals the height minus paddingTop, so the text baseline sits
            // 1dp above the view's bottom edge, inside the bottom padding.
            float labelY = SystemUtils.dipToPx(12) + chartHeight;
            // Only four hours get a label; for example "6点" is centered under the fourth bar (slot
            // 3).
            if (i == 0 || i == 6 || i == 12 || i == 18) {
                canvas.drawText(label, labelX, labelY, labelPaint);
            }
        }
    }

    public void setData(Map<Integer, Integer> values) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(values, this, 545611170897458L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        // The map is stored by reference, so later changes to it show up on the next redraw.
        this.values = values;
        invalidate();
    }
}
