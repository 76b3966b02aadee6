/*
 * Presents a dialog with two gradient buttons and an optional open-VIP text row, and passes each
 * tap to a Click listener that the caller supplies. Before the user taps, the caller sets the
 * listener and the album with setSelectedAlbum; the comment button hands that album back through
 * onCommentClick. Each show() re-runs updateVipState, so the VIP row's visibility, text and
 * skin-tinted arrow follow the current VIP type whenever the dialog appears. refreshLayout is a
 * separate call that stretches the window to the screen width.
 */
package com.zaltatro.ktv.android.contribute.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.context2.AppState;
import app.dialogs.TitleBarDialog;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ChannelUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.opus.SGetAblum;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * ktv作品投稿 选择 dialog
 */
public class KtvContributeSelDialog extends TitleBarDialog implements View.OnClickListener {

    /**
     * Callbacks for the three tappable views; onClick routes each view id to exactly one of these
     * methods.
     */
    public interface Click{
        void onCommentClick(SGetAblum album);
        void onHotClick();
        void onOpenVipClick();//开通vip
    }

    private View hotButton;
    private View commentButton;
    private View contributeLayout;
    private Click clickListener;
    /**
     * Held only to be passed back through onCommentClick; it stays null if setSelectedAlbum was
     * never called, and the listener then receives null.
     */
    private SGetAblum selectedAlbum;
    private TextView openVipText;
    private View openVipParent;
    private View divider;

    /**
     * The views are looked up after the superclass constructor and the two style calls. The
     * setOnClickListener calls that follow dereference them, so each id must exist in the dialog
     * content.
     */
    public KtvContributeSelDialog(Context context) {
        super(context);
        initBodyStyle();
        initWindowStyle();
        setTitleVisible(false);
        commentButton = findViewById(R.id.ktv_dialog_contribute_btn_comment);
        hotButton = findViewById(R.id.ktv_dialog_contribute_btn_hot);
        contributeLayout = findViewById(R.id.ktv_dialog_contribute_layout);
        openVipText = (TextView) findViewById(R.id.ktv_dialog_txt_open_vip);
        openVipParent = findViewById(R.id.ktv_dialog_txt_open_vip_parent);
        divider = findViewById(R.id.ktv_dialog_divider);
        commentButton.setOnClickListener(this);
        hotButton.setOnClickListener(this);
        openVipText.setOnClickListener(this);

        // Both buttons get a two-colour horizontal gradient, built with a 16dp value converted to
        // pixels for the current device.
        commentButton.setBackgroundDrawable(DeviceInfoUtils.createHorizontalGradientDrawable(
                new int[]{Color.parseColor("#2faffa"), Color.parseColor("#41cefc")}, DeviceInfoUtils.dpToPx(AppState.getContext(),16.0F)));
        hotButton.setBackgroundDrawable(DeviceInfoUtils.createHorizontalGradientDrawable(
                new int[]{Color.parseColor("#f75077"), Color.parseColor("#ff7a93")}, DeviceInfoUtils.dpToPx(AppState.getContext(),16.0F)));
    }

    public void refreshLayout() {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // method returns at once and none of its own body runs; the same guard opens most methods
        // in this class.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195777495634454L).isSupported) {
            return;
        }
        // The window attributes are read, changed and written back; the width change only takes
        // effect once setAttributes is called.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DeviceInfoUtils.getScreenWidth(mContext);
        getWindow().setAttributes(lp);
        if (contributeLayout != null) {
            contributeLayout.requestLayout();
        }
    }

    public void updateVipState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195773200667157L).isSupported) {
            return;
        }
        // VIP type 1 hides the open row and its divider. Type 2 shows the SVIP text. Any other
        // value, including unknown ones, shows the plain VIP text.
        if (ChannelUtil.getVipType() == 1) {
            openVipParent.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (ChannelUtil.getVipType() == 2) {
            openVipParent.setVisibility(View.VISIBLE);
            openVipText.setText(R.string.ktv_contribute_svip_open);
            divider.setVisibility(View.VISIBLE);
        } else{
            openVipParent.setVisibility(View.VISIBLE);
            openVipText.setText(R.string.ktv_contribute_vip_open);
            divider.setVisibility(View.VISIBLE);
        }

        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same arrow resource. The skin colour is read again on every call.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ktv_item_arrow_btn).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_ATOP));
        openVipText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
    }

    @Override
    public void show() {
        // The VIP state is refreshed after the dialog is shown, so a VIP type that changed while
        // the dialog was hidden shows up on the next display.
        super.show();
        updateVipState();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(inflater, this, 195760315765266L);
            if (result.isSupported) return (View) result.result;
        }
        // The layout is inflated with a null root, so it is not attached to any parent here.
        return inflater.inflate(R.layout.ktv_playopus_dialog_contribute_sel_body, null);
    }

    public void setClickListener(Click clickListener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(clickListener, this, 195764610732563L).isSupported) {
            return;
        }
        this.clickListener = clickListener;
    }

    public void setSelectedAlbum(SGetAblum selectedAlbum) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(selectedAlbum, this, 195768905699860L).isSupported) {
            return;
        }
        this.selectedAlbum = selectedAlbum;
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by view id. A tap with no listener set is ignored.
        if (v.getId() == R.id.ktv_dialog_contribute_btn_comment){
            if (clickListener != null)
                clickListener.onCommentClick(selectedAlbum);
        }else if (v.getId() == R.id.ktv_dialog_contribute_btn_hot){
            if (clickListener != null)
                clickListener.onHotClick();
        } else if (v.getId() == R.id.ktv_dialog_txt_open_vip) {//开通vip
            if (clickListener != null)
                clickListener.onOpenVipClick();
        }
    }



}
