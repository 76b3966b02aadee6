/*
 * Draws a karaoke-style lyric display driven by playback position: updateLyricPosition maps a
 * position to a line index and either snaps to that line or animates one step forward. At rest two
 * attached TextViews form the visible pair. The upper one is the current line, enlarged and
 * opaque; the lower one is the next line or, in translation mode, the current line's translation.
 * Spare TextViews are attached only for a 300 ms transition, and the references rotate when it
 * ends. curLine, animRunning and pendingLines are shared by the plain and translation paths, so
 * requests that arrive mid-animation are queued and replayed from the end callback.
 */
package com.zaltatro.android.share.dynamic.ui.lyric;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.share.dynamic.entity.SolraFenLyircEntity;
import com.zaltatro.android.share.dynamic.entity.SolraFenLyircEntity.LyricLine;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.percent.PercentRelativeLayout;

import java.util.LinkedList;

import solrafen.SolraFenManager;

/**
 * <p>
 * 动态分享歌词视图
 */
public class SolraFenLyricView extends PercentRelativeLayout {
    /**
     * Scale applied to the current line. It is static and non-final, so a change affects every
     * instance. It also sets the child width to width / SCALE_FACTOR, so a line scaled by this
     * factor spans the full view width.
     */
    protected static float SCALE_FACTOR = 1.5F;
    /**
     * Index of the line currently shown, or -1 when nothing is placed yet; -1 makes the next
     * update snap instead of animate.
     */
    private int curLine  = - 1;
    protected SolraFenLyircEntity lyricEntity;
    private int childWidth;
    protected int viewHeight;
    /**
     * layoutDone gates all positioning until the child widths are settled; animRunning is set
     * while a transition runs and is cleared by startAnimation's listener on end or cancel.
     */
    private boolean layoutDone, animRunning;
    /**
     * Position received before layout finished, replayed from onLayout; -1 means none is waiting.
     */
    private long pendingPosition = -1;
    /**
     * Vertical reference: the top of the lower line and the bottom of the enlarged upper line, set
     * to 54% of the view height.
     */
    private float lineOffset;
    /**
     * Lines requested while animating, with the newest at the head because entries are added with
     * addFirst.
     */
    private LinkedList<Integer> pendingLines;
    /**
     * Only two of these are attached at rest; the others are attached for a transition and
     * detached afterwards, and the four references swap roles each time.
     */
    private TextView firstLine, secondLine, thirdLine, fourthLine;

    private float textSize = 13f;

