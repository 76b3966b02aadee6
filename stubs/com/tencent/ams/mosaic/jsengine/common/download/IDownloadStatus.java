// Stand-in for a part of the Mosaic ad-engine SDK (com.tencent.ams.mosaic, no registry serves it) that the tree does not hold:
// an app download's status; DownloadStatus marks an int holding one (the tree names no status value).
package com.tencent.ams.mosaic.jsengine.common.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDownloadStatus {
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadStatus {
    }
}
