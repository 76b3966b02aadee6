package holder;

/** Posted (EventBus) when the playing bar's layout changed size, for views placed against it. */
public class LayoutChangedEvent {
}
