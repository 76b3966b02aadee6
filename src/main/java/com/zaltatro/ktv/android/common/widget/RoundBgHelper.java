/*
 * Draws a rounded-rectangle background, with an optional triangular arrow on its top or bottom
 * edge and an optional outline, onto a view's canvas. The owner sets radii, colors, arrow and
 * stroke options first, then calls onLayout (or onLayoutStroke) with the view size to rebuild the
 * paths and gradients, and calls drawPath during drawing. onTouchEvent swaps the shared fill paint
 * between normal and pressed color or gradient and invalidates the view. Every method first asks
 * SwordProxy whether to handle the call, and returns at once when the result reports isSupported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundBgHelper {

    //色块整体圆角设置
    private float leftTopRadius = 8;
    private float rightTopRadius = 8;
    private float rightBottomRadius = 8;
    private float leftBottomRadius = 8;
    //箭头设置
    private Path arrowPath;
    /**
     * arrowPath is only created by setArrowType with a non-zero type, so the arrow is built and
     * drawn only after that call; type 1 puts the tip on the top edge, and any other non-zero
     * value puts it on the bottom.
     */
    private int arrowType;//箭头类型，0：无箭头，1：顶部，2：底部
    private float arrowLength;//箭头的宽度
    private float arrowPaddingLeft;//左侧的边距
    //色块设置
    private int bgColor = 0x00000000;//正常的颜色
    private int pressColor = 0x00000000;//按下的颜色
    private Paint roundPaint;//色块的画笔
    private Path roundPath;
    private LinearGradient linearGradient;
    private LinearGradient pressLinearGradient;
    /**
     * A start color of 0 means no gradient is built; the owner assigns these fields directly
     * before onLayout runs.
     */
    public int mFillStartColor = 0;
    public int mFillEndColor = 0;
    public int mFillStartPressColor = 0;
    public int mFillEndPressColor = 0;
    private boolean isGradientFromLeftToRight;//是否按照从左至右的方向来渐变
    //绘制边框设置
    private boolean drawStroke;//是否绘制边框
    private float strokeWidth;//边框宽度
    private Path strokePath;
    private Paint strokePaint;
    private RectF rectF;
    /**
     * When false, initLinearGradient still builds the gradients but does not install the normal
     * one on the fill paint.
     */
    private boolean enableShader = true;//是否启用渐变色块

    public RoundBgHelper() {
        roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setColor(bgColor);
        roundPath = new Path();
        rectF = new RectF();
    }

    /**
     * 添加小箭头的路径
     */
    private void addArrowPath(int width, int height) {
        // When SwordProxy handles the call, the arrow path is left unchanged.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(width, height, this, 228436425904154L).isSupported) {
            return;
        }
        if (arrowPath != null) {
            //设置用于描述三角形三个点的坐标
            Point point1 = new Point(0, 0);
            Point point2 = new Point(0, 0);
            Point point3 = new Point(0, 0);
            // Example with width 100, arrowLength 10 and arrowPaddingLeft 0: tip x = 50, base
            // corners x = 40 and 60, so the base is twice arrowLength wide; a positive padding
            // shifts all three points left.
            point1.x = (int) (width / 2 - arrowPaddingLeft);
            point2.x = (int) (width / 2 - arrowLength - arrowPaddingLeft);
            point3.x = (int) (width / 2 + arrowLength - arrowPaddingLeft);
            // For a top arrow the tip sits at y 0 and the base at arrowLength + 1; otherwise the
            // tip sits at y height and the base at height - arrowLength + 1, one pixel into the
            // rectangle.
            if (arrowType == 1) {
                point1.y = 0;
                point2.y = (int) (arrowLength) + 1;
                point3.y = (int) (arrowLength) + 1;
            } else {
                point1.y = height;
                point2.y = (int) (height - arrowLength) + 1;
                point3.y = (int) (height - arrowLength) + 1;
            }
            //边界修正，防止三角形箭头超出边界
            if (point1.x < leftTopRadius + arrowLength / 2) {
                point1.x = (int) (leftTopRadius + arrowLength / 2);
            } else if (point1.x > width - rightTopRadius - arrowLength / 2) {
                point1.x = (int) (width - rightTopRadius - arrowLength / 2);
            }
            if (point2.x < leftTopRadius) {
                point2.x = (int) (leftTopRadius);
            } else if (point2.x > width - rightTopRadius - arrowLength) {
                point2.x = (int) (width - rightTopRadius - arrowLength);
            }
            if (point3.x < leftTopRadius + arrowLength) {
                point3.x = (int) (leftTopRadius + arrowLength);
            } else if (point3.x > width - rightTopRadius) {
                point3.x = (int) (width - rightTopRadius);
            }
            //绘制不规则三角形前的必须步骤
            arrowPath.reset();
            arrowPath.moveTo(point1.x, point1.y);
            arrowPath.lineTo(point2.x, point2.y);
            arrowPath.lineTo(point3.x, point3.y);
            arrowPath.close();
        }
    }

    /**
     * 添加圆角矩形的路径
     */
    private void addRoundRect() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228427835969560L).isSupported) {
            return;
        }
        // The radii array holds an x,y pair per corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        roundPath.reset();
        roundPath.addRoundRect(rectF, new float[]{
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius,
        }, Path.Direction.CCW);
        roundPath.close();
        // strokePath exists only after setDrawStroke(true, ...), and it follows the same outline
        // as the fill.
        if (strokePath != null) {
            strokePath.reset();
            strokePath.addRoundRect(rectF, new float[]{
                    leftTopRadius, leftTopRadius,
                    rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius,
                    leftBottomRadius, leftBottomRadius,
            }, Path.Direction.CCW);
            strokePath.close();
        }
    }

    private void initLinearGradient(int width, int height) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(width, height, this, 228423541001759L).isSupported) {
            return;
        }
        // A zero start color leaves the paint's solid color in use.
        if (mFillStartColor != 0) {
            // Left-to-right runs from x 0 to width with CLAMP; otherwise the gradient runs
            // vertically from y 0 to height with REPEAT.
            linearGradient = new LinearGradient(0, 0, isGradientFromLeftToRight ? width : 0,
                    isGradientFromLeftToRight ? 0 : height, mFillStartColor, mFillEndColor,
                    isGradientFromLeftToRight ? Shader.TileMode.CLAMP : Shader.TileMode.REPEAT);
            if (roundPaint != null && enableShader) {
                roundPaint.setShader(linearGradient);
            }
        }
        // The press gradient is only built here; onTouchEvent installs it on the paint when a
        // press starts.
        if (mFillStartPressColor != 0) {
            pressLinearGradient = new LinearGradient(0, 0, isGradientFromLeftToRight ? width : 0,
                    isGradientFromLeftToRight ? 0 : height, mFillStartPressColor, mFillEndPressColor,
                    isGradientFromLeftToRight ? Shader.TileMode.CLAMP : Shader.TileMode.REPEAT);
        }
    }

    public void drawPath(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 228414951067165L).isSupported) {
            return;
        }
        // The fill goes down first, then the arrow with the same paint so it matches the fill,
        // then the outline on top.
        canvas.drawPath(roundPath, roundPaint);
        if (arrowPath != null) {
            canvas.drawPath(arrowPath, roundPaint);
        }
        if (drawStroke && strokePath != null) {
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    public void onLayout(int width, int height) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(width, height, this, 228432130936857L).isSupported) {
            return;
        }
        // The rectangle is inset by half the stroke width so the outline stays inside the view:
        // strokeWidth 2 on a 100×40 view gives (1, 1, 99, 39).
        float left = strokeWidth / 2;
        float top = strokeWidth / 2;
        float right = width - strokeWidth / 2;
        float bottom = height - strokeWidth / 2;
        rectF.set(left, top, right, bottom);
        // When an arrow path exists, the stroke inset is replaced. Type 1 with arrowLength 10 on a
        // 100×40 view gives (0, 10, 100, 30), leaving room for the arrow.
        if (arrowPath != null) {
            if (arrowType == 0) {
                rectF.set(0, 0, width, height);
            } else if (arrowType == 1) {
                rectF.set(0, arrowLength, width, height - arrowLength);
            } else if (arrowType == 2) {
                rectF.set(0, 0, width, height - arrowLength + 1);
            }
        }
        // Gradients are rebuilt for the new size, then the rectangle and arrow paths are rebuilt
        // from rectF and the current radii.
        initLinearGradient(width, height);
        addRoundRect();
        addArrowPath(width, height);
    }

    /**
     * Insets by the given width instead of the strokeWidth field, and leaves the arrow path
     * unchanged.
     */
    public void onLayoutStroke(int width, int height, float sw) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(width, height, sw, this, 228419246034462L).isSupported) {
            return;
        }
        float left = sw / 2;
        float top = sw / 2;
        float right = width - sw / 2;
        float bottom = height - sw / 2;
        rectF.set(left, top, right, bottom);
        addRoundRect();
        initLinearGradient(width, height);
    }

    public void onTouchEvent(View view, int action) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, action, this, 228440720871451L).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel, the normal gradient is restored if one was built;
                // otherwise the normal solid color is restored.
                if (linearGradient == null) {
                    roundPaint.setColor(bgColor);
                } else {
                    roundPaint.setShader(linearGradient);
                }
                view.invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // Press and move both switch to the pressed gradient or the pressed color, then
                // redraw the view.
                if (pressLinearGradient == null) {
                    roundPaint.setColor(pressColor);
                } else {
                    roundPaint.setShader(pressLinearGradient);
                }
                view.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressLinearGradient == null) {
                    roundPaint.setColor(pressColor);
                } else {
                    roundPaint.setShader(pressLinearGradient);
                }
                view.invalidate();
                break;
        }
    }

    public void setArrowLength(float arrowLength) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(arrowLength, this, 228453605773342L).isSupported) {
            return;
        }
        this.arrowLength = arrowLength;
    }

    public void setArrowPaddingLeft(float arrowPaddingLeft) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(arrowPaddingLeft, this, 228457900740639L).isSupported) {
            return;
        }
        this.arrowPaddingLeft = arrowPaddingLeft;
    }

    public void setArrowType(int arrowType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(arrowType, this, 228449310806045L).isSupported) {
            return;
        }
        this.arrowType = arrowType;
        // A zero type keeps any arrowPath created earlier, so a set arrow is not removed by
        // passing 0.
        if (arrowType != 0) {
            arrowPath = new Path();
        }
    }

    public void setColor(int bgColor, int pressColor) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(bgColor, pressColor, this, 228397771197977L).isSupported) {
            return;
        }
        this.bgColor = bgColor;
        this.pressColor = pressColor;
        // Applies the normal color to the paint at once; the press color is used only by
        // onTouchEvent.
        if (roundPaint != null) {
            roundPaint.setColor(bgColor);
        }
    }

    public void setRadius(float radius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(radius, this, 228406361132571L).isSupported) {
            return;
        }
        // The radii are only stored; the paths pick them up the next time onLayout or
        // onLayoutStroke runs.
        this.leftTopRadius = radius;
        this.rightTopRadius = radius;
        this.rightBottomRadius = radius;
        this.leftBottomRadius = radius;
    }

    public void setRadius(float leftTopRadius, float rightTopRadius,
            float rightBottomRadius, float leftBottomRadius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(leftTopRadius, rightTopRadius, rightBottomRadius,
                leftBottomRadius, this, 228410656099868L).isSupported) {
            return;
        }
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
    }

    public void setEnableShader(boolean enableShader) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enableShader, this, 228402066165274L).isSupported) {
            return;
        }
        this.enableShader = enableShader;
        // Disabling removes any installed shader at once; enabling again does not reinstall it
        // until initLinearGradient runs.
        if (roundPaint != null && !enableShader) {
            roundPaint.setShader(null);
        }
    }

    public void setGradientFromLeftToRight(boolean gradientFromLeftToRight) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(gradientFromLeftToRight, this, 228393476230680L).isSupported) {
            return;
        }
        isGradientFromLeftToRight = gradientFromLeftToRight;
    }

    public void setNoFillStyle(boolean isFillStyle, float mStrokeWidth) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(isFillStyle, mStrokeWidth, this, 228445015838748L).isSupported) {
            return;
        }
        // True turns the fill paint into an outline of the given width, and false restores a solid
        // fill.
        if (isFillStyle) {
            roundPaint.setStyle(Paint.Style.STROKE);
            roundPaint.setStrokeWidth(mStrokeWidth);
        } else {
            roundPaint.setStyle(Paint.Style.FILL);
            roundPaint.setStrokeWidth(0);
        }
    }

    /**
     * 设置是否绘制边框
     */
    public void setDrawStroke(boolean drawStroke) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawStroke, this, 228389181262879L).isSupported) {
            return;
        }
        this.drawStroke = drawStroke;
    }

    public void setDrawStroke(boolean drawStroke, float sw, int color) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(drawStroke, sw, color, this, 228384886295582L).isSupported) {
            return;
        }
        this.drawStroke = drawStroke;
        // strokeWidth also sets the rectangle inset in onLayout; the paint's width and color are
        // applied only when the paint is first created.
        this.strokeWidth = sw;
        if (drawStroke) {
            if (strokePath == null) {
                strokePath = new Path();
            }
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(sw);
                strokePaint.setColor(color);
            }
        }
    }

}
