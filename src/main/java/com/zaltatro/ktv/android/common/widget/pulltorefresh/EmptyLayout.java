/*
 * Builds three status panels (empty, loading and error) from layouts, stacks them in one
 * FrameLayout, and registers that frame as the empty view of either an AdapterView or a
 * pull-to-refresh list, so it appears when the list has no items. Each constructor stores the
 * context and target and calls setupView once. After that, the show and hide methods only record a
 * type in mEmptyType, and changeEmptyType turns that type into the visibility of each panel. The
 * setters change text, icons, click listeners and the panels themselves, and they dereference
 * views that only setupView creates.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.loadinfo.ILoadInfoView;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.listview.extra.KG11PullToRefreshAdapterViewBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EmptyLayout implements ILoadInfoView {
    /**
     * Values for mEmptyType: changeEmptyType shows the matching panel for the first three and
     * hides all panels for TYPE_HIDE.
     */
    public final static int TYPE_EMPTY = 1;
    public final static int TYPE_LOADING = 2;
    public final static int TYPE_ERROR = 3;
    public final static int TYPE_HIDE = 4;
    protected ViewGroup mEmptyView;
    protected ViewGroup mLoadingView;
    protected ViewGroup mErrorView;
    protected LayoutInflater mInflater;
    protected TextView mEmptyTextView; //信息
    protected Button mEmptyButton;   //按钮
    protected TextView mErrorTextView; //错误信息
    protected Button mErrorButton;   //错误按钮
    protected KG11MessageLoadingView mLoadingTextView; //加载
    protected Button mLoadingButton;   //加载按钮
    protected Context mContext;
    /**
     * Each constructor sets at most one of these two targets; when both are null, changeEmptyType
     * returns without touching any view.
     */
    private AdapterView mListView;
    private KG11PullToRefreshAdapterViewBase mPullToRefreshView;
    /**
     * setupView reads this to pick layouts and to place the frame inside the list's parent.
     */
    private int mGravity = Gravity.CENTER;
    /**
     * This starting value is not applied by setupView, which only hides the loading panel; it
     * takes effect once changeEmptyType runs.
     */
    private int mEmptyType = TYPE_LOADING;
    /**
     * It is this container, not a single panel, that is registered as the list's empty view.
     */
    protected FrameLayout frameLayout;

    /**
     * Every field stays null here, so the show and hide methods return early from changeEmptyType
     * because no list is set.
     */
    public EmptyLayout() {
    }

    @Override
    public void show() {
        // Switches to the error panel with whatever message it already holds.
        showError();
    }

    @Override
    public void show(String loadInfo) {
        // When the proxy reports the call as supported, the body is skipped; the same guard opens
        // the other methods below.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(loadInfo, this, 225760661238811L).isSupported) {
            return;
        }
        // The text is set before switching panels, so the error panel appears with the new message
        // already in place.
        this.setErrorMessage(loadInfo);
        showError();
    }

    public EmptyLayout(Context mContext, AdapterView mListView) {
        this.mContext = mContext;
        // The inflater must exist before setupView inflates the panels; setupView also adds the
        // frame to the list's parent, which must be a ViewGroup.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListView = mListView;
        setupView();
    }

    public void show(int loadWay, String loadInfo) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(loadWay, loadInfo, this, 225764956206108L).isSupported) {
            return;
        }
        // A null or empty loadInfo falls back to a fixed retry message.
        setErrorMessage(TextUtils.isEmpty(loadInfo) ? "加载失败，轻触屏幕重试" : loadInfo);
        // loadWay is passed on as a drawable resource id; only a positive value replaces the error
        // icon, so 0 keeps the current one.
        if (loadWay > 0) {
            setErrorDrawable(loadWay);
        }
        showError();
    }

    public EmptyLayout(Context mContext,
                       KG11PullToRefreshAdapterViewBase mPullToRefreshView) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unlike the AdapterView constructors, nothing is added to a parent here; the
        // pull-to-refresh view receives the frame through its own setEmptyView.
        this.mPullToRefreshView = mPullToRefreshView;

        setupView();
    }

    public EmptyLayout(Context mContext, AdapterView listView, int gravity) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListView = listView;
        // Stored before setupView because setupView needs it both to choose the layouts and to set
        // the frame's gravity.
        this.mGravity = gravity;
        setupView();
    }

    private void changeEmptyType() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225730596467228L).isSupported) {
            return;
        }
        // With no target list, the visibility changes are skipped.
        if (null == mListView && null == mPullToRefreshView) {
            return;
        }
        switch (mEmptyType) {
            case TYPE_EMPTY:
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                break;
            case TYPE_ERROR:
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                break;
            case TYPE_LOADING:
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case TYPE_HIDE:
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                break;
            // An unknown mEmptyType only logs and leaves every panel's visibility as it was.
            default:
                Log.e("empty", "changeEmptyType() type_default");
                break;
        }
    }

    private void setupView() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225734891434525L).isSupported) {
            return;
        }

        // This is an exact match: only TOP|CENTER_HORIZONTAL selects the wrap layouts, and any
        // other value, including TOP alone, uses the other three layouts.
        if (mGravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            mEmptyView = (ViewGroup) mInflater.inflate(R.layout.ktv_emptylayout_view_empty_wrap, null);
            mErrorView = (ViewGroup) mInflater.inflate(R.layout.ktv_emptylayout_view_error_wrap, null);
            mLoadingView = (ViewGroup) mInflater.inflate(R.layout.ktv_emptylayout_view_loading_wrap, null);
        } else {
            mEmptyView = (ViewGroup) mInflater.inflate(R.layout.ktv_emptylayout_view_empty, null);
            mErrorView = (ViewGroup) mInflater.inflate(R.layout.ktv_emptylayout_view_error, null);
            mLoadingView = (ViewGroup) mInflater.inflate(R.layout.ktv_emptylayout_view_loading_match, null);
        }
        // All three layouts use the id ktv_textViewMessage, so each lookup is scoped to its own
        // panel.
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.ktv_textViewMessage);
        mEmptyButton = (Button) mEmptyView.findViewById(R.id.ktv_buttonEmpty);
        // The buttons start hidden; callers can reach the empty button through getEmptyButton and
        // show it themselves.
        mEmptyButton.setVisibility(View.GONE);

        mErrorTextView = (TextView) mErrorView.findViewById(R.id.ktv_textViewMessage);
        mErrorButton = (Button) mErrorView.findViewById(R.id.ktv_buttonError);
        mErrorButton.setVisibility(View.GONE);

        mLoadingTextView = (KG11MessageLoadingView) mLoadingView.findViewById(R.id.ktv_textViewMessage);
        mLoadingButton = (Button) mLoadingView.findViewById(R.id.ktv_buttonLoading);
        // Only the loading panel is hidden here; the empty and error panels keep the visibility
        // their layouts give them until the first show or hide call.
        mLoadingView.setVisibility(View.GONE);
        mLoadingButton.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(params);
        // The order of addView calls sets the drawing order, so the error panel, added last, draws
        // above the other two.
        frameLayout.addView(mEmptyView);
        frameLayout.addView(mLoadingView);
        frameLayout.addView(mErrorView);
        // AdapterView shows the registered empty view when its adapter has no items, so the frame
        // is first placed beside the list in the same parent.
        if (mListView != null) {
            ((ViewGroup) mListView.getParent()).addView(frameLayout);
            mListView.setEmptyView(frameLayout);
            // The gravity is written into the params after addView, so setLayoutParams is called
            // again to apply it.
            params.gravity = mGravity;
            frameLayout.setLayoutParams(params);
        }

        if (mPullToRefreshView != null) {
            mPullToRefreshView.setEmptyView(frameLayout);
        }
    }

    @Override
    public Context getContext() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225773546140702L);
            if (proxyResult.isSupported) {
                return (Context) proxyResult.result;
            }
        }
        return mContext;
    }

    public Button getEmptyButton() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225726301499931L);
            if (proxyResult.isSupported) {
                return (Button) proxyResult.result;
            }
        }
        if (mEmptyButton != null) {
            return mEmptyButton;
        }
        return null;
    }

    public TextView getEmptyTextView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225666171956765L);
            if (proxyResult.isSupported) {
                return (TextView) proxyResult.result;
            }
        }
        return mEmptyTextView;
    }

    public int getEmptyType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225687646793754L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return mEmptyType;
    }

    public ViewGroup getEmptyView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225661876989468L);
            if (proxyResult.isSupported) {
                return (ViewGroup) proxyResult.result;
            }
        }
        return mEmptyView;
    }

    public TextView getErrorTextView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225670466924062L);
            if (proxyResult.isSupported) {
                return (TextView) proxyResult.result;
            }
        }
        return mErrorTextView;
    }

    public ViewGroup getErrorView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225683351826457L);
            if (proxyResult.isSupported) {
                return (ViewGroup) proxyResult.result;
            }
        }
        return mErrorView;
    }

    public ViewGroup getLoadingView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225653287054874L);
            if (proxyResult.isSupported) {
                return (ViewGroup) proxyResult.result;
            }
        }
        return mLoadingView;
    }

    @Override
    public int getPageId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225756366271514L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The page id is looked up from the frame, so the result depends on where the frame is
        // attached.
        return ActivityUtils.getPageId(frameLayout);
    }

    @Override
    public void hide() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225769251173405L).isSupported) {
            return;
        }
        hideAllView();
    }

    public void hideAllView() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225752071304217L).isSupported) {
            return;
        }
        mEmptyType = TYPE_HIDE;
        changeEmptyType();
    }

    public boolean isPageAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225777841107999L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The result is true only while the frame is attached to a window; it is false when no
        // frame was ever built.
        if (frameLayout != null) {
            return ViewCompat.isAttachedToWindow(frameLayout);
        }
        return false;
    }

    @Override
    public void setBind() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225786431043097L);
            if (proxyResult.isSupported) {
                return;
            }
        }

    }

    public void setEmptyDrawable(int resId) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(resId, this, 225704826662942L).isSupported) {
            return;
        }
        // Ids of zero or below are ignored; the drawable is placed in the top compound slot, above
        // the text, at its intrinsic size.
        if (mEmptyTextView != null && resId > 0) {
            mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(resId),
                    null, null);
        }
    }

    public void setEmptyMessage(String strMessage) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(strMessage, this, 225696236728348L).isSupported) {
            return;
        }
        if (null != mEmptyTextView) {
            mEmptyTextView.setText(strMessage);
        }
    }

    public void setEmptyView(ViewGroup emptyView) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(emptyView, this, 225674761891359L).isSupported) {
            return;
        }

        // A null argument leaves the current panel in place.
        if (emptyView == null) {
            return;
        }
        // The old panel is swapped out of the frame. The new one is added last, so it draws above
        // the loading and error panels, and changeEmptyType controls its visibility from then on.
        frameLayout.removeView(mEmptyView);

        frameLayout.addView(emptyView);

        mEmptyView = emptyView;
    }

    public void setEmptyViewClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(listener, this, 225717711565337L).isSupported) {
            return;
        }
        // The listener covers the whole panel, so a tap anywhere on the empty state fires it.
        mEmptyView.setOnClickListener(listener);
    }

    public void setEmptyViewRes(int resId) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(resId, this, 225679056859160L).isSupported) {
            return;
        }
        // This inflates with no parent and only reassigns the field; the frame's children stay as
        // they were.
        mEmptyView = (ViewGroup) mInflater.inflate(resId, null);
    }

    public void setErrorDrawable(int resId) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(resId, this, 225709121630239L).isSupported) {
            return;
        }
        // Follows the same rules as setEmptyDrawable, applied to the error text.
        if (mErrorTextView != null && resId > 0) {
            mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(resId),
                    null, null);
        }
    }

    public void setErrorMessage(String strMessage) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(strMessage, this, 225691941761051L).isSupported) {
            return;
        }
        if (null != mErrorTextView) {
            mErrorTextView.setText(strMessage);
        }
    }

    public void setErrorViewClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(listener, this, 225722006532634L).isSupported) {
            return;
        }
        // The listener covers the whole error panel, so a tap anywhere on it fires the retry the
        // default message asks for.
        mErrorView.setOnClickListener(listener);
    }

    public void setLoadingMessage(String strMessage) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(strMessage, this, 225700531695645L).isSupported) {
            return;
        }
        if (null != mLoadingTextView) {
            // The loading panel uses its own message view, so the text goes through setMessage
            // instead of setText.
            mLoadingTextView.setMessage(strMessage);
        }
    }

    public void setLoadingView(ViewGroup loadingView) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(loadingView, this, 225657582022171L).isSupported) {
            return;
        }
        // Only the field is reassigned; the frame keeps the loading panel that setupView added.
        mLoadingView = loadingView;
    }

    public void setLoadingViewListener(View.OnClickListener listener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(listener, this, 225713416598040L).isSupported) {
            return;
        }
        mLoadingView.setOnClickListener(listener);
    }

    public void setMatchParentStyle() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225782136075800L).isSupported) {
            return;
        }
        // This also resets the error text to a string resource, replacing any message set earlier.
        setErrorMessage(mContext.getString(R.string.ktv_load_fail_click_tips));
        // getLayoutParams is not null because the addView calls in setupView gave each panel
        // params; they are changed in place.
        ViewGroup.LayoutParams paramsA = mEmptyView.getLayoutParams();
        paramsA.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsA.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams paramsB = mErrorView.getLayoutParams();
        paramsB.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsB.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 加载中
        ViewGroup.LayoutParams paramsC = mLoadingView.getLayoutParams();
        paramsC.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsC.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Because the params objects were changed in place rather than set again, a layout pass
        // must be requested for the new sizes to apply.
        frameLayout.requestLayout();
    }

    public void showEmpty() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225739186401822L).isSupported) {
            return;
        }
        // Each show method only records the type; changeEmptyType then makes that panel visible
        // and hides the other two.
        mEmptyType = TYPE_EMPTY;
        changeEmptyType();
    }

    public void showError() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225747776336920L).isSupported) {
            return;
        }
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
    }

    public void showLoading() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 225743481369119L).isSupported) {
            return;
        }
        mEmptyType = TYPE_LOADING;
        changeEmptyType();
    }
}
