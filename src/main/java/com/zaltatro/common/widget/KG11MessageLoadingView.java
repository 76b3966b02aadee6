package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.uilib.widget.textview.KGUITextView;

/**
 * The KG11 loading indicator (a KG11CommLoadingView) with an optional message below it, the
 * counterpart of BasicModeMessageLoadingView. The message shows only while showMessageDef is
 * true: the default message at first, then the delay message once the loading view reports a
 * delay (unless setNeedDelay(false)). The layout's texts and flags come from the
 * KG11MessageLoadingView attributes.
 */
public class KG11MessageLoadingView extends FrameLayout implements INoProguard {
    private String defMessage = "正在加载，请稍候";
    private String defDelayMessage = "网络较慢，正在努力加载";

    private KG11CommLoadingView viewLoading;
    private KGUITextView tvMessage;
    private boolean showMessageDef = false;
    private boolean needDelay = true;
    private boolean noUseSkin = false;
    private boolean isLightMode = false;
    private boolean forceTextColor = false;
    @ColorInt
    private int forcedColor;

    public KG11MessageLoadingView(Context context) {
        super(context);
        initView();
    }

    public KG11MessageLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public KG11MessageLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.KG11MessageLoadingView);
        if (typedArray == null) return;
        String message = typedArray.getString(R.styleable.KG11MessageLoadingView_kg_default_message);
        if (!TextUtils.isEmpty(message)) {
            defMessage = message;
        }
        String delayMessage = typedArray.getString(R.styleable.KG11MessageLoadingView_kg_default_delay_message);
        if (!TextUtils.isEmpty(delayMessage)) {
            defDelayMessage = delayMessage;
        }
        showMessageDef = typedArray.getBoolean(R.styleable.KG11MessageLoadingView_kg_show_message, false);
        typedArray.recycle();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.kg11_view_message_loading, this, true);
        viewLoading = (KG11CommLoadingView) findViewById(R.id.v_loading);
        tvMessage = (KGUITextView) findViewById(R.id.tv_loading_message);
        resetMessage();
        viewLoading.setOnDelayListener(new KG11CommLoadingView.OnDelayListener() {
            @Override
            public void onDelay() {
                if (!needDelay) {
                    return;
                }
                setMessage(showMessageDef ? defDelayMessage : null);
            }
        });
    }

    public KG11CommLoadingView getViewLoading() {
        return viewLoading;
    }

    public void startLoading() {
        if (viewLoading != null) {
            viewLoading.startLoading();
        }
    }

    public void endLoading() {
        if (viewLoading != null) {
            viewLoading.endLoading();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The loading view starts and stops itself on visibility; a delay message is undone.
        if (viewLoading != null && !viewLoading.isAutoLoadingWhileVisible()) {
            return;
        }
        resetMessage();
    }

    /** Undoes a delay message, going back to the default message or hiding the text. */
    public void resetMessage() {
        setMessage(showMessageDef ? defMessage : null);
    }

    /** Null or empty hides the text view. */
    public void setMessage(String message) {
        if (tvMessage == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            updateTextColor();
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    /** Applies at once: true shows the default message, false hides the text. */
    public void setShowMessageDef(boolean showMessageDef) {
        this.showMessageDef = showMessageDef;
        resetMessage();
    }

    /** False keeps the message unchanged when the loading view reports a delay. */
    public void setNeedDelay(boolean needDelay) {
        this.needDelay = needDelay;
    }

    /** Delay in milliseconds before the loading view reports a delay. */
    public void setDelayMonitor(long delay) {
        if (viewLoading != null) {
            viewLoading.setDelayMonitor(delay);
        }
    }

    public void setFixedColorGetter(KG11CommLoadingView.FixedColorsGetter getter) {
        if (viewLoading != null) {
            viewLoading.setFixedColorGetter(getter);
        }
    }

    /** Outside the skin: light mode uses the secondary text colour, dark mode plain white. */
    public void setNoUseSkin(boolean noUseSkin, boolean isLightMode) {
        this.noUseSkin = noUseSkin;
        this.isLightMode = isLightMode;
        updateTextColor();
    }

    /**
     * Colours asked by an H5 page's loadingMode (2, its default, follows the skin; 1 is a light page,
     * any other value a dark page, as setNoUseSkin). Posted to the view's thread.
     */
    public void updateColor4H5(final int loadingMode) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingMode == 2) {
                    setNoUseSkin(false, isLightMode);
                } else {
                    setNoUseSkin(true, loadingMode == 1);
                }
            }
        });
    }

    /** force true pins the message colour to color whatever the skin; false drops the pin. */
    public void forceUpdateTextColor(boolean force, @ColorInt int color) {
        this.forceTextColor = force;
        this.forcedColor = color;
        updateTextColor();
    }

    public void updateTextColor() {
        if (tvMessage == null) {
            return;
        }
        if (forceTextColor) {
            tvMessage.setTextColor(forcedColor);
        } else if (noUseSkin && !isLightMode) {
            tvMessage.setTextColor(Color.WHITE);
        } else {
            tvMessage.setTextColor(getContext().getResources().getColor(R.color.skin_secondary_text));
        }
    }
}
