/*
 * Base voice action that keeps the command's JSON arguments for subclasses and supplies defaults:
 * every action is valid, execute does nothing and returns 1, and an empty spoken text falls back
 * to "好的". Subclasses set the public pausePlayback flag when their command pauses sound. The
 * static getRecommendedSongs builds a personal-FM request, feeds it client-side playlist data
 * obtained by reflection when that data is non-empty, and returns the songs of the fetched queue
 * or null.
 */
package app.voicehelper.command;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import app.playback.queue.PlaybackQueue;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.mymusic.PersonalFmModeHelper;
import com.zaltatro.android.voicehelper.model.SemanticResult;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import voice.action.BaseRecognizeAction;

/**
 * Base action for voice device results, holding the command arguments.
 */
public class DeviceResultAction extends BaseRecognizeAction {
    private JSONObject arguments;
    /**
     * Public and default false; the pause and mute commands shown set it to true, and the other
     * commands shown leave it unchanged.
     */
    public boolean pausePlayback;

    public DeviceResultAction(SemanticResult result, JSONObject arguments) {
        super(result);
        this.arguments = arguments;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int execute(Context context) {
        return 1;
    }

    @Override
    public String getText() {
        String text = super.getText();
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields the fallback
        // reply.
        if (TextUtils.isEmpty(text)) {
            text = "好的"; // Default fallback
        }
        return text;
    }
    
    public JSONObject getArguments() {
        return arguments;
    }

    public static List<KGSong> getRecommendedSongs() {
        DradeRexHelper helper = DradeRexHelper.getInstance();
        // The singleton helper is given the application context before it fills the request
        // parameters using its current request type.
        helper.setContext(AppState.getContext());
        PersonalFmModeHelper.FmRequestParams requestParams = new PersonalFmModeHelper.FmRequestParams();
        helper.fillRequestParams(requestParams, helper.getRequestType());
        PersonalFmModeHelper fmHelper = new PersonalFmModeHelper(AppState.getContext(), "/语音交互框");
        
        // The presenter lives in another module, so it is reached by reflection
        try {
            Class<?> uploadDataPresenterClazz = Class.forName("com.zaltatro.android.app.personalfm.UploadDataPresenterProxy");
            Object uploadDataPresenter = uploadDataPresenterClazz.newInstance();
            Method method = uploadDataPresenterClazz.getMethod("getClientPlayListJSONArray");
            JSONArray jsonArray = (JSONArray) method.invoke(uploadDataPresenter);
            Method method1 = uploadDataPresenterClazz.getMethod("getRecommendSourceJSONArray");
            JSONArray recommendSourceJsonArray = (JSONArray) method1.invoke(uploadDataPresenter);
            Method method2 = uploadDataPresenterClazz.getMethod("getBlackSingerIdJSONArray");
            JSONArray blackSingerIdJSONArray = (JSONArray) method2.invoke(uploadDataPresenter);
            // Client data is enabled only when the play list array is non-empty; the source and
            // blocked-singer arrays are passed on exactly as returned and may be null.
            if (jsonArray != null && jsonArray.length() > 0) {
                fmHelper.enableClientData(true);
                fmHelper.setClientPlayList(jsonArray);
                fmHelper.setRecommendSource(recommendSourceJsonArray);
                fmHelper.setBlackSingerIds(blackSingerIdJSONArray);
            }
        } catch (Exception e) {
            // Any reflection failure, such as the class not being found, is printed, and the fetch
            // below still runs without client data.
            e.printStackTrace();
        }

        PersonalFmModeHelper.FmResult result = fmHelper.fetch(requestParams);
        // Null is returned when the status is not 1 or the result carries no queue, so callers
        // must handle a null list.
        if (result.status == 1) {
            PlaybackQueue queue = result.queue;
            if (queue != null) {
                return queue.getSongs();
            }
        }
        return null;
    }
}
