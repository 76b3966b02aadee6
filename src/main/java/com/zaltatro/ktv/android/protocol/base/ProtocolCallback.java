/*
 * Callback through which these protocols report a typed result, or a failure with status, message
 * and cache error.
 */
package com.zaltatro.ktv.android.protocol.base;

import app.filecache.CommentListError;

public interface ProtocolCallback<T> {
    void onSuccess(T t);

    void onFailure(int statusCode, String errMsg, CommentListError fileCacheError);
}
