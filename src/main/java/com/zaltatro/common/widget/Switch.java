/*
 * Draws a two-state toggle at the right edge of a CompoundButton: a track drawable, a thumb
 * drawable that slides inside it, and an on or off label drawn over the thumb. onMeasure builds
 * the label layouts and sizes the thumb and track. onLayout places the track rectangle in the
 * view* fields and resets the thumb offset. onDraw paints from those fields, so measure and layout
 * must run before drawing. Touch handling moves thumbPosition between zero and the scroll range.
 * On release it picks the checked state from fling velocity or from which half the thumb sits in,
 * and setChecked snaps the thumb to either end.
 */
package com.zaltatro.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Switch extends CompoundButton {
    /**
     * Touch states: IDLE ignores moves. DOWN means the press landed on the thumb but has not yet
     * passed the slop. DRAGGING means each move shifts the thumb.
     */
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;

    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    private CharSequence textOn;
    private CharSequence textOff;
    /**
     * Label padding on each side inside the thumb; it counts twice in thumbWidth and four times in
     * the track width.
     */
    private final int thumbTextPadding;
    /**
     * Gap between the button text and the track, added to the right compound padding only when the
     * text is non-empty.
     */
    private final int switchPadding;
    /**
     * Inset on all four sides of the thumb bounds, used only when drawing; hitThumb and the scroll
     * range ignore it.
     */
    private final int thumbMargin;
    private final int switchMinWidth;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final TextPaint textPaint;
    /**
     * Fed every touch event while dragging is enabled, and read on release to detect a fling.
     */
    private final VelocityTracker velocityTracker;
    /**
     * Merged into the drawable state when checked, using the extra slot reserved in
     * onCreateDrawableState.
     */
    private final static int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    /**
     * Position of the arming press or of the last move that actually shifted the thumb; drag
     * deltas are measured from here.
     */
    private float lastTouchX;
    private float lastTouchY;
    private int touchMode;
    /**
     * Built on the first measure while null and reused on later passes.
     */
    private Layout onLayout;
    private Layout offLayout;
    /**
     * Scratch rect shared by track and thumb padding; every user reloads it with getPadding before
     * reading, since the other drawable may have overwritten it.
     */
    private final Rect thumbPadding = new Rect();
    /**
     * Thumb offset in pixels from the inner left of the track, kept within
     * 0..getThumbScrollRange(); rounded to the nearest pixel when drawn and hit-tested.
     */
    private float thumbPosition;
    /**
     * Width of the thumb's content area: the wider label plus thumbTextPadding on both sides, set
     * in onMeasure.
     */
    private int thumbWidth;
    private int switchWidth;
    private int switchHeight;
    /**
     * Track rectangle in view coordinates, computed in onLayout and read by onDraw and hitThumb.
     */
    private int viewTop;
    private int viewBottom;
    private int viewLeft;
    private int viewRight;
    private ColorStateList textColors;
    // 是否支持拖动
    private boolean touchDraggingEnabled = true;

    public Switch(Context context, AttributeSet attrs) {
        // Passes a default style attribute so a theme can style every instance that the XML leaves
        // unstyled.
        this(context, attrs, R.attr.ktv_switchStyleEx);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        velocityTracker = VelocityTracker.obtain();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;
        // Values resolve from the XML attributes first, then the defStyle theme attribute; no
        // default style resource is given (0).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_SwitchEx, defStyle, 0);
        thumbDrawable = a.getDrawable(R.styleable.ktv_SwitchEx_ktv_thumb);
        trackDrawable = a.getDrawable(R.styleable.ktv_SwitchEx_ktv_trackEx);
        textOn = a.getText(R.styleable.ktv_SwitchEx_ktv_textOn);
        textOff = a.getText(R.styleable.ktv_SwitchEx_ktv_textOff);
        // Each dimension defaults to 0 when absent, so an unstyled switch has no padding, margin
        // or minimum width.
        thumbTextPadding = a.getDimensionPixelSize(
                R.styleable.ktv_SwitchEx_ktv_thumbTextPaddingEx, 0);
        switchMinWidth = a.getDimensionPixelSize(
                R.styleable.ktv_SwitchEx_ktv_switchMinWidthEx, 0);
        switchPadding = a.getDimensionPixelSize(
                R.styleable.ktv_SwitchEx_ktv_switchPaddingEx, 0);
        thumbMargin = a.getDimensionPixelSize(
                R.styleable.ktv_SwitchEx_ktv_thumb_margin, 0);

        int appearance = a.getResourceId(
                R.styleable.ktv_SwitchEx_ktv_switchTextAppearanceEx, 0);
        // A value of 0 means no text appearance was given, so the paint keeps its default size and
        // typeface and there is no color list.
        if (appearance != 0) {
            loadTextAppearance(context, appearance);
        }
        a.recycle();
        // Slop and fling thresholds are scaled for the device, so drag and fling detection feel
        // the same across screen densities.
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        // Refresh display with current params
        refreshDrawableState();
        // Routes the inherited checked state through this class's setChecked so thumbPosition
        // matches it; onLayout recomputes the position once sizes are known.
        setChecked(isChecked());
    }

    /**
     * Sets the switch text color, size and style from the specified TextAppearance resource.
     */
    public void loadTextAppearance(Context context, int resid) {
        // When the SwordProxy switch is set and the proxy reports the call as supported, the rest
        // of the method is skipped; most methods here open with the same guard.
        if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context,resid,this,556679301784115L).isSupported)  { return; }
        TypedArray appearance = context.obtainStyledAttributes(resid, R.styleable.Android);
        ColorStateList colors = appearance.getColorStateList(R.styleable.Android_android_textColor);
        if (colors != null) {
            textColors = colors;
        } else {
            // If no color set, use the default text color
            textColors = getTextColors();
        }
        // A missing size reads as 0 and is ignored, and an unchanged size skips the relayout. For
        // example, 14 px on a paint already at 14 px does nothing.
        int textSize = appearance.getDimensionPixelSize(R.styleable.Android_android_textSize, 0);
        if (textSize != 0 && textSize != textPaint.getTextSize()) {
            textPaint.setTextSize(textSize);
            requestLayout();
        }
        // -1 marks an absent attribute; applyFontFamily then leaves the typeface null, and a
        // negative style clears fake bold and skew.
        int typefaceIndex = appearance.getInt(R.styleable.Android_android_typeface, -1);
        int styleIndex = appearance.getInt(R.styleable.Android_android_textStyle, -1);
        applyFontFamily(typefaceIndex, styleIndex);
        appearance.recycle();
    }

    private void applyFontFamily(int typefaceIndex, int styleIndex) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(typefaceIndex,styleIndex,this,556683596751412L).isSupported)  { return; }
        Typeface tf = null;
        // Values 1, 2 and 3 pick sans serif, serif and monospace. Any other value, including -1,
        // leaves tf null, so applyTypeface falls back to the default family for the style.
        switch (typefaceIndex) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.MONOSPACE;
                break;
        }
        applyTypeface(tf, styleIndex);
    }

    /**
     * Sets the Typeface estilo para o texto dos botões de toggle usando um da família Typeface padrão.
     */
    public void applyTypeface(Typeface tf, int style) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tf,style,this,556687891718709L).isSupported)  { return; }
        // A positive style derives a typeface with that style. Any requested bits the font cannot
        // supply natively are faked on the paint.
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }
            setSwitchTypeface(tf);
            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            // need holds the requested style bits the resulting typeface lacks. For example,
            // BOLD_ITALIC (3) on a typeface whose getStyle() is BOLD (1) leaves need = 2, so only
            // the -0.25 italic skew is applied.
            int need = style & ~typefaceStyle;
            textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            // Style 0 or a negative style clears any fake bold or skew left by an earlier call,
            // then sets tf as given, possibly null.
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            setSwitchTypeface(tf);
        }
    }
    /**
     * Retorna o texto exibido quando o botão de alternância tem estado ativado.
     */
    public CharSequence getTextOn() {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy0Arg(this,556696481653303L);
            if(result.isSupported) {return (CharSequence) result.result;}
        }
        return textOn;
    }
    /**
     * Retorna o texto exibido quando o botão de alternância está no estado de desligado.
     */
    public CharSequence getTextOff() {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy0Arg(this,556705071588401L);
            if(result.isSupported) {return (CharSequence) result.result;}
        }
        return textOff;
    }

    /**
     * @return the drawable used for the thumb
     */
    public Drawable getThumbDrawable() {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy0Arg(this,556778086033458L);
            if(result.isSupported) {return (Drawable) result.result;}
        }
        return thumbDrawable;
    }

    /**
     * @return the drawable used for the track that the thumb slides within
     */
    public Drawable getTrackDrawable() {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy0Arg(this,556782381000755L);
            if(result.isSupported) {return (Drawable) result.result;}
        }
        return trackDrawable;
    }

    /**
     * 配置是否可拖动
     *
     * @param enable true 允许拖动开关，false 不允许
     */
    public void setTouchDraggingEnable(boolean enable) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable,this,556786675968052L).isSupported)  { return; }
        touchDraggingEnabled = enable;
    }

    /**
     * Skips pending state-change animations on both drawables as well as the inherited ones; both
     * drawables must be non-null here.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this,556773791066161L).isSupported)  { return; }
        super.jumpDrawablesToCurrentState();
        thumbDrawable.jumpToCurrentState();
        trackDrawable.jumpToCurrentState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy1Arg(extraSpace,this,556760906163766L);
            if(result.isSupported) {return (int[]) result.result;}
        }
        // Reserves one extra slot so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void drawableStateChanged() {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this,556765201131063L).isSupported)  { return; }
        super.drawableStateChanged();

        int[] myDrawableState = getDrawableState();

        // Set the state of the Drawable
        // Drawable may be null when checked state is set from XML, from super constructor
        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }

        // Redraws so the new drawable states show.
        invalidate();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy1Arg(who,this,556769496098864L);
            if(result.isSupported) {return (boolean) result.result;}
        }
        // Accepting both drawables lets their invalidations and animations redraw this view.
        return super.verifyDrawable(who) || (who == thumbDrawable) || (who == trackDrawable);
    }

    /**
     * Paints the track over the stored rectangle, clips to the track's inner horizontal span, then
     * draws the thumb at thumbPosition with its label centred on it. It needs a prior onMeasure
     * and onLayout, since the text layouts and the rectangle come from them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int switchLeft = viewLeft;
        final int switchTop = viewTop;
        final int switchRight = viewRight;
        final int switchBottom = viewBottom;

        // Draw the switch
        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        trackDrawable.draw(canvas);

        canvas.save();

        // Track padding defines the inner area. The clip keeps the full height but cuts
        // horizontally, so the thumb and label never paint over the track's side padding.
        trackDrawable.getPadding(thumbPadding);

        final int switchInnerLeft = switchLeft + thumbPadding.left;
        final int switchInnerTop = switchTop + thumbPadding.top;
        final int switchInnerRight = switchRight - thumbPadding.right;
        final int switchInnerBottom = switchBottom - thumbPadding.bottom;
        canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

        // The thumb's own padding now replaces the track padding in the shared rect; the thumb
        // bounds grow by it so the content area stays thumbWidth wide.
        thumbDrawable.getPadding(thumbPadding);

        // Rounds to the nearest pixel; for example, 12.6 becomes 13.
        final int thumbPos = (int) (thumbPosition + 0.5f);
        // Example: inner left 10, thumb padding 4 on each side, position 13 and thumbWidth 40 give
        // thumbLeft 19 and thumbRight 67; thumbMargin then shrinks each side.
        final int thumbLeft = switchInnerLeft - thumbPadding.left + thumbPos;
        final int thumbRight = switchInnerLeft + thumbPos + thumbWidth + thumbPadding.right;

        thumbDrawable.setBounds(thumbLeft + thumbMargin, switchTop + thumbMargin, thumbRight - thumbMargin, switchBottom - thumbMargin);
        thumbDrawable.draw(canvas);

        // Draw the text
        if (textColors != null) {
            // The label color follows the drawable state and falls back to the list's default
            // color.
            textPaint.setColor(textColors.getColorForState(getDrawableState(), textColors.getDefaultColor()));
        }
        textPaint.drawableState = getDrawableState();

        // The label is chosen by thumb position rather than isChecked, so the text flips mid-drag
        // once the thumb passes halfway.
        final Layout switchText = getTargetCheckedState() ? onLayout : offLayout;

        // Centres the label on the thumb horizontally and on the track's inner area vertically;
        // integer division truncates odd halves.
        canvas.translate(
                (thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2,
                (switchInnerTop + switchInnerBottom) / 2 - switchText.getHeight() / 2);
        switchText.draw(canvas);

        // Undoes both the clip and the translate before other drawing.
        canvas.restore();
    }

    /**
     * Puts the track flush with the right padding edge and places it vertically by gravity:
     * centre, bottom, or top for any other value. The result is stored in the view* fields.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The thumb snaps to an end after every layout, because the scroll range may change with
        // the new size.
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;

        // The switch sits at the right edge, placed vertically by the gravity
        final int switchRight = getWidth() - getPaddingRight();
        final int switchLeft = switchRight - switchWidth;
        final int switchTop;
        final int switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                // Example: top and bottom padding 4, height 48 and switch height 24 give (4+44)/2
                // - 12 = 12, so the track spans 12..36.
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 - switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;

            default:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;
        }

        viewLeft = switchLeft;
        viewTop = switchTop;
        viewBottom = switchBottom;
        viewRight = switchRight;
    }

    /**
     * The track width is the larger of switchMinWidth and twice the wider label plus four label
     * paddings plus the track's side padding. Example: label 30, thumbTextPadding 6 and track
     * padding 3+3 give a width of 90, a thumb of 42 and a scroll range of 90-42-6 = 42.
     */
    @SuppressLint("NewApi")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onLayout == null) {
            onLayout = createLayout(textOn);
        }
        if (offLayout == null) {
            offLayout = createLayout(textOff);
        }
        trackDrawable.getPadding(thumbPadding);
        final int maxTextWidth = Math.max(onLayout.getWidth(), offLayout.getWidth());
        final int switchWidth = Math.max(switchMinWidth,
                maxTextWidth * 2 + thumbTextPadding * 4 + thumbPadding.left + thumbPadding.right);
        final int switchHeight = trackDrawable.getIntrinsicHeight();

        thumbWidth = maxTextWidth + thumbTextPadding * 2;
        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;
        // The sizes are stored before super measures, because super reads getCompoundPaddingRight,
        // which adds switchWidth. The height is then raised to the track height if it falls short.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() < switchHeight) {
            // Keeps the measured width together with its state bits.
            setMeasuredDimension(getMeasuredWidthAndState(), switchHeight);
        }
    }

    /**
     * Adds the label that matches isChecked, or the on or off string resource when that label is
     * empty. It relies on the layouts built in onMeasure.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event,this,556713661522995L).isSupported)  { return; }
        super.onPopulateAccessibilityEvent(event);
        if (isChecked()) {
            CharSequence text = onLayout.getText();
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.switch_on);
            }
            event.getText().add(text);
        } else {
            CharSequence text = offLayout.getText();
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.switch_off);
            }
            event.getText().add(text);
        }
    }

    /**
     * A press on the slop-enlarged thumb arms a drag. A move past the slop starts the drag and
     * stops the parent from intercepting, and later moves shift the thumb. UP or CANCEL during a
     * drag commits through handleTouchRelease. Outside a drag, events also reach the inherited
     * handler, so a plain tap still toggles.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy1Arg(ev,this,556726546424886L);
            if(result.isSupported) {return (boolean) result.result;}
        }
        // With dragging off, the view acts as a plain CompoundButton and the velocity tracker is
        // not fed.
        if (!touchDraggingEnabled) {
            return super.onTouchEvent(ev);
        }
        velocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // A press off the thumb or on a disabled view leaves touchMode IDLE, so later
                // moves are ignored.
                if (isEnabled() && hitThumb(x, y)) {
                    touchMode = TOUCH_MODE_DOWN;
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case TOUCH_MODE_IDLE:
                        // Didn't target the thumb, treat normally.
                        break;

                    case TOUCH_MODE_DOWN: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Either axis past the slop starts a drag. The coordinates reset so the
                        // thumb does not jump by the slop distance.
                        if (Math.abs(x - lastTouchX) > touchSlop ||
                                Math.abs(y - lastTouchY) > touchSlop) {
                            touchMode = TOUCH_MODE_DRAGGING;
                            // Stops a scrolling parent from taking the gesture once it is a drag;
                            // returning true also keeps this move from reaching super.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            lastTouchX = x;
                            lastTouchY = y;
                            return true;
                        }
                        break;
                    }

                    case TOUCH_MODE_DRAGGING: {
                        final float x = ev.getX();
                        final float dx = x - lastTouchX;
                        // Clamped to 0..range; for example, range 42, position 40 and dx +10 give
                        // 42. lastTouchX moves only when the thumb does, so a finger that
                        // overshoots an end must come back past that point before the thumb
                        // follows.
                        float newPos = Math.max(0, Math.min(thumbPosition + dx, getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            lastTouchX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A finished drag returns before super sees the UP, so the inherited click toggle
                // does not fire as well.
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    handleTouchRelease(ev);
                    return true;
                }
                // A release that was not a drag resets the state and falls through to super, which
                // treats it as a normal tap.
                touchMode = TOUCH_MODE_IDLE;
                velocityTracker.clear();
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Commits only on UP while enabled; CANCEL or a disabled view snaps the thumb back to the
     * current checked state.
     */
    private void handleTouchRelease(MotionEvent rawEvent) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rawEvent,this,556735136359984L).isSupported)  { return; }
        touchMode = TOUCH_MODE_IDLE;
        final boolean commitChange = rawEvent.getAction() == MotionEvent.ACTION_UP && isEnabled();
        // Send a cancel event to the superclass.
        sendCancelEvent(rawEvent);
        if (commitChange) {
            boolean newState;
            // Velocity is in pixels per second, compared with the scaled minimum fling velocity. A
            // fast fling wins over position, and a rightward fling means on; otherwise the half
            // the thumb rests in decides.
            velocityTracker.computeCurrentVelocity(1000);
            final float xVel = velocityTracker.getXVelocity();
            if (Math.abs(xVel) > minFlingVelocity) {
                newState = xVel > 0;
            } else {
                newState = getTargetCheckedState();
            }
            applyChecked(newState);
        } else {
            // Reapplying the current state moves thumbPosition back to the matching end.
            applyChecked(isChecked());
        }
    }

    /**
     * Gives the inherited handler a copy of the event as CANCEL, so it drops its pressed state
     * without treating the release as a click; the copy is recycled afterwards.
     */
    private void sendCancelEvent(MotionEvent rawEvent) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rawEvent,this,556730841392183L).isSupported)  { return; }
        final MotionEvent cancel = MotionEvent.obtain(rawEvent);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void applyChecked(boolean checked) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(checked,this,556739431327281L).isSupported)  { return; }
        setChecked(checked);
    }

    /**
     * The hit box spans the track height and the thumb's horizontal extent, grown by touchSlop;
     * the bounds are exclusive. Example: viewLeft 100, position 42 and slop 8 give left 134;
     * thumbWidth 42 with thumb padding 4+4 gives right 134+50+8 = 192.
     */
    private boolean hitThumb(float x, float y) {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy2Arg(x,y,this,556722251457589L);
            if(result.isSupported) {return (boolean) result.result;}
        }
        thumbDrawable.getPadding(thumbPadding);
        final int thumbTop = viewTop - touchSlop;
        final int thumbLeft = viewLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth + thumbPadding.left + thumbPadding.right + touchSlop;
        final int thumbBottom = viewBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    @Override
    public void setChecked(boolean checked) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(checked,this,556748021261875L).isSupported)  { return; }
        super.setChecked(checked);
        // The thumb jumps straight to the matching end without animating.
        thumbPosition = checked ? getThumbScrollRange() : 0;
        invalidate();
    }

    /**
     * Define a fonte de tipo (Typeface) usada para exibir o texto do interruptor (substitui o Typeface padrão).
     */
    public void setSwitchTypeface(Typeface tf) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tf,this,556692186686006L).isSupported)  { return; }
        // Compared by reference; a new typeface changes label widths, so the view must be measured
        // again.
        if (textPaint.getTypeface() != tf) {
            textPaint.setTypeface(tf);
            requestLayout();
            invalidate();
        }
    }
    /**
     * Mudar o texto que é exibido quando o botão de alternância tem estado ativado.
     */
    public void setTextOn(CharSequence textOn) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textOn,this,556700776621104L).isSupported)  { return; }
        this.textOn = textOn;
        requestLayout();
    }
    /**
     * Mudar o texto que é exibido quando o botão de alternância está no estado de desligado.
     */
    public void setTextOff(CharSequence textOff) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textOff,this,556709366555698L).isSupported)  { return; }
        this.textOff = textOff;
        requestLayout();
    }

    /**
     * The layout width is the text's desired width rounded up, so the layout is exactly as wide as
     * its widest line.
     */
    private Layout createLayout(CharSequence text) {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy1Arg(text,this,556717956490292L);
            if(result.isSupported) {return (Layout) result.result;}
        }
        return new StaticLayout(
                text,
                textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
    }

    private boolean getTargetCheckedState() {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy0Arg(this,556743726294578L);
            if(result.isSupported) {return (boolean) result.result;}
        }
        // On once the thumb reaches half the range, using integer halving; for example, range 43
        // gives 21, so a position of 21.0 counts as on.
        return thumbPosition >= getThumbScrollRange() / 2;
    }

    /**
     * The free travel inside the track: track width minus thumb content width minus the track's
     * side padding.
     */
    private int getThumbScrollRange() {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy0Arg(this,556756611196469L);
            if(result.isSupported) {return (int) result.result;}
        }
        // Before trackDrawable is loaded, for example when the super constructor sets the checked
        // state, the range is 0.
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(thumbPadding);
        return switchWidth - thumbWidth - thumbPadding.left - thumbPadding.right;
    }

    /**
     * Reserves the track width on the right so inherited text layout stops before the track, plus
     * switchPadding when there is text.
     */
    @Override
    public int getCompoundPaddingRight() {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy0Arg(this,556752316229172L);
            if(result.isSupported) {return (int) result.result;}
        }
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += switchPadding;
        }
        return padding;
    }
}
