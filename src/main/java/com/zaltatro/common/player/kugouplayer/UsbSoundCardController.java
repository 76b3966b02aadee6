/*
 * Controls a USB audio output device for exclusive playback. It finds the first attached device
 * that looks like USB audio, gets permission, opens a UsbDeviceConnection and records its file
 * descriptor, ids, bus and device numbers in a USBConnectionInfo. Static wrappers pass fd setup,
 * teardown, volume, sample-rate, format and DSD queries to native methods once
 * LibraryManager.loadLibrary() succeeds. A lazily created singleton owns the connection and a
 * background HandlerThread; native callbacks deliver player report parameters and HID key codes,
 * which become volume steps or play/pause, next and previous commands on that thread. Nearly every
 * method first asks SwordProxy for a replacement result when SwordSwitches.switches5 is set, and
 * returns it if supported.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.dsd.USBSoundBroadcastReceiver;
import com.zaltatro.framework.dsd.entity.USBConnectionInfo;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.context2.AppState;
import app.user.CommonEnvManager;
import wakelock.WakeLockUtil;

public class UsbSoundCardController {
    /**
     * Set by setUsbBackOut and read by checkUsbBackOut to decide whether the wake lock must be
     * taken again.
     */
    private static boolean enableUsbBackOut = false;
    public static final String ACTION_USB_SOUND_CARD_PERMISSION = "com.android.soundcard.USB_PERMISSION";
    /**
     * All 26 low bits set (2^26 - 1), so every two-bit sample-rate pair is marked unsupported; the
     * single-rate masks in getUnSupportedSampleRates equal this value minus one pair.
     */
    private static final long ALL_UNSUPPORT_MASK = 67108863;
    public static final int CHECK_MODE_DoP = 2;
    public static final int CHECK_MODE_Native = 3;
    public static final int CHECK_MODE_PCM = 1;
    /**
     * Compared against the native format type: getCurrentSampleBits and getCurrentSampleRate treat
     * 1 and 2 as DSD and anything else as PCM.
     */
    public static int FORMAT_TYPE_DSD_DoP = 2;
    public static int FORMAT_TYPE_DSD_Native = 1;
    public static int FORMAT_TYPE_PCM = 0;
    public static final int MAX_USB_VOLUME = 100;
    public static final int MIN_USB_VOLUME = 0;
    /**
     * Same 400 ms window that keyEventThreadStart uses as the delay before acting on a run of
     * presses.
     */
    private static final int MULTI_KEY_TIME = 400;
    private static final String TAG = "UsbController";
    /**
     * Two-bit flags in the unsupported-rate mask, one pair per sample rate. For example, 44100
     * uses 3072 (bits 10 and 11) and 384000 uses 50331648 (bits 24 and 25).
     */
    private static final long UNSUPPORT_176400 = 786432;
    private static final long UNSUPPORT_192000 = 3145728;
    private static final long UNSUPPORT_352800 = 12582912;
    private static final long UNSUPPORT_384000 = 50331648;
    private static final long UNSUPPORT_44100 = 3072;
    private static final long UNSUPPORT_48000 = 12288;
    private static final long UNSUPPORT_88200 = 49152;
    private static final long UNSUPPORT_96000 = 196608;
    public static long lastConnectTime = 0;
    /**
     * Written by setInitParameter and cleared by setUnDevice; getUnSupportedSampleRates reads
     * idVendor to mask extra rates for one vendor.
     */
    private static int idProduct = 0;
    private static int idVendor = 0;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UsbSoundCardController sInstance = null;
    /**
     * Built by openConnection only when the opened connection has a positive fd; isConnected also
     * requires its fd to match the live connection's fd.
     */
    private USBConnectionInfo connectionInfo = null;
    private Boolean supportNative = null;
    private Boolean supportDoP = null;
    /**
     * Set to -1 by checkAndOpenUsbDevice; otherwise holds the last mask computed in the
     * below-44100 branch of getUnSupportedSampleRates.
     */
    private long mUnSupportSampleRates = -1;
    private Boolean enableUsbAudio = null;
    private UsbDeviceConnection usbDeviceConnection = null;
    private HandlerThread workThread = null;
    private UsbSoundCardController.WorkHandler workHandler = null;
    /**
     * Last raw key code from the device; volume messages on the work thread act only if this still
     * matches their key.
     */
    private int keyEventCode = 0;
    /**
     * Press counter for the play/pause key: 0 when idle, then 85, 87, 88 as presses arrive within
     * the 400 ms window; message 1 resets it to 0.
     */
    private int keyEventMediaCode = 0;

    /**
     * Private, so use getInstance. In debug builds outside the master process it shows a toast but
     * still builds the instance. The handler is bound to the work looper, which getWorkLooper
     * starts here.
     */
    private UsbSoundCardController() {
        if (DebugLog.anyLogEnabled && !AppState.isMasterProcess()) {
            String error = "错误的进程调用,必须修改 from:" + UsbSoundCardController.class.getName();
            ToastUtil.showDebugToast(AppState.getContext(), error);
        }

        this.workHandler = new UsbSoundCardController.WorkHandler(this.getWorkLooper());
    }

    /**
     * Native entry points. Every Java caller reaches them through a wrapper that first calls
     * LibraryManager.loadLibrary() and returns 0, false or null instead when loading fails.
     */
    static native int _getCurrentFormatType();

    static native int _getCurrentSampleBits();

    static native int _getCurrentSampleRate();

    static native int[] _getSampleFormats();

    static native int[] _getSampleRates();

    static native int _getVol();

    static native boolean _isSupportDsdDoP();

    static native boolean _isSupportDsdNative();

    static native boolean _resetDevice(int fd);

    static native void _setInitPara(int fd, int vendorId, int productId, int busNum, int devNum);

    static native int _setListernerEnable(int enable);

    static native void _setUnInit();

    static native int _setVol(int volume);

    /**
     * Takes the wake lock again when exclusive USB output is enabled but the lock is no longer
     * held. release runs before stayAwake so the lock is taken fresh, and priority -16 (Android's
     * audio thread priority) applies to the calling thread.
     */
    public static void checkUsbBackOut() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 442527660826153L).isSupported) {
            return;
        }

        DebugLog.logDebugPair("UsbController", "checkUsbBackOut 检测Usb独占输出，是否保持后台活动！ " + enableUsbBackOut);
        if (enableUsbBackOut && !WakeLockUtil.getInstance().isAwake()) {
            WakeLockUtil.getInstance().release();
            Process.setThreadPriority(-16);
            WakeLockUtil.getInstance().stayAwake(AppState.getContext());
        }

    }

    /**
     * Reads the current output format from native code. On load failure it returns 0, which
     * callers treat as PCM.
     */
    private static int getCurrentFormatType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442626445075496L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========getCurrentFormatType loadLibrary is failed");

            return 0;
        } else {
            return _getCurrentFormatType();
        }
    }

    /**
     * DSD formats report 1 bit per sample; PCM formats return the native sample width from
     * getCurrentSampleBits2.
     */
    public static int getCurrentSampleBits() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442553430629935L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int formatType = getCurrentFormatType();
        return formatType != FORMAT_TYPE_DSD_Native && formatType != FORMAT_TYPE_DSD_DoP ? getCurrentSampleBits2() : 1;
    }

    /**
     * Raw native sample width, read without checking the format type; 0 when the library cannot be
     * loaded.
     */
    private static int getCurrentSampleBits2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442622150107695L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========getCurrentSampleBits loadLibrary is failed");

            return 0;
        } else {
            return _getCurrentSampleBits();
        }
    }

    /**
     * Starts from the native rate. For DSD formats it is multiplied by getCurrentSampleBits, which
     * is 1 for those formats, and DoP then halves it: a native 176400 under DoP yields 88200. PCM
     * rates pass through unchanged.
     */
    public static int getCurrentSampleRate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442549135662638L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int rate = getCurrentSampleRate2();
        int formatType = getCurrentFormatType();
        if (formatType == FORMAT_TYPE_DSD_Native || formatType == FORMAT_TYPE_DSD_DoP) {
            rate *= getCurrentSampleBits();
        }

        if (formatType == FORMAT_TYPE_DSD_DoP) {
            rate /= 2;
        }

        return rate;
    }

    /**
     * Raw native rate before the DSD adjustments made in getCurrentSampleRate; 0 when the library
     * cannot be loaded.
     */
    private static int getCurrentSampleRate2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442617855140398L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========getCurrentSampleRate loadLibrary is failed");

            return 0;
        } else {
            return _getCurrentSampleRate();
        }
    }

    /**
     * Returns 0 with no connection, 100 when the max-volume lock preference is on, and otherwise
     * the system media volume as a percentage.
     */
    public static int getCurrentVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442510480956461L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!getInstance().isConnected()) {
            return 0;
        } else {
            return DefaultPrefs.getInstance().isDsdOutputMaxVolume() ? 100 : SystemUtils.getVolumePercent(AppState.getContext());
        }
    }

    /**
     * Returns null when the USB service is unavailable or no attached device passes
     * isUsbAudioDevice.
     */
    public static UsbDevice getFirstUsbAudioDevice(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 442480416184878L);
            if (result.isSupported) {
                return (UsbDevice) result.result;
            }
        }

        UsbManager usbManager = (UsbManager)context.getSystemService("usb");
        return usbManager == null ? null : getUsbAudioDevice(usbManager);
    }

    /**
     * Double-checked locking: the check outside the lock avoids locking once the instance exists,
     * and the second check inside stops two threads from both creating one.
     */
    public static UsbSoundCardController getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442467531282987L);
            if (result.isSupported) {
                return (UsbSoundCardController) result.result;
            }
        }

        if (sInstance == null) {
            synchronized(UsbSoundCardController.class) {
                if (sInstance == null) {
                    sInstance = new UsbSoundCardController();
                }
            }
        }

        return sInstance;
    }

    /**
     * Falls back to one fixed string when no device is connected, and to another when the
     * connected device reported no product name.
     */
    public static String getProductName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442544840695341L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (!getInstance().isConnected()) {
            return "Android";
        } else {
            String productName = getInstance().getConnectionInfo().getProductName();
            if (TextUtils.isEmpty(productName)) {
                productName = "未知";
            }

            return productName;
        }
    }

    /**
     * Raw native list of supported sample widths; it may hold zero or negative entries, and is
     * null when the library fails to load.
     */
    private static int[] getSampleFormats() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442596380303913L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========getSampleFormats loadLibrary is failed");

            return null;
        } else {
            return _getSampleFormats();
        }
    }

    /**
     * Drops zero and negative entries from the native list, so the result is never null but may be
     * empty. For example, {16, 24, 0, 32} becomes [16, 24, 32].
     */
    public static List<Integer> getSampleFormatsData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442570610499627L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        int[] sampleFormats = getSampleFormats();
        List<Integer> formats = new ArrayList<>();
        if (sampleFormats != null) {
            for(int i = 0; i < sampleFormats.length; ++i) {
                int format = sampleFormats[i];
                if (format > 0) {
                    formats.add(format);
                }
            }
        }

        return formats;
    }

    private static int[] getSampleRates() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442592085336616L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========getSampleRates loadLibrary is failed");

            return null;
        } else {
            return _getSampleRates();
        }
    }

    /**
     * Replaces a null native result with an empty array so callers can iterate without a null
     * check.
     */
    public static int[] getSampleRatesData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442574905466924L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }

        int[] sampleRates = getSampleRates();
        if (sampleRates == null) {
            sampleRates = new int[0];
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UsbController", "===========getSampleRatesData=" + sampleRates);
        }

        return sampleRates;
    }

    /**
     * Returns the first match in HashMap iteration order, which is unspecified, so with several
     * audio devices attached the chosen one is not fixed.
     */
    private static UsbDevice getUsbAudioDevice(UsbManager um) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(um, null, 442471826250284L);
            if (result.isSupported) {
                return (UsbDevice) result.result;
            }
        }

        if (um != null) {
            HashMap<String, UsbDevice> devList = um.getDeviceList();
            if (devList == null) {
                return null;
            }
            Iterator<String> iterator = devList.keySet().iterator();

            while(iterator.hasNext()) {
                String name = iterator.next();
                UsbDevice device = devList.get(name);
                if (device != null && isUsbAudioDevice(device)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("UsbController", "getUsbAudioDevice deviceId:%s, vendorId():%s, productId:%s", device.getDeviceId(), device.getVendorId(), device.getProductId());
                    }

                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Reads the volume back from native code; setUsbVolume only uses it to log the value after
     * setting.
     */
    private static int getVol() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442609265205804L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========getVol loadLibrary is failed");

            return 0;
        } else {
            return _getVol();
        }
    }

    /**
     * Pushes the current volume to the device unless the lock preference is on. setInitParameter
     * calls this after native init, so the device has state to receive it.
     */
    private static void initUSBVolume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 442514775923758L).isSupported) {
            return;
        }
        if (!DefaultPrefs.getInstance().isDsdOutputMaxVolume()) {
            setUsbVolume(getCurrentVolume());
        }

    }

    /**
     * Asks native code whether the device accepts DSD over PCM frames; false when the library
     * cannot load. Callers reach it through isSupportDoP, which checks the connection first.
     */
    private static boolean isSupportDsdDoP() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442600675271210L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========isSupportDsdDoP loadLibrary is failed");

            return false;
        } else {
            return _isSupportDsdDoP();
        }
    }

    private static boolean isSupportDsdNative() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442604970238507L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========isSupportDsdNative loadLibrary is failed");

            return false;
        } else {
            return _isSupportDsdNative();
        }
    }

    /**
     * Accepts two shapes: a composite device declared as the miscellaneous class with interface
     * association, or a device whose class is set per interface and has at least one audio-class
     * interface. Any other device class, including an audio class declared at device level,
     * returns false.
     */
    public static boolean isUsbAudioDevice(UsbDevice device) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(device, null, 442476121217581L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (device != null) {
            int deviceClass = device.getDeviceClass();
            // Miscellaneous class with interface association descriptor
            if (deviceClass == 239 && device.getDeviceSubclass() == 2 && device.getDeviceProtocol() == 1) {
                return true;
            }

            // Class defined per interface: look for an audio interface
            if (deviceClass == 0) {
                int interfaceCount = device.getInterfaceCount();

                for(int i = 0; i < interfaceCount; ++i) {
                    UsbInterface usbInterface = device.getInterface(i);
                    if (usbInterface != null && usbInterface.getInterfaceClass() == 1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Counts play/pause presses. Each press moves 0 to 85, 85 to 87, and anything else to 88, then
     * restarts the 400 ms timer by removing and re-sending message 1, so only the last press of a
     * run acts. One press plays or pauses, two go to the next track, and three or more go to the
     * previous one.
     */
    private synchronized void keyEventThreadStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442652214879278L).isSupported) {
            return;
        }

        if (this.keyEventMediaCode == 0) {
            this.keyEventMediaCode = 85;
        } else if (this.keyEventMediaCode == 85) {
            this.keyEventMediaCode = 87;
        } else {
            this.keyEventMediaCode = 88;
        }

        this.workHandler.removeMessages(1);
        this.workHandler.sendEmptyMessageDelayed(1, 400L);
    }

    /**
     * Stops the looper and drops both references; after this getWorkLooper would start a new
     * thread on its next call.
     */
    private void onWorkThreadDestory() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442660804814376L).isSupported) {
            return;
        }

        if (this.workThread != null) {
            this.workThread.quit();
            this.workThread = null;
        }

        this.workHandler = null;
    }

    /**
     * Expects permission already granted, and turns on exclusive-output wake lock handling before
     * anything else. Interface 0 only confirms the device has an interface. The method then opens
     * the device and parses bus and device numbers from its path.
     */
    private synchronized boolean openConnection(UsbManager manager, UsbDevice device) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(manager, device, this, 442493301087273L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        DebugLog.logDebugPair("UsbController", "建立连接：" + device);
        setUsbBackOut(true);

        UsbInterface usbInterface;
        if (device != null && device.getInterfaceCount() >= 1) {
            usbInterface = device.getInterface(0);
        } else {
            usbInterface = null;
        }

        int vendorId = device.getVendorId();
        int productId = device.getProductId();
        String productName = device.getProductName();
        String name = productName;
        if (productName == null) {
            name = "UNKNOWN";
        }

        // A device with no interface is rejected before openDevice, so no connection is left open.
        if (usbInterface == null) {
            DebugLog.logErrorPair("UsbController", "usbInterface null\n");
            return false;
        } else {
            this.usbDeviceConnection = manager.openDevice(device);
            if (this.usbDeviceConnection == null) {
                DebugLog.logDebugPair("UsbController", "connection null\n");
                return false;
            } else {
                String deviceName = device.getDeviceName();
                DebugLog.logDebugPair("UsbController", "getDeviceName: " + deviceName);
                String[] nameParts;
                if (!TextUtils.isEmpty(deviceName)) {
                    nameParts = deviceName.split("/");
                } else {
                    nameParts = null;
                }

                // The device name ends with the bus number and the device number
                int devNum = -1;
                int busNum = -1;
                // Android device paths look like /dev/bus/usb/001/002, so the last two parts give
                // busNum 1 and devNum 2; parseInt accepts the leading zeros.
                if (nameParts != null) {
                    busNum = Integer.parseInt(nameParts[nameParts.length - 2]);
                    devNum = Integer.parseInt(nameParts[nameParts.length - 1]);
                }

                DebugLog.logDebugPair("UsbController", "busnum: " + busNum + "devnum:" + devNum);
                int fd = 0;
                if (this.usbDeviceConnection != null) {
                    device.getProductName();
                    fd = this.usbDeviceConnection.getFileDescriptor();
                }

                // Only a positive fd produces connection info, the connect report and the flag.
                // Otherwise info is null and isConnected stays false, yet the method still returns
                // true because the device itself opened.
                if (fd > 0) {
                    this.connectionInfo = new USBConnectionInfo(fd, vendorId, productId, busNum, devNum, name);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("UsbController", "openConnection connectionInfo: " + this.connectionInfo.toString());
                    }

                    PlayTraceReporter.INSTANCE.reportConnectInfo(vendorId + "," + productId + "," + name);
                    CommonEnvManager.setFlag260(true);
                } else {
                    this.connectionInfo = null;
                }

                return true;
            }
        }
    }

    /**
     * Resets the device through native code using the connection's fd; a connection without a
     * positive fd is ignored. closeConnection calls this before closing.
     */
    public static void resetDevice(UsbDeviceConnection conn) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(conn, null, 442579200434221L).isSupported) {
            return;
        }

        if (conn != null && conn.getFileDescriptor() > 0) {
            int fileDescriptor = conn.getFileDescriptor();
            if (fileDescriptor > 0) {
                resetDevice2(fileDescriptor);
            }
        }

    }

    /**
     * Native reset result; false also when the library cannot load, though resetDevice discards
     * it.
     */
    private static boolean resetDevice2(int fd) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fd, null, 442635035010090L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========resetDevice2 loadLibrary is failed");

            return false;
        } else {
            return _resetDevice(fd);
        }
    }

    /**
     * Hands the opened fd and device address to native code; silently does nothing when the
     * library cannot load.
     */
    private static void setInitPara(int fd, int vendorId, int productId, int busNum, int devNum) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(fd, vendorId, productId, busNum, devNum, null, 442583495401518L).isSupported) {
            return;
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========setInitPara loadLibrary is failed");

            return;
        } else {
            _setInitPara(fd, vendorId, productId, busNum, devNum);
        }
    }

    /**
     * Order matters here. The native listener is switched off first, the ids are stored for
     * getUnSupportedSampleRates, native init receives the fd and address, and only then is the
     * volume synced. A failure while syncing the volume is reported, not thrown.
     */
    public static void setInitParameter(@IntRange(from = 0L) int fd, int vendorId, int productId, int busNum, int devNum) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(fd, vendorId, productId, busNum, devNum, null, 442531955793450L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UsbController", "===========setInitParameter fd=" + fd);
        }

        setListernerEnable(0);
        idVendor = vendorId;
        idProduct = productId;
        setInitPara(fd, vendorId, productId, busNum, devNum);

        try {
            initUSBVolume();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Switches the native listener; setInitParameter passes 0 before init. Returns 0 when the
     * library cannot load.
     */
    private static int setListernerEnable(int enable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, null, 442630740042793L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========setListernerEnable loadLibrary is failed");

            return 0;
        } else {
            return _setListernerEnable(enable);
        }
    }

    /**
     * Clears the stored ids so vendor-specific masking no longer applies, then tears down native
     * state.
     */
    public static void setUnDevice() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 442536250760747L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UsbController", "===========setUnInit");
        }

        idVendor = 0;
        idProduct = 0;
        setUnInit();
    }

    private static void setUnInit() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 442587790368815L).isSupported) {
            return;
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========setUnInit loadLibrary is failed");

            return;
        } else {
            _setUnInit();
        }
    }

    /**
     * With true, it raises the calling thread to priority -16 and holds a wake lock for exclusive
     * USB output. With false, it only releases the lock and leaves thread priority as it is.
     */
    public static void setUsbBackOut(boolean enable) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(enable, null, 442523365858856L).isSupported) {
            return;
        }

        DebugLog.logDebugPair("UsbController", "setUsbBackOut Usb独占输出设置保持后台活动！ " + enable);
        enableUsbBackOut = enable;
        if (enable) {
            Process.setThreadPriority(-16);
            WakeLockUtil.getInstance().stayAwake(AppState.getContext());
        } else {
            WakeLockUtil.getInstance().release();
        }

    }

    /**
     * The argument is saved to preferences only when the lock is off. The value sent to the device
     * is the system volume percentage clamped to 0..100, or 100 when locked. Example: lock on and
     * system volume at 30 percent shows a toast, and native code receives 100.
     */
    public static void setUsbVolume(@IntRange(from = 0L) int volum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volum, null, 442519070891055L).isSupported) {
            return;
        }

        if (!getInstance().isConnected()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jamesPxy", "setUsbVolume 设备未连接，return");
            }

        } else {
            boolean locked = DefaultPrefs.getInstance().isDsdOutputMaxVolume();
            if (locked) {
                ToastUtil.showToast(AppState.getContext(), "设备音量被锁定!");
            }

            if (!locked) {
                DefaultPrefs.getInstance().setUsbVolume(volum);
            }

            volum = SystemUtils.getVolumePercent(AppState.getContext());
            if (volum < 0) {
                volum = 0;
            }

            if (volum > 100) {
                volum = 100;
            }

            if (locked) {
                volum = 100;
            }

            setVol(volum);
            DebugLog.logDebugPair("UsbController", "setUsbVolume 设置音量：" + volum + "  之后获得音量：" + getVol());
        }
    }

    /**
     * Native volume setter; its return value is ignored by setUsbVolume and is 0 when the library
     * cannot load.
     */
    private static int setVol(int volume) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(volume, null, 442613560173101L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!LibraryManager.loadLibrary()) {
            DebugLog.logErrorPair("UsbController", "===========setVol loadLibrary is failed");

            return 0;
        } else {
            return _setVol(volume);
        }
    }

    /**
     * Receives an int array of sound-card parameters and only logs it. Logging needs at least 17
     * entries: indexes 0 to 16 are printed in two groups, 17 to 19 are skipped, and any from 20 on
     * are printed last.
     */
    public void OnGetPlayerReportParams(@IntRange(to = 9223372036854775807L) int[] params) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(params, this, 442639329977387L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("UsbController", "UsbSoundCardController>>OnGetPlayerReportParams  JAVA 层  >>获得声卡设置参数！bs[0]:" + (params == null ? "NULL" : params.length));
        }

        if (DebugLog.anyLogEnabled && params != null) {
            String text = "sampleRate:" + params[0] + "   channels:" + params[1] + "   bits:" + params[2] + "   reserved:" + params[3] + "   data_buffer_length:" + params[4] + "  t_sample_rate:" + params[5] + "   UAC_VERSION:" + params[6] + "   cur_sample_rate:" + params[7] + "   iface:" + params[8] + "   alt_setting:" + params[9];
            DebugLog.logInfoWithStack("UsbController", "UsbSoundCardController>>获得声卡设置参数 part1>" + text);
            text = "speed:" + params[10] + "   freqn:" + params[11] + "   rate:" + params[12] + "   frame_bits:" + params[13] + "   period_bytes:" + params[14] + "   frames_per_period:" + params[15] + "   periods_per_buffer:" + params[16];
            DebugLog.logInfoWithStack("UsbController", "UsbSoundCardController>>获得声卡设置参数 part2>" + text);
            int i = 20;

            for(text = ""; i < params.length; ++i) {
                text = text + "   " + params[i];
            }

            DebugLog.logInfoWithStack("UsbController", "UsbSoundCardController>>获得声卡设置参数 part3>" + text);
        }

    }

    /**
     * Resets the cached DSD and rate support state before opening, so a new device is not judged
     * by the previous one. Without permission it sends a request whose result is broadcast to
     * USBSoundBroadcastReceiver, and returns false while that request is pending; any exception
     * also yields false.
     */
    @SuppressLint({"NewApi"})
    public synchronized boolean checkAndOpenUsbDevice(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 442484711152175L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean opened;

        if (isConnected()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UsbController", "isConnected return true");
            }

            return true;
        } else {
            try {
                UsbManager usbManager = (UsbManager)context.getSystemService("usb");
                UsbDevice device = null;
                if (usbManager != null) {
                    device = getUsbAudioDevice(usbManager);
                }

                if (device == null) {
                    return false;
                }

                this.supportNative = null;
                this.supportDoP = null;
                this.mUnSupportSampleRates = -1L;
                if (usbManager.hasPermission(device)) {
                    DebugLog.logDebugPair("UsbController", "checkAndOpenUsbDevice OpenConnection");
                    return this.openConnection(usbManager, device);
                }

                Intent intent = new Intent("com.android.soundcard.USB_PERMISSION");
                intent.setComponent(new ComponentName(context, USBSoundBroadcastReceiver.class.getName()));
                // Mutable, as the system fills in the "permission" and "device" extras the receiver reads.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
                usbManager.requestPermission(device, pendingIntent);
                DebugLog.logDebugPair("UsbController", "checkAndOpenUsbDevice request usb permission");
                opened = false;
            } catch (Exception e) {
                DebugLog.reportException(e);
                opened = false;
            }

            return opened;
        }
    }

    /**
     * Drops exclusive output and the environment flag even when there is no connection. With a
     * connection, the device is reset before it is closed, the info is cleared and player volume
     * is set back to full. false means there was no connection or an exception occurred.
     */
    public synchronized boolean closeConnection() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442489006119976L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        setUsbBackOut(false);
        CommonEnvManager.setFlag260(false);
        if (this.usbDeviceConnection != null) {
            try {
                resetDevice(this.usbDeviceConnection);
                this.usbDeviceConnection.close();
                this.connectionInfo = null;
                PlaybackServiceUtil.setPlayerVolume(1.0F);
                return true;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Stale info is cleared when the connection is gone or its fd is not positive, so callers
     * never get info without a live fd.
     */
    public USBConnectionInfo getConnectionInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442501891021867L);
            if (result.isSupported) {
                return (USBConnectionInfo) result.result;
            }
        }
        if (this.usbDeviceConnection != null && this.usbDeviceConnection.getFileDescriptor() > 0) {
            return this.connectionInfo;
        }
        this.connectionInfo = null;
        return null;
    }

    /**
     * Builds a bit mask of rates to avoid, two bits per rate, from the device's native rate list
     * and the DSD sample-rate preference.
     */
    public long getUnSupportedSampleRates() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442506185989164L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        List<Integer> rates = new ArrayList<>();
        int[] sampleRatesData = getSampleRatesData();
        if (sampleRatesData != null && sampleRatesData.length > 0) {
            for(int i = 0; i < sampleRatesData.length; ++i) {
                int rate = sampleRatesData[i];
                if (rate > 0) {
                    rates.add(rate);
                }
            }
        }

        int limit = DefaultPrefs.getInstance().getDsdSampleRate();
        long mask;
        // With a limit of 44100 or more, every pair but one is set, which leaves a single usable
        // rate. If the device lists the limit, that rate stays clear: limit 96000 gives 66912255,
        // which is ALL_UNSUPPORT_MASK minus UNSUPPORT_96000. A limit of 44100, or any other listed
        // value not named below, leaves 44100 clear. If the device lacks the limit, 48000 stays
        // clear, or 44100 when 48000 is also missing.
        if (limit >= 44100) {
            mask = 67096575;
            if (rates.contains(limit)) {
                if (limit != 44100) {
                    if (limit != 48000) {
                        if (limit == 88200) {
                            mask = 67059711;
                        } else if (limit == 96000) {
                            mask = 66912255;
                        } else if (limit == 176400) {
                            mask = 66322431;
                        } else if (limit == 192000) {
                            mask = 63963135;
                        } else if (limit == 352800) {
                            mask = 54525951;
                        } else if (limit == 384000) {
                            mask = 16777215;
                        } else {
                            mask = 67105791;
                        }
                    }
                } else {
                    mask = 67105791;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UsbController", "limitSampleRate->limit = " + limit + "  unsupportsamplerate = " + mask);
                }
            } else {
                if (!rates.contains(48000)) {
                    mask = 67105791;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UsbController", "limitSampleRate can not work , limit = " + limit + "  unsupportsamplerate = " + mask);
                }
            }

            return mask;
        } else {
            // Each sample rate takes two bits; they are set when the device lacks that rate
            if (!rates.contains(8000)) {
                // Below the limit threshold each missing rate sets its pair. Example: a device
                // listing only 44100 and 48000 gets every pair set except bits 10 to 13, which is
                // 67108863 - 3072 - 12288 = 67093503.
                mask = 3L;
            } else {
                mask = 0L;
            }

            if (!rates.contains(11025)) {
                mask |= 12L;
            }

            if (!rates.contains(16000)) {
                mask |= 48L;
            }

            if (!rates.contains(22050)) {
                mask |= 192L;
            }

            if (!rates.contains(32000)) {
                mask |= 768L;
            }

            if (!rates.contains(44100)) {
                mask |= 3072L;
            }

            if (!rates.contains(48000)) {
                mask |= 12288L;
            }

            if (!rates.contains(88200)) {
                mask |= 49152L;
            }

            if (!rates.contains(96000)) {
                mask |= 196608L;
            }

            if (!rates.contains(176400)) {
                mask |= 786432L;
            }

            if (!rates.contains(192000)) {
                mask |= 3145728L;
            }

            if (!rates.contains(352800)) {
                mask |= 12582912L;
            }

            if (!rates.contains(384000)) {
                mask |= 50331648L;
            }

            // For vendor id 8929, as stored by setInitParameter, 192000, 352800 and 384000 are
            // also marked unsupported; 66060288 is the sum of their three pairs.
            if (idVendor == 8929) {
                mask |= 66060288L;
            }

            Log.i("UsbController", "unsupportsamplerate is " + mask);
            // Only this branch caches the mask; the limit branch returns without updating
            // mUnSupportSampleRates.
            this.mUnSupportSampleRates = mask;
        }

        return mask;
    }

    /**
     * Starts the work thread lazily at priority 10 (Android's background priority). The
     * constructor calls this, so the thread is running once getInstance returns.
     */
    public Looper getWorkLooper() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442656509846575L);
            if (result.isSupported) {
                return (Looper) result.result;
            }
        }
        if (this.workThread == null) {
            this.workThread = new HandlerThread("usbSoundCard.workThread", 10);
            this.workThread.start();
        }

        return this.workThread.getLooper();
    }

    /**
     * Requires both the live connection and the recorded info, each with a positive fd and the two
     * fds equal, so info from an earlier connection cannot pass for the current one.
     */
    public boolean isConnected() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442497596054570L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.usbDeviceConnection != null && this.connectionInfo != null && this.usbDeviceConnection.getFileDescriptor() > 0 && this.connectionInfo.getFd() > 0 && this.usbDeviceConnection.getFileDescriptor() == this.connectionInfo.getFd();
    }

    /**
     * Native code is asked about DoP support only while connected; otherwise the answer is false.
     */
    public boolean isSupportDoP() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442566315532330L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isConnected() ? isSupportDsdDoP() : false;
    }

    /**
     * Same gate as isSupportDoP, for native DSD output.
     */
    public boolean isSupportNative() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442540545728044L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isConnected() ? isSupportDsdNative() : false;
    }

    /**
     * True when the filtered native format list includes 24-bit samples.
     */
    public boolean isSupportSampleFormat24() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442562020565033L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        List<Integer> formats = getSampleFormatsData();
        return formats.contains(24);
    }

    /**
     * True when the filtered native format list includes 32-bit samples.
     */
    public boolean isSupportSampleFormat32() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442557725597736L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        List<Integer> formats = getSampleFormatsData();
        return formats.contains(32);
    }

    /**
     * Native callback for a HID button on the device; it records the code and passes it to
     * parseUsbKeyEventCode.
     */
    public void onHidKeyEvent(@IntRange(to = 2147483647L) int keyParam) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(keyParam, this, 442643624944684L).isSupported) {
            return;
        }

        DebugLog.logInfoWithStack("UsbController", "UsbSoundCardController>>  JAVA 层 接收到按键事件 ！！！code=" + keyParam);
        this.keyEventCode = keyParam;
        this.parseUsbKeyEventCode(keyParam);
    }

    /**
     * Codes 24 and 25 (Android volume up and down) post messages 2 and 3, first removing any
     * pending copy so rapid presses collapse into one step. Code 85 (play/pause) goes to press
     * counting, and other codes are recorded but ignored.
     */
    public void parseUsbKeyEventCode(@IntRange(to = 2147483647L) int keyEventCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(keyEventCode, this, 442647919911981L).isSupported) {
            return;
        }

        this.keyEventCode = keyEventCode;
        if (keyEventCode == 24) {
            DebugLog.logInfoWithStack("UsbController", "声卡按键事件  音量+");
            this.workHandler.removeMessages(2);
            this.workHandler.sendEmptyMessage(2);
        } else if (keyEventCode == 25) {
            DebugLog.logInfoWithStack("UsbController", "声卡按键事件  音量-");
            this.workHandler.removeMessages(3);
            this.workHandler.sendEmptyMessage(3);
        } else if (keyEventCode == 85) {
            this.keyEventThreadStart();
        }

    }

    /**
     * Runs on the work thread: message 1 performs the counted media action, and messages 2 and 3
     * step the volume by 5.
     */
    private class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Play/pause pauses when playing; when idle it calls stopPlayback4 only if the queue
            // has entries. Afterwards the counter returns to 0, so the next press starts a new
            // run.
            if (what == 1) {
                if (UsbSoundCardController.this.keyEventMediaCode == 85) {
                    DebugLog.logInfoWithStack("UsbController", "声卡按键事件  暂停/播放 真正广播执行！");
                    if (PlaybackServiceUtil.isPlayingNow()) {
                        PlaybackServiceUtil.pause();
                        DebugLog.logInfoWithStack("UsbController", "声卡按键事件  暂停");
                    } else if (!PlaybackServiceUtil.isQueueEmpty()) {
                        PlaybackServiceUtil.stopPlayback4();
                        DebugLog.logInfoWithStack("UsbController", "声卡按键事件  播放");
                    }
                } else if (UsbSoundCardController.this.keyEventMediaCode == 87) {
                    DebugLog.logInfoWithStack("UsbController", "声卡按键事件  下一首");
                    PlaybackServiceUtil.playNext(0);
                } else if (UsbSoundCardController.this.keyEventMediaCode == 88) {
                    DebugLog.logInfoWithStack("UsbController", "声卡按键事件  上一首");
                    PlaybackServiceUtil.playPrevious(0);
                }

                UsbSoundCardController.this.keyEventMediaCode = 0;
            } else if (what != 2) {
                // Acts only if the latest key is still volume down, so a queued step is dropped
                // when a different key arrived in between. Example: volume 3 minus 5 is -2 and is
                // sent as 0; with the lock on, the current volume is kept instead.
                if (what == 3 && UsbSoundCardController.this.keyEventCode == 25) {
                    int volume = UsbSoundCardController.getCurrentVolume() - 5;
                    boolean locked = DefaultPrefs.getInstance().isDsdOutputMaxVolume();
                    if (locked) {
                        ToastUtil.showToast(AppState.getContext(), "设备音量被锁定!");
                        volume = UsbSoundCardController.getCurrentVolume();
                    }

                    PlaybackServiceUtil.setPlaybackMode2(Math.max(volume, 0));
                }
            } else if (UsbSoundCardController.this.keyEventCode == 24) {
                // Mirrors volume down: 97 + 5 = 102 is capped at 100, and the result goes to
                // PlaybackServiceUtil.setPlaybackMode2.
                DebugLog.logDebugPair("UsbController", "handleKeyEvent keyCode Up --f1");
                int volume = UsbSoundCardController.getCurrentVolume() + 5;
                boolean locked = DefaultPrefs.getInstance().isDsdOutputMaxVolume();
                if (locked) {
                    ToastUtil.showToast(AppState.getContext(), "设备音量被锁定!");
                    volume = UsbSoundCardController.getCurrentVolume();
                }

                PlaybackServiceUtil.setPlaybackMode2(Math.min(volume, 100));
            }

        }
    }
}
