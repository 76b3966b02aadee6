package recharge;

import android.content.Context;

import app.trace2.WalletRechargeLauncher;

/**
 * The coin recharge prompt the web pages open for a signed-in user: the wallet recharge page, with
 * no song, price or album of its own.
 */
public class RechargeDialog {

    public void show(Context context) {
        if (context == null) {
            return;
        }
        WalletRechargeLauncher.openRechargePage(context, 0, 0f, null, 0, false);
    }
}
