package app.avatar3;

import app.errorreport.HeadImageErrorReporter;
import app.song.AvatarBundle;
import app.song.SongListData;

import com.zaltatro.framework.avatar.AvatarImageUtil;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sends one avatar request (the query's JSON as the single item of the author image request) and
 * turns the answer into an AvatarBundle.
 */
public class AvatarRequestHelper {

    /**
     * Result type 1 when the answer names at least one author avatar (as the local answer), else 0
     * with the reason as message. With reportErrors, a failed or empty answer is sent through the
     * given reporter.
     */
    public static AvatarBundle requestAvatarInfo(SongListData data, HeadImageErrorReporter reporter, boolean reportErrors) {
        JSONArray array = new JSONArray();
        array.put(data.json);
        Response<ResponseBody> response = AvatarImageUtil.requestSingerImage(array, AvatarImageUtil.getSingerImageUrl());
        List<AvatarPathEntity> paths = AvatarImageUtil.parseSingerImageResponse(response);
        if (paths != null && !paths.isEmpty()) {
            return new AvatarBundle(1, null, paths, new ArrayList<>(), null);
        }
        String message = response == null ? "request failed" : (response.isSuccessful() ? "no avatar" : "http " + response.code());
        if (reportErrors && reporter != null) {
            int eid = data.errorCode != 0 ? data.errorCode : HeadImageErrorReporter.eidHeadImageUpload;
            reporter.reportHeadImageError(eid, message);
        }
        return new AvatarBundle(0, message, new ArrayList<AvatarPathEntity>(), new ArrayList<>(), null);
    }
}
