/*
 * Holds uploads in two unbounded FIFO queues: a waiting queue fed by enqueue and drained by
 * dequeue, and a running queue that is only reached through getRunningQueue. Lookups match on
 * uploadId and check the running queue first, so findUpload returns the running entry when an id
 * is in both queues. removeUpload stops an in-progress upload and then takes the first entry with
 * that id out of each queue, telling UploadManager's status listener about each removal.
 */
package upload2;

import com.zaltatro.welvanix.upload.listener.OnUploadStatusListener;
import com.zaltatro.welvanix.upload.model.BaseUpload;
import com.zaltatro.welvanix.upload.model.IUploadEngine;

import upload.UploadManager;
import app.logging.Logger2;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class AbsUploadEngine implements IUploadEngine {
    private LinkedBlockingQueue<BaseUpload> uploadWaitingQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<BaseUpload> uploadRunningQueue = new LinkedBlockingQueue<>();

    public void enqueue(BaseUpload upload) {
        // The queue has no capacity bound, so add never blocks or fails for space, and duplicate
        // ids are not rejected.
        uploadWaitingQueue.add(upload);
    }

    public BaseUpload dequeue() {
        // poll does not wait, so this returns null when nothing is waiting.
        return uploadWaitingQueue.poll();
    }

    public BaseUpload findRunningUpload(long uploadId) {
        for (BaseUpload upload : getRunningQueue()) {
            // Matching is by id, not by reference, so a separate instance with the same id is
            // found.
            if (upload.uploadId == uploadId) {
                return upload;
            }
        }
        return null;
    }

    public BaseUpload findWaitingUpload(long uploadId) {
        for (BaseUpload upload : getWaitingQueue()) {
            if (upload.uploadId == uploadId) {
                return upload;
            }
        }
        return null;
    }

    public BaseUpload findUpload(long uploadId) {
        BaseUpload upload = findRunningUpload(uploadId);
        if (upload == null) {
            upload = findWaitingUpload(uploadId);
        }
        return upload;
    }

    public LinkedBlockingQueue<BaseUpload> getRunningQueue() {
        return uploadRunningQueue;
    }

    public OnUploadStatusListener getStatusListener() {
        // This is looked up again on every call and may be null, which is why removeUpload checks
        // it before each use.
        return UploadManager.getInstance().getStatusListener();
    }

    public LinkedBlockingQueue<BaseUpload> getWaitingQueue() {
        return uploadWaitingQueue;
    }

    public boolean hasNonConcurrentUpload() {
        for (BaseUpload upload : uploadRunningQueue) {
            // Stops at the first non-concurrent running upload; an empty running queue gives
            // false.
            if (!upload.isConcurrent) {
                return true;
            }
        }
        return false;
    }

    public void removeUpload(BaseUpload upload) {
        // status 2: currently uploading
        if (upload.getUploadStatus() == 2) {
            stopUpload(upload);
            //设置状态
            upload.pauseUpload();
        }
        //从等待队列中删除
        for (BaseUpload temp : uploadWaitingQueue) {
            if (temp.uploadId == upload.uploadId) {
                if(getStatusListener() != null){
                    getStatusListener().onUploadRemove(temp);
                }
                Logger2.debug("UploadManager-AbsUploadEngine","UploadManager remove for mUploadWaitingQueue uploadId=" + temp.uploadId);
                uploadWaitingQueue.remove(temp);
                // Leaving the loop right after the removal means at most one entry per queue is
                // removed.
                break;
            }
        }
        //从运行队列中删除
        for (BaseUpload temp : uploadRunningQueue) {
            if (temp.uploadId == upload.uploadId) {
                if(getStatusListener() != null){
                    getStatusListener().onUploadRemove(temp);
                }
                Logger2.debug("UploadManager-AbsUploadEngine","UploadManager remove for mUploadRunningQueue uploadId=" + temp.uploadId);
                uploadRunningQueue.remove(temp);
                break;
            }
        }
    }
}
