/*
 * Drop-down popup that swaps among a loading panel, a network-error panel, an empty panel and the
 * content area, and reports user actions through OnCallBackListener. Taps on the failure view, its
 * notice text or its retry button all go through refreshClickListener to onRefreshClicked and then
 * to the listener's onRefresh. Taps on the indicator's touch area call dismiss, and onDismiss
 * forwards to the listener's onDismiss. showLoading builds the loadHelper that showNetworkError
 * later uses for its message, so calling showNetworkError before any showLoading skips that
 * message. Most methods start with a SwordProxy check: when switches4 is non-null and the proxy
 * reports the call as supported, the method returns before its own body runs.
 */
package com.zaltatro.common.fxdialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.common.widget.KGLoadFailureCommonView2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import myfollow.AnchoredPopup;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

public class KanFollowPopWindow extends AnchoredPopup implements IndicatorLayout.OnTouchAreaClickListener {

    private View contentLayout, loadingLayout;

    private CommonLoadingView loadingView;

    private View refreshLayout, emptyLayout, bottomLayout;

    private IndicatorLayout indicatorLayout;

    private KGLoadFailureCommonView2 failureView;

    /**
     * Null until the first showLoading call and rebuilt on every later one; showNetworkError
     * checks it before showing the failure message.
     */
    private LoadInfo2 loadHelper;

    private TextView tipsText,subText, countText;

    /**
     * May stay null; onDismiss and onRefreshClicked check it before forwarding.
     */
    private OnCallBackListener callBackListener;


    /**
     * dw and dh go to the superclass unchanged; initViews runs right after, so every lookup
     * depends on the view tree being ready once super returns.
     */
    public KanFollowPopWindow(Context context, int dw, int dh) {
        super(context, dw, dh);

        initViews();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingView = (CommonLoadingView) findViewById(R.id.progress_info);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        // Registers this popup for taps on the indicator's touch area, which onTouchAreaClick
        // turns into dismiss.
        indicatorLayout.setOnTouchAreaClickListener(this);

        // The failure view is searched inside refreshLayout and the tips text inside emptyLayout,
        // not in the whole popup, so each id only needs to be unique within its parent.
        failureView = (KGLoadFailureCommonView2) refreshLayout.findViewById(R.id.btn_refresh);
        tipsText = (TextView) emptyLayout.findViewById(R.id.show_tips);
        countText = (TextView) findViewById(R.id.tv_count);

        failureView.setOnClickListener(refreshClickListener);

        // The notice text and retry button get the same listener as their parent failure view, so
        // a tap on either one also reaches onRefreshClicked.
        failureView.findViewById(R.id.failure_notice_tv).setOnClickListener(refreshClickListener);
        failureView.findViewById(R.id.failure_retry_btn).setOnClickListener(refreshClickListener);

        // The tag is set only when a loading layout was found, so a layout without it skips this
        // step instead of failing here.
        if (loadingLayout != null) {
            loadingLayout.setTag(805306114, Integer.valueOf(125192473));
        }

    }

    @Override
    public void onDismiss() {
        // When the proxy reports this call as supported the method returns at once and the
        // listener is not told; otherwise the dismiss is forwarded if a listener is set.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 407515088443425L).isSupported) {
            return;
        }
        if (callBackListener != null) {
            callBackListener.onDismiss();
        }
    }

    @Override
    public void onMeasureAndLayout(Rect anchorRect, View contentView) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(anchorRect, contentView, this, 407502203541030L).isSupported) {
            return;
        }
        // Only the anchor's bottom edge is passed on, together with false; contentView is not
        // used.
        setWidgetSpecs(anchorRect.bottom, false);
    }

    @Override
    public void onPostLayout() {
        // Calls the proxy and ignores its result; the method has no work of its own.
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 407510793476128L);
        }
    }

    @Override
    public void onPreLayout() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 407506498508327L);
        }
    }

    public void setBottomLayoutVisible(boolean visible) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(visible, this, 407442073998368L).isSupported) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden bottom layout takes no space.
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getBottomLayout() {
        if (SwordSwitches.switches4 != null) {
            // If the proxy supports this call, its result is cast to View and returned in place of
            // the field.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407446368965665L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return bottomLayout;
    }

    /**
     * 点击刷新数据
     */
    public void onRefreshClicked(){
        // Only forwards to the listener; this method changes no panels itself.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 407519383410722L).isSupported) {
            return;
        }
        if(callBackListener !=null){
            callBackListener.onRefresh();
        }
    }

    public void setTouchArea(Rect rect, int align) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(rect, align, this, 407450663932962L).isSupported) {
            return;
        }
        // rect and align are handed to the indicator unchanged.
        indicatorLayout.setAnchor(rect, align);
    }

    public void setCountText(CharSequence text) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(text, this, 407463548834853L).isSupported) {
            return;
        }
        countText.setText(text);
    }

    public void setSubText(CharSequence text){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(text, this, 407459253867556L).isSupported) {
            return;
        }
        subText.setText(text);
    }

    public void setCallBackListener(OnCallBackListener callBackListener){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callBackListener, this, 407523678378019L).isSupported) {
            return;
        }
        this.callBackListener = callBackListener;
    }

    /**
     * Instance field initializers run after super returns and before the constructor body, so this
     * listener is already set when initViews attaches it.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefreshClicked();
        }
    };


    public void showLoading() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 407420599161379L).isSupported) {
            return;
        }
        // Only the loading panel is made visible and its animation started; the four other views
        // are hidden below.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.getLoadingPresenter().start();
        // A new helper bound to failureView replaces any earlier one on each call, and is hidden
        // at once so the failure view stays blank until showNetworkError fills it.
        loadHelper = LoadInfoReporter.obtainFallbackSettings()
                .setLoadInfoView(failureView)
                .setPreferPageId(112)
                .build();
        loadHelper.hideView();
        getListView().setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

    }

    @Override
    public void showAsDropDown(View anchor) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(anchor, this, 407493613606436L).isSupported) {
            return;
        }
        super.showAsDropDown(anchor);

    }

    public void showNetworkError() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 407437779030567L).isSupported) {
            return;
        }
        // The error panel is shown, but the message is set only if showLoading already built
        // loadHelper; contentLayout is left as it is, which after showLoading means GONE.
        refreshLayout.setVisibility(View.VISIBLE);
        if (loadHelper != null) {
            loadHelper.showFailureMessageLegacy(getContext().getString(R.string.fx_main_anchor_net_error));
        }
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        getListView().setVisibility(View.GONE);
    }

    @Override
    public void onTouchAreaClick() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 407527973345316L).isSupported) {
            return;
        }
        dismiss();
    }

    /**
     * onRefresh fires on any tap in the failure view; onDismiss fires from this popup's onDismiss.
     */
    public interface OnCallBackListener {
        void onRefresh();

        void onDismiss();
    }

}
