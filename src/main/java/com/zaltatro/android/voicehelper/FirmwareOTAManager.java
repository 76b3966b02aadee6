/*
 * Runs a firmware update for a connected device through one lazily created shared instance. attach
 * registers a callback with VoiceHelperManager. When the device reports its controller ready, the
 * state is stored and a firmware check runs, which tells the listener about a newer version.
 * startDownload fetches the image, checks its size and MD5 against the check result, computes a
 * CRC32 and asks the controller to start the update. Device status callbacks then begin the
 * transfer: each transfer result names the next range to read from the file, until a zero/zero
 * result sends the CRC for verification. The otaRunning flag is shared by every callback and gates
 * each step.
 */
package com.zaltatro.android.voicehelper;

import com.zaltatro.android.voicehelper.api.DownloadListener;
import com.zaltatro.android.voicehelper.api.FirmwareDownloader;
import com.zaltatro.android.voicehelper.api.FirmwareUpdateApi;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.FirmwareInfo;
import com.zaltatro.android.voicehelper.api.model.Result;
import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.zip.CRC32;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FirmwareOTAManager {

    /**
     * Created in attach and registered with VoiceHelperManager; reset only drops this reference.
     */
    private IOTAManager.OTAResultCallback resultCallback;
    /**
     * Set by startDownload and cleared by failures, cancelOta and onOtaFinished; status and
     * segment callbacks do nothing while it is false.
     */
    private boolean otaRunning;
    /**
     * Last value passed to onOtaProgress, so a repeated progress value is not reported twice.
     */
    private int lastProgress;
    /**
     * CRC32 of the downloaded file; it goes to the device in requestOta and again in sendVerify
     * after the last segment.
     */
    private long crc;
    private FirmwarOTAListener listener;
    /**
     * Delivered by onControllerReady; startDownload, startOtaUpdate and onSegmentResult all need
     * it.
     */
    private IOTAManager.IOTAController controller;
    private DeviceInfo deviceInfo;
    /**
     * Latest successful check response; it supplies the download URL, the expected size and the
     * MD5.
     */
    private FirmwareInfo firmwareInfo;
    /**
     * Version of the new firmware, sent with requestOta.
     */
    private int version;
    /**
     * Set when the download succeeds; startOtaUpdate opens firmwareFile from it and
     * onSegmentResult reads from that file.
     */
    private String filePath;
    private RandomAccessFile firmwareFile;
    private int deviceState;
    /**
     * Last download percentage reported, used to skip duplicate progress events.
     */
    private int downloadProgress;
    private DownloadListener downloadListener;
    /**
     * True once requestOta has been sent; cancelOta calls controller.cancel only in that case.
     */
    private boolean controllerActive;

    private FirmwareOTAManager() {

    }

    /**
     * Streams the file through CRC32 in 4096-byte chunks. Open and read errors are swallowed, so
     * the CRC covers only the bytes read before the error; if the file cannot be opened, this
     * gives 0, the CRC32 of no data.
     */
    private long getFileCrc(File file) {
        CRC32 crc32 = new CRC32();
        FileInputStream is = null;
        byte[] buffer = new byte[4096];
        int len;
        try {
            is = new FileInputStream(file);
            while ((len = is.read(buffer)) != -1) {
                // Only the first len bytes of the buffer are valid on a short final read.
                crc32.update(buffer, 0, len);
            }
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return crc32.getValue();
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FirmwareOTAManager instance;

    public static FirmwareOTAManager getInstance() {
        if (instance == null) {
            synchronized (FirmwareOTAManager.class) {
                if (instance == null) {
                    instance = new FirmwareOTAManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing without a device or when the device's update flag is 0. Otherwise it queries
     * with the device pid and the given state on an IO thread and handles the reply on the main
     * thread; unsuccessful replies are ignored.
     */
    private void requestFirmwareInfo(int state) {
        if (deviceInfo == null || deviceInfo.getUpdate() == 0) {
            return;
        }
        int cpu = deviceInfo.getPid();
        FirmwareUpdateApi.getInstance().checkFirmwareUpdate(cpu, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Result<FirmwareInfo>>() {
                    @Override
                    public void call(Result<FirmwareInfo> rst) {
                        if (rst.isSuccess()) {
                            //获取数据
                            firmwareInfo = rst.getData();
                            //如果有新固件，通知界面
                            if (firmwareInfo.hasNew()) {
                                // version changes only when the response reports new firmware;
                                // otherwise the earlier value stays.
                                version = firmwareInfo.getInfo().getVersion();
                                if (listener != null) {
                                    listener.onNewFirmware(version);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stores the device and listener, then builds the callback that routes device events into this
     * manager. Each call replaces the previous callback.
     */
    public void attach(DeviceInfo deviceInfo, FirmwarOTAListener listener) {
        this.deviceInfo = deviceInfo;
        this.listener = listener;
        resultCallback = new IOTAManager.OTAResultCallback() {
            @Override
            public void onOtaFinished(boolean success) {
                // Clears the running flag whether the update succeeded or not.
                otaRunning = false;
                if (FirmwareOTAManager.this.listener != null) {
                    FirmwareOTAManager.this.listener.onOtaResult(success);
                }
            }

            @Override
            public void onOtaStatus(int result, final int state, int progress) {
                // Only acts after startDownload has set the flag. Progress below 30 ends the run
                // and reports onPreparing; 30 or more starts the transfer. For example, progress
                // 10 gives onPreparing(10), and 45 calls startOtaUpdate.
                if (otaRunning) {
                    // 设备状态检测回调
                    if (progress < 30) {
                        otaRunning = false;
                        if (FirmwareOTAManager.this.listener != null) {
                            FirmwareOTAManager.this.listener.onPreparing(progress);
                        }
                    } else {
                        startOtaUpdate();
                    }
                }
            }

            @Override
            public void onControllerReady(final int state, IOTAManager.IOTAController controller) {
                FirmwareOTAManager.this.deviceState = state;
                // 保存OTA控制器
                FirmwareOTAManager.this.controller = controller;
                if (FirmwareOTAManager.this.listener != null) {
                    FirmwareOTAManager.this.listener.onDeviceState(state);
                }
                //根据状态值查询获取固件信息
                requestFirmwareInfo(state);
            }

            @Override
            public void onTransferResult(final boolean validate, final int offset, final int length, final int progress) {
                // 分段传输结果回调
                onSegmentResult(validate, offset, length, progress);
            }
        };

        VoiceHelperManager.getInstance().registerOtaCallback(resultCallback);
    }

    /**
     * Fails without check info, compares the length first as the cheaper test, then compares MD5
     * ignoring case.
     */
    private boolean checkFileIntegrity(File file) {
        if (firmwareInfo == null || firmwareInfo.getInfo() == null) {
            return false;
        }
        if (file.length() != firmwareInfo.getInfo().getSize()) {
            return false;
        }
        String fileMd5 = Md5Hasher.getFileMd5(file);
        return firmwareInfo.getInfo().getMd5().equalsIgnoreCase(fileMd5);
    }

    public boolean isRunning() {
        return otaRunning;
    }

    /**
     * Cancels any running update, then forgets the device, callback and controller; the listener
     * and firmwareInfo are kept, so attach must run again before the next update.
     */
    public void reset() {
        cancelOta();
        deviceInfo = null;
        resultCallback = null;
        controller = null;
    }

    /**
     * Needs firmwareInfo from a prior check; without it, a toast is shown and the running flag is
     * left unset.
     */
    public void startDownload(int state) {
        if (firmwareInfo == null || firmwareInfo.getInfo() == null) {
            ToastUtil.showToast(AppState.getContext(), "无可升级新固件");
            return;
        }
        otaRunning = true;
        downloadListener = new DownloadListener() {
            @Override
            public void onFailed() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-ota", "固件文件下载出错");
                }
                otaRunning = false;
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onSuccess(File file) {
                filePath = file.getPath();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-ota", "升级文件下载完成: " + filePath);
                }
                if (listener != null) {
                    listener.onDownloaded(file);
                }
                // 对比文件大小和md5
                if (!checkFileIntegrity(file)) {
                    otaRunning = false;
                    if (listener != null) {
                        listener.onFileInvalid();
                    }
                } else {
                    if (listener != null) {
                        listener.onVerifyPassed();
                    }
                    // 计算文件crc
                    crc = getFileCrc(file);
                    if (controller != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("voice-ota", "开始OTA升级，获取设备状态");
                        }
                        controllerActive = true;
                        controller.requestOta(file.length(), crc, version);
                    } else {
                        // A missing controller is reported to the listener as onVerifyFailed.
                        otaRunning = false;
                        if (listener != null) {
                            listener.onVerifyFailed();
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-ota", "升级文件下载中，进度：" + progress);
                }
                if (progress != FirmwareOTAManager.this.downloadProgress) {
                    FirmwareOTAManager.this.downloadProgress = progress;
                    if (listener != null) {
                        listener.onDownloadProgress(progress);
                    }
                }
            }

            @Override
            public void onStart() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-ota", "开始下载升级文件");
                }
                if (listener != null) {
                    listener.onDownloadStart();
                }
            }
        };
        // The file name is the state followed by the version, so state 2 and version 105 give
        // "2105.bin".
        FirmwareDownloader.download(AppState.getContext(), firmwareInfo.getInfo().getUrl(), String.valueOf(state) +
                firmwareInfo.getInfo().getVersion() + ".bin", downloadListener);
    }

    /**
     * Opens the file read-only, reporting onReadFailed if that fails. Then, only while still
     * running, it sends a null segment; the device answers with onTransferResult carrying the
     * first range.
     */
    public void startOtaUpdate() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-ota", "startOTAUpdate");
        }
        try {
            firmwareFile = new RandomAccessFile(filePath, "r");
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-ota", "读取文件出错：");
            }
            if (listener != null) {
                listener.onReadFailed();
            }
            e.printStackTrace();
        }
        if (!otaRunning) {
            return;
        }
        // 发送空数据包启动传输
        controller.sendSegment(null);
    }

    /**
     * Each result confirms the previous segment and names the next range. Any non-zero offset or
     * length reads and sends that range; offset and length both 0 mean the whole file has been
     * sent.
     */
    private void onSegmentResult(boolean success, int offset, int length, int progress) {
        if (!otaRunning) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-ota", "nextOTASegment：success = " + success + ", offset = " + offset + ", length = " + length
                    + ", progress = " + progress);
        }
        if (!success) {
            otaRunning = false;
            // 升级失败
            if (listener != null) {
                listener.onOtaFailed();
            }
            return;
        }
        // 传输成功，更新进度
        if (progress != lastProgress) {
            lastProgress = progress;
            if (listener != null) {
                listener.onOtaProgress(progress);
            }
        }
        // Offset 0 with length 512 still reads the first segment; only 0/0 ends the transfer.
        if (offset != 0 || length != 0) {
            // 读取下一段数据
            try {
                byte[] nextSegmentBytes = new byte[length];
                int l = 0;
                firmwareFile.seek(offset);
                // read can return fewer bytes near the end of the file, and -1 at the end.
                l = firmwareFile.read(nextSegmentBytes, 0, length);
                if (l < 0) {
                    otaRunning = false;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-ota", "读取固件文件失败");
                    }
                    if (listener != null) {
                        listener.onReadFailed();
                    }
                    return;
                } else if (l != length) {
                    // For example, length 512 with only 200 bytes left sends a 200-byte array.
                    nextSegmentBytes = Arrays.copyOf(nextSegmentBytes, l);
                }
                controller.sendSegment(nextSegmentBytes);
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-ota", "文件读取出错");
                }
                e.printStackTrace();
                otaRunning = false;
                if (listener != null) {
                    listener.onReadFailed();
                }
            }
        } else {
            // 传输完毕，发送CRC32校验码
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-ota", "发送固件升级文件完毕，校验文件中");
            }
            if (listener != null) {
                listener.onTransferComplete();
            }
            // The final outcome arrives later through onOtaFinished.
            controller.sendVerify(crc);
        }
    }

    /**
     * Clears the flag so pending callbacks are ignored, and cancels on the device only if
     * requestOta was sent.
     */
    public void cancelOta() {
        otaRunning = false;
        downloadListener = null;
        if (controllerActive) {
            if (controller != null) {
                controller.cancel();
            }
            controllerActive = false;
        }
    }

    /**
     * Receives each stage of the check, download, verify and transfer; the manager null-checks it
     * before every call.
     */
    public interface FirmwarOTAListener {

        void onOtaResult(boolean success);

        void onDeviceState(int state);

        void onNewFirmware(int version);

        void onOtaFailed();

        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onPreparing(int progress);

        void onTransferComplete();

        void onOtaProgress(int progress);

        void onReadFailed();

        void onFileInvalid();

        void onVerifyPassed();

        void onVerifyFailed();

        void onDownloaded(File file);

        void onDownloadFailed();
    }
}
