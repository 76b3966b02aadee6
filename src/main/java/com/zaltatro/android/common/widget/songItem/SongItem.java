/*
 * Builds, entirely in code, one horizontal song-list row: a thin playing indicator bar, a left
 * icon slot that stacks insert-play, play button and checkbox, a middle column with the song-name
 * line over a singer-and-badges line, and a right-hand button area with MV, favourite,
 * add-to-playlist, listen-count, download and more-menu controls. The constructor converts dip
 * sizes to pixels, loads quality and status drawables and reads the current skin colours before
 * calling initLayout, because initLayout reads all of those values. Callers then configure the row
 * through setters and reach its child views through getters. setCurIsPlaying and
 * setCanUseNetService choose colour keys that updateSkin reapplies whenever the skin changes. The
 * private setKGMusicIcon overloads turn a file status code into the small local mark through
 * showLocalIcon, showCloudLocalIcon or hideLocalIcon.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.utils.ButtonSkinUtil;
import com.zaltatro.android.common.widget.CollectScaleAnimatorImageView;
import com.zaltatro.android.common.widget.FavLevelImageView;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.android.common.widget.SongItemToggleBtn;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.SkinBasicTransBtn;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextViewBtn;
import com.zaltatro.common.skinpro.widget.SkinStIconBtn;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.RecommendDrawableUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.scan.FileStatusUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;

import resids.ColorRes;

import abtest.AbTestConfig;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import app.skin2.SkinColorUtil;

import mvicon.MvIconRes;

import app.trace2.VipIconStyler;

import app.context2.AppState;

/**
 * The row is a horizontal LinearLayout whose direct children are added in order by initLayout:
 * indicator, left icon container, spacer, rank position stub, then mainLayout. Implementing
 * ISkinViewUpdate gives it updateSkin, which re-reads every cached colour and pushes it into the
 * children.
 */
public class SongItem extends LinearLayout implements ISkinViewUpdate {

    /**
     * Computed with the application context while the fields are initialised, which happens before
     * the constructor body runs; 8 dip becomes 16 px on a density-2.0 screen.
     */
    private int defaultSpacing = SystemUtils.dipToPxWith(AppState.getContext(), 8.0f);
    private SongItemToggleBtn addPlayListBtn;
    protected RelativeLayout rightLayout;
    private TextView songNameView;
    protected View spacer;
    /**
     * Created in initLayout inside a wrapper that starts GONE, so the checkbox is hidden until a
     * caller shows its parent.
     */
    private SkinCustomCheckbox checkBox;  //多选框
    private FavLevelImageView favView;
    private LinearLayout rankPositionLayout;
    private SkinStIconBtn playView;
    private ViewStub rankRightStub;
    private LinearLayout songItemContent;
    private RelativeLayout dragLayout;
    private RelativeLayout mainLayout;
    private LinearLayout rankRightLayout;
    private SongInfoLayout songInfoLayout;
    private FrameLayout songRecView;
    protected RelativeLayout leftIconContainer;
    private SongItemInsertView insertPlayIcon;
    /**
     * Lives inside dragLayout, which starts INVISIBLE, so the icon only appears once the drag area
     * is shown.
     */
    private SkinBasicTransIconBtn sortIconBtn; // 拖动排序的标识
    /**
     * Set to 46 dip in the constructor and used as the width of leftIconContainer, so it must be
     * assigned before initLayout runs.
     */
    private int leftContainerWidth;
    private TextView tvLanguage;
    /**
     * Height of the row's main blocks in pixels; the constructor sets it to 60 dip and then
     * initItemHeight sets it again, so a subclass override of initItemHeight decides the final
     * value.
     */
    protected int itemHeight;
    /**
     * Set to 65 dip in the constructor; initItemHeight does not touch it.
     */
    protected int largeItemHeight;
    private Context context;
    private ImageView songRecImage;
    /**
     * Boxed Boolean, so it stays null until setCurIsPlaying is called for the first time.
     */
    private Boolean curPlaying;
    private KGImageView qualityView;
    private SongItemForbiddenView forbiddenView;
    private KGImageView bottomValrenixChargeView;
    private KGImageView bottomMusicVirtualVipIconView;
    private KGImageView bottomMusicFlagIconView;
    private KGImageView bottomMusicLimitedFreeIconView;
    private SkinDrawableTextViewBtn caltaBexUploadTv;
    private LinearLayout caltaBexUploadLayout;
    private DisplaySingerView singerNameView;
    private FrameLayout downloadLayout;
    private SkinBasicTransBtn downloadBtn;
    private SongItemToggleBtn toggleMenuBtn;
    /**
     * Pixel size of 18 dip, computed from the application context when the field is initialised.
     */
    private int smallIconSize = SystemUtils.dipToPxWith(AppState.getContext(), 18.0f);
    /**
     * Used as the left and right padding of both insertPlayIcon and toggleMenuBtn, widening their
     * touch areas without changing the icons.
     */
    private int horizontalPadding = SystemUtils.dipToPxWith(AppState.getContext(), 15.0f);
    private TextView uploadedHintTv;

    /**
     * A 4 by 48 dip bar at the far left; setCurIsPlaying makes it VISIBLE or INVISIBLE, so it
     * keeps its width either way.
     */
    private ImageView indicatorView;

    /**
     * Width of both playView and the checkbox wrapper; the constructor sets it to 45 dip before
     * initLayout reads it.
     */
    private int playViewWidth;
    private ViewStub rankPositionStub;
    private ImageView newMarkView;
    /**
     * Replaced by a new AbTestConfig on every loadSkinColors call, so it is refreshed with each
     * skin update.
     */
    protected AbTestConfig skinColorCache;
    private ImageView incomeTagView;
    private int whichSort;
    private KGCommonButton commonButton;
    private StateListDrawable stateDrawable;
    private ImageView tagIconView;
    /**
     * Quality badge drawables, loaded once per row in the constructor with mutate set, so changes
     * made to one row's copy do not reach drawables loaded elsewhere from the same resource; any
     * of them is null if its load failed.
     */
    private Drawable viperMasterTapeDrawable, viperClearDrawable, viperHifiDrawable, viperSoundDrawable, dolbyDrawable, hiResDrawable, sqDrawable, hqDrawable;
    /**
     * These four status drawables are loaded without mutate and are null if loading failed.
     */
    private Drawable downloadSuccessDrawable;
    private Drawable cloudDrawable;
    private Drawable cacheDrawable;
    private Drawable cloudFailDrawable;

    private ImageView valrenixChargeView;
    private ImageView musicFlagIconView;
    private ImageView musicLimitedFreeIconView;
    private ImageView extraTagView;
    private ImageView mvIconView;
    private ImageView aiTagView;
    private FrameLayout mvIconLayout;
    private SkinBasicTransBtn mvIconBtn;
    private FrameLayout listenCountLayoutView;
    private ImageView listenCountImageView;
    private TextView listenCountTextView;
    /**
     * These flags are stored by their setters only; the code here does not read them again.
     */
    private boolean hasSongInfo;
    private boolean fromSearch;
    private boolean hasCorrectNameBtn;
    private SongItemCacheFlagView localIconView;
    /**
     * Tint applied to the cloud mark in showCloudLocalIcon; like the other cached colours it is
     * refreshed by loadSkinColors.
     */
    private int basicWidgetColor;
    /**
     * some skinColor
     */
    private int headlineTextColor;
    /**
     * Colour values read by loadSkinColors and kept as plain ints, so they reflect the skin at the
     * last loadSkinColors call until updateSkin runs again.
     */
    private int primaryTextColor;
    private int secondaryTextColor;
    private int primaryDisableTextColor;
    private int commonWidgetColor;
    private int basicAlphaWidgetColor;
    private int lineColor;
    /**
     * Keys rather than values, so updateSkin can look up the new colour for whichever role the
     * name and singer currently have; both stay null until setCurIsPlaying or setCanUseNetService
     * runs, and updateSkin skips the recolour while they are null.
     */
    private SkinColorKey nameColorKey, singerColorKey;
    /**
     * Starts as BASIC_WIDGET in initLayout and is changed by setCurIsPlaying only while the
     * recommend view is visible.
     */
    private SkinColorKey songRecColorKey;
    private LinearLayout tagLayout;
    private boolean hasBpm;
    private int caltaBexSortType = 0;
    private boolean curCheckState = false;
    private boolean longPressSelectMode;
    private boolean editMode = false;
    private boolean showSmallMv = false;
    private boolean allowShowCCMV = false;
    private boolean showHq = false;
    /**
     * Read only once, in initLayout, to pick the add-to-playlist image; the default false selects
     * the plain add image.
     */
    private boolean addPlayListAdded = false;
    private boolean checkShowOneRecOneBgColor;
    private boolean showIncomeTag;
    private RelativeLayout listenCountNewLayout;
    private KGImageView listenCountNewIconView;
    private TextView listenCountNewTextView;

