/*
 * Shows a confirmation dialog saying the network is not WiFi and the WiFi-only networking setting
 * must be turned off to continue. Cancel only closes it. OK flips the stored offline-mode flag,
 * refreshes the network state, shows a toast, broadcasts a net-mode change and closes. An extra
 * button and its layout are made visible only when the SIM check passes and all three proxy checks
 * are off, which also dispatches a statistics task; pressing that button replays the OK click,
 * then sends a global broadcast and a second statistics task.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;

import com.zaltatro.android.common.dialog.BaseDialogActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;

import app.network8.ClientInfoStatTask;

import carrier.proxy.SimUtils;

/**
 * 离线模式对话主题框
 */
public class OfflineActivityDialog extends BaseDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offline_setting_activity);
        // Must follow setContentView, because every findViewById call in initView looks up views
        // in that layout.
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.offline_text)).setText("当前非WiFi网络，继续使用需关闭仅WiFi联网功能。");
        TextView title = (TextView) findViewById(R.id.common_dialog_title_text);
        title.setText("提示");
        title.setVisibility(View.GONE);
        ((Button) findViewById(R.id.common_dialog_btn_cancel))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OfflineActivityDialog.this.finish();
                    }
                });
        ((Button) findViewById(R.id.common_dialog_btn_ok))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean isOfflineMode = CommonDefaultPrefs.getInstance().isOfflineMode();
                        // Stores the inverse of the current flag; from offline mode (true) this
                        // gives false, the online state the toast then announces.
                        CommonDefaultPrefs.getInstance().setOfflineMode(!isOfflineMode);
                        // Runs before the broadcast, so the state is already refreshed when the
                        // net_mode_changed intent goes out.
                        NetworkUtils.updateNetworkState();
                        ToastUtil.show(OfflineActivityDialog.this, "已恢复联网模式");
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.net_mode_changed"));                    
                        OfflineActivityDialog.this.finish();
                    }
                });
        // The Cancel and OK listeners are attached before this block, so a Throwable here, such as
        // a null view lookup, leaves them working; it is logged only when DebugLog.anyLogEnabled.
        try {
            Button unicomBtn = (Button) findViewById(R.id.common_dialog_btn_unicom);
            if (SimUtils.isUnicomCurrent() && !UnicomProxyManager.isUnicomDirectProxyOn()
                    && !UnicomProxyManager.isJalmeRexProxyEnabled() && !UnicomProxyManager.isUnicomDirectProxyEnabled()) {

                unicomBtn.setVisibility(View.VISIBLE);

                findViewById(R.id.common_dialog_btn_unicom_layout).setVisibility(View.VISIBLE);

                StatisticsDispatcher.dispatchAsync(new ClientInfoStatTask(
                        AppState.getContext(), 64));
            }

            // The listener is attached whether or not the condition above made the button visible.
            unicomBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Button) findViewById(R.id.common_dialog_btn_ok)).performClick();

                    BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.action_unicom_go_to_buy"));
                    StatisticsDispatcher.dispatchAsync(new ClientInfoStatTask(
                            AppState.getContext(), 65));
                }
            });
        } catch (Throwable t) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logError(t.toString());
            }
        }
    }
}
