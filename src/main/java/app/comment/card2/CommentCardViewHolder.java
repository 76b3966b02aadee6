/*
 * Binds one comment (a Cmt carried by CommentCardData) onto a reusable list card: author name and
 * avatar, gender icon, location line, "我"/"作者" badge, like count and icon, tag row, expandable
 * content, generate-song button, background colour and auth border. bindData calls the binders in
 * a fixed order every time the card is bound to new data. User actions become events dispatched on
 * the card data's event bus (delete, top, like-tag, reply), direct calls into CommentUtils,
 * CommentManager and PlayerRouter, or callbacks on an optional IEventAction listener. Besides that
 * listener, the only per-holder mutable state is the like animator, which is ended on rebind and
 * on recycle.
 */
package app.comment.card2;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.player.utils.PlayerRouter;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.cmt.api.sub.IEventAction;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.sdk.model.Like;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;
import com.zaltatro.modulecmt.impl.ui.utils.UIDependable;
import com.zaltatro.modulecmt.impl.ui.view.CommentExpandableTextView;
import com.zaltatro.modulecmt.impl.ui.view.ExpandableTextViewReplyLayout;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.zaltatro.uilib.widget.textview.span.TextSpanParser;

import app.comment.CommentManager;
import app.comment.bean.UserIdentity;
import app.comment.event.DeleteCmtEvent;
import app.comment.event.LikeCmtEvent;
import app.comment.event.ReplyCmtEvent;
import app.comment.event.TopCmtEvent;
import app.card2.CommentStatsReporter;
import app.card2.NoopStatsReporter;
import app.multicard.CardViewHolder;
import app.res2.DrawableRes2;
import app.res2.IntegerRes;
import app.res2.StringRes2;
import app.res2.ViewRes;
import app.user.CommonEnvManager;
import util.flags.FlagChecker;
import commentkit.CommentStyle;
import commentkit.CommentUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import rx.functions.Action1;

/**
 * Subclasses can override the protected bind methods and canShowBadge; bindBadge and
 * bindGenerateSongButton are private and always run from bindData.
 */
public class CommentCardViewHolder extends CardViewHolder {


    protected final KGUIImageView avatarView;
    protected final TextView nameView;
    protected final ImageView genderView;
    protected final TextView badgeView;
    protected final TextView locationView;
    protected final TextView shareTextView;
    protected final ImageView shareIconView;
    protected final ImageView likeIconView;
    protected final TextView likeCountView;
    protected final LinearLayout tagContainer;
    protected final TextView tagView;
    protected final TextView musicView;
    protected final ExpandableTextViewReplyLayout replyLayout;
    protected final CommentExpandableTextView contentView;
    protected final KGUIFrameLayout borderFrame;
    protected final ImageView authIconView;
    /**
     * Scale animation started after a successful like; kept so bindLike and onRecycled can end it
     * before the view shows another comment.
     */
    private ValueAnimator likeAnimator;

    /**
     * Optional callback target; every use below null-checks it, so no listener simply means no
     * callbacks.
     */
    private IEventAction eventListener;

    public CommentCardViewHolder(View itemView) {
        super(itemView);

        // Views are looked up once here. The only null checks are on likeIconView in this
        // constructor and on borderFrame in bindAuthBorder; the other binders assume their views
        // exist.
        avatarView = (KGUIImageView) itemView.findViewById(ViewRes.cmt_menu);
        nameView = (TextView) itemView.findViewById(ViewRes.panel_cell);
        genderView = (ImageView) itemView.findViewById(ViewRes.cmt_dialog_cancel);
        badgeView = (TextView) itemView.findViewById(ViewRes.cmt_count);
        locationView = (TextView) itemView.findViewById(ViewRes.panel_image);
        shareTextView = (TextView) itemView.findViewById(ViewRes.panel_label);
        shareIconView = (ImageView) itemView.findViewById(ViewRes.cmt_hint);
        likeIconView = (ImageView) itemView.findViewById(ViewRes.cmt_sheet);
        likeCountView = (TextView) itemView.findViewById(ViewRes.panel_tip);
        tagView = (TextView) itemView.findViewById(ViewRes.panel_button);
        tagContainer = (LinearLayout) itemView.findViewById(ViewRes.panel_bar);
        musicView = (TextView) itemView.findViewById(ViewRes.panel_row);
        replyLayout = (ExpandableTextViewReplyLayout) itemView.findViewById(ViewRes.cmt_content);
        contentView = (CommentExpandableTextView) itemView.findViewById(ViewRes.panel_tab);
        borderFrame = (KGUIFrameLayout) itemView.findViewById(ViewRes.cmt_reply_count);
        authIconView = (ImageView) itemView.findViewById(ViewRes.cmt_tab_label);

        // The tint is applied once at construction; bindLikeState only swaps the image resource,
        // so the same skin colour stays on both liked and unliked icons.
        if (likeIconView != null) {
            likeIconView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        }
    }

