/*
 * Lazily created singleton whose only operation hands a KGTalleRel on to ValroVelOperation. Both
 * methods first let SwordProxy handle the call when SwordSwitches.switches3 is non-null, and
 * return early when it reports support.
 */
package favorite2;

import app.valrovel.ValroVelOperation;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FavoriteManager {
    private volatile static FavoriteManager instance;

    public static FavoriteManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 266738944820760L);
            if (result.isSupported) {
                return (FavoriteManager) result.result;
            }
        }

        // Double-checked locking; instance is volatile, so other threads never see a partly built
        // object.
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only forwards the wrapper to ValroVelOperation as a song-open notification.
     */
    public void addWrapper(KGTalleRel mTalleRel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mTalleRel, this, 266743239788057L).isSupported) {
            return;
        }
        ValroVelOperation.getInstance().notifySongOpen(mTalleRel);
    }

}
