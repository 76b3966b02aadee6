/*
 * Implements OnUploadStatusListener with empty bodies, so it can be passed wherever a listener is
 * required while every upload event is ignored.
 */
package upload;

import com.zaltatro.welvanix.upload.listener.OnUploadStatusListener;
import com.zaltatro.welvanix.upload.model.BaseUpload;

/**
 * 空上传监听
 */
public class EmptyUploadListener implements OnUploadStatusListener {
    @Override
    public void onUploadWaiting(BaseUpload baseUpload) {

    }

    @Override
    public void onUploadStart(BaseUpload baseUpload) {

    }

    @Override
    public void onUploadProgress(BaseUpload baseUpload, float current, float total) {

    }

    /**
     * The success flag, message and code are dropped as well; a subclass can override only the
     * callbacks it cares about.
     */
    @Override
    public void onUploadFinish(BaseUpload baseUpload, boolean success, String message, int code) {

    }

    @Override
    public void onUploadResume(BaseUpload baseUpload) {

    }

    @Override
    public void onUploadRemove(BaseUpload baseUpload) {

    }

    @Override
    public void onUploadPause(BaseUpload baseUpload) {

    }

    @Override
    public void onUploadCancel(BaseUpload baseUpload) {

    }
}
