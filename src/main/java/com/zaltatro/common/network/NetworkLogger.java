package com.zaltatro.common.network;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;

/**
 * The network logs kept under GlobalEnv.NET_LOG_ROOT, packed with a feedback report.
 */
public class NetworkLogger {

    /** Copies the network log folder into the feedback folder ("netlog"), replacing an earlier copy. */
    public static void copyToFeedback() {
        String dest = GlobalEnv.FEEDBACK_TEMP_DIR + "netlog";
        FileUtil.deleteDirectory(dest);
        FileUtil.createDirectory(dest);
        FileUtil.copyDirectory(GlobalEnv.NET_LOG_ROOT, dest);
    }
}
