/*
 * Builds one row of a song list in code, left to right: a fixed-size play icon slot, a hidden
 * spacer, and a content area that fills the remaining width. The constructor builds the whole view
 * tree once through initViews and keeps references to the parts that the getters hand out. Inside
 * the content area, the title-and-icon column sits left of an optional info panel, which sits left
 * of the MV, favourite and more-menu buttons; this chain is wired through view ids.
 * setCurIsPlaying picks the skin colour keys for the text, and updateSkin reuses those keys along
 * with the child views' own updateSkin methods when the skin changes.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zaltatro.android.common.widget.CollectScaleAnimatorImageView;
import com.zaltatro.android.common.widget.FavLevelImageView;
import com.zaltatro.android.common.widget.PlaySongNextView;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.android.common.widget.SongItemToggleBtn;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.SkinBasicTransBtn;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import mvicon.MvIconRes;

/**
 * SongItem
 */
public class LocalSongItem extends LinearLayout implements ISkinViewUpdate {
    /**
     * 拖动视图
     */
    private RelativeLayout dragView;

    public RelativeLayout getDragView() {
        return dragView;
    }

    /**
     * 选中框
     */
    private SkinCustomCheckbox checkBox;

    public SkinCustomCheckbox getCheckBox() {
        return checkBox;
    }

    // 歌曲名
    private TextView songNameView;

    private SkinBasicTransIconBtn iconButton;

    // MV icon
    private SkinBasicTransBtn mvIconView;

    private RelativeLayout playIconContainer;
    private RelativeLayout contentLayout;

    private View spaceView;

    private LinearLayout rightLayout;

    private LinearLayout iconRowLayout;

    // 黑钻标签
    private KGImageView memberTagView;

    // new 新歌标示
    private KGImageView newMarkView;

    private KGImageView badgeImageView;

    private LinearLayout infoLayout;

    public LinearLayout getmRightLayout() {
        return rightLayout;
    }

    private RelativeLayout nameRowLayout;
    // 歌手
    private DisplaySingerView singerNameView;

    // 收藏按钮
    private FavLevelImageView favView;

    public ScaleAnimatorImageView getmFavView() {
        return favView;
    }

    // 更多菜单按钮
    private SongItemToggleBtn toggleMenuBtn;
    // 分割线
    private View dividerView;

    /**
     * Optional panel between the text column and the right-hand buttons; it starts GONE and is the
     * left-of anchor for infoLayout.
     */
    private SongInfoLayout songInfoLayout;

    /**
     * Skin colour keys for the song and singer text, chosen by setCurIsPlaying; both are null
     * until that call, and updateSkin leaves the text colours alone while they are null.
     */
    private SkinColorKey primaryTextColor;

    private SkinColorKey secondaryTextColor;

    /**
     * Row height in px (from 60dp), used as the height of the play slot, the text column, the
     * right button row and the info panel.
     */
    private int itemHeight;

    /**
     * Width in px (from 45dp) of the play icon slot and of the icon inside it.
     */
    private int itemWidth;

    private boolean showFavLevel;

    private boolean isPlaying;

    private boolean editMode;

    private boolean hasCorrectNameBtn;

    // 本地icon和云icon
    private SongItemCacheFlagView localIconView, cloudIconView;

    private boolean isFlagVisible = true;

    private boolean isFavEnabled = true;
    private boolean showDivider;

    private Context context;