    private boolean needCurrentPlaying;
    private boolean showDivider;
    private boolean showFavLevel;
    /**
     * Default values here are what a fresh row has until a caller sets them.
     */
    private boolean visibleByDefault = true;
    private KGTalleRel currentPlayingSong = null;
    private int audioSelectedPos = 0;
    private boolean showCheckBoxInEditMode = true;
    private KGFile downloadMrgParam = null;
    // picks the download style of the local mark in showLocalIcon
    private boolean useDownloadMode = false;
    private boolean itemChecked = false;
    private boolean canShowTag = true;
    /**
     * When true, hidden files are treated as status 1 and status 1 shows the local mark for every
     * file, not only new ones.
     */
    private boolean caltaBexFileCheckLocalIcon;

    /**
     * Returns the resource's drawable without mutate; the result is null for a non-positive id or
     * a failed load.
     */
    private Drawable loadDrawable(int drawableId) {
        return getDrawableByID(drawableId, false);
    }

    /**
     * Ids of zero or below return null without touching resources. Any Exception or
     * OutOfMemoryError from loading is swallowed, so callers must accept null. With mutate set,
     * the drawable gets its own state, so a later tint or filter on it does not reach other
     * drawables from the same resource.
     */
    private Drawable getDrawableByID(int drawableId, boolean mutate){
        Drawable drawable = null;
        if(drawableId <= 0){
            return drawable;
        }
        try{
            drawable = getResources().getDrawable(drawableId);
            if(mutate && drawable != null){
                drawable = drawable.mutate();
            }
        }catch (Exception | OutOfMemoryError e){
            // a drawable that fails to load is left as null
        }

        return drawable;
    }

    /**
     * Steps run in a fixed order: sizes first, because initLayout reads itemHeight, playViewWidth
     * and leftContainerWidth; skin colours next, because initLayout paints the indicator and the
     * divider from commonWidgetColor and lineColor; then initLayout creates the views; and only
     * after that the two tint helpers, which need the icon views that initLayout creates.
     */
    public SongItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        itemHeight = SystemUtils.dipToPxWith(AppState.getContext(), 60.0f);
        largeItemHeight = SystemUtils.dipToPxWith(AppState.getContext(), 65.0f);
        playViewWidth = SystemUtils.dipToPxWith(AppState.getContext(), 45.0f);
        leftContainerWidth = SystemUtils.dipToPxWith(AppState.getContext(), 46.0f);
        // The mutate flag is set for each of the eight quality badges, so every row holds its own
        // copies.
        viperMasterTapeDrawable = getDrawableByID(R.drawable.kg_ic_audio_item_viper_mastertape_mark, true);
        viperClearDrawable = getDrawableByID(R.drawable.ic_label_viper_clear, true);
        viperHifiDrawable = getDrawableByID(R.drawable.kg_ic_audio_item_viper_hifi_mark, true);
        viperSoundDrawable = getDrawableByID(R.drawable.ic_label_vipersound, true);
        dolbyDrawable = getDrawableByID(R.drawable.ic_label_dolby, true);
        hiResDrawable = getDrawableByID(R.drawable.ic_label_hires, true);
        sqDrawable = getDrawableByID(R.drawable.ic_label_sq, true);
        hqDrawable = getDrawableByID(R.drawable.ic_label_hq, true);
        downloadSuccessDrawable = loadDrawable(R.drawable.kg_ico_download_success);
        cloudDrawable = loadDrawable(R.drawable.kg_ico_songitem_music_cloud);
        cacheDrawable = loadDrawable(R.drawable.kg_ico_songitem_cache_png);
        cloudFailDrawable = loadDrawable(R.drawable.kg_playlist_cloud_fail);

        // Runs after the 60 dip assignment above, so an overriding subclass can replace itemHeight
        // before any view is sized with it.
        this.initItemHeight();
        this.loadSkinColors();

        // The start time is taken just before initLayout, so the logged figure covers view
        // building only, and it is logged only when DebugLog.anyLogEnabled is set.
        long currentTimeMillis = System.currentTimeMillis();
        initLayout(context);

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("SongItem", "create SongItem dynamic" + (System.currentTimeMillis() - currentTimeMillis));

