/*
 * A SongItem variant for the favorite-songs list. It adds a cover block (a rounded image, a mask,
 * a play-icon holder and a small overlay icon), placed right after leftIconContainer, and a
 * favorite-insert button in rightLayout. initLayout sets avatarSize and then builds these views on
 * top of the base layout. setCurIsPlaying restyles the background, button alpha, fonts, recommend
 * icon and cover mask from the playing state and long-press select mode. setEditMode swaps the
 * left icons and the insert button.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.common.widget.FavLevelImageView;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.KGTextView;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.RecommendDrawableUtil;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import h10.GradientBackgroundDrawable;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 我喜欢 单曲玩使用的item
 *
 */
public class FavSongItem extends SongItem {


    public FavSongItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 增加音乐专辑图片
     */
    private RelativeLayout avatarRelative;
    private KGImageView avatarImage;
    /**
     * The cover side in pixels, set in initLayout before addAvatarViews uses it. It is zero until
     * then.
     */
    private int avatarSize;
    private KGTextView maskView;
    private FrameLayout playViewParent;
    private KGImageView displayView;
    private boolean videoModel;
    private KGImageView favInsertImage;//最右侧弹出收藏的按钮

    private void addAvatarViews() {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        avatarRelative = new RelativeLayout(getContext());

        // The cover is a 47dp square with 15dp of margin on each side, centered vertically.
        RelativeLayout.LayoutParams avatarParams =
                new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        avatarParams.leftMargin = SystemUtils.dipToPx(15);
        avatarParams.rightMargin = SystemUtils.dipToPx(15);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);

        avatarImage = new KGImageView(getContext());
        avatarImage.setCorner(6);
        avatarImage.setLayoutParams(avatarParams);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The id lets the mask, play holder and overlay icon align to the cover through
        // RelativeLayout rules.
        avatarImage.setId(R.id.collect_fav_avatar_image);

