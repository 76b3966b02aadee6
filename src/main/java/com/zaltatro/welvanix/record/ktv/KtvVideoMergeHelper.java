/*
 * Implements the KTV record video-merge plugin interface without declaring any methods;
 * constructing it only turns SdkConfig debug output off and ignores the given context.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Context;

import com.zaltatro.ktv.plugin.IKtvRecordVideoMergeHelper;
import com.zaltatro.welvanix.record.SdkConfig;

public class KtvVideoMergeHelper implements IKtvRecordVideoMergeHelper {
    public final String tag = "KtvRecordVideoMergeHelper";

    private int index = -1;

    public KtvVideoMergeHelper(Context appContext) {
        SdkConfig.setDebugEnabled(false);
    }

}
