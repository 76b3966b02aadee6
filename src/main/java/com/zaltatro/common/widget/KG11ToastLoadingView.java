/*
 * A toast-style loading box that inflates its layout once and then switches between two states.
 * setLoading shows the animated image and an optional message, and starts a LoadingViewTimer.
 * setFailed shows the error icon and a message, and stops the timer. The timer is created lazily
 * and drives the view through an IView adapter, which sets the message and fades the content
 * layout by alpha. Stopping drops the timer, so the next setLoading builds a fresh one. Most
 * methods run their body only when SwordSwitches.switches6 is null or SwordProxy reports the call
 * unsupported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.loading.LoadingConfig;
import com.zaltatro.common.widget.loading.LoadingViewTimer;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11ToastLoadingView extends FrameLayout {


    /**
     * Being static final, this is fixed when the class loads, so later LoadingConfig changes do
     * not alter it.
     */
    public static final String LOADING_TEXT = LoadingConfig.isShowEllipsis() ? "正在加载..." : "正在加载";
    private LinearLayout contentLayout;
    private LoadingViewTimer loadingTimer;

    private KG11MiniLoadingView miniLoading = null;
    private LoadingImageView loadingImageView = null;
    private KGUIImageView failedImage = null;
    private KGUITextView messageView = null;
    private String defDelayMessage = null;


    public KG11ToastLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public KG11ToastLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // If the proxy takes over here, no view field is assigned, and every later setter depends
        // on these lookups.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 558899799909424L).isSupported) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.view_kg11_common_loading_toast, this, true);
            contentLayout = findViewById(R.id.ll_content);
            miniLoading = findViewById(R.id.v_base_loading);
            loadingImageView = findViewById(R.id.iv_v20_loading_view);
            failedImage = findViewById(R.id.iv_failed);

            messageView = findViewById(R.id.tv_loading_message);

            // Gives the box text before any setLoading or setFailed call supplies a message.
            messageView.setText(LOADING_TEXT);
        }

    }


    private void stopTimer() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 558916979778612L).isSupported) {
            if (loadingTimer != null) {
                loadingTimer.stop();
                // Clearing the field makes getLoadingTimer build a new timer on the next
                // setLoading instead of reusing the stopped one.
                loadingTimer = null;
            }
        }
    }


    private LoadingViewTimer getLoadingTimer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 558912684811315L);
            if (proxy.isSupported) {
                return (LoadingViewTimer) proxy.result;
            }
        }
        // The timer is created on first use and reused until stopTimer clears it; its IView
        // reaches back into this view through KG11ToastLoadingView.this.
        if (this.loadingTimer == null) {
            this.loadingTimer = new LoadingViewTimer((new LoadingViewTimer.IView() {
                public void setMessage(String message) {
                    if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(message, this, 557439511006772L).isSupported) {
                        KG11ToastLoadingView.this.setMessage(message);
                    }
                }

                public void setVisible(boolean visible) {
                    if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(visible, this, 557443805974069L).isSupported) {
                        if (KG11ToastLoadingView.this.contentLayout != null) {
                            // Alpha is used instead of visibility, so the content layout keeps its
                            // place in the layout while faded out.
                            KG11ToastLoadingView.this.contentLayout.setAlpha(visible ? 1.0F : 0.0F);
                        }
                    }
                }
            }), true);
        }
        return loadingTimer;
    }


    private void setMessage(String msg) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(msg, this, 558925569713206L).isSupported) {
            // A null or empty message hides the text view entirely; for example, setLoading(null)
            // shows only the loading image.
            if (TextUtils.isEmpty(msg)) {
                this.messageView.setVisibility(GONE);
            } else {
                this.messageView.setText(msg);
                this.messageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns the mini loading view, which setLoading and setFailed both keep GONE; the return
     * type shows KG11MiniLoadingView is a KG11CommLoadingView.
     */
    public KG11CommLoadingView getLoading() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 558934159648304L);
            if (proxy.isSupported) {
                return (KG11CommLoadingView) proxy.result;
            }
        }
        return miniLoading;
    }

    public void setDefDelayMessage(String defDelayMessage) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(defDelayMessage, this, 558904094876721L).isSupported) {
            this.defDelayMessage = defDelayMessage;
        }
    }

    public void setFailed(String message) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(message, this, 558921274745909L).isSupported) {
            this.failedImage.setVisibility(VISIBLE);
            this.miniLoading.setVisibility(GONE);
            loadingImageView.setVisibility(GONE);
            this.setMessage(message);
            // Stopping after the message is set keeps the timer from later changing the message or
            // the alpha this state relies on.
            this.stopTimer();
        }
    }

    public void setLoading(String message) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(message, this, 558908389844018L).isSupported) {
            failedImage.setVisibility(GONE);
            this.miniLoading.setVisibility(GONE);
            loadingImageView.setVisibility(VISIBLE);
            // On the first call this creates the timer; later calls reuse it until setFailed or
            // hiding the view stops it.
            getLoadingTimer().start();
            this.setMessage(message);
        }
    }


    public void setTextSize(int size) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(size, this, 558929864680503L).isSupported) {
            // TextView.setTextSize(float) treats the value as scaled pixels (sp).
            messageView.setTextSize(size);
        }
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // There is no proxy check here, and either INVISIBLE or GONE stops the timer, so it does
        // not keep running while hidden.
        if (visibility != VISIBLE) {
            stopTimer();
        }
    }
}
