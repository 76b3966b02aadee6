/*
 * Long-press popup that shows a vertical list of text rows, one per (action id, label) pair, and
 * reports which action was tapped. setItems stores the pairs and rebuilds the rows, tagging each
 * row's view with its list index. onClick uses that tag to find the pair and turns its action id
 * into the code passed to OnItemSelectedListener, along with the position from setSelectedPosition
 * and the payload field. When a delete listener is present it handles every click instead. Each
 * click ends by dismissing the dialog, which is shown full width with side padding on a rounded
 * background crop.
 */
package com.zaltatro.android.download.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.widget.KGPressedTransTextView;

import skincolor.SkinColorKey;

import java.util.List;

import skin.custom.SkinManager;

import app.msgcenter4.MsgCenterEntity;

public class MessageLongClickDialog extends BaseDialog2 implements
        View.OnClickListener {
    private static final int themeId = com.zaltatro.common.R.style.PopDialogTheme;

    /**
     * Only mode 1 changes behaviour: it makes onClick report action id 2 as code 2 instead of 1.
     */
    private int mode;

    // dialog布局
    private static final int layoutId = R.layout.kg_long_click_dialog;

    /**
     * Position of the item the dialog was opened for; passed unchanged to the listener as the
     * second argument.
     */
    private int selectedPosition;

    protected LinearLayout itemContainer;
    /**
     * Pairs of action id (first) and row label (second); list order is row order.
     */
    protected List<Pair<Integer, String>> items;

    protected int itemPadding;

    private MsgCenterEntity payload;

    private OnItemSelectedListener itemSelectedListener;

    private OnDeleteListener deleteListener;

    /**
     * Hides the title, closes on outside touches and finds the row container in the dialog layout.
     * The 20 dp left padding is computed once here and reused for every row.
     */
    public MessageLongClickDialog(Context context, OnItemSelectedListener listener) {
        super(context, themeId);
        setTitleVisible(false);
        itemSelectedListener = listener;
        setCanceledOnTouchOutside(true);
        itemContainer = (LinearLayout) getLayout().findViewById(R.ViewIdResources.mian_ly);
        itemPadding = DeviceInfoUtils.dpToPx(context, 20.0F);
    }

    public void setItems(List<Pair<Integer, String>> items) {
        // A null or empty list is ignored, so rows from an earlier call stay on screen.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        rebuildItemViews();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Clears the container first, so repeated calls replace rows instead of adding to them. Each
     * row is a vertical LinearLayout holding a 48 dp single-line label, cut with an ellipsis at
     * the end, and a 1 px divider below it. Colors are read from the current skin when the rows
     * are built.
     */
    protected void rebuildItemViews() {
        itemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);
            itemContainer.addView(ll, layoutParams);

            KGPressedTransTextView b = new KGPressedTransTextView(mContext);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DeviceInfoUtils.dpToPx(mContext, 48.0F));
            llp.gravity = Gravity.CENTER_VERTICAL;
            b.setLayoutParams(llp);
            b.setGravity(Gravity.CENTER_VERTICAL);
            b.setPadding(itemPadding, 0, 0, 0);
            b.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            b.setText(items.get(i).second);
            b.setSingleLine(true);
            b.setEllipsize(TextUtils.TruncateAt.END);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                    com.zaltatro.common.R.dimen.kg_primary_text_size));
            // The tag is the index into items, read back as an Integer in onClick.
            b.setTag(i);
            b.setOnClickListener(this);
            ll.addView(b, llp);

            View dv = new View(mContext);
            ll.addView(dv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            // Every row gets a 1 px divider view, but only rows before the last are given the line
            // color.
            if (i != items.size() - 1) {
                dv.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
            }
        }
    };

    /**
     * Left empty so rows added through the base dialog's option-row method do not appear; rows
     * come only from setItems.
     */
    @Override
    public void addOptionRow(OptionRow row) {
    }

    @Override
    public void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        // 40 dp side padding on the decor view insets the full-width window from the screen edges.
        int padding = DeviceInfoUtils.dpToPx(context, 40.0F);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zwk", "dismiss");
        }
    }

    @Override
    public Bitmap getBackgroundBitmap(Bitmap all, int offsetX, int offsetY,
            int w, int h) {
        // Returns null for a missing or recycled source, so no crop is attempted.
        if ((all == null) || all.isRecycled()) {
            return null;
        }

        // A crop that would run past the right or bottom edge falls back to the whole dimension
        // from 0. With a source 1080 px wide, offsetX 100 and w 1000 give 1100, which exceeds
        // 1080, so the crop uses x 0 and width 1080.
        if (offsetX + w > all.getWidth()) {
            w = all.getWidth();
            offsetX = 0;
        }

        if (offsetY + h > all.getHeight()) {
            h = all.getHeight();
            offsetY = 0;
        }

        return ImageUtil.toRoundCorner(
                Bitmap.createBitmap(all, offsetX, offsetY, w, h),
                mContext.getResources().getDimension(com.zaltatro.common.R.dimen.dialog8_background_radius));

    }

    @Override
    public void onClick(View v) {
        // A delete listener takes precedence: it is called for any row, and the item listener is
        // skipped.
        if (deleteListener != null) {
            deleteListener.onDelete();
            dismiss();
            return;
        }
        int tag = (Integer) v.getTag();

        // Action ids 0 and 3 to 6 are forwarded as the same code. Id 2 becomes 2 in mode 1 and 1
        // otherwise, and any other id, such as 1, forwards nothing. For example, items [(2,
        // label)] in mode 0 report code 1.
        switch (items.get(tag).first) {
            case 0:
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(0, selectedPosition,
                            payload);
                }
                break;
            case 2:
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(mode == 1 ? 2 : 1, selectedPosition,
                            payload);
                }
                break;
            case 3:
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(3, selectedPosition,
                            payload);
                }
                break;
            case 4:
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(4, selectedPosition,
                            payload);
                }
                break;
            case 5:
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(5, selectedPosition,
                            payload);
                }
                break;
            case 6:
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(6, selectedPosition,
                            payload);
                }
                break;
        }
        // Dismissal follows every id, whether it was forwarded or not.
        dismiss();
    }

    @Override
    public int onCreateLayout() {
        return layoutId;
    }

    /**
     * The first argument receives the action code chosen in onClick, not a row index.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, int selectedPosition, MsgCenterEntity entity);
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
