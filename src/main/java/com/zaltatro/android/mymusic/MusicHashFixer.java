/*
 * Finds local songs whose hash value is empty and passes them to FixMusicManager for repair on an
 * RxJava IO thread. startHashFix guards with the static running flag, then either fixes the list
 * it was given or calls fixLocalMusic. fixLocalMusic gets songs from loadLocalMusics and feeds
 * them to fixMusicsWithoutHash.
 */
package com.zaltatro.android.mymusic;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicHashFixer {

    /**
     * Shared across instances and set before the background work starts; nothing in this class
     * sets it back to false, so only the first call that passes the check proceeds.
     */
    public static volatile boolean running =false;

    /**
     * 外部触发hash fix 只执行一次
     */
    public void startHashFix(ArrayList<LocalMusic> musics) {
        // When switches3 is set and the proxy reports the call as supported, the proxy handles it
        // and this method does nothing more; the other methods check the same way.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musics, this, 273769806388765L).isSupported) {
            return;
        }
        if (running){
            return;
        }
        running = true;
        // subscribeOn moves the fix to an IO thread, so this method returns before any song is
        // fixed.
        Observable.just(musics).subscribeOn(Schedulers.io()).subscribe(new Action1<ArrayList>() {
            @Override
            public void call(ArrayList musics) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musics, this, 267443319467548L).isSupported) {
                    return;
                }
                // A non-empty list whose first item is a LocalMusic is fixed as given, and
                // exceptions from that fix are swallowed; a null or empty list makes the fixer
                // load songs itself.
                if (musics != null && musics.size() > 0 && musics.get(0) instanceof LocalMusic) {
                    try {
                        fixMusicsWithoutHash((ArrayList<LocalMusic>) musics);
                    } catch (Exception e) {
                        // do nothing
                    }
                } else {
                    fixLocalMusic();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                th.printStackTrace();
            }
        });
        running = true;
    }

    public void fixLocalMusic() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 273774101356062L).isSupported) {
            return;
        }
        fixMusicsWithoutHash(loadLocalMusics());
    }

    /**
     * 修复hash
     */
    public void fixMusicsWithoutHash(ArrayList<LocalMusic> localList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localList, this, 273778396323359L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("log.test","Start To Fix Musics");
        }
        if (localList != null && localList.size() >= 1) {
            ArrayList<LocalMusic> lsMusic = new ArrayList<>();
            Iterator<LocalMusic> it = localList.iterator();
            while (it.hasNext()) {
                LocalMusic music = it.next();
                // Only songs with a null or empty hash are kept; three songs with one empty hash
                // give a list of one, and the list is passed on even when it is empty.
                if (TextUtils.isEmpty(music.getHashValue())) {
                    lsMusic.add(music);
                }
            }
            FixMusicManager.fixLocalMusicsAndCollect(lsMusic,null);
            if (DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("log.test","Fixed Music. Num("+lsMusic.size()+")");
            }
        }else{
            if (DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("log.test","No Music To Fix");
            }
        }
    }

    public ArrayList<LocalMusic> loadLocalMusics() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 273782691291160L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Prefers the in-memory song list and queries the database by weight only when that list
        // is null or empty.
        ArrayList<LocalMusic> localList = MyLocalMusicManager.localMusicList.getSongs();
        if (CollectionUtils.isEmpty(localList)) {
            localList = LocalMusicDao.getByWeight();
        }
        return localList;
    }
}
