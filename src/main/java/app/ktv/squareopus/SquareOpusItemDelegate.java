/*
 * Binds one kind of row in a pull-to-refresh opus feed. bindView fills a row view from a
 * PBOpusInfo item and drives bindActions for the cover, play and sing controls, bindCover for the
 * gradient mask, a SquareOpusUserActionUnit cached on each row, and the follow button. Clicks on
 * the row's views land in onItemClick, which branches on the view id to start playback, open the
 * play page, join a chorus or open the song. The onEventMainThread handlers patch stored items and
 * rebind a visible row. Comment replies and following run through observables that first obtain an
 * IKtvTargetManager or do network work off the main thread. State shared across calls is the data
 * source items, lastClickedPosition, the set of opus ids already reported as shown, and the
 * pending follow subscription, which prepareView releases.
 */
package app.ktv.squareopus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.common.widget.RoundRelativeLayout;
import com.zaltatro.android.friend.manager.IUserRelationManager;
import com.zaltatro.common.R;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.protocol.UserFollowHelper;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.SysWidgetOveride.SafeBgCheckBox;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.widget.KtvBlurBgDrawable;
import com.zaltatro.ktv.android.common.widget.KtvBlurPalette;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.record.helper.SongScoreUtil;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.delegate.CommentInputCallBack;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;

