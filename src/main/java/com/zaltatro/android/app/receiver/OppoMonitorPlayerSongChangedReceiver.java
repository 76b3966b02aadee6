/*
 * Builds song details for a notification each time the current song changes. A metachanged
 * broadcast cancels any pending lookup held in subscription. After 500 ms the chain reads the
 * current song, fills missing names from the display name, takes album name and image from the
 * local album table, and keeps the lyric avatar path only if it names this song or singer. With no
 * matching path it checks the avatar once more after 3 s. The subscriber fixes the image size
 * placeholder and passes every field to OppoFoldHelper.showNotification, while failures are only
 * logged.
 */
package com.zaltatro.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.LocalAlbumDao;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.OppoFoldHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import avatar4.AvatarAlbumEntity;

public class OppoMonitorPlayerSongChangedReceiver extends BroadcastReceiver {
    /**
     * Holds the latest lookup chain so a newer broadcast can cancel it; of several song changes in
     * quick succession, only the last produces a notification.
     */
    Subscription subscription;

    /**
     * Mutable carrier for the notification fields; localImgPath and imgUrl may be replaced after
     * construction by the 3 s retry and by the subscriber.
     */
    class OppoSongInfo {
        String songName;
        String singerName;
        String albumName;
        String localImgPath;
        String hash;
        String displayName;
        long mixId;
        String imgUrl;

        public OppoSongInfo(String songName, String singerName, String albumName, String localImgPath, String hash, String displayName, long mixId, String imgUrl) {
            this.songName = songName;
            this.singerName = singerName;
            this.albumName = albumName;
            this.localImgPath = localImgPath;
            this.hash = hash;
            this.displayName = displayName;
            this.mixId = mixId;
            this.imgUrl = imgUrl;
        }

