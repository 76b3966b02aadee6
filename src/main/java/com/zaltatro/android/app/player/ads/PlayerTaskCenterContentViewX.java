package com.zaltatro.android.app.player.ads;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.gdt.monitor.MonitorVisibleImageView;
import com.zaltatro.android.app.boot.gdt.monitor.OnVisibilityChangedListener;
import com.zaltatro.android.app.nplayer.view.LotteryNumberView;
import com.zaltatro.android.app.pendant.entity.HomePendantADBean;
import com.zaltatro.android.app.player.ads.interfaces.IPlayerTaskCenterContentView;
import com.zaltatro.android.app.player.ads.interfaces.ITaskCenterWidgetHost;
import com.zaltatro.android.musicalnote.listensong.ListenSongStagesTaskRecorder;
import com.zaltatro.common.base.mvp.BaseMvpPresenter;
import com.zaltatro.common.base.mvp.BaseMvpRelativeLayout;
import com.zaltatro.common.base.mvp.OnConfirmRiskByNewMethod;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.animation.AnimatorListenerAdapter;
import app.context2.AppState;
import reward.FlagHolder;
import java.util.HashMap;
import coinmode.CoinCommingMode;
import app.prefs.PrefsHelper;
import app.musicalnote.pendant.CoinCycleManager;
import app.musicalnote.pendant.PlayerStateMachine;

/**
 * Relative layout driven by TaskCenterPresenter. Most methods open with a SwordProxy check: when
 * SwordSwitches.switches1 is non-null and the proxied call reports isSupported, the method returns
 * early, or returns the proxied result, instead of running the body below it.
 */
