/*
 * Draws a three-bar pulse whose outer bars grow while the middle one shrinks, then reverse, over
 * eight frames. All geometry derives from pulseViewHeight split into eight units. The constructor
 * builds the rest pose and each frame's rectangles once. Each onDraw advances one frame through
 * getRectV. handle invalidates and reposts its own message every 200 ms, so a running pulse draws
 * about five frames a second. The paint uses the fixed color when it is nonzero and the skin's
 * COMMON_WIDGET color otherwise.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.android.audioidentify.util.UIHandlerManger;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.Arrays;

import skin.custom.SkinManager;

/**
 * 播放心跳的live状态跳动的view
 */
public class UikitLivePulseView extends View implements ISkinViewUpdate, UIHandlerManger.HandleMessage {

    /**
     * Bar width in raw pixels, unlike the gap and height, which are converted from dp.
     */
    private int rectWidth = 3;

    private int rectGap = SystemUtils.dipToPx(1.0f);

    /**
     * Height of the icon and of the measured view; every bar height is a multiple of unit = this /
     * 8.
     */
    private int pulseViewHeight = SystemUtils.dipToPx(5.0f);


    private final int segmentCount = 8; // 8段
    /**
     * Field order matters: unit reads pulseViewHeight, and the heights and stepSize read unit. At
     * a height of 10px, unit is 1.25, baseHeight 5 and fullHeight 10.
     */
    private float unit = (pulseViewHeight * 1.0f) / segmentCount;

    private float baseHeight = unit * 4; // 4单位

    private float fullHeight = baseHeight * 2; // 8单位  最高

    private int frameIndex = 0; // 当前帧索引（0~segmentCount-1）

    private int cornerRadius = SystemUtils.dipToPx(1.0f);

    private RectF rect = new RectF();
    private Paint paint;

    private int color = 0;

    float[] xPositions;
    float[] heights;
    float[] offsets;
    float[][] restRects;
    /**
     * Each unit of height change moves a bar's top by half a unit, so all three bars stay centered
     * on one line.
     */
    private float stepSize = unit / 2f; // 每次移动0.5单位
    float[][] offsetFrames;
    float[][] sizeFrames;
    ArrayList<float[][]> frames;
    /**
     * While true, getRectV returns the rest pose and stops advancing frames.
     */
    private boolean resetEnabled = false;
    /**
     * The message what that this view answers to, also handed out by getUUid.
     */
    private int handlerId;


    public UikitLivePulseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UikitLivePulseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 定义每列的x起始位置
        xPositions = new float[]{
                0,
                rectWidth + rectGap,
                2 * (rectWidth + rectGap)
        };
        // 定义每列的高度（静止状态）
        heights = new float[]{
                baseHeight,
                fullHeight,
                baseHeight
        };
        // 计算 top 偏移值使视觉上居中
        offsets = new float[]{
                (fullHeight - heights[0]) / 2,
                (fullHeight - heights[1]) / 2,
                (fullHeight - heights[2]) / 2
        };


        // 静止状态下每列矩形参数（restRects[i] = {left, top, right, bottom}）
        restRects = new float[][]{
                new float[]{xPositions[0], offsets[0], xPositions[0] + rectWidth, offsets[0] + heights[0]},
                new float[]{xPositions[1], offsets[1], xPositions[1] + rectWidth, offsets[1] + heights[1]},
                new float[]{xPositions[2], offsets[2], xPositions[2] + rectWidth, offsets[2] + heights[2]},
        };


        // 每段高度变化步长（1单位）
        // 偏移值变化：第一列和第三列逐渐上移，中间列逐渐下移 — 步长 0.5单位
        offsetFrames = new float[][]{
                {offsets[0] - stepSize * 0, offsets[1] + stepSize * 0, offsets[2] - stepSize * 0},
                {offsets[0] - stepSize * 1, offsets[1] + stepSize * 1, offsets[2] - stepSize * 1},
                {offsets[0] - stepSize * 2, offsets[1] + stepSize * 2, offsets[2] - stepSize * 2},
                {offsets[0] - stepSize * 3, offsets[1] + stepSize * 3, offsets[2] - stepSize * 3},
                {offsets[0] - stepSize * 4, offsets[1] + stepSize * 4, offsets[2] - stepSize * 4},
                {offsets[0] - stepSize * 3, offsets[1] + stepSize * 3, offsets[2] - stepSize * 3},
                {offsets[0] - stepSize * 2, offsets[1] + stepSize * 2, offsets[2] - stepSize * 2},
                {offsets[0] - stepSize * 1, offsets[1] + stepSize * 1, offsets[2] - stepSize * 1},
        };

        // 高度变化
        sizeFrames = new float[][]{
                {unit * 4, unit * 8, unit * 4},
                {unit * 5, unit * 7, unit * 5},
                {unit * 6, unit * 6, unit * 6},
                {unit * 7, unit * 5, unit * 7},
                {unit * 8, unit * 4, unit * 8},
                {unit * 7, unit * 5, unit * 7},
                {unit * 6, unit * 6, unit * 6},
                {unit * 5, unit * 7, unit * 5},
        };