    public LocalSongItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Both sizes must be set before initViews, because every layout param built there reads
        // them.
        itemHeight = SystemUtils.dipToPx(60f);
        itemWidth = SystemUtils.dipToPx(45f);
        // Creation time is measured and logged only when DebugLog.anyLogEnabled is true, so normal
        // builds skip the log call.
        long startTime = System.currentTimeMillis();
        initViews(context);
        if (DebugLog.anyLogEnabled) {
            long costTime = System.currentTimeMillis() - startTime;
            DebugLog.logInfoWithStack("SongItem", "create SongItem dynamic" + costTime);
        }
    }

    /**
     * Creates and attaches every child in a fixed order; within each horizontal LinearLayout, that
     * order is the order the children appear on screen.
     */
    private void initViews(Context context) {
        setOrientation(HORIZONTAL);

        // 播放图标
        playIconContainer = new RelativeLayout(context);
        // The play slot gets a fixed itemWidth x itemHeight, so the content area's MATCH_PARENT
        // width takes what is left of the row.
        LayoutParams playParam = new LayoutParams(itemWidth, itemHeight);
        addView(playIconContainer, playParam);

        // This 15dp spacer starts GONE and takes no room until something makes it visible.
        spaceView = new Space(context);
        spaceView.setVisibility(View.GONE);
        LayoutParams spaceParam = new LayoutParams(
                SystemUtils.dipToPxWith(context, 15f), -1);
        addView(spaceView, spaceParam);
        // A transparent, clickable but non-focusable play-next button, so it reacts to taps
        // without taking list focus; it fills the slot's height (-1 = MATCH_PARENT) and is
        // centred.
        insetPlayIcon = new PlaySongNextView(context);
        insetPlayIcon.setBackgroundColor(0);
        insetPlayIcon.setClickable(true);
        insetPlayIcon.setFocusable(false);
        insetPlayIcon.setFocusableInTouchMode(false);
        insetPlayIcon.setContentDescription(context.getString(R.string.accessibility_insert_play));
        RelativeLayout.LayoutParams playIconParam = new RelativeLayout.LayoutParams(itemWidth, -1);
        playIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIconContainer.addView(insetPlayIcon, playIconParam);

        // 歌曲信息
        contentLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams infoParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(contentLayout, infoParam);

        infoLayout = new LinearLayout(context);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.setOrientation(VERTICAL);

        // alignWithParent makes LEFT_OF fall back to the parent's right edge while songInfoLayout
        // is GONE, so the text column then stretches up to the right button row.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-1,
                itemHeight);
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParam.alignWithParent = true;
        layoutParam.addRule(RelativeLayout.LEFT_OF, R.id.song_info_layout);
        contentLayout.addView(infoLayout, layoutParam);

        nameRowLayout = new RelativeLayout(context);
        nameRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams nameRowParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, -2
        );
        infoLayout.addView(nameRowLayout, nameRowParam);

        // The title stays on one line and ends with an ellipsis; the 20dp right padding keeps a
        // gap before whatever is aligned to its right edge.
        songNameView = new TextView(context);
        songNameView.setId(R.id.song_name);
        songNameView.setSingleLine(true);
        songNameView.setEllipsize(TextUtils.TruncateAt.END);
        songNameView.setPadding(0, 0, SystemUtils.dipToPxWith(context, 20f), 0);
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX and the size is not
        // scaled a second time.
        songNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.kg_primary_small_text_size));
        songNameView.setGravity(Gravity.CENTER_VERTICAL);
        songNameView.setIncludeFontPadding(false);
        songNameView.setCompoundDrawablePadding(SystemUtils.dipToPxWith(context, 5f));

        RelativeLayout.LayoutParams songNameViewParam = new RelativeLayout.LayoutParams(-2, -2);
        songNameViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
        nameRowLayout.addView(songNameView, songNameViewParam);

        iconRowLayout = new LinearLayout(context);
        iconRowLayout.setOrientation(HORIZONTAL);
        iconRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams iconRowParam = new LayoutParams(LayoutParams.MATCH_PARENT, -2);
        // This top margin separates the icon/singer row from the title row.
        iconRowParam.topMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_second_view_top_margin);
        infoLayout.addView(iconRowLayout, iconRowParam);

        // An empty container, centred vertically and aligned to the title's right edge, ready for
        // extra name-row widgets.
        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams leftLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        leftLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLayoutParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.song_name);

        nameRowLayout.addView(leftLayout, leftLayoutParam);

        // The button row's id is the LEFT_OF target of songInfoLayout, and songInfoLayout also
        // receives it through setRightMenuLayoutId, so the two must stay in step.
        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(HORIZONTAL);
        rightLayout.setId(R.id.right_layout_id);
        // It is pinned to the right edge of the content area at full row height; its children are
        // added left to right: MV, favourite, more menu.
        RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(-2, itemHeight);
        rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(rightLayout, rightParam);

        // The MV button starts GONE; callers reach it through getMvIconView and show it when
        // needed.
        mvIconView = new SkinBasicTransBtn(context);
        mvIconView.setDefAlpha(0.6f);
        mvIconView.setId(R.id.kg_video_id);
        mvIconView.setVisibility(View.GONE);
        mvIconView.setImageResource(MvIconRes.getIconResId());
        mvIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The horizontal padding comes from the application context from AppState, not from the
        // view's own context.
        mvIconView.setPadding(SystemUtils.dipToPxWith(AppState.getContext(), 15f), 0, SystemUtils.dipToPxWith(AppState.getContext(), 15f), 0);

        LinearLayout.LayoutParams playOrFavParam = new LinearLayout.LayoutParams(-2, -1);
        playOrFavParam.gravity = Gravity.CENTER_VERTICAL;
        rightLayout.addView(mvIconView, playOrFavParam);

        favView = new FavLevelImageView(context);
        favView.setInterval(100L);
        favView.setClickableInterval(600L);
        favView.setId(R.id.btn_fav_icon);
        favView.setVisibility(View.VISIBLE);
        favView.setSuportSkinChange(true);
        favView.setClickable(true);
        favView.setFavLevel2ResId(R.drawable.ic_collect_normal_list_level_2);
        favView.setFavLevel3ResId(R.drawable.ic_collect_normal_list_level_3);
        favView.setHasFavResourceId(R.drawable.audio_list_item_fav_align_left);
        favView.setNotFavResourceId(R.drawable.audio_list_item_unfav_align_left);
        favView.setNotFavDrawableColor(-1);
        favView.setBackgroundColor(0);
        favView.setmNotFavAlpha(0.6F);
        favView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        favView.setPadding(SystemUtils.dipToPxWith(AppState.getContext(), 15f), 0, SystemUtils.dipToPxWith(AppState.getContext(), 6f), 0);
        favView.init();
        // The favourite button has a fixed 36dp height and is centred vertically, unlike the MV
        // button, which fills the row height.
        LinearLayout.LayoutParams playOrFavParam2 = new LinearLayout.LayoutParams(-2, SystemUtils.dipToPxWith(context, 36f));
        playOrFavParam2.gravity = Gravity.CENTER_VERTICAL;

        rightLayout.addView(favView, playOrFavParam2);


        // 三点菜单按钮
        toggleMenuBtn = new SongItemToggleBtn(context);
        toggleMenuBtn.setId(R.id.btn_toggle_menu);
        toggleMenuBtn.setBackgroundColor(0);
        toggleMenuBtn.setClickable(true);
        toggleMenuBtn.setScaleType(ImageView.ScaleType.CENTER);
        toggleMenuBtn.setFocusable(false);
        toggleMenuBtn.setFocusableInTouchMode(false);

        toggleMenuBtn.setPadding(SystemUtils.dipToPxWith(context, 15f), 0,
                SystemUtils.dipToPxWith(context, 15f), 0);
        toggleMenuBtn.setImageResource(R.drawable.kg_item_ic_btn_more_menu_new);
        toggleMenuBtn.setPressAlpha(0.3f);
        toggleMenuBtn.setColorAlpha(0.6f);
        toggleMenuBtn.setContentDescription(context.getString(R.string.accessibility_more_menu));
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(-2, itemHeight);
        rightLayout.addView(toggleMenuBtn, btnParam);


        // The second row holds, in this order: local flag, new mark, cloud flag, member tag,
        // badge, and then the singer name; all but the singer start GONE.
        localIconView = new SongItemCacheFlagView(context);
        localIconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams localIconLayoutParam = new LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 12f),
                SystemUtils.dipToPxWith(context, 12f));
        localIconLayoutParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 5f), 0);
        iconRowLayout.addView(localIconView, localIconLayoutParam);

        // new 新歌标示
        newMarkView = new KGImageView(context);
        newMarkView.setVisibility(View.GONE);
        newMarkView.setImageResource(R.drawable.kg_ic_audio_item_new_mark_new);
        LinearLayout.LayoutParams newParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        newParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4f), 0);
        iconRowLayout.addView(newMarkView, newParam);

        // 云收藏icon
        cloudIconView = new SongItemCacheFlagView(context);
        cloudIconView.setVisibility(View.GONE);
        cloudIconView.setBackgroundResource(R.drawable.kg_local_ic_music_cloud);
        // The cloud flag is tinted with COMMON_WIDGET when it is created; later skin changes reach
        // it through cloudIconView.updateSkin.
        cloudIconView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        LinearLayout.LayoutParams cloudIconLayoutParam = new LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 12f),
                SystemUtils.dipToPxWith(context, 12f));
        cloudIconLayoutParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3f), 0);
        iconRowLayout.addView(cloudIconView, cloudIconLayoutParam);

        // 黑钻标签
        memberTagView = new KGImageView(context);
        memberTagView.setVisibility(View.GONE);
        memberTagView.setImageResource(R.drawable.kg_audio_list_memberp_tag_new);
        LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(-2, -2);
        tagParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3f), 0);
        tagParam.gravity = Gravity.CENTER_VERTICAL;
        iconRowLayout.addView(memberTagView, tagParam);

        badgeImageView = new KGImageView(context);
        badgeImageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams hifiIconLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hifiIconLayoutParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3f), 0);
        iconRowLayout.addView(badgeImageView, hifiIconLayoutParam);
        // The singer view is added last with MATCH_PARENT width, so it fills whatever the visible
        // flags leave in the row.
        singerNameView = new DisplaySingerView(context);
        singerNameView.setId(R.id.singer_name);
        singerNameView.setTextSize(getResources().getDimension(R.dimen.kg_small_text_size));
        LinearLayout.LayoutParams singerNameViewParam = new LinearLayout.LayoutParams(-1, -2);
        iconRowLayout.addView(singerNameView, singerNameViewParam);

        // This local variable hides the field of the same name; the field still points to the
        // button row in contentLayout, and this empty container goes into the name row.
        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams rightLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        rightLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayoutParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.song_name);

        nameRowLayout.addView(rightLayout, rightLayoutParam);

        // The panel starts GONE and is told which view it sits next to (infoLayout) and which id
        // marks the button row.
        songInfoLayout = new SongInfoLayout(context);
        songInfoLayout.setId(R.id.song_info_layout);
        songInfoLayout.setVisibility(View.GONE);

        songInfoLayout.setAnchorView(infoLayout);
        songInfoLayout.setRightMenuLayoutId(R.id.right_layout_id);

        // LEFT_OF the button row gives the horizontal chain text column | info panel | buttons
        // inside contentLayout.
        RelativeLayout.LayoutParams infoLayoutParam = new RelativeLayout.LayoutParams(-2, itemHeight);
        infoLayoutParam.addRule(RelativeLayout.LEFT_OF, R.id.right_layout_id);
        infoLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.addView(songInfoLayout, infoLayoutParam);

        // 分割线
        dividerView = new View(context);
        dividerView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
        dividerView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(
                -1, SystemUtils.dipToPxWith(context, 0.5f));
        dividerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(dividerView, dividerParam);
    }

    /**
     * Delegates to the info panel; it returns null only if the panel has not been built, and
     * initViews always builds it.
     */
    public ImageView getListEditBtn() {
        if (songInfoLayout != null) {
            return songInfoLayout.getListEditBtn();
        }
        return null;
    }

    /**
     * Only records the flag; nothing in this class reads it.
     */
    public void setEditMode(boolean mode) {
        this.editMode = mode;
    }

    /**
     * No null check here, unlike the getters, so it relies on the constructor having already built
     * songInfoLayout.
     */
    public void setListEditBtnVisible(boolean v) {
        songInfoLayout.setListEditBtnVisible(v);
    }

    public ImageView getCorrectNameBtn() {
        if (songInfoLayout != null) {
            return songInfoLayout.getCorrectNameBtn();
        }
        return null;
    }

    public DisplaySingerView getSingerNameView() {
        return singerNameView;
    }

    public TextView getSongNameView() {
        return songNameView;
    }

    public ImageView getMvIconView() {
        return mvIconView;
    }

    public void setHasCorrectNameBtn(boolean hasCorrectNameBtn) {
        this.hasCorrectNameBtn = hasCorrectNameBtn;
    }

    public SongItemToggleBtn getToggleMenuBtn() {
        return toggleMenuBtn;
    }

    /**
     * When the flag is true, the favourite view is cast to CollectScaleAnimatorImageView to turn
     * on custom collect levels; passing false does not turn them off again.
     */
    public void setShowFavLevel(boolean showFavLevel) {
        this.showFavLevel = showFavLevel;
        if (showFavLevel) {
            ((CollectScaleAnimatorImageView) getmFavView())
                    .setCustomCollectLevel(true);
        }
    }

    /**
     * Picks the colour keys for the playing and idle states and applies them at once; updateSkin
     * applies the same stored keys again after a skin change.
     */
    public void setCurIsPlaying(boolean curIsPlaying) {
        isPlaying = curIsPlaying;
        if (isPlaying) {
            // While playing, title and singer share HEADLINE_TEXT.
            secondaryTextColor = primaryTextColor = SkinColorKey.HEADLINE_TEXT;
            songNameView.setTextColor(SkinManager.getInstance().getColor(primaryTextColor));
            singerNameView.setTextColor(SkinManager.getInstance().getColor(secondaryTextColor));
            // Alpha is forced to 1 only in the playing branch; the idle branch leaves whatever
            // alpha the views already have.
            songNameView.setAlpha(1f);
            singerNameView.setAlpha(1f);
        } else {
            primaryTextColor = SkinColorKey.PRIMARY_TEXT;
            secondaryTextColor = SkinColorKey.SECONDARY_TEXT;
            songNameView.setTextColor(SkinManager.getInstance().getColor(primaryTextColor));
            singerNameView.setTextColor(SkinManager.getInstance().getColor(secondaryTextColor));
        }
    }

    /**
     * Hands the skin change to each child that supports it, after a null check for each, and
     * recolours the text only once setCurIsPlaying has chosen its keys.
     */
    @Override
    public void updateSkin() {
        if (checkBox != null) {
            checkBox.updateSkin();
        }
        if (localIconView != null) {
            localIconView.updateSkin();
        }

        if (favView != null) {
            favView.updateSkin();
        }

        if (toggleMenuBtn != null) {
            toggleMenuBtn.updateSkin();
        }
        if (iconButton != null) {
            iconButton.updateSkin();
        }

        if (songNameView != null && primaryTextColor != null) {
            songNameView.setTextColor(SkinManager.getInstance().getColor(
                    primaryTextColor));
        }

        if (singerNameView != null && secondaryTextColor != null) {
            singerNameView.setTextColor(SkinManager.getInstance().getColor(
                    secondaryTextColor));
        }
        if (songInfoLayout != null) {
            songInfoLayout.updateSkin();
        }
        // The divider is recoloured only when setShowDivider(true) was called.
        if (showDivider) {
            if (dividerView != null) {
                dividerView.setBackgroundColor(SkinManager.getInstance().getColor(
                        SkinColorKey.LINE));
            }
        }

        if (mvIconView != null) {
            mvIconView.updateSkin();
        }

        if (cloudIconView != null) {
            cloudIconView.updateSkin();
        }
    }

    /**
     * Only stores the flag; nothing in this class reads it.
     */
    public void setShowCheckBoxInEditMode(boolean showCheckBoxInEditMode) {
        this.showCheckBoxInEditMode = showCheckBoxInEditMode;
    }

    private PlaySongNextView insetPlayIcon;

    /**
     * Returned as a plain View, so callers can attach listeners without depending on
     * PlaySongNextView.
     */
    public View getInsetPlayIcon() {
        return insetPlayIcon;
    }


    public SongItemCacheFlagView getLocalIconView() {
        return localIconView;
    }

    private int playingPos = 0;
    private boolean showCheckBoxInEditMode = true;
    private int audioSelectedPos = 0;
    private boolean showNewMark = true;

    public void setAudioSelectedPos(int audioSelectedPos) {
        this.audioSelectedPos = audioSelectedPos;
    }

    /**
     * Only stores the flag; updateSkin reads it to decide whether to recolour the divider.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
