/*
 * Shows a horizontal font picker for lyric sharing and turns taps into font selections, downloads
 * or payment prompts. The constructor inflates the layout, attaches a new LyricFontPresenter,
 * registers with FontDownloadManager and fills the list from the presenter or from cached JSON,
 * switching among the result, error, loading and empty views. A tap routes by download state and
 * payment to checkAndDownloadFont or a preview dialog. onDownloadUrlReady then posts a
 * FontChangeEvent on EventBus or queues a download, whose progress comes back through
 * onFontDownloadsUpdated. setDelegateActivity must be called before taps act, and onDetach must be
 * called to unregister.
 */
package com.zaltatro.android.app.player.domain.menu.font.share;

import app.alarm.store.AdConfig;
import app.download5.FontDownloadInfo;
import app.download5.FontDownloadManager;
import app.model10.FontChangeEvent;
import app.syvavo.view.CalroVioTracker;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import font.DownloadPreviewDialog;
import font.FontListAdapter;
import font.LyricFontPresenter;
import widget.text.FontListLoader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.domain.menu.font.ConfirmDownloadFontDialog;
import com.zaltatro.android.app.player.domain.menu.font.OnFontItemClickListener;
import com.zaltatro.android.app.player.domain.menu.font.api.FontDownloadUrlResult;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.android.app.player.domain.menu.font.download.FontDownloadListener;
import com.zaltatro.android.app.player.domain.menu.font.loadmorewrapper.LoadMoreAdapter$OnLoadMoreListener;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, as a FontDownloadManager listener and as the adapter's click
 * listener; LoadMoreAdapter$OnLoadMoreListener contributes no methods.
 */
public class CalroVioShareFontView extends FrameLayout implements ICalroVioFontView, FontDownloadListener, OnFontItemClickListener, LoadMoreAdapter$OnLoadMoreListener {

    /**
     * Created along with the view, so it posts to the Looper of the constructing thread;
     * onFontDownloadsUpdated uses it to update the adapter on that thread.
     */
    private Handler handler = new Handler();
    private RecyclerView fontListView;
    /**
     * Null until showFontList first runs, and replaced on every later call. pauseAdapter,
     * resumeAdapter and the download callback check for null, while onDismiss, refreshFontList and
     * the downloaded branch of onDownloadUrlReady expect it to exist.
     */
    private FontListAdapter fontAdapter;
    private LyricFontPresenter presenter;
    private TextView loadFailView;
    /**
     * Set only by setDelegateActivity; tap, URL and payment handling return early while it is
     * null.
     */
    private DelegateActivity delegateActivity;
    /**
     * These three are passed to CalroVioTracker.traceFontSelect by onItemClick and onDismiss, and
     * they stay null until setStatInfo is called.
     */
    private String statModule;
    private String statPage;
    private String statCategory;
    /**
     * Sent as svar1 with every EasyTraceReporter event in this view.
     */
    private String source;
    /**
     * -1 marks the default font: onDismiss resets to it, and getCurFontId returns it until a font
     * is tapped.
     */
    private int selectedFontId = -1;

