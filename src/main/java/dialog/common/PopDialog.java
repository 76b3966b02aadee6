/*
 * Base popup dialog with an optional title, a body area filled by the subclass and up to two
 * buttons, laid out centred with side margins. The constructor first builds one shared click
 * listener. initViews then looks up the views in the extra layer, wires both buttons to that
 * listener and asks the subclass for its body through createBodyView. A click runs the optional
 * clickCallback, dismisses the dialog if allowed, then calls the matching protected hook followed
 * by the OnPopDialogClickListener. setButtonMode chooses which buttons and dividers show, and show
 * applies the skin text colors.
 */
package dialog.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import resids.DimenRes2;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class PopDialog extends BaseBlurDialog {
    private static final int THEME_STYLE = R.style.PopDialogTheme;
    private static final int LAYOUT_ID2 = R.layout.base_pop_dialog_layout;
    private static final int OPTION_ROW_LAYOUT = R.layout.dialog_option_row_pop;
    private View contentView;
    private FrameLayout bodyArea;
    private LinearLayout optionArea;
    private ViewGroup buttonArea;
    private OnPopDialogClickListener clickListener;
    /**
     * When false, show paints the positive button in the skin primary text color; starts as true.
     */
    private boolean defaultPositiveColor;
    /**
     * Runs first on every button or option click, before dismissal, the hook and the listener.
     */
    public OnVoidCallback clickCallback;
    private View.OnClickListener buttonClickListener;

    private LinearLayout rootLayout;

    private TextView titleText;
    private Button negativeButton;
    private Button positiveButton;
    private View verticalDivider;
    private View horizontalDivider;
    public PopDialog(MainFragmentContainer mainFragmentContainer, DialogInfoBean dialogInfoBean) {
        super(mainFragmentContainer, dialogInfoBean);
        this.defaultPositiveColor = true;
        this.clickCallback = null;
        // Must be created before initViews attaches it to both buttons; if it were built later,
        // the buttons would receive null.
        this.buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnVoidCallback callback = PopDialog.this.clickCallback;
                if (callback != null) {
                    callback.call();
                }
                // The listener's presence is checked before dismissIfAllowed runs, and the dialog
                // is dismissed before any hook or listener fires.
                boolean hasClickListener = PopDialog.this.clickListener != null;
                PopDialog.this.dismissIfAllowed();
                if (v == PopDialog.this.negativeButton) {
                    PopDialog.this.onNegativeClicked();
                    if (hasClickListener) {
                        PopDialog.this.clickListener.onNegativeClick();
                    }
                } else if (v == PopDialog.this.positiveButton) {
                    PopDialog.this.onPositiveClicked();
                    if (hasClickListener) {
                        PopDialog.this.clickListener.onPositiveClick();
                    }
                } else {
                    // Any other clicked view is taken to be an option row and must carry an
                    // OptionRow as its tag.
                    OptionRow option = (OptionRow) v.getTag();
                    PopDialog.this.onOptionClicked(option);
                    if (hasClickListener) {
                        PopDialog.this.clickListener.onOptionClick(option);
                    }
                }
            }
        };
        // Runs before any subclass constructor body, so createBodyView overrides see their own
        // fields unset and their field initializers not yet applied.
        initViews();
    }

    private void initViews() {
        // Every id looked up here must exist in the extra layer; a missing button id fails at
        // setOnClickListener with a NullPointerException.
        this.titleText = (TextView) getExtraLayer().findViewById(R.id.title);
        this.bodyArea = (FrameLayout) getExtraLayer().findViewById(R.id.bodyArea);
        this.optionArea = (LinearLayout) getExtraLayer().findViewById(R.id.optionArea);
        this.buttonArea = (ViewGroup) getExtraLayer().findViewById(R.id.buttonArea);
        this.negativeButton = (Button) getExtraLayer().findViewById(R.id.negativeBtn);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        this.positiveButton = (Button) getExtraLayer().findViewById(R.id.positiveBtn);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        this.rootLayout = (LinearLayout) getExtraLayer().findViewById(R.id.ll_pop_dialog);
        this.verticalDivider = getExtraLayer().findViewById(R.id.verticalDivider);
        this.horizontalDivider = getExtraLayer().findViewById(R.id.horizontalDivider);
        // Calls the subclass hook, whose base version throws.
        setBodyView(createBodyView());
    }

    /**
     * Side margin used by createLayoutParams; subclasses may override it to change the dialog
     * width.
     */
    protected int getHorizontalMargin(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
    }

    @Override
    protected void initContext(Context context) {
    }

    public void setNegativeText(CharSequence negativeButtonText) {
        this.negativeButton.setText(negativeButtonText);
    }

    public void setClickListener(OnPopDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPositiveText(CharSequence positiveButtonText) {
        this.positiveButton.setText(positiveButtonText);
    }

    public void setTitle(CharSequence tittleText) {
        this.titleText.setText(tittleText);
    }

    public void setTitleVisible(boolean visible) {
        this.titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns empty text when the button is absent, INVISIBLE or GONE.
     */
    public CharSequence getPositiveText() {
        if (this.positiveButton != null && this.positiveButton.getVisibility() == View.VISIBLE) {
            return this.positiveButton.getText();
        }
        return "";
    }

    public TextView getTitleView() {
        return this.titleText;
    }

    @Override
    protected int getLayoutResId() {
        return LAYOUT_ID2;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and gravity 17 is
        // Gravity.CENTER.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        layoutParams.rightMargin = layoutParams.leftMargin = getHorizontalMargin(this.context);
        return layoutParams;
    }

    /**
     * Crops the region with x i, y i1, width i2 and height i3, then rounds its corners by the
     * cornerRadius dimension. An axis that would run past the bitmap falls back to its full extent
     * from 0: on a 1080-wide bitmap, x 100 with width 1000 ends at 1100, so the crop becomes x 0,
     * width 1080. Null or recycled input gives null.
     */
    @Override
    protected Bitmap processBitmap(Bitmap bitmap, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i1, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i2, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i3) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int newWidth = i2;
        int newHeight = i3;
        int newX = i;
        int newY = i1;
        if (i + newWidth > bitmap.getWidth()) {
            newX = 0;
            newWidth = bitmap.getWidth();
        }
        if (i1 + newHeight > bitmap.getHeight()) {
            newY = 0;
            newHeight = bitmap.getHeight();
        }
        Bitmap cutdBitmap = Bitmap.createBitmap(bitmap, newX, newY, newWidth, newHeight);
        return ImageUtil.getRoundedCornerBitmap(cutdBitmap, this.context.getResources().getDimension(DimenRes2.cornerRadius));
    }

    /**
     * throw null raises a NullPointerException, so every concrete subclass must override this;
     * constructing a PopDialog directly fails inside initViews.
     */
    protected View createBodyView() {
        throw null;
    }

    protected void onNegativeClicked() {
    }

    @Override
    public void show() {
        super.show();
        if (!this.defaultPositiveColor) {
            this.positiveButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        }
        // This check runs second, so without a skin background the positive button ends up in the
        // headline color even when defaultPositiveColor is false.
        if (!this.useSkinBackground) {
            this.titleText.setTextColor(getDialogContext().getResources().getColor(R.color.skin_primary_text));
            this.negativeButton.setTextColor(getDialogContext().getResources().getColor(R.color.skin_primary_text));
            this.positiveButton.setTextColor(getDialogContext().getResources().getColor(R.color.skin_headline_text));
            this.verticalDivider.setBackgroundResource(R.color.skin_line);
            this.horizontalDivider.setBackgroundResource(R.color.skin_line);
        }
    }

    protected void onOptionClicked(OptionRow option) {
    }

    protected void onPositiveClicked() {
    }

    /**
     * Replaces whatever the body area holds, and a null view leaves it empty. The view is also
     * kept in contentView.
     */
    public void setBodyView(View bodyView) {
        this.contentView = bodyView;
        if (this.bodyArea.getChildCount() > 0) {
            this.bodyArea.removeAllViews();
        }
        if (bodyView != null) {
            this.bodyArea.addView(bodyView);
        }
    }

    /**
     * Mode 0 shows only the negative button and 1 only the positive one. Mode 2 shows both with
     * the vertical divider between them, and 3 hides the whole button area and the horizontal
     * divider. Any other value changes nothing, and mode 3 leaves each button's own visibility as
     * it was.
     */
    public void setButtonMode(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int mode) {
        View dvView = this.getExtraLayer().findViewById(R.id.verticalDivider);
        View dhView = this.getExtraLayer().findViewById(R.id.horizontalDivider);
        switch (mode) {
            case 0:
                dhView.setVisibility(View.VISIBLE);
                this.buttonArea.setVisibility(View.VISIBLE);
                this.negativeButton.setVisibility(View.VISIBLE);
                this.positiveButton.setVisibility(View.GONE);
                dvView.setVisibility(View.GONE);
                break;
            case 2:
                dhView.setVisibility(View.VISIBLE);
                this.buttonArea.setVisibility(View.VISIBLE);
                this.negativeButton.setVisibility(View.VISIBLE);
                this.positiveButton.setVisibility(View.VISIBLE);
                dvView.setVisibility(View.VISIBLE);
                break;
            case 1:
                dhView.setVisibility(View.VISIBLE);
                this.buttonArea.setVisibility(View.VISIBLE);
                this.negativeButton.setVisibility(View.GONE);
                this.positiveButton.setVisibility(View.VISIBLE);
                dvView.setVisibility(View.GONE);
                break;
            case 3:
                dhView.setVisibility(View.GONE);
                this.buttonArea.setVisibility(View.GONE);
                break;
        }
    }
}
