/*
 * Turns USB attach, detach and permission broadcasts into delayed messages handled on a background
 * HandlerThread, which enters or leaves USB audio output mode. onReceive makes sure a live thread
 * exists and wraps its looper in a fresh UsbSoundHandler. It then posts message 4097 or 4098 with
 * a 100 ms delay. The handler acts on that message and then quits the looper, so the thread
 * normally lives for one message and a later broadcast starts a new one. The handlerThread and
 * handler fields carry this thread across calls on the same receiver instance.
 */
package com.zaltatro.framework.dsd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.player.kugouplayer.UsbSoundCardController;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class USBSoundBroadcastReceiver extends BroadcastReceiver {

    /**
     * Background thread whose looper runs UsbSoundHandler; onReceive recreates it whenever it is
     * null or has finished.
     */
    private HandlerThread handlerThread;
    /**
     * Replaced on every onReceive call, so it always targets the current handlerThread's looper.
     */
    private UsbSoundHandler handler;

    // 4097: a USB device was attached, 4098: a USB device was detached
    static class UsbSoundHandler extends Handler {
        public UsbSoundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // Any what other than 4097 and 4098 falls through to the shutdown at the end without
            // acting.
            if (what != 4097) {
                if (what == 4098) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("USBSoundReceiver", "isInUsbOutputMode: " + CommonEnvManager.isFlag260());
                    }
                    // Leaves USB output mode only if it is currently on; a detach outside that
                    // mode only runs the shutdown below.
                    if (CommonEnvManager.isFlag260()) {
                        PlaybackServiceUtil.exitUsbOutputMode();
                    }
                }
            } else {
                // Returning here skips the looper shutdown below, so the thread stays alive and
                // the next onReceive reuses it instead of starting a new one.
                if (!DefaultPrefs.getInstance().isDsdOutputAllowed()) {
                    return;
                }
                UsbDevice firstUsbAudioDevice = UsbSoundCardController.getFirstUsbAudioDevice(AppState.getContext());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("USBSoundReceiver", "getFirstUsbAudioDevice: " + firstUsbAudioDevice);
                }
                // Enters USB output mode only when the lookup returns a device.
                if (firstUsbAudioDevice != null) {
                    PlaybackServiceUtil.enterUsbOutputMode();
                }
            }
            super.handleMessage(message);
            // After one message the queue is cleared and the looper quits once idle, which ends
            // the thread; any other message still queued is dropped with it.
            removeCallbacksAndMessages(null);
            Looper looper = getLooper();
            if (looper != null) {
                looper.quitSafely();
            }
        }
    }

    public USBSoundBroadcastReceiver() {
        AutoStartOriginTracer.getInstance().onServiceStart(getClass().getName());
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Thread thread = this.handlerThread;
        // A HandlerThread whose looper has quit is no longer alive, so a new one is started here
        // after each handled message.
        if (thread == null || !thread.isAlive()) {
            HandlerThread handlerThread = new HandlerThread("USBSoundBroadcastReceiver");
            this.handlerThread = handlerThread;
            handlerThread.start();
        }
        // getLooper blocks until the just-started thread has prepared its looper, so the handler
        // gets a live looper.
        this.handler = new UsbSoundHandler(this.handlerThread.getLooper());
        String action = intent.getAction();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("USBSoundReceiver", "onReceive:" + action);
        }
        if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
            UsbDevice attachedDevice = (UsbDevice) intent.getParcelableExtra("device");
            if (attachedDevice != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("USBSoundReceiver", "ACTION_USB_DEVICE_ATTACHED deviceId:%s, vendorId():%s, productId:%s", attachedDevice.getDeviceId(), attachedDevice.getVendorId(), attachedDevice.getProductId());
                }
                UsbSoundHandler usbSoundHandler = this.handler;
                if (usbSoundHandler != null) {
                    // Any 4097 already queued on this handler is removed before the new one is
                    // posted 100 ms later.
                    usbSoundHandler.removeMessages(4097);
                    this.handler.sendEmptyMessageDelayed(4097, 100L);
                }
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
            UsbDevice detachedDevice = (UsbDevice) intent.getParcelableExtra("device");
            if (detachedDevice != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("USBSoundReceiver", "ACTION_USB_DEVICE_DETACHED deviceId:%s, vendorId():%s, productId:%s", detachedDevice.getDeviceId(), detachedDevice.getVendorId(), detachedDevice.getProductId());
                }
                UsbSoundHandler usbSoundHandler2 = this.handler;
                if (usbSoundHandler2 != null) {
                    usbSoundHandler2.removeMessages(4098);
                    this.handler.sendEmptyMessageDelayed(4098, 100L);
                }
            }
        } else if ("com.android.soundcard.USB_PERMISSION".equals(action)) {
            // Serializes permission results on this receiver instance.
            synchronized (this) {
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                if (intent.getBooleanExtra("permission", false)) {
                    if (usbDevice != null && UsbSoundCardController.isUsbAudioDevice(usbDevice)) {
                        DebugLog.logDebugPair("USBSoundReceiver", usbDevice.getDeviceName() + "已获取USB权限");
                        // A granted permission takes the attach path only when USB output is not
                        // already active, so an active session is not entered twice.
                        if (!PlaybackServiceUtil.isUsbOutputActive()) {
                            UsbSoundHandler usbSoundHandler3 = this.handler;
                            if (usbSoundHandler3 != null) {
                                usbSoundHandler3.removeMessages(4097);
                                this.handler.sendEmptyMessageDelayed(4097, 100L);
                            }
                        }
                    }
                } else {
                    DebugLog.logDebugPair("USBSoundReceiver", String.valueOf("USB权限已被拒绝，Permission denied for device" + usbDevice));
                }
            }
        }
    }
}
