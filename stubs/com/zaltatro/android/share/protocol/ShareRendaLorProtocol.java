package com.zaltatro.android.share.protocol;

import com.zaltatro.android.increase.base.BaseResponseDataEntity;
import com.zaltatro.android.share.entity.RendaLorEntity;
import com.zaltatro.android.share.entity.RendaLorTip;

import rx.Observable;

/**
 * Stand-in (stubs/) for the server of these requests.
 * The WeChat status card's server requests: the background list (the all-backgrounds page's and
 * the card page's) and a song's tip. No address of these services is known in this tree, so each
 * request fails and the pages take their own fallbacks (the cached or packaged background, the
 * error view, no tip).
 */
public class ShareRendaLorProtocol {

    public static Observable<BaseResponseDataEntity<RendaLorEntity>> queryWxStates() {
        return Observable.error(new IllegalStateException("no address of the WeChat status backgrounds"));
    }

    public static Observable<BaseResponseDataEntity<RendaLorEntity>> queryBgList2() {
        return queryWxStates();
    }

    public static Observable<BaseResponseDataEntity<RendaLorTip>> checkWxShareAudio(long songId) {
        return Observable.error(new IllegalStateException("no address of the WeChat status tip"));
    }
}
