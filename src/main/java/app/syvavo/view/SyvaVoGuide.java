/*
 * Controls a guide animation over the share entry and a text tip shown at most once per day. The
 * constructor starts fetching the animation and sets guideShown only when that fetch succeeds.
 * playGuideAnimation later shows the animated overlay if guideShown is set and SyvaVoUtils reports
 * the guide as outdated; otherwise it falls back to the tip. The first tap on the overlay removes
 * the animation and reveals the second guide view, and a later tap hides the overlay and tries the
 * tip. Guide times and version marks are read and written through SyvaVoUtils.
 */
package app.syvavo.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieTask;
import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SyvaVoActivity;
import com.zaltatro.android.syvavo.SyvaVoUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import calrovio.ShareConfig;

public class SyvaVoGuide {

    private final LottieAnimationView guideAnimation;
    private final View guideShareView;
    private final View guideShareView2;
    private final View tipLayout;
    private final TextView tipText;
    /**
     * Becomes true only after the animation fetch succeeds. It is volatile so the listener's write
     * is visible to the delayed runnable that reads it.
     */
    private volatile boolean guideShown = false;

    public SyvaVoGuide(SyvaVoActivity activity) {
        //新功能指引动画
        guideAnimation = activity.findViewById(R.ViewIdResources.kg_lyric_guide_lottie);
        //解析指引
        final LottieTask<LottieComposition> composition = LottieCompositionFactory.fromUrl(activity.getActivity(),
                "https://static.example/49ffb693b88708d0fcc9ae5f0603b928.json", "https://static.example/49ffb693b88708d0fcc9ae5f0603b928.json");
        // The success listener is attached from the view's message queue. If the fetch fails,
        // guideShown stays false and playGuideAnimation takes the tip path.
        guideAnimation.post(new Runnable() {
            @Override
            public void run() {
                // 指引加载完成后才允许展示
                composition.addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        guideShown = true;
                    }
                });
            }
        });
        guideShareView = activity.findViewById(R.ViewIdResources.kg_share_lyric_guide);
        guideShareView2 = activity.findViewById(R.ViewIdResources.kg_share_lyric_guide2);
        tipLayout = activity.findViewById(R.ViewIdResources.kg_guide_tip_layout);
        tipText = activity.findViewById(R.ViewIdResources.kg_guide_tip);
        // The tip text comes from ShareConfig. showTipIfNeeded requires both this view's text and
        // the current config value to be non-empty.
        tipText.setText(ShareConfig.INSTANCE.getGuideTip());
        guideShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap, while the animation is visible, the animation is stopped and
                // hidden and the second guide view is revealed; the overlay stays up. Any tap
                // after that hides the overlay and tries the daily tip.
                if (guideAnimation != null && guideAnimation.getVisibility() == View.VISIBLE) {
                    //点击后隐藏新功能指引
                    guideAnimation.setVisibility(View.GONE);
                    guideAnimation.cancelAnimation();
                    guideShareView2.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                    showTipIfNeeded();
                }
            }
        });
    }

    /**
     * 每天第一次进入，显示引导文案
     */
    public void showTipIfNeeded() {
        // Returns early if either view was missing from the activity's layout when the constructor
        // looked it up.
        if (tipText == null || tipLayout == null) {
            return;
        }
        // Passes only when the saved guide time is not on today's date. If the tip was last shown
        // yesterday evening, the first call today passes and a second call today fails.
        if (!DateUtils2.isSameDay(SyvaVoUtils.getGuideTime(), System.currentTimeMillis())
                && !TextUtils.isEmpty(tipText.getText()) && !TextUtils.isEmpty(ShareConfig.INSTANCE.getGuideTip())) {
            // The time is saved before the tip is shown, so a tip that hideTip removes early still
            // counts as today's showing.
            SyvaVoUtils.setGuideTime(System.currentTimeMillis());
            // Top margin is 35dp plus the navigation bar height. It is set only when the params
            // support margins.
            if (tipLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tipLayout.getLayoutParams()).topMargin = SystemUtils.dipToPx(35) + SystemUtils.getNavBarHeight();
            }
            tipLayout.setVisibility(View.VISIBLE);
            // Hides the tip on its own after 5000 ms; hideTip can hide it sooner.
            tipLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipLayout.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Hides the tip without changing the saved guide time.
     */
    public void hideTip() {
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 延迟展示新功能指引动画，不展示时尝试显示引导文案
     */
    public void playGuideAnimation() {
        // The decision runs 100 ms later. If the constructor's fetch has not succeeded by then,
        // guideShown is false and the tip path runs.
        guideShareView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both checks must pass: SyvaVoUtils must report the guide as outdated, and the
                // fetch must have succeeded.
                if (SyvaVoUtils.isGuideTimesOutdated() && guideShown) {
                    // Records the current guide version through SyvaVoUtils before the overlay is
                    // displayed.
                    SyvaVoUtils.markGuideTimesVersion();
                    guideShareView.setVisibility(View.VISIBLE);
                    guideAnimation.setVisibility(View.VISIBLE);
                    // Loads the same remote animation, with the same cache key as the
                    // constructor's fetch. It then repeats without end.
                    guideAnimation.setAnimationFromUrl("https://static.example/49ffb693b88708d0fcc9ae5f0603b928.json", "https://static.example/49ffb693b88708d0fcc9ae5f0603b928.json");
                    //循环次数
                    guideAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    guideAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(LottieComposition composition) {
                            // Playback starts only after the composition has loaded, and is posted
                            // to the view's queue.
                            guideAnimation.post(new Runnable() {
                                @Override
                                public void run() {
                                    guideAnimation.playAnimation();
                                }
                            });
                        }
                    });
                    //指引动画加载失败
                    guideAnimation.setFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable e) {
                            // A failed load is only logged; the overlay and animation views stay
                            // visible.
                            DebugLog.logDebugPair("guide_log", "LottieAnimationView load res fail : " + e.getMessage());
                        }
                    });
                } else {
                    // No guide this time: the overlay is hidden, then the daily tip is tried.
                    guideShareView.setVisibility(View.GONE);
                    showTipIfNeeded();
                }
            }
        }, 100);
    }

}
