/*
 * Drives a side panel that slides in and out horizontally and shows a random VirtualModel message.
 * The constructor wires the tips area, feedback button and handle to onClick, which opens a web
 * page or starts the hide animation. show() animates translationX from 240dp to 0 and makes the
 * panel visible when the animation starts. animateHide() animates from 0 to 240dp and calls
 * hide(0) when it ends, which makes the panel gone, resets translation and clears shown. Both
 * animators are built on first use, reused, and cancelled before each restart.
 */
package com.zaltatro.android.app.virtualmodel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.virtualmodel.view.VirtualModelButtonLayout;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.animation.AnimatorListenerAdapter;
import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class TipsPanel implements View.OnClickListener {
    private View panel;
    private TextView messageView;
    private VirtualModelButtonLayout feedbackButton;
    private View tipsView;
    private View handleView;
    private VirtualModel model;
    private String source;
    /**
     * Requested state rather than on-screen state: show() sets it at once, and only hide() clears
     * it, so it stays true while the hide animation runs.
     */
    private boolean shown = false;
    /**
     * Built on the first show() and reused, so its listeners keep the offset computed at that
     * time.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * The view must contain all four ids looked up here. The message is picked once, so it stays
     * the same for the life of the panel.
     */
    public TipsPanel(VirtualModel model, View view, String source) {
        this.model = model;
        this.panel = view;
        this.source = source;
        messageView = (TextView) view.findViewById(R.id.tv_message);
        messageView.setText(model.getRandomText());
        tipsView = view.findViewById(R.id.ll_for_tips);
        tipsView.setOnClickListener(this);
        feedbackButton = (VirtualModelButtonLayout) view.findViewById(R.id.ll_for_feedback);
        feedbackButton.setTipsType(false);
        feedbackButton.setOnClickListener(this);
        handleView = view.findViewById(R.id.iv_handle);
        handleView.setOnClickListener(this);
    }

    /**
     * Packs the URL and the model id into a Bundle with menu and playing bar turned off, and asks
     * TopFragmentProvider to open the web fragment. Any exception while opening is caught and
     * ignored, so a failed open leaves the panel as it was.
     */
    private void openWeb(View v, String url) {

        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // rest is skipped; the same guard recurs in the methods and listeners below.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(v, url, this, 237563231543839L).isSupported) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("web_url", url);
        b.putBoolean("felxo_fragment_has_menu", false);
        b.putBoolean("felxo_fragment_has_playing_bar", false);
        b.putLong("vm_id", model.getId());
        try {
            int staticIndex = KGFelxoWebFragment.STATIC_INDEX;
            TopFragmentProvider.openFragment(KGFelxoWebFragment.class, b);
        } catch (Exception e) {
        }
    }

    /**
     * A null or already-gone panel is left alone; otherwise the panel slides right and is hidden
     * through hide(0) when the slide ends.
     */
    public void animateHide() {


        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237576116446234L).isSupported) {
            return;
        }
        if (panel == null) {
            return;
        }
        if (ViewUtils.isGone(panel)) {
            return;
        }
        if (hideAnimator == null) {
            // Uses the same 240dp offset that show() starts from, so the two animations mirror
            // each other.
            hideAnimator = ValueAnimator.ofFloat(0.0F, SystemUtils.dipToPx(240.0F));
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    panel.setTranslationX((float) animation.getAnimatedValue());
                }
            });
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {


                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 237747915140634L).isSupported) {
                        return;
                    }
                    hide(0);
                }

                @Override
                public void onAnimationStart(Animator animation) {


                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 237743620173337L).isSupported) {
                        return;
                    }
                    // Starts from the resting position even if slide() left the panel at another
                    // offset.
                    panel.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {


                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 237752210107931L).isSupported) {
                        return;
                    }
                    panel.setTranslationX(0);
                }
            });
        }
        // Per the Animator contract, cancel() runs onAnimationCancel and then onAnimationEnd, so
        // the listener resets translation and calls hide(0) before the animation starts over from
        // 0.
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        hideAnimator.start();
    }

    /**
     * A delay below 1 ms hides at once; any other delay runs the same three steps later on the
     * panel's message queue. Nothing here removes a pending delayed hide, so it still runs if
     * show() is called in the meantime.
     */
    public void hide(long delay) {


        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delay, this, 237571821478937L).isSupported) {
            return;
        }
        if (delay < 1) {
            panel.setVisibility(View.GONE);
            panel.setTranslationX(0);
            shown = false;
        } else {
            panel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                    panel.setTranslationX(0);
                    shown = false;
                }
            }, delay);
        }
    }

    /**
     * Reports the requested state: true from the start of show() until hide() actually runs, not
     * whether the panel is on screen.
     */
    public boolean isShown() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237567526511640L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        return shown;
    }

    /**
     * Skips animating only when the panel is visible and at translation 0. A visible panel moved
     * aside by slide() is animated back in from the full offset, not from where it was.
     */
    public void show() {

        // Set before the null check, so isShown() returns true even when there is no panel.
        shown = true;
        if (panel == null) {
            return;
        }
        if (ViewUtils.isVisible(panel) && panel.getTranslationX() == 0) {
            return;
        }
        if (showAnimator == null) {
            // Captured by the listeners below. The animator is built once, so this value is fixed
            // from the first show().
            final float offset = SystemUtils.dipToPx(240.0F);
            showAnimator = ValueAnimator.ofFloat(offset, 0);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    panel.setTranslationX((float) animation.getAnimatedValue());
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {


                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 237593296315422L).isSupported) {
                        return;
                    }
                    panel.setTranslationX(0);
                }

                @Override
                public void onAnimationStart(Animator animation) {


                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 237589001348125L).isSupported) {
                        return;
                    }
                    // The panel is moved to the offset before it becomes visible, so it does not
                    // appear at its resting place for a frame.
                    panel.setTranslationX(offset);
                    panel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {


                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 237597591282719L).isSupported) {
                        return;
                    }
                    panel.setTranslationX(offset);
                    panel.setVisibility(View.VISIBLE);
                }
            });
        }
        // A restart begins again from the full offset, not from the current position.
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator.start();
    }

    /**
     * Slides the panel from where it is to the given horizontal offset in pixels (0 is the resting
     * position), without changing its visibility or `shown`. Does nothing when there is no panel.
     */
    public void slide(int translationX) {
        if (panel == null) {
            return;
        }
        // Cancelling the view's own property animation stops an earlier slide from finishing over
        // the new target. It does not affect showAnimator or hideAnimator, which set translationX
        // directly.
        panel.animate().cancel();
        panel.animate().translationX(translationX).start();
    }

    /**
     * Each branch acts first, then reports a click event tagged with source and the model id as
     * text (empty when model is null). The feedback button opens getRedirectUrl(), which depends
     * on the current user; clicks on any other id do nothing.
     */
    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.ll_for_tips) {
            openWeb(v, model.getRUrl());
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceEvent.VIRTUAL_MODEL_TIPS_CLICK).setFo(source).setSvar1((model != null) ? model.getId() + "" : ""));
        } else if (v.getId() == R.id.ll_for_feedback) {
            openWeb(v, model.getRedirectUrl());
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceEvent.VIRTUAL_MODEL_FEEDBACK_CLICK).setFo(source).setSvar1((model != null) ? model.getId() + "" : ""));
        } else if (v.getId() == R.id.iv_handle) {
            animateHide();
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceEvent.VIRTUAL_MODEL_HANDLE_CLICK).setFo(source).setSvar1((model != null) ? model.getId() + "" : ""));
        }
    }
}
