package newuser;

/**
 * Free-play checks for new users ("双新": new to the app and new to paying). The release is a bit
 * of the goods' attribute flags; bit 5 (0x20) is the one ObleVelNewUserSearchManager also reads.
 */
public class NewUserFreeUtils {

    /** True when the attribute flags carry the double-new-user release bit at the given position. */
    public static boolean isDoubleNewUserFree(int attr, int bit) {
        return ((attr >> bit) & 1) == 1;
    }
}
