/*
 * Builds a bottom dialog for adding songs to a playlist, wiring its title, list, add button and
 * tip views from one layout and closing it when the transparent area around the content is tapped.
 * The class shows the dialog from onPreShow, which registers a pre-draw listener on the visible
 * content view. On each pre-draw the listener compares the content and list heights with the last
 * recorded ones. When the content height changes and rounded backgrounds are enabled, it rebuilds
 * the background from the dialog skin bitmap, cropped by the height's share of the screen and
 * given rounded corners. Dismissal always goes through forceDismiss, which removes that listener.
 */
package addtoplaylist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.app.dialog.playlist.MusicSelectRecyclerView;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGBottomDialog;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.base.NavigationBarCompat;

import java.util.Arrays;

import skin.ImageCacheType;
import skin.custom.SkinManager;
import skindefault.DefaultSkinHolder;
import app.context2.AppState;

public class AddToPlaylistDialog extends KGBottomDialog {
    private static final String TAG = "v4.a";

    protected MusicSelectRecyclerView playListView;
    private TextView titleView;
    protected View addToLayout;
    protected TextView addToButton;
    /**
     * Last list height seen by the pre-draw listener; together with uiHeight it lets unchanged
     * frames skip all work.
     */
    protected int playListHeight;
    /**
     * Last measured height of the visible content view, used to rebuild the background only when
     * it changes.
     */
    protected int uiHeight;
    private ViewTreeObserverRegister observerRegister;
    protected int screenHeight;
    private View visibleView;
    private TextView tipView;
    private AbsBaseActivity activity;