import app.account3.SubscriptionUtils;
import app.emoji.EmojiSpanBuilder;
import analytics.EventReporter;
import app.opus.model.OpusCommentParam;
import app.skin2.SkinColorUtil;
import app.util8.SongInfoUtils;
import app.util8.StringUtils2;
import com.zaltatro.ktv.android.common.util.NumberFormatUtil;
import app.util8.TimeUtils2;
import com.zaltatro.common.utils.ImageUtil;
import skincolor.SkinColorKey;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.JumpToKuGouHelperLoader;
import ktv.host.KtvModule;
import login.LoginGuard;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;
import state.CommentCountChangedEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SquareOpusItemDelegate extends SquareOpusBaseDelegate {

    /**
     * Reply target copied from the CommentData in replyComment; the anonymous CommentInputCallBack
     * reads these fields when it is called, not when it is built, so a later replyComment call
     * changes what an earlier callback returns.
     */
    private long mReplyPlayerID;
    private String mReplyPlayerNick;
    /**
     * Chooses which report event names reportShow and reportClick send, and adds bottom padding to
     * the last row; it is also copied into each SquareOpusUserActionUnit, but only when that unit
     * is first created.
     */
    private boolean mInterestMode;
    /**
     * Holds only the most recent follow request; a second follow click replaces the reference, and
     * prepareView unsubscribes whatever is held.
     */
    private Subscription followSubscription;

    /**
     * Stays null when the helper loader returns nothing; every use below checks for null, and a
     * null manager means the follow button is shown and reports count the author as not followed.
     */
    private IUserRelationManager userRelationManager;

    private final String tag = "SquareOpusItemDelegate";
    /**
     * Opus ids already sent as "show" events, so each id is reported at most once per delegate;
     * nothing in this class ever removes ids, so a refresh does not report them again.
     */
    private HashSet<Long> reportedOpusIds = new HashSet<>();

    /****************************************************************
     *
     *  Event Methods
     *
     ****************************************************************/

    public void onEventMainThread(OpusCommentParam param) {
        // When SwordSwitches.switches2 is set and SwordProxy marks the call as supported, the
        // method body is skipped. The same guard opens most methods below, and methods that return
        // a value hand back the proxy's result instead.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(param, this, 205196359054871L).isSupported) {
            return;
        }
        // A paused fragment drops the event outright; nothing queues it, so a reply requested
        // while paused is not replayed here.
        if (param == null || fragment == null || fragment.paused3) {
            return;
        }

        CommentData commentData = param.comment;
        if (commentData == null) {
            return;
        }
        // param.fromTime is read as the owner player id and param.toTime as the opus id; a value
        // of zero or below in either one drops the event.
        long ownerPlayerID = param.fromTime;
        if (ownerPlayerID <= 0) {
            return;
        }
        long opusId = param.toTime;
        if (opusId <= 0) {
            return;
        }

        // The reply only goes ahead once the manager is available, so this call returns before any
        // input UI exists.
        scheduleReply(ownerPlayerID, opusId, commentData);

    }

    public void onEventMainThread(CommentCountChangedEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 205200654022672L).isSupported) {
            return;
        }
        if (event == null || fragment == null || fragment.paused3) {
            return;
        }
        // A zero or negative opus id, or a negative position, cannot match a stored item, so the
        // event is ignored.
        if (event.ktvOpusId <= 0 || event.position < 0) {
            return;
        }
        int position = event.position;
        // When no holder comes back for the position, the stored item is not updated either, so
        // the new count is never written to the data source from this event.
        ViewHolder viewHolder = getViewHolder(position);
        if (viewHolder == null) {
            return;
        }
        PBOpusInfo adapterItemAt = (PBOpusInfo) dataSource.getItemAt(position);
        // The id check guards against the list having changed since the event was raised. If
        // position 3 now holds a different opus, the count is not written onto it.
        if (adapterItemAt != null && adapterItemAt.getKtvOpusId() == event.ktvOpusId) {
            adapterItemAt.setCommentNum(event.commentNum);
            dataSource.setItemAt(position, adapterItemAt);
            bindView(viewHolder, adapterItemAt, position);
        }
    }

    /****************************************************************
     *
     *  Public Methods
     *
     ****************************************************************/

    public SquareOpusItemDelegate(KtvBaseFragment fragment, KtvBaseListAdapter adapter, KtvPullToRefreshListView refreshListView, int rowType, boolean interestMode) {
        // listView is assigned here instead of being passed to the base constructor; it must be
        // set before anything uses it.
        super(fragment, adapter, rowType);
        this.listView = refreshListView;
        this.mInterestMode = interestMode;
        // The helper is loaded twice, once for the null check and once for the call; when it is
        // null, userRelationManager stays null.
        if (JumpToKuGouHelperLoader.loadHelper() != null) {
            userRelationManager = JumpToKuGouHelperLoader.loadHelper().getUserRelationManager();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, PBOpusInfo item) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, item, this, 205136229512209L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflating with a null parent means the layout's root layout params are not applied until
        // the list attaches the view.
        return inflater.inflate(R.layout.ktvcom_square_opus_item, null);
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 205140524479506L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // View ids of the row layout; every id that bindView, bindActions and bindCover read
        // through viewHolder.getView appears in this list.
        return new int[]{
                R.id.ktv_dynamic_head_img_layout,
                R.id.ktv_head_img,
                R.id.ktv_dynamic_opus_item_menu_more,
                R.id.ktv_dynamic_user_name,
                R.id.ktv_dynamic_user_type,
                R.id.ktv_dynamic_create_time,
                R.id.ktv_dynamic_img,
                R.id.ktv_dynamic_img_gone,
                R.id.ktv_dynamic_play_btn,
                R.id.ktv_dynamic_opus_info,
                R.id.ktv_dynamic_song_name,
                R.id.ktv_dynamic_image_score_level,
                R.id.ktv_opus_flag,
                R.id.ktv_dynamic_listen_num,
                R.id.ktv_dynamic_whole_info_layout,
                R.id.ktv_dynamic_header_info,
                R.id.ktv_lyric_view,
                R.id.ktv_opus_name_info,
                R.id.ktv_dynamic_play_btn_bg,
                R.id.ktv_lyric_default_view,
                R.id.ktv_dynamic_play_btn_layout,
                R.id.ktv_dynamic_sing_btn_layout,
                R.id.ktv_follow_btn,
                R.id.ktv_opus_label_layout,
                R.id.ktv_dynamic_cover_layout,
                R.id.ktv_dynamic_mid_mask,
                R.id.ktv_dynamic_sing_btn_bg,
                R.id.ktv_dynamic_btn_praise_layout,
                R.id.ktv_dynamic_btn_comment_layout,
                R.id.ktv_dynamic_praise_layout,
                R.id.ktv_dynamic_praise_num,
                R.id.ktv_dynamic_btn_comment,
                R.id.ktv_user_info_layout,
                R.id.ktv_dynamic_sing_btn,
                R.id.ktv_dynamic_sing_new_btn,
                R.id.ktv_dynamic_song_info,
                R.id.ktv_square_play_btn_tip,
                R.id.ktv_dynamic_song_description
        };
    }

    @Override
    public void prepareView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205149114414100L).isSupported) {
            return;
        }
        // After the base preparation this drops the shared bookmark cache and cancels any
        // in-flight follow request, so a late follow result cannot raise a toast for a list that
        // was rebuilt.
        super.prepareView();
        clearCaches();
        SubscriptionUtils.unsubscribeArray(followSubscription);
        followSubscription = null;
    }

    public void clearCaches() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205153409381397L).isSupported) {
            return;
        }
        // bookmarkStates is a static field of SquareOpusUserActionUnit, so clearing it affects
        // every delegate that reads it; it is set to null, not just emptied.
        if (SquareOpusUserActionUnit.bookmarkStates != null) {
            SquareOpusUserActionUnit.bookmarkStates.clear();
            SquareOpusUserActionUnit.bookmarkStates = null;
        }
    }

    @Override
    public void bindView(ViewHolder viewHolder, final PBOpusInfo eventInfo, final int position) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(viewHolder, eventInfo, position, this, 205144819446803L).isSupported) {
            return;
        }

        // A missing item or base info hides the whole row. Because rows are recycled, this stops
        // stale content from a previous opus from showing.
        if (eventInfo == null || eventInfo.getBaseInfo() == null) {
            if (viewHolder == null) {
                return;
            }
            View wholeInfo = (View) viewHolder.getView(R.id.ktv_dynamic_whole_info_layout);
            if (wholeInfo != null) {
                wholeInfo.setVisibility(View.GONE);
            }
            return;
        }

        if (viewHolder == null) {
            return;
        }
        View wholeInfo = (View) viewHolder.getView(R.id.ktv_dynamic_whole_info_layout);
        if (wholeInfo != null) {
            wholeInfo.setVisibility(View.VISIBLE);
            // Only the last row in interest mode gets 60dp of bottom padding. For example, with 10
            // items, position 9 gets the padding and position 8 gets 0. The explicit reset to 0
            // matters because a recycled view may carry the padding from an earlier last row.
            if (mInterestMode && position == dataSource.getCount() - 1) {
                wholeInfo.setPadding(0, 0, 0, DeviceInfoUtils.dip2px(context, 60f));
            } else {
                wholeInfo.setPadding(0, 0, 0, 0);
            }
        }

        final OpusBaseInfo opusBaseInfo = eventInfo.getBaseInfo();

        // Logs with a stack trace only for opus items that carry video info.
        if(opusBaseInfo.getOpusVideoInfo() != null){
            DebugLog.logInfoWithStack("testops", "opusBaseInfo " +opusBaseInfo.getOpusVideoInfo().videoHash);
        }


        final View headImg = (View) viewHolder.getView(R.id.ktv_dynamic_head_img_layout);
        ImageView levelIcon = (ImageView) viewHolder.getView(R.id.ktv_dynamic_image_score_level);
        TextView userNickName = (TextView) viewHolder.getView(R.id.ktv_dynamic_user_name);
        TextView userLabel = (TextView) viewHolder.getView(R.id.ktv_dynamic_user_type);
        TextView createTime = (TextView) viewHolder.getView(R.id.ktv_dynamic_create_time);
        RoundRectTextView optusFlag = (RoundRectTextView) viewHolder.getView(R.id.ktv_opus_flag);
        View btnSingLayout = (View) viewHolder.getView(R.id.ktv_dynamic_sing_btn_layout);
        RoundRectTextView followBtn = (RoundRectTextView) viewHolder.getView(R.id.ktv_follow_btn);
        View userInfoLayout = (View) viewHolder.getView(R.id.ktv_user_info_layout);
        EmojiSafeTextView descriptionTextView = (EmojiSafeTextView) viewHolder.getView(R.id.ktv_dynamic_song_description);

        // Emoji markup is expanded through EmojiSpanBuilder, and then toString() is taken on the
        // result, so the text set on the view is plain text.
        if (!StringUtils2.isEmpty(opusBaseInfo.getDescr())) {
            descriptionTextView.setText(EmojiSpanBuilder.build(context, descriptionTextView, opusBaseInfo.getDescr()).toString());
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // The second sing button is looked up only for video opus items; otherwise it stays null
        // and gets no click listener in this bind.
        View btnSingNewLayout = null;
        if(opusBaseInfo.getOpusVideoInfo() != null){
            btnSingNewLayout = (View) viewHolder.getView(R.id.ktv_dynamic_sing_new_btn);
        }

        // One action unit per row view, cached in the holder tag "barUnit". It is built on the
        // first bind of that view and only rebound afterwards, so the interest mode passed to it
        // is the value at creation time.
        SquareOpusUserActionUnit barUnit = (SquareOpusUserActionUnit) viewHolder.getTag("barUnit");
        if (barUnit == null) {
            barUnit = new SquareOpusUserActionUnit(fragment, this, rowType);
            viewHolder.setTag("barUnit", barUnit);
            barUnit.setInterestMode(mInterestMode);
        }
        barUnit.bindOpus(viewHolder, position, eventInfo);


        // An inviter counts only when present with a non-zero player id; this decides both the
        // snippet flag and the later invitation flag.
        boolean hasInviterPlayer = opusBaseInfo.getInviterPlayer() != null && opusBaseInfo.getInviterPlayer().getPlayerId() != 0;


        // parseAverageScore fills resultArr[0] as a second output, and its first returned element
        // plus that output choose the level icon. An empty score hides the icon.
        String score = opusBaseInfo.getScore();
        if (TextUtils.isEmpty(score)) {
            levelIcon.setVisibility(View.GONE);
        } else {
            levelIcon.setVisibility(View.VISIBLE);
            String[] resultArr = new String[1];
            int scoreLevel = SongScoreUtil.getScoreLevelIconNewByScore(SongScoreUtil.parseAverageScore(score, resultArr)[0], resultArr[0]);
            levelIcon.setImageResource(scoreLevel);
        }
        // One listener is shared by the whole row, the sing buttons and the play controls;
        // onItemClick branches on these same view ids.
        final BaseOpusItemAdapter.LoginGuardClickListener clickListener = new BaseOpusItemAdapter.LoginGuardClickListener(this, position);
        bindActions(position, viewHolder, eventInfo, clickListener);

        btnSingLayout.setOnClickListener(clickListener);

        if (btnSingNewLayout != null) {
            btnSingNewLayout.setOnClickListener(clickListener);
        }

        // The flag is written in order: activity status, then snippet, then opus type, and later
        // the inviter, so each later write overrides an earlier one. For example, with status -1,
        // snippet 1, no inviter and type 3: hidden, then 片段, then 合唱. Status values other than -1,
        // 0 and 1 with no other match leave the flag as the recycled view had it.
        if (opusBaseInfo.getActivityStatus() == -1) {
            optusFlag.setVisibility(View.GONE);
        } else if (opusBaseInfo.getActivityStatus() == 0 || opusBaseInfo.getActivityStatus() == 1) {
            optusFlag.setVisibility(View.VISIBLE);
            optusFlag.setText("活动");
        }
        if (opusBaseInfo.getActivityStatus() != 0 && opusBaseInfo.getActivityStatus() != 1 && opusBaseInfo.getIsSnippet() == 1) {
            if (hasInviterPlayer) {
                optusFlag.setVisibility(View.GONE);
            } else {
                optusFlag.setVisibility(View.VISIBLE);
                optusFlag.setText("片段");
            }
        }
        if (opusBaseInfo.getOpusType() == 3) {
            optusFlag.setVisibility(View.VISIBLE);
            optusFlag.setText("合唱");
        } else if (opusBaseInfo.getOpusType() == 10) {
            optusFlag.setVisibility(View.VISIBLE);
            optusFlag.setText("擂台赛");
        } else if (opusBaseInfo.getOpusType() == 4) {
            optusFlag.setVisibility(View.VISIBLE);
            optusFlag.setText("清唱");
        } else if (opusBaseInfo.getOpusType() == 12 || opusBaseInfo.getOpusType() == 17 || opusBaseInfo.getOpusType() == 18) {
            optusFlag.setVisibility(View.VISIBLE);
            optusFlag.setText("K房");
        } else if (opusBaseInfo.getOpusType() == 16) {
            optusFlag.setVisibility(View.VISIBLE);
            optusFlag.setText("斗歌");
        }
        // This changes the stored model, and after the flag block: a plain snippet becomes type 6,
        // which matches none of the type branches above on later binds and is also what reports
        // send as the opus type.
        if (opusBaseInfo.getOpusType() == 0 && opusBaseInfo.getIsSnippet() == 1) {
            opusBaseInfo.setOpusType(6);
        }

        final PlayerBase player = opusBaseInfo.getPlayer();
        // With no player, the header, cover, follow button and show report are not bound, so those
        // views keep the recycled row's content.
        if (player == null) {
            return;
        }
        int enterType = -1;
        int starLevel = -1;
        // Cached relation data overrides the nickname and avatar on the player object itself, so
        // the change persists in the stored item and in later binds.
        if (userRelationManager != null) {
            UserInfo2 userRelation = userRelationManager.getRelation(player.getPlayerId());
            if (userRelation != null) {
                if (!StringUtils2.isEmpty(userRelation.getUserName())) {
                    player.setNickname(userRelation.getUserName());
                }
                if (!StringUtils2.isEmpty(userRelation.getAvatar())) {
                    player.setHeadImg(userRelation.getAvatar());
                }
                if (userRelation.extraParams != null) {
                    // jumpType and the star level are passed to the head click listener as child
                    // and group position. -1 marks "not known", and the child position is set only
                    // when a value was found.
                    enterType = userRelation.extraParams.jumpType;
                }
                starLevel = userRelation.getStarLevel();

            }
        }


        // A new UserAuthInfoDelegate is built on every bind; it draws the avatar and its flags
        // into the head view at a 30dp head size.
        UserAuthInfoDelegate userAuthInfoDelegate = new UserAuthInfoDelegate(fragment, headImg);
        userAuthInfoDelegate.setHeadSize(DeviceInfoUtils.dip2px(context, 30f));
        userAuthInfoDelegate.bindUserWithFlags(player, false, true);


        // Head and user-info clicks use a separate listener keyed on the player id instead of the
        // row's LoginGuardClickListener.
        BaseOpusItemAdapter.PlayButtonClickListener headClickListener = new BaseOpusItemAdapter.PlayButtonClickListener(this, player.getPlayerId(), position);

        if (enterType != -1) headClickListener.setChildPosition(enterType);
        headClickListener.setGroupPosition(starLevel);

        headImg.setOnClickListener(headClickListener);
        if (userInfoLayout != null) userInfoLayout.setOnClickListener(headClickListener);

        // The creation time is rendered relative to now, so the text is only as fresh as the last
        // bind.
        createTime.setText(TimeUtils2.formatRelativeWithOption(opusBaseInfo.getCreateTime(), false));

        // An invitation overrides any earlier flag text, including activity and type labels.
        if (hasInviterPlayer) {
            optusFlag.setVisibility(View.VISIBLE);
            optusFlag.setText("约歌");
        }

        bindCover(position, viewHolder, eventInfo);
        userNickName.setTextColor(skinManager.getColor(SkinColorKey.COMMENT_NAME));
        userNickName.setText(player.getNickname());
        userNickName.requestLayout();
        if (!StringUtils2.isEmpty(eventInfo.getLabel())) {
            userLabel.setText(eventInfo.getLabel());
            userLabel.setVisibility(View.VISIBLE);
        } else {
            userLabel.setVisibility(View.GONE);
        }


        // The theme is reapplied on every bind so skin changes reach recycled buttons.
        applyFollowButtonTheme(followBtn);
        boolean isEnableFollow = true;
        if (userRelationManager != null) {
            // The button is shown and clickable only when the author is not already followed.
            // Without a relation manager, everyone counts as not followed.
            isEnableFollow = !userRelationManager.isFollowing(player.getPlayerId());
        }
        followBtn.setVisibility(isEnableFollow ? View.VISIBLE : View.GONE);
        if (isEnableFollow) {
            followBtn.setOnClickListener(new FollowClickListener(this, eventInfo, followBtn));
        } else {
            // Clearing the listener stops a recycled button from keeping a FollowClickListener for
            // a previous opus.
            followBtn.setOnClickListener(null);
        }
        followBtn.setEnabled(isEnableFollow);

        // Runs on every bind, but reportShow ignores ids already in reportedOpusIds, so scrolling
        // back does not report twice.
        reportShow(eventInfo);
    }


    /**
     * Copies only the praise count and flag from the event item into the stored item, and then
     * rebinds. Nothing happens when the row has no visible holder.
     */
    void updatePraise(int position, PBOpusInfo eventInfo) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(position, eventInfo, this, 205308028206609L).isSupported) {
            return;
        }
        ViewHolder childAt = getViewHolder(position);
        if (childAt == null) {
            return;
        }
        PBOpusInfo adapterItemAt = (PBOpusInfo) dataSource.getItemAt(position);
        adapterItemAt.setPraiseNum(eventInfo.getPraiseNum());
        adapterItemAt.setHasPraise(eventInfo.isHasPraise());
        dataSource.setItemAt(position, adapterItemAt);

        // 更新完基础数据后再绑定到view上
        bindView(childAt, adapterItemAt, position);
    }


    public void refresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205157704348694L).isSupported) {
            return;
        }
        // Without a play delegate the list is not notified at all.
        if (globalPlayDelegate == null) {
            return;
        }
        notifyDataChanged();
    }

    public void setInterestMode(boolean interestMode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(interestMode, this, 205131934544912L).isSupported) {
            return;
        }
        // Affects later padding and report events; action units already cached on row views keep
        // the mode they were created with.
        mInterestMode = interestMode;
    }

    /**
     * Reports click type "10" for the item at the position; a missing data source or item is
     * ignored.
     */
    @Override
    public void onAfterItemClick(int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 205166294283792L).isSupported) {
            return;
        }
        if (dataSource == null) {
            return;
        }
        PBOpusInfo eventInfo = (PBOpusInfo) dataSource.getItemAt(position);
        if (eventInfo == null) {
            return;
        }
        reportClick(eventInfo, "10");
    }

    /**
     * Dispatches a click by view id: the play button area starts playback, the opus info or whole
     * row opens the play page, and either sing button joins a chorus or opens the song.
     * lastClickedPosition is stored even when the item turns out to be null.
     */
    @Override
    public void onItemClick(View view, final int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, position, this, 205170589251089L).isSupported) {
            return;
        }
        lastClickedPosition = position;
        final PBOpusInfo eventInfo = (PBOpusInfo) dataSource.getItemAt(position);
        if (eventInfo == null) {
            return;
        }
        final OpusBaseInfo opusBaseInfo = eventInfo.getBaseInfo();

        int viewId = view.getId();

        // The play button passes isDelay true and then turns off the main fragment's auto-play
        // flag.
        if (viewId == R.id.ktv_dynamic_play_btn_layout) {
            if (opusBaseInfo == null) {
                return;
            }
            //点击播放按钮
            startPlayback(position, eventInfo, opusBaseInfo, true);

            KtvMainFragment.needAutoPlay = false;

        } else if (viewId == R.id.ktv_dynamic_opus_info || viewId == R.id.ktv_dynamic_whole_info_layout) {
            //点击进入作品详情
            ObleRexMiniBarUtil.runAfterMiniBarClosed(new Runnable() {
                @Override
                public void run() {
                    reportClick(eventInfo, "4");
                    playOpus(position, eventInfo, opusBaseInfo);
                }
            });
        } else if (viewId == R.id.ktv_dynamic_sing_btn_layout || viewId == R.id.ktv_dynamic_sing_new_btn) {
            // Chorus opus items of any type except 20 go to joinChorus; type 20 and non-chorus
            // items fall through to opening the song.
            if (isChorusOpus(eventInfo.getBaseInfo()) && opusBaseInfo.getOpusType() != 20) {
                joinChorus(eventInfo);
            } else {
                //点击唱同款
                ObleRexMiniBarUtil.runAfterMiniBarClosed(new Runnable() {
                    @Override
                    public void run() {
                        if (opusBaseInfo == null) {
                            return;
                        }
                        // Passing true to isManagerUnavailable here matches playOpus and
                        // startPlayback; stopPlayback and resumePlay pass false.
                        if (isManagerUnavailable(true)) {
                            return;
                        }
                        reportClick(eventInfo, "1");
                        openOpusDetail(opusBaseInfo);
                    }
                });
            }
        }
    }

    /**
     * Opens the play page for the row's opus, first stopping the shared player unless this row is
     * the one playing, so the new page does not overlap playback of another opus.
     */
    private void playOpus(int position, PBOpusInfo eventInfo, OpusBaseInfo opusBaseInfo) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(position, eventInfo, opusBaseInfo, this, 205187769120277L).isSupported) {
            return;
        }
        if (opusBaseInfo == null) {
            return;
        }
        if (isManagerUnavailable(true)) {
            return;
        }
        if (!isCurrentOpus(position)) {
            stopPlayback();
        }

        long mainOpusId = opusBaseInfo.getOpusId();
        // Type 2 items open their parent opus instead of themselves; for example an item with id
        // 500 and parent 120 opens 120.
        if (opusBaseInfo.getType() == 2) {
            mainOpusId = opusBaseInfo.getOpusParentId();
        }

        // A missing player is sent as player id 0.
        long playerId = 0;
        if (opusBaseInfo.getPlayer() != null) {
            playerId = opusBaseInfo.getPlayer().getPlayerId();
        }
        KtvMainFragment.needAutoPlay = false;

        FragmentStartHelper.startPlayOpusFragment(mainOpusId, opusBaseInfo.getOpusName(), playerId,
                opusBaseInfo.getOpusHash(), getReportKey());
    }

    /****************************************************************
     *
     *  Base Action Methods
     *
     ****************************************************************/

    @Override
    public void onPlayStateChanged() {

        // Any play state change rebinds every row, so play buttons reflect the shared player.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205226423826454L).isSupported) {
            return;
        }
        notifyDataChanged();
    }

    /**
     * Starts the row's opus on the shared player; it returns without action when
     * isManagerUnavailable(true) reports the manager missing.
     */
    public void startPlayback(int position, @NonNull final PBOpusInfo eventInfo,
                              @NonNull OpusBaseInfo opusBaseInfo, boolean isDelay) {

        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(position, eventInfo, opusBaseInfo, isDelay, this, 205243603696146L).isSupported) {
            return;
        }

        if (isManagerUnavailable(true)) {
            return;
        }

        isCurrentOpus(position);

        IKtvTargetManager manager = targetManager;
        manager.getRecommendHelper();
        throw null;
    }

    /****************************************************************
     *
     *  Other Methods
     *
     ****************************************************************/

    @Override
    public void stopPlayback() {

        // Stops the shared player owned by the fragment's activity; this needs the fragment to
        // still have an activity.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205252193630740L).isSupported) {
            return;
        }

        if (isManagerUnavailable(false)) {
            return;
        }
        IKtvTargetManager targetManager = this.targetManager;
        targetManager.getGlobalPlayDelegate(fragment.getActivity()).stopPlay();
    }

    /** Counterpart of stopPlayback: resumes the shared player (OpusListAdapter.resumePlayer). */
    public void resumePlay() {
        // Uses the same isManagerUnavailable(false) check as stopPlayback before reaching the
        // global play delegate.
        if (isManagerUnavailable(false)) {
            return;
        }
        IKtvTargetManager targetManager = this.targetManager;
        targetManager.getGlobalPlayDelegate(fragment.getActivity()).play();
    }

    /****************************************************************
     *
     *  Private Methods
     *
     ****************************************************************/

    private void bindActions(final int position, ViewHolder viewHolder, final PBOpusInfo eventInfo, final BaseOpusItemAdapter.LoginGuardClickListener clickListener) {
        // Binds the cover, play and sing controls of a row. Both cover images load the same album
        // URL, and each of two backgrounds gets a KtvBlurPalette fed by one cover; view tags
        // remember the last URL so a rebind with the same URL can reuse the palette.
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(position, viewHolder, eventInfo, clickListener, this, 205239308728849L).isSupported) {
            return;
        }

        View wholeInfoLayout = (View) viewHolder.getView(R.id.ktv_dynamic_whole_info_layout);
        // The whole row, the opus info and the play layout all share the row listener passed in
        // from bindView.
        wholeInfoLayout.setOnClickListener(clickListener);
        final OpusBaseInfo opusBaseInfo = eventInfo.getBaseInfo();

        final View opusInfo = (View) viewHolder.getView(R.id.ktv_dynamic_opus_info);
        final SafeBgCheckBox playBtn = (SafeBgCheckBox) viewHolder.getView(R.id.ktv_dynamic_play_btn);
        View btnPlayLayout = (View) viewHolder.getView(R.id.ktv_dynamic_play_btn_layout);
        KGUIImageView coverImg = (KGUIImageView) viewHolder.getView(R.id.ktv_dynamic_img);
        KGUIImageView coverImgGone = (KGUIImageView) viewHolder.getView(R.id.ktv_dynamic_img_gone);
        TextView listenNum = (TextView) viewHolder.getView(R.id.ktv_dynamic_listen_num);
        View btnPlay = (KGUITextView) viewHolder.getView(R.id.ktv_dynamic_play_btn_bg);
        KGUITextView singBtnBg = (KGUITextView) viewHolder.getView(R.id.ktv_dynamic_sing_btn_bg);
        KGUIImageView singBtn = (KGUIImageView) viewHolder.getView(R.id.ktv_dynamic_sing_btn);



        // The sing button icon follows the same chorus test that onItemClick uses to choose
        // joinChorus.
        if (isChorusOpus(opusBaseInfo)) {
            singBtn.setImageResource(R.drawable.ktvcom_square_opus_chorus_icon);
        } else {
            singBtn.setImageResource(R.drawable.ktvcom_square_opus_sing_icon);
        }

        playBtn.setCustomBg(R.drawable.ktv_dynamic_play_control_bg_new);
        // The play button's tag holds this delegate; the play background's tag is used for the
        // palette instead.
        playBtn.setTag(this);
        // The video view is shown only for items whose base info carries video info, and nothing
        // is done when lyricDelegate is null.
        if (lyricDelegate != null) {
            if(eventInfo.getBaseInfo() !=null && eventInfo.getBaseInfo().getOpusVideoInfo() !=null){
                lyricDelegate.showVideoView(opusInfo);
            }else {
                lyricDelegate.hideVideoView(opusInfo);
            }
        }
        opusInfo.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
        coverImg.setVisibility(View.VISIBLE);
        opusInfo.setOnClickListener(clickListener);
        TextView songName = (TextView) viewHolder.getView(R.id.ktv_dynamic_song_name);
        songName.setText(opusBaseInfo.getOpusName());
        songName.requestLayout();
        // The listen count is formatted by NumberFormatUtil and placed before the "次播放" suffix.
        listenNum.setText(String.format("%s次播放", NumberFormatUtil.formatCount(eventInfo.getListenNum())));
        btnPlayLayout.setOnClickListener(clickListener);
        // The misspelled getAlbumnURL is tried first and getAlbumURL is only the fallback when it
        // is empty. The chosen URL feeds both Glide loads below and becomes the tag compared on
        // the next bind.
        String albumURL = eventInfo.getAlbumnURL();
        if (StringUtils2.isEmpty(albumURL)) {
            albumURL = eventInfo.getAlbumURL();
        }
        // 加载封面
        Glide.with(context).load(ImageUrlUtil.resolveUrl(albumURL)).asBitmap()
                .placeholder(R.drawable.kg_x_rec_playlist_small_default_icon)
                .error(R.drawable.ktv_song_no_ablum_url_image).into(coverImg);

        // 加载封面
        Glide.with(context).load(ImageUrlUtil.resolveUrl(albumURL)).asBitmap()
                .placeholder(R.drawable.kg_x_rec_playlist_small_default_icon)
                .error(R.drawable.ktv_song_no_ablum_url_image).into(coverImgGone);
        // 设置合适的颜色
        // 如果颜色渐变类是同一个，就不重复获取颜色渐变了，提高效率
        if (btnPlay.getTag() instanceof KtvBlurPalette && coverImg.getTag() instanceof String) {

            // Reuse needs three things: a palette already in the tag, the cover tag equal to this
            // URL, and a background that is already a blur drawable. Then the palette is told to
            // ignore the upcoming image. The first bind of a view has a null cover tag and always
            // builds a new palette.
            if (((String) coverImg.getTag()).equals(albumURL)
                    && btnPlay.getBackground() instanceof KtvBlurBgDrawable) {
                ((KtvBlurPalette) (btnPlay.getTag())).setIgnore(true);
            } else {
                KtvBlurPalette ktvBlurPalette = new KtvBlurPalette(coverImg, btnPlay);
                coverImg.setPaletteListener(ktvBlurPalette);
                btnPlay.setTag(ktvBlurPalette);
            }
        } else {
            KtvBlurPalette ktvBlurPalette = new KtvBlurPalette(coverImg, btnPlay);
            coverImg.setPaletteListener(ktvBlurPalette);
            btnPlay.setTag(ktvBlurPalette);
        }

        // Same reuse rule for the sing background, keyed on the second cover image.
        if (singBtnBg.getTag() instanceof KtvBlurPalette && coverImgGone.getTag() instanceof String) {

            if (((String) coverImgGone.getTag()).equals(albumURL)
                    && singBtnBg.getBackground() instanceof KtvBlurBgDrawable) {
                ((KtvBlurPalette) (singBtnBg.getTag())).setIgnore(true);
            } else {
                KtvBlurPalette ktvBlurPalette = new KtvBlurPalette(coverImgGone, singBtnBg);
                coverImgGone.setPaletteListener(ktvBlurPalette);
                singBtnBg.setTag(ktvBlurPalette);
            }
        } else {
            KtvBlurPalette ktvBlurPalette = new KtvBlurPalette(coverImgGone, singBtnBg);
            coverImgGone.setPaletteListener(ktvBlurPalette);
            singBtnBg.setTag(ktvBlurPalette);
        }
        // Tags are written after the comparisons above, so those comparisons see the previous
        // bind's URL.
        coverImg.setTag(albumURL);
        coverImgGone.setTag(albumURL);
    }

    /**
     * Reports click type "11", builds a ChorusOpusInfo from the item, and then waits for the
     * manager on the main thread; manager load failures go to DexLoadErrorAction.
     */
    private void joinChorus(final PBOpusInfo eventInfo) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(eventInfo, this, 205179179185683L).isSupported) {
            return;
        }
        reportClick(eventInfo, "11");
        final ChorusOpusInfo choursInfo = toChorusOpusInfo(eventInfo);
        KtvModule.observeManagerOnMain("SquareOpusItemDelegate").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                // The guard is inverted here: the body runs when the switches are off or the proxy
                // does not support the call.
                if (SwordSwitches.switches2 == null
                        || !SwordProxy.proxy1Arg(manager, this, 205097574806032L).isSupported) {
                    manager.getRecommendHelper();
                    KtvBaseFragment k1 = SquareOpusItemDelegate.this.fragment;
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Copies base info into a new ChorusOpusInfo; without base info the result is an empty
     * ChorusOpusInfo.
     */
    private ChorusOpusInfo toChorusOpusInfo(PBOpusInfo opusInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(opusInfo, this, 205183474152980L);
            if (result.isSupported) {
                return (ChorusOpusInfo) result.result;
            }
        }
        ChorusOpusInfo choursInfo = new ChorusOpusInfo();
        if (opusInfo.getBaseInfo() != null) {
            OpusBaseInfo info = opusInfo.getBaseInfo();
            PlayerBase player = info.getPlayer();
            choursInfo.setOpusId(info.getOpusId());
            // If the opus already has a chorus player, that player and the opus's parent id are
            // kept. Otherwise the author becomes the chorus player and the opus's own id becomes
            // the parent, so a solo opus 500 yields parent 500.
            if (info.getChorusPlayer() != null) {
                choursInfo.setChorusPlayer(info.getChorusPlayer());
                choursInfo.setOpusParentId(info.getOpusParentId());
            } else {
                choursInfo.setChorusPlayer(info.getPlayer());
                choursInfo.setOpusParentId(info.getOpusId());
            }
            choursInfo.setCreateTime(info.getCreateTime());
            choursInfo.setOpusName(info.getOpusName());
            choursInfo.setOpusHash(info.getOpusHash());
            choursInfo.setVocalOpusHash(info.getVocalOpusHash());
            // The long size is narrowed to int, so values above Integer.MAX_VALUE wrap.
            choursInfo.setVocalOpusSize((int) info.getVocalOpusSize());
            choursInfo.setSongHash(info.getSongHash());
            choursInfo.setSongId(info.getSongId());
            choursInfo.setPlayer(player);
            choursInfo.setPitch(info.getPitch());
        }
        return choursInfo;
    }

    private boolean isChorusOpus(OpusBaseInfo opusBaseInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(opusBaseInfo, this, 205174884218386L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Chorus means allowChorusType equal to 2 or a chorus player already present; either one
        // alone is enough.
        return opusBaseInfo.getAllowChorusType() == 2 || opusBaseInfo.getChorusPlayer() != null;
    }

    private void openOpusDetail(OpusBaseInfo opusBaseInfo) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(opusBaseInfo, this, 205192064087574L).isSupported) {
            return;
        }
        // Missing fragment, activity or manager shows a "page data error, refresh and retry" toast
        // instead of opening anything.
        if (fragment == null || fragment.getActivity() == null || targetManager == null) {
            ToastUtil.showToast(context, "页面数据异常，请刷新重试");
            return;
        }
        targetManager.getRecommendHelper();
        fragment.getActivity();
        SongInfoUtils.toKtvSimpleSongInfo(opusBaseInfo);
        throw null;
    }

    private boolean isCurrentOpus(int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 205273668467729L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Each failed precondition logs its reason under the class tag and answers false, so a
        // missing delegate reads as "not current".
        if (globalPlayDelegate == null || dataSource == null) {
            DebugLog.logDebugPair(tag, "mPlayDelegate or mAdapter is null");
            return false;
        }
        KtvGenericOpus currentOpus = this.globalPlayDelegate.getCurrentOpus();
        if (currentOpus == null) {
            DebugLog.logDebugPair(tag, "opus is null");
            return false;
        }
        // Positions outside 0..count-1 are rejected before the item lookup.
        if (position < 0 || position >= dataSource.getCount()) {
            DebugLog.logDebugPair(tag, "position is " + position);
            return false;
        }
        PBOpusInfo eventInfo = (PBOpusInfo) dataSource.getItemAt(position);
        if (eventInfo == null || eventInfo.getBaseInfo() == null) {
            DebugLog.logDebugPair(tag, "isSameOpusId eventInfo is null or OpusBaseInfo is null");
            return false;
        }
        // Rows match the playing opus by KTV opus id, not by list position.
        return currentOpus.getKtvOpusId() == eventInfo.getKtvOpusId();
    }

    private void scheduleReply(long ownerPlayerId, long opusId, CommentData commentData) {

        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(ownerPlayerId, opusId, commentData, this, 205290848336917L).isSupported) {
            return;
        }

        // The manager is awaited on the main thread before ReplyTargetAction runs; load failures
        // go to DexLoadErrorAction.
        KtvModule.observeManagerOnMain("SquareKtvOpusItemDelegate")
                .subscribe(new ReplyTargetAction( this, ownerPlayerId, opusId, commentData), new DexLoadErrorAction());
    }

    private void replyComment(long ownerPlayerId, long opusId, CommentData commentData, IKtvTargetManager manager) {

        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(ownerPlayerId, opusId, commentData, manager, this, 205295143304214L).isSupported) {
            return;
        }

        // The fragment field is not null-checked here, unlike the event handler path, so it must
        // still be set when the reply runs.
        if (commentData == null || manager == null || context == null) {
            return;
        }
        if (fragment.getFragmentManager() == null) {
            return;
        }

        // The reply target is taken from the comment's author, while the owner and opus come from
        // the event; the fields must be set before the callback is read.
        mReplyPlayerID = commentData.getPlayerId();
        mReplyPlayerNick = commentData.getPlayerNick();
        manager.getRecommendHelper();
        // context must be an Activity here or the cast throws ClassCastException.
        Activity activity = (Activity) context;
        new CommentInputCallBack() {
            public boolean getPlaySongMoveToCommpent() {
                return false;
            }

            public long getReplyID() {
                return mReplyPlayerID;
            }

            public String getReplyNickName() {
                return mReplyPlayerNick;
            }

            public long getOwnerPlayerID() {
                return ownerPlayerId;
            }

            public long getOpusId() {
                return opusId;
            }

            public Bundle getExtraInfo() {
                return null;
            }
        };
        throw null;
    }

    /**
     * Sends one "show" event per KTV opus id, under the interest event in interest mode and the
     * square works event otherwise. The first argument is rowType + 1, so rowType 0 reports "1".
     */
    public void reportShow(PBOpusInfo opusInfo) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(opusInfo, this, 205312323173906L).isSupported) {
            return;
        }
        // Items without base info or player are not reported and are not added to the set, so a
        // later complete bind can still report them.
        if (opusInfo == null || opusInfo.getBaseInfo()==null || opusInfo.getBaseInfo().getPlayer() == null) {
            return;
        }


        long ktvOpusId = opusInfo.getKtvOpusId();
        StringBuilder builder = new StringBuilder();
        // The key has the form "#name#authorId#biType#opusId", for example "#Song#42#3#1001"; it
        // is built before the duplicate check.
        builder.append("#").append(opusInfo.getKtvOpusName()).append("#").append(opusInfo.getKtvOpusAuthorId()).append("#").append(opusInfo.getBiType()).append("#").append(opusInfo.getKtvOpusId());
        // Zero or negative ids are never reported.
        if (ktvOpusId <= 0 || reportedOpusIds.contains(ktvOpusId)) {
            return;
        }
        // The id is recorded before sending, so the event is sent at most once even if sending
        // fails.
        reportedOpusIds.add(ktvOpusId);
        if (mInterestMode) {
            // 兴趣页数据曝光
            EventReporter.onEvent(context, "ktv_ksing_square_interestworks_item_show", String.valueOf(rowType + 1), builder.toString(),
                    String.valueOf(opusInfo.getBaseInfo().getOpusType()),
                    isChorusOpus(opusInfo.getBaseInfo())?"1":"2");
        } else {
            // 广场音乐流页数据曝光
            StringBuilder keyBuilder = new StringBuilder();
            // The square event gets an extra key "follow#chorus", with 1 meaning yes and 2 meaning
            // no; for example "2#1" is an unfollowed author with a chorus opus.
            keyBuilder.append(userRelationManager != null && userRelationManager.isFollowing(opusInfo.getKtvOpusAuthorId()) ? "1" : "2");
            if (isChorusOpus(opusInfo.getBaseInfo())) {
                keyBuilder.append("#").append("1");
            } else {
                keyBuilder.append("#").append("2");
            }
            EventReporter.onEvent(context, "ktv_ksing_square_works_show", String.valueOf(rowType + 1), keyBuilder.toString(),
                    builder.toString(), String.valueOf(opusInfo.getBaseInfo().getOpusType()));
        }

    }


    /**
     * Click types used in this class are "1" for sing, "4" for opening the play page, "5" for
     * follow, "10" for after-item click and "11" for joining a chorus. The key string matches
     * reportShow's format.
     */
    private void reportClick(PBOpusInfo opusInfo, String clickType) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(opusInfo, clickType, this, 205161999315991L).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("#").append(opusInfo.getKtvOpusName()).append("#").append(opusInfo.getKtvOpusAuthorId()).append("#").append(opusInfo.getBiType()).append("#").append(opusInfo.getKtvOpusId());

        // Both event names take the click type first and then the row type plus one.
        if (mInterestMode) {
            // 兴趣页数据点击
            EventReporter.onEvent(context, "ktv_ksing_square_interestworks_item_click", clickType, String.valueOf(rowType + 1), builder.toString(),
                    String.valueOf(opusInfo.getBaseInfo().getOpusType()));
        } else {
            // 广场音乐流页数据点击
            EventReporter.onEvent(context, "ktv_ksing_square_works_click", clickType, String.valueOf(rowType + 1), builder.toString(),
                    String.valueOf(opusInfo.getBaseInfo().getOpusType()));
        }
    }

    /**
     * Main-thread callback for loadBlurredCover; the tag check decides whether the bitmap is still
     * wanted.
     */
    private void onBlurBitmapReady(String coverUrl, ImageView view, Bitmap blurred) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(coverUrl, view, blurred, this, 205329503043094L).isSupported) {
            return;
        }
        setBitmapIfTagMatches(coverUrl, blurred, view);
    }

    /**
     * 判断tag设置
     */
    public void setBitmapIfTagMatches(String coverUrl, Bitmap blurred, ImageView view) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(coverUrl, blurred, view, this, 205320913108500L).isSupported) {
            return;
        }
        // The gradient is applied only if the view's tag still equals the URL it was built for. If
        // the row was rebound to another opus while the bitmap was being built, the tags differ
        // and the result is dropped.
        if (view.getTag() instanceof String && ((String) view.getTag()).equals(coverUrl)) {
            view.setImageBitmap(blurred);
        }

    }

    /**
     * 根据封面主色生成渐变背景
     */
    public void loadBlurredCover(String coverUrl, Bitmap cover, ImageView view) {
        // Builds a horizontal gradient from the cover's average colour on an IO thread and
        // delivers it on the main thread, where setBitmapIfTagMatches applies it.
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(coverUrl, cover, view, this, 205316618141203L).isSupported) {
            return;
        }

        int w, h;
        // The bitmap spans the screen width and 65dp of height converted with dip2px.
        w = DeviceInfoUtils.getScreenWidth(context);
        h = DeviceInfoUtils.dip2px(context, 65f);
        final int finalW = w;
        final int finalH = h;
        // Observable.just(null) only starts the chain; the value is ignored by map.
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, Bitmap>() {
                    @Override
                    public Bitmap call(Object o) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 204895711340049L);
                            if (result.isSupported) {
                                return (Bitmap) result.result;
                            }
                        }
                        Bitmap original = null;
                        // An invalid cover yields null, which is still passed on and can clear the
                        // mask image if the tag matches.
                        if (BitmapCropUtils.isBitmapValid(cover)) {
                            int startColor;
                            int endColor;
                            int averageColor = ImageUtil.getAverageColor(cover);
                            // Both colours come from the same average colour through replaceAlpha,
                            // with 0.16 at the left end and 0 at the right.
                            startColor = SkinColorUtil.replaceAlpha(averageColor, 0.16f);
                            endColor = SkinColorUtil.replaceAlpha(averageColor, 0.0f);
                            original = BitmapCropUtils.createGradientBitmap(startColor, endColor, GradientDrawable.Orientation.LEFT_RIGHT, finalW, finalH);
                        }
                        return original;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> onBlurBitmapReady(coverUrl, view, bitmap),
                        e -> logError(e));

    }

    /**
     * Static, so the proxy call passes null in place of an instance.
     */
    private static void logError(Throwable e) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(e, null, 205325208075797L).isSupported) {
            return;
        }
        e.printStackTrace();
    }

    /**
     * Binds the cover frame and its gradient mask. The gradient is only built when the row has no
     * song-info layout: from the downloaded cover, or from the bundled no-album image when the URL
     * is empty or loading fails.
     */
    public void bindCover(int position, ViewHolder viewHolder, final PBOpusInfo eventInfo) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(position, viewHolder, eventInfo, this, 205213538924563L).isSupported) {
            return;
        }
        if (viewHolder == null) {
            return;
        }
        final CheckBox btnPlay = (CheckBox) viewHolder.getView(R.id.ktv_dynamic_play_btn);
        View headerInfo = (View) viewHolder.getView(R.id.ktv_opus_name_info);
        KtvBaseLyricView lyricLayout = (KtvBaseLyricView) viewHolder.getView(R.id.ktv_lyric_view);

        View lyricDefaultView = (View) viewHolder.getView(R.id.ktv_lyric_default_view);
        final KGUIImageView bg = (KGUIImageView) viewHolder.getView(R.id.ktv_dynamic_mid_mask);

        RoundRelativeLayout mKtvImgTv = (RoundRelativeLayout) viewHolder.getView(R.id.ktv_dynamic_cover_layout);
        // Corner radius is 10dp converted with dip2px and set on every bind.
        mKtvImgTv.setRound(DeviceInfoUtils.dip2px(context, 10f));

        LinearLayout layoutSongInfo = (LinearLayout) viewHolder.getView(R.id.ktv_dynamic_song_info);
        // A song-info layout forces the mask visible and leaves the frame background alone.
        // Otherwise night mode shows the mask over BOLD_LINE, and day mode hides it over LINE.
        if (layoutSongInfo != null) {
            bg.setVisibility(View.VISIBLE);
        } else if (NightModeUtils.isNightMode()) {
            bg.setVisibility(View.VISIBLE);
            mKtvImgTv.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        } else {
            bg.setVisibility(View.GONE);
            mKtvImgTv.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
        }


        String albumURL = eventInfo.getAlbumnURL();
        if (StringUtils2.isEmpty(albumURL)) {
            albumURL = eventInfo.getAlbumURL();
        }
        final String coverUrl = albumURL;
        // The mask tag is set before any load starts, so setBitmapIfTagMatches compares against
        // this bind's URL.
        bg.setTag(albumURL);


        try {
            if (layoutSongInfo == null) {
                if (StringUtils2.isEmpty(coverUrl)) {
                    loadBlurredCover(coverUrl, BitmapCropUtils.createBitmapFromRes(R.drawable.ktv_song_no_ablum_url_image), bg);
                } else {
                    // Glide delivers the decoded cover to a SimpleTarget instead of a view, and
                    // loadBlurredCover turns it into the gradient.
                    Glide.with(context).load(ImageUrlUtil.resolveUrl(coverUrl)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy2Arg(bitmap, glideAnimation, this, 205101869773329L).isSupported) {
                                return;
                            }
                            loadBlurredCover(coverUrl, bitmap, bg);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy2Arg(e, errorDrawable, this, 205106164740626L).isSupported) {
                                return;
                            }
                            // A failed load falls back to the same bundled image as an empty URL,
                            // so the mask still gets a gradient.
                            loadBlurredCover(coverUrl, BitmapCropUtils.createBitmapFromRes(R.drawable.ktv_song_no_ablum_url_image), bg);
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Exceptions thrown while setting up the loads are only printed, so the rest of the
            // bind continues.
            e.printStackTrace();
        }

        if (btnPlay != null && !isManagerUnavailable(false)) {
            IKtvTargetManager targetManager = this.targetManager;
            targetManager.getRecommendHelper();
            throw null;
        }


    }

    /**
     * Writes the same lastClickedPosition field that onItemClick sets.
     */
    public void setCurrentPosition(int currentPosition) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(currentPosition, this, 205209243957266L).isSupported) {
            return;
        }
        this.lastClickedPosition = currentPosition;
    }


    @SuppressLint("Drawable留意mutate")
    public void applyFollowButtonTheme(final RoundRectTextView textView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(textView, this, 205277963435026L).isSupported) {
            return;
        }
        // The button background is the gradient colour at 0.1 alpha for the normal state, with a
        // second colour derived from it by replaceAlpha(0.6); the text colour gets the same
        // treatment from the headline colour.
        int backColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.1f);
        int noFillColor = SkinColorUtil.replaceAlpha(backColor, 0.6f);
        textView.setNormalColor(backColor, noFillColor);

        int fontColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        int noFillFongColor = SkinColorUtil.replaceAlpha(fontColor, 0.6f);


        textView.getCompoundDrawables();
        // Index 0 of getCompoundDrawables is the left drawable; only that icon is tinted, and only
        // if present.
        if (textView.getCompoundDrawables()[0] != null) {
            textView.getCompoundDrawables()[0].setColorFilter(SkinManager.getColorFilter(fontColor));
        }
        textView.setTextColor(fontColor, noFillFongColor);
        textView.setAwayNoFill(false);
        textView.setNoFillStyle(false);
    }


    /**
     * Click handler for the follow button that keeps the delegate, item and button together for
     * the login callback.
     */
    static class FollowClickListener implements View.OnClickListener {

        final private RoundRectTextView followButton;
        final private SquareOpusItemDelegate delegate;
        final private PBOpusInfo info;

        FollowClickListener(SquareOpusItemDelegate delegate, PBOpusInfo info, RoundRectTextView followButton) {
            this.delegate = delegate;
            this.info = info;
            this.followButton = followButton;
        }

        @Override
        public void onClick(View view) {
            // Without a network a "no network" toast is shown and no login check or follow
            // happens.
            if (!DeviceInfoUtils.isNetworkAvailable(delegate.context)) {
                ToastUtil.showResToast(delegate.context, R.string.ktv_no_network);
                return;
            }

            // The follow runs only through LoginGuard, so a logged-out user goes through its login
            // check first.
            LoginGuard.checkAndRun(delegate.context, "SquareOpusItemDelegate", new FollowLoginRunnable(this));
        }
    }


    /**
     * Runs through LoginGuard.checkAndRun. It sends click type "5" and then follows the opus
     * author.
     */
    static class FollowLoginRunnable implements Runnable {
        final private FollowClickListener listener;
        FollowLoginRunnable(FollowClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // The click is reported before the follow starts, so it is counted even if
            // followAuthor returns early or the request fails.
            listener.delegate.reportClick(listener.info, "5");
            listener.delegate.followAuthor(listener.followButton, listener.info);
        }
    }


    /**
     * Carries the reply arguments from scheduleReply until a manager is available.
     */
    static class ReplyTargetAction implements Action1<IKtvTargetManager> {
        final SquareOpusItemDelegate delegate;
        final long ownerPlayerId;
        final long opusId;
        final CommentData commentData;

        ReplyTargetAction(SquareOpusItemDelegate delegate,
                          long ownerPlayerId, long opusId, CommentData commentData) {
            this.delegate = delegate;
            this.ownerPlayerId = ownerPlayerId;
            this.opusId = opusId;
            this.commentData = commentData;
        }

        @Override
        public void call(IKtvTargetManager manager) {
            // Inverted guard: the body runs when the switches are off or the proxy does not
            // support the call.
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(manager, this, 205368157749271L).isSupported) {
                manager.getRecommendHelper();
                Context context = delegate.context;
                new ReplyTargetRunnable(this, manager);
                throw null;
            }
        }
    }


    /**
     * Hands the stored reply arguments and the manager to replyComment.
     */
    static class ReplyTargetRunnable implements Runnable {

        final private IKtvTargetManager manager;
        final private ReplyTargetAction action;


        ReplyTargetRunnable(ReplyTargetAction action, IKtvTargetManager manager) {
            this.action = action;
            this.manager = manager;
        }

        @Override
        public void run() {

            action.delegate.replyComment(action.ownerPlayerId, action.opusId, action.commentData, manager);
        }
    }


    /**
     * Sends a follow request for the opus author on an IO thread and shows the outcome as a toast
     * on the main thread; the subscription is kept so prepareView can cancel it.
     */
    @SuppressLint("RxJava subscribe异常处理")
    private void followAuthor(RoundRectTextView followButton1, PBOpusInfo opusInfo) {

        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(followButton1, opusInfo, this, 205282258402323L).isSupported) {
            return;
        }
        // Nothing happens without a logged-in user id or a positive author id.
        if (GlobalUser.getUserId() <= 0 || opusInfo.getKtvOpusAuthorId() <= 0) {

            return;
        }
        followSubscription = Observable.just(opusInfo.getKtvOpusAuthorId())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, FollowResult>() {
                    @Override
                    public FollowResult call(Long playerId) {

                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(playerId, this, 205119049642517L);
                            if (result.isSupported) {
                                return (FollowResult) result.result;
                            }
                        }

                        UserFollowHelper protocol = new UserFollowHelper();
                        // A new UserFollowHelper is built per request, and addFollow runs on the
                        // IO thread.
                        return protocol.addFollow(129, playerId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FollowResult>() {
                    @Override
                    public void call(FollowResult result) {

                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(result, this, 205484121868306L).isSupported) {
                            return;
                        }

                        // Outcomes are checked in order: success first, then follow status 1 or 3,
                        // and only then the error codes. For example, status 2 with error 20001
                        // skips the status branch and reaches the later 20001 check, showing the
                        // same "network busy" toast; any unlisted code shows the generic "follow
                        // failed" toast.
                        if (result.isFollowed()) {
                            ToastUtil.showTextToast(context, "关注成功");
                        } else if (result.getFollowStatus() == 1 || result.getFollowStatus() == 3) {
                            if (result.getErrorCode() == 20001) {
                                ToastUtil.showTextToast(context, "网络繁忙, 请重试");
                            } else {
                                ToastUtil.showTextToast(context, "取消关注失败");
                            }
                        } else if (result.getErrorCode() == 31701) {
                            ToastUtil.showTextToast(context, "由于对方设置，你无法对ta进行关注");
                        } else if (result.getErrorCode() == 31704) {
                            ToastUtil.showTextToast(context, "你已经拉黑ta了，无法再关注");
                        } else if (result.getErrorCode() == 31703) {
                            ToastUtil.showTextToast(context, "你关注的用户数已超过上限");
                        } else if (result.getErrorCode() == 31712) {
                            ToastUtil.showTextToast(context, "对方的粉丝数已超过上限");
                        } else if (result.getErrorCode() == 20001) {
                            ToastUtil.showTextToast(context, "网络繁忙, 请重试");
                        } else if (result.getErrorCode() == 31702) {
                            ToastUtil.showTextToast(context, "你已关注ta了，不需要再关注");
                        } else {
                            ToastUtil.showTextToast(context, "关注失败");
                        }

                    }
                });
    }
}