    /**
     * Shows the generate-song entry only for highlighted cards; a tap sends the comment text plus
     * the fragment's "mixid" argument to CommentUtils.generateSong, and a long press opens the
     * same menu as the content.
     */
    private void bindGenerateSongButton(final CommentCardData data, int position, final Fragment fragment) {
        if (data.isHighlighted()) {
            musicView.setVisibility(View.VISIBLE);
            musicView.setText("试试用评论一键生成歌曲");
            musicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cmt cmt = data.getCmt();
                    if (cmt == null) {
                        return;
                    }
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null) {
                        return;
                    }
                    // The default "0" is not empty, so a missing "mixid" key still passes the
                    // check below and generateSong receives "0"; only an explicitly stored empty
                    // string stops here.
                    String mixid = bundle.getString("mixid", "0");
                    String content = cmt.getContent();
                    if (TextUtils.isEmpty(mixid) || TextUtils.isEmpty(content)) {
                        return;
                    }
                    CommentUtils.generateSong(mixid, content);
                    if (eventListener != null) {
                        // The last argument is true only when the comment has a UserIdentity whose
                        // getUserIden value passes FlagChecker; a null identity reports false
                        // rather than throwing.
                        UserIdentity userIdentity = cmt.getvInfo9();
                        eventListener.onCmtUserAction(cmt.getId(),
                                cmt.getUserId(),
                                cmt.getUserName(),
                                (userIdentity != null &&
                                        FlagChecker.INSTANCE.hasFlag(userIdentity.getUserIden())));
                    }
                }
            });
            musicView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onShowMenu(data, fragment);
                    return true;
                }
            });
        } else {
            // Text and both listeners are cleared so a reused view cannot fire callbacks captured
            // for the previous comment.
            musicView.setVisibility(View.GONE);
            musicView.setText("");
            musicView.setOnClickListener(null);
            musicView.setOnLongClickListener(null);
        }
    }

    /** 判断是否显示“我”或者“作者”标识 */
    protected boolean canShowBadge() {
        return true;
    }

    /**
     * super.bindData runs first; the binders then run in this order, with bindContent before
     * bindGenerateSongButton, so the song button's long press and the content's long press share
     * onShowMenu.
     */
    @Override
    public void bindData(ICardData data, int position, Fragment fragment) {
        super.bindData(data, position, fragment);
        // Data of any other card type is left to the superclass only; none of this class's views
        // are touched.
        if (!(data instanceof CommentCardData)) {
            return;
        }

        CommentCardData cardData = (CommentCardData) data;
        bindUser(cardData, fragment);
        bindGender(cardData);
        bindLocation(cardData);
        bindShare(cardData,fragment);
        bindLike(cardData, fragment);
        bindTag(cardData, fragment);
        bindContent(cardData, fragment);
        bindBadge(cardData, fragment);
        bindGenerateSongButton(cardData, position, fragment);
        bindBackground(cardData);
        bindAuthBorder(cardData,fragment);
    }

    /**
     * Name and avatar share one click listener. It reports event code "2" when the fragment is
     * UIDependable, then opens either the current user's own page or the commenter's profile.
     */
    protected void bindUser(final CommentCardData data, final Fragment fragment) {
        final Cmt cmt = data.getCmt();
        final View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof UIDependable) {
                    NoopStatsReporter.reportEvent4(
                            ((UIDependable)fragment).getMixId(),
                            cmt.getSpecialChildId(),
                            "2",
                            ""
                    );
                }

                // A user id that cannot be parsed falls back to 0L, which is then passed on as the
                // id to openUserPage.
                long userId = StringUtils2.parseLong(cmt.getUserId(), 0L);
                // Only a logged-in user whose own id equals the commenter's goes to openMinePage;
                // logged-out users always take the profile branch.
                if (CommonEnvManager.isLoggedIn() && userId == CommonEnvManager.getUserId()) {
                    PlayerRouter.openMinePage();
                } else {
                    CommentUtils.openUserPage(userId, "comment");
                }

                if (eventListener != null) {
                    eventListener.onUserClick(cmt.getUserId());
                }
            }
        };

        nameView.setText(data.getCmt().getUserName());
        nameView.requestLayout();
        nameView.setOnClickListener(userClick);
        avatarView.setOnClickListener(userClick);

        // With no picture URL the method returns before Glide is called; otherwise bg_shadow is
        // shown both while loading and on error.
        String userPic = cmt.getUserPic();
        if (TextUtils.isEmpty(userPic)) {
            return;
        }
        Glide.with(itemView.getContext())
                .load(userPic)
                .placeholder(DrawableRes2.bg_shadow)
                .error(DrawableRes2.bg_shadow)
                .into(avatarView);
    }

    /**
     * Sex 0 shows ic_avatar_default, 1 shows ic_more, and any other value hides the icon; when
     * canRecycle() returns false the icon is hidden regardless of sex.
     */
    protected void bindGender(CommentCardData data) {
        if (!canRecycle()) {
            genderView.setVisibility(View.GONE);
            return;
        }

        genderView.setVisibility(View.VISIBLE);
        if (data.getCmt().getUserSex() == 0) {
            genderView.setImageResource(DrawableRes2.ic_avatar_default);
        } else if (data.getCmt().getUserSex() ==1) {
            genderView.setImageResource(DrawableRes2.ic_more);
        } else {
            genderView.setVisibility(View.GONE);
        }
    }

    /**
     * Combines the formatted comment info from CommentUtils.formatCmtInfo with the stored
     * location: both empty hides the line, one empty shows the other alone.
     */
    protected void bindLocation(CommentCardData data) {
        locationView.setVisibility(View.VISIBLE);
        String ip = CommentUtils.formatCmtInfo(data.getCmt(),false);
        String address = data.getCmt().getLocation();
        if (TextUtils.isEmpty(ip) && TextUtils.isEmpty(address)) {
            locationView.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(ip)) {
            locationView.setText(address);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            locationView.setText(ip);
            return;
        }
        // Both present: str_loading is used as a format string with two arguments, the info text
        // first and the location second.
        locationView.setText(itemView.getContext().getString(StringRes2.str_loading, ip, address));
    }

    /**
     * Both the share icon and the share text dispatch a DeleteCmtEvent carrying this card's
     * comment; handling is left to whoever listens on the event bus.
     */
    protected void bindShare(final CommentCardData data,Fragment fragment) {
        final View.OnClickListener deleteClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.getEventBus().dispatch(new DeleteCmtEvent(data.getCmt()));
            }
        };
        shareIconView.setOnClickListener(deleteClick);
        shareTextView.setOnClickListener(deleteClick);
    }

    /**
     * Draws a 0.5 dp border and shows the auth icon when the commenter's identity passes
     * FlagChecker; otherwise the border width is set to 0 and the icon hidden.
     */
    protected void bindAuthBorder(CommentCardData data, Fragment fragment) {
        try {
            if (FlagChecker.INSTANCE.hasFlag(data.getCmt().getvInfo9().getUserIden())) {
                if (borderFrame != null) {
                    borderFrame.setBorderColor(fragment.getResources().getColor(IntegerRes.fade_duration));
                    borderFrame.setBorderWidth(SystemUtils.dipToPx(0.5f));

                }
                ViewUtils.setVisible(authIconView);
            }
            else {
                if (borderFrame != null) {
                    borderFrame.setBorderWidth(0);
                }
                ViewUtils.setGone(authIconView);
            }
        } catch (NullPointerException exception) {
            // A null comment or null identity lands here, and the card falls back to the same
            // no-border, hidden-icon state as the unflagged branch.
            exception.printStackTrace();
            if (borderFrame != null) {
                borderFrame.setBorderWidth(0);
            }
            ViewUtils.setGone(authIconView);
        }
    }

    /**
     * Ending the animator before dropping it lets it apply its final value of 1f, so a recycled
     * icon is not left part-way through the scale.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();

        if (likeAnimator != null) {
            likeAnimator.end();
            likeAnimator = null;
        }
    }

    /**
     * Badge precedence: the current user's own comment shows "我" first; otherwise a commenter
     * matching the fragment's positive "user_id" argument shows "作者"; all other cases hide the
     * badge.
     */
    private void bindBadge(CommentCardData data, Fragment fragment) {
        if (!canShowBadge()) {
            badgeView.setVisibility(View.GONE);
            return;
        }

        Cmt cmt = data.getCmt();
        if (cmt == null) {
            badgeView.setVisibility(View.GONE);
            return;
        }

        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric id; the catch
            // below then falls through to hiding the badge.
            long userId = Long.parseLong(cmt.getUserId());
            if (userId == CommonEnvManager.getUserId()) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText("我");
                return;
            }

            // An owner id of 0, including a missing "user_id" argument, never matches, so a
            // comment from user 0 cannot be marked "作者".
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                long ownerId = arguments.getLong("user_id", 0);
                if (ownerId > 0 && userId == ownerId) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText("作者");
                    return;
                }
            }
        } catch (NumberFormatException e) {
            // ignore
        }
        badgeView.setVisibility(View.GONE);
    }

    /**
     * Ends any running like animation from the previous binding, wires the icon and count to the
     * like action, then draws the current like state.
     */
    protected void bindLike(final CommentCardData data, final Fragment fragment) {
        if (likeAnimator != null) {
            likeAnimator.end();
            likeAnimator = null;
        }

        View.OnClickListener likeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A UIDependable fragment with no logged-in user gets refreshData instead of a
                // like request; any other fragment always goes to onLikeClicked.
                if (fragment instanceof UIDependable && !CommonEnvManager.isLoggedIn()) {
                    ((UIDependable) fragment).refreshData();
                } else {
                    onLikeClicked(data, fragment);
                }
            }
        };

        likeCountView.setOnClickListener(likeClick);
        likeIconView.setOnClickListener(likeClick);

        // With no Like object the listeners are still set but the icon and count keep whatever
        // they showed before.
        Like like = data.getCmt().getLike();
        if (like == null) {
            return;
        }
        bindLikeState(like);
    }

    /**
     * Dispatches a TopCmtEvent; called after each expand or collapse of the content text.
     */
    public void postCommentClicked(CommentCardData data) {
        data.getEventBus().dispatch(new TopCmtEvent(data.cmt));
    }

    /**
     * Stores the animator on the given holder; used from inside the anonymous success callback in
     * onLikeClicked.
     */
    private static void setLikeAnimator(CommentCardViewHolder item, ValueAnimator valueAnimator) {
        item.likeAnimator = valueAnimator;
    }

    /** 赞 */
    protected void onLikeClicked(final CommentCardData data, final Fragment fragment) {
        // Toggles the like through CommentManager, updates the local Like on success and plays a
        // short bounce; it assumes getCmt().getLike() is non-null.
        final CommentManager likeAction = data.getLikeAction();
        final Cmt cmt = data.getCmt();

        // The like request needs a DelegateFragment parent; without one nothing happens, not even
        // the listener callback.
        final Fragment parentFragment = fragment.getParentFragment();
        if (!(parentFragment instanceof DelegateFragment)) {
            return;
        }

        // The listener receives the state before the toggle, i.e. true when the user is about to
        // remove a like.
        if (eventListener != null) {
            eventListener.onCmtLikeChanged(cmt.getId(), cmt.getLike().isHasLike(), cmt.isReply());
        }

        // The requested state is the inverse of the current one, so repeated taps alternate
        // between liking and unliking.
        likeAction.likeComment((DelegateFragment) parentFragment,
                cmt.getSpecialChildId(),
                cmt.getId(),
                cmt.getTid(),
                !cmt.getLike().isHasLike(),
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean liked) {
                        if (fragment instanceof UIDependable) {
                            NoopStatsReporter.reportEvent4(
                                    ((UIDependable) fragment).getMixId(),
                                    ((UIDependable) fragment).getSourceId(),
                                    "5",
                                    cmt.getId()
                            );
                        }

                        // The count is adjusted locally rather than reloaded: a count of 4 becomes
                        // 5 when liked is true and 3 when it is false, then the views are redrawn.
                        Like like = cmt.getLike();
                        like.setHaslike(liked);
                        int likeNum = like.getLikenum();
                        if (liked) {
                            likeNum++;
                        } else {
                            likeNum--;
                        }
                        like.setLikenum(likeNum);
                        bindLikeState(like);

                        // Only a new like plays the bounce; removing a like just redraws.
                        if (!liked) {
                            return;
                        }

                        // Over 300 ms the icon scales 1 → 0.8 → 1.2 → 1 on both axes, ending at
                        // its normal size.
                        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0.8f, 1.2f, 1f);
                        anim.setDuration(300);
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Float p = (Float) animation.getAnimatedValue();
                                likeIconView.setScaleX(p);
                                likeIconView.setScaleY(p);
                            }
                        });
                        anim.start();
                        // Saved on the holder so the next bind or recycle can end it.
                        setLikeAnimator(CommentCardViewHolder.this, anim);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure a toast with StringRes2.str_ok is shown and the local Like is
                        // left unchanged.
                        ToastUtil.show(itemView.getContext(), StringRes2.str_ok);
                    }
                }
        );
    }

    /**
     * Liked and unliked states differ only in the icon resource; both set SECONDARY_TEXT as the
     * count colour.
     */
    protected void bindLikeState(Like like) {
        //点赞
        if (like.isHasLike()) {
            likeIconView.setImageResource(DrawableRes2.bg_panel);
            likeCountView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        } else {
            //未点赞时设置初始色值;
            likeCountView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
            likeIconView.setImageResource(DrawableRes2.bg_input);
        }

        // Counts at or below zero, which the local decrement in onLikeClicked can produce, are
        // displayed as "0".
        if (like.getLikenum() > 0) {
            likeCountView.setText(like.getLikenum() + "");
        } else {
            likeCountView.setText("0");
        }
    }

    /**
     * The tag row is hidden first and shown only when the card data has text, so a reused row
     * never keeps a previous item's tag.
     */
    protected void bindTag(final CommentCardData data, final Fragment fragment) {
        // Done before the early return so the empty case always ends hidden.
        tagContainer.setVisibility(View.GONE);
        if (TextUtils.isEmpty(data.getText())) {
            return;
        }
        tagContainer.setVisibility(View.VISIBLE);

        tagView.setText(data.getText());

        tagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof UIDependable) {
                    NoopStatsReporter.reportEvent4(
                            ((UIDependable) fragment).getMixId(),
                            ((UIDependable) fragment).getSourceId(),
                            "1",
                            ""
                    );
                }
                Bundle args = fragment.getArguments();
                CommentStatsReporter.reportExpandClick(args, data.getCmt());
                // After reporting event code "1" and the expand click, the tap dispatches a
                // LikeCmtEvent with the comment.
                data.getEventBus().dispatch(new LikeCmtEvent(data.getCmt()));
            }
        });
    }

    /**
     * Opens the comment menu through CommentUtils.showMenu; it needs both a DelegateFragment
     * parent and a UIDependable fragment for the mix and target ids.
     */
    protected void onShowMenu(final CommentCardData data, final Fragment fragment) {
        final Fragment parentFragment = fragment.getParentFragment();
        if (!(parentFragment instanceof DelegateFragment)) {
            return;
        }

        // A fragment without UIDependable returns without a menu; in debug builds
        // ErrorReporter.report is called first.
        if (!(fragment instanceof UIDependable)) {
            if (DebugLog.isDebug) {
                ErrorReporter.report();
            }
            return;
        }

        UIDependable ui = (UIDependable) fragment;
        CommentUtils.showMenu((DelegateFragment) parentFragment,
                data.getCmt(),
                ui.getMixId(),
                ui.getTargetId(),
                new Action1<Cmt>() {
                    @Override
                    public void call(Cmt cmt) {
                        // Whatever Cmt the menu hands back is dispatched as a ReplyCmtEvent on
                        // this card's bus.
                        data.getEventBus().dispatch(new ReplyCmtEvent(cmt));
                    }
                }
        );
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setEventListener(IEventAction eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Always sets a colour, transparent when the data has none, so a reused view never keeps a
     * previous item's background.
     */
    protected void bindBackground(CommentCardData data) {
        if (data.hasBackgroundColor()) {
            itemView.setBackgroundColor(data.getBackgroundColor());
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets the expand state and line limit, builds the styled text and wires click, double-click,
     * expand, collapse, span and long-press handling on the content view.
     */
    protected void bindContent(final CommentCardData data, final Fragment fragment) {
        final Cmt cmt = data.getCmt();

        // Expand state 1 means expanded and 2 collapsed; the same numbers are used with
        // contentView.setState in the listener below.
        replyLayout.setExpandState(data.isExpanded() ? 1 : 2, cmt.isUnfold());
        replyLayout.setMaxLines(3);


        // Double-click is enabled before the parent check, so it stays on even when the method
        // returns before setting a listener.
        contentView.setDoubleClickEnabled(true);

        final Fragment parentFragment = fragment.getParentFragment();
        // Without a DelegateFragment parent, the text, text sizes and click listener are not set
        // in this call.
        if (!(parentFragment instanceof DelegateFragment)) {
            return;
        }

        // The styled text is built for replyLayout's own content view and then handed to
        // replyLayout.setUserText together with the comment.
        CharSequence source = CommentStyle.buildContent((DelegateFragment) parentFragment, cmt, replyLayout.getContentView());
        contentView.setTextSize(16);
        contentView.setMoreTextSize(16);
        replyLayout.setUserText(source, "", cmt);
        contentView.setOnContentClickListener(new CommentExpandableTextView.OnContentWithDoubleClickListener() {
            @Override
            public void onExpand() {
                // The expanded flag lives on the card data, so after rebinding the card starts in
                // the state the user left it (see the setExpandState call above).
                data.setExpanded(true);
                contentView.setState(1);
                postCommentClicked(data);
            }

            @Override
            public void onDoubleClick(View v) {
                // A double-click likes only for a logged-in user; logged-out double-clicks are
                // ignored rather than triggering the refresh used by the like button.
                if (!CommonEnvManager.isLoggedIn()) {
                    return;
                }
                onLikeClicked(data, fragment);
            }

            @Override
            public void onCollapse() {
                data.setExpanded(false);
                contentView.setState(2);
                postCommentClicked(data);
            }

            @Override
            public void onSpanClick(TextSpanParser.SpanSegment model) {
                // Re-reads the parent fragment at click time and passes only the span's text to
                // CommentStyle.handleSpanClick.
                Fragment fragment2 = fragment.getParentFragment();
                if (!(fragment2 instanceof DelegateFragment)) {
                    return;
                }
                CommentStyle.handleSpanClick((DelegateFragment) fragment2, model.getText().toString());
            }

            @Override
            public void onClick(View view) {
                // A single tap on the content dispatches a DeleteCmtEvent, the same event as the
                // share icon and text.
                data.getEventBus().dispatch(new DeleteCmtEvent(data.getCmt()));
            }

            @Override
            public void onLongClick(View view) {
                // Long press on the content opens the same menu as a long press on the
                // generate-song button.
                onShowMenu(data, fragment);
            }
        });
    }
}
