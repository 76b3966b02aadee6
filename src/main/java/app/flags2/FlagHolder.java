package app.flags2;

/**
 * EventBus event RenroVoManager posts when the special radio's state changes: whether song
 * switching is now restricted (RenroVoUtil.isRenroVoRestricted()).
 */
public class FlagHolder {
    public final boolean restricted;

    public FlagHolder(boolean restricted) {
        this.restricted = restricted;
    }
}
