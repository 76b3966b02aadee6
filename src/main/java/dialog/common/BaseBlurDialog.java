/*
 * Base for dialogs whose content sits over a background image cut from the current skin and fitted
 * to the content's on-screen bounds. The constructor inflates a root holding a background
 * ImageView and a content layer, adds the subclass layout into the content layer, and sets the
 * root as the dialog content. show() runs the optional blur setup and registers a pre-draw
 * listener on the root. On each pass the listener compares the content's position, size and skin
 * name with the last recorded values; when any differ it rebuilds the background through
 * getSkinBitmap, processBitmap and postProcessBitmap. dismiss() releases the blur and removes the
 * listener before closing the dialog.
 */
package dialog.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.monitor8.MonitorManager;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.blur.delegate.DialogBlurDelegate;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.lang.ref.WeakReference;

import skin.ImageCacheType;
import nightmode.NightModeUtils;
import skindefault.DefaultSkinHolder;
import skin.custom.SkinManager;

public abstract class BaseBlurDialog extends TrackedDialog {
    public static final int LAYOUT_ID =R.layout.base_dialog_layout;

    protected Context context;

    private ViewGroup rootLayer;

    private ImageView backgroundView;

    private ViewGroup contentLayer;

    private ViewGroup extraLayer;

    /**
     * locationX, locationY, viewWidth and viewHeight hold the content layer's last screen position
     * and measured size as seen by the pre-draw listener. They start at 0 and are compared on
     * every pass so unchanged frames can be skipped.
     */
    private int locationX;

    private int locationY;

    private int viewWidth;

    private int viewHeight;

    private ViewTreeObserverRegister treeObserverRegister;

    private WeakReference<TrackedDialog> weakContainer = null;
    /**
     * Last skin name seen by the pre-draw listener. The placeholder start value makes the first
     * pass differ from any skin name other than that same text.
     */
    private String dialogName = "initName";

    private DialogBlurDelegate blurDelegate;

    /**
     * When true, the built drawable goes into backgroundView, which is then resized. When false,
     * it becomes the content layer's own background, and a background already set is not rebuilt
     * while the skin name stays the same.
     */
    private boolean useBlur = true;

    /**
     * Becomes true after the first pass that sets or resizes a background.
     */
    private boolean backgroundSet = false;
    /**
     * When false, setBackgroundImage clears the background view instead of showing the drawable.
     */
    public boolean showBackgroundImage = true;

    /**
     * Subclasses set these: skipBackground turns off background building, useSkinBackground
     * chooses the skin bitmap over defaultBackgroundRes, and backgroundType is passed to
     * getSkinBitmap.
     */
    protected boolean skipBackground = false;
    protected boolean useSkinBackground = true;
    protected ImageCacheType backgroundType = ImageCacheType.DIALOG;

    /**
     * -1 means no resource; with useSkinBackground false and this still -1, no drawable is built.
     */
    private int defaultBackgroundRes = -1;

    /**
     * initView runs inside this constructor, so subclass fields are not yet initialized when
     * getLayoutResId, inflateRoot and initContext are called from it.
     */
    protected BaseBlurDialog(MainFragmentContainer activity, DialogInfoBean params) {
        super(activity, params);
        initView(activity);
    }

    private void initView(AbsFrameworkFragment activity) {

        // context must be set before initLayers, which inflates with it.
        context = activity.getContext();
        initLayers();

        initContext(context);

        ViewGroup rootView = getRootLayer();

        if (rootView != null) {
            // tags the root view with the concrete dialog class name
            rootView.setTag(805306113, getClass().getName());
        }

        FrameLayout.LayoutParams params = createLayoutParams();
        // Calls super.setContentView directly, so the root (not the subclass layout) becomes the
        // dialog content, with the subclass's createLayoutParams.
        super.setContentView(rootView, params);

        weakContainer = new WeakReference<TrackedDialog>(this);
    }

