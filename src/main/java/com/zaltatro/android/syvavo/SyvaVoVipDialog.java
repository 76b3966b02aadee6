/*
 * Shows a VIP prompt over a lyric-share image: the constructor inflates the layout, shows the
 * bitmap, styles the button with SyvaVoButtonState and sizes a bottom mask to the image width.
 * showWithInfo must be used to open it, because it stores the song hash, audio id and album id
 * that the VIP jump and reportEvent read, sends an exposure event, and then shows the dialog.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.valrenix.VipJumpUtils;

import dialogbase.BaseDialog;
import app.user.CommonEnvManager;
import app.funnel.FunnelEntity;
import dialog.stats.ClickTracker;
import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

/**
 * Desc: 歌词分享的会员提示弹窗
 */
public class SyvaVoVipDialog extends BaseDialog implements View.OnClickListener {
    private ViewGroup dialogView;

    private ImageView closeButton;
    private ImageView picView;
    private ImageView maskView;
    private KGCommonButton vipButton;
    private TextView tipText;

    private String hash;
    private String audioId;
    private String albumId;
    private String shareUrl;
    private int sourceType;

    public SyvaVoVipDialog(final Context context, Bitmap bitmap, int sourceType, String shareUrl) {
        super(context);
        setContentView(R.layout.share_lyric_vip_tip_dialog);
        setCanceledOnTouchOutside(true);
        dialogView = (ViewGroup) findViewById(R.ViewIdResources.share_lyc_vip_tip_dialog);
        closeButton = (ImageView) dialogView.findViewById(R.ViewIdResources.close);
        picView = (ImageView) dialogView.findViewById(R.ViewIdResources.share_lyc_pic);
        vipButton = (KGCommonButton) dialogView.findViewById(R.ViewIdResources.svip_tip_text);
        maskView = (ImageView) dialogView.findViewById(R.ViewIdResources.pic_mask);
        tipText = (TextView) dialogView.findViewById(R.ViewIdResources.tip);
        closeButton.setOnClickListener(this);
        vipButton.setSize(0);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked as action 1. A logged-out user is sent to login; a logged-in user opens
                // the VIP page with the funnel hash, album id, source type and share url, followed
                // by a click report. audioId must parse as a long here, since nothing catches the
                // parse.
                new ClickTracker().reportAction(1,getDialogInfoBean());
                if (!CommonEnvManager.isLoggedIn()) {
                    KGSystemUtil.startLoginFragment(getContext(), false, "付费");
                    SyvaVoVipDialog.this.dismiss();
                } else {
                    VipJumpUtils.createEntity().setIntent(new Intent(getContext(), VIPInfoFragment.class))
                            .setFromType(0)
                            .setFunnelHash(FunnelEntity.joinKeyValue(hash,Long.parseLong(audioId)))
                            .setSpecialId(albumId)
                            .setSourceId(sourceType)
                            .setFunnelExtContent(shareUrl)
                            .jump(getContext());
                    SyvaVoVipDialog.this.dismiss();
                    reportEvent(false);
                }
            }
        });
        vipButton.setButtonState(new SyvaVoButtonState());
        picView.setImageBitmap(bitmap);
        this.sourceType = sourceType;
        this.shareUrl = shareUrl;

        // The mask spans the bitmap's width and is 40 dp tall at the bottom of its frame, so the
        // bitmap must not be null.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), SystemUtils.dipToPx(40.0F));
        layoutParams.gravity = Gravity.BOTTOM;
        maskView.setLayoutParams(layoutParams);
    }

    private void reportEvent(boolean show) {
        FunnelEntity entity = new FunnelEntity();
        // Page 3090 events carry the source type and, when set, the share url; a click event also
        // sets button 4000.
        entity.setPageId(3090);
        entity.setSourceId(sourceType);
        if (!TextUtils.isEmpty(shareUrl)) entity.setExtContent(shareUrl);
        entity.setShowType(show);
        if (!show) entity.setButtonId(4000);
        // A null or non-numeric audioId makes the parse throw, which skips the hash and album id
        // but still sends the report.
        try {
            entity.setHashValueWithId(hash, Long.parseLong(audioId));
            entity.setGlobalCollectionId(albumId);
        }catch (Exception e){

        }
        StatisticsReporter.reportTaskEvent(new FunnelReport(entity));
    }

    public void showWithInfo(String hash,String audioId,String albumId){
        this.hash = hash;
        this.audioId = audioId;
        this.albumId = albumId;
        reportEvent(true);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is routed here, tracked as action 2 before dismissing.
        if (v == closeButton) {
            new ClickTracker().reportAction(2,getDialogInfoBean());
            SyvaVoVipDialog.this.dismiss();
        }
    }

    public void setTipText(String text){
        tipText.setText(text);
    }

    public void showMask(){
        maskView.setVisibility(View.VISIBLE);
    }
}