        // Built after offsetFrames and sizeFrames because buildRects reads them. Entry i holds
        // frame i. Frame 4 at 10px: the outer tops are 2.5 - 4 * 0.625 = 0 with height 10. The
        // middle top is 2.5 with height 5, so all three center at 5.
        frames = new ArrayList<float[][]>() {{
            add(buildRects(0));
            add(buildRects(1));
            add(buildRects(2));
            add(buildRects(3));
            add(buildRects(4));
            add(buildRects(5));
            add(buildRects(6));
            add(buildRects(7));
        }};

        initPaint();
        handlerId = UIHandlerManger.getInstance().allocateId();
        logResetStatus();

    }

    /**
     * Turns frame idx (0 to 7) into {left, top, right, bottom} for the three bars. Left comes from
     * xPositions, top from offsetFrames, and bottom = top + sizeFrames.
     */
    private float[][] buildRects(int idx) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(idx, this, 111901078061077L);
            if (sp.isSupported) return (float[][]) sp.result;
        }
        float left0 = xPositions[0], top0 = offsetFrames[idx][0], right0 = left0 + rectWidth, bottom0 = top0 + sizeFrames[idx][0];
        float left1 = xPositions[1], top1 = offsetFrames[idx][1], right1 = left1 + rectWidth, bottom1 = top1 + sizeFrames[idx][1];
        float left2 = xPositions[2], top2 = offsetFrames[idx][2], right2 = left2 + rectWidth, bottom2 = top2 + sizeFrames[idx][2];
        return new float[][]{
                {left0, top0, right0, bottom0},
                {left1, top1, right1, bottom1},
                {left2, top2, right2, bottom2}
        };
    }


    /**
     * Only logs the rest heights of 4 and 8 units and changes no state.
     */
    private void logResetStatus() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111892488126483L).isSupported) {
            return;
        }
        float resetH = unit * 4;
        float resetHMax = 2 * resetH;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zwk_list", "initResetStatus() mPulseViewHeight: " + pulseViewHeight + ", resetH: " + resetH + ", resetHMAX: " + resetHMax);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // A color of 0 means follow the skin, so transparent black cannot be chosen as a fixed
        // color.
        paint.setColor(color == 0 ? SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET) : color);
        paint.setStyle(Paint.Style.FILL);
    }


    private float[][] getRectV() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 111896783093780L);
            if (sp.isSupported) return (float[][]) sp.result;
        }
        float[][] rectv;
        if (resetEnabled) {
            // 进入或停在静止状态（固定帧）
            rectv = restRects;
        } else {

            // 非静止状态：动画
            frameIndex++;
            // The index advances before it is read, so the first animated draw shows frame 1, and
            // frame 0 follows frame 7. Any redraw, not just those from handle, moves one frame.
            if (frameIndex >= segmentCount) {
                frameIndex = 0;
            }
            DebugLog.logDebugPair("zwk_list", "getRectV() timeIntalnal: " + frameIndex);
            rectv = frames.get(frameIndex);
        }
        return rectv;
    }

    private void setResetEnable(boolean resetEnabled) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(resetEnabled, this, 111913962963472L).isSupported) {
            return;
        }
        this.resetEnabled = resetEnabled;
    }

    @Override
    public void handle(Message msg) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(msg, this, 111922552898066L).isSupported) {
            return;
        }
        // Messages for other ids are ignored. A matching one redraws and schedules the same id
        // after 200 ms, so once started, the loop sustains itself.
        if (msg.what == handlerId) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zwk_list", "START_RUN_CHANNGE_MODE :" + handlerId);
            }
            invalidate();

            UIHandlerManger.getInstance().sendMessageDelayed(handlerId, 200L);
        }

    }

    public int getColor() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 111926847865363L);
            if (sp.isSupported) return (int) sp.result;
        }
        return color;
    }

    /**
     * Returns the handler id, which a caller can send through UIHandlerManger to start the pulse.
     */
    public int getUUid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 111888193159186L);
            if (sp.isSupported) return (int) sp.result;
        }
        return handlerId;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zwk_list", "onDetachedFromWindow");
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[][] rectv = getRectV();
        for (int i = 0; i < 3; i++) {
            rect.set(
                    rectv[i][0], rectv[i][1],
                    rectv[i][2], rectv[i][3]
            );
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zwk_list", "onDraw() " + hashCode() + ", resetEnable: " + resetEnabled + ", i: " + i + ", mPulseViewHeight: " + pulseViewHeight + ", rectv: " + Arrays.toString(rectv[i]));
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is three bars, two gaps and half a dp of slack, e.g. 3*3 + 2*2 + 1 = 14px at
        // density 2. The parent's modes are kept but both sizes are replaced, and the height is
        // forced to pulseViewHeight.
        int w = rectWidth * 3 + rectGap * 2 + SystemUtils.dipToPx(0.5f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(pulseViewHeight, MeasureSpec.getMode(heightMeasureSpec)));
    }

    /**
     * Keeps a nonzero color, so updateSkin preserves it across skin changes. Passing 0 returns to
     * the skin color.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color == 0 ? SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET) : color);
        invalidate();
    }

    @Override
    public void updateSkin() {
        paint.setColor(color == 0 ? SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET) : color);
        invalidate();
    }

}
