/*
 * Binds one feed row for a video event: cover and play state, author header and time, a
 * description or forwarded text with a VIP badge, and a preview of at most one comment. Taps on
 * the row open VideoContainerFragment with a one-video list. Taps and long presses on the
 * previewed comment start a reply or open a popup. Those comment actions wait for the target
 * manager from KtvModule and run through this package's action, runnable and listener classes,
 * which reach private members through the static accessors. The inherited selectedIndex links the
 * popup, the delete and the reply to the row last touched.
 */
package app.ktv.dynamic;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.SDelOpusComment;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.util.BlackListUtil;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.TalkSpanBuilder;
import com.zaltatro.ktv.android.common.util.UserInfoBinder;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.CommentItemClickListener;
import com.zaltatro.ktv.android.protocol.video.DelVideoCommentProtocol;
import com.zaltatro.ktv.delegate.CommentInputCallBack;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.filecache.CommentListError;
import app.dynamic.adapter.CommentAdapter;
import app.emoji.EmojiSpanBuilder;
import analytics.EventReporter;
import skincolor.SkinColorKey;
import app.skin2.SkinColorUtil;
import app.util8.StringUtils2;
import app.util8.TimeUtils2;
import app.util8.KtvConfigVariants;
import app.vip5.VipBadgeFactory;
import app.vip5.VipBadgeInfo;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import skin.custom.SkinManager;
import text.link.ClickLinkMovement;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DynamicVideoItemDelegate
        extends EventItemDelegate {
    /**
     * Click target for the talk-title span. It acts only when SystemUtils.checkAvailable passes
     * and the video has a talk id above 0.
     */
    private class VideoTalkClickListener implements View.OnClickListener {
        public VideoInfo videoInfo;

        VideoTalkClickListener(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        @Override
        public void onClick(View view) {
            if (!SystemUtils.checkAvailable(DynamicVideoItemDelegate.this.context)) {
                return;
            }
            VideoInfo talkVideoInfo = this.videoInfo;
            if ((talkVideoInfo != null) && (talkVideoInfo.getTalkId() > 0)) {
                Bundle bundle = new Bundle();
                bundle.putInt("talkId", this.videoInfo.getTalkId());
                bundle.putInt("fromType", 3);
                DynamicVideoItemDelegate.this.targetManager.getRecommendHelper();
            }
        }
    }

    /**
     * Used by getItemView to map adapter positions to the child rows currently on screen.
     */
    protected KtvPullToRefreshListView listView;
    /**
     * Together with playerNick, holds the author of the comment last passed to startReplyInput.
     */
    private long playerId;
    private String playerNick;
    /**
     * Null until the first blacklist click, when CommentPopupClickListener creates it through
     * setBlacklistHelper.
     */
    private BlackListUtil blacklistHelper;
    /**
     * Null until the observable subscribed in the constructor delivers a manager.
     */
    private IKtvTargetManager targetManager;
    /**
     * Optional, and set through setUserStatusDelegate. While it is null, remark names, medals and
     * remark views are skipped during binding.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;

    public DynamicVideoItemDelegate(KtvBaseFragment fragment, KtvBaseListAdapter dataSource, int viewType, KtvPullToRefreshListView listView) {
        super(fragment, dataSource, viewType);
        this.listView = listView;
        // The manager arrives asynchronously on the main thread, and load errors go to
        // DexLoadErrorAction instead of this callback.
        KtvModule.observeManagerOnMain("DynamicKtvVideoItemDelegate#onItemClickHandler").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                // When SwordSwitches.switches3 is set and SwordProxy reports the call as
                // supported, the proxy has handled it and the method returns at once. The same
                // guard opens most methods below.
                if ((SwordSwitches.switches3 != null) &&
                        (SwordProxy.proxy1Arg(manager, this, 214074055052314L).isSupported)) {
                    return;
                }
                targetManager = manager;
            }
        }, new DexLoadErrorAction());
    }

    /**
     * These package-level accessors let CommentPopupClickListener and CommentInputRunnable reach a
     * given delegate's private state and private methods.
     */
    static BlackListUtil getBlacklistHelper(DynamicVideoItemDelegate delegate) {
        return delegate.blacklistHelper;
    }

    static void setBlacklistHelper(DynamicVideoItemDelegate delegate, BlackListUtil helper) {
        delegate.blacklistHelper = helper;
    }

    static void confirmDeleteComment(DynamicVideoItemDelegate delegate, CommentData data) {
        delegate.showDeleteConfirmDialog(data);
    }

    static void replyFromItem(DynamicVideoItemDelegate delegate, CommentData data, IKtvTargetManager manager) {
        delegate.startReplyInput(data, manager);
    }

    static void replyFor(DynamicVideoItemDelegate delegate, CommentData data) {
        delegate.replyToComment(data);
    }

    private String getVideoStatusText(int status) {
        if (SwordSwitches.switches3 != null) {
            // In methods that return a value, a supported proxy call supplies the return value
            // itself.
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 213593018707994L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Maps a status that is not playable to the text shown in place of the cover: 2 means the
        // owner deleted the video, 0 means it is under review, and any other value gets the
        // violation message. bindVideoCover calls this only when the status is not 1.
        if (status == 2) {
            return "视频被主人狠心的删除啦";
        }
        if (status == 0) {
            return "视频审核中";
        }
        return "视频违规，被送进小黑屋出不来啦";
    }

    /**
     * Returns the holder of a row only while that row is on screen. It returns null when the row
     * has scrolled away or when its tag is not a ViewHolder.
     */
    private ViewHolder getViewHolder(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 213584428773400L);
            if (result.isSupported) {
                return (ViewHolder) result.result;
            }
        }
        View itemView = getItemView(position);
        if (itemView == null) {
            return null;
        }
        if (!(itemView.getTag() instanceof ViewHolder)) {
            return null;
        }
        return (ViewHolder) itemView.getTag();
    }

    private View getItemView(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 213588723740697L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Adapter positions exclude list headers, so the header count is added first. Example:
        // with 1 header, position 3 becomes 4; if the first visible position is 2 and the last is
        // 6, child 2 is returned. Position 8 becomes 9, which is out of range, so the result is
        // null.
        position += this.listView.getRefreshableView().getHeaderViewsCount();
        if (position < 0) {
            return null;
        }
        int i = this.listView.getRefreshableView().getFirstVisiblePosition();
        int j = this.listView.getRefreshableView().getLastVisiblePosition();
        if ((position >= i) && (position <= j)) {
            return this.listView.getRefreshableView().getChildAt(position - i);
        }
        return null;
    }

    /**
     * An event counts as invalid when it, its extra or the extra's video info is null. Callers
     * check this before reading getExtra().getPbVideoInfo().
     */
    private boolean isInvalidEvent(EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(eventInfo, this, 213597313675291L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (eventInfo == null) {
            return true;
        }
        if (eventInfo.getExtra() == null) {
            return true;
        }
        return eventInfo.getExtra().getPbVideoInfo() == null;
    }

    /**
     * Comment previews appear only for view types 1, 2 and 7.
     */
    private boolean shouldShowComments() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 213511414327839L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int i = this.viewType;
        return (i == 1) || (i == 7) || (i == 2);
    }

    /**
     * Shows at most the first comment under the row, plus a footer that opens the full comment
     * list.
     */
    private void bindCommentPreview(final int position, final EventInfo eventInfo, ListView commentListView, EventItemDelegate.ItemClickListener itemClickListener) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy4Arg(position, eventInfo, commentListView, itemClickListener, this, 213515709295640L).isSupported)) {
            return;
        }
        int commentListCount = eventInfo.getCommentListCount();
        int hasMore;
        // hasMore is 1 when the video has more than one comment, since only one is previewed. For
        // example, commentNum 3 shows the more footer and commentNum 1 hides it.
        if (eventInfo.getExtra().getPbVideoInfo().getCommentNum() > 1) {
            hasMore = 1;
        } else {
            hasMore = 0;
        }
        int sdkInt = SystemUtils.getSdkInt();
        // 8 and 0 are View.GONE and View.VISIBLE; i starts as GONE and then becomes the footer's
        // visibility.
        int i = 8;
        // The list stays hidden on SDK 15 or lower, when there are neither listed comments nor
        // more comments, and whenever the comment list is empty.
        if ((sdkInt <= 15) || ((commentListCount == 0) && (hasMore == 0)) || (eventInfo.getCommentList().isEmpty())) {
            commentListView.setVisibility(8);
            return;
        }
        commentListView.setVisibility(0);
        // The list view is recycled along with the row, so the footer is added only on the first
        // bind.
        if (commentListView.getFooterViewsCount() == 0) {
            commentListView.addFooterView(LayoutInflater.from(this.context).inflate(R.layout.ktv_dynamic_commend_more, null));
        }
        SkinTextWithDrawable moreView = (SkinTextWithDrawable) commentListView.findViewById(R.id.ktv_dynamic_comment_more);
        if (moreView != null) {
            moreView.setSkinColorType(SkinColorKey.SECONDARY_TEXT);
            if (hasMore != 0) {
                i = 0;
            }
            moreView.setVisibility(i);
            moreView.setOnClickListener(itemClickListener);
        }
        List<CommentData> comments;
        // With two or more comments only the first is handed to the adapter; with one, the list is
        // used as it is.
        if (1 >= eventInfo.getCommentList().size()) {
            comments = eventInfo.getCommentList();
        } else {
            comments = eventInfo.getCommentList().subList(0, 1);
        }
        CommentAdapter adapter = new CommentAdapter(this.fragment, eventInfo, comments);
        commentListView.setAdapter(adapter);
        adapter.setItemClickListener(new CommentItemClickListener() {
            @Override
            public void onCommentClick(View view, CommentData data, int index) {
                if ((SwordSwitches.switches3 != null) &&
                        (SwordProxy.proxy3Arg(view, data, index, this, 214125594660382L).isSupported)) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // Rapid repeat taps are dropped by CommonUtil.isFastClick.
                if (CommonUtil.isFastClick()) {
                    return;
                }
                // position is the row's adapter position captured at bind time, not the comment's
                // index within the preview.
                onCommentClicked(data, position);
            }
        });
        adapter.setLongClickListener(new CommentItemClickListener() {
            @Override
            public void onCommentClick(View view, CommentData data, int index) {
                if ((SwordSwitches.switches3 != null) &&
                        (SwordProxy.proxy3Arg(view, data, index, this, 212046830458394L).isSupported)) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // selectedIndex is set before the popup opens because CommentPopupAction and a
                // later delete both read the event at that index.
                selectedIndex = position;
                showCommentPopupWindow(view, data, eventInfo.getExtra().getPbVideoInfo().getVideoId());
            }
        });
    }

    /**
     * Sets up the cover area. A status other than 1 hides the play button, cover, operating bar
     * and song name and shows the status text instead. Status 1 reverses that and loads the cover.
     */
    private void bindVideoCover(int position, ViewHolder holder, EventInfo eventInfo, EventItemDelegate.ItemClickListener itemClickListener) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy4Arg(position, holder, eventInfo, itemClickListener, this, 213562953936411L).isSupported)) {
            return;
        }
        ((View) holder.getView(R.id.ktv_dynamic_whole_info_layout)).setOnClickListener(itemClickListener);
        // Every part of the cover area routes clicks to the shared item listener, so they all end
        // up in onItemClick.
        VideoInfo videoInfo = eventInfo.getExtra().getPbVideoInfo();
        CheckBox playButton = (CheckBox) holder.getView(R.id.ktv_dynamic_play_btn);
        View operatingLayout = (View) holder.getView(R.id.ktv_dynamic_opus_operating_layout);
        ImageView coverView = (ImageView) holder.getView(R.id.ktv_dynamic_parent_user_img);
        TextView songNameView = (TextView) holder.getView(R.id.ktv_dynamic_song_name);
        int status = videoInfo.getStatus();
        SkinSecondaryIconText deleteMessageView = (SkinSecondaryIconText) holder.getView(R.id.ktv_delete_message);
        if (status != 1) {
            playButton.setVisibility(8);
            coverView.setVisibility(8);
            operatingLayout.setVisibility(8);
            deleteMessageView.setVisibility(0);
            songNameView.setVisibility(8);
            deleteMessageView.setText(getVideoStatusText(status));
            return;
        }
        operatingLayout.setVisibility(0);
        songNameView.setVisibility(0);
        deleteMessageView.setVisibility(8);
        playButton.setVisibility(0);
        coverView.setVisibility(0);
        playButton.setEnabled(true);
        playButton.setOnClickListener(itemClickListener);
        coverView.setOnClickListener(itemClickListener);
        String coverImgUrl = videoInfo.getCoverImgUrl();
        // An empty cover URL shows the default icon directly. Otherwise Glide loads the resolved
        // URL, using the same icon as placeholder and error image.
        if (!TextUtils.isEmpty(coverImgUrl)) {
            Glide.with(this.context).load(ImageUrlUtil.resolveUrl(coverImgUrl)).centerCrop().placeholder(R.drawable.kg11_video_default_icon).error(R.drawable.kg11_video_default_icon).into(coverView);
            return;
        }
        coverView.setImageResource(R.drawable.kg11_video_default_icon);
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo eventInfo, int position) {
        // Binds the row in a fixed order. It stops early for an invalid event, for a holder
        // without the divider view, and after the cover and avatar when the event has no player.
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy3Arg(holder, eventInfo, position, this, 213507119360542L).isSupported)) {
            return;
        }
        if (isInvalidEvent(eventInfo)) {
            return;
        }
        if ((holder != null) && (holder.getView(R.id.ktv_dynamic_line) != null)) {
            ((View) holder.getView(R.id.ktv_dynamic_line)).setVisibility(8);
            VideoInfo videoInfo = eventInfo.getExtra().getPbVideoInfo();
            View headImgLayout = (View) holder.getView(R.id.ktv_dynamic_head_img_layout);
            TextView songNameView = (TextView) holder.getView(R.id.ktv_dynamic_song_name);
            View userNameArea = (View) holder.getView(R.id.ktv_dynamic_user_name_area);
            TextView userNameView = (TextView) holder.getView(R.id.ktv_dynamic_user_name);
            TextView createTimeView = (TextView) holder.getView(R.id.ktv_dynamic_create_time);
            TextView followButton = (TextView) holder.getView(R.id.ktv_follow_btn);
            EmojiSafeTextView descriptionView = (EmojiSafeTextView) holder.getView(R.id.ktv_dynamic_song_description);
            TextView relayExplainView = (TextView) holder.getView(R.id.ktv_dynamic_relay_explain);
            ImageView vipIconView = (ImageView) holder.getView(R.id.ktv_vip_player_icon);
            View headerInfo = (View) holder.getView(R.id.ktv_dynamic_header_info);
            // One DynamicVideoUserActionUnit is kept per holder under the tag videoBarUnit and
            // reused whenever the row is rebound.
            DynamicVideoUserActionUnit actionUnit = (DynamicVideoUserActionUnit) holder.getTag("videoBarUnit");
            if (actionUnit == null) {
                actionUnit = new DynamicVideoUserActionUnit(this.fragment, this);
                holder.setTag("videoBarUnit", actionUnit);
            }
            // The event's praise flag is copied onto the video info before the action unit binds
            // it, so the unit reflects the event's state.
            videoInfo.setHasPraise(eventInfo.isHasPraise());
            actionUnit.bind(holder, position, videoInfo, eventInfo.getFeedId(), this.viewType);
            TextView inviteDescriptionView = (TextView) holder.getView(R.id.ktv_invite_dynamic_song_description);
            View mainContent = (View) holder.getView(R.id.ktv_dynamic_main_content);
            View menuMore = (View) holder.getView(R.id.ktv_dynamic_opus_item_menu_more);
            relayExplainView.setVisibility(8);
            // In view type 6 the row's player is taken from the video's own player.
            if (this.viewType == 6) {
                eventInfo.setEventPlayer(videoInfo.getPlayer());
            } else {
                eventInfo.setEventPlayer(eventInfo.getEventPlayer());
            }
            songNameView.setText(videoInfo.getSongName());
            // A single item listener for this position is shared by the cover, play button, info
            // layout, plain description and more footer, and all of them report to onItemClick.
            EventItemDelegate.ItemClickListener itemClickListener = new ItemClickListener(this, position);
            bindVideoCover(position, holder, eventInfo, itemClickListener);
            // The avatar is bound at 32 dp from the event player, before the null check below.
            UserAuthInfoDelegate authInfoDelegate = new UserAuthInfoDelegate(this.fragment, headImgLayout);
            authInfoDelegate.setHeadSize(DeviceInfoUtils.dip2px(this.context, 32.0F));
            authInfoDelegate.bindUser(eventInfo.getEventPlayer(), false);
            PlayerBase eventPlayer = eventInfo.getEventPlayer();
            if (eventPlayer == null) {
                return;
            }
            PlayerBase player = videoInfo.getPlayer();
            // With a talk id above 0 and a non-empty talk title, the title is put in front of the
            // description and made clickable through TalkSpanBuilder. The row click is removed
            // from the description so that taps reach the span.
            if ((videoInfo.getTalkId() > 0) && (!TextUtils.isEmpty(videoInfo.getTalkTitle()))) {
                String description = videoInfo.getTalkTitle() + videoInfo.getVideoDesc();
                SpannableString emojiText = EmojiSpanBuilder.build(this.context, descriptionView, description);
                descriptionView.setText(TalkSpanBuilder.buildTalkSpan(videoInfo.getTalkTitle(), SkinManager.getInstance().getColor(SkinColorKey.COMMENT_NAME), description, emojiText, new VideoTalkClickListener(videoInfo)));
                descriptionView.setOnTouchListener(TalkSpanBuilder.createTouchListener(null));
                descriptionView.setOnClickListener(null);
            } else {
                SpannableString emojiText = EmojiSpanBuilder.build(this.context, descriptionView, videoInfo.getVideoDesc());
                // An empty description hides the view instead of leaving a blank line.
                if ("".equals(emojiText.toString())) {
                    descriptionView.setVisibility(8);
                } else {
                    descriptionView.setVisibility(0);
                    descriptionView.setText(emojiText);
                    descriptionView.setOnTouchListener(null);
                    descriptionView.setOnClickListener(itemClickListener);
                }
            }
            // Both the avatar and the name area open the event player's page.
            EventItemDelegate.OpenPlayerClickListener openPlayerListener = new OpenPlayerClickListener(this, eventPlayer.getPlayerId(), position);
            headImgLayout.setOnClickListener(openPlayerListener);
            userNameArea.setOnClickListener(openPlayerListener);
            String eventTime;
            // The event time is used when it is positive; otherwise the video's creation time is
            // shown.
            if (eventInfo.getEventTime() > 0L) {
                eventTime = TimeUtils2.formatRelativeWithOption(eventInfo.getEventTime(), false);
            } else {
                eventTime = TimeUtils2.formatRelativeWithOption(videoInfo.getCreateTime(), false);
            }
            createTimeView.setText(eventTime);
            ListView commentListView = (ListView) holder.getView(R.id.ktv_dynamic_comment_content_layout);
            // Padding, background, text colour and bottom margin are reset on every bind, because
            // a recycled row may still carry forward-style values.
            mainContent.setPadding(0, 0, 0, 0);
            mainContent.setBackgroundDrawable(null);
            inviteDescriptionView.setTextColor(this.skinManager.getColor(SkinColorKey.PRIMARY_TEXT));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
            boolean isForward;
            // Video type 2 is treated as a forward. The forward text goes in the description view,
            // and the original author and description go in an inner block tinted at 8% alpha.
            if (videoInfo.getType() == 2) {
                isForward = true;
            } else {
                isForward = false;
            }
            if (isForward) {
                descriptionView.setVisibility(8);
                // Inside a forward, the original description is shown only while the video status
                // is 1.
                if (videoInfo.getStatus() == 1) {
                    inviteDescriptionView.setVisibility(0);
                } else {
                    inviteDescriptionView.setVisibility(8);
                }
                relayExplainView.setVisibility(0);
                relayExplainView.setText("分享:");
                descriptionView.setVisibility(0);
                descriptionView.setText(EmojiSpanBuilder.build(this.context, descriptionView, eventInfo.getForwardDesc()));
                mainContent.setPadding(DeviceInfoUtils.dip2px(this.context, 14.0F), 0, 0, DeviceInfoUtils.dip2px(this.context, 14.0F));
                layoutParams.bottomMargin = DeviceInfoUtils.dip2px(this.context, 20.0F);
                mainContent.setBackgroundColor(SkinColorUtil.replaceAlpha(this.skinManager.getColor(SkinColorKey.SECONDARY_TEXT), 0.08F));
                // A missing player is replaced by an empty PlayerBase so that the name and id
                // lookups below still run.
                if (player == null) {
                    player = new PlayerBase();
                }
                String nickname = player.getNickname();
                // A non-empty remark name from userStatusDelegate takes the place of the nickname.
                if (this.userStatusDelegate != null) {
                    String remarkName = this.userStatusDelegate.getRemark(player.getPlayerId());
                    if (!StringUtils2.isEmpty(remarkName)) {
                        nickname = remarkName;
                    }
                }
                // Worked example: nickname Ann and description hi give "Ann ：hi" with nameLength
                // 3. The name spans cover 0 to 3, and the badge span covers index 3, which is the
                // space before the colon.
                String text = nickname + " ：" + videoInfo.getVideoDesc();
                int nameLength;
                if (TextUtils.isEmpty(nickname)) {
                    nameLength = 0;
                } else {
                    nameLength = nickname.length();
                }
                inviteDescriptionView.setTextColor(SkinColorUtil.replaceAlpha(skinManager.getColor(SkinColorKey.PRIMARY_TEXT), 0.6F));
                try {
                    SpannableString spannable = EmojiSpanBuilder.build(context, inviteDescriptionView, text);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the 17 used for the badge is
                    // SPAN_INCLUSIVE_EXCLUSIVE.
                    spannable.setSpan(new PlayerNameSpan(this, player.getPlayerId(), position), 0, nameLength, 33);
                    // With a talk title, the spannable is rebuilt through TalkSpanBuilder from the
                    // player's nickname, the talk title and the description.
                    if ((videoInfo.getTalkId() > 0) && (!TextUtils.isEmpty(videoInfo.getTalkTitle()))) {
                        String talkText = player.getNickname() + " ：" + videoInfo.getTalkTitle() + videoInfo.getVideoDesc();
                        SpannableString talkSpannable = EmojiSpanBuilder.build(this.context, inviteDescriptionView, talkText);
                        spannable = TalkSpanBuilder.buildTalkSpan(videoInfo.getTalkTitle(), SkinManager.getInstance().getColor(SkinColorKey.COMMENT_NAME), talkText, talkSpannable, new VideoTalkClickListener(videoInfo));
                    }
                    // A player with no music pack, VIP or year type gets the plain comment-name
                    // colour; otherwise the badge decides the colour.
                    if ((player.getMusicpackType() == 0) && (player.getVipType() == 0) && (player.getYearType() == 0)) {
                        spannable.setSpan(new ForegroundColorSpan(skinManager.getColor(SkinColorKey.COMMENT_NAME)), 0, nameLength, 33);
                    } else {
                        VipBadgeInfo badgeInfo = VipBadgeFactory.createBadge(player.getMusicpackType(), player.getVipType(), player.getYearType(), player.getVipUserType(), player.getVipYearUserType(), player.getSvip_level(), player.getSvip_score(), player.getPlayerId());
                        // The badge is drawn only when it is visible and
                        // KtvConfigVariants.isSystemVariant holds. Its colour comes from getCount,
                        // and its drawable comes from getIcon, or from the resource id in getType
                        // when getIcon is null.
                        if ((badgeInfo.isVisible()) && (KtvConfigVariants.isSystemVariant())) {
                            spannable.setSpan(new ForegroundColorSpan(badgeInfo.getCount()), 0, nameLength, 33);
                            Drawable badge;
                            if (badgeInfo.getIcon() != null) {
                                badge = badgeInfo.getIcon();
                            } else {
                                badge = context.getResources().getDrawable(badgeInfo.getType());
                            }
                            // ImageSpan needs explicit bounds, so the intrinsic size is used;
                            // alignment 1 is ALIGN_BASELINE.
                            badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
                            spannable.setSpan(new ImageSpan(badge, 1), nameLength, nameLength + 1, 17);
                        } else {
                            spannable.setSpan(new ForegroundColorSpan(skinManager.getColor(SkinColorKey.COMMENT_NAME)), 0, nameLength, 33);
                        }
                    }
                    inviteDescriptionView.setText(new SpannableStringBuilder(spannable));
                    // ClickLinkMovement lets taps reach the clickable spans, such as the player
                    // name and the talk title.
                    inviteDescriptionView.setMovementMethod(ClickLinkMovement.getInstance());
                } catch (Exception exception) {
                    DebugLog.reportException(exception);
                    inviteDescriptionView.setText(text);
                }
            } else {
                descriptionView.setVisibility(0);
                inviteDescriptionView.setVisibility(8);
                layoutParams.bottomMargin = 0;
            }
            followButton.setVisibility(8);
            int type = this.viewType;
            // The create time is hidden for view types 5 and 6.
            if ((type != 5) && (type != 6)) {
                createTimeView.setVisibility(0);
            } else {
                createTimeView.setVisibility(8);
            }
            menuMore.setVisibility(0);
            // Forwards never show the comment preview, whatever the view type.
            if ((isForward) || (!shouldShowComments())) {
                commentListView.setVisibility(8);
            } else {
                bindCommentPreview(position, eventInfo, commentListView, itemClickListener);
            }
            // The header name always shows the event player's nickname; bindRemarkView below may
            // then replace it.
            userNameView.setTextColor(skinManager.getColor(SkinColorKey.COMMENT_NAME));
            userNameView.setText(eventPlayer.getNickname());
            userNameView.requestLayout();
            new UserInfoBinder(fragment, userNameView, vipIconView).bind(eventPlayer);
            TextView levelView = (TextView) holder.getView(R.id.ktv_player_level);
            // Medal and remark binding are both skipped when there is no userStatusDelegate.
            if ((levelView != null) && (userStatusDelegate != null)) {
                levelView.setVisibility(8);
                userStatusDelegate.bindMedalTextView(levelView, eventInfo);
            }
            if (userStatusDelegate != null) {
                userStatusDelegate.bindRemarkView(userNameView, eventInfo);
            }
            headerInfo.setPadding(0, DeviceInfoUtils.dip2px(this.context, 10.0F), 0, 0);
        }
    }

    /**
     * Tapping a previewed comment records the row and starts a reply to that comment.
     */
    private void onCommentClicked(CommentData data, int position) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy2Arg(data, position, this, 213520004262937L).isSupported)) {
            return;
        }
        this.selectedIndex = position;
        replyToComment(data);
    }

    @Override
    public void onItemClick(View view, int position) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy2Arg(view, position, this, 213558658969114L).isSupported)) {
            return;
        }
        // selectedIndex is recorded even when the event turns out to be invalid.
        this.selectedIndex = position;
        EventInfo eventInfo = (EventInfo) this.dataSource.getItem(position);
        if (isInvalidEvent(eventInfo)) {
            return;
        }
        VideoInfo videoInfo = eventInfo.getExtra().getPbVideoInfo();
        int id = view.getId();
        // Opens the video page only for the play button, deleted view, info layout, cover, more
        // footer, or the description of a video without a talk; any other id does nothing here.
        if ((id == R.id.ktv_dynamic_play_btn) || (id == R.id.ktv_dynamic_deleted_view)
                || (id == R.id.ktv_dynamic_whole_info_layout) || (id == R.id.ktv_dynamic_parent_user_img)
                || (id == R.id.ktv_dynamic_comment_more)
                || ((id == R.id.ktv_dynamic_song_description) && (videoInfo.getTalkId() == 0))) {
            // The fragment receives a list holding only this video, starting at index 0.
            ArrayList videoList = new ArrayList<>(1);
            videoList.add(videoInfo);
            Bundle bundle = new Bundle();
            bundle.putInt("videoIndex", 0);
            bundle.putParcelableArrayList("videoList", videoList);
            int type = viewType;
            int fromType;
            // View types map to fromType as 1 to 1, 2 to 2, 7 to 3, 6 to 4 and 5 to 16; any other
            // type leaves fromType out of the bundle.
            if (type == 1) {
                fromType = 1;
            } else if (type == 2) {
                fromType = 2;
            } else if (type == 7) {
                fromType = 3;
            } else if (type == 6) {
                fromType = 4;
            } else if (type == 5) {
                fromType = 16;
            } else {
                fromType = -1;
            }
            if (fromType != -1) {
                bundle.putInt("fromType", fromType);
            }
            // The more footer also asks the fragment to open with the comments shown.
            if (id == R.id.ktv_dynamic_comment_more) { // 查看更多评论
                bundle.putBoolean("showComment", true);
            }
            FragmentStartHelper.startFragmentWithDefaults("VideoContainerFragment", bundle);
        }
    }

    @Override
    public void prepareView() {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy0Arg(this, 213554364001817L).isSupported)) {
            return;
        }
        super.prepareView();
    }

    /**
     * Copies the praise count and flag from an updated video into the stored event and its video,
     * stores the event back, and rebinds the row.
     */
    void onVideoPraiseChanged(int position, VideoInfo videoInfo) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy2Arg(position, videoInfo, this, 213575838838302L).isSupported)) {
            return;
        }
        // The data is updated only while the row is on screen; an off-screen row returns here
        // without any change.
        ViewHolder holder = getViewHolder(position);
        if (holder == null) {
            return;
        }
        EventInfo eventInfo = (EventInfo) this.dataSource.getItem(position);
        if (isInvalidEvent(eventInfo)) {
            return;
        }
        eventInfo.getExtra().getPbVideoInfo().setPraiseNum(videoInfo.getPraiseNum());
        eventInfo.getExtra().getPbVideoInfo().setHasPraise(videoInfo.isHasPraise());
        eventInfo.setHasPraise(videoInfo.isHasPraise());
        this.dataSource.setItemAt(position, eventInfo);
        bindView(holder, eventInfo, position);
    }

    /**
     * This can be set at any time; only binds that happen afterwards use it.
     */
    public void setUserStatusDelegate(ObleRexUserStatusDelegate userStatusDelegate) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy1Arg(userStatusDelegate, this, 213610198577182L).isSupported)) {
            return;
        }
        this.userStatusDelegate = userStatusDelegate;
    }

    /**
     * Inflates the row layout with a null parent.
     */
    @Override
    public View createView(LayoutInflater inflater, EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, eventInfo, this, 213498529425948L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktvcom_dynamic_video_item, null);
    }

    /**
     * Every id that bindView and bindVideoCover read through holder.getView appears in this list.
     */
    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 213502824393245L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{R.id.ktv_dynamic_head_img_layout, R.id.ktv_head_img, R.id.ktv_auth_icon,
                R.id.ktv_dynamic_opus_item_menu_more, R.id.ktv_dynamic_user_name_area,
                R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_relay_explain, R.id.ktv_dynamic_create_time,
                R.id.ktv_dynamic_song_description, R.id.ktv_dynamic_main_content, R.id.ktv_invite_dynamic_song_description,
                R.id.ktv_delete_message, R.id.ktv_dynamic_parent_user_img, R.id.ktv_dynamic_play_btn,
                R.id.ktv_dynamic_praise_layout, R.id.ktv_dynamic_praise_num, R.id.ktv_dynamic_btn_comment,
                R.id.ktv_dynamic_btn_share, R.id.ktv_dynamic_btn_gift, R.id.ktv_dynamic_opus_operating_layout,
                R.id.ktv_dynamic_line, R.id.ktv_vip_player_icon, R.id.ktv_follow_btn,
                R.id.ktv_dynamic_comment_content_layout, R.id.ktv_dynamic_whole_info_layout,
                R.id.ktv_dynamic_btn_praise_layout, R.id.ktv_dynamic_btn_gift_layout,
                R.id.ktv_dynamic_btn_comment_layout, R.id.ktv_dynamic_btn_share_layout,
                R.id.ktv_dynamic_header_info, R.id.ktv_dynamic_song_name, R.id.ktv_player_level};
    }

    /**
     * Waits for the target manager; CommentInputAction then requires login before
     * CommentInputRunnable calls startReplyInput.
     */
    private void replyToComment(CommentData data) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy1Arg(data, this, 213524299230234L).isSupported)) {
            return;
        }
        KtvModule.observeManagerOnMain("DynamicKtvOpusItemDelegate").subscribe(new CommentInputAction(this, data), new DexLoadErrorAction());
    }

    private void startReplyInput(CommentData data, IKtvTargetManager manager) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy2Arg(data, manager, this, 213528594197531L).isSupported)) {
            return;
        }
        // Nothing happens without a comment, a manager, a context and an attached fragment
        // manager.
        if ((data != null) && (manager != null) && (this.context != null)) {
            if (this.fragment.getFragmentManager() == null) {
                return;
            }
            // The comment author's id and nick are kept on the delegate for the reply.
            this.playerId = data.getPlayerId();
            this.playerNick = data.getPlayerNick();
            // The context is cast to Activity, so the delegate must have been built with an
            // activity context.
            Activity activity = (Activity) this.context;
            manager.getRecommendHelper().startCommentInputFragment(activity, new CommentInputCallBack() {
            });
        }
    }

    /**
     * The third argument is the video id, which CommentPopupAction stores in its position field.
     */
    private void showCommentPopupWindow(View anchor, CommentData data, int videoId) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy3Arg(anchor, data, videoId, this, 213537184132125L).isSupported)) {
            return;
        }
        KtvModule.observeManagerOnMain("DynamicKtvOID").subscribe(new CommentPopupAction(this, data, videoId, anchor), new DexLoadErrorAction());
    }

    private void showDeleteConfirmDialog(final CommentData data) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy1Arg(data, this, 213541479099422L).isSupported)) {
            return;
        }
        // The confirm button sends the delete and then dismisses the dialog; the cancel button
        // only dismisses it.
        DialogUtil.showSimpleDialog(this.context, this.context.getString(R.string.ktv_delete_comment), "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ((SwordSwitches.switches3 != null) &&
                        (SwordProxy.proxy2Arg(dialog, which, this, 213829241912857L).isSupported)) {
                    return;
                }
                sendDeleteComment(data);
                dialog.dismiss();
            }
        }, "点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ((SwordSwitches.switches3 != null) &&
                        (SwordProxy.proxy2Arg(dialog, which, this, 213206471645720L).isSupported)) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes using the event at selectedIndex, so selectedIndex must still point at the row whose
     * popup was opened.
     */
    private void sendDeleteComment(final CommentData data) {
        if ((SwordSwitches.switches3 != null) &&
                (SwordProxy.proxy1Arg(data, this, 213545774066719L).isSupported)) {
            return;
        }
        final EventInfo eventInfo = (EventInfo) this.dataSource.getItem(this.selectedIndex);
        // Skips an invalid event, a video id of 0 and a null comment, without any feedback.
        if ((!isInvalidEvent(eventInfo)) && (eventInfo.getExtra().getPbVideoInfo().getVideoId() != 0)) {
            if (data == null) {
                return;
            }
            final VideoInfo videoInfo = eventInfo.getExtra().getPbVideoInfo();
            EventReporter.onEvent(this.context, "ktv_click_comment_delete", "1");
            new DelVideoCommentProtocol(this.context).deleteComment(eventInfo.getExtra().getPbVideoInfo().getVideoId(), data.getCommentId(), new DelVideoCommentProtocol.Callback() {
                @Override
                public void onFailure(int code, String message, CommentListError error) {
                    if ((SwordSwitches.switches3 != null) &&
                            (SwordProxy.proxy3Arg(code, message, error, this, 212587996345880L).isSupported)) {
                        return;
                    }
                    // The server message is shown when present; otherwise a generic failure toast
                    // appears.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(context, "删除失败");
                        return;
                    }
                    ToastUtil.show(context, message);
                }

                @Override
                public void onSuccess(SDelOpusComment result) {
                    if ((SwordSwitches.switches3 != null) &&
                            (SwordProxy.proxy1Arg(result, this, 212583701378079L).isSupported)) {
                        return;
                    }
                    // Only getIsDel equal to 1 counts as success; a null result or any other value
                    // shows the failure toast.
                    if ((result != null) && (result.getIsDel() == 1)) {
                        // If the row has scrolled off screen by the time the reply arrives, the
                        // local list and count stay unchanged and no toast is shown.
                        ViewHolder holder = getViewHolder(selectedIndex);
                        if (holder == null) {
                            return;
                        }
                        eventInfo.getCommentList().remove(data);
                        // The comment count drops by one but never below 0: 3 becomes 2, and 0
                        // stays 0.
                        videoInfo.setCommentNum(videoInfo.getCommentNum() != 0 ? videoInfo.getCommentNum() - 1 : 0);
                        // Reaching 0 clears the event's more-comment flag.
                        if (videoInfo.getCommentNum() == 0) {
                            eventInfo.setHasMoreComment(false);
                        }
                        dataSource.setItemAt(selectedIndex, eventInfo);
                        // Rebinding refreshes the preview, which then shows the next remaining
                        // comment or hides itself.
                        bindView(holder, eventInfo, selectedIndex);
                        ToastUtil.show(context, "删除成功");
                        return;
                    }
                    ToastUtil.show(DynamicVideoItemDelegate.this.context, "删除失败");
                }
            });
        }
    }

}
