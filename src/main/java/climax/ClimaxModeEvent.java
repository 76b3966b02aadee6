package climax;

/**
 * Posted on the EventBus by FeeSupportServerUtils.updateClimaxState after the climax (highlight)
 * mode state was handed to the fee server.
 */
public class ClimaxModeEvent {
}
