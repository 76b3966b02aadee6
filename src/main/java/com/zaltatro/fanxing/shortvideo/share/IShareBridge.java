/*
 * Contract for share helpers: fetching AuthorInfo as an RxJava Observable, getting a name for an
 * int share channel, and a check on two URLs.
 */
package com.zaltatro.fanxing.shortvideo.share;

import com.zaltatro.android.share.ccvideo.entity.AuthorInfo;

import rx.Observable;

public interface IShareBridge {
    Observable<AuthorInfo> fetchAuthorInfo(String kugouId, String accessToken, int type);

    String getShareChannelName(int shareChannel);

    boolean isShareSupported(String url, String url1);

}
