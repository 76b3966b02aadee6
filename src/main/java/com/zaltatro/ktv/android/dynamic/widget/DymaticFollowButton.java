/*
 * Follow and unfollow toggle button for the user behind a dynamic card. Callers bind an
 * IDymaticFollow and a dynamic id with bindFollow, then set the status, the reporting fields and,
 * if needed, a click listener. A click passes a network check and LoginGuard, then
 * sendFollowRequest disables the button and starts FollowTask, which follows or unfollows
 * depending on followed. Back on the main thread the task maps the old status to the new one and
 * posts a CardLayoutCalculator event. Each attached button bound to the same dynamic id picks that
 * event up in onEventMainThread and redraws its text and background. Skin changes rebuild the
 * three rounded background drawables through updateSkin.
 */
package com.zaltatro.ktv.android.dynamic.widget;

import app.dynamic.event.FollowButtonState;
import analytics.EventReporter;
import app.skin2.SkinColorUtil;
import login.LoginGuard;
import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.userCenter.CardLayoutCalculator;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.protocol.UnfollowProtocol;
import com.zaltatro.common.userCenter.protocol.UserFollowHelper;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.scommon.IDymaticFollow;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.delegate.IRecommendFriendListUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import de.greenrobot.event.EventBus;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 关注按钮
 */
public class DymaticFollowButton extends Button implements ISkinViewUpdate {

