/*
 * A RelativeLayout navigation entry that inflates an icon, label and count layout. It tints a
 * layered icon and a small circular load-status badge from the current skin colors, and shows
 * count and red-dot badges. Every method first offers its call to SwordProxy when
 * SwordSwitches.switches6 is set, and runs its own body only when the proxy reports the call
 * unsupported. The badge is driven by setLoadingStatus, which compares the previous and new status
 * and chooses a scale-and-fade show followed by an endless spin, a scale-and-fade hide, or a
 * static update; the animating and animationEnabled fields are shared across these paths. Skin
 * changes arrive through updateSkin, which reruns applySkin, and icon resources passed to the
 * setters only appear on the next applySkin.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.mymusic.LocalEmptyTipManager;
import com.zaltatro.common.utils.DrawableUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.anim.easing.EaseInOutCubicInterpolator;
import app.context2.AppState;
import app.datacollect.CaltaBexUtils;
import app.playback3.ReadOnlyFlag;
import app.skin2.SkinColorUtil;
import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import typeface.TypefaceManager;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import java.util.concurrent.TimeUnit;

import skin.custom.SkinManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KGNavigationLocalEntry extends RelativeLayout implements ISkinViewUpdate {
    /**
     * Entry type for which updateExceptionVisibility drives the exception icon; it is compared
     * with the value stored by setEntryType.
     */
    public static int LOCAL_TYPE = 1;
    private View topLine;
    private View bottomLine;
    private int entryType;
    /**
     * Last status passed to setLoadingStatus: 0 hides the badge, 1 shows the downloading icon, and
     * any other value shows the pause icon. It is read before being overwritten, so each call can
     * choose a transition from the old value to the new one.
     */
    private int loadingStatus;
    /**
     * Cleared by stopRotateAnimation and never set back to true in this class. Once the pause icon
     * has been shown, every later status change therefore takes the static, non-animated path.
     */
    private boolean animationEnabled = true;
    private View loadStatusLayout;
    private ImageView loadStatusIcon;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private AnimatorSet rotateAnimator;
    /**
     * True from the start of a hide until the hide animator's onAnimationEnd. While it is set,
     * further hide requests are ignored and setLoadingStatusView(0) does not cut the running
     * animation short.
     */
    private boolean animating;
    /**
     * The two drawable ids below form the icon's layers. updateIcons does nothing while either id
     * is 0, and the setters only store the id.
     */
    @DrawableRes
    private int backgroundRes;
    @DrawableRes
    private int foregroundRes;
    public KGTransImageView splashImage;
    public KGNavigationLocalImageView image;
    public KGNavigationLocalImageView newImage;
    private ViewGroup flyNewLayout;
    private View flyView;
    private ViewGroup labelLayout;
    private int labelRes = 0;
    private boolean enabled = true;
    private boolean hasRedDot = false;
    private String iconResName = null;
    public TextView label = null;
    /**
     * Displayed item count; getCountTxt parses this text back into a number.
     */
    public ComNoScrollTextView countText = null;
    private LoadingImageView loadingImage = null;
    private View redDot = null;
    private TextView countTv = null;
    private ImageView redDotIcon = null;
    private ImageView downloadRedDotIcon = null;
    private ImageView exceptionIcon = null;

    /**
     * Delegates with defStyleAttr 0.
     */
    public KGNavigationLocalEntry(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Accessors used by the anonymous listeners below.
    static AnimatorSet getHideAnimator(KGNavigationLocalEntry kgNavigationLocalEntry) {
        return kgNavigationLocalEntry.hideAnimator;
    }

    static View getLoadStatusLayout(KGNavigationLocalEntry kgNavigationLocalEntry) {
        return kgNavigationLocalEntry.loadStatusLayout;
    }

    static void invokeInitHideAnimator(KGNavigationLocalEntry kgNavigationLocalEntry) {
        kgNavigationLocalEntry.initHideAnimator();
    }

    static void invokeStartRotateAnimation(KGNavigationLocalEntry kgNavigationLocalEntry) {
        kgNavigationLocalEntry.startRotateAnimation();
    }

    static void setAnimating(KGNavigationLocalEntry kgNavigationLocalEntry, boolean animating) {
        kgNavigationLocalEntry.animating = animating;
    }

    /**
     * init runs after super() returns, so field initializers such as animationEnabled = true are
     * already applied when the views are inflated.
     */
    public KGNavigationLocalEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    /**
     * Clamps the displayed value: -3 or 0 shows "0", 42 shows "42", and 12345 shows "9999+". It
     * then refreshes the exception icon. It does nothing before inflation, when countText is null.
     */
    public void setCountTxt(int value) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(value, this, 546534588879921L).isSupported) {
            if (this.countText != null) {
                if (value <= 0) {
                    this.countText.setText("0");
                } else if (value < 10000) {
                    this.countText.setText(String.valueOf(value));
                } else {
                    this.countText.setText("9999+");
                }

                this.updateExceptionVisibility();
            }

        }
    }

    /**
     * Shows the string verbatim, with no clamping, so a later getCountTxt may fail to parse it and
     * return 0.
     */
    public void setCountTxt(String value) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(value, this, 546538883847218L).isSupported) {
            if (this.countText != null) {
                this.countText.setText(value);
                this.updateExceptionVisibility();
            }

        }
    }

    /**
     * Builds a thin full-width divider inset by the left and right margin dimensions. It is pinned
     * with rule 10 (ALIGN_PARENT_TOP) or 12 (ALIGN_PARENT_BOTTOM) and added as a child at once.
     * Callers cache the result, so each side gets at most one line.
     */
    private View createLineView(boolean top) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(top, this, 546504524108338L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        View line = new View(this.getContext());
        // -1 is MATCH_PARENT; the height is the skin line dimension.
        LayoutParams params = new LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.v8_skin_line));
        params.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.kg_navigation_local_entry_line_left_margin);
        params.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.kg_navigation_local_entry_line_right_margin);
        if (top) {
            params.addRule(10);
        } else {
            params.addRule(12);
        }

        line.setBackgroundResource(R.drawable.skin_line);
        this.addView(line, params);
        return line;
    }

    private void init(Context context, AttributeSet attrs) {
        // Views are inflated only when the proxy declines, and every view field below depends on
        // this step.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(context, attrs, this, 546470164369458L).isSupported) {
            this.inflateViews(context);
        }
    }

    /**
     * Rebuilt on every hide: a 400 ms ease-in-out animation that scales both axes and fades alpha
     * from 1 to 0 on the badge layout.
     */
    private void initHideAnimator() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546650552998452L).isSupported) {
            this.hideAnimator = new AnimatorSet();
            this.hideAnimator.setDuration(400L);
            this.hideAnimator.setInterpolator(new EaseInOutCubicInterpolator());
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.loadStatusLayout, "scaleX", new float[]{1.0F, 0.0F});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.loadStatusLayout, "scaleY", new float[]{1.0F, 0.0F});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this.loadStatusLayout, "alpha", new float[]{1.0F, 0.0F});
            this.hideAnimator.playTogether(new Animator[]{scaleX, scaleY, alpha});
            // This listener is what clears animating and finally takes the badge out of layout.
            // Without it the badge would sit at zero scale but still VISIBLE, and
            // setLoadingStatusView(0) would keep returning early.
            this.hideAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(animator, this, 551392196963892L).isSupported) {
                        KGNavigationLocalEntry.setAnimating(KGNavigationLocalEntry.this, false);
                        KGNavigationLocalEntry.getLoadStatusLayout(KGNavigationLocalEntry.this).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * One full turn of the status icon every 1000 ms with a linear interpolator. Repeat count -1
     * is INFINITE, so the spin continues until stopRotateAnimation cancels it.
     */
    private void initRotateAnimator() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546654847965749L).isSupported) {
            this.rotateAnimator = new AnimatorSet();
            this.rotateAnimator.setDuration(1000L);
            ObjectAnimator rotation = ObjectAnimator.ofFloat(this.loadStatusIcon, "rotation", new float[]{0.0F, 360.0F});
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(-1);
            this.rotateAnimator.playTogether(new Animator[]{rotation});
        }
    }

    /**
     * The reverse of the hide animation: 200 ms, scale and alpha from 0 to 1. It has no listener
     * of its own; startShowAnimation attaches one after building it.
     */
    private void initShowAnimator() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546646258031155L).isSupported) {
            this.showAnimator = new AnimatorSet();
            this.showAnimator.setDuration(200L);
            this.showAnimator.setInterpolator(new EaseInOutCubicInterpolator());
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.loadStatusLayout, "scaleX", new float[]{0.0F, 1.0F});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.loadStatusLayout, "scaleY", new float[]{0.0F, 1.0F});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this.loadStatusLayout, "alpha", new float[]{0.0F, 1.0F});
            this.showAnimator.playTogether(new Animator[]{scaleX, scaleY, alpha});
        }
    }

    /**
     * Inflates getLayoutId() into this view with attachToRoot true, so the ids below are found
     * among this view's own children. Because this runs from the constructor, a subclass override
     * of getLayoutId runs before that subclass's fields are initialized.
     */
    private void inflateViews(Context context) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(context, this, 546478754304052L).isSupported) {
            LayoutInflater.from(context).inflate(this.getLayoutId(), this, true);
            this.image = (KGNavigationLocalImageView) this.findViewById(R.id.kg_navigation_local_entry_image);
            this.newImage = (KGNavigationLocalImageView) this.findViewById(R.id.kg_navigation_local_entry_image_new);
            this.flyNewLayout = (ViewGroup) this.findViewById(R.id.kg_navigation_local_entry_fly_new);
            // image starts and ends at a 20dp translation, while newImage starts at 20dp and ends
            // at 12dp. The pixel values are passed to KGNavigationLocalImageView as they are.
            this.image.setStartTranslationY(SystemUtils.dipToPx(20.0F));
            this.image.setEndTranslationY(SystemUtils.dipToPx(20.0F));
            this.newImage.setStartTranslationY(SystemUtils.dipToPx(20.0F));
            this.newImage.setEndTranslationY(SystemUtils.dipToPx(12.0F));
            this.flyView = this.findViewById(R.id.kg_navigation_local_entry_fly);
            this.splashImage = (KGTransImageView) this.findViewById(R.id.kg_navigation_local_entry_image_splash);
            this.label = (TextView) this.findViewById(R.id.kg_navigation_local_entry_label);
            // Label text is applied here only when labelRes is positive; setLabel is the other way
            // to set it.
            if (this.labelRes > 0) {
                this.label.setText(this.labelRes);
                this.label.setContentDescription(this.label.getText().toString());
            }

            this.countText = (ComNoScrollTextView) this.findViewById(R.id.kg_navigation_local_entry_count);
            // The count starts as "0", so getCountTxt returns 0 before any setter runs.
            this.countText.setText("0");
            this.countText.setTypeface(TypefaceManager.getInstance().getTypeface());
            this.loadingImage = (LoadingImageView) this.findViewById(R.id.kg_navigation_local_entry_loading);
            this.loadingImage.setImageResource(R.drawable.kg_navigation_scanning_small_icon);
            this.redDot = this.findViewById(R.id.kg_navigation_local_entry_red_dot);
            this.countTv = (TextView) this.findViewById(R.id.comm_count_tv);
            this.redDotIcon = (ImageView) this.findViewById(R.id.comm_red_dot_icon_iv);
            this.downloadRedDotIcon = (ImageView) this.findViewById(R.id.comm_red_dot_download_icon_iv);
            this.exceptionIcon = (ImageView) this.findViewById(R.id.kg_navigation_local_entry_exception_icon);
            this.labelLayout = (ViewGroup) this.findViewById(R.id.kg_navigation_local_entry_label_ly);
            this.loadStatusLayout = this.findViewById(R.id.kg_navigation_load_status_layout);
            this.loadStatusIcon = (ImageView) this.findViewById(R.id.kg_navigation_load_status_icon);
            // applySkin dereferences loadingImage and reads image, flyView and loadStatusLayout,
            // so it must stay after all the lookups.
            this.applySkin();
        }
    }

    private boolean shouldAnimate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 546611898292275L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.animationEnabled;
    }

    /**
     * Hide path for a change from status 1 to 0. animating is set before the delayed hop, so a
     * second call made during the delay or during the animation is ignored. The hide animator is
     * built and started on the main thread after a short delay on the io scheduler.
     */
    private void startHideAnimation() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546629078161463L).isSupported) {
            if (this.shouldAnimate()) {
                if (this.animating) {
                    return;
                }

                this.animating = true;
                Observable.just("").subscribeOn(Schedulers.io()).delay(500L, TimeUnit.MICROSECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    public void call(String s) {
                        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(s, this, 558551907552823L).isSupported) {
                            KGNavigationLocalEntry.invokeInitHideAnimator(KGNavigationLocalEntry.this);
                            KGNavigationLocalEntry.getHideAnimator(KGNavigationLocalEntry.this).start();
                        }
                    }
                });
            } else {
                // With animations disabled, the badge is hidden directly.
                this.setLoadingStatusView(0);
            }
        }
    }

    /**
     * Starts a fresh spin only when none is running; each start builds a new animator. With
     * animations disabled it only shows the static downloading icon.
     */
    private void startRotateAnimation() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546620488226869L).isSupported) {
            if (this.shouldAnimate()) {
                if (this.rotateAnimator != null && this.rotateAnimator.isRunning()) {
                    return;
                }

                this.initRotateAnimator();
                this.rotateAnimator.start();
            } else {
                // Static fallback: sets the downloading icon and full visibility without spinning.
                this.setLoadingStatusView(1);
            }
        }
    }

    /**
     * Show path for a change from status 0 to 1. When the scale-in ends, the listener makes a
     * short delayed hop back to the main thread and starts the spin. A run already in progress is
     * left alone. Since initShowAnimator creates a new set each time, listeners do not pile up
     * across runs.
     */
    private void startShowAnimation() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546624783194166L).isSupported) {
            if (this.shouldAnimate()) {
                if (this.showAnimator != null && this.showAnimator.isRunning()) {
                    return;
                }

                this.initShowAnimator();
                this.showAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(animator, this, 541767175110195L).isSupported) {
                            Observable.just("").subscribeOn(Schedulers.io()).delay(200L, TimeUnit.MICROSECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                public void call(String s) {
                                    if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(s, this, 552075096774195L).isSupported) {
                                        KGNavigationLocalEntry.invokeStartRotateAnimation(KGNavigationLocalEntry.this);
                                    }
                                }
                            });
                        }
                    }
                });
                this.showAnimator.start();
            } else {
                // With animations disabled, the badge is shown at full scale with the downloading
                // icon.
                this.setLoadingStatusView(1);
            }
        }
    }

    /**
     * Static badge update. Status 0 hides the badge unless a hide animation is running. Status 1
     * sets the downloading icon. Any other status stops the spin, which also turns animations off
     * for good, and sets the pause icon. For non-zero statuses, scale and alpha are reset to 1 so
     * a badge left at zero by an earlier hide becomes fully visible again, and the icon is
     * re-tinted.
     */
    private void setLoadingStatusView(int status) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(status, this, 546616193259572L).isSupported) {
            if (status == 0) {
                if (this.animating) {
                    return;
                }
                this.loadStatusLayout.setVisibility(View.GONE);
            } else {
                if (status == 1) {
                    this.loadStatusIcon.setImageResource(R.drawable.kg_download_entry_downloading_status_icon);
                } else {
                    this.stopRotateAnimation();
                    this.loadStatusIcon.setImageResource(R.drawable.kg_download_entry_pause_status_icon);
                }

                this.updateLoadStatusTint();
                this.loadStatusLayout.setScaleX(1.0F);
                this.loadStatusLayout.setScaleY(1.0F);
                this.loadStatusLayout.setAlpha(1.0F);
                this.loadStatusLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds the icon as a two-layer LayerDrawable. The background layer is tinted with
     * LOCAL_TEXT. The foreground layer is tinted with TAB_COLOR on skins that are neither light
     * nor light custom, and with opaque black (-16777216, 0xFF000000) otherwise. It also sets
     * image, flyView and splashImage visible and turns newImage off.
     */
    private void updateIcons() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546474459336755L).isSupported) {
            if (this.image != null && this.foregroundRes != 0 && this.backgroundRes != 0) {
                try {
                    ViewUtils.setVisibleOrInvisible(this.image, true);
                    ViewUtils.setVisibleOrInvisible(this.flyView, true);
                    ViewUtils.setVisibleOrInvisible(this.splashImage, true);
                    ViewUtils.setVisibleOrInvisible(this.newImage, false);
                    Drawable background = ContextCompat.getDrawable(AppState.getContext(), this.backgroundRes);
                    Drawable foreground = ContextCompat.getDrawable(AppState.getContext(), this.foregroundRes);
                    if (background != null && foreground != null) {
                        background.setColorFilter(SkinManager.getColorFilter(SkinColorKey.LOCAL_TEXT));
                        if (!NightModeUtils.isLightSkin() && !NightModeUtils.isLightCustomSkin()) {
                            foreground.setColorFilter(SkinManager.getColorFilter(SkinColorKey.TAB_COLOR));
                        } else {
                            foreground.setColorFilter(SkinManager.createColorFilter(-16777216));
                        }

                        Drawable[] d = new Drawable[]{background, foreground};
                        LayerDrawable drawable = new LayerDrawable(d);
                        this.image.setImageDrawable(drawable);
                    }
                } catch (OutOfMemoryError error) {
                    // An OutOfMemoryError while loading the drawables is logged and swallowed; the
                    // fly view background below is still applied.
                    DebugLog.logThrowable(error);
                }

                // Circle color is GRADIENT_COLOR at 34% alpha on skins that are neither light nor
                // light custom, and the full color on light skins.
                int color;
                if (!NightModeUtils.isLightSkin() && !NightModeUtils.isLightCustomSkin()) {
                    color = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.34F);
                } else {
                    color = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
                }

                // The corner radius is half the icon width, which gives fully rounded ends; for
                // example, a width of 48 px gives a radius of 24.
                int size = (int) this.getResources().getDimension(R.dimen.kg_nav_local_icon_width);
                this.flyView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(color, size / 2));
            }

        }
    }

    /**
     * Tints the status icon with COMMON_WIDGET. setLoadingStatusView calls it each time an icon is
     * set, and refreshColors calls it on a skin change.
     */
    private void updateLoadStatusTint() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546641963063858L).isSupported) {
            if (this.loadStatusIcon != null) {
                int col = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                ColorFilter filter = SkinManager.createColorFilter(col);
                this.loadStatusIcon.setColorFilter(filter);
            }

        }
    }

    /**
     * Gives the badge layout an oval background (shape 1 is GradientDrawable.OVAL). It uses the
     * LINE color on skins that are neither dark nor dark custom, and otherwise COMMON_WIDGET with
     * its alpha replaced by 0.1. It does nothing before the layout is found.
     */
    private void updateLineBackground() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546637668096561L).isSupported) {
            int col = !NightModeUtils.isDarkSkin() && !NightModeUtils.isDarkCustomSkin() ? SkinManager.getInstance().getColor(SkinColorKey.LINE) : SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), 0.1F);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(1);
            shape.setColor(col);
            if (this.loadStatusLayout != null) {
                this.loadStatusLayout.setBackgroundDrawable(shape);
            }

        }
    }

    /**
     * Recolors the badge background and its icon tint after a skin change.
     */
    private void refreshColors() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546633373129264L).isSupported) {
            this.updateLineBackground();
            this.updateLoadStatusTint();
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546568948618801L).isSupported) {
            super.drawableStateChanged();
        }
    }

    /**
     * Acts only when entryType equals LOCAL_TYPE; for other types the exception icon is left
     * untouched. The visibility follows LocalEmptyTipManager's empty-tip flag, so callers refresh
     * it whenever the count changes.
     */
    public void updateExceptionVisibility() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546594718422583L).isSupported) {
            if (this.entryType == LOCAL_TYPE && this.exceptionIcon != null) {
                boolean isShowLocalEmptyTip = LocalEmptyTipManager.getInstance().isShowEmptyTip();
                this.exceptionIcon.setVisibility(isShowLocalEmptyTip ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Parses the displayed text back into an int. Any parse failure, such as "9999+" or a custom
     * string from setCountTxt(String), is printed and yields 0, as does a missing count view.
     */
    public int getCountTxt() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 546543178814515L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        try {
            if (this.countText != null) {
                int ret = Integer.valueOf(this.countText.getText().toString());
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns the raw displayed text, including capped forms such as "9999+" or cloud strings, or
     * null before inflation.
     */
    @Nullable
    public CharSequence getCountTxtStr() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 546547473781812L);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
        }

        if (this.countText != null) {
            CharSequence retstr = this.countText.getText();
            return retstr;
        } else {
            return null;
        }
    }

    public int getEntryType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 546590423455286L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.entryType;
    }

    /**
     * Overridable layout used by inflateViews. Any replacement must contain every id looked up
     * there, because several of the found views are used right after lookup.
     */
    public int getLayoutId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 546487344238646L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return R.layout.kg_navigation_local_entry_item;
    }

    /**
     * The secondary-text filter is applied to loadingImage as both its current and its normal
     * filter. The method then rebuilds the icons, consults updateAnimationState and recolors the
     * badge. It also runs once during inflation, when the icon ids are still 0.
     */
    public void applySkin() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546530293912624L).isSupported) {
            ColorFilter filter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
            this.loadingImage.setColorFilter(filter);
            this.loadingImage.setNormalColorFilter(filter);
            this.updateIcons();
            this.updateAnimationState();
            this.refreshColors();
        }
    }

    /**
     * Cancels the spin and resets the icon rotation to 0, so the pause icon shows upright.
     * Clearing animationEnabled makes all later status changes static.
     */
    public void stopRotateAnimation() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546603308357681L).isSupported) {
            this.animationEnabled = false;
            if (this.rotateAnimator != null) {
                this.rotateAnimator.cancel();
            }

            if (this.loadStatusIcon != null) {
                this.loadStatusIcon.setRotation(0.0F);
            }

        }
    }

    /**
     * Only stores the id; the new layer appears on the next applySkin or updateSkin.
     */
    public void setBackgroundRes(int backgroundRes) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(backgroundRes, this, 546517409010229L).isSupported) {
            this.backgroundRes = backgroundRes;
        }
    }

    /**
     * Shows the fly view or removes it from layout; does nothing before inflation.
     */
    public void setBgLocalVisibility(boolean b) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(b, this, 546491639205943L).isSupported) {
            if (this.flyView != null) {
                this.flyView.setVisibility(b ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Creates the bottom divider lazily on the first call, so even a call with false adds the
     * view, in the GONE state.
     */
    public void setBottomLineVisibility(boolean visible) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(visible, this, 546500229141041L).isSupported) {
            if (this.bottomLine == null) {
                this.bottomLine = this.createLineView(false);
            }

            this.bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The default style uses TypefaceManager's typeface; otherwise it uses
     * Typeface.defaultFromStyle(0), which is NORMAL. In both cases the size is set to 10 with unit
     * 1, COMPLEX_UNIT_DIP.
     */
    public void setCountTvType(boolean isDefaultStyle) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(isDefaultStyle, this, 546684912737332L).isSupported) {
            if (isDefaultStyle) {
                this.countText.setTypeface(TypefaceManager.getInstance().getTypeface());
            } else {
                this.countText.setTypeface(Typeface.defaultFromStyle(0));
            }

            this.countText.setTextSize(1, 10.0F);
        }
    }

    /**
     * When the user is logged in and uploads are allowed, the value passes through an Rx chain:
     * the mapper runs on the io scheduler and the result is applied on the main thread. An empty
     * result gives the default style and the clamped integer. A non-empty result gives the plain
     * typeface and shows the string verbatim, without refreshing the exception icon. In every
     * other case the default style and clamped integer are applied directly.
     */
    public void setCountTxtForCloud(final int value) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(value, this, 546680617770035L).isSupported) {
            if (CommonEnvManager.isLoggedIn() && CaltaBexUtils.canUploadToCloud()) {
                // Unless the proxy supplies a string, the mapper returns "", so the subscriber
                // takes the integer branch.
                Observable.just(value).map(new Func1<Integer, String>() {
                    public String call(Integer integer) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(integer, this, 543476572119601L);
                            if (result.isSupported) {
                                return (String) result.result;
                            }
                        }

                        return "";
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    public void call(String s) {
                        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(s, this, 558719411279926L).isSupported) {
                            if (TextUtils.isEmpty(s)) {
                                KGNavigationLocalEntry.this.setCountTvType(true);
                                // Uses the captured final value rather than the mapped string.
                                KGNavigationLocalEntry.this.setCountTxt(value);
                            } else {
                                KGNavigationLocalEntry.this.setCountTvType(false);
                                KGNavigationLocalEntry.this.countText.setText(s);
                            }
                        }
                    }
                });
            } else {
                this.setCountTvType(true);
                this.setCountTxt(value);
            }

        }
    }

    /**
     * Takes effect on the next updateExceptionVisibility call, for example through a count setter.
     */
    public void setEntryType(int entryType) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(entryType, this, 546586128487989L).isSupported) {
            this.entryType = entryType;
        }
    }

    public void setForegroundRes(int foregroundRes) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(foregroundRes, this, 546521703977526L).isSupported) {
            this.foregroundRes = foregroundRes;
        }
    }

    /**
     * Gates setRedDotCount, which ignores counts while this is false. setRedDotVisible and
     * setRadioRedDotVisible do not consult it.
     */
    public void setHasRedDot(boolean b) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(b, this, 546513114042932L).isSupported) {
            this.hasRedDot = b;
        }
    }

    /**
     * Resolves the string immediately, so the id must exist in the context's resources.
     */
    public void setIconResNameID(@StringRes int resId) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(resId, this, 546525998944823L).isSupported) {
            this.iconResName = this.getContext().getString(resId);
        }
    }

    /**
     * Sets the label and reuses its text as the content description of the whole entry. The
     * delegate reports the entry to accessibility services as a Button. This requires inflation,
     * because label is dereferenced directly.
     */
    public void setLabel(@StringRes int resId) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(resId, this, 546508819075635L).isSupported) {
            this.label.setText(resId);
            this.setContentDescription(this.label.getText().toString());
            this.setAccessibilityDelegate(new AccessibilityDelegate() {
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(host, info, this, 556344294329909L).isSupported) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                    }
                }
            });
        }
    }

    /**
     * From status 0, a new status of 1 shows the downloading badge, then scales it in and starts
     * the spin; 0 or any other value is applied statically. From status 1, 0 animates out, 1 makes
     * sure the spin is running, and any other value shows the pause icon statically. From any
     * other status, every target is static; for example, 2 then 1 shows the downloading icon with
     * no scale-in and no spin.
     */
    public void setLoadingStatus(int status) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(status, this, 546607603324978L).isSupported) {
            if (this.loadingStatus == 0) {
                if (status == 1) {
                    // Sets the icon, tint and VISIBLE first; the show animation then starts from
                    // scale 0 and alpha 0 through its explicit start values.
                    this.setLoadingStatusView(status);
                    this.startShowAnimation();
                } else {
                    this.setLoadingStatusView(status);
                }
            } else if (this.loadingStatus == 1) {
                if (status == 0) {
                    this.startHideAnimation();
                } else if (status == 1) {
                    this.startRotateAnimation();
                } else {
                    this.setLoadingStatusView(status);
                }
            } else {
                this.setLoadingStatusView(status);
            }

            // Updated last, so the branches above see the previous status.
            this.loadingStatus = status;
        }
    }

    /**
     * Forces the download dot to an 8dp square with the single-number background before showing
     * it.
     */
    public void setRadioDownLoadRedDotVisible(boolean show) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(show, this, 546564653651504L).isSupported) {
            if (show) {
                LayoutParams layoutParams = (LayoutParams) this.downloadRedDotIcon.getLayoutParams();
                this.downloadRedDotIcon.setBackgroundResource(R.drawable.kg_red_dot_single_number);
                layoutParams.width = SystemUtils.dipToPx(8.0F);
                layoutParams.height = SystemUtils.dipToPx(8.0F);
                this.downloadRedDotIcon.setLayoutParams(layoutParams);
                this.downloadRedDotIcon.setVisibility(View.VISIBLE);
            } else {
                this.downloadRedDotIcon.setVisibility(GONE);
            }

        }
    }

    /**
     * Same sizing as the download dot, plus a 4dp right margin on the red-dot container.
     */
    public void setRadioRedDotVisible(boolean show) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(show, this, 546560358683703L).isSupported) {
            if (show) {
                LayoutParams redDotParams = (LayoutParams) this.redDot.getLayoutParams();
                LayoutParams iconParams = (LayoutParams) this.redDotIcon.getLayoutParams();
                this.redDotIcon.setBackgroundResource(R.drawable.kg_red_dot_single_number);
                iconParams.width = SystemUtils.dipToPx(8.0F);
                iconParams.height = SystemUtils.dipToPx(8.0F);
                this.redDotIcon.setLayoutParams(iconParams);
                redDotParams.rightMargin = DeviceInfoUtils.dpToPx(this.getContext(), 4.0F);
                this.redDot.setLayoutParams(redDotParams);
                this.redDot.setVisibility(View.VISIBLE);
            } else {
                this.redDot.setVisibility(GONE);
            }

        }
    }

    /**
     * Worked ranges: 0 or less hides the dot; 7 shows "7" on the single-number background; 42
     * shows "42" on the two-number background; 150 shows "99+" on the two-number background. Each
     * time the dot is shown, a ReadOnlyFlag(true) is posted on the default EventBus.
     */
    public void setRedDotCount(int count) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(count, this, 546556063716406L).isSupported) {
            if (this.hasRedDot) {
                if (count > 0) {
                    String countStr;
                    if (count >= 100) {
                        countStr = "99+";
                    } else {
                        countStr = String.valueOf(count);
                    }

                    LayoutParams redDotParams = (LayoutParams) this.redDot.getLayoutParams();
                    if (count >= 10) {
                        this.redDotIcon.setBackgroundResource(R.drawable.kg_red_dot_two_number);
                        this.countTv.setText(countStr);
                    } else {
                        this.redDotIcon.setBackgroundResource(R.drawable.kg_red_dot_single_number);
                        this.countTv.setText(countStr);
                    }

                    // Reassigning the unchanged params makes setLayoutParams request a new layout
                    // after the background change.
                    this.redDot.setLayoutParams(redDotParams);
                    this.redDot.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new ReadOnlyFlag(true));
                } else {
                    this.redDot.setVisibility(GONE);
                }

            }
        }
    }

    /**
     * Unlike setRedDotCount, this ignores hasRedDot and posts the ReadOnlyFlag event only when the
     * dot is shown.
     */
    public void setRedDotVisible(boolean visible) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(visible, this, 546551768749109L).isSupported) {
            this.redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                EventBus.getDefault().post(new ReadOnlyFlag(true));
            }

        }
    }

    /**
     * Mirrors setBottomLineVisibility for the top divider, which is created lazily on first use.
     */
    public void setTopLineVisibility(boolean visible) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(visible, this, 546495934173744L).isSupported) {
            if (this.topLine == null) {
                this.topLine = this.createLineView(true);
            }

            this.topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // Only consults the patch proxy; there is no local behavior.
    private void updateAnimationState() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 546581833520692L).isSupported) {
            ;
        }
    }

    @Override
    public void updateSkin() {
        this.applySkin();
    }
}
