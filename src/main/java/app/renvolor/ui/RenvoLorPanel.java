/*
 * Runs a comment panel inside a parent fragment. Once its view exists, it sizes the panel to three
 * quarters of the screen, can slide it in, turns off the parent's fragment sliding and listens for
 * PlainEvent on the shared event bus. Taps on the close button or the mask, and any incoming
 * PlainEvent, all lead to confirmDismiss, which closes at once or first asks through a dialog.
 * Closing can slide the panel away and then tells an IRenvoLorContainer parent to dismiss. The two
 * animator fields block repeated taps during a slide, and setupViews must run before anything
 * touches panelView or maskView.
 */
package app.renvolor.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.anim.easing.EaseOutCubicInterpolator;
import app.comment.CommentManager;
import app.comment.event.PlainEvent;
import app.comment.event.ResetEvent;
import app.context2.AppState;
import app.dialog.MessageDialog;
import app.event2.EventBus2;
import app.event2.FragmentHost;
import app.res2.StringRes2;
import app.res2.ViewRes;
import app.ui.NoOpAnimatorListener;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.modulecmt.impl.ui.fragment.IRenvoLorContainer;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEventHandler;
import com.zaltatro.renderthread.RenderThread;

/**
 * 评论面板
 * 负责评论面板的UI展示和交互
 */
public class RenvoLorPanel extends FragmentHost implements IEventHandler {

    /**
     * Non-null from the start of the entry slide until its end listener clears it;
     * hasRunningAnimation treats any non-null value as running.
     */
    private ViewPropertyAnimator enterAnimator;
    private FrameLayout maskView;
    private LinearLayout panelView;
    private final CommentManager model;
    /**
     * Set only when the exit slide starts and kept after it ends, which is why hasRunningAnimation
     * also checks isRunning.
     */
    private ObjectAnimator exitAnimator;

    public RenvoLorPanel(Fragment fragment, EventBus2 eventBus, CommentManager commentManager) {
        super(fragment, eventBus);
        this.model = commentManager;
    }

    /**
     * Multiplies before dividing, so integer rounding happens once: a screen height of 2400 gives
     * 1800, and 2401 gives 7203 / 4 = 1800. Needs panelView already assigned and holding
     * FrameLayout.LayoutParams, or the cast fails.
     */
    private void updateHeight() {
        int screenHeight = NavigationBarUtils.getScreenHeight(getContext());
        int targetHeight = screenHeight * 3 / 4;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panelView.getLayoutParams();
        lp.height = targetHeight;
        panelView.setLayoutParams(lp);
    }

    /**
     * Turns off the parent delegate's fragment sliding while the panel is shown;
     * notifyDelegateHide turns it back on from onDestroy. Does nothing when the parent is not a
     * DelegateFragment.
     */
    private void notifyDelegateShow() {
        Fragment parent = fragment.getParentFragment();
        if (!(parent instanceof DelegateFragment)) {
            return;
        }
        AbsFrameworkFragment parentFfm = (AbsFrameworkFragment) parent;
        parentFfm.getDelegate().setFragmentSlidingEnabled(parentFfm, false);
    }

