package privacyevent;

/**
 * Posted on the EventBus when a privacy option is chosen in a dialog; value is the chosen option
 * ("0" means closed).
 */
public class SwitchEvent {
    public String value;

    public SwitchEvent(String value) {
        this.value = value;
    }
}
