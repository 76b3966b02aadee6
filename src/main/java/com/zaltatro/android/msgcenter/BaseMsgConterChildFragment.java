/*
 * Shows one tab of the message center as a ListView with a header of stacked tip bars, an
 * empty-state panel and a load-more footer, and turns taps, head-item clicks and long-press menu
 * choices into EventBus events for other code to act on. Data arrives through onMsgListLoaded,
 * showEmptyView or onLoadFinished, and the first of these to run marks content as shown and feeds
 * the exposure tracker. refreshTopItemView walks the tip bars in priority order (network, login,
 * notification permission, WeChat account) and stops at the first one it shows. The lifecycle
 * callbacks maintain the isFirstLoad and isRefreshing flags that refreshExposeState reads, and
 * onViewCreated must bind the views before the display paths touch them.
 */
package com.zaltatro.android.msgcenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import app.context2.AppState;
import chatstyle.ChatStyleHelper;
import click.DebouncedClickListener;
import app.realtime.ConfigManager2;
import carrier.proxy.SimUtils;
import app.dialog3.MessageDialog;
import message2.MessageCenterConfig;
import app.model4.LoadMoreEvent;
import app.model4.MsgUpdateEvent;
import app.model4.ReservedB;
import app.model4.SessionInfo;
import app.model4.TaskInfo2;
import app.msgcenter4.MsgCenterEntity;
import app.msgcenter4.MsgCenterEntityLinks;
import reporting.StatisticsReporter;
import app.plugin2.RouterManager;
import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.trace.report.TraceReporter;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.delegate.ExposeTimerDelegate;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.download.dialog.MessageLongClickDialog;
import com.zaltatro.android.msgcenter.listener.IClickCallback;
import com.zaltatro.android.msgcenter.protocol.CheckWeChatPublicAccountProtocol;
import com.zaltatro.android.msgcenter.tab.AbstractMsgCenterChildFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.msgcenter.activity.adapter.MessageCenterAdapter;
import com.zaltatro.common.msgcenter.utils.MsgItemHelper;
import com.zaltatro.common.msgcenter.utils.MergeTagsConfig;
import com.zaltatro.common.msgcenter.utils.TopTagManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.userCenter.protocol.GetUserStarVipStatusProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.iservice.msgpush.MessagePusherHelper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses can override createAdapter, shouldShowTopItem, prepareShowTip and
 * onMessageItemClicked; the View.OnClickListener part serves the login, permission, push-close and
 * WeChat views through the single onClick below.
 */
public abstract class BaseMsgConterChildFragment extends AbstractMsgCenterChildFragment implements View.OnClickListener {

    /*** 提示区域占位布局 */
    private ViewStub promptViewStub;

    /**
     * Container of the header tip bars; it stays null on no-follow and sub-user pages because the
     * header is not inflated there, and refreshTopItemView returns early in that case.
     */
    private View topLayout;
    /*** 无网络顶栏 */
    private View noNetLayout;
    /*** 未登录顶栏 */
    private View noLoginLayout;

    /**
     * Label inside noNetLayout whose text switches between the network-unavailable and
     * network-unstable strings in showNetStatusTip.
     */
    private TextView noNetTextView;

    /**
     * Close control for the push tip; tapping it dismisses the tip in CommonSettingPrefs and
     * re-runs refreshTopItemView.
     */
    private View pushCloseView;

    /*** 微信提示 */
    private View wechatTipLayout;
    private TextView wechatTipText;
    private ImageView wechatCloseView;

    /**
     * Bar asking the user to allow notifications; tapping it opens system settings and sets
     * awaitingPermissionResult.
     */
    private View notifyPermissionLayout;


    /*** 接口返回的数据 **/
    private ArrayList<MsgCenterEntity> messageList;

    /*** 界面未就绪时暂存的数据 **/
    private ArrayList<MsgCenterEntity> pendingMessageList;


    /**
     * Built anew on each long press in showLongClickDialog and returned by getLongClickDialog;
     * null until the first long press.
     */
    private MessageLongClickDialog longClickDialog;
    /**
     * Rows here start after any header view, so click positions are reduced by getHeaderViewsCount
     * before they index messageList.
     */
    public ListView messageListView;
    protected TextView emptyMsgView;
    protected RelativeLayout emptyLayout;
    protected MessageCenterAdapter adapter;
    /**
     * Set through setListViewLoadedListener and notified from messageListView's layout-change
     * listener.
     */
    ListViewLoadedListener listViewLoadedListener;
    private View footerLayout;
    private TextView footerTextView;
    /**
     * Gates the scroll-to-end load-more trigger in onScrollStateChanged; it starts false.
     */
    private boolean loadMoreEnabled = false;

    /**
     * Receives onConfirm when the positive button of the clear-unread dialog is pressed; while
     * null, that button does nothing.
     */
    private IClickCallback clickCallback;

    /**
     * Read from the msgCenterAllClean config switch in onCreate, defaulting to false.
     */
    private boolean featureEnabled;
    private Button emptyLoginButton;
    private ImageView emptyImageView;
    /**
     * Set when data arrives before the fragment is alive, so initListViews can replay
     * pendingMessageList once the views exist.
     */
    private boolean hasPendingData = false;

    public boolean needRefresh = false;

    /*** 是否是未关注用户消息 */
    protected boolean isNoFollowUserMsgPage = false;

    /**
     * Read from key_sub_user_msg_page; together with isNoFollowUserMsgPage it suppresses the
     * header and top tip bars and changes the long-press menu.
     */
    protected boolean isSubUserMsgPage = false;

    /**
     * Armed when content first shows and after the page leaves view; cleared once an exposure is
     * traced, so each visible stint reports at most once.
     */
    private boolean canTraceExpose;//是否支持曝光

    /**
     * Created in onViewCreated around the page exposure event tagged with tabName;
     * refreshExposeState and onDestroyView drive its timer.
     */
    private ExposeTimerDelegate exposeDelegate;

    /**
     * 是否从主界面的消息按钮进入
     */
    private boolean isFromXMain;


    /**
     * Makes the WeChat tip show event report at most once per fragment instance, across both the
     * cached-state path and the network-response path.
     */
    private boolean hasReportedWechatTip = false;
    /**
     * Set by whichever of onMsgListLoaded, showEmptyView or onLoadFinished runs first;
     * refreshExposeState does nothing until it is true.
     */
    private boolean contentShown = false;
    /**
     * Read from key_tab_type; the WeChat tip and quick chat button only apply when it is 0, and it
     * is sent in every SessionInfo and TaskInfo2 event.
     */
    private int tabType = 0;

