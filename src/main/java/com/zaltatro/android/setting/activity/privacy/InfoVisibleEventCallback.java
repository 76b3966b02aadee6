/*
 * Done callback for the info_visible save. It posts a SwitchEvent on the default EventBus whose
 * text is the picked option id, built by string concatenation, so picking id 0 sends "0".
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.dialog8.SelectableBottomDialog;

import de.greenrobot.event.EventBus;
import privacyevent.SwitchEvent;

class InfoVisibleEventCallback
implements OnVoidCallback {
    final VisibilityOptionCallback owner;
    final SelectableBottomDialog.SelectableItem selected;

    InfoVisibleEventCallback(VisibilityOptionCallback owner, SelectableBottomDialog.SelectableItem selected) {
        this.owner = owner;
        this.selected = selected;
    }

    @Override
    public void call() {
        EventBus.getDefault().post(new SwitchEvent("" + this.selected.id));
    }
}