        @Override
        public String toString() {
            // Used only for debug logging of the finished result.
            StringBuilder sb = new StringBuilder();
            sb.append("OppoBracketSongInfo{songName='");
            sb.append(this.songName);
            sb.append('\'');
            sb.append(", singerName='");
            sb.append(this.singerName);
            sb.append('\'');
            sb.append(", albumName='");
            sb.append(this.albumName);
            sb.append('\'');
            sb.append(", localImgPath='");
            sb.append(this.localImgPath);
            sb.append('\'');
            sb.append(", hash='");
            sb.append(this.hash);
            sb.append('\'');
            sb.append(", displayName='");
            sb.append(this.displayName);
            sb.append('\'');
            sb.append(", mixId=");
            sb.append(this.mixId);
            sb.append(", imgUrl='");
            sb.append(this.imgUrl);
            sb.append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(context, intent, this, 263023798053919L).isSupported) && intent.getAction().equals("com.zaltatro.android.music.metachanged")) {
            Subscription previous = this.subscription;
            if (previous != null && !previous.isUnsubscribed()) {
                this.subscription.unsubscribe();
            }
            // A fresh chain is built for every broadcast and subscribed on the io scheduler.
            this.subscription = Observable.timer(500, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<OppoSongInfo>>() {
                @Override
                public Observable<OppoSongInfo> call(Long l) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(l, this, 263019503086622L);
                        if (proxy1Arg.isSupported) {
                            return (Observable) proxy1Arg.result;
                        }
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("OppoFold", "call start");
                    }
                    KGSong song = PlaybackServiceUtil.getCurrentSong();
                    // With no current song this exception reaches the error action, which only
                    // logs, so no notification is shown.
                    if (song == null) {
                        throw new RuntimeException("noCurSong");
                    }
                    String albumName = song.getAlbumName();
                    String displayName = song.getDisplayName();
                    String hash = song.getHash();
                    long mixId = song.getMixId();
                    String imgUrl = song.getImgUrl();
                    // Empty names become null so the later contains checks on the avatar path skip
                    // them.
                    String songName = TextUtils.isEmpty(song.getSongName()) ? null : song.getSongName();
                    String singerName = TextUtils.isEmpty(song.getSingerName()) ? null : song.getSingerName();
                    // Fall back to splitting "singer - song" from the display name
                    if ((TextUtils.isEmpty(singerName) || TextUtils.isEmpty(songName)) && !TextUtils.isEmpty(displayName)) {
                        // When either name is missing, both are overwritten: "Abc - Def" gives
                        // index 3, singer "Abc" and song "Def" from index 6; without " - ",
                        // "Abc-Def" splits at its first dash the same way. A dash at index 0, or
                        // none, leaves the names unchanged.
                        int indexOf = displayName.indexOf(" - ");
                        if (indexOf == -1) {
                            indexOf = displayName.indexOf("-");
                            if (indexOf > 0) {
                                singerName = displayName.substring(0, indexOf).trim();
                                songName = displayName.substring(indexOf + 1).trim();
                            }
                        } else if (indexOf > 0) {
                            singerName = displayName.substring(0, indexOf).trim();
                            songName = displayName.substring(indexOf + 3).trim();
                        }
                    }
                    try {
                        // Lookup failures are ignored and the song's own values kept; a stored
                        // album name fills only an empty one, while a non-empty stored album URL
                        // always replaces imgUrl.
                        AvatarAlbumEntity albumEntity = LocalAlbumDao.getAlbumInfoByKey(displayName, hash, mixId);
                        if (albumEntity != null) {
                            if (TextUtils.isEmpty(albumName)) {
                                albumName = albumEntity.getAlbumName();
                            }
                            if (!TextUtils.isEmpty(albumEntity.getAlbumUrl())) {
                                imgUrl = albumEntity.getAlbumUrl();
                            }
                        }
                    } catch (Exception unused) {
                    }
                    String localImgPath = LyrAvatarOperatorClient.getAvatarPath();
                    // Only keep the avatar path if it belongs to the current song or singer
                    if (localImgPath != null && ((songName == null || !localImgPath.contains(songName)) && (singerName == null || !localImgPath.contains(singerName)))) {
                        // Example: a path containing neither name, or both names null, ends up
                        // null here and leads to the 3 s retry.
                        localImgPath = null;
                    }
                    final OppoSongInfo oppoSongInfo = new OppoSongInfo(songName, singerName, albumName, localImgPath, hash, displayName, mixId, imgUrl);
                    // The retry updates this same object and emits it even when the path still
                    // does not match.
                    if (TextUtils.isEmpty(localImgPath)) {
                        // Avatar not available yet; look it up again after 3 seconds
                        return Observable.timer(3, TimeUnit.SECONDS).map(new Func1<Long, OppoSongInfo>() {
                            @Override
                            public OppoSongInfo call(Long l) {
                                if (SwordSwitches.switches3 != null) {
                                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(l, this, 263028093021720L);
                                    if (proxy1Arg.isSupported) {
                                        return (OppoSongInfo) proxy1Arg.result;
                                    }
                                }
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logInfoWithStack("OppoFold", "call inner 3s");
                                }
                                // Same rule as before: the new path is kept if it contains the
                                // song name, otherwise if it contains the singer name.
                                String avatarPath = LyrAvatarOperatorClient.getAvatarPath();
                                if (!(avatarPath == null || oppoSongInfo == null)) {
                                    if (!(oppoSongInfo.songName == null || !avatarPath.contains(oppoSongInfo.songName))) {
                                        oppoSongInfo.localImgPath = avatarPath;
                                    } else if (oppoSongInfo.singerName != null && avatarPath.contains(oppoSongInfo.singerName)) {
                                        oppoSongInfo.localImgPath = avatarPath;
                                    }
                                }
                                return oppoSongInfo;
                            }
                        });
                    }
                    // A matching path lets the info go out at once, without the 3 s wait.
                    return Observable.just(oppoSongInfo);
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Action1<OppoSongInfo>() {
                @Override
                public void call(OppoSongInfo oppoSongInfo) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(oppoSongInfo, this, 263036682956314L).isSupported) {
                        if (DebugLog.getReportLogEnabled()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("call end:");
                            sb.append(oppoSongInfo != null ? oppoSongInfo.toString() : "null");
                            DebugLog.logInfoWithStack("OppoFold", sb.toString());
                        }
                        // For example ".../{size}/a.jpg" becomes ".../400/a.jpg"; every occurrence
                        // of the placeholder is replaced.
                        if (!(oppoSongInfo == null || oppoSongInfo.imgUrl == null || !oppoSongInfo.imgUrl.contains("{size}"))) {
                            oppoSongInfo.imgUrl = oppoSongInfo.imgUrl.replace("{size}", "400");
                        }
                        if (oppoSongInfo != null) {
                            OppoFoldHelper.showNotification(oppoSongInfo.songName, oppoSongInfo.singerName, oppoSongInfo.albumName, oppoSongInfo.localImgPath, oppoSongInfo.hash, oppoSongInfo.displayName, oppoSongInfo.mixId, oppoSongInfo.imgUrl);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable th) {
                    // Errors, including noCurSong, are logged only when report logging is on; the
                    // chain ends and nothing is retried until the next broadcast.
                    if (DebugLog.getReportLogEnabled()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("notifyCurSongInfoSubscription exception:");
                        sb.append(th != null ? th.getMessage() : "null");
                        DebugLog.logInfoWithStack("OppoFold", sb.toString());
                        DebugLog.logInfoWithStack("OppoFold", Arrays.toString(th.getStackTrace()));
                    }
                }
            });
        }
    }
}
