/*
 * Serializable source of the page's context and delegate fragment. Both getters may return null,
 * so callers must check the result before use.
 */
package com.zaltatro.pulu.video.core.extension;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.DelegateFragment;

import java.io.Serializable;

/**
 * 视频页业务动作宿主。
 * <p>
 * 为 {@link VideoBusinessActionHandler} 提供运行时的上下文与页面。
 */
public interface VideoPageActionHost extends Serializable {

    @Nullable
    Context getContext();

    @Nullable
    DelegateFragment getFragment();
}
