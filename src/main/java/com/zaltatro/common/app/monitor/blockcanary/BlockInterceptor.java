package com.zaltatro.common.app.monitor.blockcanary;

import android.content.Context;

import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;

import java.util.List;

/**
 * Receives what the block monitor finds: the main-thread stacks sampled during a long message
 * (to upload) and, with logging on, the full BlockInfo of the block.
 */
public interface BlockInterceptor {
    void onUploadStacks(List<String> uploads);

    void onBlock(Context context, BlockInfo blockInfo);
}
