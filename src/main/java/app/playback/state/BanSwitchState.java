/*
 * Holds one shared string state for the playback background/foreground ban switch, plus a
 * StateEntry named "ban", and answers each predicate by comparing that string with fixed literals.
 * The single instance comes from getInstance; the private constructor stops other code from
 * creating more.
 */
package app.playback.state;

import playback.StateEntry;

/**
 * 播放前后台禁用开关的状态值
 */
public class BanSwitchState {
    protected boolean enabled = true;

    // 状态的值
    private String state = "back_ban_and_front_normal";

    private StateEntry entry = new StateEntry("ban");

    private BanSwitchState() {
    }

    public static BanSwitchState getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Java runs this holder's static initializer only on the first getInstance call, and class
     * initialization is thread-safe, so the instance is created lazily without locking.
     */
    private static class InstanceHolder {

        private static final BanSwitchState instance = new BanSwitchState();
    }

    public StateEntry getEntry() {
        return entry;
    }

    public String getState() {
        return state;
    }


    /**
     * 当前的值是否是"back_ban_and_front_normal"
     *
     * @return 当前的值是否是"back_ban_and_front_normal"
     */
    public boolean isBackBanFrontNormal() {
        return state.equals("back_ban_and_front_normal");
    }

    /**
     * 当前的值是否是"back_ban_and_front_normal"或"back_normal_and_front_normal"
     *
     * @return 当前的值是否是"back_ban_and_front_normal"或"back_normal_and_front_normal"
     */
    public boolean isFrontNormal() {
        // Comparing from the literal side gives false for a null state instead of throwing; it is
        // true for two values, so it holds whenever isBackBanFrontNormal or
        // isBackNormalFrontNormal does.
        return "back_ban_and_front_normal".equals(state) || "back_normal_and_front_normal".equals(state);

    }

    /**
     * 当前的值是否是"back_ban_and_front_ban"
     *
     * @return 当前的值是否是"back_ban_and_front_ban"
     */
    public boolean isBackBanFrontBan() {
        return state.equals("back_ban_and_front_ban");
    }

    /**
     * 当前的值是否是"back_normal_and_front_normal"
     *
     * @return 当前的值是否是"back_normal_and_front_normal"
     */
    public boolean isBackNormalFrontNormal() {
        return state.equals("back_normal_and_front_normal");
    }
}
