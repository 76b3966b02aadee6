package app.event;

/**
 * EventBus event: the ktv center's tab order changed (KtvCenterTabSequenceUtil saved a new one).
 */
public class TabSequenceChangedEvent {
}
