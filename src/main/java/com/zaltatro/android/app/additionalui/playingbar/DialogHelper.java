/*
 * Shows a temporary hint bar at the bottom of the top activity's window and fades it away again.
 * The hint view is inflated on the first show and reused afterwards. Every show reapplies skin
 * colors and the hint text, attaches the view to the window root only if it has no parent, and
 * plays a 300 ms fade and scale-in from 0.8. runFadeOut plays the reverse and detaches the view
 * when that animation ends or is cancelled. It is started by the hint's button and by
 * hideRunnable, which show posts.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.guide.GuideSwitches;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class DialogHelper {
    /**
     * Supplies only the layout inflater. The view is attached to whichever activity ActivityHolder
     * reports on top, which may be a different one.
     */
    private AbsBaseActivity activity;
    /**
     * Null until the first show calls initViews; the three child views below come from it.
     */
    private View view;
    private TextView messageButton;
    private ImageView icon;
    private TextView titleView;
    /**
     * Set true by show and false when detachView removes the view.
     */
    private boolean shown;

    public DialogHelper(AbsBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflates with a null parent, so the root view has no layout params until show adds them.
     */
    public void initViews() {
        view = activity.getLayoutInflater().inflate(R.layout.kg_layout_song_cover_click_play_guide_tip, null);
        icon = view.findViewById(R.ViewIdResources.tip_icon);
        titleView = view.findViewById(R.ViewIdResources.title);
        messageButton = view.findViewById(R.ViewIdResources.message_btn);

        // Tapping the button fades the hint out, and the view is detached once that animation
        // completes.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runFadeOut();
            }
        });
    }

    /**
     * Reapplied on every show so the hint follows the current skin.
     */
    private void applyColors() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 66907001533961L).isSupported) {
                return;
            }
        }
        view.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.USER_RANK));

        icon.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        titleView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));

        messageButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        // getCompoundDrawables returns four slots (left, top, right, bottom), and empty slots are
        // null and skipped. All four are then set back so the button uses the tinted drawables.
        Drawable[] drawables = messageButton.getCompoundDrawables();

        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i].setColorFilter(SkinManager.getColorFilter(SkinColorKey.HEADLINE_TEXT));
            }
        }

        messageButton.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * true selects the first text and false the second. The title is set again on each show.
     */
    private void setHintText(boolean isCancel) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(isCancel, this, 66911296501258L).isSupported) {
                return;
            }
        }
        if (isCancel) {
            titleView.setText("可开启点击歌曲封面「下一首播放」");
        } else {
            titleView.setText("可取消点击歌曲封面「下一首播放」");
        }
    }

    /**
     * bottomMargin is the bar's distance from the bottom of the window root; the annotation allows
     * any int.
     */
    public void show(@IntRange(from = Integer.MIN_VALUE) int bottomMargin, boolean isCancel) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy2Arg(bottomMargin, isCancel, this, 66919886435852L).isSupported) {
                return;
            }
        }
        // With no top activity nothing is shown and no hide is scheduled.
        Activity decorView = ActivityHolder.getInstance().getTopActivity();
        if (decorView == null) {
            return;
        }

        if (view == null) {
            initViews();
        }
        applyColors();
        setHintText(isCancel);
        // The container is the root of the top activity's decor view, cast to ViewGroup.
        ViewGroup container = (ViewGroup) decorView.getWindow().getDecorView().getRootView();
        // Only a detached view is added, so repeated shows reuse the attached hint instead of
        // adding it twice. The params make it 40 dp tall, full width minus 9 dp on each side, with
        // gravity BOTTOM.
        if (view.getParent() == null) {
            view.setTranslationY(0);
            int height = SystemUtils.dpToPx(40);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = bottomMargin;
            params.leftMargin = SystemUtils.dpToPx(9);
            params.rightMargin = SystemUtils.dpToPx(9);

            container.addView(view, params);
            view.bringToFront();
        }
        // Starting values for the fade-in, set on every show even when the view was already
        // attached.
        view.setAlpha(0F);
        view.setScaleX(0.8F);
        view.setScaleY(0.8F);

        ViewPropertyAnimator animator = view.animate();
        // The listener is cleared before cancel. This stops the cancel of an in-flight fade-out
        // from reaching its onAnimationCancel and detaching the view that is being shown.
        animator.setListener(null);
        animator.cancel();

        view.animate().alpha(1F).scaleX(1.0F).scaleY(1.0F).setDuration(300).start();

        // Records the hint as seen through GuideSwitches as well as in the local flag.
        shown = true;
        GuideSwitches.setSongCoverGuideShown(true);

        // hideRunnable is posted to the main thread once now and once more after 5000 ms; each run
        // starts runFadeOut.
        ThreadUtils2.postOnMainThread(hideRunnable);

        ThreadUtils2.postDelayed(hideRunnable, 5000);
    }

    private void detachView() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 66928476370446L).isSupported) {
                return;
            }
        }
        // Removal requires the view to be a ViewGroup with a parent; shown is cleared only on that
        // path.
        if (view != null && view.getParent() != null && view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            shown = false;
        }
    }

    private void runFadeOut() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 66924181403149L).isSupported) {
                return;
            }
        }
        // Installing a fresh listener replaces the null one that show left.
        ViewPropertyAnimator animator = view.animate();
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (SwordSwitches.switches1 != null) {
                    if (SwordProxy.proxy1Arg(animation, this, 65708705640458L).isSupported) {
                        return;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches1 != null) {
                    if (SwordProxy.proxy1Arg(animation, this, 65713000607755L).isSupported) {
                        return;
                    }
                }
                // End and cancel share one path, so the view is detached either way.
                onAnimationCancel(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (SwordSwitches.switches1 != null) {
                    if (SwordProxy.proxy1Arg(animation, this, 65717295575052L).isSupported) {
                        return;
                    }
                }
                detachView();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (SwordSwitches.switches1 != null) {
                    if (SwordProxy.proxy1Arg(animation, this, 65721590542349L).isSupported) {
                        return;
                    }
                }
            }
        });
        // Mirrors the show animation: 300 ms to alpha 0 and scale 0.8.
        animator.alpha(0F).scaleY(0.8f).scaleX(0.8f).setDuration(300).start();
    }

    /**
     * One shared instance, posted twice by show.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            runFadeOut();
        }
    };
}
