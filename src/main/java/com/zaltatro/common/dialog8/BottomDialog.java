/*
 * A dialog pinned to the bottom of the screen whose window spans the full display width and wraps
 * its height, built from one layout with a title area, a body area, an option list and a negative
 * button. Each constructor ends in init, which looks up those views, wires the shared click
 * handler and then fills the title and body from the overridable getDefaultTitleView and
 * getInitialViews hooks. Body views are wrapped in cells and appended to bodyArea, while option
 * rows are inflated into optionArea and carry their OptionRow as the view tag. One click handler
 * serves the negative button and every option row: it runs the subclass hook first and then the
 * optional external listener. Nearly every method first offers the call to SwordProxy and returns
 * early, or returns the proxy's result, when the proxy reports the call as supported.
 */
package com.zaltatro.common.dialog8;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.common.widget.base.NavigationBarHeight;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util.empty.ImmersiveWindowHelper;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class BottomDialog extends BaseDialog2 {
    /**
     * Root linear layout found by id in init; it stays null when the layout lacks it,
     * getBodyContainer passes that null on, and addNavigationBarHeight checks for it.
     */
    @Nullable
    private LinearLayout mainLayout;
    private FrameLayout titleArea;
    /**
     * Last view passed to setTitleContent, null included.
     */
    private View titleView;

    private LinearLayout bodyArea;

    private LinearLayout optionArea;

    /**
     * Default returned by onCreateLayout; THEME_RES is the theme for constructors that take none,
     * and OPTION_ROW_LAYOUT is the default of getOptionRowLayoutId.
     */
    private static final int LAYOUT_RES = R.layout.base_bottom_dialog_layout;
    private static final int THEME_RES = R.style.BottomDialogTheme;
    private static final int OPTION_ROW_LAYOUT = R.layout.dialog_option_row_bottom;

    private View bottomDivider;
    protected Button negativeBtn;


    /**
     * First non-null view given to addBodyView; later body views never replace it. getContentView2
     * returns it.
     */
    private View contentView;

    protected boolean isDismissed = false;

    private OnDialogClickListener dialogListener;
    /**
     * Shared by the negative button, which init wires, and by every row added through
     * addOptionRow. Any other view that uses it must carry an OptionRow tag, because the else
     * branch casts v.getTag().
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean customListener = BottomDialog.this.dialogListener != null;
            // Overwrites whatever setDismissAfterClick stored: the value is true only for the
            // negative button and false for option rows, and it is this value that
            // checkAndDismissDialogIfNecessary sees on the next line.
            dismissAfterClick = (v == negativeBtn);
            checkAndDismissDialogIfNecessary();

            // In both branches the subclass hook runs before the external listener.
            if (v == negativeBtn) {
                onNegativeBtnClick();
                if (customListener)
                    dialogListener.onNegativeClick();
            } else {
                // addOptionRow set this tag, so the row's index is its child position in
                // optionArea.
                OptionRow optionRow = (OptionRow) v.getTag();
                onOptionRowClick(optionRow);
                if (customListener)
                    dialogListener.onOptionClick(optionRow);
            }
        }
    };

    // set to true when the negative button was the one clicked
    private boolean dismissAfterClick = false;

    /**
     * Does nothing beyond the proxy call; a subclass overrides it to react to the negative button,
     * and it runs before dialogListener is told.
     */
    public void onNegativeBtnClick() {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 494522535686187L);
        }
    }

    /**
     * Does nothing beyond the proxy call; a subclass overrides it to react to an option row, and
     * it receives the same OptionRow instance that was passed to addOptionRow.
     */
    public void onOptionRowClick(OptionRow option) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(option, this, 494526830653484L);
        }
    }

    /**
     * Hook for subclasses: showing the dialog failed. Like UnifyBaseDialog's, the dialog leaves
     * the display queue so the next one may show.
     */
    public void onShowError(Exception e) {
        notifyStop();
    }

    /**
     * Uses THEME_RES and chains to the two-argument constructor, so init still runs exactly once.
     */
    public BottomDialog(Context context) {
        this(context, THEME_RES);
    }

    public BottomDialog(Context context, int theme) {
        super(context, theme);
        // init calls the overridable getDefaultTitleView and getInitialViews. A subclass override
        // therefore runs here, before the subclass's own field initializers, and must not rely on
        // its fields.
        init();
    }

    public BottomDialog(Context context, DialogInfoBean infoBean) {
        super(context, THEME_RES, infoBean);
        init();
    }

    public BottomDialog(Context context, int theme, DialogInfoBean infoBean) {
        super(context, theme, infoBean);
        init();
    }

    @Override
    public int onCreateLayout() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494376506796073L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return LAYOUT_RES;
    }

    /**
     * The view lookups must come first, because setTitleContent and addBodyView write into
     * titleArea and bodyArea.
     */
    private void init() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494393686665261L).isSupported) {
            return;
        }

        titleArea = (FrameLayout) getLayout().findViewById(R.id.titleArea);
        bodyArea = (LinearLayout) getLayout().findViewById(R.id.bodyArea);
        optionArea = (LinearLayout) getLayout().findViewById(R.id.optionArea);
        bottomDivider = getLayout().findViewById(R.id.kg_bottom_divider);
        negativeBtn = (Button) getLayout().findViewById(R.id.negativeBtn);
        mainLayout = (LinearLayout) getLayout().findViewById(R.id.comm_bottomDialog_main);

        if (negativeBtn != null) {
            negativeBtn.setOnClickListener(clickHandler);
            // On pad layouts the button is capped at 48dp with 16dip text, but only when its
            // layout height is larger. Example: 56dp becomes 48dp. WRAP_CONTENT and MATCH_PARENT
            // are negative constants, so they are never capped.
            if (ScreenLayoutHelper.isPadLayout()) {
                int maxHeight = SystemUtils.dipToPx(48f);
                ViewGroup.LayoutParams layoutParams = negativeBtn.getLayoutParams();
                if (layoutParams != null && layoutParams.height > maxHeight) {
                    layoutParams.height = maxHeight;
                    negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                }
            }
        }
        // The default hooks return null, so a plain BottomDialog starts with the layout's own
        // title area and no body views.
        setTitleContent(getDefaultTitleView());
        addBodyViews(getInitialViews());
        setRoundPx(30);
    }

    /**
     * Does nothing beyond the proxy call, so Dialog's window title is never set this way; title
     * content goes through setTitleContent or getTitleArea.
     */
    @Override
    @Deprecated
    public void setTitle(CharSequence title) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(title, this, 494548305490473L);
        }
    }

    /**
     * Same as the CharSequence overload: the resource id is not resolved or shown.
     */
    @Override
    @Deprecated
    public void setTitle(int titleId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(titleId, this, 494552600457770L);
        }
    }

    /**
     * Adds the views in array order. A null or empty array is ignored, and addBodyView skips null
     * elements.
     */
    public void addBodyViews(@Nullable View... views) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(views, this, 494483880980010L).isSupported) {
            return;
        }
        if (views == null || views.length == 0)
            return;
        for (View view : views)
            addBodyView(view);
    }

    /**
     * A null view is ignored and does not become contentView.
     */
    public void addBodyView(@Nullable View bodyView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bodyView, this, 494458111175724L).isSupported) {
            return;
        }
        if (bodyView == null)
            return;

        // 第一个添加到bodyArea的view将作为contentView
        if (contentView == null)
            contentView = bodyView;

        // Each body view gets its own cell from createBodyView and goes into that cell's
        // bodyContainer. The cell, not the view, becomes the next child of bodyArea, at full width
        // and wrapped height.
        View cell = createBodyView();
        ViewGroup bodyCell = (ViewGroup) cell.findViewById(R.id.bodyContainer);
        bodyCell.addView(bodyView);
        bodyArea.addView(cell, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hideDivider(); // 每添加一个body, 进行一次分割线的隐藏
    }

    /**
     * 使用LayoutInflater创建body部分的View
     *
     * @return View
     */
    public View createBodyView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494462406143021L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated with a null parent so the cell is not attached yet; addBodyView attaches it
        // with explicit layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_dialog_body_cell, null);
        return view;
    }

    /**
     * Like every content setter here, does nothing beyond the proxy call, so the dialog's content
     * can only be extended through addBodyView.
     */
    @Override
    @Deprecated
    public void setContentView(View view) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(view, this, 494535420588078L);
        }
    }

    @Override
    @Deprecated
    public void setContentView(int layoutResID) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(layoutResID, this, 494531125620781L);
        }
    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(view, params, this, 494539715555375L);
        }
    }

    @Override
    @Deprecated
    public void addContentView(View content, ViewGroup.LayoutParams params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(content, params, this, 494544010523176L);
        }
    }


    /**
     * Rows that are null or have null text are skipped. The row layout must contain an optionHint
     * TextView, which gets the text.
     */
    @Override
    public void addOptionRow(OptionRow optionRow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(optionRow, this, 494488175947307L).isSupported) {
            return;
        }
        if (optionRow == null || optionRow.getText() == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with optionArea as the root attaches the new row as the last child.
        inflater.inflate(getOptionRowLayoutId(), optionArea);
        // The new row's position is childCount - 1. Example: with two children already present,
        // the count becomes 3 and the row gets index 2. That value is stored in the OptionRow
        // before the row becomes the view's tag.
        int newAdd = optionArea.getChildCount() - 1;
        View optionRowView = optionArea.getChildAt(newAdd);
        TextView hint = optionRowView.findViewById(R.id.optionHint);
        hint.setText(optionRow.getText());
        optionRow.setIndex(newAdd);
        optionRowView.setTag(optionRow);
        optionRowView.setOnClickListener(clickHandler);
        // A disabled row is drawn in the skin's pressed headline colour, and setEnabled(false)
        // keeps it from delivering clicks, so no hook or listener fires for it.
        if (!optionRow.isEnabled()) {
            View childText = optionRowView.findViewById(R.id.optionHint);
            if (childText instanceof TextView) {
                ((TextView) childText).setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_PRESSED_TEXT));
            }
            optionRowView.setEnabled(false);
        }
        // Adding a row hides the bottom divider, just as adding a body view does.
        hideDivider();
    }

    @Nullable
    public LinearLayout getBodyContainer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494445226273833L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        return mainLayout;
    }

    /**
     * Null until addBodyView has received its first non-null view.
     */
    public View getContentView2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494466701110318L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return contentView;
    }

    @Override
    public void configWindow(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, this, 494385096730667L).isSupported) {
            return;
        }
        super.configWindow(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onConfigurationChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494389391697964L).isSupported) {
            return;
        }
        if (mContext == null) return;
        if (mContext instanceof Activity) {
            if (( (Activity) mContext).isFinishing()) return;
            if (( (Activity) mContext).isDestroyed()) return;
        }
        configWindow(mContext);
        matchPad();
    }

    public FrameLayout getTitleArea() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494475291045416L);
            if (result.isSupported) {
                return (FrameLayout) result.result;
            }
        }
        return titleArea;
    }

    /**
     * Looks up the bold divider through the dialog's findViewById and does nothing when the
     * divider is absent.
     */
    public void hideBoldDivider() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494496765881901L).isSupported) {
            return;
        }
        View dview = findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (dview != null)
            dview.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the divider is missing or already hidden. It is called after every body
     * view and option row, and nothing here makes the divider visible again, so once anything is
     * added it stays hidden.
     */
    public void hideDivider() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494492470914604L).isSupported) {
            return;
        }
        if (bottomDivider == null || bottomDivider.getVisibility() == View.GONE)
            return;
        this.bottomDivider.setVisibility(View.GONE);
    }


    /**
     * Passes ImageUtil.cropBitmap the ratio of the requested height to the screen height, capped
     * at 1. Example: h=600 on a 2400-pixel-tall screen gives 0.25, while h=3000 gives 1. The x, y
     * and w values do not affect the result.
     */
    @Override
    public Bitmap getBackgroundBitmap(Bitmap src, int x, int y, int w, int h) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(src, x, y, w, h, this, 494397981632558L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // The float cast avoids integer division; 600 / 2400 as ints would be 0. The screen height
        // is the second element of getScreenResolution.
        float blurRadius = (float) h / SystemUtils.getScreenResolution(getContext())[1];
        if (blurRadius > 1f) blurRadius = 1f;
        return ImageUtil.cropBitmap(src, blurRadius, 1f, 1f);
    }

    /**
     * Returns bodyArea, which holds the body cells; getContentView2 gives the first body view
     * itself.
     */
    public View getBodyView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494470996077615L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return bodyArea;
    }

    public Button getNegativeBtn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494440931306536L);
            if (result.isSupported) {
                return (Button) result.result;
            }
        }
        return negativeBtn;
    }

    /**
     * Its children are the inflated option rows, whose positions match their OptionRow indexes.
     */
    public LinearLayout getmOptionArea() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494479586012713L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        return optionArea;
    }


    /**
     * Uses negativeBtn without a null check, so the layout must contain the button.
     */
    public void hideNegativeBtn() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494436636338735L).isSupported) {
            return;
        }
        negativeBtn.setVisibility(View.GONE);
    }

    /**
     * Hook that init reads once, during construction; returning null or an empty array adds
     * nothing.
     */
    @Nullable
    public View[] getInitialViews() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494410866534953L);
            if (result.isSupported) {
                return (View[]) result.result;
            }
        }
        return null;
    }

    /**
     * Hook that init reads once; returning null leaves the title area as the layout defines it.
     */
    public View getDefaultTitleView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494402276599855L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return null;
    }

    /**
     * Layout inflated for each option row. A replacement must contain an optionHint TextView,
     * because addOptionRow looks it up and sets its text.
     */
    public int getOptionRowLayoutId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494380801763370L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return OPTION_ROW_LAYOUT;
    }

    /**
     * Appends a NavigationBarHeight view after everything already in mainLayout. Each call adds
     * another one, and nothing is added when mainLayout is absent.
     */
    public void addNavigationBarHeight() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494449521241130L).isSupported) {
            return;
        }
        ViewGroup navContainer = getBodyContainer();
        if (navContainer != null) {
            navContainer.addView(NavigationBarHeight.create(mContext));
        }
    }


    /**
     * Turns skin switching off through setSupportSkinChange with the given style, then applies
     * fixed skin resources to the dividers and to the negative button text. bottomDivider,
     * negativeBtn and titleAreaDivider must exist in the layout; the bold divider may be absent.
     */
    public void applySkin(int style) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(style, this, 494501060849198L).isSupported) {
            return;
        }
        setSupportSkinChange(false, style);
        bottomDivider.setBackgroundResource(R.color.skin_line);
        negativeBtn.setTextColor(mContext.getResources().getColor(R.color.skin_primary_text));
        getLayout().findViewById(R.id.titleAreaDivider).setBackgroundColor(mContext.getResources().getColor(R.color.skin_line));
        View view = findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (view != null) {
            view.setBackgroundResource(R.drawable.skin_bold_line);
        }
    }

    /**
     * The stored value lasts only until the next click, because the click handler overwrites it
     * before the dismissal check.
     */
    public void setDismissAfterClick(boolean dismissAfterClick) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dismissAfterClick, this, 494556895425067L).isSupported) {
            return;
        }
        this.dismissAfterClick = dismissAfterClick;
    }

    /**
     * Holds at most one listener: a later call replaces it and null removes it. The listener is
     * told after the subclass hooks.
     */
    public void setDialogClickListener(OnDialogClickListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 494513945751593L).isSupported) {
            return;
        }
        this.dialogListener = listener;
    }

    /**
     * On each attach, the navigation bar is made translucent. If NavigationBarCompat then reports
     * a translucent bar, the status bar gets the light setting.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NavigationBarCompat.setTranslucentNavigation(getWindow());
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            ImmersiveWindowHelper.setLightStatusBar(getWindow(), 1);
        }
    }

    /**
     * Writes the negative button's text directly, so the button must exist in the layout.
     */
    public void setNegativeHint(CharSequence hint) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hint, this, 494432341371438L).isSupported) {
            return;
        }
        this.negativeBtn.setText(hint);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(visible, this, 494415161502250L).isSupported) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        titleArea.setVisibility(visibility);
        getLayout().findViewById(R.id.titleAreaDivider).setVisibility(visibility);
    }

    @Override
    public void setTitleDividerVisible(boolean visible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(visible, this, 494419456469547L).isSupported) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        getLayout().findViewById(R.id.titleAreaDivider).setVisibility(visibility);
    }

    /**
     * Same effect as setTitleDividerVisible, but does nothing when the layout or the divider is
     * missing.
     */
    public void setTitleAreaDividerVisible(boolean visible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(visible, this, 494518240718890L).isSupported) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (getLayout() != null) {
            if (getLayout().findViewById(R.id.titleAreaDivider) != null)
                getLayout().findViewById(R.id.titleAreaDivider).setVisibility(visibility);
        }
    }

    /**
     * Records the view as titleView. A null view returns early and leaves the current title
     * children in place, while a non-null view replaces all of them.
     */
    public void setTitleContent(View view) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(view, this, 494423751436844L).isSupported) {
            return;
        }
        this.titleView = view;
        if (titleView == null)
            return;
        if (titleArea.getChildCount() > 0)
            titleArea.removeAllViews();
        if (view != null) {
            titleArea.addView(titleView);
        } else {
            setTitleDividerVisible(false);
        }
    }
}
