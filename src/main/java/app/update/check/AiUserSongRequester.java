package app.update.check;

import android.content.Context;

import updatecheck.UpdateCheckRequest;
import updatecheck.UpdateInfo;

/**
 * The update checkers' requester: hands the check to updatecheck.UpdateCheckRequest, whose
 * answer reader (ResponsePackage) also reads a cached start-up answer.
 */
public class AiUserSongRequester {

    private final Context context;

    public AiUserSongRequester(Context context) {
        this.context = context;
    }

    /** auto: the check runs by itself (true) or was asked for. Null when it failed. */
    public UpdateInfo request(boolean auto) {
        return new UpdateCheckRequest(context).check(auto);
    }

    /** As request, asking for the beta channel's version when beta is set. */
    public UpdateInfo requestWithBeta(boolean auto, boolean beta) {
        return new UpdateCheckRequest(context).check(auto, beta);
    }

    public static class ResponsePackage extends UpdateCheckRequest.UpdateResponse {
    }
}
