/*
 * Opens the wallet recharge screen by class name, passing the price, song count, album name, entry
 * id and a prompt flag as intent extras. When switches4 is set and SwordProxy reports support,
 * nothing is launched.
 */
package app.trace2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.framework.valrenix.vip.VipJumpConstants;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 打开钱包充值
 */
public class WalletRechargeLauncher implements VipJumpConstants {

    public static void openRechargePage(Context context, int songNum, float price, String albumName, int enterId, boolean showPrompt) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(context, songNum, price, albumName, enterId, showPrompt, null, 369418727960099L).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        // The extras use plain string keys; total_fees carries the price as a float.
        bundle.putFloat("total_fees", price);
        bundle.putInt("song_num", songNum);
        bundle.putString("ablum_name", albumName);
        bundle.putBoolean("is_show_prompt", showPrompt);
        bundle.putInt("charge_enter_id", enterId);
        Intent intent = new Intent();
        // The target activity is named by a string, so a wrong name surfaces only at runtime, when
        // startActivity throws ActivityNotFoundException.
        intent.setClassName(context, "com.zaltatro.framework.valrenix.ui.WalletRechargeSimpleActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
