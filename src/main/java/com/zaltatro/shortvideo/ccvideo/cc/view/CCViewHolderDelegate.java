/*
 * Binds one ICCOpusItem to a grid cell view. The constructor looks up the child views, builds blur
 * helpers over the cover image, and applies the fixed style through updateStyle. A caller sets the
 * show/hide flags through the setters and then calls onBindData. That method reads the flags to
 * set the alpha, the menu, the like or play-count badge, the title text, and the reward and status
 * labels, then starts the cover load. Flags changed after a bind only show on the next onBindData.
 * When the cover image arrives, the Glide target refreshes the blurred backgrounds behind the
 * counter and the status label, so those backgrounds follow the loaded picture.
 */
package com.zaltatro.shortvideo.ccvideo.cc.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.tabting.widget.blur.BlurViewTarget;
import com.zaltatro.common.base.KGTextView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ViewUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.zaltatro.shortvideo.ccvideo.cc.listener.OnCCItemClickListener;
import com.zaltatro.shortvideo.widget.SVBlurPalette;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.StringUtils2;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Generic over the item type so the menu and award callbacks receive the same T that was bound.
 */
public class CCViewHolderDelegate<T extends ICCOpusItem> implements ICCViewHolder<T> {
    public final View itemView;
    public KGUIImageView mCover;
    public TextView mSongName;
    public TextView mAuthorName;
    public TextView mLikeTv;
    public TextView mViewsTv;
    public ImageView mMenuBtn;
    public KGTextView mRewardIcon;
    public KGTextView mStatusIcon;
    public KGTextView mLockIcon;
    public ImageView playCountMask;
    public View cc_cover_layout;
    /**
     * Display flags that onBindData reads on every bind. By default the menu, music info and likes
     * are shown, while reward, private/status and play count stay off until a setter turns them
     * on.
     */
    private boolean mShowMenu = true;
    private boolean mShowMusicInfo = true;
    private boolean mShowLike = true;
    private boolean mShowRewardView;
    private OnCCItemClickListener onCCItemClickListener;
    /**
     * Each palette pairs the cover with one counter text view; loadConvers refreshes only the
     * palette for the counter currently in use.
     */
    private SVBlurPalette likeBlurPalette, viewBlurPalette;
    private boolean mShowPrivate = false;

    private ImageView ivPlayIcon;
    private TextView tvPlayCount;


    private boolean mShowPlayCount = false;

    /**
     * Applies a blur of the loaded cover, keyed by its URL, to the status label.
     */
    private BlurViewTarget viewTvBlurViewTarget;
    /**
     * When true, onBindData adds ALIGN_PARENT_RIGHT to the like counter's layout params.
     */
    private boolean mIsLikeAtRight = false;

    public CCViewHolderDelegate(View item) {
        this.itemView = item;
        mCover = item.findViewById(com.zaltatro.common.R.id.dk_montage_img);
        mSongName = item.findViewById(com.zaltatro.common.R.id.tv_song_name);
        mAuthorName = item.findViewById(com.zaltatro.common.R.id.tv_author_name);
        mLikeTv = item.findViewById(com.zaltatro.common.R.id.svp_like_tv);
        mViewsTv = item.findViewById(com.zaltatro.common.R.id.svp_views_tv);
        mMenuBtn = item.findViewById(com.zaltatro.common.R.id.btn_toggle_menu);
        mRewardIcon = item.findViewById(com.zaltatro.common.R.id.sv_cc_opus_reward);
        likeBlurPalette = new SVBlurPalette(mCover, mLikeTv, false);
        viewBlurPalette = new SVBlurPalette(mCover, mViewsTv, false);
        mStatusIcon = item.findViewById(com.zaltatro.common.R.id.sv_cc_opus_status);
        mLockIcon = item.findViewById(com.zaltatro.common.R.id.sv_icon_lock);
        cc_cover_layout = item.findViewById(com.zaltatro.common.R.id.cc_cover_layout);
        viewTvBlurViewTarget = new BlurViewTarget(mCover, mStatusIcon);


        playCountMask = item.findViewById(com.zaltatro.common.R.id.playCountMask);
        ivPlayIcon = item.findViewById(com.zaltatro.common.R.id.iv_play_icon);
        tvPlayCount = item.findViewById(com.zaltatro.common.R.id.tv_play_count);

        // Must run after the lookups above, since it styles and hides those views.
        updateStyle();
    }