    private void initLayers() {
        Context context = this.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = inflateRoot(inflater);
        ImageView background = (ImageView)root.findViewById(R.id.backgroungLayer);
        // contentLayer must exist in the root layout, because the subclass layout is added to it
        // below.
        ViewGroup contentLayer = (ViewGroup)root.findViewById(R.id.contentLayer);

        rootLayer = root;
        backgroundView = background;
        this.contentLayer = contentLayer;

        // Inflated with no parent, so the layout's own root parameters are not applied; addView
        // gives it MATCH_PARENT width and WRAP_CONTENT height instead.
        ViewGroup extraLayer = (ViewGroup)inflater.inflate(getLayoutResId(), null);

        if (extraLayer != null) {
            this.extraLayer = extraLayer;
            this.contentLayer.addView(extraLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected ViewGroup getExtraLayer() {
        return extraLayer;
    }

    public ViewGroup getRootLayer() {
        return rootLayer;
    }

    /**
     * 由子类配置模糊目标
     */
    protected View getBlurTarget() {
        return null;
    }

    /**
     * 由子类配置是否需要dialog模糊
     */
    protected boolean needsBlur() {
        return false;
    }

    /**
     * Subclasses cut the dialog's region out of the screen-sized skin bitmap. The pre-draw
     * listener passes the content layer's clamped screen left/top and its measured width/height.
     * The input may be null, since getSkinBitmap can return null.
     */
    protected abstract Bitmap processBitmap(Bitmap input, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)int x,
            @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)int y,
           @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int width, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)int height);

    /**
     * The default step rounds the top corners via blurBitmap; a null input comes back null,
     * because the resulting exception is caught there.
     */
    protected Bitmap postProcessBitmap(Bitmap input) {
        return blurBitmap(input);
    }

    protected boolean useFullSkin() {
        return false;
    }

    protected Bitmap getDefaultBitmap() {

        return BitmapCropUtils.createColorBitmap(-1);
    }

    /**
     * Chooses a source in this order: useFullSkin's default bitmap, then the night-mode popup
     * color, then the cached skin in the foreground process, otherwise the default skin. The
     * result is scaled to the screen size. type is used only in the foreground-process branch.
     */
    public Bitmap getSkinBitmap(ImageCacheType type) {
        Bitmap bitmap = null;
        if (useFullSkin()) {
            bitmap = getDefaultBitmap();
        } else if (NightModeUtils.isNightMode()) {
            bitmap = BitmapCropUtils.createColorBitmap(NightModeUtils.getPopupBackgroundColor());
        } else if (AppState.isForeProcess()) {
            bitmap = SkinManager.getInstance().getCachedBitmap(type);
        } else {
            bitmap = DefaultSkinHolder.getInstance().getDefaultBitmap();
        }
        int[] sizes = SystemUtils.getScreenSize(context);
        Bitmap skin = ImageUtil.resizeBitmap(bitmap,
                sizes[0],
                sizes[1]);

        // A null result, or one only 1 pixel high, is only logged, not replaced, so callers still
        // receive it.
        if ((skin == null) || (skin.getHeight() == 1)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("devlog BaseDialog", "getFullSkinImg --- scrSize:" + sizes);
        }
        return skin;
    }

