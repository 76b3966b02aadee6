package app.event;

import event.TabConfigChangedEvent;

/**
 * EventBus event: the ktv center's tab order changed (KtvCenterTabSequenceUtil saved a new one).
 * The center page takes it as TabConfigChangedEvent (AbsKTVCenterFragment reorders its tabs).
 */
public class TabSequenceChangedEvent extends TabConfigChangedEvent {
}
