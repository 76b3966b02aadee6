/*
 * Base for typed download jobs: it keeps a target object and a key, and builds one downloader task
 * from the subclass's URL as soon as it is constructed.
 */
package app.download2;

import android.os.Looper;

import com.zaltatro.welvanix.filedownloader.BaseDownloadTask;
import com.zaltatro.welvanix.filedownloader.FileDownloader;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvJob;

public abstract class DownloadJob<T> implements ISvJob<T> {

    /**
     * Empty until a subclass assigns it; getJobKey returns it as is.
     */
    protected String jobKey = "";

    protected T jobTarget;

    public BaseDownloadTask task;

    public DownloadJob(T t) {
        jobTarget = t;
        // getJobUrl runs inside this constructor, before the subclass's own fields are assigned,
        // so it may rely only on jobTarget or constants.
        task = FileDownloader.getImpl().create(getJobUrl());
    }

    protected boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; threads without a looper
        // get null and so false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public String getJobKey() {
        return jobKey;
    }

    @Override
    public T getJobTarget() {
        return jobTarget;
    }

}
