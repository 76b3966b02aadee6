package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnObjWithReturnCallback;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * The common "load failed" view: an image, a text line and a resolve button, inflated from
 * getLayoutId() (subclasses swap the layout) and recoloured on skin change. showWithCode takes the
 * image resource to show with the message.
 */
public class KGLoadFailureCommonView1 extends KGLoadFailureCommonViewBase implements ISkinViewUpdate {
    protected TextView textView;
    protected ImageView imageView;
    protected View resolveBtn;
    private OnObjWithReturnCallback<Pair<Integer, Integer>, Object> resolveColorCallback;

    public KGLoadFailureCommonView1(Context context) {
        this(context, null);
    }

    public KGLoadFailureCommonView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KGLoadFailureCommonView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getLayoutId() {
        return R.layout.load_failure_common_view_1;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        textView = (TextView) findViewById(R.id.refresh_bar_text);
        imageView = (ImageView) findViewById(R.id.refresh_bar_image);
        resolveBtn = findViewById(R.id.load_failure_common_view_1_resolve);
        updateSkin();
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /** The image view above the failure text; null before the layout has one. */
    public ImageView getLoadFailureImgV() {
        return imageView;
    }

    /** The image shown above the failure text (e.g. a white one on a dark page). */
    public void setLoadFailureImg(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void show(String desc) {
        super.show(desc);
        if (desc != null) {
            setText(desc);
        }
    }

    @Override
    public void showWithCode(int imageRes, String msg) {
        super.showWithCode(imageRes, msg);
        if (imageView != null && imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        if (msg != null) {
            setText(msg);
        }
    }

    /**
     * Colours for the resolve button, asked again on every skin update: first its text colour,
     * second its background colour (e.g. white on a translucent white fill on a dark page).
     */
    public void setResolveColorCallback(OnObjWithReturnCallback<Pair<Integer, Integer>, Object> callback) {
        resolveColorCallback = callback;
        applyResolveColors();
    }

    private void applyResolveColors() {
        if (resolveColorCallback == null || resolveBtn == null) {
            return;
        }
        Pair<Integer, Integer> colors = resolveColorCallback.call(this);
        if (colors == null) {
            return;
        }
        if (colors.first != null && resolveBtn instanceof TextView) {
            ((TextView) resolveBtn).setTextColor(colors.first);
        }
        if (colors.second != null) {
            resolveBtn.setBackgroundColor(colors.second);
        }
    }

    @Override
    public void updateSkin() {
        setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        applyResolveColors();
    }
}
