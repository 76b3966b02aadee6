package playback;

/**
 * EventBus event: the parental-mode on/off state or its password changed, so pages showing them
 * (ParentalPatternStateActivity) read them again.
 */
public class CollectSpecialPlayUris {
}