    private T mData;

    @Override
    public void onBindData(final T data) {
        // When the SwordProxy switches are present and the proxy reports the call as supported,
        // the method returns without doing its own work; every method below starts with the same
        // guard.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 309010013577754L).isSupported) {
            return;
        }
        this.mData = data;
        // Invalid or unplayable items are dimmed to 20% opacity; a status of 4 further down dims
        // the cell too when the private view is on.
        itemView.setAlpha(data.isInvalid() || !data.canPlay() ? 0.2f : 1f);
        mMenuBtn.setVisibility(mShowMenu && !data.isInvalid() ? View.VISIBLE : View.INVISIBLE);
        // Sets the play-count block from its flag first, but the like branch below can override
        // it. For example, with both mShowLike and mShowPlayCount true, the block is shown here
        // and hidden again in the like branch, so likes win.
        if (mShowPlayCount) {
            showPlayCountLayout();
        } else {
            hidePlayCountLayout();
        }
        if (mShowLike) {
            String songName = "";
            if (!TextUtils.isEmpty(data.getSongName())) {
                songName = data.getSongName();
            }
            mLikeTv.setText(StringUtils2.formatCount(data.getLikes()));
            mLikeTv.setVisibility(View.VISIBLE);
            // The accessibility text combines the song name (empty when it has none) with the
            // formatted like count just set.
            mLikeTv.setContentDescription("MV标题" + "  " + songName + "点赞数" + "  " + mLikeTv.getText());
            hidePlayCountLayout();
        } else if (mShowPlayCount) {
            String songName = "";
            if (!TextUtils.isEmpty(data.getSongName())) {
                songName = data.getSongName();
            }
            tvPlayCount.setText(StringUtils2.formatCount(data.getViews()));
            mLikeTv.setContentDescription("MV标题" + "  " + songName + "播放量" + "  " + tvPlayCount.getText());
            showPlayCountLayout();
            mLikeTv.setVisibility(View.INVISIBLE);
        }
        if (mIsLikeAtRight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLikeTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // Empty song or author names become empty strings rather than being passed through.
        if (mShowMusicInfo) {
            String songName = "";
            if (!TextUtils.isEmpty(data.getSongName())) {
                songName = data.getSongName();
            }
            String authorName = "";
            if (!TextUtils.isEmpty(data.getAuthorName())) {
                authorName = data.getAuthorName();
            }
            mSongName.setVisibility(View.VISIBLE);
            // Layouts without an author view fold the author into the title: song "A" and author
            // "B" give "A-B", and an empty author still leaves the dash, as in "A-".
            if (mAuthorName != null) {
                mAuthorName.setVisibility(View.VISIBLE);
                mAuthorName.setText(authorName);
            } else {
                songName += "-" + authorName;
            }
            mSongName.setText(songName);
        } else {
            mSongName.setVisibility(View.GONE);
            if (mAuthorName != null) {
                mAuthorName.setVisibility(View.GONE);
            }
        }
        // Listeners are recreated on each bind so they capture the current item; the listener
        // field is read at click time, so setting it after binding still takes effect.
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCCItemClickListener != null) {
                    onCCItemClickListener.onMenuClick(view, data);
                }
            }
        });
        // The reward icon shows only when both the flag and the item allow it, and its click
        // reports the item through onAwardClick.
        if (mShowRewardView) {
            boolean showReward = data.isShowReward();
            mRewardIcon.setVisibility(showReward ? View.VISIBLE : View.INVISIBLE);
            mRewardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCCItemClickListener != null) {
                        onCCItemClickListener.onAwardClick(view, data);
                    }
                }
            });
        } else {
            mRewardIcon.setVisibility(View.INVISIBLE);
        }

        // The label is hidden first, then marked private for private items. For public items it
        // shows only when the item is not a short video and no reward icon is visible, with a
        // label for status 0, 1 or 2. Statuses 0 and 2 also hide the play-count block, and any
        // other status leaves the label hidden.
        if (mShowPrivate) {
            boolean isPrivate = data.isPrivate();
            mStatusIcon.setVisibility(View.INVISIBLE);
            if (isPrivate) {
                mStatusIcon.setVisibility(View.VISIBLE);
                mStatusIcon.setText("私密");
            } else
            {
                mLockIcon.setVisibility(View.GONE);
                if (!data.isShortVideoType()) {
                    boolean showReward = data.isShowReward();
                    if (!mShowRewardView || !showReward) {
                        mRewardIcon.setVisibility(View.INVISIBLE);
                        if (data.getStatus() == 0) {
                            mStatusIcon.setVisibility(View.VISIBLE);
                            mStatusIcon.setText("审核中");
                            hidePlayCountLayout();
                        } else if (data.getStatus() == 1) {
                            mStatusIcon.setVisibility(View.VISIBLE);
                            mStatusIcon.setText("已入选");
                        } else if (data.getStatus() == 2) {
                            mStatusIcon.setVisibility(View.VISIBLE);
                            mStatusIcon.setText("不通过");
                            hidePlayCountLayout();
                        }
                    }
                }
            }
            // Status 4 dims the cell whether or not the item is private, overriding the alpha set
            // at the top.
            if (data.getStatus() == 4) {
                itemView.setAlpha(0.2f);
            }
        } else {
            // With the private view off, the lock and status labels are both cleared so values
            // from a previous bind do not linger.
            mLockIcon.setVisibility(View.GONE);
            mStatusIcon.setVisibility(View.INVISIBLE);
        }
        String coverUrl = data.getCoverImgUrl();
        // No cover URL means no Glide load and so no blur; the status label gets a fixed
        // background drawable instead.
        if (TextUtils.isEmpty(coverUrl)) {
            mCover.setImageResource(com.zaltatro.common.R.drawable.kg11_video_default_icon);
            mStatusIcon.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(com.zaltatro.common.R.drawable.sv_cc_status_flag_bg));
        } else {
            loadConvers(mCover, coverUrl, com.zaltatro.common.R.drawable.kg11_video_default_icon);
        }
    }

    /**
     * Loads the cover with Glide, showing defImageId until it arrives; returns without loading
     * when the view or its context is null.
     */
    private void loadConvers(final ImageView imageView, String coverUrl, @DrawableRes int defImageId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(imageView, coverUrl, Integer.valueOf(defImageId), this, 309057258218525L).isSupported) {
            return;
        }
        if (imageView == null || imageView.getContext() == null)
            return;
        imageView.setTag(coverUrl);
        Glide.with(imageView.getContext()).load(coverUrl).placeholder(defImageId).into(new ImageViewTarget<GlideDrawable>(imageView) {
            @Override
            public void setResource(GlideDrawable resource) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(resource, this, 308954179001885L).isSupported) {
                    return;
                }
                // A null view or drawable leaves the placeholder in place.
                if (this.view == null || resource == null)
                    return;
                ((ImageView) this.view).setImageDrawable(resource);
                // Refresh the blurred background of whichever counter is shown
                if (mShowLike) {
                    // mShowLike is read when the image arrives, not when the load started, so the
                    // palette chosen follows the flag's value at that moment.
                    likeBlurPalette.setIgnore(false);
                    likeBlurPalette.onDrawableChange();
                } else {
                    viewBlurPalette.setIgnore(false);
                    viewBlurPalette.onDrawableChange();
                }
                // The status label's blur is refreshed on every load, whichever counter is shown.
                viewTvBlurViewTarget.applyBlur(resource, coverUrl);
            }
        });
    }

    /**
     * Hides the mask, play icon and count text together so the three stay in step;
     * showPlayCountLayout is its counterpart.
     */
    public void hidePlayCountLayout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 309022898479645L).isSupported) {
            return;
        }
        PlayerUtils.hideViews(playCountMask, ivPlayIcon, tvPlayCount);
    }

    /**
     * Held for the click handlers built in onBindData; while it is null, clicks do nothing.
     */
    public void setOnCCItemClickListener(OnCCItemClickListener onCCItemClickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onCCItemClickListener, this, 309014308545051L).isSupported) {
            return;
        }
        this.onCCItemClickListener = onCCItemClickListener;
    }

    @Override
    public void setShowLike(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isShow), this, 309044373316634L).isSupported) {
            return;
        }
        this.mShowLike = isShow;
    }

    /**
     * Only stored; onBindData applies the alignment on the next bind.
     */
    @Override
    public void setShowLikeLayouAtRight(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isShow), this, 309052963251228L).isSupported) {
            return;
        }
        this.mIsLikeAtRight = isShow;

    }

    @Override
    public void setShowMenu(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isShow), this, 309027193446942L).isSupported) {
            return;
        }
        this.mShowMenu = isShow;
    }

    @Override
    public void setShowMusicInfo(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isShow), this, 309040078349337L).isSupported) {
            return;
        }
        this.mShowMusicInfo = isShow;
    }

    /**
     * Takes effect at the next onBindData, and has no lasting effect there while mShowLike is
     * true.
     */
    @Override
    public void setShowPlayCount(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isShow), this, 309048668283931L).isSupported) {
            return;
        }
        this.mShowPlayCount = isShow;

    }

    /**
     * Turns on the private/status label logic, including the lock icon reset and the status-4
     * dimming.
     */
    @Override
    public void setShowPrivateView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isShow), this, 309035783382040L).isSupported) {
            return;
        }
        this.mShowPrivate = isShow;
    }

    /**
     * Also gates the status labels: with this on and an item that shows a reward, public items get
     * no status label.
     */
    @Override
    public void setShowRewardView(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isShow), this, 309031488414239L).isSupported) {
            return;
        }
        this.mShowRewardView = isShow;
    }

    /**
     * Unlike the other layout setters, this changes the view counter's params at once rather than
     * at the next bind; nothing happens when that view is absent.
     */
    public void setShowViewsLayoutAtRight() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 309005718610457L).isSupported) {
            return;
        }
        if (mViewsTv != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewsTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    public void showPlayCountLayout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 309018603512348L).isSupported) {
            return;
        }
        PlayerUtils.showViews(playCountMask, ivPlayIcon, tvPlayCount);
    }

    /**
     * Applies a 4dp corner radius to the cell, the cover frame, the cover and both counters, sets
     * a listen-count icon on the left of the view counter, and fixes both counters at 22dp tall.
     */
    public void updateStyle() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 309001423643160L).isSupported) {
            return;
        }
        float radius = SystemUtils.dipToPx(4.0F);
        ViewUtils2.setRoundCorner(itemView, radius);
        ViewUtils2.setRoundCorner(cc_cover_layout, radius);
        ViewUtils2.setRoundCorner(mCover, radius);
        ViewUtils2.setCompoundDrawables(mViewsTv, com.zaltatro.common.R.drawable.kg_12_playlist_listen_count_player, 0, 0, 0);
        ViewUtils.setHeight(mViewsTv, SystemUtils.dipToPx(22.0F));
        ViewUtils.setHeight(mLikeTv, SystemUtils.dipToPx(22.0F));

        ViewUtils2.setRoundCorner(mLikeTv, radius);
        ViewUtils2.setRoundCorner(mViewsTv, radius);


        // The status label starts with no background until a blur or the fallback drawable from
        // onBindData is applied. Both counters then start hidden, and onBindData shows the like
        // counter when mShowLike is set.
        mStatusIcon.setBackgroundDrawable(null);
        mViewsTv.setVisibility(View.GONE);
        PlayerUtils.hideViews(mViewsTv, mLikeTv);
    }
}
