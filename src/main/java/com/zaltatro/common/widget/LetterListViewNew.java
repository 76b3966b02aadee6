/*
 * Draws a vertical letter index on a rounded background, maps touches on it to letters and reports
 * them to two listeners, and fades itself in and out as a list scrolls. Letters arrive through
 * applyLetters or the map-based setLetters, which sorts off the main thread. onMeasure then turns
 * the slot count into item height, text size and the top of the drawn block, and onDraw and
 * updateChooseIndex both read these values. Visibility is tracked in state and changed by
 * showView, dismissView and fadeView, which all act only while enableDelayDismiss is true; a
 * Handler posts the delayed fade. Most methods first ask SwordProxy when SwordSwitches.switches6
 * is non-null, and return early or return its result when it reports the call as supported.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.skin2.SkinColorUtil;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LetterListViewNew extends View implements ISkinViewUpdate {

    /**
     * Default index. Its length of 27 also fixes the text-size slot height in onMeasure and the
     * slot count used when more than 20 letters are set.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#"};

    /**
     * Message that triggers the animated fade. dismissView removes any pending one first, so only
     * one is queued.
     */
    private static final int MSG_FADE_VIEW = 1;
    /**
     * Static, so a touch in any instance turns on highlighting of the chosen letter in every
     * instance. onDraw highlights only once this is true.
     */
    private static boolean touched = false;
    /**
     * Letters that are drawn and hit-tested. init sets this to LETTERS, and onDraw, getDrawHeight
     * and updateChooseIndex read it without a null check.
     */
    private String[] letters = null;
    Paint textPaint = new Paint();
    Paint backgroundPaint = new Paint();

    /**
     * 上次滑到的位置
     */
    int chooseIndex = -1;
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private OnLetterChangeListener onLetterChangeListener;
    /**
     * 百分比
     */
    private double percent = 100;

    /**
     * 高度是否按比例设置
     */
    private boolean needPercentHeight;
    /**
     * view 的宽度
     */
    private int viewWidth;
    /**
     * view 隶属布局总高度
     */
    private int measuredHeight;
    /**
     * view 的真实高度
     */
    private int realHeight;
    /**
     * 普遍使用的文字大小
     */
    private float textSize = -1;
    private float textScale = 1;
    /**
     * 字母索引的水平中心
     */
    private int centerX;
    /**
     * Height of the background block: itemHeight times the letter count, plus itemGap and both top
     * margins. Set in onMeasure.
     */
    private int drawHeight;
    /**
     * X轴的的padding
     */
    private int paddingLeft;
    private int paddingRight;
    /**
     * Pixels subtracted from a slot's bottom edge to get the text baseline in onDraw.
     */
    private int baselineOffset;
    RectF rectF = new RectF();
    /**
     * 10dp of space above the first letter and below the last letter inside the background.
     */
    private int topMargin;
    /**
     * Top of the background block, centred vertically in the measured height.
     */
    private int rectTop;
    /**
     * Top of the first letter slot. updateChooseIndex measures touch Y from here.
     */
    private int startTop;
    /**
     * Height of one letter slot: the available height divided by indexCount, not by the letter
     * count.
     */
    private int itemHeight;
    private int commonWidgetColor;
    private int basicWidgetColor;
    private int backgroundColor;
    private int textColor;
    private int roundRadius;
    /**
     * 2dp. It is added once to drawHeight and is also added to the text size of the highlighted
     * letter.
     */
    private int itemGap;
    /**
     * Both counts start at Integer.MAX_VALUE, so checkCanShowView2 passes until real counts are
     * supplied.
     */
    private int listDataCount = Integer.MAX_VALUE;
    private int letterIndexCount = Integer.MAX_VALUE;
    /**
     * Indexes with up to this many letters are laid out as if there were 20 slots, which gives
     * taller items; above that the 27-slot layout of LETTERS is used.
     */
    private final int maxIndexCount = 20;
    /**
     * Divisor for itemHeight in onMeasure; applyLetters changes it.
     */
    private int indexCount = LETTERS.length;
    /**
     * 1: 已隐藏, 2: 显示中
     */
    private int state;
    /**
     * Alpha animation from 1 to 0, created on the first animated fade and reused afterwards.
     */
    private Animator fadeAnimator;
    /**
     * Posts MSG_FADE_VIEW on the Looper of the thread that ran init.
     */
    private UIHandler uiHandler;
    /**
     * 是否需要启动延迟隐藏逻辑
     */
    private boolean enableDelayDismiss;
    /**
     * Set once a gesture has changed the letter more than once. handleTouchUp reads it to decide
     * on onTouchingLetterReleased, then clears it together with moveCount.
     */
    private boolean selectionChanged = false;
    private int moveCount = 0;
    /**
     * 点击索引按钮消息是否有消费过
     */
    private boolean touchHandled = false;
    private boolean isTouching = false;

    /**
     * Both constructors defer to init, which reads the styled attribute and sets up paints and the
     * handler.
     */
    public LetterListViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LetterListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Replaces only the array. Unlike applyLetters it leaves letterIndexCount, indexCount and
     * layout untouched, so the new length reaches drawHeight only at the next measure.
     */
    public void setLetters(String[] letters) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(letters, this, 557538295256115L).isSupported) {
                return;
            }
        }

        this.letters = letters;
    }

    /**
     * Builds the index from the keys of a letter-to-position map. Keys are upper-cased, trimmed
     * and counted; if there are more than five, they are sorted on an IO thread and applied on the
     * main thread with a layout request. A null map does nothing, and the map values are never
     * read.
     */
    public void setLetters(Map<String, Integer> indexer) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(indexer, this, 557611309701172L).isSupported) {
                return;
            }
        }

        if (indexer == null) {
            return;
        }
        Map<String, Integer> map = new HashMap<>(indexer);
        final List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (!list.contains(entry.getKey())) {
                list.add(entry.getKey().toUpperCase().trim());
            }
        }
        // Set before the asynchronous sort, so checkCanShowView2 sees the new count at once.
        // applyLetters sets it again from the sorted array.
        letterIndexCount = list.size();

        if (DebugLog.anyLogEnabled) {
            LMFileLog.logLetterListView("setLetters2 letterIndexCount: " + letterIndexCount);
        }

        // Five or fewer keys hide the index immediately, without animation (only when delay
        // dismiss is enabled), and keep the old letters.
        if (letterIndexCount <= 5) {
            //字母少于5个时不显示A-Z的定位索引
            dismissView(false);
            return;
        }

        // Sorting runs on Schedulers.io(). The result is delivered on the main thread, because
        // applyLetters changes view fields and requests layout.
        Observable
                .just(list)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<String>, String[]>() {
                    @Override
                    public String[] call(List<String> list) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult ipc_result = SwordProxy.proxy1Arg(list, this, 550709297153589L);
                            if (ipc_result.isSupported) {
                                return (String[]) ipc_result.result;
                            }
                        }

                        // LetterSort puts "#" last; for example, keys B, #, A become A, B, #.
                        Collections.sort(list, new LetterSort());
                        String[] letters = new String[list.size()];
                        list.toArray(letters);
                        return letters;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] letters) {
                        if (SwordSwitches.switches6 != null) {
                            if (SwordProxy.proxy1Arg(letters, this, 554922660133938L).isSupported) {
                                return;
                            }
                        }

                        applyLetters(letters, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Orders letters with String.compareTo, except that "#" sorts after every other string.
     */
    class LetterSort implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult ipc_result = SwordProxy.proxy2Arg(lhs, rhs, this, 554553292940852L);
                if (ipc_result.isSupported) {
                    return (Integer) ipc_result.result;
                }
            }

            if ("#".equals(lhs)) {
                return 1;
            }
            if ("#".equals(rhs)) {
                return -1;
            }
            return lhs.compareTo(rhs);
        }
    }

    /**
     * Used by the animator listener to record the visibility state, and by UIHandler to start a
     * fade on the view it holds.
     */
    static void setViewState(LetterListViewNew listViewNew, int state) {
        listViewNew.state = state;
    }

    static void fadeViewFromHandler(LetterListViewNew listViewNew, boolean fade) {
        listViewNew.fadeView(fade);
    }

    /**
     * Holds the view only through a WeakReference, so a queued delayed message does not keep the
     * view reachable. A message that arrives after the view is collected is dropped.
     */
    private static class UIHandler extends Handler {
        private WeakReference<LetterListViewNew> viewRef;

        public UIHandler(Looper looper, LetterListViewNew v) {
            super(looper);
            viewRef = new WeakReference<LetterListViewNew>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            LetterListViewNew v = viewRef.get();
            if (v == null) {
                return;
            }

            switch (msg.what) {
                // A delayed dismiss always ends in the animated fade.
                case MSG_FADE_VIEW:
                    fadeViewFromHandler(v, true);
                    break;
            }
        }
    }

    /**
     * Showing needs more than 15 list items and more than five letters. For example, 30 items with
     * 6 letters passes, and 15 items fails.
     */
    private boolean checkCanShowView2() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 557576949962292L);
            if (ipc_result.isSupported) {
                return (Boolean) ipc_result.result;
            }
        }

        return listDataCount > 15 && letterIndexCount > 5;
    }

    private boolean checkEnableDelayDismiss2() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 557572654994995L);
            if (ipc_result.isSupported) {
                return (Boolean) ipc_result.result;
            }
        }

        return enableDelayDismiss;
    }

    /**
     * Hides the index either instantly (state 1, alpha 0) or through a 300 ms alpha animation.
     * Does nothing while delay dismiss is disabled or when state is already 1.
     */
    private void fadeView(boolean withAmin) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(withAmin, this, 557602719766578L).isSupported) {
                return;
            }
        }

        if (!checkEnableDelayDismiss2()) {
            return;
        }
        if (state == 1) {
            return;
        }
        if (withAmin) {
            if (fadeAnimator == null) {
                fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            }
            // A fade that is already running is left to finish rather than restarted.
            if (fadeAnimator.isRunning()) {
                return;
            }
            fadeAnimator.setDuration(300);
            fadeAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (SwordSwitches.switches6 != null) {
                        if (SwordProxy.proxy1Arg(animation, this, 550735066957875L).isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (SwordSwitches.switches6 != null) {
                        if (SwordProxy.proxy1Arg(animation, this, 550747951859766L).isSupported) {
                            return;
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (SwordSwitches.switches6 != null) {
                        if (SwordProxy.proxy1Arg(animation, this, 550739361925172L).isSupported) {
                            return;
                        }
                    }

                    // The finished animation marks the view hidden, after which dispatchTouchEvent
                    // ignores touches.
                    setViewState(LetterListViewNew.this, 1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (SwordSwitches.switches6 != null) {
                        if (SwordProxy.proxy1Arg(animation, this, 550743656892469L).isSupported) {
                            return;
                        }
                    }

                    // This callback marks the view shown and restores full opacity; showView
                    // cancels the animator to get here.
                    setViewState(LetterListViewNew.this, 2);
                    setAlpha(1);
                }
            });
            fadeAnimator.start();
        } else {
            // Immediate path, used for hides caused by too few letters or too few list items, or
            // by enabling delay dismiss in init.
            state = 1;
            setAlpha(0);
        }
    }

    /**
     * Always takes the delayed branch of dismissView.
     */
    private void delayDismiss() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 557589834864183L).isSupported) {
                return;
            }
        }

        dismissView(true);
    }

    /**
     * @param delay 是否延迟消失
     */
    private void dismissView(boolean delay) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(delay, this, 557594129831984L).isSupported) {
                return;
            }
        }

        // Hiding is skipped while delay dismiss is disabled, which leaves the current alpha
        // unchanged.
        if (!checkEnableDelayDismiss2()) {
            if (DebugLog.anyLogEnabled) {
                LMFileLog.logLetterListView("dismissView !checkEnableDelayDismiss() letterIndexCount: " + letterIndexCount + " listCount: " + listDataCount);
            }
            return;
        }

        if (DebugLog.anyLogEnabled) {
            LMFileLog.logLetterListView("dismissView letterIndexCount: " + letterIndexCount + " listCount: " + listDataCount);
        }
        // With delay, any pending fade message is removed before a new one is posted 1500 ms
        // later, so each call restarts the countdown. For example, scrolling that stops at t=0 and
        // again at t=1000 fades at t=2500. Without delay the view is hidden at once.
        if (delay) {
            uiHandler.removeMessages(MSG_FADE_VIEW);
            Message msg = Message.obtain();
            msg.what = MSG_FADE_VIEW;
            uiHandler.sendMessageDelayed(msg, 1500);
        } else {
            fadeView(false);
        }
    }

    /**
     * Example: itemHeight 20, 27 letters, itemGap 4 and topMargin 20 give 540 + 4 + 40 = 584.
     * Reads letters.length, so letters must be non-null.
     */
    private int getDrawHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 557491050615344L);
            if (ipc_result.isSupported) {
                return (Integer) ipc_result.result;
            }
        }

        int count = letters.length;
        return itemHeight * count + itemGap + topMargin * 2;
    }

    /**
     * The background spans the content width and, vertically, the drawn block starting at rectTop,
     * with 9dp corners.
     */
    private void drawBackground(Canvas canvas) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(canvas, this, 557495345582641L).isSupported) {
                return;
            }
        }

        rectF.set(0, rectTop, viewWidth, rectTop + drawHeight);
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, backgroundPaint);
    }

    /**
     * Reads enable_delay_dismiss, loads skin colours, binds UIHandler to the current thread's
     * Looper and converts the dp sizes to pixels. In edit mode it returns at once, leaving letters
     * null and no handler.
     */
    private void init(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(context, attrs, this, 557486755647543L).isSupported) {
                return;
            }
        }

        if (isInEditMode()) {
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LetterListView);
        enableDelayDismiss = attributes.getBoolean(R.styleable.LetterListView_enable_delay_dismiss, false);

        attributes.recycle();

        // Runs before backgroundPaint.setColor below, so the paint receives the skin-derived
        // background colour.
        updateColors();

        uiHandler = new UIHandler(Looper.myLooper(), this);

        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        letters = LETTERS;
        topMargin = DeviceInfoUtils.dpToPx(context, 10.0f);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        itemGap = DeviceInfoUtils.dpToPx(context, 2.0f);
        roundRadius = DeviceInfoUtils.dpToPx(context, 9.0f);
        // With delay dismiss on, the view starts hidden (state 1, alpha 0) until a scroll or touch
        // shows it.
        if (enableDelayDismiss) {
            dismissView(false);
        }
    }

    /**
     * Shows only when delay dismiss is enabled and checkCanShowView2 passes. It drops any queued
     * fade and cancels a running fade before forcing alpha to 1.
     */
    private void showView() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 557598424799281L).isSupported) {
                return;
            }
        }

        if (!checkEnableDelayDismiss2()) {
            if (DebugLog.anyLogEnabled) {
                LMFileLog.logLetterListView("showView !checkCanShowView() letterIndexCount: " + letterIndexCount + " listCount: " + listDataCount);
            }
            return;
        }
        if (!checkCanShowView2()) {
            if (DebugLog.anyLogEnabled) {
                LMFileLog.logLetterListView("showView !checkCanShowView() letterIndexCount: " + letterIndexCount + " listCount: " + listDataCount);
            }
            return;
        }

        if (DebugLog.anyLogEnabled) {
            LMFileLog.logLetterListView("showView letterIndexCount: " + letterIndexCount + " listCount: " + listDataCount);
        }

        state = 2;
        // Removing the queued message stops an earlier dismiss from hiding the view right after it
        // reappears.
        uiHandler.removeMessages(MSG_FADE_VIEW);
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        setAlpha(1);
    }

    /**
     * 字母选择改变
     *
     * @param event event
     */
    private synchronized void updateChooseIndex(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(event, this, 557516820419126L).isSupported) {
                return;
            }
        }

        touched = true;

        // Touches below the block are ignored. Touches above it give a negative index and are
        // ignored further down, although rounding maps anything up to half a slot above startTop
        // to index 0.
        if (event.getY() - startTop > drawHeight) {
            return;
        }

        // The offset into the block is scaled to the letter count and rounded. For example, offset
        // 100 in a drawHeight of 584 with 27 letters gives 4.62, which rounds to 5, the letter F.
        int curIndex = Math.round((event.getY() - startTop) / drawHeight * letters.length);
        float tempIndex = (event.getY() - startTop) * 1.0f / drawHeight * letters.length;

        if (curIndex < 0) {
            return;
        }
        // Offsets at the very bottom can round up to letters.length; they are clamped to the last
        // letter.
        if (curIndex >= letters.length) {
            curIndex = letters.length - 1;
        }

        int oldChooseIndex = chooseIndex;
        // Listeners fire only when the index differs from chooseIndex, so moving within one letter
        // does nothing.
        if (oldChooseIndex != curIndex) {
            //监听器存在则调用监听器处理
            if (onLetterChangeListener == null || onLetterChangeListener.onLetterChange(letters[curIndex])) {
                chooseIndex = curIndex;
            }

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("devLetter", "event.getY:" + event.getY() + " ** startTop:" + startTop + " ** mDrawHeight:" + drawHeight + " **letterlength :" + letters.length + " ** chooseIndex:" + curIndex + " ** oldChoose :" + oldChooseIndex + " ** letter:" + letters[curIndex] + " ** tempIndex:" + tempIndex
                        + " ** formatIndex :"
                        + Math.round(tempIndex));
            }

            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[curIndex]);
            }
            postInvalidate();
            // Counts index changes within the gesture. The first change, usually from the down
            // event, does not set selectionChanged, so a tap alone gets no release callback. For
            // example, down on C gives 1, and a move to D gives 2 and sets the flag.
            moveCount++;
            if (moveCount > 1) {
                selectionChanged = true;
            }
        }
    }

    /**
     * Redraws the highlight and calls onTouchingLetterReleased only when the gesture changed
     * letters more than once. It then resets the counters for the next gesture and keeps
     * chooseIndex.
     */
    private void handleTouchUp() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 557512525451829L).isSupported) {
                return;
            }
        }

        touched = true;
        invalidate();
        if (selectionChanged && onTouchingLetterChangedListener != null) {
            onTouchingLetterChangedListener.onTouchingLetterReleased();
        }

        selectionChanged = false;
        moveCount = 0;
    }

    /**
     * Colours: highlight from the common widget colour, the basic widget colour, a background
     * built from the primary text colour passed through replaceAlpha with 0.05f, and letter text
     * from the secondary text colour.
     */
    private void updateColors() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 557546885190709L).isSupported) {
                return;
            }
        }

        commonWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        basicWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        backgroundColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        backgroundColor = SkinColorUtil.replaceAlpha(backgroundColor, 0.05f);
        textColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
    }

    /**
     * While hidden (state 1) it returns false, so the event is reported unhandled. Otherwise it
     * consumes every event itself without calling super, so onTouchEvent is not reached through
     * this path.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy1Arg(event, this, 557508230484532L);
            if (ipc_result.isSupported) {
                return (Boolean) ipc_result.result;
            }
        }

        touchHandled = false;
        if (state == 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateChooseIndex(event);
                // Showing on down drops any pending fade, so the index stays up while the finger
                // is on it.
                setIsTouching(true);
                break;
            case MotionEvent.ACTION_MOVE:
                updateChooseIndex(event);
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp();
                setIsTouching(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like release, so an interrupted drag still resets the counters
                // and schedules the fade.
                handleTouchUp();
                setIsTouching(false);
                break;
        }
        return true;
    }

    public int getBEColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 557503935517235L);
            if (ipc_result.isSupported) {
                return (Integer) ipc_result.result;
            }
        }

        return basicWidgetColor;
    }

    public int getCCColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 557499640549938L);
            if (ipc_result.isSupported) {
                return (Integer) ipc_result.result;
            }
        }

        return commonWidgetColor;
    }

    public String[] getLetters() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 557534000288818L);
            if (ipc_result.isSupported) {
                return (String[]) ipc_result.result;
            }
        }

        return letters;
    }

    public OnLetterChangeListener getOnLetterChangeListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 557559770093104L);
            if (ipc_result.isSupported) {
                return (OnLetterChangeListener) ipc_result.result;
            }
        }

        return onLetterChangeListener;
    }

    /**
     * @param state    滑动状态（0 为静止，1、2 为滑动中）
     * @param listType 滑动的列表类型
     */
    public void handleScrollState(int state, int listType) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(state, listType, this, 557581244929589L).isSupported) {
                return;
            }
        }

        // Both list types map the same way: states 1 and 2 show the index, and state 0 schedules
        // the delayed hide. Other states and other list types are ignored; LetterListViewNew$1
        // passes type 2.
        if (listType == 1) {
            if (state == 1 || state == 2) {
                showView();
            } else if (state == 0) {
                delayDismiss();
            }
        } else if (listType == 2) {
            if (state == 0) {
                delayDismiss();
            } else if (state == 1 || state == 2) {
                showView();
            }
        }
    }

    /**
     * Installs letters that are already sorted. Five or fewer hide the index at once and skip
     * layout; otherwise it picks the slot count for onMeasure and requests layout if asked.
     * letters must be non-null.
     */
    public void applyLetters(String[] letters, boolean requestLayout) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(letters, requestLayout, this, 557542590223412L).isSupported) {
                return;
            }
        }

        this.letters = letters;

        letterIndexCount = letters.length;

        if (DebugLog.anyLogEnabled) {
            LMFileLog.logLetterListView("setLetters letterIndexCount: " + letterIndexCount);
        }

        if (letterIndexCount <= 5) {
            //字母少于5个时不显示A-Z的定位索引
            dismissView(false);
            return;
        }

        // For example, 12 letters use 20 slots, so with 500 px available each slot is 25 px
        // instead of 18 with 27 slots. 24 letters use 27 slots.
        if (letterIndexCount <= maxIndexCount) {
            indexCount = maxIndexCount;
        } else {
            indexCount = LETTERS.length;
        }
        if (requestLayout) {
            requestLayout();
        }
    }

    /**
     * Letters are drawn top to bottom from startTop. top advances one slot before each letter, so
     * each baseline sits baselineOffset above its slot's bottom edge. Once touched is true, the
     * chosen letter uses the highlight colour, fake bold and the text size plus itemGap.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        float top = startTop;
        for (int i = 0; i < letters.length; i++) {
            if (i == chooseIndex && touched) {
                textPaint.setColor(commonWidgetColor);
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(textSize + itemGap);
            } else {
                textPaint.setColor(textColor);
                textPaint.setFakeBoldText(false);
                textPaint.setTextSize(textSize);
            }

            // Centres each letter on centerX, shifted by the left padding, using that letter's own
            // width at the current paint size.
            float xPos = paddingLeft + centerX - textPaint.measureText(letters[i]) / 2;

            top += itemHeight;
            canvas.drawText(letters[i], xPos, top - baselineOffset, textPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Derives every layout field that onDraw and updateChooseIndex read, so a touch or draw before
     * the first measure sees zeros.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        viewWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Percent mode scales the display height by percent and caps it at the measured height; a
        // percent of 100 or a zero result falls back to the measured height. For example, display
        // 2000, percent 40 and measured 1500 give 800.
        if (needPercentHeight) {
            int mInitHeight = (int) (SystemUtils.getDisplayHeight(getContext()) * (percent / 100));
            if (percent == 100) {
                mInitHeight = measuredHeight;
            } else if (mInitHeight > measuredHeight) {
                mInitHeight = measuredHeight;
            }
            realHeight = mInitHeight == 0 ? measuredHeight : mInitHeight;

        } else {
            realHeight = measuredHeight;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("devLetter", "needPrecentHeight :" + needPercentHeight + " ** mRealHeight :" + realHeight + " ** mHeight :" + measuredHeight);
        }
        centerX = viewWidth / 2;
        float textHeight;
        int itemCount = indexCount;
        // Slot height comes from indexCount, but text size comes from the 27-slot height, so text
        // keeps its size when short indexes get taller slots.
        itemHeight = (realHeight - topMargin * 2) / itemCount;
        int defaultItemHeight = (realHeight - topMargin * 2) / LETTERS.length;

        // Metrics at text size 1 give the height per unit of size. Dividing the 27-slot height by
        // it gives a size whose text fills 5/6 of that height, or 7/8 when dimension[1] is under
        // 480. For example, a 27 px slot and a unit height of 1.17 give about 19.2.
        textScale = 1;
        textPaint.setTextSize(textScale);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        int[] dimension = SystemUtils.getScreenSize(getContext());
        if (dimension[1] >= 480) {
            textSize = defaultItemHeight / textHeight * 5 / 6.0f;
        } else {
            textSize = defaultItemHeight / textHeight * 7 / 8.0f;
        }

        textPaint.setTextSize(textSize);

        // fm still holds the size-1 metrics, because getFontMetrics returns a new object, so
        // descent and textHeight here are the values at size 1.
        baselineOffset = (int) (Math.abs(fm.descent) + (itemHeight - (int) textHeight) / 2f);

        drawHeight = getDrawHeight();

        // Centres the block in the full measured height, not in realHeight. For example, measured
        // 1500 and drawHeight 584 give rectTop 458 and, with a 20 px margin, startTop 478.
        rectTop = (measuredHeight - getDrawHeight()) / 2;
        startTop = rectTop + topMargin;

        // super sets the measured dimension from the specs; the fields above only position content
        // within it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy1Arg(event, this, 557521115386423L);
            if (ipc_result.isSupported) {
                return (Boolean) ipc_result.result;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 是否需要启动延迟隐藏逻辑
     */
    public void setEnableDelayDismiss(boolean enableDelayDismiss) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(enableDelayDismiss, this, 557482460680246L).isSupported) {
                return;
            }
        }

        // Setting true then schedules a fade in 1500 ms. Setting false turns that call into a
        // no-op and leaves alpha as it is.
        this.enableDelayDismiss = enableDelayDismiss;
        delayDismiss();
    }

    public void setIsTouching(boolean value) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(value, this, 557555475125303L).isSupported) {
                return;
            }
        }

        isTouching = value;
        // Touch-down shows the index, and release starts the 1500 ms countdown.
        if (value) {
            showView();
        } else {
            delayDismiss();
        }
    }

    public void setListDataCount(int count) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(count, this, 557607014733875L).isSupported) {
                return;
            }
        }

        this.listDataCount = count;
        if (DebugLog.anyLogEnabled) {
            LMFileLog.logLetterListView("setListDataCount listDataCount: " + listDataCount);
        }
        // Fifteen or fewer items hide the index at once. A larger count does not show it by
        // itself; that waits for the next scroll or touch.
        if (count <= 15) {
            dismissView(false);
        }
    }

    public void setOnLetterChangeListener(
            OnLetterChangeListener onLetterChangeListener) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(onLetterChangeListener, this, 557564065060401L).isSupported) {
                return;
            }
        }

        this.onLetterChangeListener = onLetterChangeListener;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(onTouchingLetterChangedListener, this, 557525410354224L).isSupported) {
                return;
            }
        }

        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Switches every later measure to percent height. No layout is requested here, so the change
     * applies only at the next measure.
     */
    public void setPercent(int p) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(p, this, 557568360027698L).isSupported) {
                return;
            }
        }

        needPercentHeight = true;
        percent = p;
    }

    /**
     * Reloads the colour fields and redraws with them.
     */
    @Override
    public void updateSkin() {
        updateColors();
        invalidate();
    }

    /**
     * Called from updateChooseIndex only when the touched index changes.
     */
    public interface OnLetterChangeListener {
        /**
         * 选择的字母发生改变
         *
         * @param letter 选中的字母
         * @return 如果返回false，则表示这个字母不切换
         */
        boolean onLetterChange(String letter);
    }

}
