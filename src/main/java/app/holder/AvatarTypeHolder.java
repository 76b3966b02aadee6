/*
 * Wraps one AvatarUtils.AvatarType in a public field set by the constructor.
 */
package app.holder;

import com.zaltatro.android.app.player.utils.AvatarUtils;

public class AvatarTypeHolder {
    public AvatarUtils.AvatarType avatarType;

    public AvatarTypeHolder(AvatarUtils.AvatarType type) {
        this.avatarType = type;
    }
}
