/*
 * Shows a work's comment list in an Android list and handles comment likes. getView chooses one of
 * four row kinds from the comment count and two state flags: loading, empty, error or comment. The
 * non-comment rows all reuse one shared KtvEmptyView. Comment rows bind user, content, time and
 * like state through a recycled CommentViewHolder. A like tap goes through handlePraise's checks,
 * then praiseComment, which updates the row and the CommentData at once and then sends
 * PraiseTheCommentProtocol. Almost every method first calls SwordProxy and returns early, with the
 * proxy's result where there is one, when that result reports isSupported.
 */
package com.zaltatro.ktv.android.playopus.adapter;

import app.filecache.CommentListError;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.skinpro.widget.SkinSecondImageView;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.UserInfoBinder;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.protocol.opus.PraiseTheCommentProtocol;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.emoji.EmojiSpanBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;

import app.util8.KtvConfigVariants;
import app.util8.StringUtils2;
import app.util8.TimeUtils2;

import login.LoginGuard;

import ktv.dynamic.adapter.KtvFocusAdapter;

import analytics.EventReporter;

import app.user.remark.RoomUserRemark;

/**
 * List adapter whose rows depend on the comments list plus emptyState and errorState. Callers
 * replace or extend the list through setComments, addComments or resetComments, each of which
 * calls notifyDataSetChanged.
 */
public class PlayOpusAdapter extends KtvFocusAdapter {
    private Context context;
    /**
     * Maximum entry count of spannableCache. LruCache counts each entry as size one by default, so
     * at most 30 content strings stay cached.
     */
    private final int cacheSize = 30;
    private AbsFrameworkFragment fragment;
    private KtvEmptyView emptyView;
    private ArrayList<CommentData> comments;
    /**
     * Keyed by the final displayed text, including any reply prefix. Values are soft references,
     * so the runtime may clear a cached SpannableString and getView then rebuilds it.
     */
    private LruCache<String, SoftReference<SpannableString>> spannableCache;
    /**
     * The four row kinds that getItemViewType returns. getView compares against them to pick the
     * binding path.
     */
    private final int viewTypeLoading = 0;
    private final int viewTypeEmpty = 1;
    private final int viewTypeError = 2;
    private final int viewTypeComment = 3;
    /**
     * These two flags only matter while comments is empty. emptyState false gives the loading row;
     * true gives the error row if errorState is also true, otherwise the empty row.
     */
    private boolean emptyState = false;
    private boolean errorState = false;
    /**
     * When true and the list is empty, getCount reports zero rows instead of one placeholder row.
     */
    private boolean emptyPlaceholderHidden = false;
    private Dialog dialog;
    /**
     * A value of 2 hides the like button in bindComment; any other value shows it.
     */
    private int commentMode = 0;
    /**
     * Stays 0 until setOpusId is called. handlePraise ignores taps while it is 0 or negative, and
     * praiseComment sends it with the like request.
     */
    private long opusId = 0;
    private String praiseFrom;
    /**
     * Lets the padding view at the bottom of the last comment row appear; see the check near the
     * end of getView.
     */
    private boolean showLastFillBlank = true;
    private Button emptyButton;
    private EmptyViewListener emptyViewListener;
    /**
     * Optional; when set, getView asks it to fill each comment row's medal text view.
     */
    private ObleRexUserStatusDelegate roomUserStatusDelegate;

