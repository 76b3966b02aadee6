/*
 * Inflates one row of the floating task list, choosing the left or right layout resource by
 * isLeft, and fills it with a label, an icon and close controls. The constructor looks up the
 * child views and then calls applyTheme, which tints the text, the close icon and the edge
 * background with SkinManager colours. Callers fill a row with bindItem or bindItemWithClose, then
 * attach taps: setOnClickListener spreads one listener over the label, the icon and the row, and
 * setOnCloseItemListener covers both close controls. Most methods first consult
 * SwordSwitches.switches3 and SwordProxy, and skip their body when the proxy reports the call as
 * supported.
 */
package com.zaltatro.android.app.floattask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class TaskListItemView extends RelativeLayout {


    private String itemId;
    private TextView labelView;
    private View edgeBgView;
    private ImageView iconView;
    private ImageView closeButton;
    private TextView closeTextView;
    private TaskIconAnimView iconAnimView;

    /**
     * Inflating with attachToRoot true makes this view the parent, so findViewById on this can
     * resolve the children. applyTheme uses those fields and must stay after the lookups.
     */
    public TaskListItemView(Context context, boolean isLeft) {
        super(context);
        LayoutInflater.from(context).inflate((isLeft ? R.layout.float_task_list_item_layout_left : R.layout.float_task_list_item_layout_right), this, true);
        edgeBgView = this.findViewById(R.id.float_task_edge_bg_view);
        iconView = (ImageView) this.findViewById(R.id.float_task_item_icon_view);
        closeButton = (ImageView) this.findViewById(R.id.float_task_item_close);
        labelView = (TextView) this.findViewById(R.id.float_task_item_label);
        closeTextView = (TextView) this.findViewById(R.id.float_task_item_tv_close);
        iconAnimView = (TaskIconAnimView) findViewById(R.id.float_task_view);
        applyTheme();

    }


    /**
     * Chooses the icon in a fixed order: the given bitmap first, then a default picked by
     * FloatTaskManager's checks on itemId, then the generic default. For example, a null bitmap
     * with an id that matches neither check shows float_task_item_icon_def.
     */
    public void bindItem(String labelStr, Bitmap bitmap, String itemId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(labelStr, bitmap, itemId, this, 252939214692891L).isSupported) {
            return;
        }
        this.itemId = itemId;
        labelView.setText(labelStr);
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        } else if (FloatTaskManager.getInstance().isEvbeVikFloat(itemId)) {
            iconView.setImageResource(R.drawable.kg_evbevik_default_icon);
        } else if (FloatTaskManager.getInstance().isValroVelFloat(itemId)) {
            iconView.setImageResource(R.drawable.kg11_default_img);
        } else {
            iconView.setImageResource(R.drawable.float_task_item_icon_def);
        }
    }

    /**
     * Resets itemId so getItemId no longer returns an id left by an earlier bindItem call. A null
     * bitmap always falls back to the generic icon, with no FloatTaskManager lookup. Only
     * closeTextView is toggled here; closeButton is controlled separately by
     * setCloseBtnVisibility.
     */
    public void bindItemWithClose(String labelStr, Bitmap bitmap, boolean isShowClose) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(labelStr, bitmap, isShowClose, this, 252943509660188L).isSupported) {
            return;
        }
        this.itemId = "";
        labelView.setText(labelStr);
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.setImageResource(R.drawable.float_task_item_icon_def);
        }
        if (isShowClose) {
            closeTextView.setVisibility(View.VISIBLE);
        } else {
            closeTextView.setVisibility(View.GONE);
        }
    }

    public void setLabelText(CharSequence labelStr) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(labelStr, this, 252930624758297L).isSupported) {
            return;
        }
        labelView.setText(labelStr);

    }

    /**
     * Drawables loaded from the same resource share state, so mutate is called before tinting to
     * keep the colour filter from spreading to other views. Any exception, such as a missing
     * background or image drawable, is printed and swallowed, and the steps that ran before it
     * keep their effect.
     */
    public void applyTheme() {
        try {
            Drawable bgDrawable = edgeBgView.getBackground();
            bgDrawable.mutate();
            labelView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            closeButton.getDrawable().mutate().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT),
                    PorterDuff.Mode.SRC_IN);
            bgDrawable.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getItemId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252934919725594L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return itemId;
    }

    /**
     * Controls closeButton only; GONE also removes its space from the layout, unlike INVISIBLE.
     */
    void setCloseBtnVisibility(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 252947804627485L).isSupported) {
            return;
        }
        closeButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Toggles the TaskIconAnimView found at construction; GONE frees its layout space as well.
     */
    public void setIconAnimViewVisibility(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 252952099594782L).isSupported) {
            return;
        }
        iconAnimView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The label and icon get the same listener because a child view with its own click listener
     * takes the tap itself. Registering only on the row would miss taps that land on them.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(l, this, 252960689529880L).isSupported) {
            return;
        }
        labelView.setOnClickListener(l);
        iconView.setOnClickListener(l);
        super.setOnClickListener(l);
    }

    /**
     * Both close controls share one listener, so a tap on either the image button or the text
     * fires the same action.
     */
    public void setOnCloseItemListener(View.OnClickListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 252956394562079L).isSupported) {
            return;
        }
        closeButton.setOnClickListener(listener);
        closeTextView.setOnClickListener(listener);
    }
}