    public AddToPlaylistDialog(AbsBaseActivity context) {
        super(context, null);
        this.activity = context;

        // Cached once at construction and used as the denominator of the crop ratio in the
        // pre-draw listener.
        screenHeight = SystemUtils.getDisplayHeight(AppState.getContext());
        setContentView(getLayoutId());
        visibleView = findViewById(R.id.dialog_visible);
        findViewById(R.id.transparent_bg_iner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceDismiss();
            }
        });
        // Screen readers are told this background area is a Button, so its tap-to-close action is
        // announced.
        findViewById(R.id.transparent_bg_iner).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        playListView = findViewById(R.id.play_list);
        titleView = findViewById(R.id.common_botton_dialog_titleview);
        addToButton = findViewById(R.id.btn_add_to);
        addToLayout = findViewById(R.id.ll_add_to);
        tipView = findViewById(R.id.tv_add_to_playlist_tip);
        // The host activity resizes for the soft keyboard while the dialog's own window does not
        // adjust, and both start with the keyboard hidden.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setCanceledOnTouchOutside(true);
        NavigationBarCompat.setTranslucentNavigation(getWindow());
    }

    public int getLayoutId() {
        return R.layout.kg_addto_playlist_new_layout;
    }

    protected boolean isRoundBackgroundEnabled() {
        throw null;
    }

    static Bitmap getSkinBitmap(final ImageCacheType c) {
        return getFullSkinImg(c);
    }

    /**
     * In the foreground process the bitmap comes from the skin manager, in any other process from
     * the default skin holder, and it is then scaled to the full screen resolution.
     */
    private static Bitmap getFullSkinImg(final ImageCacheType c) {
        Bitmap bitmap;
        if (AppState.isForeProcess()) {
            bitmap = SkinManager.getInstance().getBitmap(c);
        } else {
            bitmap = DefaultSkinHolder.getInstance().getDefaultBitmap();
        }
        final int[] scrSize = SystemUtils.getScreenResolution(AppState.getContext());
        Bitmap result = ImageUtil.scaleToSize(bitmap, scrSize[0], scrSize[1]);
        // A null result or one only a single pixel high is logged with the screen size, but it is
        // still returned to the caller.
        if (result != null && result.getHeight() == 1 || result == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("torahlog BaseDialog", "getFullSkinImg --- scrSize:" + Arrays.toString(scrSize));
            }
        }
        return result;
    }

    /**
     * Draws a black rounded rectangle, then draws the source over it with SRC_IN, so only source
     * pixels inside the rounded shape survive. The rectangle is 28 px taller than the bitmap, so
     * its bottom corners fall outside the output and only the top corners come out rounded. For a
     * 1080x600 bitmap, the rectangle spans 0 to 628 in height. Any exception returns the input
     * bitmap unchanged.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();

            final Rect src = new Rect(0, 0, bitmap
                    .getWidth(),
                    bitmap.getHeight());
            final RectF rect = new RectF(
                    new Rect(0, 0, bitmap
                            .getWidth(),
                            bitmap.getHeight()
                                    + 28));
            final float roundPx = SystemUtils.dipToPx(15.0f);

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so pixels outside the rounded shape stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rect, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, new Rect(0, 0, bitmap
                    .getWidth(),
                    bitmap.getHeight()), paint);

            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    public Bitmap toRoundedCorner(Bitmap src) {
        return getRoundedCornerBitmap(src);
    }

    /**
     * A fresh register is created on each call. forceDismiss releases it, so each showing keeps a
     * single listener.
     */
    protected void registerPreDrawListener() {
        observerRegister = new ViewTreeObserverRegister();
        observerRegister.register(visibleView, new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    int height = getVisibleView(AddToPlaylistDialog.this).getMeasuredHeight();
                    int playListHeightNow = playListView.getHeight();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(getTag(), "setBackground(): height: " + height
                                + ", mUiHeight: " + uiHeight + ", playListHeight: " + playListHeightNow
                                + ", mPlayListHeight: " + playListHeight);
                    }
                    // Nothing has moved since the last frame, so the background is not rebuilt.
                    if (height == uiHeight && playListHeightNow == playListHeight) {
                        return true;
                    }
                    if (uiHeight != height) {
                        if (isRoundBackgroundEnabled()) {
                            // Content height as a fraction of screen height. A 960 px view on a
                            // 1920 px screen gives 0.5, which is passed to cropByRatio.
                            float scaleRatio = (float) height / screenHeight;
                            Bitmap mBitmap = getSkinBitmap(ImageCacheType.DIALOG);
                            Bitmap newBitmap = ImageUtil.cropByRatio(mBitmap, scaleRatio, 1f, 1f);
                            if (newBitmap != null) {
                                Bitmap bitmap = toRoundedCorner(newBitmap);
                                BitmapDrawable bitmapDrawableDrawable = new BitmapDrawable(bitmap);
                                getVisibleView(AddToPlaylistDialog.this).setBackgroundDrawable(bitmapDrawableDrawable);
                            }
                        }
                        // The height is recorded even if no bitmap was produced, so a failed crop
                        // is not retried until the height changes again.
                        uiHeight = height;
                    }
                    if (playListHeight != playListHeightNow) {
                        playListHeight = playListHeightNow;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(getTag(), "setBackground(): new mUiHeight: "
                                + uiHeight + ", mPlayListHeight: " + playListHeight);
                    }
                } catch (Exception e) {
                    // Exceptions are only logged, so a failure while building the background never
                    // stops the dialog from drawing.
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(getTag(), "setBackground(): e: " + e.getMessage());
                    }
                }
                // Returning true lets the current frame draw in every case.
                return true;
            }
        });
    }

    static View getVisibleView(AddToPlaylistDialog v) {
        return v.visibleView;
    }

    static String getTag() {
        return TAG;
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String s) {
        titleView.setText(s);
    }

    /**
     * A null check lets layouts without the tip view still use this method.
     */
    public void setTipVisible(boolean visible) {
        if (tipView != null) {
            tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Routes every dismissal through forceDismiss so the pre-draw listener is always
        // unregistered.
        forceDismiss();
    }

    @Override
    public void forceDismiss() {
        super.forceDismiss();
        // Nulling the register keeps a second dismissal from unregistering twice.
        if (observerRegister != null) {
            observerRegister.unregister();
            observerRegister = null;
        }
    }

    @Override
    public void show() {
        // Showing delegates to the base class's toggle rather than its show.
        super.toggle();
    }

    @Override
    public void onPreShow() {
        super.onPreShow();
        // The listener is registered on each showing, after the base class's pre-show work.
        registerPreDrawListener();
    }
}
