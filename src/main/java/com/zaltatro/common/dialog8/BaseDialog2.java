/*
 * Builds a skinned dialog whose window holds a root view with a background image layer under a
 * content layer, and inflates a subclass's own layout into the content layer. Construction
 * inflates the container, sets the window type and installs the root as content; show() registers
 * a pre-draw listener on the root, and dismiss() removes it. On each pre-draw the listener reads
 * the content layer's on-screen bounds and the current skin name. When these differ from the
 * cached ones, it takes the full skin image scaled to the screen, asks the subclass to crop it, by
 * default rounds its top corners, and puts the result on the background layer or on the content
 * layer. Most methods first hand the call to SwordProxy when SwordSwitches.switches5 is set, and
 * return at once if the proxy reports it as supported. Dialogs not marked auto-dismiss are also
 * registered with DialogManager through a weak reference between show and dismiss.
 */
package com.zaltatro.common.dialog8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.blur.delegate.DialogBlurDelegate;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.monitor8.MonitorManager;
import skin.ImageCacheType;
import skindefault.DefaultSkinHolder;
import skin.custom.SkinManager;
import nightmode.NightModeUtils;

/**
 * Subclasses supply the layout resource through onCreateLayout, the crop of the full skin bitmap
 * through getBackgroundBitmap, and row handling through addOptionRow(OptionRow). onCreateLayout
 * runs inside this class's constructor, before any subclass field initializers, so it must not
 * rely on subclass fields.
 */
public abstract class BaseDialog2 extends ControlDialog {
    /**
     * Values for setBackgroundType: 0 maps to MAIN and 1 to MENU, while this value, like any
     * other, maps to DIALOG.
     */
    public static final int BG_DIALOG = 3;
    public static final int BG_MAIN = 0;
    public static final int BG_MENU = 1;
    public static final int DEFAULT_LAYOUT = R.layout.base_dialog_layout;
    /**
     * Corner radius in pixels, shared by every instance because it is static, so setRoundPx on one
     * dialog changes the rounding of all later backgrounds. getRoundPx ignores it on pad layouts
     * and fold screens.
     */
    private static int roundPx = 14;
    private DialogBlurDelegate dialogBlurDelegate;
    /**
     * When true, show and dismiss skip DialogManager registration. Change it only while the dialog
     * is hidden, so that add and remove stay paired.
     */
    private boolean isAutoDismiss;
    private ImageView mBackgroundLayer;
    public ViewGroup mContentLayer;
    protected Context mContext;
    /**
     * When true, updateBackground posts an invalidate of the background layer after setting a
     * drawable.
     */
    private boolean mInvalidateAfterBackgroundSet;
    private ViewGroup mLayout;
    protected ViewGroup mRoot;
    /**
     * mUiX through mUiHeight cache the content layer bounds seen at the last full pre-draw pass.
     * Together with mCurSkinName they let onPreDraw skip work when nothing moved, resized or was
     * reskinned. All four start at zero.
     */
    private int mUiHeight;
    private int mUiWidth;
    private int mUiX;
    private int mUiY;
    private ViewTreeObserverRegister mViewTreeObserverRegister;
    /**
     * Weak reference handed to DialogManager, so its registry does not keep the dialog alive; it
     * is created at the end of _init.
     */
    private WeakReference<Dialog> mSelfRef = null;
    /**
     * Seed value that ordinarily differs from any real skin name, so the first pre-draw takes the
     * update path.
     */
    private String mCurSkinName = "initName";
    /**
     * True puts the background drawable on the background ImageView, sized to the content layer.
     * False makes it the content layer's own background, and once set it is redone only on a skin
     * change.
     */
    private boolean mBgSyncHeight = true;
    /**
     * Set after a drawable is applied, or after the first sizing of the background layer. In
     * non-sync mode it decides whether later passes skip the reload.
     */
    private boolean mHadSetBgOnce = false;
    /**
     * Read by updateBackground: false clears the background image instead of setting the given
     * drawable.
     */
    public boolean isUseBackground = true;
    /**
     * When true, onPreDraw never loads a background; it only sizes the background layer once and
     * updates the cache.
     */
    protected boolean isPlayerFragmentDialog = false;
    protected boolean isSupportSkinChange = true;
    /**
     * Skin image type fetched from SkinManager in the foreground process; chosen by
     * setBackgroundType.
     */
    protected ImageCacheType mBG = ImageCacheType.DIALOG;
    /**
     * Drawable resource used when skin change is off. -1 means none, and then no background is
     * applied.
     */
    private int noSkinBgResId = -1;
    // Re-crops the skin background whenever the content layer's position, size or the skin changes.
    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Returns true to let drawing go on. It returns false only when the content layer has a
        // zero measured size, which cancels that frame until layout gives the layer a size.
        @Override
        public boolean onPreDraw() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult =
                        SwordProxy.proxy0Arg(this, 495544737917993L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("dialog8", "onPreDraw");
            }

