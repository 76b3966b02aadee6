package chain;

/**
 * The listen-book (audiobook) sound effects by id, as LBookSoundEffect checks them: no catalogue of
 * free listen-book effects is known here, so every effect counts as a VIP one (its trial rules apply).
 */
public class ChannelHelper {
    private ChannelHelper() {
    }

    /** The effect id an eq id names (the eq id itself, trimmed; "" for none). */
    public static String toEffectId(String eqId) {
        return eqId == null ? "" : eqId.trim();
    }

    public static ChannelHelper getEffect(String effectId) {
        return new ChannelHelper();
    }

    /** Unknown entitlement counts as VIP-only. */
    public boolean isVipEffect() {
        return true;
    }
}
