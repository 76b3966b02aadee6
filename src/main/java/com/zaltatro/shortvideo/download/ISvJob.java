package com.zaltatro.shortvideo.download;

/**
 * One file download SvBaseDownLoader runs through the file manager, keyed by getJobKey() (the
 * file's user key, which comes back as the downloading info's file key).
 */
public interface ISvJob<T> {

    void start();

    void stop();

    T getJobTarget();

    String getJobKey();

    String getJobUrl();

    String getJobName();

    /** Extension of the downloaded file, appended to the path reported to the state callback. */
    String getExtname();

    void onProcess(int process);

    void onSuccess(String pathForSuccess);
}
