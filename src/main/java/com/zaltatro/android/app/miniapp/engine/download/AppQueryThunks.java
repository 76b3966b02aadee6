/*
 * Supplies the redux Thunk for an app query built from an AppQueryEntity. When the SwordProxy hook
 * reports support, its result is returned; otherwise a new anonymous Thunk<Action, Action> that
 * declares no members of its own is returned.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import com.zaltatro.android.app.miniapp.action.Action;
import com.zaltatro.android.app.miniapp.engine.entity.AppQueryEntity;
import com.zaltatro.common.redux.thunk.Thunk;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AppQueryThunks {

    public static Thunk<Action, Action> createQueryThunk(final AppQueryEntity params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, null, 85641649158155L);
            if (result.isSupported) {
                Object value = result.result;
                // The proxy value is cast to the raw Thunk type, so its type arguments are not
                // checked at run time.
                return (Thunk) value;
            }
        }
        return new Thunk<Action, Action>() {

        };
    }


}
