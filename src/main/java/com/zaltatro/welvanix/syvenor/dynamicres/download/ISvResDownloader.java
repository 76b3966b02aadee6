/*
 * Marker type for downloaders whose State constants are shared by jobs, listeners and callbacks;
 * State has source retention, so nothing checks at runtime that an int passed as a state is one of
 * them.
 */
package com.zaltatro.welvanix.syvenor.dynamicres.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISvResDownloader<T> {

    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        int NONE = 0;
        int WAITING = 1;
        int DOWNLOADING = 2;
        int STOP = 3;
        int FAILED = 4;
        int SUCCEEDED = 5;
        int MOCK_WAITING = 6;
    }

}
