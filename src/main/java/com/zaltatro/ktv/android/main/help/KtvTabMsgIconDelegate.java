/*
 * Drives the message icon on a KTV fragment's tab bar. It shows a flower badge and a floating tip
 * bubble when there is notification content, and opens the message page when either is tapped.
 * bindViews looks up the views and registers this object with MsgStore under "TAG_ALL". Matching
 * incoming messages reach onNewMsgs, which schedules requestMsgInfo; its RxJava result toggles the
 * badge and passes tips to showTabToast. The tip is inflated from a ViewStub on first use and
 * hidden after 8 seconds or by dismissTabToast. Most methods first ask SwordProxy whether to skip
 * their body.
 */
package com.zaltatro.ktv.android.main.help;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.sv.util.SVSPUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.account3.SubscriptionUtils;
import app.util8.StringUtils2;
import tabstat.TabStatsReporter;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import login.LoginGuard;
import app.netplay.NetPlayGuard;
import subscriber.ResultSubscriber;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Acts as the message-store callback through onNewMsgs and as the click listener for both the sign
 * icon and the inflated tip layout.
 */
public class KtvTabMsgIconDelegate extends AbstractMsgCallback implements View.OnClickListener {
    private final String tag = "KtvTabMsgIconDelegate";

    /**
     * Host fragment, used for the alive and resumed checks, for the context and activity in
     * onClick, and for the current tab tag in reportTabType.
     */
    private KtvBaseFragment fragment;
    // 图标
    private View signLayout;// 签到布局
    private View redDotView;
    private ImageView flowerCountBg;// 红背景
    private TextView flowerCountNum;// 花朵数目
    private ViewGroup toastParent;//提示父view
    private View toastTipLayout;//提示布局
    private View toastTipHeadLayout;
    private TextView toastTipText;//提示文案
    private View toastTipArrow;//提示箭头
    private View toastTipContent;
    private ImageView toastTipHead;
    /**
     * Stays null until bindViews runs. ensureToastView inflates it once; after that toastTipLayout
     * is non-null, so the stub is never inflated a second time.
     */
    private ViewStub toastStub;

    /**
     * Handle to the in-flight tips request, so that dismissTabToast can cancel it.
     */
    private Subscription msgSubscription;
    /**
     * Blocks overlapping requests. requestMsgInfo sets it, and onNext, onError and the unsubscribe
     * hook each clear it.
     */
    private boolean msgLoading = false;
    /**
     * Set only by showTabToast and cleared by dismissTabToast. startFragment reads its type when
     * opening the message page.
     */
    public KtvTabMsgHelper.TabTips msgInfo;//ktv的通知信息

    public KtvTabMsgIconDelegate(KtvBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 是否允许展示tab提示
     */
    private boolean isSignEnabled() {
        // When the Sword switches exist and the proxy reports isSupported, its result replaces
        // this method's body. Otherwise the answer comes from SVSPUtil.shouldShowKtvMsgTips, which
        // SVSPUtil.saveKtvMsgTipsShowTime is paired with in showTabToast.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 206669531323422L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SVSPUtil.shouldShowKtvMsgTips();
    }

    /**
     * ktv的通知信息进入埋点记录
     */
    private void reportTabType() {
        // As in most methods below, a supported proxy result skips the rest of the body.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206678121258520L).isSupported) {
            return;
        }
        // Tab tags map to report codes: sing 1, video 2, square 3, yusheng 4. Any other tag, or a
        // host that is not a KtvXMainFragment, reports 1. For example, a host on "KtvXSquareTab"
        // reports 3.
        int type = 1;
        if (fragment instanceof KtvXMainFragment) {
            switch (((KtvXMainFragment) fragment).getCurrentTabTag()) {
                case "KtvXSingTab":
                default:
                    type = 1;
                    break;
                case "KtvXSquareTab":
                    type = 3;
                    break;
                case "KtvXYushengTab":
                    type = 4;
                    break;
                case "KtvXVideoTab":
                    type = 2;
                    break;
            }
        }
        // 通知信息进入埋点记录
        TabStatsReporter.reportTab(type);
    }

