/*
 * Contract shared by every share target: share() starts the work, the four onShare* streams report
 * its progress, succeed/failed/canceled push into those streams, and a running flag marks an
 * unfinished share.
 */
package com.zaltatro.shortvideo.share.biz;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.share.entity.FailEntity;
import com.tencent.tauth.IUiListener;

import rx.Observable;

public interface IShareModule extends PtcBaseEntity {

    /**
     * Log tag used by QQShareModule's SDK callbacks.
     */
    String TAG = "IShareModule";

    /**
     * 分享
     */
    Observable<?> share();

    /**
     * 分享开始
     */
    Observable<Void> onShareStart();

    /**
     * 分享成功
     */
    Observable<Integer> onShareSucceed();

    /**
     * 分享失败
     */
    Observable<FailEntity> onShareFailed();

    /**
     * 分享取消
     */
    Observable<Integer> onShareCanceled();

    /**
     * 分享操作是否正在进行
     */
    boolean isShareTaskRunning();

    /**
     * 置标记位
     */
    void setShareTaskRunning(boolean isRunning);

    /**
     * 获取SDK相关的api信息
     */
    <T> T getSDKApi();

    /**
     * 分享失败
     */
    void failed();

    /**
     * 分享成功
     */
    void succeed();

    /**
     * 取消分享
     */
    void canceled();

    /**
     * AbstractShareModule returns null, and no module here overrides it.
     */
    Object getSinaSsoHandler();

    /**
     * 获取QQ分享回调事件(仅QQ需要实现)
     */
    IUiListener getQQHandler();
}
