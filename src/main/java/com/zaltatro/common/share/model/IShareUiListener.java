/*
 * Receives the outcome of a share: success with a ShareResult, failure with a ShareError, or
 * cancellation with a ShareCancel.
 */
package com.zaltatro.common.share.model;

import app.share.wechat2.ShareCancel;
import app.share.wechat2.ShareResult;
import app.share.wechat2.ShareError;

/**
 * 分享结果监听
 */
public interface IShareUiListener {
    
    void onShareSuccess(ShareResult result);
    
    void onShareFailure(ShareError shareError);
    
    void onShareCancel(ShareCancel Cancel);
}
