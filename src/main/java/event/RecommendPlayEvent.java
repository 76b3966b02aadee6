package event;

/**
 * Posted on the EventBus when a recommended song list starts playing (RecommendUtil.onPlay).
 */
public class RecommendPlayEvent {
}
