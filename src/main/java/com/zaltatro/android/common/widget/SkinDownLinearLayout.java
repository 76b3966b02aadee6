/*
 * Paints a strip of the main skin bitmap behind its children, covered by the skin BOLD_LINE colour
 * unless xMode makes that colour transparent. The window position and height are stored by
 * setWindowLocation and onSizeChanged. refreshBackground scales them from screen height to bitmap
 * height and passes the resulting strip to SkinBottomDrawable. With autoSetSubBg on, layout and
 * size changes refresh the strip by themselves; otherwise setWindowLocation and refreshBackground
 * have to be called from outside. updateSkin re-reads the colour and drops the drawable, so the
 * next refresh rebuilds it.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import skin.custom.SkinManager;
import skin.drawable.SkinBottomDrawable;
import skin.ImageCacheType;
import skincolor.SkinColorKey;

/* 直接替换图片，局部范围底部有图片，就直接在此范围加部底 */
public class SkinDownLinearLayout extends LinearLayout implements ISkinViewUpdate {
    private RectF bounds;
    private int bgColor;
    private int windowX, windowY;
    private int lastHeight;
    private SkinBottomDrawable drawable;
    private boolean autoSetSubBg;
    private boolean xMode = false;
    private boolean checkNegative = false;
    private Paint paint;

    public SkinDownLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinDownLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A transparent view background keeps super.draw from painting over the layer drawn in
        // draw.
        setBackgroundColor(0); // 设置透明
        bounds = new RectF();
        paint = new Paint();
        bgColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
        drawable = null;
        TypedArray a = context.obtainStyledAttributes(attrs, com.zaltatro.common.R.styleable.SkinDownLinearLayout);
        if (a != null) {
            autoSetSubBg = a.getBoolean(com.zaltatro.common.R.styleable.SkinDownLinearLayout_autoSetSubBg, false);
            xMode = a.getBoolean(com.zaltatro.common.R.styleable.SkinDownLinearLayout_xMode, false);
            a.recycle();
        }
        if (xMode)
            this.bgColor = Color.TRANSPARENT;
    }

    public void setWindowLocation(int x, int y) {
        windowX = x;
        windowY = y;
    }

    public void refreshBackground() {
        // 异常代码需要特殊处理
        if ((windowX != 0 && windowY <= 0)
                || lastHeight <= 0)
            return;

        int[] location = new int[2];
        location[0] = windowX;
        location[1] = windowY;
        Bitmap b = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN);// 拼底bitmap
        int height = b.getHeight();
        int[] s = SystemUtils.getScreenSize(getContext());// 当前窗口大小

        // 缩放底部位置
        location[1] = (int) (location[1] * (((float) height) / ((float) s[1])));
        height = (int) (lastHeight * (((float) height) / ((float) s[1])));
        // A height that rounds down to 0 falls back to the whole bitmap height.
        if (height <= 0) {
            height = b.getHeight();
        }
        // 特殊异常case如果获取不到参数不拼底
        if (checkNegative && (location[0] < 0 || location[1] < 0)) {
            return;
        }

        // The drawable is built once and after that only moved, until updateSkin discards it.
        if (drawable == null) {
            drawable = new SkinBottomDrawable(location, height);
        } else {
            drawable.updateRegion(location[0], location[1], height);
        }
        invalidate();
    }

    public void draw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // The strip and the colour go into an offscreen layer. drawColor blends bgColor over the
        // strip, so an opaque colour hides it and a transparent one leaves it showing. The two
        // restores close the save and then the layer, before the children draw on top.
        canvas.saveLayerAlpha(bounds, 255, Canvas.ALL_SAVE_FLAG);
        // draw bg to canvas
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.save();
        canvas.drawColor(bgColor);// 用当前层颜色填充画布
        canvas.restore();
        canvas.restore();
        super.draw(canvas);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (autoSetSubBg) {
            int[] location = new int[2];
            getLocationInWindow(location);
            // Only a view at window x 0 updates its location here; a view shifted sideways keeps
            // the last stored position.
            if (location[0] != 0)
                return;

            setWindowLocation(location[0], location[1]);
            DebugLog.log("wwhLog", "onLayout --" + location[0] + "----" + location[1]);
            refreshBackground();
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DebugLog.log("wwhLog", "onSizeChanged");
        if (h != lastHeight) {
            // Recorded before the autoSetSubBg check, so refreshBackground has a height even when
            // automatic refresh is off.
            lastHeight = h;
            if (autoSetSubBg) {
                int[] temp = new int[2];
                getLocationInWindow(temp);
                // A view shifted sideways reuses the last stored y with x 0, provided that y is
                // positive; otherwise its raw window position is stored.
                if (temp[0] != 0) {
                    if (windowY > 0) {
                        temp[0] = 0;
                        temp[1] = windowY;
                    }
                }
                setWindowLocation(temp[0], temp[1]);
                // lastHeight must be set before refreshBackground, which returns early while it is
                // 0 or less.
                lastHeight = getMeasuredHeight();
                DebugLog.log("wwhLog", "onSizeChanged --" + temp[0] + "----" + temp[1]);
                refreshBackground();
            }
        }
    }

    public void setAutoSetSubBg(boolean autoSetSubBg) {
        this.autoSetSubBg = autoSetSubBg;
    }

    public void setCheckNegative(boolean checkNegative) {
        this.checkNegative = checkNegative;
    }

    @Override
    public void updateSkin() {
        if (this.xMode) {
            this.bgColor = Color.TRANSPARENT;
        } else {
            this.bgColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
        }
        // With the drawable gone, refreshBackground builds a new one from the current skin bitmap;
        // without autoSetSubBg, only the colour is drawn until refreshBackground is called.
        drawable = null;

        if (autoSetSubBg) {
            refreshBackground();
        } else {
            invalidate();
        }
    }
}