public class PlayerTaskCenterContentViewX extends BaseMvpRelativeLayout<PlayerTaskCenterContentViewX.TaskCenterPresenter>
        implements OnConfirmRiskByNewMethod, IPlayerTaskCenterContentView {
    /**
     * Receives readiness and task start, pause, resume and complete calls. It is null until
     * setTaskCenterWidgetHost runs, so every use outside that setter checks for null first.
     */
    private ITaskCenterWidgetHost widgetHost;
    /**
     * Bound to taskManager by requestGuide while the view is resumed and visible, and unbound by
     * setVisibility(false).
     */
    public PlayerStateMachine stateListener = new PlayerStateMachine(this);
    /**
     * Shared cycle manager. Its getCurrentIndex result is read all through this class, and -1 is
     * taken to mean that all task cycles have ended.
     */
    public CoinCycleManager taskManager = CoinCycleManager.INSTANCE;
    /**
     * Holds one animation at a time. Its tag stores the CoinCommingMode last loaded, and
     * canShowCoinMode reads that tag, so clearing the tag makes every mode report as not showing.
     */
    private LottieAnimationView lottieView;
    private MonitorVisibleImageView redPacketImage;
    private LotteryNumberView lotteryNumberView;
    public GradientCircularProgressBar progressBar;
    private TextView stateText;
    private ViewGroup packetLayout;
    private TextView awardText;
    private TextView awardBtnText;
    /**
     * Recorded by onFragmentPause so that onFragmentResume restarts the Lottie only if it was
     * running at the moment of pausing.
     */
    private boolean wasAnimating;
    private boolean hasPendingRetry = false;
    /**
     * Set true by bindViews and onFragmentResume and false by onFragmentPause. setVisibility(true)
     * requests the guide only while this is true.
     */
    private boolean resumed = false;
    /**
     * Last totalCoins passed to updateCoins. It starts at -1 so the first call with a real total
     * counts as a change, and resetCoinDisplay replays it.
     */
    private int lastCoinTotal = -1;
    /**
     * Coins earned but not yet rewarded, as worked out by updateCoins; that method clamps it so it
     * never goes below zero.
     */
    private int showCoin;
    public HomePendantADBean.PlayWidgetConf widgetConf;
    /**
     * Set once showCompleted has told the host to resume. Nothing in this class sets it back, so
     * that call happens at most once per instance unless outside code resets the field.
     */
    public boolean guideShown;
    /**
     * Compositions fetched by preloadLottie, keyed by the exact source string; setLottieAnimation
     * looks here first.
     */
    private HashMap<String, LottieComposition> lottieCache = new HashMap<>();
    /**
     * True once a guide composition has loaded. Later guide requests then hide the pendant at once
     * instead of showing the static packet as a placeholder.
     */
    private boolean guideLoaded;
    /**
     * True while a guide animation is still loading. It blocks the shake loop and is reported to
     * the host as not ready.
     */
    private boolean waitingForGuide;
    /**
     * Award amount held back while a coin animation is due or playing. applyPendingAward writes it
     * to the label and clears it; null means nothing is queued.
     */
    private Integer pendingAward;
    /**
     * Amount last written to the award label by setAwardText, or null before the first write;
     * updateCoins compares against it.
     */
    private Integer shownAward;

    @Override
    @NonNull
    public CoinCycleManager getManager() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96108484614664L);
            if (result.isSupported) {
                return (CoinCycleManager) result.result;
            }
        }

        return taskManager;
    }

    public PlayerTaskCenterContentViewX(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTaskCenterContentViewX(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor for code that builds the view itself. It stores the widget configuration that
     * supplies the animation sources; the two XML constructors leave widgetConf null, and then
     * showCoinType and preloadAnimations return without doing anything.
     */
    public PlayerTaskCenterContentViewX(@NonNull Context context, HomePendantADBean.PlayWidgetConf widgetConf) {
        super(context);
        this.widgetConf = widgetConf;
        ensureInitParams();
    }

    @Override
    public View inflateContentView(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // the contentView that bindViews receives is this layout.
        return LayoutInflater.from(context).inflate(R.layout.player_task_center_float_content_x_view_layout, this);
    }

    @Override
    public void bindViews(View contentView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(contentView, this, 95979635593738L).isSupported) {
            return;
        }

        // Lets children draw past this layout's bounds, so a rotated child such as the shaking
        // packet is not cut off at the edge.
        setClipChildren(false);
        lottieView = (LottieAnimationView) rootView.findViewById(R.ViewIdResources.task_center_red_packet_lottie);
        redPacketImage = contentView.findViewById(R.ViewIdResources.task_center_red_packet_image);
        packetLayout = contentView.findViewById(R.ViewIdResources.task_center_packet_layout);
        awardText =  contentView.findViewById(R.ViewIdResources.award_text);

        awardBtnText = contentView.findViewById(R.ViewIdResources.award_text_btn);
        stateText =  contentView.findViewById(R.ViewIdResources.task_center_state_text);
        lotteryNumberView =  contentView.findViewById(R.ViewIdResources.award_lottie_text);
        lotteryNumberView.setTextColor(Color.parseColor("#FFF8DE"));
        lotteryNumberView.setTextSize(SystemUtils.dipToPx(8.f));

        progressBar = rootView.findViewById(R.ViewIdResources.gradient_progress_bar);
        // Start and end colours are the same translucent white, so the ring is filled evenly; the
        // track colour uses a lower alpha than the fill.
        progressBar.setStartColor(Color.parseColor("#66FFFFFF"));
        progressBar.setEndColor(Color.parseColor("#66FFFFFF"));
        progressBar.setDefaultColor(Color.parseColor("#1AFFFFFF"));
        progressBar.setStrokeWidth(SystemUtils.dipToPx(1.5f));

        // Must be set before setVisibility(true), because that method only calls requestGuide
        // while resumed is true.
        resumed = true;
        setVisibility(true);

        redPacketImage.setOnVisibilityChangedListener(new OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(View changedView, int visibility) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(changedView, visibility, this, 96417722264584L).isSupported) {
                    return;
                }
                // The shake loop starts only when the packet is shown and no guide is loading. Any
                // other visibility goes to cancelPendingAnimations, which stops the running shake
                // and resets the rotation to zero.
                if (visibility == VISIBLE && !waitingForGuide) {
                    ThreadUtils2.runOnIoThread(checkRunnable);
                } else {
                    cancelPendingAnimations();
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(changedView, visibility, this, 96104189646863L).isSupported) {
            return;
        }

        super.onVisibilityChanged(changedView, visibility);
        refreshAnimationState();
    }

    @Override
    public TaskCenterPresenter createPresenter() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96125664483852L);
            if (result.isSupported) {
                return (TaskCenterPresenter) result.result;
            }
        }

        return new TaskCenterPresenter(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshAnimationState();
    }

    @Override
    public void onDetachedFromWindow() {
        cancelPendingAnimations();
        if (lottieView != null) {
            lottieView.setTag(null);
            lottieView.removeAllLottieOnCompositionLoadedListener();
            lottieView.removeAllAnimatorListeners();
            lottieView.setFailureListener(null);
            lottieView.cancelAnimation();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 任务金币结算
     *
     * @param totalCoins 此次任务累计总金币
     */
    @Override
    public void updateCoins(int totalCoins, boolean animate, boolean forceAnimateOnConfirm) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(totalCoins, animate, forceAnimateOnConfirm,
                this, 96044060104201L).isSupported) {
            return;
        }

        // All of the work below runs as one Runnable given to ThreadUtils2.runOnIoThread, so
        // fields such as lastCoinTotal, shownAward and pendingAward are read when it runs, not
        // when updateCoins is called.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                int cycle = taskManager.getCurrentIndex();
                // Coins not yet rewarded. For example, total 120 with 80 rewarded gives 40, and
                // total 50 with 80 rewarded gives 0 instead of -30.
                int showCoins = Math.max(totalCoins - getRewardedCoins(), 0);
                if (getShowCoin() != showCoins) {
                    setShowCoin(showCoins);
                }
                // Award for the current cycle. In fast-circle mode this, not the unrewarded total,
                // is what the rolling number shows.
                int amountShown = taskManager.getCurCycleAwardCoin(cycle);
                boolean isFastCircle = ListenSongStagesTaskRecorder.isFastCircle;

                //过滤奖励金额一致的情况
                boolean shouldUpdateNum = lastCoinTotal != totalCoins || animate || isFastCircle && cycle >= 0;

                // In fast-circle mode with an unchanged total, a label showing another cycle's
                // award is queued instead of replaced. Example: shownAward 10, amountShown 20
                // gives true; the Integer is unboxed for the != test because shownAward was
                // checked for null first.
                boolean needQueuedCoinDisplay = isFastCircle
                        && cycle >= 0
                        && lastCoinTotal == totalCoins
                        && shownAward != null
                        && shownAward != amountShown;
                // Nothing unrewarded and no award for this cycle means the label falls back to the
                // generic earn text. The exception is a label already showing 0 with nothing
                // queued: showCoins 0, amountShown 0, pendingAward null and shownAward 0 give
                // false.
                boolean waitForGuideBeforeDisplay = showCoins == 0
                        && amountShown == 0
                        && !(pendingAward == null && shownAward != null && shownAward == 0);

                if (shouldUpdateNum) {
                    // The branches are tried in order. A forced update writes at once; the zero
                    // state writes 0; a hidden packet means the label is not on screen, so it
                    // writes at once; a confirm, a queued display or an existing queued value
                    // defers; anything else writes at once. Every branch that writes directly
                    // first drops any queued value.
                    if(animate) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                    "lsl_task4013_sync",
                                    "force award text: before=" + shownAward +
                                            ", after=" + amountShown +
                                            ", pendingCoin=" + showCoins +
                                            ", oldPendingText=" + pendingAward +
                                            ", autoDeferSmallCycle=" + needQueuedCoinDisplay
                            );
                        }
                        pendingAward = null;
                        setAwardText(amountShown);
                    } else if (waitForGuideBeforeDisplay) {
                        pendingAward = null;
                        setAwardText(0);
                    } else if(packetLayout.getVisibility() != VISIBLE) {
                        pendingAward = null;
                        setAwardText(amountShown);
                    } else if(forceAnimateOnConfirm || needQueuedCoinDisplay || pendingAward != null) {
                        // Deferred amounts are written by applyPendingAward when a coin animation
                        // loads or ends, or when the fragment pauses.
                        pendingAward = amountShown;
                    } else {
                        setAwardText(amountShown);
                    }
                }


                // Fast-circle mode shows the cycle award with a "+" prefix, and otherwise the
                // unrewarded total. It is set only when it differs, so an unchanged value does not
                // restart the number view.
                if (isFastCircle && cycle >= 0) {
                    if (lotteryNumberView.getCurrentNumber() != amountShown) {
                        lotteryNumberView.setPrefixText("+");
                        lotteryNumberView.setNumberImmediately(amountShown);
                    }
                } else {
                    if (lotteryNumberView.getCurrentNumber() != showCoins) {
                        lotteryNumberView.setNumberImmediately(showCoins);
                    }
                }

                // Stored only after all comparisons above, so the next call compares against this
                // total.
                lastCoinTotal = totalCoins;
                // Nothing left to claim but the ring shows progress: the pendant returns to its
                // packet view unless a guide-fore or coin-arrival animation is on screen or every
                // cycle has ended, and the claim button is hidden either way.
                if (showCoins == 0 && getProgressBar().getProgress() > 0) {
                    if (packetLayout.getVisibility() != VISIBLE) {
                        if (canShowCoinMode(CoinCommingMode.GUIDE_FORE) ||
                                canShowCoinMode(CoinCommingMode.COIN_COMMING) ||
                                canShowCoinMode(CoinCommingMode.COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN)) {
                            return;
                        }
                        if (cycle == -1) {
                            return;
                        }
                        packetLayout.setVisibility(VISIBLE);
                        // If the looping guide is on screen, it is stopped and hidden along with
                        // the state text, and the host is told the task has started.
                        if(canShowCoinMode(CoinCommingMode.GUIDE)) {
                            lottieView.pauseAnimation();
                            lottieView.setVisibility(GONE);
                            stateText.setVisibility(GONE);

                            if (widgetHost != null) {
                                widgetHost.onTaskStart();
                            }
                        }
                    }
                    setButtonVisibility(GONE);
                } else if (showCoins > 0) {
                    if (cycle == -1) {
                        //任务全部结束
                        requestRewardTips();
                    } else if (!canShowCoinMode(CoinCommingMode.COIN_COMMING) &&
                            !canShowCoinMode(CoinCommingMode.COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN)) {
                        resetCoinView();
                        setButtonVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Stores the amount before writing the text so later updateCoins comparisons see it. Zero
     * shows the generic earn-money string; any other amount is formatted into the coin-amount
     * string.
     */
    private void setAwardText(int amountShown) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(amountShown, this, 96048355071498L).isSupported) {
            return;
        }

        shownAward = amountShown;
        awardText.setText(amountShown == 0?
                getContext().getString(R.string.vm_task_center_earn_money) :
                getContext().getString(R.string.vm_task_center_coin_amount, amountShown));
    }

    /**
     * Clears the queue before writing, so a queued amount is applied once only; with nothing
     * queued this does nothing.
     */
    private void applyPendingAward() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96052650038795L).isSupported) {
            return;
        }

        if (pendingAward == null) {
            return;
        }
        int amountToShow = pendingAward;
        pendingAward = null;
        setAwardText(amountToShow);
    }

    @Override
    public int getRewardedCoins() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96177204092424L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return ListenSongStagesTaskRecorder.getInstance().getStageState().getRewardedCoinCount();
    }

    public int getShowCoin() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96185794027018L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return showCoin;
    }

    /**
     * Always sets the "receive now" text before changing visibility, because onAllCompleteLoaded
     * puts a different text on the same button.
     */
    private void setButtonVisibility(int visibility) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visibility, this, 96056945006092L).isSupported) {
            return;
        }

        awardBtnText.setText(R.string.vm_task_center_receive_now);
        awardBtnText.setVisibility(visibility);
    }

    private boolean getOnResume() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96155729255435L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return resumed;
    }

    @Override
    public void resetCoinView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96018290299915L).isSupported) {
            return;
        }

        lottieView.setTag(null);
        lottieView.removeAllLottieOnCompositionLoadedListener();
        lottieView.removeAllAnimatorListeners();
        lottieView.setFailureListener(null);
        lottieView.cancelAnimation();

        packetLayout.setVisibility(VISIBLE);
        lotteryNumberView.setVisibility(GONE);
        stateText.setVisibility(GONE);

        awardBtnText.setVisibility(GONE);

        progressBar.setVisibility(VISIBLE);
        lottieView.setVisibility(GONE);
        setWaitingForGuideLottie(false);

        ThreadUtils2.runOnIoThread(checkRunnable);
    }

    @Override
    public void clearCoinAnimation() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96013995332618L).isSupported) {
            return;
        }

        if (widgetHost != null) {
            widgetHost.onTaskComplete();
        }
    }

    @Override
    public void setProgressBarVisible(int visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 96168614157326L).isSupported) {
            return;
        }

        // Checked for null because the ring is only found in bindViews and this may be called
        // before that.
        if (progressBar != null) {
            progressBar.setVisibility(visible);
        }
    }

    @Override
    @NonNull
    public GradientCircularProgressBar getProgressBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96112779581961L);
            if (result.isSupported) {
                return (GradientCircularProgressBar) result.result;
            }
        }

        return progressBar;
    }

    @Override
    public boolean isCoinReady() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96121369516555L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return canShowCoinMode(CoinCommingMode.GUIDE_FORE);
    }

    @Override
    public boolean canShowCoinMode(CoinCommingMode type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 96069829907983L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return lottieView != null && lottieView.getVisibility() == VISIBLE &&
                lottieView.getTag() != null && lottieView.getTag() == type;
    }

    private void cancelPendingAnimations() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96035470169103L).isSupported) {
            return;
        }

        ThreadUtils2.postOnMainThread(checkRunnable);

        // Listeners are removed before cancel, because cancel also ends the animator and the end
        // callback would otherwise schedule the next shake. Setting rewardAnimator to null lets
        // checkRunnable start a fresh one later.
        if (rewardAnimator != null) {
            rewardAnimator.removeAllListeners();
            rewardAnimator.cancel();
            rewardAnimator = null;
        }
        if (redPacketImage != null) {
            redPacketImage.setRotation(0f);
        }
    }

    /**
     * The shake animator now running, or null. checkRunnable will not start a second one while
     * this is set.
     */
    private Animator rewardAnimator;

    // Shakes the red packet image and schedules the next shake one second after it ends.
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing while a guide loads, before bindViews, when the packet is not on
            // screen, or while a shake is already running, so repeated triggers never stack
            // animators.
            if (waitingForGuide || redPacketImage == null ||
                    !redPacketImage.isShown() || rewardAnimator != null) {
                return;
            }
            rewardAnimator = createRotateAnimator(redPacketImage);
            rewardAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (SwordSwitches.switches1 != null
                            && SwordProxy.proxy1Arg(animation, this, 95971045659144L).isSupported) {
                        return;
                    }

                    // Cleared before rescheduling so the next run passes the null check above.
                    rewardAnimator = null;
                    if (!waitingForGuide) {
                        // Gives a loop of a one-second shake followed by a one-second pause, which
                        // stops once a guide wait begins.
                        ThreadUtils2.postDelayed(checkRunnable, 1000L);
                    }
                }
            });
            rewardAnimator.start();
        }
    };

    public Animator createRotateAnimator(View view) {
        // Builds a one-second rotation wobble by scaling the keyframe fractions by 1000 ms: -20°
        // at 125 ms, +20° at 375 ms, -8° at 625 ms, +8° at 875 ms and 0° at 1000 ms, so the swing
        // narrows before it settles.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, this, 96095599712269L);
            if (result.isSupported) {
                return (Animator) result.result;
            }
        }

        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.125f, -20),
                Keyframe.ofFloat(0.375f, 20),
                Keyframe.ofFloat(0.625f, -8),
                Keyframe.ofFloat(0.875f, 8),
                Keyframe.ofFloat(1f, 0)
        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder);
        objectAnimator.setDuration(1000);
        return objectAnimator;
    }

    @Override
    public void showCoinType(CoinCommingMode type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 96074124875784L).isSupported) {
            return;
        }

        if (widgetConf == null) {
            return;
        }
        ThreadUtils2.runOnIoThread(new PendingLottieTask(this, type));
    }

    public void updateCoinAmount(int coinAmount, boolean forceUpdate) {
        // forceUpdate is passed as updateCoins' animate flag, so a forced call writes the label at
        // once and drops any queued amount.
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(coinAmount, forceUpdate, this, 96039765136904L).isSupported) {
            return;
        }

        updateCoins(coinAmount, forceUpdate, false);
    }

    private void setLotteryVisibility(int visibility, boolean shouldAnimate) {
        // With shouldAnimate the number view rolls from its previous number to the current one
        // instead of just showing it.
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(visibility, shouldAnimate, this, 96061239973389L).isSupported) {
            return;
        }

        lotteryNumberView.setVisibility(visibility);
        if (shouldAnimate) {
            lotteryNumberView.animateFromPreNumber();
        }
    }

    @Override
    public void showCompleted() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96005405398024L).isSupported) {
            return;
        }

        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (widgetHost != null && taskManager.getCurrentIndex() == -1 && !guideShown) {
                    widgetHost.onTaskResume();
                    guideShown = true;
                }
            }
        });
    }
    private void resetCoinDisplay() {
        // Replays the last total with a forced label write, then checks for the all-complete
        // state. Before any updateCoins call lastCoinTotal is -1, so the unrewarded amount works
        // out to max(-1 - rewarded, 0) = 0.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96172909124623L).isSupported) {
            return;
        }

        updateCoinAmount(lastCoinTotal, true);
        hideCoinView();
    }

    @Override
    public void hideCoinView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96009700365321L).isSupported) {
            return;
        }

        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (taskManager.getCurrentIndex() == -1 && showCoin == 0 &&
                        !canShowCoinMode(CoinCommingMode.ALL_TASK_COMPLETE)) {
                    showCoinType(CoinCommingMode.ALL_TASK_COMPLETE);
                }
            }
        });
    }

    @Override
    public int getStyle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96117074549258L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return 1;
    }

    /**
     * Overload taking a boolean, separate from View's int version. It requests the guide only when
     * visible and resumed; any other case unbinds the state listener, and onFragmentPause clears
     * resumed first so its call always unbinds.
     */
    public void setVisibility(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 96134254418446L).isSupported) {
            return;
        }

        if (visible && resumed) {
            requestGuide();
        } else {
            taskManager.unbindPendant(stateListener);
        }
    }

    /**
     * Tells the new host the current readiness at once, then preloads the animations, which needs
     * widgetConf to be set.
     */
    public void setTaskCenterWidgetHost(ITaskCenterWidgetHost widgetHost) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(widgetHost, this, 95992520495629L).isSupported) {
            return;
        }

        this.widgetHost = widgetHost;
        widgetHost.setTaskCenterReady(!waitingForGuide);
        preloadAnimations();
    }

    /**
     * Only when every cycle has ended and the tips are not already on screen, so a repeated call
     * does not restart the looping animation.
     */
    private void requestRewardTips() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96065534940686L).isSupported) {
            return;
        }

        if (!canShowCoinMode(CoinCommingMode.REWARD_TIPS) &&
                taskManager.getCurrentIndex() == -1) {
            showCoinType(CoinCommingMode.REWARD_TIPS);
        }
    }

    /**
     * Shows the guide animation only when bindPendant returns false.
     */
    private void requestGuide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 95983930561035L).isSupported) {
            return;
        }

        if (!taskManager.bindPendant(stateListener)) {
            showCoinType(CoinCommingMode.GUIDE);
        }
    }

    @Override
    public void checkVisibility() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 96129959451149L).isSupported;
        }
    }


    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96151434288138L).isSupported) {
            return;
        }

        resumed = true;
        setVisibility(true);
        if (wasAnimating && lottieView != null && lottieView.getVisibility() == VISIBLE) {
            lottieView.resumeAnimation();
        }
        wasAnimating = false;
        refreshAnimationState();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96160024222732L).isSupported) {
            return;
        }

        resumed = false;
        boolean shouldReset = canShowCoinMode(CoinCommingMode.COIN_COMMING) ||
                canShowCoinMode(CoinCommingMode.COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN);
        applyPendingAward();
        if (shouldReset) {
            lottieView.removeAllLottieOnCompositionLoadedListener();
            lottieView.removeAllAnimatorListeners();
            lottieView.cancelAnimation();
            resetCoinView();
        }
        if (lottieView != null) {
            wasAnimating = lottieView.isAnimating();
            lottieView.pauseAnimation();
        }
        cancelPendingAnimations();
        setVisibility(false);
    }

    /**
     * Single decision point for the shake loop: it stops while a guide loads, before bindViews, or
     * while the packet is off screen, and otherwise hands checkRunnable to runOnIoThread;
     * checkRunnable itself ignores the request if a shake is already running.
     */
    private void refreshAnimationState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96099894679566L).isSupported) {
            return;
        }

        if (waitingForGuide || redPacketImage == null || !redPacketImage.isShown()) {
            cancelPendingAnimations();
        } else {
            ThreadUtils2.runOnIoThread(checkRunnable);
        }
    }

    /**
     * One mode request. run loads the animation and tags the view with the mode, and each load
     * callback compares that tag with the mode it was built for, so a result that arrives after
     * another mode has taken over is dropped.
     */
    class PendingLottieTask implements Runnable {
        final PlayerTaskCenterContentViewX owner;
        final CoinCommingMode type;

        PendingLottieTask(PlayerTaskCenterContentViewX owner, CoinCommingMode type) {
            this.owner = owner;
            this.type = type;
        }

        private void onGuideLottieLoaded(CoinCommingMode expectedType, LottieComposition composition) {
            // Dropped if the tag changed since the request. Otherwise the guide plays, is marked
            // loaded, the pendant parts are hidden so only the guide shows, and the guide wait
            // ends, which marks the host ready.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(expectedType, composition, this, 96215858798601L).isSupported) {
                return;
            }

            if (owner.lottieView.getTag() != expectedType) {
                return;
            }

            owner.lottieView.playAnimation();
            owner.guideLoaded = true;
            owner.hideForGuide();
            owner.setWaitingForGuideLottie(false);
        }

        private void onGuideLottieFailed(CoinCommingMode expectedType, Throwable error) {
            // Dropped if the tag changed since the request; otherwise the Lottie view is hidden
            // and the static red packet is shown instead.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(expectedType, error, this, 96211563831304L).isSupported) {
                return;
            }

            if (owner.lottieView.getTag() != expectedType) {
                return;
            }
            owner.lottieView.setVisibility(GONE);
            owner.showStaticPacket();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_task4013",
                        "guideLottieFailed: show static packet, type=" + expectedType + ", error=" + error);
            }
        }

        /**
         * Runs when a guide animation ends. For GUIDE_FORE, repeat count 1 means two full plays
         * before that happens.
         */
        class GuideAnimatorListener extends AnimatorListenerAdapter {
            final PendingLottieTask task;

            GuideAnimatorListener(PendingLottieTask task) {
                this.task = task;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(animation, this, 96220153765898L).isSupported) {
                    return;
                }

                // Removing the listeners first makes this run once per guide play-through.
                task.owner.lottieView.removeAllAnimatorListeners();
                long stageValue = ListenSongStagesTaskRecorder.getInstance().getStageState().getRemainingTime();
                // Picks what follows the guide from the stage's remaining time. In fast-circle
                // mode, 25000 left (below 30000) shows the looping guide again; in normal mode
                // only 0 or less does. Any other value returns to the packet and progress ring.
                if (ListenSongStagesTaskRecorder.isFastCircle ?
                        stageValue < 30000 : stageValue <= 0) {
                    task.owner.showCoinType(CoinCommingMode.GUIDE);
                } else {
                    task.owner.packetLayout.setVisibility(VISIBLE);
                    task.owner.lotteryNumberView.setVisibility(GONE);
                    task.owner.stateText.setVisibility(GONE);
                    task.owner.progressBar.setVisibility(VISIBLE);
                    task.owner.lottieView.setVisibility(GONE);
                }
            }
        }

        /**
         * INVISIBLE hides the packet but keeps its space in the layout. Any queued award is
         * written before the rolling number animates up from its previous value and the coin
         * animation plays.
         */
        private void onCoinLottieLoaded(LottieComposition composition) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(composition, this, 96207268863503L).isSupported) {
                return;
            }

            owner.packetLayout.setVisibility(INVISIBLE);
            owner.applyPendingAward();
            owner.stateText.setVisibility(GONE);
            owner.setButtonVisibility(GONE);
            owner.setLotteryVisibility(VISIBLE, true);
            owner.lottieView.playAnimation();
        }

        class CoinAnimatorListener extends AnimatorListenerAdapter {
            final PendingLottieTask task;

            CoinAnimatorListener(PendingLottieTask task) {
                this.task = task;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(animation, this, 95975340626441L).isSupported) {
                    return;
                }

                task.owner.lottieView.removeAllAnimatorListeners();
                task.owner.applyPendingAward();
                if (task.type == CoinCommingMode.COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN) {
                    task.owner.packetLayout.setVisibility(VISIBLE);
                    task.owner.setLotteryVisibility(GONE, false);
                    task.owner.lottieView.setVisibility(GONE);
                } else if (task.owner.taskManager.getCurrentIndex() == -1) {
                    task.owner.showCoinType(CoinCommingMode.REWARD_TIPS);
                } else {
                    task.owner.resetCoinView();
                    task.owner.setButtonVisibility(VISIBLE);
                    if (task.owner.widgetHost != null) {
                        task.owner.widgetHost.onTaskPause();
                    }
                }
            }
        }

        private void onRewardTipsLoaded(LottieComposition composition) {
            // Shows the unrewarded total with a "+" prefix and the claim button over the looping
            // tips animation.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(composition, this, 96202973896206L).isSupported) {
                return;
            }

            owner.lottieView.playAnimation();
            owner.packetLayout.setVisibility(INVISIBLE);
            owner.stateText.setVisibility(GONE);
            owner.lotteryNumberView.setVisibility(VISIBLE);
            owner.lotteryNumberView.setPrefixText("+");
            owner.lotteryNumberView.setNumberImmediately(owner.getShowCoin());
            owner.setButtonVisibility(VISIBLE);
        }

        private void onAllCompleteLoaded(LottieComposition composition) {
            // Shows the earn-money state text, changes the button text to "listen to earn" and
            // hides the ring while keeping its space.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(composition, this, 96198678928909L).isSupported) {
                return;
            }

            owner.lottieView.playAnimation();
            owner.packetLayout.setVisibility(INVISIBLE);
            owner.lotteryNumberView.setVisibility(GONE);
            owner.stateText.setText(R.string.vm_task_center_earn_money);
            owner.stateText.setVisibility(VISIBLE);
            owner.awardBtnText.setText(R.string.vm_task_center_listen_to_earn);
            owner.awardBtnText.setVisibility(VISIBLE);
            owner.progressBar.setVisibility(INVISIBLE);

        }

        @Override
        public void run() {
            owner.lottieView.removeAllLottieOnCompositionLoadedListener();
            owner.lottieView.removeAllAnimatorListeners();
            if (type != CoinCommingMode.GUIDE && type != CoinCommingMode.GUIDE_FORE) {
                owner.setWaitingForGuideLottie(false);
                owner.stateText.setVisibility(GONE);
            }
            switch (type) {
                case GUIDE_FORE:
                case GUIDE: {
                    // A guide that has loaded before hides the pendant at once; the first time,
                    // the static packet is shown and the shake is blocked until loading finishes.
                    if (owner.guideLoaded) {
                        owner.hideForGuide();
                    } else {
                        owner.setWaitingForGuideLottie(true);
                        owner.showStaticPacket();
                    }
                    String guideSource = owner.pickSource(
                            owner.widgetConf.noStartAnimate,
                            CoinLottieSource.NOT_START);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("lsl_task4013_text",
                                "guide lottie source: type=" + type +
                                        ", noStartAnimate=" + owner.widgetConf.noStartAnimate +
                                        ", resolvedSource=" + guideSource);
                    }
                    owner.setLottieAnimation(guideSource);
                    owner.lottieView.setTag(type);
                    owner.lottieView.setVisibility(VISIBLE);
                    // Repeat count 1 plays GUIDE_FORE twice and then fires GuideAnimatorListener;
                    // -1 loops GUIDE until it is cancelled.
                    if (type == CoinCommingMode.GUIDE_FORE) {
                        owner.lottieView.setRepeatCount(1);
                    } else {
                        owner.lottieView.setRepeatCount(-1);
                    }

                    owner.lottieView.addLottieOnCompositionLoadedListener(composition -> {
                        onGuideLottieLoaded(type, composition);
                    });

                    owner.lottieView.setFailureListener(error -> {
                        onGuideLottieFailed(type, error);
                    });

                    owner.lottieView.addAnimatorListener(new GuideAnimatorListener(this));

                    // Stores the current wall-clock time under this preference key each time a
                    // guide mode runs.
                    PrefsHelper.putLongPref(AppState.getContext(),
                            "PlayerPendantTaskCenter",
                            "lastShowGuideTime",
                            System.currentTimeMillis());
                    break;
                }
                case COIN_COMMING:
                case COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN: {
                    String animateTaskDoneSource = owner.pickSource(
                            owner.widgetConf.taskDoneAnimate,
                            CoinLottieSource.TASK_DONE);
                    // Skips the mode when no source resolves, leaving the Lottie view as the
                    // cleanup above left it.
                    if (TextUtils.isEmpty(animateTaskDoneSource)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("lsl_task4013",
                                    "showLottie: skip " + type + ", taskDoneAnimate is empty");
                        }
                        break;
                    }

                    owner.setLottieAnimation(animateTaskDoneSource);
                    owner.lottieView.setTag(type);
                    owner.lottieView.setVisibility(VISIBLE);
                    // Repeat count 0 plays the coin animation once, and its end triggers
                    // CoinAnimatorListener.
                    owner.lottieView.setRepeatCount(0);
                    owner.lottieView.addLottieOnCompositionLoadedListener(composition -> {
                        onCoinLottieLoaded(composition);
                    });
                    owner.lottieView.addAnimatorListener(new CoinAnimatorListener(this));

                    break;
                }
                case REWARD_TIPS: {
                    // Uses the configured reminder animation or falls back to the coin asset; it
                    // loops and has no end listener.
                    String animateSource = owner.pickSource(
                            owner.widgetConf.reminderAnimate,
                            CoinLottieSource.TASK_DONE);
                    owner.setLottieAnimation(animateSource);
                    owner.lottieView.setTag(type);
                    owner.lottieView.setVisibility(VISIBLE);
                    owner.lottieView.setRepeatCount(-1);
                    owner.lottieView.addLottieOnCompositionLoadedListener(composition -> {
                        onRewardTipsLoaded(composition);
                    });
                    break;
                }
                case ALL_TASK_COMPLETE: {
                    // Uses the configured animation or the built-in notice asset, looped until
                    // another mode replaces it.
                    String animateSource = owner.pickSource(
                            owner.widgetConf.makeMoreMoneyAnimate,
                            CoinLottieSource.MAKE_MORE_MONEY);
                    owner.setLottieAnimation(animateSource);
                    owner.lottieView.setTag(type);
                    owner.lottieView.setVisibility(VISIBLE);
                    owner.lottieView.setRepeatCount(-1);
                    owner.lottieView.addLottieOnCompositionLoadedListener(composition -> {
                        onAllCompleteLoaded(composition);
                    });

                    break;
                }
            }
        }
    }

    /**
     * Resolves each source with the same fallbacks PendingLottieTask uses, so the cache keys match
     * what setLottieAnimation later looks up. The reminder and task-done entries share a fallback
     * asset, so the same key can be loaded twice and the later result replaces the earlier one.
     */
    public void preloadAnimations() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96001110430223L).isSupported) {
            return;
        }

        if (widgetConf == null) {
            return;
        }

        preloadLottie(pickSource(widgetConf.noStartAnimate, CoinLottieSource.NOT_START));
        preloadLottie(pickSource(widgetConf.taskDoneAnimate, CoinLottieSource.TASK_DONE));
        preloadLottie(pickSource(widgetConf.reminderAnimate, CoinLottieSource.TASK_DONE));
        preloadLottie(pickSource(widgetConf.makeMoreMoneyAnimate, CoinLottieSource.MAKE_MORE_MONEY));
    }

    /**
     * An empty or null configured source gives the fallback; any other string is used as it is.
     */
    private String pickSource(String configuredSource, String fallbackSource) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(configuredSource, fallbackSource, this, 96078419843081L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return TextUtils.isEmpty(configuredSource) ? fallbackSource : configuredSource;
    }

    /**
     * Asset loads are used only for the three built-in names, and any other string is loaded as a
     * URL. Results fill the cache when they arrive; a failure only logs, and setLottieAnimation
     * then loads that source directly.
     */
    private void preloadLottie(String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 96091304744972L).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(source)) {
            return;
        }
        boolean isAsset = isAssetSource(source);
        LottieTask<LottieComposition> task = isAsset
                ? LottieCompositionFactory.fromAsset(getContext(), source)
                : LottieCompositionFactory.fromUrl(getContext(), source);
        task.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(composition, this, 96233038667789L).isSupported) {
                    return;
                }

                lottieCache.put(source, composition);
            }
        });
        task.addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable error) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(error, this, 96190088994315L).isSupported) {
                    return;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_task4013",
                            "preloadLottie: failed sourceType=" + (isAsset ? "asset" : "url") +
                                    ", source=" + source + ", error=" + error);
                }
            }
        });
    }

    /**
     * A cached composition is set straight away; otherwise the view loads the asset or URL itself
     * and reports back through its composition-loaded or failure listeners.
     */
    private void setLottieAnimation(String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 96087009777675L).isSupported) {
            return;
        }

        LottieComposition composition = lottieCache.get(source);
        if (composition != null) {
            lottieView.setComposition(composition);
            return;
        }
        if (isAssetSource(source)) {
            lottieView.setAnimation(source);
            return;
        }
        lottieView.setAnimationFromUrl(source);
    }

    /**
     * Only the three built-in file names count as assets, so a configured source equal to one of
     * them is also loaded from assets.
     */
    private boolean isAssetSource(String source) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 96082714810378L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return CoinLottieSource.NOT_START.equals(source)
                || CoinLottieSource.MAKE_MORE_MONEY.equals(source)
                || CoinLottieSource.TASK_DONE.equals(source);
    }

    private void setShowCoin(int showCoin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showCoin, this, 96181499059721L).isSupported) {
            return;
        }

        this.showCoin = showCoin;
    }

    /**
     * Starting a wait stops the shake; ending one does not restart it here. The host is always
     * told readiness as the inverse of waiting.
     */
    private void setWaitingForGuideLottie(boolean waiting) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(waiting, this, 96031175201806L).isSupported) {
            return;
        }

        waitingForGuide = waiting;
        if (waiting) {
            cancelPendingAnimations();
        }
        if (widgetHost != null) {
            widgetHost.setTaskCenterReady(!waiting);
        }
    }

    /**
     * Ends the shake and shows the packet without the ring, number, button or state text;
     * hideForGuide differs only in making the packet INVISIBLE.
     */
    private void showStaticPacket() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96026880234509L).isSupported) {
            return;
        }

        cancelPendingAnimations();
        packetLayout.setVisibility(VISIBLE);
        lotteryNumberView.setVisibility(GONE);
        setButtonVisibility(GONE);
        progressBar.setVisibility(INVISIBLE);
        stateText.setVisibility(GONE);
    }

    private void hideForGuide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96022585267212L).isSupported) {
            return;
        }

        packetLayout.setVisibility(INVISIBLE);
        lotteryNumberView.setVisibility(GONE);
        setButtonVisibility(GONE);
        progressBar.setVisibility(INVISIBLE);
        stateText.setVisibility(GONE);
    }

    /**
     * The pendant widget acts as the task-center host, so this is the same as
     * setTaskCenterWidgetHost.
     */
    public void setPlayerPendantWidget(PlayerPendantWidgetX pendantWidget) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(pendantWidget, this, 95996815462926L).isSupported) {
            return;
        }

        setTaskCenterWidgetHost(pendantWidget);
    }



    /**
     * Built-in asset names, used as fallbacks when the configuration gives no source and by
     * isAssetSource to tell assets from URLs.
     */
    public static class CoinLottieSource {
        private static final String NOT_START = "vm_lottie_coin_pendant_not_start.json";
        private static final String TASK_DONE = "vm_lottie_coin_pendant_coin.json";
        private static final String MAKE_MORE_MONEY = "vm_lottie_coin_pendant_notice.json";


        private CoinLottieSource() {
        }
    }

    public static class TaskCenterPresenter extends BaseMvpPresenter<PlayerTaskCenterContentViewX> {
        public TaskCenterPresenter(PlayerTaskCenterContentViewX view) {
            super(view);
        }

        @Override
        public void onDestroy() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96224448733195L).isSupported) {
                return;
            }

            super.onDestroy();
        }

        /**
         * When getView2 still returns a view and the FlagHolder is enabled, the last coin total is
         * replayed with a forced label write and the all-complete check runs.
         */
        public void onEventMainThread(FlagHolder flagHolder) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(flagHolder, this, 96228743700492L).isSupported) {
                return;
            }

            if (getView2() != null && flagHolder != null && flagHolder.isEnabled()) {
                getView2().resetCoinDisplay();
            }
        }
    }
}