    @Override
    public void setPresenter(LyricFontPresenter presenter) {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
        // method returns at once and skips its body; most methods here open with this same guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(presenter, this, 94734095059464L).isSupported) {
            return;
        }
        this.presenter = presenter;
        presenter.attachView(this);
    }

    /**
     * Four mutually exclusive states: the error path of loadCachedFonts, showFontList,
     * showEmptyView and showLoadingView each make one of these visible and hide the other three.
     */
    private View resultView;
    private View errorView;
    private View loadingView;
    private View emptyView;

    /**
     * Constructor used for XML inflation; it passes a defStyleAttr of 0 to the three-argument
     * form.
     */
    public CalroVioShareFontView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalroVioShareFontView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The first list load starts here, before setDelegateActivity, setSource or setStatInfo
        // can be called, so loadFontList can only check against getContext while delegateActivity
        // is still null.
        initViews();
    }

    private void initViews() {
        // The layout is inflated straight into this FrameLayout, so the later findViewById on this
        // view reaches the same children as rootView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.lyric_share_font_view, this, true);
        // Must come before loadFontList, whose live branch calls presenter.loadFirstPage.
        setPresenter(new LyricFontPresenter());
        // Balanced by removeListener in onDetach; updates that arrive before any list is shown are
        // dropped by the null check in onFontDownloadsUpdated.
        FontDownloadManager.getInstance().addListener(this);
        resultView = rootView.findViewById(R.ViewIdResources.player_lyric_font_result);
        errorView = rootView.findViewById(R.ViewIdResources.player_lyric_font_error);
        loadingView = rootView.findViewById(R.ViewIdResources.player_lyric_font_loading);
        emptyView = rootView.findViewById(R.ViewIdResources.player_lyric_font_empty);
        fontListView = (RecyclerView) rootView.findViewById(R.ViewIdResources.player_lyric_font_result_list);
        fontListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Spaces the items horizontally: 15dp before the first item, 9dp before each later one and
        // 15dp after the last. With three items the left/right insets are 15/0, 9/0 and 9/15; a
        // single item gets 15/15.
        fontListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 94858649112589L).isSupported) {
                    return;
                }
                // The default implementation zeroes outRect, so top and bottom stay 0, and right
                // stays 0 when no adapter is attached.
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);

                if (position == 0) {
                    outRect.left = SystemUtils.dipToPx(15.0F);
                } else {
                    outRect.left = SystemUtils.dipToPx(9.0F);
                }

                if (parent.getAdapter() != null) {
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = SystemUtils.dipToPx(15.0F);
                    } else {
                        outRect.right = SystemUtils.dipToPx(0.0F);
                    }
                }
            }
        });
        loadFailView = (TextView) findViewById(R.ViewIdResources.text_view_load_fail);
        // A highlight color of 0 is fully transparent, so pressed or selected text in this view
        // shows no highlight.
        loadFailView.setHighlightColor(0);
        bindLoadFailClick();
        loadFontList();
    }


    /**
     * Picks the data source: the presenter fetches the first page only when isLegacySpecialDevice
     * and AdConfig.isAdFreeUser are true and isUnsupportedDevice is false. Every other combination
     * falls back to the cached list, so this initial load never prompts the user.
     */
    private void loadFontList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94721210157069L).isSupported) {
            return;
        }

        if (SystemUtils.isLegacySpecialDevice(getContext())) {
            if (AdConfig.isAdFreeUser()) {
                if (SystemUtils.isUnsupportedDevice(getContext())) {
                  loadCachedFonts();
                } else {
                    presenter.loadFirstPage();
                }
            } else {
                loadCachedFonts();
            }
        } else {
            loadCachedFonts();
        }

    }

    /**
     * Runs from a click on the load-fail text and checks the same three conditions as
     * loadFontList, but prompts instead of falling back to the cache. On an unsupported device, a
     * flow tip starts the load when its "继续浏览" button is tapped. A user who is not ad-free sees
     * the default dialog. When isLegacySpecialDevice is false, the no_network toast appears. It
     * passes delegateActivity, so setDelegateActivity must have been called first.
     */
    private void reloadFontList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94725505124366L).isSupported) {
            return;
        }

        if (SystemUtils.isLegacySpecialDevice(delegateActivity)) {
            if (AdConfig.isAdFreeUser()) {
                if (SystemUtils.isUnsupportedDevice(delegateActivity)) {
                    SystemUtils.showFlowTipsWithListener(delegateActivity, "继续浏览", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.loadFirstPage();
                        }
                    });
                } else {
                    presenter.loadFirstPage();
                }
            } else {
                SystemUtils.showDefaultDialog(delegateActivity);
            }
        } else {
            delegateActivity.showToast(com.zaltatro.common.R.string.no_network);
        }
    }


    private void bindLoadFailClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94729800091663L).isSupported) {
            return;
        }
        loadFailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFontList();
            }
        });
    }
    
    /**
     * Restores the default font: it clears the selection, records -1 for tracing and in
     * CommonEnvManager, announces the change and lets the adapter refresh.
     */
    @Override
    public void onDismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94798519569423L).isSupported) {
            return;
        }
        // 重置选中状态为默认字体
        selectedFontId = -1;
        // selectedFontId + "" turns -1 into the string "-1" for the tracker.
        CalroVioTracker.INSTANCE.traceFontSelect(statCategory, statPage, statModule, selectedFontId + "");
        CommonEnvManager.setPlayCount145(selectedFontId);
        
        // 发送默认字体选择事件
        EventBus.getDefault().post(new FontChangeEvent(1, "", "默认字体", 0, 0, -1));
        fontAdapter.refreshCurrentFontId();
        // Reports the default font name with the Jr code, the same code onItemClick uses for a
        // tap.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Jr).setSvar1(source).setSvar2("默认字体").setAbsSvar3("0"));

    }


    /**
     * Applies or fetches a font once its URL result is known. A font already on disk is announced
     * at once as a type-2 FontChangeEvent with its local path. A missing font is queued on
     * FontDownloadManager, and no event is posted here. Both branches store the id through
     * setPlayCount145 but leave selectedFontId alone.
     */
    @Override
    public void onDownloadUrlReady(FontRequestResult.DataBean.FontsBean font, FontDownloadUrlResult result) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(font, result, this, 94777044732938L).isSupported) {
            return;
        }
        if (delegateActivity == null) {
            return;
        }
        
        if (FontDownloadManager.isFontDownloaded(font.getId())) {
            // 字体已下载，直接使用
            String fontPath = FontDownloadManager.getLocalFontPath(FontDownloadManager.buildLyricFontId(font.getId()));
            CommonEnvManager.setPlayCount145(font.getId());
            
            // 发送字体选择事件
            EventBus.getDefault().post(new FontChangeEvent(2, fontPath, font.getName(), font.getBid(), font.getPayment(), font.getId()));
            fontAdapter.refreshCurrentFontId();
        } else {
            // 字体未下载，先下载
            CommonEnvManager.setPlayCount145(font.getId());
            FontDownloadInfo info = new FontDownloadInfo();
            info.setFont(font);
            info.setUrlResult(result);
            info.setType("2");
            FontDownloadManager.getInstance().download(info);
        }
    }

    /**
     * Handles a tap. The selection and both trace events are recorded before the delegateActivity
     * check, so a tap is counted even when nothing else follows. Downloaded fonts go straight to
     * the network checks; the others split on payment into a direct download or a confirmation
     * dialog.
     */
    @Override
    public void onItemClick(final FontRequestResult.DataBean.FontsBean font) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(font, this, 94802814537224L).isSupported) {
            return;
        }
        selectedFontId = font.getId();
        CalroVioTracker.INSTANCE.traceFontSelect(statCategory, statPage, statModule, "" + font.getId());
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Jr).setSvar1(source).setSvar2(font.getName()).setAbsSvar3("0"));

        if (delegateActivity == null) {
            return;
        }
        
        // 检查字体是否已下载
        if (FontDownloadManager.isFontDownloaded(font.getId())) {
            // 字体已下载，直接使用
            checkAndDownloadFont(font, true, true, "请在联网状态下使用该字体");
            // Without this return, a downloaded font would also fall into the download path below.
            return;
        }
        
        // 字体未下载，付费字体为 2，普通字体为 1
        int downloadType = (font.getPayment() == 1) ? 2 : 1;
        
        // A payment of 1 maps to downloadType 2, and any other payment value maps to 1. So a font
        // with payment 0 downloads directly, while one with payment 1 first shows the D-179
        // preview dialog.
        if (downloadType == 1) {
            // 普通字体，直接下载
            checkAndDownloadFont(font, false, false, "下载失败，请检查网络后重试");
        } else {
            // 付费字体，显示预览弹窗
            DownloadPreviewDialog previewDialog = new DownloadPreviewDialog(delegateActivity, font, downloadType, false);
            previewDialog.setDialogInfoBean(new DialogInfoBean("D-179").setDialogType(1));
            // Nothing downloads until this confirm callback runs.
            previewDialog.setOnDownloadConfirmListener(new ConfirmDownloadFontDialog.OnDownloadConfirmListener() {
                @Override
                public void onConfirm() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94944548460041L).isSupported) {
                        return;
                    }
                    // 用户确认下载后开始下载
                    checkAndDownloadFont(font, false, false, "下载失败，请检查网络后重试");
                    // Reported after checkAndDownloadFont returns, whether or not its checks let
                    // the download start.
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Kr).setSvar1(source).setSvar2(font.getName()).setAbsSvar3("0"));
                }
            });
            previewDialog.show();
        }
    }

    /**
     * Moves to the handler's thread before touching the adapter. The null check runs inside the
     * Runnable, so it sees the adapter as it is when the Runnable executes, not as it was when the
     * update arrived.
     */
    @Override
    public void onFontDownloadsUpdated(final HashMap<Long, FontDownloadInfo> downloads) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(downloads, this, 94789929634829L).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fontAdapter != null) {
                    fontAdapter.setDownloadTasks(downloads);
                }
            }
        });
    }

    /**
     * Does nothing until setDelegateActivity is called; pairs with showLoadingDialog, which uses
     * the same activity progress dialog.
     */
    @Override
    public void dismissLoadingDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94772749765641L).isSupported) {
            return;
        }
        if (delegateActivity != null) {
            delegateActivity.dismissProgressDialog();
        }
    }

    /**
     * Fallback source: a null or empty string from FontListLoader.readFontList shows the error
     * view. Otherwise the JSON is parsed as a FontRequestResult.DataBean and its fonts go to
     * showFontList.
     */
    @Override
    public void loadCachedFonts() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94742684994058L).isSupported) {
            return;
        }
        String fontList = FontListLoader.readFontList();
        if (TextUtils.isEmpty(fontList)) {
            // 显示错误视图
            errorView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            resultView.setVisibility(GONE);
        } else {
            // 显示结果视图
            Gson gson = new Gson();
            FontRequestResult.DataBean dataResult = gson.fromJson(fontList, FontRequestResult.DataBean.class);
            showFontList(dataResult.getFonts());
        }
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so the list shows
     * exactly the fonts passed in. Registering this view as the click listener routes taps to
     * onItemClick.
     */
    @Override
    public void showFontList(List<FontRequestResult.DataBean.FontsBean> fontList) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontList, this, 94751274928652L).isSupported) {
            return;
        }
        // 显示结果视图
        resultView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        fontAdapter = new FontListAdapter(getContext(), fontList);
        fontAdapter.setClickListener(this);
        fontListView.setAdapter(fontAdapter);

    }

    /**
     * Re-binds every row of the current adapter; expects showFontList to have created it.
     */
    @Override
    public void refreshFontList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94759864863246L).isSupported) {
            return;
        }
        fontAdapter.notifyDataSetChanged();
    }


    /**
     * Returns -1 before any tap and after onDismiss; otherwise returns the id of the last tapped
     * font, which is set even when that tap never led to a download.
     */
    public int getCurFontId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94811404471818L);
            if (result.isSupported) {
                // When the proxy handles the call, its boxed Integer is returned in place of the
                // stored id.
                return ((Integer) result.result).intValue();
            }
        }
        return selectedFontId;
    }

    /**
     * Payment prompt. With isVip true, a D-178 preview dialog opens, and its confirm button opens
     * the VIP page for the font's bid and reports Kr. With isVip false, the VIP page opens
     * directly, with no dialog and no report. Returns early when there is no delegateActivity.
     */
    @Override
    public void handleFontPayment(final FontRequestResult.DataBean.FontsBean font, boolean isVip) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(font, isVip, this, 94785634667532L).isSupported) {
            return;
        }
        if (delegateActivity == null) {
            return;
        }
        
        if (isVip) {
            DownloadPreviewDialog previewDialog = new DownloadPreviewDialog(delegateActivity, font, 2, true);
            previewDialog.setDialogInfoBean(new DialogInfoBean("D-178").setDialogType(1));
            previewDialog.setOnDownloadConfirmListener(new ConfirmDownloadFontDialog.OnDownloadConfirmListener() {
                @Override
                public void onConfirm() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94957433361932L).isSupported) {
                        return;
                    }
                    VipJumpUtils.createEntity().setIntent(new Intent(getContext(), VIPInfoFragment.class)).setFromType(0).setBid(font.getBid()).jump(getContext());
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Kr).setSvar1(source).setSvar2(font.getName()).setAbsSvar3("0"));

                }
            });
            previewDialog.show();
        } else {
            // 直接跳转到VIP购买页
            VipJumpUtils.createEntity().setIntent(new Intent(getContext(), VIPInfoFragment.class)).setFromType(0).setBid(font.getBid()).jump(getContext());
        }
    }


    /**
     * Nothing in this class calls it and it overrides no View method, so the owner must call it to
     * undo the addListener from initViews; otherwise the listener stays registered.
     */
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94828584341006L).isSupported) {
            return;
        }
        FontDownloadManager.getInstance().removeListener(this);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("lyric share", "font view destroy");
        }
    }

    /**
     * Needed before taps, URL callbacks, payment prompts, reloads and progress dialogs do
     * anything; the first load in the constructor runs without it.
     */
    public void setDelegateActivity(DelegateActivity delegateActivity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(delegateActivity, this, 94712620222475L).isSupported) {
            return;
        }
        this.delegateActivity = delegateActivity;
    }

    public void setSource(String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 94716915189772L).isSupported) {
            return;
        }
        this.source = source;
    }

    @Override
    public void showEmptyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94746979961355L).isSupported) {
            return;
        }
        // 显示空数据视图
        emptyView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        resultView.setVisibility(GONE);
    }


    /**
     * Shows the activity's progress dialog, which is separate from the in-place loadingView that
     * showLoadingView reveals; does nothing without an activity.
     */
    @Override
    public void showLoadingDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94768454798344L).isSupported) {
            return;
        }
        if (delegateActivity != null) {
            delegateActivity.showProgressDialog();
        }
    }

    @Override
    public void showLoadingView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94738390026761L).isSupported) {
            return;
        }
        // 显示加载视图
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        resultView.setVisibility(GONE);
    }


    /**
     * Toasts through getContext, so unlike the dialog methods it works before setDelegateActivity
     * is called.
     */
    @Override
    public void showMessage(String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 94781339700235L).isSupported) {
            return;
        }
        ToastUtil.showToast(getContext(), msg);
    }

    public void setStatInfo(String statModule, String statPage, String statCategory) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(statModule, statPage, statCategory, this, 94794224602126L).isSupported) {
            return;
        }
        this.statModule = statModule;
        this.statPage = statPage;
        this.statCategory = statCategory;
    }


    /**
     * Both this method and resumeAdapter do nothing until showFontList has created an adapter.
     */
    public void pauseAdapter() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94824289373709L).isSupported) {
            return;
        }
        if (fontAdapter != null) {
            fontAdapter.refreshNewFontIds();
        }
    }

    public void resumeAdapter() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94819994406412L).isSupported) {
            return;
        }
        if (fontAdapter != null) {
            fontAdapter.refreshCurrentFontId();
        }
    }
    
    /**
     * 检查网络与登录状态后请求下载字体，无网络时提示 failureToast
     */
    private void checkAndDownloadFont(final FontRequestResult.DataBean.FontsBean font, final boolean vipFree, final boolean withSub, String failureToast) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(font, vipFree, withSub, failureToast, this, 94807109504521L).isSupported) {
            return;
        }
        // Same gate as reloadFontList. On an unsupported device, the work waits for a tap on the
        // flow tip's "继续浏览" button. A user who is not ad-free gets the default dialog. When
        // isLegacySpecialDevice is false, failureToast appears.
        if (SystemUtils.isLegacySpecialDevice(delegateActivity)) {
            if (AdConfig.isAdFreeUser()) {
                if (SystemUtils.isUnsupportedDevice(delegateActivity)) {
                    SystemUtils.showFlowTipsWithListener(delegateActivity, "继续浏览", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A font with payment 1 needs a logged-in user for
                            // presenter.downloadFont; otherwise the login page opens and nothing
                            // downloads. Any other payment value goes to downloadFontWithFlag.
                            // This block repeats the immediate branch below.
                            if (font.getPayment() == 1) {
                                if (CommonEnvManager.isLoggedIn()) {
                                    presenter.downloadFont(font, vipFree, withSub);
                                } else {
                                    KGSystemUtil.startLoginFragment(delegateActivity, false, "付费");
                                    return;
                                }
                            } else {
                                presenter.downloadFontWithFlag(font, vipFree, withSub);
                            }
                        }
                    });
                } else {
                    // Same payment and login split as inside the flow tip's click, but run at
                    // once.
                    if (font.getPayment() == 1) {
                        if (CommonEnvManager.isLoggedIn()) {
                            presenter.downloadFont(font, vipFree, withSub);
                        } else {
                            KGSystemUtil.startLoginFragment(delegateActivity, false, "付费");
                            return;
                        }
                    } else {
                        presenter.downloadFontWithFlag(font, vipFree, withSub);
                    }
                }
            } else {
                SystemUtils.showDefaultDialog(delegateActivity);
            }
        } else {
            // failureToast depends on the caller: onItemClick passes a connection-required message
            // for downloaded fonts and a retry message for downloads.
            delegateActivity.showToast(failureToast);
        }
    }

}
