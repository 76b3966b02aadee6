/*
 * Animates a cover preview from its laid-out size and position into a small thumbnail near the
 * right screen edge, fading in a hint text and hint view as it goes. A caller constructs it with
 * the activity and root view, then calls show once the views exist. show waits for a layout pass,
 * records the start geometry, and either animates after a delay or jumps straight to the final
 * frame, depending on MvContributeUtil.isShowCoverGuide. hide and restoreVisibility toggle the
 * cover afterwards. Every public and private method first returns early when the Sword proxy
 * switch is set and the proxy reports the call as supported.
 */
package app.video.guide;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.mvcontribut.MvContributeUtil;
import com.zaltatro.shortvideo.media.utils.asyn.ITaskHost;
import com.zaltatro.shortvideo.widget.SVRoundRelativeLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import welvanix.holder.ShortPayloadText;

import svutil.Logger2;
import svutil.DisplayUtils2;

import svres.ResIds;

public class CoverGuideAnimator implements ITaskHost {

    private TextView hintText;
    private View hintView;
    private SVRoundRelativeLayout coverLayout;
    private SVRoundRelativeLayout frameLayout;
    private ValueAnimator animator;
    private Activity activity;
    private boolean started = false;

    /**
     * Start geometry, captured by captureStartState; every frame interpolates from these values
     * toward endWidth and endHeight.
     */
    private int startWidth;
    private int startHeight;
    private float startX;
    private float moveDistance;

    private int endWidth = DisplayUtils2.dpToPx(55.0F);
    private int endHeight = DisplayUtils2.dpToPx(75.0F);
    private int paddingPx = DeviceInfoUtils.dpToPx(AppState.getContext(), 2.0F);

    /**
     * Static, so it is shared by all instances; the constructor resets it to the opposite of
     * isShowCoverGuide, and startShowAnimation sets it to true.
     */
    public static boolean coverGuideShown = true;

    public CoverGuideAnimator(Activity activity, View rootView) {
        this.activity = activity;
        coverLayout = rootView.findViewById(ResIds.cover_guide_layout);
        frameLayout = rootView.findViewById(ResIds.cover_guide_frame);
        hintText = rootView.findViewById(ResIds.cover_guide_hint_text);
        hintView = rootView.findViewById(ResIds.cover_guide_hint_view);
        coverGuideShown = !MvContributeUtil.isShowCoverGuide;
    }

    /**
     * Static accessors that let other classes in this package reach the private cover layout and
     * frame logic.
     */
    static SVRoundRelativeLayout getCoverLayout(CoverGuideAnimator guide) {
        return guide.coverLayout;
    }

    static void applyAnimationFrameOf(CoverGuideAnimator guide, float progress, ViewGroup.LayoutParams params) {
        guide.applyAnimationFrame(progress, params);
    }

    /**
     * Must run after layout, because getWidth, getHeight and getX return zero before the view is
     * measured. For example, with a 1080 px screen, 10 dp = 30 px, endWidth = 165 px and startX =
     * 100, moveDistance is 785, so the final x is 885 and the right edge sits at 1050.
     */
    private void captureStartState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116926189872151L).isSupported) {
            return;
        }

        hintText.setAlpha(0);
        hintView.setAlpha(0);

        startWidth = coverLayout.getWidth();
        startHeight = coverLayout.getHeight();
        startX = coverLayout.getX();
        moveDistance = DeviceInfoUtils.getScreenWidth(AppState.getContext()) - DeviceInfoUtils.dpToPx(AppState.getContext(), 10.0F) - endWidth - startX;
    }

    private void startShowAnimation(final ViewGroup.LayoutParams params) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(params, this, 116947664709140L).isSupported) {
            return;
        }

        coverGuideShown = true;

        if (!isAlive() || coverLayout == null) return;

        // The guide display counter in preferences grows by one on each animated show.
        int count = DefaultPrefs.getInstance().getCcUploadCoverGuideCount();
        DefaultPrefs.getInstance().setCcUploadCoverGuideCount(count + 1);

        // Runs from 0 to 1 over 400 ms, and each update frame calls applyAnimationFrame with that
        // progress.
        animator = ValueAnimator.ofFloat(1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                applyAnimationFrame(value, params);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new ShowAnimatorListener(this, params));
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 1));
        animator.setDuration(400);
        animator.start();
    }

    // Interpolates the cover from its initial size and position (0) to the small corner thumbnail (1).
    private void applyAnimationFrame(float progress, ViewGroup.LayoutParams params) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(progress, params, this, 116951959676437L).isSupported) {
            return;
        }

        if (!isAlive())
            return;
        // ratio weights the start size. For example, with startWidth 300, endWidth 165 and
        // progress 0.5, newW = 135 * 0.5 + 165 = 232. Padding grows linearly from 0 to paddingPx.
        float ratio = 1f - progress;
        int padding = (int) (paddingPx * progress);

        int newW = (int) ((startWidth - endWidth) * ratio + endWidth);

        int newH = (int) ((startHeight - endHeight) * ratio + endHeight);

        params.width = newW;
        params.height = newH;
        coverLayout.updateSize(newW, newH);
        frameLayout.setRadius(DisplayUtils2.dpToPx(10.0F));

        // The params object is the cover's own layout params, mutated and reassigned on each frame
        // so the new width and height take effect.
        coverLayout.setLayoutParams(params);
        coverLayout.setX(moveDistance * progress + startX);
        coverLayout.setPadding(padding, padding, padding, padding);
        hintText.setAlpha(progress);
        hintView.setAlpha(progress);

        Logger2.log("onAnimation w=" + coverLayout.getWidth()
                + "  h= " + coverLayout.getHeight() + " x,y=" + coverLayout.getX() + "," + coverLayout.getY());

    }

    public void hide() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116934779807249L).isSupported) {
            return;
        }

        // end() jumps the animator to its final value, so the cover settles in its thumbnail state
        // rather than freezing mid-way.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }

        // isShown is only true when the view and all its ancestors are visible, so an already
        // hidden cover is left alone.
        if (coverLayout != null && coverLayout.isShown()) {
            coverLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116930484839952L).isSupported) {
            return;
        }

        // The started flag makes show effective only once per instance, and later calls do
        // nothing.
        if (!started && coverLayout != null) {
            started = true;
            coverLayout.setClickable(false);
            // Posting defers the work until after the pending layout pass, so captureStartState
            // reads real sizes.
            coverLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive())
                        return;

                    captureStartState();
                    final ViewGroup.LayoutParams params = coverLayout.getLayoutParams();

                    if (MvContributeUtil.isShowCoverGuide) {
                        coverLayout.setVisibility(View.VISIBLE);
                        coverLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startShowAnimation(params);
                            }
                        }, 800L);
                    } else {
                        // When the guide is off, the cover is made clickable and snapped to the
                        // final frame. It is applied again on the next loop pass, after layout has
                        // handled the updated params.
                        coverLayout.setClickable(true);
                        coverLayout.setVisibility(View.VISIBLE);
                        applyAnimationFrame(1.0F, params);
                        coverLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                applyAnimationFrame(1.0F, params);
                            }
                        });
                    }

                }
            });
        }
    }

    public void restoreVisibility() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116943369741843L).isSupported) {
            return;
        }

        // This has no effect before show has run, so it cannot reveal a cover whose start state
        // was never captured.
        if (coverLayout != null && started)
            coverLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean isAlive() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 116956254643734L);
            if (proxy.isSupported) return (boolean) proxy.result;
        }

        // The instance counts as alive only while the activity is present and not finishing, and
        // frame updates and delayed steps stop once it is not.
        return activity != null && !activity.isFinishing();
    }
}
