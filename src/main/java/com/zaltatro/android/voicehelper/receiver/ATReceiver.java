/*
 * Turns vendor-specific Bluetooth headset event broadcasts whose command is "BTN" into
 * record-ready or record-abort callbacks. onReceive filters on the intent action and passes the
 * extras to handleVendorEvent, which checks the argument array and maps its second element to a
 * listener call. The listener is fixed at construction; when it is null, events are dropped.
 */
package com.zaltatro.android.voicehelper.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.utils.DebugLog;

public class ATReceiver extends BroadcastReceiver{

    private ATReceiverListener listener;

    public ATReceiver(ATReceiverListener receiverListener) {
        this.listener = receiverListener;
    }

    private void handleVendorEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        try {
            Object[] args = (Object[])bundle.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);

            // At least two arguments are needed: the command string in slot 0 and an integer code
            // in slot 1.
            if (args == null || args.length < 2) {
                return;
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("TAG", "args: " + args[0].toString() + args[1].toString());
            }

            String cmd = (String)args[0];

            if (!"BTN".equalsIgnoreCase(cmd)) {
                return;
            }

            int action = (Integer)args[1];

            // Codes 4 and 5 both lead to onRecordReady and 6 to onRecordAbort; any other code is
            // ignored.
            if (action == 4 || action == 5) {
                if (listener != null) {
                    listener.onRecordReady();
                }
            } else if (action == 6) {
                if (listener != null) {
                    listener.onRecordAbort();
                }
            }
        } catch (ClassCastException e) {
            // 参数类型不符时忽略该事件
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-atrec","ATReceiver action:" + action);
        }

        if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
            handleVendorEvent(intent.getExtras());
        }

    }

    public interface ATReceiverListener {

        void onRecordReady();

        void onRecordAbort();

    }
}
