/*
 * Variant of the lyric row picker with its own layout, which adds a chosen-duration label, along
 * with fixed margins and centred bold rows. Highlighting and selectLine use its own duration field
 * for the window, while release in the touch listener still uses maxLyricSelectedTime from the
 * base class. Rows from the current row up to the window end are bold in the unplayed colour, and
 * all other rows use the played colour in normal weight. isSelectable returns false, so only the
 * minSelectLine rule can block scrolling. selectLine scrolls from code and can report the window
 * and recolour.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * CD模式下的歌词时间选择视图
 * 按选中时长高亮歌词行
 */
public class KrcLyricsTimestampViewForCDMode extends KrcLyricsTimestampView {

    /**
     * A value of 2 selects the smaller top margin.
     */
    private int type = 1;

    public KrcLyricsTimestampViewForCDMode(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KrcLyricsTimestampViewForCDMode(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Has no initialiser, so the value assigned in initView, which runs inside the superclass
     * constructor, is kept.
     */
    private TextView chooseTimeTextView;

    /**
     * super.initView inflates this class's layout through getLayoutResource, so the
     * chosen-duration label can be found afterwards.
     */
    @Override
    public void initView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99780681707023L).isSupported) {
            return;
        }
        super.initView();
        chooseTimeTextView = findViewById(R.ViewIdResources.choose_time_tv);
    }

    @Override
    public int getLayoutResource() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99784976674824L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return R.layout.view_krc_for_cd_mod;
    }


    @Override
    public int getLineColorId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99789271642121L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return com.zaltatro.common.R.color.color_199CFF;
    }

    /**
     * Read when rows are built and on every dispatchDraw, so setType must come before setLyricData
     * for the leading Space to change.
     */
    @Override
    public int getTopMarginInner() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99793566609418L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (getType() == 2) {
            return SystemUtils.dipToPx(30);
        }
        return SystemUtils.dipToPx(36);
    }

    @Override
    public int getBottomMarginInner() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99797861576715L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return SystemUtils.dipToPx(150);
    }

    /**
     * Window length for highlighting and selectLine. With the default 0 the end equals the current
     * row's start, so the current row and every later row count as passed.
     */
    private int duration;

    public int getDuration() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99806451511309L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return duration;
    }
    public void setDuration(@IntRange(from = 0) int duration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(duration, this, 99810746478606L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    /**
     * Only updates the label text in seconds; the duration field is left unchanged.
     */
    public void setChooseDuration(@IntRange(from = 0) int duration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(duration, this, 99815041445903L).isSupported) {
            return;
        }
        if (chooseTimeTextView != null) {
            chooseTimeTextView.setText("选中" + duration + "s");
        }
    }

    public int getType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99819336413704L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return type;
    }

    public void setType(@IntRange(from = 0) int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 99823631381001L).isSupported) {
            return;
        }
        this.type = type;
    }

    /**
     * Turns off the time-based scroll block in onScrollChange.
     */
    @Override
    public boolean isSelectable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99802156544012L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return false;
    }


    @Override
    public void updateCurrentLine(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int currentLine) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentLine, this, 99840811250189L).isSupported) {
            return;
        }
        // The base class colouring is applied first and then overwritten below, which also updates
        // the time label.
        super.updateCurrentLine(currentLine);
        //设置字体
        if (lyricData != null && lineViews != null && lineViews.length != 0) {
            long[] startTimes = lyricData.getRowBeginTime();
            if (startTimes != null && startTimes.length != 0 && currentLine >= 0 && currentLine < startTimes.length) {
                long curTime = startTimes[currentLine];
                // Example: begins 0, 5000, 10000, 15000, current row 1, duration 8000, so the end
                // is 13000. Rows 1 and 2 are bold; row 0 comes before the current row and row 3
                // starts at or after 13000, so both are passed.
                long endTime = curTime + duration;
                if (endTime > songDuration) {
                    endTime = songDuration;
                }
                int length = lineViews.length;
                for (int i = 0; i < length; i++) {

                    long lineStartTime = 0;
                    // Rows beyond the begin times get a start of 0 and count as passed only when
                    // they come before the current row.
                    if (i >= 0 && i < startTimes.length) {
                        lineStartTime = startTimes[i];
                    }
                    boolean isPassed = i < currentLine || (i >= 0 && i < startTimes.length && lineStartTime >= endTime);
                    int color = isPassed ? playedTextColor : unplayedTextColor;
                    //颜色和字体
                    lineViews[i].setTextColor(color);
                    lineViews[i].setTypeface(isPassed ? Typeface.defaultFromStyle(Typeface.NORMAL) : Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        }
    }

    //歌词行居中显示并调整样式
    @Override
    public void styleContainer(LinearLayout lyricContainer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lyricContainer, this, 99836516282892L).isSupported) {
            return;
        }
        super.styleContainer(lyricContainer);
        if (lyricContainer != null && lyricContainer.getChildCount() > 0) {
            //清除外层视图的内边距
            if (lyricContainer.getParent() instanceof View) {
                ((View) lyricContainer.getParent()).setPadding(0, 0, 0, 0);
            }
            lyricContainer.getLayoutParams().width = SystemUtils.getWindowWidth(getContext());
            int extraMargin = SystemUtils.dipToPx(15);
            int tipWidth = tipTextView != null ? tipTextView.getWidth() : 0;
            // Example: a tip 120 px wide gives 15 dp plus 120 px on each side; before the tip is
            // laid out its width is 0, so 36 dp is used in its place.
            extraMargin += tipWidth == 0 ? SystemUtils.dipToPx(36) : tipWidth;
            lyricContainer.setPadding(extraMargin, lyricContainer.getPaddingTop(), extraMargin, lyricContainer.getPaddingBottom());
            for (int i = 0; i < lyricContainer.getChildCount(); i++) {
                // Skips the two Space children so that only the row TextViews are restyled.
                if (!(lyricContainer.getChildAt(i) instanceof TextView)) {
                    continue;
                }
                TextView v = (TextView) lyricContainer.getChildAt(i);
                v.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
                v.setGravity(Gravity.CENTER);
                v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * Scrolls to lineNum and, when manipulateListeners is true and a listener is set, reports
     * currentLine as it stands after the scroll. A lineNum outside the rows does not scroll, but
     * the current row is still reported.
     */
    public void selectLine(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int lineNum, boolean manipulateListeners) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(lineNum, manipulateListeners, this, 99832221315595L).isSupported) {
            return;
        }
        scrollToLine(lineNum);
        if (!manipulateListeners || lineChangedListener == null) {
            return;
        }
        if (lyricData == null) {
            return;
        }
        long[] startTimes = lyricData.getRowBeginTime();
        if (startTimes == null || startTimes.length == 0) {
            return;
        }
        if (currentLine < 0 || currentLine >= startTimes.length) {
            return;
        }
        long startTime = startTimes[currentLine];
        // Example: start 30000, duration 10000 and songDuration 35000 give an end of 40000, which
        // is capped to 35000.
        long endTime = startTime + duration;
        if (endTime > songDuration) {
            endTime = songDuration;
        }
        lineChangedListener.onLineChanged(currentLine, startTime, endTime);
        // The rows are recoloured after the listener has been told about the window.
        updateCurrentLine(currentLine);
    }

}
