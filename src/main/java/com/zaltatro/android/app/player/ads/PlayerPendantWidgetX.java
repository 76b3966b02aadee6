/*
 * Shows a draggable floating pendant in the player that hosts task-center content and briefly
 * expands a text bubble beside it when task events arrive. At bind time the bubble (descLayout) is
 * moved into its own FrameLayout container. When shown, that container is added to the pendant's
 * FrameLayout parent and placed from the pendant's margins; updateContainerMargin keeps it aligned
 * after drags. Task callbacks build coin-highlighted text, animate the bubble open over 500 ms and
 * schedule an animated close 5 s later, and resetState cancels all of this. Visibility combines
 * visibleRequested with canShow, and pause/resume is forwarded to the lazily created task-center
 * content.
 */
package com.zaltatro.android.app.player.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.ads.interfaces.IPlayerPendantWidget;
import com.zaltatro.android.app.player.ads.interfaces.ITaskCenterWidgetHost;
import com.zaltatro.android.app.player.utils.PlayerFreeModeWidgetUtils;
import com.zaltatro.android.app.player.utils.PlayerWidgetUtil;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.common.base.mvp.BaseMvpPresenter;
import com.zaltatro.common.base.mvp.BaseMvpRelativeLayout;
import com.zaltatro.common.base.mvp.OnConfirmRiskByNewMethod;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.util.VerticalImageSpan;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

import app.musicalnote.MusicalNoteTaskUtils;

import app.context2.AppState;
import app.musicalnote.pendant.RoundRectNotchDrawable;

/**
 * Most methods first hand the call to SwordProxy when SwordSwitches.switches1 is non-null and
 * return its result if it reports isSupported; the local logic below each guard only runs
 * otherwise.
 */
public class PlayerPendantWidgetX extends BaseMvpRelativeLayout<PlayerPendantWidgetX.PendantPresenter> implements OnConfirmRiskByNewMethod, IPlayerPendantWidget, ITaskCenterWidgetHost {
    /**
     * Set through setPlayerFreeModeWidgetUtils; while null, the pendant's touch listener returns
     * false, the click listeners do nothing and initTaskCenterContent creates no content.
     */
    private PlayerFreeModeWidgetUtils freeModeUtils;
    private View closeButton;
    private FrameLayout viewPagerContainer;
    /**
     * Created by initTaskCenterContent and cleared by dismiss; the task callbacks, showPendantText
     * and reportExposure all do nothing while it is null.
     */
    private PlayerTaskCenterContentViewX taskCenterContent;
    private DelegateFragment fragment;
    /**
     * Highest task index already announced by onTaskComplete; it starts at 0, so index 0 is never
     * announced and each later index at most once.
     */
    private long lastReportedProgress;
    /**
     * Last value passed to setPendantVisible, forced to false by dismiss; resumeContent,
     * reportExposure and setTaskCenterReady require it.
     */
    private boolean visibleRequested;
    private boolean hasDismissed;
    private boolean isPermanentShow;
    /**
     * Lets pauseContent pause the content only once and resumeContent resume only after a pause;
     * setPendantVisible sets it to the opposite of the requested visibility.
     */
    private boolean paused;
    /**
     * downX, downY and clickCandidate are shared by onInterceptTouchEvent and the touch listener,
     * so a drag taken over by interception keeps the down point recorded there.
     */
    private float downX;
    private float downY;
    private boolean clickCandidate;
    /**
     * Set once a report succeeds and never cleared here, so each instance reports exposure at most
     * once.
     */
    private boolean exposureReported;
    /**
     * Posted 5000 ms after the show animation ends and removed in resetState, so a reset cancels a
     * pending close.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideWithAnimation();
        }
    };
    private ViewGroup descLayout;
    private TextView descText;
    /**
     * True from the start of showPendantText until the hide animation ends or resetState runs;
     * while true, no new bubble text is shown.
     */
    private boolean showing;
    /**
     * The running show or hide animator; end listeners compare against it to ignore animations
     * that were replaced or cancelled.
     */
    private ValueAnimator animator;
    /**
     * Built in wrapDescLayoutInContainer during bindViews; removeContainerFromParent and
     * updateContainerMargin read it directly, so they rely on bindViews having run.
     */
    private FrameLayout containerLayout;

