package app.userinfo;

/**
 * Posted on the EventBus by WelviTiaVerifyFragment when the phone verification page for a third-party
 * bind goes away (bound or not); WelviTiaPresenter then stops waiting for the bind result.
 */
public class VerifyEndEvent {
}
