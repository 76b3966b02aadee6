/*
 * Shows one section title row in a "mine" list: an arrow, a title text and up to two action
 * buttons. setData is the entry point. It stores the KtvMineListTitleEntity, picks which buttons
 * show from its titleType, and then refreshView sets the arrow, text and margins from the same
 * entity. The arrow animates between 0 and -90 degrees only when the expanded state actually
 * changes, so rebinding with the same state just snaps it into place. Button clicks go to one
 * OnItemClickListener along with the clicked view's id and the bound entity.
 */
package com.zaltatro.ktv.android.main.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.common.widget.SongItemToggleBtn;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.main.entity.KtvMineListTitleEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.anim.easing.EaseInOutSineInterpolator;

public class KtvMineListTitleLayout extends LinearLayout implements ISkinViewUpdate, View.OnClickListener {
    private View contentView;
    private View titleLayout;
    private ImageView titleArrow;
    private TextView titleTv;
    private SongItemToggleBtn createButton, managerButton;
    /**
     * updateTitleMargins and refreshView dereference this, so they only run after setData. onClick
     * passes it on as it is, which is null before the first bind.
     */
    private KtvMineListTitleEntity data;
    /**
     * Starts false, so the first setExpand(true) animates while the first setExpand(false) just
     * snaps the arrow.
     */
    private boolean expanded;
    /**
     * Values 1 to 4 select a button layout in updateButtonsVisibility; any other value leaves the
     * buttons as they were.
     */
    private int titleType;
    private OnItemClickListener itemClickListener;

    public KtvMineListTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Top margin is 15dp when the previous item is also a list title and 21dp otherwise; bottom
     * margin is 13dp when expanded and 15dp when collapsed. The button padding is subtracted from
     * both. For example, at density 2.0 with 4px padding, a collapsed title under another title
     * gets 30-4=26px top and 26px bottom.
     */
    private void updateTitleMargins(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210977383585817L).isSupported) {
            return;
        }
        boolean expand = data.isExpand;
        boolean lastItemIsListTitle = data.lastItemIsListTitle;
        int titleButtonDotPadding = getResources()
                .getDimensionPixelOffset(R.dimen.kg_navigation_mine_list_title_btn_padding);
        int bottomDP1 = expand?13:15;
        int topDP = lastItemIsListTitle ? 15 : 21;
        int bottomDP = bottomDP1;
        int topMargin = DeviceInfoUtils.dpToPx(getContext(), topDP ) - titleButtonDotPadding;
        int bottomMargin = DeviceInfoUtils.dpToPx(getContext(), bottomDP) - titleButtonDotPadding;
        // The cast needs LinearLayout params, so titleLayout must sit directly inside a
        // LinearLayout.
        LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        titleLayout.setLayoutParams(params);
    }

    /**
     * Type 1 shows both buttons and makes the create button clickable. Types 2 to 4 make the
     * create button INVISIBLE, so it keeps its space, and remove its listener; the manager
     * button's listener is set once in initViews.
     */
    private void updateButtonsVisibility(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210981678553114L).isSupported) {
            return;
        }
        switch (titleType){
            case  1: {
                createButton.setVisibility(View.VISIBLE);
                managerButton.setVisibility(View.VISIBLE);
                createButton.setOnClickListener(this);
                break;
            }
            case  2:
            case 3:
            case 4: {
                createButton.setVisibility(View.INVISIBLE);
                managerButton.setVisibility(View.VISIBLE);
                createButton.setOnClickListener(null);
                break;
            }
        }
    }

    private void initViews(){
        // Inflated with no parent and then added, so the layout root gets this LinearLayout's
        // default layout params instead of the layout_ attributes in the XML.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ktvcom_mine_opus_title_layout, null,false);
        addView(contentView);

        titleLayout = findViewById(R.id.ktv_mine_title_layout);

        titleArrow = (ImageView) findViewById(R.id.ktv_mine_title_arrow);
        titleTv = (TextView) findViewById(R.id.ktv_mine_title_tv);
        createButton = (SongItemToggleBtn) findViewById(R.id.ktv_mine_create_btn);
        managerButton = (SongItemToggleBtn) findViewById(R.id.ktv_mine_manager_btn);

        createButton.setColorAlpha(0.5f);
        createButton.setPressAlpha(0.3f);
        managerButton.setColorAlpha(0.5f);
        managerButton.setPressAlpha(0.3f);
        managerButton.setOnClickListener(this);
    }

    /**
     * setExpand runs first so the arrow matches the entity. Because this runs after setTitleType
     * inside setData, the manager button ends up GONE after every bind, whatever the type.
     */
    private void refreshView(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210973088618520L).isSupported) {
            return;
        }
        setExpand(data.isExpand);
        titleTv.setText(data.num + data.title);
        managerButton.setVisibility(GONE);
        updateTitleMargins();
    }

    public ImageView getTitleArrow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 210990268487708L);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
        }
        return titleArrow;
    }

    public TextView getTitleTv() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 210994563455005L);
            if (result.isSupported) {
                return (TextView) result.result;
            }
        }
        return titleTv;
    }

    /**
     * The listener tells the buttons apart by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( itemClickListener != null){
            itemClickListener.onItemClick(id, data);
        }
    }

    public void setData(KtvMineListTitleEntity data){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 210964498683422L).isSupported) {
            return;
        }
        this.data = data;
        setTitleType(data.titleType);
        refreshView();
    }

    /**
     * Animates over 320 ms with an ease-in-out sine curve, starting from the arrow's current
     * rotation, so a reversal in the middle of a turn starts from where the arrow is.
     */
    public void setExpand(boolean expand) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(expand, this, 210985973520411L).isSupported) {
            return;
        }
        if (expand != expanded) {
            expanded = expand;
            ObjectAnimator rotateAnim;
            if (expand) {
                rotateAnim = ObjectAnimator.ofFloat(titleArrow, "rotation",titleArrow.getRotation(),  0);
            } else {
                rotateAnim = ObjectAnimator.ofFloat(titleArrow, "rotation", titleArrow.getRotation(), -90);
            }
            rotateAnim.setDuration(320);
            rotateAnim.setInterpolator(new EaseInOutSineInterpolator());
            rotateAnim.start();
        } else {
            // State unchanged: the rotation is set directly, so a recycled row bound to a
            // collapsed entity shows -90 without animating.
            titleArrow.setRotation(expanded ? 0 : -90);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(itemClickListener, this, 210960203716125L).isSupported) {
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    public void setTitleType(int titleType){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(titleType, this, 210968793650719L).isSupported) {
            return;
        }
        this.titleType = titleType;
        updateButtonsVisibility();
    }

    @Override
    public void updateSkin() {

    }

    /**
     * Receives the clicked view's id together with the row's bound entity.
     */
    public static interface OnItemClickListener{
        public void onItemClick(int id, KtvMineListTitleEntity item);
    }
}
