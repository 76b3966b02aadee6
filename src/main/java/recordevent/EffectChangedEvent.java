package recordevent;

/**
 * Posted when the lyric effect of the record preview changes.
 */
public class EffectChangedEvent {
}
