/*
 * Holds the success flag and error code that UGC task response parsers set, and exposes both
 * read-only to callers.
 */
package ugc.upload;

import com.zaltatro.common.network.NetworkManager;

public class UgcUploadBase extends BaseProtocol {
    protected boolean success = false;
    protected int errorCode;

    protected UgcUploadBase(NetworkManager manager) {
        super(manager);
    }

    public int getErrorCode() {
        return errorCode;
    }


    public boolean isSuccess() {
        return success;
    }
}