        // Called after initLayout because musicLimitedFreeIconView, bottomMusicLimitedFreeIconView
        // and aiTagView only exist once the layout is built.
        this.initLimitedFreeIcons();
        this.initAiTagView();
    }

    /**
     * Adds a ViewStub straight to the row, after the spacer and before mainLayout, so the ranking
     * layout costs nothing until the stub is inflated. It is 45 dip wide with a -15 dip left
     * margin, so it pulls back over the 15 dip spacer space before it.
     */
    private void addRankPositionView() {
        rankPositionStub = new ViewStub(this.getContext());
        rankPositionStub.setLayoutResource(R.layout.comm_ranking_position_layout);
        LinearLayout.LayoutParams rankParams = new LinearLayout.LayoutParams(SystemUtils.dipToPx(45.0f),
                LayoutParams.MATCH_PARENT);
        rankParams.setMargins(SystemUtils.dipToPx(-15.0f), 0, 0, 0);
        addView(rankPositionStub, rankParams);
    }

    /**
     * Places the ranking stub in rightLayout to the right of the listen-count frame
     * (tag_listen_count_icon), so it can only be called once rightLayout exists. initLayout calls
     * it after the listen-count and download views are added.
     */
    private void addRankRightView() {
        rankRightStub = new ViewStub(this.getContext());
        rankRightStub.setLayoutResource(R.layout.comm_ranking_right_layout);
        RelativeLayout.LayoutParams rightRankParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        rightRankParams.addRule(RelativeLayout.RIGHT_OF, R.id.tag_listen_count_icon);
        rightLayout.addView(rankRightStub, rightRankParams);
    }

    /**
     * Re-run at the end of updateSkin so the AI badge follows skin changes.
     */
    private void initAiTagView() {
        VipIconStyler.applyPrimaryTint(aiTagView);
    }

    /**
     * Tints both limited-free icons, the one in the top tag row and the one in the bottom tag
     * line; updateSkin calls it again after each skin change.
     */
    private void initLimitedFreeIcons() {
        VipIconStyler.applyCommonTint(musicLimitedFreeIconView);
        VipIconStyler.applyCommonTint(bottomMusicLimitedFreeIconView);
    }

    /**
     * Reads eight colour values from SkinManager into the cached ints. Callers must run it before
     * using those ints after a skin change; updateSkin does this first.
     */
    private void loadSkinColors() {
        headlineTextColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        primaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        secondaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        primaryDisableTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT);
        commonWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        lineColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        basicWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        basicAlphaWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET);
        skinColorCache = new AbTestConfig();
    }

    /**
     * Gets a status from FileStatusUtils.getMusicStatus with a second argument of 0. Status 1
     * clears the mark, 2 shows the local mark with both flags false, 3 shows the cloud mark, and
     * anything else hides it. Because clearLocalIcon only calls hideLocalIcon, status 1 and
     * unknown codes give the same result.
     */
    private void setKGMusicIcon(KGMusicForUI kgMusic) {
        int musicStatus = FileStatusUtils.getMusicStatus(kgMusic, 0);
        switch (musicStatus) {
            case 1:
                clearLocalIcon();
                break;
            case 2:
                showLocalIcon(false, false);
                break;
            case 3:
                showCloudLocalIcon();
                break;
            default:
                hideLocalIcon();
        }
    }

    public boolean isLongPressSelectMode() {
        return this.longPressSelectMode;
    }

    public void setAllowShowCCMV(boolean allowShowCCMV) {
        this.allowShowCCMV = allowShowCCMV;
    }

    /**
     * Always resets the colour keys to primary and secondary text, even when the service is
     * usable, so the next updateSkin paints those roles. Only when it is unusable does it apply
     * the colours through SkinColorUtil.replaceAlpha with 0.3 and reset the view alpha to 1, so
     * any dimming comes from the text colour alone.
     */
    public void setCanUseNetService(boolean canUseNetService) {
        nameColorKey = SkinColorKey.PRIMARY_TEXT;
        singerColorKey = SkinColorKey.SECONDARY_TEXT;
        if (!canUseNetService) {
            this.songNameView.setTextColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(nameColorKey), 0.3F));
            this.singerNameView.setTextColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(singerColorKey), 0.3F));
            this.getSongNameView().setAlpha(1F);
            this.getSingerNameView().setAlpha(1F);
        }

    }

    public void setCheckShowOneRecOneBackGroundColor(boolean checkShow) {
        this.checkShowOneRecOneBgColor = checkShow;
    }

    /**
     * Stores the flag, shows or hides the indicator, and picks the colour keys and colours
     * together so that updateSkin later reproduces the same look. A playing row uses headline text
     * for both name and singer, except in long-press select mode, where both use primary text. The
     * recommend icon is rebuilt only while songRecView is visible; if it is hidden,
     * songRecColorKey keeps its previous value.
     */
    public void setCurIsPlaying(boolean isPlaying) {
        this.curPlaying = isPlaying;
        if (isPlaying) {
            this.indicatorView.setVisibility(View.VISIBLE);

            nameColorKey = this.longPressSelectMode ? SkinColorKey.PRIMARY_TEXT : SkinColorKey.HEADLINE_TEXT;
            singerColorKey = this.longPressSelectMode ? SkinColorKey.PRIMARY_TEXT : SkinColorKey.HEADLINE_TEXT;
            this.songNameView.setTextColor(this.longPressSelectMode ? primaryTextColor : headlineTextColor);
            this.singerNameView.setTextColor(this.longPressSelectMode ? primaryTextColor : headlineTextColor);
            this.getSongNameView().setAlpha(1F);
            this.getSingerNameView().setAlpha(1F);

            if (getSongRecView().getVisibility() == View.VISIBLE) {
                songRecColorKey = nameColorKey;
                getSongRecImage().setImageDrawable(RecommendDrawableUtil.createRecommendIcon(songRecColorKey));
            }

        } else {
            // INVISIBLE instead of GONE, so the 4 dip bar keeps its space and the row content does
            // not shift when playback moves between rows.
            this.indicatorView.setVisibility(View.INVISIBLE);
            nameColorKey = SkinColorKey.PRIMARY_TEXT;
            singerColorKey = SkinColorKey.SECONDARY_TEXT;
            this.songNameView.setTextColor(primaryTextColor);
            this.singerNameView.setTextColor(secondaryTextColor);
            // This branch does not reset the alpha of the name and singer views, so an alpha set
            // elsewhere stays as it is.
            if (getSongRecView().getVisibility() == View.VISIBLE) {
                songRecColorKey = SkinColorKey.BASIC_WIDGET;
                getSongRecImage().setImageDrawable(RecommendDrawableUtil.createRecommendIcon(songRecColorKey));
            }
        }
    }

    public void setCurrentPlayingSong(KGTalleRel song) {
        currentPlayingSong = song;
    }

    public void setDownloadMrgParam(KGFile downloadMrgParam) {
        this.downloadMrgParam = downloadMrgParam;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public void setHasBpm(boolean hasBpm) {
        this.hasBpm = hasBpm;
    }

    public void setmAddPlayListBtnAdded(boolean added) {
        this.addPlayListAdded = added;
    }

    public void setHasCorrectNameBtn(boolean hasCorrectNameBtn) {
        this.hasCorrectNameBtn = hasCorrectNameBtn;
    }

    public void setHasSongInfo(boolean hasSongInfo) {
        this.hasSongInfo = hasSongInfo;
    }

    /**
     * Treats kgFile.isNew() as the cloud flag and gets a status from FileStatusUtils.getFileStatus
     * with 0. A hidden file is forced to status 1 when caltaBexFileCheckLocalIcon is set. For
     * example, a file that is not new and has status 1 shows the mark only if that flag is set,
     * and clears it otherwise; a new file with an unknown status still shows the mark; status 2 is
     * the only case that passes true as the second flag.
     */
    private void setKGMusicIcon(KGFileForUI kgFile) {
        boolean isCloudFile = kgFile.isNew();
        int fileStatus = FileStatusUtils.getFileStatus(kgFile, 0);
        if (kgFile.isHidden() && caltaBexFileCheckLocalIcon) {
            fileStatus = 1;
        }

        switch (fileStatus) {
            case 1:
                if (caltaBexFileCheckLocalIcon) {
                    showLocalIcon(isCloudFile, false);
                } else if (isCloudFile) {
                    showLocalIcon(isCloudFile, false);
                } else {
                    clearLocalIcon();
                }
                break;
            case 2:
                showLocalIcon(isCloudFile, true);
                break;
            case 3:
                showLocalIcon(isCloudFile, false);
                break;
            default:
                if (isCloudFile) {
                    showLocalIcon(isCloudFile, false);
                } else {
                    hideLocalIcon();
                }
        }

    }

    /**
     * Does nothing while songInfoLayout is null.
     */
    public void setListEditBtnVisible(boolean visible) {
        if (songInfoLayout != null) {
            songInfoLayout.setListEditBtnVisible(visible);
        }
    }

    public void setLocalMusicSortType(int sortType) {
        this.caltaBexSortType = sortType;
    }

    public void setLongPressSelectMode(boolean longPressSelectMode) {
        this.longPressSelectMode = longPressSelectMode;
    }

    public void setCaltaBexFileCheckLocalIcon(boolean checkLocalIcon) {
        this.caltaBexFileCheckLocalIcon = checkLocalIcon;
    }

    public void setNeedCurPlaying(boolean needCurPlaying) {
        this.needCurrentPlaying = needCurPlaying;
    }

    public void setShowCheckBoxInEditMode(boolean showCheckBox) {
        this.showCheckBoxInEditMode = showCheckBox;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Turns the custom collect level on only; passing false leaves an earlier true in place, since
     * only initLayout sets it back to false.
     */
    public void setShowFavLevel(boolean showFavLevel) {
        this.showFavLevel = showFavLevel;
        if (showFavLevel) {
            ((CollectScaleAnimatorImageView) this.getmFavView()).setCustomCollectLevel(true);
        }
    }

    public void setShowIncomeTag(boolean showIncomeTag) {
        this.showIncomeTag = showIncomeTag;
    }

    public void setShowSmallMv(boolean showSmallMv) {
        this.showSmallMv = showSmallMv;
    }

    public void setWhichSort(int whichSort) {
        this.whichSort = whichSort;
    }

    /**
     * Protected so a subclass can choose the row height. The constructor calls it before
     * initLayout, so the value it sets sizes leftIconContainer, songItemContent, rightLayout and
     * the other itemHeight-tall children.
     */
    protected void initItemHeight() {
        itemHeight = SystemUtils.dipToPxWith(AppState.getContext(), 60);
    }

    public void setAudioSelectedPos(int audioSelectedPos) {
        this.audioSelectedPos = audioSelectedPos;
    }

    public KGImageView getBottomMusicVirtualVipIconView() {
        return bottomMusicVirtualVipIconView;
    }

    public SkinCustomCheckbox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns null while songInfoLayout is null; otherwise delegates to it.
     */
    public ImageView getCorrectNameBtn() {
        return songInfoLayout != null ? songInfoLayout.getCorrectNameBtn() : null;
    }

    public KGTalleRel getCurrentPlayingSong() {
        return this.currentPlayingSong;
    }

    public SkinBasicTransBtn getDownloadBtn() {
        return downloadBtn;
    }

    public FrameLayout getDownloadLayout() {
        return downloadLayout;
    }

    public View getDragView() {
        return dragLayout;
    }

    public ImageView getIndicator() {
        return indicatorView;
    }

    public SongItemInsertView getInsetPlayIcon() {
        return insertPlayIcon;
    }

    public RelativeLayout getLeftIconContainer() {
        return leftIconContainer;
    }

    /**
     * Delegates to songInfoLayout and returns null while it is null.
     */
    public ImageView getListEditBtn() {
        return songInfoLayout != null ? songInfoLayout.getListEditBtn() : null;
    }

    public SongItemCacheFlagView getLocalIconView() {
        return localIconView;
    }

    public View getCaltaBexUploadBtn() {
        return caltaBexUploadLayout;
    }

    public SkinDrawableTextViewBtn getCaltaBexUploadTv() {
        return caltaBexUploadTv;
    }

    public ImageView getMusicFlagIconView() {
        return musicFlagIconView;
    }

    public ImageView getMusicLimitedFreeIconView() {
        return musicLimitedFreeIconView;
    }

    public ImageView getValrenixChargeView() {
        return valrenixChargeView;
    }

    public FrameLayout getMvIcon() {
        return mvIconLayout;
    }

    public SkinBasicTransBtn getMvIconBtn() {
        return mvIconBtn;
    }

    public ImageView getMvIconView() {
        return mvIconView;
    }

    public ImageView getNewAddView() {
        return this.newMarkView;
    }

    public SkinStIconBtn getPlayView() {
        return playView;
    }

    public ImageView getQualityView() {
        return qualityView;
    }

    public LinearLayout getRankPositionLayout() {
        return rankPositionLayout;
    }

    public LinearLayout getRankRightLayout() {
        return rankRightLayout;
    }

    public int getSKinColor_HEADLINE_TEXT() {
        return headlineTextColor;
    }

    public int getSKinColor_PRIMARY_TEXT() {
        return primaryTextColor;
    }

    public int getSKinColor_SECONDARY_TEXT() {
        return secondaryTextColor;
    }

    public DisplaySingerView getSingerNameView() {
        return this.singerNameView;
    }

    public LinearLayout getSongItemContent() {
        return this.songItemContent;
    }

    public TextView getSongNameView() {
        return this.songNameView;
    }

    public ImageView getSongRecImage() {
        return this.songRecImage;
    }

    public View getSongRecView() {
        return this.songRecView;
    }

    public View getTagIconView() {
        return tagIconView;
    }

    public SongItemToggleBtn getToggleMenuBtn() {
        return toggleMenuBtn;
    }

    public TextView getTvLanguage() {
        return tvLanguage;
    }

    public TextView getUploadedHintTv() {
        return uploadedHintTv;
    }

    public SongItemToggleBtn getmAddPlayListBtn() {
        return this.addPlayListBtn;
    }

    public KGImageView getmBottomMusicFlagIconView() {
        return bottomMusicFlagIconView;
    }

    public KGImageView getmBottomMusicLimitedFreeIconView() {
        return bottomMusicLimitedFreeIconView;
    }

    public KGImageView getmBottomValrenixChargeView() {
        return bottomValrenixChargeView;
    }

    /**
     * Returns the bottom divider, which is declared further down next to clearLocalIcon and is
     * created GONE in initLayout.
     */
    public View getmDivider() {
        return this.divider;
    }

    public ScaleAnimatorImageView getmFavView() {
        return this.favView;
    }

    public ImageView getmListenCountImageView() {
        return this.listenCountImageView;
    }

    public FrameLayout getmListenCountLayoutView() {
        return this.listenCountLayoutView;
    }

    public TextView getmListenCountTextView() {
        return this.listenCountTextView;
    }

    public RelativeLayout getmRightLayout() {
        return rightLayout;
    }

    /**
     * Refreshes the cached colour ints first, so every later step and any caller reading
     * getSKinColor_* sees the new skin. Name, singer and recommend colours are looked up again
     * from their stored keys, so a playing row stays in headline colour. Most children are
     * null-checked; the divider is recoloured only when showDivider is set, and the upload hint
     * only while it is visible.
     */
    @Override
    public void updateSkin() {
        loadSkinColors();
        if (this.checkBox != null) {
            checkBox.updateSkin();
        }

        if (indicatorView != null) {
            indicatorView.setBackgroundColor(commonWidgetColor);
        }

        if (localIconView != null) {
            localIconView.updateSkin();
        }

        if (insertPlayIcon != null) {
            insertPlayIcon.updateSkin();
        }

        if (insertPlayIcon != null) {
            insertPlayIcon.updateSkin();
        }

        if (toggleMenuBtn != null) {
            toggleMenuBtn.updateSkin();
        }

        if (downloadBtn != null) {
            downloadBtn.updateSkin();
        }

        if (sortIconBtn != null) {
            sortIconBtn.updateSkin();
        }

        if (songNameView != null && nameColorKey != null) {
            this.songNameView.setTextColor(SkinManager.getInstance().getColor(nameColorKey));
        }

        if (singerNameView != null && singerColorKey != null) {
            this.singerNameView.setTextColor(SkinManager.getInstance().getColor(singerColorKey));
        }

        if (songRecImage != null && songRecColorKey != null) {
            songRecImage.setImageDrawable(RecommendDrawableUtil.createRecommendIcon(songRecColorKey));
        }

        if (songInfoLayout != null) {
            songInfoLayout.updateSkin();
        }

        if (this.showDivider && divider != null) {
            divider.setBackgroundColor(lineColor);
        }
        if (favView != null) {
            favView.updateSkin();
        }
        if (addPlayListBtn != null) {
            addPlayListBtn.updateSkin();
        }
        if (forbiddenView != null) {
            forbiddenView.updateSkin();
        }
        // The check tests the text view, but the image view is updated as well; the listen-count
        // drawable is reloaded from resources each time and filtered with the current BASIC_WIDGET
        // colour.
        if (getmListenCountTextView() != null) {
            Drawable listenDrawable = getResources().getDrawable(R.drawable.song_item_listen_count);
            SkinManager.getInstance();
            listenDrawable.setColorFilter(SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET)));
            getmListenCountImageView().setImageDrawable(listenDrawable);
            getmListenCountTextView()
                    .setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        }

        if (caltaBexUploadTv != null) {
            caltaBexUploadTv.updateSkin();
        }
        if (uploadedHintTv != null && uploadedHintTv.getVisibility() == View.VISIBLE) {
            uploadedHintTv.setTextColor(secondaryTextColor);
        }
        // Depends on initLayout having put mvIconBtn as the first child of mvIconLayout; any other
        // first child is skipped.
        if (mvIconLayout != null && mvIconLayout.getChildAt(0) != null
                && (mvIconLayout.getChildAt(0) instanceof SkinBasicTransBtn)) {
            ((SkinBasicTransBtn) (mvIconLayout.getChildAt(0))).updateSkin();
        }
        if (listenCountNewIconView != null) {
            listenCountNewIconView.setColorFilter(SkinManager.getInstance()
                    .getColor(SkinColorKey.BASIC_WIDGET));
        }
        if (listenCountNewTextView != null) {
            listenCountNewTextView.setTextColor(SkinManager.getInstance()
                    .getColor(SkinColorKey.BASIC_WIDGET));
        }
        // These last three calls rebuild the button state drawable and reapply the VIP tints,
        // which depend on the skin just loaded.
        updateButtonSkin();
        initLimitedFreeIcons();
        initAiTagView();
    }

    private View divider;

    /**
     * Has the same effect as hideLocalIcon: the mark becomes GONE.
     */
    private void clearLocalIcon() {
        hideLocalIcon();
    }

    /**
     * The cast holds because initLayout adds localIconView to tag_ll with LinearLayout parameters.
     * In download mode the right margin is 3 dip: a true first flag picks a cloud resource tinted
     * with COMMON_WIDGET, and isAudio chooses between the two cloud images; a false first flag
     * shows the download-success image with no filter. Otherwise the view switches to cache mode
     * with a 5 dip margin, the success image and no background. Callers in this class pass the
     * file's isNew() value or false as the first flag.
     */
    private void showLocalIcon(boolean isHQorSQ, boolean isAudio) {
        LinearLayout.LayoutParams localIconParams = (LinearLayout.LayoutParams) localIconView.getLayoutParams();
        if (useDownloadMode) {
            localIconParams.rightMargin = SystemUtils.dipToPx(3);
            localIconView.setDownloadMode();
            if (isHQorSQ) {
                localIconView.setmCustomColorFilter(SkinColorKey.COMMON_WIDGET);
                localIconView.setmCustomResId(isAudio ? R.drawable.kg_local_ic_music_cloud : R.drawable.kg_local_ic_music_cloud_undownload);
            } else {
                localIconView.setmCustomColorFilter(null);
                localIconView.setmCustomResId(R.drawable.kg_ico_download_success);
            }
        } else {
            localIconParams.rightMargin = SystemUtils.dipToPx(5);
            getLocalIconView().setCacheMode();
            getLocalIconView().setImageDrawable(loadDrawable(R.drawable.kg_ico_download_success));
            getLocalIconView().setBackgroundDrawable(null);
        }
        getLocalIconView().setVisibility(View.VISIBLE);
    }

    /**
     * 显示云标
     */
    private void showCloudLocalIcon() {
        Drawable drawable = cloudDrawable;
        SkinManager.getInstance();
        drawable.setColorFilter(SkinManager.getColorFilter(basicWidgetColor));
        getLocalIconView().setImageDrawable(drawable);
        getLocalIconView().setVisibility(View.VISIBLE);
        getLocalIconView().setBackgroundDrawable(null);
    }

    /**
     * Builds a new state drawable on each call, so the button picks up colours from the current
     * skin rather than reusing an old drawable.
     */
    private void updateButtonSkin() {
        stateDrawable = ButtonSkinUtil.createStateDrawable(getContext());
        ButtonSkinUtil.applyStateDrawable(this.commonButton, stateDrawable);
    }

    /**
     * Does nothing if either the view or the song is null; otherwise the badge is shown when the
     * song has the "ai" tag or isAIKInLib() is true, and is GONE otherwise.
     */
    private void setupAITagView(KGMusic song) {
        if (aiTagView != null && song != null) {
            if (song.hasTag("ai") || song.isAIKInLib()) {
                aiTagView.setVisibility(View.VISIBLE);
            } else {
                aiTagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the 10 dip mark and its 5 dip right margin leave the bottom
     * line and the following badges move left.
     */
    public void hideLocalIcon() {
        getLocalIconView().setVisibility(View.GONE);
    }

    /**
     * Builds the whole tree once: row-level views first, then mainLayout with the text column and,
     * on its right, rightLayout, followed by the drag handle, the divider, the upload hint and
     * songInfoLayout. Relative rules refer to sibling ids such as right_layout_id and song_name,
     * so each id must stay set on the view it names. The pixel sizes and colours from the
     * constructor must already be set.
     */
    public void initLayout(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        indicatorView = new ImageView(context);
        indicatorView.setBackgroundColor(commonWidgetColor);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // A fixed 4 by 48 dip bar, centred vertically within the taller row.
        iconParams.width = SystemUtils.dipToPxWith(context, 4);
        iconParams.height = SystemUtils.dipToPxWith(context, 48);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        addView(indicatorView, iconParams);
        // The left slot is leftContainerWidth by itemHeight; insertPlayIcon, playView and the
        // checkbox wrapper all sit centred inside it, so whichever of them is visible takes the
        // same spot.
        leftIconContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams leftIconContainerParams = new LinearLayout.LayoutParams(
                leftContainerWidth, itemHeight);
        addView(leftIconContainer, leftIconContainerParams);

        insertPlayIcon = new SongItemInsertView(context);
        insertPlayIcon.setClickable(true);
        insertPlayIcon.setFocusable(false);
        insertPlayIcon.setFocusableInTouchMode(false);
        insertPlayIcon.setContentDescription(context.getString(R.string.accessibility_insert_play));
        insertPlayIcon.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        RelativeLayout.LayoutParams insertPlayRelaLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        insertPlayRelaLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftIconContainer.addView(insertPlayIcon, insertPlayRelaLayoutParams);

        playView = new SkinStIconBtn(context);
        playView.setBackgroundColor(Color.TRANSPARENT);
        playView.setClickable(true);
        playView.setFocusable(false);
        playView.setFocusableInTouchMode(false);
        // Starts GONE, so only the insert-play icon shows in the left slot until a caller swaps
        // them.
        playView.setVisibility(View.GONE);
        playView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams playViewParams = new RelativeLayout.LayoutParams(playViewWidth,
                LayoutParams.MATCH_PARENT);
        playViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftIconContainer.addView(playView, playViewParams);

        // The wrapper, not the checkbox, starts GONE, so showing the checkbox means making
        // getCheckBox().getParent() visible.
        RelativeLayout checkboxParentLayout = new RelativeLayout(context);
        checkboxParentLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams checkBoxWrapperLayoutParams = new RelativeLayout.LayoutParams(
                playViewWidth, itemHeight);
        leftIconContainer.addView(checkboxParentLayout, checkBoxWrapperLayoutParams);

        checkBox = new SkinCustomCheckbox(context);
        checkBox.setId(R.id.checkBox);
        // Not clickable, so the checkbox does not consume taps itself and does not toggle on its
        // own.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        checkBox.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        checkBoxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        checkboxParentLayout.addView(checkBox, checkBoxParams);

        // A 15 dip gap, GONE at first, so it takes no width until shown.
        spacer = new Space(context);
        spacer.setVisibility(View.GONE);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                SystemUtils.dipToPxWith(context, 15), LinearLayout.LayoutParams.MATCH_PARENT);
        addView(spacer, spaceParams);

        addRankPositionView();

        // Takes MATCH_PARENT width, so in this horizontal row it fills whatever width the earlier
        // children leave.
        mainLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mainLayout, params);

        songItemContent = new LinearLayout(context);
        songItemContent.setGravity(Gravity.CENTER_VERTICAL);
        songItemContent.setOrientation(LinearLayout.VERTICAL);
        // The text column sits LEFT_OF rightLayout, which is added later; RelativeLayout resolves
        // sibling ids when it lays out, so the order of addView calls does not matter here. With
        // alignWithParent set, the column stretches to the parent's right edge when rightLayout is
        // GONE.
        RelativeLayout.LayoutParams verticalLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, itemHeight);
        verticalLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        verticalLayoutParams.alignWithParent = true;
        verticalLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_layout_id);
        verticalLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mainLayout.addView(songItemContent, verticalLayoutParams);

        RelativeLayout songNameParent = new RelativeLayout(context);
        songNameParent.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams songNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        songItemContent.addView(songNameParent, songNameParams);

        // The language label shares the songRecView frame with the recommend image; both are
        // centred, so showing one of them in place of the other keeps the name offset the same.
        tvLanguage = new TextView(context);
        FrameLayout.LayoutParams tvLanguageLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLanguageLp.gravity = Gravity.CENTER;
        tvLanguage.setGravity(Gravity.CENTER_VERTICAL);
        tvLanguage.setIncludeFontPadding(false);
        tvLanguage.setEllipsize(TextUtils.TruncateAt.END);
        tvLanguage.setVisibility(View.GONE);

        songRecView = new FrameLayout(context);
        songRecImage = new ImageView(context);
        songRecColorKey = SkinColorKey.BASIC_WIDGET;
        songRecImage.setImageDrawable(RecommendDrawableUtil.createRecommendIcon(songRecColorKey));
        FrameLayout.LayoutParams songRecImageLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        songRecImageLp.gravity = Gravity.CENTER;
        songRecView.addView(songRecImage, songRecImageLp);
        songRecView.addView(tvLanguage, tvLanguageLp);
        // The whole prefix frame starts GONE, so the song name begins at the left edge until a
        // caller shows it.
        songRecView.setVisibility(View.GONE);
        songRecView.setId(R.id.song_rec);
        RelativeLayout.LayoutParams songRecViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        songRecViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        songRecViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Aligning top and bottom to song_name makes the prefix frame exactly as tall as the name
        // line, and its 4 dip right margin separates it from the name.
        songRecViewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.song_name);
        songRecViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.song_name);
        songNameParent.addView(songRecView, songRecViewParams);

        songNameView = new TextView(context);
        songNameView.setId(R.id.song_name);
        songNameView.setSingleLine(true);
        songNameView.setIncludeFontPadding(false);
        songNameView.setEllipsize(TextUtils.TruncateAt.END);
        // A 20 dip right padding keeps the ellipsised name clear of the right edge of its parent.
        songNameView.setPadding(0, 0, SystemUtils.dipToPxWith(context,20),0);
        songNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.kg_primary_small_text_size));
        songNameView.setGravity(Gravity.CENTER_VERTICAL);
        songNameView.setCompoundDrawablePadding(SystemUtils.dipToPxWith(context,5));
        RelativeLayout.LayoutParams songNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        songNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        songNameViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.song_rec);
        songNameParent.addView(songNameView, songNameViewParams);

        // Holds the inline badges (new, charge, member, limited-free, extra, MV, income) to the
        // left of the singer name; every badge starts GONE, so an empty tag layout takes no width.
        tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setId(R.id.tag);

        newMarkView = new ImageView(context);
        newMarkView.setVisibility(View.GONE);
        newMarkView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        newMarkView.setImageResource(R.drawable.kg_ic_audio_item_new_mark);
        LinearLayout.LayoutParams newMarkViewParams = new LinearLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 20.5f), LayoutParams.WRAP_CONTENT);
        newMarkViewParams.gravity = Gravity.CENTER_VERTICAL;
        newMarkViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        tagLayout.addView(newMarkView, newMarkViewParams);

        valrenixChargeView = new ImageView(context);
        valrenixChargeView.setVisibility(View.GONE);
        valrenixChargeView.setImageResource(R.drawable.charge_icon);
        LinearLayout.LayoutParams valreNixViewParams = new LinearLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 24.5f), LayoutParams
                .WRAP_CONTENT);
        valreNixViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        valreNixViewParams.gravity = Gravity.CENTER_VERTICAL;
        tagLayout.addView(valrenixChargeView, valreNixViewParams);

        musicFlagIconView = new ImageView(context);
        musicFlagIconView.setVisibility(View.GONE);
        musicFlagIconView.setImageResource(R.drawable.kg_audio_list_memberp_tag_new);
        LinearLayout.LayoutParams musicFlagParams = new LinearLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 24.5f), LayoutParams
                .WRAP_CONTENT);
        musicFlagParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        musicFlagParams.gravity = Gravity.CENTER_VERTICAL;
        tagLayout.addView(musicFlagIconView, musicFlagParams);

        musicLimitedFreeIconView = new ImageView(context);
        musicLimitedFreeIconView.setVisibility(View.GONE);
        musicLimitedFreeIconView.setImageResource(R.drawable.kg_limited_free_icon_v2);
        LinearLayout.LayoutParams musicLimitedFreeParams = new LinearLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 24.5f), LayoutParams
                .WRAP_CONTENT);
        musicLimitedFreeParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        musicLimitedFreeParams.gravity = Gravity.CENTER_VERTICAL;
        tagLayout.addView(musicLimitedFreeIconView, musicLimitedFreeParams);

        extraTagView = new ImageView(context);
        extraTagView.setVisibility(View.GONE);
        LinearLayout.LayoutParams extraTagViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        extraTagViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        extraTagViewParams.gravity = Gravity.CENTER_VERTICAL;
        tagLayout.addView(extraTagView, extraTagViewParams);

        mvIconView = new ImageView(context);
        mvIconView.setVisibility(View.GONE);
        mvIconView.setImageResource(R.drawable.kg_audio_list_mv_tag);
        LinearLayout.LayoutParams mvIconViewParams = new LinearLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 20.5f), LayoutParams
                .WRAP_CONTENT);
        mvIconViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        mvIconViewParams.gravity = Gravity.CENTER_VERTICAL;
        tagLayout.addView(mvIconView, mvIconViewParams);

        incomeTagView = new ImageView(context);
        incomeTagView.setVisibility(View.GONE);
        incomeTagView.setImageResource(R.drawable.kg_audio_income_tag);
        LinearLayout.LayoutParams incomeViewParams = new LinearLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 23.0f), LayoutParams
                .WRAP_CONTENT);
        incomeViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 5), 0);
        incomeViewParams.gravity = Gravity.CENTER_VERTICAL;
        tagLayout.addView(incomeTagView, incomeViewParams);

        // Subclasses that return true from useConstraintLayout get the singer block and the status
        // icons side by side in a ConstraintLayout; otherwise the status icons come first in one
        // LinearLayout with the singer block appended to it.
        boolean constraint = useConstraintLayout();
        ConstraintLayout constraintLayout = new ConstraintLayout(context);

        LinearLayout tag_ll = new LinearLayout(context);
        tag_ll.setOrientation(LinearLayout.HORIZONTAL);
        tag_ll.setGravity(Gravity.CENTER_VERTICAL);
        tag_ll.setId(R.id.tag_ll);
        // The second line sits 4 dip below the name line in either layout mode.
        int dipToPx = SystemUtils.dipToPx(4.0f);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll.topMargin = dipToPx;

        // tag_ll is placed to the right of the singer block and held against the parent's end, and
        // both are centred vertically; this pairs with the packed chain set on singerLayout
        // further down.
        if (constraint) {
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            clp.leftToRight = R.id.layout_singer_name;
            clp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayout.addView(tag_ll, clp);
            songItemContent.addView(constraintLayout, ll);
        } else {
            songItemContent.addView(tag_ll, ll);
        }

        // A 10 by 10 dip mark; its 1 px top and bottom margins are raw pixels, not dip. It is the
        // first child of tag_ll, so it comes before all the other bottom-line icons.
        localIconView = new SongItemCacheFlagView(context);
        localIconView.setVisibility(View.GONE);
        localIconView.setBackgroundResource(R.drawable.kg_ico_download_success);
        MarginLayoutParams clvParams1 = new LinearLayout.LayoutParams(
                SystemUtils.dipToPxWith(context, 10), SystemUtils.dipToPxWith(context, 10));
        clvParams1.setMargins(0, 1, SystemUtils.dipToPxWith(context, 5), 1);
        tag_ll.addView(localIconView, clvParams1);

        bottomValrenixChargeView = new KGImageView(context);
        bottomValrenixChargeView.setVisibility(View.GONE);
        bottomValrenixChargeView.setImageResource(R.drawable.charge_icon);
        LinearLayout.LayoutParams bottomValreNixViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomValreNixViewParams.gravity = Gravity.CENTER_VERTICAL;
        bottomValreNixViewParams.setMargins(0, 0,
                SystemUtils.dipToPxWith(context, 3), 0);
        tag_ll.addView(bottomValrenixChargeView, bottomValreNixViewParams);

        bottomMusicVirtualVipIconView = new KGImageView(context);
        bottomMusicVirtualVipIconView.setVisibility(View.GONE);
        bottomMusicVirtualVipIconView.setImageResource(R.drawable.kg_virtual_vip_song_icon);
        LinearLayout.LayoutParams bottomMusicVirtualVipIconViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomMusicVirtualVipIconViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3), 0);
        bottomMusicVirtualVipIconViewParams.gravity = Gravity.CENTER_VERTICAL;
        tag_ll.addView(bottomMusicVirtualVipIconView, bottomMusicVirtualVipIconViewParams);

        bottomMusicFlagIconView = new KGImageView(context);
        bottomMusicFlagIconView.setVisibility(View.GONE);
        bottomMusicFlagIconView.setImageResource(R.drawable.kg_audio_list_memberp_tag_new);
        LinearLayout.LayoutParams bottomMusicFlagParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomMusicFlagParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3), 0);
        bottomMusicFlagParams.gravity = Gravity.CENTER_VERTICAL;
        tag_ll.addView(bottomMusicFlagIconView, bottomMusicFlagParams);

        bottomMusicLimitedFreeIconView = new KGImageView(context);
        bottomMusicLimitedFreeIconView.setVisibility(View.GONE);
        bottomMusicLimitedFreeIconView.setImageResource(R.drawable.kg_limited_free_icon_v2);
        LinearLayout.LayoutParams bottomMusicLimitedFreeIconViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomMusicLimitedFreeIconViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3), 0);
        bottomMusicLimitedFreeIconViewParams.gravity = Gravity.CENTER_VERTICAL;
        tag_ll.addView(bottomMusicLimitedFreeIconView, bottomMusicLimitedFreeIconViewParams);

        // No image is set here, so the quality badge stays blank until a caller fills it, for
        // example with one of the mutated quality drawables.
        qualityView = new KGImageView(context);
        qualityView.setVisibility(View.GONE);
        LinearLayout.LayoutParams qualityViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        qualityViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3), 0);
        tag_ll.addView(qualityView, qualityViewParams);

        tagIconView = new ImageView(context);
        tagIconView.setVisibility(View.GONE);
        tagIconView.setImageResource(R.drawable.kg_ic_search_third_share);
        LinearLayout.LayoutParams tagIconViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        tagIconViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 5), 0);
        tag_ll.addView(tagIconView, tagIconViewParams);

        aiTagView = new ImageView(context);
        aiTagView.setVisibility(View.GONE);
        aiTagView.setImageResource(R.drawable.kg_ic_audio_item_ai_mark);
        LinearLayout.LayoutParams aiTagViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        aiTagViewParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 3), 0);
        aiTagViewParams.gravity = Gravity.CENTER_VERTICAL;
        tag_ll.addView(aiTagView, aiTagViewParams);

        // The singer block holds the badge row (tagLayout) followed by the singer name; where it
        // is placed depends on the constraint flag.
        RelativeLayout singerLayout = new RelativeLayout(context);
        singerLayout.setId(R.id.layout_singer_name);
        // constrainedWidth with a packed chain and a horizontal bias of 0 keeps the singer block
        // and tag_ll together at the left, and lets a long singer name shrink instead of pushing
        // the icons past the right edge.
        if (constraint) {
            ConstraintLayout.LayoutParams l = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            l.constrainedWidth = true;
            l.horizontalBias = 0.0f;
            l.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
            l.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            l.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            l.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            l.rightToLeft = R.id.tag_ll;
            l.rightMargin = SystemUtils.dipToPxWith(context, 4);
            constraintLayout.addView(singerLayout, l);
        } else {
            RelativeLayout.LayoutParams singerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            singerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tag_ll.addView(singerLayout, singerLayoutParams);
        }

        RelativeLayout.LayoutParams singerLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        singerLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        singerLayout.addView(tagLayout, singerLayoutParams2);

        singerNameView = new DisplaySingerView(context);
        singerNameView.setId(R.id.singer_name);
        // In ConstraintLayout mode the singer view is told to wrap its content, so the chain can
        // measure and limit its width.
        if (constraint) {
            singerNameView.setWrapContent(true);
        }
        RelativeLayout.LayoutParams singerNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        singerNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placed RIGHT_OF the badge row (id tag), so the badges come before the singer name.
        singerNameViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.tag);
        singerLayout.addView(singerNameView, singerNameViewParams);

        forbiddenView = new SongItemForbiddenView(context);
        // Only adjusts the top margin if the view already carries LinearLayout parameters; addView
        // without parameters keeps the ones the view already has.
        if (forbiddenView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams forbiddenViewParams = (LinearLayout.LayoutParams) forbiddenView.getLayoutParams();
            forbiddenViewParams.topMargin = SystemUtils.dipToPx(7);
        }
        forbiddenView.setVisibility(View.GONE);
        songItemContent.addView(forbiddenView);

        // The button area is aligned to the right of mainLayout and is itemHeight tall; the text
        // column and songInfoLayout sit to its left through right_layout_id.
        rightLayout = new RelativeLayout(context);
        rightLayout.setId(R.id.right_layout_id);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, itemHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(rightLayout, layoutParams);

        mvIconLayout = new FrameLayout(context);
        mvIconLayout.setId(R.id.audio_item_mv_icon);
        mvIconLayout.setVisibility(View.GONE);
        // The MV frame is 38 dip wide with alpha 0.6 and starts GONE; other buttons are placed
        // RIGHT_OF its id, so they sit at its right edge, or at the parent's left edge while it is
        // GONE.
        mvIconLayout.setAlpha(0.6f);
        mvIconBtn = new SkinBasicTransBtn(context);
        FrameLayout.LayoutParams mvIconBtnLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mvIconBtnLayoutParams.gravity = Gravity.CENTER;
        mvIconBtn.setLayoutParams(mvIconBtnLayoutParams);
        mvIconBtn.setBackgroundColor(context.getResources().getColor(ColorRes.mvIconBackground));
        // The icon comes from MvIconRes and the background from ColorRes; calling updateSkin right
        // after applies the current skin to the new button.
        mvIconBtn.setImageDrawable(context.getResources().getDrawable(MvIconRes.getIconResId()));
        mvIconBtn.updateSkin();
        mvIconLayout.addView(mvIconBtn);
        mvIconLayout.setPadding(0, 0, SystemUtils.dipToPx(2), 0);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 38), LayoutParams.MATCH_PARENT);
        rightLayout.addView(mvIconLayout, layoutParams1);

        // The favourite button sits right of the MV frame with 11 and 10 dip side padding; init()
        // is called after every resource id and colour is set.
        favView = new FavLevelImageView(context);
        favView.setInterval(100L);
        favView.setClickableInterval(600L);
        favView.setId(R.id.btn_fav_icon);
        favView.setVisibility(View.GONE);
        favView.setSuportSkinChange(true);
        favView.setClickable(true);
        favView.setHasFavResourceId(R.drawable.audio_list_item_fav_align_left);
        favView.setNotFavResourceId(R.drawable.audio_list_item_unfav_align_left);
        favView.setFavLevel2ResId(R.drawable.ic_collect_normal_list_level_2);
        favView.setFavLevel3ResId(R.drawable.ic_collect_normal_list_level_3);
        favView.setNotFavDrawableColor(Color.WHITE);
        favView.setBackgroundColor(Color.TRANSPARENT);
        favView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        favView.setCustomCollectLevel(false);
        favView.setPadding(SystemUtils.dipToPxWith(AppState.getContext(), 11), 0, SystemUtils.dipToPxWith(AppState
                .getContext(), 10), 0);
        favView.init();
        RelativeLayout.LayoutParams favViewParams = new RelativeLayout.LayoutParams(SystemUtils.dipToPxWith(context, 38),
                LayoutParams.MATCH_PARENT);
        favViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        favViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.audio_item_mv_icon);
        rightLayout.addView(favView, favViewParams);

        addPlayListBtn = new SongItemToggleBtn(context);
        addPlayListBtn.setId(R.id.btn_add_play_list_icon);
        addPlayListBtn.setVisibility(View.GONE);
        // Reads addPlayListAdded while initLayout is running; the image can also be changed later
        // through getmAddPlayListBtn.
        if (addPlayListAdded) {
            addPlayListBtn.setImageResource(R.drawable.audio_list_label_item_addto_success);
        } else {
            addPlayListBtn.setImageResource(R.drawable.audio_list_label_item_addto);
        }

        addPlayListBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addPlayListBtn.setColorAlpha(0.65f);
        addPlayListBtn.setPadding(SystemUtils.dipToPxWith(AppState.getContext(), 15), 0,
                SystemUtils.dipToPxWith(AppState.getContext(), 15), 0);
        RelativeLayout.LayoutParams addPlayListParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addPlayListParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placed RIGHT_OF the MV frame like favView, so the two buttons take the same position
        // when both are visible.
        addPlayListParams.addRule(RelativeLayout.RIGHT_OF, R.id.audio_item_mv_icon);
        addPlayListParams.leftMargin = SystemUtils.dipToPxWith(AppState.getContext(), 8);
        rightLayout.addView(addPlayListBtn, addPlayListParams);

        // The listen-count frame is 38 dip wide, right of the favourite button, with alpha 0.65;
        // the image inside it sits 15 dip from the top.
        listenCountLayoutView = new FrameLayout(context);
        listenCountLayoutView.setId(R.id.tag_listen_count_icon);
        listenCountLayoutView.setVisibility(View.GONE);
        listenCountLayoutView.setAlpha(0.65f);
        listenCountLayoutView.setPadding(0, 0, SystemUtils.dipToPx(1), 0);
        RelativeLayout.LayoutParams listenCountLayoutParams = new RelativeLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 38), LayoutParams.MATCH_PARENT);
        listenCountLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        listenCountLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_fav_icon);
        rightLayout.addView(listenCountLayoutView, listenCountLayoutParams);
        listenCountImageView = new ImageView(context);
        Drawable listenDrawable = context.getResources().getDrawable(R.drawable.song_item_listen_count);
        SkinManager.getInstance();
        listenDrawable.setColorFilter(SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET)));
        listenCountImageView.setImageDrawable(listenDrawable);
        listenCountImageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams listenCountImageViewParams = new FrameLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listenCountImageViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        listenCountImageViewParams.setMargins(0, SystemUtils.dipToPxWith(AppState.getContext(),
                15), 0, 0);
        listenCountLayoutView.addView(listenCountImageView, listenCountImageViewParams);

        listenCountTextView = new TextView(context);
        // The text starts hidden, like its frame; its size is 10 dip converted to pixels and then
        // passed as a pixel size.
        listenCountTextView.setText("99999");
        listenCountTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        listenCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(context, 10));
        listenCountTextView.setGravity(Gravity.CENTER);
        listenCountTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.setMargins(0, 0, 0, SystemUtils.dipToPxWith(AppState.getContext(),
                9));
        // Although the count text is a child of rightLayout, not of the frame, it is aligned to
        // the frame's left, right and bottom edges and raised 9 dip, so it appears under the icon
        // inside the frame.
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tag_listen_count_icon);
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.tag_listen_count_icon);
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tag_listen_count_icon);
        rightLayout.addView(listenCountTextView, textViewLayoutParams);

        // A second listen-count style, placed LEFT_OF the favourite button with a 15 dip left
        // margin and alpha 0.6, hidden at the end of this block.
        listenCountNewLayout = new RelativeLayout(this.context);
        listenCountNewLayout.setId(R.id.btn_local_listen_count_layout_new);
        listenCountNewLayout.setAlpha(0.6f);
        RelativeLayout.LayoutParams listenCountNewLayoutParams = new RelativeLayout.LayoutParams(SystemUtils
                .dipToPxWith(context, 38), LayoutParams.MATCH_PARENT);
        listenCountNewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        listenCountNewLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_fav_icon);
        listenCountNewLayoutParams.leftMargin = SystemUtils.dipToPx(15);
        rightLayout.addView(listenCountNewLayout, listenCountNewLayoutParams);

        listenCountNewIconView = new KGImageView(this.context);
        listenCountNewIconView.setId(R.id.btn_local_listen_count_icon_view_new);
        listenCountNewIconView.setImageResource(R.drawable.song_item_listen_count_new);
        // The icon and text colours here come straight from SkinManager instead of the cached
        // ints; updateSkin refreshes both the same way.
        listenCountNewIconView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        listenCountNewIconView.setPadding(0, DeviceInfoUtils.dpToPx(this.context, 6.0F),
                0, DeviceInfoUtils.dpToPx(this.context, 6.0F));
        RelativeLayout.LayoutParams listenCountNewIconViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listenCountNewIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        listenCountNewLayout.addView(listenCountNewIconView, listenCountNewIconViewParams);

        listenCountNewTextView = new TextView(this.context);
        listenCountNewTextView.setId(R.id.btn_local_listen_count_icon_new);
        listenCountNewTextView.setSingleLine(true);
        listenCountNewTextView.setIncludeFontPadding(false);
        listenCountNewTextView.setEllipsize(TextUtils.TruncateAt.END);
        listenCountNewTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        listenCountNewTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        RelativeLayout.LayoutParams listenCountNewTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listenCountNewTextViewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_local_listen_count_icon_view_new);
        listenCountNewTextViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_local_listen_count_icon_view_new);
        // A -3 dip left margin and a 1.5 dip top margin pull the small 8 dip count text over the
        // icon's upper right corner.
        listenCountNewTextViewParams.leftMargin = -SystemUtils.dipToPx(3);
        listenCountNewTextViewParams.topMargin = SystemUtils.dipToPx(1.5f);
        listenCountNewLayout.addView(listenCountNewTextView, listenCountNewTextViewParams);

        listenCountNewLayout.setVisibility(View.GONE);

        // The download frame is placed RIGHT_OF the favourite button, the same position as the
        // listen-count frame.
        downloadLayout = new FrameLayout(context);
        downloadLayout.setId(R.id.tag_download_icon);
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        frameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        frameLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_fav_icon);
        rightLayout.addView(downloadLayout, frameLayoutParams);

        downloadBtn = new SkinBasicTransBtn(context);
        downloadBtn.setId(R.id.btn_local_rec_download);
        downloadBtn.setBackgroundColor(Color.TRANSPARENT);
        downloadBtn.setVisibility(View.GONE);
        downloadBtn.setClickable(true);
        downloadBtn.setScaleType(ImageView.ScaleType.CENTER);
        downloadBtn.setFocusable(false);
        downloadBtn.setFocusableInTouchMode(false);
        downloadBtn.setPadding(SystemUtils.dipToPxWith(context, 15), 0,
                SystemUtils.dipToPxWith(context, 15), 0);
        downloadBtn.setImageResource(R.drawable.svg_kg_common_ic_download);
        // Sets the alpha used by the download button while it is pressed.
        downloadBtn.pressedAlpha = 0.6f;
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, itemHeight);
        downloadLayout.addView(downloadBtn, l);

        //初始化排行右侧的viewStub
        addRankRightView();

        // The more-menu button sits right of the listen-count frame; because it is only as wide as
        // its icon plus padding, rightLayout's width follows which of these buttons are visible.
        toggleMenuBtn = new SongItemToggleBtn(context);
        toggleMenuBtn.setId(R.id.btn_toggle_menu);
        toggleMenuBtn.setBackgroundColor(Color.TRANSPARENT);
        toggleMenuBtn.setClickable(true);
        toggleMenuBtn.setScaleType(ImageView.ScaleType.CENTER);
        toggleMenuBtn.setFocusable(false);
        toggleMenuBtn.setFocusableInTouchMode(false);
        toggleMenuBtn.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        toggleMenuBtn.setImageResource(R.drawable.kg_item_ic_btn_more_menu);
        toggleMenuBtn.setContentDescription(context.getString(R.string.accessibility_more_menu));
        RelativeLayout.LayoutParams moreMenuIconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        moreMenuIconLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tag_listen_count_icon);
        rightLayout.addView(toggleMenuBtn, moreMenuIconLayoutParams);

        // The drag handle is aligned to mainLayout's right edge, over the button area, and starts
        // INVISIBLE; callers reach it through getDragView.
        dragLayout = new RelativeLayout(context);
        dragLayout.setId(R.id.drag_handle);
        dragLayout.setPadding(SystemUtils.dipToPxWith(context, 15), 0,
                SystemUtils.dipToPxWith(context, 15), 0);
        dragLayout.setVisibility(View.INVISIBLE);
        dragLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        dragParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dragParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(dragLayout, dragParams);
        // A 0.5 dip line along the bottom of mainLayout, GONE at first; updateSkin recolours it
        // only when showDivider is set.
        divider = new View(context);
        divider.setBackgroundColor(lineColor);
        divider.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, SystemUtils.dipToPxWith(context, 0.5f));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(divider, dividerParams);

        // The sort icon is 16 by 16 dip, centred by dragLayout's gravity.
        sortIconBtn = new SkinBasicTransIconBtn(context);
        sortIconBtn.setBackgroundColor(Color.TRANSPARENT);
        sortIconBtn.setImageResource(R.drawable.kg_fav_audio_video_type_sort);
        RelativeLayout.LayoutParams sortIcon = new RelativeLayout.LayoutParams(DeviceInfoUtils.
                dpToPx(getContext(), 16), DeviceInfoUtils.dpToPx(getContext(), 16));
        dragLayout.addView(sortIconBtn, sortIcon);

        // The upload hint is right-aligned, itemHeight tall, with alpha 0.5 and 12 dip text;
        // updateSkin recolours it only while it is visible.
        uploadedHintTv = new TextView(context);
        uploadedHintTv.setId(R.id.music_cloud_uploaded_hint);
        uploadedHintTv.setVisibility(View.GONE);
        uploadedHintTv.setAlpha(0.5f);
        uploadedHintTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(context, 12));
        uploadedHintTv.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams uploadedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        uploadedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainLayout.addView(uploadedHintTv, uploadedParams);

        // songInfoLayout gets songItemContent as its anchor and rightLayout's id as its right
        // menu, and sits left of the button area at row height, GONE until a caller shows it.
        songInfoLayout = new SongInfoLayout(context);
        songInfoLayout.setId(R.id.song_info_layout);
        songInfoLayout.setVisibility(View.GONE);
        songInfoLayout.setAnchorView(songItemContent);
        songInfoLayout.setRightMenuLayoutId(R.id.right_layout_id);
        RelativeLayout.LayoutParams songInfoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        songInfoLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_layout_id);
        songInfoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(songInfoLayout, songInfoLayoutParams);
    }

    /**
     * Returns false here, so rows use the LinearLayout form of the second line unless a subclass
     * overrides this; it is read once, during initLayout.
     */
    protected boolean useConstraintLayout() {
        return false;
    }


}
