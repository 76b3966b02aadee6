/*
 * Builds the bottom share dialog: a title area with slots for an ad, above a grid of share
 * targets, with a cancel button. createDialog makes a ShareAdDialog with the configured theme and
 * hands it to initDialogConfig, which builds the title view first and the grid second, then
 * applies the dialog's look. Each method first asks SwordProxy whenever SwordSwitches.switches5 is
 * set, and if the proxy reports isSupported, its result replaces the method body. The title view
 * keeps its ad views in fields for subclasses, and clicks on the close-ad tag go to a listener set
 * from outside.
 */
package com.zaltatro.common.sharev2.delegateImpl;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.sharev2.tools.BaseShareDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.CommonFitImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import resids.ColorRes2;

public abstract class ShareDialogDelegate extends BaseShareDelegate {
    /**
     * Null until setCloseAdListener is called; a click on the close tag with no listener only logs
     * an error.
     */
    private View.OnClickListener closeAdListener;
    protected ViewGroup gdtLayoutContainer;
    protected ViewGroup missionLayoutContainer;
    protected View closeAdTag;
    protected View mTitleView;
    protected View adFrameLayout; //分享卡片广告Container

    /**
     * Read only by createDialog, so a subclass must change it before the dialog is created for
     * another style to take effect.
     */
    protected int theme = R.style.BottomDialogTheme;

    @Override
    protected ShareAdDialog createDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481637633606187L);
            if (result.isSupported) {
                return (ShareAdDialog) result.result;
            }
        }
        ShareAdDialog shareAdDialog = new ShareAdDialog(mActivity, theme);
        initDialogConfig(shareAdDialog);
        return shareAdDialog;
    }

    protected void initDialogConfig(ShareAdDialog shareAdDialog) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(shareAdDialog, this, 481641928573484L).isSupported) {
            return;
        }
        shareAdDialog.setTitleContent(createTitleView());
        shareAdDialog.addBodyView(createPhoneView());
        shareAdDialog.setNegativeHint("取消");
        shareAdDialog.setOnDismissListener(this);
        // Passes -1 unless a subclass overrides getDialogCornerRadius.
        shareAdDialog.setCornerRadius2(getDialogCornerRadius());
        shareAdDialog.setTitleDividerVisible(false);
        shareAdDialog.hideBoldDivider();
        shareAdDialog.applyNegativeButtonBackground();
        shareAdDialog.setLightBackground(true);
    }

    protected float getDialogCornerRadius() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481650518508078L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return -1;
    }

    /**
     * 创建分享项网格部分
     */
    protected View createPhoneView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481667698377770L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        View center = LayoutInflater.from(mActivity).inflate(R.layout.comm_share_layout, null);
        GridView gridView = (GridView) center.findViewById(R.id.share_grid_id);
        // When isUseNewWxStyle is true, the grid and the title view get the same background
        // colour, so the two parts of the dialog match.
        if (isUseNewWxStyle()) {
            center.setBackgroundColor(getResources().getColor(ColorRes2.colorRes05));
        }
        // Replaces the inherited mAdapter each time this runs; the position of a tapped cell is
        // passed straight on to OnAbsShareActivityContainerClick.
        mAdapter = new ShareItemAdapter(mActivity, getShareItemList(),
                new ShareItemAdapter.OnContainerClickListener() {
                    @Override
                    public void OnContainerClick(int position) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 481633338638890L).isSupported) {
                            return;
                        }
                        OnAbsShareActivityContainerClick(position);
                    }
                });
        gridView.setAdapter(mAdapter);

        return center;
    }

    /**
     * 创建标题部分
     */
    protected View createTitleView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481654813475375L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        View top = LayoutInflater.from(mActivity).inflate(R.layout.comm_share_bottom_title, null);
        // Kept in mTitleView so subclasses can reach the whole title area after it is built, for
        // example to recolour it.
        mTitleView = top;
        if (isUseNewWxStyle()) {
            mTitleView.setBackgroundColor(getResources().getColor(ColorRes2.colorRes05));
        }
        mTitle = (TextView) top.findViewById(R.id.common_share_bottom_tv_title);
        // On tablets and fold screens the title text is set to 16 dp, converted to pixels first
        // because the unit passed is COMPLEX_UNIT_PX.
        if (mTitle !=null && ScreenLayoutHelper.isTabletDevice() || SystemUtils.isFoldScreen()) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(16.0F));
        }

        mTitle.setText(getShareTitle());

        mImageView = (CommonFitImageView) top.findViewById(R.id.iv_ads);

        // These ad views are looked up only here, so the fields stay null until createTitleView
        // has run.
        adFrameLayout = top.findViewById(R.id.adFrameLayout);
        closeAdTag = top.findViewById(R.id.closeAdTag);
        gdtLayoutContainer = (ViewGroup) top.findViewById(R.id.gdtLayoutContainer);
        missionLayoutContainer = (ViewGroup) top.findViewById(R.id.missionLayoutContainer);

        // The close tag starts hidden. The click handler reads closeAdListener on each click
        // rather than capturing it, so a listener set after the view is built still receives
        // clicks.
        closeAdTag.setVisibility(View.GONE);
        closeAdTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != closeAdListener) {
                    closeAdListener.onClick(v);
                } else {
                    DebugLog.logErrorPair("KGBaseDialogShareDelegate", "no listener");
                }
            }
        });
        mImageView.setContentDescription("广告");

        return top;
    }

    protected String getShareTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481646223540781L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getResources().getString(R.string.share_dialog_title);
    }

    protected void showTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 481663403410473L);
        }
    }

    @Override
    public boolean onFinish() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481671993345067L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The null check and reset let onFinish run more than once without dismissing twice;
        // unless the proxy supplies a value, it returns true.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        return true;
    }

    public void setCloseAdListener(View.OnClickListener closeAdListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(closeAdListener, this, 481659108443176L).isSupported) {
            return;
        }
        this.closeAdListener = closeAdListener;
    }
}