    /**
     * With entry animation on, this slides the panel over 300 ms and tells the container to
     * dismiss and remove the content fragment only in the end listener. Keeping the animator in
     * exitAnimator makes taps during the slide be ignored. Without entry animation it calls only
     * onDismiss, at once. A parent that is not an IRenvoLorContainer gets no callback on either
     * path.
     */
    private void dismiss() {
        if (shouldAnimateEntry()) {
            int viewHeight = panelView.getHeight();
            int dp = DeviceInfoUtils.dipToPx(AppState.getContext(), viewHeight);
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelView,
                    "translationY",
                    0,
                    dp);
            animator.setDuration(300);
            animator.addListener(new NoOpAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Fragment parent = fragment.getParentFragment();
                    if (parent instanceof IRenvoLorContainer) {
                        IRenvoLorContainer floatContainer = (IRenvoLorContainer) parent;
                        floatContainer.onDismiss();
                        floatContainer.removeContentFragment();
                    }
                }
            });
            animator.start();
            exitAnimator = animator;
        } else {
            Fragment parent = fragment.getParentFragment();
            if (parent instanceof IRenvoLorContainer) {
                IRenvoLorContainer floatContainer = (IRenvoLorContainer) parent;
                floatContainer.onDismiss();
            }
        }
    }

    /**
     * Uses the same DelegateFragment check as notifyDelegateShow, so sliding is only re-enabled
     * where it was turned off.
     */
    private void notifyDelegateHide() {
        Fragment parent = fragment.getParentFragment();
        if (!(parent instanceof DelegateFragment)) {
            return;
        }
        AbsFrameworkFragment parentFfm = (AbsFrameworkFragment) parent;
        parentFfm.getDelegate().setFragmentSlidingEnabled(parentFfm, true);
    }

    private void onCloseEvent(PlainEvent event) {
        confirmDismiss();
    }

    /**
     * Stores maskView and panelView for the other methods, then sizes the panel. With entry
     * animation on, it tints the mask and slides the panel from a translation equal to its height
     * back to 0.
     */
    private void setupViews(View v) {
        ImageView closeBtn = findViewById4(ViewRes.close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Ignores taps while either slide runs, so dismiss cannot start a second exit
                // slide.
                if (hasRunningAnimation()) {
                    return;
                }
                confirmDismiss();
            }
        });

        maskView = findViewById4(ViewRes.mask_view);
        maskView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 如果有正在进行的动画，忽略点击事件
                if (hasRunningAnimation()) {
                    return;
                }
                confirmDismiss();
            }
        });
        panelView = findViewById4(ViewRes.panel_view);
        panelView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 拦截 panel_view 的点击事件，避免穿透到 MaskView
            }
        });
        updateHeight();
        if (shouldAnimateEntry()) {
            int startColor = 0x7F000000;
            maskView.setBackgroundColor(startColor);
            panelView.setTranslationY(panelView.getHeight());
            ViewPropertyAnimator animator = panelView.animate();
            animator.translationY(0);
            animator.setDuration(300);
            animator.setInterpolator(new EaseOutCubicInterpolator());
            animator.setListener(new NoOpAnimatorListener() {

                @Override
                public void onAnimationEnd(@Nullable Animator animation) {
                    super.onAnimationEnd(animation);
                    enterAnimator = null;
                }
            });
            // Stored before the start call, so hasRunningAnimation reports true for the whole
            // slide.
            enterAnimator = animator;
            RenderThread.startAnimator(panelView, enterAnimator);
        }
    }

    private boolean hasRunningAnimation() {
        return enterAnimator != null || (exitAnimator != null && exitAnimator.isRunning());
    }

    /**
     * Defaults to true when the entry_anim key is absent. A fragment with no arguments bundle gets
     * false, which skips both the entry slide and the exit slide.
     */
    private boolean shouldAnimateEntry() {
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            return arguments.getBoolean("entry_anim", true);
        }
        return false;
    }

    /**
     * Only PlainEvent is acted on, matching the single registration in onViewCreated; other event
     * types are ignored.
     */
    @Override
    public void handleEvent(IEvent event) {
        if (event instanceof PlainEvent) {
            PlainEvent plainEvent = (PlainEvent) event;
            onCloseEvent(plainEvent);
        }
    }

    /**
     * A missing panel_text view or empty text closes at once. Any text, even only spaces, opens
     * the confirmation dialog instead.
     */
    public void confirmDismiss() {
        // 检查评论内容
        TextView commentText = findViewById4(ViewRes.panel_text);
        if (commentText == null || TextUtils.isEmpty(commentText.getText())) {
            dismiss();
            return;
        }
        showConfirmDialog(commentText);
    }

    /**
     * Builds the dialog from four string resources and lets it close on an outside touch. The
     * first button listener leaves the panel open and dispatches a ResetEvent 300 ms later, posted
     * through commentText; the second calls dismiss. Uses getActivity directly as the context.
     */
    private void showConfirmDialog(final TextView commentText) {
        final Context context = getActivity();
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitleVisible(true);
        dialog.setTitle(context.getString(StringRes2.str_exit_title));
        int messageRes = StringRes2.str_exit_message;
        String message = context.getString(messageRes);
        dialog.setMessage(message);
        int positiveRes = StringRes2.str_positive_hint;
        String positiveHint = context.getString(positiveRes);
        dialog.setPositiveHint(positiveHint);
        int negativeRes = StringRes2.str_negative_hint;
        String negativeHint = context.getString(negativeRes);
        dialog.setNegativeHint(negativeHint);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setButtons(new View.OnClickListener() {

            public void onClick(View v) {
                commentText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getEventBus().dispatch(new ResetEvent());
                    }
                }, 300);
            }
        }, new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.askShow();
    }

    /**
     * Recomputes the height only on tablets or fold screens. With entry animation on, it also sets
     * translationY back to the new panel height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenLayoutHelper.isTabletDevice() || SystemUtils.isFoldScreen()) {
            updateHeight();
            if (shouldAnimateEntry()) {
                panelView.setTranslationY(panelView.getHeight());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyDelegateHide();
    }

    /**
     * Order matters here: setupViews assigns the views first, and PlainEvent registration comes
     * last, so handleEvent never reaches confirmDismiss before the views exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        notifyDelegateShow();
        EventBus2 eventBus = getEventBus();
        eventBus.register(PlainEvent.class, this);
    }
}
