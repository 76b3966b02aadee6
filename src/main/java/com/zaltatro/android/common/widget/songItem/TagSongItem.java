/*
 * Builds a song row for search result lists in code, then fills and refreshes it from a
 * SearchVersionSongInfo. The constructor creates every child view once. setData converts the info
 * into a KGSong and passes it through bindSongInfo and bindSongText, which show or hide tags and
 * buttons, reserve right padding on the song name for the tags drawn over it, and set the texts.
 * The mode flags and selection position come from setters and are read only during that bind, so
 * set them before setData. Tag widths are measured on first use and cached in fields, so a reused
 * row keeps them. updateSkin re-tints the skinned children, and the bind also calls it.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import colorres.ColorResources;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.widget.SongItemToggleBtn;
import com.zaltatro.android.netmusic.search.widget.SearchSongItemLiveStatusLy;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.SkinBasicTransBtn;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.skinpro.widget.SkinMoreVersionTagIconBtn;
import com.zaltatro.common.skinpro.widget.SongItemTagIconBtn;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.FeeFlagUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.netmusic.search.entity.SearchVersionSongInfo;
import com.zaltatro.framework.scan.FileStatusUtils;

import app.alarm.store.AdConfig;

import app.calredex.info.FeeInfo;

import freetag.LimitedFreeTagHelper;

import java.util.ArrayList;

import app.belrivik.BelriVikInfoFactory;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * The root is a horizontal LinearLayout with three children: a 4dp indicator strip, a 43dp slot
 * shared by the insert-play icon and the edit-mode checkbox, and a RelativeLayout filling the rest
 * with the text lines, the tag row and the trailing buttons. The getters expose the children so
 * list code can attach listeners and change state.
 */
public class TagSongItem extends LinearLayout implements ISkinViewUpdate {
    private SkinCustomCheckbox checkBox;
    private RelativeLayout dragHandleView;
    private SkinBasicTransIconBtn dragHandleIcon;
    private TextView songNameView;
    private TextView singerNameView;
    private TextView topicView;
    private SongItemImageView insetPlayIcon;
    private SongItemToggleBtn toggleMenuBtn;
    private LinearLayout textContainer;
    private ImageView localIconView;
    private SkinBasicTransBtn cacheIconView;
    private SkinBasicTransBtn caltaBexIconView;
    private ImageView tagIconView;
    private ImageView indicatorView;
    private FrameLayout moreIconContainer;
    private SkinMoreVersionTagIconBtn moreIconView;
    private SkinBasicTransBtn ringtoneMenuBtn;
    private SkinBasicTransBtn accompanyBtn;
    private SkinBasicTransBtn mvButton;
    private FrameLayout mvIconContainer;
    private ImageView memberTagView;
    private ImageView limitedFreeTagView;
    private ImageView newIconView;
    private ImageView qualityIconView;
    private SongItemTagIconBtn originalTagIconBtn;
    private ImageView valrenixChargeView;
    private boolean canUseNetService = true;
    /**
     * When true, bindSongInfo shows the checkbox and charge tag and hides insert-play, the menu
     * toggle, the MV, ringtone and accompany buttons and the member and limited-free tags. A
     * change takes effect only on the next setData.
     */
    private boolean editMode = false;
    /**
     * Passed to AdConfig.isSelected to get the checkbox state, and stored as the checkbox tag, so
     * code reading the tag gets this position back.
     */
    private int audioSelectedPos = 0;
    private TextView liveStatusToast;
    private SearchSongItemLiveStatusLy liveStatusLayout;
    /**
     * In normal mode this shows the ringtone button and suppresses the MV button.
     */
    private boolean ringtoneMode;
    /**
     * Shows the accompany button only for songs whose accompany flag is 1. Like ringtoneMode, it
     * also suppresses the MV button.
     */
    private boolean accompanyMode;
    /**
     * 标记更多版本标签背景的大小
     */
    private int moreVersionTagWidth;
    /**
     * 标记new标签背景的大小
     */
    private int newTagWidth;
    /**
     * 标记更多MV标签背景的大小
     */
    private int mvTagWidth;
    /**
     * These width caches hold pixels, with 0 meaning not yet measured. bindSongInfo fills each one
     * the first time its tag is visible and reuses it on later binds of the same view.
     */
    private int feeTagWidth;
    private int qualityTagWidth;
    private int originalTagWidth;
    /**
     * One cache is shared by the member tag and the limited-free tag, because both reserve the
     * same 28.5dp.
     */
    private int vipTagWidth;
    /**
     * Kept for the dp-to-pixel conversions in initViews and bindSongInfo.
     */
    private Context context;

    /**
     * Delegates with null attributes, so no XML attributes are applied.
     */
    public TagSongItem(final Context context) {
        this(context, null);
    }

