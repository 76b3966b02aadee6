/*
 * LinearLayout that wraps an item in a card: it inflates a card layout and exposes top, item and
 * bottom containers, so callers can put the item in the middle and add extra views above or below
 * it. Construction inflates the layout, finds the card root and the three containers, forces
 * full-width, content-height layout params and applies the skin once. updateSkin, from
 * ISkinViewUpdate, recolors the card root. Each public getter first offers the call to SwordProxy,
 * and a supported result is returned in place of the field.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

/**
 * 卡片样式Item包裹布局
 * 用于将原item，改成带有卡片样式的item, 且上下可以实现动态添加或其他布局的布局
 */
public class CardItemWrapper extends LinearLayout implements ISkinViewUpdate {

    /**
     * Package-private and set by initViews from the inflated layout. updateSkin paints its
     * background.
     */
    View cardRoot;
    ViewGroup topContainer;
    ViewGroup itemContainer;
    ViewGroup bottomContainer;

    public CardItemWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardItemWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 111858128387603L).isSupported) {
                return;
            }
        }
        // Inflates with this wrapper as the attached parent, so the card views become its children
        // and the ids below can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_songlist_item_card_wrapper, this);
        cardRoot = findViewById(ViewIdResources.card_root);
        topContainer = (ViewGroup) findViewById(ViewIdResources.item_top_container);
        itemContainer = (ViewGroup) findViewById(ViewIdResources.item_container);
        bottomContainer = (ViewGroup) findViewById(ViewIdResources.item_bottom_container);
        // Replaces any params from the XML attributes with full width and content height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Must come after cardRoot is assigned, since updateSkin writes to it.
        updateSkin();
    }

    public ViewGroup getBottomContainer() {
        if (SwordSwitches.switches2 != null) {
            // When the proxy handles the call, its result is returned instead of the stored
            // container. The other two getters follow the same pattern.
            SwordProxyResult dispatch = SwordProxy.proxy0Arg(this, 111879603224592L);
            if (dispatch.isSupported) {
                return ((ViewGroup) dispatch.result);
            }

        }
        return bottomContainer;
    }

    public ViewGroup getItemContainer() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult dispatch = SwordProxy.proxy0Arg(this, 111871013289494L);
            if (dispatch.isSupported) {
                return ((ViewGroup) dispatch.result);
            }

        }
        return itemContainer;
    }

    public ViewGroup getTopContainer() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult dispatch = SwordProxy.proxy0Arg(this, 111862423354900L);
            if (dispatch.isSupported) {
                return ((ViewGroup) dispatch.result);
            }

        }
        return topContainer;
    }

    @Override
    public void updateSkin() {

        // Night mode is checked first, so it wins even when a default or light skin check would
        // also pass.
        if (NightModeUtils.isNightMode()) {
            cardRoot.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        } else if (NightModeUtils.isDefaultSkin() || NightModeUtils.isPureWhiteSkin() || NightModeUtils.isLightSkin()) {
            cardRoot.setBackgroundColor(Color.WHITE);
        } else {
            cardRoot.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        }
    }
}
