/*
 * Contract for switching an edit mode and reaching its window, with a resolver that finds the
 * implementation for an arbitrary object through the Provider interface.
 */
package com.zaltatro.android.app;

import com.zaltatro.android.common.widget.EditModeWindow;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.core2.MediaActivityLauncher;

public interface EditModeActivityInterface {

    interface Provider {
        EditModeActivityInterface getEditModeInterface();
    }

    static EditModeActivityInterface resolve(Object obj) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 265806936903199L);
            if (result.isSupported) {
                return (EditModeActivityInterface) result.result;
            }
        }
        if (obj == null) {
            return null;
        }

        // When obj is the current media activity, its mainUnit is asked instead, so the activity
        // itself need not implement Provider.
        IMediaActivity mediaActivity = MediaActivityLauncher.INSTANCE.getActivity();
        if (obj == mediaActivity) {
            obj = mediaActivity.mainUnit();
        }

        if (obj instanceof Provider) {
            return ((Provider) obj).getEditModeInterface();
        }
        // Any object that does not implement Provider after that swap resolves to null.
        return null;
    }

    void setEditMode(boolean z);

    EditModeWindow getEditModeWindow();
}
