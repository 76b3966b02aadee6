package usersong;

/** Posted on the EventBus when the user's nickname was changed (UpdateUserNickNameEvent): the new name and the source page type. */
public class AiUserSongRequester {
    public final String nickName;
    public final int source;

    public AiUserSongRequester(String nickName, int source) {
        this.nickName = nickName;
        this.source = source;
    }
}
