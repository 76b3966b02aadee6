/*
 * Bottom sheet dialog made of a title area, a body area and a list of option rows above a negative
 * (cancel) button, all found by id in getLayout(). Both constructors reach init, which caches
 * those areas, wires the negative button to the shared clickHandler, and fills title and body from
 * getDefaultTitleView and getDefaultBodyViews, which subclasses can override. Each option row
 * added by addOptionRow carries its OptionRow as a tag, so the one clickHandler can tell rows from
 * the negative button, run the onNegativeBtnClick or onOptionRowClick hook, then the external
 * OnDialogClickListener. configWindow anchors the window to the bottom at full display width, and
 * onConfigurationChanged reapplies it while the context is still alive.
 */
package com.zaltatro.common.dialog8;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class OptionBottomDialog extends BaseDialog2 {
    private static final int layoutRes = R.layout.vm_bottom_dialog_layout;
    private static final int optionRowLayout = R.layout.vm_dialog_option_row_bottom;
    private static final int themeRes = R.style.BottomDialogTheme;
    private FrameLayout titleArea;
    private LinearLayout bodyArea;
    private LinearLayout optionArea;

    protected TextView negativeButton;
    private View titleDivider;
    private OnDialogClickListener clickListener;
    protected boolean autoDismiss = false;
    /**
     * Shared by the negative button and every option row; lastClickNegative is recorded before
     * checkAndDismissDialogIfNecessary and before any callback runs.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isListened;

            // The listener's presence is read once here, before dismissal, and the callbacks below
            // use that result.
            if (OptionBottomDialog.this.clickListener != null) {
                isListened = true;
            } else {
                isListened = false;
            }
            lastClickNegative = (v == negativeButton);

            checkAndDismissDialogIfNecessary();
            if (v == negativeButton) {
                onNegativeBtnClick();
                if (isListened) {
                    OptionBottomDialog.this.clickListener.onNegativeClick();
                }
            } else {
                // Any view other than the negative button is taken to be an option row whose tag
                // addOptionRow set to its OptionRow.
                OptionRow row = (OptionRow) v.getTag();
                onOptionRowClick(row);
                if (isListened) {
                    OptionBottomDialog.this.clickListener.onOptionClick(row);
                }
            }
        }
    };
    /**
     * True when the latest click through clickHandler hit the negative button, false after an
     * option row click.
     */
    private boolean lastClickNegative = false;
    private View titleView;
    private View bodyView;
    @Nullable
    private LinearLayout mainLayout;

    public OptionBottomDialog(Context context) {
        this(context, themeRes);
    }

    /**
     * The one-argument constructor delegates here, so init always runs before any setter can be
     * called.
     */
    public OptionBottomDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    // The layout is built from the title, body and option areas; direct content and title setters do nothing.
    @Override
    @Deprecated
    public void setContentView(int i) {
        // Only the proxy is consulted; the base Dialog method is never called, so content stays
        // the layout built in init.
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 495385824125484L).isSupported;
        }
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(view, this, 495390119092781L).isSupported;
        }
    }

    @Override
    @Deprecated
    public void setTitle(int i) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 495407298962473L).isSupported;
        }
    }

    @Override
    @Deprecated
    public void setTitle(CharSequence charSequence) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(charSequence, this, 495403003995176L).isSupported;
        }
    }

    @Override
    @Deprecated
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(view, layoutParams, this, 495398709027375L).isSupported;
        }
    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(view, layoutParams, this, 495394414060078L).isSupported;
        }
    }

    private void init() {
        // The body runs when switches5 is null or the proxy reports the call as unsupported.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 495248385169964L).isSupported) {
            // The corner radius is applied to the whole layout before the areas are looked up;
            // titleArea, bodyArea and optionArea are later used without null checks, so the layout
            // must contain them.
            ControlDialog.setCornerRadius(getLayout(), "D-VmBottomDialog");
            this.titleArea = (FrameLayout) getLayout().findViewById(R.id.titleArea);
            this.bodyArea = (LinearLayout) getLayout().findViewById(R.id.bodyArea);
            this.optionArea = (LinearLayout) getLayout().findViewById(R.id.optionArea);
            this.titleDivider = getLayout().findViewById(R.id.kg_bottom_divider);
            this.negativeButton = (TextView) getLayout().findViewById(R.id.negativeBtn);
            this.mainLayout = (LinearLayout) getLayout().findViewById(R.id.comm_bottomDialog_main);
            if (this.negativeButton != null) {
                this.negativeButton.setOnClickListener(this.clickHandler);
                // On pad layouts a negative button taller than 48dp is cut to 48dp and its text
                // set to 16 (unit 1 is dip); for example 56dp becomes 48dp, while a 44dp button
                // keeps both its height and text size.
                if (ScreenLayoutHelper.isPadLayout()) {
                    int dipToPx = SystemUtils.dipToPx(48.0f);
                    ViewGroup.LayoutParams layoutParams = this.negativeButton.getLayoutParams();
                    if (layoutParams != null && layoutParams.height > dipToPx) {
                        layoutParams.height = dipToPx;
                        this.negativeButton.setTextSize(1, 16.0f);
                    }
                }
            }
            // The defaults return null, so setTitleView(null) and addBodyViews(null) leave both
            // areas empty unless a subclass overrides them; since init runs inside the
            // constructor, those overrides run before the subclass's own fields are initialized.
            setTitleView(getDefaultTitleView());
            addBodyViews(getDefaultBodyViews());
            setSupportSkinChange(false);
        }
    }

    public void addBodyView(View view) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(view, this, 495312809680427L).isSupported) {
            if (view != null) {
                // Only the first non-null body view is remembered in bodyView; each view gets its
                // own inflated cell, placed in bodyContainer and appended to bodyArea at
                // match_parent width and wrap_content height (-1, -2).
                if (this.bodyView == null) {
                    this.bodyView = view;
                }
                View createBodyCell = createBodyCell();
                ((ViewGroup) createBodyCell.findViewById(R.id.bodyContainer)).addView(view);
                this.bodyArea.addView(createBodyCell, -1, -2);
            }
        }
    }

    public void addBodyViews(View... viewArr) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(viewArr, this, 495338579484713L).isSupported) {
            // Null or empty arrays are ignored, and null elements are skipped inside addBodyView.
            if (viewArr != null && viewArr.length != 0) {
                for (View view : viewArr) {
                    addBodyView(view);
                }
            }
        }
    }

    public View createBodyCell() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495317104647724L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated with a null parent, so the cell's root layout_ attributes are dropped and
        // addBodyView's addView call supplies the size.
        return LayoutInflater.from(getContext()).inflate(R.layout.bottom_dialog_body_cell, null);
    }

    public void hideTitleDivider() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 495347169419307L).isSupported) {
            if (this.titleDivider != null && this.titleDivider.getVisibility() != View.GONE) {
                this.titleDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addOptionRow(OptionRow row) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(row, this, 495342874452010L).isSupported) {
            // Rows with null text are ignored. Inflating with optionArea as parent attaches the
            // new row as its last child, so childCount - 1 is the row's position: with two
            // children already there, the new row gets index 2. getValue is used as the icon's
            // drawable resource.
            if (row != null && row.getText() != null) {
                LayoutInflater.from(getContext()).inflate(getOptionRowLayout(), this.optionArea);
                int childCount = this.optionArea.getChildCount() - 1;
                View childAt = this.optionArea.getChildAt(childCount);
                ((TextView) childAt.findViewById(R.id.optionHint)).setText(row.getText());
                ((ImageView) childAt.findViewById(R.id.optionIcon)).setImageResource(row.getValue());
                row.setIndex(childCount);
                childAt.setTag(row);
                childAt.setOnClickListener(this.clickHandler);
                // A disabled row is greyed with the skin's pressed headline color, and
                // setEnabled(false) keeps its clicks from reaching clickHandler.
                if (!row.isEnabled()) {
                    View hintView = childAt.findViewById(R.id.optionHint);
                    if (hintView instanceof TextView) {
                        ((TextView) hintView).setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_PRESSED_TEXT));
                    }
                    childAt.setEnabled(false);
                }
            }
        }
    }

    public void hideNegativeButton() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 495291334843438L).isSupported) {
            // Hiding the button also hides the cached title divider and gives mainLayout a 50dp
            // bottom padding in its place.
            this.negativeButton.setVisibility(View.GONE);
            hideTitleDivider();
            this.mainLayout.setPadding(0, 0, 0, SystemUtils.dipToPx(50.0f));
        }
    }

    public View[] getDefaultBodyViews() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495265565039656L);
            if (result.isSupported) {
                return (View[]) result.result;
            }
        }
        // Null here means no default body; addBodyViews treats it as an empty list.
        return null;
    }

    @Override
    public void configWindow(Context context) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(context, this, 495239795235370L).isSupported) {
            super.configWindow(context);
            // Width is the default display's width in pixels; clearing the decor padding lets the
            // sheet reach both edges, height -2 wraps the content, and gravity 80 is
            // Gravity.BOTTOM.
            int width = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            attributes.height = -2;
            window.setAttributes(attributes);
            window.setGravity(80);
        }
    }

    public View getDefaultTitleView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495256975104558L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Null makes setTitleView store nothing in the title area.
        return null;
    }

    public int getOptionRowLayout() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495235500268073L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An override may return a different row layout, but it must still contain optionHint and
        // optionIcon, which addOptionRow looks up and casts.
        return optionRowLayout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Not routed through the proxy, so translucent navigation is set on every attach.
        NavigationBarCompat.setTranslucentNavigation(getWindow());
    }

    @Override
    public void onConfigurationChanged() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 495244090202667L).isSupported) {
            // Re-layout is skipped when there is no context or it is an Activity that is finishing
            // or destroyed; any context that is not an Activity always gets configWindow and
            // matchPad again.
            if (this.mContext != null) {
                if (!(this.mContext instanceof Activity) || !((Activity) this.mContext).isFinishing()) {
                    if (!(this.mContext instanceof Activity) || !((Activity) this.mContext).isDestroyed()) {
                        configWindow(this.mContext);
                        matchPad();
                    }
                }
            }
        }
    }

    @Override
    public int onCreateLayout() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495231205300776L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return layoutRes;
    }

    public void onNegativeBtnClick() {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 495377234190890L).isSupported;
        }
    }

    public void onOptionRowClick(OptionRow row) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(row, this, 495381529158187L).isSupported;
        }
    }

    public void setClickListener(OnDialogClickListener onDialogClickListener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(onDialogClickListener, this, 495368644256296L).isSupported) {
            this.clickListener = onDialogClickListener;
        }
    }

    @Override
    public Bitmap getBackgroundBitmap(Bitmap bitmap, int i, int i2, int i3, int i4) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(bitmap, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), this, 495252680137261L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        int[] screenResolution = SystemUtils.getScreenResolution(getContext());
        // The ratio passed to cropBitmap is i4 over the second value from getScreenResolution,
        // capped at 1: i4 = 600 with 2400 gives 0.25, while i4 = 3000 gives 1.
        float f2 = ((float) i4) / ((float) screenResolution[1]);
        if (f2 > 1.0f) {
            f2 = 1.0f;
        }
        return ImageUtil.cropBitmap(bitmap, f2, 1.0f, 1.0f);
    }

    public void setTitleView(View view) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(view, this, 495278449941547L).isSupported) {
            // titleView is stored even when null, but a null view leaves the title area's current
            // children in place; a non-null view replaces whatever the area held.
            this.titleView = view;
            if (view != null) {
                if (this.titleArea.getChildCount() > 0) {
                    this.titleArea.removeAllViews();
                }
                if (view != null) {
                    this.titleArea.addView(view);
                } else {
                    setTitleDividerVisible(false);
                }
            }
        }
    }

    @Override
    public void setTitleDividerVisible(boolean z) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(z, this, 495274154974250L).isSupported) {
            int i;
            if (z) {
                i = View.VISIBLE;
            } else {
                i = 8;
            }
            // This toggles titleAreaDivider, a different view from the kg_bottom_divider cached as
            // titleDivider; 8 is View.GONE.
            getLayout().findViewById(R.id.titleAreaDivider).setVisibility(i);
        }
    }

    @Override
    public void setTitleVisible(boolean z) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(z, this, 495269860006953L).isSupported) {
            int i;
            if (z) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            // The title area and its divider are shown or hidden together.
            this.titleArea.setVisibility(i);
            getLayout().findViewById(R.id.titleAreaDivider).setVisibility(i);
        }
    }

    /**
     * Concrete builder: DialogBuilder2's constructor calls createDialog, which here builds a plain
     * OptionBottomDialog with the default BottomDialogTheme.
     */
    public static final class Builder extends DialogBuilder2<Builder, OptionBottomDialog> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public OptionBottomDialog createDialog(Context context) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 495677881906216L);
                if (result.isSupported) {
                    return (OptionBottomDialog) result.result;
                }
            }
            return new OptionBottomDialog(context);
        }
    }

}