    /**
     * Only this constructor stores the fragment; the attribute-set constructors leave it null
     * until setFragment is called.
     */
    public PlayerPendantWidgetX(@NonNull Context context, DelegateFragment q) {
        super(context);
        fragment = q;
        ensureInitParams();
    }

    public PlayerPendantWidgetX(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerPendantWidgetX(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Extra width added to the bubble beyond its start padding and text width; 27 dp converted to
     * pixels.
     */
    private int getExtraPaddingWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96361887688715L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return SystemUtils.dipToPx(27.0f);
    }

    /**
     * Detaches the bubble container from any ViewGroup holding it; with no parent it does nothing,
     * so resetState can call it repeatedly.
     */
    private void removeContainerFromParent() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96254513504778L);
            if (result.isSupported) {
                return;
            }
        }

        if (containerLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerLayout.getParent()).removeView(containerLayout);
        }
    }

    /**
     * 把原本的descLayout放到一个容器，方便挂到外层的FrameLayout
     */
    private void wrapDescLayoutInContainer() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96241628602383L);
            if (result.isSupported) {
                return;
            }
        }

        // A view can have only one parent, so descLayout is removed from the inflated layout
        // before being added to the new container.
        ViewGroup p = (ViewGroup) descLayout.getParent();
        if (p != null) {
            p.removeView(descLayout);
        }
        containerLayout = new FrameLayout(getContext());
        // The pendant itself gets 2 dp elevation in bindViews, one step above this container.
        containerLayout.setElevation(SystemUtils.dipToPx(1));
        containerLayout.setClipChildren(false);
        containerLayout.setClipToPadding(false);
        // Width 0 starts the bubble collapsed; the show animation grows it. The 43 dp height plus
        // 2.5 dp top margin sits inside a container that attachContainer makes getNormalHeight (48
        // dp) tall.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, SystemUtils.dipToPx(43), Gravity.TOP | Gravity.END);
        params.topMargin = SystemUtils.dipToPx(2.5f);
        descLayout.setLayoutParams(params);
        containerLayout.addView(descLayout);
    }

    private void setupTouchListener() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96383362525704L);
            if (result.isSupported) {
                return;
            }
        }

        // Movement of at least this many pixels on either axis turns a press from a click into a
        // drag.
        int touchSlop = ViewConfiguration.get(AppState.getContext()).getScaledTouchSlop();
        // 纵向拖动挂件，未移动时视为点击
        setOnTouchListener(new OnTouchListener() {
            // Reused on every move to receive the parent's screen position.
            private final int[] parentLocation = new int[2];
            private int offset;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false without free-mode utils lets the event fall through to default
                // handling.
                if (freeModeUtils == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        clickCandidate = true;
                        dragged = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        if (clickCandidate) {
                            // Hit-tested with raw screen coordinates because this listener covers
                            // the whole pendant, not just the close button.
                            if (ViewUtils.isPointInView(closeButton, event.getRawX(), event.getRawY())) {
                                freeModeUtils.closePendant(true);
                            } else if (hasTaskCenterContent()) {
                                freeModeUtils.onPendantClicked(PlayerPendantWidgetX.this, fragment, false);
                            }
                        } else {
                            // A released drag is reported to the utils and the bubble container is
                            // realigned to the pendant's new margin.
                            freeModeUtils.onDragEnd(PlayerPendantWidgetX.this, offset);
                            updateContainerMargin();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // Cancel ends the drag only if movement had passed the slop; the container
                        // margin is not refreshed on this path.
                        if (dragged) {
                            freeModeUtils.onDragEnd(PlayerPendantWidgetX.this, offset);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Uses the down point saved by either this listener or
                        // onInterceptTouchEvent.
                        if (Math.abs(downX - event.getX()) >= touchSlop || Math.abs(downY - event.getY()) >= touchSlop) {
                            clickCandidate = false;
                        }
                        if (!(getParent() instanceof ViewGroup)) {
                            break;
                        }

                        ((ViewGroup) getParent()).getLocationOnScreen(parentLocation);
                        // New top margin equals the finger's screen Y minus the parent's screen
                        // top minus where inside the pendant it was pressed; e.g. parent top 200,
                        // finger at 500, downY 30 gives offset 270, keeping the grab point under
                        // the finger.
                        offset = (int) (event.getRawY() - parentLocation[1] - downY);
                        freeModeUtils.applyTopMargin(PlayerPendantWidgetX.this, offset);
                        // Marks a real drag only once movement has passed the slop, which is what
                        // ACTION_CANCEL checks.
                        dragged = !clickCandidate;
                        updateContainerMargin();
                        break;
                }
                // Every event is consumed once free-mode utils are set, so the pendant keeps
                // receiving the full gesture.
                return true;
            }
        });
    }

    /**
     * Per-frame step of the open animation: ratio runs 0 to 1 and scales both width and alpha;
     * e.g. dstWidth 300 at ratio 0.5 gives width 150 and alpha 0.5.
     */
    private void updateShowFrame(ViewGroup.LayoutParams params, int dstWidth, ValueAnimator animation) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(params, dstWidth, animation, this, 96391952460298L);
            if (result.isSupported) {
                return;
            }
        }
        float ratio = (float) animation.getAnimatedValue();
        params.width = (int) (dstWidth * ratio);
        descLayout.setLayoutParams(params);
        descLayout.setAlpha(ratio);
    }

    /**
     * Per-frame step of the close animation, same formula as updateShowFrame but driven by a
     * 1-to-0 animator, so width and alpha shrink together.
     */
    private void updateHideFrame(ViewGroup.LayoutParams params, int dstWidth, ValueAnimator animation) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(params, dstWidth, animation, this, 96387657493001L);
            if (result.isSupported) {
                return;
            }
        }

        float ratio = (float) animation.getAnimatedValue();
        params.width = (int) (dstWidth * ratio);
        descLayout.setLayoutParams(params);
        descLayout.setAlpha(ratio);
    }

    /**
     * {time} and {remain_min} both become the time value. {coin} becomes the coin value plus a
     * space, only the first occurrence's digits are coloured and sized, and the coin image is
     * appended at the very end. E.g. "Get {coin} in {time} min", 3 and 10 gives "Get 10  in 3 min"
     * with "10" highlighted, then the image.
     */
    private PendantText buildDescText(String format, int time, int value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(format, time, value, this, 96370477623309L);
            if (result.isSupported) {
                return (PendantText) result.result;
            }
        }

        format = format.replace("{time}", String.valueOf(time));
        format = format.replace("{remain_min}", String.valueOf(time));
        // Taken after the time substitutions and before the coin substitution, so it indexes the
        // string in which the coin digits will start at that position.
        int start = format.indexOf("{coin}");
        String replaceStr = String.valueOf(value);
        format = format.replace("{coin}", replaceStr + " ");
        SpannableStringBuilder ssb = new SpannableStringBuilder(format);
        if (start >= 0) {
            int end = start + replaceStr.length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE295")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(SystemUtils.dipToPx(13)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.append(getCoinImageSpan());
        }

        float descTextWidth = 0;
        // Measures each newline-separated line of the plain string with descText's paint and keeps
        // the widest, rounded up, as the bubble's text width.
        for (String s : format.split("\n")) {
            descTextWidth = Math.max(descTextWidth, descText.getPaint().measureText(s));
        }
        return new PendantText((int) Math.ceil(descTextWidth), ssb);
    }

    /**
     * Builds a one-space string whose space is drawn as the coin drawable, sized 11 by 11 dp and
     * placed by VerticalImageSpan.
     */
    private SpannableString getCoinImageSpan() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96374772590606L);
            if (result.isSupported) {
                return (SpannableString) result.result;
            }
        }

        SpannableString spannableString = new SpannableString(" ");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_coincenter_coin);
        drawable.setBounds(0, 0, SystemUtils.dipToPx(11), SystemUtils.dipToPx(11));
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, spannableString.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void resetState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96258808472075L);
            if (result.isSupported) {
                return;
            }
        }

        // Returns the bubble to its idle state: no pending close, no animator, collapsed to
        // wrap_content, hidden, fully opaque, untagged and detached.
        removeCallbacks(hideRunnable);
        showing = false;
        if (animator != null) {
            // Listeners are removed before cancel because cancelling also fires onAnimationEnd,
            // which would otherwise run show or hide end logic on a reset bubble.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        if (descLayout != null) {
            ViewGroup.LayoutParams lp = descLayout.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            lp.width = -2;
            descLayout.setLayoutParams(lp);
            descLayout.setVisibility(View.GONE);
            descLayout.setAlpha(1);
            descLayout.setTag(null);
        }
        removeContainerFromParent();
    }

    private boolean attachContainer(int containerWidth) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(containerWidth, this, 96245923570184L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Fails for a non-positive width, or when the pendant is not inside a FrameLayout or not
        // attached to a window; showPendantText then resets.
        if (containerWidth <= 0) {
            return false;
        } else if (!(getParent() instanceof FrameLayout) || !isAttachedToWindow()) {
            return false;
        }

        FrameLayout parent = (FrameLayout) getParent();
        FrameLayout.LayoutParams desParams = new FrameLayout.LayoutParams(containerWidth, getNormalHeight(), Gravity.TOP
                | Gravity.END);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        desParams.topMargin = lp.topMargin;
        // The container's end edge sits half a pendant width in from the pendant's end margin, so
        // the bubble starts at the pendant's middle and extends away from it.
        desParams.setMarginEnd(lp.getMarginEnd() + getNormalWidth() / 2);
        if (containerLayout.getParent() == null) {
            parent.addView(containerLayout, desParams);
        } else {
            containerLayout.setLayoutParams(desParams);
        }
        // Keeps the pendant drawn over the container that was just added to the same parent.
        bringToFront();
        return true;
    }

    private void showPendantText(int taskId, String format, int time, int value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(taskId, format, time, value, this, 96357592721418L);
            if (result.isSupported) {
                return;
            }
        }

        // Only one bubble at a time, and only while the pendant is visible, bound and has
        // task-center content.
        if (showing || getVisibility() != View.VISIBLE || descLayout == null || descText == null || taskCenterContent == null) {
            return;
        }

        // Reports the bubble through PlayerWidgetUtil.sendPendantTask with the task id before
        // anything is laid out.
        PlayerWidgetUtil.sendPendantTask("1", String.valueOf(taskId), "1");
        showing = true;
        PendantText pendantText = buildDescText(format, time, value);
        descText.setText(pendantText.text);
        // Final bubble width in pixels: start padding plus measured text width plus
        // getExtraPaddingWidth.
        int dstWidth = descLayout.getPaddingStart() + pendantText.width + getExtraPaddingWidth();
        ViewGroup.LayoutParams lp = descLayout.getLayoutParams();
        lp.width = 0;
        descLayout.setLayoutParams(lp);
        descLayout.setAlpha(0);
        // The task id is kept as the bubble's tag until it is hidden or reset.
        descLayout.setTag(taskId);
        if (!attachContainer(dstWidth)) {
            resetState();
        } else {
            descLayout.setVisibility(View.VISIBLE);
            animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(500);
            animator.addUpdateListener(animation -> updateShowFrame(lp, dstWidth, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(animation, this, 96413427296783L);
                        if (result.isSupported) {
                            return;
                        }
                    }

                    // Ignores an animator that was replaced, or a bubble reset while animating, so
                    // a stale end does not schedule a close.
                    if (animator != animation || !showing) {
                        return;
                    }
                    animator = null;
                    postDelayed(hideRunnable, 5000);
                }
            });
            animator.start();
        }
    }

    private void hideWithAnimation() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96366182656012L);
            if (result.isSupported) {
                return;
            }
        }

        // Only a bubble currently shown can be closed; a second call after the close completes
        // does nothing.
        if (descLayout == null || !showing) {
            return;
        }
        // Starts from the bubble's current laid-out width, so a partly opened bubble shrinks from
        // where it is.
        int rawWidth = descLayout.getWidth();
        ViewGroup.LayoutParams lp = descLayout.getLayoutParams();
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> updateHideFrame(lp, rawWidth, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(animation, this, 96194383961612L);
                    if (result.isSupported) {
                        return;
                    }
                }

                // After a successful close the bubble is returned to its idle layout and detached,
                // and showing is cleared so new text can appear.
                if (animator != animation) {
                    return;
                }
                animator = null;
                descLayout.setVisibility(View.GONE);
                descLayout.setAlpha(1);
                lp.width = -2;
                descLayout.setLayoutParams(lp);
                descLayout.setTag(null);
                descLayout.requestLayout();
                removeContainerFromParent();
                showing = false;
            }
        });
        animator.start();
    }

    public void initTaskCenterContent() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96284578276361L);
            if (result.isSupported) {
                return;
            }
        }

        // Creates the content only once, and only after bindViews found viewPagerContainer and the
        // utils supply an ad bean whose playWidgetConf configures it; the new content is resumed
        // immediately.
        if (viewPagerContainer != null && taskCenterContent == null && freeModeUtils != null &&
                freeModeUtils.getAdBean() != null) {
            taskCenterContent = new PlayerTaskCenterContentViewX(getContext(),
                    freeModeUtils.getAdBean().playWidgetConf);
            taskCenterContent.setTaskCenterWidgetHost(this);
            viewPagerContainer.addView(taskCenterContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            taskCenterContent.onFragmentResume();
        }
    }

    /**
     * Shown unless dismissed, but the permanent-show flag overrides a dismissal.
     */
    public boolean canShow() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96288873243658L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return !hasDismissed || isPermanentShow;
    }

    /**
     * 返回创建的Presenter
     */
    @Override
    public PlayerPendantWidgetX.PendantPresenter createPresenter() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96263103439372L);
            if (result.isSupported) {
                return (PendantPresenter) result.result;
            }
        }

        return new PlayerPendantWidgetX.PendantPresenter(this);
    }

    /**
     * Pauses and removes the task-center content before dropping it; clearing visibleRequested
     * keeps resumeContent and reportExposure from acting afterwards.
     */
    public void dismiss() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96297463178252L);
            if (result.isSupported) {
                return;
            }
        }

        resetState();
        visibleRequested = false;
        setVisibility(View.GONE);
        if (taskCenterContent != null) {
            taskCenterContent.onFragmentPause();
            viewPagerContainer.removeView(taskCenterContent);
            taskCenterContent = null;
        }
    }

    @Override
    public void onTaskStart() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96340412851726L);
            if (result.isSupported) {
                return;
            }
        }

        // Works only while gold-coin task info exists and content is present; announces the
        // current cycle with task id 5.
        MusicalNoteTaskProcessRecordInfo info = MusicalNoteTaskUtils.getGoldCoinTaskInfo();
        if (info != null && taskCenterContent != null) {
            int currentTaskIndex = taskCenterContent.taskManager.getCurrentIndex();
            long seconds = taskCenterContent.taskManager.getCurCycleTime(currentTaskIndex);
            // Cycles under a minute use seconds and the seconds string; otherwise minutes round
            // up. E.g. 45 s gives 45 with the seconds text, 150 s gives ceil(2.5) = 3 with the
            // info's start text, and 0 s gives 0 minutes.
            boolean lessThanOneMinute = (seconds > 0 && seconds < 60);
            int time = lessThanOneMinute ? (int) seconds : (int) Math.ceil(seconds / 60f);
            int value = taskCenterContent.taskManager.getCurCycleAwardCoin(currentTaskIndex, false);
            String format = lessThanOneMinute ? getContext().getString(R.string.vm_task_center_start_listen_seconds_text)
                    : info.getStartListenText();
            // Falls back to the built-in start text when the chosen format is empty.
            if (TextUtils.isEmpty(format)) {
                format = getContext().getString(R.string.vm_task_center_start_listen_text);
            }
            showPendantText(5, format, time, value);
        }
    }

    @Override
    public void onTaskPause() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96344707819023L);
            if (result.isSupported) {
                return;
            }
        }

        // A paused task shows the same start-of-listening bubble as onTaskStart.
        onTaskStart();
    }

    public boolean hasTaskCenterContent() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96314643047944L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return taskCenterContent != null;
    }

    @Override
    public void onTaskResume() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96353297754121L);
            if (result.isSupported) {
                return;
            }
        }

        MusicalNoteTaskProcessRecordInfo info = MusicalNoteTaskUtils.getGoldCoinTaskInfo();
        if (info != null && taskCenterContent != null) {
            // Shows the completion text with task id 7, time 0 and the coin count from
            // getShowCoin.
            showPendantText(7, getContext().getString(R.string.vm_task_center_complete_text), 0,
                    taskCenterContent.getShowCoin());
        }
    }

    public void pauseContent() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96327527949835L);
            if (result.isSupported) {
                return;
            }
        }

        // Repeated pauses do nothing, so the content receives one onFragmentPause per resume.
        if (paused) {
            return;
        }
        paused = true;
        if (taskCenterContent != null) {
            taskCenterContent.onFragmentPause();
        }
    }

    public int getNormalHeight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96310348080143L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Height of the pendant used as the bubble container's height.
        return SystemUtils.dipToPx(48);
    }

    public int getNormalWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96306053112846L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Half of this width offsets the bubble container's end margin.
        return SystemUtils.dipToPx(48.5f);
    }

    public ViewGroup getView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96301758145549L);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
        }

        return this;
    }

    @Override
    public void onTaskComplete() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96349002786824L);
            if (result.isSupported) {
                return;
            }
        }

        // Announces the coming end of a task once per task index, with task id 6.
        MusicalNoteTaskProcessRecordInfo info = MusicalNoteTaskUtils.getGoldCoinTaskInfo();
        if (info == null || taskCenterContent == null) {
            return;
        }

        // 同一任务进度只提示一次
        int index = taskCenterContent.taskManager.getCurrentIndex();
        // The current index must exceed the last announced one; e.g. after index 2 was announced,
        // index 2 again or 1 returns here.
        if (index <= lastReportedProgress) {
            return;
        }

        // The coin lookup and showPendantText run through ThreadUtils2.runOnIoThread; index and
        // info are captured for that call.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                int value = taskCenterContent.taskManager.getCurCycleAwardCoin(index, false);
                String format = info.getAboutFinishTaskText();
                if (TextUtils.isEmpty(format)) {
                    format = getContext().getString(R.string.vm_task_center_about_finish_text);
                }
                showPendantText(6, format, info.getAboutFinishRemainMin(), value);
                // Recorded after the show attempt, even when showPendantText returned early, so
                // that index is not announced later.
                lastReportedProgress = index;
            }
        });
    }

    public void resumeContent() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96331822917132L);
            if (result.isSupported) {
                return;
            }
        }

        // Resumes the content only after a pause, while visibility is requested and allowed;
        // exposure is tried in every case.
        if (paused && visibleRequested && canShow()&& taskCenterContent != null) {
            paused = false;
            taskCenterContent.onFragmentResume();
        }
        reportExposure();
    }

    public void setPendantVisible(boolean visible) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(visible, this, 96318938015241L);
            if (result.isSupported) {
                return;
            }
        }

        // Hiding first collapses and detaches any bubble.
        if (!visible) {
            resetState();
        }
        paused = !visible;
        visibleRequested = visible;
        // A visible request still leaves the view GONE when canShow is false, though the content
        // is resumed either way.
        setVisibility(visible && canShow() ? View.VISIBLE : View.GONE);
        if (taskCenterContent != null) {
            if (visible) {
                taskCenterContent.onFragmentResume();
            } else {
                taskCenterContent.onFragmentPause();
            }
        }
        reportExposure();
    }

    /**
     * 返回创建的View
     */
    @Override
    public View inflateContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.player_task_center_and_freemode_float_widget_x_view_layout,
                this);
        return view;
    }

    /**
     * Every condition is checked before PlayerWidgetUtil.tryReportExposure, so that call only
     * happens when the pendant is really on screen; the flag is set only when it returns true.
     */
    public void reportExposure() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96323232982538L);
            if (result.isSupported) {
                return;
            }
        }

        if (!exposureReported && !paused && visibleRequested && canShow() && getVisibility() == View.VISIBLE &&
                taskCenterContent != null && PlayerWidgetUtil.tryReportExposure()) {
            exposureReported = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_pendant_bi", "exposure submitted: instance=" + System.identityHashCode(this));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the pending close and animator and detaches the container so nothing runs
        // against a detached pendant.
        resetState();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 96379067557903L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Same slop as the touch listener, so both agree on when a press stops being a click.
        int touchSlop = ViewConfiguration.get(AppState.getContext()).getScaledTouchSlop();
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                clickCandidate = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (Math.abs(downX - x) >= touchSlop || Math.abs(downY - y) >= touchSlop) {
                    clickCandidate = false;
                }
                float travelX = Math.abs(x - downX);
                float travelY = Math.abs(y - downY);
                // Mostly horizontal movement is left to children; vertical movement beyond the
                // slop is intercepted so the pendant's listener takes the drag. E.g. slop 8, dx 5,
                // dy 20 intercepts; dx 20, dy 5 does not.
                if (travelX > travelY) {
                    return false;
                } else if (travelY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void updateContainerMargin() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96250218537481L);
            if (result.isSupported) {
                return;
            }
        }

        // Repeats attachContainer's margin formula, and only while the container is attached to a
        // FrameLayout, so it is safe to call during drags with no bubble shown.
        if (containerLayout.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            containerLp.topMargin = lp.topMargin;
            containerLp.setMarginEnd(lp.getMarginEnd() + getNormalWidth() / 2);
            containerLayout.setLayoutParams(containerLp);
        }
    }

    /**
     * Fragment passed to freeModeUtils.onPendantClicked on clicks.
     */
    public void setFragment(DelegateFragment q) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(q, this, 96280283309064L);
            if (result.isSupported) {
                return;
            }
        }

        this.fragment = q;
    }

    /**
     * Feeds canShow; visibility is not recomputed here.
     */
    public void setHasDismissed(boolean r) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(r, this, 96293168210955L);
            if (result.isSupported) {
                return;
            }
        }

        this.hasDismissed = r;
    }

    /**
     * Feeds canShow, where true overrides hasDismissed; visibility is not recomputed here.
     */
    public void setIsPermanentShow(boolean s) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 96275988341263L);
            if (result.isSupported) {
                return;
            }
        }

        this.isPermanentShow = s;
    }

    public void setPlayerFreeModeWidgetUtils(PlayerFreeModeWidgetUtils p) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(p, this, 96271693373966L);
            if (result.isSupported) {
                return;
            }
        }

        this.freeModeUtils = p;
    }

    /**
     * The parameter only decides whether to reset the bubble; visibility still comes from
     * visibleRequested and the canShow() method, which the parameter shadows only as a variable
     * name.
     */
    @Override
    public void setTaskCenterReady(boolean canShow) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(canShow, this, 96336117884429L);
            if (result.isSupported) {
                return;
            }
        }

        if (!canShow) {
            resetState();
        }
        setVisibility(visibleRequested && canShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Has no behaviour of its own beyond the proxy call.
     */
    @Override
    public void checkVisibility() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 96267398406669L);
        }
    }

    @Override
    public void bindViews(View parentView) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(parentView, this, 96237333635086L);
            if (result.isSupported) {
                return;
            }
        }

        // descLayout must be found before wrapDescLayoutInContainer runs, since that method moves
        // it into the new container.
        setElevation(SystemUtils.dipToPx(2));
        viewPagerContainer = parentView.findViewById(R.ViewIdResources.viewpager_container);
        closeButton = parentView.findViewById(R.ViewIdResources.player_freemode_widget_close);
        descLayout = parentView.findViewById(R.ViewIdResources.dialog_desc_layout);
        // Bubble background drawn by RoundRectNotchDrawable from a colour resource and a 21.5 dp
        // size.
        descLayout.setBackground(new RoundRectNotchDrawable(getResources().getColor(ColorRes2.colorRes06), SystemUtils.dipToPx(21.5f)));
        descText = parentView.findViewById(R.ViewIdResources.dialog_desc_text1);
        wrapDescLayoutInContainer();

        // The pager view is hidden; task-center content goes into viewPagerContainer instead.
        parentView.findViewById(R.ViewIdResources.player_pendant_viewpager).setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeModeUtils != null) {
                    freeModeUtils.closePendant(true);
                }
            }
        });

        // Clicks on the content area and the bubble open the pendant only once task-center content
        // exists.
        viewPagerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeModeUtils != null && hasTaskCenterContent()) {
                    freeModeUtils.onPendantClicked(v, fragment, false);
                }
            }
        });
        descLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeModeUtils != null && hasTaskCenterContent()) {
                    freeModeUtils.onPendantClicked(v, fragment, false);
                }
            }
        });

        // Installed last so drags and taps on the pendant use the views found above.
        setupTouchListener();
    }

    /**
     * Presenter with no behaviour beyond its base class; created by createPresenter.
     */
    public static class PendantPresenter extends BaseMvpPresenter<PlayerPendantWidgetX> {
        public PendantPresenter(PlayerPendantWidgetX view) {
            super(view);
        }
    }

    /**
     * Result of buildDescText: the widest line's width in pixels, used for the bubble's target
     * width, and the styled text to display.
     */
    private static class PendantText {
        private final int width;
        private final SpannableStringBuilder text;

        private PendantText(int width, SpannableStringBuilder text) {
            this.width = width;
            this.text = text;
        }
    }
}
