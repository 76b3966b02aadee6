/*
 * Builds the trailing strip of a song row. The strip is a horizontal container that holds an
 * optional correct-name button, a frame stacking the BPM and play-count views, and an optional
 * list edit button, and each of these is created the first time it is shown. Each
 * setXxxVisible(true) creates its view if needed, shows this strip and pins the external anchor
 * view to its left. The false path asks resetAnchorRule to move the anchor back beside the drag
 * handle or the right menu. The anchor view, right menu id, sort type, item type and edit mode are
 * caller-set state that the toggles and setPlayCount read, so they should be set before those
 * calls.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.SkinCustomImageView;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import app.correctname.CorrectNameUtil;
import skincolor.SkinColorKey;
import localmusic.LocalMusicUtil;
import skin.custom.SkinManager;

/**
 * Implements ISkinViewUpdate so a skin change can recolor whichever children have been created so
 * far.
 */
public class SongInfoLayout extends LinearLayout implements ISkinViewUpdate {

    /**
     * Sibling view whose LEFT_OF rule is rewritten as children here appear or vanish; the rule is
     * only touched when its params are RelativeLayout.LayoutParams.
     */
    private View anchorView;
    private RelativeLayout listenCountLayout;
    private TextView listenCountText;
    private int itemType;
    private Context context;
    /**
     * FrameLayout shared by the BPM layout and the play-count layout, so if both are visible they
     * overlap in the same slot.
     */
    private FrameLayout contentLayout;
    private KGImageView listenCountIcon;

    private KGImageView bpmIconView;
    private TextView bpmTextView;
    private RelativeLayout bpmLayout;

    /**
     * Id the anchor is placed LEFT_OF once nothing here is visible; stays -1 until
     * setRightMenuLayoutId is called.
     */
    private int rightMenuLayoutId = -1;
    /**
     * Right margin in pixels computed by setPlayCount for callers to read; remains -1 until a
     * count has been set on created count views.
     */
    private int customRightMargin = -1;
    private boolean editMode;
    /**
     * Measured width of the count text minus 4dp, floored at zero, kept in pixels alongside
     * customRightMargin.
     */
    private int txtMeasureLength = 0;
    private int sortType;

    private SkinCustomImageView listEditBtn;
    /** 改错按钮 */
    private SkinCustomImageView correctNameBtn;

    public SkinCustomImageView getListEditBtn() {
        return listEditBtn;
    }

    private FrameLayout correctNameLayout;

