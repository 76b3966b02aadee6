/*
 * Displays each row of a LyricData as one single-line TextView in a vertical scroll list and lets
 * the user scroll to choose a starting row. Each scroll position goes to onScrollChange, which
 * walks the row heights to find the row at that offset, recolours rows through updateCurrentLine,
 * and decides whether scrolling further down is blocked. When the finger lifts, the touch listener
 * snaps the list back to that row and reports a time window to the LineChangedListener. The window
 * runs from the row's begin time for maxLyricSelectedTime, capped at songDuration. Subclasses
 * change the layout, colours, margins, extra drawing, container styling and selectability by
 * overriding the hook methods. Almost every method first asks a SwordProxy hook and returns early,
 * or returns the hook's result, when the hook reports the call as supported.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.framework.lyric.LyricData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.filesystem.TimeFormatter;

import resids.ColorRes2;

import app.context2.AppState;

/**
 * 将krc歌词展示出来，并且可以滑动获取选择的歌词片段
 * 默认情况下歌词的长度为15s以开头开始一行歌词为参照
 * 继承该view，可以修改时长，获取其他的类似效果
 */
public class KrcLyricsTimestampView extends FrameLayout implements ScrollViewListener {
    //顶部
    public static int defaultTopMargin = SystemUtils.dipToPx(49);
    //底部
    public static int defaultBottomMargin = SystemUtils.dipToPx(90);
    //当前行之前的歌词颜色
    public static final int playedTextColor = ContextCompat.getColor(AppState.getContext(), ColorRes2.lyric_played);
    //当前行及之后的歌词颜色
    public static final int unplayedTextColor = ContextCompat.getColor(AppState.getContext(), android.R.color.white);
    //行的最大宽度
    public static final int maxLineWidth = SystemUtils.dipToPx(100.f);

    /**
     * Vertical container created in code and placed inside the scroll view; buildLyricLines fills
     * it with a leading Space, one TextView per row, then a trailing Space, in that order.
     */
    private LinearLayout lyricContainer;
    /**
     * One-shot layout listener on the tip view; set to null once the tip has been measured with a
     * nonzero height.
     */
    private ViewTreeObserverRegister layoutRegister;
    private UnflingScrollView scrollView;

    private TextView timeTextView;
    protected TextView tipTextView;
    private Paint dotPaint;
    protected LineChangedListener lineChangedListener;
    protected LyricData lyricData;
    //最小可以选择的行数
    protected int minSelectLine = -1;
    //能够播放的最大时间
    protected int maxLyricSelectedTime = 15000;//15
    private int dotSpacing = SystemUtils.dipToPx(4.f);
    /**
     * Row views indexed like the lyric rows; null until buildLyricLines runs with non-null data.
     */
    protected TextView[] lineViews;
    //当前的
    protected int currentLine = 0;
    /**
     * Sum of the heights of the rows above currentLine, which is the scroll Y that puts
     * currentLine at the top; the touch listener snaps back to it on release.
     */
    private int lineOffset;
    private int linePaddingLeft = SystemUtils.dipToPx(16.f);
    private int linePaddingVertical = SystemUtils.dipToPx(6.f);
    //底边
    protected boolean downScrollDisabled;

    //时间总
    protected long songDuration;
    /**
     * Limits the "reached the bottom" toast to at most one per second.
     */
    private long lastToastTime;
    /**
     * A value of 1 gives rows half the vertical padding plus 3 px; any other value gives the full
     * padding.
     */
    private int from;

    private Path path;
    //上一次滑动的y
    private float lastTouchY;

