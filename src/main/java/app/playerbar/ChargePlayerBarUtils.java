/*
 * Stores whether the charging player bar is closed in KeepAliveSetting and announces each change
 * by broadcast. Changes are accepted only while a remote switch and a stored foreground service
 * permission flag are both on.
 */
package app.playerbar;

import android.content.Intent;
import android.os.Handler;

import app.context2.AppState;

import com.zaltatro.common.config.SwitchConfig;

import share2.KeepAliveSetting;

public class ChargePlayerBarUtils {

    /**
     * Falls back to true when the switch value is not available.
     */
    public static boolean isNorroVelEnabled() {
        return SwitchConfig.getInstance().getBoolean("listen.switchparam.charge_effect", true);
    }

    /**
     * 充电播放条关闭状态改变
     */
    public static void updatePlayerBarClosed(Handler mHandler, boolean isClosed) {
        // 未开启开关，不处理
        if (!isNorroVelEnabled()) {
            return;
        }
        // 没权限，不处理
        if (!KeepAliveSetting.getInstance().getBoolean("PERMISSION_TYPE_FOREGROUND_SERVICE", false)) {
            return;
        }

        // 当前已经是该状态，不需要重复设置状态
        if (KeepAliveSetting.getInstance().getBoolean("VS_P_KEY_CHARGE_PLAYER_BAR_CLOSE", false) == isClosed){
            return;
        }

        // The new state is stored before the broadcast, so a null context still records it but
        // sends nothing; the extra is 2 when closing and 1 when opening.
        KeepAliveSetting.getInstance().putBoolean("VS_P_KEY_CHARGE_PLAYER_BAR_CLOSE", isClosed);

        Intent intent = new Intent();
        intent.putExtra("ACTION_WILL_START_SERVICE_TYPE", isClosed ? 2 : 1);
        intent.setAction("action_kill_keep_alive_service");

        if (AppState.getContext() != null){
            AppState.getContext().sendBroadcast(intent);
        }
    }
}