    /**
     * 创建tab提示布局
     */
    private void ensureToastView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206656646421531L).isSupported) {
            return;
        }
        // 创建tab提示布局。
        if (toastTipLayout == null && toastStub != null) {
            View inflated = toastStub.inflate();
            if (inflated instanceof ViewGroup) {
                toastParent = (ViewGroup) inflated;
                toastTipLayout = toastParent.findViewById(R.id.ktv_tab_toast_tip_layout);
                // Tapping the tip runs the same onClick path as tapping the icon.
                toastTipLayout.setOnClickListener(this);
                toastTipHeadLayout = toastParent.findViewById(R.id.fl_tip_head);
                toastTipText = (TextView) toastTipLayout.findViewById(R.id.ktv_tab_toast_tip_text);
                toastTipArrow = toastTipLayout.findViewById(R.id.ktv_tab_toast_tip_arrow);
                toastTipContent = toastTipLayout.findViewById(R.id.ktv_tab_toast_tip_content);
                toastTipHead = (ImageView) toastTipLayout.findViewById(R.id.ktv_tab_toast_tip_head);
            }
        }
    }

    /**
     * 设置红花图标是否可见
     */
    private void setFlowerIconVisible(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show, this, 206643761519640L).isSupported) {
            return;
        }
        // The badge is null until bindViews has run, so calling this earlier does nothing.
        if (null != flowerCountBg) {
            // 展示红花的图标
            flowerCountBg.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 启动跳转的fragment
     */
    private void startFragment() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206673826290719L).isSupported) {
            return;
        }
        // 启动跳转的fragment
        KtvModule.observeManagerOnMain("KtvTabMsgIconDelegate#startFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager iKtvTargetManager) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iKtvTargetManager, this, 207575769436697L).isSupported) {
                    return;
                }
                // ktv的通知信息进入埋点记录
                reportTabType();
                // 启动跳转的fragment
                TopFragmentProvider.openKtvMsgFragment(msgInfo != null ? msgInfo.type : "");
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Must run before the other methods. parentView has to contain ktv_main_sign_layout, because
     * the click listener is set on it without a null check. Registering with MsgStore is what
     * makes onNewMsgs fire.
     */
    public void bindViews(View parentView) {
        // 图标
        signLayout = parentView.findViewById(R.id.ktv_main_sign_layout);
        flowerCountBg = (ImageView) parentView.findViewById(R.id.ktv_main_flower_count_bg);
        flowerCountNum = (TextView) parentView.findViewById(R.id.ktv_main_flower_count_num);
        redDotView = parentView.findViewById(R.id.ktv_main_red_dot_main);
        toastStub = (ViewStub) parentView.findViewById(R.id.ktv_tab_msg_toast);

        // 图标
        signLayout.setOnClickListener(this);
        // 消息通知
        MsgStore.updateMsgEntity("TAG_ALL", this);
    }

    /**
     * 隐藏tab提示。
     */
    public void dismissTabToast() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206660941388828L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(tag, "dismissTabToast ");
        //msgSubscription为订阅信息。退订订阅信息。
        SubscriptionUtils.unsubscribeArray(msgSubscription);
        // If the tip was never inflated, msgInfo is left as it is.
        if (toastTipLayout != null) {
            msgInfo = null;
            toastTipLayout.setVisibility(View.GONE);
            //移除延迟隐藏任务。
            toastTipLayout.removeCallbacks(hideToastRunnable);
        }
    }

    /**
     * 获取消息信息。
     */
    public void requestMsgInfo() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206652351454234L).isSupported) {
            return;
        }
        // Requests are made only while the fragment is alive and resumed. A request dropped here
        // is not retried; the next matching message triggers a new one.
        if (fragment == null || !fragment.isAlive() || !fragment.resumed) {
            return;
        }
        DebugLog.logDebugPair(tag, "getMsgInfo:" + msgLoading);
        // 查询并展示tab的tips
        if (!msgLoading && GlobalUser.hasValidUserId() && ViewUtils.isVisible(signLayout)) {
            msgLoading = true;
            // 获取tips。
            msgSubscription = KtvTabMsgHelper.getInstance().checkShowTips()
                    .timeout(10L, TimeUnit.SECONDS)
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 207412560676891L).isSupported) {
                                return;
                            }
                            msgLoading = false;
                            DebugLog.logDebugPair(tag, "getMsgInfo: Unsubscribe " + msgLoading);
                        }
                    })
                    .subscribe(new ResultSubscriber<KtvTabMsgHelper.TabTips>() {
                        @Override
                        public void onNext(KtvTabMsgHelper.TabTips tips) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tips, this, 207481280154651L).isSupported) {
                                return;
                            }
                            // A non-null result shows the badge even when showTabToast then
                            // returns early because of empty text, shown being false or a disabled
                            // setting.
                            msgLoading = false;
                            //ktv的通知信息的Bean为空，隐藏红花图标。
                            if (tips == null) {
                                // 设置红花图标是否可见。
                                setFlowerIconVisible(false);
                            } else {
                                // 设置红花图标是否可见。
                                setFlowerIconVisible(true);
                                // 展示tab提示。
                                showTabToast(tips);
                            }
                            DebugLog.logDebugPair(tag, " getMsgInfo = " + tips);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the badge keeps its current visibility; only the loading
                            // flag is cleared.
                            super.onError(e);
                            msgLoading = false;
                        }
                    });

        }
    }

    /**
     * tab提示隐藏消失
     * 提示展示8秒之后，隐藏
     */
    Runnable hideToastRunnable=new Runnable() {
        @Override
        public void run() {
            // 隐藏tab提示。
            dismissTabToast();
        }
    };

    @Override
    public int onNewMsgs(MsgEntity[] entities, boolean isIncremental, @IntRange(from = -1) int newMsgLatestUpdateTime) throws RemoteException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(entities, isIncremental, newMsgLatestUpdateTime, this, 206682416225817L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Scanning happens only for a non-empty array and only when KtvTabMsgHelper already holds
        // a snapshot for the user.
        if (entities != null && entities.length > 0 && KtvTabMsgHelper.getInstance().hasSnapshotForUser()) {
            boolean showToastTip = false;
            //遍历消息，判断是否需要获取提示。
            for (int i = entities.length-1; i >= 0; i--) {
                MsgEntity entity = entities[i];
                if (entity != null) {
                    switch (entity.tag) {
                        case "star":
                        case "visitremind":
                        case "comments":
                        case "kgift":
                        case "fans":
                            showToastTip = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            DebugLog.logDebugPair(tag, "onNewMsgs:" + showToastTip);
            if (showToastTip) {
                // A pending requestMsgInfo is dropped and it runs 500 ms later. If a request is
                // still loading, msgLoading turns it into a no-op.
                ThreadUtils2.postOnMainThread(showToastRunnable);
                ThreadUtils2.postDelayed(showToastRunnable, 500L);
            }
        }
        // Returns 0 whenever the proxy does not supply a value.
        return 0;
    }

    /**
     * 获取消息信息。
     */
    private Runnable showToastRunnable = new Runnable() {
        // Shared by the drop and the post in onNewMsgs. It reaches the network only when
        // requestMsgInfo's guards pass.
        @Override
        public void run() {
            //获取通知信息。
            requestMsgInfo();
        }
    };

    /**
     * 隐藏红花图标。
     */
    public void hideFlowerIcon() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206648056486937L).isSupported) {
            return;
        }
        // Hides only the badge; a tip that is showing stays until its timer or dismissTabToast.
        setFlowerIconVisible(false);
    }

    /**
     * 展示tab提示。
     */
    public void showTabToast(KtvTabMsgHelper.TabTips tips) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tips, this, 206665236356125L).isSupported) {
            return;
        }
        //tips.text isempty return。
        if (tips == null || TextUtils.isEmpty(tips.text)) {
            return;
        }
        if (!tips.shown) {
            return;
        }
        if (!isSignEnabled()) {
            return;
        }
        // 创建tab提示布局
        ensureToastView();
        if (toastTipLayout != null) {
            // INVISIBLE rather than GONE keeps the tip in layout, so it is measured before the
            // delayed task makes it visible.
            toastTipLayout.setVisibility(View.INVISIBLE);
            // Recording the show time here feeds isSignEnabled the next time a tip is offered.
            SVSPUtil.saveKtvMsgTipsShowTime();
            if (TextUtils.isEmpty(tips.avatarUrl)) {
                // The avatar frame is hidden when there is no avatar URL; otherwise Glide loads
                // the URL into the head image.
                toastTipHeadLayout.setVisibility(View.GONE);
            } else {
                toastTipHeadLayout.setVisibility(View.VISIBLE);
                Glide.with(toastTipLayout.getContext())
                        .load(tips.avatarUrl)
                        .into(toastTipHead);
            }
            msgInfo = tips;
            // The 8-second hide is posted before the 50 ms reveal, so the display time counts from
            // this call.
            toastTipLayout.postDelayed(hideToastRunnable, 8000L);
            toastTipText.setText(tips.text);
            // Reports the tip's priority together with a sanitized copy of its text.
            TabStatsReporter.reportTipShown(tips.getPriority(), StringUtils2.sanitizeName(tips.text));
            ViewGroup.LayoutParams params = toastTipLayout.getLayoutParams();
            // Margin and position are computed only when the tip sits in a RelativeLayout.
            if (params instanceof RelativeLayout.LayoutParams) {
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
                // 添加位移后距离底部的距离
                final int extra = SystemUtils.dipToPx(3.0F);
                // Places the tip 3 dp above the icon's bottom edge so that the two overlap
                // slightly. For example, a bottom of 120 px at density 3 gives 120 - 9 = 111 px.
                lp.topMargin = signLayout.getBottom() - extra;
                toastTipLayout.requestLayout();
                //延迟后显示并计算位置。
                toastTipLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastTipLayout.setVisibility(View.VISIBLE);

                        final int[] tabs = PlayerUtils.getViewLocation(signLayout);
                        //toastTipArrow的x坐标
                        final int xx = (int) (tabs[0]+signLayout.getWidth()/2.0f - SystemUtils.dipToPx(6.0F));
                        //移动x的值
                        toastTipArrow.setTranslationX(xx);
                        //获取toastTipContent的宽度
                        final int w = toastTipContent.getWidth();
                        // Moves the bubble left by its own width plus 32 dp from the arrow
                        // position. With a width of 400 px at density 3 this gives 912 - 400 + 96
                        // = 608.
                        toastTipContent.setTranslationX(xx-w+SystemUtils.dipToPx(32.0F));
                    }
                }, 50L);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // If the check returns false, the click stops here. The runnable passed in re-enters
        // onClick later with the same view.
        if (!NetPlayGuard.checkNetworkAndPlay(fragment.getContext(), new Runnable() {
            @Override
            public void run() {
                onClick(v);
            }
        })) {
            return;
        }
        int i1 = v.getId();
        // The icon and the tip lead to the same place.
        if (i1 == R.id.ktv_main_sign_layout || i1 == R.id.ktv_tab_toast_tip_layout) {
            // Once the mini bar is closed, the network state, the fragment's liveness and the
            // login are checked in turn before startFragment opens the message page.
            ObleRexMiniBarUtil.runAfterMiniBarClosed(new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
                @Override
                public void run() {
                    if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
                        return;
                    }
                    if (fragment != null && fragment.isAlive()) {
                        LoginGuard.checkAndRun(fragment.getActivity(), "SignedGiftDelegate.ktv_main_sign_layout", new Runnable() {
                            @Override
                            public void run() {
                                startFragment();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Calls saveEntity with the same "TAG_ALL" tag that bindViews registered with. It does not
     * hide the tip or cancel msgSubscription.
     */
    public void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206686711193114L).isSupported) {
            return;
        }
        // 消息通知
        MsgStore.saveEntity("TAG_ALL", this);
    }
}
