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

    /** The listen-book effect channel type (2 recroom, 3 virtual environment, 4 mellow), as forType names it. */
    private int type;

    public static ChannelHelper forType(int type) {
        ChannelHelper helper = new ChannelHelper();
        helper.type = type;
        return helper;
    }

    /**
     * The IRS (PFB) file of this channel type's effect. No store of listen-book effect files is known
     * (nothing in the tree downloads or unpacks them), so there is no file: "" (the effects pass an
     * empty path on unchanged and the player keeps its current file).
     */
    public String getPFBFilePath() {
        return "";
    }

    /** Unknown entitlement counts as VIP-only. */
    public boolean isVipEffect() {
        return true;
    }

    /**
     * The effect id of a listen-book selection (1 presence, 2 recroom, 3 virtual environment, 4 mellow,
     * as app.eq.chain.DialogTask builds them): the eq id that effect's getEqId gives. Other selections
     * (the audiobook quality modes) name no effect: "".
     */
    public static String getEffectType(int type) {
        switch (type) {
            case 1:
                return "D1";
            case 2:
                return "D2";
            case 3:
                return "D4";
            case 4:
                return "D3";
            default:
                return "";
        }
    }
}
