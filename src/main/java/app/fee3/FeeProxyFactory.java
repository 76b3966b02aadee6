/*
 * Wraps entity objects of the classes listed in typeMap into FeeItemBase adapters, either one item
 * at a time through getProxy or a whole list through wrapAll. Both first resolve a type code with
 * getFeeType, which looks up the item's exact class and keeps the first code found on the
 * instance. createProxy then picks the adapter constructor for that code. Because the code is
 * cached per instance, one factory serves a single element class.
 */
package app.fee3;

import app.fee2.FeeFlags;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.LocalProgramAudio;
import com.zaltatro.android.common.entity.SongInfo2;
import com.zaltatro.android.mymusic.localmusic.multitrack.DataBean;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.UrlAuthorization;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistTrack;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeeProxyFactory<T> {

    /**
     * Maps an exact runtime class to the code createProxy switches on; several classes may share a
     * code, as the four mapped to 1 do. Lookup uses getClass(), so a subclass of a listed class
     * that is not itself listed gets no code.
     */
    private static HashMap<Class, Integer> typeMap = new HashMap<>();

    static {
        typeMap.put(FeeFlags.class, 0);
        typeMap.put(KGMusicForUI.class, 1);
        typeMap.put(KGMusic.class, 1);
        typeMap.put(LocalMusic.class, 1);
        typeMap.put(LocalProgramAudio.class, 1);
        typeMap.put(KGFileForUI.class, 2);
        typeMap.put(KGPlaylistMusic.class, 3);
        typeMap.put(SongInfo2.class, 4);
        typeMap.put(KGSong.class, 5);
        typeMap.put(KGTalleRel.class, 6);
        typeMap.put(KGFile.class, 7);
        typeMap.put(PlaylistTrack.class, 8);
        typeMap.put(DownloadTask.class, 9);
        typeMap.put(DataBean.class, 10);
        typeMap.put(UrlAuthorization.class, 11);
    }

    // Type of the first item seen; all later items are assumed to share it
    private int cachedType = -1;

    /**
     * Builds the adapter for one item by casting it to the class its code's constructor takes;
     * every class mapped to 1 is cast to KGMusic. A code of -1 falls to default and yields null,
     * and a cast that does not match the item throws ClassCastException, which both public callers
     * catch.
     */
    private FeeItemBase createProxy(T t) {
        // When switches4 is set, the call is first offered to SwordProxy under this method's key,
        // and a supported result is returned in place of the body; the same guard opens every
        // method in these adapters.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(t, this, 363156665549345L);
            if (result.isSupported) {
                return (FeeItemBase) result.result;
            }
        }
        int type = getFeeType(t);
        FeeItemBase item = null;
        switch (type) {
            case 0:
                item = new RemoteFeeProxy((FeeFlags) t);
                break;
            case 1:
                item = new KGBelriVikProxy((KGMusic) t);
                break;
            case 2:
                item = new UiFileFeeInfo((KGFileForUI) t);
                break;
            case 3:
                item = new PlaylistBelriVik((KGPlaylistMusic) t);
                break;
            case 4:
                item = new MusicEntryFeeProxy((SongInfo2) t);
                break;
            case 5:
                item = new SongFee((KGSong) t);
                break;
            case 6:
                item = new TalleRelFeeInfo((KGTalleRel) t);
                break;
            case 7:
                item = new LocalFileFeeInfo((KGFile) t);
                break;
            case 8:
                item = new CloudPlaylistFeeItem((PlaylistTrack) t);
                break;
            case 9:
                item = new DownloadTaskFeeItem((DownloadTask) t);
                break;
            case 10:
                item = new MultiTrackFeeProxy((DataBean) t);
                break;
            case 11:
                item = new AuthThroughFeeItem((UrlAuthorization) t);
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * Returns the cached code once set, otherwise looks up t's exact class. A miss leaves
     * cachedType at -1 without caching it, so the next call retries; a hit is kept for the
     * factory's life, so later items are never looked up. With an empty cache, a null t throws
     * NullPointerException at getClass().
     */
    private int getFeeType(T t) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(t, this, 363160960516642L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (cachedType != -1) {
            return cachedType;
        } else {
            if (typeMap.containsKey(t.getClass())) {
                cachedType = typeMap.get(t.getClass());
            }
        }
        return cachedType;
    }

    public List<FeeItemBase> wrapAll(List<T> target) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(target, this, 363148075614247L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLogger.start("FeeProxyFactory");
        }
        List<FeeItemBase> targets = null;
        // Null or empty input returns null, not an empty list.
        if (target == null || target.size() == 0) return targets;
        T t = target.get(0);
        // Only the first item's class is checked; if it has no code the result is null and nothing
        // is wrapped.
        if (getFeeType(t) == -1) return targets;
        targets = new ArrayList<>();
        // The try encloses the whole loop, so an exception from any item's cast or constructor
        // ends wrapping there and the list built so far is returned. For items A, B, C where B's
        // cast fails, the result holds only A's adapter.
        try {
            for (T t1 : target) {
                FeeItemBase feeItemBase = createProxy(t1);
                targets.add(feeItemBase);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.e(e);
            }
        }
        if (DebugLog.isDebug) {
            DebugLogger.log("FeeProxyFactory", "end");
        }
        return targets;
    }

    public FeeItemBase getProxy(T t) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(t, this, 363152370582048L);
            if (result.isSupported) {
                return (FeeItemBase) result.result;
            }
        }
        // An item whose class has no code returns null before any adapter is built.
        if (getFeeType(t) == -1) return null;
        FeeItemBase target = null;
        // A cast or constructor exception is caught and logged in debug builds, and the method
        // then returns null.
        try {
            target = createProxy(t);
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.e(e);
            }
        }
        return target;
    }


}