    public KrcLyricsTimestampView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KrcLyricsTimestampView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化，添加layout 配置
     */
    public void initView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99875170989069L).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);
        scrollView = findViewById(R.ViewIdResources.scrollView);
        scrollView.setScrollViewListener(this);
        // Returns false on every path except a consumed move, so the scroll view still gets the
        // gesture.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lyricData == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Snaps to the boundary of the row computed in onScrollChange, so a
                        // release between rows settles on whole rows.
                        scrollView.scrollTo(0, lineOffset);
                        if (lineChangedListener != null) {
                            // Example: the row begins at 42000 and the window is 15000, so the end
                            // is 57000; with songDuration 50000 the end is capped to 50000. The
                            // row begin array must cover currentLine.
                            long startTime = lyricData.getRowBeginTime()[currentLine];
                            long endTime = startTime + maxLyricSelectedTime;
                            if (endTime > songDuration) {
                                endTime = songDuration;
                            }
                            // The toast appears only when a blocked upward lift is detected; the
                            // listener is still called afterwards with the current row.
                            if (downScrollDisabled && event.getY() < lastTouchY) {
                                if (System.currentTimeMillis() - lastToastTime > 1000) {
                                    lastToastTime = System.currentTimeMillis();
                                    ToastUtil.show("已经滑到底部");
                                }
                            }
                            lineChangedListener.onLineChanged(currentLine, startTime, endTime);
                        }
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d("KrcLyricsTimestampView", "onTouch:" + "downScrollDisabled :" + downScrollDisabled + " event.getY() < mVerticalY:" + String.valueOf(event.getY() < lastTouchY));
                        // The consumed move does not update lastTouchY, so later moves are still
                        // measured from the last position that was allowed.
                        if (downScrollDisabled && event.getY() < lastTouchY) {
                            return true;
                        }
                        lastTouchY = event.getY();
                        break;
                    default:
                        lastTouchY = event.getY();
                        break;
                }
                return false;
            }
        });
        timeTextView = findViewById(R.ViewIdResources.time_tv);
        tipTextView = findViewById(R.ViewIdResources.tip_tv);
        path = new Path();
        dotPaint = new Paint();
        dotPaint.setColor(ContextCompat.getColor(getContext(), getLineColorId()));
        lyricContainer = new LinearLayout(getContext());
        lyricContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lyricContainer);
        // Width follows the scroll view and height wraps the rows, so the container can grow
        // taller than the viewport and scroll.
        LayoutParams layoutParams = (LayoutParams) lyricContainer.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        lyricContainer.setLayoutParams(layoutParams);
        layoutRegister = new ViewTreeObserverRegister();
        // After the tip view is measured, the scroll view gets right padding of the tip width plus
        // 13 dp so the rows stay clear of the tip. A zero height leaves the listener registered so
        // it can try again on the next layout.
        layoutRegister.register(tipTextView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99548753469961L).isSupported) {
                    return;
                }
                int tipTextViewHeight = tipTextView.getMeasuredHeight();
                if (tipTextViewHeight > 0) {
                    int tipTextViewWidth = tipTextView.getMeasuredWidth();
                    scrollView.setPadding(0, 0, tipTextViewWidth + SystemUtils.dipToPx(13), 0);
                    if (layoutRegister != null) {
                        layoutRegister.unregister();
                        layoutRegister = null;
                    }
                }
            }
        });
    }

    /**
     * 布局资源
     */
    public int getLayoutResource() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99857991119881L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return R.layout.view_krc;
    }

    /**
     * 色值
     */
    @ColorRes
    public int getLineColorId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99870876021772L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return com.zaltatro.common.R.color.color_199CFF;
    }

    /**
     * 歌词的底部
     */
    public int getBottomMarginInner() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99888055891464L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return defaultBottomMargin;
    }

    /**
     * 歌词的top
     */
    public int getTopMarginInner() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99883760923663L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return defaultTopMargin;
    }

    /**
     * 额外的绘制内容，子类可覆盖
     */
    public void drawExtras(Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 99866581054475L).isSupported) {
            return;
        }
        //暂无添加的内容
    }


    /**
     * canvas 提供绘制样式
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 99892350858761L).isSupported) {
            return;
        }
        try {
            //在顶部边距处绘制一排圆点
            if (ViewCompat.isLaidOut(this)) {
                int width = getWidth();
                // Example: width 1080 px and spacing 12 px give a limit of 90, so 89 dots are
                // drawn at x = 12 to 1068, with no dot at either edge.
                int limit = width / dotSpacing;
                //规划为dot的数量
                for (int i = 0; i < limit - 1; i++) {
                    canvas.drawCircle(dotSpacing * (i + 1), getScrollY() + getTopMarginInner(), SystemUtils.dipToPx(0.8f), dotPaint);
                }
            }
            drawExtras(canvas);
        } catch (Exception e) {
        }
        super.dispatchDraw(canvas);
    }


    /**
     * 滑动事件监听，重点是切换， 当前行time  和 样式
     */
    @Override
    public void onScrollChange(View scrollView, int x, int y, int oldX, int oldY) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(scrollView, x, y, oldX, oldY, this, 99909530727949L).isSupported) {
            return;
        }
        //滚轮固定值
        lineOffset = 0;
        if (lineViews != null) {
            //找到第一行显示的内容
            for (int i = 0; i < lineViews.length; i++) {
                int height = lineViews[i].getHeight();
                // Example: heights 60, 60, 60 and y = 130 give offsets of 60 and then 120; row 2
                // ends at 180, which is past 130, so currentLine becomes 2 and lineOffset 120.
                // When y is past every row, currentLine stays as it was.
                if (lineOffset + height <= y) {
                    lineOffset += height;
                } else {
                    if (currentLine != i) {
                        currentLine = i;
                        updateCurrentLine(currentLine);
                    }
                    break;
                }
            }
            // With minSelectLine above 0, scrolling is blocked once fewer than minSelectLine rows
            // remain: 20 rows, a minimum of 4 and current row 16 give 16 + 4 >= 20, which blocks.
            // When neither branch applies, the previous flag value is kept.
            if (minSelectLine > 0 && lyricData != null && lyricData.getWords() != null) {
                //minSelectLine > 0 说明获取片段不应该被截断
                downScrollDisabled = currentLine + minSelectLine >= lyricData.getWords().length;
            } else if (lyricData != null && lyricData.getRowBeginTime() != null && currentLine < lyricData.getRowBeginTime().length && lyricData.getRowDelayTime() != null && currentLine < lyricData.getRowDelayTime().length) {
                //时间结束
                long endTime = lyricData.getRowBeginTime()[currentLine] + lyricData.getRowDelayTime()[currentLine];
                //下一个时间
                long nextLineStartTime = (currentLine + 1 < lyricData.getRowBeginTime().length && currentLine + 1 < lyricData.getRowDelayTime().length) ? lyricData.getRowBeginTime()[currentLine + 1] : endTime;
                //剩余时长不足以选满片段时禁止继续滑动
                if (nextLineStartTime > songDuration - maxLyricSelectedTime && isSelectable()) {
                    downScrollDisabled = true;
                } else {
                    downScrollDisabled = false;
                }
            }
        }
    }

    /**
     * 需要展示的内容
     */
    public void setLyricData(LyricData lyricData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lyricData, this, 99879465956366L).isSupported) {
            return;
        }
        this.lyricData = lyricData;
        buildLyricLines(this.lyricData);
    }

    /**
     * 歌词行添加完成后调整容器样式，子类可覆盖
     */
    public void styleContainer(LinearLayout lyricContainer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lyricContainer, this, 99862286087178L).isSupported) {
            return;
        }

    }

    /**
     * 滚动到指定行
     */
    public void scrollToLine(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int num) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(num, this, 99900940793355L).isSupported) {
            return;
        }
        int length = lineViews == null ? 0 : lineViews.length;
        if (length == 0 || num < 0 || num > length - 1) {
            return;
        }
        //累加目标行之前各行的高度
        int offset = 0;
        for (int i = 0; i < num; i++) {
            offset += lineViews[i].getHeight();
        }
        scrollView.scrollTo(0, offset);

    }

    /**
     * 完成歌词的绘制，每行歌词一个TextView分行展示
     */
    private void buildLyricLines(LyricData lyricData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lyricData, this, 99896645826058L).isSupported) {
            return;
        }
        //必须先给两个底部再进行初始化
        lyricContainer.removeAllViews();
        Space space = new Space(getContext());
        lyricContainer.addView(space);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
        layoutParams.topMargin = getTopMarginInner();
        space.setLayoutParams(layoutParams);

        if (lyricData == null) {
            return;
        }
        //首先获取歌词的基本信息，分词包含的内容
        String[][] words = lyricData.getWords();
        //初始化所的宽度
        int maxLength = 0;
        int length = words.length;
        // The longest row in characters sizes one widths buffer that is reused for every row.
        for (String[] line : words) {
            int len = 0;
            for (int i = 0; i < line.length; i++) {
                len += line[i].length();
            }
            if (len > maxLength) {
                maxLength = len;
            }
        }
        float[] widths = new float[maxLength];
        lineViews = new TextView[length];
        for (int i = 0; i < length; i++) {
            TextView label = new TextView(getContext());
            String[] lineWords = words[i];
            StringBuilder builder = new StringBuilder();
            for (String word : lineWords) {
                builder.append(word);
            }
            String wordsStr = builder.toString();
            int len = wordsStr.length();
            TextPaint textPaint = label.getPaint();
            // Fills the first len entries with the width of each character.
            textPaint.getTextWidths(wordsStr, widths);

            int lineMaxWidth = -1;
            float sum = 0;
            // Example: with each character 40 px wide and a cap of 300, the sum first passes the
            // cap at j = 7 (320), so lineMaxWidth is 7. It stays -1 when the whole row fits.
            for (int j = 0; j < len; j++) {
                sum += widths[j];
                if (sum > maxLineWidth) {
                    lineMaxWidth = j;
                    break;
                }
            }
            label.setText(wordsStr);
            Log.d("KrcLyricsTimestampView", "prepareLayout: " + lineMaxWidth);
            if (lineMaxWidth != -1) {
                label.setMaxEms(lineMaxWidth);
            }
            label.setSingleLine(true);
            label.setEllipsize(TextUtils.TruncateAt.END);
            lyricContainer.addView(label);
            lineViews[i] = label;
            if (from != 1){
                label.setPadding(linePaddingLeft, linePaddingVertical, 0, linePaddingVertical);
            } else {
                label.setPadding(linePaddingLeft, linePaddingVertical / 2 + 3, 0, linePaddingVertical / 2 + 3);
            }
        }
        Space space2 = new Space(getContext());
        lyricContainer.addView(space2);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) space2.getLayoutParams();
        layoutParams2.bottomMargin = getBottomMarginInner();
        space2.setLayoutParams(layoutParams2);
        styleContainer(lyricContainer);
    }


    /**
     * 更新当前行，
     * 颜色和时间
     */
    public void updateCurrentLine(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int currentLine) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentLine, this, 99905235760652L).isSupported) {
            return;
        }
        //更新时间
        timeTextView.setText(TimeFormatter.formatMinutes(lyricData.getRowBeginTime()[currentLine]));
        int count = lineViews.length;
        for (int i = 0; i < count; i++) {
            int color = i < currentLine ? playedTextColor : unplayedTextColor;
            lineViews[i].setTextColor(color);
        }
    }

    /**
     * 是否可选，子类可覆盖
     */
    public boolean isSelectable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99913825695246L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return true;
    }

    /**
     * 设置最小行数
     */
    public void setMinSelectLine(@IntRange(from = 0, to = Long.MAX_VALUE) int minSelectLine) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(minSelectLine, this, 99931005564938L).isSupported) {
            return;
        }
        this.minSelectLine = minSelectLine;
    }

    /**
     * 设置歌曲时间大小
     */
    public void setSongDuration(long songDuration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songDuration, this, 99922415630344L).isSupported) {
            return;
        }
        this.songDuration = songDuration;
    }

    /**
     * 选中时间的
     */
    public void setMaxLyricSelectedTime(int maxLyricSelectedTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(maxLyricSelectedTime, this, 99926710597641L).isSupported) {
            return;
        }
        this.maxLyricSelectedTime = maxLyricSelectedTime;
    }

    /**
     * Read only in buildLyricLines, so it must be set before setLyricData to affect the padding.
     */
    public void setFrom(int from) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(from, this, 99853696152584L).isSupported) {
            return;
        }
        this.from = from;
    }

    /**
     * 设置行切换监听
     */
    public void setLineChangedListener(LineChangedListener lineChangedListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lineChangedListener, this, 99918120662543L).isSupported) {
            return;
        }
        this.lineChangedListener = lineChangedListener;
    }


    /**
     * 选中行变化的回调
     */
    public interface LineChangedListener {
        void onLineChanged(int lineIndex, long beginTime, long endTime);
    }

}
