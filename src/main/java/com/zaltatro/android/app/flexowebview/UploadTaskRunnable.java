/*
 * Uploads one file with FileUploader and reports the result to the web page through
 * KugouTingWebLogicOld. The runnable holds the owning logic, the file path, the multipart body and
 * a fallback message. It passes itself to an UploadTaskListener, so both share these values.
 */
package com.zaltatro.android.app.flexowebview;

import android.util.Log;

import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;

import upload3.FileUploader;

class UploadTaskRunnable implements Runnable {
    UploadTaskRunnable(KugouTingWebLogicOld outer, final String fallbackMessage,
                       final String filepath, final CustomMultiPartEntity multiPartEntity) {
        this.outer = outer;
        this.fallbackMessage = fallbackMessage;
        this.filepath = filepath;
        this.multiPartEntity = multiPartEntity;
    }

    @Override
    public void run() {
        // A new uploader and listener are made for each run, and the upload call returns a result
        // that is checked below.
        final FileUploader fileUploader = new FileUploader();
        final UploadTaskListener uploadTaskListener = new UploadTaskListener(this);
        final FileUploader.UploadResult2 uploadResult = fileUploader.upload(this.filepath,
                KugouTingWebLogicOld.getContext(this.outer), this.multiPartEntity, uploadTaskListener);
        // Only when UploadFileTask.enabled is false does run report the result itself; otherwise
        // it sends nothing and leaves reporting to the listener it passed.
        if (!UploadFileTask.enabled)
        {
            // A null result, or one that is not a success, sends the fallback message instead of a
            // success JSON.
            if ((uploadResult != null) && uploadResult.isSuccess()) {
                final String result = KugouTingWebLogicOld.accessBuildUploadStatusJson(this.outer, "5", "1",
                        String.valueOf(100), this.filepath, uploadResult.getUrl3(),
                        "上传完成");
                Log.i("web", result);
                KugouTingWebLogicOld.callUploadStatus(this.outer, result);
            } else {
                Log.i("web", this.fallbackMessage);
                KugouTingWebLogicOld.callUploadStatus(this.outer, this.fallbackMessage);
            }
        }
    }

    /**
     * This text is sent to the page when the upload fails.
     */
    final String fallbackMessage;
    final String filepath;
    final KugouTingWebLogicOld outer;
    final CustomMultiPartEntity multiPartEntity;
}
