/*
 * Runs the action row of one item in a feed of works: praise, comment, gift, share and a "more"
 * menu. The adapter calls bind with the item's position, EventInfo and sourceType. bind resets
 * per-item state and points the buttons' clicks at onClick, which routes by view id: a non-null
 * actionCallback may consume the tap first, then analytics are reported and the action runs,
 * several of them behind LoginGuard. Praise and cancel-praise go through network protocols
 * serialized by actionPending, and on success they edit the bound EventInfo and call the adapter's
 * updateItem. The more menu takes its favorite label from the static favoriteStates cache or from
 * a server query, then builds its items from sourceType and ownership.
 */
package app.ktv.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.common.R;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusPrivateInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.widget.DynamicPraiseView;
import com.zaltatro.ktv.android.dynamic.delegate.IDynamicOpusUserActionCallback;
import com.zaltatro.ktv.android.dynamic.dialog.CommentListDialog;
import com.zaltatro.ktv.android.dynamic.widget.DynamicOpusMoreMenuDialogInterface;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.android.protocol.opus.CancelOpusPraiseProtocol;
import com.zaltatro.ktv.android.protocol.opus.GetOpusPrivateInfoProtocol;
import com.zaltatro.ktv.android.protocol.opus.PraiseProtocol;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsDelegate;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.delegate.CommentInputCallBack;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.dynamic.event.OpusPlayEvent;
import app.filecache.CommentListError;
import analytics.EventReporter;
import app.util8.NetworkErrorToaster;
import app.util8.StringUtils2;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import login.LoginGuard;
import skincolor.SkinColorKey;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

/**
 * One instance serves one view holder and is rebound as the holder is recycled. It is the click
 * listener for all five buttons, so every handler works on whatever item was bound last.
 */
public class DynamicOpusUserActionUnit implements View.OnClickListener {

    /**
     * Soft references let the fragment and adapter be reclaimed while a request is pending, so
     * every use re-reads get() and bails out on null.
     */
    private SoftReference<KtvBaseFragment> fragmentRef;
    /**
     * The adapter receives updateItem after a praise change and onOpusPlay when a gift tap plays
     * the work in place.
     */
    private SoftReference<DynamicListAdapter> listenerRef;
    /**
     * 当前ViewHolder对应的postion
     */
    private int position;
    /**
     * Async request callbacks read eventInfo and position when they fire, not when the request was
     * sent, so they act on whatever item is bound at that time.
     */
    private EventInfo eventInfo;
    /**
     * sourceType decides the extra analytics for value 5, the shape of the more menu, and whether
     * a gift tap plays the work in place (1, 5, 6, 12) or goes through the target manager.
     */
    private int sourceType;
    private int listIndex;
    /**
     * Applied to the praise view and to the comment, gift and share buttons during bind, so a
     * change shows only after the next bind.
     */
    private boolean skinEnabled = true;
    /**
     * 作品ID -> 是否已收藏
     */
    public static Map<Long, Integer> favoriteStates;

    private DynamicPraiseView praiseView;
    /**
     * Set just before a praise or cancel request, and cleared in both callbacks and on bind. While
     * it is set, togglePraise ignores taps, so repeated taps do not start a second request while
     * one is pending.
     */
    private AtomicBoolean actionPending = new AtomicBoolean(false);
    /**
     * Once built, the dialog is shown again as is. dismissMoreMenu, called from bind, drops it so
     * the next tap rebuilds the items for the new item.
     */
    private DynamicOpusMoreMenuDialogInterface moreMenuDialog;
    /**
     * Cleared to null by bind and filled by showMoreMenu.
     */
    private CharSequence[] moreMenuItems;
    /**
     * 评论列表的dialog
     */
    private CommentListDialog commentDialog;
    private IKtvTargetManager targetManager;
    private AbsKtvGlobalPlayDelegate playDelegate;
    /**
     * When this is null, shareOpus skips the share-restriction check.
     */
    private SongRestrictionsDelegate restrictionsDelegate;
    private IDynamicOpusUserActionCallback actionCallback;
    private boolean dataReady = false;
    /**
     * True while the favorite query is in flight. checkFavoriteAndShowMenu returns at once during
     * that time, and either callback clears the flag.
     */
    private boolean collecting = false;
    public static Map<Long, Integer> cachedStates;

