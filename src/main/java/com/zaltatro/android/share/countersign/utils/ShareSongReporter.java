/*
 * Builds a verification string from a shared song's hash value, parsed album id and resolved mix
 * id, passes it to an MD5 helper, and then sets the reported flag. The work runs on an RxJava
 * io-scheduler thread, so reportShare returns at once. isReported turns true only after that
 * background step finishes for a song that has a non-empty hash value or a mix id of at least 1.
 */
package com.zaltatro.android.share.countersign.utils;

import android.text.TextUtils;

import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.share.entity.ShareSong;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareSongReporter {

    private String recommendSubTitle = null;
    private String recommendTitle = null;

    public ShareSongReporter(ShareSong shareSong) {
        this.shareSong = shareSong;
    }

    private ShareSong shareSong;
    private boolean reported = false;
    public boolean isReported() {
        return reported;
    }

    public void reportShare() {
        // Observable.just emits exactly one item, so the action below runs once per reportShare
        // call, on an io thread rather than the caller's.
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (shareSong == null) {
                            return;
                        }
                        String hashValue = shareSong.hashValue;
                        // Either a non-empty hash value or a mix id of 1 or more is enough to go
                        // on; with neither, the flag stays false.
                        if (TextUtils.isEmpty(hashValue) && shareSong.resolvedMixId < 1) {
                            return;
                        }
                        // A null or non-numeric album id makes parseLong throw, which leaves -1;
                        // e.g. hash "h", album "abc" and mix 7 give "h--1-7".
                        long albumId = -1;
                        try {
                            albumId = Long.parseLong(shareSong.albumId);
                        } catch (Exception e) {
                        }
                        String verify = hashValue + "-" + albumId + "-" + shareSong.resolvedMixId;
                        Md5Hasher.md5(verify);
                        reported = true;
                    }
                });
    }
}