    public TagSongItem(final android.content.Context context, final android.util.AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Times view creation. The elapsed milliseconds are logged under the "SongItem" tag only
        // when DebugLog.isDebug is set.
        long start = System.currentTimeMillis();
        initViews(context);
        if (DebugLog.isDebug) {
            DebugLog.i("SongItem", "create SongItem dynamic" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Builds the whole tree in one pass. Ids set here, such as ly_more_search, song_name and
     * drag_handle, are anchors for RelativeLayout rules, so keep them when moving views. The order
     * of addView calls within each container is the on-screen order.
     */
    private void initViews(final android.content.Context context) {
        // The colour is read once for the indicator's initial background. updateSkin reads it
        // again on later skin changes.
        final int basicWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        final float ly_more_search_padding_v = getResources().getDimension(R.dimen.kg_search_more_version_vertical_padding);
        this.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        this.indicatorView = new android.widget.ImageView(context);
        this.indicatorView.setBackgroundColor(basicWidgetColor);
        // The indicator is a fixed 4dp by 48dp strip, centred vertically in the row.
        android.widget.LinearLayout.LayoutParams indicatorParam = new android.widget.LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 4), SystemUtils.dipToPxWith(context, 48));
        indicatorParam.gravity = Gravity.CENTER_VERTICAL;
        this.addView(this.indicatorView, indicatorParam);
        RelativeLayout ly_inset_play = new RelativeLayout(context);
        // This 43dp slot holds both the insert-play icon (42dp) and the checkbox container. The
        // two overlap in the same RelativeLayout, and bindSongInfo decides which one is shown.
        android.widget.LinearLayout.LayoutParams ly_inset_playParam = new android.widget.LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 43), LayoutParams.MATCH_PARENT);
        this.addView(ly_inset_play, ly_inset_playParam);
        this.insetPlayIcon = new SongItemImageView(context);
        this.insetPlayIcon.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        this.insetPlayIcon.setClickable(true);
        this.insetPlayIcon.setFocusable(false);
        this.insetPlayIcon.setFocusableInTouchMode(false);
        this.insetPlayIcon.setScaleType(ScaleType.CENTER);
        this.insetPlayIcon.setContentDescription(context.getString(R.string.accessibility_insert_play));
        this.insetPlayIcon.setImageResource(R.drawable.kg_x_ting_main_add_icon_default);
        RelativeLayout.LayoutParams insetPlayIconParam = new RelativeLayout.LayoutParams(SystemUtils.dipToPxWith(context, 42), LayoutParams.MATCH_PARENT);
        insetPlayIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        ly_inset_play.addView(this.insetPlayIcon, insetPlayIconParam);
        RelativeLayout checkBoxContainer = new RelativeLayout(context);
        // The checkbox container starts GONE, and bindSongInfo sets it VISIBLE or INVISIBLE. Its
        // 15dp width plus the 14dp and 13dp margins adds up to 42dp, the same width as the play
        // icon.
        checkBoxContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams checkBoxContainerParams = new RelativeLayout.LayoutParams(SystemUtils.dipToPxWith(context, 15), LayoutParams.MATCH_PARENT);
        checkBoxContainerParams.setMargins(SystemUtils.dipToPxWith(context, 14), 0, SystemUtils.dipToPxWith(context, 13), 0);
        ly_inset_play.addView(checkBoxContainer, checkBoxContainerParams);
        this.checkBox = new SkinCustomCheckbox(context);
        this.checkBox.setId(R.id.checkBox);
        // The checkbox is neither clickable nor focusable, so it does not take the row's touches.
        // What it shows is the value bindSongInfo sets from AdConfig.isSelected.
        this.checkBox.setClickable(false);
        this.checkBox.setFocusable(false);
        this.checkBox.setFocusableInTouchMode(false);
        RelativeLayout.LayoutParams checkboxParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkboxParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        checkBoxContainer.addView(this.checkBox, checkboxParam);
        RelativeLayout ly_default = new RelativeLayout(context);
        android.widget.LinearLayout.LayoutParams ly_defaultParam = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(ly_default, ly_defaultParam);
        // The live-status toast starts hidden. It is a 26dp-high, single-line, end-ellipsized
        // label pinned to the bottom with a 60dp left margin and a 5dp bottom margin. Callers show
        // it through getSearchSongItemLiveStatusToast.
        liveStatusToast = new TextView(context);
        liveStatusToast.setId(R.id.ly_singer_live_toast);
        liveStatusToast.setBackgroundResource(R.drawable.bg_singer_live_toast);
        liveStatusToast.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfoUtils.dpToPx(context, 12));
        liveStatusToast.setGravity(Gravity.CENTER);
        liveStatusToast.setTextColor(Color.WHITE);
        liveStatusToast.setSingleLine(true);
        liveStatusToast.setEllipsize(TruncateAt.END);
        liveStatusToast.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfoUtils.dpToPx(context, 26));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.leftMargin = DeviceInfoUtils.dpToPx(context, 60);
        layoutParams2.bottomMargin = DeviceInfoUtils.dpToPx(context, 5);
        ly_default.addView(liveStatusToast, layoutParams2);
        this.textContainer = new LinearLayout(context);
        this.textContainer.setGravity(Gravity.CENTER_VERTICAL);
        this.textContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams param_ly_mid = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param_ly_mid.addRule(RelativeLayout.CENTER_VERTICAL);
        // With alignWithParent, if the LEFT_OF anchor is GONE, the right edge falls back to the
        // parent edge.
        param_ly_mid.alignWithParent = true;
        // The rule names ly_more_search before that view is added further down. RelativeLayout
        // resolves ids at layout time, so the order of addView does not matter here.
        param_ly_mid.addRule(RelativeLayout.LEFT_OF, R.id.ly_more_search);
        ly_default.addView(this.textContainer, param_ly_mid);
        RelativeLayout ly_song_name = new RelativeLayout(context);
        ly_song_name.setGravity(Gravity.CENTER_VERTICAL);
        android.widget.LinearLayout.LayoutParams ly_song_nameParam = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.textContainer.addView(ly_song_name, ly_song_nameParam);
        this.songNameView = new TextView(context);
        this.songNameView.setId(R.id.song_name);
        this.songNameView.setSingleLine(true);
        this.songNameView.setEllipsize(TruncateAt.END);
        // The 20dp right padding is only the starting value. Every bindSongInfo call replaces it
        // with the summed width of the visible tags, which may be 0.
        this.songNameView.setPadding(0, 0, SystemUtils.dipToPxWith(context, 20), 0);
        this.songNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.kg_primary_small_text_size));
        this.songNameView.setGravity(Gravity.CENTER_VERTICAL);
        this.songNameView.setCompoundDrawablePadding(SystemUtils.dipToPxWith(context, 5));
        RelativeLayout.LayoutParams songNameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        songNameParam.addRule(RelativeLayout.CENTER_VERTICAL);
        ly_song_name.addView(this.songNameView, songNameParam);
        LinearLayout ly_name_tag = new LinearLayout(context);
        ly_name_tag.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams ly_name_tagParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ly_name_tagParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The tag row is aligned to the right edge of the song name view, so the tags are drawn
        // over the end of the name. This is why the name's right padding has to reserve their
        // width, or long titles run under the tags.
        ly_name_tagParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.song_name);
        ly_song_name.addView(ly_name_tag, ly_name_tagParam);
        // The tag row, left to right: more versions, charge, original, quality, member, limited
        // free, new.
        moreIconContainer = new FrameLayout(context);
        LinearLayout.LayoutParams moreIconContainerParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreIconContainerParam.gravity = Gravity.CENTER_VERTICAL;
        moreIconContainer.setPadding(DeviceInfoUtils.dpToPx(getContext(), 5), 0, 0, 0);
        ly_name_tag.addView(moreIconContainer, moreIconContainerParam);
        moreIconView = new SkinMoreVersionTagIconBtn(context);
        moreIconView.setId(R.id.more_tag_icon);
        // The container, with its 5dp left padding, is given to the more-versions tag as its touch
        // delegate parent.
        moreIconView.setTouchDelegateParent(moreIconContainer);
        moreIconView.setPadding(DeviceInfoUtils.dpToPx(this.context, 3.5f), DeviceInfoUtils.dpToPx(this.context, 2), DeviceInfoUtils.dpToPx(this.context, 3.5f), DeviceInfoUtils.dpToPx(this.context, 2));
        moreIconView.setVisibility(View.GONE);
        FrameLayout.LayoutParams moreIconViewParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreIconViewParam.gravity = Gravity.CENTER_VERTICAL;
        moreIconContainer.addView(moreIconView, moreIconViewParam);
        // The charge view is created with the charge_icon drawable. It stays hidden until an
        // edit-mode bind shows it for songs with the right fee flag.
        valrenixChargeView = new ImageView(context);
        valrenixChargeView.setVisibility(View.GONE);
        valrenixChargeView.setImageResource(R.drawable.charge_icon);
        LinearLayout.LayoutParams charge_iconParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        charge_iconParam.setMargins(SystemUtils.dipToPxWith(context, 5), 0, 0, 0);
        charge_iconParam.gravity = Gravity.CENTER_VERTICAL;
        ly_name_tag.addView(valrenixChargeView, charge_iconParam);
        originalTagIconBtn = new SongItemTagIconBtn(context);
        // The original tag starts VISIBLE. bindSongInfo then sets it from getOriginalFlag on every
        // bind.
        originalTagIconBtn.setVisibility(View.VISIBLE);
        originalTagIconBtn.configure(DeviceInfoUtils.dpToPx(getContext(), 9), "原唱", Color.TRANSPARENT, SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT),
                DeviceInfoUtils.dpToPx(getContext(), 0.5f), DeviceInfoUtils.dpToPx(getContext(), 2), true, SkinColorKey.HEADLINE_TEXT);
        // The original tag takes the charge icon's intrinsic width and height. It relies on
        // charge_icon being set on valrenixChargeView above, so that view must be created first.
        android.widget.LinearLayout.LayoutParams originalTagIconParams = new android.widget.LinearLayout.LayoutParams(valrenixChargeView.getDrawable().getIntrinsicWidth(),
                valrenixChargeView.getDrawable().getIntrinsicHeight());
        originalTagIconParams.setMargins(SystemUtils.dipToPxWith(context, 5), 0, 0, 0);
        originalTagIconParams.gravity = Gravity.CENTER_VERTICAL;
        ly_name_tag.addView(originalTagIconBtn, originalTagIconParams);
        qualityIconView = new ImageView(context);
        qualityIconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams qualityIconParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        qualityIconParam.setMargins(SystemUtils.dipToPxWith(context, 5), 0, 0, 0);
        qualityIconParam.gravity = Gravity.CENTER_VERTICAL;
        ly_name_tag.addView(qualityIconView, qualityIconParam);
        this.memberTagView = new ImageView(context);
        this.memberTagView.setVisibility(View.GONE);
        this.memberTagView.setImageResource(R.drawable.kg_audio_list_memberp_tag);
        // The member tag is a fixed 24.5dp wide with a 4dp left margin. bindSongInfo reserves
        // 28.5dp for it, which is these two added together.
        LinearLayout.LayoutParams memberTagIconParam = new LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 24.5f), LayoutParams.WRAP_CONTENT);
        memberTagIconParam.setMargins(SystemUtils.dipToPxWith(context, 4), 0, 0, 0);
        memberTagIconParam.gravity = Gravity.CENTER_VERTICAL;
        ly_name_tag.addView(memberTagView, memberTagIconParam);
        this.limitedFreeTagView = new ImageView(context);
        this.limitedFreeTagView.setVisibility(View.GONE);
        this.limitedFreeTagView.setImageResource(R.drawable.kg_limited_free_icon_v2);
        // The limited-free tag is refreshed here, after every bind and in updateSkin.
        LimitedFreeTagHelper.refresh(limitedFreeTagView);
        LinearLayout.LayoutParams limitedFreeTagIconParam = new LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 24.5f), LayoutParams.WRAP_CONTENT);
        limitedFreeTagIconParam.setMargins(SystemUtils.dipToPxWith(context, 4), 0, 0, 0);
        limitedFreeTagIconParam.gravity = Gravity.CENTER_VERTICAL;
        ly_name_tag.addView(this.limitedFreeTagView, limitedFreeTagIconParam);
        newIconView = new ImageView(context);
        newIconView.setVisibility(View.GONE);
        newIconView.setImageResource(R.drawable.kg_ic_audio_item_new_mark);
        LinearLayout.LayoutParams newIconParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        newIconParam.setMargins(SystemUtils.dipToPxWith(context, 5), 0, 0, 0);
        newIconParam.gravity = Gravity.CENTER_VERTICAL;
        ly_name_tag.addView(newIconView, newIconParam);
        // The second text line holds the local, cache, caltaBex and tag icons, then the
        // live-status layout, then the singer name, which takes the remaining width.
        LinearLayout ly_singer_name = new LinearLayout(context);
        ly_singer_name.setOrientation(LinearLayout.HORIZONTAL);
        ly_singer_name.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams ly_singer_nameParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ly_singer_nameParam.topMargin = DeviceInfoUtils.dpToPx(this.context, 3);
        this.textContainer.addView(ly_singer_name, ly_singer_nameParam);
        this.localIconView = new ImageView(context);
        this.localIconView.setVisibility(View.GONE);
        this.localIconView.setBackgroundResource(R.drawable.kg_ico_download_success);
        LinearLayout.LayoutParams localIconParam = new LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 12), SystemUtils.dipToPxWith(context, 12));
        localIconParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 5), 0);
        ly_singer_name.addView(this.localIconView, localIconParam);
        this.cacheIconView = new SkinBasicTransBtn(context);
        this.cacheIconView.setVisibility(View.GONE);
        this.cacheIconView.setCanAlpha(false);
        // The cache icon's colour filter is fixed here from the BASIC_WIDGET colour. Later skin
        // changes reach it only through cacheIconView.updateSkin.
        ColorFilter leftCF = SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        Drawable cacheIconDrawable = getResources().getDrawable(R.drawable.kg_ico_songitem_cache_png);
        cacheIconDrawable.setColorFilter(leftCF);
        this.cacheIconView.setImageDrawable(cacheIconDrawable);
        LinearLayout.LayoutParams cacheIconParam = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(getContext(), 12), DeviceInfoUtils.dpToPx(getContext(), 12));
        cacheIconParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 5), 0);
        ly_singer_name.addView(this.cacheIconView, cacheIconParam);
        this.caltaBexIconView = new SkinBasicTransBtn(context);
        this.caltaBexIconView.setVisibility(View.GONE);
        this.caltaBexIconView.setCanAlpha(false);
        this.caltaBexIconView.setImageResource(R.drawable.kg_ico_songitem_music_cloud);
        // updateSkin is called after the image is set, so the skin is applied to the drawable just
        // assigned.
        this.caltaBexIconView.updateSkin();
        android.widget.LinearLayout.LayoutParams caltaBexIconViewParam = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        caltaBexIconViewParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 5f), 0);
        ly_singer_name.addView(this.caltaBexIconView, caltaBexIconViewParam);
        this.tagIconView = new ImageView(context);
        this.tagIconView.setVisibility(View.GONE);
        this.tagIconView.setImageResource(R.drawable.kg_ic_search_third_share);
        LinearLayout.LayoutParams tagIconParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagIconParam.setMargins(0, 0, SystemUtils.dipToPxWith(context, 5), 0);
        ly_singer_name.addView(this.tagIconView, tagIconParam);
        // The live-status layout starts GONE. Nothing in this file shows it; callers do so through
        // getSearchSongItemLiveStatusLy.
        liveStatusLayout = new SearchSongItemLiveStatusLy(context);
        liveStatusLayout.setId(R.id.ly_singer_live);
        liveStatusLayout.setVisibility(View.GONE);
        android.widget.LinearLayout.LayoutParams liveStatusLayoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        liveStatusLayoutParams.setMargins(0, 0, SystemUtils.dipToPxWith(context, 4), 0);
        ly_singer_name.addView(liveStatusLayout, liveStatusLayoutParams);
        this.singerNameView = new TextView(context);
        this.singerNameView.setId(R.id.singer_name);
        this.singerNameView.setSingleLine(true);
        this.singerNameView.setEllipsize(TruncateAt.END);
        this.singerNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.kg_dis_super_small_text_size));
        this.singerNameView.setGravity(Gravity.CENTER_VERTICAL);
        this.singerNameView.setCompoundDrawablePadding(SystemUtils.dipToPxWith(context, 5));
        LinearLayout.LayoutParams singerNameParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ly_singer_name.addView(this.singerNameView, singerNameParam);
        // The topic line starts GONE. bindSongText sets its text but never its visibility.
        this.topicView = new TextView(context);
        this.topicView.setId(R.id.top_id);
        this.topicView.setSingleLine(true);
        this.topicView.setVisibility(View.GONE);
        this.topicView.setEllipsize(TruncateAt.END);
        this.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.kg_dis_super_small_text_size));
        this.topicView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams topicViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topicViewParams.topMargin = DeviceInfoUtils.dpToPx(this.context, 3);
        this.textContainer.addView(this.topicView, topicViewParams);
        // ly_more holds the trailing buttons. Its id, ly_more_search, is the anchor for the text
        // container's right edge outside edit mode.
        LinearLayout ly_more = new LinearLayout(this.getContext());
        ly_more.setId(R.id.ly_more_search);
        ly_more.setOrientation(LinearLayout.HORIZONTAL);
        ly_more.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams ly_more_searchParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // ly_more and the drag handle are both aligned to the parent's right edge, so they occupy
        // the same area.
        ly_more_searchParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ly_more_searchParam.addRule(RelativeLayout.CENTER_VERTICAL);
        ly_default.addView(ly_more, ly_more_searchParam);
        ringtoneMenuBtn = new SkinBasicTransBtn(context);
        ringtoneMenuBtn.setId(R.id.btn_ringtone_menu);
        ringtoneMenuBtn.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        ringtoneMenuBtn.setClickable(true);
        ringtoneMenuBtn.setScaleType(ScaleType.CENTER);
        ringtoneMenuBtn.setFocusable(false);
        ringtoneMenuBtn.updateSkin();
        ringtoneMenuBtn.setFocusableInTouchMode(false);
        ringtoneMenuBtn.setImageResource(R.drawable.kg_item_ic_btn_ringtone_menu);
        // Alpha 0x7a is 122 of 255, about 48% opacity. updateSkin sets it again after re-skinning
        // so the button keeps this level.
        ringtoneMenuBtn.getDrawable().setAlpha(0x7a);
        ringtoneMenuBtn.setContentDescription("剪辑铃声");
        android.widget.LinearLayout.LayoutParams RingtoneMenuBtnParam = new android.widget.LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(getContext(), 30), DeviceInfoUtils.dpToPx(getContext(), 30));
        ly_more.addView(ringtoneMenuBtn, RingtoneMenuBtnParam);
        accompanyBtn = new SkinBasicTransBtn(context);
        accompanyBtn.setId(R.id.btn_accompany_menu);
        accompanyBtn.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        accompanyBtn.setClickable(true);
        accompanyBtn.setScaleType(ScaleType.CENTER_INSIDE);
        accompanyBtn.setFocusable(false);
        accompanyBtn.updateSkin();
        accompanyBtn.setFocusableInTouchMode(false);
        accompanyBtn.setImageResource(R.drawable.svg_kg_common_ic_menu_ktv_small);
        accompanyBtn.getDrawable().setAlpha(0x7a);
        accompanyBtn.setContentDescription("伴奏");
        // The accompany button starts GONE. Only a non-edit bind with accompanyMode and an
        // accompany flag of 1 shows it.
        accompanyBtn.setVisibility(GONE);
        android.widget.LinearLayout.LayoutParams accompanyParam = new android.widget.LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(getContext(), 30), DeviceInfoUtils.dpToPx(getContext(), 30));
        ly_more.addView(accompanyBtn, accompanyParam);
        // getMvIconView returns this container, not mvButton, so the visibility set in
        // bindSongInfo applies to the container. The 0.6 alpha is also set on the container.
        this.mvIconContainer = new FrameLayout(context);
        this.mvIconContainer.setVisibility(GONE);
        this.mvIconContainer.setAlpha(0.6f);
        this.mvIconContainer.setId(R.id.btn_mv_menu);
        mvButton = new SkinBasicTransBtn(context);
        final FrameLayout.LayoutParams mvButtonLayoutParams = new FrameLayout.LayoutParams(SystemUtils.dipToPxWith(context, 18), SystemUtils.dipToPxWith(context, 18));
        mvButtonLayoutParams.gravity = Gravity.CENTER;
        mvButton.setLayoutParams(mvButtonLayoutParams);
        mvButton.setBackgroundColor(context.getResources().getColor(ColorResources.colorRes08));
        mvButton.setImageDrawable(context.getResources().getDrawable(R.drawable.kg_ic_localmusic_mv_small));
        mvButton.updateSkin();
        mvButton.setContentDescription("播放MV");
        this.mvIconContainer.addView(mvButton);
        // The MV container is 30dp wide and list_item_height tall, with a 4dp left margin.
        android.widget.LinearLayout.LayoutParams mvContainerParam = new android.widget.LinearLayout.LayoutParams(SystemUtils.dipToPxWith(context, 30), SystemUtils.getDimensionInt(context,
                R.dimen.list_item_height));
        mvContainerParam.setMargins(SystemUtils.dipToPxWith(context, 4), 0, 0, 0);
        ly_more.addView(mvIconContainer, mvContainerParam);
        this.toggleMenuBtn = new SongItemToggleBtn(context);
        this.toggleMenuBtn.setId(R.id.btn_toggle_menu);
        this.toggleMenuBtn.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        this.toggleMenuBtn.setClickable(true);
        this.toggleMenuBtn.setScaleType(ScaleType.CENTER);
        this.toggleMenuBtn.setFocusable(false);
        this.toggleMenuBtn.setFocusableInTouchMode(false);
        // The menu toggle has asymmetric padding, 15dp left and 18dp right, around its centred
        // icon. Its width is wrap_content, so this padding widens its touch area.
        this.toggleMenuBtn.setPadding(SystemUtils.dipToPxWith(context, 15), 0, SystemUtils.dipToPxWith(context, 18), 0);
        this.toggleMenuBtn.setImageResource(R.drawable.kg_item_ic_btn_more_menu);
        this.toggleMenuBtn.setContentDescription(context.getString(R.string.accessibility_more_menu));
        LinearLayout.LayoutParams toggleBtnParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ly_more.addView(this.toggleMenuBtn, toggleBtnParam);
        this.dragHandleView = new RelativeLayout(context);
        this.dragHandleView.setId(R.id.drag_handle);
        this.dragHandleView.setPadding(SystemUtils.dipToPxWith(context, 18), 0, SystemUtils.dipToPxWith(context, 18), 0);
        // The drag handle starts INVISIBLE. bindSongInfo anchors the text to it in edit mode but
        // never changes its visibility; callers reach it through getDragView.
        this.dragHandleView.setVisibility(View.INVISIBLE);
        this.dragHandleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams dragHandleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        dragHandleParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ly_default.addView(this.dragHandleView, dragHandleParam);
        this.dragHandleIcon = new SkinBasicTransIconBtn(context);
        this.dragHandleIcon.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        this.dragHandleIcon.setImageResource(R.drawable.drag_list_item_image);
        RelativeLayout.LayoutParams dragHandleIconParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.dragHandleView.addView(this.dragHandleIcon, dragHandleIconParam);
    }

    /**
     * Applies one SearchVersionSongInfo to the row. It works on the KGSong from toKgSong and the
     * version list from getSongs, applies the current mode flags, sums the tag widths into the
     * song name's right padding, and then passes the texts to bindSongText. A null data throws on
     * the first line.
     */
    private void bindSongInfo(final SearchVersionSongInfo data, boolean bindMv) {
        final KGSong songData = data.toKgSong();
        final ArrayList<KGSong> moreSongList = data.getSongs();
        // The text container's existing LayoutParams object is changed in place and then set
        // again, so the new anchor rule takes effect.
        RelativeLayout.LayoutParams ly_mid_param = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        // The menu toggle is made visible first; the edit-mode branch hides it again below.
        getToggleMenuBtn().setVisibility(View.VISIBLE);
        boolean bool = data.isLive();
        // A null version list counts as 0.
        int singleCount = moreSongList != null ? moreSongList.size() : 0;
        // The more-versions tag appears only when there is at least one extra version. It receives
        // data.isLive() through setOpenVersion and has its label set to "更多版本" each time it is
        // shown.
        if (singleCount > 0) {
            getMoreIconView().setVisibility(View.VISIBLE);
            getMoreIconView().setOpenVersion(bool);
            getMoreIconView().setMoreAudioText("更多版本");
        } else {
            getMoreIconView().setVisibility(View.GONE);
        }
        // The new tag shows only when the new flag is exactly 1.
        getNewIconView().setVisibility(1 == songData.getNewFlag() ? View.VISIBLE : View.GONE);
        // 编辑模式
        if (editMode) {
            getRingtoneMenuBtn().setVisibility(View.GONE);
            getAccompanyBtn().setVisibility(View.GONE);
            ly_mid_param.addRule(RelativeLayout.LEFT_OF, R.id.drag_handle);
            textContainer.setLayoutParams(ly_mid_param);
            ((View) getCheckBox().getParent()).setVisibility(View.VISIBLE);
            // The checked state comes from AdConfig.isSelected using the position set through
            // setAudioSelectedPos.
            getCheckBox().setChecked(AdConfig.isSelected(audioSelectedPos));
            getCheckBox().setTag(audioSelectedPos);
            FeeInfo info = BelriVikInfoFactory.buildFeeInfo(songData);
            // When isNotFlag8Info is true, the charge view is hidden. Otherwise it shows the
            // member drawable if the fee info is playable and the charge drawable if not.
            boolean bool2 = FeeFlagUtils.isNotFlag8Info(BelriVikInfoFactory.buildFeeInfo(songData));
            if (bool2) {
                getValrenixChargeView().setVisibility(View.GONE);
            } else {
                boolean isAvlinfo = FeeFlagUtils.isPlayableInfo(info);
                if (isAvlinfo) {
                    getValrenixChargeView().setImageResource(R.drawable.kg_audio_list_memberp_tag);
                } else {
                    getValrenixChargeView().setImageResource(R.drawable.charge_icon);
                }
                getValrenixChargeView().setVisibility(View.VISIBLE);
            }

            // In edit mode the checkbox replaces insert-play, and the menu toggle and MV container
            // are hidden.
            getInsetPlayIcon().setVisibility(View.GONE);
            getToggleMenuBtn().setVisibility(View.GONE);
            getCheckBox().setVisibility(View.VISIBLE);
            getCheckBox().setChecked(AdConfig.isSelected(audioSelectedPos));
            getCheckBox().setTag(audioSelectedPos);
            getMvIconView().setVisibility(View.GONE);
        } else {// 非编辑模式
            getInsetPlayIcon().setVisibility(View.VISIBLE);
            getToggleMenuBtn().setVisibility(View.VISIBLE);
            // The ringtone button follows ringtoneMode directly.
            getRingtoneMenuBtn().setVisibility(ringtoneMode ? View.VISIBLE : View.GONE);
            // The accompany button needs both accompanyMode and an accompany flag of 1.
            getAccompanyBtn().setVisibility(accompanyMode && songData.getAccompanyFlag() == 1 ? View.VISIBLE : View.GONE);
            // Either special mode hides the MV button. Otherwise it shows only when the song has a
            // non-empty MV hash.
            if (ringtoneMode || accompanyMode) {
                getMvIconView().setVisibility(View.GONE);
            } else {
                getMvIconView().setVisibility((!TextUtils.isEmpty(songData.getMvHash())) ? View.VISIBLE : View.GONE);
            }
            ((View) getCheckBox().getParent()).setVisibility(View.INVISIBLE);
            // The checkbox container is set INVISIBLE rather than GONE. The charge tag is shown
            // only in edit mode.
            getValrenixChargeView().setVisibility(View.GONE);

            ly_mid_param.addRule(RelativeLayout.LEFT_OF, R.id.ly_more_search);
            textContainer.setLayoutParams(ly_mid_param);
        }
        // The member tag shows for fee-basic songs, but only outside edit mode.
        if (MusicPkgFeeUtilsV3.isFeeBasic(songData.getMusicTransParamEnenty())) {
            if (editMode) {
                this.memberTagView.setVisibility(View.GONE);
            } else {
                this.memberTagView.setVisibility(View.VISIBLE);
            }
        } else {
            this.memberTagView.setVisibility(View.GONE);
        }
        // Outside edit mode, a blocked-fee song shows the limited-free tag and hides the member
        // tag. So the two are never visible together, and the padding below adds vipTagWidth at
        // most once.
        if (MusicPkgFeeUtilsV3.isBlockedFee(songData.getMusicTransParamEnenty())) {
            if (editMode) {
                this.limitedFreeTagView.setVisibility(View.GONE);
            } else {
                this.limitedFreeTagView.setVisibility(View.VISIBLE);
                this.memberTagView.setVisibility(View.GONE);
            }
        } else {
            this.limitedFreeTagView.setVisibility(View.GONE);
        }
        // The limited-free tag is refreshed after its visibility has been decided.
        LimitedFreeTagHelper.refresh(limitedFreeTagView);
        // 音质信息
        if (!TextUtils.isEmpty(songData.getSqHash())) {
            // An SQ hash takes priority over an HQ hash. A song with both shows only the SQ mark.
            this.qualityIconView.setVisibility(View.VISIBLE);
            this.qualityIconView.setImageResource(R.drawable.kg_ic_audio_item_sq_mark);
        } else if (!TextUtils.isEmpty(songData.getHqHash())) {
            this.qualityIconView.setVisibility(View.VISIBLE);
            this.qualityIconView.setImageResource(R.drawable.kg_ic_audio_item_hq_mark);
        } else {
            this.qualityIconView.setVisibility(View.GONE);
            // Resource id 0 clears the drawable, so no stale quality mark remains on a reused row.
            this.qualityIconView.setImageResource(0);
        }
        this.originalTagIconBtn.setVisibility(songData.getOriginalFlag() == 1 ? View.VISIBLE : View.GONE);

        // 按显示的标签累加歌名右侧留白，避免歌名与标签重叠
        boolean isHaveMoreVer = singleCount > 0;
        // These flags are read after the visibilities above are set, so the padding matches what
        // is shown. The quality and original flags are taken from the same song fields that
        // decided their visibility.
        boolean isHaveFeeIcon = this.valrenixChargeView.getVisibility() == View.VISIBLE;
        boolean isHaveNewIcon = this.newIconView.getVisibility() == View.VISIBLE;
        boolean isHaveQualityIcon = !TextUtils.isEmpty(songData.getSqHash()) || !TextUtils.isEmpty(songData.getHqHash());
        boolean isHaveOriginalTag = songData.getOriginalFlag() == 1;
        boolean isHaveMemberTag = this.memberTagView.getVisibility() == View.VISIBLE;
        boolean isLimitedFree = this.limitedFreeTagView.getVisibility() == View.VISIBLE;
        // Each visible tag adds its width plus a 5dp gap, except the member and limited-free tags,
        // which add 28.5dp. At density 2, a song with more versions and a member tag gets 92 + 10
        // + 57 = 159 px of right padding.
        int PaddingRight = 0;
        // The more-versions width is a fixed 46dp, not measured from the view.
        if (isHaveMoreVer) {
            if (moreVersionTagWidth == 0) {
                moreVersionTagWidth = DeviceInfoUtils.dpToPx(this.context, 46);
            }
            PaddingRight += moreVersionTagWidth + DeviceInfoUtils.dpToPx(this.context, 5);
        }
        if (isHaveFeeIcon) {
            // The fee width is the intrinsic width of whichever drawable the charge view holds
            // when first shown (member or charge), and that value is kept from then on.
            if (feeTagWidth == 0) {
                feeTagWidth = valrenixChargeView.getDrawable().getIntrinsicWidth();
            }
            PaddingRight += feeTagWidth + DeviceInfoUtils.dpToPx(this.context, 5);
        }
        if (isHaveNewIcon) {
            if (newTagWidth == 0) {
                newTagWidth = newIconView.getDrawable().getIntrinsicWidth();
            }
            PaddingRight += newTagWidth + DeviceInfoUtils.dpToPx(this.context, 5);
        }
        if (isHaveQualityIcon) {
            if (qualityTagWidth == 0) {
                // The quality width comes from whichever mark, SQ or HQ, is first measured, and
                // later binds reuse it.
                qualityTagWidth = qualityIconView.getDrawable().getIntrinsicWidth();
            }
            PaddingRight += qualityTagWidth + DeviceInfoUtils.dpToPx(this.context, 5);
        }
        if (isHaveOriginalTag) {
            if (originalTagWidth == 0) {
                // The original tag's width is taken from the charge view's drawable, as its layout
                // params in initViews are.
                originalTagWidth = valrenixChargeView.getDrawable().getIntrinsicWidth();
            }
            PaddingRight += originalTagWidth + DeviceInfoUtils.dpToPx(this.context, 5);
        }
        if (isHaveMemberTag) {
            // 28.5dp is the tag's 24.5dp width plus its 4dp margin, so no extra 5dp gap is added.
            if (vipTagWidth == 0) {
                vipTagWidth = DeviceInfoUtils.dpToPx(this.context, 28.5f);
            }
            PaddingRight += vipTagWidth;
        }
        if (isLimitedFree) {
            if (vipTagWidth == 0) {
                vipTagWidth = DeviceInfoUtils.dpToPx(this.context, 28.5f);
            }
            PaddingRight += vipTagWidth;
        }
        // This replaces the 20dp set in initViews.
        songNameView.setPadding(0, 0, PaddingRight, 0);
        // The texts are set after the padding, with bindMv passed as bindSongText's third
        // argument.
        bindSongText(songData, moreSongList, bindMv);
        // For a primary item, updateSkin runs on every bind. bindSongText may already have run it
        // once when the skin colour changed.
        if (data.isPrimary()) { // 主列表调用换肤刷新逻辑
            updateSkin();
        }
        String code = songData.getSourceType();
        // A null source type hides the tag icon. Only the exact value "sc" shows it.
        tagIconView.setVisibility(code == null ? View.GONE : (code.equals("sc") ? View.VISIBLE : View.GONE));
    }

    /**
     * Sets the three texts, either as plain strings or as HTML highlight markup. The markup
     * colours are rewritten to match the current skin before display. The third parameter receives
     * bindSongInfo's bindMv, and setData passes false.
     */
    private void bindSongText(KGSong songData, ArrayList<KGSong> songs, boolean ifLiving) {
        String songName = songData.getSongName();
        // The local file status is read with the argument 1000. Only status 0 can take the
        // plain-text path.
        int SongStatus = FileStatusUtils.getSongStatus(songData, 1000);
        // The plain-text path runs only when the charge value passes both isVipTypeFlag and
        // isBit1Set and the status is 0. Any other case uses the highlight path below.
        if (FeeFlagUtils.isVipTypeFlag(songData.getCharge()) && FeeFlagUtils.isBit1Set(songData.getCharge())) {
            if (SongStatus == 0) {
                // When true, the live song name, live singer name and topic are used instead of
                // the normal names.
                if (ifLiving) {
                    getSongNameView().setText(songData.getLiveSongName());
                    getSingerNameView().setText(songData.getLiveSingerName());
                    getTopicView().setText(songData.getTopic());
                } else {
                    // Example: singer "A" with album "B" gives "A -《B》". With no album but topic
                    // "T" it gives "A - T". With neither, it gives "A".
                    StringBuilder singerAlbumName = new StringBuilder();
                    singerAlbumName.append(songData.getSingerName());
                    if (!TextUtils.isEmpty(songData.getAlbumName())) {
                        singerAlbumName.append(" -《").append(songData.getAlbumName()).append("》");
                    } else {
                        if (!TextUtils.isEmpty(songData.getTopic())) {
                            singerAlbumName.append(" - ").append(songData.getTopic());
                        }
                    }
                    getSongNameView().setText(songName);
                    getSingerNameView().setText(singerAlbumName.toString());
                    getTopicView().setText(songData.getTopic());
                }
                // The return skips the highlight path, so these texts are not parsed as HTML and
                // no colour rewriting happens.
                return;
            }
        }
        // The highlight colour stored on the song is compared with the current HEADLINE_TEXT
        // colour to detect a skin change since the markup was built.
        int curColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        int oldColor = songData.getHighlightColor();
        // The highlight getters are converted with toString, so they must not return null on this
        // path.
        String songTitle = songData.getHighlightSongName().toString();
        String singerAndAlbum = songData.getHighlightSingerAlbum().toString();
        String topic = songData.getHighlightTopic().toString();
        int secondaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        int lastSecondaryTextColor = songData.getSecondaryHighlightColor();
        // 皮肤颜色变化时，替换高亮文本中记录的旧颜色值
        if (oldColor != curColor) {
            // On a skin change, the row is re-skinned first, and then every occurrence of the old
            // colour's decimal form in the markup is replaced. For example, if oldColor is
            // -16777216 and curColor is -1, each "-16777216" substring becomes "-1".
            updateSkin();
            // Only the title also gets the secondary colour swap. The singer/album and topic
            // strings get the primary swap only.
            songTitle = songTitle.replaceAll(String.valueOf(oldColor), String.valueOf(curColor))
                    .replaceAll(String.valueOf(lastSecondaryTextColor), String.valueOf(secondaryTextColor));
            singerAndAlbum = singerAndAlbum.replaceAll(String.valueOf(oldColor), String.valueOf(curColor));
            topic = topic.replaceAll(String.valueOf(oldColor), String.valueOf(curColor));
            // Storing the new colours on the song means a later bind under the same skin finds
            // them equal and skips the rewrite.
            songData.setHighlightColor(curColor);
            songData.setSecondaryHighlightColor(secondaryTextColor);
            songData.setHighlightSongName(songTitle);
            songData.setHighlightSingerAlbum(singerAndAlbum);
            songData.setHighlightTopic(topic);
            // The extra versions are rewritten in place too. Each uses its own stored highlight
            // colour for the primary swap, but the main song's previous secondary colour for the
            // title's secondary swap.
            if (songs != null) {
                for (int i = 0; i < songs.size(); i++) {
                    String subSongTitle = songs.get(i).getHighlightSongName().toString();
                    String subSingerAndAlbum = songs.get(i).getHighlightSingerAlbum().toString();
                    String subTopic = songs.get(i).getHighlightTopic().toString();
                    int _oldColor = songs.get(i).getHighlightColor();
                    // Empty strings are skipped. The colours in the loop's last two lines are
                    // updated regardless.
                    if (!TextUtils.isEmpty(subSongTitle)) {
                        subSongTitle = subSongTitle.replaceAll(String.valueOf(_oldColor), String.valueOf(curColor))
                                .replaceAll(String.valueOf(lastSecondaryTextColor), String.valueOf(secondaryTextColor));
                        songs.get(i).setHighlightSongName(subSongTitle);
                    }
                    if (!TextUtils.isEmpty(subSingerAndAlbum)) {
                        subSingerAndAlbum = subSingerAndAlbum.replaceAll(String.valueOf(_oldColor), String.valueOf(curColor));
                        songs.get(i).setHighlightSingerAlbum(subSingerAndAlbum);
                    }
                    if (!TextUtils.isEmpty(subTopic)) {
                        subTopic = subTopic.replaceAll(String.valueOf(_oldColor), String.valueOf(curColor));
                        songs.get(i).setHighlightTopic(subTopic);
                    }
                    songs.get(i).setHighlightColor(curColor);
                    songs.get(i).setSecondaryHighlightColor(secondaryTextColor);
                }
            }
        }
        // Html.fromHtml turns the markup into styled text, so the rewritten colours apply.
        getSongNameView().setText(Html.fromHtml(songTitle));
        getSingerNameView().setText(Html.fromHtml(singerAndAlbum));
        getTopicView().setText(Html.fromHtml(topic));
    }

    /**
     * These getters return the views built in initViews. The returned view is always the same
     * instance for the life of the row.
     */
    public SkinBasicTransBtn getAccompanyBtn() {
        return accompanyBtn;
    }

    public ImageView getCacheIconView() {
        return cacheIconView;
    }

    public SkinCustomCheckbox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns the padded RelativeLayout around the drag icon, not the icon itself.
     */
    public View getDragView() {
        return dragHandleView;
    }

    public ImageView getIndicator() {
        return indicatorView;
    }

    public ImageView getInsetPlayIcon() {
        return insetPlayIcon;
    }

    public ImageView getLocalIconView() {
        return localIconView;
    }

    public SkinMoreVersionTagIconBtn getMoreIconView() {
        return moreIconView;
    }

    /**
     * The declared return type is ImageView, but the object is the SkinBasicTransBtn built in
     * initViews.
     */
    public ImageView getCaltaBexIconView() {
        return caltaBexIconView;
    }

    public ImageView getValrenixChargeView() {
        return valrenixChargeView;
    }

    /**
     * Returns the MV FrameLayout container, not mvButton, so callers set visibility and click
     * handling on the container.
     */
    public FrameLayout getMvIconView() {
        return mvIconContainer;
    }

    public ImageView getNewIconView() {
        return newIconView;
    }

    public SkinBasicTransBtn getRingtoneMenuBtn() {
        return ringtoneMenuBtn;
    }

    public SearchSongItemLiveStatusLy getSearchSongItemLiveStatusLy() {
        return liveStatusLayout;
    }

    public TextView getSearchSongItemLiveStatusToast() {
        return liveStatusToast;
    }

    public TextView getSingerNameView() {
        return singerNameView;
    }

    public TextView getSongNameView() {
        return songNameView;
    }

    public View getTagIconView() {
        return tagIconView;
    }

    public SongItemToggleBtn getToggleMenuBtn() {
        return toggleMenuBtn;
    }

    public TextView getTopicView() {
        return topicView;
    }

    /**
     * Read only inside bindSongInfo, so it must be set before setData to affect that bind.
     */
    public void setAccompanyMode(boolean accompanyMode) {
        this.accompanyMode = accompanyMode;
    }

    /**
     * Must be set before setData, which reads it for the checkbox state and tag.
     */
    public void setAudioSelectedPos(int audioSelectedPos) {
        this.audioSelectedPos = audioSelectedPos;
    }

    public void setCanUseNetService(boolean canUseNetService) {
        this.canUseNetService = canUseNetService;
    }

    /**
     * Casts to SearchVersionSongInfo, so any other type throws ClassCastException and null throws
     * NullPointerException inside bindSongInfo. In debug builds it logs how long the bind took.
     */
    public void setData(Object data) {
        long start = System.currentTimeMillis();
        final SearchVersionSongInfo songInfo = (SearchVersionSongInfo) data;
        bindSongInfo(songInfo, false);
        if (DebugLog.isDebug) {
            DebugLog.i("search songitem getview", "搜索页getView时间:" + (System.currentTimeMillis() - start));
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * A non-zero value set before a bind skips measuring that tag. Setting it to 0 makes the next
     * bind measure again.
     */
    public void setFeeTagWidth(int feeTagWidth) {
        this.feeTagWidth = feeTagWidth;
    }

    /**
     * A non-zero value replaces the default 46dp for the more-versions tag. 0 restores the default
     * on the next bind.
     */
    public void setMoreVersionTagWidth(int moreVersionTagWidth) {
        this.moreVersionTagWidth = moreVersionTagWidth;
    }

    public void setMvTagWidth(int mvTagWidth) {
        this.mvTagWidth = mvTagWidth;
    }

    /**
     * A non-zero value is used in place of the new mark's intrinsic width. 0 makes the next bind
     * measure it.
     */
    public void setNewTagWidth(int newTagWidth) {
        this.newTagWidth = newTagWidth;
    }

    /**
     * Read only by bindSongInfo, so it takes effect on the next setData.
     */
    public void setRingtoneMode(boolean ringtoneMode) {
        this.ringtoneMode = ringtoneMode;
    }

    /**
     * Re-skins every child that supports it and resets the indicator colour. Each field is
     * null-checked before use. The bind can also call this, from bindSongText on a colour change
     * and from bindSongInfo for primary items.
     */
    @Override
    public void updateSkin() {
        if (checkBox != null) {
            checkBox.updateSkin();
        }
        if (indicatorView != null) {
            indicatorView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        }
        if (ringtoneMenuBtn != null) {
            ringtoneMenuBtn.updateSkin();
            // The reduced alpha from initViews is set again after re-skinning, for both the
            // ringtone and accompany buttons.
            ringtoneMenuBtn.getDrawable().setAlpha(0x7a);
        }
        if (accompanyBtn != null) {
            accompanyBtn.updateSkin();
            accompanyBtn.getDrawable().setAlpha(0x7a);
        }
        if (insetPlayIcon != null) {
            insetPlayIcon.updateSkin();
        }
        if (toggleMenuBtn != null) {
            toggleMenuBtn.updateSkin();
        }
        if (dragHandleIcon != null) {
            dragHandleIcon.updateSkin();
        }
        if (moreIconView != null) {
            moreIconView.updateSkin();
        }
        if (caltaBexIconView != null) {
            caltaBexIconView.updateSkin();
        }
        if (cacheIconView != null) {
            cacheIconView.updateSkin();
        }
        if (mvButton != null) {
            mvButton.updateSkin();
        }
        // A parent implementing ISearchParentLayout is re-skinned along with the row.
        if ((getParent() != null) && (getParent() instanceof ISearchParentLayout)) {
            ((ISearchParentLayout) getParent()).updateSkin();
        }
        if (originalTagIconBtn != null) {
            originalTagIconBtn.updateSkin();
        }
        // The limited-free tag is refreshed as the last step, as it is after each bind.
        LimitedFreeTagHelper.refresh(limitedFreeTagView);
    }
}
