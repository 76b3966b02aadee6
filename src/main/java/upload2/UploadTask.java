/*
 * Keeps the BaseUpload passed to its constructor in a protected field for protocol subclasses to
 * use.
 */
package upload2;

import com.zaltatro.welvanix.upload.model.BaseUpload;
import com.zaltatro.welvanix.upload.protocol.BaseUploadProtocol;

public abstract class UploadTask extends BaseUploadProtocol {
    protected BaseUpload upload;

    public UploadTask(BaseUpload upload) {
        this.upload = upload;
    }
}
