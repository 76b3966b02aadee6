/*
 * An EditText that paints its own password field: a stroked frame split by vertical dividers into
 * passwordLength cells, with one filled dot per typed character. The constructor creates the
 * paint, reads the XML attributes, forces numeric input and hides the cursor. It then loads skin
 * colors, which replace the colors just read from XML. onDraw recomputes the cell width from the
 * current view width and draws frame, dividers and dots in that order. Callers pass the text to
 * onPasswordInput, which notifies the PasswordFullListener once the text reaches passwordLength.
 */
package com.zaltatro.android.app.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class PasswordEditText extends EditText implements ISkinViewUpdate {
    /**
     * 分割线宽度
     */
    private int divisionLineSize = 1;

    /**
     * 密码圆点半径
     */
    protected int passwordRadius = 4;

    /**
     * 密码中圆点的颜色
     */
    protected int passwordColor = this.bgColor;

    /**
     * 密码长度
     */
    protected int passwordLength = 4;

    /**
     * 背景框颜色
     */
    private int bgColor;

    /**
     * 背景框线宽
     */
    private int bgStrokeWidth = 1;


    /**
     * Width of one cell in pixels, set in onDraw and read by the divider and dot drawing that
     * follows.
     */
    protected int cellWidth;
    /**
     * 画笔
     */
    private Paint linePaint;

    /**
     * Also 0 at construction, for the same reason as passwordColor; readAttributes uses it as the
     * default when the XML gives no divider color.
     */
    private int divisionLineColor = bgColor;

    private PasswordFullListener passwordFullListener;

    protected int bgCorner = 0;

    private boolean supportSkin = true;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        readAttributes(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        loadSkinColors();
    }


    /**
     * 画背景框
     */
    private void drawBackground(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 262830524523034L).isSupported) {
            return;
        }

        linePaint.setColor(bgColor);
        linePaint.setStyle(Paint.Style. STROKE);
        linePaint.setStrokeWidth(bgStrokeWidth);

        // The rect is inset by the stroke width on every side, and a bgCorner of 0 draws square
        // corners.
        RectF rect = new RectF(bgStrokeWidth, bgStrokeWidth, getWidth() - bgStrokeWidth, getHeight() - bgStrokeWidth);
        if (bgCorner == 0) {
            canvas.drawRect(rect, linePaint);
        } else{
            canvas.drawRoundRect(rect, bgCorner, bgCorner, linePaint);
        }
    }

    /**
     * 画分割线s
     */
    private void drawDivisionLines(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 262839114457628L).isSupported) {
            return;
        }

        linePaint.setStrokeWidth(divisionLineSize);
        linePaint.setColor(divisionLineColor);

        for (int i = 0; i < passwordLength - 1; i++) {

            // Each divider sits after i+1 cells and i+1 dividers plus the frame stroke. With cells
            // of 98, dividers of 2 and a stroke of 2, the three lines of a 4-digit field fall at x
            // 102, 204 and 306.
            int x = (i + 1) * cellWidth +
                    (i + 1) * divisionLineSize +
                    bgStrokeWidth;
            canvas.drawLine(x, bgStrokeWidth,
                    x, getHeight() - bgStrokeWidth,
                    linePaint);
        }


    }

    /**
     * 画密码
     */
    private void drawPasswordDots(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 262834819490331L).isSupported) {
            return;
        }
        // This local counts the typed characters and hides the field of the same name, so one dot
        // is drawn per character.
        int passwordLength = getText().length();

        linePaint.setColor(passwordColor);
        linePaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < passwordLength; i++) {

            // Each dot is centered in its cell; with the same sizes the first dot is at x 51 and
            // the second at 151.
            int x = i * divisionLineSize
                    + i * cellWidth
                    + cellWidth / 2
                    + bgStrokeWidth;
            canvas.drawCircle(x, getHeight() / 2, passwordRadius, linePaint);
        }
    }

    /**
     * 读取自定义xml中的属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, attrs, this, 262817639620639L).isSupported) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.PasswordEditText);

        // Attribute defaults are the field values in dp converted to pixels: 1dp dividers, a 4dp
        // radius and a 1dp frame stroke unless the XML sets them.
        divisionLineSize = (int) a.getDimension(
            R.styleable.PasswordEditText_divisionLineSize, SystemUtils.dpToPx(divisionLineSize));
        passwordRadius = (int) a.getDimension(
            R.styleable.PasswordEditText_passwordRadius, SystemUtils.dpToPx(passwordRadius));

        bgStrokeWidth = (int) a.getDimension(
                R.styleable.PasswordEditText_bgSize, SystemUtils.dpToPx(bgStrokeWidth));
        bgCorner = (int) a.getDimension(
                R.styleable.PasswordEditText_bgCorner, 0);
        bgColor = a.getColor(R.styleable.PasswordEditText_bgColor, Color.YELLOW);

        // The default is the current field value, and the dot color then falls back to whatever
        // divider color was just resolved.
        divisionLineColor = a.getColor(R.styleable.PasswordEditText_divisionLineColor, divisionLineColor);

        passwordColor = a.getColor(R.styleable.PasswordEditText_passwordColor, divisionLineColor);

        supportSkin = a.getBoolean(R.styleable.PasswordEditText_isSupportSkin, true);
        // Recycling returns the TypedArray to the framework, so it must not be read after this.
        a.recycle();
    }

    private void initPaint() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262821934588440L).isSupported) {
            return;
        }

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
    }


    /**
     * 密码输满时回调给 PasswordFullListener
     */
    public void onPasswordInput(String text) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(text, this, 262847704392222L).isSupported) {
            return;
        }
        // Text longer than passwordLength is ignored without a redraw. Text of equal length
        // notifies the listener, and shorter text only redraws.
        if (text.length() > passwordLength) {
            return;
        }

        if (text.length() == passwordLength) {
                if (passwordFullListener!= null) {
                    passwordFullListener.passwordFull(text);
            }
        }
        invalidate();
    }

    /**
     * 密码输入结果监听
     */
    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    public void loadSkinColors() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262843409424925L).isSupported) {
            return;
        }
        // With skin support the three colors come from the current skin; without it they come from
        // fixed color resources.
        if (supportSkin) {
            bgColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);

            passwordColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

            divisionLineColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        } else {
            bgColor = getResources().getColor(R.color.skin_line);

            passwordColor = getResources().getColor(R.color.skin_common_widget);

            divisionLineColor = getResources().getColor(R.color.skin_line);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // cellWidth is the width left after the dividers, split evenly with integer division: a
        // width of 400, 4 cells and 2-pixel dividers give (400 - 6) / 4 = 98.
        int viewWidth = getWidth();

        //密码宽度
        cellWidth = (viewWidth - (passwordLength - 1) * divisionLineSize) / passwordLength;


        drawBackground(canvas);

        drawDivisionLines(canvas);

        drawPasswordDots(canvas);

    }

    public void setPasswordFullListener(PasswordFullListener passwordFullListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(passwordFullListener, this, 262813344653342L).isSupported) {
            return;
        }
        this.passwordFullListener = passwordFullListener;
    }

    public void setSupportSkin(boolean supportSkin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(supportSkin, this, 262826229555737L).isSupported) {
            return;
        }
        // Colors are reloaded at once, so turning skin support off switches to the resource colors
        // on the next draw.
        this.supportSkin = supportSkin;
        loadSkinColors();
        invalidate();
    }

    @Override
    public void updateSkin() {
        // When skin support is off, skin changes are ignored and the resource colors stay.
        if (supportSkin) {
            loadSkinColors();
            invalidate();
        }
    }
}
