package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * Centered dialog with a title, a body that the subclass makes (makeBodyView), option rows and up
 * to two buttons. A click on a button or a row first dismisses the dialog (when dismiss-on-click is
 * on), then runs the subclass hook, then the OnPopDialogClickListener.
 */
public abstract class AlertDialogView extends BaseDialog2 {
    private static final int THEME_RES = R.style.PopDialogTheme;
    private static final int LAYOUT_RES = R.layout.base_pop_dialog_layout;
    private static final int OPTION_ROW_LAYOUT = R.layout.dialog_option_row_pop;

    private TextView titleView;
    private FrameLayout bodyArea;
    private LinearLayout optionArea;
    private ViewGroup buttonArea;
    private LinearLayout llPopDialog;
    private Button negativeBtn;
    private Button positiveBtn;
    private View verticalDivider;
    private View horizontalDivider;
    private View bodyView;
    private OnPopDialogClickListener dialogClickListener;

    private final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkAndDismissDialogIfNecessary();
            if (v == negativeBtn) {
                onNegativeBtnClick();
                if (dialogClickListener != null) {
                    dialogClickListener.onNegativeClick();
                }
            } else if (v == positiveBtn) {
                onPositiveBtnClick();
                if (dialogClickListener != null) {
                    dialogClickListener.onPositiveClick();
                }
            } else if (v.getTag() instanceof OptionRow) {
                OptionRow option = (OptionRow) v.getTag();
                onOptionClick(option);
                if (dialogClickListener != null) {
                    dialogClickListener.onOptionClick(option);
                }
            }
        }
    };

    public AlertDialogView(Context context) {
        this(context, THEME_RES);
    }

    public AlertDialogView(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogView(Context context, DialogInfoBean dialogInfoBean) {
        super(context, THEME_RES, dialogInfoBean);
        init();
    }

    /** Runs in the constructor: makeBodyView() is called before the subclass's fields are set. */
    private void init() {
        ViewGroup layout = getLayout();
        titleView = (TextView) layout.findViewById(R.id.title);
        bodyArea = (FrameLayout) layout.findViewById(R.id.bodyArea);
        optionArea = (LinearLayout) layout.findViewById(R.id.optionArea);
        buttonArea = (ViewGroup) layout.findViewById(R.id.buttonArea);
        llPopDialog = (LinearLayout) layout.findViewById(R.id.ll_pop_dialog);
        negativeBtn = (Button) layout.findViewById(R.id.negativeBtn);
        positiveBtn = (Button) layout.findViewById(R.id.positiveBtn);
        verticalDivider = layout.findViewById(R.id.verticalDivider);
        horizontalDivider = layout.findViewById(R.id.horizontalDivider);
        if (negativeBtn != null) {
            negativeBtn.setOnClickListener(clickHandler);
        }
        if (positiveBtn != null) {
            positiveBtn.setOnClickListener(clickHandler);
        }
        setBodyView(makeBodyView());
    }

    /** The dialog's body, put into the body area; null leaves the area empty. */
    protected abstract View makeBodyView();

    protected void onNegativeBtnClick() {
    }

    protected void onPositiveBtnClick() {
    }

    protected void onOptionClick(OptionRow option) {
    }

    @Override
    public int onCreateLayout() {
        return LAYOUT_RES;
    }

    /** Side padding of the window, 8% of the window width on each side. */
    protected int getConfigWindowPadding(Context context) {
        return (int) (SystemUtils.getWindowWidth(context) * 0.08f);
    }

    @Override
    public void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        if (window != null) {
            int padding = getConfigWindowPadding(context);
            window.getDecorView().setPadding(padding, 0, padding, 0);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public Bitmap getBackgroundBitmap(Bitmap src, int x, int y, int w, int h) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // An axis that runs past the bitmap falls back to the whole bitmap on that axis.
        if (x + w > src.getWidth()) {
            x = 0;
            w = src.getWidth();
        }
        if (y + h > src.getHeight()) {
            y = 0;
            h = src.getHeight();
        }
        return ImageUtil.getRoundedCornerBitmap(Bitmap.createBitmap(src, x, y, w, h), getRoundedCorner());
    }

    /** Corner radius of the dialog's background, in px. */
    public float getRoundedCorner() {
        return getRoundPx(SystemUtils.dipToPx(12f));
    }

    /** The dialog's text as reported with its show and click events: its title. */
    public CharSequence getMessageTextForBI() {
        return titleView != null ? titleView.getText() : "";
    }

    public void setBodyView(View view) {
        this.bodyView = view;
        if (bodyArea == null) {
            return;
        }
        bodyArea.removeAllViews();
        if (view != null) {
            bodyArea.addView(view);
        }
    }

    /** The view that makeBodyView() returned. */
    public View getBodyView() {
        return bodyView;
    }

    public FrameLayout getBodyArea() {
        return bodyArea;
    }

    /** Takes the padding off the body area, for bodies that draw to the dialog's edges. */
    public void setmBodyAreaNoPadding() {
        if (bodyArea != null) {
            bodyArea.setPadding(0, 0, 0, 0);
        }
    }

    public LinearLayout getmLlPopDialog() {
        return llPopDialog;
    }

    public LinearLayout getmOptionArea() {
        return optionArea;
    }

    public View getHorizontalDivider() {
        return horizontalDivider;
    }

    public Button getNegativeBtn() {
        return negativeBtn;
    }

    public Button getPositiveBtn() {
        return positiveBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPositiveHint(CharSequence hint) {
        if (positiveBtn != null) {
            positiveBtn.setText(hint);
        }
    }

    public void setPositiveHint(int hintId) {
        setPositiveHint(getContext().getString(hintId));
    }

    public void setNegativeHint(CharSequence hint) {
        if (negativeBtn != null) {
            negativeBtn.setText(hint);
        }
    }

    public void setNegativeHint(int hintId) {
        setNegativeHint(getContext().getString(hintId));
    }

    public void setOnDialogClickListener(OnPopDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    /**
     * 0 shows only the negative button, 1 only the positive, 2 both with the divider between them,
     * 3 hides the whole button area. Any other value changes nothing.
     */
    public void setButtonMode(int mode) {
        if (buttonArea == null || negativeBtn == null || positiveBtn == null) {
            return;
        }
        switch (mode) {
            case 0:
            case 1:
            case 2:
                setVisible(horizontalDivider, true);
                buttonArea.setVisibility(View.VISIBLE);
                negativeBtn.setVisibility(mode != 1 ? View.VISIBLE : View.GONE);
                positiveBtn.setVisibility(mode != 0 ? View.VISIBLE : View.GONE);
                setVisible(verticalDivider, mode == 2);
                break;
            case 3:
                setVisible(horizontalDivider, false);
                buttonArea.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void addOptionRow(OptionRow optionRow) {
        if (optionRow == null || optionRow.getText() == null || optionArea == null) {
            return;
        }
        // Given a root, inflate attaches the row and returns the root, so the row is the last child.
        LayoutInflater.from(getContext()).inflate(OPTION_ROW_LAYOUT, optionArea);
        int index = optionArea.getChildCount() - 1;
        View rowView = optionArea.getChildAt(index);
        TextView hint = rowView.findViewById(R.id.optionHint);
        if (hint != null) {
            hint.setText(optionRow.getText());
        }
        optionRow.setIndex(index);
        rowView.setTag(optionRow);
        rowView.setOnClickListener(clickHandler);
        rowView.setEnabled(optionRow.isEnabled());
    }
}
