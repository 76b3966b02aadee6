/*
 * Deletes one file on a separate thread. The target is fixed when the thread is built, and run
 * passes it to a helper's deleteFile with false as the second argument.
 */
package app.async;

import androidx.annotation.NonNull;

import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.io.File;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

/**
 * 删除文件的异步线程
 */
@SdkMark(code = 99)
public final class FileDeleteThread extends Thread {

    static {
        SdkLoadIndicator_99.trigger();
    }

    @NonNull
    public final File target;

    public FileDeleteThread(@NonNull File target) {
        this.target = target;
    }

    @Override
    public final void run() {
        super.run();
        XhsShareSdkTools.deleteFile(target, false);
    }
}
