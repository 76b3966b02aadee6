package app.userinfo;

/**
 * Posted on the EventBus when the signed-in user's nameplate (svip extra info) changed: the user
 * id and the nameplate info as a JSON text, handed to the web page as a JavaScript expression.
 */
public class NameplateEvent {
    public final long userId;
    public final String nameplateInfo;

    public NameplateEvent(long userId, String nameplateInfo) {
        this.userId = userId;
        this.nameplateInfo = nameplateInfo;
    }
}
