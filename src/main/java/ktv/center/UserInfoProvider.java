package ktv.center;

/**
 * The colour mode a room is created from (IKtvCreateRoomParams.getUIMode): getUserInfo() gives
 * the mode of the KTV center in force.
 */
public class UserInfoProvider {
    private final KtvUiMode mode;

    public UserInfoProvider(KtvUiMode mode) {
        this.mode = mode;
    }

    public static UserInfoProvider getUserInfo() {
        return new UserInfoProvider(KtvUiMode.current());
    }

    public KtvUiMode getMode() {
        return mode;
    }
}
