package ktvevents;

/** Posted on the EventBus when the KTV player finishes a song and no completion listener takes it. */
public class BatchPhase {
}
