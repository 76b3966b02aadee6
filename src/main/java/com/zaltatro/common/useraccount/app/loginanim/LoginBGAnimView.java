/*
 * Cycles four stacked background image views with a slow sideways slide and a short cross-fade,
 * looping until cancelled. bindHandler stores a handler and starts loading three images on
 * TaskExecutor; once all three decode, the handler installs them on the second to fourth views and
 * releases any start requested earlier. startAnim only flags a start, the next dispatchDraw builds
 * the AnimatorSet in startEntranceAnim, and that set restarts itself on completion unless
 * cancelAnimation has set animCancelled. Detaching, resetViews and pauseAnim on a stopped set
 * cancel and restore the initial child stack. Each method first offers the call to SwordProxy and
 * skips its own body when the proxy reports it supported.
 */
package com.zaltatro.common.useraccount.app.loginanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.useraccount.app.LoginVideoDownloadDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netapm.NetApmData;

import app.login.CenterCropDrawable;
import app.musicalnote.ApmReporter;

public class LoginBGAnimView extends FrameLayout {

    /**
     * Horizontal travel of each slide in pixels, 20 dp converted by SystemUtils; onMeasure also
     * adds it to the view's width.
     */
    private final int slideOffset;
    /**
     * Set by startAnim and consumed by the next dispatchDraw, which then begins the entrance
     * animation; cancelAnimation clears it.
     */
    private boolean startPending;
    private AnimatorSet animatorSet;
    private Handler handler;
    /**
     * Default image addresses, replaced by the static block when the config value splits into
     * exactly three parts; loadBgImages reads them when it runs.
     */
    public static String bgUrl1 = "http://images.example/commendpic/20210909/20210909153126394428.jpg";
    public static String bgUrl2 = "http://images.example/commendpic/20210909/20210909153133348364.jpg";
    public static String bgUrl3 = "http://images.example/commendpic/20210913/20210913165729762128.jpg";
    /**
     * Records a startAnim call made before the images were loaded, so startPendingAnim can honour
     * it afterwards.
     */
    private boolean pendingStart;
    /**
     * Lets that deferred start happen at most once per view instance.
     */
    private boolean animTriggered;
    /**
     * Set inside the posted runnable only after all three images decoded; while false, startAnim
     * just records a pending start.
     */
    private boolean bgLoaded;
    /**
     * Read by the set's end listener: when true, the loop does not start another cycle.
     */
    private boolean animCancelled;
    /**
     * Makes only the first startEntranceAnim wait for a 50 ms empty animator before building the
     * set.
     */
    private boolean firstRun = true;
    /**
     * Lets onLayout reposition the children on the first layout pass only.
     */
    private boolean needLayout = true;

    /**
     * Length in ms of one slide step; the four steps of a cycle start 0, 3000, 6000 and 9000 ms
     * after the set begins.
     */
    private static final int ANIM_DURATION = 3000;
    private ImageView firstBg;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is available here;
     * -1 yields a bare ImageView, since only ids above 0 get a drawable.
     */
    private ImageView fourthBg = createBgImageView(-1);
    private ImageView thirdBg = createBgImageView(-1);
    private ImageView secondBg = createBgImageView(-1);
    /**
     * Ensures the load outcome reaches ApmReporter only once.
     */
    private boolean statReported;

    static {
        // A config value of "a;b;c" replaces all three URLs; any other count keeps the defaults,
        // including "a;b;", which split turns into two parts because trailing empty strings are
        // dropped.
        String url = ConfigManager2.getInstance().getString(KGConfigKeys.loginBackgroundImgUrl);
        if (!TextUtils.isEmpty(url)) {
            String[] splits = url.split(";");
            if (splits.length == 3) {
                bgUrl1 = splits[0];
                bgUrl2 = splits[1];
                bgUrl3 = splits[2];
            }
        }
    }

