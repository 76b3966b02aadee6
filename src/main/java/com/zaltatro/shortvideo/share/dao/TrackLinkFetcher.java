package com.zaltatro.shortvideo.share.dao;

import app.context2.AppState;

import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.ktv.android.protocol.opus.GetUrlShortLinkProtocol;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Turns a share's long url into a short link through the short-link service
 * (GetUrlShortLinkProtocol, which hands back urls under 50 characters unchanged). The request runs
 * on the io scheduler when the observable is subscribed to.
 */
public class TrackLinkFetcher {

    /** The short link of one url; shortPath is empty when the service gave none. */
    public static class UrlLink {
        public String longPath;
        public String shortPath;
    }

    public Observable<UrlLink> fetchShortLink(final String longUrl) {
        return Observable.fromCallable(new Callable<UrlLink>() {
            @Override
            public UrlLink call() throws Exception {
                ShortLinkData data = new GetUrlShortLinkProtocol(AppState.getContext()).getShortLink(longUrl);
                if (data == null) {
                    throw new IllegalStateException("short link request failed: " + longUrl);
                }
                UrlLink link = new UrlLink();
                link.longPath = longUrl;
                link.shortPath = data.getData() == null ? "" : data.getData();
                return link;
            }
        }).subscribeOn(Schedulers.io());
    }
}
