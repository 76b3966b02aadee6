/*
 * Abstract base for share-dialog delegates that hold one shared entity of type T and a copied
 * parameter map. Each channel entry (QQ, QZone, WeChat, Sina, friend and the tertiary entry) comes
 * from one ShareDelegate helper that getCommBaseHelper creates lazily. createSharePanelView builds
 * a horizontal RecyclerView of share items. A click flows through onRecyclerItemClick to
 * onShareItemClick on the activity's work looper, which attaches the entity to the item's
 * callback, reports the click and hands off to the parent dialog logic. Activity results with
 * request code 10 are answered directly; other codes go to the helper unless multiCallBack is set.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.share.apm.ShareApmReporter;
import app.share.apm.ApmParams;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.wechat2.SinaWeiboModel;

import com.zaltatro.common.R;
import com.zaltatro.common.share.ShareWeiBoMultiContent;
import com.zaltatro.common.share.ui.CSMusicListShareAdapter;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemChannelListRecyclerAdapter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.common.sharev2.delegateImpl.ShareDialogDelegate;
import com.zaltatro.common.sharev2.tools.BaseShareActivity;
import com.zaltatro.android.share.ShareStyleDialog;

import app.font.ShareContext;
import app.dalnevio.DalneVioManager;
import app.context2.AppState;
import app.share.ui2.ShareToQQ;
import app.share.ui2.ShareActionHelper;
import app.share.ui2.ActivityHolder2;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareCallbackAdapter;
import app.share.wechat.WeiXinShareHelper;
import app.evlelio.capsule.ShareHelper;
import calrovio.ShareChannelTracker;
import stats2.ShareDataReporter;
import resids.ColorRes2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享代理类 父类
 */
public abstract class BaseShareDelegate<T> extends ShareDialogDelegate {
    protected static String TAG = "m";

    protected String mInputContent;
    protected ShareWeiBoMultiContent shareContent;
    protected IKugouBaseWebCallback kugouBaseWebCallback;
    /**
     * When true, onActivityResult stops forwarding results other than request code 10 to the
     * helper; false by default.
     */
    protected boolean multiCallBack = false;

    protected ArrayList<Long> mShareKFSelectedUsers;
    /**
     * A non-empty value overrides the parent's getShareTitle; the empty default makes the parent
     * title apply.
     */
    protected String mShareTitle = "";
    protected boolean mShareKFMultiMode = false;
    //被分享的实体
    protected T mShareData;

    /**
     * Null until getCommBaseHelper first runs, so read it only through that method.
     */
    protected ShareDelegate mCommBaseHelper;

    /**
     * Assigned by createSharePanelView; before that the one-argument onRecyclerItemClick finds no
     * item and returns without doing anything.
     */
    protected ShareItemChannelListRecyclerAdapter mRecyclerAdapter;

    /**
     * Passes an empty map, so mParamsMap starts out empty.
     */
    public BaseShareDelegate(T data) {
        this(data, new HashMap<String, Object>());
    }


    public ShareToQQ getQQEntry() {
        return getCommBaseHelper().getLyricEntry();
    }

    public ShareToQQ getQQEntry(String filePathShare) {
        return getCommBaseHelper().getLyricEntry(filePathShare);
    }

