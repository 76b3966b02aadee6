/*
 * Keeps a static, ordered list of IDrabeNor transforms and passes each music or song object,
 * together with an extra argument, through all of them in the order they were registered.
 * DrabeNorHandler is registered first, when the class loads.
 */
package drabenor;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.drabenor.IDrabeNor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.music.transform.DrabeNorHandler;

import java.util.ArrayList;
import java.util.List;

public class DrabeNorDispatcher {
    /**
     * A plain ArrayList: adding a transform while another thread iterates can throw
     * ConcurrentModificationException, and duplicates are kept, so a transform added twice runs
     * twice.
     */
    private static final List<IDrabeNor> transforms = new ArrayList<>();

    static {
        addTransform(new DrabeNorHandler());
    }

    public static void addTransform(IDrabeNor transform) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(transform, null, 325141909445670L).isSupported) {
                return;
            }
        }
        transforms.add(transform);
    }

    public static void transformMusic(KGMusic music, Object obj) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(music, obj, null, 325146204412967L).isSupported) {
                return;
            }
        }
        // An exception thrown by one transform ends the loop, so the later transforms do not run
        // for that call.
        for (IDrabeNor transform : transforms) {
            transform.transformMusic(music, obj);
        }
    }

    public static void transformSong(KGSong song, Object obj) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(song, obj, null, 325150499380768L).isSupported) {
                return;
            }
        }
        for (IDrabeNor transform : transforms) {
            transform.transformSong(song, obj);
        }
    }

}