        // The mask has the cover's size and is aligned to its bottom-right, so it covers it
        // exactly.
        RelativeLayout.LayoutParams maskViewParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        maskViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.collect_fav_avatar_image);
        maskViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.collect_fav_avatar_image);

        maskView = new KGTextView(getContext());
        maskView.setCorner(6);
        maskView.setLayoutParams(maskViewParams);
        maskView.setBackgroundResource(R.drawable.my_fav_music_cover_mask);

        playViewParent = new FrameLayout(getContext());

        RelativeLayout.LayoutParams playViewParams = new RelativeLayout.LayoutParams(
                DeviceInfoUtils.dpToPx(getContext(), 24), DeviceInfoUtils.dpToPx(getContext(), 24));
        playViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.collect_fav_avatar_image);
        playViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.collect_fav_avatar_image);

        // Centers the 24dp play holder on the cover. Example: at density 2, a 94px cover and 48px
        // holder give 23px right and bottom margins.
        playViewParams.rightMargin = (avatarSize - playViewParams.width) / 2;
        playViewParams.bottomMargin = (avatarSize - playViewParams.width) / 2;
        playViewParent.setLayoutParams(playViewParams);

        displayView = new KGImageView(getContext());

        RelativeLayout.LayoutParams displayViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        displayViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.collect_fav_avatar_image);
        displayViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.collect_fav_avatar_image);
        displayViewParams.bottomMargin = SystemUtils.dipToPx(6);
        displayViewParams.rightMargin = SystemUtils.dipToPx(6);
        displayView.setLayoutParams(displayViewParams);

        // Add order sets drawing order: cover, mask, play holder, then the overlay icon on top.
        avatarRelative.addView(avatarImage);
        avatarRelative.addView(maskView);
        avatarRelative.addView(playViewParent);
        avatarRelative.addView(displayView);

        // The cast assumes the toggle button sits in a RelativeLayout.
        RelativeLayout.LayoutParams toggleParams = (RelativeLayout.LayoutParams) getToggleMenuBtn().getLayoutParams();
        toggleParams.leftMargin = (int) SystemUtils.scaleToDensity(38);

        RelativeLayout.LayoutParams favParams = new RelativeLayout.LayoutParams((int) SystemUtils.scaleToDensity(48), RelativeLayout.LayoutParams.MATCH_PARENT);
        favParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the insert button in rightLayout to the right of the view with id btn_fav_icon.
        favParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_fav_icon);

        favInsertImage = new KGImageView(getContext());
        favInsertImage.setImageResource(R.drawable.kg_11_ting_main_add_icon_collect_fav);
        favInsertImage.setScaleType(ImageView.ScaleType.CENTER);
        favInsertImage.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        favInsertImage.setAlpha(0.6f);
        rightLayout.addView(favInsertImage, favParams);
        ((FavLevelImageView) getmFavView()).setFavLevel2ResId(R.drawable.kg_12_audio_list_item_fav_level_2);
        ((FavLevelImageView) getmFavView()).setFavLevel3ResId(R.drawable.kg_12_audio_list_item_fav_level_3);
        // The cover block goes directly after leftIconContainer. If that container is not a child
        // of this item, the block is never added.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == leftIconContainer) {
                addView(avatarRelative, i + 1, relativeParams);
                break;
            }
        }
    }

    /**
     * 设置当前是否正在播放，并更新背景和样式
     */
    @Override
    public void setCurIsPlaying(boolean isPlaying) {
        super.setCurIsPlaying(isPlaying);
        updateBackground(isPlaying, false);
        updateButtonsAlpha(isPlaying);
        // Bold fonts apply only while playing and outside long-press select mode.
        getSingerNameView().setBold(isPlaying && !isLongPressSelectMode());
        getSongNameView().setTypeface(isPlaying && !isLongPressSelectMode() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        getSongRecImage().setImageDrawable(RecommendDrawableUtil.createRecommendIcon(isPlaying ? SkinColorKey.COMMON_WIDGET : SkinColorKey.BASIC_WIDGET));// 播放状态下颜色不同
        maskView.setBackgroundColor(Color.parseColor(isPlaying ? "#66000000" : "#05000000"));
        // Final mask look: while playing, the cover is darkened with a semi-transparent black;
        // otherwise the drawable mask is restored.
        if (isPlaying)
            maskView.setBackgroundColor(Color.parseColor("#66000000"));
        else
            maskView.setBackgroundResource(R.drawable.my_fav_music_cover_mask);

    }

    @Override
    public void setEditMode(boolean isEditMode) {
        super.setEditMode(isEditMode);
        // Left icons show only in edit mode, and the insert button only outside it.
        leftIconContainer.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        favInsertImage.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    // 背景
    private void updateBackground(boolean curIsPlaying, boolean hasGradientBackground) {
        // Checked in priority order: video mode, then playing, then gradient, then idle. The only
        // caller in this class passes false for the gradient.
        if (videoModel) {
            setBackgroundColor(Color.TRANSPARENT);
        } else if (curIsPlaying) {
            setBackgroundColor(isLongPressSelectMode() ? Color.TRANSPARENT : SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        } else if (hasGradientBackground) {
            setBackground(new GradientBackgroundDrawable(0, 0));
        } else {
            setBackgroundColor(isLongPressSelectMode() ? Color.parseColor("#05000000") : Color.TRANSPARENT);
        }
    }

    private void updateButtonsAlpha(boolean curIsPlaying) {
        // Depends only on long-press select mode. The playing flag is not read.
        if (isLongPressSelectMode()) {
            getmFavView().setAlpha(0.3f);
            getToggleMenuBtn().setAlpha(0.3f);
        } else {
            getmFavView().setAlpha(1f);
            getToggleMenuBtn().setAlpha(1f);
        }
    }

    @Override
    protected void initItemHeight() {
        super.itemHeight = SystemUtils.dipToPxWith(AppState.getContext(), 55);
    }

    @Override
    public void initLayout(Context context) {
        // addAvatarViews uses rightLayout, leftIconContainer and the toggle and favorite views, so
        // it runs after the base layout is built and after avatarSize is set.
        super.initLayout(context);
        avatarSize = SystemUtils.dipToPx(47);
        getMvIcon().setVisibility(View.GONE);
        addAvatarViews();
    }


    public KGImageView getAvatarImage() {
        return avatarImage;
    }

    public KGImageView getDisplayView() {
        return displayView;
    }

    public void setDisplayView(KGImageView displayView) {
        // Replaces only the field. The view already added to avatarRelative stays in the
        // hierarchy.
        this.displayView = displayView;
    }

    public RelativeLayout getAvatarRelative() {
        return avatarRelative;
    }

    public KGTextView getMaskView() {
        return maskView;
    }

    public void setMaskView(KGTextView maskView) {
        this.maskView = maskView;
    }

    public FrameLayout getPlayViewParent() {
        return playViewParent;
    }

    // 属于我喜欢视频
    public void setVideoModel(boolean isUI11VideoModel) {
        // Only stores the flag. The background changes on the next setCurIsPlaying.
        this.videoModel = isUI11VideoModel;
    }

    public KGImageView getFavInsertImage() {
        return favInsertImage;
    }
}