    public SongInfoLayout(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public SongInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * A child counts as shown only if it exists and is VISIBLE, so views never created count as
     * hidden; the result is true only when none of the four is shown.
     */
    private boolean allChildrenHidden() {
        boolean ret = true;

        boolean listenCountLayoutIsShown = (listenCountLayout != null && listenCountLayout.getVisibility() == View.VISIBLE);
        boolean listEditBtnIsShown = (listEditBtn != null && listEditBtn.getVisibility() == View.VISIBLE);
        boolean bpmLayoutIsShown = (bpmLayout != null && bpmLayout.getVisibility() == View.VISIBLE);
        boolean correctNameShown = (correctNameLayout != null && correctNameLayout.getVisibility() == View.VISIBLE);

        ret = !bpmLayoutIsShown
                && !listenCountLayoutIsShown
                && !listEditBtnIsShown
                && !correctNameShown;

        return ret;
    }

    /**
     * Does nothing while any child is still visible; otherwise it hides this strip and moves the
     * anchor off it. The toggles call this before hiding their own child, so that child's
     * visibility is checked in its previous state.
     */
    private void resetAnchorRule() {
        if (!allChildrenHidden()) {
            return;
        }
        if (anchorView != null) {
            setVisibility(View.GONE);
            ViewGroup.LayoutParams anchorLayoutParams = (ViewGroup.LayoutParams) anchorView.getLayoutParams();
            if (anchorLayoutParams != null && anchorLayoutParams instanceof RelativeLayout.LayoutParams) {
                if (sortType == 6) {//此排序下锚点优先放在可见的拖拽按钮左边
                    View dragHandle = (View) ((RelativeLayout) anchorView.getParent()).findViewById(R.id.drag_handle);
                    // A drag handle that is missing from the parent or not VISIBLE falls back to
                    // the right menu id, the same target used for every other sort type.
                    if (dragHandle != null && dragHandle.getVisibility() == View.VISIBLE) {
                        ((RelativeLayout.LayoutParams) anchorLayoutParams).addRule(RelativeLayout.LEFT_OF, R.id.drag_handle);
                    } else {
                        ((RelativeLayout.LayoutParams) anchorLayoutParams).addRule(RelativeLayout.LEFT_OF, rightMenuLayoutId);
                    }
                } else {
                    ((RelativeLayout.LayoutParams) anchorLayoutParams).addRule(RelativeLayout.LEFT_OF, rightMenuLayoutId);
                }
                // Setting the params again makes the changed rule take effect on the next layout
                // pass.
                anchorView.setLayoutParams(anchorLayoutParams);
            }
        }
    }

    /**
     * Shows this strip and puts the anchor directly to its left with a zero right margin; this
     * depends on initLayout having given this view the song_info_layout id.
     */
    private void attachAnchor() {
        if (anchorView != null) {
            setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams anchorLayoutParams = (ViewGroup.LayoutParams) anchorView.getLayoutParams();
            if (anchorLayoutParams != null && anchorLayoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) anchorLayoutParams)
                        .addRule(RelativeLayout.LEFT_OF, R.id.song_info_layout);
                ((RelativeLayout.LayoutParams) anchorLayoutParams).rightMargin = 0;
                anchorView.setLayoutParams(anchorLayoutParams);
            }
        }

    }

    /**
     * Showing creates the count views on first use. Hiding does nothing if they were never
     * created.
     */
    public void setPlayCountViewVisible(boolean visible) {
        if (visible) {
            createListenCountViews();
            attachAnchor();
            listenCountLayout.setVisibility(View.VISIBLE);
        } else {
            if (listenCountLayout != null) {
                resetAnchorRule();
                listenCountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as the play count: create on first show, then attach the anchor; hiding is
     * skipped if the button was never built.
     */
    public void setListEditBtnVisible(boolean visible) {
        if (visible) {
            createListEditButton();
            attachAnchor();
            listEditBtn.setVisibility(View.VISIBLE);
        } else {
            if (listEditBtn != null) {
                resetAnchorRule();
                listEditBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置Bpm图标是否显示。 Bpm是音乐的一项音频特征值
     */
    public void setBpmVisible(boolean visible) {
        // Creates the BPM icon and text on first show. setBpmValue has no effect until that has
        // happened.
        if (visible) {
            createBpmViews();
            attachAnchor();
            bpmLayout.setVisibility(View.VISIBLE);
        } else {
            if (bpmLayout != null) {
                resetAnchorRule();
                bpmLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing before createBpmViews has run. Values LocalMusicUtil rejects show a fixed
     * "unknown" label instead of a number.
     */
    public void setBpmValue(float bpm) {
        if (bpmTextView != null) {
            if (LocalMusicUtil.isValidBpm(bpm)) {
                bpmTextView.setText(LocalMusicUtil.formatBpm(bpm));
            } else {
                bpmTextView.setText("未知");
            }
        }
    }

    /**
     * Both the button and its wrapper frame are toggled. The frame always exists from initLayout,
     * so the hide path always reaches resetAnchorRule, even if the button was never created.
     */
    public void setCorrectNameVisible(boolean visible) {
        if (visible) {
            createCorrectNameButton();
            attachAnchor();
            correctNameBtn.setVisibility(View.VISIBLE);
            correctNameLayout.setVisibility(View.VISIBLE);
        } else {
            if (correctNameLayout != null) {
                resetAnchorRule();
                if (correctNameBtn != null) {
                    correctNameBtn.setVisibility(View.GONE);
                }
                correctNameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public and idempotent: returns at once if the button exists. The button is added directly to
     * this LinearLayout after the two frames, so it sits rightmost at 50dp by 60dp and stays GONE
     * until setListEditBtnVisible(true).
     */
    public void createListEditButton() {
        if (listEditBtn != null) {
            return;
        }

        listEditBtn = new SkinCustomImageView(context);
        listEditBtn.setId(R.id.list_edit_btn_item);
        listEditBtn.setVisibility(View.GONE);
        listEditBtn.setPadding(SystemUtils.dipToPxWith(context, 15), 0, SystemUtils.dipToPxWith(context, 15), 0);
        listEditBtn.setImageResource(R.drawable.magic_eye_group_change_icon);
        listEditBtn.setNormalAlpha(1.0f);
        listEditBtn.setAlpha(1.0f);
        listEditBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        listEditBtn.setSkinColorType(SkinColorKey.BASIC_WIDGET);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                SystemUtils.dipToPx(50), SystemUtils.dipToPxWith(context, 60));
        addView(listEditBtn, params);
    }

    public SkinCustomImageView getCorrectNameBtn() {
        return correctNameBtn;
    }

    /**
     * 智能纠名按钮
     */
    private void createCorrectNameButton() {
        // Idempotent. The icon variant is chosen once here from CorrectNameUtil.isAutoCorrect(),
        // so a later change to that setting does not swap the image on an existing button.
        if (correctNameBtn != null) {
            return;
        }

        correctNameBtn = new SkinCustomImageView(context);
        correctNameBtn.setId(R.id.local_correct_name_btn);
        correctNameBtn.setVisibility(View.GONE);
        if (CorrectNameUtil.isAutoCorrect()) {
            correctNameBtn.setImageResource(R.drawable.svg_kg_local_music_correct_name_btn_auto);
        } else {
            correctNameBtn.setImageResource(R.drawable.svg_kg_local_music_correct_name_btn);
        }
        correctNameBtn.setSkinColorType(SkinColorKey.BASIC_WIDGET);
        correctNameBtn.setContentDescription("智能纠名");
        correctNameBtn.setNormalAlpha(0.6f);
        correctNameBtn.setPadding(SystemUtils.dipToPxWith(AppState.getContext(), 14), 0,
                SystemUtils.dipToPxWith(AppState.getContext(), 14), 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                SystemUtils.dipToPx(44), SystemUtils.dipToPxWith(context, 55));
        // Goes into correctNameLayout, which initLayout created, so it appears to the left of the
        // BPM and count frame.
        correctNameLayout.addView(correctNameBtn, params);
    }

    private void createBpmViews() {
        // Idempotent. It builds a wrap-content RelativeLayout inside contentLayout with the icon
        // on top and the 9dp text centered 2.5dp below it; the colors read here are refreshed
        // later by updateSkin.
        if (bpmLayout != null) {
            return;
        }

        bpmLayout = new RelativeLayout(context);
        bpmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bpmLayout.setId(R.id.local_bpm_layout);
        bpmLayout.setPadding(DeviceInfoUtils.dpToPx(context, 15), 0, SystemUtils.dipToPx(15), 0);
        RelativeLayout.LayoutParams listBpmLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(bpmLayout, listBpmLP);

        RelativeLayout.LayoutParams bpmIconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bpmIconView = new KGImageView(context);
        bpmIconView.setId(R.id.local_bpm_icon_img_view);
        bpmIconView.setImageResource(R.drawable.kg_local_bpm_icon);
        bpmIconView.setAlpha(0.6f);
        bpmLayout.addView(bpmIconView, bpmIconParams);

        RelativeLayout.LayoutParams bpmTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The BELOW rule needs the icon's id set above, which is why the icon is given an id
        // before it is added.
        bpmTextParams.addRule(RelativeLayout.BELOW, R.id.local_bpm_icon_img_view);
        bpmTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bpmTextParams.topMargin = SystemUtils.dipToPx(2.5f);
        bpmTextView = new TextView(context);
        bpmTextView.setEllipsize(TextUtils.TruncateAt.END);
        bpmTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        bpmTextView.setAlpha(0.6f);
        bpmLayout.addView(bpmTextView, bpmTextParams);

        bpmIconView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        bpmTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
    }

    /**
     * 播放次数 图标和文本 浮动半透明样式
     */
    private void createListenCountViews() {
        // Idempotent. The count layout fills contentLayout's height, the icon is vertically
        // centered with a 15dp left margin, and the 8dp single-line text sits to its right,
        // top-aligned with it.
        if (listenCountLayout != null)
            return;
        listenCountLayout = new RelativeLayout(context);
        listenCountLayout.setId(R.id.btn_local_listen_count_layout);
        RelativeLayout.LayoutParams listenCountLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        contentLayout.addView(listenCountLayout, listenCountLP);

        RelativeLayout.LayoutParams listenCountIconLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        listenCountIcon = new KGImageView(context);
        listenCountIcon.setId(R.id.btn_local_listen_count_icon_view);
        listenCountIcon.setImageResource(R.drawable.song_item_listen_count_new);
        listenCountIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        listenCountIcon.setAlpha(0.6f);
        listenCountIcon.setPadding(0, DeviceInfoUtils.dpToPx(context, 6), 0, DeviceInfoUtils.dpToPx(context, 6));

        listenCountIconLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        listenCountIconLP.leftMargin = SystemUtils.dipToPx(15);
        listenCountLayout.addView(listenCountIcon, listenCountIconLP);

        RelativeLayout.LayoutParams listenCountTvLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        listenCountText = new TextView(context);
        listenCountText.setId(R.id.btn_local_listen_count_icon);
        listenCountText.setSingleLine(true);
        listenCountText.setIncludeFontPadding(false);
        listenCountText.setEllipsize(TextUtils.TruncateAt.END);
        listenCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        listenCountText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        listenCountText.setAlpha(0.6f);

        listenCountTvLP.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_local_listen_count_icon_view);
        listenCountTvLP.addRule(RelativeLayout.RIGHT_OF, R.id.btn_local_listen_count_icon_view);
        // The negative left margin pulls the text 3dp back over the icon's edge.
        listenCountTvLP.leftMargin = -SystemUtils.dipToPx(3);
        listenCountTvLP.topMargin = SystemUtils.dipToPx(1.5f);
        listenCountLayout.addView(listenCountText, listenCountTvLP);

    }

    public void setPlayCount(long playCnt) {
        // Ignored until the count views exist. The count is clamped at zero for the threshold
        // checks: exactly 100000 and anything larger get fixed labels, and smaller counts are
        // shown as digits.
        if (listenCountLayout != null) {
            String playCntTextView = "";
            long tempSongPlayCntInt = Math.max(playCnt, 0);
            if (tempSongPlayCntInt == 100000) {
                playCntTextView = "10万";
            } else if (tempSongPlayCntInt > 100000) {
                playCntTextView = "10万+";
            } else {
                playCntTextView = playCnt + "";
            }
            listenCountText.setText(playCntTextView);

            // Worked example: outside edit mode with itemType 14 at density 1, "123" measuring
            // 20px gives txtMeasureLength = 20 - 4 = 16 and customRightMargin = 88 - 16 + 15 = 87.
            if (!TextUtils.isEmpty(playCntTextView)) {
                txtMeasureLength = Math.max(0, (int) listenCountText.getPaint().measureText(playCntTextView) -
                        SystemUtils.dipToPx(4));
                customRightMargin = getCaculateRightMargin() - txtMeasureLength + SystemUtils.dipToPx(15);
                // Single-digit counts move the margin 1dp further left than the formula gives.
                if (tempSongPlayCntInt < 10) {
                    customRightMargin -= SystemUtils.dipToPx(1);
                }
            }
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Base right margin in pixels from editMode and itemType. In edit mode it is 0dp for type 14
     * and 25dp otherwise. Outside edit mode it is 102dp for types 1, 7 and 10, 88dp for 14, 91dp
     * for 4 and 18, and 55dp for the rest.
     */
    private int getCaculateRightMargin() {
        if (editMode) {
            if (itemType == 14) {
                return SystemUtils.dipToPx(0);
            } else {
                return SystemUtils.dipToPx(25);
            }
        } else {
            if (itemType == 1 || itemType == 7 || itemType == 10) {
                return SystemUtils.dipToPx(102);
            } else {
                if (itemType == 14) {
                    return SystemUtils.dipToPx(88);
                } else if (itemType == 4 || itemType == 18) {
                    return SystemUtils.dipToPx(91);
                } else {
                    return SystemUtils.dipToPx(55);
                }
            }
        }
    }

    public int getCustomRightMargin() {
        return customRightMargin;
    }

    public int getTxtMeasureLength() {
        return txtMeasureLength;
    }

    private void initLayout() {
        // This id is what attachAnchor targets with LEFT_OF, so it must be set before any toggle
        // runs.
        setId(R.id.song_info_layout);
        contentLayout = new FrameLayout(context);

        correctNameLayout = new FrameLayout(context);
        correctNameLayout.setId(R.id.local_correct_name_layout);

        // Adding the correct-name frame before the content frame places it to the left in this
        // horizontal layout; both frames start empty.
        addView(correctNameLayout);
        addView(contentLayout);
        setGravity(Gravity.CENTER_VERTICAL);

    }

    /**
     * Both getters return the same play-count layout, which is null until it has been shown once.
     */
    public RelativeLayout getmListenCountView() {
        return listenCountLayout;
    }

    public RelativeLayout getmCountLayout() {
        return listenCountLayout;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setRightMenuLayoutId(int rightMenuLayoutId) {
        this.rightMenuLayoutId = rightMenuLayoutId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void updateSkin() {
        // Recolors only views that already exist. The list edit button is given its color key
        // again, and the correct-name button refreshes itself.
        if (bpmLayout != null) {
            bpmIconView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
            bpmTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        }
        if (listEditBtn != null) {
            listEditBtn.setSkinColorType(SkinColorKey.BASIC_WIDGET);
        }
       if (listenCountText != null) {
           listenCountText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
       }
       if (correctNameBtn != null) {
           correctNameBtn.updateSkin();
       }
       if (listenCountIcon != null) {
           listenCountIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
       }
    }
}