    /**
     * The fragment must be non-null, since its activity is read immediately.
     */
    public DynamicOpusUserActionUnit(final KtvBaseFragment fragment, DynamicListAdapter listener) {
        this.fragmentRef = new SoftReference<KtvBaseFragment>(fragment);
        this.listenerRef = new SoftReference<DynamicListAdapter>(listener);
        final Activity activity = fragment.getActivity();
        // KtvModule.observeManagerOnMain delivers the manager later; DexLoadErrorAction is passed
        // as the subscription's error handler.
        KtvModule.observeManagerOnMain("DynamicOpusUserActionUnit#init").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager targetManager) {
                // When SwordSwitches.switches3 is non-null and SwordProxy reports the call as
                // supported, the body is skipped. The same guard opens most methods here.
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(targetManager, this, 211832082090520L).isSupported) {
                    return;
                }
                // Until this callback runs, targetManager stays null and checkTargetReady reports
                // the unit as not ready, so share and the more menu show a loading tip instead of
                // acting.
                DynamicOpusUserActionUnit.this.targetManager = targetManager;
                // Uses the Activity captured at construction, so the play delegate belongs to the
                // fragment's activity as it was then.
                playDelegate = targetManager.getGlobalPlayDelegate(activity);
            }
        }, new DexLoadErrorAction());
    }

    public void setSkinEnabled(boolean en) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(en, this, 213906551325211L).isSupported) {
            return;
        }
        skinEnabled = en;
    }

    public void setRestrictionsDelegate(SongRestrictionsDelegate delegate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delegate, this, 213893666423320L).isSupported) {
            return;
        }
        this.restrictionsDelegate = delegate;
    }

    public void setListIndex(int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 213902256357914L).isSupported) {
            return;
        }
        this.listIndex = index;
    }

    /**
     * Resets per-item state before drawing. Clearing moreMenuItems and dismissing the menu stops a
     * menu built for the previous item from being reused. Clearing actionPending lets praise work
     * on the new item even if an old request has not returned.
     */
    public void bind(ViewHolder viewHolder, int position, EventInfo info, int sourceType) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(viewHolder, position, info, sourceType, this, 213897961390617L).isSupported) {
            return;
        }
        this.position = position;
        this.eventInfo = info;
        this.sourceType = sourceType;
        moreMenuItems = null;
        actionPending.set(false);
        dismissMoreMenu();

        bindViews(viewHolder);

    }

    /**
     * Views are looked up before the null check, but nothing is changed and no listener is set
     * when eventInfo is null.
     */
    private void bindViews(ViewHolder viewHolder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(viewHolder, this, 213910846292508L).isSupported) {
            return;
        }
        View praiseLayout = (View) viewHolder
                .getView(R.id.ktv_dynamic_btn_praise_layout);
        praiseView = (DynamicPraiseView) viewHolder
                .getView(R.id.ktv_dynamic_praise_layout);
        TextView praiseNum = (TextView) viewHolder
                .getView(R.id.ktv_dynamic_praise_num);
        SkinDrawableTextView share = (SkinDrawableTextView) viewHolder
                .getView(R.id.ktv_dynamic_btn_share);
        SkinDrawableTextView commentNum = (SkinDrawableTextView) viewHolder
                .getView(R.id.ktv_dynamic_btn_comment);
        SkinDrawableTextView presentNum = (SkinDrawableTextView) viewHolder
                .getView(R.id.ktv_dynamic_btn_gift);
        View moreView = (View) viewHolder.getView(R.id.ktv_dynamic_opus_item_menu_more);
        if (null == eventInfo) return;
        // The description is cleared first because holders are recycled. With a zero count the
        // layout gets the praise or cancel-praise description; otherwise the description goes on
        // the count text.
        praiseLayout.setContentDescription("");
        praiseView.setPraise(eventInfo.isHasPraise());
        praiseView.setEnableSkin(skinEnabled);

        // A zero count shows the word label instead of a number, so the praise count never reads
        // "0".
        if (0 == eventInfo.getPraiseNum()) {
            praiseNum.setText("点赞");
            if (eventInfo.isHasPraise())
                praiseLayout.setContentDescription("取消点赞");
            else
                praiseLayout.setContentDescription("点赞");
        } else {
            // Nonzero counts go through StringUtils2.formatCountWan, and the same formatted string
            // is reused in the spoken description.
            String pNum = StringUtils2.formatCountWan(eventInfo
                    .getPraiseNum());
            praiseNum.setText(StringUtils2.formatCountWan(eventInfo
                    .getPraiseNum()));
            if (eventInfo.isHasPraise())
                praiseNum.setContentDescription("取消点赞" + " 共" + pNum + "人点赞");
            else
                praiseNum.setContentDescription("点赞 " + "共" + pNum + "人点赞");

        }

        // Comment and gift counts follow the same zero-label rule, and their descriptions add the
        // count with its unit.
        if (0 == eventInfo.getCommentNum()) {
            commentNum.setText("评论");
            commentNum.setContentDescription("评论");
        } else {
            String cNum = StringUtils2.formatCountWan(eventInfo
                    .getCommentNum());
            commentNum.setText(cNum);
            commentNum.setContentDescription("评论 " + cNum + "条");

        }
        // Skin settings are reapplied on every bind, since a recycled button keeps the settings of
        // its last item.
        commentNum.setUseProFilter(true);
        commentNum.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
        commentNum.setEnableSkin(skinEnabled);
        if (0 == eventInfo.getGiftNum()) {
            presentNum.setText("送礼");
            presentNum.setContentDescription("送礼");
        } else {
            String gNum = StringUtils2.formatCountWan(eventInfo
                    .getGiftNum());
            presentNum.setText(gNum);
            presentNum.setContentDescription("送礼 " + gNum + "个");
        }
        presentNum.setUseProFilter(true);
        presentNum.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
        presentNum.setEnableSkin(skinEnabled);
        share.setUseProFilter(true);
        share.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
        share.setEnableSkin(skinEnabled);

        // KTV：点击事件
        // 点赞
        ((View) viewHolder
                .getView(R.id.ktv_dynamic_btn_praise_layout))
                .setOnClickListener(this);
        // 评论
        ((View) viewHolder
                .getView(R.id.ktv_dynamic_btn_comment_layout))
                .setOnClickListener(this);
        // 送礼
        ((View) viewHolder
                .getView(R.id.ktv_dynamic_btn_gift_layout))
                .setOnClickListener(this);
        // 分享
        ((View) viewHolder
                .getView(R.id.ktv_dynamic_btn_share_layout))
                .setOnClickListener(this);

        // 更多
        if (moreView != null) {
            // The more button is wired only when the lookup finds it in the holder.
            moreView.setOnClickListener(this);
        }
    }

    /**
     * Every branch needs a bound eventInfo and a live fragment. CommonUtil.isThrottled drops rapid
     * repeat taps before any routing.
     */
    @Override
    public void onClick(final View v) {

        if (null == eventInfo) return;
        if (fragmentRef.get() == null) return;

        // 过滤重复点击事件
        if (CommonUtil.isThrottled()) return;

        final Activity activity = fragmentRef.get().getActivity();

        final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();

        // Routing is by the clicked view's id. An id matching none of the five buttons does
        // nothing.
        int i = v.getId();
        //评论
        if (i == R.id.ktv_dynamic_btn_comment_layout) {
            // Comment, share, praise and gift all return silently when the item has no opus info.
            // The more branch checks this later through isDataEmpty.
            if (opusBaseInfo == null) return;

            // A non-null actionCallback that returns true takes over the tap completely, so no
            // analytics, toast or dialog follow. Share, praise and gift use the same pattern.
            if (this.actionCallback != null && this.actionCallback.onCommentClick(eventInfo, position))
                return;

            // A getIsComment value of 1 blocks the dialog with a toast saying the owner does not
            // allow comments.
            if (eventInfo.getIsComment() == 1) {
                ToastUtil.showToast(fragmentRef.get().getActivity(), "主人不允许评论该作品哦");
                return;
            }

            // Feed type 5 gets an extra event on top of the per-action one below.
            if (sourceType == 5) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_hot_comment");
            }

            // Event types 8 and 9 report friend-interaction events with action "3" for comment,
            // while praise uses "2". Other types report a value built as sourceType#eventType; for
            // example, sourceType 5 and event type 1 give "5#1", plus the opus id.
            if (eventInfo.getEventType() == 8) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_friend_praise_interaction", "3");
            } else if (eventInfo.getEventType() == 9) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_friend_comment_interaction", "3");
            } else {
                EventReporter.onEvent(activity, "ktv_click_comment", sourceType + "#" + eventInfo.getEventType(), String.valueOf(opusBaseInfo.getOpusId()));
            }

            // A new dialog is created on each tap, replacing the previous reference.
            commentDialog = new CommentListDialog(fragmentRef.get(),
                    opusBaseInfo.getOpusId(), eventInfo.getCommentNum());
            // Tapping the dialog's input requires a login first. LoginGuard.checkAndRun then runs
            // handleInvite with the eventInfo bound at that moment.
            commentDialog.setInputClickListener(new CommentListDialog.OnClick() {
                @Override
                public void onInputClicked() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213803472108571L).isSupported) {
                        return;
                    }
                    LoginGuard.checkAndRun(activity, "DynamicOpusUserActionUnit.ktv_dynamic_btn_comment_layout", new Runnable() {
                        @Override
                        public void run() {
                            handleInvite(eventInfo);
                        }
                    });
                }
            });

            commentDialog.show();
        } else if (i == R.id.ktv_dynamic_btn_share_layout) {
            if (opusBaseInfo == null) {
                return;
            }

            if (this.actionCallback != null && this.actionCallback.onShareClick(eventInfo, position))
                return;

            if (sourceType == 5) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_hot_share");
            }

            // Share reports sourceType#eventType, then hands off to shareOpus, which does its own
            // data and readiness checks.
            EventReporter.onEvent(activity, "ktv_click_dynamic_send", sourceType + "#" + eventInfo.getEventType());
            shareOpus();

        } else if (i == R.id.ktv_dynamic_btn_praise_layout) {// 点赞
            if (opusBaseInfo == null) {
                return;
            }

            if (this.actionCallback != null && this.actionCallback.onPraiseClick(eventInfo, position))
                return;

            if (eventInfo.getEventType() == 8) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_friend_praise_interaction", "2");
            } else if (eventInfo.getEventType() == 9) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_friend_comment_interaction", "2");
            } else {
                EventReporter.onEvent(activity, "ktv_dynamic_praise", sourceType + "#" + eventInfo.getEventType());
            }

            // Praise requires a login. togglePraise only starts a request; the row changes in the
            // request's callback.
            LoginGuard.checkAndRun(activity, "DynamicOpusUserActionUnit.ktv_dynamic_btn_praise_layout", new Runnable() {
                @Override
                public void run() {
                    togglePraise();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 给TalkBack发送事件播报 点赞 or 取消点赞同步
                            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }, 500L);
                }
            });

        } else if (i == R.id.ktv_dynamic_btn_gift_layout) {// 送礼物

            if (opusBaseInfo == null) {
                return;
            }

            if (this.actionCallback != null
                    && this.actionCallback.onGiftClick(false, eventInfo, position))
                return;

            if (sourceType == 5) {
                EventReporter.onEvent(activity, "ktv_click_dynamic_hot_gift");
            }

            EventReporter.onEvent(activity, "ktv_click_dynamic_gift", sourceType + "#" + eventInfo.getEventType());
            // Gift requires a login before playOpus runs.
            LoginGuard.checkAndRun(activity, "DynamicOpusUserActionUnit.ktv_dynamic_btn_gift_layout", new Runnable() {
                @Override
                public void run() {
                    playOpus();
                }
            });

        } else if (i == R.id.ktv_dynamic_opus_item_menu_more) {// 更多

            // The more tap reports the fixed suffix "#1" after sourceType rather than the event
            // type, and it reports before any data or login check.
            EventReporter.onEvent(activity, "ktv_click_dynamic_more", sourceType + "#1");

            checkFavoriteAndShowMenu();
        }
    }

    /**
     * 推荐作品被点击时上报给播放代理
     */
    private void reportRecommendClick(EventInfo eventInfo, long opusId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(eventInfo, opusId, this, 213936616096794L).isSupported) {
            return;
        }
        // Only event type 107 with extra data and a live fragment is reported. The play delegate
        // gets the opus id, the extra's recommend type and three empty strings.
        if (eventInfo.getEventType() == 107 && eventInfo.getExtra() != null && fragmentRef.get() != null) {
            final String strHreaderInfo = "";
            final String strExtInfo = "";
            final String recomExtra = "";
            targetManager.getGlobalPlayDelegate(fragmentRef.get().getActivity()).playOpusWithExtras(opusId, eventInfo.getExtra().getRecommendType(), recomExtra, strHreaderInfo, strExtInfo);
        }
    }

    /**
     * True when eventInfo, its opus info, fragmentRef or the fragment it points to is missing.
     * When DebugLog.debugEnabled is set, it also logs with a stack trace.
     */
    private boolean isDataEmpty() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214061170149919L);
            if (result.isSupported) {
                // In value-returning methods, the proxy's result is returned when the call is
                // supported.
                return (Boolean) result.result;
            }
        }
        if (eventInfo == null || eventInfo.getOpusBaseInfo() == null || fragmentRef == null || fragmentRef.get() == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("DynamicOpusUserActionUnit", "isDataEmpty() is true");
            }
            return true;
        }

        return false;
    }

    /**
     * 取消点赞
     */
    private void cancelPraise() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213958090933279L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }

        if (eventInfo == null) {
            // 其实不应该为空，这里保险一下
            return;
        }
        OpusBaseInfo baseInfo = eventInfo.getOpusBaseInfo();
        // A missing creator player stops the cancel too, the same rule praiseOpus applies.
        if (baseInfo == null || baseInfo.getPlayer() == null) return;
        long opusId = baseInfo.getOpusId();
        // The request type is the opus type minus one, so a type of 1 is sent as 0.
        int opusType = baseInfo.getType() - 1;
        FragmentActivity activity = fragmentRef.get().getActivity();
        // Set before the request so togglePraise ignores taps until a callback clears it.
        actionPending.set(true);
        new CancelOpusPraiseProtocol(activity).cancelOpusPraise(opusId,
                opusType, sourceType, new CancelOpusPraiseProtocol.Callback() {

                    @Override
                    public void onFailure(int errortype, String msg, CommentListError error) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy3Arg(errortype, msg, error, this, 213163521971742L).isSupported) {
                            return;
                        }
                        // The flag is cleared before the fragment check, so a detached fragment
                        // cannot leave praise blocked.
                        actionPending.set(false);
                        if (fragmentRef.get() == null)
                            return;
                        ToastUtil.showToast(fragmentRef.get().getActivity(), msg);

                    }

                    @Override
                    public void onSuccess(HashMap res) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(res, this, 213159227004445L).isSupported) {
                            return;
                        }
                        actionPending.set(false);
                        if (fragmentRef.get() == null)
                            return;
                        if (listenerRef.get() == null)
                            return;
                        // The reply map must carry a true "flag" for local state to change. A
                        // false flag only reaches the debug log.
                        boolean success = isRequestSuccess(res);

                        if (success) {
                            eventInfo.setHasPraise(false);
                            // The count is lowered only when positive, so it cannot go below zero.
                            // Unlike praiseOpus, the praise view is not set directly here; only
                            // updateItem is called.
                            if (eventInfo.getPraiseNum() > 0) {
                                eventInfo.setPraiseNum(eventInfo.getPraiseNum() - 1);
                            }
                            listenerRef.get().updateItem(position, eventInfo);
                        }
                        if (DebugLog.debugEnabled) {
                            // Because + binds tighter than ?:, only the failure message carries
                            // position and count.
                            DebugLog.logDebug(success ? "已取消点赞" : "取消点赞失败 mPosition:" + position + " praiseNum:" + eventInfo.getPraiseNum());
                        }
                    }
                });
    }

    /**
     * 查询收藏状态后弹出更多菜单
     */
    private void checkFavoriteAndShowMenu() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214052580215325L).isSupported) {
            return;
        }
        // Leaves without a menu when data is missing or a query is already running.
        if (isDataEmpty() || collecting) {
            return;
        }
        long userId = GlobalUser.getUserId();
        // A non-positive user id is treated as logged out: the login screen starts and no menu is
        // shown.
        if (userId <= 0L) {
            LoginGuard.startLogin(fragmentRef.get().getActivity());
            return;
        }
        // A status below 1 skips the lookup and offers "取消收藏" directly.
        if (eventInfo.getOpusBaseInfo().getStatus() < 1) {
            showMoreMenu("取消收藏");
            return;
        }
        final long opusId = eventInfo.getOpusBaseInfo().getOpusId();
        // A cached entry avoids a network round trip; 0 means not favorited.
        if (favoriteStates != null && favoriteStates.containsKey(opusId)) {
            if (favoriteStates.get(Long.valueOf(opusId)).intValue() == 0) {
                showMoreMenu("收藏");
            } else {
                showMoreMenu("取消收藏");
            }
        } else {
            // On a cache miss the server is asked, and collecting blocks further more taps on this
            // unit until a callback returns.
            GetOpusPrivateInfoProtocol protocol = new GetOpusPrivateInfoProtocol(fragmentRef.get().getActivity());
            collecting = true;
            protocol.getOpusPrivateInfo(opusId, userId, new GetOpusPrivateInfoProtocol.Callback() {
                @Override
                public void onFailure(int errortype, String msg, CommentListError error) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy3Arg(errortype, msg, error, this, 214177134268954L).isSupported) {
                        return;
                    }
                    // Failure clears collecting even if the fragment is gone, then shows the
                    // server message.
                    collecting = false;
                    if (fragmentRef.get() == null)
                        return;
                    ToastUtil.showToast(fragmentRef.get().getActivity(), msg);
                }

                @Override
                public void onSuccess(SGetOpusPrivateInfo info) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(info, this, 214172839301657L).isSupported) {
                        return;
                    }
                    collecting = false;
                    // The menu appears only while the fragment is alive and the reply is non-null.
                    // The reply's isFavorite value is cached, and only 1 yields "取消收藏".
                    if (isFragmentAlive() && info != null) {
                        if (favoriteStates == null) {
                            favoriteStates = new HashMap<>();
                        }
                        favoriteStates.put(opusId, info.getIsFavorite());
                        if (info.getIsFavorite() == 1) {
                            showMoreMenu("取消收藏");
                        } else {
                            showMoreMenu("收藏");
                        }
                    }
                }
            });
        }
    }

    /**
     * True only when res is non-null, holds a "flag" key, and that value unboxes to true. The
     * value is cast to Boolean, so it must be stored as one.
     */
    private boolean isRequestSuccess(HashMap res) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(res, this, 213962385901080L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (res != null && res.containsKey("flag")) {
            boolean isSuccess = (Boolean) res.get("flag");
            return isSuccess;
        }
        return false;
    }

    /**
     * Stricter than the plain null checks elsewhere: the fragment must also report isAlive.
     */
    private boolean isFragmentAlive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214065465117720L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fragmentRef != null && fragmentRef.get() != null &&
                fragmentRef.get().isAlive();
    }

    /**
     * The sense is inverted: it returns true when the target manager has not arrived yet, so
     * callers stop on true. When toast is set and the fragment is live, it also shows the loading
     * tip.
     */
    private boolean checkTargetReady(boolean toast) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(toast, this, 213992450672159L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (targetManager == null) {
            if (toast && fragmentRef.get() != null) {
                Context context = fragmentRef.get().getActivity();
                ToastUtil.showToast(context, context.getString(R.string.ktv_dex_loading_tips));
            }
            return true;
        }

        return false;
    }

    private void shareOpus() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213945206031388L).isSupported) {
            return;
        }
        // Stops when data is missing or the target manager is not ready, the latter with a toast.
        if (isDataEmpty() || checkTargetReady(true))
            return;

        // A delegate that marks the song as share-restricted ends the share silently.
        if (restrictionsDelegate != null && restrictionsDelegate.isShareRestricted(eventInfo.getOpusBaseInfo().getSongId()))
            return;

        Initiator.setPageKey(fragmentRef.get()
                .getPageKey());
        targetManager.getRecommendHelper();
        fragmentRef.get().getActivity();
        eventInfo.getOpusBaseInfo();
        throw null;
    }

    /**
     * 点赞和取消点赞
     */
    private void togglePraise() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213949500998685L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) return;

        if (this.eventInfo == null) return;

        if (actionPending.get()) {
            // 当前正在请求，不能处理其它操作
            return;
        }

        // The current isHasPraise value picks the request, so each tap toggles. Only the praise
        // direction reports the feed-5 event.
        if (eventInfo.isHasPraise()) {
            cancelPraise();
        } else {
            if (sourceType == 5 && fragmentRef != null && fragmentRef.get() != null) {
                EventReporter.onEvent(fragmentRef.get().getActivity(), "ktv_click_dynamic_hot_good");
            }
            praiseOpus();
        }
    }

    /**
     * 点赞
     */
    private void praiseOpus() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213953795965982L).isSupported) {
            return;
        }

        OpusBaseInfo baseInfo = eventInfo.getOpusBaseInfo();
        // The creator player is required because its id is the first argument of the praise
        // request.
        if (baseInfo == null || baseInfo.getPlayer() == null) return;

        if (fragmentRef.get() == null) return;
        final Activity activity = fragmentRef.get().getActivity();

        PraiseProtocol praiseProtocol = new PraiseProtocol(activity);
        long opusId = baseInfo.getOpusId();
        // Same type-minus-one rule as cancelPraise.
        int opusType = baseInfo.getType() - 1;
        actionPending.set(true);
        praiseProtocol.praise(baseInfo.getPlayer().getPlayerId(), opusId, opusType, 1,
                new PraiseProtocol.Callback() {
                    @Override
                    public void onFailure(int errortype, String msg, CommentListError error) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy3Arg(errortype, msg, error, this, 211862146861599L).isSupported) {
                            return;
                        }
                        // Failure clears the pending flag first, then shows the error through
                        // NetworkErrorToaster rather than a plain toast.
                        actionPending.set(false);
                        if (fragmentRef.get() == null) return;

                        NetworkErrorToaster.showErrorMessage(errortype, msg);
                    }

                    @Override
                    public void onSuccess(HashMap res) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(res, this, 211857851894302L).isSupported) {
                            return;
                        }
                        actionPending.set(false);
                        if (fragmentRef.get() == null) return;
                        if (listenerRef.get() == null)
                            return;

                        // On success the item is marked praised, its count is raised by one, the
                        // praise view switches at once and the adapter is told. For example, a
                        // count of 12 becomes 13.
                        if (isRequestSuccess(res)) {
                            eventInfo.setHasPraise(true);
                            eventInfo.setPraiseNum(eventInfo.getPraiseNum() + 1);
                            praiseView.setPraise(true);
                            listenerRef.get().updateItem(position, eventInfo);
                            // A praised item whose recommend reason is "新作品推荐" also reports action
                            // "2" to the new-works event.
                            trackRecommendEvent(activity, "2");
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebug("点赞成功");
                            }
                        }
                    }
                });
    }

    /**
     * Reports only when the recommend reason equals that exact string. Any other reason, including
     * null, reports nothing.
     */
    private void trackRecommendEvent(Activity activity, String action) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(activity, action, this, 213928026162200L).isSupported) {
            return;
        }
        final String newOpusReason = "新作品推荐";
        if (newOpusReason.equals(eventInfo.getRecommendReason())) {
            EventReporter.onEvent(activity, "ktv_dynamic_hot_neworks_interaction", action);
        }
    }

    /**
     * 送礼物
     */
    private void playOpus() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213932321129497L).isSupported) {
            return;
        }

        // Without an event, a live fragment or opus info there is nothing to act on.
        if (eventInfo == null || fragmentRef.get() == null || null == eventInfo.getOpusBaseInfo()) return;

        PlayerBase player = eventInfo.getOpusBaseInfo().getPlayer();//作品的创建者
        if (null == player) return;

        final OpusBaseInfo baseInfo = eventInfo.getOpusBaseInfo();
        // Types 1, 5, 6 and 12 play the work in place through the adapter. Every other type packs
        // the opus id, hash, name and a send-gift-immediately flag into a Bundle, then waits for
        // the target manager.
        if (sourceType != 1 && sourceType != 5 && sourceType != 6 && sourceType != 12) {
            final String hashExtra = baseInfo.getOpusHash();
            final long id = baseInfo.getOpusId();
            final String songName = baseInfo.getOpusName();
            Bundle bundle = new Bundle();
            bundle.putLong("PLAY_OPUS_ID_KEY", id);
            bundle.putString("PLAY_OPUS_HASH_KEY", hashExtra);
            bundle.putString("PLAY_OPUS_NAME_KEY", songName);
            bundle.putBoolean("PLAY_OPUS_SEND_GIFT_IMMEDIATELY", true);
            KtvModule.observeManagerOnMain("DynamicOpusUserActionUnit").subscribe(new Action1<IKtvTargetManager>() {
                @Override
                public void call(IKtvTargetManager targetManager) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(targetManager, this, 211952341176348L).isSupported) {
                        return;
                    }
                    // The recommend click is reported before the target manager is used.
                    reportRecommendClick(eventInfo, id);
                    targetManager.getRecommendHelper();
                    throw null;
                }
            }, new DexLoadErrorAction());
        } else {
            // The adapter is told which position to play. An OpusPlayEvent carrying the opus id,
            // the creator id and 0 is posted on the default EventBus even when the adapter is
            // gone.
            if (this.listenerRef.get() != null) {
                this.listenerRef.get().onOpusPlay(position);
            }
            KGLocationUtil.notifyActive();
            EventBus.getDefault().post(new OpusPlayEvent(baseInfo.getOpusId(),
                    baseInfo.getPlayer().getPlayerId(), 0));
        }
    }

    /**
     * 动态弹出更多菜单
     */
    private void showMoreMenu(String favorHint) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(favorHint, this, 213966680868377L).isSupported) {
            return;
        }
        // Without the target manager the menu is not shown and a loading tip appears.
        if (checkTargetReady(true))
            return;

        // The event player is required because ownership is judged by it.
        if (null == eventInfo || eventInfo.getEventPlayer() == null || eventInfo.getOpusBaseInfo() == null) {
            return;
        }
        if (this.fragmentRef.get() == null) {
            return;
        }
        // Items are built only when no dialog exists. An existing dialog is shown again unchanged
        // until bind or dismissMoreMenu drops it.
        if (null == moreMenuDialog) {
            long userId = GlobalUser.getUserId();
            long currentId = eventInfo.getEventPlayer().getPlayerId();
            OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
            long createId = opusBaseInfo.getPlayer() != null ? opusBaseInfo.getPlayer().getPlayerId() : 0L;
            boolean isInvited = opusBaseInfo.getInviterPlayer() != null && opusBaseInfo.getInviterPlayer().getPlayerId() != 0;
            // "Mine" means the logged-in user is the player of the feed event, which can differ
            // from the work's creator (createId).
            boolean isMyself = userId == currentId;
            if (isMyself) {
                // Sources 2 and 10 use the shorter rule in the else branch below.
                if (sourceType != 2 && sourceType != 10) {
                    // Source 3 always offers favorite and delete, plus join chorus when
                    // isChorusAllowed holds.
                    if (sourceType == 3) {
                        if (isChorusAllowed(opusBaseInfo))
                            moreMenuItems = new CharSequence[]{"加入合唱", favorHint, "删除"};
                        else
                            moreMenuItems = new CharSequence[]{favorHint, "删除"};
                    } else {
                        int opusStatus = opusBaseInfo.getStatus();
                        if (isChorusAllowed(opusBaseInfo)) {
                            // && binds tighter than ||, so this reads as (invited, not the
                            // creator, event type not 4) or sourceType 1. For example, sourceType
                            // 1 offers join chorus and favorite without delete, whatever the
                            // invitation.
                            if (isInvited && userId != createId && (eventInfo.getEventType() != 4)
                                    || sourceType == 1) {
                                moreMenuItems = new CharSequence[]{"加入合唱", favorHint};
                            } else if (opusStatus == 1) {
                                moreMenuItems = new CharSequence[]{"加入合唱", favorHint, "删除"};
                            } else {
                                moreMenuItems = new CharSequence[]{"删除"};
                            }
                        } else if (isInvited && userId != createId && (eventInfo.getEventType() != 4)
                                || sourceType == 1) {
                            // Without chorus, the same invited-or-source-1 case offers favorite
                            // only.
                            moreMenuItems = new CharSequence[]{favorHint};
                        } else if (opusStatus == 1) {
                            if (isChorusAllowed(opusBaseInfo))
                                moreMenuItems = new CharSequence[]{"加入合唱", favorHint, "删除"};
                            else
                                moreMenuItems = new CharSequence[]{favorHint, "删除"};
                        } else {
                            moreMenuItems = new CharSequence[]{"删除"};
                        }
                    }
                } else if (isInvited && userId != createId && (eventInfo.getEventType() != 4)) {
                    // For sources 2 and 10, an invited non-creator item on an event type other
                    // than 4 offers favorite only; anything else offers favorite and delete.
                    moreMenuItems = new CharSequence[]{favorHint};
                } else {
                    moreMenuItems = new CharSequence[]{favorHint, "删除"};
                }

            } else {
                // For another user's item the list depends on sourceType, and liteMode drops "约歌".
                // Types not listed leave moreMenuItems unchanged.
                switch (sourceType) {
                    case 1:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (KtvXMainFragment.liteMode) {
                            if (isChorusAllowed(opusBaseInfo))
                                moreMenuItems = new CharSequence[]{"加入合唱", favorHint, "举报"};
                            else
                                moreMenuItems = new CharSequence[]{favorHint, "举报"};
                        } else {
                            if (isChorusAllowed(opusBaseInfo))
                                moreMenuItems = new CharSequence[]{"约歌", "加入合唱", favorHint, "举报"};
                            else
                                moreMenuItems = new CharSequence[]{"约歌", favorHint, "举报"};
                        }
                        break;
                    case 2:
                    case 10:
                        // Sources 2 and 10 offer only favorite and report for others' items.
                        moreMenuItems = new CharSequence[]{favorHint, "举报"};
                        break;
                    // Source 5 puts "我也唱" first, followed by the same choices as the group above.
                    case 5:
                        if (KtvXMainFragment.liteMode) {
                            if (isChorusAllowed(opusBaseInfo))
                                moreMenuItems = new CharSequence[]{"我也唱", "加入合唱", favorHint, "举报"};
                            else
                                moreMenuItems = new CharSequence[]{"我也唱", favorHint, "举报"};
                        } else {
                            if (isChorusAllowed(opusBaseInfo))
                                moreMenuItems = new CharSequence[]{"我也唱", "约歌", "加入合唱", favorHint, "举报"};
                            else
                                moreMenuItems = new CharSequence[]{"我也唱", "约歌", favorHint, "举报"};
                        }
                        break;
                    default:
                        break;
                }
            }
            targetManager.getRecommendHelper();
            this.fragmentRef.get().getActivity();
            throw null;
        }
        // A dialog already on screen is not shown again. An exception from show is reported
        // through DebugLog instead of escaping the tap.
        if (!moreMenuDialog.isShowing()) {
            try {
                moreMenuDialog.show();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * 允许合唱或已有合唱者
     */
    private boolean isChorusAllowed(OpusBaseInfo opusBaseInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(opusBaseInfo, this, 213970975835674L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The caller must pass a non-null opus; every caller here checks that first.
        return opusBaseInfo.getAllowChorusType() == 2 ||
                opusBaseInfo.getChorusPlayer() != null;
    }

    private void handleInvite(EventInfo mEventInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mEventInfo, this, 213919436227102L).isSupported) {
            return;
        }
        // A missing event or event player shows a generic "parameter error" toast.
        if (mEventInfo == null || mEventInfo.getEventPlayer() == null) {
            ToastUtil.showMessage(AppState.getContext(),
                    "参数错误，请稍后重试");
            return;
        }

        if (this.fragmentRef.get() == null)
            return;
        // Without a FragmentManager nothing happens.
        FragmentManager fragmentManager = this.fragmentRef.get().getFragmentManager();
        if (null == fragmentManager) {
            return;
        }

        // The opus info is not null-checked here; the comment branch of onClick opens the dialog
        // only when it exists.
        final PlayerBase inviterPlayer = mEventInfo.getOpusBaseInfo().getInviterPlayer();
        // True only when the inviter has a positive id equal to the event player's id. For
        // example, inviter 42 and event player 42 give true, while an inviter id of 0 gives false.
        final boolean isInviter = inviterPlayer != null && inviterPlayer.getPlayerId() > 0 && mEventInfo.getEventPlayer().getPlayerId() == inviterPlayer.getPlayerId();

        // The target manager is fetched again here. The callback leaves if the fragment or its
        // activity is gone by the time it arrives.
        KtvModule.observeManagerOnMain("DynamicOpusUerAU").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager targetManager) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(targetManager, this, 214181429236251L).isSupported) {
                    return;
                }
                if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
                    return;
                }
                fragmentRef.get().getActivity();
                targetManager.getRecommendHelper();
                new CommentInputCallBack() {
                };
                throw null;
            }
        }, new DexLoadErrorAction());

    }


    /**
     * 关闭更多菜单
     */
    private void dismissMoreMenu() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213915141259805L).isSupported) {
            return;
        }
        // The dialog is dismissed only when showing, but the reference is dropped in any case, so
        // the next more tap builds a fresh item list.
        if (null != moreMenuDialog) {
            if (moreMenuDialog.isShowing()) {
                moreMenuDialog.dismiss();
            }
            moreMenuDialog = null;
        }
        moreMenuDialog = null;
    }
}
