package com.zaltatro.common.filemanager.downloadengine;

/** Converts a downloaded stream to another format for the download engine (FileTransformManager). */
public interface IFileTransform {
    boolean onStartTransform(long streamPtr, String outPath, String fileId);

    void onStopTransform(String outPath, String fileId);
}