            // Without either layer, because the root lacked the expected ids, there is nothing to
            // paint, so drawing goes ahead unchanged.
            if (BaseDialog2.this.mContentLayer == null || getBackgroundLayer(BaseDialog2.this) == null) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("dialog8", "mContentLayer == null Or mBackgroundLayer == null");
                }
                return true;
            }
            int[] arrayOfInt = new int[2];
            BaseDialog2.this.mContentLayer.getLocationOnScreen(arrayOfInt);
            // Negative screen coordinates are clamped to zero: for a content layer at (-10, 300),
            // the cached and cropped origin becomes (0, 300).
            int i = Math.max(arrayOfInt[0], 0);
            int j = Math.max(arrayOfInt[1], 0);
            int k = BaseDialog2.this.mContentLayer.getMeasuredWidth();
            int m = BaseDialog2.this.mContentLayer.getMeasuredHeight();
            // A zero size would make the crop and the rounded bitmap empty. Returning false skips
            // this frame, so a later pass with real sizes does the work.
            if (k == 0 || m == 0) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("dialog8", "width = 0 Or height = 0, return");
                }

                return false;
            }

            String str = NightModeUtils.getCurrentSkinName();
            // All five cached values must match. For example, bounds (0, 300, 900, 600) with skin
            // "a" on two passes in a row make the second pass return here without touching any
            // view.
            if (getUiX(BaseDialog2.this) == i && getUiY(BaseDialog2.this) == j
                    && getUiWidth(BaseDialog2.this) == k && getUiHeight(BaseDialog2.this) == m
                    && getCurSkinName(BaseDialog2.this).equals(str)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("dialog8", "no ui change, return.");
                }

                return true;
            }

            if (!BaseDialog2.this.isPlayerFragmentDialog) {
                // The reload is skipped when the skin is unchanged, a background was already set
                // and the drawable lives on the content layer; it is also skipped when a subclass
                // forces it through skipChangeBg. In those cases a move or resize alone triggers
                // nothing.
                if ((getCurSkinName(BaseDialog2.this).equals(str) && isHadSetBgOnce(BaseDialog2.this)
                        && !isBgSyncHeight(BaseDialog2.this)) || BaseDialog2.this.skipChangeBg()) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("dialog8", "跳过背景更新");
                    }
                } else {
                    Drawable localDrawable = null;
                    if (BaseDialog2.this.isSupportSkinChange) {
                        // Full-screen skin image. The crop below uses screen coordinates, which
                        // line up with it because getFullSkinImg scales the image to the screen
                        // size.
                        Bitmap localBitmap1 = BaseDialog2.this.getFullSkinImg(BaseDialog2.this.mBG);

                        if (DebugLog.debugEnabled) {
                            DebugLog.logErrorPair("dialog8", " x=" + i + " y=" + j + " width=" + k + " height=" + m);
                        }

                        Bitmap localBitmap2;
                        // An OutOfMemoryError while cropping leaves the bitmap null. Rounding null
                        // then throws inside getRoundedCornerBitmap, which catches it and returns
                        // null, so no drawable is built and the current background stays.
                        try {
                            localBitmap2 = BaseDialog2.this.getBackgroundBitmap(localBitmap1, i, j, k, m);
                        } catch (OutOfMemoryError localOutOfMemoryError) {
                            localOutOfMemoryError.printStackTrace();
                            localBitmap2 = null;
                        }

                        Bitmap localBitmap3 = BaseDialog2.this.getBitmapInNeeded(localBitmap2);
                        if (localBitmap3 != null) {
                            localDrawable = new BitmapDrawable(localBitmap3);
                        }

                    } else if (getNoSkinBgResId(BaseDialog2.this) != -1) {
                        localDrawable = BaseDialog2.this.mContext.getResources().getDrawable(getNoSkinBgResId(BaseDialog2.this));
                    }
                    if (localDrawable != null) {
                        // Sync mode sets the image and then resizes the background ImageView to
                        // the content layer's measured k by m, so the background follows the
                        // content height.
                        if (isBgSyncHeight(BaseDialog2.this)) {
                            refreshBackgroundLayer(BaseDialog2.this, k, m, localDrawable);
                        } else {
                            refreshContentLayer(BaseDialog2.this, localDrawable);
                        }
                        setHadSetBgOnce2(BaseDialog2.this, true);
                    }
                }
            }
            // Reached when no drawable has been applied yet, as with player dialogs or skipped or
            // failed loads. The background layer still gets the content layer's size, and the flag
            // is set so this runs only once.
            if (!isHadSetBgOnce(BaseDialog2.this)) {
                setHadSetBgOnce2(BaseDialog2.this, true);
                ViewGroup.LayoutParams localLayoutParams = BaseDialog2.this
                        .updateBackgroundLayerLayoutParams(getBackgroundLayer(BaseDialog2.this).getLayoutParams(), k, m);
                if (localLayoutParams != null) {
                    getBackgroundLayer(BaseDialog2.this).setLayoutParams(localLayoutParams);
                }
            }
            // The cache is stored even when no drawable was built, so the next pass with identical
            // bounds and skin returns early.
            setUiX(BaseDialog2.this, i);
            setUiY(BaseDialog2.this, j);
            setUiWidth(BaseDialog2.this, k);
            setUiHeight(BaseDialog2.this, m);
            setCurSkinName(BaseDialog2.this, str);
            return true;
        }
    };
    /**
     * Read by checkAndDismissDialogIfNecessary; true by default.
     */
    private boolean mDismissAfterClick = true;

    public BaseDialog2(@NonNull Context paramContext, int paramInt, DialogInfoBean paramDialogInfoBean) {
        super(paramContext, paramInt, paramDialogInfoBean);
        // _init runs after the superclass constructor, so the window already exists when
        // configWindow calls getWindow.
        _init(paramContext);
    }

    public BaseDialog2(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        _init(paramContext);
    }

    /**
     * Null text is ignored; otherwise the text is wrapped in an OptionRow and handed to the
     * subclass's addOptionRow(OptionRow).
     */
    public final void addOptionRow(CharSequence paramCharSequence) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramCharSequence, this, 494153168493101L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if (paramCharSequence == null) {
            return;
        }
        addOptionRow(new OptionRow(paramCharSequence));
    }

    public final void addOptionRow(CharSequence paramCharSequence, boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy2Arg(paramCharSequence, paramBoolean, this, 494157463460398L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if (paramCharSequence == null) {
            return;
        }
        OptionRow localOptionRow = new OptionRow(paramCharSequence);
        localOptionRow.setChecked(paramBoolean);
        addOptionRow(localOptionRow);
    }

    /**
     * Like the single-text overload, but the checked state and icon resource are applied to the
     * row before it is added.
     */
    public final void addOptionRow(CharSequence paramCharSequence, boolean paramBoolean, int paramInt) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy3Arg(paramCharSequence, paramBoolean, paramInt, this, 494161758427695L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if (paramCharSequence == null) {
            return;
        }
        OptionRow localOptionRow = new OptionRow(paramCharSequence);
        localOptionRow.setChecked(paramBoolean);
        localOptionRow.setIconResId(paramInt);
        addOptionRow(localOptionRow);
    }

    public abstract void addOptionRow(OptionRow paramOptionRow);

    /**
     * Adds one row per text, in order. A null or empty array does nothing, and null elements are
     * dropped by addOptionRow(CharSequence).
     */
    public final void addOptionRows(CharSequence... paramVarArgs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy
                    .proxy1Arg(paramVarArgs, this, 494148873525804L);
            if (localSwordProxyResult.isSupported) {

                return;
            }
        }
        if ((paramVarArgs != null) && (paramVarArgs.length != 0)) {
            int i = paramVarArgs.length;
            for (int j = 0; ; j++) {
                if (j >= i) {
                    return;
                }
                CharSequence localCharSequence = paramVarArgs[j];
                addOptionRow(localCharSequence);
            }
        }
    }

    /**
     * Passes each row, in order, to the abstract addOptionRow; a null or empty array does nothing.
     */
    public final void addOptionRows(OptionRow... paramVarArgs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy
                    .proxy1Arg(paramVarArgs, this, 494166053395496L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if ((paramVarArgs != null) && (paramVarArgs.length != 0)) {
            for (OptionRow localOptionRow : paramVarArgs) {
                addOptionRow(localOptionRow);
            }
        }
    }

    /**
     * Dismisses only when dismissal after clicks is enabled (the default) and the dialog is
     * showing, so calling it on a hidden dialog has no effect.
     */
    public void checkAndDismissDialogIfNecessary() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 494174643330090L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if ((this.mDismissAfterClick) && (isShowing())) {
            dismiss();
        }
    }

    /**
     * Runs from _init after the container views are built and before setContentView.
     */
    public void configWindow(Context paramContext) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramContext, this, 494041499341867L);
            if (localSwordProxyResult.isSupported) {

                return;
            }
        }
        // Dialogs not created from an Activity need an overlay window type
        if (isCreatedByBack(paramContext)) {
            Window window = getWindow();
            if (window != null) {
                window.setType(2038);
            }
        }
    }

    /**
     * Override to use another root. The returned ViewGroup must contain views with the ids
     * backgroungLayer and contentLayer; otherwise those fields stay null and no background is ever
     * painted. It is called from the constructor via makeBaseContainer.
     */
    public ViewGroup createRoot(LayoutInflater paramLayoutInflater) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy
                    .proxy1Arg(paramLayoutInflater, this, 494007139602987L);
            if (localSwordProxyResult.isSupported) {
                ViewGroup localViewGroup = (ViewGroup) localSwordProxyResult.result;
                return localViewGroup;
            }
        }
        return (ViewGroup) paramLayoutInflater.inflate(DEFAULT_LAYOUT, null);
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 494054384243758L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        // The environment flags are cleared and the dialog name is recorded with a dismiss suffix
        // before anything else, so they change even when the window dismissal below is skipped.
        CommonEnvManager.setDialogShowing(false);
        CommonEnvManager.setMainActivityTipDialogName(
                   getClass().getName() + "dismiss"
        );
        // Mirrors the addDialog call in show; both depend on isAutoDismiss.
        if (!this.isAutoDismiss) {
            DialogManager.getInstance().removeDialog(this.mSelfRef);
        }
        handleDelegateDismiss();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("dialog8", "removeOnPreDrawListener");
        }
        // Unregistering the pre-draw listener stops background work for this window; show
        // registers a fresh one next time.
        if (this.mViewTreeObserverRegister != null) {
            this.mViewTreeObserverRegister.unregister();
            this.mViewTreeObserverRegister = null;
        }
        // When the owning Activity is finishing, the window dismissal and the leak check are
        // skipped; for any non-Activity context they run.
        if (!(this.mContext instanceof Activity) || !((Activity) this.mContext).isFinishing()) {
            // An IllegalArgumentException from the window dismissal is swallowed and logged only
            // in debug builds, so dismiss does not throw it to the caller.
            try {
                super.dismiss();
            } catch (IllegalArgumentException localIllegalArgumentException) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("selvarel", "dialog.dismiss() cast an Exception : " + localIllegalArgumentException.toString());

                }
            }
            MonitorManager.getInstance().checkLeak(true, this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent paramMotionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy
                    .proxy1Arg(paramMotionEvent, this, 494011434570284L);
            if (localSwordProxyResult.isSupported) {
                boolean bool = ((Boolean) localSwordProxyResult.result).booleanValue();
                return bool;
            }
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    /**
     * Root layout params passed to setContentView in _init: full width and wrapped height (-1 and
     * -2).
     */
    public FrameLayout.LayoutParams generateRootParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 494020024504878L);
            if (localSwordProxyResult.isSupported) {
              FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) localSwordProxyResult.result;
                return localLayoutParams;
            }
        }
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        localLayoutParams.gravity = 17;
        return localLayoutParams;
    }

    /**
     * Receives the screen-sized skin bitmap, which may be null, and the content layer's screen x,
     * y, width and height. It should return the matching crop or null. An OutOfMemoryError thrown
     * here is caught by the caller.
     */
    public abstract Bitmap getBackgroundBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    /**
     * Post-processing hook for the cropped bitmap; by default it rounds the top corners. Returning
     * null leaves the background unchanged.
     */
    public Bitmap getBitmapInNeeded(Bitmap paramBitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramBitmap, this, 494062974178856L);
            if (localSwordProxyResult.isSupported) {
                return (Bitmap) localSwordProxyResult.result;
            }
        }
        return getRoundedCornerBitmap(paramBitmap);
    }

    /**
     * The container that the subclass layout is added to, as opposed to getContentView, which
     * returns the subclass layout itself.
     */
    public View getContentLayer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 494015729537581L);
            if (localSwordProxyResult.isSupported) {
                return (View) localSwordProxyResult.result;
            }
        }
        return this.mContentLayer;
    }

    @Override
    public View getContentView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494213298036267L);
            if (localSwordProxyResult.isSupported) {
                return (View) localSwordProxyResult.result;
            }
        }
        return this.mLayout;
    }

    /**
     * Used only when isUseCustomBg returns true; by default it returns a solid-colour bitmap from
     * BitmapCropUtils.
     */
    public Bitmap getCustomBgBitmap() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 494101628885033L);
            if (localSwordProxyResult.isSupported) {
                return (Bitmap) localSwordProxyResult.result;
            }
        }
        return BitmapCropUtils.createColorBitmap(-1);
    }

    /**
     * The source is picked in this order: the custom bitmap when isUseCustomBg is true, a colour
     * bitmap when the current skin is a custom one, a default bitmap outside the foreground
     * process, and otherwise the SkinManager bitmap of the given type.
     */
    public Bitmap getFullSkinImg(ImageCacheType localImageCacheType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy
                    .proxy1Arg(localImageCacheType, this, 494093038949935L);
            if (localSwordProxyResult.isSupported) {
                return (Bitmap) localSwordProxyResult.result;
            }
        }
        Bitmap localBitmap1;
        if (isUseCustomBg()) {
            localBitmap1 = getCustomBgBitmap();
        } else if (NightModeUtils.isCustomSkin()) {
            localBitmap1 = BitmapCropUtils.createColorBitmap(NightModeUtils.getCustomSkinId());
        } else if (!AppState.isForeProcess()) {
            localBitmap1 = DefaultSkinHolder.getInstance().getDefaultBitmap();
        } else {
            localBitmap1 = SkinManager.getInstance().getBitmap(localImageCacheType);
        }
        // Scaled to the full screen size so that it can be cropped with on-screen coordinates. A
        // null or one-pixel-high result is only logged and is returned as it is.
        int[] arrayOfInt = SystemUtils.getScreenSize(this.mContext);
        Bitmap localBitmap2 = ImageUtil.scaleBitmap(localBitmap1, arrayOfInt[0], arrayOfInt[1]);
        if ((localBitmap2 == null) || (localBitmap2.getHeight() == 1)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("torahlog BaseDialog", "getFullSkinImg --- scrSize:" + Arrays.toString(arrayOfInt));
            }
        }
        return localBitmap2;
    }

    public ViewGroup getLayout() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494037204374570L);
            if (localSwordProxyResult.isSupported) {
                return (ViewGroup) localSwordProxyResult.result;
            }
        }
        return this.mLayout;
    }

    public ViewGroup getRoot() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494024319472175L);
            if (localSwordProxyResult.isSupported) {
                return (ViewGroup) localSwordProxyResult.result;
            }
        }
        return this.mRoot;
    }

    /**
     * Returns the root container that _init passed to setContentView.
     */
    @Override
    public ViewGroup getRootLayout() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494028614439976L);
            if (localSwordProxyResult.isSupported) {
                return (ViewGroup) localSwordProxyResult.result;
            }
        }
        return getRoot();
    }

    public boolean getSupportSkinChange() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494204708101673L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return this.isSupportSkinChange;
    }

    /**
     * Passed to the blur delegate on show; null by default.
     */
    public View getTargetView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494178938297387L);
            if (localSwordProxyResult.isSupported) {
                return (View) localSwordProxyResult.result;
            }
        }
        return null;
    }

    public ImageView getmBackgroundLayer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494032909407273L);
            if (localSwordProxyResult.isSupported) {
              ImageView localImageView = (ImageView) localSwordProxyResult.result;
                return localImageView;
            }
        }
        return this.mBackgroundLayer;
    }

    /**
     * Pairs with handleInitAndShow and does nothing when no delegate was ever created.
     */
    private void handleDelegateDismiss() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494191823199278L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if (this.dialogBlurDelegate != null) {
            this.dialogBlurDelegate.onDialogDismiss();
        }
    }

    /**
     * The delegate is created on the first show that uses blur and is kept for later shows.
     */
    private void handleInitAndShow() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494187528231981L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if (isUseBlurDelegate()) {
            if (this.dialogBlurDelegate == null) {
                this.dialogBlurDelegate = new DialogBlurDelegate();
            }
            this.dialogBlurDelegate.onDialogShow(getTargetView());
        }
    }

    /**
     * Hook, false by default; returning true makes show create and notify the blur delegate.
     */
    public boolean isUseBlurDelegate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494183233264684L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * Hook, false by default; returning true makes getFullSkinImg use getCustomBgBitmap.
     */
    public boolean isUseCustomBg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494097333917736L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean matchPadEnable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494217593003564L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return true;
    }

    public abstract int onCreateLayout();

    /**
     * Takes effect on later pre-draw passes that get past the cache check.
     */
    public void setBackgroundSyncHeight(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramBoolean, this, 494058679211055L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.mBgSyncHeight = paramBoolean;
    }

    /**
     * For example, setBackgroundType(1) selects MENU, 0 selects MAIN, and 3 or any other value
     * selects DIALOG. The choice takes effect at the next pre-draw that loads a background.
     */
    public void setBackgroundType(int paramInt) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramInt, this, 494045794309164L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        switch (paramInt) {
            default:
                this.mBG = ImageCacheType.DIALOG;
                break;
            case 1:
                this.mBG = ImageCacheType.MENU;
                break;
            case 0:
                this.mBG = ImageCacheType.MAIN;
                break;
        }
    }

    /**
     * Sets isAutoDismiss; see that field for the pairing rule.
     */
    public void setCloseAutoDismiss(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramBoolean, this, 494050089276461L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.isAutoDismiss = paramBoolean;
    }

    public void setDismissOnClickView(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy
                    .proxy1Arg(paramBoolean, this, 494170348362793L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
         this.mDismissAfterClick = paramBoolean;
    }

    /**
     * Setting false makes the next pre-draw that passes the cache check treat the background as
     * never set.
     */
    public void setHadSetBgOnce(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramBoolean, this, 494209003068970L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.mHadSetBgOnce = paramBoolean;
    }

    public void setInvalidateAfterBackgroundSet(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramBoolean, this, 494110218819627L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.mInvalidateAfterBackgroundSet = paramBoolean;
    }

    /**
     * Writes the static radius, so it affects every dialog of this type, not just this one.
     */
    @Deprecated
    public void setRoundPx(@IntRange(from = 0L) int paramInt) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramInt, this, 494080154048044L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        roundPx = paramInt;
    }

    public void setSupportSkinChange(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramBoolean, this, 494196118166575L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.isSupportSkinChange = paramBoolean;
    }

    /**
     * Stores the resource id for later pre-draw passes and also applies the drawable at once
     * through updateBackground.
     */
    public void setSupportSkinChange(boolean paramBoolean, int paramInt) {
        if (SwordSwitches.switches5 != null) {
            Object localObject =
                    SwordProxy.proxy2Arg(Boolean.valueOf(paramBoolean), Integer.valueOf(paramInt), this, 494200413134376L);
            if (((SwordProxyResult) localObject).isSupported) {
                return;
            }
        }
        this.isSupportSkinChange = paramBoolean;
        this.noSkinBgResId = paramInt;
        updateBackground(this.mContext.getResources().getDrawable(paramInt));
    }

    /**
     * Apart from the proxy call, these four setters do nothing here; subclasses with a title or
     * buttons override them.
     */
    public void setTitleDividerVisible(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(paramBoolean, this, 494140283591210L);
        }
    }

    public void setTitleOrBtnAlpha(float paramFloat) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(paramFloat, this, 494135988623913L);
        }
    }

    public void setTitleOrBtnSize(float paramFloat) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(paramFloat, this, 494131693656616L);
        }
    }

    public void setTitleVisible(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(paramBoolean, this, 494127398688815L);
        }
    }

    @Override
    public void show() {
        // Off the main thread it only reports a crash and then continues. A finishing Activity
        // gets notifyStop and no window, while a non-Activity context is only logged.
        if (!ThreadUtils2.isMainThread()) {
            KGUncaughtHandler.sendCrashToBugTree(new IllegalArgumentException("BaseDialog show is not MainThread"));
        }
        if (!(this.mContext instanceof Activity)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("kougou BaseDialog dialog8", "对话框出不来？看看 --- context:" + this.mContext);
            }
        } else if (((Activity) this.mContext).isFinishing()) {
            notifyStop();
            return;
        }
        if (!this.isAutoDismiss) {
            DialogManager.getInstance().addDialog(this.mSelfRef);
        }
        handleInitAndShow();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("dialog8", "addOnPreDrawListener");
        }
        // The listener is registered before super.show, so the first pre-draw of the new window
        // already sees it; dismiss unregisters it.
        this.mViewTreeObserverRegister = new ViewTreeObserverRegister();
        this.mViewTreeObserverRegister.register(this.mRoot, this.mPreDrawListener);
        super.show();

        // The environment flags are set only after the window was shown.
        CommonEnvManager.setDialogShowing(true);
        CommonEnvManager.setMainActivityTipDialogName(
                   getClass().getName()
        );
    }

    /**
     * Return true to keep the current background on every pre-draw.
     */
    public boolean skipChangeBg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy0Arg(this, 494088743982638L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * With isUseBackground false, the image is cleared through resource 0 and the drawable is
     * ignored; with no background layer, nothing happens.
     */
    public  void updateBackground(Drawable paramDrawable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramDrawable, this, 494105923852330L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        if (this.mBackgroundLayer != null) {
            if (this.isUseBackground) {
                this.mBackgroundLayer.setImageDrawable(paramDrawable);
                if (this.mInvalidateAfterBackgroundSet) {
                    this.mBackgroundLayer.postInvalidate();
                }
                return;
            }
            this.mBackgroundLayer.setImageResource(0);
        }
    }

    /**
     * Edits the given params in place and returns the same object, or null when given null, in
     * which case callers leave the layer's params alone. Override to size the layer differently
     * from the content layer.
     */
    @Nullable
    public ViewGroup.LayoutParams updateBackgroundLayerLayoutParams(
            @Nullable ViewGroup.LayoutParams paramLayoutParams, int paramInt1, int paramInt2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy3Arg(paramLayoutParams, paramInt1, paramInt2, this, 494123103721518L);
            if (localSwordProxyResult.isSupported) {
                return ((ViewGroup.LayoutParams) localSwordProxyResult.result);
            }
        }
        if (paramLayoutParams != null) {
            paramLayoutParams.width = paramInt1;
            paramLayoutParams.height = paramInt2;
        }
        return paramLayoutParams;
    }

    /**
     * Same as getRoundPx(), but falls back to the caller's value instead of the static radius. On
     * pad layouts or fold screens both overloads return 16 dp in pixels.
     */
    public static int getRoundPx(int roundPX)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy1Arg(roundPX, null, 494075859080747L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (ScreenLayoutHelper.isPadLayout() || SystemUtils.isFoldScreen()) {
            return SystemUtils.dipToPx(16.0F);
        }
        return roundPX;
    }

    public static int getRoundPx()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy0Arg(null, 494071564113450L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (ScreenLayoutHelper.isPadLayout() || SystemUtils.isFoldScreen()) {
            return SystemUtils.dipToPx(16.0F);
        }
        return roundPx;
    }

    /**
     * Draws a rounded rectangle as a mask, then draws the bitmap over it with SRC_IN, so only
     * pixels inside the mask are kept. The output is a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap paramBitmap)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy1Arg(paramBitmap, null, 494067269146153L);
            if (proxyResult.isSupported) {
                paramBitmap = (Bitmap)proxyResult.result;
                return paramBitmap;
            }
        }
        try
        {
            Bitmap bitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            Rect src = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight());
            // The mask extends 28 pixels below the bitmap, so its bottom corners fall off the
            // canvas and only the top corners are rounded. For a 300 by 200 bitmap with radius 14,
            // the lower arcs lie between y 214 and 228, outside the 200-pixel canvas. A radius
            // above 28 would show part of the lower arcs.
            Rect dst = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight()+28);
            RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-16777216);
            canvas.drawRoundRect(rectF, getRoundPx(), getRoundPx(), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(paramBitmap, src, src, paint);
            return bitmap;
        }
        catch (Exception localException)
        {
            // Any exception, such as the NullPointerException from a null input, returns the input
            // unchanged.
            return paramBitmap;
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
            // Out of memory is reported, and the unrounded input is returned below.
            ERM.getInstance().report(11633507);
        }
        return paramBitmap;

    }

    /**
     * Uses the same masking with a caller-given radius. The mask extends by that radius truncated
     * to int, so for a radius of 20.7 it reaches 20 pixels past the bottom, and the lower arcs
     * show at most within the last pixel row.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap paramBitmap, float paramFloat)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy2Arg(paramBitmap, Float.valueOf(paramFloat), null, 494084449015341L);
            if (proxyResult.isSupported) {
                paramBitmap = (Bitmap)proxyResult.result;
                return paramBitmap;
            }
        }
        try
        {
            Bitmap bitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            Rect src = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight());
            Rect dst = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight()+(int)paramFloat);
            RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-16777216);
            canvas.drawRoundRect(rectF, paramFloat, paramFloat, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(paramBitmap, src, src, paint);
            return bitmap;
        }
        catch (Exception localException)
        {
            return paramBitmap;
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
            ERM.getInstance().report(11633507);
        }
        return paramBitmap;
    }

    /**
     * Static accessors for private state, used by the pre-draw listener; they read or write fields
     * directly, with no proxy check.
     */
    static int getNoSkinBgResId(BaseDialog2 baseDialog2) {
        return baseDialog2.noSkinBgResId;
    }

    static void setCurSkinName(BaseDialog2 baseDialog2, String str) {
        baseDialog2.mCurSkinName = str;
    }

    static void setHadSetBgOnce2(BaseDialog2 baseDialog2, boolean z) {
        baseDialog2.mHadSetBgOnce = z;
    }

    static void setUiHeight(BaseDialog2 baseDialog2, int i) {
        baseDialog2.mUiHeight = i;
    }

    static void setUiWidth(BaseDialog2 baseDialog2, int i) {
        baseDialog2.mUiWidth = i;
    }

    static void setUiX(BaseDialog2 baseDialog2, int i) {
        baseDialog2.mUiX = i;
    }

    static void setUiY(BaseDialog2 baseDialog2, int i) {
        baseDialog2.mUiY = i;
    }

    /**
     * Sync-height path: sets the image, then sizes the background layer to i by i2.
     */
    static void refreshBackgroundLayer(BaseDialog2 baseDialog2, int i, int i2, Drawable drawable) {
        baseDialog2.updateBackgroundLayerBG(i, i2, drawable);
    }

    static void refreshContentLayer(BaseDialog2 baseDialog2, Drawable drawable) {
        baseDialog2.updateContentLayerBG(drawable);
    }

    /**
     * Order matters: mContext must be set before makeBaseContainer inflates with it, and the root
     * must exist before it is tagged with the class name and passed to setContentView. The weak
     * self reference, used by show and dismiss, comes last.
     */
    private void _init(Context paramContext) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy
                    .proxy1Arg(paramContext, this, 493998549668393L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.mContext = paramContext;
        makeBaseContainer();
        configWindow(paramContext);
        View view = getRoot();
        if (view != null) {
            view.setTag(805306113, getClass().getName());
        }
        super.setContentView(view, generateRootParams());
        mSelfRef = new WeakReference<Dialog>(BaseDialog2.this);
    }

    /**
     * True for any Context that is not an Activity, for example an Application or Service context.
     */
    private boolean isCreatedByBack(Context paramContext) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(paramContext, this, 494144578558507L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return !(paramContext instanceof Activity);
    }

    /**
     * The subclass layout is inflated without a parent and added to the content layer at full
     * width and wrapped height; if it or the content layer is null, it is not attached.
     */
    private void makeBaseContainer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 494002844635690L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        LayoutInflater localLayoutInflater = LayoutInflater.from(this.mContext);
        ViewGroup localViewGroup1 = createRoot(localLayoutInflater);
        ImageView localImageView = (ImageView) localViewGroup1.findViewById(R.id.backgroungLayer);
        ViewGroup localViewGroup2 = (ViewGroup) localViewGroup1.findViewById(R.id.contentLayer);
        this.mRoot = localViewGroup1;
        this.mBackgroundLayer = localImageView;
        this.mContentLayer = localViewGroup2;
        this.mLayout = ((ViewGroup) localLayoutInflater.inflate(onCreateLayout(), null));
        if ((this.mLayout != null) && (this.mContentLayer != null)) {
            this.mContentLayer.addView(this.mLayout, -1, -2);
        }
    }

    /**
     * Read-only counterparts of the setters above, also used by the listener.
     */
    static ImageView getBackgroundLayer(BaseDialog2 baseDialog2) {
        return baseDialog2.mBackgroundLayer;
    }

    static boolean isBgSyncHeight(BaseDialog2 baseDialog2) {
        return baseDialog2.mBgSyncHeight;
    }

    static String getCurSkinName(BaseDialog2 baseDialog2) {
        return baseDialog2.mCurSkinName;
    }

    static boolean isHadSetBgOnce(BaseDialog2 baseDialog2) {
        return baseDialog2.mHadSetBgOnce;
    }

    static int getUiHeight(BaseDialog2 baseDialog2) {
        return baseDialog2.mUiHeight;
    }

    /**
     * updateBackground runs first, so with isUseBackground false the layer is cleared but still
     * resized.
     */
    private void updateBackgroundLayerBG(int i, int i2, Drawable drawable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy3Arg(i, i2, drawable, this, 494114513786924L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        updateBackground(drawable);
        ViewGroup.LayoutParams updateBackgroundLayerLayoutParams =
                updateBackgroundLayerLayoutParams(this.mBackgroundLayer.getLayoutParams(), i, i2);
        if (updateBackgroundLayerLayoutParams != null) {
            this.mBackgroundLayer.setLayoutParams(updateBackgroundLayerLayoutParams);
        }
    }

    /**
     * Non-sync path: the drawable becomes the content layer's background and is drawn at that
     * view's size.
     */
    private void updateContentLayerBG(Drawable drawable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult =
                    SwordProxy.proxy1Arg(drawable, this, 494118808754221L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        View view = this.mContentLayer;
        if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    static int getUiWidth(BaseDialog2 baseDialog2) {
        return baseDialog2.mUiWidth;
    }

    static int getUiX(BaseDialog2 baseDialog2) {
        return baseDialog2.mUiX;
    }

    static int getUiY(BaseDialog2 baseDialog2) {
        return baseDialog2.mUiY;
    }
}