    /**
     * Both constructors keep the context for event reporting in FollowTask and call
     * initClickListener, which builds the drawables and shows the unfollowed look, since followed
     * is already false once super returns.
     */
    public DymaticFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initClickListener();
    }

    /**
     * Same setup as the two-argument constructor, with an explicit default style.
     */
    public DymaticFollowButton(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initClickListener();

    }

    /**
     * Background used while followed; it is built with the other two in createDrawables and
     * replaced on each skin change.
     */
    private GradientDrawable followedDrawable;

    private GradientDrawable unfollowDrawable;

    private GradientDrawable pressedDrawable;

    private Context mContext;

    /**
     * Data item from bindFollow; its status is written after each toggle and by matching events.
     */
    private IDymaticFollow dymaticFollow;

    /**
     * Matches CardLayoutCalculator events to this button; it stays 0 until bindFollow runs.
     */
    private long dynamicId;

    /**
     * True when status is 1 or 3; it decides the look and whether a click unfollows (after a
     * confirmation) or follows.
     */
    private boolean followed = false;

    /**
     * Called on every click that passes the network check, before the login check and before any
     * request.
     */
    private OnFollowClickListener clickListener;

    /**
     * When true, a follow click posts FollowButtonState(1, ...) and a matching event that leaves
     * the button followed posts FollowButtonState(2, ...).
     */
    private boolean followSuccessRefreshView;

    /**
     * Chooses the reporting events and request source in FollowTask: 1 and 2 have their own
     * branches, 2 sends source number 12 instead of 2, and 4 sends 75 when following.
     */
    private int fromPage;

    /**
     * Sent with the follow and unfollow events; for fromPage 1 those events fire only when it is
     * above 0.
     */
    private int source;

    /**
     * Reported only when fromPage is 2 and the string is not empty.
     */
    private String statistics;

    /**
     * For an unfollow outside fromPage 1, the event fires only when cardId is above 0.
     */
    private int cardId;

    /**
     * Passed to FollowTask as type, and from there to convertSource2 together with the source
     * number.
     */
    private int recommendType;

    public static interface OnFollowClickListener {
        void onFollowClick();
    }

    /**
     * Raw status values; everywhere the code tests them, 1 and 3 count as followed. They are
     * per-instance constants, not static ones.
     */
    public final int STATE_NONE = 0;
    public final int STATE_FOLLOWING = 1;
    public final int STATE_FOLLOWED = 2;
    public final int STATE_MUTUAL = 3;

    /**
     * Last status this button took; FollowTask gets a copy and maps it to the status after the
     * toggle.
     */
    private int status = STATE_NONE;

    private int statisticsP1 = 0;

    /**
     * 根据按钮的状态，来更新背景的图
     */
    private void updateDrawableState() {

        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // method returns at once without running its body; the same guard heads most methods
        // below.
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215512869117977L).isSupported){return;}
        }

        // The drawables may not exist yet if a state change arrives before initClickListener has
        // run, so they are built on demand.
        if (unfollowDrawable == null) {
            createDrawables();
        }

        GradientDrawable backGroundDrawable;
        backGroundDrawable = (followed ? followedDrawable : unfollowDrawable);

        // Pressed, focused or selected always gets the pressed background and white text, whatever
        // followed is. Otherwise followed gets the outlined background with skin-colored text, and
        // unfollowed gets the filled one with white text. The label is left to refreshFollowView.
        boolean isPressed = isPressed() || isFocused() || isSelected();

        boolean usePressDrawable = isPressed;

        int textColor;
        if (usePressDrawable) {
            GradientDrawable drawable = pressedDrawable;
            setBackgroundDrawable(drawable);
        } else {
            GradientDrawable drawable = backGroundDrawable;
            setBackgroundDrawable(drawable);
        }

        // 设置按钮的文字颜色
        if (followed) {
            textColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        } else {
            textColor = Color.WHITE;
        }
        // 当为按下的样式的时候
        if (usePressDrawable) {
            textColor = Color.WHITE;
        }
        setTextColor(textColor);
    }

    /**
     * Each call builds new drawables from the current skin color, so updateSkin and
     * setClickListener replace the old ones; all three have 13dp corners.
     */
    private void createDrawables() {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215504279182879L).isSupported){return;}
        }
        pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(getContext(), 13));
        // The pressed fill is the skin color with its alpha replaced by 0.7.
        pressedDrawable.setColor(SkinColorUtil.replaceAlpha(
            SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), 0.7f));

        followedDrawable = new GradientDrawable();
        followedDrawable.setStroke(DeviceInfoUtils.dpToPx(getContext(), 1),
                SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));

        followedDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(getContext(), 13));
        followedDrawable.setColor(Color.WHITE);

        unfollowDrawable = new GradientDrawable();
        unfollowDrawable.setColor( SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        unfollowDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(getContext(), 13));
    }

    /**
     * Disabling clicks blocks repeat taps while the request runs; onPostExecute and showErrorToast
     * make the button clickable again. The task copies status and recommendType as they are now.
     */
    private void sendFollowRequest() {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215487099313691L).isSupported){return;}
        }
        setClickable(false);
        new FollowTask(dynamicId, dymaticFollow, status, recommendType).execute();
    }

    /**
     * Runs from both constructors and again from setClickListener; each run rebuilds the
     * drawables, redraws for the current followed value and replaces the click listener.
     */
    private void initClickListener() {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215482804346394L).isSupported){return;}
        }
        createDrawables();
        refreshFollowView();
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no network, only a toast is shown and both the listener and the request are
                // skipped.
                if (!DeviceInfoUtils.isNetworkConnected(AppState.getContext())) {
                    ToastUtil.showToast(AppState.getContext(), R.string.ktv_no_network);
                    return;
                }
                if (clickListener != null) {
                    clickListener.onFollowClick();
                }
                // The follow logic runs inside LoginGuard.checkAndRun under the tag given here.
                LoginGuard.checkAndRun(getContext(), "DymaticFollowButton.init", new Runnable() {
                    @Override
                    public void run() {
                        if (followed) {
                            // Pronoun for the unfollow prompt: sex 1 gives 他, sex 0 gives 她, and
                            // any other value or a missing player keeps TA.
                            String title = "TA";
                            if (dymaticFollow != null) {
                                if (dymaticFollow.getPlayer() != null) {
                                    if (dymaticFollow.getPlayer().getSex() == 1) {
                                        title = "他";
                                    } else if (dymaticFollow.getPlayer().getSex() == 0) {
                                        title = "她";
                                    }
                                }
                            }
                            DialogUtil.showConfirmDialog(getContext(), "确定取消对" + title + "关注吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (SwordSwitches.switches3 != null) {
                                        if (SwordProxy.proxy2Arg(dialogInterface, i, this, 215448444607514L).isSupported) {
                                            return;
                                        }
                                    }
                                    // The unfollow request is sent only from this confirm
                                    // listener; no listener is passed for the other choice.
                                    sendFollowRequest();
                                }

                            }, null);
                        } else {
                            // This event is posted before the request is sent, so subscribers hear
                            // about the attempt even if it then fails.
                            if (followSuccessRefreshView) {
                                ///单击关注的时候,发送关注状态变化的状态事件
                                EventBus.getDefault().post(new FollowButtonState(1, DymaticFollowButton.this));
                            }
                            sendFollowRequest();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the background, the text color and the label 已关注 or 关注 from followed. Unlike
     * updateDrawableState it ignores the pressed state, and it is the only place the label
     * changes.
     */
    private void refreshFollowView() {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215495689248285L).isSupported){return;}
        }
        if (unfollowDrawable == null) {
            createDrawables();
        }
        GradientDrawable drawable = (followed ? followedDrawable
                : unfollowDrawable);
        setBackgroundDrawable(drawable);

        int textColor;

        if (followed) {
            textColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            setTextColor(textColor);
            setText("已关注");
        } else {
            textColor = Color.WHITE;
            setTextColor(textColor);
            setText("关注");
        }
    }

    /**
     * The view framework calls this on press, focus and selection changes, so the pressed look
     * follows touch.
     */
    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215508574150680L).isSupported){return;}
        }
        super.drawableStateChanged();
        updateDrawableState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events arrive only while the button is attached; once detached it misses status changes
        // until setStatus is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the event FollowTask posts, whether this button or another one started the task.
     * Only an event with a matching dynamicId updates dymaticFollow, status and followed, and
     * followed is true for status 1 or 3. bindFollow must have run first, because dymaticFollow is
     * used here without a null check.
     */
    public void onEventMainThread(CardLayoutCalculator event) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(event, this, 215521459052571L).isSupported){return;}
        }

        if (event != null && event.getDynamicId() == dynamicId) {
            this.dymaticFollow.setStatus(event.getStatus());
            status = event.getStatus();
            this.followed = event.getStatus() == 1 || event.getStatus() == 3;

            refreshFollowView();

            if (followSuccessRefreshView && followed) {//关注成功,发送事件
                EventBus.getDefault().post(new FollowButtonState(2, this));
            }
        }
    }

    /**
     * Only stores the binding and does not redraw; setStatus is what updates the look.
     */
    public void bindFollow(IDymaticFollow dymaticFollow, long dynamicId) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy2Arg(dymaticFollow, dynamicId, this, 215491394280988L).isSupported){return;}
        }
        this.dymaticFollow = dymaticFollow;
        this.dynamicId = dynamicId;
    }

    /**
     * Also reruns initClickListener, which rebuilds the drawables and resets the look from
     * followed.
     */
    public void setClickListener(OnFollowClickListener listener) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(listener, this, 215457034542108L).isSupported){return;}
        }
        this.clickListener = listener;
        initClickListener();
    }

    public void setFromPage(int fromPage) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(fromPage, this, 215465624476702L).isSupported){return;}
        }
        this.fromPage = fromPage;
    }

    public void setSource(int source) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(source, this, 215474214411800L).isSupported){return;}
        }
        this.source = source;
    }

    public void setStatistics(String statistics) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(statistics, this, 215452739574811L).isSupported){return;}
        }
        this.statistics = statistics;
    }

    public void setCardId(int cardId) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(cardId, this, 215469919443999L).isSupported){return;}
        }
        this.cardId = cardId;
    }

    public void setRecommendType(int recommendType) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(recommendType, this, 215517164085274L).isSupported){return;}
        }
        this.recommendType = recommendType;
    }


    public void setStatisticsP1(int statisticsP1) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(statisticsP1, this, 215461329509405L).isSupported){return;}
        }
        this.statisticsP1 = statisticsP1;
    }

    /**
     * For example, setStatus(3) sets followed to true and shows 已关注, while setStatus(2) sets it to
     * false and shows 关注.
     */
    public void setStatus(int status) {
        this.status = status;
        this.followed = status == 3 || status == 1;
        refreshFollowView();
    }

    public void setFollowSuccessRefreshView(boolean followSuccessRefreshView) {
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(followSuccessRefreshView, this, 215478509379097L).isSupported){return;}
        }
        this.followSuccessRefreshView = followSuccessRefreshView;
    }

    /**
     * Runs one follow or unfollow request off the main thread and applies the result on it; its
     * fields are the copies taken at click time.
     */
    class FollowTask extends AsyncTask<Void, Void, FollowResult> {
        private long dynamicId;
        private IDymaticFollow follow;
        private int status;
        private final int type;

        public FollowTask(long dynamicId, IDymaticFollow follow, int status, int type) {
            this.dynamicId = dynamicId;
            this.follow = follow;
            this.status = status;
            this.type = type;
        }

        @Override
        public void onPostExecute(FollowResult result) {
            if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(result, this, 215405494934040L).isSupported){return;}
            }
            if (result != null) {
                // A follow status of 1 in the result applies the toggle with the status copied at
                // click time.
                if (result.getFollowStatus() == 1) {
                    applyFollowResult(dynamicId, follow, status);

                } else {
                    // Error code 31702 also applies the toggle, but the error message from
                    // getErrorMessage is still shown.
                    if (result.getErrorCode() == 31702) {
                        applyFollowResult(dynamicId, follow, status);
                    }
                    String msg = FollowResult.getErrorMessage(result, true);
                    showErrorToast(msg);
                }

                setClickable(true);
            }
        }

        @Override
        public void onPreExecute() {
            if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy0Arg(this, 215396904998942L).isSupported){return;}
            }
            super.onPreExecute();
        }

        @Override
        public FollowResult doInBackground(Void... arg0) {
            // A supported hook supplies the task result in place of the request.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(arg0, this, 215401199966239L);
                if (proxyResult.isSupported) {return (FollowResult) proxyResult.result;}
            }
            try {
                FollowResult follow = null;
                // Reads the outer followed on the worker thread to decide between unfollow and
                // follow.
                if (followed) {
                    // 取消关注
                    if (fromPage == 1){
                        if (source > 0)
                            EventReporter.onEvent(mContext, "#ktv_suggestedFollows_page_unfollow_click", "#" + source);
                    }else {
                        if (cardId > 0)
                            EventReporter.onEvent(mContext, "#ktv_dynamic_card_suggestedFollows_unfollow_click", cardId + "#" + source);
                    }

                    // The source number is 12 when fromPage is 2, and 2 otherwise.
                    follow = new UnfollowProtocol().unfollowUser(fromPage != 2 ? 2 : 12, dynamicId);

                } else {
                    // 添加关注

                    if (fromPage == 1){
                        if(source > 0)
                            EventReporter.onEvent(mContext, "#ktv_suggestedFollows_page_follow_click", "#" + source);
                    }else if(fromPage == 2){
                        if(!StringUtils2.isEmpty(statistics))
                            EventReporter.onEvent(mContext, "ktv_singerpk_homepage_rank_interest_follow_click", statistics);
                    }else {
                        // Pages other than 1 and 2 report this event every time, with source as
                        // text.
                        EventReporter.onEvent(mContext, "ktv_dynamic_card_suggestedFollows_follow_click", String.valueOf(source));
                    }
                    int followSource = fromPage != 2 ? 2 : 12;
                    // fromPage 4 overrides the source number with 75. For example, fromPage 2
                    // sends 12 and fromPage 3 sends 2, each combined with type by convertSource2.
                    follow = new UserFollowHelper().addFollow(
                            IRecommendFriendListUtils.convertSource2(fromPage == 4 ? 75 : followSource, type), dynamicId);
                }
                return follow;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Also makes the button clickable again after an error.
         */
        private void showErrorToast(String msg) {
            if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy1Arg(msg, this, 215414084868634L).isSupported){return;}
            }
            ToastUtil.showText(getContext(), msg);
            setClickable(true);
        }

        /**
         * Maps the status from before the click to the one after it: 0 becomes 1 and 2 becomes 3,
         * both counted as followed, while 1 becomes 0 and 3 becomes 2, both counted as not
         * followed. So following from status 0 stores 1 and shows 关注成功.
         */
        private void applyFollowResult(long dynamicId, IDymaticFollow dymaticFollow, int statusResult) {
            if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy3Arg(dynamicId, dymaticFollow, statusResult, this, 215409789901337L).isSupported){return;}
            }
            int mFollowStatus = 0;
            boolean followState = false;

            if (statusResult == 1) {
                mFollowStatus = STATE_NONE;
            } else if (statusResult == 3) {
                mFollowStatus = STATE_FOLLOWED;
            } else if (statusResult == 0) {
                mFollowStatus = STATE_FOLLOWING;
            } else {
                mFollowStatus = STATE_MUTUAL;
            }

            if (dymaticFollow != null)
                dymaticFollow.setStatus(mFollowStatus);


            if (mFollowStatus == 3 || mFollowStatus == 1) {
                followState = true;
            } else {
                followState = false;
            }

            // Here this.dynamicId, this.status and follow are the task's copies; the outer
            // followed changes only when the ids match, which they do for a task this button
            // started.
            if (this.dynamicId == dynamicId) {
                this.status = mFollowStatus;
                if (follow != null){
                    follow.setStatus(mFollowStatus);
                }
                followed = followState;
            }
            // The view is not redrawn here. This button and any others bound to the same id redraw
            // when onEventMainThread receives this event while they are attached. The second value
            // is 1 or 2, taken from the outer followed.
            EventBus.getDefault().post(new CardLayoutCalculator(dynamicId, followed ? 1 : 2, mFollowStatus));

            // The toast text comes from the mapped state, not from the outer followed.
            ToastUtil.showText(getContext(), followState ? "关注成功" : "取消关注成功");

        }
    }

    /**
     * Rebuilds the drawables with the new skin color and redraws; the pressed look picks up the
     * new drawable on its next state change.
     */
    @Override
    public void updateSkin() {
        createDrawables();
        refreshFollowView();
    }

}
