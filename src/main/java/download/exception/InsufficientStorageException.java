/*
 * IOException for when free storage cannot hold a download. It records the free space, the
 * required space and the resume breakpoint, all in bytes, and formats all three into its message.
 */
package download.exception;

import android.annotation.TargetApi;

import java.io.IOException;

public class InsufficientStorageException extends IOException {
    private long freeSpace;
    private long requiredSpace;
    private long breakpoint;

    public InsufficientStorageException(long freeSpace, long requiredSpace, long breakpoint) {
        super(com.zaltatro.welvanix.filedownloader.util.DownloadUtils.formatString("The file is too large to store, breakpoint in bytes:  %d, required space in bytes: %d, but free space in bytes: %d", Long.valueOf(breakpoint), Long.valueOf(requiredSpace), Long.valueOf(freeSpace)));
        setSpaces(freeSpace, requiredSpace, breakpoint);
    }

    /**
     * IOException accepts a cause only from API level 9, which this annotation marks for the
     * constructor.
     */
    @TargetApi(9)
    public InsufficientStorageException(long freeSpace, long requiredSpace, long breakpoint, Throwable cause) {
        super(com.zaltatro.welvanix.filedownloader.util.DownloadUtils.formatString("The file is too large to store, breakpoint in bytes:  %d, required space in bytes: %d, but free space in bytes: %d", Long.valueOf(breakpoint), Long.valueOf(requiredSpace), Long.valueOf(freeSpace)), cause);
        setSpaces(freeSpace, requiredSpace, breakpoint);
    }

    /**
     * Shared by both constructors, so the three fields are set the same way once the super
     * constructor has built the message.
     */
    private void setSpaces(long freeSpace, long requiredSpace, long breakpoint) {
        this.freeSpace = freeSpace;
        this.requiredSpace = requiredSpace;
        this.breakpoint = breakpoint;
    }
}
