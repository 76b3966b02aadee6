package com.zaltatro.common.filemanager.downloadengine;

import androidx.annotation.NonNull;

/**
 * Result of a native-library (so) download: onSuccess with the folder the library was unpacked
 * into, or onFail when the download, check or unpack failed.
 */
public interface IPluginCallback {
    void onSuccess(@NonNull String outFilePath);

    void onFail();
}