    public LoginBGAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(true);
        this.slideOffset = SystemUtils.dipToPx(20.0F);
    }

    /**
     * Returns the proxy's ImageView when it handles the call; otherwise a new ImageView that gets
     * a center-cropped drawable from resId only when resId is above 0.
     */
    private ImageView createBgImageView(int resId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resId, this, 30902290155018L);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
        }
        ImageView imageView = new ImageView(getContext());
        if (resId > 0) {
            imageView.setBackgroundDrawable(new CenterCropDrawable(getResources().getDrawable(resId)));
        }
        return imageView;
    }


    /**
     * Inserts the view at index 0, below every child already present, so an incoming image sits
     * behind the one still sliding and fading out; a view that already has a parent is first
     * removed from this layout, since addView rejects a child that still has one.
     */
    private void attachBgView(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 30889405252623L).isSupported) {
            return;
        }
        if (view != null) {
            if (view.getParent() != null) {
                removeView(view);
            }
            addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * animCancelled is set before cancel() because cancelling an AnimatorSet also fires
     * onAnimationEnd, and the end listener built in startEntranceAnim would otherwise start a new
     * cycle.
     */
    private void cancelAnimation() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30867930416138L).isSupported) {
            return;
        }
        startPending = false;
        animCancelled = true;
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }

    }


    /**
     * Does nothing until bgLoaded, when no startAnim request came in during loading, or once the
     * deferred start has already fired.
     */
    private void startPendingAnim() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30850750546446L).isSupported) {
            return;
        }
        if (!bgLoaded) {
            return;
        }
        if (pendingStart && !animTriggered) {
            animTriggered = true;
            startAnim();
        }
    }


    /**
     * Adds two animators for one step: a 3000 ms linear slide of outgoing from fromX to toX
     * beginning at animStartDelay, and a 500 ms fade of outgoing from 1 to 0 beginning at
     * animStartDelay2. For the first step the slide runs 0–3000 ms and the fade 2750–3250 ms, so
     * the fade straddles the start of the next step. In every call incomingX equals the fromX that
     * the incoming view gets in the following step, so it does not jump when its own slide begins.
     */
    private void buildSlideAnimators(final View outgoing, final View incoming, final int fromX, final int toX, final int incomingX, int animStartDelay, int animStartDelay2, List<Animator> animators) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{outgoing, incoming, fromX, toX,
                incomingX, animStartDelay, animStartDelay2, animators}, this, 30880815318029L).isSupported) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromX, toX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                outgoing.setTranslationX(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 30794915971081L).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 30790621003784L).isSupported) {
                    return;
                }
                super.onAnimationStart(animation);
                //下一个背景可见
                //加入到背景
                incoming.setAlpha(1f);
                incoming.setTranslationX(incomingX);
                // At the slide start the incoming view is placed beneath outgoing at full opacity
                // and already at its next starting offset; it is only made visible when the fade
                // starts.
                attachBgView(incoming);
            }

        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setStartDelay(animStartDelay);
        valueAnimator.setDuration(ANIM_DURATION);
        animators.add(valueAnimator);


        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(1f, 0.0f);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation2) {
                float value2 = (float) animation2.getAnimatedValue();
                outgoing.setAlpha(value2);
            }
        });
        valueAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation3) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation3, this, 30799210938378L).isSupported) {
                    return;
                }
                super.onAnimationStart(animation3);
                // Showing the incoming view as the fade begins lets it appear through the outgoing
                // image while that image's alpha drops.
                incoming.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation3) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation3, this, 30803505905675L).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation3);
                // Restores the outgoing view's opacity and starting offset, then hides and
                // detaches it; attachBgView adds it again when it next comes in as an incoming
                // view.
                outgoing.setAlpha(1f);
                outgoing.setTranslationX((float) fromX);
                outgoing.setVisibility(View.GONE);
                removeView(outgoing);
            }
        });
        valueAnimator2.setInterpolator(new LinearInterpolator());
        valueAnimator2.setStartDelay(animStartDelay2);
        valueAnimator2.setDuration(500L);
        animators.add(valueAnimator2);


    }


    private void loadBgImages() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30846455579149L).isSupported) {
            return;
        }
        // Opens the measurement that sendLoadStat closes with the outcome.
        ApmReporter.startApm("110299");
        TaskExecutor.getInstance().execute(new Runnable() {

            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("LoginBGAnimView", "loadBG start load");
                }
                final Bitmap bitmap;
                // Each image is cached in the app files directory under the decimal hashCode of
                // its URL; an existing file is decoded as-is, without downloading again.
                File file = new File(getContext().getFilesDir().getAbsoluteFile(), String.valueOf(bgUrl1.hashCode()));
                if (file.exists() || LoginVideoDownloadDelegate.downloadFile(bgUrl1, file, 10026)) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } else {
                    bitmap = null;
                }

                // Any failure reports once and returns, leaving bgLoaded false, so a requested
                // start stays pending.
                if (bitmap == null || bitmap.isRecycled()) {
                    sendLoadStat(false);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LoginBGAnimView", "loadBG fail 2");
                    }
                    return;
                }

                final Bitmap bt2;
                File cacheFile = new File(getContext().getFilesDir().getAbsoluteFile(), String.valueOf(bgUrl2.hashCode()));
                if (cacheFile.exists() || LoginVideoDownloadDelegate.downloadFile(bgUrl2, cacheFile, 10026)) {
                    bt2 = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                } else {
                    bt2 = null;
                }
                if (bt2 == null || bt2.isRecycled()) {
                    sendLoadStat(false);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LoginBGAnimView", "loadBG fail 3");
                    }
                    return;
                }

                final Bitmap bt3;
                File cacheFile3 = new File(getContext().getFilesDir().getAbsoluteFile(), String.valueOf(bgUrl3.hashCode()));
                if (cacheFile3.exists() || LoginVideoDownloadDelegate.downloadFile(bgUrl3, cacheFile3, 10026)) {
                    bt3 = BitmapFactory.decodeFile(cacheFile3.getAbsolutePath());
                } else {
                    bt3 = null;
                }
                if (bt3 == null || bt3.isRecycled()) {
                    sendLoadStat(false);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LoginBGAnimView", "loadBG fail 4");
                    }
                    return;
                }

                sendLoadStat(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("LoginBGAnimView", "loadBG success");
                }
                // The views are changed only inside this posted runnable, on the handler's thread;
                // if bindHandler was given null, nothing is posted and bgLoaded never becomes
                // true.
                postToHandler(new Runnable() {

                    public void run() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("LoginBGAnimView", "loadBG set success");
                        }
                        secondBg.setBackgroundDrawable(new CenterCropDrawable(bitmap));
                        thirdBg.setBackgroundDrawable(new CenterCropDrawable(bt2));
                        fourthBg.setBackgroundDrawable(new CenterCropDrawable(bt3));
                        bgLoaded = true;
                        // Releases a start requested while loading was still running.
                        startPendingAnim();
                    }
                });
            }
        });
    }

    /**
     * Only the first call per view is reported; a failure carries a NetApmData with fixed error
     * fields, while a success passes null.
     */
    private void sendLoadStat(boolean success) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(success, this, 30855045513743L).isSupported) {
            return;
        }
        if (statReported) {
            return;
        }
        statReported = true;
        NetApmData netApmData = null;
        if (!success) {
            netApmData = new NetApmData();
            netApmData.setErrorType("E1");
            netApmData.setStatusCode(1);
            netApmData.setErrorCode("1");
        }
        ApmReporter.setApmState("110299", success, netApmData);
        ApmReporter.endApm("110299");
    }

    /**
     * Builds and starts one cycle of four steps. With a 60 px offset: firstBg slides from -60 to 0
     * px during 0–3000 ms, secondBg from 0 to -60 during 3000–6000, thirdBg from -60 to 0 during
     * 6000–9000 and fourthBg from 0 to -60 during 9000–12000, each fading out from 250 ms before
     * the next step. The set ends at 12250 ms when the last fade finishes, and its end listener
     * calls this method again unless animCancelled is set.
     */
    private void startEntranceAnim() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30876520350732L).isSupported) {
            return;
        }
        // Stops any running set first; animCancelled is cleared afterwards so the new set's end
        // listener can loop.
        cancelAnimation();
        this.animCancelled = false;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                animatorSet = new AnimatorSet();
                final List<Animator> animators = new ArrayList<>();
                buildSlideAnimators(firstBg, secondBg, -slideOffset, 0, 0, 0, ANIM_DURATION - 250, animators);
                buildSlideAnimators(secondBg, thirdBg, 0, -slideOffset, -slideOffset, ANIM_DURATION, ANIM_DURATION * 2 - 250, animators);
                buildSlideAnimators(thirdBg, fourthBg, -slideOffset, 0, 0, ANIM_DURATION * 2, ANIM_DURATION * 3 - 250, animators);
                buildSlideAnimators(fourthBg, firstBg, 0, -slideOffset, -slideOffset, ANIM_DURATION * 3, ANIM_DURATION * 4 - 250, animators);
                animatorSet.playTogether(animators);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 30833570677258L).isSupported) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("LoginBGAnimView", "onAnimationEnd isAnimCancel:" + animCancelled);
                        }
                        if (!animCancelled) {
                            startEntranceAnim();
                        }
                    }
                });
                animatorSet.start();
            }
        };
        // Only the very first run waits for a 50 ms empty animator before building the set; later
        // cycles, including the self-restart, build it immediately.
        if (firstRun) {
            firstRun = false;
            ValueAnimator empty = ValueAnimator.ofFloat(0, 1);
            empty.setDuration(50);
            empty.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 30820685774863L).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    runnable.run();

                }
            });
            empty.start();
        } else {
            runnable.run();
        }

    }


    /**
     * Puts a child back at its starting offset and full opacity; isFisrtView goes to
     * PlayerUtils.setViewsShownOrHidden, and setupViews passes true only for firstBg.
     */
    private void setupChildView(View destView, int offsetX, boolean isFisrtView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(destView, offsetX, isFisrtView, this, 30893700220424L).isSupported) {
            return;
        }
        PlayerUtils.setViewsShownOrHidden(isFisrtView, destView);
        destView.setTranslationX(offsetX);
        destView.setAlpha(1f);
    }


    /**
     * Restores starting offsets that alternate between -slideOffset and 0, matching each view's
     * first slide in startEntranceAnim; with needRemoved, all children are dropped and only
     * firstBg is attached, as at the start of a cycle.
     */
    private void setupViews(boolean needRemoved) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(needRemoved, this, 30885110285326L).isSupported) {
            return;
        }
        setupChildView(firstBg, -slideOffset, true);
        setupChildView(secondBg, 0, false);
        setupChildView(thirdBg, -slideOffset, false);
        setupChildView(fourthBg, 0, false);
        if (needRemoved) {
            removeAllViews();
            attachBgView(firstBg);
        }
    }

    /**
     * 开始动画入口
     */
    public void startAnim() {
        // Before loading finishes it only records the request. A paused set is resumed in place
        // and a running one is left alone; otherwise the start is deferred to the next
        // dispatchDraw through startPending and invalidate().
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30872225383435L).isSupported) {
            return;
        }
        if (!bgLoaded) {
            pendingStart = true;
            return;
        }
        if (animatorSet != null && animatorSet.isPaused()) {
            animatorSet.resume();
        } else {
            if (animatorSet != null && animatorSet.isRunning()) {
                return;
            }
            startPending = true;
            invalidate();
        }
    }

    /**
     * Cancels any cycle and rebuilds the initial stack with only firstBg attached.
     */
    public void resetViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30863635448841L).isSupported) {
            return;
        }
        cancelAnimation();
        setupViews(true);
    }


    /**
     * Starts the entrance animation from the draw pass that follows a startAnim request; the flag
     * is cleared before starting, so one request starts one cycle.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 30897995187721L).isSupported) {
            return;
        }
        super.dispatchDraw(canvas);
        if (this.startPending) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("LoginBGAnimView", "dispatchDraw start Anim");
            }
            this.startPending = false;
            startEntranceAnim();
        }
    }

    /**
     * Cancelling on detach sets animCancelled, so the set's end listener starts no new cycle while
     * the view is off the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetViews();
    }

    /**
     * The constructor calls setupViews before slideOffset is assigned, so this first-layout call
     * repeats it with the real offset, without removing children.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.needLayout) {
            this.needLayout = false;
            setupViews(false);
        }
    }

    /**
     * Example: on a 1080 px wide display where 20 dp is 60 px, the view measures exactly 1140 px
     * wide whatever width its parent offered, and the layout params are rewritten to match.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // widen by the slide offset so the background can move sideways without showing an edge
        int w = getResources().getDisplayMetrics().widthPixels + slideOffset;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width != w) {
            layoutParams.width = w;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }

    /**
     * Images load only through this method; each call stores the handler that will receive the
     * installing runnable and starts another load.
     */
    public void bindHandler(Handler handler2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(handler2, this, 30842160611852L).isSupported) {
            return;
        }
        this.handler = handler2;
        loadBgImages();
    }

    /**
     * Pauses a running set so that startAnim can resume it; when nothing is running it resets the
     * views instead.
     */
    public void pauseAnim() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30859340481544L).isSupported) {
            return;
        }
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.pause();
        } else {
            resetViews();
        }

    }

    /**
     * Drops the runnable when no handler has been bound.
     */
    public void postToHandler(Runnable runnable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, this, 30837865644555L).isSupported) {
            return;
        }
        if (this.handler != null) {
            this.handler.post(runnable);
        }
    }
}