    public SolraFenLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SolraFenLyricView, 0, 0);
            // The dimension comes back in pixels, defaulting to 13 dp converted to px, and is
            // later applied with COMPLEX_UNIT_PX so it is not scaled a second time.
            textSize = a.getDimension(R.styleable.SolraFenLyricView_lyric_textsize, SystemUtils.dipToPx(13.0F));
            a.recycle();
        }

        firstLine = new TextView(getContext());
        secondLine = new TextView(getContext());
        thirdLine = new TextView(getContext());
        fourthLine = new TextView(getContext());
        setupText(firstLine);
        setupText(secondLine);
        setupText(thirdLine);
        setupText(fourthLine);

        firstLine.setId(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_lyric_first);
        secondLine.setId(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_lyric_second);
        thirdLine.setId(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_lyric_third);
        fourthLine.setId(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_lyric_four);

        // Only the first two lines are added here; their width starts from getLPW and is replaced
        // by the child width once layout knows it.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(getLPW(),
                LayoutParams.WRAP_CONTENT);

        addView(firstLine, rp);
        rp = new RelativeLayout.LayoutParams(getLPW(),
                LayoutParams.WRAP_CONTENT);

        addView(secondLine, rp);
        pendingLines = new LinkedList<>();
    }

    private boolean isLogEnabled(){
        return DebugLog.enabled;
    }

    protected int getLPW() {
        return LayoutParams.MATCH_PARENT;
    }

    private void setupText(TextView tv) {
        int tvMaxLines = getTvMaxLines();
        tv.setMaxLines(tvMaxLines);
        // A single-line label scrolls as an endless marquee, which Android runs only on a focused
        // or selected view, hence the focus flags; multi-line labels end in an ellipsis instead.
        if (tvMaxLines == 1) {
            tv.setSingleLine();
            tv.setMarqueeRepeatLimit(-1);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
        } else {
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setIncludeFontPadding(false);
        }
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setupTextTypeFace(tv);
    }

    protected void setupTextTypeFace(TextView tv) {}

    protected int getTvMaxLines(){
        return 2;
    }



    /**
     * Measures a line ahead of the layout pass so getMeasuredHeight is current when offsets are
     * computed right after setText: width fixed at childWidth, height capped at the view height.
     */
    private void measureChild(View child) {
        if (DebugLog.enabled)
            DebugLog.logDebugPair("SolraFenLyricView", "makeMeasureSpec: childMeasuredWidth=" + childWidth);

        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight,
                        MeasureSpec.AT_MOST));

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once per successful pass; a zero width means the view is not sized yet, so the pass
        // is skipped and retried on the next layout.
        if (!layoutDone) {
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth == 0)
                return;
            layoutDone = true;
            // Example: a 600 px wide, 200 px tall view gives childWidth 400 and lineOffset 108.
            childWidth = getChildMeasuredWidth();
            viewHeight = getMeasuredHeight();
            lineOffset = viewHeight * 0.54f;
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) firstLine.getLayoutParams();
            // If the attached lines still have a different width, they are resized and layoutDone
            // is cleared, so the next layout repeats this block with matching widths before any
            // pending position is applied.
            if (llp.width != childWidth) {
                llp.width = childWidth;
                firstLine.setLayoutParams(llp);
                llp = (RelativeLayout.LayoutParams) secondLine.getLayoutParams();
                llp.width = childWidth;
                secondLine.setLayoutParams(llp);
                layoutDone = false;
            } else if (pendingPosition != - 1) {
                // Replayed with force so the entity is refetched and curLine is reset, which makes
                // the first line snap into place; this runs 100 ms after the current layout pass.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateLyricPosition(pendingPosition, true);
                        pendingPosition = - 1;
                    }
                }, 100);
            }
        }
    }

    protected int getChildMeasuredWidth() {
        return (int)(getMeasuredWidth() / SCALE_FACTOR);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Puts a line in the enlarged top slot. Scaling by 1.5 about the default centre pivot widens a
     * line of width w by 0.25w on each side, so translating by 0.25 * childWidth brings its left
     * edge back to 0.
     */
    private void setupFristLineLyric(View firstLine) {
        firstLine.setAlpha(1f);
        firstLine.setScaleX(SCALE_FACTOR);
        firstLine.setScaleY(SCALE_FACTOR);
        firstLine.setTranslationX((childWidth) * 0.25f);
        // The same pivot lifts the visual top by 0.25h, so the top lands at lineOffset - 1.5h and
        // the bottom exactly at lineOffset; h is taken from the firstLine field, not from the
        // argument.
        firstLine.setTranslationY(lineOffset - getMeasuredTextHeight(this.firstLine) * 1.25f);
    }

    /**
     * Lower slot: unscaled, with its top at lineOffset, dimmed to 40%.
     */
    private void setupSecondLineLyric(View secondLine) {
        secondLine.setTranslationY(lineOffset);
        secondLine.setAlpha(0.4f);
    }

    /**
     * Update path for plain lyrics. The first request snaps, and requests made during an animation
     * are queued. A step backwards or a skip of more than one line snaps through initWord; only
     * line == curLine + 1 animates.
     */
    public void setupWord(int line) {

        if (-1 == curLine ) {
            initWord(line);
            return;
        }
        if (animRunning) {
            if (isLogEnabled())
                DebugLog.logInfoWithStack("SolraFenLyricView","line：" + line+":isAnimRuning");
            pendingLines.addFirst(line);
            return;
        }
        animRunning = true;
        boolean needRest = curLine > line || line - curLine > 1;
        if (needRest) {
            if (isLogEnabled())
                DebugLog.logInfoWithStack("SolraFenLyricView", "line：" + line+":resetWord");
            initWord(line);
            animRunning = false;
            return;
        }

        if (isLogEnabled())
            DebugLog.logInfoWithStack("SolraFenLyricView","line：" + line+":"+"mCurLine="+curLine);
        curLine = line;
        // The following lyric is attached as thirdLine just below the lower line; the first
        // animation frame sets its alpha to 0, and it then slides up into the lower slot.
        if (null != lyricEntity && lyricEntity.hasNextLine(line)) {
            if (DebugLog.enabled)
                DebugLog.logDebugPair("SolraFenLyricView", "setupWord: childMeasuredWidth=" + childWidth);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(childWidth, LayoutParams.WRAP_CONTENT);
            addView(thirdLine, rp);
            SolraFenLyircEntity.LyricLine lyricLine = lyricEntity.getLine(line + 1);
            if (DebugLog.enabled)
                DebugLog.logDebugPair("SolraFenLyricView", "setupWord: thirdLineLyric=" + lyricLine.getText());
            thirdLine.setText(lyricLine.getText());
            thirdLine.setAlpha(0.4f);
            thirdLine.setTranslationY(lineOffset + getMeasuredTextHeight(secondLine));
            // Measured now so its height is known when it becomes the lower line.
            measureChild(thirdLine);
        }
        // Heights and translations are captured before the animation starts, so every frame
        // interpolates from fixed start values instead of compounding.
        final int secondLineLyricOffset = getMeasuredTextHeight(secondLine);
        final float fristTranslationY = firstLine.getTranslationY();
        final float secondTranslationY = secondLine.getTranslationY();

        if (DebugLog.enabled)
            DebugLog.logDebugPair("SolraFenLyricView",
                    "setupWord: secondLineLyricOffset=" + secondLineLyricOffset + " fristTranslationY=" + fristTranslationY
                            + " secondTranslationY=" + secondTranslationY);

        startAnimation(new AnimatorUpdateListener() {

                           @Override
                           public void onAnimationUpdate(ValueAnimator animation) {
                               float value = (Float) animation.getAnimatedValue();
                               firstLine.setAlpha((1 - value) * 1f);
                               thirdLine.setAlpha(value * .4f);
                               secondLine.setAlpha(.4f + value * 0.6f);
                               // As value goes from 0 to 1, the lower line grows from 1 to 1.5.
                               // Its X shift, 0.5 * childWidth * (scale - 1), reaches 0.25 *
                               // childWidth, and its Y reaches secondTranslationY - 1.25h. That is
                               // the spot setupFristLineLyric uses, so the reset in the end
                               // callback causes no jump.
                               float scale = 1 + (SCALE_FACTOR - 1)
                                       * value;
                               secondLine.setScaleX(scale);
                               secondLine.setScaleY(scale);
                               // The old top line rises by 1.5 lower-line heights while fading out
                               // completely.
                               firstLine.setTranslationY(fristTranslationY
                                       - secondLineLyricOffset * SCALE_FACTOR * value);
                               // The incoming line slides from one lower-line height below its
                               // start up to the lower slot, reaching 40% alpha.
                               thirdLine.setTranslationY(secondTranslationY + secondLineLyricOffset * (1 - value));
                               secondLine.setTranslationX(childWidth * 0.5f * (scale - 1));
                               secondLine.setTranslationY(secondTranslationY - secondLineLyricOffset * value
                                       * (SCALE_FACTOR + 1)
                                       * 0.5f);
                           }
                       },
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Rotate roles: the grown line becomes firstLine, the incoming line
                        // becomes secondLine, and the faded view becomes the spare thirdLine,
                        // which is detached and cleared of transforms for reuse.
                        TextView t = firstLine;
                        firstLine = secondLine;
                        secondLine = thirdLine;
                        thirdLine = t;

                        removeView(thirdLine);

                        // Reapplies the rest positions so the state matches what initWord
                        // produces, including the 0.4 alpha of the lower line.
                        setupFristLineLyric(firstLine);
                        setupSecondLineLyric(secondLine);

                        thirdLine.setScaleX(1);
                        thirdLine.setScaleY(1);
                        thirdLine.setTranslationX(0);
                        thirdLine.setTranslationY(0);

                        // A single queued line is replayed through setupWord, where it may animate
                        // or snap; two or more jump straight to the newest, at the head of the
                        // queue, without animation.
                        if (pendingLines.size() > 0) {
                            if (pendingLines.size() < 2) {
                                setupWord(pendingLines.removeLast());
                            } else {
                                int firstLine = pendingLines.getFirst();
                                initWord(firstLine);
                                pendingLines.clear();

                            }
                        }

                    }
                });
    }

    private int getMeasuredTextHeight(TextView tv) {
        return tv.getMeasuredHeight();
    }

    /**
     * Snaps to a line without animation: the line's text and the text of the line after it are
     * measured and placed in the rest slots. A missing line hides the whole view, yet curLine is
     * still updated; with no entity loaded, nothing changes.
     */
    private void initWord(int line) {

        if (isLogEnabled())
            DebugLog.logInfoWithStack("SolraFenLyricView","line：" + line+":initWord");
        if (null == lyricEntity) {
            return;
        }
        LyricLine lineEntity = lyricEntity.getLine(line);
        if (null == lineEntity) {
            setVisibility(GONE);
            if (isLogEnabled())
                DebugLog.logInfoWithStack("SolraFenLyricView","line："+line+"--没有歌词");
        } else {
            setVisibility(VISIBLE);
            firstLine.setText(lineEntity.getText());
            if (isLogEnabled())
                DebugLog.logInfoWithStack("SolraFenLyricView","第一歌词--line："+line+"--word:"+lineEntity.getText());
            if (lyricEntity.hasNextLine(line)) {
                LyricLine word = lyricEntity.getLine(line + 1);
                if (DebugLog.enabled)
                    DebugLog.logInfoWithStack("SolraFenLyricView","第二歌词--line："+line+"--word:"+word.getText());
                secondLine.setText(word.getText());
            } else {
                secondLine.setText(null);
            }
            measureChild(firstLine);
            measureChild(secondLine);
            setupFristLineLyric(firstLine);
            setupSecondLineLyric(secondLine);
        }
        curLine = line;
    }

    protected int getSecondTextW(){
        return childWidth;
    }

    /**
     * Translation-mode counterpart of setupWord, with the same queue and reset rules. Each line is
     * shown as its text plus its translation, and one step scrolls the whole pair up while the
     * next pair fades in below it.
     */
    private void setupTranslate(final int line) {
        if (-1 == curLine) {
            applyLine(line);
            return;
        }

        if (animRunning) {
            pendingLines.addFirst(line);
            return;
        }
        animRunning = true;
        boolean needRest = curLine > line || line - curLine > 1;
        if (needRest) {
            applyLine(line);
            animRunning = false;
            return;
        }
        if (lyricEntity == null)
            return;
        curLine = line;
        final float fristTranslationY = firstLine.getTranslationY();
        final float secondTranslationY = secondLine.getTranslationY();

        // The incoming pair uses thirdLine for the text at childWidth and fourthLine for the
        // translation at getSecondTextW.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(childWidth, LayoutParams.WRAP_CONTENT);
        addView(thirdLine, rp);
        rp = new RelativeLayout.LayoutParams(getSecondTextW(), LayoutParams.WRAP_CONTENT);
        addView(fourthLine, rp);
        LyricLine lineEntity = lyricEntity.getLine(line);

        thirdLine.setText(lineEntity.getText());

        fourthLine.setText(lineEntity.getTranslation());
        measureChild(thirdLine);
        measureChild(fourthLine);

        setupFristLineLyric(thirdLine);
        setupSecondLineLyric(fourthLine);

        fourthLine.setAlpha(1f);
        // setupFristLineLyric gave the incoming text its scale and X shift. Its Y is replaced here
        // so the visual top, 0.25h3 above its translation, sits just under the current translation
        // line, and the incoming translation starts right below that enlarged text.
        thirdLine.setTranslationY(lineOffset + getMeasuredTextHeight(secondLine) + getMeasuredTextHeight(thirdLine)
                * (SCALE_FACTOR - 1)
                * 0.5f);
        fourthLine.setTranslationY(lineOffset + getMeasuredTextHeight(secondLine)
                + getMeasuredTextHeight(thirdLine)
                * (SCALE_FACTOR));

        // Scroll distance shared by all four lines. Example: with h2 = h3 = 40, offset is 100, so
        // the incoming text moves from lineOffset + 50 to lineOffset - 50, matching
        // setupFristLineLyric for h = 40, and the translation ends at lineOffset.
        final int offset = (int) (getMeasuredTextHeight(secondLine) + getMeasuredTextHeight(thirdLine)
                * (SCALE_FACTOR));

        final float startY1 = thirdLine.getTranslationY();
        final float startY2 = fourthLine.getTranslationY();

        startAnimation(new AnimatorUpdateListener() {

                           @Override
                           public void onAnimationUpdate(ValueAnimator animation) {
                               // The old pair fades out and the new pair fades in linearly, while
                               // all four lines move up by the same offset.
                               float value = (float) animation.getAnimatedValue();
                               float alpha1 = 1 * (1 - value);
                               firstLine.setAlpha(alpha1);
                               secondLine.setAlpha(alpha1);

                               float alpha2 = 1 * (value);
                               thirdLine.setAlpha(alpha2);
                               fourthLine.setAlpha(alpha2);


                               firstLine.setTranslationY(fristTranslationY - offset * value);
                               secondLine.setTranslationY(secondTranslationY - offset * value);
                               thirdLine.setTranslationY(startY1 - offset * value);
                               fourthLine.setTranslationY(startY2 - offset * value);
                           }
                       },
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Swap pairs: the incoming pair becomes first/second, and the outgoing
                        // pair becomes the detached spares, reset to identity transforms.
                        TextView t1 = thirdLine;
                        TextView t2 = fourthLine;
                        thirdLine = firstLine;
                        fourthLine = secondLine;
                        firstLine = t1;
                        secondLine = t2;
                        removeView(thirdLine);
                        removeView(fourthLine);

                        setupFristLineLyric(firstLine);
                        setupSecondLineLyric(secondLine);

                        // Translations stay fully opaque, unlike the dimmed next line in plain
                        // mode.
                        secondLine.setAlpha(1f);

                        thirdLine.setScaleX(1);
                        thirdLine.setScaleY(1);
                        thirdLine.setTranslationX(0);
                        thirdLine.setTranslationY(0);

                        fourthLine.setScaleX(1);
                        fourthLine.setScaleY(1);
                        fourthLine.setTranslationX(0);
                        fourthLine.setTranslationY(0);

                        // Same queue policy as setupWord, but snapping goes through applyLine.
                        if (pendingLines.size() > 0) {
                            if (pendingLines.size() < 2) {
                                setupTranslate(pendingLines.removeLast());
                            } else {
                                applyLine(pendingLines.getFirst());
                                pendingLines.clear();
                            }
                        }
                    }
                });
    }

    protected  SolraFenLyircEntity getSolraFenLyircEntity(){
        return SolraFenManager.getInstance().getLyricEntity();
    }

    /**
     * Entry point. force, or a missing entity, refetches the entity and resets curLine to -1 so
     * the next line snaps. Nothing is drawn until the entity reports that it is loaded.
     */
    public void updateLyricPosition(long position, boolean force) {

        if (lyricEntity == null || force) {
            lyricEntity = getSolraFenLyircEntity();
            curLine = -1;
        }
        if (lyricEntity == null || !lyricEntity.isLoaded())
            return;

        // Before the first completed layout the position is only stored, and onLayout replays the
        // latest one.
        if (layoutDone) {

            int line = lyricEntity.findLineIndex(position);
            // Same line as before: only a redraw is requested.
            if (line == curLine) {
                postInvalidate();
                return;
            }
            // A non-zero language mode selects the text-plus-translation layout.
            if (lyricEntity.getLanguageMode() != 0) {
                // 动态翻译歌词
                setupTranslate(line);
            } else
                setupWord(line);
        } else
            pendingPosition = position;

    }

    /**
     * Translation-mode snap: the text goes in the upper slot and the translation in the lower one
     * at full opacity, with the same handling of a null entity or missing line as initWord.
     */
    private void applyLine(int line) {

        if (null == lyricEntity) {
            return;
        }
        LyricLine lineEntity = lyricEntity.getLine(line);
        if (null == lineEntity) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (DebugLog.enabled) {
                DebugLog.logInfoWithStack(
                        "SolraFenLyricView",
                        "第一歌词--line：" + line + "--word:" + lineEntity.getText()
                                + "--translateWords:" + lineEntity.getTranslation());
            }
            firstLine.setText(lineEntity.getText());
            secondLine.setText(lineEntity.getTranslation());
            measureChild(firstLine);
            measureChild(secondLine);

            setupFristLineLyric(firstLine);
            setupSecondLineLyric(secondLine);
            secondLine.setAlpha(1f);
        }
        curLine = line;
    }

    /**
     * Runs a 300 ms float animation from 0 to 1, calling listener on each frame and forwarding end
     * and cancel to endListener.
     */
    private void startAnimation(AnimatorUpdateListener listener, final AnimatorListenerAdapter endListener) {
        float start = 0, end = 1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "lyric", start, end);
        animator.addUpdateListener(listener);
        // animRunning is cleared before the caller's end code runs, so a queued line replayed from
        // endListener is not queued again.
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                animRunning = false;
                if (null != animation)
                    endListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animRunning = false;
                if (null != animation)
                    endListener.onAnimationEnd(animation);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }
}
