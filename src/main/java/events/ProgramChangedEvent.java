package events;

/**
 * Posted on the EventBus when a recently played program changed (inserted, updated or removed), so
 * views showing recent programs reload. Carries the program's id.
 */
public class ProgramChangedEvent {
    private final long programId;

    public ProgramChangedEvent(long programId) {
        this.programId = programId;
    }
}
