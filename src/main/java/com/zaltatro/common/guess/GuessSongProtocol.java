package com.zaltatro.common.guess;

import java.io.IOException;

import rx.Observable;

/**
 * The guess-song ("猜歌王") share query: the player sends the shared song's mixId and its one-time
 * free-listen auth once it has cleared them from the song. The service's address is not known
 * here, so the query answers with a failure (the player's error callback takes it).
 */
public class GuessSongProtocol {

    /** Emits the response body as text; fails while the service address is unknown. */
    public Observable<String> query(long mixId, String obleVelAuth) {
        return Observable.error(new IOException("guess-song service address unknown (mixId " + mixId + ")"));
    }
}