    /**
     * Empty handler, so ReservedB events delivered to this registered subscriber are received and
     * ignored.
     */
    public void onEventMainThread(ReservedB event) {}

    /**
     * Inflated in initListViews on ordinary pages only and added as a non-selectable list header.
     */
    protected LinearLayout headerLayout;

    /**
     * Called by EventBus on the main thread for MsgUpdateEvent; depending on the pause,
     * special-user and refreshing flags it either returns or opens the clear-unread confirmation.
     */
    public void onEventMainThread(MsgUpdateEvent event) {
        if (!isPaused && MessageCenterFragment.isSpecialUser || !isRefreshing) return;
        showClearUnreadDialog();
    }

    /**
     * Traces one exposure when content is shown, the page came from the main screen's message
     * button, and canTraceExpose, isFirstLoad, isRefreshing and isPaused are all true, then
     * disarms canTraceExpose. Otherwise it stops the exposure timer and re-arms canTraceExpose if
     * isRefreshing or isFirstLoad is false. Example: onResume sets isFirstLoad true and
     * onFragmentResume sets isRefreshing true, so a trace can fire; onPause then clears
     * isFirstLoad, which ends the timer and re-arms the next trace.
     */
    private void refreshExposeState() {
        if (contentShown && isFromXMain) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("wwhExpose15125-",
                        "tabName :" + tabName + "canTraceExpose :" + canTraceExpose + " -- isOnResume:" + isFirstLoad + " -- isFragmentOnResume:" + isRefreshing);
            }
            if (canTraceExpose && isFirstLoad && isRefreshing && isPaused) {
                exposeDelegate.traceExposure();
                canTraceExpose = false;
            } else {
                exposeDelegate.endExposeTimer();
                if (!isRefreshing || !isFirstLoad) {
                    canTraceExpose = true;
                }
            }
        }
    }

    /**
     * Read from key_tab_name; logged and attached as svar1 to the exposure event.
     */
    private String tabName;

    /**
     * Single-callback listener fired from messageListView's layout-change listener on every layout
     * pass.
     */
    public interface ListViewLoadedListener {
        /*** 消息列表被系统重现布局 */
        void onListLaidOut();
    }


    /**
     * Dispatches by view id; each branch reports its widget click event alongside its action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty-state login button and the not-logged-in tip bar both lead to the login
        // screen.
        if (id == com.zaltatro.android.R.ViewIdResources.comm_tv_empty_login || id == com.zaltatro.android
                .R.id.kg_msg_no_login_layout) {
            StatisticsReporter.report(new KeywordTask(getActivity(),
                    EasyTraceEvent.msgLoginClick));
            KGSystemUtil.startLoginFragment(getContext(), false, "我的-消息");
        } else if (id == com.zaltatro.android.R.ViewIdResources.kg_msg_notify_permission_layout) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.notifyPermissionTipClick));
            // getTipData returns one cached TraceReporter, so this post, the reportStart below and
            // the reportEnd in showNotifyPermissionCard all act on the same object.
            EventBus.getDefault().post(getTipData(true));
            getTipData(false).reportStart();
            SystemUtils.tryOpenNotificationSettings(getActivity()); // 申请通知权限
            // Consumed by handlePermissionReturn on the next resume, which reports whether
            // permission was granted while the user was in settings.
            awaitingPermissionResult = true;
        } else if (id == com.zaltatro.android.R.ViewIdResources.tv_msg_center_push_close) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.pushCloseTipClose));
            CommonSettingPrefs.getInstance().dismissPushCloseTip();
            // Redraws the tip bars now that the push tip is dismissed; onCreate false means the
            // WeChat step uses cached state only.
            refreshTopItemView(false, false);
        } else if (id == com.zaltatro.android.R.ViewIdResources.wechat_tip_layout) {
            Bundle bundle = new Bundle();
            bundle.putString("key_wechat_source_page", "消息中心");
            // Opens the WeChat subscribe page and tells it the message center was the source.
            startFragment(SubscribeWeChatAccountFragment.class, bundle);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.wechatTipClick));
        } else if (id == com.zaltatro.android.R.ViewIdResources.tv_msg_center_wechat_close) {
            CommonSettingPrefs.getInstance().setWechatTipClosed(true);
            // Passes onCreate true, so if the chain reaches the WeChat step it also issues the
            // subscription request.
            refreshTopItemView(false, true);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.wechatTipClose));
        }
    }


    /**
     * Set to 40dp in pixels in onViewCreated.
     */
    private int topPaddingPx = 0;

    /**
     * Factory hook called once in onViewCreated; a subclass can return its own adapter here.
     */
    protected MessageCenterAdapter createAdapter() {
        return new MessageCenterAdapter(getActivity(), MessageCenterFragment.isSpecialUser);
    }

    public int getTabType() {
        return tabType;
    }

    private Button quickChatButton;

    /**
     * True between opening notification settings and the next resume.
     */
    private boolean awaitingPermissionResult = false;


    /**
     * True for the no-follow and sub-user variants, which have no header and no top tip bars.
     */
    protected boolean isNoFollowOrSubPage() {
        return isNoFollowUserMsgPage || isSubUserMsgPage;
    }

    /**
     * 是否显示顶部条目
     */
    protected boolean shouldShowTopItem() {
        return true;
    }


    /**
     * Does nothing until onViewCreated has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides all four bars, then shows at most one: network status first, then login, then
     * notification permission, then the WeChat tip, returning as soon as one is shown. isFirstLoad
     * only matters on legacy special devices, where the pending push count decides the network
     * status; onCreate is passed on to checkWechatPublicAccount and decides whether it calls the
     * server.
     */
    public void refreshTopItemView(boolean isFirstLoad, boolean onCreate) {

        // No header exists on these pages, and topLayout is also null before bindHeaderViews runs.
        if (isNoFollowOrSubPage() || topLayout == null) {
            return;
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("BaseMsgConterChildFragment", "refreshTopItemView");
        // shouldShowTopItem lets a subclass hide the whole bar area.
        topLayout.setVisibility(shouldShowTopItem() ? View.VISIBLE : View.GONE);

        boolean showTip = false;
        // Every bar is reset to GONE first so a bar from the previous pass does not linger when a
        // higher-priority one now applies.
        noNetLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        notifyPermissionLayout.setVisibility(View.GONE);
        wechatTipLayout.setVisibility(View.GONE);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // When isLegacySpecialDevice is false, status 4 is passed; when it is true, the pending
        // push count is passed on first load only, and otherwise no network bar is considered. Any
        // value from 1 to 5 shows the bar and ends the chain.
        if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
            showTip = showNetStatusTip(this, 4);
        } else if (isFirstLoad) {
            showTip = showNetStatusTip(this, MessagePusherHelper.getPendingCount());
        }

        if (showTip)
            return;

        // The login bar blocks the lower bars while the user is logged out.
        showTip = updateNoLoginView();
        if (showTip)
            return;

        showTip = showNotifyPermissionCard();
        if (showTip)
            return;

        // Lowest priority; the WeChat check sets its own visibility and returns nothing.
        checkWechatPublicAccount(onCreate);
    }

    /**
     * 检查是否关注微信公众号
     */
    public void checkWechatPublicAccount(boolean isFirstLoad) {
        // Decides the WeChat tip from local prefs first, then, when isFirstLoad is true, confirms
        // with the server. wechatCheckInProgress blocks re-entry while a check or request is
        // pending; every early return below clears it, as do both network callbacks.
        if (wechatCheckInProgress) {
            return;
        }

        wechatCheckInProgress = true;

        // The mcFollowWsBarSwitch config value must be 1, which is also its default, for the tip
        // to be considered.
        if (ConfigManager2.getInstance().getInt(
                CommonConfigKeys.mcFollowWsBarSwitch, 1) != 1) {
            wechatCheckInProgress = false;
            return;
        }


        // The tip is only checked on devices where isLegacySpecialDevice is true.
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            wechatCheckInProgress = false;
            return;
        }

        if (wechatTipLayout == null) {
            wechatCheckInProgress = false;
            return;
        }

        // Only tab 0 and only logged-in users can see the tip.
        if (getTabType() != 0 || !CommonEnvManager.isLoggedIn()) {
            wechatTipLayout.setVisibility(View.GONE);
            wechatCheckInProgress = false;
            return;
        }

        // When hidden in prefs, the per-user show record is reset to 0_0, so counting starts over
        // if the tip becomes eligible again.
        if (CommonSettingPrefs.getInstance().isWechatTipHidden()) {
            wechatTipLayout.setVisibility(View.GONE);
            wechatCheckInProgress = false;
            CommonSettingPrefs.getInstance().setWechatTipRecord("0_0", CommonEnvManager.getUserId());
            return;
        }

        // 记录格式: 上次展示时间_展示次数
        String[] record = CommonSettingPrefs.getInstance().getWechatTipRecord(CommonEnvManager.getUserId()).split("_");
        // The record is lastShowTime_showCount per user; a malformed record leaves values at 0.
        // Example: x_2 fails on the time and yields time 0 and count 0, and a record that does not
        // split into exactly two parts is not parsed at all.
        long lastShowTime = 0;
        int showCount = 0;

        if (record.length == 2) {
            try {
                lastShowTime = Long.parseLong(record[0]);
                showCount = Integer.parseInt(record[1]);
            } catch (Throwable t) {
                showCount = 0;
            }
        }

        long currentTime = System.currentTimeMillis();
        boolean isSameDay = SimUtils.isSameDay(currentTime, lastShowTime);

        // After three shows the tip stays hidden on later days, but on the day of the third show
        // it can still appear. Example: count 3 with lastShowTime today continues; count 3 from an
        // earlier day hides it.
        if (showCount >= 3 && !isSameDay) {
            wechatTipLayout.setVisibility(View.GONE);
            wechatCheckInProgress = false;
            return;
        }


        // The cached subscribe state decides the immediate display: 1 hides the tip, any other
        // value shows it until the server answers.
        int wechatTipState = CommonSettingPrefs.getInstance().getWechatTipState(CommonEnvManager.getUserId());
        if (wechatTipState == 1) {
            wechatTipLayout.setVisibility(View.GONE);
        } else {
            prepareShowTip();
            // Marks the tip as not closed whenever it is shown.
            CommonSettingPrefs.getInstance().setWechatTipClosed(false);
            wechatTipLayout.setVisibility(View.VISIBLE);
            if (!hasReportedWechatTip) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.wechatTipShow));
                hasReportedWechatTip = true;
            }
        }

        // Without isFirstLoad only the cached state is used and no request is made.
        if (!isFirstLoad) {
            wechatCheckInProgress = false;
            return;
        }

        // Copied into an effectively final local so the anonymous callback can capture it.
        int finalShowCount = showCount;
        CheckWeChatPublicAccountProtocol checkWeChatPublicAccountProtocol = new CheckWeChatPublicAccountProtocol(getContext(), CommonEnvManager.getUserId());
        checkWeChatPublicAccountProtocol.requestBindInfo().enqueue(new Callback<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult>() {
            @Override
            public void onFailure(Call<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult> call, Throwable throwable) {
                // A failed request leaves the cached display as it is and only releases the guard.
                wechatCheckInProgress = false;
            }

            @Override
            public void onResponse(Call<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult> call, Response<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult> response) {
                wechatCheckInProgress = false;
                // Only a non-null body with status 1 and non-null data updates the tip; any other
                // response just releases the guard.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                    int subscribeState = response.body().getData().getSubscribe();
                    if (subscribeState == 1) {
                        wechatTipLayout.setVisibility(View.GONE);
                    }else{
                        prepareShowTip();
                        CommonSettingPrefs.getInstance().setWechatTipClosed(false);
                        wechatTipLayout.setVisibility(View.VISIBLE);
                        if (!hasReportedWechatTip) {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.wechatTipShow));
                            hasReportedWechatTip = true;
                        }
                        // The show count rises only on the first show of a new day; for example,
                        // count 1 from an earlier day becomes now_2, while a second show on the
                        // same day writes nothing.
                        if(!isSameDay) {
                            CommonSettingPrefs.getInstance().setWechatTipRecord(currentTime + "_" + (finalShowCount + 1), CommonEnvManager.getUserId());
                        }
                    }
                    // Caches the server's subscribe state so later checks made without a request
                    // decide from it.
                    CommonSettingPrefs.getInstance().setWechatSubscribeState(subscribeState, CommonEnvManager.getUserId());
                }
            }
        });

    }

    public void setListViewLoadedListener(ListViewLoadedListener listViewLoadedListener) {
        this.listViewLoadedListener = listViewLoadedListener;
    }

    /**
     * 顶部提示条显示前的回调, 供子类覆盖
     */
    public void prepareShowTip() {
    }

    /**
     * netStatus: 0 网络正常, 1-4 网络不可用, 5 网络不稳定
     */
    private boolean showNetStatusTip(AbsFrameworkFragment
                                             fragment, int netStatus) {
        // Starts true so cases 1 to 5 report a shown bar; 0 and any other value set it false so
        // the lower-priority bars get their turn.
        boolean showTip = true;
        switch (netStatus) {
            // Unstable network uses the same bar as 1 to 4 with a different text; tapping either
            // opens the no-network help page through RouterManager.
            case 5:
                prepareShowTip();
                noNetTextView.setText(fragment.getString(R.string.network_not_stable));
                noNetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterManager.getInstance().openFragment("kugou@moduleTingPriribex@PriribexNoNetTipFragment", null);
                    }
                });
                noNetLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                prepareShowTip();
                noNetTextView.setText(fragment.getString(R.string.network_not_available));
                noNetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterManager.getInstance().openFragment("kugou@moduleTingPriribex@PriribexNoNetTipFragment", null);
                    }
                });

                noNetLayout.setVisibility(View.VISIBLE);
                break;
            // Only 0 hides the bar explicitly; the default case leaves it as refreshTopItemView
            // set it, which is GONE.
            case 0:
                noNetLayout.setVisibility(View.GONE);
                showTip = false;
                break;
            default:
                showTip = false;
                break;
        }
        return showTip;
    }

    /**
     * 通知权限提示条是否已上报曝光
     */
    private boolean exposeReported;

    /**
     * Shows the permission bar while notifications are off and the tip is not closed, limited to
     * three showing days by a time_count record like the WeChat tip. Example: count 2 from an
     * earlier day shows the bar and writes now_3; later that day it shows again without writing;
     * on the next day count 3 is not the same day, so the bar stays hidden and the chain
     * continues.
     */
    private boolean showNotifyPermissionCard() {

        // Granted permission or a closed tip resets the record to 0_0, so a later revocation
        // starts a fresh three-day count.
        if (SystemUtils.canPostNotification(this.getContext())
                || CommonSettingPrefs.getInstance().isNotifyTipClosed()) {
            notifyPermissionLayout.setVisibility(View.GONE);
            CommonSettingPrefs.getInstance().setNotifyTipRecord("0_0");
            return false;
        }

        // 记录格式: 上次展示时间_展示次数
        String record = CommonSettingPrefs.getInstance().getNotifyTipRecord();
        String[] split = record.split("_");

        long lastShowTime = 0;
        int showCount = 0;
        if (split.length == 2) {
            try {
                lastShowTime = Long.parseLong(split[0]);
                showCount = Integer.parseInt(split[1]);
            } catch (Throwable t) {
                showCount = 0;
            }
        }

        long currentTime = System.currentTimeMillis();
        boolean isSameDay = SimUtils.isSameDay(currentTime, lastShowTime);

        if (showCount < 3 || isSameDay) {
            prepareShowTip();
            notifyPermissionLayout.setVisibility(View.VISIBLE);
            // exposeReported lives on the instance, so the show event and the tip trace end fire
            // once per fragment even though this runs on every resume.
            if (!exposeReported) { // 只上报一次
                exposeReported = true;
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.notifyPermissionTipShow));
                getTipData(false).reportEnd();
            }
            if (isSameDay)
                return true;

            CommonSettingPrefs.getInstance().setNotifyTipRecord(currentTime + "_" + (showCount + 1));
            return true;
        } else {
            notifyPermissionLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 是否按IM风格绘制
     */
    private boolean isChatStyleEnabled() {
        // chatStyle comes from the key_use_chat_style argument; it must be 1 and the shared helper
        // must be enabled.
        return chatStyle == 1
                &&
                ChatStyleHelper.instance.isEnabled();
    }

    /**
     * 微信公众号
     * <p>
     * 正在校验
     */
    private boolean wechatCheckInProgress = false;
    /**
     * Also passed to adapter.setMsgType in onViewCreated.
     */
    private int chatStyle = 0;

    @Override
    public void onMsgListLoaded(ArrayList<MsgCenterEntity> msgCenterEntities) {
        DebugLog.logErrorPair("wuhq", "isAlive:" + isAlive());
        // While the fragment is not alive, a non-empty list is stored and retried every 3 seconds
        // until it is, and initListViews also replays pendingMessageList. A null or empty list
        // only sets hasPendingData and schedules nothing.
        if (!isAlive()) {
            hasPendingData = true;
            if (msgCenterEntities != null && msgCenterEntities.size() > 0) {
                pendingMessageList = msgCenterEntities;
                new SafeHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onMsgListLoaded(msgCenterEntities);
                    }
                }, 3000L);
            }
            return;
        }
        // Click and long-click handlers index messageList, so it must be the same list handed to
        // the adapter below.
        this.messageList = msgCenterEntities;
        emptyLayout.setVisibility(View.GONE);
        emptyMsgView.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        emptyLoginButton.setVisibility(View.GONE);

        // The quick chat button belongs to the empty state only, so it is hidden when rows arrive.
        if(shouldShowQuickChatButton()) {
            if (quickChatButton != null) {
                quickChatButton.setVisibility(View.GONE);
            }
        }
        adapter.setData(msgCenterEntities);

        // The first content of any kind arms and evaluates exposure.
        if (!contentShown) {
            contentShown = true;
            canTraceExpose = true;
            refreshExposeState();
        }

        // When the head section is enabled and the only entry is a links entity, the empty panel
        // with a no-messages label is shown while the list also stays visible.
        if(MessageCenterConfig.isMessageCenterHeadEnabled() && msgCenterEntities!=null && msgCenterEntities.size()==1 && msgCenterEntities.get(0)!=null && msgCenterEntities.get(0) instanceof MsgCenterEntityLinks ) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.img_defaultimg_nocontent);
            emptyImageView.setBackground(null);
            emptyMsgView.setText("暂无消息");
            emptyMsgView.setVisibility(View.VISIBLE);
            DebugLog.logDebugPair("liucy","BaseMsgConterChildFragment showContentView 无消息列表展示兜底");
        }
    }


    /**
     * Footer height is the playing bar height plus 15dp, keeping the last rows above the playing
     * bar; for example, a 50px bar at density 2 gives 50 + 30 = 80px.
     */
    protected void addBottomSpace() {
        int margin = SongPage.getPlayingBarHeight() + DeviceInfoUtils.dpToPx(getContext(), 15.0F);
        Space space = new Space(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin);
        space.setLayoutParams(params);
        messageListView.addFooterView(space);
    }

    /**
     * Only for the main-screen entry; the cast requires emptyLayout's layout params to be
     * RelativeLayout params, and the bottom margin lifts the empty panel above the bottom bar.
     */
    protected void adjustEmptyLayoutMargin() {
        if (isFromXMain) { //XMain下的消息按钮
            Resources resources = getResources();
            int botBarHeight = resources.getDimensionPixelSize(R.dimen.common_bottom_bar_height);
            ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            lp.bottomMargin = botBarHeight; //调整位置，在bottombar上方
            emptyLayout.setLayoutParams(lp);
        }
    }

    /**
     * Created lazily by getTipData and reused across calls.
     */
    private TraceReporter tipData;
    private MessageDialog clearUnreadDialog;

    /**
     * With reset true, enabled is set on the cached reporter before it is returned; with false it
     * is returned unchanged.
     */
    private TraceReporter getTipData(boolean reset) {
        String pid = "";
        if (TextUtils.isEmpty(""))
            pid = "/侧边栏/消息中心";

        if (tipData == null)
            tipData = new TraceReporter("消息列表页-提示条", pid);

        if (reset) {
            tipData.enabled = true;
        }
        return tipData;
    }

    /**
     * Called after SessionInfo is posted for a row or head-item click; the default does nothing.
     */
    protected void onMessageItemClicked(MsgCenterEntity entity) {
    }

    /**
     * The dialog is built once and reused; show is skipped while it is already showing, so
     * repeated events do not stack dialogs.
     */
    private void showClearUnreadDialog() {
        if (clearUnreadDialog == null) {
            clearUnreadDialog = new MessageDialog(getContext());
            clearUnreadDialog.setTitleVisible(false);
            clearUnreadDialog.setMessage("确定清除所有通知和私聊的未读吗？");
            clearUnreadDialog.setPositiveHint("确定");
            clearUnreadDialog.setNegativeHint("取消");
            clearUnreadDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {
                    if (clickCallback != null) {
                        clickCallback.onConfirm();
                    }
                }

                @Override
                public void onOptionClick(OptionRow optionRow) {

                }
            });
        }
        if (!clearUnreadDialog.isShowing()) {
            clearUnreadDialog.show();
        }
    }

    @Override
    public void onLoadFinished() {
        // Shows the logged-out state: empty panel with the login button and prompt, with the list
        // and tip bars hidden. Unlike showEmptyView, it does not retry when the fragment is not
        // alive.
        if (!isAlive()) {
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyMsgView.setVisibility(View.VISIBLE);
        if (topLayout != null) {
            topLayout.setVisibility(View.GONE);
        }
        messageListView.setVisibility(View.GONE);
        emptyImageView.setImageResource(R.drawable.img_defaultimg_land);
        emptyLoginButton.setVisibility(View.VISIBLE);

        if (shouldShowQuickChatButton()) {
            if (quickChatButton != null) {
                quickChatButton.setVisibility(View.GONE);
            }
        }

        emptyMsgView.setText("登录账号，查看聊天消息和更多内容");

        if (!contentShown) {
            contentShown = true;
            canTraceExpose = true;
            refreshExposeState();
        }
    }


    /**
     * 未登录时显示登录提示条
     */
    private boolean updateNoLoginView() {
        // Returns true only when the bar exists and the user is logged out; a null bar always
        // yields false.
        if (noLoginLayout != null) {
            if (!CommonEnvManager.isLoggedIn()) {
                prepareShowTip();
                noLoginLayout.setVisibility(View.VISIBLE);
                return true;
            }
            noLoginLayout.setVisibility(View.GONE);
        }

        return false;
    }

    @Override
    public String getSourcePath() {
        return "消息中心";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers stay
        // active from creation to destruction, including after onDestroyView.
        EventBus.getDefault().register(this);
        featureEnabled = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.msgCenterAllClean, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.kg_message_center, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any running exposure timer before the views go away.
        exposeDelegate.endExposeTimer();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // isRefreshing follows framework visibility through onFragmentPause and onFragmentResume,
        // while isFirstLoad follows onPause and onResume; refreshExposeState needs both.
        isRefreshing = false;
        refreshExposeState();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        isRefreshing = true;
        refreshExposeState();
        // Resumes re-run the tip chain with onCreate false, so only cached WeChat state is used,
        // and then check for a pending permission result.
        refreshTopItemView(false, false);
        handlePermissionReturn();
    }


    @Override
    public void onPause() {
        super.onPause();
        isFirstLoad = false;
        refreshExposeState();
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstLoad = true;
        refreshExposeState();
        refreshTopItemView(false, false);
        handlePermissionReturn();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first because the page flags decide whether initListViews builds the
        // header, and chatStyle and tabName feed the adapter and the exposure event.
        if (getArguments() != null) {
            isNoFollowUserMsgPage = getArguments().getBoolean("key_no_follow_user_msg_page",
                    false);
            isSubUserMsgPage = getArguments().getBoolean("key_sub_user_msg_page",false);
            isFromXMain = getArguments().getBoolean("IS_FROM_X_MAIN", false);
            tabName = getArguments().getString("key_tab_name");
            tabType = getArguments().getInt("key_tab_type");
            chatStyle = getArguments().getInt("key_use_chat_style");
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("BaseMsgConterChildFragment", "mNoFollowUserMsgPage " + isNoFollowUserMsgPage + ", isFromKugouX " + isFromXMain + ", mSubUserMsgPage=" + isSubUserMsgPage);
        }

        // The adapter is created before initListViews, which attaches it to the list.
        adapter = createAdapter();
        if(MessageCenterConfig.isMessageCenterHeadEnabled()) {
            adapter.setOnHeadViewClickListener(new MessageCenterAdapter.OnHeadViewClickListener() {
                @Override
                public void onHeadItemClick(String tag) {
                    // Stores the list's scroll state in the inherited savedState field before the
                    // event is posted.
                    savedState = messageListView.onSaveInstanceState();
                    boolean showRedPoint = false;
                    MsgCenterEntity msgCenterEntity = new MsgCenterEntity();
                    msgCenterEntity.tag= tag;
                    if (BaseMsgConterChildFragment.this.adapter != null) {
                        // Head clicks take the unread badge of row 0 and send position 0 in
                        // SessionInfo.
                        showRedPoint = BaseMsgConterChildFragment.this.adapter.getData() != null && BaseMsgConterChildFragment.this.adapter.getData().size() > 0 && BaseMsgConterChildFragment.this.adapter.shouldShowUnreadBadge(0);
                        if (msgCenterEntity.pinned) {
                            msgCenterEntity.pinned = false;
                            BaseMsgConterChildFragment.this.adapter.notifyDataSetChanged();
                        }
                    }
                    EventBus.getDefault().post(new SessionInfo(getTabType(), msgCenterEntity, 0, showRedPoint));
                    BaseMsgConterChildFragment.this.onMessageItemClicked(msgCenterEntity);
                }
            });
        }
        adapter.setMsgType(chatStyle);
        adapter.setCallback(new MessageCenterAdapter.ICallback() {});

        topPaddingPx = SystemUtils.dipToPxWith(getActivity(), 40f);

        EasyTraceEvent easyTraceEvent = new EasyTraceEvent(15125, "我的-消息", "曝光", "各页面有效曝光");
        WidgetTraceTask widgetTraceTask = new WidgetTraceTask(easyTraceEvent);
        widgetTraceTask.setSvar1(tabName);
        exposeDelegate = new ExposeTimerDelegate(this, widgetTraceTask);

        // Order matters: initListViews binds the header views that refreshTopItemView touches, and
        // refreshTopItemView with onCreate true allows the WeChat server check on this first pass.
        initListViews(view);
        addBottomSpace();
        adjustEmptyLayoutMargin();

        refreshTopItemView(false, true);
    }

    /**
     * 加载更多点击事件
     */
    private void requestMoreMessages() {
        // Shows the loading label, then posts LoadMoreEvent for whichever subscriber fetches the
        // next page.
        footerTextView.setText("正在加载中...");
        EventBus.getDefault().post(new LoadMoreEvent());
    }

    @Override
    public MessageLongClickDialog getLongClickDialog() {
        return longClickDialog;
    }

    // 初始化view
    private void initListViews(View view) {
        // Binds the empty-state views first, since onMsgListLoaded, showEmptyView and
        // onLoadFinished use them directly.
        emptyLayout = view.findViewById(com.zaltatro.android.R.ViewIdResources.comm_empty_layout);
        emptyMsgView = view.findViewById(com.zaltatro.android.R.ViewIdResources.comm_tv_empty_msg);
        emptyLoginButton = view.findViewById(com.zaltatro.android.R.ViewIdResources.comm_tv_empty_login);
        quickChatButton = view.findViewById(com.zaltatro.android.R.ViewIdResources.comm_tv_empty_quick_chat);
        if(quickChatButton!=null){
            // The click body is empty; DebouncedClickListener wraps it.
            quickChatButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }));
        }
        emptyImageView = view.findViewById(com.zaltatro.android.R.ViewIdResources.comm_iv_empty);
        messageListView = view.findViewById(com.zaltatro.android.R.ViewIdResources.kg_msg_listview);

        // The header and its tip bars exist only on ordinary pages; adding it as not selectable
        // keeps it from firing item clicks.
        if (!isNoFollowOrSubPage()) {
            headerLayout = (LinearLayout) getLayoutInflater().inflate(com.zaltatro.android.R.layout.kg_message_head_layout, null);
            bindHeaderViews(headerLayout);
            messageListView.addHeaderView(headerLayout, null, false);


        }

        promptViewStub = view.findViewById(com.zaltatro.android.R.ViewIdResources.kg_message_center_prompt_ly);

        footerLayout = getLayoutInflater().inflate(R.layout.comm_msg_apply_friend_load_more, null);
        footerTextView = footerLayout.findViewById(R.id.kg_msg_friend_load_tv);
        footerLayout.setVisibility(View.GONE);

        // Footers end up in this order: the load-more footer here, then the bottom space added
        // later by addBottomSpace.
        messageListView.addFooterView(footerLayout);

        emptyLoginButton.setOnClickListener(this);

        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Converts the raw list position to a messageList index. Example: with one header,
                // tapping raw position 3 gives index 2; a tap on a footer lands past the list size
                // and returns.
                if (position >= 0) {
                    position = position - messageListView.getHeaderViewsCount();
                    savedState = messageListView.onSaveInstanceState();
                    if (messageList == null || messageList.size() == 0 || messageList.size() <= position || position < 0)
                        return;
                    MsgCenterEntity msgCenterEntity = messageList.get(position);
                    boolean showRedPoint = false;
                    if (adapter != null) {
                        // The badge flag is read before pinned is cleared, and SessionInfo carries
                        // the tab type, entity, index and badge.
                        showRedPoint = adapter.getData() != null && adapter.getData().size() > position && adapter.shouldShowUnreadBadge(position);
                        if (msgCenterEntity != null && msgCenterEntity.pinned) {
                            msgCenterEntity.pinned = false;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    EventBus.getDefault().post(new SessionInfo(getTabType(), msgCenterEntity, position, showRedPoint));
                    onMessageItemClicked(msgCenterEntity);
                }
            }
        });

        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Consumes the press by returning true in every case except the two below, which
                // return false and show no dialog.
                if (position >= 0) {
                    position = position - messageListView.getHeaderViewsCount();
                    if (messageList == null || messageList.size() == 0 || messageList.size() <= position || position < 0)
                        return true;
                    if (position < messageList.size()) {
                        MsgCenterEntity msgCenterEntity = messageList.get(position);
                        if (msgCenterEntity != null && msgCenterEntity.pinned) {
                            msgCenterEntity.pinned = false;
                            adapter.notifyDataSetChanged();
                        }

                        // Entries from not-followed users get no menu unless IM chat style is
                        // active, and the merged all-chat entry never gets one.
                        if (msgCenterEntity != null && msgCenterEntity.noFollowUserMsg) {
                            if (!isChatStyleEnabled()) {
                                return false;
                            }
                        }
                        if (msgCenterEntity != null && "merge_all_chat".equals(msgCenterEntity.tag)) {
                            return false;
                        }
                    }
                    // The row's adapter view type is passed along and becomes the disturbState
                    // used for the menu labels.
                    if (adapter.getData() != null && adapter.getData().size() > position)
                        showLongClickDialog(view, position, adapter.getItemViewType(position));
                }
                return true;
            }
        });

        messageListView.setAdapter(adapter);
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断加载更多
                if (loadMoreEnabled && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                    // Load more fires when scrolling stops with the last item visible, footers
                    // included; for example, one header, 10 rows and two footers give a count of
                    // 13, so the last visible position must be 12.
                    savedState = messageListView.onSaveInstanceState();
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) { // 滚动到了最后一条
                        requestMoreMessages();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        messageListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires on every layout change, not only the first.
                if (listViewLoadedListener != null) {
                    listViewLoadedListener.onListLaidOut();
                }
            }
        });
        ViewCompat.setOverScrollMode(messageListView, ViewCompat.OVER_SCROLL_NEVER);
        footerTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestMoreMessages();
            }

        });
        // Replays data that arrived before the views existed.
        if (hasPendingData && pendingMessageList != null && pendingMessageList.size() > 0) {
            onMsgListLoaded(pendingMessageList);
        }
    }

    /**
     * Only called on ordinary pages, so every header field stays null on no-follow and sub-user
     * pages; the tip views found here use this fragment's onClick.
     */
    private void bindHeaderViews(View headView) {

        topLayout = headView.findViewById(com.zaltatro.android.R.ViewIdResources.message_center_top_layout);

        noNetLayout = headView.findViewById(com.zaltatro.android.R.ViewIdResources.kg_msg_no_net_layout);
        noNetTextView = noNetLayout.findViewById(com.zaltatro.android.R.ViewIdResources.tv_msg_center_no_net);

        noLoginLayout = headView.findViewById(com.zaltatro.android.R.ViewIdResources.kg_msg_no_login_layout);
        noLoginLayout.setOnClickListener(this);

        notifyPermissionLayout = headView.findViewById(com.zaltatro.android.R.ViewIdResources.kg_msg_notify_permission_layout);
        notifyPermissionLayout.setOnClickListener(this);

        pushCloseView = headView.findViewById(com.zaltatro.android.R.ViewIdResources.tv_msg_center_push_close);
        pushCloseView.setOnClickListener(this);

        wechatTipLayout = headView.findViewById(com.zaltatro.android.R.ViewIdResources.wechat_tip_layout);
        wechatTipText = wechatTipLayout.findViewById(com.zaltatro.android.R.ViewIdResources.tv_msg_center_wechat_text);
        wechatTipLayout.setOnClickListener(this);
        wechatCloseView = wechatTipLayout.findViewById(com.zaltatro.android.R.ViewIdResources.tv_msg_center_wechat_close);
        wechatCloseView.setOnClickListener(this);
    }

    /**
     * One-shot: clears awaitingPermissionResult and reports notifyPermissionGranted only if
     * notifications are now allowed; a denial reports nothing.
     */
    private void handlePermissionReturn() {
        if (!awaitingPermissionResult)
            return;

        awaitingPermissionResult = false;
        if (SystemUtils.canPostNotification(getApplicationContext())) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.notifyPermissionGranted));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void showEmptyView() {
        // When the fragment is not alive, retries every 3 seconds until it is; then it shows the
        // empty panel, adding the quick chat button and longer text for tab 0 special users.
        if (!isAlive()) {
            new SafeHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmptyView();
                }
            }, 3000L);
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyMsgView.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
        emptyLoginButton.setVisibility(View.GONE);
        if (shouldShowQuickChatButton()) {
            if (quickChatButton != null) {
                quickChatButton.setVisibility(View.VISIBLE);
            }
            emptyMsgView.setText("暂无消息，快去找好友聊两句");
        } else {
            emptyMsgView.setText("暂无消息");
        }
        // With the head section enabled, the image background is cleared before the image is set.
        if (MessageCenterConfig.isMessageCenterHeadEnabled()) {
            emptyImageView.setBackground(null);
        }
        emptyImageView.setImageResource(R.drawable.img_defaultimg_nocontent);
        if (!contentShown) {
            contentShown = true;
            canTraceExpose = true;
            refreshExposeState();
        }
    }

    @Override
    public void onStarVipStatusLoaded(GetUserStarVipStatusProtocol.StarVipStatus status) {}


    /**
     * Only entries with a non-empty tag get a dialog; a non-blank extraInfo replaces tag for the
     * option lookup, while the dialog keeps the row position and view type.
     */
    private void showLongClickDialog(View view, int position, int viewType) {
        MsgCenterEntity msgEntity = (MsgCenterEntity) adapter.getItem(position);
        if (!TextUtils.isEmpty(msgEntity.tag)) {
            longClickDialog = new MessageLongClickDialog(getContext(), itemSelectedListener);
            String tag = msgEntity.tag;
            if (!StringUtils2.isBlank(msgEntity.extraInfo)) {
                tag = msgEntity.extraInfo;
            }

            longClickDialog.setItems(buildLongClickItems(viewType, tag, msgEntity.noFollowBadge, msgEntity));
            longClickDialog.setSelectedPosition(position);
            longClickDialog.setMode(viewType);
            longClickDialog.show();
        }
    }


    /**
     * 构建弹窗中的选项列表
     * 选项id: 0 删除, 2 免打扰, 3 置顶, 4 不再关注, 5 折叠官方号, 6 取消折叠官方号
     */
    private List<Pair<Integer, String>> buildLongClickItems(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int disturbState, String tag, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int noFollowBadge, @NonNull MsgCenterEntity msgEntity) {
        // Picks a menu type, checked in order: 7 for not-followed users in chat style; 4 for
        // merged subscription or official-number tags; 3 on the no-follow page; for tags outside
        // the six system ones, 2 for mchat: tags whose noFollowBadge is not 2, otherwise 5 or 1 by
        // page; 0 for the system tags; and 6 when none of these assigns one, which is an mchat:
        // tag with noFollowBadge 2.
        boolean isTopTag = TopTagManager.getInstance().isTopTag(tag);
        List<Pair<Integer, String>> allItems = new ArrayList<>();
        boolean showDisturb = ConfigManager2.getInstance().getBooleanValue(KGConfigKeysBase.msgDisturbShow, true);
        boolean enableMergeTags = MergeTagsConfig.getInstance().enabled;
        // The tag allfxchatinkg loses the delete option in case 1.
        boolean StatInconsistent = TextUtils.equals(tag, "allfxchatinkg");
        boolean isNoFollowUserMsg = msgEntity.noFollowUserMsg;
        boolean chatStyleEnabled = isChatStyleEnabled();
        int type = 6;
        if (chatStyleEnabled && isNoFollowUserMsg) {
            type = 7;
        } else if (enableMergeTags && "tag_subscribe_show".equals(tag)
                || MsgItemHelper.instance.isOfficialNumberMergeEnabled() && "__official_number__".equals(tag)) {
            type = 4;
        } else if (isNoFollowUserMsgPage) {
            type = 3;
        } else if (!tag.equals("comments") && !tag.equals("star") && !tag.equals("tome") && !tag.equals("fans")
                && !tag.equals("visitremind") && !tag.equals("kgift")) {
            if (tag.startsWith("mchat:")) {
                if (noFollowBadge != 2) {
                    type = 2;
                }
            } else {
                type = isSubUserMsgPage ? 5 : 1;
            }
        } else {
            type = 0;
        }
        // Options are added as id and label pairs in display order. Example: an mchat: tag with
        // noFollowBadge 1 while logged in gives type 2 and the items pin, do not disturb, fold
        // (when isChatOrSingerTag holds), delete and unfollow.
        switch (type) {
            case 0:
                // Local tags cannot be pinned; do not disturb appears when the config allows it,
                // and for visitremind regardless of the config.
                if (!TopTagManager.getInstance().isLocalTag(tag)) {
                    allItems.add(Pair.create(3,
                            isTopTag ? "取消置顶" : "置顶消息"));
                }
                // disturbState 1 yields the label that turns do not disturb on; any other value
                // yields the label that turns it off.
                if (showDisturb) {
                    allItems.add(Pair.create(2,
                            disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                } else if (tag.equals("visitremind")) {
                    allItems.add(Pair.create(2,
                            disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                }
                break;
            case 1:
                allItems.add(Pair.create(3,
                        isTopTag ? "取消置顶" : "置顶消息"));
                allItems.add(Pair.create(2,
                        disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                // Fold and unfold depend on noFollowBadge: 1 offers fold, 2 offers unfold, and
                // other values offer neither.
                if (MsgItemHelper.instance.isChatOrSingerTag(tag)) {
                    if (noFollowBadge == 1) {
                        allItems.add(Pair.create(5, "折叠官方号"));
                    } else if (noFollowBadge == 2) {
                        allItems.add(Pair.create(6, "取消折叠官方号"));
                    }
                }
                if (!StatInconsistent) {
                    allItems.add(Pair.create(0, "删除消息记录"));
                }
                break;
            case 2:
                allItems.add(Pair.create(3,
                        isTopTag ? "取消置顶" : "置顶消息"));
                allItems.add(Pair.create(2,
                        disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                if (noFollowBadge == 1 && MsgItemHelper.instance.isChatOrSingerTag(tag)) {
                    allItems.add(Pair.create(5, "折叠官方号"));
                }
                allItems.add(Pair.create(0, "删除消息记录"));
                if (CommonEnvManager.isLoggedIn()) {
                    allItems.add(Pair.create(4, "不再关注"));
                }
                break;
            case 3:
                allItems.add(Pair.create(2,
                        disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                allItems.add(Pair.create(0, "删除消息记录"));
                break;
            case 4:
                allItems.add(Pair.create(3,
                        isTopTag ? "取消置顶" : "置顶消息"));
                allItems.add(Pair.create(0, "删除消息记录"));
                break;
            case 5:
                allItems.add(Pair.create(2,
                        disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                if (noFollowBadge == 2 && MsgItemHelper.instance.isChatOrSingerTag(tag)) {
                    allItems.add(Pair.create(6, "取消折叠官方号"));
                }
                allItems.add(Pair.create(0, "删除消息记录"));
                break;
            case 6:
                allItems.add(Pair.create(2,
                        disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                if (noFollowBadge == 2 && MsgItemHelper.instance.isChatOrSingerTag(tag)) {
                    allItems.add(Pair.create(6, "取消折叠官方号"));
                }
                allItems.add(Pair.create(0, "删除消息记录"));
                if (CommonEnvManager.isLoggedIn()) {
                    allItems.add(Pair.create(4, "不再关注"));
                }
                break;
            case 7:
                // 只展示免打扰
                allItems.add(Pair.create(
                        2, disturbState == 1 ? "消息免打扰" : "取消免打扰"));
                break;
            default:
                break;
        }
        return allItems;
    }

    /**
     * Maps the chosen operation id straight into TaskInfo2 along with the tab type, entity and
     * position; the entity is taken from the adapter's current data at that position.
     */
    private final MessageLongClickDialog.OnItemSelectedListener itemSelectedListener = new MessageLongClickDialog.OnItemSelectedListener() {

        @Override
        public void onItemSelected(int operate, int position, MsgCenterEntity centerEntity) {
            // Stops if the data shrank since the dialog opened; for example, with 3 items,
            // position 3 needs a size of 4, so it returns.
            if (adapter.getData().size() < position + 1) {
                return;
            }
            final MsgCenterEntity message = (MsgCenterEntity) adapter.getData().get(position);

            // Each operation only posts to EventBus; the change itself is carried out by the
            // event's subscriber.
            switch (operate) {
                // delete msg
                case 0: {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("zwk", "message_pop_rightmenu_delete");
                    EventBus.getDefault().post(new TaskInfo2(0, getTabType(), message, position));
                    break;
                }
                case 1: {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("zwk", "message_pop_rightmenu_not_disturb");
                    EventBus.getDefault().post(new TaskInfo2(1, getTabType(), message, position));
                    break;
                }
                case 2: {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("zwk", "message_pop_rightmenu_disturb");
                    EventBus.getDefault().post(new TaskInfo2(2, getTabType(), message, position));
                    break;
                }
                case 3: {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("zwk", "message_pop_rightmenu_top");
                    EventBus.getDefault().post(new TaskInfo2(3, getTabType(), message, position));
                    break;
                }
                case 4: {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("zwk", "message_pop_rightmenu_unsubscribe");
                    EventBus.getDefault().post(new TaskInfo2(4, getTabType(), message, position));
                    break;
                }
                case 5: {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("zwk", "message_pop_rightmenu_session_collapse");
                    EventBus.getDefault().post(new TaskInfo2(5, getTabType(), message, position));
                    break;
                }
                case 6: {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("zwk", "message_pop_rightmenu_session_uncollapse");
                    EventBus.getDefault().post(new TaskInfo2(6, getTabType(), message, position));
                    break;
                }
                default:
                    break;
            }

        }
    };


    /**
     * Quick chat applies only to tab 0 for special users on pages other than the no-follow page;
     * onMsgListLoaded and onLoadFinished hide it, and showEmptyView shows it.
     */
    private boolean shouldShowQuickChatButton() {
        return !isNoFollowUserMsgPage && MessageCenterFragment.isSpecialUser && getTabType() == 0;
    }
}
