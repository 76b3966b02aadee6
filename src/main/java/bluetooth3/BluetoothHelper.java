/*
 * Reports whether Bluetooth is on. A SwordProxy hook may answer first; otherwise the result is
 * false for a null context, a missing BLUETOOTH permission, no default adapter or a
 * SecurityException, and the adapter's enabled state in all other cases.
 */
package bluetooth3;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.permission2.PermissionUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 蓝牙帮助类
 */
public class BluetoothHelper {

    /**
     * 判断蓝牙是否开启
     *
     * @param context 上下文
     * @return 蓝牙是否开启
     */
    public static boolean isBluetoothEnabled(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 342983203859488L);
            // When the hook does not handle the call, the normal checks below run.
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (context == null) {
            return false;
        }
        if (!PermissionUtil.hasPermission(context, "android.permission.BLUETOOTH")) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        try {
            return bluetoothAdapter.isEnabled();
        } catch (SecurityException ignored) {
        }
        return false;
    }

}
