/*
 * Carries a message on the EventBus: either a sound name or a what code with an isModifyName flag.
 * The adapter posts SHOW_LIST_VIEW_FOOTER_VIEW with false once it binds the last row.
 */
package com.zaltatro.android.setting.bootsound.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

public class BootSoundSetEvent implements BaseEvent {
    public int what;
    /**
     * Stays true unless the two-argument constructor sets it.
     */
    public boolean isModifyName = true;
    private String bootSoundName;

    public static final int SHOW_LIST_VIEW_FOOTER_VIEW = 297;

    /**
     * An event built this way leaves what at 0.
     */
    public BootSoundSetEvent(String bootSoundName) {
        this.bootSoundName = bootSoundName;
    }

    public BootSoundSetEvent(int what) {
        this.what = what;
    }

    public BootSoundSetEvent(int what, boolean isModifyName) {
        this.what = what;
        this.isModifyName = isModifyName;
    }

    public String getBootSoundName() {
        return bootSoundName;
    }
}