    /**
     * Takes the context from the fragment's activity, so the fragment must already be attached.
     * The shared empty view is built once here and reused for every placeholder row.
     */
    public PlayOpusAdapter(AbsFrameworkFragment fragment) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.comments = new ArrayList<>();
        this.spannableCache = new LruCache<>(cacheSize);
        emptyView = new KtvEmptyView(context);
        emptyView.setClickable(false);
        emptyView.setFocusable(false);
        // Outside the system variant, the empty view's button is shown and labelled. A tap is
        // forwarded to emptyViewListener, and nothing happens while that listener is null.
        if (!KtvConfigVariants.isSystemVariant()) {
            emptyButton = emptyView.getEmptyButton();
            emptyButton.setText("评论");
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyViewListener != null) {
                        emptyViewListener.onEmptyButtonClick();
                    }
                }
            });
        }

    }

    /**
     * Plays the like animation on the icon that was just set to the liked state. Null context or
     * view means no animation.
     */
    private void startPraiseAnimation(View v) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 206184200011805L).isSupported) {
            return;
        }

        if (context != null && v != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.ktv_praise_animation);
            // With fill-after off, the icon returns to its normal transform when the animation
            // ends. praiseComment checks hasEnded on this animation to ignore taps made
            // mid-animation.
            anim.setFillAfter(false);
            v.startAnimation(anim);
        }
    }

    /**
     * Binds only the like area of a comment row; getView calls it after the user and content
     * fields are set.
     */
    private void bindComment(CommentViewHolder holder, CommentData data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(holder, data, this, 206171315109914L).isSupported) {
            return;
        }

        // In mode 2 the count and icon are left untouched, and no click listener is set.
        if (commentMode == 2) {
            holder.praiseButton.setVisibility(View.GONE);
        } else {
            holder.praiseButton.setVisibility(View.VISIBLE);
            holder.praiseCount.setText(StringUtils2.formatCountWan(data.getNiceCount()));
            // Status 1 means the current user has already liked the comment; any other value shows
            // the normal icon.
            if (data.getStatus() == 1) {
                setPraisedIcon(holder.praiseIcon);
            } else {
                setPraiseNormal(holder.praiseIcon);
            }
            // The listener is set again on every bind, so a recycled row always acts on the
            // CommentData it currently shows, not the one it was first built for.
            holder.praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePraise(v, data);
                }
            });
        }
    }


    /**
     * Toggles a like, updating the view first and then sending the request. v is the like button,
     * and the icon and count are looked up inside it by id; if the icon is missing, nothing is
     * changed or sent.
     */
    private void praiseComment(View v, CommentData data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(v, data, this, 206167020142617L).isSupported) {
            return;
        }

        DebugLog.e("PlayOpusAdapter", "onPraise:" + opusId);
        SkinSecondImageView praiseIcon = (SkinSecondImageView) v.findViewById(R.id.ktv_img_praise);
        if (praiseIcon != null) {
            // A tap while the like animation is still running is ignored. This keeps fast double
            // taps from flipping the state twice.
            if (praiseIcon.getAnimation() != null && !praiseIcon.getAnimation().hasEnded()) {
                DebugLog.e("PlayOpusAdapter", "Animation is running:" + opusId);
                return;
            }
            TextView praiseCount = (TextView) v.findViewById(R.id.ktv_txt_praise_count);
            // The new status is 1 if the old one was 0; any other old status becomes 0. For
            // example, status 0 with count 10 becomes status 1 with count 11. Status 1 with count
            // 0 becomes status 0, and the count of -1 is clamped to 0 below.
            int originalStatus = data.getStatus();
            int curStatus = originalStatus == 0 ? 1 : 0;
            int count = data.getNiceCount();
            if (originalStatus == 0) {
                setPraisedIcon(praiseIcon);
                startPraiseAnimation(praiseIcon);
                count++;
            } else {
                setPraiseNormal(praiseIcon);
                count--;
            }

            if (count < 0) {
                count = 0;
            }
            if (praiseCount != null) {
                praiseCount.setText(StringUtils2.formatCountWan(count));
            }
            // Writing the new state into the CommentData keeps it when the row is rebound after
            // scrolling, without waiting for the server.
            data.setStatus(curStatus);
            data.setNiceCount(count);
            // Reports "1" for a like and "2" for an unlike.
            EventReporter.onEvent(fragment.getActivity(), "ktv_click_comment_like", (curStatus != 1 ? "2" : "1") + "");
            // The request carries the new status, so the server receives the state the user now
            // sees. Its success and failure callbacks only hold the SwordProxy check.
            PraiseTheCommentProtocol praiseTheCommentProtocol = new PraiseTheCommentProtocol(context);
            praiseTheCommentProtocol.praiseComment(opusId, data.getCommentId(), data.getContent(), data.getPlayerId(),
                    GlobalUser.getUserId(), curStatus, praiseFrom, new PraiseTheCommentProtocol.Callback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy1Arg(success, this, 205982338081814L).isSupported) {
                                return;
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy3Arg(errorCode, errorMsg, error, this, 205986633049111L).isSupported) {
                                return;
                            }

                        }
                    });
        }
    }

    /**
     * Guards a like tap before praiseComment runs. The checks go in this order: the
     * CommonUtil.isWithinInterval(800) check, a positive opusId, a valid user id, network
     * availability, then login.
     */
    private void handlePraise(View v, CommentData data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(v, data, this, 206162725175320L).isSupported) {
            return;
        }

        DebugLog.e("PlayOpusAdapter", "mOpusId:" + opusId);
        // A tap is dropped whenever CommonUtil.isWithinInterval(800) returns true.
        if (CommonUtil.isWithinInterval(800)) {
            return;
        }
        if (opusId <= 0) {
            return;
        }
        // With no valid user id, the login guard runs with no follow-up action, so the like is not
        // retried after login.
        if (!GlobalUser.hasValidUserId()) {
            LoginGuard.checkAndRun(context, "PlayOpusAdapter.praiseEventHandler", null);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            ToastUtil.showToast(fragment.getActivity(), "没有网络，请稍后重试");
            return;
        }
        // A user with a valid id who is not logged in goes through the login guard with a
        // follow-up action. That action retries praiseComment on the same view and data.
        if (!GlobalUser.isLogin()) {
            LoginGuard.checkAndRun(context, "PlayOpusAdapter.praiseEventHandler2", new Runnable() {
                @Override
                public void run() {
                    praiseComment(v, data);
                }
            });
        } else {
            praiseComment(v, data);
        }
    }

    /**
     * Unliked look: outline icon tinted with the skin's secondary text color.
     */
    private void setPraiseNormal(SkinSecondImageView iv) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iv, this, 206179905044508L).isSupported) {
            return;
        }

        iv.setImageResource(R.drawable.ktv_dynamic_btn_no_praise_icon_hm);
        iv.setSkinColorType(skincolor.SkinColorKey.SECONDARY_TEXT);
    }

    /**
     * Liked look: filled icon tinted with the skin's common widget color.
     */
    private void setPraisedIcon(SkinSecondImageView iv) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iv, this, 206175610077211L).isSupported) {
            return;
        }

        iv.setImageResource(R.drawable.ktv_dynamic_btn_praised_icon_hm);
        iv.setSkinColorType(skincolor.SkinColorKey.COMMON_WIDGET);
    }

    /**
     * May be set at any time; comment rows bound afterwards use it for their medal text.
     */
    public void setRoomUserStatusDelegate(ObleRexUserStatusDelegate delegate) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(delegate, this, 206128366972432L).isSupported) {
            return;
        }

        roomUserStatusDelegate = delegate;
    }

    /**
     * With no comments the list still shows one placeholder row (loading, empty or error), unless
     * emptyPlaceholderHidden is set. For example, 0 comments give 1 row, and 7 comments give 7
     * rows.
     */
    @Override
    public int getCount() {
        int count = this.comments.size();
        if (count == 0) {
            return emptyPlaceholderHidden ? 0 : 1;
        }

        return count;
    }

    /**
     * Returns null for the placeholder row and for any index past the end. getView relies on this,
     * because its comment branch skips binding on null.
     */
    @Override
    public Object getItem(int i) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 206149841808917L);
            if (result.isSupported) {
                return result.result;
            }
        }

        if (this.comments.size() > 0 && i < this.comments.size()) {
            return this.comments.get(i);
        }
        return null;
    }

    /**
     * Uses the position as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reports five view types while getItemViewType uses values 0 to 3. The count only needs to
     * exceed every type value in use.
     */
    @Override
    public int getViewTypeCount() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 206154136776214L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an empty list with emptyState true and errorState false gives viewTypeEmpty,
        // and any non-empty list gives viewTypeComment for every position.
        return comments.size() == 0 ? (emptyState() ? (errorState() ? viewTypeError : viewTypeEmpty) : viewTypeLoading) : viewTypeComment;
    }

    /**
     * Builds or recycles a row for the chosen view type. Placeholder rows always return the same
     * emptyView instance, while comment rows keep their state in a CommentViewHolder stored as the
     * view tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(position, convertView, parent, this, 206158431743511L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        final int viewType = getItemViewType(position);
        View view = convertView;
        // The shared empty view is cleared on every call so that only the state chosen below is
        // shown on it.
        if (emptyView != null) {
            emptyView.hideAllView();
        }
        if (viewType == viewTypeComment) {
            CommentViewHolder holder;
            // A recycled view is reused only if its tag is a CommentViewHolder. This excludes the
            // shared empty view, which carries no holder.
            if (view == null || view.getTag() == null || !(view.getTag() instanceof CommentViewHolder)) {
                holder = new CommentViewHolder();
                view = View.inflate(context, R.layout.ktv_playopus_comment_item, null);
                holder.authInfoDelegate = new UserAuthInfoDelegate(fragment, view);
                holder.authInfoDelegate.setHeadSize(DeviceInfoUtils.dpToPx(context, 40.0F));
                holder.nickname = (TextView) view.findViewById(R.id.ktv_nickname);
                holder.content = (EmojiSafeTextView) view.findViewById(R.id.ktv_content_text);
                holder.createTime = (TextView) view.findViewById(R.id.ktv_create_time);
                holder.praiseCount = (TextView) view.findViewById(R.id.ktv_txt_praise_count);
                holder.praiseButton = view.findViewById(R.id.ktv_btn_comment_praise);
                holder.praiseIcon = (SkinSecondImageView) view.findViewById(R.id.ktv_img_praise);
                holder.praiseIcon.setSkinColorType(skincolor.SkinColorKey.SECONDARY_TEXT);
                holder.lastFillBlank = (LinearLayout) view.findViewById(R.id.ktv_playopus_comment_last_fill_blank);
                holder.vipIcon = (ImageView) view.findViewById(R.id.ktv_vip_player_icon);
                holder.syvavelLevel = (TextView) view.findViewById(R.id.ktv_syvavel_level);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }

            // The PlayerBase built below gets the id, head image, nickname and honor list before
            // bindUser. Its VIP and nameplate fields are filled later, just before UserInfoBinder
            // uses them.
            CommentData data = (CommentData) getItem(position);
            if (data != null) {
                final PlayerBase playerInfo = new PlayerBase();
                playerInfo.setPlayerId(data.getPlayerId());
                playerInfo.setHeadImg(data.getPlayerHeadimg());
                playerInfo.setNickname(data.getPlayerNick());
                playerInfo.setHonorAuthInfolist(data.getHonorAuthInfolist());
                holder.authInfoDelegate.bindUser(playerInfo, false);
                if (holder.authInfoDelegate.getHeadImageView() != null) {
                    // Tapping the avatar first closes the dialog set through setDialog, if it is
                    // showing, then opens the commenter's page from the fragment.
                    holder.authInfoDelegate.getHeadImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            FragmentStartHelper.startKgFragmentFrom(fragment, playerInfo.getUserId());
                        }
                    });
                }

                holder.nickname.setText(RoomUserRemark.createRemark(data).getRemark());
                String content = data.getContent();
                // Blank content becomes one space, so the row always has text and a cache key.
                if (StringUtils2.isBlankOrNull(content)) {
                    content = " ";
                }
                // 回复他人的评论，在内容前显示被回复人的名字
                if (data.getReplyPlayerBase() != null && data.getReplyPlayerBase().getPlayerId() > 0
                        && !TextUtils.isEmpty(data.getReplyPlayerBase().getNickname())) {
                    String nickname = RoomUserRemark.createRemark(data.getReplyPlayerBase()).getRemark();
                    content = "对" + nickname + "说:" + content;
                }
                // Rebuilds the spannable when there is no cache entry or the soft reference has
                // been cleared. Otherwise it reuses the cached one, so repeated texts skip
                // rebuilding the emoji spans.
                if (spannableCache.get(content) == null || spannableCache.get(content).get() == null) {
                    SpannableString spannableString = EmojiSpanBuilder.buildSpannableSafe(context, content);
                    holder.content.setText(spannableString);
                    spannableCache.put(content, new SoftReference<>(spannableString));
                } else {
                    SpannableString spannableString = spannableCache.get(content).get();
                    holder.content.setText(spannableString);
                }
                holder.nickname.setTextColor(SkinManager.getInstance().getColor(skincolor.SkinColorKey.SECONDARY_TEXT));
                // Commenters with a positive judge level and a level name get a prefixed nickname
                // in a fixed orange color. This replaces both the plain nickname and the default
                // secondary color set just above.
                if (data.getJudgeLevelId() > 0 && !StringUtils2.isBlankOrNull(data.getJudgeLevelName())) {
                    holder.nickname.setText(data.getJudgeLevelName() + "评委：" + RoomUserRemark.createRemark(data).getRemark());
                    holder.nickname.setTextColor(Color.parseColor("#ffb800"));
                }
                holder.createTime.setText(TimeUtils2.formatRelative(data.getTime()));
                // These fields are copied only after bindUser has run, and are read by the
                // UserInfoBinder below. The nameplate fields are copied only when the comment
                // carries a player object.
                playerInfo.setVipType(data.getVipType());
                playerInfo.setYearType(data.getYearType());
                playerInfo.setVipUserType(data.getVipUserType());
                playerInfo.setVipYearUserType(data.getVipYearUserType());
                playerInfo.setSvip_level(data.getSvip_level());
                playerInfo.setSvip_score(data.getSvip_score());
                PlayerBase playerBase = data.getPlayer();
                if (playerBase != null) {
                    playerInfo.setNameplateId(playerBase.getNameplateId());
                    playerInfo.setNameplateUrl(playerBase.getNameplateUrl());
                    playerInfo.setNameplateDynamic(playerBase.getNameplateDynamic());
                }
                playerInfo.setMusicpackType(data.getMusicpackType());
                // A new binder is made for every bind; it receives the nickname and VIP icon views
                // of this row.
                final UserInfoBinder userInfoBinder = new UserInfoBinder(fragment, holder.nickname, holder.vipIcon, 315108);
                userInfoBinder.bind(playerInfo);
                bindComment(holder, data);
                if (roomUserStatusDelegate != null) {
                    roomUserStatusDelegate.bindMedalTextView(holder.syvavelLevel, data);
                }

            }

            // The padding view shows only on the last row, only when the list has more than five
            // rows, and only if showLastFillBlank is true. For example, with 8 rows it shows on
            // position 7; with 5 rows it never shows.
            if (showLastFillBlank && getCount() > 5 && position == getCount() - 1) {
                holder.lastFillBlank.setVisibility(View.VISIBLE);
            } else {
                holder.lastFillBlank.setVisibility(View.GONE);
            }
        } else if (viewType == viewTypeEmpty) {
            emptyView.setEmptyDrawable(R.drawable.img_defaultimg_nocontent);
            emptyView.setEmptyMessage("还没有人评论,来坐第一个沙发吧");
            emptyView.showEmpty();
            view = emptyView;
        } else if (viewType == viewTypeError) {
            emptyView.setErrorMessage("获取评论列表失败！");
            emptyView.showError();
            view = emptyView;
        } else if (viewType == viewTypeLoading) {
            emptyView.showLoading();
            view = emptyView;
        } else {
            emptyView.hideAllView();
            view = emptyView;
        }
        return view;
    }

    /**
     * Appends a page of comments. Null or empty input adds nothing, but still triggers a refresh.
     */
    public void addComments(List<CommentData> comments) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(comments, this, 206240034587674L).isSupported) {
            return;
        }

        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it need
     * notifyDataSetChanged before the list shows them.
     */
    public ArrayList<CommentData> getComments() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 206244329554971L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }

        return comments;
    }

    public KtvEmptyView getEmptyView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 206136956907026L);
            if (result.isSupported) {
                return (KtvEmptyView) result.result;
            }
        }

        return emptyView;
    }

    /**
     * Read by getItemViewType only while the list is empty.
     */
    public boolean errorState() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 206197084914200L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return errorState;
    }

    /**
     * Read by getItemViewType only while the list is empty; false there means the loading row.
     */
    public boolean emptyState() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 206188494979102L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return emptyState;
    }

    /**
     * Clears the list and sets the placeholder from connectivity. With no connection both flags
     * become true, which shows the error row; otherwise both become false, which shows the loading
     * row.
     */
    public void resetComments() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 206141251874323L).isSupported) {
            return;
        }

        if (!DeviceInfoUtils.isNetworkConnected(context)) {
            setEmptyState(true);
            setErrorState(true);
        } else {
            setEmptyState(false);
            setErrorState(false);
        }
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with a copy of the given elements. Null leaves the list empty, which
     * shows whichever placeholder the flags select.
     */
    public void setComments(List<CommentData> comments) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(comments, this, 206222854717982L).isSupported) {
            return;
        }

        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void setShowLastFillBlank(boolean showLastFillBlank) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(showLastFillBlank, this, 206205674848794L).isSupported) {
            return;
        }

        this.showLastFillBlank = showLastFillBlank;
    }

    /**
     * Setting a flag does not refresh the list. Call it before one of the list-changing methods,
     * or call notifyDataSetChanged afterwards.
     */
    public void setErrorState(boolean errorState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(errorState, this, 206201379881497L).isSupported) {
            return;
        }

        this.errorState = errorState;
    }

    /**
     * Has no effect on display while comments exist. When the list is empty, it decides between
     * the loading row and the empty or error row.
     */
    public void setEmptyState(boolean emptyState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyState, this, 206192789946399L).isSupported) {
            return;
        }

        this.emptyState = emptyState;
    }

    public void setDialog(Dialog dialog) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dialog, this, 206209969816091L).isSupported) {
            return;
        }

        this.dialog = dialog;
    }

    /**
     * Must be set to a positive id before like taps do anything.
     */
    public void setOpusId(long opusId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opusId, this, 206231444653080L).isSupported) {
            return;
        }

        this.opusId = opusId;
    }

    /**
     * Takes effect on rows bound after the next refresh; value 2 hides likes.
     */
    public void setCommentMode(int commentMode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(commentMode, this, 206227149685279L).isSupported) {
            return;
        }

        this.commentMode = commentMode;
    }

    /**
     * Receives taps on the empty view's button, which exists only outside the system variant.
     */
    public interface EmptyViewListener {
        void onEmptyButtonClick();
    }

    /**
     * Caches a comment row's child views so that recycled rows skip repeated findViewById calls.
     * Stored as the row's tag.
     */
    private static class CommentViewHolder {
        TextView nickname;
        EmojiSafeTextView content;
        TextView createTime;
        TextView praiseCount;
        SkinSecondImageView praiseIcon;
        View praiseButton;
        UserAuthInfoDelegate authInfoDelegate;
        LinearLayout lastFillBlank;
        ImageView vipIcon;
        TextView syvavelLevel;
    }

}