    // Rounds the top corners of the given bitmap; returns the input if that fails
    public static Bitmap blurBitmap(Bitmap input) {

        try {
            // The output has the same size and starts fully transparent, so pixels outside the
            // rounded shape stay see-through.
            Bitmap output = Bitmap.createBitmap(
                    input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();

            Rect src = new Rect(0, 0, input.getWidth(),
                    input.getHeight());

            Rect dst = new Rect(0, 0, input.getWidth(),
                    input.getHeight());

            // Corner radius in pixels. Example: for a 300x200 input the mask is 300x228, so its
            // bottom rounded corners fall outside the bitmap.
            float round = 14;

            // extended below the bitmap so only the top corners get rounded
            RectF dstf = new RectF(
                    new Rect(0, 0, input.getWidth(),
                            input.getHeight() + (int) (round * 2)));

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(dstf, round, round, paint);

            // SRC_IN keeps the input's pixels only where the black mask was drawn, which cuts off
            // the two top corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(input, src, dst, paint);

            // input is replaced only after every step has succeeded. Any Exception, such as one
            // from a null input, or an OutOfMemoryError (which is also reported) returns the
            // original instead.
            input = output;

        } catch (Exception ex) {
        } catch (OutOfMemoryError ex) {
            ERM.getInstance().reportError(11633507);
        }

        return input;
    }

    /**
     * The delegate exists only after setupBlur created it, so dialogs whose needsBlur() is false
     * do nothing here.
     */
    private void releaseBlur() {
        if (blurDelegate != null) {
            blurDelegate.onDialogDismiss();
        }
    }

    protected abstract FrameLayout.LayoutParams createLayoutParams();

    /**
     * Runs before each draw of the root while the register from show() is active. It rebuilds the
     * background only when position, size or skin name changed, then records the new values.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {

            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("dialog8", "onPreDraw");

            if (contentLayer == null || backgroundView == null) {

                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("dialog8", "mContentLayer == null Or mBackgroundLayer == null");
                // Returning true lets drawing continue even though no background can be handled.
                return true;
            }

            int[] location = new int[2];
            contentLayer.getLocationOnScreen(location);
            // Negative screen coordinates, from content partly off screen, are clamped to 0 so
            // processBitmap gets a non-negative origin.
            int left = Math.max(location[0], 0);
            int top = Math.max(location[1], 0);

            int contentWidth = contentLayer.getMeasuredWidth();
            int contentHeight = contentLayer.getMeasuredHeight();

            // no size yet: skip this frame and wait for the next measure
            if (contentWidth == 0 || contentHeight == 0) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("dialog8", "width = 0 Or height = 0, return");

                // Returning false cancels this drawing pass. The recorded values stay unchanged,
                // so a later pass tries again.
                return false;
            }

            String currentDialogName = NightModeUtils.getCurrentSkinName();

            // Example: content that moved from (40, 300) to (40, 280) makes locationY differ, so
            // the background is rebuilt. Unchanged position, size and skin name end the pass here.
            if (locationX == left && locationY == top && viewWidth == contentWidth
                    && viewHeight == contentHeight && dialogName.equals(currentDialogName)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("dialog8", "no ui change, return.");
                }
                return true;
            }
            if (!skipBackground){
                // By operator precedence this reads as (same skin, background already set and blur
                // off) or shouldSkipBackground(). Either one skips the rebuild, but the new bounds
                // are still recorded below.
                if (dialogName.equals(currentDialogName) && backgroundSet && !useBlur || shouldSkipBackground()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("dialog8", "跳过背景更新");
                    }
                } else {
                    Drawable output = null;

                    if (useSkinBackground) {

                        Bitmap skin = getSkinBitmap(backgroundType);

                        if (DebugLog.anyLogEnabled)
                            DebugLog.logErrorPair("dialog8", " x=" +  left + " y="+  top  + " width="+ contentWidth  + " height="+ contentHeight);

						Bitmap cutBitmap = null;
                        try {
                            // An OutOfMemoryError leaves cutBitmap null; other throwables
                            // propagate out of onPreDraw.
                            cutBitmap = processBitmap(skin, left, top, contentWidth, contentHeight);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                        // With the default postProcessBitmap, a null cutBitmap stays null and no
                        // drawable is built.
                        cutBitmap = postProcessBitmap(cutBitmap);
                        if (cutBitmap != null) {
                            output = new BitmapDrawable(cutBitmap);
                        }
                    } else {
                        if (defaultBackgroundRes != -1)
                            output = context.getResources().getDrawable(defaultBackgroundRes);
                    }

                    if (output != null) {
                        if (useBlur) {
                            applyBackground(contentWidth, contentHeight, output);
                        } else {
                            setContentBackground(output);
                        }
                        backgroundSet = true;
                    }
                }
            }

       // Covers passes where no drawable was applied, such as with skipBackground or a null
       // drawable. The background view is still sized to the content once, and the flag stops this
       // block from running again.
       if (!backgroundSet) {

                backgroundSet = true;

                ViewGroup.LayoutParams resultLayoutParams = resizeLayoutParams(backgroundView.getLayoutParams(),
                        contentWidth, contentHeight);

                if (resultLayoutParams != null) {

                    backgroundView.setLayoutParams(resultLayoutParams);
                }
            }

            // Recorded on every pass that got past the size and change checks, including passes
            // that skipped the rebuild.
            locationX = left;
            locationY = top;
            viewWidth = contentWidth;
            viewHeight = contentHeight;
            dialogName = currentDialogName;

            return true;
        }
    };

    
    /**
     * Changes and returns the same params object. A null input gives null back, and callers then
     * leave the view's params untouched.
     */
    @Nullable
    protected ViewGroup.LayoutParams resizeLayoutParams(@Nullable ViewGroup.LayoutParams resultLayoutParams, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)int contentWidth,
            @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)int contentHeight) {
        //可重载设置正确尺寸
        if (resultLayoutParams != null) {
            resultLayoutParams.width = contentWidth;
            resultLayoutParams.height = contentHeight;
        }
        return resultLayoutParams;

    }

    /**
     * 当子类需要跳过背景时重载
     */
    public boolean shouldSkipBackground() {
        return false;
    }

    /**
     * The showing flag, blur and pre-draw listener are cleared first. No more background work runs
     * even when a finishing Activity causes super.dismiss() to be skipped.
     */
    @Override
    public void dismiss() {
        CommonEnvManager.setDialogShowing(false);
        releaseBlur();

        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("dialog8", "removeOnPreDrawListener");

        if (treeObserverRegister != null) {
            treeObserverRegister.unregister();
            treeObserverRegister = null;
        }

        // A finishing Activity returns here, which also skips the leak check below.
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return;
        }

        // An IllegalArgumentException from super.dismiss() is only logged, and the leak check
        // still runs.
        try {
            super.dismiss();

        } catch (IllegalArgumentException e) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("devtag", "dialog.dismiss() cast an Exception : " + e.toString());
        }

        MonitorManager.getInstance().checkLeak(true, this);
    }

    /**
     * Dismisses only when dismissable is true and the dialog is showing; dismiss() itself does not
     * check the flag.
     */
    protected void dismissIfAllowed() {

        if (dismissable) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    private boolean dismissable = true;

    public void setDismissable(boolean mDismissable) {
        this.dismissable = mDismissable;
    }

    /** Turns the blurred background on or off (useBlur, read when the background is drawn). */
    public void setBlurEnabled(boolean enabled) {
        this.useBlur = enabled;
    }

    /** Whether the back key may cancel the dialog, and whether a touch outside its content may. */
    private boolean backCancelable;
    private boolean touchOutsideCancelable;

    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    public boolean isBackCancelable() {
        return backCancelable;
    }

    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
    }

    public boolean isTouchOutsideCancelable() {
        return touchOutsideCancelable;
    }

    /**
     * Called from the constructor, after the layers are inflated and before the root is set as
     * content.
     */
    protected abstract void initContext(Context context);


    @Override
    public void show() {
        // A finishing Activity makes show() return before any setup. A non-Activity context is
        // only logged, and the dialog still shows.
        if (context instanceof Activity) {

            if (((Activity)context).isFinishing())
                return;
        } else {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("musicapp BaseDialog dialog8", "对话框出不来？看看 --- context:" + context);
        }

        // Blur setup and listener registration come before super.show(), so the listener is
        // already in place when the shown dialog first draws.
        setupBlur();
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("dialog8", "addOnPreDrawListener");

        // A new register is made on each show; dismiss() unregisters it and drops the reference.
        treeObserverRegister = new ViewTreeObserverRegister();
        treeObserverRegister.register(rootLayer, preDrawListener);
        super.show();
        CommonEnvManager.setDialogShowing(true);
    }
    

    /**
     * Layout inflated into the content layer; called from the constructor.
     */
    protected abstract int getLayoutResId();

    /**
     * The delegate is created once and reused on later shows. getBlurTarget returns null unless a
     * subclass overrides it.
     */
    private void setupBlur() {

        if (!needsBlur())// 子类配置为不需要模糊时
            return;
        if (blurDelegate == null) {
            blurDelegate = new DialogBlurDelegate();
        }

        View target = getBlurTarget();
        blurDelegate.onDialogShow(target);
    }

    /**
     * Called by applyBackground. With showBackgroundImage false, resource id 0 clears the image
     * instead.
     */
    public void setBackgroundImage(Drawable drawable) {

        if (backgroundView != null) {
            if (showBackgroundImage) {
                backgroundView.setImageDrawable(drawable);
            } else {
                backgroundView.setImageResource(0);

            }

        }
    }

    private void setContentBackground(Drawable drawable)

    {

        if (contentLayer != null) {

            contentLayer.setBackgroundDrawable(drawable);
        }
    }

    /**
     * An override may return a different root, but it must contain the background and content ids
     * looked up in initLayers.
     */
    protected ViewGroup inflateRoot(LayoutInflater inflater) {
        return (ViewGroup)inflater.inflate(LAYOUT_ID, null);
    }


    /**
     * Shows the drawable in the background view, then sizes that view to the content through
     * resizeLayoutParams.
     */
    private void applyBackground(int width, int height, Drawable output) {

        setBackgroundImage(output);
        ViewGroup.LayoutParams resultLayoutparams = resizeLayoutParams(backgroundView.getLayoutParams(), width, height);
        if (resultLayoutparams != null)
            backgroundView.setLayoutParams(resultLayoutparams);

    }

}
