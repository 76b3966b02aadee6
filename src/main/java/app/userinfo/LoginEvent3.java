package app.userinfo;

/**
 * An EventBus event of the login flow that the bottom-sheet login dialogs (UserLoginBottomDialog,
 * ThirdPartyLoginDialog) subscribe to on the main thread and take no action on. It carries nothing.
 */
public class LoginEvent3 {
}
