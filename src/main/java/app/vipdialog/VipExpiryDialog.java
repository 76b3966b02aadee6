/*
 * Dialog that reports funnel events when it is shown and when its renew button is clicked.
 * Depending on the clicked view, it jumps to the VIP product page, stops playback or just
 * dismisses, each with a statistic code. Each report method first asks SwordProxy whether it
 * handles the call and returns early, or returns the proxy's result, when it does. createReport
 * derives page and source ids from scene and fills the tracking fields. The jump path reuses
 * createReport's source id.
 */
package app.vipdialog;

import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import app.braleren.ObleVelFeeUtils;
import app.funnel.FunnelEntity;

/**
 * VIP到期弹窗
 */
public class VipExpiryDialog extends ControlDialog implements View.OnClickListener {

    private String title;
    private String hash;
    /** global collection id */
    private String source;
    /** 场景 */
    private int scene;
    private String mixId;
    private long startTime;

    private void sendVipRequest(boolean isShow) {
        // When the switch table exists and the proxy reports support for this call id, the proxy
        // handles the call and nothing is reported here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isShow, this, 384734581565985L).isSupported) {
            return;
        }

        FunnelEntity funnelEntity = createReport();
        funnelEntity.setShowType(isShow);
        // Only the click report carries button id 4014; the show report has none.
        if (!isShow) {
            funnelEntity.setButtonId(4014);
        }
        StatisticsReporter.reportTaskEvent(new FunnelReport(funnelEntity));
    }

    private FunnelEntity createReport() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 384738876533282L);
            if (swordProxyResult.isSupported) {
                return (FunnelEntity) swordProxyResult.result;
            }
        }

        FunnelEntity funnelEntity = new FunnelEntity();
        // Scenes 5 and 3 share page 309902 and differ only in source id; every other scene value
        // uses 3099 and 2116.
        if (scene == 5) {
            funnelEntity.setPageId(309902);
            funnelEntity.setSourceId(211605);
        } else if (scene == 3) {
            funnelEntity.setPageId(309902);
            funnelEntity.setSourceId(211602);
        } else {
            funnelEntity.setPageId(3099);
            funnelEntity.setSourceId(2116);
        }
        funnelEntity.setHashValue(title);
        funnelEntity.setChannelId(mixId);
        funnelEntity.setExtContent(hash);
        funnelEntity.setGlobalCollectionId(source);
        return funnelEntity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Records statistic 1 and a click report, then opens the VIP product page with this
        // dialog's fields, then dismisses; scene 5 also records its own click report.
        if (id == R.id.kg_remaining_conut_btn) {
            sendStatistic(1);
            sendVipRequest(false);
            VipJumpUtils.createEntity()
                .setJumpType(0)
                .setEntryType(1)
                .setProductType("vip")
                .setTitle(title)
                .setHash(hash)
                .setSource(source)
                .setMixId(mixId)
                .setSourceId(createReport().getSourceId())
                .build()
                .jump(getContext());
            dismiss();
            if (scene == 5) {
                ObleVelFeeUtils.reportObleVelShow(mixId, startTime);
            }
        } else if (id == R.id.common_vipover_dialog_close_btn
            || id == R.id.kg_over_due_dialg_otherarea) {
            // The close button and the outside area both dismiss and are told apart only by
            // statistic code 2 versus 5.
            if (id == R.id.common_vipover_dialog_close_btn) {
                sendStatistic(2);
            } else if (id == R.id.kg_over_due_dialg_otherarea) {
                sendStatistic(5);
            }
            dismiss();
        } else if (id == R.id.kg_remaining_play_btn) {
            // Uses the same statistic code 1 as the renew button, but stops playback instead of
            // jumping.
            sendStatistic(1);
            PlaybackServiceUtil.stopPlayback4();
            dismiss();
        }
    }

    @Override
    public void show() {
        // The dialog is shown before the show report is sent; scene 5 adds its own track report.
        super.show();
        sendVipRequest(true);
        if (scene == 5) {
            ObleVelFeeUtils.reportObleVelTrack(mixId, startTime);
        }
    }

    protected VipExpiryDialog() {
        super(null);
    }
}
