/*
 * Done callback for the fanslist_visible save. It posts a ChatTypeEvent on the default EventBus
 * carrying the picked option id as text and TYPE_FANS_LIST, so picking id 2 sends "2". It leaves
 * the row's style alone.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.dialog8.SelectableBottomDialog;

import de.greenrobot.event.EventBus;
import privacyevent.ChatTypeEvent;

class FanslistEventCallback
implements OnVoidCallback {
    final VisibilityOptionCallback owner;
    final SelectableBottomDialog.SelectableItem selected;

    FanslistEventCallback(VisibilityOptionCallback owner, SelectableBottomDialog.SelectableItem selected) {
        this.owner = owner;
        this.selected = selected;
    }

    @Override
    public void call() {
        EventBus.getDefault().post(new ChatTypeEvent(String.valueOf(this.selected.id), ChatTypeEvent.TYPE_FANS_LIST));
    }
}
