package userinfo;

/**
 * EventBus event that the user's avatar or name was changed; ModifyUserInfoActivity reloads the
 * musician info on it.
 */
public class ModifyAvatarAndNameEvent {
}