    /**
     * When the "shareqzone" switch reports disabled, this first tries an entry keyed by the
     * package name plus ".file.path.share"; if that throws, it falls through to the default entry.
     */
    protected QQShareController getQQZoneEntry() {
        if (DalneVioManager.isDisabled("shareqzone")) {
            try {
                return getCommBaseHelper().getSecondaryEntry(AppState.getContext().getPackageName() + ".file.path.share");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return getCommBaseHelper().getSecondaryEntry();
    }

    protected QQShareController getQQZoneEntry(String filePathShare) {
        return getCommBaseHelper().getSecondaryEntry(filePathShare);
    }

    /**
     * recyclerView 点击回调,子类直接使用
     */
    protected void onRecyclerItemClick(final int position) {
        onRecyclerItemClick(position, mRecyclerAdapter);
    }

    /**
     * The item is looked up in either of two adapter kinds; any other adapter, or a null item,
     * turns the click into a no-op. The item type is stored on the activity, and a progress dialog
     * is shown for every type except 20. The share itself runs in a one-shot message on the work
     * looper. The dialog is dismissed on the UI thread only when onShareItemClick returns true, so
     * a false result leaves it showing.
     */
    protected void onRecyclerItemClick(final int position, RecyclerView.Adapter adapter) {
        ShareItem item = null;
        if (adapter instanceof ShareItemChannelListRecyclerAdapter) {
            ShareItemChannelListRecyclerAdapter recyclerAdapter =
                    (ShareItemChannelListRecyclerAdapter) adapter;
            item = recyclerAdapter.getItem(position);
        } else if (adapter instanceof CSMusicListShareAdapter) {
            CSMusicListShareAdapter recyclerAdapter2 =
                    (CSMusicListShareAdapter) adapter;
            item = recyclerAdapter2.getItem(position);
        }

        if (item == null)
            return;

        mActivity.sharedType = item.getType();
        if (mActivity.sharedType != 20) {
            mActivity.showProgressDialog(381736261, 43);
        }
        // A final copy is needed so the anonymous handler can capture the resolved item.
        final ShareItem clickedItem = item;
        // 分享点击在工作线程处理
        new SafeHandler(mActivity.getWorkLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (onShareItemClick(clickedItem)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.dismissProgressDialog();
                        }
                    });
                }
            }

        }.sendEmptyMessage(0);
    }

    /**
     * Logs the concrete class, stores the entity and clears the shared
     * BaseShareActivity.Share_Config. It then copies the caller's entries into a new map, so later
     * changes to the caller's map are not seen here; a null or empty params argument leaves the
     * map empty.
     */
    public BaseShareDelegate(T data, HashMap<String, Object> params) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGCommDialogShareDelegate", this.getClass().getName());
        }
        this.mShareData = data;
        BaseShareActivity.Share_Config = null;

        mParamsMap = new HashMap<String, Object>();
        if (params != null && !params.isEmpty()) {
            mParamsMap.putAll(params);
        }

        ShareContext.setShareListenExpose(false);
    }

    @Override
    protected SinaWeiboModel getSinaWeiboModel() {
        return null;
    }

    /**
     * Always returns a horizontal LinearLayoutManager. When gridView is non-null, it also sets
     * zero left and right item offsets, zero left and bottom margins and an 85dp height. The cast
     * throws ClassCastException if the grid's layout params are not LinearLayout params.
     */
    protected RecyclerView.LayoutManager getLayoutManager(RecyclerView gridView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        if (gridView != null) {
            gridView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = SystemUtils.dipToPxWith(getContext(), 0);
                    outRect.right = SystemUtils.dipToPxWith(getContext(), 0);
                }
            });
            LinearLayout.LayoutParams
                    layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.leftMargin = SystemUtils.dipToPxWith(gridView.getContext(), 0);
            layoutParams.bottomMargin = SystemUtils.dipToPxWith(gridView.getContext(), 0);
            layoutParams.height = SystemUtils.dipToPxWith(gridView.getContext(), 85);
            gridView.setLayoutParams(layoutParams);
        }

        return linearLayoutManager;
    }

    /**
     * Subclasses must call super. getSinaEntry is called only for its effect: it forces the helper
     * to exist before any share. Show reporting then uses the full item list.
     */
    @CallSuper
    @Override
    protected void init() {
        super.init();
        getSinaEntry();

        ShareChannelTracker.reportDefaultShow(getAllShareItemList(), mShareData, false);
    }

    /**
     * Creates the helper if needed, then returns its result handler.
     */
    protected Handler getUIHandler() {
        return getCommBaseHelper().resultHandler;
    }

    /**
     * 创建一个分享图标划动面板
     */
    protected View createSharePanelView() {
        View view =
                LayoutInflater.from(mActivity).inflate(R.layout.comm_share_single_song_layout, null);
        RecyclerView gridView = (RecyclerView) view.findViewById(com.zaltatro.android.R.ViewIdResources.share_grid_id);
        if (isUseNewWxStyle()) {
            view.setBackgroundColor(getResources().getColor(ColorRes2.colorRes05));
        }
        gridView.setLayoutManager(getLayoutManager(gridView));
        mRecyclerAdapter = new ShareItemChannelListRecyclerAdapter(mActivity, getShareItemList(), new ShareItemChannelListRecyclerAdapter.OnContainerClickListener() {
            @Override
            public void OnContainerClick(int position) {
                onRecyclerItemClick(position);
            }
        });
        mRecyclerAdapter.setBottomMarginEnabled(false);

        mRecyclerAdapter.setOnTitleClickListener(new ShareItemChannelListRecyclerAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                ShareStyleDialog dialog = new ShareStyleDialog(mActivity);
                dialog.setDialogInfoBean(new DialogInfoBean("D-1010").setDialogType(1));
                dialog.askShowWillBeBlock();
            }
        });
        mRecyclerAdapter.setTextSize(12);
        gridView.setAdapter(mRecyclerAdapter);

        return view;
    }


    /**
     * By default this is the same as getShareItemList; init reports this list as shown, so
     * subclasses can widen it without changing the panel.
     */
    protected List<ShareItem> getAllShareItemList() {
        return getShareItemList();
    }

    protected ActivityHolder2 getPriribexEntry() {
        return getCommBaseHelper().getTertiaryEntry();
    }

    public WeiXinShareHelper getWeiXinEntry() {
        return getCommBaseHelper().getAppHelper();
    }

    public ShareCallbackAdapter getSinaEntry() {
        return getCommBaseHelper().getEventHelper();
    }

    /**
     * Request code 10 sets the activity result with a "type" extra and finishes on the UI thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final Intent intent = new Intent();
        if (10 == requestCode) {
            intent.putExtra("type", "08");
            mActivity.setResult(resultCode, intent);
            finishOnUiThread();
        } else {
            if (!multiCallBack) {
                getCommBaseHelper().dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Moments maps to shareWeixin with weixin=false, and chat maps to true.
     */
    @Override
    public boolean shareWechatMoments(ShareItem item) {
        return shareWeixin(item, false);
    }

    @Override
    public boolean shareWeChat(ShareItem item) {
        return shareWeixin(item, true);
    }

    /**
     * The base implementation shares nothing and reports true; subclasses supply the real WeChat
     * share.
     */
    protected boolean shareWeixin(ShareItem item, boolean weixin) {
        return true;
    }

    /**
     * The entity is set as the callback payload before super runs, so the callback carries it.
     * Channel handling and click tracking happen before super, and the share report with
     * mInitiator happens after. The returned value is super's result, which decides whether
     * onRecyclerItemClick dismisses the progress dialog.
     */
    @Override
    protected boolean onShareItemClick(ShareItem item) {
        item.shareBack.payload = mShareData;
        ShareHelper.handleShareItemClick(getChannel(item), mShareData);
        ShareChannelTracker.reportDefaultShareClick(item, mShareData);
        boolean b = super.onShareItemClick(item);
        ShareDataReporter.reportShare(mInitiator, item.shareBack);
        return b;
    }

    protected void onShareSinaSuccess() {

    }

    @Override
    protected float getDialogCornerRadius() {
        return SystemUtils.dipToPx(15);
    }

    protected ShareActionHelper getKGFriendEntry() {
        return getCommBaseHelper().getQuaternaryEntry();
    }

    /**
     * Linear search for the first non-null item with a matching type. A null or empty list, or no
     * match, returns 0, which looks the same as a match at index 0. Example: types [1, 0, 3] with
     * type 3 gives 2; with type 9 it gives 0.
     */
    public int getPositionByType(int type) {
        List<ShareItem> shareItems = getShareItemList();
        if (!CollectionUtils.isEmpty(shareItems)) {
            for (int i = 0; i < shareItems.size(); i++) {
                ShareItem item = shareItems.get(i);
                if (item != null && item.getType() == type) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setShareTitle(String title) {
        mShareTitle = title;
    }

    @Override
    protected String getShareTitle() {
        if (!TextUtils.isEmpty(mShareTitle))
            return mShareTitle;

        return super.getShareTitle();
    }

    /**
     * Not synchronized. The helper captures whatever mActivity holds at the first call.
     */
    protected ShareDelegate getCommBaseHelper() {
        if (mCommBaseHelper == null) {
            mCommBaseHelper = new ShareDelegate<>(mActivity);
        }
        return mCommBaseHelper;
    }

    /**
     * Maps item types to channel names for ShareHelper: 0 gives "wechat_group", 1 gives "wechat",
     * 3 gives "qq", 4 gives "qzone" and 5 gives "sina". A null item or any other type, such as 2,
     * gives "other".
     */
    private String getChannel(ShareItem item) {
        if (item != null) {
            switch (item.getType()) {
                case 0:
                    return "wechat_group";
                case 1:
                    return "wechat";
                case 3:
                    return "qq";
                case 4:
                    return "qzone";
                case 5:
                    return "sina";
            }
        }
        return "other";
    }

    /**
     * Returns silently when there is no entity or when buildApmParams yields null; otherwise it
     * starts timing with the entity's para and tab and the given type code.
     */
    protected void startThirdPartyAPM(String type) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "startThirdPartyAPM");
        }
        if (mShareData == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "startThirdPartyAPM-> mShareData is Not Null");
        }
        ApmParams params = ShareApmReporter.buildApmParams(mShareData);

        if (params == null) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "startThirdPartyAPM-> Splitted Data From Entity");
        }

        ShareApmReporter.startShareToThirdParty(params.getPara(), params.getTab(), type);
    }

    /**
     * Unlike the end hook, this dereferences item, so it must not be null.
     */
    @Override
    public void apmThirdPartyStartStat(ShareItem item) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("apm_sharing", "apmThirdPartyStartStat");
        }

        int type = item.getType();
        String typeCode = ShareApmReporter.getShareTypeCode(type);
        startThirdPartyAPM(typeCode);
    }

    @Override
    public void apmThirdPartyEndStat(ShareItem item) {
        // A null item is reported as type -1.
        int type = (item != null) ? item.getType() : -1;
        ShareApmReporter.successShareToThirdParty(type);
    }


    @Override
    protected void onShareSinaCallBack(Intent intent, Object param) {
        super.onShareSinaCallBack(intent, param);
    }
}
